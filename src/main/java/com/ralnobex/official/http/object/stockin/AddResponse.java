/*
 * Adds no fields, so a response carries only what BaseResponse defines.
 */
package com.ralnobex.official.http.object.stockin;

import com.ralnobex.official.http.object.BaseResponse;

public class AddResponse extends BaseResponse{

}
