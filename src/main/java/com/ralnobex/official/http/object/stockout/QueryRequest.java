/*
 * Request for the operation "ekb.stockout.query" that carries a time window and paging values; it
 * is paired through BaseRequest with the QueryResponse of this package.
 */
package com.ralnobex.official.http.object.stockout;

import com.ralnobex.official.http.object.BaseRequest;

//根据出库时间查找出库信息，带分页功能
public class QueryRequest extends BaseRequest<QueryResponse> {
        
        public static final String CODE = "ekb.stockout.query";
        
	/**
	 * endTime and startTime are plain Strings; this class neither parses them nor checks that the
	 * start comes before the end.
	 */
	private String endTime;
	
	/**
	 * limit and page are boxed and stay null until they are set.
	 */
	private Integer limit;
	
	private Integer page;
	
	private String startTime;
	
	public QueryRequest() {
	
	}

        @Override
        public String code() {
            return CODE;
        }
        
	public String getEndTime() {
		return endTime;
	}

	public Integer getLimit() {
		return limit;
	}

	public Integer getPage() {
		return page;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setLimit(Integer limit) {
		this.limit = limit;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

}
