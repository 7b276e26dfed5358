package com.ralnobex.official.http.object.entity;

import java.util.List;

/**
 * Bin
 */

public class IBin {
    /**
     * 公共字段
     */
    public static String[] COMMON_PROPERTIES = {"binId", "code", "allCode",
            "status", "statusStr", "createTimeStr", "parentId"};

    /**
     * 仓库货位ID
     */
    private Integer binId;

    /**
     * 货位编号
     */
    private String code;

    /**
     * 包含父级的货位编号 如 A:001
     */
    private String allCode;

    /**
     * 状态
     */
    private Short status;

    /**
     * 状态字符串
     */
    private String statusStr;

    /**
     * 创建时间字符串
     */
    private String createTimeStr;

    /**
     * 父级仓库货位ID
     */
    private Integer parentId;

    /**
     * children
     */
    private List<IBin> children;

    /**
     * 父级 bin 引用
     */
    private IBin parent;


    /**
     * 获取仓库货位ID
     */
    public Integer getBinId() {
        return binId;
    }

    /**
     * 获取货位编号
     */
    public String getCode() {
        return code;
    }

    /**
     * 获取包含父级的货位编号 如 A:001
     */
    public String getAllCode() {
        return allCode;
    }

    /**
     * 获取状态
     */
    public Short getStatus() {
        return status;
    }

    /**
     * 获取状态字符串
     */
    public String getStatusStr() {
        return statusStr;
    }

    /**
     * 获取创建时间字符串
     */
    public String getCreateTimestr() {
        return createTimeStr;
    }

    /**
     * 获取父级仓库货位ID
     */
    public Integer getParentId() {
        return parentId;
    }

    /**
     * getter
     * children
     *
     * @return children
     */
    public List<IBin> getChildren() {
        return children;
    }

    /**
     * setter
     * children
     *
     * @param children
     */
    public void setChildren(List<IBin> children) {
        this.children = children;
    }

    /**
     * getter
     * 父级 bin 引用
     *
     * @return 父级 bin 引用
     */
    public IBin getParent() {
        return parent;
    }

    /**
     * setter
     * 父级 bin 引用
     *
     * @param parent 父级 bin 引用
     */
    public void setParent(IBin parent) {
        this.parent = parent;
    }


    /**
     * 设置仓库货位ID
     */
    public void setBinId(Integer binId) {
        this.binId = binId;
    }

    /**
     * 设置货位编号
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * 设置包含父级的货位编号 如 A:001
     */
    public void setAllCode(String allCode) {
        this.allCode = allCode;
    }

    /**
     * 设置状态
     */
    public void setStatus(Short status) {
        this.status = status;
    }

    /**
     * 设置状态字符串
     */
    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    /**
     * 设置创建时间字符串
     */
    public void setCreateTimestr(String createTimestr) {
        this.createTimeStr = createTimestr;
    }

    /**
     * 设置父级仓库货位ID
     */
    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }
}
