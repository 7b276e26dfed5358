/*
 * Runs one API call off the UI thread and hands the result to a ResponseCallback on it.
 * doInBackground serializes the request object to JSON and posts it through ApiClient with
 * apiCode. onPostExecute then checks network state, session expiry and empty replies before
 * calling back. networkAvailable is written in the background step and read in the UI step, which
 * AsyncTask runs in that order.
 */
package com.ralnobex.official.http.request;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ralnobex.official.image.UserPrefs;
import com.ralnobex.official.http.object.BaseResponse;
import com.ralnobex.official.parent.EKBApplication;
import com.example.yikubao.R;

/**
 * 后台请求操作
 */
public class RequestTask extends AsyncTask<String, Object, String> {

    /**
     * 请求状态
     */
    boolean networkAvailable = true;
    /**
     * 请求返回数据
     */
    private ResponseCallback callback = null;
    /**
     * 请求对象
     */
    Object request = null;

    String apiCode = "";

    /**
     * The arguments to execute() are not read; the code, request and callback come from here.
     * handleResponse calls the callback without a null check, so it must be non-null.
     */
    public RequestTask(String apiCode, Object requset, ResponseCallback cb) {
        super();
        this.request = requset;
        this.callback = cb;
        this.apiCode = apiCode;
    }

    /**
     * 超时之后清空Cookie
     */
    private void clearSession() {
        UserPrefs.saveCookie(EKBApplication.getInstance(), "");
    }

    @Override
    protected String doInBackground(String... params) {
        return executeRequest(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResponse(result);
    }

    /**
     * 执行请求操作
     */
    protected String executeRequest(String... params) {
        String response = null;

        // With no active network nothing is sent and response stays null; the flag makes
        // handleResponse show the network toast.
        if (isNetworkAvailable(EKBApplication.getInstance())) {
            networkAvailable = true;
            try {
                // 将JavaBean转化成JSON格式的字符串
                String json = EKBApplication.getInstance().getGson().toJson(request);

                // 发送接口请求
                response = ApiClient.postRequest(json, apiCode);
            } catch (Exception e) {
                // A failure while serializing or sending leaves response null, which
                // handleResponse turns into an empty-string callback.
                e.printStackTrace();
            }
        } else {
            networkAvailable = false;
        }
        return response;
    }

    /**
     * 处理后台响应数据
     */
    protected void handleResponse(String response) {

        if (!networkAvailable) {
            Toast.makeText(EKBApplication.getInstance(), EKBApplication.getInstance().getResources().getString(R.string.netowrk_error), Toast.LENGTH_SHORT).show();
            callback.returnResult("");
        } else {

            BaseResponse base = EKBApplication.getInstance().getGson().fromJson(response, BaseResponse.class);
            // F_300 is handled as an expired session: the cookie is cleared, all activities are
            // finished and an activity for the EKBFREELOGIN action is started. The callback is not
            // called in this case.
            if (base != null && "F_300".equals(base.getCode())) {
                clearSession();
                Toast.makeText(EKBApplication.getInstance(), EKBApplication.getInstance().getResources().getString(R.string.session_over_time), Toast.LENGTH_SHORT).show();
                EKBApplication.getInstance().finishAllActivity();

                Intent intent = new Intent();
                // NEW_TASK is needed because startActivity is called on the application context,
                // not on an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.intent.action.EKBFREELOGIN");
                EKBApplication.getInstance().startActivity(intent);

            } else {
                // A null or empty reply reaches the callback as an empty string, never null.
                if (response != null && !response.equals("")) {
                    callback.returnResult(response);

                } else {
                    callback.returnResult("");

                }
            }
        }
    }

    /**
     * 检测网络是否正常
     */
    public boolean isNetworkAvailable(Context context) {
        // A null context and a missing active network both count as unavailable.
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

}
