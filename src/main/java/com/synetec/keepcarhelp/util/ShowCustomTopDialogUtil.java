/*
 * Builds two full-width pop-up dialogs: a search dialog whose text box queries the server as the
 * user types, and a list dialog filled with stores. In the search dialog, each text change picks a
 * query by `type`, and the reply rows replace `mListSearch`, which backs `hjsearchAdapt`. A picked
 * row or the typed text is reported through `HandleFullDialogItemClickEvent`. The query methods
 * use `context`, the request managers, `workbenchUrlManage` and `hjsearchAdapt`, which
 * `showCustomDialog` sets, so it must run first. `getInstence` hands out one shared instance, so
 * each show call overwrites the fields used by the one before it.
 */
package com.synetec.keepcarhelp.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.activity.FittingMatchingActivity;
import com.synetec.keepcarhelp.basis_modle.adapter.HjPublicAdapt;
import com.synetec.keepcarhelp.interface_result.HandleFullDialogItemClickEvent;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.Pager;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.adapter.HjSearchAdapt;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 适用 展示仓库选择框/所有的搜索功能
 * 
 */
public class ShowCustomTopDialogUtil {

    /**
     * Set by each show method and used for requests and toasts; the search dialog's dismiss
     * listener casts it to `Activity`.
     */
    Context context;
    /**
     * Rows returned by the server, one map per row; replaced by a new list on every
     * `showCustomDialog`, and the item click indexes it by list position.
     */
    public List<Map<String, Object>> mListSearch;
    private WorkbenchUrlManage workbenchUrlManage;
    public Dialog mfuzzyQueryDialog = null;
    HjSearchAdapt hjsearchAdapt = null;
    /**
     * Holds the last callback passed to `getAllSearchHistory`; the response handler there uses the
     * parameter, not this field.
     */
    GetSearchListRequestResult getSearchListRequestResult;
    /**
     * Reset to 0 in `showCustomDialog` and set to 1 by an item click, so that dismissing after a
     * pick does not also report the typed text.
     */
    int isClickDimiss = 0; //是否点击了列表项  没点 是0 点了那么是1
    /**
     * Filled only by the type 74 branch and sent as `rVendorXpartsId`; it is not reset here, so a
     * later type 74 input with no second part keeps the earlier value.
     */
    String supplyId = "";
    /**
     * 显示自定义Dialog 搜索框
     * @param context
     * @param initStr
     * @param type
     */
    public void showCustomDialog(Context context, String initStr,final int type,HandleFullDialogItemClickEvent  handleFullDialogItemClickEvent){
        // These assignments must precede any typing, because the text watcher calls query methods
        // that use these fields.
        this.context = context;
        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage =  RequestManage.getInstance();
        isClickDimiss = 0;

        // A new dialog is built on every call and the field now points to it.
        mfuzzyQueryDialog = new Dialog(context,R.style.alertViewtouming);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dlg_search_list, null);
        TextView tvName = (TextView) dialogView.findViewById(R.id.tv_name);
        // Types 1–8 and 74 set the heading; any other value leaves the heading as inflated.
        if(type == 1){
            ((TextView) dialogView.findViewById(R.id.tv_name)).setText("配件名称");
        }else if(type == 2){
            ((TextView) dialogView.findViewById(R.id.tv_name)).setText("车型");
        }else if(type == 3){
            ((TextView) dialogView.findViewById(R.id.tv_name)).setText("分类");
        }else if(type == 4){
            ((TextView) dialogView.findViewById(R.id.tv_name)).setText("产地");
        }else if(type == 5){
            ((TextView) dialogView.findViewById(R.id.tv_name)).setText("供应商");
        }else if(type == 6){
            ((TextView) dialogView.findViewById(R.id.tv_name)).setText("仓库");
        }else if(type == 7){
            ((TextView) dialogView.findViewById(R.id.tv_name)).setText("经手人");
        }else if(type == 8){
            ((TextView) dialogView.findViewById(R.id.tv_name)).setText("联盟商");
        }else if(type == 74){
            // For type 74 the input packs a keyword and a supplier id joined by ",,,". For
            // example, "abc,,,12" splits into ["abc","12"], giving initStr "abc" and supplyId
            // "12". Input "abc" gives only ["abc"], so supplyId keeps its value. `String.split`
            // drops trailing empty parts, so "abc,,," also yields ["abc"].
            tvName.setText("车型");
            String[] split = initStr.split(",,,");
            if(!StringUtil.isEmpty(split) && split.length>=1){
                initStr = split[0];
            }
            if(!StringUtil.isEmpty(split) && split.length>=2){
                supplyId = split[1];
            }
            if(StringUtil.isEmpty(split) && split.length==0){
                initStr = "";
            }
        }
        final EditText etCustom = (EditText) dialogView.findViewById(R.id.et_custom);
        // This text is set before the watcher is added below, so the initial value does not start
        // a search.
        etCustom.setText(initStr);
        if (!StringUtil.isEmpty(initStr))
            etCustom.setSelection(initStr.length()); // 将光标移至文字末尾

        // Makes the field take focus so the delayed soft keyboard opens on it.
        etCustom.setFocusable(true);
        etCustom.setFocusableInTouchMode(true);
        KeyboardUtil.showSoftInputDelay(etCustom);

        ListView lvSearchList = (ListView) dialogView.findViewById(R.id.lv_search_list);
        LinearLayout lr_click= (LinearLayout) dialogView.findViewById(R.id.lr_click);
        // The adapter keeps this list reference, so the response handlers must clear and refill it
        // rather than assign a new list.
        mListSearch = new ArrayList<Map<String, Object>>();
        // The adapter gets the dialog type as its decimal string.
        if(type==1){
            hjsearchAdapt = new HjSearchAdapt(context, mListSearch,"1");
        }else if(type == 2){
            hjsearchAdapt = new HjSearchAdapt(context, mListSearch,"2");
        }else if(type == 3){
            hjsearchAdapt = new HjSearchAdapt(context, mListSearch,"3");
        }else if(type == 4){
            hjsearchAdapt = new HjSearchAdapt(context, mListSearch,"4");
        }else if(type == 5){
            hjsearchAdapt = new HjSearchAdapt(context, mListSearch,"5");
        }else if(type == 6){
            hjsearchAdapt = new HjSearchAdapt(context, mListSearch,"6");
        }else if(type == 7){
            hjsearchAdapt = new HjSearchAdapt(context, mListSearch,"7");
        }else if(type == 8){
            hjsearchAdapt = new HjSearchAdapt(context, mListSearch,"8");
        }else if(type == 74){
            hjsearchAdapt = new HjSearchAdapt(context, mListSearch,"74");
        }
        lvSearchList.setAdapter(hjsearchAdapt);

        etCustom.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {

                // Reads the field's current text rather than `s`; both hold the same content here.
                String serachKeyWord = etCustom.getText().toString();
                String  str = serachKeyWord;

                // Type 2 keeps the raw text, and every other type passes it through
                // `StringUtil.stringFilter`.
                if(type != 2){
                    str = StringUtil.stringFilter(serachKeyWord);
                }
                // If the filter changed the text, `setText` calls this method again with the
                // filtered text. On that nested pass the strings match, so it stops recursing, but
                // both passes go on to send the same query.
                if (!StringUtil.isSame(str, serachKeyWord)){
                    etCustom.setText(str);
                    etCustom.setSelection(str.length());
                }
                // Empty text sends no request and leaves the previous results showing.
                if (!StringUtil.isEmpty(str)){
                    // Maps the dialog type to a server data source. Type 8 sends the unfiltered
                    // text to the alliance query, and type 74 sends the filtered text to the
                    // car-type query.
                    if(type == 1){
                        getAllSearchHistory("product", str, refreshAdapt());
                    }else if(type == 2){
                        getAllSearchHistory("fitcar", str,refreshAdapt());
                    }else if(type == 3){
                        getAllSearchHistory("type", str, refreshAdapt());
                    }else if(type == 4){
                        getAllSearchHistory("place_origin", str, refreshAdapt());
                    }else if(type == 5){
                        getAllSearchHistory("supplier", str, refreshAdapt());
                    } else if(type == 6){
                        getAllSearchHistory("store", str, refreshAdapt());
                    } else if(type == 7){
                        getAllSearchHistory("staff", str, refreshAdapt());
                    }else if(type == 8){
                        getLianMengNameList(serachKeyWord);
                    }else if(type == 74){
                        getCarTypeMengList(str);
                    }
                }
            }
            // Builds a fresh callback that redraws the list on both success and failure.
            private GetSearchListRequestResult refreshAdapt() {
                return new GetSearchListRequestResult() {
                    @Override
                    public void sucess() {
                        hjsearchAdapt.notifyDataSetChanged();
                    }
                    @Override
                    public void failue() {
                        hjsearchAdapt.notifyDataSetChanged();
                    }
                };
            }
        });
        // Closing through this view runs the dismiss listener below, like any other dismissal.
        lr_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mfuzzyQueryDialog.dismiss();
            }
        });
        // The position indexes `mListSearch`. The flag is set before the handler runs, and the
        // dialog is not dismissed here.
        lvSearchList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Map<String, Object> map = mListSearch.get(position);
                isClickDimiss = 1;
                // For type 8 the company id is parsed as a double and truncated to an int string,
                // for example "123.0" becomes 123 and then "123".
                if(type==8){
                    if(!StringUtil.isEmpty(map.get("companyid")))
                        mMengIdStr  = (int)StringUtil.parseDouble(map.get("companyid").toString())+"";
                }
                handleFullDialogItemClickEvent.itemclick(position);
            }
        });

        // Runs on every dismissal, whether from a touch outside, the close view, or back.
        mfuzzyQueryDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Requires the context passed to `showCustomDialog` to be an `Activity`.
                KeyboardUtil.hideSoftInput((Activity) context);

                String serachKeyWord = etCustom.getText().toString();

                // Only when no row was picked: empty text calls `noValueListenener`, and other
                // text is passed unfiltered to `setValue`.
                if(isClickDimiss != 1){
                    if (StringUtil.isEmpty(serachKeyWord)) {
                        handleFullDialogItemClickEvent.noValueListenener();
                    } else {
                        handleFullDialogItemClickEvent.setValue(serachKeyWord);
                    }
                }
            }
        });



        // Pins the dialog to the top-left and stretches it to the full screen width.
        Window dialogWindow = mfuzzyQueryDialog.getWindow();
        dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
        mfuzzyQueryDialog.setContentView(dialogView);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width =CommonUtil.getScreenWidth(context.getApplicationContext());
        dialogWindow.setAttributes(lp);
        mfuzzyQueryDialog.setCanceledOnTouchOutside(true);
        mfuzzyQueryDialog.show();

    }

    /**
     * 按数据来源获取搜索列表
     * @param data_source
     * @param serachKeyWord
     * @param getSearchListRequestResult
     */
    public void getAllSearchHistory(String data_source,String serachKeyWord,final GetSearchListRequestResult  getSearchListRequestResult){
        this.getSearchListRequestResult = getSearchListRequestResult;
        // Asks for page 1 with up to 50 rows for the given data source and keyword.
        okHttpManage.execRequest(context, requestManage.postRequest(context,
                workbenchUrlManage.getAllSearchHistory(context,data_source ,serachKeyWord,1, 50)), new ResponseCallback() {
            // Network errors are ignored, and the list stays as it was.
            @Override
            public void onError(Call call, ReturnValue value) {
            }
            @Override
            public void onSuccess(ReturnValue result) {
                // Only a non-empty reply replaces the rows and calls `sucess`. A zero-row reply
                // calls neither callback, so earlier rows stay visible.
                List<Map<String, Object>> map = result.getDataTableFieldValue("data");
                if (map.size() > 0) {
                    mListSearch.clear();
                    mListSearch.addAll(map);
                    getSearchListRequestResult.sucess();
                }
            }
            @Override
            public void onFailure(ReturnValue result) {
                // A failure with a result shows its message and calls `failue`; with a null result
                // nothing happens.
                if (result != null) {
                    ToastUtil.showToast(context,result.Message);
                    getSearchListRequestResult.failue();
                }

            }

        });
    }

    /**
     * Singletons fetched by `showCustomDialog` and `GetStoresList`; the query methods rely on one
     * of them having run.
     */
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    /**
     * Set only by an item click in a type 8 search dialog.
     */
    protected String mMengIdStr;
    /**
     * 获取联盟商列表
     * @param serachKeyWord
     */
    public void getLianMengNameList(String serachKeyWord){
        // Builds the alliance-vendor query: state "1", the keyword, page 1 with 50 rows, plus the
        // user data added by `BaseUrlManage`. It is sent with `postDataRequest`, unlike the other
        // queries.
        Param param = new Param("LeagueAction.GetRelationVendorInfo");
        param.setParameter("state", "1");
        param.setParameter("keyword", serachKeyWord);
        Pager pager = new Pager();
        pager.PageIndex =1 ;
        pager.PageSize = 50;
        param.Pager = pager;
        new BaseUrlManage().addUserInformation(param, context);



        okHttpManage.execRequest(context, requestManage.postDataRequest(context,param), new ResponseCallback() {
            @Override
            public void  onError(Call call, ReturnValue result) {

            }

            @Override
            public void onSuccess(ReturnValue result) {
                // Rows come from the "dtRelationVendor" table. An empty or null reply clears the
                // list, so no stale matches remain.
                List<Map<String, Object>> map = result.getDataTableFieldValue("dtRelationVendor");
                if (map != null && map.size() > 0) {
                    mListSearch.clear();
                    mListSearch.addAll(map);
                    hjsearchAdapt.notifyDataSetChanged();
                }else {
                    mListSearch.clear();
                    hjsearchAdapt.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(ReturnValue result) {
                // On failure the list is cleared and redrawn, and no message is shown.
                mListSearch.clear();
                hjsearchAdapt.notifyDataSetChanged();
            }

        });
    }


    /**
     * Car-type search for dialog type 74, limited to the supplier id parsed from the initial text;
     * it asks for page 1 with 30 rows.
     */
    protected void getCarTypeMengList(String serachKeyWord) {
        Param param = new Param("CommonAction.GetRelationCarTypeList");
        param.setParameter("keyword", serachKeyWord);
        param.setParameter("rVendorXpartsId", supplyId);
        Pager pager = new Pager();
        pager.PageIndex =1 ;
        pager.PageSize = 30;
        param.Pager = pager;
        new BaseUrlManage().addUserInformation(param, context);



        okHttpManage.execRequest(context, requestManage.postRequest(context,param), new ResponseCallback() {
            @Override
            public void  onError(Call call, ReturnValue result) {

            }

            @Override
            public void onSuccess(ReturnValue result) {
                // Rows come from the "table" table; an empty or null reply or a failure clears the
                // list.
                List<Map<String, Object>> map = result.getDataTableFieldValue("table");
                if (map != null && map.size() > 0) {
                    mListSearch.clear();
                    mListSearch.addAll(map);
                    hjsearchAdapt.notifyDataSetChanged();
                }else {
                    mListSearch.clear();
                    hjsearchAdapt.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(ReturnValue result) {
                mListSearch.clear();
                hjsearchAdapt.notifyDataSetChanged();
            }

        });		
    }

    /**
     * Callback that `getAllSearchHistory` uses to signal whether a reply filled the list.
     */
    public interface GetSearchListRequestResult {
        void sucess();
        void failue();
    }

    /*********************************************以下是 仓库选择框*****************************************/
    public Dialog mPublicDialog;
    /**
     * Backs `mHjPublicAdapt`; `GetStoresList` fills it when no warehouse callback is given.
     */
    public List<Map<String, Object>> mPublicList;
    HjPublicAdapt mHjPublicAdapt = null;

    /**
     * Created lazily on first request and then shared, so the search and store dialogs shown
     * through it share `context` and the request managers.
     */
    public static ShowCustomTopDialogUtil showCustomTopDialogUtil;
    public static ShowCustomTopDialogUtil getInstence(){
        if(showCustomTopDialogUtil==null){
            showCustomTopDialogUtil = new ShowCustomTopDialogUtil();
        }
        return showCustomTopDialogUtil;
    }

    /**
     *
     * @param type 弹窗类型
     * @param flag
     * @param cansell 可销售的
     * @param canpur 可采购的
     * @param activity
     */
    public void showPublicDialog(Context context, int type,int flag, String cansell, String canpur,
                                 Activity activity, FittingMatchingActivity.HandleDialogItemClickEvent handleDialogItemClickEvent){
        // `context` must be an `Activity` because its inflater is taken by a cast. The adapter
        // receives the separate `activity` argument and the type.
        this.context = context;
        mPublicDialog = new Dialog(context, R.style.alertView);
        View dialogView = ((Activity)context).getLayoutInflater()
                .inflate(R.layout.dlg_list, null);
        ListView mlvList = (ListView) dialogView.findViewById(R.id.lv_list);
        mPublicList = new ArrayList<Map<String, Object>>();
        mHjPublicAdapt = new HjPublicAdapt(activity, mPublicList,type);
        mlvList.setAdapter(mHjPublicAdapt);
        mlvList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Forwards only the position; in this method row 0 is the added "全部" entry.
                handleDialogItemClickEvent.itemclick(position);
            }

        });

        // Only type 1 loads stores, with an empty kind and a null callback, so the results fill
        // this dialog's list.
        if(type == 1) {
            GetStoresList(context,"", cansell, canpur, null);
        }


        android.view.Window dialogWindow = mPublicDialog.getWindow();
        dialogWindow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mPublicDialog.setContentView(dialogView);

        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = CommonUtil.getScreenWidth(context.getApplicationContext());
        dialogWindow.setAttributes(lp);
        mPublicDialog.setCanceledOnTouchOutside(true);
        mPublicDialog.show();

    }
    /**
     * When set, store results go to this callback instead of `mPublicList`; each `GetStoresList`
     * call overwrites it.
     */
    FittingMatchingActivity.GetWarehouseListRequestResult mGetWarehouseListRequestResult;
    /**
     * 获得仓库列表
     * @param kind
     */
    protected void GetStoresList(Context context, String kind,String cansell, String canpur,FittingMatchingActivity.GetWarehouseListRequestResult getWarehouseListRequestResult) {
        // Fetches the request managers itself, so it can run without `showCustomDialog` having run
        // first.
        this.mGetWarehouseListRequestResult = getWarehouseListRequestResult;
        okHttpManage = OkHttpManage.getInstance();
        requestManage =  RequestManage.getInstance();
        Param param = new Param("GetStoresList");
        param.setParameter("kind", kind);
        param.setParameter("cansell", cansell);
        param.setParameter("canpur", canpur);

        new BaseUrlManage().addUserInformation(param, context);

        okHttpManage.execRequest(context, requestManage.postRequest(context,param), new ResponseCallback() {
            @Override
            public void  onError(Call call, ReturnValue value) {

            }

            @Override
            public void onSuccess(ReturnValue result) {
                LogFactory.createLog().i(result);
                List<Map<String, Object>> rtnData = result.getDataTableFieldValue("table");
                // A zero-row reply does nothing, leaving the list as it was.
                if (rtnData.size() > 0) {

                    if(mGetWarehouseListRequestResult!=null){
                        mGetWarehouseListRequestResult.sucess(rtnData);
                    }else {
                        // Puts a "全部" row with an empty id first, so server rows start at position
                        // 1; for example, 3 stores give 4 rows.
                        mPublicList.clear();

                        Map<String ,Object> map= new HashMap<String ,Object>();
                        map.put("name", "全部");
                        map.put("id", "");
                        mPublicList.add(map);
                        mPublicList.addAll(rtnData);
                        mHjPublicAdapt.notifyDataSetChanged();
                    }

                }

            }

            @Override
            public void onFailure(ReturnValue result) {

                // Shows the server message, or the `server_error` string when there is no result.
                if (result != null) {
                    ToastUtil.showToast(context.getApplicationContext(), result.Message);
                } else {
                    ToastUtil.showToast(context.getApplicationContext(), context.getString(R.string.server_error));
                }
                // With a callback, failure is passed on to it; without one, the dialog list is
                // cleared.
                if(mGetWarehouseListRequestResult!=null){
                    mGetWarehouseListRequestResult.failue();
                }else {
                    mPublicList.clear();
                    mHjPublicAdapt.notifyDataSetChanged();
                }

            }

        });
    }
}
