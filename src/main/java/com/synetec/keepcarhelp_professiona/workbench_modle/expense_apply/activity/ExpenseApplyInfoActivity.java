/*
 * Shows one expense reimbursement claim and lets the current user approve, reject or withdraw it.
 * onCreate reads the claim passed in the intent, and initView wires the views and the two list
 * adapters before fetching the claim details. The success callback hands the summary, detail rows,
 * auditors and readers to setDatas. setDatas fills the header, the detail list and a combined
 * status list (applicant, auditors, then readers), and uses the claim state and the logged-in
 * user's id to decide which buttons show. Approve, withdraw and reject each post one request and
 * close the screen on success.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.expense_apply.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synetec.keepcarhelp.KeepCarHelpApplication;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.interface_result.DialogDismissResult;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.repair.activity.ImageDisposeActivity;
import com.synetec.keepcarhelp_professiona.workbench_modle.expense_apply.adapter.ExpenseApplyAduitAdapter;
import com.synetec.keepcarhelp_professiona.workbench_modle.expense_apply.adapter.ExpenseApplyInfoAdapter;
import com.synetec.keepcarhelp_professiona.workbench_modle.expense_apply.modle.ExpenseApplyInfoModle;
import com.synetec.keepcarhelp_professiona.workbench_modle.expense_apply.modle.ExpenseApplyModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ExpenseApplyInfoActivity extends BaseActivity implements View.OnClickListener, ExpenseApplyInfoAdapter.OnClickLookAll {

    WorkbenchUrlManage workbenchUrlManage;
    TextView tv_applyType, tv_branch, tv_applyPeople, tv_applyNow, tv_car_number, tv_remark, tv_sure, tv_reject;
    ListView lv_info, lv_aduit;
    ExpenseApplyInfoAdapter expenseApplyInfoAdapter;
    ExpenseApplyAduitAdapter expenseApplyAduitAdapter;
    /**
     * Backing list owned by the activity and handed to the detail adapter in initView; setDatas
     * clears and refills it in place, so the same adapter keeps showing it.
     */
    List<Object> mList_info = new ArrayList<>();
    /**
     * Backing list for the status adapter, ordered applicant, auditors, then readers; setDatas
     * matches the server's auditstate against positions in this list, so the order matters.
     */
    List<Object> mList_aduit = new ArrayList<>();
    /**
     * Claim passed by the caller under the "expenseApplyModle" extra; its id goes into every
     * request, so the extra must be present before initView runs.
     */
    ExpenseApplyModle expenseApplyModle;
    /**
     * 申请人的id
     */
    String empId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_expense_apply_info);
        super.onCreate(savedInstanceState);
        // Read before initView because initView immediately starts the detail request that uses
        // this claim's id.
        expenseApplyModle = (ExpenseApplyModle) getIntent().getSerializableExtra("expenseApplyModle");
        initView();
    }

    public void initView() {
        workbenchUrlManage = new WorkbenchUrlManage();
        setActivityTitle("费用报销详情页");

        tv_applyType = (TextView) findViewById(R.id.tv_applyType);
        tv_branch = (TextView) findViewById(R.id.tv_branch);
        tv_applyPeople = (TextView) findViewById(R.id.tv_applyPeople);
        tv_applyNow = (TextView) findViewById(R.id.tv_applyNow);
        tv_car_number = (TextView) findViewById(R.id.tv_car_number);
        tv_remark = (TextView) findViewById(R.id.tv_remark);

        tv_sure = (TextView)findViewById(R.id.tv_sure);
        tv_reject = (TextView)findViewById(R.id.tv_reject);

        findViewById(R.id.lr_apply_history).setOnClickListener(this);

        tv_sure.setOnClickListener(this);
        tv_reject.setOnClickListener(this);

        // Both buttons start hidden; setDatas shows them only once the loaded state and user ids
        // allow an action.
        tv_sure.setVisibility(View.GONE);
        tv_reject.setVisibility(View.GONE);

        lv_info = (ListView) findViewById(R.id.lv_info);
        expenseApplyInfoAdapter = new ExpenseApplyInfoAdapter(ExpenseApplyInfoActivity.this, (List) mList_info);
        expenseApplyInfoAdapter.setOnClickLookAll(this);
        lv_info.setAdapter(expenseApplyInfoAdapter);

        lv_aduit = (ListView) findViewById(R.id.lv_aduit);
        expenseApplyAduitAdapter = new ExpenseApplyAduitAdapter(ExpenseApplyInfoActivity.this, (List) mList_aduit);
        lv_aduit.setAdapter(expenseApplyAduitAdapter);

        // The request is asynchronous; the lists stay empty until setDatas runs from the success
        // callback.
        getAccExpensesGetAccExpensesList();

        // A caller that sets "isMyHisExpense" hides the history entry and its divider; only the
        // presence of the extra is checked, not its value.
        if (getIntent().hasExtra("isMyHisExpense")) {
            findViewById(R.id.lr_apply_history).setVisibility(View.GONE);
            findViewById(R.id.v_apply_history).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the history case sets an intent; the other cases act on this screen, so the null
        // check below skips navigation for them.
        Intent intent = null;
        switch (v.getId()) {
            //点击申请历史
            case R.id.lr_apply_history:
                intent = new Intent(this, ExpenseApplyActivity.class);
                intent.putExtra("empId", empId);
                break;
            //驳回
            case R.id.tv_reject:
                showRejectDialog();
                break;
            //审核通过
            case R.id.tv_sure:
                // tv_sure has two roles, chosen by the text setDatas gave it: withdraw asks for
                // confirmation and then posts tag 2, while approve posts tag 1 at once.
                if (tv_sure != null && tv_sure.getVisibility() == View.VISIBLE && StringUtil.isSame(tv_sure.getText().toString(), "撤销申请")) {
                    DialogUtil.getConfirmDialog_finish(ExpenseApplyInfoActivity.this, "是否撤销申请？", true, new DialogDismissResult() {
                        @Override
                        public void sucess() {
                            getAccExpensesCancelAccExpenses(2);
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                } else if (tv_sure != null && tv_sure.getVisibility() == View.VISIBLE && StringUtil.isSame(tv_sure.getText().toString(), "审核通过")) {
                    getAccExpensesCancelAccExpenses(1);
                }


                break;
        }
        if (intent != null)
            startActivity(intent);
    }

    /**
     * 获取费用申请详情
     */
    public void getAccExpensesGetAccExpensesList() {
        // Every callback below dismisses this loading dialog, so it closes on error, success and
        // failure alike.
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.getAccExpensesGetAccExpensesInfo(this, expenseApplyModle.id)),
                new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        dismissLoadDialog();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();
                        // The response carries one summary under "ExpensesInfo" and three lists
                        // under "Detail", "Auditors" and "Readers"; any of them may be missing,
                        // and setDatas checks each for null.
                        ExpenseApplyInfoModle expensesInfo = result.getPerson("ExpensesInfo", ExpenseApplyInfoModle.class);
                        //费用报销明细
                        List<ExpenseApplyInfoModle> details = result.getPersons("Detail", ExpenseApplyInfoModle.class);
                        //审核人信息
                        List<ExpenseApplyInfoModle> auditors = result.getPersons("Auditors", ExpenseApplyInfoModle.class);
                        //抄送人信息
                        List<ExpenseApplyInfoModle> readers = result.getPersons("Readers", ExpenseApplyInfoModle.class);
                        setDatas(expensesInfo, details, auditors, readers);
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                        // A null failure result dismisses the loader without any message.
                        if (result != null)
                            ToastUtil.showToast(ExpenseApplyInfoActivity.this, result.Message);
                    }
                });
    }


    /**
     * 撤销或审核通过（1审核通过、2撤销）
     */
    public void getAccExpensesCancelAccExpenses(int tag) {
        showLoadDialog("正在加载,请稍后...");
        // The tag picks the action (1 approve, 2 withdraw) and is sent together with the claim id
        // through the URL helper.
        okHttpManage.execRequest(ExpenseApplyInfoActivity.this, requestManage.postRequest(ExpenseApplyInfoActivity.this, workbenchUrlManage.getAccExpensesCancelAccExpenses(ExpenseApplyInfoActivity.this, tag, expenseApplyModle.id)),
                new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        dismissLoadDialog();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();
                        // On success the screen closes instead of reloading, so the caller sees
                        // the new state when it refreshes.
                        finish();
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                        if (result != null)
                            ToastUtil.showToast(ExpenseApplyInfoActivity.this, result.Message);
                    }
                });
    }


    /**
     * 设置数据
     *
     * @param expensesInfo 概要信息
     * @param details      费用报销明细
     * @param auditors     审核人信息
     * @param readers      抄送人信息
     */
    public void setDatas(ExpenseApplyInfoModle expensesInfo, List<ExpenseApplyInfoModle> details, List<ExpenseApplyInfoModle> auditors, List<ExpenseApplyInfoModle> readers) {
        //基本信息
        if (expensesInfo != null) {
            tv_applyType.setText(expensesInfo.ftype);
            tv_branch.setText(expensesInfo.deparmentname);
            tv_applyPeople.setText(expensesInfo.empname);
            empId = expensesInfo.empid;

            // The string resource is a format with two placeholders, filled with tlamt then
            // totaltlamt, and the result is parsed as HTML so the resource's markup is rendered.
            tv_applyNow.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_expenseApply_info), expensesInfo.tlamt, expensesInfo.totaltlamt)));
            tv_car_number.setText(expensesInfo.platenumber);
            tv_remark.setText(expensesInfo.remarks);

        }

        /**
         * 明细
         */
        mList_info.clear();
        // Clearing first means a reload never duplicates rows; the adapter is notified only when
        // new rows were added.
        if (details != null && details.size() != 0) {
            mList_info.addAll(details);
            expenseApplyInfoAdapter.notifyDataSetChanged();
        }

        /**
         * 状态
         */
        mList_aduit.clear();
        //审核人
        if (auditors != null && auditors.size() != 0) {
            //审核为审核人,抄送为抄送人,1是审核人
            for (int i = 0; i < auditors.size(); i++) {
                // tagAduitOrCopy 1 marks an auditor row and 2 a reader row; the title shown in the
                // row is derived from the username through getString2length.
                auditors.get(i).tagAduitOrCopy = 1;
                auditors.get(i).title = StringUtil.getString2length(auditors.get(i).username);
            }

            //审核申请人的信息，
            ExpenseApplyInfoModle expenseApplyInfoModleTemp = new ExpenseApplyInfoModle();
            if (expensesInfo != null) {
                expenseApplyInfoModleTemp.tagAduitOrCopy = 1;
                expenseApplyInfoModleTemp.title = StringUtil.getString2length(expensesInfo.empname);
                expenseApplyInfoModleTemp.username = expensesInfo.empname;
                expenseApplyInfoModleTemp.auditdatetime = expensesInfo.createdate;
                //申请人的信息放在第一位
                mList_aduit.add(expenseApplyInfoModleTemp);
            }
            mList_aduit.addAll(auditors);
        }

        // Copies the claim state onto the rows already in the list; readers are appended
        // afterwards and so do not get it. With two auditors the list holds three rows here, and
        // all three get stateinfo.
        for (int i = 0; i < mList_aduit.size(); i++) {
            if (expensesInfo != null)
                ((ExpenseApplyInfoModle) mList_aduit.get(i)).stateinfo = expensesInfo.stateinfo;
        }

        //抄送人
        if (readers != null && readers.size() != 0) {
            for (int i = 0; i < readers.size(); i++) {
                readers.get(i).tagAduitOrCopy = 2;
                readers.get(i).title = StringUtil.getString2length(readers.get(i).username);
            }
            mList_aduit.addAll(readers);
        }

        expenseApplyAduitAdapter.notifyDataSetChanged();

        if (expensesInfo != null) {
            //状态是审核中的够才显示 审核通过和驳回
            if (StringUtil.isSame(expensesInfo.stateinfo, "0")) {

                // The applicant viewing their own pending claim gets the button as withdraw, with
                // reject hidden.
                if (StringUtil.isSame(expensesInfo.empid, KeepCarHelpApplication.getInstance().userBean.userid)) {
                    tv_sure.setText("撤销申请");
                    tv_sure.setVisibility(View.VISIBLE);
                    tv_reject.setVisibility(View.GONE);
                }

                //当前审核人在列表中的位置
                int auditIndex = MyDoubleUtil.parseInt(expensesInfo.auditstate);
                if (auditIndex >= 0 && auditIndex < mList_aduit.size()
                        && StringUtil.isSame(((ExpenseApplyInfoModle) mList_aduit.get(auditIndex)).userid, KeepCarHelpApplication.getInstance().userBean.userid)) {
                    tv_sure.setText("审核通过");
                    tv_sure.setVisibility(View.VISIBLE);
                    tv_reject.setVisibility(View.VISIBLE);
                }
            }
        }

    }


    /**
     * 查看明细-单行pic
     * 查看图卡
     */
    @Override
    public void lookPic(ExpenseApplyInfoModle expenseApplyInfoModle) {
        // imgs holds a JSON array of image URLs as a string; an empty value gives a toast instead
        // of opening the viewer.
        if (StringUtil.isEmpty(expenseApplyInfoModle.imgs))
            ToastUtil.showToast(this, "暂无图片!");
        else {
            try {
                // Text that is not a JSON string array throws and lands in the catch below, which
                // shows a format error toast.
                List<String> strings = JSON.parseArray(expenseApplyInfoModle.imgs, String.class);
                ArrayList<String> stringTemps = new ArrayList<>();
                // Copied into an ArrayList because the viewer receives it as an ArrayList extra,
                // which a plain List cannot be put as.
                stringTemps.addAll(strings);
                if (strings.size() > 0) {
                    Intent intent = new Intent(this, ImageDisposeActivity.class);
                    intent.putExtra("listUrls", stringTemps);
                    startActivity(intent);
                } else
                    ToastUtil.showToast(this, "暂无图片!");
            } catch (Exception e) {
                ToastUtil.showToast(this, "图片返回的数据格式错误!");
            }
        }
    }

    /**
     * 驳回
     */
    public void showRejectDialog() {
        // A new dialog is built on every reject tap; its buttons are wired by lisnerItemJoin.
        Dialog dialogHandle = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_reject,null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setCancelable(true);
        dialogHandle.setContentView(view);
        // Shown only while the activity is not finishing, since showing a dialog on a closing
        // activity can fail.
        if (dialogHandle!=null && !dialogHandle.isShowing()){
            if (!isFinishing()) {
                dialogHandle.show();
            }
        }
        lisnerItemJoin(view,dialogHandle);

        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams  p = dialogHandle.getWindow().getAttributes();  //获取对话框当前的参数值
        // The width is set to 90% of the screen after showing, e.g. a 1080 px wide display gives a
        // 972 px dialog.
        p.width = (int) (d.getWidth() * 0.9);    //宽度设置为屏幕的0.9
        dialogHandle.getWindow().setAttributes(p);     //设置生效

    }

    /**
     * 驳回 item点击事件
     */
    public void lisnerItemJoin(View view,Dialog dialog){
        final EditText et_remark = (EditText) view.findViewById(R.id.et_remark);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remark is sent as typed, including when empty; the dialog stays open until
                // the request succeeds.
                getAccExpensesRefuseAccExpenses(et_remark.getText().toString(), dialog);
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 驳回
     */
    public void getAccExpensesRefuseAccExpenses(String remark, final Dialog dialog) {
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(ExpenseApplyInfoActivity.this, requestManage.postRequest(ExpenseApplyInfoActivity.this, workbenchUrlManage.getAccExpensesRefuseAccExpenses(ExpenseApplyInfoActivity.this, expenseApplyModle.id, remark)),
                new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        dismissLoadDialog();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        // The dialog is dismissed only on success, so after an error or failure
                        // the user can edit the remark and retry.
                        dialog.dismiss();
                        dismissLoadDialog();
                        finish();
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                        if (result != null)
                            ToastUtil.showToast(ExpenseApplyInfoActivity.this, result.Message);
                    }
                });
    }
}
