/*
 * Shows a searchable, paged list of service projects fetched from the server, and lets the user
 * tick projects into a selection that the hosting ComboAddDetailsActivity owns in its mListAll
 * list. Each tap toggles a project's checkVisible flag, adds it to or removes it from mListAll by
 * id, and reports the new count through setNums. Paging state lives in page: refresh and a new
 * search key reset it to 1, load-more raises it, and failed requests lower it again. After every
 * successful load, rows whose id is already in mListAll are ticked again, so the selection
 * survives searches and reloads.
 */
package com.synetec.keepcarhelp.basis_modle.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.basis_modle.activity.ComboAddDetailsActivity;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.modle.Worbench_ProjectModle;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.adapter.JoinCarProjectAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 套餐：添加选择项目
 */
public class ComboAddProjectFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    XListView xListView;
    JoinCarProjectAdapter joinCarProjectAdapter;
    /**
     * Shared by reference with the adapter, so changes show only after notifyDataSetChanged;
     * entries are read back by casting to Worbench_ProjectModle.
     */
    List<Object> mList = new ArrayList<>();
    /**
     * One-based page number sent with each request; page 1 means the result replaces mList rather
     * than being appended.
     */
    public int page = 1;
    EditText et;
    ImageView img_search;

    /**
     * Host activity that owns the selected-project list mListAll and its counter; set in
     * onBindView.
     */
    ComboAddDetailsActivity addProjectActivity;
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    private WorkbenchUrlManage workbenchUrlManage;
    /**
     * Search keyword sent with each request; starts empty and is replaced by the key from the
     * keyboard search callback.
     */
    String keyword = "";
    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_join_car_project, null);
    }

    @Override
    protected void onBindView(View contentView) {
        // The cast throws ClassCastException if this fragment is attached to any other activity
        // type.
        addProjectActivity= (ComboAddDetailsActivity) getActivity();
        et = (EditText) contentView.findViewById(R.id.et);
        img_search = (ImageView) contentView.findViewById(R.id.img_search);
        xListView = (XListView) contentView.findViewById(R.id.xListView);
        joinCarProjectAdapter = new JoinCarProjectAdapter(getActivity(), mList);
        xListView.setAdapter(joinCarProjectAdapter);
        xListView.setOnItemClickListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        workbenchUrlManage=new WorkbenchUrlManage();
        okHttpManage=OkHttpManage.getInstance();
        requestManage=RequestManage.getInstance() ;
        // Runs after the managers above are set, because the request built in
        // serRepair_GetSerProjectList uses all three.
        onRefresh();
        KeyboardMonitorUtil.editSearchKey(getActivity(), et, new KeyboardMonitorResult() {
            @Override
            public void sucess(String keyStr) {
                // A new search key is stored first so the refresh requests page 1 filtered by it.
                keyword=keyStr;
                onRefresh();
            }

            @Override
            public void failue() {

            }
        });
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One is subtracted because the list reports clicks one row past mList, so click position
        // 1 reads mList index 0.
        Worbench_ProjectModle worbench_projectModle= (Worbench_ProjectModle) mList.get(position -1);
        // checkVisible uses View visibility values: VISIBLE means the check mark is shown
        // (selected), GONE means hidden. Clicking toggles between them.
        if(worbench_projectModle.checkVisible==View.VISIBLE){
            worbench_projectModle.checkVisible=View.GONE;
            // Matches by id, not by reference, because a reload builds new objects and mListAll
            // may still hold instances from an earlier page load.
            for (int i=0;i<addProjectActivity.mListAll.size();i++){
                if(addProjectActivity.mListAll.get(i) instanceof Worbench_ProjectModle){
                   Worbench_ProjectModle worbench_projectModle_My= (Worbench_ProjectModle) addProjectActivity.mListAll.get(i);
                    if(worbench_projectModle_My.id.equals(worbench_projectModle.id)){
                        addProjectActivity.mListAll.remove(i);
                    }
                }
            }
        }else{
            worbench_projectModle.checkVisible=View.VISIBLE;
            // Adds the clicked instance itself; the instanceof checks elsewhere show mListAll can
            // also hold other types.
            addProjectActivity.mListAll.add(worbench_projectModle);
        }
        // The count passed on is the whole size of mListAll, including any non-project entries it
        // holds.
        addProjectActivity.setNums(addProjectActivity.mListAll.size());
        joinCarProjectAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes onSuccess clear mList before adding rows.
        page = 1;
        serRepair_GetSerProjectList();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request; onError and onFailure lower it again so the same page is
        // asked for next time.
        page = page + 1;
        serRepair_GetSerProjectList();
    }

    /**
     * Stops only the pull-refresh state; each callback stops load-more itself.
     */
    private void onLoad() {
        xListView.stopRefresh();
    }

    public void serRepair_GetSerProjectList() {
        showLoadDialog("正在加载,请稍后...");
        // Asks for page number page with ten rows per page, filtered by keyword and an empty
        // second filter.
        okHttpManage.execRequest(getActivity(), requestManage.postRequest(ctx, workbenchUrlManage.serRepair_GetSerProjectList(getActivity(),keyword, "", page, 10)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
                onLoad();
                xListView.stopLoadMore();
                // Rolls back only above page 1 so page never drops below 1.
                if (page > 1) {
                    page = page - 1;
                }
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // Rows are read from the result's "table" entry.
                List<Worbench_ProjectModle> worbench_projectModles = result.getPersons("table", Worbench_ProjectModle.class);
                Worbench_ProjectModle worbench_ProjectModleMy;
                Worbench_ProjectModle worbench_ProjectModle;
                onLoad();
                // A non-empty page 1 replaces the list; later pages are appended, and setResult
                // gets the row count of this page.
                if (worbench_projectModles != null && worbench_projectModles.size() > 0) {
                    if (page == 1) {
                        mList.clear();
                    }
                    xListView.setResult(worbench_projectModles.size());
                    xListView.stopLoadMore();
                    mList.addAll(worbench_projectModles);
                } else {
                    // An empty first page clears old rows and reports -1; an empty later page
                    // leaves mList as it is.
                    if (page == 1) {
                        mList.clear();
                        xListView.setResult(-1);
                        xListView.stopLoadMore();
                    }
                }
//              已经选中的标记为选中
                for (int i=0;i<addProjectActivity.mListAll.size();i++){
                    if(addProjectActivity.mListAll.get(i) instanceof Worbench_ProjectModle){
                        worbench_ProjectModle= (Worbench_ProjectModle) addProjectActivity.mListAll.get(i);
                        for (int j=0;j<mList.size();j++){
                            worbench_ProjectModleMy= (Worbench_ProjectModle) mList.get(j);
                            if(worbench_ProjectModleMy.id.equals(worbench_ProjectModle.id)){
                                worbench_ProjectModleMy.checkVisible=View.VISIBLE;
                            }
                        }
                    }
                }
                joinCarProjectAdapter.notifyDataSetChanged();
            }
            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                // The message is shown only when a result object exists.
                if(result!=null){
                    ToastUtil.showToast(getActivity(),result.Message);
                }
                onLoad();
                // A failed first page empties the list and reports -1; a failed later page only
                // rolls page back.
                if (page == 1) {
                    mList.clear();
                    joinCarProjectAdapter.notifyDataSetChanged();
                    xListView.setResult(-1);
                } else {
                    page = page - 1;
                }
                xListView.stopLoadMore();
            }
        });
    }
}
