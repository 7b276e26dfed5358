/*
 * Data holder for one merchant account. It keeps the ID, name, landline and mobile numbers, email,
 * website, province, city, address, creation time, a status code with its display string, the
 * service expiry and a remark. Each getter returns its field and each setter overwrites it, with
 * no validation or formatting, and unset fields read as null. COMMON_PROPERTIES spells out all 14
 * field names in declaration order.
 */
package com.ralnobex.official.http.object.entity;

/**
 * 商户
 *
 */
public class IBgroup {
    /**
     * 公共字段
     */
    public static String[] COMMON_PROPERTIES = {"bgroupId", "name", "telphone",
            "mobilephone", "email", "website", "province", "city", "address",
            "createTimeStr", "status", "statusStr", "expireDayStr", "remark"};

    /**
     * ID
     */
    private Integer bgroupId;

    /**
     * 商户名
     */
    private String name;

    /**
     * 固定电话， 可用于接收短信
     */
    private String telphone;

    /**
     * 手机号码, 可用户接收短信
     */
    private String mobilephone;

    /**
     * 邮箱
     */
    private String email;

    /**
     * 网址
     */
    private String website;

    /**
     * 省份
     */
    private String province;

    /**
     * 城市
     */
    private String city;

    /**
     * 地址
     */
    private String address;

    /**
     * 创建时间字符串
     */
    private String createTimeStr;

    /**
     * 账号状态
     */
    private Short status;

    /**
     * 账号状态字符串
     */
    private String statusStr;

    /**
     * 服务到期时间
     */
    private String expireDayStr;

    /**
     * 备注信息
     */
    private String remark;

    /**
     * 获取ID
     */
    public Integer getBgroupId() {
        // The ID is an Integer, so null (unset) and 0 are different values.
        return bgroupId;
    }

    /**
     * 获取商户名
     */
    public String getName() {
        return name;
    }

    /**
     * 获取固定电话， 可用于接收短信
     */
    public String getTelphone() {
        // Landline and mobile numbers are separate free-form strings; neither is checked for
        // format or presence.
        return telphone;
    }

    /**
     * 获取手机号码, 可用户接收短信
     */
    public String getMobilephone() {
        return mobilephone;
    }

    /**
     * 获取邮箱
     */
    public String getEmail() {
        return email;
    }

    /**
     * 获取网址
     */
    public String getWebsite() {
        return website;
    }

    /**
     * 获取省份
     */
    public String getProvince() {
        return province;
    }

    /**
     * 获取城市
     */
    public String getCity() {
        return city;
    }

    /**
     * 获取地址
     */
    public String getAddress() {
        // province, city and address are three separate strings; nothing here joins them into one
        // line.
        return address;
    }

    /**
     * 获取创建时间字符串
     */
    public String getCreateTimeStr() {
        return createTimeStr;
    }

    /**
     * 获取账号状态
     */
    public Short getStatus() {
        // status is a Short code and statusStr its display text, but they are stored apart, so
        // after one changes the other keeps its old value.
        return status;
    }

    /**
     * 获取账号状态字符串
     */
    public String getStatusStr() {
        return statusStr;
    }

    /**
     * 获取服务到期时间
     */
    public String getExpireDayStr() {
        // The expiry is a string as received; nothing here parses it or compares it with the
        // current date.
        return expireDayStr;
    }

    /**
     * 获取备注信息
     */
    public String getRemark() {
        return remark;
    }

    /**
     * 设置ID
     */
    public void setBgroupId(Integer bgroupId) {
        this.bgroupId = bgroupId;
    }

    /**
     * 设置商户名
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 设置固定电话， 可用于接收短信
     */
    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    /**
     * 设置手机号码, 可用户接收短信
     */
    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    /**
     * 设置邮箱
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * 设置网址
     */
    public void setWebsite(String website) {
        this.website = website;
    }

    /**
     * 设置省份
     */
    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * 设置城市
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * 设置地址
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * 设置创建时间字符串
     */
    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    /**
     * 设置账号状态
     */
    public void setStatus(Short status) {
        // Stores the code only; for example, setStatus((short) 1) leaves getStatusStr() returning
        // whatever it held before, or null if it was never set.
        this.status = status;
    }

    /**
     * 设置账号状态字符串
     */
    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    /**
     * 设置服务到期时间
     */
    public void setExpireDayStr(String expireDayStr) {
        this.expireDayStr = expireDayStr;
    }

    /**
     * 设置备注信息
     */
    public void setRemark(String remark) {
        // Like the other setters, this accepts null and any length.
        this.remark = remark;
    }
}
