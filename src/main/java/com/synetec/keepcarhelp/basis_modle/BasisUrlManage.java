/*
 * Builds Param request objects for store-management server actions: service projects and packages,
 * repair booking times and rest days, store phone numbers, customers, products, company details
 * and stock checks. Each method creates a Param named by a "Module.Action" string and passes it to
 * the inherited addUserInformation together with the stored Context. It then sets that action's
 * parameters and returns the Param without sending it. Several methods read the company id from
 * BaseApplication's userBean. Some skip that id when userBean is null, while others require a
 * logged-in user.
 */
package com.synetec.keepcarhelp.basis_modle;

import android.content.Context;

import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;

public class BasisUrlManage extends BaseUrlManage {

    /**
     * The Context given at construction is used for every addUserInformation call in this class.
     */
    private Context ctx;

    public BasisUrlManage(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * 服务项目查询
     *
     * @param keyword   查询条件
     * @param page      页码
     * @param pageSize  单页记录数量
     * @return
     */
    public Param getServiceProjectList(String keyword, int page, int pageSize) {
        // The keyword is sent only when StringUtil.isEmpty reports it non-empty, so a blank search
        // has no keyword filter. The page and size go through setPager.
        Param p = new Param("SerRepair.GetSerProjectList");
        addUserInformation(p,ctx);
        if (!StringUtil.isEmpty(keyword)) p.setParameter("keyword", keyword);
        p.setPager(page, pageSize);
        return p;
    }

    /**
     * 服务套餐查询
     *
     * @param keyword   查询条件
     * @param page      页码
     * @param pageSize  单页记录数量
     * @return
     */
    public Param getComboList(String keyword, int page, int pageSize) {
        // Follows the same pattern as the project list: the keyword is optional, and paging is
        // always set.
        Param p = new Param("SerRepair.GetSerPackageList");
        addUserInformation(p,ctx);
        if (!StringUtil.isEmpty(keyword)) p.setParameter("keyword", keyword);
        p.setPager(page, pageSize);
        return p;
    }

    /**
     * 删除维修服务项目
     * @param id  项目id
     * @return
     */
    public Param deleteServiceProject(String id) {

        Param p = new Param("SerRepair.DeleteSerProjectInfo");
        addUserInformation(p,ctx);
        // A service project id is sent under the key "id".
        p.setParameter("id", id);
        return p;
    }

    /**
     * 删除维修服务套餐
     * @param id  套餐id
     * @return
     */
    public Param deleteServiceCombo(String id) {

        Param p = new Param("SerRepair.DeleteSerPackageInfo");
        addUserInformation(p,ctx);
        // A package id is sent under the key "mid", not "id", and so is the id in getServiceCombo.
        p.setParameter("mid", id);
        return p;
    }

    /**
     * 添加维修服务项目
     * @param projectName  项目名称
     * @param price  项目价格
     * @param remark
     * @return
     */
    public Param AddServiceProject(String projectName, String price, String remark) {

        Param p = new Param("SerRepair.AddSerProjectInfo");
        addUserInformation(p,ctx);
        p.setParameter("name", projectName);
        // An empty price is sent as the string "0". For example, price "" gives price=0, and price
        // "88" is passed through unchanged.
        p.setParameter("price", StringUtil.isEmpty(price) ? "0" : price);
        p.setParameter("remark", remark);
        return p;
    }

    /**
     * 修改维修服务项目
     * @param id  项目id
     * @param projectName  项目名称
     * @param price  项目价格
     * @param remark
     * @return
     */
    public Param updateServiceProject(String id, String projectName, String price, String remark) {

        Param p = new Param("SerRepair.EditSerProjectInfo");
        addUserInformation(p,ctx);
        p.setParameter("id", id);
        p.setParameter("name", projectName);
        // Uses the same "0" default for an empty price as AddServiceProject. name and remark are
        // sent as given, even when null.
        p.setParameter("price", StringUtil.isEmpty(price) ? "0" : price);
        p.setParameter("remark", remark);
        return p;
    }

    /**
     * 获取套餐详情信息
     * @param id  套餐id
     * @return
     */
    public Param getServiceCombo(String id) {

        Param p = new Param("SerRepair.GetSerPackageInfoById");
        addUserInformation(p,ctx);
        p.setParameter("mid", id);
        return p;
    }

    /**
     * 添加套餐
     * @param packageid  套餐id，添加时 为0
     * @param name   套餐名称
     * @param remark 套餐备注
     * @param price  套餐总价
     * @param projects 项目价格（格式：[{"ProjectId":项目id,"Name":项目名称,"Price":项目价格},{"ProjectId":项目id,"Name":项目名称,"Price":项目价格}]）
     * @param products 产品信息 （格式：[{"ProductId":产品id,"Name":产品名称,"ProductCount":产品数量,"Comment":说明,"Price":产品价格},{"ProductId":产品id,"Name":产品名称,"ProductCount":产品数量,"Comment":说明,"Price":产品价格}]）
     * @return
     */
    public Param AddServiceCombo(String packageid, String name, String remark, String price,String projects , String products) {

        Param p = new Param("SerRepair.AddSerPackageInfo");
        addUserInformation(p,ctx);
        // An empty packageid becomes "0", which the Javadoc gives as the value for a new package.
        // projects and products must already be JSON array strings in the documented formats.
        p.setParameter("packageid", StringUtil.isEmpty(packageid) ? "0" : packageid);
        p.setParameter("name", name);
        p.setParameter("remark", remark);
        p.setParameter("price", StringUtil.isEmpty(price) ? "0" : price);
        p.setParameter("projects", projects);
        p.setParameter("products", products);
        return p;
    }

    /**
     * 获取维修预约设置
     * @return
     */
    public Param getOrdertimeList() {

        // Calls the plural action GetOrdertimeLists with no extra parameters.
        // getOrdertimeList_offer calls the singular GetOrdertimeList with a date.
        Param p = new Param("SerRepair.GetOrdertimeLists");
        addUserInformation(p,ctx);
        return p;
    }

    /**
     * 获取维修预约设置
     * @return
     */
    public Param getOrdertimeList_offer(String specialdate) {

        Param p = new Param("SerRepair.GetOrdertimeList");
        addUserInformation(p,ctx);
        // specialdate is sent as given, with no empty check.
        p.setParameter("specialdate",specialdate);
        return p;
    }


    /**
     * 删除时间
     * @param id id
     * @return
     */
    public Param deleteOrdertimeList(String id) {

        Param p = new Param("SerRepair.DeleteOrdertime");
        addUserInformation(p,ctx);
        p.setParameter("id", id);
        return p;
    }

    /**
     * 修改预约时间
     * @param id  id
     * @param start 开始时间
     * @param endt  结束时间
     * @param num   每小时限定数量
     * @return
     */
    public Param updateReservationTime(String id,String start,String endt,String num) {

        Param p = new Param("SerRepair.UpdateOrdertime");
        addUserInformation(p,ctx);
        // id is always sent. start, endt and num are each left out of the request when empty, so
        // an update can change only some of them.
        p.setParameter("id", id);
        if (!StringUtil.isEmpty(start)) p.setParameter("start", start);
        if (!StringUtil.isEmpty(endt)) p.setParameter("endt", endt);
        if (!StringUtil.isEmpty(num)) p.setParameter("num", num);
        return p;
    }


    /**
     * 修改休息时间
     * @param id  id
     * @param start 开始时间
     * @param endt  结束时间
     * @param num   num
     * @param rid   rid
     * @return
     */
    public Param updateExcludeDate(String id,String start,String endt,String num,String rid) {

        Param p = new Param("SerRepair.EditCloseOrdertime");
        addUserInformation(p,ctx);
        p.setParameter("id", id);
        if (!StringUtil.isEmpty(start)) p.setParameter("start", start);
        if (!StringUtil.isEmpty(endt)) p.setParameter("endt", endt);
        if (!StringUtil.isEmpty(num)) p.setParameter("num", num);
        // Unlike start, endt and num, rid is always added, even when null or empty.
        p.setParameter("rid", rid);
        return p;
    }



    /**
     * 获取门店电话
     * @return
     */
    public Param getBusinessTelephone() {

        Param P=new Param("CompanyAction.GetBusinessTelephone");
        addUserInformation(P,ctx);
        // companyId is added only when a user is loaded. Without one, the request carries just the
        // user information.
        if(BaseApplication.getInstance().userBean!=null)
        P.setParameter("companyId",BaseApplication.getInstance().userBean.xpartscompanyid);
        return P;
    }

    /**
     * 添加门店电话
     * @return
     */
    public Param addBusinessTelephone(String Name,String Telephone) {

        Param P=new Param("CompanyAction.AddBusinessTelephone");
        addUserInformation(P,ctx);
        // Uses the same null guard as getBusinessTelephone, so Name and Telephone are sent even
        // without a companyId.
        if(BaseApplication.getInstance().userBean!=null)
            P.setParameter("companyId",BaseApplication.getInstance().userBean.xpartscompanyid);
        P.setParameter("Name",Name);
        P.setParameter("Telephone",Telephone);
        return P;
    }

    /**
     * 修改门店电话
     * @return
     */
    public Param updateBusinessTelephone(String Name,String Telephone,int Id) {

        Param P=new Param("CompanyAction.UpdateBusinessTelephone");
        addUserInformation(P,ctx);
        if(BaseApplication.getInstance().userBean!=null)
            P.setParameter("companyId",BaseApplication.getInstance().userBean.xpartscompanyid);
        P.setParameter("Name",Name);
        P.setParameter("Telephone",Telephone);
        // Id is an int here, while the company id comes from userBean.
        P.setParameter("Id",Id);
        return P;
    }

    /**
     * 客商查询分销
     * @param keyword
     * @param custname
     * @param linkname
     * @param phone
     * @param custype
     * @param payment
     * @param transfid
     * @param leaguereation
     * @param page
     * @param pageSize
     * @return
     */
    public Param getCustomOrSupplyInfo(String keyword
            ,String custname
            , String linkname, String phone,String custype
            , String payment
            , String transfid, String leaguereation,int page,int pageSize) {
        Param P=new Param("CustomerAction.GetCustomersListForMobile");
        addUserInformation(P,ctx);
        // The sort order "balanceamt desc" and flag "1" are fixed. Only keyword goes through
        // StringUtil.parseEmpty; the other filters are sent exactly as passed, including nulls.
        P.setParameter("orderby","balanceamt desc");
        P.setParameter("flag","1");
        P.setParameter("keyword",StringUtil.parseEmpty(keyword));
        P.setParameter("custname",custname);
        P.setParameter("linkname",linkname);
        P.setParameter("phone",phone);
        P.setParameter("custype",custype);
        P.setParameter("payment",payment);
        P.setParameter("transfid",transfid);
        P.setParameter("leaguereation",leaguereation);
        P.setPager(page,pageSize);
        return P;
    }
    /**
     * 获取省份地址
     * @param companyId
     * @return
     */
    public Param getSld(int companyId) {

        Param P=new Param("CompanyAction.GetSld");
        addUserInformation(P,ctx);
        // This action uses the key "company_id" with an underscore, while the other company calls
        // use "companyId" or "companyid".
        P.setParameter("company_id",companyId);
        return P;
    }

    /**
     * 获取客商详细信息
     * @param id
     * @return
     */
    public Param getCustomOrSupplyDetail(int id) {

        Param P=new Param("CustomerAction.GetCustomerInfoById");
        addUserInformation(P,ctx);
        P.setParameter("id",id);
        // flag is sent here as the int 1, while the customer list sends it as the string "1".
        P.setParameter("flag",1);
        return P;
    }

    /**
     * Maps number to customerMobile, id to customerid and customeid to customercompanyid. It reads
     * userBean without a null check, so a user must be logged in before calling it.
     */
    public Param getUserInfoByXid(String number,int id,int customeid) {

        Param P=new Param("AccountAction.GetUserInfoByXid");
        addUserInformation(P,ctx);
        P.setParameter("customerMobile",number);
        // vendorxpartsid is the logged-in user's company, not a parameter of this method.
        P.setParameter("vendorxpartsid",BaseApplication.getInstance().userBean.xpartscompanyid);
        P.setParameter("customerid",id);
        P.setParameter("customercompanyid",customeid);
        return P;
    }

    /**
     * 查询商品信息
     * @param prodNameOrNumOrSpecOrFacturer
     * @param prodNum
     * @param prodName
     * @param prodSpec
     * @param prodFacturer
     * @param prodFit
     * @param page
     * @param pageSize
     * @return
     */
    public Param getProductInfoList(String prodNameOrNumOrSpecOrFacturer,String prodNum,String prodName,String prodSpec,String prodFacturer,String prodFit,int page,int pageSize){
        // All six filters are sent even when null. The method renames them for the server: prodNum
        // becomes drawingNo, prodFacturer becomes addressName and prodFit becomes fitCarName.
        Param param=new Param("SerRepair.GetProductInfoList");
        addUserInformation(param,ctx);
        param.setParameter("keyword",prodNameOrNumOrSpecOrFacturer);
        param.setParameter("drawingNo",prodNum);
        param.setParameter("productName",prodName);
        param.setParameter("productSpec",prodSpec);
        param.setParameter("addressName",prodFacturer);
        param.setParameter("fitCarName",prodFit);
        param.setPager(page,pageSize);
        return param;
    }

    /**
     * 获取公司信息
     * @return
     */
    public Param getCompanyInformation() {

        Param param=new Param("CompanyAction.GetCompanyForSer");
        addUserInformation(param,ctx);
        // Requires a non-null userBean, because the company is always the logged-in user's own.
        param.setParameter("companyid",BaseApplication.getInstance().userBean.xpartscompanyid);
        return param;
    }

    /**
     * 修改公司信息
     * @param companyman
     * @param telephone
     * @param servicestel
     * @param productdesc
     * @param provideid
     * @param provide
     * @param cityid
     * @param city
     * @param area
     * @param areaid
     * @param address
     * @param microsignal
     * @param videourl
     * @param coordinate
     * @param microimg
     * @param doorphotos
     * @param repairlicence
     * @param managelicence
     * @return
     */
    public Param updateCompanyInformation(String companyman,String telephone,String servicestel,String productdesc,int provideid,String provide,int cityid,String city,String area,int areaid,String address,String microsignal,String videourl,String coordinate,String microimg,String doorphotos,String repairlicence,String managelicence){


        Param param=new Param("CompanyAction.UpdateCompanyForSer");
        addUserInformation(param,ctx);
        // The company to update is taken from userBean, not from the arguments, so this can only
        // edit the current user's company. The province, city and area ids are ints and are sent
        // alongside their names.
        param.setParameter("companyid",BaseApplication.getInstance().userBean.xpartscompanyid);
        param.setParameter("companyman",companyman);
        param.setParameter("telephone",telephone);
        param.setParameter("servicestel",servicestel);
        param.setParameter("productdesc",productdesc);
        param.setParameter("provideid",provideid);
        param.setParameter("provide",provide);
        param.setParameter("cityid",cityid);
        param.setParameter("city",city);
        param.setParameter("area",area);
        param.setParameter("areaid",areaid);
        param.setParameter("address",address);
        param.setParameter("microsignal",microsignal);
        param.setParameter("videourl",videourl);
        param.setParameter("coordinate",coordinate);
        param.setParameter("microimg",microimg);
        param.setParameter("doorphotos",doorphotos);
        param.setParameter("repairlicence",repairlicence);
        param.setParameter("managelicence",managelicence);
        return param;
    }

    /**
     * 添加休息时间
     * @param xcbId
     * @param specialdate
     * @return
     */
    public Param AddCloseOrdertime(String xcbId, String specialdate) {

        Param param=new Param("SerRepair.AddCloseOrdertime");
        addUserInformation(param,ctx);
        // The argument names differ from the server keys: xcbId is sent as "ids" and specialdate
        // as "tdate".
        param.setParameter("ids", xcbId);
        param.setParameter("tdate", specialdate);
        return param;
    }

    /**
     * 盘点单查询
     *
     * @param keyword 查询条件
     * @param page     页码
     * @param pageSize 单页记录数量
     * @return
     */
    public Param getStockCheckActionGetStkChecks(Context context,String keyword, int checkState
            , String docNo, String checkerId, String checkerName, String storeId, String storeName
            , String startDate, String endDate, String profitLossState, int page, int pageSize) {
        Param p = new Param("StockCheckAction.GetStkChecks");
        addUserInformation(p,ctx);
        p.setParameter("keyword", keyword);
        // checkState is sent as an int. All other filters are strings and are sent as given,
        // including null, and paging is applied last.
        p.setParameter("checkState", checkState);
        p.setParameter("docNo", docNo);
        p.setParameter("checkerId", checkerId);
        p.setParameter("checkerName", checkerName);
        p.setParameter("storeId", storeId);
        p.setParameter("storeName", storeName);
        p.setParameter("startDate", startDate);
        p.setParameter("endDate", endDate);
        p.setParameter("profitLossState", profitLossState);
        p.setPager(page, pageSize);
        return p;

    }

}
