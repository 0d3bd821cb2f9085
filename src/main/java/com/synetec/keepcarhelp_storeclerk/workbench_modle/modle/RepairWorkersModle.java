/*
 * Serializable holder of public String ids and names plus two boolean flags, isSelect and
 * isRecommendSelect, both false until set.
 */
package com.synetec.keepcarhelp_storeclerk.workbench_modle.modle;

import java.io.Serializable;

public class RepairWorkersModle implements Serializable {
    public String projectid;
    public String arrageid;
    public String projectname;
    public String userid;
    public String username;
    public boolean isSelect;
    public boolean isRecommendSelect;
    public String id;
}
