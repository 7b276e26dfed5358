/*
 * Request for the operation "ekb.sku.tagsave" that wraps one ITag; the BaseRequest type argument
 * pairs it with TagsaveResponse, which returns an ITag.
 */
package com.ralnobex.official.http.object.sku;

import com.ralnobex.official.http.object.BaseRequest;
import com.ralnobex.official.http.object.entity.ITag;

// 新增或修改标签
public class TagsaveRequest extends BaseRequest<TagsaveResponse>{
	
	public static final String CODE = "ekb.sku.tagsave";
        
        /**
         * Null until setTag is called.
         */
        private ITag tag;
    	
    @Override
    public String code() {
        return CODE;
    }

    public ITag getTag() {
        return tag;
    }

    public void setTag(final ITag tag) {
        this.tag = tag;
    }
        
}
