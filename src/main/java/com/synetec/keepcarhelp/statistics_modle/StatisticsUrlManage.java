/*
 * Builds request parameter objects for the finance statistics screens. Each method creates a Param
 * named after a remote action and passes it to the inherited addUserInformation with the context.
 * It then sets its own keys and returns the Param without sending it. The three SerRepair requests
 * take a date range, and the list and detail requests also take a t selector, a keyword and
 * paging.
 */
package com.synetec.keepcarhelp.statistics_modle;

import android.content.Context;

import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.util.okhttp.Param;

public class StatisticsUrlManage extends BaseUrlManage {

    /**
     * 财务相关--统计报表
     */
    public Param getStatisForms(Context context, String startTime, String endTime) {
        Param param = new Param("SerRepair.GetSerReport");
        addUserInformation(param, context);
        param.setParameter("start", startTime);
        // The end of the range goes under the key endt, and every dated request in this class uses
        // start and endt.
        param.setParameter("endt", endTime);
        return param;
    }

    /**
     * 财务相关--统计收入--(0：月;1：年)
     * t(0：月;1：年)
     */
    public Param getStatisIncomeOrExpend(
            Context context, String keyword, String t, String startTime, String endTime, int PageIndex, int PageSize) {
        Param param = new Param("SerRepair.GetSerReportList");
        addUserInformation(param, context);
        param.setParameter("t", t);
        param.setParameter("keyword", keyword);
        param.setParameter("start", startTime);
        param.setParameter("endt", endTime);
        param.setPager(PageIndex, PageSize);
        return param;
    }
    /**
     *   t=0按月份,=1按年份
     * 财务相关--客户欠款
     */
    public Param getStatisIncomeInfo(
            Context context, String customerid, String keyword, String t, String startTime, String endTime, int PageIndex, int PageSize) {
        Param param = new Param("SerRepair.GetSerReportDetail");
        addUserInformation(param, context);
        // customerid is the only key this request adds over getStatisIncomeOrExpend, which
        // otherwise sends the same keys.
        param.setParameter("customerid", customerid);
        param.setParameter("t", t);
        param.setParameter("keyword", keyword);
        param.setParameter("start", startTime);
        param.setParameter("endt", endTime);
        param.setPager(PageIndex, PageSize);
        return param;
    }

    /**
     *   客户分析报表
     */
    public Param getZxbRepairActionGetRepairReports(Context context) {
        Param param = new Param("ZxbRepairAction.GetRepairReports");
        // Nothing beyond addUserInformation is added, so neither ZxbRepairAction request sends a
        // date range or paging.
        addUserInformation(param,context);
        return param;
    }
    /**
     *   获取客户营收、车辆记录、次均单价、户均单价
     */
    public Param getZxbRepairActionGetRepairFinanceReports(Context context) {
        Param param = new Param("ZxbRepairAction.GetRepairFinanceReports");
        addUserInformation(param,context);
        return param;

    }

}
