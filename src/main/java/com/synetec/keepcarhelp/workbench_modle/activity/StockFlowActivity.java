/*
 * Shows a paged list of stock in and out records for one part in one warehouse, between two dates
 * fixed at creation. onCreate takes the part image, name, info, product id and warehouse from the
 * intent and computes start and endt with MyTimeUtils. initView then fills the header and calls
 * onRefresh. onRefresh and onLoadMore set the shared page field and call
 * serRepair_GetSerProductStkInOutList, which requests ten rows for that page. Page 1 results
 * replace mList, later pages append, and every callback ends the XListView's refresh and load-more
 * state.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.modle.StockFlowModle;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.MyTimeUtils;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.adapter.StockFlowAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @des 库存流水
 */
public class StockFlowActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener {
    //图片
    ImageView img_search, img_title;

    TextView tv_name, tv_info, tv_period, tv_whid;

    XListView xListView;

    List<Object> mList = new ArrayList<>();

    StockFlowAdapter stockFlowAdapter;

    /**
     * Shared by both list triggers and the response callbacks, which read it when the response
     * arrives to decide whether to replace or append.
     */
    public int page = 1;

    //配件默认图片
    String defaultimage = "";
    //配件名称，prodName
    String prodName = "";
    //配件信息
    String info = "";

    String prodid = "";

    String whid = "";

    String whname = "";

    /**
     * start and endt are set once in onCreate and sent with every page request, so refreshing
     * never moves the date range.
     */
    String start = "";

    String endt = "";

    private WorkbenchUrlManage workbenchUrlManage;
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_stock_flow);
        super.onCreate(savedInstanceState);
        defaultimage = getIntent().getStringExtra("defaultimage");
        prodName = getIntent().getStringExtra("prodName");
        info = getIntent().getStringExtra("info");
        prodid = getIntent().getStringExtra("prodid");
        whid = getIntent().getStringExtra("whid");
        whname = getIntent().getStringExtra("whname");
        start = MyTimeUtils.getOld30Dates();
        endt = MyTimeUtils.getTime1();
        initView();
    }

    public void initView() {
        setActivityTitle("库存流水");
        img_search = (ImageView) findViewById(R.id.img_search);
        img_title = (ImageView) findViewById(R.id.img_title);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_info = (TextView) findViewById(R.id.tv_info);
        tv_period = (TextView) findViewById(R.id.tv_period);
        tv_whid = (TextView) findViewById(R.id.tv_whid);
        xListView = (XListView) findViewById(R.id.xListView);
        img_search.setOnClickListener(this);
        //下拉刷新
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        stockFlowAdapter = new StockFlowAdapter(StockFlowActivity.this, mList);
        xListView.setAdapter(stockFlowAdapter);
        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        //加载配件图片
        ImageLoaderUtil.loadDefaultPartsImage(defaultimage, img_title);
        tv_name.setText(prodName);
        tv_info.setText(info);
        tv_period.setText(start + "至" + endt);
        tv_whid.setText(whname);
        // The first load goes through onRefresh, so it starts at page 1.
        onRefresh();
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onRefresh() {
        this.page = 1;
        serRepair_GetSerProductStkInOutList();
    }

    @Override
    public void onLoadMore() {
        // The page number moves forward before the request and is rolled back only on a network
        // error; it is not rolled back when the request fails or returns nothing.
        this.page += 1;
        serRepair_GetSerProductStkInOutList();
    }

    /**
     * Only ends the pull-to-refresh state; each callback ends load-more separately.
     */
    private void onLoad() {
        xListView.stopRefresh();
    }

    /**
     * 库存流水
     */
    public void serRepair_GetSerProductStkInOutList() {
        showLoadDialog("正在加载,请稍后...");
        // The page size is fixed at 10.
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.serRepair_GetSerProductStkInOutList(this, start, endt, whid, prodid, page, 10)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(StockFlowActivity.this, result.Message);
                }
                // A network error on a later page steps the number back, so the next load-more
                // asks for the same page again: at page 3 an error sets page to 2, and the next
                // onLoadMore requests 3 again.
                if (page > 1) {
                    page -= 1;
                }
                onLoad();
                xListView.stopLoadMore();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                List<StockFlowModle> stockFlowModles = result.getPersons("table", StockFlowModle.class);
                onLoad();
                // A non-empty result passes its row count to setResult, and page 1 is cleared
                // first so a refresh replaces the list. An empty page 1 clears the list and
                // signals -1, while an empty later page keeps the rows and signals -2.
                if (stockFlowModles != null && stockFlowModles.size() > 0) {
                    if (page == 1) {
                        mList.clear();
                    }
                    xListView.setResult(stockFlowModles.size());
                    xListView.stopLoadMore();
                    mList.addAll(stockFlowModles);
                    stockFlowAdapter.notifyDataSetChanged();
                } else if (page == 1) {
                    mList.clear();
                    stockFlowAdapter.notifyDataSetChanged();
                    xListView.setResult(-1);
                    xListView.stopLoadMore();
                } else {
                    xListView.setResult(-2);
                    xListView.stopLoadMore();
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(StockFlowActivity.this, result.Message);
                }
                onLoad();
                // A failed first page empties the list and signals -1, the same as an empty
                // result; a failed later page keeps the rows already shown.
                if (page == 1) {
                    mList.clear();
                    stockFlowAdapter.notifyDataSetChanged();
                    xListView.setResult(-1);
                }
                xListView.stopLoadMore();
            }
        });
    }
}
