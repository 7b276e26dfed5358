/*
 * Result paired with InfoRequest that holds the single IStockout returned; the field stays null
 * until setStockout is called.
 */
package com.ralnobex.official.http.object.stockout;

import com.ralnobex.official.http.object.BaseResponse;
import com.ralnobex.official.http.object.entity.IStockout;

public class InfoResponse extends BaseResponse {
    
        private IStockout stockout;
        
        public InfoResponse() {
        
        }

        public IStockout getStockout() {
                return stockout;
        }

        public void setStockout(IStockout stockout) {
                this.stockout = stockout;
        }
    
}
