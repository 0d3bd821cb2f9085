/*
 * Describes a print style, mostly as String fields that start null, plus a display name, remarks,
 * an image int and a selection flag. It implements Serializable but declares no version id, so the
 * JVM derives one from the class shape. Changing its fields therefore makes copies serialized
 * earlier unreadable.
 */
package com.synetec.keepcarhelp.modle;

import java.io.Serializable;

public class PrintStyleModle implements Serializable{
    public String id;
    public String chainid;
    public String reportid;
    public String reportname;
    public String modelid;
    public String stylename;
    public String isdefalut;

    public String groupkey;
    public String groupname;
    public String xmlData;

    public String creater;
    public String creatername;
    public String creationdate;
    public String editer;
    public String editname;
    public String editdate;
    public String isview;
    public String rentid;

    public String isdefalutname;

    //自定义
    public String reportguid;

    //拼接成打印使用的
    public String style_contrent;

    public String 	name	 ;//	名称
    public String 	remarks	 ;//	备注
    public int image            ;//	图片
    public boolean isSelect = false;
    public PrintStyleModle() {
    }

    /**
     * Sets only the four display fields; every style and report field stays null.
     */
    public PrintStyleModle(String name, String remarks, int image, boolean isSelect) {
        this.name = name;
        this.remarks = remarks;
        this.image = image;
        this.isSelect = isSelect;
    }
}
