/*
 * Request body for the SKU search call. code() returns the fixed call name, and the fields carry
 * the keywords plus paging and sort options.
 */
package com.ralnobex.official.http.object.sku;

import com.ralnobex.official.http.object.BaseRequest;

//按关键字（编码、条码）查找SKU，带分页和排序功能
public class QueryRequest extends BaseRequest<QueryResponse> {

	public static final String CODE = "ekb.sku.query";

	private String keywords;

	/**
	 * limit and page are boxed, so they stay null until set; no default page size or page number
	 * is filled in here.
	 */
	private Integer limit;

	private Integer page;

	private String sort;

	/**
	 * The sort direction is kept as a plain string; no value is checked here.
	 */
	private String dir;

	@Override
	public String code() {
		return CODE;
	}

	public String getDir() {
		return dir;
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

	public String getSort() {
		return sort;
	}

	public void setDir(String dir) {
		this.dir = dir;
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

	public void setSort(String sort) {
		this.sort = sort;
	}

}
