/*
 * Data holder for one batch of a product. It keeps IDs for the batch, its SKU and its supplier,
 * along with barcode, sale and cost prices, name, quantity, location text and two time strings,
 * plus optional ISku and ISupplier objects. Each getter returns its field and each setter
 * overwrites it; nothing is computed or checked. Every field is a wrapper or reference type, so
 * anything not set reads as null.
 */
package com.ralnobex.official.http.object.entity;

import java.math.BigDecimal;

/**
 * COMMON_PROPERTIES below names the 11 scalar fields and leaves out the sku and supplier objects;
 * each string matches a field name exactly as spelled in this class.
 */
public class IBat {
    /**
     * 公共字段
     */
    public static String[] COMMON_PROPERTIES = {"batId", "skuId", "supplierId",
            "barcode", "salePrice", "costPrice", "name", "quantity",
            "location", "createTimeStr", "updateTimeStr"};

    /**
     * 批次ID
     */
    private Integer batId;

    /**
     * 商品SKU ID
     */
    private Integer skuId;

    /**
     * 供应商ID
     */
    private Integer supplierId;

    /**
     * 条形码
     */
    private String barcode;

    /**
     * 售价
     */
    private BigDecimal salePrice;
    /**
     * 成本单价
     */
    private BigDecimal costPrice;

    /**
     * 商品名称
     */
    private String name;

    /**
     * 数量
     */
    private Integer quantity;

    /**
     * 所在的货位
     */
    private String location;

    /**
     * 创建时间字符串
     */
    private String createTimeStr;

    /**
     * 更新时间字符串
     */
    private String updateTimeStr;

    /**
     * SKU 引用
     */
    private ISku sku;

    /**
     * 供应商引用
     */
    private ISupplier supplier;


    /**
     * 获取批次ID
     */
    public Integer getBatId() {
        return batId;
    }

    /**
     * 获取商品SKU ID
     */
    public Integer getSkuId() {
        // skuId and the sku object are separate fields; setting one never updates the other, so
        // they can disagree.
        return skuId;
    }

    /**
     * 获取供应商ID
     */
    public Integer getSupplierId() {
        // supplierId is split from the supplier object in the same way: neither is read from or
        // written to the other.
        return supplierId;
    }

    /**
     * 获取条形码
     */
    public String getBarcode() {
        return barcode;
    }

    /**
     * 获取售价
     */
    public BigDecimal getSalePrice() {
        // Prices are BigDecimal, so they keep exact decimal digits; null means no price was set.
        return salePrice;
    }

    /**
     * 获取成本单价
     */
    public BigDecimal getCostPrice() {
        return costPrice;
    }

    /**
     * 获取商品名称
     */
    public String getName() {
        return name;
    }

    /**
     * 获取数量
     */
    public Integer getQuantity() {
        // Returns null when unset; unboxing it into an int, as in int q = getQuantity(), then
        // throws NullPointerException.
        return quantity;
    }

    /**
     * 获取所在的货位
     */
    public String getLocation() {
        return location;
    }

    /**
     * 获取创建时间字符串
     */
    public String getCreateTimeStr() {
        // Times are kept as the strings given; no parsing or format check happens here.
        return createTimeStr;
    }

    /**
     * 获取更新时间字符串
     */
    public String getUpdateTimeStr() {
        return updateTimeStr;
    }

    /**
     * 获取SKU 引用
     */
    public ISku getSku() {
        return sku;
    }

    /**
     * 获取供应商引用
     */
    public ISupplier getSupplier() {
        return supplier;
    }

    /**
     * 设置批次ID
     */
    public void setBatId(Integer batId) {
        this.batId = batId;
    }

    /**
     * 设置商品SKU ID
     */
    public void setSkuId(Integer skuId) {
        this.skuId = skuId;
    }

    /**
     * 设置供应商ID
     */
    public void setSupplierId(Integer supplierId) {
        this.supplierId = supplierId;
    }

    /**
     * 设置条形码
     */
    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    /**
     * 设置售价
     */
    public void setSalePrice(BigDecimal salePrice) {
        this.salePrice = salePrice;
    }

    /**
     * 设置成本单价
     */
    public void setCostPrice(BigDecimal costPrice) {
        this.costPrice = costPrice;
    }

    /**
     * 设置商品名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 设置数量
     */
    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    /**
     * 设置所在的货位
     */
    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * 设置创建时间字符串
     */
    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    /**
     * 设置更新时间字符串
     */
    public void setUpdateTimeStr(String updateTimeStr) {
        this.updateTimeStr = updateTimeStr;
    }

    /**
     * 设置SKU 引用
     */
    public void setSku(ISku sku) {
        this.sku = sku;
    }

    /**
     * 设置供应商引用
     */
    public void setSupplier(ISupplier supplier) {
        this.supplier = supplier;
    }
}
