/*
 * Shows a paged list of repair orders for the cashier and runs the cash-collection steps for them
 * against the server. The list is filled by loadData, which sends the filter code in type, the
 * search box text, pageIndex and pageSize; the keyboard search key, a scanned code, the filter
 * dialog and any return from RepairOrderActivity (request code 13) all restart it at page 1
 * through reLoad, while pull-to-refresh and load-more call loadData directly. Collecting cash goes
 * cash, then a confirmation dialog, then afterReceived, which posts the payment; acceptPayment
 * posts a settlement instead. Both flows end by opening the order screen, whose return reloads the
 * list.
 */
package com.synetec.keepcarhelp.workbench_modle.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.keepcarhelp.adapter.DialogListAdapter;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.modle.Workbench_RepairidModle;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.RefreshUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.activity.RepairOrderActivity;
import com.synetec.keepcarhelp.workbench_modle.adapter.ServiceCashierAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

import okhttp3.Call;

public class ServiceCashierFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener, ServiceCashierAdapter.CashierClickListener {


    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    private WorkbenchUrlManage workbenchUrlManage;
    private EditText et;
    private TextView tv_service_cashier_type;
    private XListView xlv;
    /**
     * One-based page number sent with each list request; reLoad and onRefresh reset it to 1 and
     * onLoadMore increments it before requesting.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    /**
     * Rows backing mAdapter; loadData replaces them on a fresh load and appends to them on
     * load-more, and item clicks index into them.
     */
    private ArrayList<Workbench_RepairidModle> mData;
    private ServiceCashierAdapter mAdapter;
    private RefreshUtil refreshUtil;
    /**
     * Labels for the filter dialog, in the order its click handler maps positions to type codes.
     */
    private ArrayList<String> mTypeData;
    private Dialog mTypeDialog;
    /**
     * Filter code sent as the list request's type argument; it starts as "3", the same code the
     * dialog assigns to its second entry.
     */
    private String type;

    /**
     * 正在加载数据时点击搜索给出的提示，用户进行下一步搜索显示正在搜索的进度条
     */
    boolean isLoading = false;

    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service_cashier, container, false);
    }

    @Override
    protected void onBindView(View contentView) {
        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        // Set before the first reLoad so the initial request already carries a filter code.
        type="3";
        contentView.findViewById(R.id.img_scan).setOnClickListener(this);
        tv_service_cashier_type = (TextView) contentView.findViewById(R.id.tv_service_cashier_type);
        tv_service_cashier_type.setOnClickListener(this);
        et = (EditText) contentView.findViewById(R.id.et);
        xlv = (XListView) contentView.findViewById(R.id.xlv);
        mTypeData=new ArrayList<>();
        mTypeData.add("全部");
        mTypeData.add("待收银");
        mTypeData.add("已收银");
        mData = new ArrayList<Workbench_RepairidModle>();
        mAdapter = new ServiceCashierAdapter(ctx, mData);
        mAdapter.setCashierClickListener(this);
        xlv.setAdapter(mAdapter);
        xlv.setOnItemClickListener(this);
        xlv.setPullRefreshEnable(true);
        xlv.setPullLoadEnable(true);
        xlv.setXListViewListener(this);
        refreshUtil = new RefreshUtil(ctx, contentView, "请稍候...");
        et.setHint("维修单号、车主电话、车牌号");
        // Runs when the keyboard search key is pressed, with the entered text as keyStr.
        KeyboardMonitorUtil.editSearchKey(ctx, et, new KeyboardMonitorResult() {
            @Override
            public void sucess(String keyStr) {
                // A repeat of the same text while a request is still running only shows the
                // progress view again instead of sending another request; new text, or any text
                // when idle, records searchContent and reloads. searchContent starts null, so the
                // first search always reloads.
                if (isLoading && keyStr.equals(searchContent)) {
                    refreshUtil.showLoading();
                } else {
                    isLoading = true;
                    searchContent = keyStr;
                    reLoad();
                }
            }

            @Override
            public void failue() {

            }
        });
        // Initial load, with the progress view shown.
        reLoad();
    }

    @Override
    public void onClick(View v) {
        Intent intentSao;
        switch (v.getId()) {
            case R.id.img_scan://二维码扫描
                intentSao = new Intent(ctx, MipcaActivityCapture.class);
                // Request code 23 is matched in onActivityResult, which reads the scanned text
                // from the "productId" extra.
                startActivityForResult(intentSao, 23);
                break;
            case R.id.tv_service_cashier_type:
                initTypeDialog();
                break;
            default:
                break;
        }

    }
    private void initTypeDialog() {
        // The dialog is built once and reused, so later taps only show it again.
        if (mTypeDialog == null) {
            mTypeDialog= DialogUtil.getListDialog(ctx, new DialogListAdapter(ctx, mTypeData), new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    tv_service_cashier_type.setText(mTypeData.get(position));
                    // Maps the picked row to a filter code: 0 gives "9", 1 gives "3", any other
                    // gives "4".
                    if(position==0){
                        type="9";
                    }else if(position==1){
                        type="3";
                    }else {
                        type="4";
                    }
                    // Dismisses only while the dialog is showing and the activity is not
                    // finishing, so dismissing a closed or detached dialog is avoided.
                    if (mTypeDialog != null && mTypeDialog.isShowing() && !getActivity().isFinishing()) {
                        mTypeDialog.dismiss();
                    }
                    reLoad();
                }
            });
        }
        if (mTypeDialog != null && !mTypeDialog.isShowing() && !getActivity().isFinishing()) {
            mTypeDialog.show();
        }
    }
    @Override
    public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {
        Intent intent = new Intent(ctx, RepairOrderActivity.class);
        // The clicked position is shifted down by one to index mData, so position 1 opens
        // mData[0].
        intent.putExtra("TITLE_KEY", mData.get(position - 1).platenumber);
        intent.putExtra("repairid", mData.get(position - 1).id);
        // Orders whose trimmed state is anything other than "3" open with the extra type = 1;
        // state "3" opens without it.
        if (!mData.get(position - 1).state.trim().equals("3")) {
            intent.putExtra("type", 1);
        }
        // Request code 13 makes onActivityResult reload the list when the order screen closes.
        startActivityForResult(intent, 13);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        loadData(false, false);
    }

    @Override
    public void onLoadMore() {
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

    /**
     * isLoadMore chooses between appending to and replacing mData; isNeedDialog shows the progress
     * view and, on a failed response, also empties the list.
     */
    private void loadData(final boolean isLoadMore, final boolean isNeedDialog) {
        if (isNeedDialog) {
            refreshUtil.showLoading();
        }

        // The search text is read from the box at request time, so a scanned code or edited text
        // is used even when searchContent holds older text.
        okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, workbenchUrlManage.serRepair_GetSerRepairList(ctx, null, null,
                type, et.getText().toString(), pageIndex, pageSize)),
                new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        // On a network error the rows and list footer state are left unchanged;
                        // only the loading indicators are stopped.
                        dismissLoadDialog();
                        refreshUtil.closeLoading();
                        onLoad();
                        isLoading = false;
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();
                        isLoading = false;
                        refreshUtil.closeLoading();
                        // Rows come from the "table" entry of the result; a null value is treated
                        // as an empty result below.
                        ArrayList<Workbench_RepairidModle> data = (ArrayList<Workbench_RepairidModle>) result.getPersons("table", Workbench_RepairidModle.class);
                        if (!isLoadMore) {
                            mData.clear();
                        }
                        if (data != null) {
                            mData.addAll(data);
                            // Result codes passed to the list: -1 when page 1 ends up empty or
                            // data is null, -2 when a later page returns no rows, otherwise the
                            // row count. For example, page 1 with 15 rows gives setResult(15), and
                            // page 3 with 0 rows gives -2.
                            if (pageIndex == 1 && mData.size() == 0) {
                                xlv.setResult(-1);
                            } else if (data.size() == 0) {
                                xlv.setResult(-2);
                            } else {
                                xlv.setResult(data.size());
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
                        isLoading = false;
                        refreshUtil.closeLoading();
                        // Only a fresh reLoad clears the rows on failure; a failed refresh or
                        // load-more keeps what is already shown.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 13 is the order screen's request code, and 23 is the scanner's.
        if (requestCode == 13) {
            reLoad();
        } else if (requestCode == 23) {
            if (data != null) {
                String barCodeStr = data.getStringExtra("productId");
                // A non-empty scan is placed in the search box and a reload starts; an empty one
                // only shows a toast.
                if (!StringUtil.isEmpty(barCodeStr)) {
                    et.setText(barCodeStr);
                    reLoad();
                } else {
                    ToastUtil.showToast(ctx, "未扫到任何的产品信息");
                }
            }
        }
    }

    /**
     * Kept in a field so its own button listener can dismiss it before starting the payment.
     */
    Dialog confirmDialog;
    String searchContent;

    @Override
    public void cash(final Workbench_RepairidModle bean) {
        showLoadDialog("请稍候...");
        okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, workbenchUrlManage.checkRepairCashier(ctx,
                bean.id, bean.receiveamt, bean.accountid, "1")), new ResponseCallback() {

            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                confirmDialog = DialogUtil.getConfirmDialog(ctx, "是否确定收银", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        afterReceived(bean);
                    }
                }, true);
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(ctx, result.Message);
            }
        });

    }

    @Override
    public void acceptPayment(final Workbench_RepairidModle bean) {
        showLoadDialog("正在提交...");
        okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, workbenchUrlManage.repairSettlementOrCashier(ctx,
                bean.id, bean.receiveamt, "1", "2", null, null, null)), new ResponseCallback() {

            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                Intent intent = new Intent(ctx, RepairOrderActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("TITLE_KEY", bean.platenumber);
                intent.putExtra("repairid", bean.id);
                startActivityForResult(intent, 13);

            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(ctx, result.Message);
            }
        });
    }

    private void afterReceived(final Workbench_RepairidModle relatedBean) {
        // Original amount, amount and paid amount are all the order's receiveamt, with empty
        // discount and change, channel "CASH" and payment type "5". For example, receiveamt
        // "120.00" sends "120.00" for all three amounts.
        String discount_money = "", change = "", channel = "CASH", paymentTypeStr = "5", paid = relatedBean.receiveamt, original_money = relatedBean.receiveamt, money = relatedBean.receiveamt;
        showLoadDialog("请稍候...");
        // The flag before the final argument is "2" when the application has no device_id and "1"
        // otherwise, and device_id itself is passed last.
        Param param = workbenchUrlManage.paymentReturnServer(ctx, original_money, money,
                discount_money, paid, change, relatedBean.customerid, channel, BaseApplication.getInstance().userBean.userid,
                paymentTypeStr, (relatedBean == null ? "" : relatedBean.id), "", "",
                BaseApplication.getInstance().device_id == null ? "2" : "1", "1", BaseApplication.getInstance().device_id);
        okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, param), new ResponseCallback() {

            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(ctx, result.Message);
            }

            // On success the order screen opens with type = 1 under request code 13, so closing it
            // refreshes the list.
            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                Intent intent = new Intent(ctx, RepairOrderActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("repairid", relatedBean.id);
                intent.putExtra("TITLE_KEY", relatedBean.platenumber);
                startActivityForResult(intent, 13);
            }

            @Override
            public void onFailure(ReturnValue result) {
                ToastUtil.showToast(ctx, result.Message);
                dismissLoadDialog();
                ToastUtil.showToast(ctx, result.Message);
            }
        });
    }
}
