/*
 * Holds a role with an id, a name and a rank, plus child roles that make it a tree.
 */
package com.ralnobex.official.http.object.entity;

import java.util.List;

public class IUrole {
    public static String[] COMMON_PROPERTIES = {
            "uroleId",
            "name",
            "rank"
    };

    private Integer uroleId;
    private String name;
    private Integer rank;

    /**
     * Each child is itself an IUrole and can have children of its own, so code that walks the tree
     * has to recurse. This field is not named in COMMON_PROPERTIES.
     */
    private List<IUrole> children;

    public List<IUrole> getChildren() {
        return children;
    }

    public String getName() {
        return name;
    }

    public Integer getRank() {
        return rank;
    }

    public Integer getUroleId() {
        return uroleId;
    }

    public void setChildren(List<IUrole> children) {
        this.children = children;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public void setUroleId(Integer uroleId) {
        this.uroleId = uroleId;
    }

}
