/*
 * Result paired with TagsaveRequest, holding one ITag that stays null until setTag is called.
 */
package com.ralnobex.official.http.object.sku;

import com.ralnobex.official.http.object.BaseResponse;
import com.ralnobex.official.http.object.entity.ITag;

public class TagsaveResponse extends BaseResponse{
	
	private ITag tag;

    public ITag getTag() {
        return tag;
    }

    public void setTag(final ITag tag) {
        this.tag = tag;
    }

}
