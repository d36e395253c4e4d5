/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no package registry serves.
 * Here it is the answer to a PayReq; errCode tells whether the order was paid.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * 支付结果
 */
public class PayResp extends BaseResp {
}
