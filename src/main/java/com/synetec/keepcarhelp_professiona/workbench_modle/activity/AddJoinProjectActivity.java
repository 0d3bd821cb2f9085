/*
 * Screen for adding items, with a category ListView on the left and a paged XListView on the
 * right. Both lists start filled with default-constructed AddJoinProjectModle objects: five on the
 * left and eleven on the right. Tapping a left row marks only that row as selected.
 * serRepair_GetSerStkBalances posts the search text with pageIndex and pageSize, then fills the
 * right list from the response's "table" rows. The first page replaces the list and later pages
 * append to it. onRefresh and onLoadMore only move pageIndex, which that query reads.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.modle.Workbench_StockModle;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp_professiona.workbench_modle.adapter.AddJoinProjectLeftAdapter;
import com.synetec.keepcarhelp_professiona.workbench_modle.adapter.AddJoinProjectRight;
import com.synetec.keepcarhelp_professiona.workbench_modle.modle.AddJoinProjectModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 添加项目
 */
public class AddJoinProjectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
        , XListView.IXListViewListener {

    ListView lv_left;// 左边listview
    AddJoinProjectLeftAdapter addJoinProjectLeftAdapter;
    /**
     * Typed as Object, but onItemClick casts every entry to AddJoinProjectModle, so any other type
     * added here would throw ClassCastException on a tap.
     */
    List<Object> mList_left = new ArrayList<>();

    /**
     * Starts with AddJoinProjectModle objects while the query adds Workbench_StockModle rows, so
     * the right adapter receives both types.
     */
    List<Object> mList_right = new ArrayList<>();
    XListView xLv_right;// 右边xListview
    AddJoinProjectRight addJoinProjectRight;

    EditText et;
    TextView tv_select;// 显示已选价格

    // URL管理
    private WorkbenchUrlManage workbenchUrlManage;
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    // 分页专用
    public int pageIndex = 1;
    private int pageSize = 10;
    public List<AddJoinProjectModle> mUserIdTemp = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_join_project);
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        setActivityTitle("添加项目");
        ((TextView) findViewById(R.id.tv_ok)).setText("添加");
        // These managers must be created here before serRepair_GetSerStkBalances runs, because it
        // uses all three to build and send the request.
        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();

        et = (EditText) findViewById(R.id.et);
        tv_select = (TextView) findViewById(R.id.tv_select);

        lv_left = (ListView) findViewById(R.id.lv_left);
        mList_left.add(new AddJoinProjectModle());
        mList_left.add(new AddJoinProjectModle());
        mList_left.add(new AddJoinProjectModle());
        mList_left.add(new AddJoinProjectModle());
        mList_left.add(new AddJoinProjectModle());
        addJoinProjectLeftAdapter = new AddJoinProjectLeftAdapter(this, mList_left);
        lv_left.setAdapter(addJoinProjectLeftAdapter);

        xLv_right = (XListView) findViewById(R.id.xLv_right);
        mList_right.add(new AddJoinProjectModle());
        mList_right.add(new AddJoinProjectModle());
        mList_right.add(new AddJoinProjectModle());
        mList_right.add(new AddJoinProjectModle());
        mList_right.add(new AddJoinProjectModle());
        mList_right.add(new AddJoinProjectModle());
        mList_right.add(new AddJoinProjectModle());
        mList_right.add(new AddJoinProjectModle());
        mList_right.add(new AddJoinProjectModle());
        mList_right.add(new AddJoinProjectModle());
        mList_right.add(new AddJoinProjectModle());
        addJoinProjectRight = new AddJoinProjectRight(this, mList_right);
        xLv_right.setAdapter(addJoinProjectRight);
        // With both pull gestures enabled and this activity as listener, pulling down calls
        // onRefresh and pulling up calls onLoadMore.
        xLv_right.setPullRefreshEnable(true);
        xLv_right.setPullLoadEnable(true);
        xLv_right.setXListViewListener(this);

        findViewById(R.id.img_search).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        lv_left.setOnItemClickListener(this);

        KeyboardMonitorUtil.editSearchKey(this, et, new KeyboardMonitorResult() {
            @Override
            public void sucess(String keyStr) {
            }

            @Override
            public void failue() {
            }
        });

        setBottomSelectMoney();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.img_search:

                break;
            case R.id.tv_ok:

                break;
        }
        // onClick launches nothing unless one of the cases assigns an Intent.
        if (intent != null)
            startActivity(intent);
    }

    /**
     * 设置底部已选金额
     */
    public void setBottomSelectMoney() {
        // Fills the two placeholders of the joincar_bottom_select string resource with the label
        // and amount, then parses the result as HTML so markup in the resource styles the text.
        tv_select.setText(Html.fromHtml(String.format(getResources().getString(R.string.joincar_bottom_select),
                "已选", "35元")));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == lv_left) {
            // Sets leftIsSelect true only at the tapped position and false everywhere else;
            // tapping row 2 of 5 leaves rows 0, 1, 3 and 4 false, so exactly one row is selected.
            for (int i = 0; i < mList_left.size(); i++) {
                AddJoinProjectModle addJoinProjectModle = (AddJoinProjectModle) mList_left.get(i);
                if (i == position)
                    addJoinProjectModle.leftIsSelect = true;
                else
                    addJoinProjectModle.leftIsSelect = false;
            }
            // Redraws the left list so the changed flags become visible.
            addJoinProjectLeftAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 so the next query replaces the right list instead of appending to it.
        pageIndex = 1;
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page so the next query appends its rows after the ones already shown.
        pageIndex++;
    }

    /**
     * Stops only the pull-to-refresh header; each callback stops the load-more footer separately
     * with stopLoadMore.
     */
    private void onLoad() {
        xLv_right.stopRefresh();
    }

    /**
     * 服务中心备件查询
     */
    public void serRepair_GetSerStkBalances(){
        // The dialog stays up until one of the three callbacks dismisses it.
        showLoadDialog("正在加载,请稍后...");
        // Sends the current search text with the current pageIndex and a page size of 10.
        okHttpManage.execRequest(this, requestManage.postRequest(this,
                workbenchUrlManage.serRepair_GetSerStkBalances(this,et.getText().toString(),pageIndex,pageSize)),
                new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        dismissLoadDialog();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();
                        // Reads the "table" rows of the response as Workbench_StockModle objects.
                        List<Workbench_StockModle> workbench_StockModle = result.getPersons("table", Workbench_StockModle.class);
                        onLoad();
                        if (workbench_StockModle != null && workbench_StockModle.size() > 0) {
                            // On page 1 the old rows are dropped before adding; e.g. 10 rows on
                            // page 1 leave 10 entries, then 4 rows on page 2 make 14.
                            if (pageIndex == 1)
                                mList_right.clear();
                            // Passes the number of rows this page returned; the empty-first-page
                            // path passes -1 instead.
                            xLv_right.setResult(workbench_StockModle.size());
                            xLv_right.stopLoadMore();
                            mList_right.addAll(workbench_StockModle);
                            addJoinProjectRight.notifyDataSetChanged();
                        } else {
                            // An empty later page leaves the list as it is; only an empty first
                            // page clears it and shows the -1 result. Loading more ends either way.
                            if (pageIndex == 1) {
                                mList_right.clear();
                                addJoinProjectRight.notifyDataSetChanged();
                                xLv_right.setResult(-1);
                            }
                            xLv_right.stopLoadMore();
                        }
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                        // The server message is shown only when a result object is present.
                        if (result != null)
                            ToastUtil.showToast(AddJoinProjectActivity.this, result.Message);
                        onLoad();
                        // A failure on the first page clears the list just like an empty first
                        // page, while a failure on a later page keeps the rows already loaded.
                        if (pageIndex == 1) {
                            mList_right.clear();
                            addJoinProjectRight.notifyDataSetChanged();
                            xLv_right.setResult(-1);
                        }
                        xLv_right.stopLoadMore();
                    }
                });
    }
}
