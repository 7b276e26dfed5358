/*
 * Result paired with BinsaveRequest, holding one IBin that stays null until setBin is called.
 */
package com.ralnobex.official.http.object.inventory;

import com.ralnobex.official.http.object.BaseResponse;
import com.ralnobex.official.http.object.entity.IBin;

// 添加或修改Bin信息
public class BinsaveResponse extends BaseResponse {
    
    private IBin bin;

    public IBin getBin() {
        return bin;
    }

    public void setBin(IBin bin) {
        this.bin = bin;
    }
    
}
