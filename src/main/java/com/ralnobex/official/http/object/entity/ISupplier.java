/*
 * Holds a supplier's names, phone numbers, address, email and creation time as a flat bean with no
 * links to other types. ISku refers to a supplier through defaultSupplierId and defaultSupplier.
 */
package com.ralnobex.official.http.object.entity;

public class ISupplier {
    /**
     * Names every one of the eight fields, so unlike ISku and IStockout, no field of this class
     * falls outside the list.
     */
    public static String[] COMMON_PROPERTIES = {
            "supplierId",
            "name",
            "fullname",
            "telphone",
            "mobilephone",
            "address",
            "email",
            "createTimeStr"

    };

    private Integer supplierId;
    private String name;
    private String fullname;
    private String telphone;
    private String mobilephone;
    private String address;
    private String email;
    /**
     * Creation time is kept as a preformatted string, so it cannot be compared or sorted as a date
     * without parsing.
     */
    private String createTimeStr;

    public String getAddress() {
        return address;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public String getEmail() {
        return email;
    }

    public String getFullname() {
        return fullname;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public String getName() {
        return name;
    }

    public Integer getSupplierId() {
        return supplierId;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSupplierId(Integer supplierId) {
        this.supplierId = supplierId;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }
}
