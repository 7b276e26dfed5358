/*
 * Base for request objects: each subclass supplies its API code through code(), and T names the
 * matching response type.
 */
package com.ralnobex.official.http.object;

public abstract class BaseRequest<T extends BaseResponse> {
    /**
     * 版本
     */
    public static final String VERSION = "1.0";

    /**
     * agent
     */
    public static final String USERAGENT = "mwmobile-android";

    public abstract String code();

}
