/*
 * Starts a WeChat payment for a recharge order. It builds a PayReq whose prepay id is the order
 * id, adds a random nonce and a timestamp in seconds, and sends it through the SDK. In the SDK's
 * response callback, success calls saveechargesSuccess on the CoinActivity, while cancel and
 * failure show a toast. A send that returns false shows the failure toast at once.
 */
package com.galromex.app.seller;

import com.galromex.app.core.utils.CommonUtils;
import com.galromex.app.core.utils.LogUtils;
import com.galromex.app.seller.ui.activity.CoinActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.UUID;

/**
 * Description: 微信支付
 */
public class AppPay {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String PARTNER_ID = "YOUR_WECHAT_PARTNER_ID";

    /**
     * 用充值订单发起微信支付，支付成功后通知服务端充值成功
     *
     * @param activity 充值页面
     * @param orderid  服务端创建的充值订单号
     * @param amount   充值金额
     */
    public static void getWeiXinNo(final CoinActivity activity, String orderid, String amount) {
        LogUtils.d("微信支付 orderid=" + orderid + " amount=" + amount);

        // 支付参数：预支付单号即订单号；签名由服务端负责，这里不签名
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = PARTNER_ID;
        req.prepayId = orderid;
        // A UUID with its hyphens removed gives a 32-character hex nonce.
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        // Seconds rather than milliseconds, e.g. 12345678 ms becomes "12345".
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.packageValue = "Sign=WXPay";

        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID);
        // The app id is registered with the SDK before the request is sent.
        api.registerApp(APP_ID);
        boolean sent = api.sendReq(req, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
            }

            @Override
            public void onResp(BaseResp baseResp) {
                // 0 支付成功，-2 用户取消，其他为失败
                if (baseResp.errCode == 0) {
                    // Only errCode 0 reaches the activity; every other code ends in a toast.
                    activity.saveechargesSuccess();
                } else if (baseResp.errCode == -2) {
                    CommonUtils.showToast(activity, "支付取消");
                } else {
                    CommonUtils.showToast(activity, "支付失败");
                }
            }
        });
        // A false return from sendReq shows the same failure toast as a failed response.
        if (!sent) {
            CommonUtils.showToast(activity, "支付失败");
        }
    }
}
