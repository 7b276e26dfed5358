/*
 * Represents one line of a stock-out: the SKU, the bat, the sale price and the quantity. The ids
 * and the linked IStockout, IBat and ISku objects are stored side by side. No setter copies an id
 * out of an object or back into one.
 */
package com.ralnobex.official.http.object.entity;

import java.math.BigDecimal;

public class IStockoutDetail {
    private Integer stockoutDetailId;
    private Integer stockoutId;
    private Integer skuId;
    private Integer batId;
    private BigDecimal salePrice;

    private Integer quantity;

    /**
     * Back reference to the owning stock-out. An IStockout that lists this line in stockoutDetails
     * points at this line while this field points back at it, so code that walks both directions
     * must stop on one side to avoid looping.
     */
    private IStockout stockout;
    private IBat bat;
    private ISku sku;

    public IBat getBat() {
        return bat;
    }

    public Integer getBatId() {
        return batId;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public BigDecimal getSalePrice() {
        return salePrice;
    }

    public ISku getSku() {
        return sku;
    }

    public Integer getSkuId() {
        return skuId;
    }

    public IStockout getStockout() {
        return stockout;
    }

    public Integer getStockoutDetailId() {
        return stockoutDetailId;
    }

    public Integer getStockoutId() {
        return stockoutId;
    }

    public void setBat(IBat bat) {
        this.bat = bat;
    }

    public void setBatId(Integer batId) {
        this.batId = batId;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public void setSalePrice(BigDecimal salePrice) {
        this.salePrice = salePrice;
    }

    public void setSku(ISku sku) {
        this.sku = sku;
    }

    public void setSkuId(Integer skuId) {
        this.skuId = skuId;
    }

    public void setStockout(IStockout stockout) {
        this.stockout = stockout;
    }

    public void setStockoutDetailId(Integer stockoutDetailId) {
        this.stockoutDetailId = stockoutDetailId;
    }

    public void setStockoutId(Integer stockoutId) {
        this.stockoutId = stockoutId;
    }

}
