package com.galromex.app.seller.network.volley;

import com.android.volley.Response;

/**
 * 包含响应成功与失败处理
 */
public interface ResponseListener<T> extends Response.ErrorListener, Response.Listener<T> {
}
