/*
 * Reply to a suggestion post; adds nothing to BaseResponse's success, code and message.
 */
package com.ralnobex.official.http.object.user;

import com.ralnobex.official.http.object.BaseResponse;

public class SuggestionResponse extends BaseResponse {

}
