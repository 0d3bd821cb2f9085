/*
 * Question-and-answer home screen with three entry links (search questions, ask a question, my
 * answers) and a paged list of items. reLoad, onRefresh and onLoadMore all go through loadData,
 * passing whether to append and whether to show a dialog, while pageIndex carries the page between
 * calls. Tapping any row opens QuestionDetailsActivity without passing which row was tapped.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.adapter.QuestionListAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

import okhttp3.Call;

public class QuestionAndAnswerActivity extends BaseActivity  implements View.OnClickListener, XListView.IXListViewListener{

    private TextView tv_search_question;
    private TextView tv_mention_question;
    private TextView tv_my_answer;

    private XListView xlv;

    ArrayList<String> mData;
    private QuestionListAdapter mAdapter;

    private WorkbenchUrlManage workbenchUrlManage;
    /**
     * Reset to 1 by onRefresh and reLoad, and raised by onLoadMore; loadData's empty-list check
     * reads it.
     */
    private int pageIndex = 1;
    private int pageSize = 15;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_question_answer);
        super.onCreate(savedInstanceState);

        setActivityTitle("问答");
        workbenchUrlManage = new WorkbenchUrlManage();
        initView();

        reLoad();
    }

    private void initView(){
        tv_search_question = (TextView)findViewById(R.id.tv_search_question);
        tv_mention_question = (TextView)findViewById(R.id.tv_mention_question);
        tv_my_answer = (TextView)findViewById(R.id.tv_my_answer);

        tv_search_question.setOnClickListener(this);
        tv_mention_question.setOnClickListener(this);
        tv_my_answer.setOnClickListener(this);

        xlv = (XListView)findViewById(R.id.xlv);
        mData = new ArrayList<>();
        // The list starts with three empty strings, so three rows show before the first reply; a
        // successful or failed reply to reLoad clears them.
        mData.add("");
        mData.add("");
        mData.add("");

        mAdapter = new QuestionListAdapter(this, mData);
        xlv.setAdapter(mAdapter);

        xlv.setPullRefreshEnable(true);
        xlv.setPullLoadEnable(true);
        xlv.setXListViewListener(this);
        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(QuestionAndAnswerActivity.this, QuestionDetailsActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_search_question://查找问题
                Intent searchIntent = new Intent(this, QuestionListActivity.class);
                // Setting "IS_NEED_SEARCH" to true sets the search entry apart from the my-answers
                // entry, which opens the same activity without this extra.
                searchIntent.putExtra("IS_NEED_SEARCH",true);
                startActivity(searchIntent);
                break;
            case R.id.tv_mention_question://提出问题
                Intent addIntent = new Intent(this, AddQuestionActivity.class);
                // Started with request code 5; onActivityResult only forwards the result to the
                // base class.
                startActivityForResult(addIntent,5);
                break;
            case R.id.tv_my_answer://我的回答
                Intent myAnswer = new Intent(this, QuestionListActivity.class);
                startActivity(myAnswer);
                break;
        }
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        // Refresh replaces rows without a dialog, load more appends without one, and reLoad
        // replaces with a dialog.
        loadData(false, false);
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        loadData(true, false);
    }

    public void reLoad(){
        pageIndex = 1;
        loadData(false, true);
    }

    /**
     * Ends both the pull-to-refresh and load-more states; every response handler calls it.
     */
    private void onLoad() {
        xlv.stopRefresh();
        xlv.stopLoadMore();
    }

    private void loadData(final boolean isLoadMore, final boolean isNeedDialog){

        if(isNeedDialog)
        showLoadDialog("请稍候...");

        xlv.setAdapter(mAdapter);
        okHttpManage.execRequest(this, requestManage.postRequest(this, null), new ResponseCallback() {
            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();

                // Rows are read as strings from the reply's "table" key, and any call that is not
                // a load-more clears mData first, even when data comes back null.
                ArrayList<String> data = (ArrayList<String>) result.getPersons("table", String.class);
                if (!isLoadMore) {
                    mData.clear();
                }
                if (data != null) {
                    mData.addAll(data);
                    // setResult gets -1 when the first page ends up empty or data is null, -2 when
                    // a later page returns no rows, and otherwise the row count. Example: page 2
                    // with 0 rows gives -2, and page 1 with 4 rows gives 4.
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

                // Only a dialog-showing load (reLoad) clears the list on failure; a failed refresh
                // or load-more keeps the current rows.
                if (isNeedDialog) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                }
                onLoad();
                ToastUtil.showToast(QuestionAndAnswerActivity.this, result.Message);
            }

            @Override
            public void onError(Call call, ReturnValue result) {
                // On error, the dialog is hidden and the list states are ended, while the rows
                // stay as they are.
                dismissLoadDialog();

                onLoad();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
