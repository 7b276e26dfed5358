/*
 * Holds an SKU prefix: a named group with its own warning level and creation time, plus optionally
 * the SKUs that belong to it. ISku points back here through skuPrefixId and skuPrefix.
 */
package com.ralnobex.official.http.object.entity;

import java.util.List;

public class ISkuPrefix {
    public static String[] COMMON_PROPERTIES = {
            "skuPrefixId",
            "name",
            "warning",
            "createTimeStr"
    };


    private Integer skuPrefixId;
    private String name;
    private Integer warning;

    private String createTimeStr;

    /**
     * Not named in COMMON_PROPERTIES. Each ISku in this list can also carry this prefix, which
     * gives a two-way link.
     */
    private List<ISku> skus;


    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public String getName() {
        return name;
    }

    public Integer getSkuPrefixId() {
        return skuPrefixId;
    }

    public List<ISku> getSkus() {
        return skus;
    }

    public Integer getWarning() {
        return warning;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSkuPrefixId(Integer skuPrefixId) {
        this.skuPrefixId = skuPrefixId;
    }

    public void setSkus(List<ISku> skus) {
        this.skus = skus;
    }

    public void setWarning(Integer warning) {
        this.warning = warning;
    }
}
