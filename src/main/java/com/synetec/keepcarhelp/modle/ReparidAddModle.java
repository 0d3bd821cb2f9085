/*
 * Carries one repair line and the list of products under it, all public and Serializable.
 */
package com.synetec.keepcarhelp.modle;

import java.util.ArrayList;
import java.util.List;

public class ReparidAddModle implements java.io.Serializable {

    public String id;
    public String Qty;
    public String ArrageId;
    public String Pid;
    public String Pname;
    public String Price;
    public String Type;//维修类别(0：服务项目,1：工时明细,2：维修领料,3：外购,4：施工项目) //维修领料后期 走起专门的配件清单 可空置
    /**
     * Starts as an empty list, so callers can add to it without a null check.
     */
    public List<ProdServiceMorePushModle> Products =new ArrayList<>() ;//可空置，同上
    public String Drowingno="";//---网传需要传空 防止隐形bug---
    public String SalePrice="0";//---网传需要传0 防止隐形bug---
}
