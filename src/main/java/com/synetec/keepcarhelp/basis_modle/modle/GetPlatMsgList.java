/*
 * Serializable record for one platform message. It holds a title, a synopsis, the full contents,
 * an image link and created and updated times.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

import java.io.Serializable;

/*{"Ret":1,"Msg":"Success","Code":"100","Data":[{"id":"111","operation":0, "createdate":"2017-08-15 15:12:45", "title":"车易通活动","synopsis":"车易通活动正在进行中",imgurl:"www.baidu.com","updatedate":"2017-08-16 15:12:45","contents":"车易通车易通车易通车易通"}]}*/
public class GetPlatMsgList implements Serializable{
    /**
     * Fixed at 1, so serialized copies stay readable only while the field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;
    public String id;
    /**
     * operation is an int and reads as 0 when never assigned, matching the sample value above.
     */
    public int operation;
    public String createdate;
    public String title;
    public String synopsis;
    public String contents;
    public String updatedate;
    public String imgurl;

}
