/*
 * Result for TaglistRequest that holds the list of ITag entries along with a total count.
 */
package com.ralnobex.official.http.object.sku;

import com.ralnobex.official.http.object.BaseResponse;
import com.ralnobex.official.http.object.entity.ITag;

import java.util.List;

public class TaglistResponse extends BaseResponse{
	
	private List<ITag> tags;
        
        /**
         * Set separately from tags and not computed from the list size.
         */
        private Integer total;

	public List<ITag> getTags() {
		return tags;
	}

	public Integer getTotal() {
                return total;
        }
        
        public void setTags(final List<ITag> tags) {
		this.tags = tags;
	}

        public void setTotal(final Integer total) {
                this.total = total;
        }

}
