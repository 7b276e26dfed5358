/*
 * Request object for the operation "ekb.inventory.binquery" that carries a parentId filter; the
 * BaseRequest type argument pairs it with BinqueryResponse.
 */
package com.ralnobex.official.http.object.inventory;

import com.ralnobex.official.http.object.BaseRequest;

// 查询Bin信息
public class BinqueryRequest extends BaseRequest<BinqueryResponse> {
   
    public static final String CODE = "ekb.inventory.binquery";
    
    /**
     * Boxed, so it stays null until setParentId is called.
     */
    private Integer parentId;
    
    @Override
    public String code() {
        return CODE;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }
    
}
