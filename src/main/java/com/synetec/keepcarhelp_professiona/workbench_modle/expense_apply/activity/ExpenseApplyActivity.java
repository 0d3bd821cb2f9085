/*
 * Shows a paged, pull-to-refresh list of expense reimbursement records, either the user's own
 * records filtered by a status tab or, when the launching intent carries an "empId" extra, the
 * records of that employee. Tab clicks, pull-to-refresh, resume and a returned search all reset to
 * page 1 through onRefresh, while load-more advances the shared page counter. Both request methods
 * post to the server with a page size of 10 and merge the returned rows into mList, which the
 * adapter displays. The status string, the search keyword and the department id are fields kept
 * across calls, so each later reload reuses the last chosen filters.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.expense_apply.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp_professiona.workbench_modle.expense_apply.adapter.ExpenseApplyAdapter;
import com.synetec.keepcarhelp_professiona.workbench_modle.expense_apply.modle.ExpenseApplyModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ExpenseApplyActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
    TextView tv_all, tv_waitAudit, tv_yetAudit, tv_mySend, tv_copyMy;
    View v_all, v_waitAudit, v_yetAudit, v_mySend, v_copyMy;
    /**
     * Page number sent with the next request, starting at 1; onRefresh sets it back to 1 and
     * onLoadMore raises it before requesting.
     */
    public int page = 1;
    XListView xLv;

    ExpenseApplyAdapter expenseApplyAdapter;
    /**
     * Rows backing the adapter, held as Object and cast back to ExpenseApplyModle when an item is
     * clicked.
     */
    List<Object> mList = new ArrayList<>();
    WorkbenchUrlManage workbenchUrlManage;
    /**
     * Status code sent to the list query, set only by setTitleOnClick, from "0" (all) to "4"
     * (copied to me).
     */
    String state;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs, so the views exist by the time initView
        // looks them up.
        setContentView(R.layout.activity_expense_apply);
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        setActivityTitle("费用报销");
        workbenchUrlManage = new WorkbenchUrlManage();
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_waitAudit = (TextView) findViewById(R.id.tv_waitAudit);
        tv_yetAudit = (TextView) findViewById(R.id.tv_yetAudit);
        tv_mySend = (TextView) findViewById(R.id.tv_mySend);
        tv_copyMy = (TextView) findViewById(R.id.tv_copyMy);

        v_all = findViewById(R.id.v_all);
        v_waitAudit = findViewById(R.id.v_waitAudit);
        v_yetAudit = findViewById(R.id.v_yetAudit);
        v_mySend = findViewById(R.id.v_mySend);
        v_copyMy = findViewById(R.id.v_copyMy);

        xLv = (XListView) findViewById(R.id.xLv);

        expenseApplyAdapter = new ExpenseApplyAdapter(this, mList);
        xLv.setAdapter(expenseApplyAdapter);

        xLv.setPullRefreshEnable(true);
        xLv.setPullLoadEnable(true);
        xLv.setXListViewListener(this);
        xLv.setOnItemClickListener(this);

        tv_all.setOnClickListener(this);
        tv_waitAudit.setOnClickListener(this);
        tv_yetAudit.setOnClickListener(this);
        tv_mySend.setOnClickListener(this);
        tv_copyMy.setOnClickListener(this);
        findViewById(R.id.img_add).setOnClickListener(this);
        findViewById(R.id.img_search).setOnClickListener(this);


        // With an "empId" extra the screen views another employee's history, so the status tabs,
        // their divider, search and add are hidden and the by-user query is used.
        if (getIntent().hasExtra("empId")) {//他人历史报销方法
            findViewById(R.id.lr_top).setVisibility(View.GONE);
            findViewById(R.id.lr_top_line).setVisibility(View.GONE);
            findViewById(R.id.img_search).setVisibility(View.GONE);
            findViewById(R.id.img_add).setVisibility(View.GONE);
        }
        // Selects the "all" tab, which also sets state to "0" and issues the first page request.
        setTitleOnClick(1);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.img_search://搜索
                intent = new Intent(this, ExpenseApplySearchActivity.class);
                // Request code 100 is what onActivityResult checks to take the returned search
                // filters.
                startActivityForResult(intent, 100);
                break;
            case R.id.img_add://添加
                intent = new Intent(this, ExpenseApplyAddActivity.class);
                break;
            case R.id.tv_all:
                setTitleOnClick(1);
                break;
            case R.id.tv_waitAudit:
                setTitleOnClick(2);
                break;
            case R.id.tv_yetAudit:
                setTitleOnClick(3);
                break;
            case R.id.tv_mySend:
                setTitleOnClick(4);
                break;
            case R.id.tv_copyMy:
                setTitleOnClick(5);
                break;
        }

        // The search screen was already started for a result, so only the add screen reaches this
        // plain start.
        if (intent != null && v.getId() != R.id.img_search) {
            startActivity(intent);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 whenever the screen comes back to the front, for example after returning
        // from the add or detail screen.
        onRefresh();
    }

    /**
     * Greys every tab and hides every underline, then highlights the chosen one and maps tab to
     * status code, so tag 3 gives state "2" (reviewed). A tag outside 1–5 leaves no tab
     * highlighted and state unchanged, and page 1 is reloaded either way.
     */
    public void setTitleOnClick(int tag) {

        tv_all.setTextColor(getResources().getColor(R.color.color_danBlack));
        tv_waitAudit.setTextColor(getResources().getColor(R.color.color_danBlack));
        tv_yetAudit.setTextColor(getResources().getColor(R.color.color_danBlack));
        tv_mySend.setTextColor(getResources().getColor(R.color.color_danBlack));
        tv_copyMy.setTextColor(getResources().getColor(R.color.color_danBlack));

        v_all.setVisibility(View.INVISIBLE);
        v_waitAudit.setVisibility(View.INVISIBLE);
        v_yetAudit.setVisibility(View.INVISIBLE);
        v_mySend.setVisibility(View.INVISIBLE);
        v_copyMy.setVisibility(View.INVISIBLE);
        switch (tag) {
            case 1:
                tv_all.setTextColor(getResources().getColor(R.color.color_juse));
                v_all.setVisibility(View.VISIBLE);
                state = "0";// 查询状态（0，所有状态；1，待审核；2，已审核；3，我申请；4，抄送我）
                break;
            case 2:
                tv_waitAudit.setTextColor(getResources().getColor(R.color.color_juse));
                v_waitAudit.setVisibility(View.VISIBLE);
                state = "1";
                break;
            case 3:
                tv_yetAudit.setTextColor(getResources().getColor(R.color.color_juse));
                v_yetAudit.setVisibility(View.VISIBLE);
                state = "2";
                break;
            case 4:
                tv_mySend.setTextColor(getResources().getColor(R.color.color_juse));
                v_mySend.setVisibility(View.VISIBLE);
                state = "3";
                break;
            case 5:
                tv_copyMy.setTextColor(getResources().getColor(R.color.color_juse));
                v_copyMy.setVisibility(View.VISIBLE);
                state = "4";
                break;
        }

        onRefresh();
    }

    /**
     * Search filters returned by the search screen; they stay null until a search comes back and
     * are kept through later tab switches.
     */
    public String quickSearch;
    public String deparmentId;


    @Override
    public void onRefresh() {
        // Page 1 marks a fresh load, which the success and failure callbacks use to clear mList
        // before showing results.
        page = 1;

        if (getIntent().hasExtra("empId")) {
            getAccExpensesGetAccExpensesByUser();
        } else {
            getAccExpensesGetAccExpensesList();
        }

    }

    @Override
    public void onLoadMore() {
        // The counter is advanced before the request. For example, two load-mores after a refresh
        // request page 3.
        page++;

        if (getIntent().hasExtra("empId")) {
            getAccExpensesGetAccExpensesByUser();
        } else {
            getAccExpensesGetAccExpensesList();
        }

    }


    private void onLoad() {
        // Stops only the pull-to-refresh indicator; the load-more footer is stopped separately by
        // the callbacks.
        xLv.stopRefresh();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is shifted down by one so that the first data row maps to mList index
        // 0.
        ExpenseApplyModle expenseApplyModle = (ExpenseApplyModle) mList.get(position - 1);
        Intent intent = new Intent(this, ExpenseApplyInfoActivity.class);
        intent.putExtra("expenseApplyModle", expenseApplyModle);

        if (getIntent().hasExtra("empId")) {//他人历史报销方法
            // Tells the detail screen that the record comes from another employee's history view.
            intent.putExtra("isMyHisExpense", true);
        }
        startActivity(intent);
    }


    public void getAccExpensesGetAccExpensesList() {
        // Posts the status, keyword and department filters with the current page and a page size
        // of 10.
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(this, requestManage.postRequest(this,
                workbenchUrlManage.getAccExpensesGetAccExpensesList(this,

                        state,//查询状态（0，所有状态；1，待审核；2，已审核；3，我申请；4，抄送我）
                        quickSearch,//关键字
                        deparmentId,//部门 ID
                        page,
                        10

                )), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
                onLoad();
                xLv.stopLoadMore();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // Rows are read from the "dtAccExpenses" field of the response.
                List<ExpenseApplyModle> dtAccExpenses = result.getPersons("dtAccExpenses", ExpenseApplyModle.class);

                onLoad();
                if (dtAccExpenses != null && dtAccExpenses.size() > 0) {
                    // Only a first page replaces the list; later pages append. For example, two
                    // full pages of 10 followed by a page of 7 leave 27 rows.
                    if (page == 1) {
                        mList.clear();
                    }
                    // Passes the row count to the list view, which is given -1 when a first page
                    // comes back empty.
                    xLv.setResult(dtAccExpenses.size());
                    xLv.stopLoadMore();
                    mList.addAll(dtAccExpenses);

                    expenseApplyAdapter.notifyDataSetChanged();
                } else {
                    // An empty later page leaves the current rows as they are; an empty first page
                    // clears the list so stale rows from the previous filter disappear.
                    if (page == 1) {
                        mList.clear();
                        expenseApplyAdapter.notifyDataSetChanged();
                        xLv.setResult(-1);
                        xLv.stopLoadMore();
                    }
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                // The server message is shown only when a result object was returned.
                if (result != null) {
                    ToastUtil.showToast(ExpenseApplyActivity.this, result.Message);
                }
                onLoad();
                // A failed first page also clears the list; a failed later page keeps the rows
                // already shown.
                if (page == 1) {
                    mList.clear();
                    expenseApplyAdapter.notifyDataSetChanged();
                    xLv.setResult(-1);
                }
                xLv.stopLoadMore();
            }
        });
    }


    /**
     * 他人历史费用报销方法
     */

    public void getAccExpensesGetAccExpensesByUser() {
        // Queries by the employee id from the intent, which StringUtil.parseEmpty passes through
        // before it is sent, again 10 rows per page.
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(this, requestManage.postRequest(this,
                workbenchUrlManage.getAccExpensesGetAccExpensesByUser(this,

                        StringUtil.parseEmpty(getIntent().getStringExtra("empId")),//查询用户
                        page,
                        10

                )), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
                onLoad();
                xLv.stopLoadMore();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // This endpoint returns its rows under the "table" field rather than
                // "dtAccExpenses"; the merge logic below is the same as in the list query.
                List<ExpenseApplyModle> dtAccExpenses = result.getPersons("table", ExpenseApplyModle.class);

                onLoad();
                if (dtAccExpenses != null && dtAccExpenses.size() > 0) {
                    if (page == 1) {
                        mList.clear();
                    }
                    xLv.setResult(dtAccExpenses.size());
                    xLv.stopLoadMore();
                    mList.addAll(dtAccExpenses);

                    expenseApplyAdapter.notifyDataSetChanged();
                } else {
                    if (page == 1) {
                        mList.clear();
                        expenseApplyAdapter.notifyDataSetChanged();
                        xLv.setResult(-1);
                        xLv.stopLoadMore();
                    }
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(ExpenseApplyActivity.this, result.Message);
                }
                onLoad();
                if (page == 1) {
                    mList.clear();
                    expenseApplyAdapter.notifyDataSetChanged();
                    xLv.setResult(-1);
                }
                xLv.stopLoadMore();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful search result with data replaces the keyword and department filters,
        // then reloads page 1 under the current status tab.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            quickSearch = data.getStringExtra("quickSearch");
            deparmentId = data.getStringExtra("deparmentId");
            onRefresh();
        }
    }
}
