/*
 * Request for the operation "ekb.sku.taglist" that carries keyword, status and type filters along
 * with paging and sorting values; the BaseRequest type argument pairs it with TaglistResponse.
 */
package com.ralnobex.official.http.object.sku;

import com.ralnobex.official.http.object.BaseRequest;

//分页查询标签
public class TaglistRequest extends BaseRequest<TaglistResponse>{
	
	public static final String CODE = "ekb.sku.taglist";
        
        /**
         * dir and sort are plain Strings, and nothing in this class restricts their values.
         */
        private String dir;
        
        private String keywords;
        
        /**
         * limit and page are boxed Integers with no defaults, so each stays null until it is set;
         * this class enforces no range, such as a positive page.
         */
        private Integer limit;
        
        private Integer page;
        
        private String sort;
        
        /**
         * status and type are boxed Shorts that stay null until they are set.
         */
        private Short status;
        
        private Short type;
    	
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

    public Short getStatus() {
        return status;
    }

    public Short getType() {
        return type;
    }

    public void setDir(final String dir) {
        this.dir = dir;
    }

    public void setKeywords(final String keywords) {
        this.keywords = keywords;
    }

    public void setLimit(final Integer limit) {
        this.limit = limit;
    }

    public void setPage(final Integer page) {
        this.page = page;
    }

    public void setSort(final String sort) {
        this.sort = sort;
    }

    public void setStatus(final Short status) {
        this.status = status;
    }

    public void setType(final Short type) {
        this.type = type;
    }
        

}
