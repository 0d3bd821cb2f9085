package com.synetec.keepcarhelp.basis_modle.modle;

/**
 * One entry of the message list above.
 */
public class Msgdt {
   /* [{
        "createdate": "2017-11-06 20:37:02",
                "msgtype": "a",
                "title": "汇报"
    }, {
        "createdate": "2017-11-07 19:21:51",
                "msgtype": "3",
                "title": "修理工来访客户"
    }, {
        "createdate": "2017-11-07 13:57:14",
                "msgtype": "GZD",
                "title": "生成工作单"
    }, {
        "createdate": "2017-10-28 16:21:53",
                "msgtype": "MP",
                "title": "提交领料单"
    }, {
        "createdate": "2017-10-28 16:20:09",
                "msgtype": "MP",
                "title": "提交领料单"
    }, {
        "createdate": "2017-10-28 16:18:21",
                "msgtype": "MP",
                "title": "提交领料单"
    }, {
        "createdate": "2017-10-28 16:08:35",
                "msgtype": "MP",
                "title": "提交领料单"
    }, {
        "createdate": "2017-10-28 16:04:14",
                "msgtype": "MP",
                "title": "提交领料单"
    }, {
        "createdate": "2017-10-28 15:50:55",
                "msgtype": "MP",
                "title": "提交领料单"
    }, {
        "createdate": "2017-10-28 14:47:59",
                "msgtype": "MP",
                "title": "提交领料单"
    }]*/
    public String createdate;
    /**
     * msgtype mixes digits and letters, such as "3", "a", "GZD" and "MP", so it must stay a String
     * and be compared as text.
     */
    public String msgtype;
    public String title;


}
