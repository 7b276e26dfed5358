/*
 * Request for the customer save endpoint, carrying one ICustomer; code() returns CODE, and
 * SaveResponse is its declared response type.
 */
package com.ralnobex.official.http.object.customer;

import com.ralnobex.official.http.object.BaseRequest;
import com.ralnobex.official.http.object.entity.ICustomer;

public class SaveRequest extends BaseRequest<SaveResponse> {
    public static final String CODE = "ekb.customer.save";

    /**
     * Null until setCustomer is called.
     */
    private ICustomer customer;

    @Override
    public String code() {
        return CODE;
    }

    public ICustomer getCustomer() {
        return customer;
    }

    public void setCustomer(ICustomer customer) {
        this.customer = customer;
    }



}
