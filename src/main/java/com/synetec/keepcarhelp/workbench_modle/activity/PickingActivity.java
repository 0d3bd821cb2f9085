/*
 * Shows a paged, searchable list of vehicles for material picking, or for material return when the
 * launching intent passes isStoreClerkTag 2. Creation, resume, pull-down, keyboard search and a
 * barcode scan all go through onRefresh, which resets page to 1 and calls the fetch for the
 * current mode; pull-up calls the same fetch with the next page. Both fetches request ten rows for
 * the shared keyword and page, and fill mList behind PickingAdapter. They step the page back when
 * a later page fails or comes back empty. Adapter callbacks pick a row and open a detail screen
 * chosen by the mode and by whether the intent carries an isStoreClerk extra.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.modle.ReturnMaterialOutWhidModle;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.adapter.PickingAdapter;
import com.synetec.keepcarhelp_storeclerk.R;
import com.synetec.keepcarhelp_storeclerk.workbench_modle.activity.PickingInfoReturnActivity;
import com.synetec.keepcarhelp_storeclerk.workbench_modle.activity.PickingInfoUpdateStoreClerkActivity;
import com.synetec.keepcarhelp_technician.workbench_modle.activity.ReturnMaterialActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 *
 * @功能简述: 领料车辆
 * @描   述: 领料车辆/退料车辆
 *
 */
public class PickingActivity extends BaseActivity implements View.OnClickListener,
        XListView.IXListViewListener, PickingAdapter.OnClickPicKing {

    EditText et;
    ImageView img_scan;
    TextView tv_select;   //筛选
    XListView xListView;
    PickingAdapter pickingAdapter; // 适配器
    /**
     * Search term sent with every list request. It starts empty, is replaced by a submitted search
     * or a scanned productId, and is kept across refreshes and page loads.
     */
    String keyword = "";

    /**
     * Rows shown by pickingAdapter, held as Object, so the click callbacks cast each entry back to
     * ReturnMaterialOutWhidModle. Old rows are cleared only when a page 1 response arrives, so
     * they stay visible while a refresh is in flight.
     */
    List<Object> mList = new ArrayList<Object>();
    /**
     * One-based number of the last page requested. onRefresh sets it to 1 and onLoadMore
     * increments it before fetching, so after three successful pull-ups it is 4 and the list holds
     * up to 40 rows.
     */
    public int page = 1;

    private WorkbenchUrlManage workbenchUrlManage;
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;

    /**
     * 2 退料车辆，其他 领料车辆
     */
    int isStoreClerkTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_picking);
        super.onCreate(savedInstanceState);
        // Any value other than 2, including the default 1 when the extra is absent, selects
        // picking mode. The value is read once here and steers the title, the adapter, the fetch
        // and the click targets.
        isStoreClerkTag = getIntent().getIntExtra("isStoreClerkTag", 1);
        initView();
    }

    public void initView() {
        if (isStoreClerkTag == 2) {
            setActivityTitle("退料车辆");
        } else {
            setActivityTitle("领料车辆");
        }
        et = (EditText) findViewById(R.id.et);

        img_scan = (ImageView) findViewById(R.id.img_scan);
        tv_select = (TextView) findViewById(R.id.tv_select);
        tv_select.setOnClickListener(this);
        xListView = (XListView) findViewById(R.id.xLv);
        img_scan.setOnClickListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        // The adapter gets this same list instance, so the fetches only mutate mList and call
        // notifyDataSetChanged instead of handing over a new list.
        pickingAdapter = new PickingAdapter(this, mList);
        pickingAdapter.setTopParamt(isStoreClerkTag);
        pickingAdapter.setOnClickPicKing(this);
        xListView.setAdapter(pickingAdapter);

        workbenchUrlManage = new WorkbenchUrlManage();

        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();

        KeyboardMonitorUtil.editSearchKey(PickingActivity.this, et,
                new KeyboardMonitorResult() {

                    @Override
                    public void sucess(String keyStr) {
                        // isButtonClick is false only while a search started here is still waiting
                        // for its answer. Resubmitting the same keyword then just shows the
                        // loading dialog again, which the pending response dismisses. A new
                        // keyword, or any submit after a response has set the flag back to true,
                        // stores the keyword and reloads from page 1.
                        if (!isButtonClick && StringUtil.isSame(keyStr, keyword)) {

                            showLoadDialog("正在加载,请稍后...");
                        } else {
                            isButtonClick = false;
                            keyword = keyStr;
                            onRefresh();
                        }
                    }

                    @Override
                    public void failue() {

                    }
                });
        // Loads page 1 as soon as the views and the request helpers are set up.
        onRefresh();
        et.setHint("请输入关键词");
    }

    protected void onResume() {
        super.onResume();

        // Refetches page 1 every time the screen comes back to the foreground, for example after
        // returning from a detail screen or the scanner.
        onRefresh();
    }

    /**
     * Starts true and is set back to true by every response callback of both fetches. Only the
     * keyboard search sets it to false.
     */
    private boolean isButtonClick = true;

    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {

            // The scan icon is the only view handled here. It opens the scanner with request code
            // 44, which onActivityResult matches to read the scanned code.
            case R.id.img_scan:
                intent = new Intent(PickingActivity.this,
                        MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                startActivityForResult(intent, 44);
                break;
            default:
                break;
        }
        if (intent != null && v.getId() != R.id.img_scan) {

            startActivity(intent);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {

        // Reset before choosing the fetch, because each fetch sends the current page and its
        // callbacks clear mList only when page is 1.
        page = 1;

        if (isStoreClerkTag == 2) {

            getZxbRepairActionGetRepairsForReturn();
        } else {

            getPicKingList();
        }
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {

        // The page is advanced before the request. An empty or failed later page leaves the list
        // as it is and steps the page counter back.
        page++;
        if (isStoreClerkTag == 2) {

            getZxbRepairActionGetRepairsForReturn();
        } else {

            getPicKingList();
        }
    }

    /**
     * Ends only the pull-down indicator. The callbacks end the pull-up indicator separately with
     * stopLoadMore, so each callback calls both.
     */
    private void onLoad() {
        xListView.stopRefresh();
    }

    /**
     * 获取领料车辆列表
     */
    public void getPicKingList() {


        showLoadDialog("正在加载,请稍后...");
        // Sent as the order type with every picking-list request. The return-list request takes no
        // such value.
        String ordertype = "0";

        okHttpManage
                .execRequest(
                        this,
                        requestManage.postRequest(
                                this,
                                workbenchUrlManage
                                        .getZxbRepairActionGetSerRepairsForProduct(
                                                this, ordertype, keyword, page,
                                                10)),
                        new ResponseCallback() {

                            @Override
                            public void onError(Call call, ReturnValue result) {
                                // On a transport error the list is left untouched, even on page 1,
                                // and only a later page is stepped back. A failed load-more of
                                // page 3 therefore leaves page at 2 for the next pull-up.
                                isButtonClick = true;
                                dismissLoadDialog();
                                ToastUtil.showToast(PickingActivity.this, "网络连接失败,请稍后重试");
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
                                // Picking rows come from the response's table array, while the
                                // return fetch reads repairProducts instead.
                                List<ReturnMaterialOutWhidModle> returnMaterialOutWhidModles = result.getPersons("table", ReturnMaterialOutWhidModle.class);
                                onLoad();
                                if (returnMaterialOutWhidModles != null && returnMaterialOutWhidModles.size() > 0) {

                                    // Page 1 replaces the old rows and later pages append. For
                                    // example, 10 rows on page 1 and then 4 on page 2 leave 14
                                    // rows.
                                    if (page == 1) {
                                        mList.clear();
                                    }
                                    // Passes the count of rows just received to the list view. The
                                    // empty and failure cases pass -1 instead.
                                    xListView.setResult(returnMaterialOutWhidModles.size());
                                    xListView.stopLoadMore();
                                    mList.addAll(returnMaterialOutWhidModles);
                                    pickingAdapter.notifyDataSetChanged();
                                } else {

                                    // An empty first page clears the list and reports -1. An empty
                                    // later page steps the page back and ends load-more.
                                    if (page == 1) {

                                        mList.clear();
                                        pickingAdapter.notifyDataSetChanged();

                                        xListView.setResult(-1);
                                    } else {
                                        page--;
                                    }
                                    xListView.stopLoadMore();
                                }

                            }

                            @Override
                            public void onFailure(ReturnValue result) {
                                isButtonClick = true;
                                dismissLoadDialog();
                                // A server-side failure shows its message when one is present. The
                                // list is then handled as if the page came back empty, so a
                                // failing page 1 also empties the screen.
                                if (result != null) {

                                    ToastUtil.showToast(PickingActivity.this,
                                            result.Message);
                                }
                                onLoad();
                                if (page == 1) {

                                    mList.clear();
                                    pickingAdapter.notifyDataSetChanged();
                                    xListView.setResult(-1);
                                } else {
                                    page--;
                                }
                                xListView.stopLoadMore();
                            }

                        });
    }


    /**
     * Same flow as getPicKingList for return mode, with no order type and rows read from
     * repairProducts. The callbacks handle page, list and indicators in the same way.
     */
    public void getZxbRepairActionGetRepairsForReturn() {
        showLoadDialog("正在加载,请稍后...");

        okHttpManage
                .execRequest(
                        this,
                        requestManage.postRequest(
                                this,
                                workbenchUrlManage
                                        .getZxbRepairActionGetRepairsForReturn(
                                                this, keyword, page,
                                                10)),
                        new ResponseCallback() {

                            @Override
                            public void onError(Call call, ReturnValue result) {
                                isButtonClick = true;
                                dismissLoadDialog();
                                ToastUtil.showToast(PickingActivity.this, "网络连接失败,请稍后重试");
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
                                List<ReturnMaterialOutWhidModle> returnMaterialOutWhidModles = result.getPersons("repairProducts", ReturnMaterialOutWhidModle.class);
                                onLoad();
                                if (returnMaterialOutWhidModles != null && returnMaterialOutWhidModles.size() > 0) {

                                    if (page == 1) {
                                        mList.clear();
                                    }
                                    xListView.setResult(returnMaterialOutWhidModles.size());
                                    xListView.stopLoadMore();
                                    mList.addAll(returnMaterialOutWhidModles);
                                    pickingAdapter.notifyDataSetChanged();
                                } else {

                                    if (page == 1) {

                                        mList.clear();
                                        pickingAdapter.notifyDataSetChanged();

                                        xListView.setResult(-1);
                                    } else {
                                        page--;
                                    }
                                    xListView.stopLoadMore();
                                }

                            }

                            @Override
                            public void onFailure(ReturnValue result) {
                                // As in the picking fetch, a failure on page 1 empties the list,
                                // while on a later page it only steps page back so the next
                                // pull-up retries that page.
                                isButtonClick = true;
                                dismissLoadDialog();
                                if (result != null) {

                                    ToastUtil.showToast(PickingActivity.this,
                                            result.Message);
                                }
                                onLoad();
                                if (page == 1) {

                                    mList.clear();
                                    pickingAdapter.notifyDataSetChanged();
                                    xListView.setResult(-1);
                                } else {
                                    page--;
                                }
                                xListView.stopLoadMore();
                            }

                        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without a data Intent are ignored before the request code is even checked.
        if (data != null) {

            // 扫码结果
            if (requestCode == 44) {
                if (resultCode == RESULT_OK) {

                    // The scanner returns the code under productId. A non-empty code becomes both
                    // the visible search text and the keyword, and page 1 is reloaded;
                    // isButtonClick is left as it is.
                    String barCodeStr = data.getStringExtra("productId");
                    if (!StringUtil.isEmpty(barCodeStr)) {

                        et.setText(barCodeStr);
                        keyword = barCodeStr;
                        onRefresh();
                    } else {

                        ToastUtil.showToast(PickingActivity.this, "未扫到任何的产品信息");
                    }
                }
            }
        }
    }

    @Override
    public void yetPickingInfo(int position) {

        Intent intent = null;

        // position indexes mList directly, so it must follow the adapter's row order.
        ReturnMaterialOutWhidModle returnMaterialOutWhidModle = (ReturnMaterialOutWhidModle) mList.get(position);

        if (isStoreClerkTag == 2) {

            // In return mode, repairid is copied into id on the object held in mList itself, so
            // the row keeps the rewritten id after this screen is left.
            returnMaterialOutWhidModle.id = returnMaterialOutWhidModle.repairid;
        }

        // Opens the return detail screen only when this screen was started with an isStoreClerk
        // extra, whatever its value; otherwise the tap does nothing. This callback sends isReturn
        // 1, and nullPickingInfo sends 2.
        if (getIntent().hasExtra("isStoreClerk")) {

            intent = new Intent(PickingActivity.this,
                    PickingInfoReturnActivity.class);

            intent.putExtra("returnMaterialOutWhidModle", returnMaterialOutWhidModle);
            intent.putExtra("isReturn", 1);
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void nullPickingInfo(int position) {
        Intent intent = null;

        // Same lookup and id rewrite as yetPickingInfo. The only difference is the isReturn value
        // passed on.
        ReturnMaterialOutWhidModle returnMaterialOutWhidModle = (ReturnMaterialOutWhidModle) mList.get(position);
        if (isStoreClerkTag == 2) {

            returnMaterialOutWhidModle.id = returnMaterialOutWhidModle.repairid;
        }

        if (getIntent().hasExtra("isStoreClerk")) {

            intent = new Intent(PickingActivity.this,
                    PickingInfoReturnActivity.class);

            intent.putExtra("returnMaterialOutWhidModle", returnMaterialOutWhidModle);
            intent.putExtra("isReturn", 2);
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void inPicking(int position) {

        Intent intent;

        ReturnMaterialOutWhidModle returnMaterialOutWhidModle = (ReturnMaterialOutWhidModle) mList.get(position);

        // Unlike the other two callbacks, this one always opens a screen. Store clerks get the
        // return or update screen depending on the mode, and anyone else gets PickingInfoActivity.
        if (getIntent().hasExtra("isStoreClerk")) {
            if (isStoreClerkTag == 2) {
                intent = new Intent(PickingActivity.this,
                        ReturnMaterialActivity.class);
            } else {
                intent = new Intent(PickingActivity.this,
                        PickingInfoUpdateStoreClerkActivity.class);
            }

        } else {

            intent = new Intent(PickingActivity.this,
                    PickingInfoActivity.class);

        }

        // repairid is copied into id before the row is attached, so in return mode the extra
        // carries the rewritten id.
        if (isStoreClerkTag == 2) {

            returnMaterialOutWhidModle.id = returnMaterialOutWhidModle.repairid;
        }

        intent.putExtra("returnMaterialOutWhidModle", returnMaterialOutWhidModle);


        startActivity(intent);
    }
}
