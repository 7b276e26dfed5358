/*
 * Result holding a list of ISku entries together with a total count.
 */
package com.ralnobex.official.http.object.sku;

import com.ralnobex.official.http.object.BaseResponse;
import com.ralnobex.official.http.object.entity.ISku;

import java.util.List;

public class QueryResponse extends BaseResponse{
	
	private List<ISku> skus;
        
        /**
         * Set separately from skus and not computed from the list size, so the two can differ.
         */
        private Integer total;

	public List<ISku> getSkus() {
		return skus;
	}

	public Integer getTotal() {
                return total;
        }

        public void setSkus(final List<ISku> skus) {
		this.skus = skus;
	}

        public void setTotal(final Integer total) {
                this.total = total;
        }

}
