/*
 * Decides whether a scanned barcode belongs to a particular supplier's parts and, if it does,
 * fetches the part details from the server. Both entry points store the caller's callback, context
 * and network helpers on the shared instance. They then require that the logged-in user's
 * series_type is "1" and that the barcode passes a format rule, after which getYCBarCode posts a
 * GetBarcodeInfo request. The answer is mapped to a YuCaiModel and handed to sucess, or failue is
 * called instead. The response handler reads the callback field when the answer arrives, so a scan
 * started before that moment receives the earlier answer.
 */
package com.synetec.keepcarhelp.util;

import android.content.Context;

import com.synetec.keepcarhelp.KeepCarHelpApplication;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.modle.UserBean;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.warehouse.modle.YuCaiModel;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 扫码判断是否是玉柴的条码工具类
 */
public class YCScanUtils {
    YCScan_sucessOrError ycScan_sucessOrError;
    OkHttpManage okHttpManage;//网络访问两个工具类
    RequestManage requestManage;
    UserBean mUser;
    Context context;
    public static YCScanUtils ycScanUtils;

    /**
     * Returns the one shared instance, creating it on the first call.
     */
    public static YCScanUtils getInstence() {
        if (ycScanUtils == null)
            ycScanUtils = new YCScanUtils();
        return ycScanUtils;
    }

    /**
     * 扫码后，判断是否是玉柴的条码
     */
    public void setIsYC(Context context, final String barCode, YCScan_sucessOrError mYCScan_sucessOrError) {
        this.ycScan_sucessOrError = mYCScan_sucessOrError;
        this.context = context;
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        mUser = KeepCarHelpApplication.getInstance().userBean;
        //如果当前登陆的是玉柴的帐号，并且当前经销商是玉柴系列的，才进一步查询并且判断条形码是否为玉柴的条形码。
        if (mUser != null && StringUtil.isSame((mUser.series_type), "1") && (StringUtil.isMatches(barCode))) {
            // Reached only with a logged-in user whose series_type is "1" and a barcode that
            // StringUtil.isMatches accepts; otherwise failue runs synchronously, before this
            // method returns.
            getYCBarCode(barCode);
        } else
            ycScan_sucessOrError.failue();
    }


    /**
     * Result callback; sucess can also receive null, when the server rejects the query but the
     * barcode is 27 or more characters long.
     */
    public interface YCScan_sucessOrError {
        public void sucess(YuCaiModel yuCaiModel);//如果是玉柴的，通过接口返回的值

        public void failue();//否则，不是玉柴的
    }

    /**
     * 是本地简单判断
     *
     * @param barCode
     * @param mYCScan_sucessOrError
     */
    public void getYcBarcode(Context context, final String barCode, YCScan_sucessOrError mYCScan_sucessOrError) {
        this.ycScan_sucessOrError = mYCScan_sucessOrError;
        this.context = context;
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        mUser = KeepCarHelpApplication.getInstance().userBean;
        // Same gate as setIsYC, except that the local length rule in ycBarcodeRule replaces
        // StringUtil.isMatches.
        if (mUser != null && StringUtil.isSame((mUser.series_type), "1") && ycBarcodeRule(barCode)) {
            getYCBarCode(barCode);
        } else
            ycScan_sucessOrError.failue();
    }

    /**
     * Local format check: "1234567890" passes (ten characters, starting with 1) and "2234567890"
     * fails. Any string of 27 or more characters passes whatever it holds, and null or empty gives
     * false.
     */
    public boolean ycBarcodeRule(String barCode) {
        if (barCode == null || StringUtil.isEmpty(barCode))
            return false;
        return (barCode.length() == 10 && barCode.substring(0, 1).equals("1")) || barCode.length() >= 27;
    }


    private void getYCBarCode(final String barcode) {
        final Param parame = new Param("DmsEpcAction.GetBarcodeInfo");
        parame.setParameter("barcode", barcode);
        // Adds the logged-in user's details to the parameters before the request is built from
        // them.
        new BaseUrlManage().addUserInformation(parame, context);
        Request request = requestManage.postEPCRequest(parame);
        // When this request fails at the network level, onError reports failue to the caller's
        // callback.
        okHttpManage.execRequest(context, request, new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                ycScan_sucessOrError.failue();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                // Called only when the server state is 1; the first row of the "dt" table is used
                // and any further rows are ignored.
                if (result != null) {
                    List<Map<String, Object>> list = result.getDataTableFieldValue("dt");
                    if (list == null || list.size() == 0) {
                        ycScan_sucessOrError.failue();
                        return;
                    }
                    // Each missing column becomes an empty string instead of a null.
                    String barcode = StringUtil.parseEmpty(list.get(0).get("barcode") != null ? list.get(0).get("barcode").toString() : "");  //条码
                    String drawingno = StringUtil.parseEmpty(list.get(0).get("drawingno") != null ? list.get(0).get("drawingno").toString() : "");  //物料代码
                    String prodmarkcode = StringUtil.parseEmpty(list.get(0).get("prodmarkcode") != null ? list.get(0).get("prodmarkcode").toString() : "");    //生产厂家
                    String vendorthreecode = StringUtil.parseEmpty(list.get(0).get("vendorthreecode") != null ? list.get(0).get("vendorthreecode").toString() : "");  //供应商代码
                    String qty = StringUtil.parseEmpty(list.get(0).get("qty") != null ? list.get(0).get("qty").toString() : "");  //数量
                    YuCaiModel ycm = new YuCaiModel();
                    ycm.barcode = barcode;
                    ycm.drawingno = drawingno;
                    ycm.prodmarkcode = prodmarkcode;
                    ycm.vendorthreecode = vendorthreecode;
                    ycm.qty = qty;
                    // A non-empty drawingno is what counts as a match; the other fields may still
                    // be empty.
                    if (!StringUtil.isEmpty(ycm.drawingno))
                        ycScan_sucessOrError.sucess(ycm);
                    else
                        ycScan_sucessOrError.failue();
                } else {
                    ycScan_sucessOrError.failue();
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                // The server answered with a state other than 1, or with a body that could not be
                // mapped. Here the scanned barcode decides, not server data: a length of 27 or
                // more still reports sucess, with no model.
                if (!StringUtil.isEmpty(barcode) && barcode.length() >= 27) {
                    ycScan_sucessOrError.sucess(null);
                } else
                    ycScan_sucessOrError.failue();
            }
        });
    }
}
