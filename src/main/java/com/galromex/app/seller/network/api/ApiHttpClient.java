/*
 * Builds every API call and queues it on the shared Volley queue. post sends form fields as a
 * string request with the body decoded as UTF-8, and upload sends a multipart request with images.
 * Both pass their parameters through withToken, which copies them and adds the current login
 * token. Both then go through addRequest, which applies a 15-second timeout with no retries, turns
 * caching off and tags the request. The listener receives both the response and any error.
 */
package com.galromex.app.seller.network.api;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.galromex.app.seller.AppContext;
import com.galromex.app.seller.network.VolleySingleton;
import com.galromex.app.seller.network.volley.MultipartRequest;
import com.galromex.app.seller.network.volley.form.FormImage;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 接口请求。Every call is a POST to the API root + path carrying the login token;
 * each request is tagged with its listener's context so cancelAll(context) drops them.
 */
public class ApiHttpClient {

    /**
     * 超时15秒，不重试（上传不能重复提交）
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * 接口根地址，以"/"结尾。系统属性 seller.api.root 可改（测试与启动脚本指向本地后台）
     */
    public static String getApiRoot() {
        // The property is read on every call, so a change applies to the next request. Paths are
        // appended straight after the trailing slash, e.g. login becomes root + login.
        return System.getProperty("seller.api.root", "http://admin.seller.example/api/");
    }

    /**
     * 表单提交（application/x-www-form-urlencoded, UTF-8）
     */
    public static void post(String url, Map<String, String> params, ApiListener listener) {
        // The parameters are copied once, so changes to params after this call do not reach the
        // request.
        final Map<String, String> formParams = withToken(params);
        // The same listener serves as both the success and the error callback.
        StringRequest request = new StringRequest(Request.Method.POST, getApiRoot() + url, listener, listener) {
            @Override
            protected Map<String, String> getParams() {
                return formParams;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // The body is always decoded as UTF-8, whatever charset the response headers
                // declare.
                return Response.success(new String(response.data, Charset.forName("UTF-8")),
                        HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        addRequest(request, listener);
    }

    /**
     * 上传图片（multipart/form-data），params可为null
     */
    public static void upload(String url, Map<String, String> params, List<FormImage> images, ApiListener listener) {
        // A null params map becomes a map holding only the token.
        addRequest(new MultipartRequest(getApiRoot() + url, withToken(params), images, listener), listener);
    }

    /**
     * 取消tag（一般为Activity）下的所有请求
     */
    public static void cancelAll(Object tag) {
        // The queue is reached through the application context, so this works for any tag.
        VolleySingleton.getInstance(AppContext.getInstance()).getRequestQueue().cancelAll(tag);
    }

    private static void addRequest(Request<String> request, ApiListener listener) {
        // The tag is the listener's context, e.g. passing an activity to cancelAll drops the
        // requests whose listeners were built with it.
        request.setTag(listener.getContext());
        // Zero retries means a single attempt with a 15000 ms timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Answers depend on the seller's state, so none is served from the cache.
        request.setShouldCache(false);
        VolleySingleton.getInstance(listener.getContext()).getRequestQueue().add(request);
    }

    /**
     * 复制参数并加上登录token（参数中已有token时不覆盖）；null值按空串提交
     */
    private static Map<String, String> withToken(Map<String, String> params) {
        Map<String, String> result = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // E.g. {name: null} is sent as name with an empty value.
                result.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        // A token the caller supplies is kept, even if empty. Otherwise the stored token is added,
        // which is an empty string when logged out.
        if (!result.containsKey("token")) {
            result.put("token", AppContext.getInstance().getToken());
        }
        return result;
    }
}
