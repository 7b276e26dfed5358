/*
 * Data holder for one change to a stock record. It records which inventory row changed, by how
 * much, the change type, and the outbound order, user, prices and time tied to the change.
 * Alongside the IDs it can carry full IInventory, ISku, IBin, IBat, IStockout and IUser objects.
 * Getters and setters only copy fields, and COMMON_PROPERTIES names the nine scalar fields but
 * none of the six objects.
 */
package com.ralnobex.official.http.object.entity;

import java.math.BigDecimal;

/**
 * 库存变更历史表
 *
 */
public class IInventoryChange {

    /**
     * 公共字段
     */
    public static String[] COMMON_PROPERTIES = {"inventoryChangeId",
            "inventoryId", "changeQty", "type", "outId", "userId", "salePrice",
            "costPrice", "createTimeStr"};

    /**
     * 主键ID
     */
    private Integer inventoryChangeId;

    /**
     * 库存ID
     */
    private Integer inventoryId;

    /**
     * 变更数量
     */
    private Integer changeQty;

    /**
     * 变更类型
     */
    private Short type;

    /**
     * 相关联的出库单Id, 若出库场景
     */
    private Integer outId;

    /**
     * 产生原因,关联操作的用户id
     */
    private Integer userId;

    /**
     * 商品的售价，若为出库场景
     */
    private BigDecimal salePrice;

    /**
     * 商品的成本价格
     */
    private BigDecimal costPrice;

    /**
     * 创建时间
     */
    private String createTimeStr;

    /**
     * 库存
     */
    private IInventory inventory;

    /**
     * 商品sku引用
     */
    private ISku sku;

    /**
     * 货位引用
     */
    private IBin bin;

    /**
     * 商品批次引用
     */
    private IBat bat;

    /**
     * 出库单引用
     */
    private IStockout stockout;

    /**
     * 用户引用
     */
    private IUser user;

    /**
     * 获取主键ID
     */
    public Integer getInventoryChangeId() {
        return inventoryChangeId;
    }

    /**
     * 获取库存ID
     */
    public Integer getInventoryId() {
        return inventoryId;
    }

    /**
     * 获取变更数量
     */
    public Integer getChangeQty() {
        // Stored as given with no sign or range check; this class does not tie the sign of
        // changeQty to type.
        return changeQty;
    }

    /**
     * 获取变更类型
     */
    public Short getType() {
        // type is a bare Short code, with no display string or enum beside it in this class.
        return type;
    }

    /**
     * 获取相关联的出库单Id, 若出库场景
     */
    public Integer getOutId() {
        // Per its field comment, outId applies to outbound changes; nothing here enforces that, so
        // it may be null for other types.
        return outId;
    }

    /**
     * 获取产生原因,关联操作的用户id
     */
    public Integer getUserId() {
        return userId;
    }

    /**
     * 获取商品的售价，若为出库场景
     */
    public BigDecimal getSalePrice() {
        // salePrice and costPrice are held on the change itself, separate from any prices on the
        // linked IBat.
        return salePrice;
    }

    /**
     * 获取商品的成本价格
     */
    public BigDecimal getCostPrice() {
        return costPrice;
    }

    /**
     * 获取创建时间
     */
    public String getCreateTimeStr() {
        return createTimeStr;
    }

    /**
     * 获取库存
     */
    public IInventory getInventory() {
        // inventory is an object field beside inventoryId; neither setter updates the other.
        return inventory;
    }

    /**
     * 获取商品sku引用
     */
    public ISku getSku() {
        // sku, bin and bat have no ID fields in this class; IInventory holds those IDs.
        return sku;
    }

    /**
     * 获取货位引用
     */
    public IBin getBin() {
        return bin;
    }

    /**
     * 获取商品批次引用
     */
    public IBat getBat() {
        return bat;
    }

    /**
     * 获取出库单引用
     */
    public IStockout getStockout() {
        // stockout pairs with outId, and user with userId, in the same unlinked way.
        return stockout;
    }

    /**
     * 获取用户引用
     */
    public IUser getUser() {
        return user;
    }

    /**
     * 设置主键ID
     */
    public void setInventoryChangeId(Integer inventoryChangeId) {
        this.inventoryChangeId = inventoryChangeId;
    }

    /**
     * 设置库存ID
     */
    public void setInventoryId(Integer inventoryId) {
        this.inventoryId = inventoryId;
    }

    /**
     * 设置变更数量
     */
    public void setChangeQty(Integer changeQty) {
        this.changeQty = changeQty;
    }

    /**
     * 设置变更类型
     */
    public void setType(Short type) {
        this.type = type;
    }

    /**
     * 设置相关联的出库单Id, 若出库场景
     */
    public void setOutId(Integer outId) {
        this.outId = outId;
    }

    /**
     * 设置产生原因,关联操作的用户id
     */
    public void setUserId(Integer userId) {
        // Stores the ID only; getUser() keeps returning the previous IUser or null.
        this.userId = userId;
    }

    /**
     * 设置商品的售价，若为出库场景
     */
    public void setSalePrice(BigDecimal salePrice) {
        this.salePrice = salePrice;
    }

    /**
     * 设置商品的成本价格
     */
    public void setCostPrice(BigDecimal costPrice) {
        this.costPrice = costPrice;
    }

    /**
     * 设置创建时间
     */
    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    /**
     * 设置库存
     */
    public void setInventory(IInventory inventory) {
        this.inventory = inventory;
    }

    /**
     * 设置商品sku引用
     */
    public void setSku(ISku sku) {
        this.sku = sku;
    }

    /**
     * 设置货位引用
     */
    public void setBin(IBin bin) {
        this.bin = bin;
    }

    /**
     * 设置商品批次引用
     */
    public void setBat(IBat bat) {
        this.bat = bat;
    }

    /**
     * 设置出库单引用
     */
    public void setStockout(IStockout stockout) {
        this.stockout = stockout;
    }

    /**
     * 设置用户引用
     */
    public void setUser(IUser user) {
        // Stores the IUser without touching userId.
        this.user = user;
    }
}
