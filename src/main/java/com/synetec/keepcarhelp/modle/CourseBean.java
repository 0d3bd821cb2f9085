package com.synetec.keepcarhelp.modle;

import java.io.Serializable;

//C	课程
//String	cwname             课程名称
//String	id                  课程ID
//String	flag                标志
public class CourseBean implements Serializable {

    /**
     * A course. isSelect is local UI state that starts false.
     */
    public String cwname;
    public String id;
    public String flag;
    public boolean isSelect = false;

}
