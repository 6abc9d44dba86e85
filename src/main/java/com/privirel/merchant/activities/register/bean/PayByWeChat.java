/*
 * Response whose data groups the seven string fields of a WeChat Pay signature, among them the
 * signature, prepay id, nonce and timestamp.
 */
package com.privirel.merchant.activities.register.bean;

import com.privirel.merchant.bean.BaseApiResult;

/**
 * @类名 :  PayByWeChat
 */
public class PayByWeChat extends BaseApiResult<PayByWeChat.PayWechatData> {


    /**
     * 微信支付签名数据
     */
    public static class PayWechatData {

        public String appid;
        public String sign;
        public String partnerid;
        public String prepayid;
        public String packageX;
        public String noncestr;
        public String timestamp;
    }
}
