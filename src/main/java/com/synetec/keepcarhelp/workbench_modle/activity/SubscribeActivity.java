/*
 * Shows a paged, searchable list of repair orders in one of three states chosen by tabs, and opens
 * the matching screen for a tapped row. Every load goes through onRefresh (page 1) or onLoadMore
 * (next page) into SerRepair_GetSerRepairList. That method posts the current state, keyword and
 * page, and its callbacks replace or extend mList and then refresh SubscribeAdapter. The tabs, the
 * keyboard search, the barcode scan and the pull gestures all share the state, keyword and page
 * fields, so each of them sets its fields before it calls onRefresh.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.modle.Workbench_CarListModle;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.adapter.SubscribeAdapter;
import com.synetec.keepcarhelp_professiona.workbench_modle.activity.AddJoinProjectQuoteActivity;
import com.synetec.keepcarhelp_professiona.workbench_modle.modle.ClientRecordParamtModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SubscribeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
    /**
     * Backing list shared with SubscribeAdapter; it holds the Workbench_CarListModle rows from the
     * server, which onItemClick casts back.
     */
    ArrayList<Object> mList;
    RelativeLayout rl_add;           //添加
    EditText et;                     //搜索框
    ImageView img_scan;              //扫描
    TextView tv_daiJoinCar,          //待进厂
            tv_previewing,                   //预检车
            tv_offer;                        //已报价
    View v_daiJoinCar,               //待进厂
            v_previewing,                    //预检车
            v_offer;                         //已报价
    XListView xListView;             //显示
    SubscribeAdapter subscribeAdapter;

    String keyword = "";             //搜索条件
    /**
     * Server state code for the selected tab: "10" for 待进厂, "11" for 预检, "0" for 报价. It sets both
     * the request filter and which screen onItemClick opens.
     */
    public String state = "10";             //状态
    /**
     * Read from the launching intent in initView; it is 0 when the extra is absent, which selects
     * the first tab.
     */
    public int stateSkip;               //传进来的状态
    /**
     * One-based page of the last request. onRefresh resets it, onLoadMore advances it, and it is
     * rolled back when a later page errors or comes back empty.
     */
    public int page = 1;

    private WorkbenchUrlManage workbenchUrlManage;
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    /**
     * Only the keyboard search sets it to false; each of the three response callbacks sets it back
     * to true.
     */
    private boolean isButtonClick = true;  //判断其他页面返回点击事件，请求数据时为false ，数据请求完成后为true

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_subscribe);
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again whenever the screen returns to the foreground, such as
        // after SelectCarActivity or a detail screen closes, so the list reloads page 1 with the
        // current tab and keyword.
        onRefresh();

    }

    public void initView() {
        stateSkip = getIntent().getIntExtra("stateSkip", 0);

        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        et = (EditText) findViewById(R.id.et);
        img_scan = (ImageView) findViewById(R.id.img_scan);
        tv_daiJoinCar = (TextView) findViewById(R.id.tv_daiJoinCar);
        tv_previewing = (TextView) findViewById(R.id.tv_previewing);
        tv_offer = (TextView) findViewById(R.id.tv_offer);
        v_daiJoinCar = (View) findViewById(R.id.v_daiJoinCar);
        v_previewing = (View) findViewById(R.id.v_previewing);
        v_offer = (View) findViewById(R.id.v_offer);

        xListView = (XListView) findViewById(R.id.xListView);

        img_scan.setOnClickListener(this);
        rl_add.setOnClickListener(this);
        tv_daiJoinCar.setOnClickListener(this);
        tv_previewing.setOnClickListener(this);
        tv_offer.setOnClickListener(this);
        xListView.setOnItemClickListener(this);

        // Both pull gestures call back into onRefresh and onLoadMore through the
        // IXListViewListener this activity implements.
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);

        mList = new ArrayList<Object>();
        // The adapter keeps this same list instance, so later code changes mList in place and
        // calls notifyDataSetChanged instead of replacing it.
        subscribeAdapter = new SubscribeAdapter(this, mList);
        xListView.setAdapter(subscribeAdapter);

        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();

        KeyboardMonitorUtil.editSearchKey(this, et, new KeyboardMonitorResult() {

            @Override
            public void sucess(String keyStr) {
                //如果点击的是其他页面返回，直接请求数据
                if (isButtonClick) {
                    isButtonClick = false;
                    keyword = keyStr;
                    onRefresh();
                } else {
                    //如果搜索内容未变直接显示"正在加载"
                    if (StringUtil.isSame(keyStr, keyword)) {
                        showLoadDialog("正在加载,请稍后...");
                    } else {   //搜索内容改变，设置为false，并重新请求数据
                        isButtonClick = false;
                        keyword = keyStr;
                        onRefresh();
                    }
                }
            }

            @Override
            public void failue() {
            }
        });

        // isServiceLook takes precedence over stateSkip: it opens the first tab but sets no title
        // and keeps the add button visible.
        if (getIntent().hasExtra("isServiceLook")) {
            selectColorViewLine(0);
            state = "10";
        } else if (stateSkip == 0) {    //未进厂 ：预订
            setActivityTitle("预约");
            selectColorViewLine(0);
            state = "10";
        } else if (stateSkip == 1) {    //预检
            setActivityTitle("预检");
            selectColorViewLine(1);
            // The add button is hidden on the 预检 and 报价 entries, and the tab clicks in onClick
            // never show it again.
            rl_add.setVisibility(View.GONE);
            state = "11";
        } else if (stateSkip == 2) {    //0报价
            setActivityTitle("报价");
            selectColorViewLine(2);
            rl_add.setVisibility(View.GONE);
            state = "0";
        }

        onRefresh();

        et.setHint("车主电话、车牌号");
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Intent intentSao;
        switch (v.getId()) {
            case R.id.img_scan:     //扫描车牌
                intentSao = new Intent(this, MipcaActivityCapture.class);
                intentSao.putExtra("morevalue", 1);
                // Request code 27 is the code onActivityResult matches to read the scanned value.
                startActivityForResult(intentSao, 27);
                break;
            case R.id.rl_add:       //添加
                intent = new Intent(SubscribeActivity.this, SelectCarActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_offer:     //已报价
                // Each tab sets the underline, switches state and reloads from page 1; keyword is
                // kept, so the current search applies to the new tab.
                selectColorViewLine(2);
                state = "0";
                onRefresh();
                break;
            case R.id.tv_previewing:    //预检车
                selectColorViewLine(1);
                state = "11";
                onRefresh();
                break;
            case R.id.tv_daiJoinCar:    //待进厂
                selectColorViewLine(0);
                state = "10";
                onRefresh();
                break;
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // With page at 1, the success callback clears mList before adding rows, so a refresh
        // replaces the list instead of appending to it.
        page = 1;       //当前页
        SerRepair_GetSerRepairList();
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        // The page is advanced before the request is sent. If a load-more request comes back
        // empty, the page is rolled back, so the next pull asks for the same page again.
        page++;       //当前页
        SerRepair_GetSerRepairList();
    }

    private void onLoad() {
        // Ends only the pull-to-refresh indicator; each callback calls stopLoadMore separately to
        // end a load-more gesture.
        xListView.stopRefresh();
    }

    /**
     * 选择颜色和底部view线
     */
    public void selectColorViewLine(int inte) {
        // Shows the underline under tab 0, 1 or 2 and hides the other two; any other value changes
        // nothing.
        switch (inte) {
            case 0:
                v_daiJoinCar.setVisibility(View.VISIBLE);
                v_previewing.setVisibility(View.INVISIBLE);
                v_offer.setVisibility(View.INVISIBLE);
                break;
            case 1:
                v_daiJoinCar.setVisibility(View.INVISIBLE);
                v_previewing.setVisibility(View.VISIBLE);
                v_offer.setVisibility(View.INVISIBLE);
                break;
            case 2:
                v_daiJoinCar.setVisibility(View.INVISIBLE);
                v_previewing.setVisibility(View.INVISIBLE);
                v_offer.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The list position is shifted down by one to index mList, and the row is cast back to the
        // model the server returned.
        Workbench_CarListModle workbench_carListModle = (Workbench_CarListModle) mList.get(position - 1);
        Intent intent = null;

        switch (state) {
            case "10":      //待进厂
                intent = new Intent(SubscribeActivity.this, JieCarOrOfferNewActivity.class);
                // The 待进厂 screen takes the order id under repairid_order, while the 预检 screen
                // below uses repairid.
                intent.putExtra("repairid_order", workbench_carListModle.id);
                intent.putExtra("myCarCode", workbench_carListModle.platenumber);
                break;
            case "11":      //预检
                intent = new Intent(SubscribeActivity.this, JieCarOrOfferNewPreviewingActivity.class);
                intent.putExtra("repairid", workbench_carListModle.id);
                intent.putExtra("myCarCode", workbench_carListModle.platenumber);
                break;
            case "0":       //报价
                // This case starts its own activity with a ClientRecordParamtModle extra and
                // leaves intent null, so the check below does not start a second screen.
                Intent intent_service = new Intent(SubscribeActivity.this, AddJoinProjectQuoteActivity.class);
                ClientRecordParamtModle clientRecordParamtModle = new ClientRecordParamtModle();
                clientRecordParamtModle.repairid = workbench_carListModle.id;
                clientRecordParamtModle.carNums = workbench_carListModle.platenumber;
                clientRecordParamtModle.serverid = workbench_carListModle.serverid;
                intent_service.putExtra("clientRecordParamtModle", clientRecordParamtModle);
                startActivity(intent_service);
                break;
        }

        // Also covers a state outside the three cases, where a tap opens nothing.
        if (null != intent) {
            startActivity(intent);
        }

    }

    /**
     * 查询维修单列表
     */
    public void SerRepair_GetSerRepairList() {
        showLoadDialog("正在加载,请稍后...");

        // The callbacks read page when the reply arrives, not the value it had when the request
        // was sent.
        okHttpManage.execRequest(this,
                requestManage.postRequest(this, workbenchUrlManage.serRepair_GetSerRepairList(this, "", "", state, keyword, page, 10)),
                new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        // Network-level error: resets the search guard, ends both pull indicators
                        // and rolls back a failed load-more, leaving the rows as they were.
                        // Example: an error at page 3 returns page to 2, so the next pull asks for
                        // page 3 again.
                        isButtonClick = true;
                        dismissLoadDialog();
                        onLoad();
                        if (page > 1) {
                            page--;
                        }
                        xListView.stopLoadMore();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        isButtonClick = true;
                        dismissLoadDialog();
                        // An empty or null result is treated differently depending on the page. On
                        // page 1 it clears the list and shows the no-data state (setResult(-1)).
                        // On later pages the list is left untouched and the page is rolled back.
                        List<Workbench_CarListModle> workbench_carListModles = result.getPersons("table", Workbench_CarListModle.class);
                        onLoad();
                        if ( null != workbench_carListModles && workbench_carListModles.size()>0) {
                            // Page 1 clears first, so a refresh replaces the rows, while later
                            // pages append. Example: a refresh that returns 10 rows leaves 10,
                            // then a load-more that returns 4 leaves 14.
                            if (page == 1) {
                                mList.clear();
                            }
                            xListView.setResult(workbench_carListModles.size());
                            xListView.stopLoadMore();
                            mList.addAll(workbench_carListModles);
                            subscribeAdapter.notifyDataSetChanged();

                        } else {
                            if (page == 1){
                                mList.clear();
                                subscribeAdapter.notifyDataSetChanged();
                                xListView.setResult(-1);
                            } else {
                                page--;
                            }
                            xListView.stopLoadMore();
                        }
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        // Server-reported failure: shows the server's Message when a result is
                        // given and, on page 1, empties the list into the same no-data state as an
                        // empty reply.
                        isButtonClick = true;
                        dismissLoadDialog();
                        if (result != null) {
                            ToastUtil.showToast(SubscribeActivity.this, result.Message);
                        }
                        onLoad();
                        if (page == 1) {
                            mList.clear();
                            subscribeAdapter.notifyDataSetChanged();
                            xListView.setResult(-1);
                        }
                        xListView.stopLoadMore();
                    }
                });

    }

    /**
     * 扫条码回调函数
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scan started from img_scan is handled, and only when the scanner returned an
        // intent.
        if (requestCode == 27 && data != null) {
            String barCodeStr = data.getStringExtra("productId");
            if (!StringUtil.isEmpty(barCodeStr)) {
                // The scanned value fills the search box and becomes the keyword, then page 1 of
                // the current tab is reloaded with it.
                et.setText(barCodeStr);
                keyword = barCodeStr;
                onRefresh();
            } else {
                ToastUtil.showToast(this, "未扫到任何的产品信息");
            }
        }
    }

}
