/*
 * Sends one API call as a blocking HTTP form POST and returns the body text. postRequest escapes
 * the JSON request with escapeUnicode and posts it with the API code and fixed version, locale and
 * type fields. It attaches the session cookie saved in UserPrefs and stores any new Set-Cookie
 * value for the next call. Because it blocks, RequestTask calls it from its background step.
 */
package com.ralnobex.official.http.request;

import com.ralnobex.official.image.UserPrefs;
import com.ralnobex.official.parent.EKBApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 实现后台接口的请求
 *
 */
public class ApiClient {
    /**
     * 将编码大于0x80的字符转成Unicode转义序列
     */
    public static String escapeUnicode(String s) {

        StringBuffer sb = new StringBuffer();

        for (char c : s.toCharArray()) {
            // A char above 128 becomes a backslash followed by u and four lowercase hex digits, so
            // é (0xE9) turns into a backslash then u00e9, while ASCII passes through unchanged. A
            // null s throws NullPointerException at toCharArray.
            if (c > 128)
                sb.append(String.format("\\u%04x", (int) c));
            else
                sb.append(c);
        }
        return sb.toString();
    }

    public static String postRequest(String request, String code) {
        DefaultHttpClient client = new DefaultHttpClient();
        // The system property ekb.server points the app at another server.
        String server = System.getProperty("ekb.server", "http://203.0.113.10:8080/rest.htm");
        HttpPost httpPost = new HttpPost(server);
        System.out.println("Serve:" + server);
        httpPost.addHeader("User-Agent", "mobile-android");
        // The cookie comes from application-wide prefs, so all requests share one session; an
        // empty stored value sends no Cookie header.
        if (!UserPrefs.getCookie(EKBApplication.getInstance()).equals("")) {
            httpPost.addHeader("Cookie", UserPrefs.getCookie(EKBApplication.getInstance()));
            System.out.println("***BEFORE");
        }
        String data = "";
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>(2);
            String ev = escapeUnicode(request);
            System.out.println(code);
            params.add(new BasicNameValuePair("data", ev));// request json
            params.add(new BasicNameValuePair("code", code));
            params.add(new BasicNameValuePair("version", "1.0"));
            params.add(new BasicNameValuePair("locale", "zh_CN"));
            params.add(new BasicNameValuePair("type", "json"));
            HttpEntity httpEntity = new UrlEncodedFormEntity(params);
            httpPost.setEntity(httpEntity);
            // 执行请求操作，并拿到结果（同步阻塞）
            HttpResponse response = client.execute(httpPost);
            // Only the first Set-Cookie header is read, and its whole value, attributes included,
            // replaces the stored cookie.
            Header header = response.getFirstHeader("Set-Cookie");

            if (header != null) {
                String cookiess = header.getValue();
                System.out.println("cookiess:");
                UserPrefs.saveCookie(EKBApplication.getInstance(), cookiess);
                System.out.println("***AFTER");
            }

            data = EntityUtils.toString(response.getEntity());
            System.out.println("result:" + data);

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // On a protocol or I/O failure, data stays the empty string, so callers get an empty
            // string rather than an exception.
            e.printStackTrace();
        }
        // A new client is built for each call and shut down here, so no connection is reused
        // between calls.
        client.getConnectionManager().shutdown();
        return data;
    }
}
