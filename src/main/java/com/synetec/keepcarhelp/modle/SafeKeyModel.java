package com.synetec.keepcarhelp.modle;

/**
 * A pushed message; chainid and userid are ints, unlike the string IDs elsewhere, so they default
 * to 0 if missing.
 */
public class SafeKeyModel {
    public int id;//ID：消息ID
    /**
     * msgTag records where the message came from so that messages can be cleared by tag.
     */
    public String msgTag;//消息标签：标识消息来自哪里 （用于消息的清理）
    public String alert;//标题内容
    public int chainid;//chainId：接受消息的用户的所在连锁
    public int userid;//userId：接受消息的用户ID
    public String rentid;//rentId：接受消息的用户的所在店铺
    public String source;//source：来源，标识消息由谁发出
    public String orderType;//orderType : 订单类型 订单分类（如果是本用户的订单，为自定义订单类型；如果是别人的订单，则取订单系统返回类型，这个字段目前没用）
    public String orderid;//orderId：订单Id（即：单据Id）
    public String key;//'key' -> 'value'
    public String user_name;//user_name
    public String xpartsid;//xpartsid
}
