/*
 * Lists product classifications ten rows at a time, lets the user add a new classification under
 * an optional parent, and either returns the static selection (selectMenuId, selectMenuName) or
 * sends it to the server to reclassify products. The intent's "toclassify" value sets the mode
 * once. With 0 the add and finish buttons are shown; with any other value the bottom bar is
 * hidden. Loading runs through getClassifyList, started by the XListView refresh and load-more
 * callbacks, which each wait two seconds, then set page and send the request. The add dialog opens
 * showCustomDialog, a searchable picker that queries the server on every text change and reports a
 * picked row, free text or an empty field through a HandleFullDialogItemClickEvent. The static
 * fields outlive the instance and are cleared in onDestroy.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.adapter.ClassificationShopAdapt;
import com.synetec.keepcarhelp.basis_modle.adapter.HjSearchAdapt;
import com.synetec.keepcarhelp.basis_modle.modle.ShopClassfic;
import com.synetec.keepcarhelp.common.CommonWarehouse;
import com.synetec.keepcarhelp.common.activity.AllStatisticsSearchActivity;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Listens to its own button clicks and to XListView pull gestures. Both lead back to onRefresh or
 * onLoadMore, so every list load goes through getClassifyList.
 */
public class SelectShopClassficActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    /**
     * rlFirstLoad is the first-load overlay and is hidden once any list response arrives. rlLoad
     * and rlClick are its loading and retry views, which are swapped when retry is tapped.
     */
    RelativeLayout rlFirstLoad, rlLoad, rlClick;
    XListView mLvView;
    /**
     * Static and public, so code outside this instance can reach the current adapter. initView
     * replaces it on each creation, and onDestroy sets it back to null.
     */
    public static ClassificationShopAdapt mClassificationShopAdapt;

    /**
     * One-based page sent to the server. onRefresh resets it to 1 and onLoadMore adds 1.
     * getClassifyList uses it to decide between replacing the rows (page 1) and appending to them.
     */
    int page = 1;
    /**
     * Rows shown by mClassificationShopAdapt. The same list object is filled in place, so the
     * adapter sees every change once notified. It is nulled in onDestroy.
     */
    List<ShopClassfic> mList = new ArrayList<ShopClassfic>();
    /**
     * The add-classification dialog. initDialog builds a new one each time, and the cancel button
     * and every addClassify response dismiss it.
     */
    Dialog dialog;
    /**
     * Parent id sent with a new classification, where "0" means no parent. The picker's item click
     * sets it and an empty picker resets it. It is not reset when the add dialog is reopened, so a
     * previous pick carries over.
     */
    String parentidStr="0";
    /**
     * Screen mode from the "toclassify" extra. 0 is add-and-select mode and any other value is
     * list-only mode, and the choice also picks adapter mode 1 or 2.
     */
    int type=0;
    private CommonWarehouse commonWarehouse;
    /**
     * Static, so it outlives this activity. It is returned by the finish button, sent as "typeid"
     * by updateProductsTypes and cleared in onDestroy so the next instance starts with no
     * selection.
     */
    public static String selectMenuId="";
    /**
     * Paired with selectMenuId: returned as "name", sent as "typename" and cleared in onDestroy.
     */
    public static String selectMenuName="";
    /**
     * Read from the "ids" extra and passed on unchanged as the "ids" parameter of
     * updateProductsTypes. It is null when the extra is absent.
     */
    String ids;//分类阶段需要
    /**
     * Set to 0 each time the picker opens and to 1 when a row is clicked. onDismiss reports typed
     * text through setValue only while it is still 0, so a clicked row is not reported a second
     * time as free text.
     */
    int isClickDimiss=0;
    /**
     * Adapter of the picker list. It is rebuilt by each showCustomDialog call, and both
     * saleCallback and the per-type callbacks notify it through this field.
     */
    HjSearchAdapt hjsearchAdapt=null;
    /**
     * mCarIdStr is cleared at each picker opening and filled from the "id" column when a row is
     * clicked with type 3. mMengIdStr is filled from "companyid" with type 8.
     */
    protected String mCarIdStr, mMengIdStr;
    /**
     * Filled from the "wbcode" column when a picker row is clicked with type 2.
     */
    public String mProdIdStr;
    /**
     * Rows of the open picker. Each showCustomDialog call makes a new list, and item clicks index
     * into it by list position.
     */
    public List<Map<String, Object>> mListSearch;
    /**
     * The picker dialog. It is recreated on each showCustomDialog call and dismissed by the outer
     * strip, by an outside touch or by the caller's itemclick.
     */
    public Dialog mfuzzyQueryDialog = null;

    /**
     * Shared callback for the picker types that search through getXiaoShouYuanNameList (11 to 20
     * and 23). Because it reads the fields mListSearch and hjsearchAdapt, it always fills
     * whichever picker was opened last.
     */
    private ResponseCallback saleCallback = new ResponseCallback() {
        @Override
        public void onError(Call call, ReturnValue result) {
        }

        @Override
        public void onSuccess(ReturnValue result) {
            List<Map<String, Object>> listMap = result.getDataTableFieldValue("data");
            // Rows are replaced only when the "data" table has rows. An empty result leaves the
            // previous suggestions on screen.
            if (listMap.size() > 0) {
                mListSearch.clear();
                mListSearch.addAll(listMap);
                hjsearchAdapt.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(ReturnValue result) {
            // A failed search clears the suggestions, so stale rows are not left for the user to
            // pick.
            mListSearch.clear();
            hjsearchAdapt.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_shop_classfic);
        // initData must run before initView, because initView branches on type and passes it to
        // the adapter.
        initData();
        initView();
    }

    private void initData() {
        Intent intent=this.getIntent();
        // A missing extra gives 0, which opens the screen in add-and-select mode.
        type=intent.getIntExtra("toclassify",0);
        ids=intent.getStringExtra("ids");
    }

    private void initView() {
        // Built before any dialog can open. The picker's text watcher uses it for every server
        // search.
        commonWarehouse = new CommonWarehouse(this);
        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        // The loading and retry views are looked up inside the first-load overlay, not in the
        // whole layout.
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);
        // Mode 0: shows the header's add entry and wires the finish button. Only in this mode can
        // a selection be returned.
        if(type==0) {
            RelativeLayout rl_change_content = (RelativeLayout) findViewById(R.id.rl_change_content);
            rl_change_content.setVisibility(View.VISIBLE);
            rl_change_content.setOnClickListener(this);
            TextView tv_change_content = (TextView) findViewById(R.id.tv_change_content);
            tv_change_content.setText("新增");
            findViewById(R.id.btn_finish).setOnClickListener(this);
        }else{
            // List-only mode hides the whole bottom bar, so the finish button is never reachable.
            findViewById(R.id.ly_bottom).setVisibility(View.GONE);
        }
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("分类");
        findViewById(R.id.rl_back).setOnClickListener(this);
        mLvView = (XListView) findViewById(R.id.lv_view);
        if(type==0) {
            // Adapter mode 1 goes with add-and-select mode and mode 2 with list-only mode. Both
            // get the logged-in user from the application.
            mClassificationShopAdapt = new ClassificationShopAdapt(this, mList, 1,
                    BaseApplication.getInstance().userBean);
        }else{
            mClassificationShopAdapt = new ClassificationShopAdapt(this, mList, 2,
                    BaseApplication.getInstance().userBean);

        }
        mLvView.setAdapter(mClassificationShopAdapt);
        // Both pull directions are on. Pull-down ends in onRefresh (page 1) and pull-up ends in
        // onLoadMore (next page).
        mLvView.setPullRefreshEnable(true);
        mLvView.setPullLoadEnable(true);
        mLvView.setXListViewListener(this);
        // Starts the first load, which actually runs two seconds later through the posted
        // runnable.
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_finish:
                // The caller receives the static selection under "id" and "name". If nothing was
                // selected, both are empty strings.
                Intent data = new Intent();
                data.putExtra("id", selectMenuId);
                data.putExtra("name", selectMenuName);
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.rl_click:
                // Retry swaps the retry view for the loading view, then reloads from page 1.
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
            case R.id.rl_change_content:
                initDialog();
                break;
        }
    }

    /**
     * Sends the "ProductsAction.ProductsTypes" request with ids and the current static selection,
     * then closes BatchManagementActivity and this screen on success. Without a logged-in user it
     * only shows a toast.
     */
    public void updateProductsTypes() {
        // Login guard: no request is sent while userBean is null, and any loading dialog still
        // open is closed first.
        if (BaseApplication.getInstance().userBean == null) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(this, getString(R.string.no_login));
            return;
        }
        // A new loading dialog is created for each call. Every response path below dismisses it
        // unless the activity is finishing.
        loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
        if (loadDialog != null && !isFinishing()) {
            loadDialog.show();
        }
        Param param = new Param("ProductsAction.ProductsTypes");
        BaseUrlManage manage = new BaseUrlManage();
        // Adds the user's identifying fields before the request-specific parameters are set.
        manage.addUserInformation(param, this);
        // The three parameters come from the "ids" extra and the static selection, so the
        // selection must already be set when this runs.
        param.setParameter("ids", ids);
        param.setParameter("typename", selectMenuName);
        param.setParameter("typeid",	selectMenuId);
        okHttpManage.execRequest(this, requestManage.postRequest(this, param),
                new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        if (loadDialog != null && !isFinishing()) {
                            loadDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        if (loadDialog != null && !isFinishing()) {
                            loadDialog.dismiss();
                        }
                       // The server message is shown only when it is not empty.
                       if(!StringUtil.isEmpty(result.Message)) {
                           ToastUtil.showToast(getApplicationContext(), result.Message);
                       }
                       // Stores the string "1" under "updateproductstypes" in the application
                       // object before this screen closes.
                       BaseApplication.getInstance().put("updateproductstypes","1");
                        // Closes BatchManagementActivity through the application, then finishes
                        // this activity, so both leave the back stack.
                        BaseApplication.getInstance().finishActivity(BatchManagementActivity.class);
                        finish();
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        if (loadDialog != null && !isFinishing()) {
                            loadDialog.dismiss();
                        }
                        // The failure toast is guarded against a null result. The loading dialog
                        // is dismissed either way.
                        if (result != null) {
                            ToastUtil.showToast(SelectShopClassficActivity.this,
                                    result.Message);
                        }

                    }
                });
    }


    /**
     * Builds and shows the add-classification dialog: a name field, a parent field that opens the
     * type 6 picker, and OK and cancel buttons.
     */
    private void initDialog() {
        dialog = new Dialog(this, R.style.alertView);
        View dialogView = LayoutInflater.from(this).inflate(
                R.layout.dlg_add_classfic, null);
        final EditText etClassfic = (EditText) dialogView
                .findViewById(R.id.et_classfic);
        final TextView tvParentClass = (TextView) dialogView
                .findViewById(R.id.tv_parent_class);
        TextView tvOk = (TextView) dialogView.findViewById(R.id.tv_ok);
        TextView tvCancle = (TextView) dialogView.findViewById(R.id.tv_cancle);
        // 点击事件
        tvParentClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker with type 6, which sets the label, adapter mode "6" and a
                // getClassifyList search. The parent field's current text is the starting query,
                // and isReceiveOrPay is 0.
                showCustomDialog(0, tvParentClass.getText().toString(), 6, new AllStatisticsSearchActivity.HandleFullDialogItemClickEvent() {
                    @Override
                    public void setValue(String carStr) {

                    }

                    @Override
                    public void itemclick(int posiont) {
                        // The picker is dismissed before the row is read. Its onDismiss then skips
                        // setValue because the click has already set isClickDimiss to 1.
                        if (mfuzzyQueryDialog != null && !isFinishing()) {
                            mfuzzyQueryDialog.dismiss();
                        }
                        // Reads the clicked row from mListSearch by the position the list view
                        // reported.
                        Map<String, Object> map = mListSearch.get(posiont);
                        if (!StringUtil.isEmpty(map.get("menuname"))) {
                            tvParentClass.setText(map.get("menuname").toString());
                        }
                        // The chosen row's "menuid" becomes the parent of the classification that
                        // addClassify sends.
                        parentidStr = map.get("menuid").toString();
                    }

                    @Override
                    public void noValueListenener() {
                        // The picker closed with an empty field, so the parent is cleared back to
                        // "0", meaning no parent.
                        tvParentClass.setText("");
                        parentidStr = "0";
                    }
                });
            }
        });

        // 确定
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = etClassfic.getText().toString();
                // An empty name only shows a toast. The dialog stays open and no request is sent.
                if (StringUtil.isEmpty(str)) {
                    ToastUtil.showToast(getApplicationContext(), "分类名称不能为空");
                } else {
                    addClassify(str);
                }
            }

        });
        // 点击事件
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });

        Window window = dialog.getWindow();
        // The dialog is centred and uses the mystyle enter and exit animation.
        window.setGravity(Gravity.CENTER);
        //设置弹出动画
        window.setWindowAnimations(R.style.mystyle);
        // The dialog is shown before its content and width are set. The width set just after
        // therefore applies to the window that is already showing.
        dialog.show();
        dialog.setContentView(dialogView);
        // The width is the screen width less 16 dp converted to pixels. For example, if dip2px
        // gives 48 px on a 1080 px wide screen, the dialog is 1032 px wide, and its height follows
        // the content.
        window.setLayout(CommonUtil.getScreenWidth(getApplicationContext()) - CommonUtil.dip2px(getApplicationContext(), 16), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 添加分类
     */
    protected void addClassify(String str) {
        // Shows a loading dialog, then posts the new name with parentidStr. Every response path
        // closes the loading dialog and the add dialog, and success also reloads the list.
        loadDialog = DialogUtil.createLoadingDialog(this,getString(R.string.wait));
        if (loadDialog != null && !isFinishing()) {
            loadDialog.show();
        }
        Param param = new Param("ProductsAction.ClassifyAdd");
        BaseUrlManage manage = new BaseUrlManage();
        manage.addUserInformation(param, this);
        param.setParameter("menuname", str);
        // "0" means top level. Any other value comes from a row picked in the type 6 picker.
        param.setParameter("parentid", parentidStr);
        okHttpManage.execRequest(this, requestManage.postRequest(this, param),
                new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        // On a network error both dialogs close silently, and the entered name is
                        // lost.
                        if (loadDialog != null && !isFinishing()) {
                            loadDialog.dismiss();
                        }
                        if (dialog != null && !isFinishing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        // On success the list is reloaded and the "addclass" flag is stored. Both
                        // the loading dialog shown in addClassify and the add dialog are
                        // dismissed here.
                        if (loadDialog != null && !isFinishing()) {
                            loadDialog.dismiss();
                        }
                        ToastUtil.showToast(getApplicationContext(),
                                result.Message);
                        // onRefresh posts a page-1 reload two seconds later, so the new
                        // classification shows up only after that delay.
                        onRefresh();
                        // Stores the string "1" under "addclass" in the application object.
                        BaseApplication.getInstance().put("addclass","1");
                        if (dialog != null && !isFinishing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        // On failure both dialogs close, and the server's message is shown when a
                        // result came back.
                        if (loadDialog != null && !isFinishing()) {
                            loadDialog.dismiss();
                        }
                        if (dialog != null && !isFinishing()) {
                            dialog.dismiss();
                        }
                        if (result != null) {
                            ToastUtil.showToast(SelectShopClassficActivity.this,
                                    result.Message);
                        }

                    }
                });
    }

    /**
     * Posts "ProductsAction.ClassifyList" for the current page and updates mList, the adapter and
     * the XListView footer state from the response. Without a logged-in user it only shows a toast
     * and never hides the first-load overlay.
     */
    protected void getClassifyList() {
        if (BaseApplication.getInstance().userBean == null) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(this, getString(R.string.no_login));
            return;
        }
        Param param = new Param("ProductsAction.ClassifyList");
        BaseUrlManage manage = new BaseUrlManage();
        manage.addUserInformation(param, this);
        // Empty filters and parentid "0" ask for the top-level classifications with no keyword or
        // ordering.
        param.setParameter("keyword", "");
        param.setParameter("orderby", "");
        param.setParameter("py", "");
        param.setParameter("menuid", "");
        param.setParameter("parentid", "0");
        // Ten rows per page. For example, page 3 requests rows 21 to 30 if setPager counts pages
        // from 1, as the page field does.
        param.setPager(page, 10);
        okHttpManage.execRequest(this, requestManage.postRequest(this, param),
                new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        if (loadDialog != null && !isFinishing()) {
                            loadDialog.dismiss();
                        }
                        // Any response hides the first-load overlay, including errors, so the
                        // empty or error state of the list becomes visible.
                        rlFirstLoad.setVisibility(View.GONE);
                        if (result != null) {
                            ToastUtil.showToast(SelectShopClassficActivity.this,
                                    result.Message);
                        }

                        // A first-page error empties the list and passes code -1 to setResult. A
                        // later-page error keeps the loaded rows and passes -2.
                        if (page == 1) {
                            mList.clear();
                            mClassificationShopAdapt.notifyDataSetChanged();
                            mLvView.setResult(-1);
                        } else {
                            mLvView.setResult(-2);
                        }
                        mLvView.stopLoadMore();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        rlFirstLoad.setVisibility(View.GONE);
                        if (loadDialog != null && !isFinishing()) {
                            loadDialog.dismiss();
                        }
                        // This local list shadows the field mListSearch of the same name. The
                        // picker's rows are not touched here.
                        List<ShopClassfic> mListSearch = result.getPersons(
                                "table", ShopClassfic.class);
                        if (mListSearch != null && mListSearch.size() > 0) {
                            // Only page 1 clears the old rows and calls the adapter's refresh().
                            // Later pages append to what is already loaded.
                            if (page == 1) {
                                mList.clear();
                                mClassificationShopAdapt.refresh();
                            }
                            // setResult gets the number of rows in this page, for example 10 for a
                            // full page or 4 for the last partial one. Only the XListView code
                            // interprets the value.
                            mLvView.setResult(mListSearch.size());
                            mLvView.stopLoadMore();
                            mList.addAll(mListSearch);
                            mClassificationShopAdapt.notifyDataSetChanged();
                        } else {
                            // An empty first page empties the list and passes -1. An empty later
                            // page changes nothing, and the rows already shown stay.
                            if (page == 1) {
                                mList.clear();
                                mClassificationShopAdapt.refresh();
                                mClassificationShopAdapt.notifyDataSetChanged();
                                mLvView.setResult(-1);
                                mLvView.stopLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        if (loadDialog != null && !isFinishing()) {
                            loadDialog.dismiss();
                        }
                        rlFirstLoad.setVisibility(View.GONE);
                        if (result != null) {
                            ToastUtil.showToast(SelectShopClassficActivity.this,
                                    result.Message);
                        }
                        if (page == 1) {
                            mList.clear();
                            mClassificationShopAdapt.notifyDataSetChanged();
                            mLvView.setResult(-1);
                        } else {
                            mLvView.setResult(-2);
                        }
                        mLvView.stopLoadMore();
                    }
                });
    }

    /**
     * Ends the pull-to-refresh header. It is called right after the request is sent, so the header
     * closes before the data arrives.
     */
    private void onLoad() {
        mLvView.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // The two-second delay runs on the list view's handler. page is reset inside the runnable,
        // just before the request reads it.
        mLvView.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                getClassifyList();
                // The refresh indicator stops as soon as the request is sent, not when its
                // response arrives.
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        mLvView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page moves forward before the request is sent. For example, after loading
                // page 1, one pull-up asks for page 2.
                page += 1;
                getClassifyList();
                onLoad();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mList and the static adapter are dropped here, and the static selection is cleared so a
        // later instance does not return the old choice.
        mList = null;
        mClassificationShopAdapt = null;
        selectMenuId="";
        selectMenuName="";
        System.gc();
    }
    /**
     * @param initStr        初始的数据
     * @param type           1是供应商，0是客户
     */
    public void showCustomDialog(final int isReceiveOrPay, final String initStr, final int type, final AllStatisticsSearchActivity.HandleFullDialogItemClickEvent handleFullDialogItemClickEvent) {
        // Opens a full-width, top-left search dialog whose label, adapter mode and server search
        // all depend on type. It reports results back through the given handler: itemclick on a
        // row click, setValue for typed text, noValueListenener for an empty field.
        mCarIdStr = "";
        // Both are reset at each opening, so the state of a previous picker does not leak into
        // this one.
        isClickDimiss = 0;
        mfuzzyQueryDialog = new Dialog(this, R.style.alertViewtouming);
        View dialogView = getLayoutInflater().inflate(
                R.layout.dlg_search_list, null);
        TextView tv_name = (TextView) dialogView.findViewById(R.id.tv_name);
        // type only chooses the label text here. 16 and 18 share one branch that differs only in
        // the label, and an unlisted type leaves the layout's own text.
        if (type == 1) {
            tv_name.setText("供应商");
        } else if (type == 0) {
            tv_name.setText("客户");
        } else if (type == 2) {
            tv_name.setText("配件名称");
        } else if (type == 3) {
            tv_name.setText("车型");
        } else if (type == 4) {
            tv_name.setText("物流公司");
        } else if (type == 5) {
            tv_name.setText("客户档案");
        } else if (type == 6) {
            tv_name.setText("分类");
        }else if (type == 7) {
            tv_name.setText("产地");
        }else if (type == 8) {
            tv_name.setText("联盟商");
        }else if (type == 9) {
            tv_name.setText("审核人");
        }else if (type == 10) {
            tv_name.setText("部门");
        }else if (type == 11) {
            tv_name.setText("销售员");
        }else if (type == 12) {
            tv_name.setText("仓库");
        }else if (type == 13) {
            tv_name.setText("连锁门店");
        }else if (type == 14) {
            tv_name.setText("采购员");
        }else if (type == 15) {
            tv_name.setText("盘点人");
        }else if (type == 16 || type ==18) {
            if(type==16) {
                tv_name.setText("收货人");
            }else{
                tv_name.setText("联系人");
            }
        }else if (type == 17) {
            tv_name.setText("发货员");
        }else if (type == 19) {
            tv_name.setText("联盟供应商");
        }else if (type == 20) {
            tv_name.setText("结算方式");
        }else if (type == 21) {
            tv_name.setText("客户");
        }else if (type == 22) {
            tv_name.setText("供应商");
        }else if (type == 23) {
            tv_name.setText("货架");
        }
        final EditText etCustom = (EditText) dialogView
                .findViewById(R.id.et_custom);
        // The starting text is placed with the cursor at its end. For example, "abc" puts the
        // cursor at 3, and an empty start skips setSelection.
        etCustom.setText(initStr);
        if (!StringUtil.isEmpty(initStr)) {
            etCustom.setSelection(initStr.length());
        }
        etCustom.setFocusable(true);
        etCustom.setFocusableInTouchMode(true);
        // The keyboard is requested for the search field as soon as the dialog is built.
        KeyboardMonitorUtil.showInput(this,etCustom);
        ListView lvSearchList = (ListView) dialogView
                .findViewById(R.id.lv_search_list);
        LinearLayout lr_click = (LinearLayout) dialogView
                .findViewById(R.id.lr_click);
        // A new list for each opening. saleCallback and the item-click code read the field, so
        // they always use this newest list.
        mListSearch = new ArrayList<Map<String, Object>>();
        // The adapter mode string matches the type, except that 16 and 18 both use "16". Types 0,
        // 1 and 4 fall through to the constructor without a mode.
        if (type == 2) {
            hjsearchAdapt = new HjSearchAdapt(this,
                    mListSearch, "2");
        }else if (type == 3) {
            hjsearchAdapt = new HjSearchAdapt(this,
                    mListSearch, "3");
        } else if (type == 5) {
            hjsearchAdapt = new HjSearchAdapt(this,
                    mListSearch, "5");
        } else if (type == 6) {
            hjsearchAdapt = new HjSearchAdapt(this,
                    mListSearch, "6");
        }else if (type == 7) {
            hjsearchAdapt = new HjSearchAdapt(this,
                    mListSearch, "7");
        }else if (type == 8) {
            hjsearchAdapt = new HjSearchAdapt(this,
                    mListSearch, "8");
        }else if (type == 9) {
            hjsearchAdapt = new HjSearchAdapt(this,
                    mListSearch, "9");
        }else if (type == 10) {
            hjsearchAdapt = new HjSearchAdapt(this,
                    mListSearch, "10");
        }
        else if (type == 11) {
            hjsearchAdapt = new HjSearchAdapt(this,
                    mListSearch, "11");
        }
        else if (type == 12) {
            hjsearchAdapt = new HjSearchAdapt(this,
                    mListSearch, "12");
        }
        else if (type == 13) {
            hjsearchAdapt = new HjSearchAdapt(this,
                    mListSearch, "13");
        }
        else if (type == 14) {
            hjsearchAdapt = new HjSearchAdapt(this,
                    mListSearch, "14");
        } else if (type == 15) {
            hjsearchAdapt = new HjSearchAdapt(this,
                    mListSearch, "15");
        }else if (type == 16 || type ==18) {
            hjsearchAdapt = new HjSearchAdapt(this,
                    mListSearch, "16");
        }else if (type == 17){
            hjsearchAdapt = new HjSearchAdapt(this,
                    mListSearch, "17");
        }else if (type == 19){
            hjsearchAdapt = new HjSearchAdapt(this,
                    mListSearch, "19");
        }else if (type == 20){
            hjsearchAdapt = new HjSearchAdapt(this,
                    mListSearch, "20");
        }else if (type == 21){
            hjsearchAdapt = new HjSearchAdapt(this,
                    mListSearch, "21");
        }else if (type == 22){
            hjsearchAdapt = new HjSearchAdapt(this,
                    mListSearch, "22");
        }else if (type == 23){
            hjsearchAdapt = new HjSearchAdapt(this,
                    mListSearch, "23");
        } else {
            hjsearchAdapt = new HjSearchAdapt(this,
                    mListSearch);
        }
        // The list view, adapter and callbacks all share the same mListSearch object, so a notify
        // after changing it is enough to redraw.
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
                // The text is passed through stringFilter. If that changes it, setText runs this
                // watcher again on the filtered text, which stops repeating once filtering leaves
                // the text as it is.
                String str = etCustom.getText().toString();
                String string = StringUtil.stringFilter(str);
                if(!StringUtil.isSame(string,str)){
                    etCustom.setText(string);
                    etCustom.setSelection(string.length());
                }
                // Only non-empty filtered text starts a search. Clearing the field empties the
                // suggestions without a request.
                if (!StringUtil.isEmpty(string)) {
                    //供应商
                    if (type == 1) {
                        // commonWarehouse is set in initView, before any dialog can open, so this
                        // branch and every other commonWarehouse branch find it when text is typed.
                        // This screen only opens the dialog with type 6.
                        commonWarehouse.getVendorsList(isReceiveOrPay, string,
                                new ResponseCallback() {
                                    @Override
                                    public void onError(Call call, ReturnValue result) {
                                        mListSearch.clear();
                                        hjsearchAdapt.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onSuccess(ReturnValue result) {
                                        List<Map<String, Object>> listMap = result
                                                .getDataTableFieldValue("table");
                                        // The rows of the "table" result replace the suggestions
                                        // only when it is non-null and non-empty. An empty answer
                                        // leaves the previous rows, while errors and failures
                                        // clear them.
                                        if (listMap != null && listMap.size() > 0) {
                                            mListSearch.clear();
                                            mListSearch.addAll(listMap);
                                            hjsearchAdapt.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onFailure(ReturnValue result) {
                                        mListSearch.clear();
                                        hjsearchAdapt.notifyDataSetChanged();
                                    }
                                });
                    } else if (type == 0) {//客户
                        // Customer search, passing the caller's isReceiveOrPay with the filtered
                        // text and reading the "table" result.
                        commonWarehouse.getCustomersList(isReceiveOrPay, string,
                                new ResponseCallback() {
                                    @Override
                                    public void onError(Call call, ReturnValue result) {
                                        mListSearch.clear();
                                        hjsearchAdapt.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onSuccess(ReturnValue result) {
                                        List<Map<String, Object>> listMap = result
                                                .getDataTableFieldValue("table");
                                        if (listMap != null && listMap.size() > 0) {
                                            mListSearch.clear();
                                            mListSearch.addAll(listMap);
                                            hjsearchAdapt.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onFailure(ReturnValue result) {
                                        mListSearch.clear();
                                        hjsearchAdapt.notifyDataSetChanged();
                                    }
                                });
                    } else if (type == 2) {
                        // Product name search. A row clicked from this result later supplies
                        // mProdIdStr through its "wbcode" column.
                        commonWarehouse.getProductNameList(string,
                                new ResponseCallback() {
                                    @Override
                                    public void onError(Call call, ReturnValue result) {
                                        mListSearch.clear();
                                        hjsearchAdapt.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onSuccess(ReturnValue result) {
                                        List<Map<String, Object>> listMap = result
                                                .getDataTableFieldValue("table");
                                        if (listMap != null && listMap.size() > 0) {
                                            mListSearch.clear();
                                            mListSearch.addAll(listMap);
                                            hjsearchAdapt.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onFailure(ReturnValue result) {
                                        mListSearch.clear();
                                        hjsearchAdapt.notifyDataSetChanged();
                                    }
                                });
                    } else if (type == 3) {
                        // Vehicle type search. A row clicked from this result later supplies
                        // mCarIdStr through its "id" column.
                        commonWarehouse.getCarTypeList(
                                string,
                                new ResponseCallback() {
                                    @Override
                                    public void onError(Call call, ReturnValue result) {
                                        mListSearch.clear();
                                        hjsearchAdapt.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onSuccess(ReturnValue result) {
                                        List<Map<String, Object>> listMap = result
                                                .getDataTableFieldValue("table");
                                        if (listMap != null && listMap.size() > 0) {
                                            mListSearch.clear();
                                            mListSearch.addAll(listMap);
                                            hjsearchAdapt.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onFailure(ReturnValue result) {
                                        mListSearch.clear();
                                        hjsearchAdapt.notifyDataSetChanged();
                                    }
                                });
                    } else if (type == 4) {
                        // Logistics search, reading the "table" result with the same
                        // replace-or-clear rules as the other branches.
                        commonWarehouse.getLogistics(string,
                                new ResponseCallback() {
                                    @Override
                                    public void onError(Call call, ReturnValue result) {
                                        mListSearch.clear();
                                        hjsearchAdapt.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onSuccess(ReturnValue result) {

                                        List<Map<String, Object>> listMap = result
                                                .getDataTableFieldValue("table");
                                        if (listMap != null && listMap.size() > 0) {
                                            mListSearch.clear();
                                            mListSearch.addAll(listMap);
                                            hjsearchAdapt.notifyDataSetChanged();
                                        }


                                    }

                                    @Override
                                    public void onFailure(ReturnValue result) {
                                        mListSearch.clear();
                                        hjsearchAdapt.notifyDataSetChanged();
                                    }
                                });
                    } else if (type == 5) {
                        commonWarehouse.getAccountTradeList(str,
                                new ResponseCallback() {
                                    @Override
                                    public void onError(Call call, ReturnValue result) {
                                        mListSearch.clear();
                                        hjsearchAdapt.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onSuccess(ReturnValue result) {
                                        List<Map<String, Object>> listMap = result
                                                .getDataTableFieldValue("table");
                                        if (listMap != null && listMap.size() > 0) {
                                            mListSearch.clear();
                                            mListSearch.addAll(listMap);
                                            hjsearchAdapt.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onFailure(ReturnValue result) {
                                        mListSearch.clear();
                                        hjsearchAdapt.notifyDataSetChanged();
                                    }
                                });
                    }else if (type == 6) {//分类
                        // The branch this screen uses, because initDialog opens the picker with
                        // type 6. It searches classifications and fills the rows from the "table"
                        // result.
                        commonWarehouse.getClassifyList(str,
                                new ResponseCallback() {
                                    @Override
                                    public void onError(Call call, ReturnValue result) {
                                        mListSearch.clear();
                                        hjsearchAdapt.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onSuccess(ReturnValue result) {
                                        List<Map<String, Object>> listMap = result
                                                .getDataTableFieldValue("table");
                                        if (listMap != null && listMap.size() > 0) {
                                            mListSearch.clear();
                                            mListSearch.addAll(listMap);
                                            hjsearchAdapt.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onFailure(ReturnValue result) {
                                        mListSearch.clear();
                                        hjsearchAdapt.notifyDataSetChanged();
                                    }
                                });
                    }else if (type == 7) {//产地
                        commonWarehouse.getAddressNameList(str,
                                new ResponseCallback() {
                                    @Override
                                    public void onError(Call call, ReturnValue result) {
                                        mListSearch.clear();
                                        hjsearchAdapt.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onSuccess(ReturnValue result) {
                                        // This search returns its rows in "dtAddressName" rather
                                        // than "table".
                                        List<Map<String, Object>> listMap = result
                                                .getDataTableFieldValue("dtAddressName");
                                        if (listMap != null && listMap.size() > 0) {
                                            mListSearch.clear();
                                            mListSearch.addAll(listMap);
                                            hjsearchAdapt.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onFailure(ReturnValue result) {
                                        mListSearch.clear();
                                        hjsearchAdapt.notifyDataSetChanged();
                                    }
                                });
                    }else if (type == 8) {//联盟商
                        commonWarehouse.getLianMengNameList(str,
                                new ResponseCallback() {
                                    @Override
                                    public void onError(Call call, ReturnValue result) {
                                        mListSearch.clear();
                                        hjsearchAdapt.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onSuccess(ReturnValue result) {
                                        // Rows come from "dtRelationVendor". A clicked row later
                                        // supplies mMengIdStr through its "companyid" column.
                                        List<Map<String, Object>> listMap = result
                                                .getDataTableFieldValue("dtRelationVendor");
                                        if (listMap != null && listMap.size() > 0) {
                                            mListSearch.clear();
                                            mListSearch.addAll(listMap);
                                            hjsearchAdapt.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onFailure(ReturnValue result) {
                                        mListSearch.clear();
                                        hjsearchAdapt.notifyDataSetChanged();
                                    }
                                });
                    }else if (type == 9) {//审核人
                        // User search with the fixed arguments 1 and 30 before the text. Rows come
                        // from "dtUser".
                        commonWarehouse.getUsers(1,30,str,
                                new ResponseCallback() {
                                    @Override
                                    public void onError(Call call, ReturnValue result) {
                                        mListSearch.clear();
                                        hjsearchAdapt.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onSuccess(ReturnValue result) {
                                        List<Map<String, Object>> listMap = result
                                                .getDataTableFieldValue("dtUser");
                                        if (listMap != null && listMap.size() > 0) {
                                            mListSearch.clear();
                                            mListSearch.addAll(listMap);
                                            hjsearchAdapt.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onFailure(ReturnValue result) {
                                        mListSearch.clear();
                                        hjsearchAdapt.notifyDataSetChanged();
                                    }
                                });
                    }else if (type == 10) {//部门
                        commonWarehouse.getDepartments(str,
                                new ResponseCallback() {
                                    @Override
                                    public void onError(Call call, ReturnValue result) {
                                        mListSearch.clear();
                                        hjsearchAdapt.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onSuccess(ReturnValue result) {
                                        // Rows come from "dtDepartment".
                                        List<Map<String, Object>> listMap = result
                                                .getDataTableFieldValue("dtDepartment");
                                        if (listMap != null && listMap.size() > 0) {
                                            mListSearch.clear();
                                            mListSearch.addAll(listMap);
                                            hjsearchAdapt.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onFailure(ReturnValue result) {
                                        mListSearch.clear();
                                        hjsearchAdapt.notifyDataSetChanged();
                                    }
                                });
                    }  else if (type == 11) {//销售员
                        // Types 11, 14, 15 and 17 all search the "staff" category through
                        // saleCallback and differ only in their label.
                        commonWarehouse.getXiaoShouYuanNameList(str,"staff",saleCallback);
                    }  else if (type == 17) {//发货员
                        commonWarehouse.getXiaoShouYuanNameList(str,"staff",saleCallback);
                    }else if (type == 12) {//仓库
                        commonWarehouse.getXiaoShouYuanNameList(str,"store",saleCallback);
                    }else if (type == 13) {//连锁门店
                        commonWarehouse.getXiaoShouYuanNameList(str,"shop",saleCallback);
                    }  else if (type == 14) {//采购员
                        commonWarehouse.getXiaoShouYuanNameList(str,"staff",saleCallback);
                    } else if (type == 15) {//盘点人
                        commonWarehouse.getXiaoShouYuanNameList(str,"staff",saleCallback);
                    }else if (type == 16 ||type ==18) {//收货人、联系人
                        if(type==16) {
                            commonWarehouse.getXiaoShouYuanNameList(str, "link_man", saleCallback);
                        }else{
                            commonWarehouse.getXiaoShouYuanNameList(str, "link_man", saleCallback);
                        }
                    }else if (type == 19) {//联盟供应商
                        // The category strings "league_supplier" and "payment_method" choose what
                        // getXiaoShouYuanNameList searches, and saleCallback handles the result.
                        commonWarehouse.getXiaoShouYuanNameList(str, "league_supplier", saleCallback);
                    }else if (type == 20) {//结算方式
                        commonWarehouse.getXiaoShouYuanNameList(str, "payment_method", saleCallback);
                    }else if (type == 21) {//客户
                        // Customer search through getNewTradeList, with rows read from
                        // "dtCustomer".
                        commonWarehouse.getNewTradeList(isReceiveOrPay, string,
                                new ResponseCallback() {
                                    @Override
                                    public void onError(Call call, ReturnValue result) {
                                        mListSearch.clear();
                                        hjsearchAdapt.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onSuccess(ReturnValue result) {
                                        List<Map<String, Object>> listMap = result
                                                .getDataTableFieldValue("dtCustomer");
                                        if (listMap != null && listMap.size() > 0) {
                                            mListSearch.clear();
                                            mListSearch.addAll(listMap);
                                            hjsearchAdapt.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onFailure(ReturnValue result) {
                                        mListSearch.clear();
                                        hjsearchAdapt.notifyDataSetChanged();
                                    }
                                });
                    }else if (type == 22) {//供应商
                        // This search reads its rows from "data", like saleCallback, rather than
                        // from "table".
                        commonWarehouse.getAllSearchHistory(isReceiveOrPay,string, new ResponseCallback() {
                            @Override
                            public void onError(Call call, ReturnValue result) {
                                    mListSearch.clear();
                                    hjsearchAdapt.notifyDataSetChanged();
                            }

                            @Override
                            public void onSuccess(ReturnValue result) {
                                List<Map<String, Object>> listMap = result.getDataTableFieldValue("data");
                                if (listMap != null && listMap.size() > 0) {
                                    mListSearch.clear();
                                    mListSearch.addAll(listMap);
                                    hjsearchAdapt.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFailure(ReturnValue result) {
                                mListSearch.clear();
                                hjsearchAdapt.notifyDataSetChanged();
                            }
                        });
                    }else if (type == 23) {//货架
                        // Shelf search in the "shelf" category through saleCallback.
                        commonWarehouse.getXiaoShouYuanNameList(str,"shelf",saleCallback);
                    }
                } else {
                    // An empty field clears the suggestions at once, without contacting the
                    // server.
                    mListSearch.clear();
                    hjsearchAdapt.notifyDataSetChanged();
                }
            }
        });
        lr_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the strip outside the list closes the picker, which runs onDismiss and
                // reports the typed text or the empty state.
                mfuzzyQueryDialog.dismiss();
            }
        });
        lvSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Map<String, Object> map = mListSearch.get(position);
                // Set before anything else, so the dismissal that itemclick may trigger skips
                // setValue.
                isClickDimiss = 1;
                // The field shows the first non-empty of "prodname", "name" and "companyname".
                // setText also fires the text watcher, which may start another search.
                if (!StringUtil.isEmpty(map.get("prodname"))) {
                    etCustom.setText(map.get("prodname").toString());
                } else if (!StringUtil.isEmpty(map.get("name"))) {
                    etCustom.setText(map.get("name").toString());
                } else if (!StringUtil.isEmpty(map.get("companyname"))) {
                    etCustom.setText(map.get("companyname").toString());

                }
                if (type == 3) {
                    if (!StringUtil.isEmpty(map.get("id"))) {
                        // The id goes through a double and an int cast. For example, if
                        // parseDouble gives 12.0 for "12.0", the cast gives 12 and mCarIdStr
                        // becomes "12".
                        mCarIdStr = (int) StringUtil.parseDouble(map.get("id").toString()) + "";
                    }
                } else if (type == 2) {
                    if (!StringUtil.isEmpty(map.get("wbcode"))) {
                        mProdIdStr = map.get("wbcode").toString();
                    }
                }else if (type == 8) {
                    if (!StringUtil.isEmpty(map.get("companyid"))) {
                        // Same conversion as the vehicle id. For example, a companyid of "7.0" is
                        // stored as "7".
                        mMengIdStr = (int)StringUtil.parseDouble(map.get("companyid").toString()) + "";
                    }
                }
                // The handler is told last, after the field and the type-specific ids are set, so
                // it can read them. Dismissing the dialog is left to the handler.
                handleFullDialogItemClickEvent.itemclick(position);
            }
        });
        mfuzzyQueryDialog
                .setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The keyboard is hidden first, whatever caused the dismissal.
                        KeyboardMonitorUtil.hiddenInput(SelectShopClassficActivity.this,etCustom);
                        String str = etCustom.getText().toString();
                        // An empty field means the user cleared the value, so the handler's
                        // noValueListenener resets it.
                        if (StringUtil.isEmpty(str)) {
                            handleFullDialogItemClickEvent.noValueListenener();
                        } else {
                            // setValue runs only for types 0 to 22 and only when no row was
                            // clicked during this opening. For type 23, typed text is never
                            // reported.
                            if (type == 3 || type == 2 || type == 0 || type == 1 || type == 4
                                    || type == 5 || type == 6||type == 7 || type == 8 || type == 9
                                    ||type == 10||type == 11||type == 12 || type == 13||type == 14
                                    || type == 15 || type == 16|| type == 17|| type == 18
                                    || type == 19 || type == 20|| type == 21 || type == 22
                                   ) {
                                if(isClickDimiss==0) {
                                    handleFullDialogItemClickEvent.setValue(str);
                                }
                            }
                        }
                    }
                });
        Window mWindow = mfuzzyQueryDialog.getWindow();
        // The picker is placed at the top left and stretched to the full screen width below.
        // Unlike the add dialog, its content is set before it is shown.
        mWindow.setGravity(Gravity.LEFT | Gravity.TOP);
        mfuzzyQueryDialog.setContentView(dialogView);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = CommonUtil.getScreenWidth(getApplicationContext());
        mWindow.setAttributes(lp);
        // A touch outside also closes the picker and so runs onDismiss with the current text.
        mfuzzyQueryDialog.setCanceledOnTouchOutside(true);
        mfuzzyQueryDialog.show();
    }
}
