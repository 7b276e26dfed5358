/*
 * Request for the customer query endpoint. It carries search keywords plus the paging values limit
 * and page, and code() answers with the fixed CODE, so a QueryResponse is the declared reply.
 */
package com.ralnobex.official.http.object.customer;

import com.ralnobex.official.http.object.BaseRequest;

/**
 * 查询个人信息
 */
public class QueryRequest extends BaseRequest<QueryResponse> {
    //请求接口Code
    public static final String CODE = "ekb.customer.query";

    /**
     * 查询关键字
     */
    private String keywords;

    /**
     * Both paging values stay null until set, and nothing here checks their range.
     */
    private Integer limit;
    private Integer page;

    @Override
    public String code() {
        return CODE;
    }


    public String getKeywords() {
        return keywords;
    }

    public Integer getLimit() {
        return limit;
    }

    public Integer getPage() {
        return page;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

}
