package com.synetec.keepcarhelp.modle;

/**
 *   写对应类型
 *   0:工时成本
 *   1:维修材料成本
 *   2:单次成本合计
 *   3:费用支出
 *   4:退还金额
 *   5:出库成本
 */
public class RemenberDetaisBean {
    /**
     * One cost line; type picks one of the numbered cost kinds listed above and defaults to 0.
     */
    public RemenberDetaisBean(){}
    public RemenberDetaisBean(int type){this.type=type;}
    public  int type;//对应类型
    public   String projectname;
    public   String amt;
    public   String id;

}
