/*
 * Result for the stockout QueryRequest that holds a list of IStockout entries and a total count.
 */
package com.ralnobex.official.http.object.stockout;

import com.ralnobex.official.http.object.BaseResponse;
import com.ralnobex.official.http.object.entity.IStockout;

import java.util.List;

public class QueryResponse extends BaseResponse {

    private List<IStockout> stockouts;
    
    /**
     * Set separately from stockouts and not taken from the list size, so it can differ from
     * stockouts.size().
     */
    private Integer total;
    
    public QueryResponse() {

    }

    public List<IStockout> getStockouts() {
            return stockouts;
    }

    public Integer getTotal() {
            return total;
    }

    public void setStockouts(List<IStockout> stockouts) {
            this.stockouts = stockouts;
    }

    public void setTotal(Integer total) {
            this.total = total;
    }
    
}
