/*
 * Lets a user fill in and submit a new expense reimbursement. The form holds a type, department,
 * applicant, plate number and remark, one or more detail rows with amounts and pictures, and lists
 * of auditors and copy-to people. All form state lives in one ExpenseApplyAddModle whose lists
 * back the three adapters, so edits made through adapter callbacks and popups land in that model
 * directly. On submit the fields are checked, then each picture still held as a local file is
 * uploaded one at a time, each upload starting the next. Only after the last upload is the JSON
 * payload built and posted, and a successful post closes the screen.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.expense_apply.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synetec.keepcarhelp.KeepCarHelpApplication;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.SelectPicPopupWindow04;
import com.synetec.keepcarhelp.basis_modle.activity.AddSelectImageViewActivity;
import com.synetec.keepcarhelp.common.activity.AllStatisticsSearchActivity;
import com.synetec.keepcarhelp.interface_result.DialogDismissResult;
import com.synetec.keepcarhelp.interface_result.PopupSelectPositionResult;
import com.synetec.keepcarhelp.login.JsonUtil;
import com.synetec.keepcarhelp.modle.PicUrlHttpOrFileModle;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.DoubleUtil;
import com.synetec.keepcarhelp.util.FileHelper;
import com.synetec.keepcarhelp.util.ImageUtil;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.ShowTopEditUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.Parametere;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp_professiona.workbench_modle.expense_apply.adapter.ExpenseApplyAddAuditAndCopyAdapter;
import com.synetec.keepcarhelp_professiona.workbench_modle.expense_apply.adapter.ExpenseApplyAddInfoAdapter;
import com.synetec.keepcarhelp_professiona.workbench_modle.expense_apply.modle.ExpenseApplyAddModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

//费用报销新增
public class ExpenseApplyAddActivity extends BaseActivity implements View.OnClickListener, ExpenseApplyAddInfoAdapter.OnClickDelOther, ExpenseApplyAddAuditAndCopyAdapter.OnClickAduitAndCopy {

    /**
     * Header views. The submit check tests the text of tv_applyType and tv_applyPeople, not the
     * model fields behind them.
     */
    TextView tv_applyType, tv_applyPeople, tv_carCode, tv_branch, tv_allMoney, tv_sure;
    EditText et_remark;
    ListView lv;
    ExpenseApplyAddInfoAdapter expenseApplyAddInfoAdapter;
    GridView gv_audit, gv_copy;
    /**
     * Two instances of the same adapter class, built with tag 1 for the audit grid and tag 2 for
     * the copy grid. delPeople and addPeople branch on the same 1 and 2.
     */
    ExpenseApplyAddAuditAndCopyAdapter expenseApplyAddAuditAdapter, expenseApplyAddCopyAdapter;
    /**
     * Each popup is built on first use and reused after that. The choices and callbacks captured
     * when it was built stay in force for the life of the screen.
     */
    SelectPicPopupWindow04 menuWindowApplyType, menuWindowAduitPeople, menuWindowCopyPeople, menuWindowPic;
    /**
     * These are the picture list and adapter of the detail row whose add-picture action ran last.
     * onActivityResult appends new pictures here, so they belong to that row.
     */
    List<PicUrlHttpOrFileModle> datas;  //图片集合对象
    ExpenseApplyAddInfoAdapter.MyAdapter myAdapter;//图片适配器
    ScrollView scrollView;
    WorkbenchUrlManage workbenchUrlManage;
    /**
     * One model serves the whole form. Its own fields hold the header values, and mListInfo,
     * mListAudit and mListCopy hold detail rows, auditors and copy-to people as further instances
     * of the same class. The adapters are built on these same list objects, so changing a list and
     * then calling notifyDataSetChanged is enough to refresh the view.
     */
    ExpenseApplyAddModle expenseApplyAddModle = new ExpenseApplyAddModle();
    /**
     * Path returned by ImageUtil.takePhoto, read back in onActivityResult when the camera result
     * arrives.
     */
    String fileTemp = "";//临时图片
    /**
     * Row index and picture index of the local picture being uploaded. The upload chain only moves
     * on to pictures after this position, in row-then-picture order.
     */
    int tempIPic, tempIPicIn;//图片上传中间值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place while the base
        // class's onCreate runs. initView then looks up views in it.
        setContentView(R.layout.activity_expense_apply_add);
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        setActivityTitle("新增费用报销");
        workbenchUrlManage = new WorkbenchUrlManage();
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        tv_allMoney = (TextView) findViewById(R.id.tv_allMoney);
        tv_applyType = (TextView) findViewById(R.id.tv_applyType);
        tv_branch = (TextView) findViewById(R.id.tv_branch);
        tv_applyPeople = (TextView) findViewById(R.id.tv_applyPeople);
        tv_carCode = (TextView) findViewById(R.id.tv_carCode);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        et_remark = (EditText) findViewById(R.id.et_remark);
        findViewById(R.id.lr_applyType).setOnClickListener(this);
        findViewById(R.id.lr_branch).setOnClickListener(this);
        findViewById(R.id.lr_applyPeople).setOnClickListener(this);
        findViewById(R.id.lr_carCode).setOnClickListener(this);
        findViewById(R.id.tv_addInfo).setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        lv = (ListView) findViewById(R.id.lv);
        expenseApplyAddInfoAdapter = new ExpenseApplyAddInfoAdapter(this, expenseApplyAddModle.mListInfo);
        // This activity receives the row callbacks from the adapter: delete row, pick project,
        // add, delete and view picture, and recompute the total.
        expenseApplyAddInfoAdapter.setOnClickDelOther(this);
        lv.setAdapter(expenseApplyAddInfoAdapter);
        gv_audit = (GridView) findViewById(R.id.gv_audit);
        gv_copy = (GridView) findViewById(R.id.gv_copy);
        expenseApplyAddAuditAdapter = new ExpenseApplyAddAuditAndCopyAdapter(this, 1, expenseApplyAddModle.mListAudit);
        expenseApplyAddCopyAdapter = new ExpenseApplyAddAuditAndCopyAdapter(this, 2, expenseApplyAddModle.mListCopy);
        expenseApplyAddAuditAdapter.setOnClickAduitAndCopy(this);
        expenseApplyAddCopyAdapter.setOnClickAduitAndCopy(this);
        gv_audit.setAdapter(expenseApplyAddAuditAdapter);
        gv_copy.setAdapter(expenseApplyAddCopyAdapter);
        // The watcher copies the remark into the model as it is typed. The remark is not read from
        // the field anywhere else.
        et_remark.addTextChangedListener(new MyTextWatch());
        tv_sure.setText("提交申请");
        // The form starts with one detail row named 明细1, with amount and document count set to
        // "0".
        addApplyInfo();
        // The ScrollView can take focus itself and takes it on every touch, so tapping outside an
        // input pulls focus off the edit field. onTouch returns false so the ScrollView still
        // scrolls normally.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });
        // The applicant defaults to the signed-in user from the application singleton. It is shown
        // in tv_applyPeople and later compared by isInApplyId(1, …).
        expenseApplyAddModle.applyPeople = KeepCarHelpApplication.getInstance().userBean.name;
        expenseApplyAddModle.applyPeopleId = KeepCarHelpApplication.getInstance().userBean.userid;
        tv_applyPeople.setText(expenseApplyAddModle.applyPeople);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lr_applyType://报销类型
                // The option list is final because the popup callback captures it. The popup is
                // built only once, so lists built on later clicks are not passed anywhere.
                final List<Object> list = new ArrayList<>();
                list.add("一般费用");
                list.add("个人费用");
                list.add("其他");
                if (menuWindowApplyType == null) {
                    menuWindowApplyType = new SelectPicPopupWindow04(this, 7, list, new PopupSelectPositionResult() {

                        @Override
                        public void sucess(int position) {
                            tv_applyType.setText(list.get(position).toString());
                            // The popup position maps to the type code sent as "type": 0 → "1", 1
                            // → "2", 2 → "3". For example, tapping 个人费用 (position 1) shows that
                            // text and stores "2". Any other position leaves the earlier code in
                            // place.
                            switch (position) {
                                case 0:
                                    expenseApplyAddModle.applyType = "1";
                                    break;
                                case 1:
                                    expenseApplyAddModle.applyType = "2";
                                    break;
                                case 2:
                                    expenseApplyAddModle.applyType = "3";
                                    break;
                            }

                        }

                        @Override
                        public void failue() {

                        }
                    });
                }
                menuWindowApplyType.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.lr_branch://所在部门
                // Opens the shared search dialog prefilled with the current branch text. The
                // chosen row is read from the helper's mListSearch by position, and both name and
                // id are copied into the model, so the payload gets deparmentName and deparmentId.
                ShowTopEditUtils.getInstence(this).showCustomDialog(this, 3, tv_branch.getText().toString(), "", new AllStatisticsSearchActivity.HandleFullDialogItemClickEvent() {

                    @Override
                    public void itemclick(int posiontion) {
                        if (ShowTopEditUtils.getInstence(ExpenseApplyAddActivity.this).mListSearch
                                .get(posiontion).get("departmentname") != null) {
                            expenseApplyAddModle.applyBranch = ShowTopEditUtils.getInstence(ExpenseApplyAddActivity.this).mListSearch
                                    .get(posiontion).get("departmentname").toString();
                            expenseApplyAddModle.applyBranchId = ShowTopEditUtils.getInstence(ExpenseApplyAddActivity.this).mListSearch
                                    .get(posiontion).get("departmentid").toString();
                            tv_branch.setText(ShowTopEditUtils.getInstence(ExpenseApplyAddActivity.this).mListSearch
                                    .get(posiontion).get("departmentname").toString());
                        }
                    }

                    @Override
                    public void noValueListenener() {
                        // Both the empty-result callback and the free-text setValue clear the
                        // name, the id and the label. A typed value that matches no row is
                        // therefore never kept.
                        expenseApplyAddModle.applyBranch = "";
                        expenseApplyAddModle.applyBranchId = "";
                        tv_branch.setText("");
                    }

                    @Override
                    public void setValue(String carStr) {
                        expenseApplyAddModle.applyBranch = "";
                        expenseApplyAddModle.applyBranchId = "";
                        tv_branch.setText("");
                    }

                });
                break;
            case R.id.lr_applyPeople://申请人
                ShowTopEditUtils.getInstence(this).showCustomDialog(this, 4, tv_applyPeople.getText().toString(), "", new AllStatisticsSearchActivity.HandleFullDialogItemClickEvent() {

                    @Override
                    public void itemclick(int posiontion) {
                        // isInApplyId(1, …) compares only with the current applicant id. Picking
                        // the person already set returns false with a toast and leaves the fields
                        // unchanged, and auditors and copy-to people are not compared here.
                        if (isInApplyId(1, ShowTopEditUtils.getInstence(ExpenseApplyAddActivity.this).mListSearch
                                .get(posiontion).get("userid").toString())) {
                            if (ShowTopEditUtils.getInstence(ExpenseApplyAddActivity.this).mListSearch
                                    .get(posiontion).get("username") != null) {
                                expenseApplyAddModle.applyPeople = ShowTopEditUtils.getInstence(ExpenseApplyAddActivity.this).mListSearch
                                        .get(posiontion).get("username").toString();
                                expenseApplyAddModle.applyPeopleId = ShowTopEditUtils.getInstence(ExpenseApplyAddActivity.this).mListSearch
                                        .get(posiontion).get("userid").toString();
                                tv_applyPeople.setText(ShowTopEditUtils.getInstence(ExpenseApplyAddActivity.this).mListSearch
                                        .get(posiontion).get("username").toString());
                            }
                        }
                    }

                    @Override
                    public void noValueListenener() {
                        expenseApplyAddModle.applyPeople = "";
                        expenseApplyAddModle.applyPeopleId = "";
                        tv_applyPeople.setText("");
                    }

                    @Override
                    public void setValue(String carStr) {
                        expenseApplyAddModle.applyPeople = "";
                        expenseApplyAddModle.applyPeopleId = "";
                        tv_applyPeople.setText("");
                    }

                });
                break;
            case R.id.lr_carCode://车牌号
                ShowTopEditUtils.getInstence(this).showCustomDialog(this, 5, tv_carCode.getText().toString(), "", new AllStatisticsSearchActivity.HandleFullDialogItemClickEvent() {

                    @Override
                    public void itemclick(int posiontion) {
                        if (ShowTopEditUtils.getInstence(ExpenseApplyAddActivity.this).mListSearch
                                .get(posiontion).get("platenumber") != null) {
                            // The row's "id" is stored as serverId and sent under that key next to
                            // platenumber.
                            expenseApplyAddModle.carCode = ShowTopEditUtils.getInstence(ExpenseApplyAddActivity.this).mListSearch
                                    .get(posiontion).get("platenumber").toString();
                            expenseApplyAddModle.serverId = ShowTopEditUtils.getInstence(ExpenseApplyAddActivity.this).mListSearch
                                    .get(posiontion).get("id").toString();
                            tv_carCode.setText(ShowTopEditUtils.getInstence(ExpenseApplyAddActivity.this).mListSearch
                                    .get(posiontion).get("platenumber").toString());
                        }
                    }

                    @Override
                    public void noValueListenener() {
                        expenseApplyAddModle.carCode = "";
                        expenseApplyAddModle.serverId = "";
                        tv_carCode.setText("");
                    }

                    @Override
                    public void setValue(String carStr) {
                        expenseApplyAddModle.carCode = "";
                        expenseApplyAddModle.serverId = "";
                        tv_carCode.setText("");
                    }

                });
                break;
            case R.id.tv_addInfo://添加明细
                addApplyInfo();
                break;
            case R.id.tv_sure://添加提交
                // Checks run in this order and stop at the first failure with a toast: type,
                // applicant, at least one auditor, at least one row, then a project and an amount
                // for each row. Department, plate number, remark and copy-to people are optional.
                if (StringUtil.isEmpty(tv_applyType.getText().toString())) {
                    ToastUtil.showToast(this, "报销类型没有填写哦!");
                    return;
                }
                if (StringUtil.isEmpty(tv_applyPeople.getText().toString())) {
                    ToastUtil.showToast(this, "报销员没有填写哦!");
                    return;
                }
                if (expenseApplyAddModle.mListAudit.size() <= 0) {
                    ToastUtil.showToast(this, "审核人员至少选一个哦!");
                    return;
                }
                if (expenseApplyAddModle.mListInfo.size() <= 0) {
                    ToastUtil.showToast(this, "至少选择一个报销明细哦!");
                    return;
                }
                for (int i = 0; i < expenseApplyAddModle.mListInfo.size(); i++) {
                    ExpenseApplyAddModle expenseApplyAddModleTemp = expenseApplyAddModle.mListInfo.get(i);
                    if (StringUtil.isEmpty(expenseApplyAddModleTemp.applyProject)) {
                        ToastUtil.showToast(this, "明细报销项目没有填写哦!");
                        return;
                    }
                    if (StringUtil.isEmpty(expenseApplyAddModleTemp.applyMoney)) {
                        ToastUtil.showToast(this, "明细报销金额没有填写哦!");
                        return;
                    }
                }
                // Finds the first picture still held as a local path, scanning rows in order and
                // the pictures within each row in order. Its position goes into
                // tempIPic/tempIPicIn and pushProjectImage takes over, submitting when the last
                // local picture is done. If no row has a local picture, the form is submitted
                // right away.
                for (int i = 0; i < expenseApplyAddModle.mListInfo.size(); i++) {
                    for (int j = 0; j < expenseApplyAddModle.mListInfo.get(i).mList_pic.size(); j++) {
                        PicUrlHttpOrFileModle picUrlHttpOrFileModle = expenseApplyAddModle.mListInfo.get(i).mList_pic.get(j);
                        if (!StringUtil.isEmpty(picUrlHttpOrFileModle.picFile)) {//有本地的图片就先上传图片
                            tempIPic = i;
                            tempIPicIn = j;
                            pushProjectImage(picUrlHttpOrFileModle);
                            return;
                        }
                    }
                }
                getAccExpensesSaveAccExpensesInfo();
                break;
        }
    }

    //图片上传
    private void pushProjectImage(final PicUrlHttpOrFileModle picUrlHttpOrFileModle) {
        // Uploads a single picture and, on success, starts the next one itself. Together with the
        // return in onClick, this keeps the uploads sequential rather than parallel.
        showLoadDialog("上传图片中...");
        Bitmap bitmap = null;
        try {
            // The picture is resized and written to a new file first. The upload sends that new
            // file's path as "fileName", not the original picFile.
            bitmap = ImageUtil.revitionImageSize(picUrlHttpOrFileModle.picFile);
            File file = FileHelper.saveBitmap(bitmap);
            if (file == null) {
                dismissLoadDialog();
                ToastUtil.showToast(this, "压缩文件不存在!");
            } else {
                Parametere files = new Parametere("fileName", file.getAbsolutePath());
                Param param = new Param("");
                new BaseUrlManage().addUserInformation(param, this);
                okHttpManage.execLoginRequest(this, requestManage.pushImageRequest(this, files, param), new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        // On error or failure the chain stops: no later picture is uploaded and
                        // nothing is submitted, so the user has to tap submit again. onError shows
                        // no message.
                        dismissLoadDialog();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        //上传图片
                        String[] imgs = JsonUtil.getJsonValueByKey(result.Message, "table").split(",");
                        if (imgs != null && imgs.length != 0) {
                            picUrlHttpOrFileModle.picHttp = imgs[0];
                        }
                        //继续上传下一张本地图片，全部上传完后提交
                        for (int i = 0; i < expenseApplyAddModle.mListInfo.size(); i++) {
                            for (int j = 0; j < expenseApplyAddModle.mListInfo.get(i).mList_pic.size(); j++) {
                                if (!StringUtil.isEmpty(expenseApplyAddModle.mListInfo.get(i).mList_pic.get(j).picFile)) {
                                    if (expenseApplyAddModle.mListInfo.get(i).mList_pic.get(j) != picUrlHttpOrFileModle) {
                                        if ((tempIPic == i && tempIPicIn < j) || (tempIPic < i)) {
                                            tempIPic = i;
                                            tempIPicIn = j;
                                            pushProjectImage(expenseApplyAddModle.mListInfo.get(i).mList_pic.get(j));
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                        // Reached only when no later local picture remains, so the payload is
                        // built after picHttp has been filled in for every picture in the chain.
                        getAccExpensesSaveAccExpensesInfo();
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        // A failed upload stops the chain here, and the toast asks the user to try
                        // again later.
                        dismissLoadDialog();
                        ToastUtil.showToast(ExpenseApplyAddActivity.this, "上传图片失败，请稍候再试！");
                    }
                });
            }
        } catch (IOException e) {
            // An IOException from resizing or saving ends the chain the same way, with no toast.
            dismissLoadDialog();
            e.printStackTrace();
        }
    }

    /**
     * 文本输入监听类
     */
    class MyTextWatch implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        /**
         * text文本里面的内容发生改变时执行的方法
         *
         * @param s      改变了的字符串
         * @param start  改变开始的位置
         * @param before 被替换的长度
         * @param count  改变的长度
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only text typed while the remark field has focus is stored. The ScrollView touch
            // handler takes that focus away when the user taps elsewhere.
            if (et_remark.hasFocus()) {//备注
                expenseApplyAddModle.remark = s.toString();
            }
        }
    }

    /**
     * 删除人员
     *
     * @param tag                  1:审核人员；2：抄送人员；
     * @param expenseApplyAddModle 人员数据源
     */
    @Override
    public void delPeople(int tag, ExpenseApplyAddModle expenseApplyAddModle) {
        // Removes the given person object from the audit list for tag 1 or from the copy list for
        // tag 2, and refreshes that grid. Any other tag does nothing.
        if (tag == 1) {
            this.expenseApplyAddModle.mListAudit.remove(expenseApplyAddModle);
            expenseApplyAddAuditAdapter.notifyDataSetChanged();
        } else if (tag == 2) {
            this.expenseApplyAddModle.mListCopy.remove(expenseApplyAddModle);
            expenseApplyAddCopyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加人员
     *
     * @param tag  1:审核人员；2：抄送人员；
     * @param view 底部view
     */
    @Override
    public void addPeople(final int tag, final View view) {
        // The usernames collected here line up index for index with tables, so a popup position is
        // also an index into tables.
        final List<Object> list = new ArrayList<>();
        // The user list is fetched from the server on every call, but the callback runs only on
        // success with a non-null result. On error or failure no popup appears.
        getAccExpensesGetUser(new GetAccExpensesGetUserInterface() {

            @Override
            public void sucess(Object object) {
                List<Map<String, Object>> tables = null;
                if (object != null) {
                    tables = (List<Map<String, Object>>) object;
                    for (int i = 0; i < tables.size(); i++) {
                        list.add(tables.get(i).get("username"));
                    }
                }
                if (tag == 1) {
                    // The audit popup is built on the first call only, capturing that call's list
                    // and tables. Later calls fetch again but reuse this popup and the first
                    // tables.
                    if (menuWindowAduitPeople == null) {
                        final List<Map<String, Object>> finalTables = tables;
                        menuWindowAduitPeople = new SelectPicPopupWindow04(ExpenseApplyAddActivity.this, 7, list, new PopupSelectPositionResult() {

                            @Override
                            public void sucess(int position) {
                                // A choice is added only if isInApplyId(2, …) finds the id in
                                // neither the audit list nor the copy list. The new entry copies
                                // username, userid and code, and the code is later sent for each
                                // auditor.
                                if (finalTables != null && isInApplyId(2, finalTables.get(position).get("userid").toString())) {
                                    ExpenseApplyAddModle expenseApplyAddModleTemp = new ExpenseApplyAddModle();
                                    expenseApplyAddModleTemp.auditName = finalTables.get(position).get("username").toString();
                                    expenseApplyAddModleTemp.auditNameId = finalTables.get(position).get("userid").toString();
                                    expenseApplyAddModleTemp.code = finalTables.get(position).get("code").toString();
                                    expenseApplyAddModle.mListAudit.add(expenseApplyAddModleTemp);
                                    expenseApplyAddAuditAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void failue() {

                            }
                        });
                    }
                    menuWindowAduitPeople.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else if (tag == 2) {
                    if (menuWindowCopyPeople == null) {
                        final List<Map<String, Object>> finalTables = tables;
                        menuWindowCopyPeople = new SelectPicPopupWindow04(ExpenseApplyAddActivity.this, 7, list, new PopupSelectPositionResult() {

                            @Override
                            public void sucess(int position) {
                                // Copy-to people follow the same rule with tag 3. Both tags run
                                // the same check against both lists, so one person cannot be
                                // auditor and copy-to at once.
                                if (finalTables != null && isInApplyId(3, finalTables.get(position).get("userid").toString())) {
                                    ExpenseApplyAddModle expenseApplyAddModleTemp = new ExpenseApplyAddModle();
                                    expenseApplyAddModleTemp.copyName = finalTables.get(position).get("username").toString();
                                    expenseApplyAddModleTemp.copyNameId = finalTables.get(position).get("userid").toString();
                                    expenseApplyAddModleTemp.code = finalTables.get(position).get("code").toString();
                                    expenseApplyAddModle.mListCopy.add(expenseApplyAddModleTemp);
                                    expenseApplyAddCopyAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void failue() {

                            }
                        });
                    }
                    menuWindowCopyPeople.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });
    }

    /**
     * 添加报销明细
     */
    public void addApplyInfo() {
        ExpenseApplyAddModle expenseApplyAddModleTemp = new ExpenseApplyAddModle();
        // Names come from the row count plus one. After rows 明细1 and 明细2, deleting 明细1 and then
        // adding gives a second 明细2, since the count is 1 again.
        expenseApplyAddModleTemp.infoName = "明细" + (expenseApplyAddModle.mListInfo.size() + 1);
        expenseApplyAddModleTemp.applyMoney = "0";
        // docnoNums is sent later as the row's "number".
        expenseApplyAddModleTemp.docnoNums = "0";
        expenseApplyAddModle.mListInfo.add(expenseApplyAddModleTemp);
        expenseApplyAddInfoAdapter.notifyDataSetChanged();
    }

    /**
     * 计算所有金额
     */
    @Override
    public void addAllMoney() {
        // The total is a running sum: each row's parsed applyMoney is added to d_money via
        // DoubleUtil.add, and the string result is shown and parsed back for the next row.
        // Example: amounts "12.5" and "3" give 12.5 after the first row and 15.5 after the second.
        // With no rows the label shows the result of DoubleUtil.add(0, 0).
        String s_temp = DoubleUtil.add(0, 0);
        double d_money = 0;
        for (int i = 0; i < expenseApplyAddModle.mListInfo.size(); i++) {
            s_temp = DoubleUtil.add(MyDoubleUtil.parseDouble(expenseApplyAddModle.mListInfo.get(i).applyMoney), d_money);
            d_money = MyDoubleUtil.parseDouble(s_temp);
        }
        tv_allMoney.setText(s_temp);
    }

    /**
     * 删除报销明细
     *
     * @param expenseApplyAddModleTemp 明细对象
     */
    @Override
    public void delInfo(final ExpenseApplyAddModle expenseApplyAddModleTemp) {
        DialogUtil.getConfirmDialog_finish(this, "确定删除报销明细?", true, new DialogDismissResult() {
            @Override
            public void sucess() {
                // Removal is by object identity. Other rows keep their generated names.
                if (expenseApplyAddModle.mListInfo != null) {
                    expenseApplyAddModle.mListInfo.remove(expenseApplyAddModleTemp);
                    ToastUtil.showToast(ExpenseApplyAddActivity.this, "删除报销明细成功!");
                    expenseApplyAddInfoAdapter.notifyDataSetChanged();
                    // The total is recomputed because tv_allMoney would otherwise still include
                    // the removed row's amount.
                    addAllMoney();
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 添加报销项目
     *
     * @param textView                 报销项目
     * @param expenseApplyAddModle 报销明细对象
     */
    @Override
    public void applyProject(final TextView textView, final ExpenseApplyAddModle expenseApplyAddModle) {
        // The project chosen in the search dialog is written into the row object passed in, not
        // the form model. The parameter shadows the field of the same name.
        ShowTopEditUtils.getInstence(this).showCustomDialog(this, 6, textView.getText().toString(), "", new AllStatisticsSearchActivity.HandleFullDialogItemClickEvent() {

            @Override
            public void itemclick(int posiontion) {
                if (ShowTopEditUtils.getInstence(ExpenseApplyAddActivity.this).mListSearch
                        .get(posiontion).get("prodname") != null) {
                    expenseApplyAddModle.applyProject = ShowTopEditUtils.getInstence(ExpenseApplyAddActivity.this).mListSearch
                            .get(posiontion).get("prodname").toString();
                    expenseApplyAddModle.applyProjectId = ShowTopEditUtils.getInstence(ExpenseApplyAddActivity.this).mListSearch
                            .get(posiontion).get("id").toString();
                    textView.setText(ShowTopEditUtils.getInstence(ExpenseApplyAddActivity.this).mListSearch
                            .get(posiontion).get("prodname").toString());
                }
            }

            @Override
            public void noValueListenener() {
                expenseApplyAddModle.applyProject = "";
                expenseApplyAddModle.applyProjectId = "";
                textView.setText("");
            }

            @Override
            public void setValue(String carStr) {
                expenseApplyAddModle.applyProject = "";
                expenseApplyAddModle.applyProjectId = "";
                textView.setText("");
            }

        });
    }

    /**
     * 添加图片
     *
     * @param view            底部view
     * @param datas           图片对象
     * @param myAdapter       图片适配器
     */
    @Override
    public void addPic(View view, List<PicUrlHttpOrFileModle> datas, ExpenseApplyAddInfoAdapter.MyAdapter myAdapter) {
        this.datas = datas;
        this.myAdapter = myAdapter;
        if (menuWindowPic == null) {
            // The popup offers 0 for the camera and 1 for the picture picker. It is built once,
            // but datas and myAdapter are fields set again on each call, so results always go to
            // the row tapped last.
            menuWindowPic = new SelectPicPopupWindow04(ExpenseApplyAddActivity.this, 2, new PopupSelectPositionResult() {

                @Override
                public void sucess(int position) {
                    switch (position) {
                        case 0://手动拍照
                            // Builds a file name from the current time, and fileTemp keeps the
                            // returned path for onActivityResult.
                            String fileName = "img_" + System.currentTimeMillis() + ".jpg";
                            fileTemp = ImageUtil.takePhoto(ExpenseApplyAddActivity.this, fileName);
                            break;
                        case 1://本地获取
                            Intent addSelectImageViewIntent = new Intent(ExpenseApplyAddActivity.this, AddSelectImageViewActivity.class);
                            addSelectImageViewIntent.putExtra("isshowphoto", true);
                            // onActivityResult checks for request code 2 and reads the picker's
                            // "result" list of paths.
                            startActivityForResult(addSelectImageViewIntent, 2);
                            break;
                    }
                }

                @Override
                public void failue() {

                }
            });
        }
        menuWindowPic.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 删除图片
     *
     * @param datas                 图片数据源
     * @param picUrlHttpOrFileModle 图片对象
     * @param myAdapter             图片适配器
     */
    @Override
    public void delPic(List<PicUrlHttpOrFileModle> datas, PicUrlHttpOrFileModle picUrlHttpOrFileModle, ExpenseApplyAddInfoAdapter.MyAdapter myAdapter) {
        // Removes the picture from its row's list. A null list or a null picture does nothing and
        // shows no toast.
        if (datas != null && picUrlHttpOrFileModle != null) {
            datas.remove(picUrlHttpOrFileModle);
            if (myAdapter != null) {
                myAdapter.notifyDataSetChanged();
            }
            ToastUtil.showToast(this, "删除成功!");
        }
    }

    /**
     * 查看图片
     *
     * @param picUrlHttpOrFileModle 图片对象
     */
    @Override
    public void lookPic(PicUrlHttpOrFileModle picUrlHttpOrFileModle) {
        // A picture that has been uploaded is shown from picHttp, a local-only one from picFile,
        // and one with neither is ignored.
        if (!StringUtil.isEmpty(picUrlHttpOrFileModle.picFile) || !StringUtil.isEmpty(picUrlHttpOrFileModle.picHttp)) {
            if (!StringUtil.isEmpty(picUrlHttpOrFileModle.picHttp)) {
                ImageUtil.loogBigPic(this, picUrlHttpOrFileModle.picHttp);
            } else {
                ImageUtil.loogBigPic(this, picUrlHttpOrFileModle.picFile);
            }
        }
    }

    /**
     * 获取审核人员
     */
    public interface GetAccExpensesGetUserInterface {
        /**
         * Called only with a successful, non-null result. The object is the "table" list of user
         * maps.
         */
        void sucess(Object object);
    }

    /**
     * 获取审核人员
     *
     * @param getAccExpensesGetUserInterface 获取审核人员接口回调
     */
    public void getAccExpensesGetUser(final GetAccExpensesGetUserInterface getAccExpensesGetUserInterface) {
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.AccExpensesGetUser(this)), new ResponseCallback() {

            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    // Each row is expected to carry username, userid and code, which addPeople
                    // reads.
                    List<Map<String, Object>> tables = result.getDataTableFieldValue("table");
                    getAccExpensesGetUserInterface.sucess(tables);
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(ExpenseApplyAddActivity.this, result.Message);
                }
            }
        });
    }

    /**
     * 判断所选人员是否有重复
     *
     * @param tag 1:报销人员;2:审核人员;3:抄送人员
     * @param id  所选中的人员id
     * @return true:所选人员没有重复;false:所选人员有重复
     */
    public boolean isInApplyId(int tag, String id) {
        // Tags 2 and 3 take the same branch and compare the id with every auditor id and every
        // copy-to id. Tag 1 compares only with the applicant. Example: with auditors "7" and "9",
        // picking "9" as copy-to shows the audit toast and returns false.
        if (tag != 1) {
            for (int i = 0; i < expenseApplyAddModle.mListAudit.size(); i++) {
                if (StringUtil.isSame(expenseApplyAddModle.mListAudit.get(i).auditNameId, id)) {
                    ToastUtil.showToast(ExpenseApplyAddActivity.this, "所选择的和审核人员重复了哦!");
                    return false;
                }
            }
            for (int i = 0; i < expenseApplyAddModle.mListCopy.size(); i++) {
                if (StringUtil.isSame(expenseApplyAddModle.mListCopy.get(i).copyNameId, id)) {
                    ToastUtil.showToast(ExpenseApplyAddActivity.this, "所选择的和抄送人员重复了哦!");
                    return false;
                }
            }
        } else {
            if (StringUtil.isSame(id, expenseApplyAddModle.applyPeopleId)) {
                ToastUtil.showToast(ExpenseApplyAddActivity.this, "所选择的和报销员重复了哦!");
                return false;
            }
        }
        return true;
    }

    /**
     * 费用报销确认
     * 提交
     */
    public void getAccExpensesSaveAccExpensesInfo() {
        // Builds the payload from the model: a header map, one map per detail row, and
        // id/name/code maps for auditors and copy-to people. Each part is sent as a JSON string.
        List<Map<String, String>> detailItems = new ArrayList<>();
        List<String> strImgs = new ArrayList<>();
        List<Map<String, String>> auditors = new ArrayList<>();
        List<Map<String, String>> readers = new ArrayList<>();
        Map<String, String> accExpensesMap = new HashMap<>();
        // The map keys are sent exactly as written, including spellings such as deparmentName.
        // Changing them changes what the server receives.
        accExpensesMap.put("type", expenseApplyAddModle.applyType);
        accExpensesMap.put("deparmentName", expenseApplyAddModle.applyBranch);
        accExpensesMap.put("deparmentId", expenseApplyAddModle.applyBranchId);
        accExpensesMap.put("user", expenseApplyAddModle.applyPeople);
        accExpensesMap.put("userId", expenseApplyAddModle.applyPeopleId);
        accExpensesMap.put("platenumber", expenseApplyAddModle.carCode);
        accExpensesMap.put("serverId", expenseApplyAddModle.serverId);
        accExpensesMap.put("remark", expenseApplyAddModle.remark);
        for (int i = 0; i < expenseApplyAddModle.mListInfo.size(); i++) {
            Map<String, String> detailItemMap = new HashMap<>();
            // strImgs is reused for every row, which works because JSON.toJSONString serializes it
            // at once. Clearing it first keeps each row's strImg to that row's own pictures, and
            // only pictures with a picHttp are listed.
            strImgs.clear();
            detailItemMap.put("prodjectId", expenseApplyAddModle.mListInfo.get(i).applyProjectId);
            detailItemMap.put("prodject", expenseApplyAddModle.mListInfo.get(i).applyProject);
            detailItemMap.put("amt", expenseApplyAddModle.mListInfo.get(i).applyMoney);
            detailItemMap.put("number", expenseApplyAddModle.mListInfo.get(i).docnoNums);
            for (int j = 0; j < expenseApplyAddModle.mListInfo.get(i).mList_pic.size(); j++) {
                if (!StringUtil.isEmpty(expenseApplyAddModle.mListInfo.get(i).mList_pic.get(j).picHttp)) {
                    strImgs.add(expenseApplyAddModle.mListInfo.get(i).mList_pic.get(j).picHttp);
                }
            }
            detailItemMap.put("strImg", JSON.toJSONString(strImgs));
            detailItems.add(detailItemMap);
        }
        for (int i = 0; i < expenseApplyAddModle.mListAudit.size(); i++) {
            Map<String, String> auditorsMap = new HashMap<>();
            auditorsMap.put("id", expenseApplyAddModle.mListAudit.get(i).auditNameId);
            auditorsMap.put("name", expenseApplyAddModle.mListAudit.get(i).auditName);
            auditorsMap.put("code", expenseApplyAddModle.mListAudit.get(i).code);
            auditors.add(auditorsMap);
        }
        for (int i = 0; i < expenseApplyAddModle.mListCopy.size(); i++) {
            Map<String, String> readersMap = new HashMap<>();
            readersMap.put("id", expenseApplyAddModle.mListCopy.get(i).copyNameId);
            readersMap.put("name", expenseApplyAddModle.mListCopy.get(i).copyName);
            readersMap.put("code", expenseApplyAddModle.mListCopy.get(i).code);
            readers.add(readersMap);
        }
        showLoadDialog("正在加载,请稍后...");
        // The copy-to count is passed before the audit count in this call.
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.getAccExpensesSaveAccExpensesInfo(this, JSON.toJSONString(accExpensesMap), JSON.toJSONString(detailItems), JSON.toJSONString(auditors), JSON.toJSONString(readers), expenseApplyAddModle.mListCopy.size() + "", expenseApplyAddModle.mListAudit.size() + "")),
                new ResponseCallback() {

                    @Override
                    public void onError(Call call, ReturnValue result) {
                        dismissLoadDialog();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();
                        // On success the screen closes; the response content is not read.
                        finish();
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                        if (result != null) {
                            ToastUtil.showToast(ExpenseApplyAddActivity.this, result.Message);
                        }
                    }
                });
    }

    /**
     * 图片选取结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据源
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: the path saved in fileTemp becomes a new local picture in the last
        // tapped row.
        if (resultCode == RESULT_OK && requestCode == ImageUtil.REQUEST_CAMERA) {
            if (!StringUtil.isEmpty(fileTemp)) {
                PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
                picUrlHttpOrFileModle.picFile = fileTemp;
                datas.add(picUrlHttpOrFileModle);
                if (myAdapter != null) {
                    myAdapter.notifyDataSetChanged();
                }
                // Asks the media scanner to index the new photo so it appears in the device's
                // gallery.
                Uri localUri = Uri.fromFile(new File(fileTemp));
                Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
                sendBroadcast(localIntent);
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            if (null != data) {
                ArrayList<String> fileNamesPic = data.getStringArrayListExtra("result");
                for (int i = 0; i < fileNamesPic.size(); i++) {
                    PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
                    picUrlHttpOrFileModle.picFile = fileNamesPic.get(i);
                    datas.add(picUrlHttpOrFileModle);
                }
                if (myAdapter != null) {
                    myAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
