/*
 * Lists chains in a pull-to-refresh XListView, filtered by the keywords field and a chain type
 * code. Each filter change reloads the whole list through the ChainAction.GetChainList request.
 * The keyboard search key, the type popup, a scan result or a result from the detail or add screen
 * updates the shared keywords and chaintypeid fields, then calls getChainInfo directly or through
 * onRefresh. getChainInfo replaces the contents of mList, which the adapter holds, and tells the
 * list how many rows came back. initUI must run before initData, because initData wires lvList,
 * which initUI looks up.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.synetec.keepcarhelp.basis_modle.adapter.YuangongLiansuoAdapt;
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
public class YuangongLiansuoActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private TextView tv_type;
    XListView lvList;
    YuangongLiansuoAdapt mLiansuoAdapt;
    /**
     * Backing list shared with mLiansuoAdapt; getChainInfo clears and refills this same instance,
     * so it must not be reassigned after initData.
     */
    List<LiansuoModel> mList;
    String chaintypeid = "";//连锁类型 0：直营，1：加盟，2：合作，3：总部，4：服务平台，9：财务，空：全部
    /**
     * Search text sent as the keywords parameter; it changes only on the keyboard search action, a
     * scan result or a type pick, not while typing.
     */
    protected String keywords = "";
    private EditText et_keywords;
    SelectPicPopupWindow03 stockEarlyWarnType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_yuangong_liansuo);
        initUI();
        initData();
        // Loads right away with empty keywords and an empty type, which the chaintypeid comment
        // reads as all chains.
        onRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Request code 2 comes from the scanner started by iv_code; the scanned productId
            // becomes both the box text and the keywords.
            if (requestCode == 2) {
                String barCodeStr = data.getStringExtra("productId");
                if (!StringUtil.isEmpty(barCodeStr)) {
                    et_keywords.setText(barCodeStr);
                    keywords = barCodeStr;
                } else {
                    ToastUtil.showToast(this, "未扫到任何的产品信息");
                }
            } else {
                //按返回的连锁更新连锁列表
                LiansuoModel liansuoModel = (LiansuoModel) data.getSerializableExtra("username");
                // Any other request code (0 from the detail screen, 1 from the add screen) reads a
                // LiansuoModel from the username extra; only the box text and chaintypeid change
                // here, and keywords keeps its earlier value.
                et_keywords.setText(liansuoModel.chainname);
                chaintypeid = liansuoModel.chainkeyid;
            }
            // The reload runs only when the returned intent carries data; a result without data
            // leaves the list as it is.
            onRefresh();
        }
    }

    private void initData() {
        mList = new ArrayList<LiansuoModel>();
        mLiansuoAdapt = new YuangongLiansuoAdapt(this, mList);
        lvList.setAdapter(mLiansuoAdapt);
        lvList.setPullRefreshEnable(true);
        lvList.setPullLoadEnable(true);
        lvList.setXListViewListener(this);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(YuangongLiansuoActivity.this, LiansuoDetailActivity.class);
                // The row position is one higher than the mList index, so position 1 opens the
                // first model.
                LiansuoModel liansuoModel = mList.get(position - 1);
                intent.putExtra("liansuoModel", liansuoModel);
                startActivityForResult(intent, 0);
            }
        });
        et_keywords = (EditText) findViewById(R.id.et_keywords);
        et_keywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    keywords = et_keywords.getText().toString();
                    onRefresh();
                    return true;
                }
                return false;
            }
        });
    }

    private void initUI() {
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        TextView title = (TextView) findViewById(android.support.design.R.id.title);
        title.setText("连锁管理");
        ImageView img_search = (ImageView) findViewById(R.id.img_search);
        img_search.setImageDrawable(getResources().getDrawable(R.mipmap.iv_u_new_add));
        img_search.setOnClickListener(this);
        lvList = (XListView) findViewById(R.id.lv_list);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_type.setOnClickListener(this);
        findViewById(R.id.iv_code).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_type://连锁类型
                // The field is cleared first, so the null check always passes and every tap builds
                // a new popup with a fresh callback.
                stockEarlyWarnType = null;
                if (stockEarlyWarnType == null) {
                    stockEarlyWarnType = new SelectPicPopupWindow03(this, 14, null, new SelectPicPopupWindow03.ClickInemListener() {

                        @Override
                        public void result(Object value) {
                            // Maps the picked label to the code listed on chaintypeid, e.g. 财务
                            // gives "9" and 全部 gives an empty string; a label matching none of
                            // them keeps the previous code.
                            tv_type.setText(value.toString());
                            if (StringUtil.isSame(value.toString(), "直营")) {
                                chaintypeid = "0";
                            } else if (StringUtil.isSame(value.toString(), "加盟")) {
                                chaintypeid = "1";
                            } else if (StringUtil.isSame(value.toString(), "合作")) {
                                chaintypeid = "2";
                            } else if (StringUtil.isSame(value.toString(), "总部")) {
                                chaintypeid = "3";
                            } else if (StringUtil.isSame(value.toString(), "服务平台")) {
                                chaintypeid = "4";
                            } else if (StringUtil.isSame(value.toString(), "财务")) {
                                chaintypeid = "9";
                            } else if (StringUtil.isSame(value.toString(), "全部")) {
                                chaintypeid = "";
                            }
                            // Keywords are read from the box here too, so text typed without
                            // pressing search still applies once a type is chosen.
                            keywords = et_keywords.getText().toString();
                            getChainInfo();
                        }
                    });
                }
                stockEarlyWarnType.showAtLocation((View) findViewById(R.id.et_keywords), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;

            case R.id.rl_back:
                finish();
                break;
            case R.id.img_search:
                startActivityForResult(new Intent(this, AddLiansuoActivity.class), 1);
                break;
            case R.id.iv_code:
                Intent intentSao = new Intent(this, MipcaActivityCapture.class);
                startActivityForResult(intentSao, 2);
                break;
        }
    }

    /**
     * While the adapter reports an open row (currentOpen not -1), the listener returns true and
     * consumes touches, so the list neither scrolls nor takes clicks.
     */
    public void setIsScollview() {
        lvList.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return mLiansuoAdapt.currentOpen != -1;
            }
        });
    }

    /**
     * 连锁列表数据
     */
    private void getChainInfo() {
        // Sends the user information added by BaseUrlManage, the keywords and the chaintypeid
        // after subZeroAndDot; no page parameter is sent, so each call returns the full filtered
        // set.
        showLoadDialog("请稍候...");
        Param request = new Param("ChainAction.GetChainList");
        BaseUrlManage baseUrlManage = new BaseUrlManage();
        baseUrlManage.addUserInformation(request, this);
        request.setParameter("keywords", keywords);
        request.setParameter("chaintypeid", StringUtil.subZeroAndDot(chaintypeid));
        okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {

            @Override
            public void onSuccess(ReturnValue result) {
                List<LiansuoModel> list = result.getPersons("table", LiansuoModel.class);
                onLoad();
                // A non-empty result replaces mList and passes its size to setResult. An empty or
                // null list, onFailure and onError all clear the rows and pass -1. Only onFailure
                // also shows the server message.
                if (list != null && list.size() > 0) {
                    mList.clear();
                    lvList.setResult(list.size());
                    lvList.stopLoadMore();
                    mList.addAll(list);
                    mLiansuoAdapt.notifyDataSetChanged();
                } else {
                    mList.clear();
                    mLiansuoAdapt.notifyDataSetChanged();
                    lvList.setResult(-1);
                    lvList.stopLoadMore();
                }
                dismissLoadDialog();
            }

            @Override
            public void onFailure(ReturnValue result) {
                onLoad();
                mList.clear();
                mLiansuoAdapt.notifyDataSetChanged();
                lvList.setResult(-1);
                lvList.stopLoadMore();
                dismissLoadDialog();
                ToastUtil.showToast(YuangongLiansuoActivity.this, result.Message);
            }

            @Override
            public void onError(Call call, ReturnValue result) {
                onLoad();
                mList.clear();
                mLiansuoAdapt.notifyDataSetChanged();
                lvList.setResult(-1);
                lvList.stopLoadMore();
                dismissLoadDialog();
            }
        });
    }

    /**
     * Only stops the pull-to-refresh header; it runs once right after a request starts and again
     * when the response arrives.
     */
    private void onLoad() {
        lvList.stopRefresh();

    }

    @Override
    public void onRefresh() {
        getChainInfo();
        // onLoad runs before the response returns, so the refresh header stops at once while the
        // loading dialog stays until a callback dismisses it.
        onLoad();

    }

    @Override
    public void onLoadMore() {
        // Loading more repeats the same request, and the success path replaces rows rather than
        // appending them, so the same filtered set is shown again.
        getChainInfo();
        onLoad();
    }


}
