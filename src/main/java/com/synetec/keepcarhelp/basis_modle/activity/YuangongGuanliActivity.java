/*
 * Shows a staff list that can be searched, filtered and refreshed, and it runs in one of two modes
 * chosen by the "isBaimingdan" intent extra. In the normal mode it posts UserAction.GetUserList
 * with the current filter fields. Those fields are filled from the filter screen, the chain picker
 * and the keyword box, and each change triggers a reload through onRefresh and getUserInfo. In the
 * whitelist mode it pages through ElectricFenceAction.GetUsers ten rows at a time. Its add button
 * posts the tagged rows through setWhiteUsers and then finishes.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.adapter.YuangongGuanliAdapt;
import com.synetec.keepcarhelp.basis_modle.modle.LiansuoModel;
import com.synetec.keepcarhelp.basis_modle.modle.SaveSearchModel;
import com.synetec.keepcarhelp.basis_modle.modle.YuangongGuanliModel;
import com.synetec.keepcarhelp.common.activity.AllStatisticsSearchActivity;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * onClick dispatches on view id for every clickable view wired in initView, and the XListView
 * listener methods drive page-1 reloads and, in whitelist mode only, paging.
 */
public class YuangongGuanliActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * Sent with every request; it changes only on the keyboard search action or an iv_search
     * click, so pull-to-refresh reuses the last submitted text.
     */
    protected String keywords = "";

    /**
     * Set to 1 by onRefresh; the response callbacks compare it with 1 to decide whether to clear
     * mList before adding rows.
     */
    int page;
    /**
     * starttime and the filter fields below start as "" and are reset to "" each time the filter
     * screen returns RESULT_OK, so a filter missing from the returned map is dropped.
     */
    String starttime = "";
    String endtime = "";
    String tarchainid = "";
    String username = "";
    String mobile = "";
    String flag = "";
    /**
     * A null value means the normal staff mode; any non-null extra, whatever its text, switches on
     * whitelist mode.
     */
    public String isBaimingdan;
    public String isZhanghaoGuanli;
    XListView lvList;
    String code = "";
    /**
     * The same instance is handed to the adapter, so clear, addAll and notifyDataSetChanged on it
     * update the list view; reassigning it would detach the adapter.
     */
    List<YuangongGuanliModel> mList;
    private TextView tv_yuangong_liansuo;
    private EditText et_keywords;
    /**
     * Starts true and is set back to true by every response callback; it is set false only by the
     * keyboard search action.
     */
    private boolean isButtonClick = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_u_yuangong_guanli);
        // initView must run first because the request callbacks use lvList, mList and the adapter.
        initView();
        onRefresh();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A null intent is ignored whatever the request code, so a screen that closes without
        // setting data causes no reload.
        if (intent != null) {
            // Request code 0 comes from the chain picker; its model travels under the key
            // "username". The reload keeps page unchanged, so a whitelist list past page 1 would
            // be appended to rather than replaced.
            if (requestCode == 0) {

                LiansuoModel liansuoModel = (LiansuoModel) intent.getSerializableExtra("username");
                tv_yuangong_liansuo.setText(liansuoModel.chainname);
                tarchainid = liansuoModel.chainkeyid;
                getUserInfo();
            } else if (requestCode == 100 && resultCode == RESULT_OK) {//筛选
                Serializable serializableExtra = intent.getSerializableExtra("map");
                starttime = "";
                endtime = "";
                code = "";
                username = "";
                mobile = "";
                flag = "";
                // When StringUtil.isEmpty reports the extra as empty, the cleared filters are not
                // reloaded until the next refresh.
                if (!StringUtil.isEmpty(serializableExtra)) {
                    Map<Integer, SaveSearchModel> stringListMap = (Map<Integer, SaveSearchModel>) serializableExtra;
                    Iterator<Integer> iter = stringListMap.keySet().iterator();
                    while (iter.hasNext()) {
                        Integer key = iter.next();
                        SaveSearchModel searchModel = stringListMap.get(key);
                        // Both date kinds fill the same range, so if the map holds both, whichever
                        // the iteration reaches last wins.
                        if (StringUtil.isSame(searchModel.pag, "billingdate") || StringUtil.isSame(searchModel.pag, "auditdate")) {
                            starttime = searchModel.startimeStr;
                            endtime = searchModel.endtimeStr;
                        } else if (StringUtil.isSame(searchModel.pag, "zhangHao")) {
                            code = searchModel.nameStr;
                        } else if (StringUtil.isSame(searchModel.pag, "xingMing")) {
                            username = searchModel.nameStr;
                        } else if (StringUtil.isSame(searchModel.pag, "telPhone")) {
                            mobile = searchModel.nameStr;
                        } else if (StringUtil.isSame(searchModel.pag, "isQi")) {
                            // For example "是" gives flag "1", any other text gives "0", and with
                            // no isQi entry flag stays "".
                            if ("是".equals(searchModel.nameStr)) {
                                flag = "1";
                            } else {
                                flag = "0";
                            }

                        }
                    }
                    onRefresh();

                }
            } else {
                // Covers other request codes, such as 1 from the detail and add screens, and
                // reloads with the current filters.
                getUserInfo();
            }
        }
    }

    private void initView() {


        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("员工管理");
        ImageView img_search = (ImageView) findViewById(R.id.img_search);
        RelativeLayout rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        TextView title_sure = (TextView) findViewById(R.id.title_sure);
        title_sure.setOnClickListener(this);
        rl_add.setOnClickListener(this);
        rl_add.setVisibility(View.VISIBLE);
        img_search.setOnClickListener(this);

        // This is read before the whitelist branch below and before any request, because every
        // later mode check depends on it.
        isBaimingdan = getIntent().getStringExtra("isBaimingdan");

        TextView tv_yuangongguanli_liansuo = (TextView) findViewById(R.id.tv_yuangongguanli_liansuo);
        tv_yuangongguanli_liansuo.setOnClickListener(this);
        LinearLayout ll_yuangong_liansuo = (LinearLayout) findViewById(R.id.ll_yuangong_liansuo);
        tv_yuangong_liansuo = (TextView) findViewById(R.id.tv_yuangong_liansuo);
        ll_yuangong_liansuo.setOnClickListener(this);

        LinearLayout ll_liansuo = (LinearLayout) findViewById(R.id.ll_liansuo);


        lvList = (XListView) findViewById(R.id.lv_list);

        //	关键字查询员工
        findViewById(R.id.iv_search).setOnClickListener(this);
        // The button is hidden, so in practice keywords are submitted through the keyboard's
        // search action on et_keywords.
        findViewById(R.id.iv_search).setVisibility(View.GONE);
        mList = new ArrayList<>();
        mYuangongGuanliAdapt = new YuangongGuanliAdapt(this, mList);
        lvList.setAdapter(mYuangongGuanliAdapt);


        // Whitelist mode hides the chain row, the filter icon and the add row. It turns title_sure
        // into an add button that calls setWhiteUsers.
        if (isBaimingdan != null) {
            title.setText("白名单");
            ll_liansuo.setVisibility(View.GONE);
            img_search.setVisibility(View.GONE);
            rl_add.setVisibility(View.GONE);
            title_sure.setVisibility(View.VISIBLE);
            title_sure.setText("添加");
        }

        lvList.setPullRefreshEnable(true);
        // Pull-to-load is enabled in both modes, but onLoadMore pages only in whitelist mode.
        lvList.setPullLoadEnable(true);
        lvList.setXListViewListener(this);
        et_keywords = (EditText) findViewById(R.id.et_keywords);
        et_keywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean isSouchButton = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//判断是否是“搜索”
                    //关闭键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }

                    // A request is sent when the previous response has arrived or the text differs
                    // from the last sent keywords. Resubmitting identical text while a search is
                    // still pending only shows the loading dialog, which the pending response
                    // later dismisses.
                    if (isButtonClick || !StringUtil.isSame(et_keywords.getText().toString(), keywords)) {
                        isButtonClick = false;
                        //防止用户乱搜索
                        keywords = et_keywords.getText().toString();
                        onRefresh();
                    } else {
                        showLoadDialog("请稍候...");
                    }
                    // Returning true consumes the search action; any other action returns false
                    // and keeps its default handling.
                    isSouchButton = true;
                }
                return isSouchButton;
            }
        });

        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isBaimingdan == null) {
                    Intent intent = new Intent(YuangongGuanliActivity.this, YuangongXiangqingActivity.class);
                    // Positions run one ahead of mList indexes, so position 3 opens mList.get(2).
                    // Position 0 has no row, and the detail screen opens with no model.
                    if (position > 0) {
                        intent.putExtra("guangongguanliModel", mList.get(position - 1));
                    }
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    YuangongGuanliAdapt mYuangongGuanliAdapt;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_add:
                Intent intent = new Intent(this, AddYuangongActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.img_search: //全部统计页-----筛选
                Intent intent3 = new Intent(this, AllStatisticsSearchActivity.class);
                intent3.putExtra("pag", "13_2");
                startActivityForResult(intent3, 100);
                break;
            case R.id.iv_search:
                keywords = et_keywords.getText().toString();
                onRefresh();
                break;
            case R.id.title_sure:
                setWhiteUsers();
                break;
            case R.id.ll_yuangong_liansuo:
                Intent intent1 = new Intent(this, LiansuoSearchActivity.class);
                intent1.putExtra("isLiebiao", "isLiebiao");
                startActivityForResult(intent1, 0);
                break;
            case R.id.tv_yuangongguanli_liansuo:
                startActivity(new Intent(this, YuangongLiansuoActivity.class));
                break;
            default:
                break;
        }

    }

    /**
     * While the adapter's currentOpen is anything but -1, the list consumes every touch, so none
     * reach its rows.
     */
    public void setIsScollview() {
        lvList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            /**
             * 如果返回false 事件会向子view传递
             * 返回true 会消耗掉事件，不向子view传递
             */ public boolean onTouch(View arg0, MotionEvent arg1) {
                if (mYuangongGuanliAdapt.currentOpen != -1) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * The ids are joined with commas after StringUtil.subZeroAndDot. For example, tagged rows with
     * ids A and B give "A,B", and no tagged rows send an empty string.
     */
    private void setWhiteUsers() {
        Param pm = new Param("ElectricFenceAction.SetWhiteUsers");
        BaseUrlManage bm = new BaseUrlManage();
        bm.addUserInformation(pm, this);
        Map<String, String> parames = new HashMap<>();
        String ids = "";
        // The list here is every loaded row in mList; rows whose tag is 1 are the ones sent.
        if (mList != null) {
            for (YuangongGuanliModel yuangong : mList) {
                if (yuangong.tag == 1) {
                    if (!StringUtil.isEmpty(ids)) {
                        ids += "," + StringUtil.subZeroAndDot(yuangong.userid);
                    } else {
                        ids += StringUtil.subZeroAndDot(yuangong.userid);
                    }
                }
            }
        }
        pm.setParameter("ids", ids);
        // This uses postDataRequest, while getUserInfo uses postRequest. On success it returns
        // result code 0 and closes the screen. onError does nothing, so the screen stays open
        // without a message.
        okHttpManage.execRequest(this,
                requestManage.postDataRequest(this, pm), new ResponseCallback() {


                    @Override
                    public void onSuccess(ReturnValue result) {
                        ToastUtil.showToast(YuangongGuanliActivity.this, "添加成功");
                        Intent intent = new Intent();
                        setResult(0, intent);
                        finish();
                    }

                    @Override
                    public void onError(Call call, ReturnValue result) {
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        ToastUtil.showToast(YuangongGuanliActivity.this, result.Message);

                    }
                });
    }

    /**
     * It holds only the rows of the latest response; mList accumulates them across pages.
     */
    private List<YuangongGuanliModel> list;

    private void getUserInfo() {

        Param pm = new Param("UserAction.GetUserList");
        // Normal mode sends the filter fields with no pager, so each response replaces the whole
        // list.
        if (isBaimingdan == null) {
            pm.setParameter("keywords", keywords);
            pm.setParameter("systemtypeid", "");
            pm.setParameter("id", "");
            pm.setParameter("code", code);
            pm.setParameter("starttime", starttime);
            pm.setParameter("endtime", endtime);
            pm.setParameter("username", username);
            pm.setParameter("mobile", mobile);
            pm.setParameter("flag", flag);
            pm.setParameter("tarchainid", tarchainid);
        } else {
            // The earlier Param is discarded here, so whitelist requests carry only keywords, ids
            // and the pager, plus the common fields added below.
            pm = new Param("ElectricFenceAction.GetUsers");
            pm.setParameter("keywords", keywords);
            pm.setParameter("ids", "");
            // Page is set to 1 by onRefresh and raised by onLoadMore; only page 1 clears mList,
            // so a later page extends the list.
            pm.setPager(page, 10);
        }
        BaseUrlManage bm = new BaseUrlManage();
        //将公共参数添加到Param中
        bm.addUserInformation(pm, this);
        // Each of the three callbacks dismisses this dialog.
        showLoadDialog("请稍候...");
        okHttpManage.execRequest(this, requestManage.postRequest(this, pm), new ResponseCallback() {

            @Override
            public void onError(Call call, ReturnValue result) {
                isButtonClick = true;
                onLoad();
                // An error clears mList whatever the page, so a failed load-more empties rows that
                // were already shown.
                mList.clear();
                mYuangongGuanliAdapt.notifyDataSetChanged();
                lvList.setResult(-1);
                lvList.stopLoadMore();
                dismissLoadDialog();

            }

            @Override
            public void onSuccess(ReturnValue result) {
                isButtonClick = true;
                // Normal mode reads rows from "table" and whitelist mode from "data".
                if (isBaimingdan == null) {
                    list = result.getPersons("table", YuangongGuanliModel.class);
                } else {
                    list = result.getPersons("data", YuangongGuanliModel.class);
                }

                onLoad();
                //刷新成功
                if (list != null && list.size() > 0) {
                    if (page == 1) {
                        mList.clear();
                    }
                    lvList.setResult(-2);
                    lvList.stopLoadMore();
                    mList.addAll(list);
                    mYuangongGuanliAdapt.notifyDataSetChanged();

                } else {
                    if (page == 1) {
                        mList.clear();
                    }
                    mYuangongGuanliAdapt.notifyDataSetChanged();
                    lvList.setResult(-1);
                    lvList.stopLoadMore();
                }
                dismissLoadDialog();

            }

            @Override
            public void onFailure(ReturnValue result) {
                isButtonClick = true;
                onLoad();
                // As in onError, a failure empties the list even during load-more, and then shows
                // the server message.
                mList.clear();
                mYuangongGuanliAdapt.notifyDataSetChanged();
                lvList.setResult(-1);
                lvList.stopLoadMore();
                dismissLoadDialog();
                ToastUtil.showToast(YuangongGuanliActivity.this, result.Message);
            }

        });

    }

    /**
     * Only the pull-refresh indicator is stopped here; each callback stops load-more separately.
     */
    private void onLoad() {
        lvList.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // The page must be 1 before the request so that a successful response clears the old rows
        // instead of appending to them.
        page = 1;
        getUserInfo();
    }

    @Override
    public void onLoadMore() {
        // Normal mode has no pager, so loading more would only repeat the same rows; it just stops
        // the indicator.
        if (isBaimingdan == null) {
            lvList.stopLoadMore();
            return;
        }
        page++;
        getUserInfo();
    }
}
