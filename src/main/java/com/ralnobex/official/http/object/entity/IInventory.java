/*
 * Data holder for one stock record: how many units of a SKU from a batch sit in a bin. It holds
 * these as IDs plus optional ISku, IBat and IBin objects. Getters and setters only copy fields,
 * and COMMON_PROPERTIES names the five ID and quantity fields but leaves out the three objects.
 */
package com.ralnobex.official.http.object.entity;

/**
 * 库存
 */
public class IInventory {

    /**
     * 公共字段
     */
    public static String[] COMMON_PROPERTIES = {"inventoryId", "skuId",
            "batId", "binId", "quantity"};

    /**
     * 库存ID
     */
    private Integer inventoryId;

    /**
     * 库存所属SKU Id
     */
    private Integer skuId;

    /**
     * 库存所属批次Id
     */
    private Integer batId;

    /**
     * 库存所属货位Id
     */
    private Integer binId;

    /**
     * 库存所属商品数量
     */
    private Integer quantity;

    /**
     * 对应的SKU
     */
    private ISku sku;

    /**
     * 对应的批次
     */
    private IBat bat;

    /**
     * 对应的货位
     */
    private IBin bin;

    /**
     * 获取库存ID
     */
    public Integer getInventoryId() {
        return inventoryId;
    }

    /**
     * 获取库存所属SKU Id
     */
    public Integer getSkuId() {
        // Each ID has a matching object field (skuId with sku, batId with bat, binId with bin);
        // they are set separately and never synced here.
        return skuId;
    }

    /**
     * 获取库存所属批次Id
     */
    public Integer getBatId() {
        return batId;
    }

    /**
     * 获取库存所属货位Id
     */
    public Integer getBinId() {
        return binId;
    }

    /**
     * 获取库存所属商品数量
     */
    public Integer getQuantity() {
        // Null when unset; there is no sign or range check, so a negative quantity is stored as
        // given.
        return quantity;
    }

    /**
     * 获取对应的SKU
     */
    public ISku getSku() {
        return sku;
    }

    /**
     * 获取对应的批次
     */
    public IBat getBat() {
        return bat;
    }

    /**
     * 获取对应的货位
     */
    public IBin getBin() {
        return bin;
    }

    /**
     * 设置库存ID
     */
    public void setInventoryId(Integer inventoryId) {
        this.inventoryId = inventoryId;
    }

    /**
     * 设置库存所属SKU Id
     */
    public void setSkuId(Integer skuId) {
        this.skuId = skuId;
    }

    /**
     * 设置库存所属批次Id
     */
    public void setBatId(Integer batId) {
        this.batId = batId;
    }

    /**
     * 设置库存所属货位Id
     */
    public void setBinId(Integer binId) {
        this.binId = binId;
    }

    /**
     * 设置库存所属商品数量
     */
    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    /**
     * 设置对应的SKU
     */
    public void setSku(ISku sku) {
        this.sku = sku;
    }

    /**
     * 设置对应的批次
     */
    public void setBat(IBat bat) {
        this.bat = bat;
    }

    /**
     * 设置对应的货位
     */
    public void setBin(IBin bin) {
        // Stores the IBin only; binId keeps its previous value, so the two can point at different
        // bins.
        this.bin = bin;
    }
}
