/*
 * Shows a searchable, paged server list of either places of origin or units, and returns the
 * tapped entry to the calling screen; the "placeorunit" intent extra picks the mode. onCreate
 * reads the extra and builds the views, then onRefresh schedules getBrandList, whose callbacks
 * fill mList in place and notify the shared adapter. Adding and editing go through initDialog,
 * whose OK button calls addData or editeData; deleteData takes a list position. Each successful
 * add, edit or delete calls onRefresh to reload page 1. page, keywordStr, mList and
 * selectPlaceUnit are shared by the request methods, and loadDialog is shown and dismissed across
 * them.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.adapter.PlaceOriginOrUnitAdapt;
import com.synetec.keepcarhelp.basis_modle.modle.PlaceUnit;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.NumberSlideBar;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Acts as its own click, letter-bar, pull-to-refresh and item-click listener, so each interface
 * method below is driven by the views wired up in initView.
 */
public class PlaceOriginOrUnitActivity extends BaseActivity implements View.OnClickListener, NumberSlideBar
        .OnTouchLetterChangeListenner, XListView.IXListViewListener, AdapterView.OnItemClickListener {

    /**
     * Container for the first-load views; every getBrandList callback hides it, whether the
     * request succeeded or failed.
     */
    RelativeLayout rlFirstLoad;//第一次加载
    RelativeLayout rlLoad;//加载中
    RelativeLayout rlClick;//点击重新加载
    /**
     * Rebuilt on every initDialog call, so it always refers to the most recently opened add or
     * edit dialog, which the add and edit success callbacks dismiss.
     */
    Dialog editDialog;

    TextView mfloatLetter;//首字母
    EditText etKey;//输入搜索内容
    XListView lvBrand;
    /**
     * Reset to 1 by onRefresh and incremented by onLoadMore; a response for page 1 replaces mList,
     * and any later page appends to it.
     */
    int page = 1;//页码

    PlaceOriginOrUnitAdapt mPlaceOriginAdapt;//品牌数据适配器
    /**
     * The same list instance is handed to the adapter, so it is only cleared and refilled, never
     * reassigned, and each change is followed by notifyDataSetChanged.
     */
    List<PlaceUnit> mList;

    /**
     * Only the value "1" selects origin mode (title, request type "4"); every other value selects
     * unit mode (type "8").
     */
    String mPlaceorunitStr;

    /**
     * Set by showEditeData and then read twice: initDialog(1) uses its name to pre-fill the field,
     * and editeData sends its id as "bid".
     */
    PlaceUnit selectPlaceUnit;
    private BaseUrlManage baseUrlManage;

    /**
     * Changed only when the search button is pressed, so text typed into etKey does not affect
     * pull-to-refresh or load-more until search is tapped again.
     */
    String keywordStr = "";//搜索关键字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand);

        baseUrlManage = new BaseUrlManage();

        // initData must run before initView, because initView reads mPlaceorunitStr to pick the
        // title and the adapter mode.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        if(intent != null){
            mPlaceorunitStr = intent.getStringExtra("placeorunit");
        }
    }

    private void initView() {
        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        // Both the spinner and the tap-to-retry views are looked up inside rlFirstLoad, not in the
        // whole layout.
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        //添加点击事件
        rlClick.setOnClickListener(this);

        RelativeLayout rlChangeContent = (RelativeLayout) findViewById(R.id.rl_change_content);
        //设值显示新增按钮
        rlChangeContent.setVisibility(View.VISIBLE);
        rlChangeContent.setOnClickListener(this);

        TextView tvContent = (TextView) findViewById(R.id.tv_change_content);
        tvContent.setText("新增");

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);

        mfloatLetter = (TextView) findViewById(R.id.float_letter);
        findViewById(R.id.rl_back).setOnClickListener(this);

        etKey = (EditText) findViewById(R.id.et_key);

        Button bnSearch = (Button) findViewById(R.id.bn_search);
        bnSearch.setOnClickListener(this);

        lvBrand = (XListView) findViewById(R.id.lv_brand);

        NumberSlideBar numberSlideBar = (NumberSlideBar) findViewById(R.id.numberSlider);
        numberSlideBar.setOnTouchLetterChangeListenner(this);

        mList = new ArrayList<>();
        // The adapter's third argument is 1 for origin mode and 0 for unit mode, which matches the
        // title chosen here.
        if(StringUtil.isSame(mPlaceorunitStr, "1")){
            tvTitle.setText("产地");
            mPlaceOriginAdapt = new PlaceOriginOrUnitAdapt(this, mList, 1);
        }else{
            mPlaceOriginAdapt = new PlaceOriginOrUnitAdapt(this, mList, 0);
            tvTitle.setText("单位");
        }

        //品牌数据适配器
        lvBrand.setAdapter(mPlaceOriginAdapt);
        //设置下拉刷新上拉加载
        lvBrand.setPullRefreshEnable(true);
        lvBrand.setPullLoadEnable(true);
        lvBrand.setXListViewListener(this);

        // Starts the first load; the request itself only runs after the 2-second delay inside
        // onRefresh.
        onRefresh();

        //点击监听
        lvBrand.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_back:
                finish();
                break;

            case R.id.bn_search:
                keywordStr = etKey.getText().toString();
                //显示加载对话框
                loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
                if (loadDialog != null) {
                    if (!isFinishing()) {
                        loadDialog.show();
                    }
                }
                onRefresh();
                break;

            case R.id.rl_click://点击重新加载
                // Swaps the retry view for the spinner before re-requesting; the callbacks then
                // hide the whole container.
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;

            case R.id.rl_change_content:
                // Type 0 opens the dialog in add mode, with an empty field and OK routed to
                // addData.
                initDialog(0);
                break;
        }
    }

    /**
     * Builds a fresh add or edit dialog each time it is called. With type 1 the field is
     * pre-filled from selectPlaceUnit and OK calls editeData; any other type calls addData. Empty
     * input shows a mode-specific toast and leaves the dialog open. The dialog is centred, as wide
     * as the screen minus 16 dp, and can be cancelled by tapping outside it.
     */
    private void initDialog(final int type){
        editDialog = new Dialog(this, R.style.alertView);
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_add_or_update_place, null);

        final EditText etPlace = (EditText) view.findViewById(R.id.et_place);

        if(type == 1){//编辑
            if(selectPlaceUnit != null){
                etPlace.setText(selectPlaceUnit.name);
            }
        }

        TextView tvIndicate = (TextView) view.findViewById(R.id.tv_indicate);
        if(StringUtil.isSame(mPlaceorunitStr, "1")){
            tvIndicate.setText("产地");
        }else{
            tvIndicate.setText("单位");
        }

        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editNameStr = etPlace.getText().toString();
                // On empty input no request is sent and the dialog stays open, so the user can
                // correct the text.
                if(StringUtil.isEmpty(editNameStr)){
                    if(StringUtil.isSame(mPlaceorunitStr, "1")){
                        ToastUtil.showToast(getApplicationContext(), "产地不能为空");
                    }else{
                        ToastUtil.showToast(getApplicationContext(), "单位不能为空");
                    }
                }else{

                    if(type == 1){//编辑
                        editeData(editNameStr);
                    }else{
                        //数据上传
                        addData(editNameStr);
                    }
                }
            }
        });

        TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editDialog.dismiss();
            }
        });

        //获取对话框所在的窗体
        Window dialogWindow = editDialog.getWindow();
        //设置Dialog居中显示
        dialogWindow.setGravity(Gravity.CENTER);
        //设置窗体动画
        dialogWindow.setWindowAnimations(R.style.mystyle);
        // Shown before its content view is set, and the window size is applied after both steps.
        editDialog.show();//显示对话框
        editDialog.setContentView(view);
        //设置窗口宽高
        dialogWindow.setLayout(CommonUtil.getScreenWidth(getApplicationContext()) - CommonUtil.dip2px(getApplicationContext(), 16.0F),
                WindowManager.LayoutParams.WRAP_CONTENT);
        //点击外边可取消
        editDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onTouchLetterChange(boolean isTouched, String selectedLetter) {
        mfloatLetter.setText(selectedLetter);
        if (isTouched) {
            mfloatLetter.setVisibility(View.VISIBLE);
        } else {
            mfloatLetter.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mfloatLetter.setVisibility(View.GONE);
                }
            }, 100);
        }
        int position = mPlaceOriginAdapt.getPositionForSection(selectedLetter.charAt(0));//根据字母匹配集合下标
        if (position != -1) {
            //根据集合下标滚动条目
            lvBrand.setSelection(position+1);
        }
    }

    //获取品牌列表
    private void getBrandList() {
        // Without a logged-in user no request is made; the loading dialog is closed and a login
        // toast is shown instead.
        if (BaseApplication.getInstance().userBean == null) {
            //隐藏加载对话框
            if (loadDialog != null) {
                if (!isFinishing()) {
                    loadDialog.dismiss();
                }
            }
            ToastUtil.showToast(this, getString(R.string.no_login));
        } else {
            Param requestValues = new Param("CommonAction.BrandList");
            baseUrlManage.addUserInformation(requestValues, this);
            requestValues.setParameter("keyword", keywordStr);
            // id and py are always sent empty; the list is narrowed only by keyword and type.
            requestValues.setParameter("id", "");
            requestValues.setParameter("py", "");
            if(StringUtil.isSame(mPlaceorunitStr, "1")){//如果type为4时表示为产地列表
                requestValues.setParameter("type", "4");
            }else{
                requestValues.setParameter("type", "8");//如果type为8时表示为单位列表
            }
            requestValues.setParameter("orderby", "pycode");
            // Requests the current page with a page size of 10.
            requestValues.setPager(page, 10);
            okHttpManage.execRequest(this, requestManage.postRequest(PlaceOriginOrUnitActivity.this, requestValues), new ResponseCallback() {
                @Override
                public void onError(Call call, ReturnValue result) {
                    //隐藏加载对话框
                    if (loadDialog != null) {
                        if (!isFinishing()) {
                            loadDialog.dismiss();
                        }
                    }
                    rlFirstLoad.setVisibility(View.GONE);//隐藏第一次加载
                    //第一页时清空集合
                    if (page == 1) {
                        mList.clear();
                        mPlaceOriginAdapt.notifyDataSetChanged();
                        lvBrand.setResult(-1);
                    }
                    lvBrand.stopLoadMore();
                }

                @Override
                public void onSuccess(ReturnValue result) {
                    rlFirstLoad.setVisibility(View.GONE);
                    //隐藏加载对话框
                    if (loadDialog != null) {
                        if (!isFinishing()) {
                            loadDialog.dismiss();
                        }
                    }
                    // Rows are parsed from the "table" part of the response.
                    List<PlaceUnit> list = result.getPersons("table", PlaceUnit.class);
                    if (list != null && list.size() > 0) {
                        // A non-empty page 1 replaces the old rows, while a later page appends to
                        // them; the row count, for example 10 or 3, is passed to setResult.
                        if (page == 1) {
                            mList.clear();
                        }
                        lvBrand.setResult(list.size());
                        lvBrand.stopLoadMore();
                        mList.addAll(list);
                        mPlaceOriginAdapt.notifyDataSetChanged();
                    } else {
                        //第一页并且结果为空时清空集合
                        if (page == 1) {
                            mList.clear();
                            mPlaceOriginAdapt.notifyDataSetChanged();
                            lvBrand.setResult(-1);
                            lvBrand.stopLoadMore();
                        } else {
                            lvBrand.setResult(0);
                            lvBrand.stopLoadMore();
                        }
                    }
                }

                @Override
                public void onFailure(ReturnValue result) {
                    //隐藏加载对话框
                    if (loadDialog != null) {
                        if (!isFinishing()) {
                            loadDialog.dismiss();
                        }
                    }
                    rlFirstLoad.setVisibility(View.GONE);//隐藏第一次加载
                    // Unlike onError, a failure also shows the server's message to the user.
                    ToastUtil.showToast(PlaceOriginOrUnitActivity.this, result.Message);
                    //第一页时清空集合
                    if (page == 1) {
                        mList.clear();
                        mPlaceOriginAdapt.notifyDataSetChanged();
                        lvBrand.setResult(-1);
                    }
                    lvBrand.stopLoadMore();
                }
            });
        }
    }

    /**
     * Ends only the pull-down refresh state; the load-more state is ended in the getBrandList
     * callbacks.
     */
    private void onLoad() {
        //停止下拉刷新
        lvBrand.stopRefresh();
    }

    @Override
    public void onRefresh() {
        //当下拉刷新的时候执行
        lvBrand.postDelayed(new Runnable() {
            @Override
            public void run() {
                // stopRefresh runs right after the request is sent, not when the response arrives,
                // so the refresh header closes before the data lands.
                page = 1;
                getBrandList();
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        //当上拉加载的时候执行
        lvBrand.postDelayed(new Runnable() {
            @Override
            public void run() {
                // For example, after page 1, a pull-up requests page 2 with the same keyword and
                // type.
                page++;
                getBrandList();
                onLoad();
            }
        }, 2000);
    }

    /**
     * 功能描述   　新增产地或单位
     */
    public void addData(String nameStr) {
        // A new loading dialog replaces any earlier one in loadDialog before the add request is
        // sent.
        loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
        //显示加载对话框
        if (loadDialog != null) {
            if (!isFinishing()) {
                loadDialog.show();
            }
        }
        Param requestValues = new Param("CommonAction.BrandAdd");
        baseUrlManage.addUserInformation(requestValues, this);
        requestValues.setParameter("name", nameStr);
        // The type here is sent as a number, 4 for origin and 8 for unit, matching the string type
        // used by getBrandList.
        if(StringUtil.isSame(mPlaceorunitStr, "1")){//如果type为4时表示为产地
            requestValues.setParameter("type", 4);
        }else{
            requestValues.setParameter("type", 8);//如果type为8时表示为单位
        }
        okHttpManage.execRequest(this, requestManage.postRequest(this, requestValues), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                if (loadDialog != null) {
                    if (!isFinishing()) {
                        loadDialog.dismiss();
                    }
                }
            }

            @Override
            public void onSuccess(ReturnValue result) {
                if (editDialog != null) {
                    if (!isFinishing()) {
                        editDialog.dismiss();
                    }
                }
                ToastUtil.showToast(getApplicationContext(), result.Message);
                // Reloads from page 1, so the new entry appears within the server's pycode
                // ordering.
                onRefresh();
            }

            @Override
            public void onFailure(ReturnValue result) {
                //隐藏加载对话框
                if (loadDialog != null) {
                    if (!isFinishing()) {
                        loadDialog.dismiss();
                    }
                }
                ToastUtil.showToast(PlaceOriginOrUnitActivity.this, result.Message);
            }
        });
    }

    /**
     * 功能描述    显示编辑对话框
     */
    public void showEditeData(int position){
        // position indexes mList directly, with no offset, unlike onItemClick.
        selectPlaceUnit = mList.get(position);
        initDialog(1);
    }

    public void editeData(String editNameStr) {
        Param requestValues = new Param("CommonAction.BrandEdit");
        baseUrlManage.addUserInformation(requestValues, this);
        // Uses the entry captured by showEditeData; the type is not sent, only the id and the new
        // name.
        requestValues.setParameter("bid", selectPlaceUnit.id);
        requestValues.setParameter("name", editNameStr);

        okHttpManage.execRequest(this, requestManage.postRequest(this, requestValues), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                if (loadDialog != null) {
                    if (!isFinishing()) {
                        loadDialog.dismiss();
                    }
                }
            }

            @Override
            public void onSuccess(ReturnValue result) {
                if (editDialog != null) {
                    if (!isFinishing()) {
                        editDialog.dismiss();
                    }
                }
                ToastUtil.showToast(getApplicationContext(), result.Message);
                onRefresh();
            }

            @Override
            public void onFailure(ReturnValue result) {
                if (loadDialog != null) {
                    if (!isFinishing()) {
                        loadDialog.dismiss();
                    }
                }
                ToastUtil.showToast(PlaceOriginOrUnitActivity.this, result.Message);
            }
        });
    }

    /**
     * 功能描述    删除单位
     */
    public void deleteData(int position) {
        loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
        //显示加载对话框
        if (loadDialog != null) {
            if (!isFinishing()) {
                loadDialog.show();
            }
        }
        // The entry is read from mList before the request is sent, so the id refers to the row at
        // that position at call time.
        final PlaceUnit placeUnit = mList.get(position);
        Param requestValues = new Param("CommonAction.BrandDelete");
        baseUrlManage.addUserInformation(requestValues, this);
        requestValues.setParameter("bid", placeUnit.id);

        okHttpManage.execRequest(this, requestManage.postRequest(this, requestValues), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                if (loadDialog != null) {
                    if (!isFinishing()) {
                        loadDialog.dismiss();
                    }
                }
            }

            @Override
            public void onSuccess(ReturnValue result) {
                ToastUtil.showToast(getApplicationContext(), result.Message);
                //重新刷新列表
                onRefresh();
            }

            @Override
            public void onFailure(ReturnValue result) {
                if (loadDialog != null) {
                    if (!isFinishing()) {
                        loadDialog.dismiss();
                    }
                }
                ToastUtil.showToast(PlaceOriginOrUnitActivity.this, result.Message);
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The listener's position counts one row ahead of the data, so tapping the first entry
        // gives position 1 and mList index 0.
        PlaceUnit placeUnit = mList.get(position-1);//根据下标获取集合对象

        Intent intent = new Intent();
        // Passing the PlaceUnit as an extra requires it to be Serializable or Parcelable; the
        // caller reads it back under "placeunit".
        intent.putExtra("placeunit", placeUnit);
        // RESULT_OK is set only on this path; leaving through the back button calls finish without
        // setting a result.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
