/*
 * Data holder for one edition, a paid service term. It keeps the ID, name, length in days, price,
 * a status with its display string, and a channel with its display string. Getters and setters
 * only copy fields, and COMMON_PROPERTIES names all eight.
 */
package com.ralnobex.official.http.object.entity;

import java.math.BigDecimal;

/**
 * 商户租期，可接触的功能
 *
 */
public class IEdition {
    /**
     * 公共字段
     */
    public static String[] COMMON_PROPERTIES = {"editionId", "name", "day",
            "price", "status", "statusStr", "channel", "channelStr"};

    /**
     * 版本ID
     */
    private Integer editionId;

    /**
     * 版本说明
     */
    private String name;

    /**
     * 时间长短，天
     */
    private Integer day;

    /**
     * 价格
     */
    private BigDecimal price;

    /**
     * 状态
     */
    private Short status;

    /**
     * 状态字符串
     */
    private String statusStr;

    /**
     * 渠道[PC 安卓 ios..]
     */
    private Short channel;

    /**
     * 渠道字符串
     */
    private String channelStr;

    /**
     * 获取版本ID
     */
    public Integer getEditionId() {
        return editionId;
    }

    /**
     * 获取版本说明
     */
    public String getName() {
        return name;
    }

    /**
     * 获取时间长短，天
     */
    public Integer getDay() {
        // day is a count of days as an Integer; null means unset, and no range is enforced, so 0
        // or negative values pass.
        return day;
    }

    /**
     * 获取价格
     */
    public BigDecimal getPrice() {
        // price is BigDecimal with exact decimal digits and is stored independently of day.
        return price;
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
     * 获取渠道[PC 安卓 ios..]
     */
    public Short getChannel() {
        // channel is a Short code and channelStr its text; like status and statusStr, the two are
        // set separately and can disagree.
        return channel;
    }

    /**
     * 获取渠道字符串
     */
    public String getChannelStr() {
        return channelStr;
    }

    /**
     * 设置版本ID
     */
    public void setEditionId(Integer editionId) {
        this.editionId = editionId;
    }

    /**
     * 设置版本说明
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 设置时间长短，天
     */
    public void setDay(Integer day) {
        this.day = day;
    }

    /**
     * 设置价格
     */
    public void setPrice(BigDecimal price) {
        this.price = price;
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
     * 设置渠道[PC 安卓 ios..]
     */
    public void setChannel(Short channel) {
        // Stores only the code; getChannelStr() returns the old text until setChannelStr is
        // called.
        this.channel = channel;
    }

    /**
     * 设置渠道字符串
     */
    public void setChannelStr(String channelStr) {
        this.channelStr = channelStr;
    }
}
