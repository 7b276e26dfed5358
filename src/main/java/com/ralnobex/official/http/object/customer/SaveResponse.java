/*
 * Response for the customer save call, holding a single ICustomer that stays null until
 * setCustomer stores it.
 */
package com.ralnobex.official.http.object.customer;

import com.ralnobex.official.http.object.BaseResponse;
import com.ralnobex.official.http.object.entity.ICustomer;

public class SaveResponse extends BaseResponse {

    private ICustomer customer;

    public ICustomer getCustomer() {
        return customer;
    }

    public void setCustomer(ICustomer customer) {
        this.customer = customer;
    }

}
