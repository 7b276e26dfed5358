/*
 * Describes one stock-out document: its numbers, its type and status codes with display text,
 * customer and user ids, shipping price, and totals. Its lines live in stockoutDetails as
 * IStockoutDetail items, each naming an SKU, a bat id and a quantity; stockoutDetailReals holds
 * IInventoryChange records. The totals are plain fields set from outside. Nothing in this class
 * sums the lines, so the totals match the details only if the caller keeps them in step.
 */
package com.ralnobex.official.http.object.entity;

import java.math.BigDecimal;
import java.util.List;

public class IStockout {
    /**
     * Lists the scalar properties only; customer, user and both line lists are not in it.
     */
    public static String[] COMMON_PROPERTIES = {
            "stockoutId",
            "outNo",
            "asocNo",
            "type",
            "typeStr",
            "customerId",

            "status",
            "statusStr",
            "shippingPrice",
            "userId",
            "createTimeStr",
            "createTimeStr",

            "skuCount",
            "quantityCount",
            "salePriceCount",
            "costPriceCount",

            "memo",
    };
    private Integer stockoutId;
    private String outNo;
    private String asocNo;
    /**
     * type holds the stored code and typeStr its display text. Their setters are independent, so
     * changing one does not refresh the other. status and statusStr below follow the same pattern.
     */
    private Short type;
    private String typeStr;
    /**
     * customerId and the customer object are set separately and are not kept in step; userId and
     * user work the same way.
     */
    private Integer customerId;


    private Short status;
    private String statusStr;

    /**
     * shippingPrice is kept apart from salePriceCount, and no field here combines the two.
     */
    private BigDecimal shippingPrice;

    private Integer userId;
    private String createTimeStr;

    private Integer skuCount;
    private Integer quantityCount;//件数
    private BigDecimal salePriceCount;//价格总计
    private BigDecimal costPriceCount;//成本总计


    private String memo;


    private ICustomer customer;

    private List<IStockoutDetail> stockoutDetails;

    private IUser user;


    /**
     * Typed as IInventoryChange rather than IStockoutDetail, so it holds inventory change records,
     * not copies of the lines.
     */
    private List<IInventoryChange> stockoutDetailReals;

    public String getAsocNo() {
        return asocNo;
    }

    public BigDecimal getCostPriceCount() {
        return costPriceCount;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public ICustomer getCustomer() {
        return customer;
    }

    public Integer getCustomerId() {
        return customerId;
    }

    public String getMemo() {
        return memo;
    }

    public String getOutNo() {
        return outNo;
    }

    public Integer getQuantityCount() {
        return quantityCount;
    }

    public BigDecimal getSalePriceCount() {
        return salePriceCount;
    }

    public BigDecimal getShippingPrice() {
        return shippingPrice;
    }

    public Integer getSkuCount() {
        return skuCount;
    }

    public Short getStatus() {
        return status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public List<IInventoryChange> getStockoutDetailReals() {
        return stockoutDetailReals;
    }

    public List<IStockoutDetail> getStockoutDetails() {
        return stockoutDetails;
    }

    public Integer getStockoutId() {
        return stockoutId;
    }

    public Short getType() {
        return type;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public IUser getUser() {
        return user;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setAsocNo(String asocNo) {
        this.asocNo = asocNo;
    }

    public void setCostPriceCount(BigDecimal costPriceCount) {
        this.costPriceCount = costPriceCount;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public void setCustomer(ICustomer customer) {
        this.customer = customer;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setOutNo(String outNo) {
        this.outNo = outNo;
    }

    public void setQuantityCount(Integer quantityCount) {
        this.quantityCount = quantityCount;
    }

    public void setSalePriceCount(BigDecimal salePriceCount) {
        this.salePriceCount = salePriceCount;
    }

    public void setShippingPrice(BigDecimal shippingPrice) {
        this.shippingPrice = shippingPrice;
    }

    public void setSkuCount(Integer skuCount) {
        this.skuCount = skuCount;
    }

    public void setStatus(Short status) {
        this.status = status;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public void setStockoutDetailReals(List<IInventoryChange> stockoutDetailReals) {
        this.stockoutDetailReals = stockoutDetailReals;
    }

    public void setStockoutDetails(List<IStockoutDetail> stockoutDetails) {
        this.stockoutDetails = stockoutDetails;
    }

    public void setStockoutId(Integer stockoutId) {
        this.stockoutId = stockoutId;
    }

    public void setType(Short type) {
        this.type = type;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public void setUser(IUser user) {
        this.user = user;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
