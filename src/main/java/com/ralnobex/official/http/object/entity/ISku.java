/*
 * Carries one stock-keeping unit as a plain bean: identifiers, prices, image references, default
 * storage and supplier links, stock level, and timestamps kept as preformatted strings. Two
 * setters do more than assign. setImgUrl also fills the image array by splitting on commas, and
 * setTags also sorts the tags into per-type lists whenever a list is still null. Linked objects
 * such as the prefix, bin and supplier sit next to their numeric ids, and no setter keeps an id
 * and its object in step, so callers set both.
 */
package com.ralnobex.official.http.object.entity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ISku {

    /**
     * Names the flat, scalar properties of an SKU. The image arrays, Base64 images, linked objects
     * and every tag list are left out of it. The array is public, static and not final, so a
     * change made to it by any code is seen by every user of the class.
     */
    public static String[] COMMON_PROPERTIES = {
            "skuId",
            "skuPrefixId",
            "idx",
            "skuCode",
            "barCode",

            "salePrice",
            "costPrice",
            "imgUrl",

            "remark",

            "defaultBinId",
            "defaultLocation",
            "defaultSupplierId",

            "quantity",
            "warning",

            "updateTimeStr",
            "createTimeStr",

            "returnQty",
    };

    private Integer skuId;
    private Integer skuPrefixId;
    private String idx;
    private String skuCode;
    private String barCode;

    private BigDecimal salePrice;
    private BigDecimal costPrice;

    private String imgUrl;
    /**
     * Filled by setImgUrl from the comma-separated imgUrl, or set directly. setImgUrls does not
     * write imgUrl back, so the two can disagree.
     */
    private String[] imgUrls;
    private String imgBase64;
    private List<String> imgBase64s;

    private String remark;

    private Integer defaultBinId;
    private String defaultLocation;
    private Integer defaultSupplierId;

    private Integer quantity;//库存量
    private Integer warning;//预警

    private String updateTimeStr;
    private String createTimeStr;

    private Integer returnQty;//退货数量

    /**
     * Set apart from skuPrefixId; neither setter updates the other.
     */
    private ISkuPrefix skuPrefix;//sku头
    private List<ITag> tags;
    private IBin defaultBin;
    private ISupplier defaultSupplier;

    /***
     * 分开存储
     */
    private List<ITag> tags10;
    /**
     * Each typed list holds the tags of one type code: 10, 20, 30, 40 and 90, in field order.
     * setTags fills only lists that are still null, so a list set earlier through its own setter
     * is kept as given.
     */
    private List<ITag> tags20;
    private List<ITag> tags30;
    private List<ITag> tags40;
    private List<ITag> tags90;

    public String getBarCode() {
        return barCode;
    }

    public BigDecimal getCostPrice() {
        return costPrice;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public IBin getDefaultBin() {
        return defaultBin;
    }

    public Integer getDefaultBinId() {
        return defaultBinId;
    }

    public String getDefaultLocation() {
        return defaultLocation;
    }

    public ISupplier getDefaultSupplier() {
        return defaultSupplier;
    }

    public Integer getDefaultSupplierId() {
        return defaultSupplierId;
    }

    public String getIdx() {
        return idx;
    }

    public String getImgBase64() {
        return imgBase64;
    }

    public List<String> getImgBase64s() {
        return imgBase64s;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String[] getImgUrls() {
        return imgUrls;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public String getRemark() {
        return remark;
    }

    public Integer getReturnQty() {
        return returnQty;
    }

    public BigDecimal getSalePrice() {
        return salePrice;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public Integer getSkuId() {
        return skuId;
    }

    public ISkuPrefix getSkuPrefix() {
        return skuPrefix;
    }

    public Integer getSkuPrefixId() {
        return skuPrefixId;
    }

    public List<ITag> getTags() {
        return tags;
    }

    public List<ITag> getTags10() {
        return tags10;
    }

    public List<ITag> getTags20() {
        return tags20;
    }

    public List<ITag> getTags30() {
        return tags30;
    }

    public List<ITag> getTags40() {
        return tags40;
    }

    public List<ITag> getTags90() {
        return tags90;
    }

    public String getUpdateTimeStr() {
        return updateTimeStr;
    }

    public Integer getWarning() {
        return warning;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public void setCostPrice(BigDecimal costPrice) {
        this.costPrice = costPrice;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public void setDefaultBin(IBin defaultBin) {
        this.defaultBin = defaultBin;
    }

    public void setDefaultBinId(Integer defaultBinId) {
        this.defaultBinId = defaultBinId;
    }

    public void setDefaultLocation(String defaultLocation) {
        this.defaultLocation = defaultLocation;
    }

    public void setDefaultSupplier(ISupplier defaultSupplier) {
        this.defaultSupplier = defaultSupplier;
    }

    public void setDefaultSupplierId(Integer defaultSupplierId) {
        this.defaultSupplierId = defaultSupplierId;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public void setImgBase64(String imgBase64) {
        this.imgBase64 = imgBase64;
    }

    public void setImgBase64s(List<String> imgBase64s) {
        this.imgBase64s = imgBase64s;
    }

    public void setImgUrl(String imgUrl) {
        // A null URL leaves imgUrls as it was rather than clearing it. The escaped comma splits on
        // a plain comma, and String.split drops trailing empty entries: "a.jpg,b.jpg," gives
        // ["a.jpg", "b.jpg"].
        if (imgUrl != null)
            this.imgUrls = imgUrl.split("\\,");
        this.imgUrl = imgUrl;
    }

    public void setImgUrls(String[] imgUrls) {
        this.imgUrls = imgUrls;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReturnQty(Integer returnQty) {
        this.returnQty = returnQty;
    }

    public void setSalePrice(BigDecimal salePrice) {
        this.salePrice = salePrice;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public void setSkuId(Integer skuId) {
        this.skuId = skuId;
    }

    public void setSkuPrefix(ISkuPrefix skuPrefix) {
        this.skuPrefix = skuPrefix;
    }

    public void setSkuPrefixId(Integer skuPrefixId) {
        this.skuPrefixId = skuPrefixId;
    }

    /**
     * Stores the full list, then builds each typed list by scanning for its type code. A tag whose
     * type is null, or not one of 10, 20, 30, 40 and 90, stays only in tags. Example: tags with
     * types 10, 30, 10 and 50 give tags10 two entries and tags30 one, leave tags20, tags40 and
     * tags90 empty, and put the type 50 tag in no typed list.
     */
    public void setTags(List<ITag> tags) {
        this.tags = tags;
        // The null check means each list is split only once. A second setTags call replaces tags
        // but keeps the typed lists from the first call, so those lists can describe an older
        // list. A null argument still leaves empty, non-null typed lists.
        if (this.tags10 == null) {
            this.tags10 = new ArrayList<>();
            if (tags != null)
                for (ITag tag : tags) {
                    // Comparing boxed Shorts with equals matches by value and returns false for a
                    // null type. A null element in the list itself throws NullPointerException at
                    // getType.
                    if (new Short((short) 10).equals(tag.getType()))
                        this.tags10.add(tag);
                }
        }
        if (this.tags20 == null) {
            this.tags20 = new ArrayList<>();
            if (tags != null)
                for (ITag tag : tags) {
                    if (new Short((short) 20).equals(tag.getType()))
                        this.tags20.add(tag);
                }
        }
        if (this.tags30 == null) {
            this.tags30 = new ArrayList<>();
            if (tags != null)
                for (ITag tag : tags) {
                    if (new Short((short) 30).equals(tag.getType()))
                        this.tags30.add(tag);
                }
        }
        if (this.tags40 == null) {
            this.tags40 = new ArrayList<>();
            if (tags != null)
                for (ITag tag : tags) {
                    if (new Short((short) 40).equals(tag.getType()))
                        this.tags40.add(tag);
                }
        }
        if (this.tags90 == null) {
            this.tags90 = new ArrayList<>();
            if (tags != null)
                for (ITag tag : tags) {
                    if (new Short((short) 90).equals(tag.getType()))
                        this.tags90.add(tag);
                }
        }
    }

    /**
     * Plain assignment. If this runs before setTags, the list given here is kept, because setTags
     * only fills a typed list that is null.
     */
    public void setTags10(List<ITag> tags10) {
        this.tags10 = tags10;
    }

    public void setTags20(List<ITag> tags20) {
        this.tags20 = tags20;
    }

    public void setTags30(List<ITag> tags30) {
        this.tags30 = tags30;
    }

    public void setTags40(List<ITag> tags40) {
        this.tags40 = tags40;
    }

    public void setTags90(List<ITag> tags90) {
        this.tags90 = tags90;
    }

    public void setUpdateTimeStr(String updateTimeStr) {
        this.updateTimeStr = updateTimeStr;
    }

    public void setWarning(Integer warning) {
        this.warning = warning;
    }
}
