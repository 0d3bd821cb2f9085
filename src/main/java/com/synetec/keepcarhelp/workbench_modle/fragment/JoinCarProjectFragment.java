/*
 * Shows a paged, searchable list of service projects beside a left column of categories, and lets
 * the user tick projects into a selection list that the host passes in. getActivityDatas must run
 * before the first load returns or any row is tapped, because the load callback and onItemClick
 * both read mListAll and addProjectNumsResult. Each load goes through serRepair_GetSerProjectList
 * with keyword, typeid and page. The reply's project ids are moved into pid, the left column is
 * rebuilt when typeid is "0", and rows whose pid is already in mListAll are shown as ticked.
 * Ticking adds a row to mListAll, unticking removes entries with the same pid, and each change
 * reports the new size.
 */
package com.synetec.keepcarhelp.workbench_modle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.interface_result.AddProjectNumsResult;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.modle.Worbench_ProjectModle;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.adapter.JoinCarProjectAdapter;
import com.synetec.keepcarhelp.workbench_modle.adapter.JoinCarProjectLeftAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 加项
 */
public class JoinCarProjectFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {
    XListView xListView;
    public ListView lv_left;//左边分类栏
    JoinCarProjectAdapter joinCarProjectAdapter;
    /**
     * Rows shown in the right-hand list: replaced when page 1 returns rows and appended to on
     * later pages.
     */
    List<Object> mList = new ArrayList<>();
    /**
     * One-based page number sent with each request; onRefresh resets it to 1 and onLoadMore raises
     * it by one.
     */
    public int page = 1;
    /**
     * Search text sent with each request; set by the keyboard search callback and by the search
     * icon, and kept when the category changes.
     */
    String keyword = "";
    /**
     * Category filter sent with each request. While it is "0", every successful reply also reloads
     * the left column from its "works" table.
     */
    String typeid = "0";
    EditText et;
    ImageView img_search;
    public JoinCarProjectLeftAdapter joinCarProjectLeftAdapter;
    public List<Object> mList_left = new ArrayList<>();
    /**
     * Holds only id and pid copies of the projects the host already had, so a re-ticked project
     * gets back its earlier id.
     */
    public List<Worbench_ProjectModle> mListProdId = new ArrayList<>();
    /**
     * The host's own list, kept by reference, so adding and removing here changes the host's
     * selection; it may hold other object types, which are skipped.
     */
    ArrayList<Object> mListAll;
    AddProjectNumsResult addProjectNumsResult;
    private WorkbenchUrlManage workbenchUrlManage;
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;

    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(ctx).inflate(R.layout.fragment_join_car_project, null);
    }

    @Override
    protected void onBindView(View contentView) {
        et = (EditText) contentView.findViewById(R.id.et);
        img_search = (ImageView) contentView.findViewById(R.id.img_search);
        xListView = (XListView) contentView.findViewById(R.id.xListView);
        lv_left = (ListView) contentView.findViewById(R.id.lv_left);
        joinCarProjectAdapter = new JoinCarProjectAdapter(ctx, mList);
        xListView.setAdapter(joinCarProjectAdapter);
        xListView.setOnItemClickListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        lv_left.setOnItemClickListener(this);
        img_search.setOnClickListener(this);

        joinCarProjectLeftAdapter = new JoinCarProjectLeftAdapter(ctx, mList_left);
        lv_left.setAdapter(joinCarProjectLeftAdapter);
        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        // The first load starts here, before the keyboard listener is attached.
        onRefresh();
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
    }

    /**
     * Stores the host's list and result callback, then copies only id and pid from each project
     * entry into new objects in mListProdId. Calling it again adds more pairs without clearing the
     * earlier ones.
     */
    public void getActivityDatas(ArrayList<Object> mListAll, AddProjectNumsResult addProjectNumsResult) {
        this.mListAll = mListAll;
        this.addProjectNumsResult = addProjectNumsResult;
        for (int i = 0; i < mListAll.size(); i++) {
            if (mListAll.get(i) instanceof Worbench_ProjectModle) {
                Worbench_ProjectModle worbench_projectModle = (Worbench_ProjectModle) mListAll.get(i);
                Worbench_ProjectModle worbench_ProjectModleTemp = new Worbench_ProjectModle();
                worbench_ProjectModleTemp.id = worbench_projectModle.id;
                worbench_ProjectModleTemp.pid = worbench_projectModle.pid;
                mListProdId.add(worbench_ProjectModleTemp);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Worbench_ProjectModle worbench_projectModle;
        switch (parent.getId()) {
            case R.id.xListView:
                // The tap position is one past the mList index, so position 1 maps to
                // mList.get(0).
                worbench_projectModle = (Worbench_ProjectModle) mList.get(position - 1);
                // checkVisible holds the tick state: VISIBLE means the project is selected, so
                // this tap removes it.
                if (worbench_projectModle.checkVisible == View.VISIBLE) {
                    worbench_projectModle.checkVisible = View.GONE;
                    for (int i = 0; i < mListAll.size(); i++) {
                        if (mListAll.get(i) instanceof Worbench_ProjectModle) {
                            Worbench_ProjectModle worbench_projectModle_My = (Worbench_ProjectModle) mListAll.get(i);
                            // Matching is by pid, so entries with an empty pid are never removed
                            // here.
                            if (!StringUtil.isEmpty(worbench_projectModle_My.pid) && worbench_projectModle_My.pid.equals(worbench_projectModle.pid)) {
                                mListAll.remove(i);
                            }
                        }
                    }
                } else {
                    worbench_projectModle.checkVisible = View.VISIBLE;
                    // Looks the pid up in the saved pairs. The last matching pair sets the id;
                    // with no match the id stays "", as the loader left it.
                    for (int i = 0; i < mListProdId.size(); i++) {
                        if (StringUtil.isSame(mListProdId.get(i).pid, worbench_projectModle.pid)) {
                            worbench_projectModle.id = mListProdId.get(i).id;
                        }
                    }
                    // A newly ticked project starts with its normal price, and a quantity parsed
                    // from normaltime as a double.
                    worbench_projectModle.price = worbench_projectModle.normalprice;
                    worbench_projectModle.num = MyDoubleUtil.parseDouble(worbench_projectModle.normaltime);
                    mListAll.add(worbench_projectModle);
                }
                // The count covers every entry in mListAll, including entries that are not
                // projects.
                addProjectNumsResult.sucess(mListAll.size());
                // Records an "isSave" flag in the application-wide store after any change to the
                // selection.
                BaseApplication.getInstance().put("isSave", true);
                joinCarProjectAdapter.notifyDataSetChanged();
                break;
            case R.id.lv_left:
                // Only the tapped category gets isLeftSelect; its id becomes typeid and the list
                // reloads from page 1. If that id is "0", the reload also rebuilds this column.
                for (int i = 0; i < mList_left.size(); i++) {
                    Worbench_ProjectModle worbench_projectModle_left = (Worbench_ProjectModle) mList_left.get(i);
                    if (position == i) {
                        worbench_projectModle_left.isLeftSelect = true;
                        typeid = worbench_projectModle_left.id;
                        onRefresh();
                    } else {
                        worbench_projectModle_left.isLeftSelect = false;
                    }
                }
                joinCarProjectLeftAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        serRepair_GetSerProjectList();
    }

    @Override
    public void onLoadMore() {
        page++;
        serRepair_GetSerProjectList();
    }

    /**
     * Only ends the pull-to-refresh state; each callback ends load-more separately.
     */
    private void onLoad() {
        xListView.stopRefresh();
    }

    /**
     * 获取新增项目列表信息
     */
    public void serRepair_GetSerProjectList() {
        showLoadDialog("正在加载,请稍后...");
        // Requests pages of 10 rows for the current keyword, category and page.
        okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, workbenchUrlManage.serRepair_GetSerProjectList(ctx, keyword, typeid, page, 10)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
                onLoad();
                xListView.stopLoadMore();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                List<Worbench_ProjectModle> worbench_projectModles = result.getPersons("table", Worbench_ProjectModle.class);
                // Clearing id means a row only gets an id when it is ticked and the saved pairs
                // have one for its pid.
                for (int i = 0; worbench_projectModles != null && i < worbench_projectModles.size(); i++) {
                    //项目id转存为pid，id置空
                    worbench_projectModles.get(i).pid = worbench_projectModles.get(i).id;
                    worbench_projectModles.get(i).id = "";
                }
                // The category list comes back on each "0" load. The first entry is marked
                // selected before the column is replaced.
                if (StringUtil.isSame(typeid, "0")) {
                    List<Worbench_ProjectModle> works = result.getPersons("works", Worbench_ProjectModle.class);
                    if (works != null && works != null && works.size() != 0) {
                        Worbench_ProjectModle worbench_ProjectModle = works.get(0);
                        worbench_ProjectModle.isLeftSelect = true;
                    }
                    mList_left.clear();
                    // addAll is skipped when works is null, leaving the column empty.
                    if (works != null) {
                        mList_left.addAll(works);
                    }
                }
                onLoad();
                // An empty page 1 clears the list and calls setResult(-1). An empty later page
                // keeps the rows already shown.
                if (worbench_projectModles != null && worbench_projectModles.size() > 0) {
                    if (page == 1) {
                        mList.clear();
                    }
                    xListView.setResult(worbench_projectModles.size());
                    xListView.stopLoadMore();
                    mList.addAll(worbench_projectModles);
                } else {
                    if (page == 1) {
                        mList.clear();
                        xListView.setResult(-1);
                    }
                    xListView.stopLoadMore();
                }
                //已添加的项目在列表中标记为选中
                for (int i = 0; i < mListAll.size(); i++) {
                    if (mListAll.get(i) instanceof Worbench_ProjectModle) {
                        Worbench_ProjectModle worbench_ProjectModle = (Worbench_ProjectModle) mListAll.get(i);
                        for (int j = 0; j < mList.size(); j++) {
                            Worbench_ProjectModle worbench_ProjectModleMy = (Worbench_ProjectModle) mList.get(j);
                            if (worbench_ProjectModleMy.pid.equals(worbench_ProjectModle.pid)) {
                                worbench_ProjectModleMy.checkVisible = View.VISIBLE;
                            }
                        }
                    }
                }
                joinCarProjectAdapter.notifyDataSetChanged();
                joinCarProjectLeftAdapter.notifyDataSetChanged();
                // Reports the selection size after every successful load as well as after each
                // tick.
                addProjectNumsResult.sucess(mListAll.size());
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(ctx, result.Message);
                }
                onLoad();
                // A failed first page empties the list; a failed later page keeps what is already
                // shown.
                if (page == 1) {
                    mList.clear();
                    joinCarProjectAdapter.notifyDataSetChanged();
                    xListView.setResult(-1);
                }
                xListView.stopLoadMore();
            }
        });
    }


    /**
     * 返回成功且带数据时刷新列表
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads page 1 only when the result is RESULT_OK and an Intent came back.
        if (Activity.RESULT_OK == resultCode && null != data) {
            onRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search:
                // The search icon reads the text field directly, so it works without the
                // keyboard's search key.
                keyword = et.getText().toString();
                onRefresh();
                break;
        }
    }
}
