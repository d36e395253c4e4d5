/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no package registry serves.
 * Payment is billing, so this stand-in pays nothing: it answers as when WeChat is not installed
 * (API level 0, sendReq returns false). Only a test's own call to setInstalledForTest changes that;
 * afterwards a PayReq is answered on the main looper with a PayResp (errCode 0 paid, -2 cancelled).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * 创建 IWXAPI
 */
public class WXAPIFactory {

    private static int sSupportApi = 0;
    private static boolean sPaysOrders = false;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInWXAPI();
    }

    /**
     * Test hook only: makes every IWXAPI report WeChat installed at API level supportApi and answer
     * each PayReq with errCode 0 (paysOrders) or -2 (cancelled). setInstalledForTest(0, false)
     * restores the default: not installed, nothing paid.
     */
    public static void setInstalledForTest(int supportApi, boolean paysOrders) {
        sSupportApi = supportApi;
        sPaysOrders = paysOrders;
    }

    private static class StandInWXAPI implements IWXAPI {

        @Override
        public int getWXAppSupportAPI() {
            return sSupportApi;
        }

        @Override
        public boolean registerApp(String appId) {
            return sSupportApi > 0;
        }

        @Override
        public boolean sendReq(BaseReq req, final IWXAPIEventHandler handler) {
            if (sSupportApi <= 0 || !(req instanceof PayReq)) {
                return false;
            }
            final PayResp resp = new PayResp();
            resp.errCode = sPaysOrders ? 0 : -2;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handler.onResp(resp);
                }
            });
            return true;
        }
    }
}
