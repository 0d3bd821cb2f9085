/*
 * Builds request-parameter objects for the workbench screens' server calls. The calls cover repair
 * orders and reservations, prechecks, quotes, settlement and cashier, parts and EPC catalogue
 * search, stock in/out and returns, stock checks, sales orders, vouchers, printing, expense claims
 * and messages. A typical builder creates a Param named after a remote action, mostly in
 * "Group.Method" form, and hands it to the inherited addUserInformation with the given Context. It
 * then copies its arguments on under server key names, adds paging where the call is a list, and
 * returns the Param without sending it. The class keeps no state; a few builders read the
 * logged-in user from the application singleton, and some branch on an int tag or on empty strings
 * to choose the action or the keys. Argument names often differ from the keys they are sent under,
 * so the key strings are what must match the server.
 */
package com.synetec.keepcarhelp.workbench_modle;

import android.content.Context;

import com.synetec.keepcarhelp.KeepCarHelpApplication;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.MyTimeUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;

/**
 * Has no fields, so one instance can serve any number of screens; each method returns a newly
 * constructed Param that the caller owns, and nothing in this class sends it.
 */
public class WorkbenchUrlManage extends BaseUrlManage {
    //获取选择车辆列表
    public Param getSelectCarList(Context mContext,String keyword, String platenumber, int PageIndex, int PageSize) {
        // Shares the SerRepair.GetServerList action with getCarInformation, but sends keyword and
        // platenumber, while that builder sends only carnumber; paging comes from the caller's
        // index and size through setPager.
        Param p = new Param("SerRepair.GetServerList");
        addUserInformation(p, mContext);
        p.setParameter("keyword", keyword);
        p.setParameter("platenumber", platenumber);
        p.setPager(PageIndex, PageSize);
        return p;
    }

    /*维修管理模块*/
    //获取维修信息---报价中使用
    public Param serRepair_GetSerOrderByServerId(Context mContext,String type,String serverid){
        // type and serverid are forwarded unchanged with no empty check, so whatever the caller
        // passes, including null or "", reaches setParameter.
        Param p = new Param("SerRepair.GetSerOrderByServerId");
        addUserInformation(p, mContext);
        p.setParameter("type", type);
        p.setParameter("serverid", serverid);
        return p;
    }

    //获取工单列表
    public Param serRepair_GetSerRepairList(Context context,String start,String endt,String state,String keyword,
        int PageIndex, int PageSize){
        // The date range uses the keys start and endt, the same pair the stock movement and
        // voucher list builders use; state and keyword are forwarded as given before paging is
        // attached.
        Param p = new Param("SerRepair.GetSerRepairList");
        addUserInformation(p, context);
        p.setParameter("start", start);
        p.setParameter("endt", endt);
        p.setParameter("state", state);
        p.setParameter("keyword", keyword);
        p.setPager(PageIndex, PageSize);
        return p;
    }

    //获取选择预检单
    public Param serRepair_GetBasPreviewInfo(Context context,String repairid){
        Param p = new Param("SerRepair.GetBasPreviewInfo");
        addUserInformation(p, context);
        p.setParameter("repairid", repairid);
        return p;
    }

    //新建预检单
    public Param serRepair_AddSerPreview(Context context,String platenumber, String repairid, String entrymile, String previewreport,
                                         String username, String userId, String details){
        // All seven fields are strings, so details, which carries the precheck lines, must already
        // be encoded into a single string by the caller.
        Param p = new Param("SerRepair.AddSerPreview");
        addUserInformation(p, context);
        p.setParameter("platenumber", platenumber);
        p.setParameter("repairid", repairid);
        p.setParameter("entrymile", entrymile);
        p.setParameter("previewreport", previewreport);
        p.setParameter("username", username);
        p.setParameter("userId", userId);
        p.setParameter("details", details);
        return p;
    }

    //搜索维修项目
    public Param serRepair_GetSerProjectList(Context mContext,String keyword,String typeid,
                                             int PageIndex, int PageSize){
        Param p = new Param("SerRepair.GetSerProjectList");
        addUserInformation(p, mContext);
        p.setParameter("keyword", keyword);
        // typeid is optional: when StringUtil.isEmpty(typeid) is true the key is not set at all,
        // so an empty type is left out rather than sent with an empty value, while keyword is
        // always set.
        if(!StringUtil.isEmpty(typeid)){
            p.setParameter("typeid", typeid);
        }
        p.setPager(PageIndex, PageSize);
        return p;
    }

    //搜索维修套餐
    public Param serRepair_GetSerPackageList(Context context,String keyword,int PageIndex, int PageSize){
        Param p = new Param("SerRepair.GetSerPackageList");
        addUserInformation(p, context);
        p.setParameter("keyword", keyword);
        p.setPager(PageIndex, PageSize);
        return p;
    }

    /*维修报价模块*/
    //获取维修套餐详情
    public Param serRepair_GetSerPackageInfoById(Context mContext,String mid){
        Param p = new Param("SerRepair.GetSerPackageInfoById");
        addUserInformation(p, mContext);
        p.setParameter("mid", mid);
        return p;
    }

    /**
     * Asks for one level of the EPC category tree under node id; when services_type is empty the
     * literal base_structure_cyc is sent as serviceType, otherwise the caller's value, always
     * under the key serviceType rather than the argument's name.
     */
    public Param epcSearchAction_GetCategoryLists(Context mContext,String id,String services_type){
        Param p = new Param("EPCSearchAction.GetCategoryLists");
        addUserInformation(p, mContext);
        p.setParameter("id", id);
        if(StringUtil.isEmpty(services_type)){
            p.setParameter("serviceType","base_structure_cyc");
        }else{
            p.setParameter("serviceType",services_type);
        }
        return p;
    }

    /**
     * Detail call for a category node: bomTable and mainKeyUUID are set only when non-empty, and
     * serviceType falls back to base_structure_cyc. Example: id "12", services_type null, bomTable
     * "", mainKeyUUID "u1" sets id, mainKeyUUID and serviceType=base_structure_cyc, with no
     * bomTable key.
     */
    public Param epcSearchAction_GetCategoryListDetail(Context mContext,String id,String services_type,String bomTable,String mainKeyUUID){

        Param p = new Param("EPCSearchAction.GetCategoryListDetail");
        addUserInformation(p, mContext);
        p.setParameter("id", id);
        if (!StringUtil.isEmpty(bomTable)){
            p.setParameter("bomTable", bomTable);
        }
        if (!StringUtil.isEmpty(mainKeyUUID)){
            p.setParameter("mainKeyUUID", mainKeyUUID);
        }
        if (StringUtil.isEmpty(services_type)){
            p.setParameter("serviceType","base_structure_cyc");
        }else {
            p.setParameter("serviceType",services_type);
        }
        return p;
    }

    //底盘项目二叉树
    public Param epcSearchAction_GetCategoryListsBottm(Context mContext,String services_type){
        // Reuses EPCSearchAction.GetCategoryLists with the root id fixed at "0"; unlike
        // epcSearchAction_GetCategoryLists, the empty-type fallback here is the literal services,
        // so the two builders send different serviceType values for the same empty argument.
        Param p = new Param("EPCSearchAction.GetCategoryLists");
        addUserInformation(p, mContext);
        p.setParameter("id", "0");
        if(StringUtil.isEmpty(services_type)){
            p.setParameter("serviceType", "services");
        }else{
            p.setParameter("serviceType", services_type);
        }
        return p;
    }

    //保存维修项目
    public Param serRepair_AddSerRepairDetail(Context mConText,String repairid, String projects, String products, String packages){
        // projects, products and packages are each sent as one string with no empty check, unlike
        // repairSettlementOrCashier, which leaves empty lists out.
        Param p = new Param("SerRepair.AddSerRepairDetail");
        addUserInformation(p, mConText);
        p.setParameter("repairid", repairid);
        p.setParameter("projects", projects);
        p.setParameter("products", products);
        p.setParameter("packages", packages);
        return p;
    }

    // 新建单据
    public Param serRepair_AddSerRepair(Context context,int tag,String services_type,String uuid,String repairid,String serverid,String state,
                                        String platenumber,String customerid,String linkid, String linkname, String linkmobie,String bullet,
                                        String bulletid, String bulletimg,String vin, String custname, String custmobile,
                                        String sex,String entrymile,String oilmeter,String remark,String completedate,
                                        String voicefiles,String ordertime,String orderperiod, String appcustype, String isSpecial ,
                                        String brand,String typeid,String typename){
        // tag picks both the action and the id key: 1 sends SerRepair.AddSerReservation with the
        // id under rid; 2 sends SerRepair.AddSerRepair with the id under repairid and is the only
        // branch that sends typeid and typename; any other value, such as 0 or 3, sends
        // SerRepair.AddSerRepair with rid. brand is sent in all three branches.
        Param p;
        if (tag ==1){
            p = new Param("SerRepair.AddSerReservation");
            p.setParameter("rid", repairid);
            p.setParameter("brand", brand);
        }else if (tag ==2) {
            p = new Param("SerRepair.AddSerRepair");
            p.setParameter("repairid", repairid);
            p.setParameter("brand", brand);
            p.setParameter("typeid", typeid);
            p.setParameter("typename", typename);
        }else{
            p = new Param("SerRepair.AddSerRepair");
            p.setParameter("rid", repairid);
            p.setParameter("brand", brand);
        }
        // User information can only be added after the branch has constructed p, since the action
        // name is fixed by the tag; every field from here on is sent the same way whatever the
        // tag.
        addUserInformation(p, context);
        p.setParameter("services_type", services_type);
        p.setParameter("uuid", uuid);
        p.setParameter("serverid", serverid);
        p.setParameter("state", state);
        p.setParameter("platenumber", platenumber);
        p.setParameter("customerid", customerid);
        p.setParameter("linkid", linkid);
        p.setParameter("linkname", linkname);
        p.setParameter("linkmobie", linkmobie);
        p.setParameter("bullet", bullet);
        p.setParameter("bulletid", bulletid);
        p.setParameter("bulletimg",bulletimg);
        p.setParameter("vin", vin);
        p.setParameter("custname", custname);
        p.setParameter("custmobile", custmobile);
        p.setParameter("sex", sex);
        p.setParameter("entrymile", entrymile);
        p.setParameter("oilmeter", oilmeter);
        p.setParameter("remark", remark);
        p.setParameter("completedate", completedate);
        p.setParameter("voicefiles", voicefiles);
        p.setParameter("ordertime", ordertime);
        p.setParameter("orderperiod", orderperiod);
        p.setParameter("appcustype", appcustype);
        p.setParameter("isSpecial", isSpecial);
        return p;
    }

    //获取工单信息
    public Param serRepair_GetSerRepairById(Context context,int tag, String repairid){
        Param p;
        // tag 1 reads a reservation with the id under rid, any other tag reads a repair order with
        // the id under repairid, so the same argument is a reservation id or an order id depending
        // on tag, mirroring tag 1 of serRepair_AddSerRepair.
        if (tag ==1){
            p = new Param("SerRepair.GetSerReservationById");
            addUserInformation(p, context);
            p.setParameter("rid", repairid);
        }else{
            p = new Param("SerRepair.GetSerRepairById");
            addUserInformation(p, context);
            p.setParameter("repairid", repairid);
        }
        return p;
    }

    //根据工单id 拒绝接车
    public Param serRepair_RefuseSerRepairReceive(Context context,String repairid,String state,String remark){
        // Order id, new state and remark are sent together as given; none is checked for emptiness
        // here.
        Param p = new Param("SerRepair.RefuseSerRepairReceive");
        addUserInformation(p, context);
        p.setParameter("repairid", repairid);
        p.setParameter("state", state);
        p.setParameter("remark", remark);
        return p;
    }

    //根据工单id 删除
    public Param serRepair_DeleteSerRepair(Context context,String repairid){
        Param p = new Param("SerRepair.DeleteSerRepair");
        addUserInformation(p, context);
        p.setParameter("repairid", repairid);
        return p;
    }

    //删除预约单
    public Param carOwnerAction_DeleteSerReservation(Context context,String repairid){
        // Although named with a carOwnerAction prefix, the action sent is
        // SerRepair.DeleteSerReservation, and the repairid argument goes out under rid, the key
        // reservations use elsewhere in this class.
        Param p = new Param("SerRepair.DeleteSerReservation");
        addUserInformation(p, context);
        p.setParameter("rid", repairid);
        return p;
    }

    //根据工单id 获取预检图片
    public Param serRepair_GetRepairViews(Context context,String t){
        Param p = new Param("SerRepair.GetRepairViews");
        addUserInformation(p, context);
        p.setParameter("t", t);
        return p;
    }

    //获取工单信息
    public Param serRepair_GetSerRepairInfoById(Context context,String type,String repairid){
        Param p = new Param("SerRepair.GetSerRepairInfoById");
        addUserInformation(p, context);
        p.setParameter("type", type);
        p.setParameter("repairid", repairid);
        return p;
    }

    //获取工单信息
    public Param serRepair_GetSerRepairInfoByIdUpdate(Context context,String type,String repairid){
        // Same type and repairid keys as serRepair_GetSerRepairInfoById, but addressed to
        // ZxbRepairAction.GetRepairInfo, so callers choose the backend action by choosing between
        // the two builders.
        Param p = new Param("ZxbRepairAction.GetRepairInfo");
        addUserInformation(p, context);
        p.setParameter("type", type);
        p.setParameter("repairid", repairid);
        return p;
    }

    //获取可报价仓库
    public Param serRepair_GetSerStkBalances(Context context,String keyword,int PageIndex, int PageSize){
        Param p = new Param("SerRepair.GetSerStkBalances");
        addUserInformation(p, context);
        p.setParameter("keyword", keyword);
        p.setPager(PageIndex, PageSize);
        return p;
    }

    //销售单获取销售单信息列表
    public Param getFittingsSaleGetSaleList(Context context,String state,int PageIndex, int PageSize){
        // state filters the list and goes out as given, then paging is added.
        Param p = new Param("FittingsSale.GetSaleList");
        addUserInformation(p, context);
        p.setParameter("state", state);
        p.setPager(PageIndex, PageSize);
        return p;
    }


    //销售单获取销售单信息列表---删除
    public Param getFittingsSaleDeleteSaleInfo(Context context,String id){
        Param p = new Param("FittingsSale.DeleteSaleInfo");
        addUserInformation(p, context);
        p.setParameter("id", id);
        return p;
    }

    //销售仓库获取明细
    public Param getFittingsSaleGetSaleDetail(Context context,String mid,int PageIndex, int PageSize){
        // mid names the sale order whose detail lines are paged through.
        Param p = new Param("FittingsSale.GetSaleDetail");
        addUserInformation(p, context);
        p.setParameter("mid", mid);
        p.setPager(PageIndex, PageSize);
        return p;
    }

    //销售仓库获取明细---添加
    public Param getFittingsSaleAddSaleDetails(Context context,String customerid,String mid,String prodid,String whid,String qty,String price){
        // mid identifies the sale order and customerid is sent with each added line; qty and price
        // travel as strings, so the caller decides their numeric format.
        Param p = new Param("FittingsSale.AddSaleDetails");
        addUserInformation(p, context);
        p.setParameter("mid", mid);
        p.setParameter("prodid", prodid);
        p.setParameter("whid", whid);
        p.setParameter("qty", qty);
        p.setParameter("price", price);
        p.setParameter("price", price);
        p.setParameter("customerid", customerid);
        return p;
    }

    //销售仓库获取明细---删除
    public Param getFittingsSaleDeleteSaledetail(Context context,String id){
        Param p = new Param("FittingsSale.DeleteSaledetail");
        addUserInformation(p, context);
        p.setParameter("id", id);
        return p;
    }

    //销售仓库获取明细--- 编辑
    public Param getFittingsSaleEditSaledetail(Context context,String id,String prodid,String whid,String qty,String price,String remarks){
        // A detail line is edited by its own id, not by the order's mid, and product, warehouse,
        // quantity, price and remarks are all resent on each edit.
        Param p = new Param("FittingsSale.EditSaledetail");
        addUserInformation(p, context);
        p.setParameter("id", id);
        p.setParameter("prodid", prodid);
        p.setParameter("whid", whid);
        p.setParameter("qty", qty);
        p.setParameter("price", price);
        p.setParameter("remarks", remarks);
        return p;
    }

    //保存销售单信息
    public Param getFittingsSaleEditSaleInfo(Context context,String id,String customerid,String paymentid,String decamt,String remarks){
        // Saves the order header by id; decamt and remarks are sent beside customer and payment as
        // strings formatted by the caller.
        Param p = new Param("FittingsSale.EditSaleInfo");
        addUserInformation(p, context);
        p.setParameter("id", id);
        p.setParameter("customerid", customerid);
        p.setParameter("paymentid", paymentid);
        p.setParameter("decamt", decamt);
        p.setParameter("remarks", remarks);
        return p;
    }


    //产品扫码----获得产品信息
    public Param productsAction_GetProductInfo(Context context,String id){
        // The scanned id is sent under the key pid, not id.
        Param p = new Param("ProductsAction.GetProductInfo");
        addUserInformation(p, context);
        p.setParameter("pid", id);
        return p;
    }

    //搜索维修库
    public Param serRepair_GetSerProductInfo(Context context,String proid,String whid){
        // proid and whid are forwarded as given with no empty check.
        Param p = new Param("SerRepair.GetSerProductInfo");
        addUserInformation(p, context);
        p.setParameter("proid", proid);
        p.setParameter("whid", whid);
        return p;
    }

    //确认结算接口
    public Param repairSettlementOrCashier(Context context,String repairid,String amt,String opt,String accountid,String paymentid,String projects,String products,
                                           String packages){
        // This overload takes accountid as its fourth string; the other overload of the same name
        // has one string fewer and no accountid. Java picks between them by argument count, so
        // eight strings after the Context select this one, where the fourth is the account and the
        // fifth the payment method.
        Param p = new Param("SerRepair.SerRepairSettlementOrCashier");
        addUserInformation(p, context);
        // The four core fields always pass through StringUtil.parseEmpty and are always set; the
        // lists and accountid below are added only when StringUtil.isEmpty is false, so an empty
        // products string adds no products key.
        p.setParameter("repairid", StringUtil.parseEmpty(repairid));
        p.setParameter("amt", StringUtil.parseEmpty(amt));
        p.setParameter("opt", StringUtil.parseEmpty(opt));
        p.setParameter("paymentid", StringUtil.parseEmpty(paymentid));
        if (!StringUtil.isEmpty(projects)){
            p.setParameter("projects", projects);
        }
        if (!StringUtil.isEmpty(products)){
            p.setParameter("products", products);
        }
        if (!StringUtil.isEmpty(packages)){
            p.setParameter("packages", packages);
        }
        if (!StringUtil.isEmpty(accountid)) {
            p.setParameter("accountid", accountid);
        }
        return p;
    }

    //收款页面获取总的收款和今日营业额
    public Param posReportTabData(Context context,String pos_chanel,String from_app,String sn_no){
        // pos_chanel is sent under the key pos_channel, and date is taken from
        // MyTimeUtils.getTime1 when the Param is built, so a Param kept and sent later still
        // carries the value from build time.
        Param p = new Param("PosAction.GetIndexSummary");
        addUserInformation(p, context);
        p.setParameter("pos_channel", pos_chanel);
        p.setParameter("date", MyTimeUtils.getTime1());
        p.setParameter("from_app", from_app);
        p.setParameter("sn_no", sn_no);
        return p;
    }

    //收款系统---传过来参数
    public Param posFastCashierList(Context context,String search,int sPageIndex,int sPageSize,String pos_chanel,String from_app,String sn_no){
        // search goes out as key_word; the same three terminal fields as posReportTabData
        // (pos_channel, from_app, sn_no) are sent, and paging uses sPageIndex and sPageSize.
        Param p = new Param("PosAction.GetCashierQuicklyList");
        addUserInformation(p, context);
        p.setParameter("key_word", search);
        p.setParameter("pos_channel", pos_chanel);
        p.setParameter("from_app", from_app);
        p.setParameter("sn_no", sn_no);
        p.setPager(sPageIndex,sPageSize);
        return p;
    }

    //工单收款校验
    public Param checkRepairCashier(Context context,String repairid,String amt,String accountid,String paymentid){
        // Unlike repairSettlementOrCashier, all four values, including accountid, are set directly
        // with no parseEmpty or empty check.
        Param p = new Param("SerRepair.SerRepairCashierCheck");
        addUserInformation(p, context);
        p.setParameter("repairid",repairid);
        p.setParameter("amt",amt);
        p.setParameter("accountid",accountid);
        p.setParameter("paymentid",paymentid);

        return p;
    }

    //收款完成后回传收款信息
    public Param paymentReturnServer(Context context,String original_money,String money,String discount_money,String paid,String change,String cust_id,String pay_channel,
                                     String user_id,String receipt_type,String bill_ids,String trade_no,String voucher_no,String pos_chanel,String from_app,String sn_no){
        // Fifteen values are forwarded under their own names, except pos_chanel, which is sent as
        // pos_channel like in the other POS builders; the money fields are strings, so their
        // format is the caller's choice.
        Param p = new Param("PosAction.AfterReceived");
        addUserInformation(p, context);
        p.setParameter("original_money",original_money);
        p.setParameter("money",money);
        p.setParameter("discount_money",discount_money);
        p.setParameter("paid",paid);
        p.setParameter("change",change);
        p.setParameter("cust_id",cust_id);
        p.setParameter("pay_channel",pay_channel);
        p.setParameter("user_id",user_id);
        p.setParameter("receipt_type",receipt_type);
        p.setParameter("bill_ids",bill_ids);
        p.setParameter("trade_no",trade_no);
        p.setParameter("voucher_no",voucher_no);
        p.setParameter("pos_channel",pos_chanel);
        p.setParameter("from_app",from_app);
        p.setParameter("sn_no",sn_no);

        return p;

    }

    //全局搜索搜索联想搜索
    public Param getAllSearchHistory(Context mContext,String data_source,String serachKeyWord,int PageIndex, int PageSize){
        // serachKeyWord is sent as keyword and data_source is forwarded unchanged; paging applies
        // to the suggestion results.
        Param p = new Param("ReportsAction.GetSuggestData");
        addUserInformation(p, mContext);
        p.setParameter("keyword", serachKeyWord);
        p.setParameter("data_source",data_source);
        p.setPager(PageIndex, PageSize);
        return p;
    }


    //搜索维修配件
    public Param serRepair_GetSerProducts(Context mContext,String keyword,String barcode,
                    String productCode,String drawingNo,String productName,String addressName,String type_id,String storeId,String vendorId,String fitCarName,String
                                                  customerId,int PageIndex, int PageSize){
        // Most filters are sent even when empty. type_id goes out under typeid_, with a trailing
        // underscore, unlike the typeid key of serRepair_GetSerProjectList. customerId is the only
        // guarded filter and is tested for null only: null omits the key, while "" still reaches
        // setParameter.
        Param p = new Param("SerRepair.GetSerProducts");
        addUserInformation(p, mContext);
        p.setParameter("keyword", keyword);
        p.setParameter("barcode", barcode);
        p.setParameter("productCode", productCode);
        p.setParameter("drawingNo", drawingNo);
        p.setParameter("productName", productName);
        p.setParameter("addressName", addressName);
        p.setParameter("typeid_",type_id);
        p.setParameter("storeId", storeId);
        p.setParameter("vendorId", vendorId);
        p.setParameter("fitCarName", fitCarName);
        if (customerId!=null){
            p.setParameter("customerId", customerId);
        }
        p.setPager(PageIndex, PageSize);
        return p;
    }


    //配件入库--保存其他入库单
    public Param serRepair_AddSerStkOtherInOut(Context context,String method,String state,String mid,String flag,String whname,String whid,
                                               String empname,String empid ,String cdate,String details){
        // The action name comes from the caller through method, so one builder serves several
        // stock document types; mid is added only when non-empty, so a document without an id and
        // one with an id share the same call.
        Param p = new Param(method);
        addUserInformation(p, context);
        p.setParameter("state", state);
        p.setParameter("flag", flag);
        if (!StringUtil.isEmpty(mid)) {
            p.setParameter("mid", mid);
        }
        p.setParameter("whname", whname);
        p.setParameter("whid", whid);
        p.setParameter("empname", empname);
        p.setParameter("empid", empid);
        p.setParameter("cdate", cdate);
        p.setParameter("details", details);
        return p;

    }

    //退货单入库，借用策略,同城调拨,其他出库入库单 获取其他出入库单
    public Param serRepair_GetSerStkOtherInOuts(Context mContext,String state,String keyword,String whid,String isrepair,int PageIndex, int PageSize){
        // All four filters, including isrepair, are forwarded with no empty check before paging is
        // attached.
        Param p = new Param("SerRepair.GetSerStkOtherInOuts");
        addUserInformation(p, mContext);
        p.setParameter("state", state);
        p.setParameter("keyword", keyword);
        p.setParameter("whid", whid);
        p.setParameter("isrepair", isrepair);
        p.setPager(PageIndex, PageSize);
        return p;
    }

    //借用策略,其他出入库单----获取其他出入库单信息
    public Param serRepair_GetSerStkOtherInOut(Context context,String mid){
        // Fetches one in/out document by mid alone; no flag or warehouse is sent.
        Param p = new Param("SerRepair.GetSerStkOtherInOut");
        addUserInformation(p, context);
        p.setParameter("mid", mid);
        return p;
    }

    //维修申通退货
    public Param serRepair_GetSerCheckList(Context mContext,String keyword,String state,int PageIndex, int PageSize){
        // keyword and state are forwarded as given, then paging is added.
        Param p = new Param("SerRepair.GetSerCheckList");
        addUserInformation(p, mContext);
        p.setParameter("keyword", keyword);
        p.setParameter("state", state);
        p.setPager(PageIndex, PageSize);
        return p;
    }

    //退货申请---获取未退货的工单---serRepair_GetSerRepairsForProduct
    public Param serRepair_GetSerRepairsForProduct(Context context,String ordertype,String keyword,int PageIndex, int PageSize){
        // Uses the ordertype and keyword keys; the same keys are sent to the ZxbRepairAction
        // action by the next builder.
        Param p = new Param("SerRepair.GetSerRepairsForProduct");
        addUserInformation(p, context);
        p.setParameter("ordertype", ordertype);
        p.setParameter("keyword", keyword);
        p.setPager(PageIndex, PageSize);
        return p;
    }

    //退货申请---获取已退货的工单
    public Param getZxbRepairActionGetSerRepairsForProduct(Context context,String ordertype,String keyword,int PageIndex, int PageSize){
        // Identical keys to serRepair_GetSerRepairsForProduct; only the action group differs,
        // ZxbRepairAction instead of SerRepair.
        Param p = new Param("ZxbRepairAction.GetSerRepairsForProduct");
        addUserInformation(p, context);
        p.setParameter("ordertype", ordertype);
        p.setParameter("keyword", keyword);
        p.setPager(PageIndex, PageSize);
        return p;
    }

    //退货申请--获取已退货数据
    public Param getZxbRepairActionGetRepairsForReturn(Context context,String keyword,int PageIndex, int PageSize){
        // Only keyword and paging are sent; unlike the two builders above, there is no ordertype.
        Param p = new Param("ZxbRepairAction.GetRepairsForReturn");
        addUserInformation(p, context);
        p.setParameter("keyword", keyword);
        p.setPager(PageIndex, PageSize);
        return p;
    }

    //维修申通退货详情
    public Param serRepair_GetSerRepairrpById(Context context,int tag,String repairid,String mid){
        // tag selects action and ids: 1 fetches SerRepair.GetSerRepairrpById by repairid only; 2
        // fetches SerRepair.GetSerReproductById by mid only; any other value fetches
        // SerRepair.GetSerReturnProductById with both. Example: tag 3 with repairid "r1" and mid
        // "m9" sends mid=m9 and repairid=r1.
        Param p ;
        if(tag ==1){
            p = new Param("SerRepair.GetSerRepairrpById");
            p.setParameter("repairid", repairid);
        }else if (tag ==2){
            p = new Param("SerRepair.GetSerReproductById");
            p.setParameter("mid", mid);
        }else{
            p = new Param("SerRepair.GetSerReturnProductById");
            p.setParameter("mid", mid);
            p.setParameter("repairid",repairid);
        }
        // User information is added after the tag branch, because p is only constructed inside it.
        addUserInformation(p, context);

        return  p;
    }


    //退货申请-保存退货单
    public Param serRepair_AddSerReturnProduct(Context mContext,String state,String repairid,String receiveid,
                    String repaircode,String receivecode,String empid,String empname,String dates,String details) {
        // The request names both the repair order (repairid, repaircode) and the receiving
        // document (receiveid, receivecode); details must arrive as one pre-encoded string.
        Param p = new Param("SerRepair.AddSerReturnProduct");
        addUserInformation(p, mContext);
        p.setParameter("state", state);
        p.setParameter("repairid", repairid);
        p.setParameter("receiveid", receiveid);
        p.setParameter("repaircode", repaircode);
        p.setParameter("receivecode", receivecode);
        p.setParameter("empid", empid);
        p.setParameter("empname", empname);
        p.setParameter("dates", dates);
        p.setParameter("details", details);
        return p;
    }

    //修改申通退货单信息
    public Param serRepair_UpdateSerReturnProduct(Context mContext,String state,String mid,String details){
        // The return is identified by mid alone; no repairid is sent with the update.
        Param p = new Param("SerRepair.UpdateSerReturnProduct");
        addUserInformation(p, mContext);
        p.setParameter("state", state);
        p.setParameter("mid", mid);
        p.setParameter("details", details);
        return p;
    }

    //盘点页面----盘点列表
    public Param serRepair_GetSerProductStkInOutList(Context mContext, String start, String endt, String whid,
                                                     String productid, int PageIndex, int PageSize) {
        // productid and whid are forwarded together with the start/endt date range before paging.
        Param p = new Param("SerRepair.GetSerProductStkInOutList");
        addUserInformation(p, mContext);
        p.setParameter("start", start);
        p.setParameter("endt", endt);
        p.setParameter("whid", whid);
        p.setParameter("productid", productid);
        p.setPager(PageIndex, PageSize);

        return p;
    }

    //盘点页---保存/修改盘点信息
    public Param serRepair_UpdateSerStkOtherStkid(Context context,String proid,String whid,String vendorid,String stkid){
        // All four ids are sent as given with no empty check.
        Param p = new Param("SerRepair.UpdateSerStkOtherStkid");
        addUserInformation(p, context);
        p.setParameter("proid", proid);
        p.setParameter("whid", whid);
        p.setParameter("vendorid", vendorid);
        p.setParameter("stkid", stkid);
        return p;

    }

    //添加盘点列表
    public Param serRepair_AddStkCheck(Context mContext,String proid,String whid,String fqty,String fprice,String qty,
                                       String stkid,String money){
        // The money argument is sent under the key price, so key names here do not follow the Java
        // names; fqty and fprice go in the same request beside qty.
        Param p = new Param("SerRepair.AddStkCheck");
        addUserInformation(p, mContext);
        p.setParameter("proid", proid);
        p.setParameter("whid", whid);
        p.setParameter("fqty", fqty);
        p.setParameter("fprice", fprice);
        p.setParameter("qty", qty);
        p.setParameter("stkid", stkid);
        p.setParameter("price", money);
        return p;
    }

    //保存退换货信息
    public Param serRepair_AddSerReproduct(Context context,String state, String repairid, String repaircode,String empid,
                                           String empname,String dates,String details){
        // Same key set as serRepair_AddSerReturnProduct minus the receiving-document fields
        // receiveid and receivecode.
        Param p = new Param("SerRepair.AddSerReproduct");
        addUserInformation(p, context);
        p.setParameter("state", state);
        p.setParameter("repairid", repairid);
        p.setParameter("repaircode", repaircode);
        p.setParameter("empid", empid);
        p.setParameter("empname", empname);
        p.setParameter("dates", dates);
        p.setParameter("details", details);
        return p;
    }

    /**
     * Same three keys as serRepair_UpdateSerReturnProduct, set in a different order; the action
     * name is what distinguishes the two.
     */
    public Param serRepair_UpdateSerReproductById(Context mContext,String state,String mid,String details){
        Param p = new Param("SerRepair.UpdateSerReproductById");
        addUserInformation(p, mContext);
        p.setParameter("mid", mid);
        p.setParameter("details", details);
        p.setParameter("state", state);
        return p;
    }

    /**
     * Sends no parameters of its own; the request carries only what addUserInformation adds.
     */
    public Param getCWViewPage(Context mContext) {
        Param p = new Param("SerRepair.GetCWViewPage");
        addUserInformation(p, mContext);
        return p;
    }

    /**
     * Every filter passes through StringUtil.parseEmpty before being set, and end goes out under
     * endt to match the other date-range builders.
     */
    public Param getCWVoucherList(Context mContext, String start, String end, String keyword, String t,int PageIndex , int pageSize) {
        Param p = new Param("SerRepair.GetCWVoucherList");
        addUserInformation(p, mContext);
        p.setParameter("start", StringUtil.parseEmpty(start));
        p.setParameter("endt", StringUtil.parseEmpty(end));
        p.setParameter("keyword", StringUtil.parseEmpty(keyword));
        p.setParameter("t", StringUtil.parseEmpty(t));
        p.setPager(PageIndex, pageSize);
        return p;
    }

    /**
     * Create, update and delete of a CW subject form a set: create sends flag and cwname, update
     * adds id, and delete sends id alone.
     */
    public Param addCWSubject(Context mContext, String flag, String cwname) {
        Param p = new Param("SerRepair.AddCWSubject");
        addUserInformation(p, mContext);
        p.setParameter("flag", flag);
        p.setParameter("cwname", cwname);
        return p;
    }

    public Param updateCWSubject(Context mContext, String flag, String cwname, String id) {
        Param p = new Param("SerRepair.UpdateCWSubject");
        addUserInformation(p, mContext);
        p.setParameter("flag", flag);
        p.setParameter("cwname", cwname);
        p.setParameter("id", id);
        return p;
    }

    public Param deleteCWSubject(Context mContext, String id) {
        Param p = new Param("SerRepair.DeleteCWSubject");
        addUserInformation(p, mContext);
        p.setParameter("id", id);
        return p;
    }

    //根据工单id和流水id删除项目
    public Param serRepair_DeleteSerRepairDetailById(Context mContext,String repairid,String deletes){
        // repairid and deletes are forwarded as given; deletes is a single string value.
        Param p = new Param("SerRepair.DeleteSerRepairDetailById");
        addUserInformation(p, mContext);
        p.setParameter("repairid", repairid);
        p.setParameter("deletes", deletes);
        return p;
    }

    //出入库单删除选中产品数据
    public Param getZxbRepairActionDeleteRepairProductInfo(Context mContext,String id,String mid){
        // id and mid are both sent, with no empty check on either.
        Param p = new Param("ZxbRepairAction.DeleteRepairProductInfo");
        addUserInformation(p, mContext);
        p.setParameter("id", id);
        p.setParameter("mid", mid);
        return p;
    }

    //编辑维修项目
    public Param serRepair_UpdateSerRepairDetailById(Context mContext,String repairid, String id, String type, String qty,
                 String price, String amt, String wamt, String maincommissionList, String balancetypeid, String ClaimName, String ClaimObjId){
        // maincommissionList is sent under maincommission, while ClaimName and ClaimObjId keep
        // their capitalized names; getZxbRepairActionEditRepairSettlementProduct sends the same
        // claim data as companyname and companyid instead.
        Param p = new Param("SerRepair.UpdateSerRepairDetailById");
        addUserInformation(p, mContext);
        p.setParameter("repairid", repairid);
        p.setParameter("id", id);
        p.setParameter("type", type);
        p.setParameter("qty", qty);
        p.setParameter("price", price);
        p.setParameter("amt", amt);
        p.setParameter("wamt", wamt);
        p.setParameter("maincommission", maincommissionList);
        p.setParameter("balancetypeid", balancetypeid);
        p.setParameter("ClaimName", ClaimName);
        p.setParameter("ClaimObjId", ClaimObjId);
        return p;
    }

    //出入库单账款类型，理赔对象修改
    public Param getZxbRepairActionEditRepairSettlementProduct(Context mContext,String repairId,String mid,
                                                               String id,String claimName,String ClaimObjId,String balancetypeid,String price){
        // claimName and ClaimObjId become companyname and companyid, and the order id goes under
        // repairId with a capital I, unlike the lowercase repairid most builders use.
        Param p = new Param("ZxbRepairAction.EditRepairSettlementProduct");
        addUserInformation(p, mContext);
        p.setParameter("repairId", repairId);
        p.setParameter("mid", mid);
        p.setParameter("id", id);
        p.setParameter("companyname", claimName);
        p.setParameter("companyid", ClaimObjId);
        p.setParameter("balancetypeid", balancetypeid);
        p.setParameter("price", price);
        return  p;
    }

    //出入库编辑选中产品数据
    public Param getZxbRepairActionEditRepairProductInfo(Context mContext,String id,String mid,String qty,String price,String
                                     stkid,String singleweight,String empid,String empname,String balancetypeid,String ClaimName,String ClaimObjId,String remark,String
                                                                 bonususername,String bonususerid,String bonusprice){
        // Same claim mapping as the settlement edit, with ClaimName as companyname and ClaimObjId
        // as companyid; the bonus data travels as three separate strings.
        Param p = new Param("ZxbRepairAction.EditRepairProductInfo");
        addUserInformation(p, mContext);
        p.setParameter("mid", mid);
        p.setParameter("id", id);
        p.setParameter("stkid", stkid);
        p.setParameter("qty", qty);
        p.setParameter("price", price);
        p.setParameter("singleweight", singleweight);
        p.setParameter("empid", empid);
        p.setParameter("empname", empname);
        p.setParameter("balancetypeid", balancetypeid);
        p.setParameter("companyname", ClaimName);
        p.setParameter("companyid", ClaimObjId);
        p.setParameter("remark", remark);
        p.setParameter("bonususername", bonususername);
        p.setParameter("bonususerid", bonususerid);
        p.setParameter("bonusprice", bonusprice);
        return p;
    }

    //保存出库单---添加新出库单
    public Param serRepair_AddSerRepairDetailList(Context mContext,int tag,String repairid,String details){
        // tag 1 sends ZxbRepairAction.RepairArragesAdd, any other value
        // SerRepair.AddSerRepairDetailList; both get the same repairid and details keys.
        Param p = new Param(tag==1?"ZxbRepairAction.RepairArragesAdd":"SerRepair.AddSerRepairDetailList");
        addUserInformation(p, mContext);
        p.setParameter("repairid", repairid);
        p.setParameter("details", details);
        return p;
    }

    //出入库单操作----退货退换单：SerRepair.UpdateSerReproduct；预出：SerRepair.UpdateStkOtherInOut
    public Param serRepair_UpdateSerReproduct(Context mContext,int tag,String state,String flag,String mid,String docno){
        Param p ;
        if(tag==1){
             p = new Param("SerRepair.UpdateSerReproduct");
        }else{
             p = new Param("SerRepair.UpdateStkOtherInOut");
        }
        addUserInformation(p, mContext);
        p.setParameter("state", state);
        p.setParameter("flag", flag);
        p.setParameter("mid", mid);
        p.setParameter("docno", docno);
        // username is read from the application's logged-in user instead of an argument, so
        // userBean must be non-null when this runs or the field access throws
        // NullPointerException.
        p.setParameter("username",BaseApplication.getInstance().userBean.name);
        return  p;
    }

    //出入库单操作----根据出入库单的ID删除数据
    public Param serRepair_DeleteSerStkOtherInOutById(Context mContext,String flag,String mid){
        // flag and mid are forwarded as given.
        Param p = new Param("SerRepair.DeleteSerStkOtherInOutById");
        addUserInformation(p, mContext);
        p.setParameter("flag", flag);
        p.setParameter("mid", mid);
        return  p;
    }

    //出入库单操作----根据退货退换单的ID删除退货数据
    public Param serRepair_DeleteSerReturnProduct(Context mContext,int tag,String repairid,String mid){
        // tag 1 deletes through SerRepair.DeleteSerReturnProduct, any other tag through
        // SerRepair.DeleteSerReproductById; both receive repairid and mid.
        Param p ;
        if(tag==1){
             p = new Param("SerRepair.DeleteSerReturnProduct");
        }else{
             p = new Param("SerRepair.DeleteSerReproductById");
        }
        addUserInformation(p, mContext);
        p.setParameter("repairid", repairid);
        p.setParameter("mid", mid);
        return  p;
    }

    public Param getCWSubject(Context mContext, String t) {
        // t is forwarded under the same key name.
        Param p = new Param("SerRepair.GetCWSubject");
        addUserInformation(p, mContext);
        p.setParameter("t", t);
        return p;
    }

    public Param getCWViewInfoById(Context mContext, String id) {
        Param p = new Param("SerRepair.GetCWViewInfoById");
        addUserInformation(p, mContext);
        p.setParameter("id", id);
        return p;
    }

    public Param saveCWVoucher(Context mContext, String id, String t, String subs, String subjectId, String subjectName,
                               String customerId, String customerName, String platenumber, String serviceId, String creator,
                               String creatorName, String images, String amt, String remark) {
        // Several keys differ from the argument names: subjectId becomes subjectid, subjectName
        // subjectname, customerName customername, serviceId serverId, creator creater, creatorName
        // creatname and images imgurl, while customerId keeps its capital I. To match the server,
        // edit the key strings, not the parameter names.
        Param p = new Param("SerRepair.AddCWVoucher");
        addUserInformation(p, mContext);
        p.setParameter("id", id);
        p.setParameter("t", t);
        p.setParameter("subs", subs);
        p.setParameter("subjectid", subjectId);
        p.setParameter("subjectname", subjectName);
        p.setParameter("customerId",customerId);
        p.setParameter("customername", customerName);
        p.setParameter("platenumber", platenumber);
        p.setParameter("serverId", serviceId);
        p.setParameter("creater", creator);
        p.setParameter("creatname", creatorName);
        p.setParameter("imgurl", images);
        p.setParameter("amt", amt);
        p.setParameter("remark", remark);
        return p;
    }

    //获取当前企业信息
    public Param getCompanyInfoById(Context mContext) {
        Param p = new Param("CompanyAction.GetCompanyInfoById");
        addUserInformation(p, mContext);
        // The company id is read from the logged-in user's xpartscompanyid, not passed in, so
        // userBean must be set before this is called.
        p.setParameter("CompanyId", BaseApplication.getInstance().userBean.xpartscompanyid);
        return p;
    }

    //输入车牌号获取搜索结果
    public Param carOwnerAction_GetSerPlateNumber(Context mContext,String code){
        Param p = new Param("CarOwnerAction.GetSerPlateNumber");
        addUserInformation(p, mContext);
        p.setParameter("code", code);
        return p;
    }


    public Param getCarInformation(Context ctx,String carnumber, int pageIndex, int pageSize) {

        // Same SerRepair.GetServerList action as getSelectCarList, but the plate goes under
        // carnumber and no keyword is sent.
        Param p = new Param("SerRepair.GetServerList");

        // 添加用户信息
        addUserInformation(p, ctx);

        // 设置上传条目
        p.setParameter("carnumber", carnumber);

        // 设置分页数据
        p.setPager(pageIndex, pageSize);

        return p;
    }

    // 首页Param
    public Param checkAppInfo(Context ctx){
        // appCode and appFrom are fixed literals, and appVersion is whatever
        // CommonUtil.getVersionCode returns for ctx.
        Param p = new Param("StatisticsAction.CheckAppInfo");

        // 添加用户信息
        addUserInformation(p, ctx);

        //输入appCode
        p.setParameter("appCode", "zxb_storeclerk_app");

        // 输入app来源
        p.setParameter("appFrom", "android");

        // 输入app的版本号
        p.setParameter("appVersion", CommonUtil.getVersionCode(ctx));


        return p;
    }

    public Param getBanner(Context ctx,String companyId) {

        // companyId comes from the caller here, unlike getCompanyInfoById, which reads it from the
        // logged-in user.
        Param p = new Param("AppImageAction.GetSerAppImgInfo");

        // 添加用户信息
        addUserInformation(p, ctx);

        // 企业id
        p.setParameter("companyId", companyId);

        return p;
    }

    public Param getFirstNums(Context ctx,String dcsUserId,String companyId) {

        // Both ids are supplied by the caller; nothing is read from the application singleton.
        Param p = new Param("SerRepair.GetSerIndexNumber");

        // 添加用户信息
        addUserInformation(p, ctx);

        // 用户id和公司id
        p.setParameter("dcsUserId", dcsUserId);
        p.setParameter("companyId", companyId);

        return p;
    }

    public Param serRepair_GetProductsByEPC(Context ctx,String customerXpartsId,
                   String supplierChainId,String supplierRentId,String vendorXpartsId,String proName,String fitcarName,String drwingNo) {

        // All seven values are forwarded without empty checks; the argument drwingNo is sent under
        // drawingNo.
        Param p = new Param("SerRepair.GetProductsByEPC");

        // 添加用户信息
        addUserInformation(p, ctx);

        p.setParameter("customerXpartsId", customerXpartsId); //登录企业XPartsId
        p.setParameter("supplierChainId", supplierChainId); //供应商ChainId（连锁互备）
        p.setParameter("supplierRentId", supplierRentId); //供应商RentId（租赁）
        p.setParameter("vendorXpartsId", vendorXpartsId); //商家XpartsId（零件通）
        p.setParameter("proName", proName); //零件名称
        p.setParameter("fitcarName", fitcarName); //选配件信息
        p.setParameter("drawingNo", drwingNo); //图号

        return p;
    }

    //获取访问价格url
    public Param serRepair_GetVistPriceUrl(Context ctx,String dcsuserid,String repaird,String token) {

        // repaird is sent under the key id, beside the caller's dcsuserid and token.
        Param p = new Param("SerRepair.GetVistPriceUrl");

        // 添加用户信息
        addUserInformation(p, ctx);

        p.setParameter("dcsuserid", dcsuserid);
        p.setParameter("id", repaird);
        p.setParameter("token", token);

        return p;
    }

    //查询供应商信息
    public Param serRepair_GetSupplierInfo(Context ctx,String customerXpartsId,
            String supplierChainId, String supplierRentId,String supplierXpartsId,String vendoriserp,String token) {

        // The six values, including the caller's token, are sent as plain parameters with no empty
        // check.
        Param p = new Param("SerRepair.GetSupplierInfo");

        // 添加用户信息
        addUserInformation(p, ctx);

        p.setParameter("customerXpartsId", customerXpartsId); //登录企业XPartsId
        p.setParameter("supplierChainId", supplierChainId); //供应商ChainId（连锁互备）
        p.setParameter("supplierRentId", supplierRentId); //供应商RentId（租赁）
        p.setParameter("supplierXpartsId", supplierXpartsId); //商家XpartsId（零件通）
        p.setParameter("vendoriserp", vendoriserp); //4s店供应商ID
        p.setParameter("token", token); //访问令牌

        return p;
    }


    //获取EPC列表
    public Param ePCSearchAction_GetCategoryForSerRepair(Context ctx,String id,String serviceType,String vehicleId,String vin,String isEnd,String IsJYEPCData) {

        // isEnd and IsJYEPCData are strings, not booleans, so the caller chooses their textual
        // form.
        Param p = new Param("EPCSearchAction.GetCategoryForSerRepair");

        // 添加用户信息
        addUserInformation(p, ctx);

        p.setParameter("id", id); //类别id
        p.setParameter("serviceType", serviceType); //ServiceType
        p.setParameter("vehicleId", vehicleId); //车型Id
        p.setParameter("vin", vin); //vin
        p.setParameter("isEnd", isEnd); //是否已经在最末端了
        p.setParameter("IsJYEPCData", IsJYEPCData); //是否使用集约接口

        return p;
    }

    //集约获取配件列表
    public Param ePCSearchAction_GetJYEasyEPCProductInfo(Context ctx,String vehicleId,String brandCode,String partGroupId) {

        // Three ids are forwarded unchanged with no empty check.
        Param p = new Param("EPCSearchAction.GetJYEasyEPCProductInfo");

        // 添加用户信息
        addUserInformation(p, ctx);

        p.setParameter("vehicleId", vehicleId); //车型Id
        p.setParameter("brandCode", brandCode); //品牌code
        p.setParameter("partGroupId", partGroupId); //搜索的id

        return p;
    }

    //集约EPC配件报价
    public Param ePCSearchAction_GetJYEpcProducPrice(Context ctx,String oeId,String brandId,String vehicleId,String bom_table_suffix,
            String bom_main_key_uuid,String category_code,String category_name,String IsJYEPCData) {

        // All eight values are sent as given; IsJYEPCData is the same flag key used by
        // ePCSearchAction_GetCategoryForSerRepair.
        Param p = new Param("EPCSearchAction.GetJYEpcProducPrice");

        // 添加用户信息
        addUserInformation(p, ctx);

        p.setParameter("oeId", oeId);
        p.setParameter("brandId", brandId);
        p.setParameter("vehicleId", vehicleId);
        p.setParameter("bom_table_suffix", bom_table_suffix);
        p.setParameter("bom_main_key_uuid", bom_main_key_uuid);
        p.setParameter("category_code", category_code);
        p.setParameter("category_name", category_name);
        p.setParameter("IsJYEPCData", IsJYEPCData);

        return p;
    }

    //搜索接口
    public Param ePCSearchAction_GetJYEPCProductsInfo(Context ctx,String vehicleUUID,String partName) {

        // vehicleUUID and partName are forwarded unchanged.
        Param p = new Param("EPCSearchAction.GetJYEPCProductsInfo");

        // 添加用户信息
        addUserInformation(p, ctx);

        p.setParameter("vehicleUUID", vehicleUUID); //车型id
        p.setParameter("partName", partName); //搜索关键字

        return p;
    }

    //搜索接口
    public Param epcSearchAction_GetCategoryListDetail_Search(Context ctx,
            String keyword,String searchType,String bomTable,String mainKeyUUID,String serviceType) {

        // Shares GetCategoryListDetail with epcSearchAction_GetCategoryListDetail, but here no id
        // is sent, bomTable and mainKeyUUID are set even when empty, and serviceType has no
        // base_structure_cyc fallback.
        Param p = new Param("EPCSearchAction.GetCategoryListDetail");

        // 添加用户信息
        addUserInformation(p, ctx);

        p.setParameter("keyword", keyword); //搜索关键字
        p.setParameter("searchType", searchType); //搜索类型
        p.setParameter("bomTable", bomTable);
        p.setParameter("mainKeyUUID", mainKeyUUID);
        p.setParameter("serviceType", serviceType);


        return p;
    }

    //EPC 获取扫码或车型搜索数据
    public Param ePCSearchAction_GetSearchHisList(Context ctx,int tag,String vehicleid,int pageIndex, int pageSize) {

        Param p = new Param("EPCSearchAction.GetSearchHisList");
        // 添加用户信息
        addUserInformation(p, ctx);

        // tag 1 sends opt "1" (tag+"" turns the int into text) and no paging or vehicle; any other
        // tag sends the pager and vehicleId instead, so vehicleid, pageIndex and pageSize are
        // ignored when tag is 1.
        if (tag == 1){
            p.setParameter("opt", tag+"");
        }else {
            p.setPager(pageIndex,pageSize);
            p.setParameter("vehicleId", vehicleid);
        }
        // xpartsid is read from the logged-in user in both branches, so userBean must be set.
        p.setParameter("xpartsid", BaseApplication.getInstance().userBean.xpartscompanyid);

        return p;
    }

    //EPC 添加搜索历史
    public Param ePCSearchAction_AddSearchHisList(Context ctx,String id,String uuid,String vehicleId) {

        Param p = new Param("EPCSearchAction.AddSearchHisList");
        // 添加用户信息
        addUserInformation(p, ctx);
        p.setParameter("id", id);
        p.setParameter("uuid", uuid);
        p.setParameter("vehicleId", vehicleId);
        // Same xpartsid source as the history query; id, uuid and vehicleId are forwarded
        // unchanged.
        p.setParameter("xpartsid", BaseApplication.getInstance().userBean.xpartscompanyid);
        return p;
    }

    //EPC 车型搜索
    public Param mainKeyAction_GetCarModelsForMobile(Context ctx,String keyword,String key,
                                                     int type,String orderByType) {

        Param p = new Param("MainKeyAction.GetCarModelsForMobile");
        // 添加用户信息
        addUserInformation(p, ctx);
        p.setParameter("keyword", keyword);
        p.setParameter("key", key);
        // type is an int handed straight to setParameter, as state is in getRepairOrder.
        p.setParameter("type", type);
        p.setParameter("orderByType", orderByType);
        return p;
    }

    //条件选择
    public Param getJobMoreSelectDatas(Context ctx,String groupid) {
        Param p = new Param("SerRepair.GetWorkers");
        // 添加用户信息
        addUserInformation(p, ctx);

        // groupid is forwarded as given.
        p.setParameter("groupid", groupid);

        return p;
    }

    //保存选配的员工信息
    public Param getCommitSerRepair(Context ctx,String repairid,String workers) {
        Param p = new Param("SerRepair.SetRepairWorker");
        // 添加用户信息
        addUserInformation(p, ctx);

        p.setParameter("repairid", repairid);
        // workers is a single string carrying the whole selection for repairid.
        p.setParameter("workers", workers);

        return p;
    }

    //获取工单需求
    public Param getSerRepair_GetRepairDemands(Context ctx,String repairid,String keyword,int page,int pageSize) {
        Param p = new Param("SerRepair.GetRepairDemands");
        // 添加用户信息
        addUserInformation(p, ctx);

        p.setParameter("repairid", repairid);
        p.setParameter("keyword", keyword);

        // Paging is added after repairid and keyword.
        p.setPager(page,pageSize);

        return p;
    }

    //保存图片
    public Param saveRepairProjectImage(Context ctx,String arrageid,String imageurls) {
        Param p = new Param("SerRepair.AddImagesByArrageId");
        // 添加用户信息
        addUserInformation(p, ctx);

        p.setParameter("arrageid", arrageid);
        // imageurls is one string for all images of arrageid.
        p.setParameter("imageurls", imageurls);

        return p;
    }

    //开始施工
    public Param serRepair_UpdateRepairArrageState(Context ctx,String repairid,String arrageId) {
        Param p = new Param("SerRepair.UpdateRepairArrageState");
        // 添加用户信息
        addUserInformation(p, ctx);

        p.setParameter("repairid", repairid);
        // Note the mixed casing: repairid is lowercase while arrageId has a capital I.
        p.setParameter("arrageId", arrageId);

        return p;
    }


    //掌修报价
    public Param serRepair_RepairConfirmOfQuot(Context ctx,String repairid,
                         String amt, String discount, String preamt, String paymentid, String dates) {
        Param p = new Param("SerRepair.RepairConfirmOfQuot");
        // 添加用户信息
        addUserInformation(p, ctx);

        // Amount, discount, preamt, payment method and dates are all strings forwarded unchanged.
        p.setParameter("repairid", repairid);
        p.setParameter("amt", amt);
        p.setParameter("discount", discount);
        p.setParameter("preamt", preamt);
        p.setParameter("paymentid", paymentid);
        p.setParameter("dates", dates);

        return p;
    }

    //设定状态
    public Param getTypeState(Context ctx,String actionMethod,String flag,String id) {
        // The action name is supplied by the caller, so one builder serves any call that takes
        // only flag and id; the caller must pass the full action name.
        Param p = new Param(actionMethod);
        // 添加用户信息
        addUserInformation(p, ctx);

        p.setParameter("flag", flag);
        p.setParameter("id", id);

        return p;
    }

    //获取工单看板数据
    public Param getRepairOrder(Context ctx,String keyword,int state,int pageIndex, int pageSize) {
        Param p = new Param("ZxbRepairAction.GetSerRepairForIn");
        // 添加用户信息
        addUserInformation(p, ctx);

        p.setParameter("keyword", keyword);
        // A state of 0 is replaced by 11 before sending, and any other value, negatives included,
        // is sent unchanged. Example: state 0 sends 11, state 3 sends 3.
        p.setParameter("state", state == 0 ? 11 : state);

        p.setPager(pageIndex,pageSize);

        return p;
    }

    //递交产品信息
    public Param serRepair_AddProductByArrageId(Context ctx, String repairid, String details) {
        Param p = new Param("ZxbRepairAction.AddProductForArrage");
        // 添加用户信息
        addUserInformation(p, ctx);

        // repairid and details are forwarded unchanged to ZxbRepairAction.AddProductForArrage.
        p.setParameter("repairid", repairid);
        p.setParameter("details", details);

        return p;
    }

    //获取数量提示信息
    public Param serRepair_GetSerRepairCount(Context ctx) {
        // Sends only the user information, no filters.
        Param p = new Param("SerRepair.GetSerRepairCount");
        // 添加用户信息
        addUserInformation(p, ctx);

        return p;
    }

    //更新状态
    public Param updateRepairState(Context ctx, String repairid, String state, String arrages) {
        Param p = new Param("SerRepair.SetRepairArrageState");
        // 添加用户信息
        addUserInformation(p, ctx);

        // repairid, state and arrages are forwarded as given.
        p.setParameter("repairid", repairid);
        p.setParameter("state", state);
        p.setParameter("arrages", arrages);

        return p;
    }

    //绑定维修配件
    public Param bindRepairParts(Context ctx, String repairid, String updatedetails) {
        Param p = new Param("SerRepair.AddSerRefProductsFor");
        // 添加用户信息
        addUserInformation(p, ctx);

        // updatedetails is a single string forwarded unchanged.
        p.setParameter("repairid", repairid);
        p.setParameter("updatedetails", updatedetails);
        return p;
    }

    //获取接待人
    public Param zxbRepairAction_GetReceptionist(Context ctx) {
        Param p = new Param("ZxbRepairAction.GetReceptionist");
        // 添加用户信息
        addUserInformation(p, ctx);

        return p;
    }


    //根据车牌和搜索内容查询历史工单
    public Param serRepairGetSerProductHis(Context ctx, String serverid,String bullet,String projectName,String type,int pageIndex, int pageSize) {
        Param p = new Param("ZxbRepairAction.GetSerProductHis");
        // 添加用户信息
        addUserInformation(p, ctx);
        // serverid, bullet, projectName and type are forwarded with no empty check before paging.
        p.setParameter("serverid", serverid);
        p.setParameter("bullet", bullet);
        p.setParameter("projectName", projectName);
        p.setParameter("type", type);

        p.setPager(pageIndex,pageSize);

        return p;
    }

    //根据历史记录加入维修需求
    public Param serRepairAddRepairDemandByHis(Context ctx, String qty,String price,String prodId,String whId,String repairId,String arrageId,String projectName) {
        Param p = new Param("SerRepair.AddRepairDemandByHis");
        // 添加用户信息
        addUserInformation(p, ctx);

        // Keys mix casing: prodId, whId, repairId and arrageId use a capital I, unlike the
        // lowercase repairid of most builders.
        p.setParameter("qty", qty);
        p.setParameter("price", price);
        p.setParameter("prodId", prodId);
        p.setParameter("whId", whId);
        p.setParameter("repairId", repairId);
        p.setParameter("arrageId", arrageId);
        p.setParameter("projectName", projectName);

        return p;
    }

    public Param getZxbRepairActionAddRepairWorks(Context ctx, String arrageId, String repairid, String platenumber, String workInfoList) {
        Param p = new Param("ZxbRepairAction.AddRepairWorks");
        // 添加用户信息
        addUserInformation(p, ctx);

        // repairid is sent as repairId and workInfoList as detail.
        p.setParameter("arrageId", arrageId);
        p.setParameter("repairId", repairid);
        p.setParameter("platenumber", platenumber);
        p.setParameter("detail", workInfoList);

        return p;
    }

    public Param getZxbRepairActionRepairCompletion(Context ctx, String repairid) {
        Param p = new Param("ZxbRepairAction.RepairCompletion");
        // 添加用户信息
        addUserInformation(p, ctx);

        // The repairid argument is sent under repairId.
        p.setParameter("repairId", repairid);

        return p;
    }

    public Param getZxbRepairActionGetServiceInfo(Context ctx) {
        // Sends only the user information.
        Param p = new Param("ZxbRepairAction.GetServiceInfo");
        // 添加用户信息
        addUserInformation(p, ctx);

        return p;
    }

    //获取详细工单信息
    public Param getZxbRepairActionRepairingInfo(Context ctx, String repairid) {
        Param p = new Param("ZxbRepairAction.RepairingInfo");
        // 添加用户信息
        addUserInformation(p, ctx);

        // repairid is forwarded with the lowercase key.
        p.setParameter("repairid", repairid);

        return p;
    }

    public Param getZxbRepairActionGetRepairPrecheckPlan(Context ctx, String orderid)  {
        Param p = new Param("ZxbRepairAction.GetRepairPrecheckPlan");
        // 添加用户信息
        addUserInformation(p, ctx);

        // orderid is sent under repairid, as in the other precheck builders below.
        p.setParameter("repairid", orderid);

        return p;
    }

    public Param getZxbRepairActionGetRepairPrecheckDetail(Context ctx, String orderid,String checkid) {
        Param p = new Param("ZxbRepairAction.GetRepairPrecheckDetail");
        // 添加用户信息
        addUserInformation(p, ctx);

        p.setParameter("repairid", orderid);
        // checkid is forwarded beside the order id.
        p.setParameter("checkid", checkid);

        return p;
    }

    public Param getZxbRepairActionUpdateRepairPrecheck(Context ctx, String orderid,String checkid,String isExc) {
        Param p = new Param("ZxbRepairAction.UpdateRepairPrecheck");
        // 添加用户信息
        addUserInformation(p, ctx);

        p.setParameter("repairid", orderid);
        p.setParameter("checkid", checkid);
        // isExc is a string forwarded unchanged.
        p.setParameter("isExc", isExc);

        return p;
    }

    public Param  getZxbRepairActionGetRepairPrecheckFor(Context ctx, String orderid,String checkType,String planId) {
        Param p = new Param("ZxbRepairAction.GetRepairPrecheckFor");
        // 添加用户信息
        addUserInformation(p, ctx);

        p.setParameter("repairid", orderid);
        // checkType and planId are forwarded unchanged.
        p.setParameter("checkType", checkType);
        p.setParameter("planId", planId);

        return p;
    }

    public Param getDataCoreActionAddSerPreviewRes(Context ctx, String orderid, String pathList,String types) {
        Param p = new Param("DataCoreAction.AddSerPreviewRes");
        // 添加用户信息
        addUserInformation(p, ctx);

        p.setParameter("repairid", orderid);
        // pathList is sent as urls and types as given; both are single strings.
        p.setParameter("urls", pathList);
        p.setParameter("types", types);

        return p;
    }

    public Param getDataCoreActionGetSerPreviewRes(Context ctx, String orderid, String detailid,String types) {
        Param p = new Param("DataCoreAction.GetSerPreviewRes");
        // 添加用户信息
        addUserInformation(p, ctx);

        p.setParameter("repairid", orderid);
        // detailid and types are forwarded with the order id.
        p.setParameter("detailid", detailid);
        p.setParameter("types", types);

        return p;
    }

    public Param getZxbRepairActionGetRepairPrecheckProject(Context ctx, String orderid, String checkId,String id) {
        Param p = new Param("ZxbRepairAction.GetRepairPrecheckProject");
        // 添加用户信息
        addUserInformation(p, ctx);

        p.setParameter("repairid", orderid);
        // checkId is sent as checkid and id as detailid.
        p.setParameter("checkid", checkId);
        p.setParameter("detailid", id);

        return p;
    }

    public Param getZxbRepairActionAddRepairPrecheck(Context ctx, String orderid, String checkid,String id,String imgList,String situation,String overview,String techniques) {
        Param p = new Param("ZxbRepairAction.AddRepairPrecheck");
        // 添加用户信息
        addUserInformation(p, ctx);

        // imgList is sent as urls, situation as standard, overview as projects, techniques as
        // notices and id as detailid.
        p.setParameter("repairid", orderid);
        p.setParameter("checkid", checkid);
        p.setParameter("detailid", id);
        p.setParameter("urls", imgList);
        p.setParameter("standard", situation);
        p.setParameter("projects", overview);
        p.setParameter("notices", techniques);
        // userId is read from KeepCarHelpApplication's logged-in user rather than from
        // BaseApplication as elsewhere, so that user must be set when this runs.
        p.setParameter("userId", KeepCarHelpApplication.getInstance().userBean.userid);

        return p;
    }

    public Param getZxbRepairActionGetRepairPrecheckReport(Context ctx, String orderid) {
        Param p = new Param("ZxbRepairAction.GetRepairPrecheckReport");
        // 添加用户信息
        addUserInformation(p, ctx);

        // Only the order id is sent.
        p.setParameter("repairid", orderid);

        return p;
    }

    public Param getZxbRepairActionGetRepairPrecheckReports(Context ctx, String orderid, String state) {
        Param p = new Param("ZxbRepairAction.GetRepairPrecheckReports");
        // 添加用户信息
        addUserInformation(p, ctx);

        p.setParameter("repairid", orderid);
        // state is forwarded with the order id.
        p.setParameter("state", state);

        return p;
    }
    public Param getZxbRepairActionGetRepairPrecheckReportDt(Context ctx, String orderid, String checkid) {
        Param p = new Param("ZxbRepairAction.GetRepairPrecheckReportDt");
        // 添加用户信息
        addUserInformation(p, ctx);

        p.setParameter("repairid", orderid);
        // checkid is forwarded with the order id.
        p.setParameter("checkid", checkid);

        return p;
    }

    //确认结算接口
    public Param repairSettlementOrCashier(Context context, String repairid, String amt, String opt, String paymentid, String projects,
                                           String products,
                                           String packages){
        // This overload has no accountid and never sets that key; with seven strings after the
        // Context, Java picks it, and its fourth string is paymentid rather than accountid as in
        // the longer overload.
        Param p = new Param("SerRepair.SerRepairSettlementOrCashier");
        addUserInformation(p, context);
        p.setParameter("repairid", StringUtil.parseEmpty(repairid));
        p.setParameter("amt", StringUtil.parseEmpty(amt));
        p.setParameter("opt", StringUtil.parseEmpty(opt));
        p.setParameter("paymentid", StringUtil.parseEmpty(paymentid));
        if (!StringUtil.isEmpty(projects)){
            p.setParameter("projects", projects);
        }
        if (!StringUtil.isEmpty(products)){
            p.setParameter("products", products);
        }
        if (!StringUtil.isEmpty(packages)){
            p.setParameter("packages", packages);
        }
        return p;
    }

    public Param getZxbRepairActionGetWorkerIndex(Context ctx) {
        // Sends only the user information.
        Param p = new Param("ZxbRepairAction.GetWorkerIndex");
        addUserInformation(p, ctx);

        return p;
    }

    public Param getZxbRepairActionGetQuestArrages(Context ctx,int pageIndex,int pageSize) {
        Param p = new Param("ZxbRepairAction.GetQuestArrages");
        addUserInformation(p, ctx);

        // Only paging is added.
        p.setPager(pageIndex,pageSize);

        return p;
    }

    public Param getZxbRepairActionGetFineDetails(Context ctx, String start, String end, int pageIndex, int pageSize) {
        Param p = new Param("ZxbRepairAction.GetFineDetails");
        addUserInformation(p, ctx);

        // Paging is set before the dates, and end goes out under endt.
        p.setPager(pageIndex,pageSize);

        p.setParameter("start", start);
        p.setParameter("endt", end);

        return p;
    }

    //员工获取自己的预订需求
    public Param getSerRepairGetRepairDemandsFor(Context ctx,
                               String orderId,String arrageid,String keyword,int pageIndex, int pageSize) {
        Param p = new Param("ZxbRepairAction.GetRepairProductsFor");
        // 添加用户信息
        addUserInformation(p, ctx);

        p.setParameter("repairid", orderId);
        // When StringUtil.isEmpty(arrageid) is true, "0" is sent instead, so an unset assignment
        // still produces an arrageid value. Example: "" sends "0", "17" sends "17".
        p.setParameter("arrageid", StringUtil.isEmpty(arrageid) ? "0" : arrageid);
        p.setParameter("keyword", keyword);

        p.setPager(pageIndex, pageSize);

        return p;
    }

    //获取工单库存数据
    public Param getZxbRepairActionGetRepairProductDetails(Context ctx,
                         String orderId,int pageIndex, int pageSize) {
        Param p = new Param("ZxbRepairAction.GetRepairProductDetails");
        // 添加用户信息
        addUserInformation(p, ctx);

        // Only the order id and paging are sent.
        p.setParameter("repairid", orderId);

        p.setPager(pageIndex, pageSize);

        return p;
    }

    //受理人--施工完成获取日志
    public Param getZxbRepairActionRepairArrageInfo(Context ctx,
                                                  String orderId,String arrageid) {
        Param p = new Param("ZxbRepairAction.RepairArrageInfo");
        // 添加用户信息
        addUserInformation(p, ctx);

        // orderId is sent under repairid.
        p.setParameter("repairid", orderId);
        p.setParameter("arrageid", arrageid);

        return p;
    }

    public Param getZxbRepairActionRepairArrageComplete(Context ctx,
                                                    String orderId,String arrageid,String remark,String notices) {
        // remark and notices are sent with the order and assignment ids.
        Param p = new Param("ZxbRepairAction.RepairArrageComplete");
        // 添加用户信息
        addUserInformation(p, ctx);

        p.setParameter("repairid", orderId);
        p.setParameter("arrageid", arrageid);
        p.setParameter("remark", remark);
        p.setParameter("notices", notices);

        return p;
    }

    //获取仓库列表
    public Param getGetStoresList(Context ctx) {
        // Sends only the user information.
        Param p = new Param("GetStoresList");
        addUserInformation(p, ctx);

        return p;
    }


    //扫码添加工单配件
    public Param getZxbRepairActionScanProductForOrder(Context ctx,
           String orderId,String customerId,String barCode,String whId,String
            arrageId,String balancetypeId,String isQpyunBarcode) {
        Param p = new Param("ZxbRepairAction.ScanProductForOrder");
        // 添加用户信息
        addUserInformation(p, ctx);

        // orderId goes out as repairId; isQpyunBarcode is a string forwarded unchanged, the same
        // key getProductActionScanBarCode sends.
        p.setParameter("repairId", orderId);
        p.setParameter("customerId", customerId);
        p.setParameter("barCode", barCode);
        p.setParameter("whId", whId);
        p.setParameter("arrageId", arrageId);
        p.setParameter("balancetypeId", balancetypeId);
        p.setParameter("isQpyunBarcode", isQpyunBarcode);

        return p;
    }

    public Param getZxbRepairActionGetRepairProductFor(Context ctx,
                                                  String orderId,String arrageid) {
        // orderId is sent under repairid.
        Param p = new Param("ZxbRepairAction.GetRepairProductFor");
        // 添加用户信息
        addUserInformation(p, ctx);

        p.setParameter("repairid", orderId);
        p.setParameter("arrageid", arrageid);

        return p;
    }

    //获取工单退货明细
    public Param getZxbRepairActionGetRepairReturnDetails(Context ctx,
                                                        String orderId) {
        // Only the order id is sent.
        Param p = new Param("ZxbRepairAction.GetRepairReturnDetails");
        // 添加用户信息
        addUserInformation(p, ctx);

        p.setParameter("repairid", orderId);
        return p;
    }

    public Param getZxbRepairActionAddSerReturnProduct(Context ctx,
                                                          String orderId,String repaircode,String details) {
        // details is one pre-encoded string of returned lines.
        Param p = new Param("ZxbRepairAction.AddSerReturnProduct");
        // 添加用户信息
        addUserInformation(p, ctx);

        p.setParameter("repairid", orderId);
        p.setParameter("repaircode", repaircode);
        p.setParameter("details", details);

        return p;
    }

    //获取打印数据
    public Param getPrintActionGetPrintDataSource(Context ctx, String module_flag, String id) {

        // module_flag and id are forwarded as given.
        Param p = new Param("PrintAction.GetPrintDataSource");
        // 添加用户信息
        addUserInformation(p, ctx);

        p.setParameter("module_flag", module_flag);
        p.setParameter("id", id);

        return p;
    }

    //获取条码打印数据
    public Param getPrintActionGetBarCodePrintDataSource(Context ctx, String pids, String docno, String type, String whid) {

        Param p = new Param("PrintAction.GetBarCodePrintDataSource");
        // 添加用户信息
        addUserInformation(p, ctx);

        // type decides which ids are sent: when StringUtil.isSame matches "KC", whid and pids;
        // when it matches "SE", pids under id, an empty pids and docno; any other type sends
        // neither set, only type. Example: type "SE", pids "p1" gives id=p1 and pids="".
        if (StringUtil.isSame(type, "KC")) {
            p.setParameter("whid", whid);
            p.setParameter("pids", pids);
        } else if (StringUtil.isSame(type, "SE")) {
            p.setParameter("id", pids);
            p.setParameter("pids", "");
            p.setParameter("docno", docno);
        }

        // type is set in every case, after the branch.
        p.setParameter("type", type);

        return p;
    }

    //获取样式数据
    public Param getPrintStyleActionGetStyles(Context ctx,
                                              String module_flag) {
        // module_flag is forwarded as given.
        Param p = new Param("PrintAction.GetStyles");
        // 添加用户信息
        addUserInformation(p, ctx);

        p.setParameter("module_flag", module_flag);

        return p;
    }

    public Param getPrintStyleActionGetStyleDetail(Context ctx,
                                              String id) {
        Param p = new Param("PrintAction.GetStyleDetail");
        // 添加用户信息
        addUserInformation(p, ctx);

        // id is forwarded as given.
        p.setParameter("id", id);

        return p;
    }

    //获取系统打印样式
    public Param getPlatformConfigActionGetSystemPrintStringStyles(Context ctx) {
        // Sends only the user information.
        Param p = new Param("PlatformConfigAction.GetSystemPrintStringStyles");
        addUserInformation(p, ctx);

        return p;
    }

    //接车需要获取的config值
    public Param getZxbRepairActionGetRepairIndexFor(Context ctx) {
        // Sends only the user information.
        Param p = new Param("ZxbRepairAction.GetRepairIndexFor");
        addUserInformation(p, ctx);

        return p;
    }

    //获取设置config值
    public Param getZxbRepairActionGetUserParameter(Context ctx) {
        Param p = new Param("ZxbRepairAction.GetUserParameter");
        // The key parameter is fixed to AutoPrecheck and set before addUserInformation, the
        // reverse of the usual order.
        p.setParameter("key", "AutoPrecheck");
        addUserInformation(p, ctx);

        return p;
    }

    // 理赔提成汇总
    public Param getZxbRepairActionGetClaimGroupBy(Context ctx,String type,
                                           String begin,String end,int pageIndex,int pageSize) {
        // Dates go out as begin and end here, not the start/endt pair of the other range queries.
        Param p = new Param("ZxbRepairAction.GetClaimGroupBy");
        addUserInformation(p, ctx);

        p.setParameter("type", type);
        p.setParameter("begin", begin);
        p.setParameter("end", end);

        p.setPager(pageIndex, pageSize);

        return p;
    }

    /**
     * orderid is sent under repairid.
     */
    public Param getZxbRepairActionGetRepairWorkers(Context ctx,String orderid) {
        Param p = new Param("ZxbRepairAction.GetRepairWorkers");
        addUserInformation(p, ctx);

        p.setParameter("repairid", orderid);

        return p;
    }

    /**
     * Sends only the user information.
     */
    public Param getZxbRepairActionGetIndexForStorehouse(Context ctx) {
        Param p = new Param("ZxbRepairAction.GetIndexForStorehouse");
        addUserInformation(p, ctx);

        return p;
    }

    //获得产品信息
    public Param getProductActionScanBarCode(Context ctx,String code,String isQpyunBarcode) {
        // Parameters are set before addUserInformation here, as in the AccExpenses builders below.
        Param p = new Param("ProductAction.ScanBarCode");
        p.setParameter("code", code);
        p.setParameter("isQpyunBarcode", isQpyunBarcode);
        addUserInformation(p, ctx);

        return p;
    }

    //获得费用申请的list
    public Param getAccExpensesGetAccExpensesList(Context ctx,String state,String quickSearch,String deparmentId,int pageIndex,int pageSize) {
        // state, quickSearch and deparmentId are forwarded with no empty checks, and paging is set
        // before user information.
        Param p = new Param("AccExpenses.GetAccExpensesList");
        p.setParameter("state", state);
        p.setParameter("quickSearch", quickSearch);
        p.setParameter("deparmentId", deparmentId);
        p.setPager(pageIndex, pageSize);
        addUserInformation(p, ctx);

        return p;
    }

    public Param getAccExpensesGetAccExpensesByUser(Context ctx,String empId,int pageIndex,int pageSize) {
        // empId and paging are set before user information.
        Param p = new Param("AccExpenses.GetAccExpensesByUser");
        p.setParameter("empId", empId);
        p.setPager(pageIndex, pageSize);
        addUserInformation(p, ctx);

        return p;
    }

    public Param getAccExpensesGetAccExpensesInfo(Context ctx,String mid) {
        Param p = new Param("AccExpenses.GetAccExpensesInfo");
        // Only mid is sent.
        p.setParameter("mid", mid);
        addUserInformation(p, ctx);

        return p;
    }

    public Param getAccExpensesCancelAccExpenses(Context ctx,int tag,String mid) {
        Param p = null;
        // tag 1 builds AccExpenses.AuditAccExpenses and tag 2 AccExpenses.CancelAccExpenses; the
        // Param is created inside the branch, then mid and user information are added.
        if (tag ==1){//审核
            p = new Param("AccExpenses.AuditAccExpenses");
        }else if (tag ==2) {//取消审核
            p = new Param("AccExpenses.CancelAccExpenses");
        }

        p.setParameter("mid", mid);
        addUserInformation(p, ctx);

        return p;
    }

    public Param getAccExpensesRefuseAccExpenses(Context ctx,String mid,String content) {
        // mid and content are forwarded unchanged.
        Param p = new Param("AccExpenses.RefuseAccExpenses");
        addUserInformation(p, ctx);
        p.setParameter("mid", mid);
        p.setParameter("content", content);

        return p;
    }

    /**
     * Sends only the user information.
     */
    public Param AccExpensesGetUser(Context ctx) {
        Param p = new Param("AccExpenses.GetUser");
        addUserInformation(p, ctx);

        return p;
    }

    //保存费用申请表
    public Param getAccExpensesSaveAccExpensesInfo(Context ctx,
                                                    String accExpenses, String detailItem,String auditors,String readers,
                                                    String readerCount,String auditorCount){
        // readerCount and auditorCount are strings sent beside the auditors and readers lists; the
        // counts are whatever the caller computed, not derived here.
        Param p = new Param("AccExpenses.SaveAccExpensesInfo");
        addUserInformation(p, ctx);
        p.setParameter("accExpenses", accExpenses);
        p.setParameter("detailItem", detailItem);
        p.setParameter("auditors", auditors);
        p.setParameter("readers", readers);
        p.setParameter("readerCount", readerCount);
        p.setParameter("auditorCount", auditorCount);
        return p;
    }

    //核对工单配件
    public Param getZxbRepairActionCheckRepairProduct(Context ctx,String docno,String mid,String empid,String empname) {
        // docno, mid and the checking employee's id and name are forwarded unchanged.
        Param p = new Param("ZxbRepairAction.CheckRepairProduct");
        addUserInformation(p, ctx);
        p.setParameter("docno", docno);
        p.setParameter("mid", mid);
        p.setParameter("empid", empid);
        p.setParameter("empname", empname);

        return p;
    }

    //获取消息列表
    public Param getMsgManageActionZxbGetMessage(Context ctx,int pageIndex, int pageSize) {
        // Only paging is added.
        Param p = new Param("MsgManageAction.ZxbGetMessage");
        p.setPager(pageIndex, pageSize);
        addUserInformation(p, ctx);

        return p;
    }

    //删除消息
    public Param getMsgManageActionZxbDeleteMessage(Context ctx) {
        // Takes no ids; the request carries only the user information.
        Param p = new Param("MsgManageAction.ZxbDeleteMessage");
        addUserInformation(p, ctx);

        return p;
    }

}
