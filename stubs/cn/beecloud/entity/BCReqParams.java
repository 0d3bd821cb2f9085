/*
 * Stand-in for the BeeCloud payment SDK's request parameter types: the payment channels.
 */
package cn.beecloud.entity;

public class BCReqParams {

    public enum BCChannelTypes {
        /** WeChat in-app payment. */
        WX_APP,
        /** Alipay in-app payment. */
        ALI_APP,
        /** UnionPay in-app payment. */
        UN_APP
    }
}
