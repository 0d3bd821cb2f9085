package com.synetec.keepcarhelp.modle;

/**
 * 服务项目组合
 */
public class ServiceComboDetailListBean {
    public String id;
    public String refcode;//编码
    public String remark;//备注

    //------------用于此次记账的实体类==给list集合的类-----
    public String refid;//项目ID 或者 工时明细 ID
    public String refname;//名称
    /**
     * tp is a string, "0" for a service item or "1" for a labour detail, and it tells what refid
     * points to.
     */
    public String tp;//	项目类别 0:服务项目 1:工时明细
    public String worktime;//	工时
    public String workprice;//	工时单价

    /**
     * The argument order differs from the field order: tp is last here, so callers must pass it
     * last.
     */
    public ServiceComboDetailListBean(String refid, String refname, String worktime, String workprice, String tp) {
        this.tp = tp;
        this.worktime = worktime;
        this.workprice = workprice;
        this.refid = refid;
        this.refname = refname;
    }

    /**
     * The no-argument constructor leaves every field null.
     */
    public ServiceComboDetailListBean() {

    }
}
