/*
 * Request for the operation "ekb.stockin.add" that describes one stock-in for a SKU id, with
 * quantity, sale price, type, remark and tags; BaseRequest pairs it with an AddResponse that has
 * no fields of its own. The stockout package has a class with the same simple name.
 */
package com.ralnobex.official.http.object.stockin;

import com.ralnobex.official.http.object.BaseRequest;
import com.ralnobex.official.http.object.entity.ITag;

import java.math.BigDecimal;
import java.util.List;

//商品入库
public class AddRequest extends BaseRequest<AddResponse>{
	
    public static final String CODE = "ekb.stockin.add";
    
    private Integer quantity;
    
    private String remark;
    
    /**
     * BigDecimal keeps the price as an exact decimal, so a value such as 19.90 is held without
     * binary rounding.
     */
    private BigDecimal salePrice;
    
    private Integer skuId;
    
    private Short type;
    
    /**
     * setTags stores the caller's list reference, so later changes to that list show through
     * getTags.
     */
    private List<ITag> tags;
    
    public AddRequest(){

    }
    
    @Override
    public String code() {
        return CODE;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public String getRemark() {
        return remark;
    }

    public BigDecimal getSalePrice() {
        return salePrice;
    }

    public Integer getSkuId() {
        return skuId;
    }

    public List<ITag> getTags() {
        return tags;
    }

    public Short getType() {
        return type;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSalePrice(BigDecimal salePrice) {
        this.salePrice = salePrice;
    }

    public void setSkuId(Integer skuId) {
        this.skuId = skuId;
    }

    public void setTags(List<ITag> tags) {
        this.tags = tags;
    }

    public void setType(Short type) {
        this.type = type;
    }
    


}
