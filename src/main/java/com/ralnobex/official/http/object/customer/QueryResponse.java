/*
 * Response for the customer query: a list of ICustomer records plus total. total is a separate
 * Integer kept beside the list, not taken from its size, and both stay null until set.
 */
package com.ralnobex.official.http.object.customer;

import com.ralnobex.official.http.object.BaseResponse;
import com.ralnobex.official.http.object.entity.ICustomer;

import java.util.List;

public class QueryResponse extends BaseResponse {

    private List<ICustomer> customers;
    private Integer total;

    public List<ICustomer> getCustomers() {
        return customers;
    }

    public Integer getTotal() {
        return total;
    }

    public void setCustomers(List<ICustomer> customers) {
        this.customers = customers;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

}
