/*
 * Lists clients in a paged, pull-to-refresh XListView and lets the user search them by typed text,
 * by a scanned name or plate, or by a plate looked up from a scanned code. loadData reads the
 * query from et_search, so the scan paths fill that field before calling reLoad, which restarts at
 * page one. pageIndex is shared by refresh, load-more and reLoad, and each load callback stops the
 * list's refresh and load-more indicators. On bind the fragment also fetches client types and
 * sources and stores them as JSON in shared preferences. Row buttons open visit records or
 * payment, or ask the parent ClientFragment to search cars.
 */
package com.synetec.keepcarhelp.client_modle.fragment;

import com.synetec.keepcarhelp.util.okhttp.Param;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.kernal.passportreader.sdk.CameraActivity;
import com.daldavia.FirstEvent;
import com.synetec.keepcarhelp.Constant;
import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.client_modle.ClientUrlManage;
import com.synetec.keepcarhelp.client_modle.activity.UpdateClientActivity;
import com.synetec.keepcarhelp.client_modle.activity.VisitListActivity;
import com.synetec.keepcarhelp.client_modle.adapter.ClientListAdapter;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.modle.ClientBean;
import com.synetec.keepcarhelp.modle.ClientSourceBean;
import com.synetec.keepcarhelp.modle.ClientTypeBean;
import com.synetec.keepcarhelp.util.GsonUtil;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.RefreshUtil;
import com.synetec.keepcarhelp.util.SharepreferenceUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.activity.PayActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own listener for the scan button, for row taps that open editing, for XListView
 * refresh and load-more callbacks, and for the adapter's per-row buttons.
 */
public class ClientListFragment extends BaseFragment  implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener, ClientListAdapter.Onclick {

    private XListView xlv;
    private RequestManage requestManage;
    private OkHttpManage okHttpManage;
    private RefreshUtil refreshUtil;
    private ClientUrlManage urlManage;
    private ArrayList<ClientBean> mData;
    private ClientListAdapter mAdapter;
    private EditText et_search;


    /**
     * 1-based page number sent with each list request; reLoad and onRefresh reset it to 1, and
     * onLoadMore increments it.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Set true only by a keyboard search and cleared by every load response, so it marks a
     * keyboard search that is still running.
     */
    boolean isLoading = false;
    /**
     * Together with isVisibleToUser this makes the first reLoad happen exactly once, from
     * whichever of onBindView or setUserVisibleHint runs last while the fragment is visible.
     */
    boolean isFirst = true;
    boolean isVisibleToUser = false;
    /**
     * Last text submitted from the keyboard, compared with the next submission.
     */
    String searchContent;
    /**
     * Supplied through setFragment; onclickCar calls it, so it must be set before a row's car
     * button is used.
     */
    private ClientFragment fragment;
    private SharepreferenceUtil sharepreferenceUtil;

    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_client_list, container, false);
    }

    @Override
    protected void onBindView(View contentView) {
        // The guard stops a re-created view from registering twice; onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        et_search = (EditText) contentView.findViewById(R.id.et);

        ImageView img_scan=(ImageView) contentView.findViewById(R.id.img_scan);
        img_scan.setImageResource(R.mipmap.iv_car_type_scan);
        contentView.findViewById(R.id.img_scan).setOnClickListener(this);

        xlv = (XListView) contentView.findViewById(R.id.xlv);

        et_search.setHint("车主名、手机、车牌号");



        mData = new ArrayList<>();
        mAdapter = new ClientListAdapter(ctx, mData);
        xlv.setAdapter(mAdapter);
        mAdapter.setOnclick(this);

        xlv.setOnItemClickListener(this);
        xlv.setPullRefreshEnable(true);
        xlv.setPullLoadEnable(true);
        xlv.setXListViewListener(this);

        urlManage = new ClientUrlManage(ctx);

        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        refreshUtil = new RefreshUtil(ctx, contentView, "请稍候...");

        KeyboardMonitorUtil.editSearchKey(ctx, et_search, new KeyboardMonitorResult() {
            @Override
            public void sucess(String keyStr) {
                // The same text submitted again while a keyboard search is still loading is
                // ignored; different text starts a new page-one load even if one is pending.
                if (isLoading && keyStr.equals(searchContent)) {
                    return;
                }else {
                    searchContent = keyStr;
                    isLoading = true;
                    reLoad();
                }
            }
            @Override
            public void failue() {

            }
        });

        sharepreferenceUtil = new SharepreferenceUtil(ctx);
        // Runs on every bind, whether or not the fragment is visible.
        loadCustomType();
        // If the fragment became visible before its view existed, setUserVisibleHint could not
        // load because okHttpManage was still null, so the first load happens here.
        if (isFirst && isVisibleToUser) {
            isFirst = false;
            reLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Handles the same scan payload as the SCAN_CODE_CLIENT branch of onActivityResult, here
     * delivered as an event on the main thread. Keep the two in step.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(FirstEvent event) {

        String name = event.name;
        String plate = event.plate;
        String barcode = event.barcode;

        // With no name and no plate, the barcode is used only when it contains "http" in any case
        // and "a=mc". A cNum= value goes straight into the search box; otherwise a c= value is
        // sent to the server to resolve a plate. For example "…?a=mc&cNum=AB12&x=1" yields AB12. A
        // value not followed by '&' is left unused.
        if (StringUtil.isEmpty(name) && StringUtil.isEmpty(plate)) {
            if (!StringUtil.isEmpty(barcode) && barcode.toLowerCase().contains("http") && barcode.contains("a=mc")) {
                int cNumSize = barcode.indexOf("cNum=");
                if (cNumSize != -1) {
                    barcode = barcode.substring(cNumSize + "cNum=".length());
                    // Greater than 0 rather than -1, so a value is cut only when something
                    // precedes the '&'.
                    if (barcode.indexOf("&") > 0) {
                        barcode = barcode.substring(0, barcode.indexOf("&"));
                        et_search.setText(barcode);
                        reLoad();
                    }
                } else {
                    int cSize = barcode.indexOf("c=");
                    if (cSize != -1) {
                        barcode = barcode.substring(cSize + "c=".length());
                        if (barcode.indexOf("&") > 0) {
                            barcode = barcode.substring(0, barcode.indexOf("&"));
                            getCarInfomationForCode(barcode);
                        }
                    }
                }
            }
        } else {
            // When both are present, the name wins over the plate.
            et_search.setText(StringUtil.isEmpty(name) ? plate : name);
            reLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // okHttpManage stays null until onBindView runs, so a visibility change before binding
        // only records the flag.
        if (okHttpManage!=null&&isVisibleToUser && isFirst) {
            isFirst = false;
            reLoad();
        }
    }

    /**
     * @param isLoadMore   是否加载更多
     * @param isNeedDialog 第一次进入是否需要dialog
     */
    private void loadData(final boolean isLoadMore, final boolean isNeedDialog) {
        if (isNeedDialog) {
            refreshUtil.showLoading();
        }
            // Only the search text and paging are sent; the other filter arguments are passed as
            // null.
            Param paramsMap = urlManage.getClientList(et_search.getText().toString(), null, null,pageIndex, pageSize, null);
        okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, paramsMap), new ResponseCallback() {
                @Override
                public void onError(Call call, ReturnValue result) {
                    dismissLoadDialog();
                    refreshUtil.closeLoading();
                    isLoading = false;
                    onLoad();
                }

                @Override
                public void onSuccess(ReturnValue result) {
                    dismissLoadDialog();
                    refreshUtil.closeLoading();
                    isLoading = false;
                    ArrayList<ClientBean> data = (ArrayList<ClientBean>) result.getPersons("table", ClientBean.class);
                    // Refresh and reLoad replace the list; load-more appends to it.
                    if (!isLoadMore) {
                        mData.clear();
                    }
                    if (data != null) {
                        mData.addAll(data);
                        // setResult codes: -1 when page one yields no clients or the response has
                        // no table, -2 when a later page adds none, and otherwise the number of
                        // rows received. For example, a full page with pageSize 10 passes 10.
                        if (pageIndex == 1 && mData.size() == 0) {
                            xlv.setResult(-1);
                        } else {
                            if (data.size() == 0) {
                                xlv.setResult(-2);
                            } else {
                                xlv.setResult(data.size());
                            }
                        }
                    } else {
                        xlv.setResult(-1);
                    }
                    mAdapter.notifyDataSetChanged();
                    onLoad();
                }

                @Override
                public void onFailure(ReturnValue result) {
                    dismissLoadDialog();
                    refreshUtil.closeLoading();
                    isLoading = false;
                    // Only a dialog load, which comes from reLoad, empties the list on failure; a
                    // failed refresh or load-more keeps the rows already shown.
                    if (isNeedDialog) {
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    onLoad();
                    ToastUtil.showToast(ctx, result.Message);
                }
            });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_scan:
                Intent intentSao = new Intent(ctx, CameraActivity.class);
                // Request code SCAN_CODE_CLIENT makes onActivityResult treat the result as scan
                // data.
                intentSao.putExtra("isClientScan", true);
                // Request code SCAN_CODE_CLIENT marks a scan result, which onActivityResult handles.
                startActivityForResult(intentSao, Constant.SCAN_CODE_CLIENT);
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), UpdateClientActivity.class);
        // mData is indexed at position - 1, so the list's first position never maps to a client.
        intent.putExtra("DATA_KEY", mData.get(position - 1));
        // Request code 7 is also used by the payment screen; onActivityResult reloads on any
        // code-7 result that carries data.
        startActivityForResult(intent, 7);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        loadData(false, false);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, so loadData asks for the next page.
        pageIndex++;
        loadData(true, false);
    }


    public void reLoad() {
        pageIndex = 1;
        loadData(false, true);
    }

    private void onLoad() {
        xlv.stopRefresh();
        xlv.stopLoadMore();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page one whatever the resultCode, as long as an Intent came back.
        if (requestCode == 7 && data != null) {
            reLoad();
        } else if (requestCode == Constant.SCAN_CODE_CLIENT && data != null) {
            String name = data.getStringExtra("name");
            String plate = data.getStringExtra("plate");
            String barcode = data.getStringExtra("barcode");
            if (StringUtil.isEmpty(name) && StringUtil.isEmpty(plate)) {
                if (!StringUtil.isEmpty(barcode) && barcode.toLowerCase().contains("http") && barcode.contains("a=mc")) {
                    int cNumSize = barcode.indexOf("cNum=");
                    if (cNumSize != -1) {
                        barcode = barcode.substring(cNumSize + "cNum=".length());
                        if (barcode.indexOf("&") > 0) {
                            barcode = barcode.substring(0, barcode.indexOf("&"));
                            et_search.setText(barcode);
                            reLoad();
                        }
                    } else {
                        int cSize = barcode.indexOf("c=");
                        if (cSize != -1) {
                            barcode = barcode.substring(cSize + "c=".length());
                            if (barcode.indexOf("&") > 0) {
                                barcode = barcode.substring(0, barcode.indexOf("&"));
                                getCarInfomationForCode(barcode);
                            }
                        }
                    }
                }
            } else {
                et_search.setText(StringUtil.isEmpty(name) ? plate : name);
                reLoad();
            }
        }
    }

    private void getCarInfomationForCode(String barCodeStr) {
        // Resolves a scanned code to a plate with an EPC request, then searches the client list by
        // that plate.
        showLoadDialog("获取车牌中...");
        WorkbenchUrlManage pjyUrlManage = new WorkbenchUrlManage();
        Param paramsMap = pjyUrlManage.carOwnerAction_GetSerPlateNumber(ctx, barCodeStr);
        okHttpManage.execRequest(ctx, requestManage.postEPCRequest(paramsMap), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // The plate is written into the search box before reLoad, because loadData takes
                // its query from there.
                String platenumber = result.getDataFieldValue("platenumber");
                et_search.setText(platenumber);
                reLoad();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(ctx, result.Message);
            }
        });
    }
    private void loadCustomType() {
        // The response carries client types in "table" and client sources in "table1"; both are
        // cached in the same preferences file.
        Param paramsMap = urlManage.getCustomerType();
        okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, paramsMap), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }
            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                ArrayList<ClientSourceBean> sourceData = (ArrayList<ClientSourceBean>) result.getPersons("table1", ClientSourceBean.class);
                ArrayList<ClientTypeBean> typeData = (ArrayList<ClientTypeBean>) result.getPersons("table", ClientTypeBean.class);
                // Types are saved only when sources came back, and sources only when types came
                // back as well.
                if (sourceData != null) {
                    sharepreferenceUtil.saveData("CLIENT_INFORMATION_FILE_NAME", "CLIENT_LEV_KEY", GsonUtil.converToJson(typeData));
                    if (typeData != null) {
                        sharepreferenceUtil.saveData("CLIENT_INFORMATION_FILE_NAME", "CLIENT_ORIGIN_KEY", GsonUtil.converToJson(sourceData));
                    }
                }
            }
            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
            }
        });
    }
    //按客户名查车辆
    @Override
    public void onclickCar(ClientBean bean) {
        // Passes the client's name, run through parseEmpty, to the parent fragment's car search.
        fragment.searchCar(StringUtil.parseEmpty(bean.name));
    }
    //跳到拜访记录
    @Override
    public void onclickVisit(ClientBean bean) {
        Intent intent = new Intent(ctx, VisitListActivity.class);
        intent.putExtra("customerid", bean.id);
        intent.putExtra("TITLE_KEY", bean.name);
        startActivity(intent);
    }

    @Override
    public void onclickCollectPrice(ClientBean bean) {
        Intent intent = new Intent(ctx, PayActivity.class);
        // Payment type 6 with the client's balance as the amount; its result comes back under
        // request code 7, which reloads the list.
        intent.putExtra("PAYMENT_TYPE", 6);
        intent.putExtra("PAY_AMT", bean.balanceamt);
        intent.putExtra("customid",bean.id);
        startActivityForResult(intent,7);
    }

    public void setFragment(ClientFragment fragment) {
        this.fragment = fragment;
    }
}
