/*
 * Serializable summary row for one technician job, with every value held as a string.
 */
package com.synetec.keepcarhelp_technician.workbench_modle.modle;

import java.io.Serializable;

public class WorkbenchTechnicianInfoModle implements Serializable {
    public String platenumber;        //车牌号
    public String recordCount;
    public String projectname;
    public String amt;
    public String endtime;
}
