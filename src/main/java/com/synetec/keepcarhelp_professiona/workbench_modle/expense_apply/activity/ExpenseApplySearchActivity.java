/*
 * Filter screen that collects a department and a person and returns them to the caller as an
 * activity result. The branch and people rows each open a shared ShowTopEditUtils picker, modes 3
 * and 4, whose callbacks store the choice in the public fields and update the labels. Reset clears
 * both fields and labels. OK returns RESULT_OK with "quickSearch" and "deparmentId"; cancel
 * finishes without setting a result.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.expense_apply.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.common.activity.AllStatisticsSearchActivity;
import com.synetec.keepcarhelp.util.ShowTopEditUtils;
import com.synetec.keepcarhelp_storeclerk.R;

public class ExpenseApplySearchActivity extends BaseActivity implements View.OnClickListener {

    TextView tv_branch, tv_people;
    /**
     * quickSearch holds the department name and deparmentId holds the chosen user's id; both stay
     * null until something is picked, and null values are what OK sends.
     */
    public String quickSearch, deparmentId;//departmentname

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_expense_apply_search);
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        setActivityTitle("费用报销");

        tv_branch = (TextView) findViewById(R.id.tv_branch);
        tv_people = (TextView) findViewById(R.id.tv_people);
        findViewById(R.id.lr_branch).setOnClickListener(this);
        findViewById(R.id.lr_people).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.tv_cancle).setOnClickListener(this);
        findViewById(R.id.lr_reset).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lr_branch:
                // Mode 3 picker, pre-filled with the current branch label; its callbacks write
                // quickSearch and the label.
                ShowTopEditUtils.getInstence(ExpenseApplySearchActivity.this).showCustomDialog(ExpenseApplySearchActivity.this, 3, tv_branch.getText().toString(), "", new AllStatisticsSearchActivity.HandleFullDialogItemClickEvent() {

                    @Override
                    public void itemclick(int posiontion) {
                        // The clicked row is read from the picker's shared mListSearch at the
                        // given position; nothing changes if that row has no "departmentname".
                        if (ShowTopEditUtils.getInstence(ExpenseApplySearchActivity.this).mListSearch.get(posiontion).get("departmentname") != null) {
                            quickSearch = ShowTopEditUtils.getInstence(ExpenseApplySearchActivity.this).mListSearch.get(posiontion).get("departmentname").toString();
                            tv_branch.setText(ShowTopEditUtils.getInstence(ExpenseApplySearchActivity.this).mListSearch.get(posiontion).get("departmentname").toString());
                        }

                    }

                    @Override
                    public void noValueListenener() {
                        // When the picker reports no value, the department filter and its label
                        // are both cleared.
                        quickSearch = "";
                        tv_branch.setText("");
                    }

                    @Override
                    public void setValue(String carStr) {
                        // Free text typed in the picker is taken as the department name filter,
                        // unlike the people picker.
                        quickSearch = carStr;
                        tv_branch.setText(quickSearch);

                    }

                });
                break;
            case R.id.lr_people:
                ShowTopEditUtils.getInstence(ExpenseApplySearchActivity.this).showCustomDialog(ExpenseApplySearchActivity.this, 4, tv_people.getText().toString(), "", new AllStatisticsSearchActivity.HandleFullDialogItemClickEvent() {

                    @Override
                    public void itemclick(int posiontion) {
                        // The row is accepted when it has a "username"; the label takes the
                        // username while deparmentId takes the row's "userid".
                        if (ShowTopEditUtils.getInstence(ExpenseApplySearchActivity.this).mListSearch.get(posiontion).get("username") != null) {
                            deparmentId = ShowTopEditUtils.getInstence(ExpenseApplySearchActivity.this).mListSearch.get(posiontion).get("userid").toString();
                            tv_people.setText(ShowTopEditUtils.getInstence(ExpenseApplySearchActivity.this).mListSearch.get(posiontion).get("username").toString());
                        }
                    }

                    @Override
                    public void noValueListenener() {
                        deparmentId = "";
                        tv_people.setText("");
                    }

                    @Override
                    public void setValue(String carStr) {
                        // Free text clears the label and deparmentId here.
                        deparmentId = "";
                        tv_people.setText("");
                    }

                });
                break;
            case R.id.tv_cancle:
                // Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
                finish();
                break;
            //重置
            case R.id.lr_reset:
                // Clears the labels and both filter values, so a following OK returns empty
                // strings rather than nulls.
                tv_branch.setText("");
                tv_people.setText("");
                quickSearch = "";
                deparmentId = "";
                break;
            case R.id.tv_ok:
                Intent data = new Intent();
                // Both values are returned even when unset, so the caller must handle null or
                // empty extras.
                data.putExtra("quickSearch", quickSearch);
                data.putExtra("deparmentId", deparmentId);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }
}
