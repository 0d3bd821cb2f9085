/*
 * Shows a paged list of account vouchers for a date range and type, fetched from the workbench
 * voucher-list endpoint into an XListView. onBindView takes the start and end dates from the host
 * AccountHistoryActivity, either from intent extras or from its time_type. It then calls reLoad,
 * which fetches page 1 with a loading overlay. Pull-to-refresh and load-more reuse loadData with
 * different flags. Each successful response replaces or extends mData, and the "tot" totals are
 * handed back to the host activity. setType must be called before a row is tapped or totals
 * arrive, since both paths call type.trim().
 */
package com.synetec.keepcarhelp.workbench_modle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.modle.AccountBean;
import com.synetec.keepcarhelp.modle.GetIndexTotal;
import com.synetec.keepcarhelp.util.MyTimeUtils;
import com.synetec.keepcarhelp.util.RefreshUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.activity.AccountHistoryActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.RememberAcountActivity;
import com.synetec.keepcarhelp.workbench_modle.adapter.AccountHistoryListAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

import okhttp3.Call;

public class AccountHistoryFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private XListView xlv;
    private ArrayList<AccountBean> mData;

    private AccountHistoryListAdapter mAdapter;
    private RefreshUtil refreshUtil;
    private WorkbenchUrlManage workbenchUrlManage;
    /**
     * pageIndex is 1-based and shared by all three load paths; pageSize asks for 15 rows per
     * request.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    /**
     * The dates stay null when the host is not AccountHistoryActivity or time_type is outside 0 to
     * 2, and are then passed as null to the URL builder.
     */
    private String start;
    private String end;
    private String type;

    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_account_history, null);
    }

    @Override
    protected void onBindView(View contentView) {
        refreshUtil = new RefreshUtil(ctx, contentView, "正在加载...");
        xlv = (XListView) contentView.findViewById(R.id.xlv);
        workbenchUrlManage = new WorkbenchUrlManage();

        mData = new ArrayList<>();
        xlv.setAdapter(mAdapter = new AccountHistoryListAdapter(ctx, mData));

        xlv.setXListViewListener(this);
        xlv.setOnItemClickListener(this);

        if (ctx instanceof AccountHistoryActivity) {
            // With the "statisrics" extra the range comes straight from the intent, with the end
            // date under the key "endt", and time_type is ignored.
            if (getActivity().getIntent().hasExtra("statisrics")) {
                start = getActivity().getIntent().getStringExtra("start");
                end = getActivity().getIntent().getStringExtra("endt");
            } else {
                switch (((AccountHistoryActivity) ctx).time_type) {
                    //今天
                    case 0:
                        start = MyTimeUtils.getTime1();
                        end = MyTimeUtils.getTime1();
                        break;
                    //本月开始到今天
                    case 1:
                        start = MyTimeUtils.getNowMonthFirstDay();
                        end = MyTimeUtils.getTime1();
                        break;
                    //今年开始到今天
                    case 2:
                        start = MyTimeUtils.getNowYearFirstDay();
                        end = MyTimeUtils.getTime1();
                        break;
                    default:
                }
            }
        }
        reLoad();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        loadData(false, false);
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request and is rolled back on error or failure,
        // so a failed load-more fetches the same page on the next try.
        pageIndex++;
        loadData(true, false);
    }

    /**
     * 重载数据
     */
    public void reLoad() {
        pageIndex = 1;
        loadData(false, true);
    }

    private void onLoad() {
        xlv.stopRefresh();
        xlv.stopLoadMore();
    }

    /**
     * isLoadMore decides whether rows are appended or replace the list, and whether pageIndex is
     * stepped back on error or failure; isNeedDialog only controls the loading overlay.
     */
    private void loadData(final boolean isLoadMore, boolean isNeedDialog) {
        if (isNeedDialog) {
            refreshUtil.showLoading();
        }
        okHttpManage.execRequest(ctx,
                requestManage.postRequest(ctx, workbenchUrlManage.getCWVoucherList(ctx, start, end, "", type, pageIndex, pageSize))
                , new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        if (isLoadMore) {
                            pageIndex--;
                        }
                        refreshUtil.closeLoading();
                        onLoad();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        refreshUtil.closeLoading();
                        ArrayList<AccountBean> data = (ArrayList<AccountBean>) result.getPersons("table", AccountBean.class);
                        if (!isLoadMore) {
                            mData.clear();
                        }
                        if (data != null) {
                            mData.addAll(data);
                            // -1 is set when page 1 comes back empty or the table is missing, and
                            // -2 when a later page brings no rows. Otherwise the count of rows
                            // just received is set: page 2 with 15 rows gives 15, and a following
                            // page with none gives -2.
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

                        //取整个列表的总数据
                        ArrayList<GetIndexTotal> gtIndexTotal = (ArrayList<GetIndexTotal>) result.getPersons("tot", GetIndexTotal.class);
                        if (gtIndexTotal != null && gtIndexTotal.size() > 0) {
                            // Totals are only pushed when the list was not opened with the
                            // statistics extra. Type "1" sends the s field of the first total and
                            // any other type sends the f field.
                            if (ctx instanceof AccountHistoryActivity && !getActivity().getIntent().hasExtra("statisrics")) {
                                if(type.trim().equals("1")){
                                    ((AccountHistoryActivity) ctx).setGetIndexTotalS(gtIndexTotal.get(0).s);
                                } else {
                                    ((AccountHistoryActivity) ctx).setGetIndexTotalF(gtIndexTotal.get(0).f);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        if (isLoadMore) {
                            pageIndex--;
                        }
                        refreshUtil.closeLoading();
                        onLoad();
                        ToastUtil.showToast(ctx, result.Message);
                    }
                });
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(ctx, RememberAcountActivity.class);
        // The row is read at position - 1, one below the position the list view reports, so list
        // position 1 maps to mData index 0.
        intent.putExtra("ID_KEY", mData.get(position - 1).id);
        if(type.trim().equals("1")){
            // Request code 55 is used for type "1" and 56 otherwise; onActivityResult treats both
            // the same.
            startActivityForResult(intent, 55);
        } else {
            startActivityForResult(intent, 56);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned Intent reloads from page 1, whatever the request or result code; a null
        // Intent leaves the list as it is.
        if (data != null) {
            reLoad();
        }
    }

}
