/*
 * Edits one repair project's quote. The project arrives serialized in the launching intent, and
 * its values fill six label/input pairs plus two picker rows: settlement account and claim object.
 * Four text watchers keep the inputs consistent: hours or unit price recompute the amount, the
 * share base or ratio recompute the share amount, and typing a share amount recomputes the ratio.
 * Choosing a manufacturer or insurance account shows the claim row, whose companies are fetched
 * from the server into listTemp and picked from a popup. Confirming posts the edited values and
 * closes the screen once the server answers with success.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.basis_modle.SelectPicPopupWindow04;
import com.synetec.keepcarhelp.client_modle.ClientUrlManage;
import com.synetec.keepcarhelp.common.activity.SelectPicPopupWindow03;
import com.synetec.keepcarhelp.interface_result.PopupSelectPositionResult;
import com.synetec.keepcarhelp.modle.SafeCompanyBean;
import com.synetec.keepcarhelp.modle.Worbench_ProjectModle;
import com.synetec.keepcarhelp.util.DoubleUtil;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 编辑项目报价
 */
public class AddJoinProjectQuoteEditActivity extends BaseActivity implements
    View.OnClickListener {

	/**
	 * Project being edited. Its repairid, id and type_ identify the record in the update request,
	 * and its stored values prefill the form.
	 */
	Worbench_ProjectModle worbench_projectModle;
    SelectPicPopupWindow04 menuWindow;
    /**
     * Labels and inputs pair by suffix, as labelled in initView: 01 hours, 02 unit price, 03
     * amount, 04 project share, 05 share ratio in percent, 06 share amount.
     */
    TextView tv_chang01, tv_chang02, tv_chang03, tv_chang04, tv_chang05, tv_chang06;
    EditText et_chang01, et_chang02, et_chang03, et_chang04, et_chang05, et_chang06;
    ClientUrlManage urlManage;
    TextView tv_accountType, tv_claimType;
    LinearLayout lr_accountType;
    LinearLayout lr_claimType;
    View v_claimType;
    /**
     * Settlement account code sent on save: "1" customer, "2" internal, "3" manufacturer, "4"
     * insurance. The claim pickers and the switches that set this code leave claimName and
     * claimObjId empty for "1" and "2".
     */
    public String balancetypeid = "1";//账户类型
    public String claimName;//索赔对象名称
    public String claimObjId;//索赔对象ID
    WorkbenchUrlManage workbenchUrlManage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is installed before BaseActivity.onCreate runs. The intent extra is read
        // before initView because initView prefills from worbench_projectModle.
        setContentView(R.layout.activity_add_join_project_quote_edit);
        super.onCreate(savedInstanceState);
        worbench_projectModle= (Worbench_ProjectModle) getIntent().getSerializableExtra("worbench_projectModle");
        initView();
    }

    /**
     * Watchers are attached before the fields are prefilled, so each setText in the prefill block
     * also runs a watcher. The focus checks inside the watchers decide which of those calls
     * recompute other fields.
     */
    public void initView() {
        setActivityTitle("编辑项目");
        ((TextView) findViewById(R.id.tv_sure)).setText("确认修改");
        urlManage = new ClientUrlManage(this);
        workbenchUrlManage = new WorkbenchUrlManage();
        findViewById(R.id.tv_sure).setOnClickListener(this);

        tv_chang01 = (TextView) findViewById(R.id.tv_chang01);
        tv_chang02 = (TextView) findViewById(R.id.tv_chang02);
        tv_chang03 = (TextView) findViewById(R.id.tv_chang03);
        tv_chang04 = (TextView) findViewById(R.id.tv_chang04);
        tv_chang05 = (TextView) findViewById(R.id.tv_chang05);
        tv_chang06 = (TextView) findViewById(R.id.tv_chang06);

        et_chang01 = (EditText) findViewById(R.id.et_chang01);
        et_chang02 = (EditText) findViewById(R.id.et_chang02);
        et_chang03 = (EditText) findViewById(R.id.et_chang03);
        et_chang04 = (EditText) findViewById(R.id.et_chang04);
        et_chang05 = (EditText) findViewById(R.id.et_chang05);
        et_chang06 = (EditText) findViewById(R.id.et_chang06);

        // One watcher serves both hours and unit price, because both feed the amount. Its digit
        // clean-up writes back into et_chang01; et_chang02 is rewritten only from "." to "0.".
        et_chang01.addTextChangedListener(textWatcherProject);
        et_chang02.addTextChangedListener(textWatcherProject);

        // The share, ratio and share-amount fields each have their own watcher, and each watcher's
        // digit clean-up rewrites only its own field.
        et_chang04.addTextChangedListener(textWatcherProject_04);
        et_chang05.addTextChangedListener(textWatcherProject_05);
        et_chang06.addTextChangedListener(textWatcherProject_06);

        tv_accountType = ((TextView) findViewById(R.id.tv_accountType));//结算账户
        tv_claimType = ((TextView) findViewById(R.id.tv_claimType));//索赔对象
        v_claimType = findViewById(R.id.v_claimType);
        lr_accountType = (LinearLayout) findViewById(R.id.lr_accountType);
        lr_claimType = (LinearLayout) findViewById(R.id.lr_claimType);
        lr_accountType.setOnClickListener(this);
        lr_claimType.setOnClickListener(this);

        tv_chang01.setText("工时");
        tv_chang02.setText("单价");
        tv_chang03.setText("金额");
        tv_chang04.setText("项目分成");
        tv_chang05.setText("分成比例");
        tv_chang06.setText("分成金额");
        et_chang01.setHint("请输入工时");
        et_chang02.setHint("请输入单价");
        et_chang03.setHint("请输入金额");
        et_chang04.setHint("请输入项目分成金额");
        et_chang05.setHint("请输入分成比例");
        et_chang06.setHint("请输入分成金额");

		// Prefill copies the stored hours, price, amount, share and ratio. Setting et_chang04
		// recomputes et_chang06 through its watcher, but the explicit computation below sets the
		// final value.
		if(worbench_projectModle!=null){
        	et_chang01.setText(""+worbench_projectModle.num);
        	et_chang02.setText(worbench_projectModle.price);
        	et_chang03.setText(worbench_projectModle.amt);
        	et_chang04.setText(worbench_projectModle.wamt);
        	et_chang05.setText(worbench_projectModle.maincommission);
            // The share amount is recomputed from the stored share and ratio, then floored to the
            // cent. For example, share 33.33 and ratio 10 give 333.3, floor 333, and 333 / 100 =
            // 3.33.
            String str_allOnlyRatio = DoubleUtil.mul(et_chang04.getText().toString(), et_chang05.getText().toString());
            String s_allOnlyRatio = DoubleUtil.Div(DoubleUtil.doubleToString(Math.floor(DoubleUtil.exactDoubleValue(str_allOnlyRatio))), "100");
            et_chang06.setText(s_allOnlyRatio);
        }


        // Maps the stored account code to its label. Only manufacturer ("3") and insurance ("4")
        // show the claim row and restore the saved claim company.
        switch (worbench_projectModle.balancetypeid){
            case "1":
                tv_accountType.setText("客户账");
                lr_claimType.setVisibility(View.GONE);
                v_claimType.setVisibility(View.GONE);
                balancetypeid = "1";
                tv_claimType.setText("");
                claimName = "";
                claimObjId = "";
                break;
            case "2":
                tv_accountType.setText("内部账");
                lr_claimType.setVisibility(View.GONE);
                v_claimType.setVisibility(View.GONE);
                balancetypeid = "2";
                tv_claimType.setText("");
                claimName = "";
                claimObjId = "";
                break;
            case "3":
                tv_accountType.setText("原厂账");
                balancetypeid = "3";
                lr_claimType.setVisibility(View.VISIBLE);
                v_claimType.setVisibility(View.VISIBLE);
                tv_claimType.setText(worbench_projectModle.sourcecompanyname);
                claimName = worbench_projectModle.sourcecompanyname;
                claimObjId = worbench_projectModle.sourcecompanyid;
                break;
            case "4":
                tv_accountType.setText("保险账");
                balancetypeid = "4";
                lr_claimType.setVisibility(View.VISIBLE);
                v_claimType.setVisibility(View.VISIBLE);
                tv_claimType.setText(worbench_projectModle.safecompanyname);
                claimName = worbench_projectModle.safecompanyname;
                claimObjId = worbench_projectModle.safecompanyid;
                break;
            // Any unknown code is treated as a customer account, so balancetypeid leaves initView
            // as one of "1" to "4".
            default:
                tv_accountType.setText("客户账");
                lr_claimType.setVisibility(View.GONE);
                v_claimType.setVisibility(View.GONE);
                balancetypeid = "1";
                tv_claimType.setText("");
                claimName = "";
                claimObjId = "";
                break;
        }
    }

    /**
     * Shared by hours and unit price. It first normalises the typed text, then either strips a
     * leading zero or recomputes the amount and the share amount.
     */
    public TextWatcher textWatcherProject = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().contains(".")) {
                // Cuts the text to two decimals. For "1.234", 5 - 1 - 1 = 3 > 2, so it becomes
                // subSequence(0, 4) = "1.23".
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 3);

                    if (et_chang01.hasFocus()) {
                        et_chang01.setText(s);
                        et_chang01.setSelection(s.length());
                    }
                }
            }
            // A lone "." becomes "0.", and the cursor is placed at 2, after the point.
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                if (et_chang01.hasFocus()) {
                    et_chang01.setText(s);
                    et_chang01.setSelection(2);
                } else if (et_chang02.hasFocus()) {
                    et_chang02.setText(s);
                    et_chang02.setSelection(2);
                }
            }
            // A leading zero not followed by a point is dropped from the focused hours field, e.g.
            // "05" becomes "5". The cursor goes to 1 because the rewritten text fires the watcher
            // again.
            if (et_chang01.hasFocus() && s.toString().startsWith("0")
                    && s.toString().trim().length() > 1
                    && !s.toString().substring(1, 2).equals(".")) {
                et_chang01.setText(s.subSequence(1, s.toString().length()));
                et_chang01.setSelection(1);
            } else {
                // The amount is hours × unit price. It is written only while one of those two
                // fields has focus, so text set from code without focus leaves the loaded amount
                // unchanged.
                String str_allOnly = DoubleUtil.mul(et_chang01.getText().toString(), et_chang02.getText().toString());
                if (et_chang01.hasFocus() || et_chang02.hasFocus()) {
                    et_chang03.setText(str_allOnly);
                }
                // The share base is the project share when it is filled and otherwise the amount.
                // For example, an empty share, amount 250.5 and ratio 10 give 2505, then 2505 /
                // 100 = 25.05.
                String str_allOnlyRatio = DoubleUtil.mul((StringUtil.isEmpty(et_chang04.getText().toString())) ? (et_chang03.getText().toString()) : (et_chang04.getText().toString())
                        , et_chang05.getText().toString());
                String s_allOnlyRatio = DoubleUtil.Div(DoubleUtil.doubleToString(Math.floor(DoubleUtil.exactDoubleValue(str_allOnlyRatio))), "100");
                // This fires the share-amount watcher, which acts only while et_chang06 has focus,
                // so it does not write the ratio back.
                et_chang06.setText(s_allOnlyRatio);
            }


        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 项目分成
     */
    public TextWatcher textWatcherProject_04 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Unlike the hours watcher, each clean-up here writes back to et_chang04 regardless of
            // focus.
            if (s.toString().contains(".")) {
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 3);
                    et_chang04.setText(s);
                    et_chang04.setSelection(s.length());
                }
            }
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                et_chang04.setText(s);
                et_chang04.setSelection(2);
            }
            // For example, "05" becomes "5". The rewrite fires this watcher again with the new
            // text, and that pass recomputes the share amount.
            if (s.toString().startsWith("0")
                    && s.toString().trim().length() > 1
                    && !s.toString().substring(1, 2).equals(".")) {
                et_chang04.setText(s.subSequence(1, s.toString().length()));
                et_chang04.setSelection(1);
            } else {
                // A change to the share, whether typed or set from code, recomputes the share
                // amount with the same floor-then-divide rule as the amount watcher.
                String str_allOnlyRatio = DoubleUtil.mul((StringUtil.isEmpty(et_chang04.getText().toString())) ? (et_chang03.getText().toString()) : (et_chang04.getText().toString())
                        , et_chang05.getText().toString());
                String s_allOnlyRatio = DoubleUtil.Div(DoubleUtil.doubleToString(Math.floor(DoubleUtil.exactDoubleValue(str_allOnlyRatio))), "100");
                et_chang06.setText(s_allOnlyRatio);
            }


        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 分成比例
     */
    public TextWatcher textWatcherProject_05 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().contains(".")) {
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 3);
                    et_chang05.setText(s);
                    et_chang05.setSelection(s.length());
                }
            }
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                et_chang05.setText(s);
                et_chang05.setSelection(2);
            }
            if (s.toString().startsWith("0")
                    && s.toString().trim().length() > 1
                    && !s.toString().substring(1, 2).equals(".")) {
                et_chang05.setText(s.subSequence(1, s.toString().length()));
                et_chang05.setSelection(1);
            } else {
                // The share-amount watcher writes this field while et_chang06 has focus. This
                // focus check stops that write from recomputing et_chang06 and overwriting what
                // the user is typing there.
                if (et_chang05.hasFocus()) {
                    String str_allOnlyRatio = DoubleUtil.mul((StringUtil.isEmpty(et_chang04.getText().toString())) ? (et_chang03.getText().toString()) : (et_chang04.getText().toString())
                            , et_chang05.getText().toString());
                    String s_allOnlyRatio = DoubleUtil.Div(DoubleUtil.doubleToString(Math.floor(DoubleUtil.exactDoubleValue(str_allOnlyRatio))), "100");
                    et_chang06.setText(s_allOnlyRatio);
                }
            }


        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 分成金额
     */
    public TextWatcher textWatcherProject_06 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().contains(".")) {
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 3);
                    et_chang06.setText(s);
                    et_chang06.setSelection(s.length());
                }
            }
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                et_chang06.setText(s);
                et_chang06.setSelection(2);
            }
            if (s.toString().startsWith("0")
                    && s.toString().trim().length() > 1
                    && !s.toString().substring(1, 2).equals(".")) {
                et_chang06.setText(s.subSequence(1, s.toString().length()));
                et_chang06.setSelection(1);
            } else {
                if (et_chang06.hasFocus()) {
                    // The reverse of the share-amount rule: ratio = share amount × 100 / base. For
                    // example, share amount 30 and base 200 give 3000 / 200 = 15.
                    String ratioNum = DoubleUtil.mul(et_chang06.getText().toString(), "100");//100
                    String ratioNum_;
                    double mainAppointCommission = MyDoubleUtil.parseDouble(StringUtil.isEmpty(et_chang04.getText().toString()) ? (et_chang03.getText().toString()) : (et_chang04.getText().toString()));
                    // When the base parses to zero, the ratio is set to "0" instead of dividing by
                    // it.
                    if (mainAppointCommission == 0) {
                        ratioNum_ = "0";
                    } else {
                        ratioNum_ = DoubleUtil.Div(ratioNum, (StringUtil.isEmpty(et_chang04.getText().toString())) ? (et_chang03.getText().toString()) : (et_chang04.getText().toString())
                        );
                    }

                    // The ratio watcher recomputes only while et_chang05 has focus, so this write
                    // does not loop back into et_chang06.
                    et_chang05.setText(ratioNum_);
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lr_accountType:
                // Popup positions map to account codes: 0 → "1", 1 → "2", 2 → "4" insurance, 3 →
                // "3" manufacturer. The code is not in position order.
                menuWindow = new SelectPicPopupWindow04(this, 5,
                        new PopupSelectPositionResult() {
                            @Override
                            public void sucess(int position) {
                                switch (position) {
                                    case 0:
                                        tv_accountType.setText("客户账");
                                        lr_claimType.setVisibility(View.GONE);
                                        v_claimType.setVisibility(View.GONE);
                                        balancetypeid = "1";
                                        tv_claimType.setText("");
                                        claimName = "";
                                        claimObjId = "";
                                        break;
                                    case 1:
                                        tv_accountType.setText("内部账");
                                        lr_claimType.setVisibility(View.GONE);
                                        v_claimType.setVisibility(View.GONE);
                                        balancetypeid = "2";
                                        tv_claimType.setText("");
                                        claimName = "";
                                        claimObjId = "";
                                        break;
                                    case 2:
                                        // The claim company is cleared only when the account type
                                        // actually changes. Re-selecting the same type keeps the
                                        // chosen company, because the check compares the displayed
                                        // label.
                                        if (!StringUtil.isSame(tv_accountType.getText().toString(), "保险账")) {
                                            tv_claimType.setText("");
                                            claimName = "";
                                            claimObjId = "";
                                        }
                                        tv_accountType.setText("保险账");
                                        lr_claimType.setVisibility(View.VISIBLE);
                                        v_claimType.setVisibility(View.VISIBLE);
                                        balancetypeid = "4";
                                        break;
                                    case 3:
                                        if (!StringUtil.isSame(tv_accountType.getText().toString(), "原厂账")) {
                                            tv_claimType.setText("");
                                            claimName = "";
                                            claimObjId = "";
                                        }
                                        tv_accountType.setText("原厂账");
                                        lr_claimType.setVisibility(View.VISIBLE);
                                        v_claimType.setVisibility(View.VISIBLE);
                                        balancetypeid = "3";
                                        break;
                                    default:
                                        break;
                                }
                            }

                            @Override
                            public void failue() {

                            }
                        });
                menuWindow
                        .showAtLocation((View) findViewById(R.id.lr_accountType),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.lr_claimType:
                // Manufacturer accounts request company list "1" and insurance accounts request
                // "2". Other codes do nothing, since the row is hidden for them.
                if (StringUtil.isSame(balancetypeid, "3")) {
                    getSafeCompany("1");
                } else if (StringUtil.isSame(balancetypeid, "4")) {
                    getSafeCompany("2");
                }
                break;
            case R.id.tv_sure:
                // A visible claim row means a manufacturer or insurance account, and saving then
                // requires a claim company.
                if (lr_claimType.getVisibility() == View.VISIBLE) {
                    if (StringUtil.isEmpty(tv_claimType.getText().toString())) {
                        ToastUtil.showToast(this, "索赔对象不能为空哦!");
                        return;
                    }
                }
                editProjectOrProd();
                break;

            default:
                break;
        }
    }

    /**
     * Loads the claim companies of the given list type and opens a picker. The chosen company's
     * name and id become claimName and claimObjId.
     */
    private void getSafeCompany(String type) {
        showLoadDialog("请稍后");
        okHttpManage.execRequest(this, requestManage.postRequest(this, urlManage.getSafeCompany(type)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // Rows are read from the "table" part of the response.
                final ArrayList<SafeCompanyBean> SourceData = (ArrayList<SafeCompanyBean>) result.getPersons("table", SafeCompanyBean.class);
                // listTemp is cleared on every successful load, so a null result leaves it empty
                // and shows no popup.
                listTemp.clear();
                if (SourceData != null) {
                    listTemp.addAll(SourceData);
                    SelectPicPopupWindow03 menuWindow05 = new SelectPicPopupWindow03(
                            AddJoinProjectQuoteEditActivity.this, 68,
                            listTemp, new SelectPicPopupWindow03.ClickInemListener() {
                        @Override
                        public void result(Object obj) {
                            int position = (int) obj;
                            // listTemp was filled from SourceData in the same order, so the popup
                            // index selects the matching company bean.
                            SafeCompanyBean safeCompanyBean = SourceData.get(position);
                            tv_claimType.setText(safeCompanyBean.name);
                            claimName = safeCompanyBean.name;
                            claimObjId = safeCompanyBean.id;
                        }
                    });
                    menuWindow05.showAtLocation(lr_claimType, Gravity.BOTTOM | Gravity.CENTER, 0, 0);
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                // Failure shows the server message. onError only closes the loading dialog.
                ToastUtil.showToast(AddJoinProjectQuoteEditActivity.this, result.Message);
            }
        });
    }

    /**
     * Rows handed to the company popup. They are replaced on each load in getSafeCompany.
     */
    List<Object> listTemp=new ArrayList<Object>();
    /**
     * 编辑项目/修改项目
     */
    public void editProjectOrProd() {
        // Posts the edited hours, price, amount, share and ratio texts with the account code and
        // claim object. The share amount in et_chang06 is not part of the request.
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(this,
                requestManage.postRequest(this,
                        workbenchUrlManage.serRepair_UpdateSerRepairDetailById
                                (this,
                                        worbench_projectModle.repairid,
                                        worbench_projectModle.id,
                                        worbench_projectModle.type_,
                                        et_chang01.getText()
                                                .toString(), et_chang02
                                        .getText().toString(),
                                        et_chang03.getText()
                                                .toString(),
                                        et_chang04.getText()
                                                .toString(),
                                        et_chang05.getText()
                                                .toString(),
                                        balancetypeid,
                                        claimName,
                                        claimObjId)),
                new ResponseCallback() {

                    @Override
                    public void onError(Call call, ReturnValue result) {
                        dismissLoadDialog();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();
                        if (result != null) {
                            ToastUtil.showToast(AddJoinProjectQuoteEditActivity.this, result.Message);
                        }
                        // On success the screen closes even when result is null; only the toast is
                        // skipped.
                        finish();
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        // On failure the screen stays open with the edited values, so the user can
                        // confirm again.
                        dismissLoadDialog();
                        if (result != null) {
                            ToastUtil.showToast(AddJoinProjectQuoteEditActivity.this, result.Message);
                        }
                    }
                });
    }
}
