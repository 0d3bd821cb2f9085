/*
 * Serializable record for one received staff message. It holds the title, content, sender company
 * name, type and timestamps.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

import java.io.Serializable;

/**
 * api/message/getReceiverStaffMessageList
 */
public class GetReceiverMessage implements Serializable{
    private static final long serialVersionUID = 1L;
    public String id;
    public String title;
    public String content;
    public String sendcompanyname;
    /**
     * istop is a String while isreader is an int, so each flag is tested in its own type.
     */
    public String istop;
    public String msgtype;
    public String updatedate;
    public String createdate;
    public int isreader;
}
