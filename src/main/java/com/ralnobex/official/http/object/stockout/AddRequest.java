/*
 * Request for the operation "ekb.stockout.add" that wraps one IStockout; the BaseRequest type
 * argument pairs it with the AddResponse of this package, which returns an IStockout.
 */
package com.ralnobex.official.http.object.stockout;

import com.ralnobex.official.http.object.BaseRequest;
import com.ralnobex.official.http.object.entity.IStockout;

//商品出库
public class AddRequest extends BaseRequest<AddResponse> {
        
        public static final String CODE = "ekb.stockout.add";
        
        /**
         * Null until setStockout is called.
         */
        private IStockout stockout;
        
	public AddRequest() {

	}

        @Override
        public String code() {
            return CODE;
        }
        
        public IStockout getStockout() {
                return stockout;
        }

        public void setStockout(IStockout stockout) {
                this.stockout = stockout;
        }

}
