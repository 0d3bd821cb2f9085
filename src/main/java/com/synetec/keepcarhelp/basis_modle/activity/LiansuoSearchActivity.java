/*
 * Lets the user pick a chain store from a server-side list and hands the pick back to the caller.
 * getChainInfo fetches the list using the current keywords and chaintypeid fields. Those fields
 * change on the keyboard search action, on a barcode scan returned under request code 2, and on a
 * pick from the type popup. Each fetch replaces the contents of mList and redraws the adapter. A
 * row tap puts the chosen LiansuoModel under the "username" extra and finishes.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.adapter.LiansuoSearchAdapt;
import com.synetec.keepcarhelp.basis_modle.modle.LiansuoModel;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.common.activity.SelectPicPopupWindow03;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 连锁管理
 */
public class LiansuoSearchActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener {
    /**
     * Pull-to-refresh list; this activity is its IXListViewListener, so pull gestures call
     * onRefresh and onLoadMore here.
     */
    XListView lvList;
    /**
     * The adapter is built from this list and notified after each change, so callbacks clear and
     * refill it in place and never reassign it.
     */
    List<LiansuoModel> mList;
    LiansuoSearchAdapt mLiansuoSearchAdapt;
    private EditText et_liansuo_mendian;
    private TextView tv_type;
    SelectPicPopupWindow03 stockEarlyWarnType;
    /**
     * An empty value means no type filter ("全部"); the popup also sets 4 for 服务平台 and 9 for 财务,
     * besides the four codes listed here.
     */
    String chaintypeid = "";//门店类型ID   总部=3, 合作=2, 加盟=1, 直营=0
    /**
     * Search text sent with each request; it is copied from et_keywords only on the search key, a
     * scan or a type pick, not while the user types.
     */
    protected String keywords = "";
    private EditText et_keywords;//搜索关键词
    /**
     * Non-null when the caller passes an "isLiebiao" extra; it adds the "全部连锁" header row and
     * shifts tap positions by one.
     */
    private String isLiebiao;//展示列表样式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_yuangong_liansuo);
        // initUI must run before initData, since it finds lvList and reads isLiebiao, and initData
        // uses both.
        initUI();
        initData();
        // First load runs with empty keywords and chaintypeid, so it has no filter.
        onRefresh();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the barcode scanner started from iv_code; the scanned text becomes
        // both the box text and the keyword.
        if (data != null && requestCode == 2 && resultCode == RESULT_OK) {
            String barCodeStr = data.getStringExtra("productId");
            if(!StringUtil.isEmpty(barCodeStr)){
                et_keywords.setText(barCodeStr);
                keywords  = barCodeStr;
                onRefresh();
            }else{
                ToastUtil.showToast(this,"未扫到任何的产品信息");
            }

        }

        // Runs on every return from a started activity, whatever the result, and re-fetches with
        // the current filters.
        getChainInfo();

    }
    private void initData() {
        mList = new ArrayList<LiansuoModel>();
        mLiansuoSearchAdapt = new LiansuoSearchAdapt(this, mList);
        lvList.setAdapter(mLiansuoSearchAdapt);
        lvList.setPullRefreshEnable(true);
        lvList.setPullLoadEnable(true);
        lvList.setXListViewListener(this);
        // Adds the selectable "全部连锁" row, so every data row sits one position further down.
        if(isLiebiao!=null){
            View v = LayoutInflater.from(this).inflate(R.layout.view_u_liansuo_search_item, null);
            lvList.addHeaderView(v);
        }
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(isLiebiao!=null){
                    // With the header, data row n is at position n + 2, so the mList index is
                    // position - 2; for example, position 3 gives mList.get(1).
                    if (position > 0) {
                        if(position!=1) {//位置1是“全部连锁”表头
                            Intent intent = new Intent();
                            intent.putExtra("username", mList.get(position - 2));
                            // Result code 0 equals Activity.RESULT_CANCELED, so a caller must read
                            // the "username" extra without requiring RESULT_OK.
                            setResult(0, intent);
                            finish();
                        }else{
                            Intent intent = new Intent();
                            // A made-up model with an empty chainkeyid stands for all chains, so
                            // the caller gets the same extra type in both cases.
                            LiansuoModel liansuoModel = new LiansuoModel();
                            liansuoModel.chainkeyid = "";
                            liansuoModel.chainname ="全部连锁";
                            intent.putExtra("username", liansuoModel);
                            setResult(0, intent);
                            finish();
                        }
                    }
                }else{
                    Intent intent = new Intent();
                    // Without the header, data starts at position 1, so position 1 maps to
                    // mList.get(0).
                    intent.putExtra("username", mList.get(position - 1));
                    setResult(0, intent);
                    finish();
                }
            }
        });
        et_keywords = (EditText) findViewById(R.id.et_keywords);
        et_keywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action runs a query; returning false for other actions leaves
                // them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) v
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(
                                v.getApplicationWindowToken(), 0);
                    }
                    // The keyword is captured here rather than on each keystroke, so typing alone
                    // does not change what is sent.
                    keywords = et_keywords.getText().toString();

                    onRefresh();
                    mLiansuoSearchAdapt.notifyDataSetChanged();

                    return true;
                }
                return false;
            }
        });
    }

    private void initUI() {
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        TextView   textView =(TextView)findViewById(R.id.title);
        textView.setText("连锁管理");

        ImageView img_search = (ImageView) findViewById(R.id.img_search);
        img_search.setVisibility(View.INVISIBLE);
        // Read here so that initData, which runs next, can decide whether to add the header.
        isLiebiao = getIntent().getStringExtra("isLiebiao");
        lvList = (XListView) findViewById(R.id.lv_list);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_type.setOnClickListener(this);
        findViewById(R.id.iv_code).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intentSao ;
        switch (v.getId()) {
            case R.id.tv_type:
                stockEarlyWarnType = null;
                if (stockEarlyWarnType == null) {
                    stockEarlyWarnType = new SelectPicPopupWindow03(this, 14, null,
                            new SelectPicPopupWindow03.ClickInemListener() {
                                @Override
                                public void result(Object value) {
                                    tv_type.setText(value.toString());
                                    // Maps the popup label to the type code sent to the server;
                                    // for example, picking "加盟" sends "1". A label that matches
                                    // none of these leaves the previous chaintypeid in place.
                                    if(StringUtil.isSame(value.toString(),"直营")){
                                        chaintypeid = "0";
                                    }else if(StringUtil.isSame(value.toString(),"加盟")){
                                        chaintypeid = "1";
                                    }else if(StringUtil.isSame(value.toString(),"合作")){
                                        chaintypeid = "2";
                                    }else if(StringUtil.isSame(value.toString(),"总部")){
                                        chaintypeid = "3";
                                    }else if(StringUtil.isSame(value.toString(),"服务平台")){
                                        chaintypeid = "4";
                                    }else if(StringUtil.isSame(value.toString(),"财务")){
                                        chaintypeid = "9";
                                    }else if(StringUtil.isSame(value.toString(),"全部")){
                                        chaintypeid = "";
                                    }

                                    // Takes the box's current text so the type filter combines
                                    // with whatever is typed, even if search was never pressed.
                                    keywords = et_keywords.getText().toString();
                                    getChainInfo();


                                }
                            });
                }
                stockEarlyWarnType.showAtLocation((View) findViewById(R.id.tv_type),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.iv_code:   //扫一扫
                 intentSao = new Intent(this, MipcaActivityCapture.class);
                // The result comes back to onActivityResult under request code 2.
                startActivityForResult(intentSao, 2);
                break;
        }
    }


    //列表有展开项时拦截触摸
    public void setIsScollview(){
        // Returning true consumes the event, so the list ignores touches while the adapter's
        // currentOpen is anything but -1.
        lvList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mLiansuoSearchAdapt.currentOpen != -1;
            }
        });
    }



    private void getChainInfo(){
        // Each call sends the whole filter state and no page number, so refresh and load-more
        // fetch the same full list.
        Param request = new Param("ChainAction.GetChainList");
        request.setParameter("keywords",keywords);//关键词
        request.setParameter("chaintypeid",StringUtil.subZeroAndDot(chaintypeid));//门店类型ID   总部=3, 合作=2, 加盟=1, 直营=0
        new BaseUrlManage().addUserInformation(request, this);
        okHttpManage.execRequest(
                LiansuoSearchActivity.this, requestManage.postRequest(this, request), new ResponseCallback() {

                    @Override
                    public void onError(Call call, ReturnValue result) {
                        onLoad();
                        mList.clear();
                        mLiansuoSearchAdapt.notifyDataSetChanged();
                        // -1 tells the list there are no results; onError, onFailure and an empty
                        // success all end in this same cleared state.
                        lvList.setResult(-1);
                        lvList.stopLoadMore();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        // Rows are read from the "table" key of the response.
                        List<LiansuoModel> list = result.getPersons("table", LiansuoModel.class);
                        onLoad();
                        // An empty result empties the list as an error does, so no earlier rows
                        // stay on screen to be picked.
                        if (list != null && list.size() > 0) {
                            mList.clear();
                            // Passes the row count to the list, in place of the -1 used for no
                            // results.
                            lvList.setResult(list.size());
                            lvList.stopLoadMore();
                            mList.addAll(list);
                            mLiansuoSearchAdapt.notifyDataSetChanged();
                        } else {
                            mList.clear();
                            mLiansuoSearchAdapt.notifyDataSetChanged();
                            lvList.setResult(-1);
                            lvList.stopLoadMore();
                        }

                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        // Only this path shows the server's message; onError clears the list
                        // without a toast.
                        ToastUtil.showToast(LiansuoSearchActivity.this, result.Message);
                        onLoad();
                        mList.clear();
                        mLiansuoSearchAdapt.notifyDataSetChanged();
                        lvList.setResult(-1);
                        lvList.stopLoadMore();
                    }
                });
    }

    /**
     * 停止刷新
     */
    private void onLoad() {
        lvList.stopRefresh();
    }
    @Override
    public void onRefresh() {
        getChainInfo();
        // onLoad runs right after the request is queued; the callbacks call it again when the
        // reply arrives.
        onLoad();
    }

    @Override
    public void onLoadMore() {
        // Same full fetch as refresh; a success replaces mList rather than appending to it.
        getChainInfo();
        onLoad();
    }
}
