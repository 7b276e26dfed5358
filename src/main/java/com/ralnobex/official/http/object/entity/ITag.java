/*
 * Holds a tag with a type code and a status code, each next to its display text.
 */
package com.ralnobex.official.http.object.entity;

public class ITag {
    /**
     * Names all six fields.
     */
    public static String[] COMMON_PROPERTIES = {
            "tagId",
            "name",
            "type",
            "typeStr",
            "status",
            "statusStr"
    };
    private Integer tagId;
    private String name;


    /**
     * ISku.setTags sorts tags into lists by this value, matching 10, 20, 30, 40 and 90. A tag with
     * any other type, or no type, goes into no typed list.
     */
    private Short type;
    private String typeStr;

    private Short status;
    private String statusStr;

    public String getName() {
        return name;
    }

    public Short getStatus() {
        return status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public Integer getTagId() {
        return tagId;
    }

    public Short getType() {
        return type;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(Short status) {
        this.status = status;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public void setTagId(Integer tagId) {
        this.tagId = tagId;
    }

    public void setType(Short type) {
        this.type = type;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }
}
