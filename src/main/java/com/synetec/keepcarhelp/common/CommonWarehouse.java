/*
 * Builds and posts server requests for the app's lookup lists, document line edits and document
 * audits, handing each server reply to the caller's ResponseCallback. Some methods get a URL from
 * CommonUrlManage. The others build a Param named after a server action, fill in fields, add the
 * user's details through CommonUrlManage.addUserInformation, and wrap it with
 * RequestManage.postRequest or postDataRequest. Every request then goes to
 * OkHttpManage.execRequest. Several methods take an int selector that picks the server action.
 * Methods that declare their own Context parameter use it instead of the stored field.
 */
package com.synetec.keepcarhelp.common;

import android.content.Context;

import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;

import java.util.Map;

public class CommonWarehouse {
    /**
     * Context given at construction; methods without their own Context parameter use it to add
     * user details and to run requests.
     */
    Context context;
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    private CommonUrlManage urlManage;

    public CommonWarehouse(Context context) {
        this.context = context;
        // The HTTP executor and request builder come from getInstance, while the URL manager is
        // created here for this context.
        this.okHttpManage = OkHttpManage.getInstance();
        this.requestManage = RequestManage.getInstance();
        this.urlManage = new CommonUrlManage(context);
    }

    /**
     * Reads five keys from paramMap through StringUtil.getMapValue and passes them, then
     * ignore_repickup, positionally to CommonUrlManage.pickUpToPurchase, so this order must match
     * that method's parameter order.
     */
    public void pickUpToPurchase(Map<String, Object> paramMap, int ignore_repickup, ResponseCallback responseCallback) {
        okHttpManage.execRequest(context, requestManage.postRequest(context, urlManage.pickUpToPurchase(
                StringUtil.getMapValue(paramMap, "supplier_rentid"),
                StringUtil.getMapValue(paramMap, "supplier_chainid"),
                StringUtil.getMapValue(paramMap, "supplier_xid"),
                StringUtil.getMapValue(paramMap, "store_id"),
                StringUtil.getMapValue(paramMap, "sale_id"), ignore_repickup)),
                responseCallback);
    }

    public void auditStkCheck(int pag, String docnoStr, String mid, ResponseCallback responseCallback) {
        // Passes the selector, document number and mid unchanged to the URL builder and posts the
        // result.
        okHttpManage.execRequest(context, requestManage.postRequest(context, urlManage.auditStkCheck(pag, docnoStr, mid)),
                responseCallback);
    }

    public void editStkCheckDetailStk(int pag_in, String id, String mid, String stkidStr, ResponseCallback responseCallback) {
        // Sends a request only when pag_in is 3; for any other value nothing is posted and the
        // callback is never called.
        if (pag_in == 3)
            okHttpManage.execRequest(context, requestManage.postRequest(context,
                    urlManage.editStkCheckDetailStk(stkidStr, id, mid)), responseCallback);
    }

    public void getGongState( ResponseCallback responseCallback) {
        // Takes no input besides the callback; the URL manager builds the whole request.
        okHttpManage.execRequest(context, requestManage.postRequest(context, urlManage.getGongState()),responseCallback);
    }

    public void getVendorsList(int type,String serachKeyWord,ResponseCallback responseCallback) {
        // Passes the list type and search keyword to the URL builder and posts the resulting
        // request.
        okHttpManage.execRequest(context, requestManage.postRequest(context, urlManage.getVendorsList(type,serachKeyWord)),responseCallback);
    }

    public void getXiaoShouYuanNameList(String serachKeyWord,String data_source,ResponseCallback responseCallback) {
        // Passes the keyword and data_source through to the URL builder unchanged.
        okHttpManage.execRequest(context, requestManage.postRequest(context, urlManage.getXiaoShouYuanNameList(serachKeyWord,data_source)),responseCallback);
    }

    public void getNewTradeList(int type, String serachKeyWord, ResponseCallback responseCallback) {
        // Looks up customers by keyword with an empty orderby and asks for page 1 with up to 50
        // rows; the type argument is not sent.
        Param param = new Param("CustomerAction.GetCustomerInfoList");
        urlManage.addUserInformation(param, context);
        param.setParameter("keyword", serachKeyWord);
        param.setParameter("orderby", "");
        param.setPager(1, 50);
        okHttpManage.execRequest(context, requestManage.postRequest(context, param), responseCallback);
    }

    public void getAllSearchHistory(int type, String serachKeyWord, ResponseCallback responseCallback) {
        Param param = new Param("ReportsAction.GetSuggestData");
        urlManage.addUserInformation(param, context);
        param.setParameter("keyword", serachKeyWord);
        // The data source is fixed to supplier, so only the keyword varies between calls.
        param.setParameter("data_source", "supplier");
        param.setPager(1, 50);
        okHttpManage.execRequest(context, requestManage.postRequest(context, param), responseCallback);
    }

    public void getCustomersList(int type, String serachKeyWord, ResponseCallback responseCallback) {
        Param param = new Param("GetCustomersList");
        urlManage.addUserInformation(param, context);
        param.setParameter("keyword", serachKeyWord);
        // Unlike the two lookups above, the caller's type is sent to the server with the keyword.
        param.setParameter("type", type);
        param.setParameter("orderby", "");
        param.setPager(1, 30);
        okHttpManage.execRequest(context, requestManage.postRequest(context, param), responseCallback);
    }

    public void getProductNameList(String serachKeyWord, ResponseCallback responseCallback) {
        Param param = new Param("GetProductNameList");
        urlManage.addUserInformation(param, context);
        param.setParameter("keyword", serachKeyWord);
        param.setParameter("orderby", "");
        // Product names come back with a smaller page than the customer lookups, page 1 with 30
        // rows.
        param.setPager(1, 30);
        okHttpManage.execRequest(context, requestManage.postRequest(context, param), responseCallback);
    }

    public void getCarTypeList(String serachKeyWord, ResponseCallback responseCallback) {
        Param param = new Param("GetCarTypeList");
        urlManage.addUserInformation(param, context);
        param.setParameter("keyword", serachKeyWord);
        param.setParameter("orderby", "");
        // Same request shape as the product lookup: keyword, empty orderby, page 1 with 30 rows.
        param.setPager(1, 30);
        okHttpManage.execRequest(context, requestManage.postRequest(context, param), responseCallback);
    }

    public void getLogistics(String keyword, ResponseCallback responseCallback) {
        Param param = new Param("GetLogistics");
        urlManage.addUserInformation(param, context);
        // Logistics lookup sends only the keyword and the pager, with no orderby field.
        param.setParameter("keyword", keyword);
        param.setPager(1, 30);
        okHttpManage.execRequest(context, requestManage.postRequest(context, param), responseCallback);
    }

    public void getAccountTradeList(String serachKeyWord, ResponseCallback responseCallback) {
        // Sends the GetCarTypeList action with the keyword and an empty orderby, but asks for 50
        // rows instead of the 30 used by getCarTypeList.
        Param param = new Param("GetCarTypeList");
        urlManage.addUserInformation(param, context);
        param.setParameter("keyword", serachKeyWord);
        param.setParameter("orderby", "");
        param.setPager(1, 50);
        okHttpManage.execRequest(context, requestManage.postRequest(context, param), responseCallback);
    }

    public void getClassifyList(String serachKeyWord, ResponseCallback responseCallback) {
        Param param = new Param("ProductsAction.ClassifyList");
        urlManage.addUserInformation(param, context);
        param.setParameter("keyword", serachKeyWord);
        param.setParameter("orderby", "");
        param.setParameter("py", "");
        param.setParameter("menuid", "");
        // Starts from parentid 0 and sends py and menuid empty, so the keyword and this fixed root
        // are the only filters.
        param.setParameter("parentid", "0");
        param.setPager(1, 50);
        okHttpManage.execRequest(context, requestManage.postRequest(context, param), responseCallback);
    }

    public void getAddressNameList(String serachKeyWord, ResponseCallback responseCallback) {
        Param param = new Param("CommonAction.GetAddressNameList");
        urlManage.addUserInformation(param, context);
        // Address lookup sends the keyword and page 1 with 50 rows.
        param.setParameter("keyword", serachKeyWord);
        param.setPager(1, 50);
        okHttpManage.execRequest(context, requestManage.postRequest(context, param), responseCallback);
    }

    public void getLianMengNameList(String serachKeyWord, ResponseCallback responseCallback) {
        Param param = new Param("LeagueAction.GetRelationVendorInfo");
        urlManage.addUserInformation(param, context);
        // State is fixed to 1 for this lookup.
        param.setParameter("state", "1");
        param.setParameter("keyword", serachKeyWord);
        param.setPager(1, 50);
        // The only request here built with postDataRequest rather than postRequest.
        okHttpManage.execRequest(context, requestManage.postDataRequest(context, param), responseCallback);
    }

    public void getUsers(int page, int pageSize, String keyStr, ResponseCallback responseCallback) {
        Param param = new Param("UserAction.GetUsers");
        urlManage.addUserInformation(param, context);
        param.setParameter("keyword", keyStr);
        // The caller supplies page and pageSize, unlike the lookups above that always ask for page
        // 1.
        param.setPager(page, pageSize);
        okHttpManage.execRequest(context,
                requestManage.postRequest(context, param),
                responseCallback);
    }

    public void getDepartments(String keyStr, ResponseCallback responseCallback) {
        Param param = new Param("CommonAction.GetDepartments");
        urlManage.addUserInformation(param, context);
        param.setParameter("keyword", keyStr);
        // Sends only the keyword and user details; no pager is set, so whatever default Param
        // carries applies.
        okHttpManage.execRequest(context, requestManage.postRequest(context, param), responseCallback);
    }

    public void getAvailableStrores(int page, Context context, ResponseCallback responseCallback) {
        Param param = null;
        // Selector 1 asks the stock-check action for stores and selector 2 asks the sales-return
        // action.
        if (page == 1) {
            param = new Param("StockCheckAction.GetAvailableStrores");
            urlManage.addUserInformation(param, context);
        } else if (page == 2) {
            param = new Param("SalesReturnAction.GetAvailableStrores");
            urlManage.addUserInformation(param, context);
        }
        okHttpManage.execRequest(context, requestManage.postRequest(context, param), responseCallback);
    }

    /**
     * Selector picks the detail line being edited: 3 stock check, 2 purchase, 4 sales return, 5
     * purchase return. Numeric values from the map pass through StringUtil.subZeroAndDot before
     * sending. For example, page 3 with price and qty in the map sends them as realPrice and
     * realQty, then adds id and mid.
     */
    public void editPurchaseDetial(int page, Context context, Map<String, Object> map, ResponseCallback responseCallback) {
        Param param = null;
        if (page == 3) {
            param = new Param("StockCheckAction.EditStkCheckDetail");
            // Stock check uses realPrice and realQty as field names, while the other selectors
            // send price and qty.
            param.setParameter("realPrice", StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "price")));
            param.setParameter("realQty", StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "qty")));
            urlManage.addUserInformation(param, context);
        } else if (page == 2) {
            param = new Param("EditPurchaseDetial");
            param.setParameter("qty", StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "qty")));
            param.setParameter("price", StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "price")));
            param.setParameter("whid", StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "whid")));
            param.setParameter("stkid", StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "stkid")));
            // Remark is free text, so it is sent as read without subZeroAndDot.
            param.setParameter("remark", StringUtil.getMapValue(map, "remark"));
            urlManage.addUserInformation(param, context);
        } else if (page == 4) {
            param = new Param("EditSalesReturnDetial");
            param.setParameter("qty", StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "qty")));
            param.setParameter("price", StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "price")));
            param.setParameter("whid", StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "whid")));
            param.setParameter("remark", StringUtil.getMapValue(map, "remark"));
            param.setParameter("reason", StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "reason")));
            // Sales-return lines also carry a return reason and vocherprice, which the purchase
            // edit does not send.
            param.setParameter("vocherprice", StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "vocherprice")));
            urlManage.addUserInformation(param, context);
        } else if (page == 5) {
            param = new Param("PurReturnAction.EditPurReturnDetail");
            param.setParameter("qty", StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "qty")));
            param.setParameter("price", StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "price")));
            param.setParameter("reason", StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "reason")));
            urlManage.addUserInformation(param, context);
        }
        // The id and mid fields are added after the branch, so every selector sends both.
        param.setParameter("id", StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "id")));
        param.setParameter("mid", StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "mid")));
        okHttpManage.execRequest(context, requestManage.postRequest(context, param), responseCallback);
    }

    /**
     * The button key picks an operation tag, and ispurOrReturn picks the document kind: 0
     * purchase, 1 purchase return, any other value sales return. For example, key btnQtyAudit with
     * ispurOrReturn 1 gives tag 2 and posts PurReturnAction.QtyAudit with mid set to id.
     */
    public void operationDocno(int ispurOrReturn, Context context, String id, String docStr, String key, String freight_moneyId, String allFreight_money, ResponseCallback responseCallback) {
        // 0 delete, 1 audit, 2 qty audit, 3 price audit, 4 sync to in, 5 purchase return, 6 print bar code
        int tag = 0;
        if (StringUtil.isSame(key, "btnPrintBarCode")) {
            tag = 6;
        } else if (StringUtil.isSame(key, "btnQtyAudit")) {
            tag = 2;
        } else if (StringUtil.isSame(key, "btnPriceAudit")) {
            tag = 3;
        } else if (StringUtil.isSame(key, "btnAudit")) {
            tag = 1;
        } else if (StringUtil.isSame(key, "btnPurReturn")) {
            tag = 5;
        } else if (StringUtil.isSame(key, "btnDelete")) {
            tag = 0;
        } else if (StringUtil.isSame(key, "btnSyncToIn")) {
            tag = 4;
        }
        Param param = null;
        if (tag == 0) {
            if (ispurOrReturn == 0) {
                param = new Param("DeletePurchase");
                param.setParameter("id", id);
            } else if (ispurOrReturn == 1) {
                param = new Param("PurReturnAction.DeletePurReturn");
                // Deleting a purchase return sends the document id under mid, while the other two
                // deletes send it under id.
                param.setParameter("mid", id);
            } else {
                param = new Param("DeleteSalesReturn");
                param.setParameter("id", id);
            }
        } else if (tag == 1) {
            if (ispurOrReturn == 0) {
                param = new Param("PurPurchaseAction.AuditPurPurchaseDoc");
            } else if (ispurOrReturn == 1) {
                param = new Param("PurReturnAction.AuditPurReturnDoc");
            } else {
                param = new Param("SalesReturnAction.AuditSalReturnDoc");
            }
            // Audits of all three document kinds send both the id and the document number.
            param.setParameter("id", id);
            param.setParameter("docno", docStr);
        } else if (tag == 2) {
            if (ispurOrReturn == 0) {
                param = new Param("PurPurchaseAction.QtyAudit");
            } else if (ispurOrReturn == 1) {
                param = new Param("PurReturnAction.QtyAudit");
            } else {
                param = new Param("SalesReturnAction.QtyAudit");
            }
            // Quantity audits identify the document only by mid.
            param.setParameter("mid", id);
        } else if (tag == 3) {
            if (ispurOrReturn == 0) {
                param = new Param("PurPurchaseAction.PriceAudit");
                // Only the purchase price audit carries the freight type and the total freight
                // amount; return price audits send just mid.
                param.setParameter("freightType", freight_moneyId);
                param.setParameter("totalfreightamt", allFreight_money);
            } else if (ispurOrReturn == 1) {
                param = new Param("PurReturnAction.PriceAudit");
            } else {
                param = new Param("SalesReturnAction.PriceAudit");
            }
            param.setParameter("mid", id);
        } else if (tag == 4) {
            // Tags 4 and 5 ignore ispurOrReturn and always post purchase actions with mid and
            // docno.
            param = new Param("PurPurchaseAction.SyncToIn");
            param.setParameter("mid", id);
            param.setParameter("docno", docStr);
        } else if (tag == 5) {
            param = new Param("PurPurchaseAction.ConvertToPurReturn");
            param.setParameter("mid", id);
            param.setParameter("docno", docStr);
        }else if(tag== 6){
            // Printing bar codes posts nothing here, and the callback is not called.
            return;
        }
        // User details are added after the branch-specific fields, so they go on whichever Param
        // the branches built.
        urlManage.addUserInformation(param, context);
        okHttpManage.execRequest(context, requestManage.postRequest(context, param), responseCallback);
    }

    public void returnReason(int page, Context context, ResponseCallback responseCallback) {
        Param param = null;
        // Selector 2 fetches sales-return reasons and selector 3 fetches purchase-return reasons.
        if (page == 2) {
            param = new Param("SalesReturnAction.GetReturnReasons");
        } else if (page == 3) {
            param = new Param("PurReturnAction.GetReturnReasons");
        }
        urlManage.addUserInformation(param, context);
        okHttpManage.execRequest(context, requestManage.postRequest(context, param), responseCallback);
    }

    public void getHistoryMoney(Context context, String prodIdStr, String whidStr,
                                String customerIdStr, ResponseCallback responseCallback) {
        // Asks for a product's price information for one warehouse and customer, sending prodId,
        // whid and customerId.
        Param param = new Param("SalesOrderAction.GetProductPriceInfoByProdId");
        param.setParameter("prodId", prodIdStr);
        param.setParameter("whid", whidStr);
        param.setParameter("customerId", customerIdStr);
        urlManage.addUserInformation(param, context);
        okHttpManage.execRequest(context, requestManage.postRequest(context, param), responseCallback);

    }

    public void getStkCheck(int pag_in, Context context, String mid, ResponseCallback responseCallback) {
        Param param = null;
        // Selector 3 loads a stock-check document and selector 4 loads a sales-return document,
        // both keyed by mid.
        if (pag_in == 3) {
            param = new Param("StockCheckAction.GetStkCheck");
        } else if (pag_in == 2) {

        } else if (pag_in == 4) {
            param = new Param("SalesReturnAction.GetSaleReturn");
        }
        param.setParameter("mid", mid);
        urlManage.addUserInformation(param, context);
        okHttpManage.execRequest(context, requestManage.postRequest(context, param), responseCallback);
    }

}
