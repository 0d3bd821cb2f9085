/*
 * Builds request descriptors for customer, contact, vehicle, visit, repair, reservation, reminder
 * and lookup calls. Each public method creates a Param named after a server action, attaches user
 * information through the inherited addUserInformation using the stored Context, and fills in its
 * own parameters. List methods also set a pager. The Param is returned without being sent, and the
 * only state shared between calls is the Context given to the constructor. Many optional arguments
 * are left out entirely when StringUtil.isEmpty reports them empty, so the request either carries
 * a key or lacks it.
 */
package com.synetec.keepcarhelp.client_modle;

import android.content.Context;

import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;

public class ClientUrlManage extends BaseUrlManage {

    /**
     * Only Context these builders pass to addUserInformation. It is assigned once in the
     * constructor and never replaced, and nothing checks it for null.
     */
    private Context ctx;

    public ClientUrlManage(Context ctx) {
        this.ctx = ctx;
    }

    //客户列表请求
    public Param getClientList(String keyword, String appcustype, String customerid, int pageIndex, int pageSize, String flag) {
        // Each of the four filters is added only when non-empty. For example, keyword "" and
        // customerid "42" give a request with customerid plus paging and no keyword, appcustype or
        // flag keys.
        Param param = new Param("SerRepair.GetSerCustomers");
        addUserInformation(param, ctx);
        if(!StringUtil.isEmpty(keyword)) {
            param.setParameter("keyword", keyword);
        }
        if(!StringUtil.isEmpty(customerid)) {
            param.setParameter("customerid", customerid);
        }
        if(!StringUtil.isEmpty(appcustype)) {
            param.setParameter("appcustype", appcustype);
        }
        if(!StringUtil.isEmpty(flag)){
            param.setParameter("flag",flag);
        }
        // Paging is always attached, with pageIndex and pageSize passed through unchecked.
        param.setPager(pageIndex, pageSize);
        return param;
    }

    //获取客户类别
    public Param getCustomerType() {
        // Sends nothing beyond the user information, so the result depends only on who is logged
        // in.
        Param param = new Param("SerRepair.GetCustomerTypes");
        addUserInformation(param, ctx);
        return param;
    }

    //获取联系人
    public Param getLinkmans(String customerid) {
        Param param = new Param("SerRepair.GetLinkmans");
        addUserInformation(param, ctx);
        // customerid is set even when empty, unlike the optional filters in the list builders.
        param.setParameter("customerid", customerid);
        return param;
    }

    //删除联系人
    public Param deleteLinkmans(String customerid, String linkid) {
        // Both ids are required and are set without any empty check.
        Param param = new Param("SerRepair.DeleteLinkman");
        addUserInformation(param, ctx);
        param.setParameter("customerid", customerid);
        param.setParameter("linkid", linkid);
        return param;
    }

    //获取车辆信息
    public Param getCarInformation(String serverid,String keyword, int pageIndex, int pageSize) {
        // serverid and keyword are independent optional filters, and either, both or neither may
        // be sent alongside the pager.
        Param param = new Param("SerRepair.GetServerList");
        addUserInformation(param, ctx);
        if(!StringUtil.isEmpty(serverid)) {
            param.setParameter("serverid", serverid);
        }
        if(!StringUtil.isEmpty(keyword)) {
            param.setParameter("keyword", keyword);
        }
        param.setPager(pageIndex, pageSize);
        return param;
    }
    //添加客户
    public Param addClient(String name, String companymobile, String appcustype, String customertypeid, String sourceid,String linkjson,String sex,String birthday,String remark) {
        // name, companymobile, appcustype and sex are always sent. The other five fields appear
        // only when non-empty, so a blank birthday is omitted rather than sent as empty.
        Param param = new Param("SerRepair.AddSerCustomer");
        addUserInformation(param, ctx);
        param.setParameter("name", name);
        param.setParameter("companymobile", companymobile);
        param.setParameter("appcustype", appcustype);
        param.setParameter("sex", sex);
        if(!StringUtil.isEmpty(customertypeid)) {
            param.setParameter("customertypeid", customertypeid);
        }
        if(!StringUtil.isEmpty(sourceid)) {
            param.setParameter("sourceid", sourceid);
        }
        if(!StringUtil.isEmpty(linkjson)) {
            param.setParameter("linkjson", linkjson);
        }
        if(!StringUtil.isEmpty(birthday)){
            param.setParameter("birthday",birthday);
        }
        if(!StringUtil.isEmpty(remark)){
            param.setParameter("remark",remark);
        }
        return param;
    }
    //修改客户信息
    public Param updateClient(String customerid, String name, String companymobile, String appcustype, String customertypeid, String sourceid,String linkjson ,String sex,String birthday, String remark) {
        // Mirrors addClient's key set and optional-field rules, with customerid added as an
        // always-sent key. A change to one builder's fields likely needs the same change in the
        // other so that add and edit stay aligned.
        Param param = new Param("SerRepair.EditSerCustomer");
        addUserInformation(param, ctx);
        param.setParameter("customerid", customerid);
        param.setParameter("name", name);
        param.setParameter("companymobile", companymobile);
        param.setParameter("appcustype", appcustype);
        param.setParameter("sex", sex);
        if(!StringUtil.isEmpty(customertypeid)) {
            param.setParameter("customertypeid", customertypeid);
        }
        if(!StringUtil.isEmpty(sourceid)) {
            param.setParameter("sourceid", sourceid);
        }
        if(!StringUtil.isEmpty(linkjson)) {
            param.setParameter("linkjson", linkjson);
        }
        if(!StringUtil.isEmpty(birthday)){
            param.setParameter("birthday",birthday);
        }
        if(!StringUtil.isEmpty(remark)){
            param.setParameter("remark",remark);
        }
        return param;
    }

    //回访列表
    public Param getVisitList(String serverid,String customerid,String repairid, int pageIndex, int pageSize) {
        // Any combination of the three ids may narrow the visit list, and each id is omitted when
        // empty.
        Param param = new Param("SerRepair.GetSerVistList");
        addUserInformation(param, ctx);
        if(!StringUtil.isEmpty(serverid)) {
            param.setParameter("serverid", serverid);
        }
        if(!StringUtil.isEmpty(customerid)){
            param.setParameter("customerid", customerid);
        }
        if(!StringUtil.isEmpty(repairid)){
            param.setParameter("repairid", repairid);
        }
        param.setPager(pageIndex, pageSize);
        return param;
    }

    //回访详情列表
    public Param getVisitDetails(String id) {
        Param param = new Param("SerRepair.GetSerRepairById");
        addUserInformation(param, ctx);
        // The single id argument travels under the key "repairid".
        param.setParameter("repairid", id);
        return param;
    }

    //添加回访记录
    public Param saveVisit(String id, String empname, String remark) {
        // All three values are sent unconditionally, including an empty remark.
        Param param = new Param("SerRepair.AddSerRepairVist");
        addUserInformation(param, ctx);
        param.setParameter("repairid", id);
        param.setParameter("empname", empname);
        param.setParameter("remark", remark);
        return param;
    }

    //维修列表
    public Param getRepairList(String keyword,String serverid,String customerid,int pageIndex, int pageSize){
        // Uses the ZxbRepairAction prefix instead of SerRepair, while keeping the same
        // optional-filter pattern with keyword, serverid and customerid.
        Param param=new Param("ZxbRepairAction.GetSerRepairHis");
        addUserInformation(param, ctx);
        if(!StringUtil.isEmpty(keyword)){
            param.setParameter("keyword",keyword);
        }
        if(!StringUtil.isEmpty(serverid)){
            param.setParameter("serverid",serverid);
        }
        if(!StringUtil.isEmpty(customerid)){
            param.setParameter("customerid",customerid);
        }
        param.setPager(pageIndex, pageSize);
        return param;
    }

    //维修详情列表
    public Param getRepairInfo(String repairid, String type) {
        Param param = new Param("SerRepair.GetSerRepairInfoById");
        addUserInformation(param, ctx);
        param.setParameter("repairid", repairid);
        // This if has no braces, so only the following setParameter is conditional. Any line added
        // below it will run regardless of type.
        if(!StringUtil.isEmpty(type))
             param.setParameter("type", type);
        return param;
    }

    //预约列表
    public Param getPreviewList(String serverid, int pageIndex, int pageSize){
        Param param=new Param("SerRepair.GetSerPreviewList");
        addUserInformation(param, ctx);
        // serverid is required here and is sent even when empty.
        param.setParameter("serverid",serverid);
        param.setPager(pageIndex, pageSize);
        return param;
    }


    //添加车辆提醒
    public Param addCarRemind(String serverid, String platenumber, String dates, String title, String remark) {
        // Only remark is optional. serverid, platenumber, dates and title are always sent.
        Param param = new Param("SerRepair.AddServerRecordMsg");
        addUserInformation(param, ctx);
        param.setParameter("serverid", serverid);
        param.setParameter("platenumber", platenumber);
        param.setParameter("dates", dates);
        param.setParameter("title", title);
        if(!StringUtil.isEmpty(remark)) {
            param.setParameter("remark", remark);
        }
        return param;
    }

    //获取车辆提醒列表
    public Param getCarRemindList(String serverid,String keyword, int pageIndex, int pageSize) {
        Param param = new Param("SerRepair.GetServerRecordMsgs");
        addUserInformation(param, ctx);
        param.setParameter("serverid", serverid);
        // keyword is set unconditionally, so an empty keyword is still sent here, unlike in
        // getCarInformation.
        param.setParameter("keyword", keyword);
        param.setPager(pageIndex, pageSize);
        return param;
    }


    //预约详情列表
    public Param getPreviewDetails(String repairid) {
        Param param = new Param("SerRepair.GetBasPreviewInfo");
        addUserInformation(param, ctx);
        param.setParameter("repairid", repairid);
        return param;
    }

    // 车型查询
    public Param getCarModels(String key, String type) {
        Param param = new Param("MainKeyAction.GetCarModelsForMobile");
        addUserInformation(param, ctx);
        // Both key and type are sent as given, with no empty checks.
        param.setParameter("key", key);
        param.setParameter("type", type);
        return param;
    }


    //添加或修改车辆信息
    public Param addOrUpdateCar(String platenumber, String services_type, String uuid, String serverid, String bullet, String bulletid, String bulletimg, String vin, String plateregisterdate, String begindate,
                                   String safecompanyid, String safecompanyname, String mileage, String appcustype, String customerid, String linkid, String linkname, String linkmobile,
                                   String custname, String custmobile,String sex, String remark, String oldcustomerid,String isSpecial,String brand,int tag,String enginecode,String color,String enddate,String yearaudit) {
        // The presence of a plate number picks the action. A non-empty platenumber builds
        // AddServerRecord, and an empty one builds EditServerRecord. For example, platenumber ""
        // with serverid "7" produces an edit request keyed by serverid, and any services_type
        // value is dropped.
        Param param = null;
        if (!StringUtil.isEmpty(platenumber)) {
            param = new Param("SerRepair.AddServerRecord");
            param.setParameter("platenumber", platenumber);
            param.setParameter("services_type", services_type);
            param.setParameter("uuid", uuid);
            param.setParameter("brand",brand);
            // The four extra vehicle fields are sent only when tag is exactly 2. Any other tag
            // omits them in both branches.
            if(tag==2) {
                param.setParameter("enginecode", enginecode);
                param.setParameter("color", color);
                param.setParameter("enddate", enddate);
                param.setParameter("yearaudit", yearaudit);
            }
        } else {
            // The edit branch identifies the record by serverid and never sends platenumber or
            // services_type.
            param = new Param("SerRepair.EditServerRecord");
            param.setParameter("serverid", serverid);
            param.setParameter("uuid", uuid);
            param.setParameter("brand",brand);
            if(tag==2) {
                param.setParameter("enginecode", enginecode);
                param.setParameter("color", color);
                param.setParameter("enddate", enddate);
                param.setParameter("yearaudit", yearaudit);
            }
        }
        // User information is attached only after the branch, because param stays null until one
        // of the two constructors runs.
        addUserInformation(param, ctx);
        if(!StringUtil.isEmpty(bullet)) {
            param.setParameter("bullet", bullet);
        }
        if(!StringUtil.isEmpty(bulletid)) {
            param.setParameter("bulletid", bulletid);
        }
        if(!StringUtil.isEmpty(bulletimg)) {
            param.setParameter("bulletimg", bulletimg);
        }
        if(!StringUtil.isEmpty(vin)) {
            param.setParameter("vin", vin);
        }
        if(!StringUtil.isEmpty(plateregisterdate)) {
            param.setParameter("plateregisterdate", plateregisterdate);
        }
        if(!StringUtil.isEmpty(begindate)) {
            param.setParameter("begindate", begindate);
        }

        if(!StringUtil.isEmpty(safecompanyid)) {
            param.setParameter("safecompanyid", safecompanyid);
        }
        // safecompanyname is always present, normalised by StringUtil.parseEmpty, while
        // safecompanyid above is added only when non-empty.
        param.setParameter("safecompanyname", StringUtil.parseEmpty(safecompanyname));

        // mileage is sent unconditionally with no normalisation, so an empty value reaches the
        // request as is.
        param.setParameter("mileage", mileage);
        if(!StringUtil.isEmpty(appcustype)) {
            param.setParameter("appcustype", appcustype);
        }
        if(!StringUtil.isEmpty(customerid)) {
            param.setParameter("customerid", customerid);
        }
        if(!StringUtil.isEmpty(linkid)) {
            param.setParameter("linkid", linkid);
        }
        if(!StringUtil.isEmpty(linkname)) {
            param.setParameter("linkname", linkname);
        }
        if(!StringUtil.isEmpty(linkmobile)) {
            param.setParameter("linkmobile", linkmobile);
        }
        if(!StringUtil.isEmpty(custname)) {
            param.setParameter("custname", custname);
        }
        if(!StringUtil.isEmpty(custmobile)) {
            param.setParameter("custmobile", custmobile);
        }
        if(!StringUtil.isEmpty(sex)) {
            param.setParameter("sex", sex);
        }
        // remark, like safecompanyname, is always sent after passing through
        // StringUtil.parseEmpty.
        param.setParameter("remark", StringUtil.parseEmpty(remark));

        if(!StringUtil.isEmpty(oldcustomerid)) {
            param.setParameter("oldcustomerid", oldcustomerid);
        }
        // isSpecial is set for both add and edit with no empty check.
        param.setParameter("isSpecial",isSpecial);
        return param;
    }

    //获取数据字典（客户来源）
    public Param getSafeCompany(String type) {
        Param param = new Param("SerRepair.GetSafeOrSourceList");
        addUserInformation(param, ctx);
        // The type argument decides which dictionary list the server returns, for example insurers
        // or customer sources.
        param.setParameter("type", type);
        return param;
    }

    //添加客户
    public Param addClients(String importjson, String flag) {
        Param param = new Param("CustomerAction.ImportCustomersForMobile");
        // flag and importjson are set without checks, and importjson carries the whole batch of
        // customers in one parameter.
        param.setParameter("flag", flag);
        param.setParameter("importjson", importjson);
        // The user name comes from the application singleton's userBean, so a user must be loaded
        // before this call.
        param.setParameter("user_name", BaseApplication.getInstance().userBean.name);
        // User information is added last, through a separate BaseUrlManage instance built for this
        // call rather than this object.
        new BaseUrlManage().addUserInformation(param, ctx);
        return param;
    }
    //获取客户消费选购列表
    public Param getCustomerCashierList(String keyword, String pos_chanel,String from_app,String sn_no,int pageIndex, int pageSize){
        Param param=new Param("PosAction.GetCustomerCashierList");
        addUserInformation(param,ctx);
        // The argument names differ from the wire keys. keyword is sent as key_word and pos_chanel
        // as pos_channel, and all four values are sent even when empty.
        param.setParameter("key_word",keyword);
        param.setParameter("pos_channel",pos_chanel);
        param.setParameter("from_app",from_app);
        param.setParameter("sn_no",sn_no);
        param.setPager(pageIndex,pageSize);
        return param;
    }

    /**
     * 准约码修改接口
     * companyId：门店id
     * platenumber：车牌号
     * code	：修改参数
     */
    public Param updateSerRepairCode(String companyId,String platenumber,String code){
        Param param = new Param("CarOwnerAction.UpdateSerRepairCode");
        addUserInformation(param, ctx);
        // rentId and chainId are read from the logged-in userBean at call time and are sent in
        // addition to whatever addUserInformation attaches.
        param.setParameter("rentId",BaseApplication.getInstance().userBean.rentid);
        param.setParameter("chainId",BaseApplication.getInstance().userBean.chainid);
        param.setParameter("companyId",companyId);
        param.setParameter("platenumber",platenumber);
        param.setParameter("code",code);
        return param;
    }

    public Param getSerRepairCode(){
        // Reads the code for the current tenant and chain, using the same userBean fields as
        // updateSerRepairCode.
        Param param = new Param("CarOwnerAction.GetSerRepairCode");
        addUserInformation(param, ctx);
        param.setParameter("rentId",BaseApplication.getInstance().userBean.rentid);
        param.setParameter("chainId",BaseApplication.getInstance().userBean.chainid);
        return param;
    }

    //维修记录添加  获取数据字典
    public Param getRepairDictionary(String typeId){
        Param param = new Param("ZxbRepairAction.GetRepairDictionary");
        addUserInformation(param, ctx);
        // typeId is passed through unchecked and selects which repair dictionary is returned.
        param.setParameter("typeId", typeId);
        return param;
    }

    //今日维修数
    public Param zxbRepairActionGetRepairCountDayli(){
        // Has no arguments, so the count is scoped only by the user information.
        Param param = new Param("ZxbRepairAction.GetRepairCountDayli");
        addUserInformation(param, ctx);
        return param;
    }
    // 获取收支科目列表
    public Param getCommonActionGetAccAccounts(){
        // Like getCustomerType, this sends only user information and carries no filter or pager.
        Param param = new Param("CommonAction.GetAccAccounts");
        addUserInformation(param, ctx);
        return param;
    }
}
