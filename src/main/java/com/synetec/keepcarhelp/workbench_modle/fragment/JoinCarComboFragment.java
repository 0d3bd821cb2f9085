/*
 * Shows a searchable, paged list of service combos fetched from the server, and lets the user tick
 * combos into a selection list that the caller owns. onBindView wires up the list, the adapter and
 * the search box, then loads page 1. Refresh, load-more and search all go through
 * serRepair_GetSerPackageList, which fills mList and marks again every row whose id matches a
 * packageid already in mListAll. A tap toggles a row: selecting adds it to mListAll, fetching its
 * details first when none are loaded, and deselecting removes matching entries. Each change
 * reports the new size through addProjectNumsResult.
 */
package com.synetec.keepcarhelp.workbench_modle.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.interface_result.AddProjectNumsResult;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.modle.Worbench_ComboInfoModle;
import com.synetec.keepcarhelp.modle.Worbench_ComboModle;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.adapter.JoinCarComboAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class JoinCarComboFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener, JoinCarComboAdapter.Ic_Method {
    JoinCarComboAdapter joinCarComboAdapter;
    XListView xListView;
    /**
     * Rows shown by the adapter; the adapter is built on this same list, so edits here appear
     * after notifyDataSetChanged.
     */
    List<Object> mList = new ArrayList<>();
    /**
     * Page requested next from the server, starting at 1; onRefresh resets it and onLoadMore
     * advances it.
     */
    public int page = 1;
    private RequestManage requestManage;
    private WorkbenchUrlManage workbenchUrlManage;
    private OkHttpManage okHttpManage;
    EditText et;
    ImageView img_search;
    /**
     * Search text sent with each list request; empty until the search box reports a key.
     */
    String keyword = "";
    /**
     * Selection list handed in by getActivityDatas; it may hold other types too, so every loop
     * over it checks instanceof before casting.
     */
    ArrayList<Object> mListAll;
    AddProjectNumsResult addProjectNumsResult;


    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, so the layout's root layout params are not applied against a
        // container.
        return LayoutInflater.from(ctx).inflate(R.layout.fragment_join_car_combo, null);
    }

    @Override
    protected void onBindView(View contentView) {
        et = (EditText) contentView.findViewById(R.id.et);
        img_search = (ImageView) contentView.findViewById(R.id.img_search);
        xListView = (XListView) contentView.findViewById(R.id.xListView);
        // The adapter keeps a reference to mList rather than a snapshot, which is why later code
        // only mutates mList and calls notifyDataSetChanged.
        joinCarComboAdapter = new JoinCarComboAdapter(ctx, mList);
        xListView.setAdapter(joinCarComboAdapter);
        joinCarComboAdapter.setMethod(this);
        xListView.setOnItemClickListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();


        // When the search box reports a key, it becomes the keyword and the list reloads from page
        // 1; the failure branch does nothing.
        KeyboardMonitorUtil.editSearchKey(ctx, et, new KeyboardMonitorResult() {
            @Override
            public void sucess(String keyStr) {
                keyword = keyStr;
                onRefresh();
            }

            @Override
            public void failue() {

            }
        });

        // Initial load of page 1 with an empty keyword.
        onRefresh();
    }


    /**
     * Stores the caller's selection list and count callback; must run before any tap or list
     * response, because both dereference mListAll.
     */
    public void getActivityDatas(ArrayList<Object> mListAll, AddProjectNumsResult addProjectNumsResult) {
        this.mListAll = mListAll;
        this.addProjectNumsResult = addProjectNumsResult;
    }

    /**
     * 实现刷新
     */
    @Override
    public void onRefresh() {
        // Resetting to 1 makes the response handler clear mList instead of appending.
        page = 1;
        serRepair_GetSerPackageList();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // For example, after a refresh loads 10 rows, this requests page 2, and its rows are
        // appended, giving up to 20.
        page++;
        serRepair_GetSerPackageList();
    }

    /**
     * 加载完成
     */
    private void onLoad() {
        // Only the pull-refresh state is stopped here; load-more is stopped separately in the
        // response handlers.
        xListView.stopRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's positions run one ahead of mList, so tapped position 1 is mList index 0.
        final Worbench_ComboModle worbench_comboModle = (Worbench_ComboModle) mList.get(position - 1);
        // checkVisible holds a View visibility value: View.VISIBLE means the combo is selected (check
        // shown) and View.GONE means it is not; a tap toggles between the two.
        if (worbench_comboModle.checkVisible == View.VISIBLE) {
            worbench_comboModle.checkVisible = View.GONE;
            // Deselecting removes every entry in mListAll whose packageid equals this row's id;
            // entries without a packageid are skipped.
            for (int i = 0; i < mListAll.size(); i++) {
                if (mListAll.get(i) instanceof Worbench_ComboModle) {
                    Worbench_ComboModle worbench_ComboModle_My = (Worbench_ComboModle) mListAll.get(i);
                    if (!StringUtil.isEmpty(worbench_ComboModle_My.packageid))
                        if (worbench_ComboModle_My.packageid.equals(worbench_comboModle.id)) {
                            mListAll.remove(i);
                        }

                }
            }
        } else {
            // If the details are already loaded, the row is selected at once; otherwise the
            // details are fetched first and selection happens in the callback.
            if (worbench_comboModle.worbench_comboInfoModles.size() != 0) {
                worbench_comboModle.checkVisible = View.VISIBLE;
                worbench_comboModle.packageid = worbench_comboModle.id;
                mListAll.add(worbench_comboModle);
            } else {
                // This passes id, since packageid is only set once the row is selected.
                setMethodInfo(worbench_comboModle.id, position - 1, new Ic_Info() {
                    @Override
                    public void sucess() {
                        worbench_comboModle.checkVisible = View.VISIBLE;
                        worbench_comboModle.packageid = worbench_comboModle.id;
                        mListAll.add(worbench_comboModle);
                        addProjectNumsResult.sucess(mListAll.size());
                    }
                });
            }
        }
        // Reports the current selection count and sets the application-wide isSave flag on every
        // tap, whichever branch ran.
        addProjectNumsResult.sucess(mListAll.size());
        BaseApplication.getInstance().put("isSave", true);
        joinCarComboAdapter.notifyDataSetChanged();
    }

    public void serRepair_GetSerPackageList() {
        // Each request shows the loading dialog, and every callback path dismisses it.
        showLoadDialog("正在加载,请稍后...");
        // Requests 10 combos per page for the current keyword and page.
        okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, workbenchUrlManage.serRepair_GetSerPackageList(ctx, keyword, page, 10)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                List<Worbench_ComboModle> worbench_comboModles = result.getPersons("table", Worbench_ComboModle.class);
                onLoad();
                // A non-empty page replaces mList when it is page 1 and is appended otherwise; the
                // row count is passed to the list.
                if (worbench_comboModles != null && worbench_comboModles.size() > 0) {
                    if (page == 1) {
                        mList.clear();
                    }
                    xListView.setResult(worbench_comboModles.size());
                    xListView.stopLoadMore();
                    mList.addAll(worbench_comboModles);
                } else {
                    // An empty first page clears the rows and passes -1 to the list; an empty
                    // later page leaves the shown rows as they are.
                    if (page == 1) {
                        mList.clear();
                        xListView.setResult(-1);
                        xListView.stopLoadMore();
                    }
                }

                // Restores ticks after a reload: if mListAll holds a combo with packageid "7", a
                // fresh row with id "7" is shown as selected again. The cast assumes mList holds
                // only Worbench_ComboModle.
                for (int i = 0; i < mListAll.size(); i++) {
                    if (mListAll.get(i) instanceof Worbench_ComboModle) {
                        Worbench_ComboModle worbench_ComboModle = (Worbench_ComboModle) mListAll.get(i);
                        for (int j = 0; j < mList.size(); j++) {
                            Worbench_ComboModle worbench_ComboModle_My = (Worbench_ComboModle) mList.get(j);
                            if (worbench_ComboModle_My.id.equals(worbench_ComboModle.packageid)) {
                                worbench_ComboModle_My.checkVisible = View.VISIBLE;
                            }
                        }
                    }
                }
                joinCarComboAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                // The server message is toasted only when a result object came back.
                if (result != null) {
                    ToastUtil.showToast(ctx, result.Message);
                }
                onLoad();
                // On failure of the first page the list is emptied; later pages keep their rows.
                if (page == 1) {
                    mList.clear();
                    joinCarComboAdapter.notifyDataSetChanged();
                    xListView.setResult(-1);
                }
                xListView.stopLoadMore();
            }
        });

    }

    /**
     * Callback that setMethodInfo runs only after the details request succeeds.
     */
    public interface Ic_Info {
        void sucess();
    }

    @Override
    public void setMethod(String mid, final int position) {
        final Worbench_ComboModle worbench_comboModle = (Worbench_ComboModle) mList.get(position);
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, workbenchUrlManage.serRepair_GetSerPackageInfoById(ctx, mid)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
                joinCarComboAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                List<Worbench_ComboInfoModle> worbench_comboInfoModles = result.getPersons("table", Worbench_ComboInfoModle.class);
                // The row is taken from mList when the request starts, so a refresh in between
                // cannot move the details to another row.
                worbench_comboModle.worbench_comboInfoModles.clear();
                // getPersons may return null; nothing is added then.
                if (worbench_comboInfoModles != null)
                    worbench_comboModle.worbench_comboInfoModles.addAll(worbench_comboInfoModles);
                joinCarComboAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(ctx, result.Message);
                }
                joinCarComboAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Holds the callback last passed to setMethodInfo; the response handler calls the parameter
     * captured at request time.
     */
    Ic_Info ic_info;

    /**
     * Loads details for the combo id mid into the row at mList index position, then runs ic_info
     * so the tap handler can finish selecting.
     */
    public void setMethodInfo(String mid, final int position, final Ic_Info ic_info) {
        this.ic_info = ic_info;
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, workbenchUrlManage.serRepair_GetSerPackageInfoById(ctx, mid)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
                joinCarComboAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                List<Worbench_ComboInfoModle> worbench_comboInfoModles = result.getPersons("table", Worbench_ComboInfoModle.class);
                // Unlike setMethod, the row is looked up by position when the response arrives.
                Worbench_ComboModle worbench_comboModle = (Worbench_ComboModle) mList.get(position);
                worbench_comboModle.worbench_comboInfoModles.clear();
                if (worbench_comboInfoModles != null)
                    worbench_comboModle.worbench_comboInfoModles.addAll(worbench_comboInfoModles);
                joinCarComboAdapter.notifyDataSetChanged();
                // Runs after the adapter refresh, so the selection added by the callback is
                // counted through addProjectNumsResult.
                ic_info.sucess();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                joinCarComboAdapter.notifyDataSetChanged();
                // The callback does not run on failure, as with an onError result, so the row
                // stays unselected.
            }
        });
    }
}
