/*
 * Record for one order-related message. It holds links, sender and receiver company ids, a
 * creation time and an int state.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

/*
{"id":"44231","url":"asd","title":"标题来源单据号","content":"asd","tocompanyid":"500000",
"imgurl":"","state":0,"fromcompanyid":"500001","createtime":"2017-08-07 14:59:08","ordertype":2,"orderid":70631,"mobileurl":""}
*/
//消息类型：1平台消息 2 推送消息 3 主动询价单 4 其他订单
public class GetOrderMsgList {
    public String id;
	/**
	 * ordertype and orderid are Strings although the sample above gives them as numbers, so
	 * callers compare them as text, for example "2".
	 */
	public String ordertype;//消息类型
	public String orderid;//关联单据id
    public String imgurl;
    public String title;
	public String content;
	public String url;
    public String mobileurl;
    public String fromcompanyid;
    public String tocompanyid;
    public String createtime;
    /**
     * state is the only int field here; it reads as 0 if never set.
     */
    public int state;

}
