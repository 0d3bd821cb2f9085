/*
 * Shows a paged, searchable list of cars fetched from the server and opens follow-up screens for a
 * chosen car. Every fetch goes through loadData, which posts the current search-field text with
 * pageIndex and pageSize. It then either replaces mData (first page) or appends to it (load-more)
 * and tells the XListView how the page ended. Loads start from pull-to-refresh, scrolling to the
 * end, the keyboard search action, returning from child screens, the static isNeedLoad flag on
 * resume, and the first time the fragment is both bound and visible. isFirst makes that first load
 * happen once, whether visibility or view binding comes last.
 */
package com.synetec.keepcarhelp.client_modle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.client_modle.ClientUrlManage;
import com.synetec.keepcarhelp.client_modle.activity.CarDetailsActivity;
import com.synetec.keepcarhelp.client_modle.activity.PatPlateActivity;
import com.synetec.keepcarhelp.client_modle.activity.RemoveCarCodeActivity;
import com.synetec.keepcarhelp.client_modle.adapter.ClientCarListAdapter;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.modle.CarBean;
import com.synetec.keepcarhelp.modle.ClientParamtModel;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.RefreshUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.activity.JieCarOrOfferNewActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.NewCarSubscribeActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 车辆列表
 *
 */
public class ClientCarListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener, ClientCarListAdapter.Onclick {


    private XListView xlv;

    /**
     * Last search key submitted from the keyboard; used only to skip a repeat search of the same
     * key while a load is still running, since requests read et_search directly.
     */
    String searchContent;

    private ArrayList<CarBean> mData;
    private ClientCarListAdapter mAdapter;

    private OkHttpManage okHttpManage;
    private ClientUrlManage urlManage;
    private RequestManage requestManage;

    private RefreshUtil refreshUtil;

    private EditText et_search;

    private int pageIndex = 1;
    /**
     * Rows requested per page; pageIndex is 1-based and is reset to 1 by every refresh or reload.
     */
    private int pageSize = 15;

    /**
     * 表示正在进行刷新数据中
     */
    boolean isLoading = false;

    /**
     * True until the first automatic load has started, so either onBindView or setUserVisibleHint
     * triggers it, whichever first sees the fragment both bound and visible.
     */
    boolean isFirst = true;

    /**
     * Copy of the pager's visibility hint, needed because the hint can arrive before onBindView
     * has created the list and the network helpers.
     */
    boolean isVisibleToUser = false;

    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_client_list, container, false);
    }

    @Override
    protected void onBindView(View contentView) {
        this.et_search = (EditText) contentView.findViewById(R.id.et);
        ImageView imageScan = (ImageView) contentView.findViewById(R.id.img_scan);
        imageScan.setImageResource(R.mipmap.iv_car_type_scan);
        contentView.findViewById(R.id.img_scan).setOnClickListener(this);
        this.xlv = (XListView) contentView.findViewById(R.id.xlv);
        this.et_search.setHint("车主名称、电话、车牌号");

        this.mData = new ArrayList<>();
        this.mAdapter = new ClientCarListAdapter(ctx, mData);
        mAdapter.setOnclick(this);
        this.xlv.setAdapter(mAdapter);

        this.xlv.setOnItemClickListener(this);
        this.xlv.setPullRefreshEnable(true);
        this.xlv.setPullLoadEnable(true);
        this.xlv.setXListViewListener(this);

        this.urlManage = new ClientUrlManage(ctx);
        this.okHttpManage = OkHttpManage.getInstance();
        this.requestManage = RequestManage.getInstance();
        this.refreshUtil = new RefreshUtil(ctx, contentView, "请稍候...");

        // Runs a search with the loading dialog when the keyboard search action fires; the key
        // text is kept only for the duplicate check, because loadData reads the field again.
        KeyboardMonitorUtil.editSearchKey(ctx, et_search, new KeyboardMonitorResult() {
            @Override
            public void sucess(String keyStr) {
                if (isLoading && keyStr.equals(searchContent)){
                    return;
                }
                searchContent = keyStr;
                isLoading = true;
                reLoad();
            }

            @Override
            public void failue() {

            }
        });

        // Covers the case where the fragment became visible before its views existed, which
        // setUserVisibleHint could not handle at that time.
        if (isFirst && isVisibleToUser){
            isFirst = false;
            reLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // okHttpManage is set only in onBindView, so a non-null value means the views are ready
        // and a load can run now; otherwise onBindView starts it later.
        if (okHttpManage != null && isVisibleToUser && isFirst){
            isFirst = false;
            reLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before reloading, so one set of the flag produces one reload.
        if (isNeedLoad){
            isNeedLoad = false;
            reLoad();
        }
    }

    /**
     * Static, so another screen can set it to make this list reload on its next resume.
     */
    public static boolean isNeedLoad = false; 

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_scan:
                Intent intentSao = new Intent(ctx,PatPlateActivity.class);
                intentSao.putExtra("isClientScan",true);
                // Opens the plate scanner with request code 20; its result is read in
                // onActivityResult to fill the search field.
                startActivityForResult(intentSao,20);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), CarDetailsActivity.class);
        // Row positions run one higher than mData indices here, so row 1 opens mData.get(0).
        intent.putExtra("DATA_KEY", mData.get(position - 1));
        startActivityForResult(intent, ClientFragment.CLIENT_REQUEST_CODE);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 1 without the loading dialog that reLoad shows.
        pageIndex = 1;
        loadData(false, false);
    }

    @Override
    public void onLoadMore() {
        // The page number is moved forward before the request and is rolled back if the request
        // hits a network error, so the next load-more asks for the same page again.
        pageIndex++;
        loadData(true, false);
    }

    /**
     * Restarts at page 1 with the loading dialog; used for searches, returning screens, the resume
     * flag and the first visible load.
     */
    public void reLoad() {
        pageIndex = 1;
        loadData(false, true);
    }

    /**
     * Ends both the pull-refresh and load-more states, because loadData does not track which of
     * them started the request.
     */
    private void onLoad() {
        xlv.stopRefresh();
        xlv.stopLoadMore();//刷新完成
    }


    private void loadData(final boolean isLoadMore, final boolean isNeedDialog) {
        if (isNeedDialog) {
            refreshUtil.showLoading();
        }
        // The search text is read from the field at request time, so text typed but not submitted
        // also filters refresh and load-more requests.
        okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, urlManage.getCarInformation(null, et_search.getText().toString(), pageIndex, pageSize)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                if (isLoadMore) {
                    // Undoes the advance made in onLoadMore; refreshes and reloads stay on page 1.
                    pageIndex--;
                }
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
                ArrayList<CarBean> data = (ArrayList<CarBean>) result.getPersons("table", CarBean.class);
                // Refresh and reload replace the list; load-more appends, e.g. a second page of 15
                // cars grows a 15-item list to 30.
                if (!isLoadMore) {
                    mData.clear();
                }
                if (data != null) {
                    mData.addAll(data);
                    // Result code for the XListView: -1 when the first page is empty or no table
                    // came back, -2 when a later page returns nothing, otherwise the count of cars
                    // just received, e.g. 15 for a full page.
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
                // Only a dialog-backed reload empties the list on failure; a failed refresh or
                // load-more keeps the rows already shown.
                if (isNeedDialog) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                    xlv.setResult(-1);
                }
                dismissLoadDialog();
                refreshUtil.closeLoading();
                onLoad();
                isLoading = false;
                ToastUtil.showToast(ctx, result.Message);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ClientFragment.CAR_REQUEST_CODE:
                reLoad();
                break;
            case 20:
                if (data != null){
                    ClientParamtModel clientParamtModel = (ClientParamtModel) data.getSerializableExtra("clientParamtModel");
                    // The search field gets the scanned plate, or the client name when no plate
                    // came back, and the list reloads with that text.
                    et_search.setText(StringUtil.isEmpty(clientParamtModel.myCarCode)?clientParamtModel.clientName:clientParamtModel.myCarCode);
                    reLoad();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called by the parent to show one client's cars by putting the name in the search field and
     * reloading.
     */
    public void searchByClientName(String name){
        et_search.setText(name);
        reLoad();
    }

    @Override
    public void onclickPickCar(CarBean bean) {
        Intent intent = new Intent(ctx, JieCarOrOfferNewActivity.class);
        intent.putExtra("myCarCode",bean.platenumber);
        // Started with CAR_REQUEST_CODE so onActivityResult reloads the list when this screen
        // returns.
        startActivityForResult(intent, ClientFragment.CAR_REQUEST_CODE);
    }

    @Override
    public void onclickRemoveCarCode(CarBean bean) {
        Intent intent = new Intent(ctx, RemoveCarCodeActivity.class);
        intent.putExtra("DATA_KEY",bean);
        // Started without a request code, so its return triggers no reload through
        // onActivityResult.
        startActivity(intent);
    }

    @Override
    public void onclickReservation(CarBean bean) {
        Intent intent = new Intent(ctx, NewCarSubscribeActivity.class);
        intent.putExtra("myCarCode",bean.platenumber);
        // Flags the screen as a reservation for this plate; its return reloads the list the same
        // way as the pick-up flow.
        intent.putExtra("isSubscribe",true);
        startActivityForResult(intent, ClientFragment.CAR_REQUEST_CODE);
    }
}
