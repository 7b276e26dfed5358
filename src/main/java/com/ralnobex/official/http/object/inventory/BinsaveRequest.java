/*
 * Request for the operation "ekb.inventory.binsave" that wraps a single IBin to send; the
 * BaseRequest type argument pairs it with BinsaveResponse, which also carries an IBin.
 */
package com.ralnobex.official.http.object.inventory;

import com.ralnobex.official.http.object.BaseRequest;
import com.ralnobex.official.http.object.entity.IBin;

// 添加或修改Bin信息
public class BinsaveRequest extends BaseRequest<BinsaveResponse> {
   
    public static final String CODE = "ekb.inventory.binsave";
    
    private IBin bin;
    
    public BinsaveRequest() {
        
    }
    
    @Override
    public String code() {
        return CODE;
    }
    
    public IBin getBin() {
        return bin;
    }

    public void setBin(IBin bin) {
        this.bin = bin;
    }
    
}
