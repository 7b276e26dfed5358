/*
 * Result paired with BinqueryRequest that holds the list of IBin entries; the list is null until
 * setBins is called and the getter returns the same reference.
 */
package com.ralnobex.official.http.object.inventory;

import com.ralnobex.official.http.object.BaseResponse;
import com.ralnobex.official.http.object.entity.IBin;

import java.util.List;

// 查询Bin信息
public class BinqueryResponse extends BaseResponse {
    
    private List<IBin> bins;
    
    public List<IBin> getBins() {
        return bins;
    }

    public void setBins(List<IBin> bins) {
        this.bins = bins;
    }
    
}
