/*
 * Result for the stockout AddRequest, holding one IStockout that stays null until setStockout is
 * called.
 */
package com.ralnobex.official.http.object.stockout;

import com.ralnobex.official.http.object.BaseResponse;
import com.ralnobex.official.http.object.entity.IStockout;

public class AddResponse extends BaseResponse {

    private IStockout stockout;
    
    public IStockout getStockout() {
        return stockout;
    }

    public void setStockout(IStockout stockout) {
        this.stockout = stockout;
    }
    
}
