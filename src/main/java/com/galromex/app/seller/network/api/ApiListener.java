/*
 * Base callback for ApiHttpClient requests. Its constructors decide whether a progress dialog
 * appears at once or a RefreshLayout is stopped later. On any answer, finishWaiting runs first,
 * then the body is parsed with Gson into a Result and routed by its code. Bodies that cannot be
 * parsed, and network errors, become local Results with code -1. The constructor's context is both
 * the toast target and the request tag.
 */
package com.galromex.app.seller.network.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.galromex.app.core.utils.CommonUtils;
import com.galromex.app.seller.bean.Result;
import com.galromex.app.seller.network.volley.ResponseListener;
import com.galromex.app.seller.widget.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Description: 接口回调。解析返回的Result：resCode为0调用onSuccess，否则onFailure（默认提示resMsg）。
 * 可显示加载框，或结束RefreshLayout的刷新/加载。
 */
public abstract class ApiListener implements ResponseListener<String> {

    /**
     * Default text for the progress dialog.
     */
    private static final String DEFAULT_MSG = "加载中...";

    private final Context mContext;
    private ProgressDialog mProgressDialog;
    private RefreshLayout mRefreshLayout;

    /**
     * 显示加载框
     */
    public ApiListener(Context context) {
        this(context, true, true, DEFAULT_MSG);
    }

    /**
     * @param showDialog 是否显示加载框
     */
    public ApiListener(Context context, boolean showDialog) {
        this(context, showDialog, true, DEFAULT_MSG);
    }

    /**
     * @param msgRes 加载框文字
     */
    public ApiListener(Context context, int msgRes) {
        // The text is resolved from the context before delegating, so the context must not be null
        // here.
        this(context, true, true, context.getString(msgRes));
    }

    /**
     * @param msg 加载框文字
     */
    public ApiListener(Context context, String msg) {
        this(context, true, true, msg);
    }

    /**
     * 不显示加载框，返回时结束refreshLayout的下拉刷新和加载更多
     */
    public ApiListener(Context context, RefreshLayout refreshLayout) {
        // No dialog is shown; the refresh layout is set after delegating because the private
        // constructor does not take one.
        this(context, false, true, null);
        mRefreshLayout = refreshLayout;
    }

    /**
     * @param cancelable 加载框能否取消
     */
    public ApiListener(boolean cancelable, Context context) {
        this(context, true, cancelable, DEFAULT_MSG);
    }

    /**
     * @param cancelable 加载框能否取消
     * @param msg        加载框文字
     */
    public ApiListener(boolean cancelable, Context context, String msg) {
        this(context, true, cancelable, msg);
    }

    /**
     * The dialog goes only on a live Activity: a receiver's or the application's context has no
     * window for it.
     */
    private ApiListener(Context context, boolean showDialog, boolean cancelable, String msg) {
        mContext = context;
        // E.g. an application context or a finishing activity gets no dialog, even when showDialog
        // is true.
        if (showDialog && context instanceof Activity && !((Activity) context).isFinishing()) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage(msg);
            mProgressDialog.setCancelable(cancelable);
            // Touches outside never close the dialog; only the back key can, and only when it is
            // cancelable.
            mProgressDialog.setCanceledOnTouchOutside(false);
            // The dialog is shown from the constructor, so the listener must be created on the UI
            // thread.
            mProgressDialog.show();
        }
    }

    /**
     * 请求成功（resCode为0）
     */
    public abstract void onSuccess(Result result);

    /**
     * 请求失败（resCode非0或网络错误），默认提示返回信息
     */
    public void onFailure(Result result) {
        // A null or empty message shows nothing, so failures without text stay silent unless a
        // subclass overrides this.
        if (!TextUtils.isEmpty(result.getResMsg())) {
            CommonUtils.showToast(mContext, result.getResMsg());
        }
    }

    /**
     * 发起请求的Context，也是请求的tag
     */
    public Context getContext() {
        return mContext;
    }

    @Override
    public void onResponse(String response) {
        // The waiting UI is cleared before parsing, so it is gone even if onSuccess or onFailure
        // throws.
        finishWaiting();
        Result result;
        try {
            // Gson returns null for an empty body, and parse errors, including syntax errors, are
            // caught; both end as the -1 parse failure.
            result = new Gson().fromJson(response, Result.class);
        } catch (JsonParseException e) {
            result = null;
        }
        if (result == null) {
            onFailure(new Result(-1, "数据解析失败"));
        } else if (result.getResCode() == 0) {
            onSuccess(result);
        } else {
            onFailure(result);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        finishWaiting();
        // Every Volley error, timeouts and HTTP error statuses included, becomes the same -1
        // network failure.
        onFailure(new Result(-1, "网络连接失败"));
    }

    /**
     * 关闭加载框，结束下拉刷新和加载更多
     */
    private void finishWaiting() {
        // isShowing skips a dialog the user has already cancelled.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The activity's window is already gone.
                e.printStackTrace();
            }
        }
        if (mRefreshLayout != null) {
            // Both states are reset because the same listener serves pull-to-refresh and
            // load-more.
            mRefreshLayout.setRefreshing(false);
            mRefreshLayout.setLoading(false);
        }
    }
}
