/*
 * Edits one customer-and-vehicle record on a single screen and saves it to the server. One
 * ClientRecordParamtModle holds the whole record. processExtraData seeds it from launch extras,
 * either a full model or scanned plate, VIN, brand, owner and engine values, and setDatas copies
 * it into the views. Text watchers, pick dialogs, popups and results from the client picker, the
 * EPC car-type screen and the insurance screen then write changes back into that model. The VIN
 * field uses an in-app keypad instead of the system keyboard, and a VIN lookup fills the car type.
 * After a save the screen either finishes, or reloads the saved car by its server id, fills the
 * model from it and opens ClinetJoinCarActivity; a set server id keeps the plate field locked.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.SelectPicPopupWindow04;
import com.synetec.keepcarhelp.client_modle.ClientUrlManage;
import com.synetec.keepcarhelp.client_modle.activity.SelectClientActivity;
import com.synetec.keepcarhelp.common.activity.AllStatisticsSearchActivity;
import com.synetec.keepcarhelp.interface_result.PopupSelectPositionResult;
import com.synetec.keepcarhelp.modle.CarBean;
import com.synetec.keepcarhelp.modle.CarModel;
import com.synetec.keepcarhelp.modle.CarTypeBean;
import com.synetec.keepcarhelp.modle.ClientBean;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.EditextUtils;
import com.synetec.keepcarhelp.util.KeyVINRequestResult;
import com.synetec.keepcarhelp.util.ShowTopEditUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.LineEditText;
import com.synetec.keepcarhelp.workbench_modle.epc.EPCActivity;
import com.synetec.keepcarhelp_professiona.workbench_modle.modle.ClientRecordParamtModle;
import com.synetec.keepcarhelp_professiona.workbench_modle.modle.InsuranceInformationParmtModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * Acts as its own click, text, focus and touch listener for every field, so each callback tells
 * views apart by id or by which field holds focus.
 */
public class ClientRecordActivity extends BaseActivity implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener, View.OnTouchListener {
    /**
     * Inflated root layout, kept so that setOnclikAndOnTouch can hand it to the shared VIN keypad.
     */
    View view;
    EditText et_cusPhone;
    EditText et_carNums;
    public LineEditText et_VIN;
    EditText et_carType;
    EditText et_carBrand;
    EditText et_transmitterNums;
    EditText et_carColor;
    TextView tv_cusName;
    /**
     * Latest intent passed to processExtraData, either the launching one or one from onNewIntent;
     * setDatas reads it to choose how the screen is filled.
     */
    Intent intentTemp;
    LinearLayout lr_VIN_in;
    public ImageView img_canera;
    private ClientUrlManage urlManage;
    SelectPicPopupWindow04 menuWindow;
    /**
     * Single record shared by every handler and posted by submitClientInfo; processExtraData
     * creates it when no model arrives, so it is non-null once onCreate has run.
     */
    ClientRecordParamtModle clientRecordParamtModle;
    TextView tv_cusType;
    TextView tv_cusSex;
    TextView tv_linkName;
    TextView tv_insuranceInfo;
    /**
     * Scanned values from the intent extras, held here until setDatas copies them into the model;
     * an intent carrying isVINDistinguish does not re-read them.
     */
    String carNums;
    String carBrand;
    String cusName;
    String transmitterNums;
    String VIN;

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so the plate field's lock follows the model's
        // current serverid.
        super.onResume();
        carNumsIsEdit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The root is inflated by hand rather than by layout id so that it can be kept in view.
        view = LayoutInflater.from(this).inflate(R.layout.activity_client_record, null);
        setContentView(view);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Must run before initView, because initView ends in setDatas, which needs intentTemp and
        // the model this call creates or restores.
        processExtraData(intent);
        initView();
    }

    public void initView() {
        setActivityTitle("客户档案");
        ((TextView) findViewById(R.id.tv_sure)).setText("保存");
        // Builds the request params for saving the car record and reloading it afterwards.
        urlManage = new ClientUrlManage(this);
        tv_cusName = (TextView) findViewById(R.id.tv_cusName);
        tv_linkName = (TextView) findViewById(R.id.tv_linkName);
        et_cusPhone = (EditText) findViewById(R.id.et_cusPhone);
        et_carNums = (EditText) findViewById(R.id.et_carNums);
        lr_VIN_in = (LinearLayout) findViewById(R.id.lr_VIN_in);
        et_VIN = (LineEditText) findViewById(R.id.et_VIN);
        img_canera = (ImageView) findViewById(R.id.img_canera);
        img_canera.setOnClickListener(this);
        et_carType = (EditText) findViewById(R.id.et_carType);
        et_carBrand = (EditText) findViewById(R.id.et_carBrand);
        et_transmitterNums = (EditText) findViewById(R.id.et_transmitterNums);
        et_carColor = (EditText) findViewById(R.id.et_carColor);
        tv_cusType = (TextView) findViewById(R.id.tv_cusType);
        tv_cusSex = (TextView) findViewById(R.id.tv_cusSex);
        tv_insuranceInfo = (TextView) findViewById(R.id.tv_insuranceInfo);
        tv_cusName.setOnClickListener(this);
        tv_linkName.setOnClickListener(this);
        findViewById(R.id.rl_cusSelect).setOnClickListener(this);
        findViewById(R.id.lr_cusType).setOnClickListener(this);
        findViewById(R.id.lr_cusSex).setOnClickListener(this);
        findViewById(R.id.lr_insuranceInfo).setOnClickListener(this);
        findViewById(R.id.img_photo).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        findViewById(R.id.rl_carType).setOnClickListener(this);
        // The VIN field gets click, focus and touch handling so that every way into it opens the
        // in-app keypad and keeps the system keyboard down.
        et_VIN.setOnClickListener(this);
        et_VIN.setOnFocusChangeListener(this);
        // Watchers and touch listeners are attached before the first fill, so text set by setDatas
        // reaches afterTextChanged only for a field that already holds focus.
        setEditextChange();
        setEdittextTouch();
        // Called with null, so the screen is filled from the launch extras rather than from a
        // picked client.
        setDatas(null);
    }

    @Override
    public void onClick(View v) {
        // Only the three cases that open another screen for a result set this intent.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.et_VIN:
                setOnclikAndOnTouch();
                break;
            case R.id.tv_cusName:
                // Type 1 dialog opens with the name now shown; its three callbacks handle a picked
                // row, a cleared box and typed text.
                ShowTopEditUtils.getInstence(this).showCustomDialog(this, 1, tv_cusName.getText().toString(), "", new AllStatisticsSearchActivity.HandleFullDialogItemClickEvent() {

                    @Override
                    public void itemclick(int posiontion) {
                        // Rows come from mListSearch on the same singleton that showed the dialog;
                        // a row without myname is ignored.
                        if (ShowTopEditUtils.getInstence(ClientRecordActivity.this).mListSearch.get(posiontion).get("myname") != null) {
                            // Picking a different customer than the current cusId resets linkId to
                            // "0", so a contact of the previous customer is not kept.
                            if (!StringUtil.isSame(ShowTopEditUtils.getInstence(ClientRecordActivity.this).mListSearch.get(posiontion).get("customerid").toString(), clientRecordParamtModle.cusId)) {
                                clientRecordParamtModle.linkId = "0";
                            }
                            clientRecordParamtModle.cusName = ShowTopEditUtils.getInstence(ClientRecordActivity.this).mListSearch.get(posiontion).get("myname").toString();
                            clientRecordParamtModle.cusId = ShowTopEditUtils.getInstence(ClientRecordActivity.this).mListSearch.get(posiontion).get("customerid").toString();
                            tv_cusName.setText(clientRecordParamtModle.cusName);
                        }
                    }

                    @Override
                    public void noValueListenener() {
                        // Clearing the name also clears cusId but leaves linkId as it was.
                        clientRecordParamtModle.cusName = "";
                        clientRecordParamtModle.cusId = "";
                        tv_cusName.setText(clientRecordParamtModle.cusName);
                    }

                    /**
                     * 使用输入的文字作为客户名称
                     */
                    @Override
                    public void setValue(String carStr) {
                        // The box opens with the current name: only another name drops the
                        // chosen customer and contact.
                        if (!StringUtil.isSame(carStr, clientRecordParamtModle.cusName)) {
                            clientRecordParamtModle.cusId = "";
                            clientRecordParamtModle.linkId = "0";
                        }
                        clientRecordParamtModle.cusName = carStr;
                        tv_cusName.setText(clientRecordParamtModle.cusName);
                    }
                });
                break;
            case R.id.rl_cusSelect:
                // Focus is cleared so that fields filled on return are not also routed into the
                // model through afterTextChanged.
                clearFocus();
                intent = new Intent(this, SelectClientActivity.class);
                // Request code 101 comes back in onActivityResult, which passes the chosen
                // ClientBean to setDatas.
                startActivityForResult(intent, 101);
                break;
            case R.id.lr_cusType:
                // Position 0 stores cusType 1 and position 1 stores cusType 2; submitClientInfo
                // later sends these as "1" and "0".
                menuWindow = new SelectPicPopupWindow04(ClientRecordActivity.this, 3, new PopupSelectPositionResult() {

                    @Override
                    public void sucess(int position) {
                        switch (position) {
                            case 0:
                                tv_cusType.setText("个人");
                                clientRecordParamtModle.cusType = 1;
                                break;
                            case 1:
                                tv_cusType.setText("企业");
                                clientRecordParamtModle.cusType = 2;
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void failue() {

                    }
                });
                // Shown at the bottom, anchored to the sex row's view; the same anchor is used for
                // both popups.
                menuWindow.showAtLocation((View) findViewById(R.id.lr_cusSex), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_linkName:
                // The current cusId is passed along with the contact name shown, through
                // StringUtil.parseEmpty.
                ShowTopEditUtils.getInstence(this).showCustomDialog(this, 2, tv_linkName.getText().toString(), StringUtil.parseEmpty(clientRecordParamtModle.cusId), new AllStatisticsSearchActivity.HandleFullDialogItemClickEvent() {

                    @Override
                    public void itemclick(int posiontion) {
                        if (ShowTopEditUtils.getInstence(ClientRecordActivity.this).mListSearch.get(posiontion).get("linkname") != null) {
                            clientRecordParamtModle.linkName = ShowTopEditUtils.getInstence(ClientRecordActivity.this).mListSearch.get(posiontion).get("linkname").toString();
                            clientRecordParamtModle.linkId = ShowTopEditUtils.getInstence(ClientRecordActivity.this).mListSearch.get(posiontion).get("id").toString();
                            tv_linkName.setText(clientRecordParamtModle.linkName);

                            // A contact picked while no customer is chosen keeps its name but gets
                            // linkId "0", the value every clear path here also uses.
                            if (StringUtil.isEmpty(clientRecordParamtModle.cusId)) {
                                clientRecordParamtModle.linkId = "0";
                            }
                        }
                    }

                    @Override
                    public void noValueListenener() {
                        clientRecordParamtModle.linkName = "";
                        clientRecordParamtModle.linkId = "0";
                        tv_linkName.setText(clientRecordParamtModle.linkName);
                    }

                    /**
                     * 使用输入的文字作为联系人
                     */
                    @Override
                    public void setValue(String carStr) {
                        // Typed text is treated as a new contact name, so it never keeps an
                        // existing linkId.
                        clientRecordParamtModle.linkName = carStr;
                        clientRecordParamtModle.linkId = "0";
                        tv_linkName.setText(clientRecordParamtModle.linkName);
                    }
                });


                break;
            case R.id.lr_cusSex:
                // Position 0 stores cusSex 1 and position 1 stores cusSex 2; submitClientInfo
                // sends these as "0" and "1".
                menuWindow = new SelectPicPopupWindow04(ClientRecordActivity.this, 4, new PopupSelectPositionResult() {

                    @Override
                    public void sucess(int position) {
                        switch (position) {
                            case 0:
                                tv_cusSex.setText("男");
                                clientRecordParamtModle.cusSex = 1;
                                break;
                            case 1:
                                tv_cusSex.setText("女");
                                clientRecordParamtModle.cusSex = 2;
                                break;

                            default:
                                break;
                        }
                    }

                    @Override
                    public void failue() {

                    }
                });
                menuWindow.showAtLocation((View) findViewById(R.id.lr_cusSex), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rl_carType:
                // Focus is cleared so that filling the car type on return does not pass through
                // the car-type branch of afterTextChanged, which would blank the id, UUID,
                // services type and picture just read from the result.
                clearFocus();
                intent = new Intent(this, EPCActivity.class);
                // Code 102 returns a CarModel whose name, id, uuid, services type and picture fill
                // the car-type fields.
                startActivityForResult(intent, 102);
                break;
            case R.id.lr_insuranceInfo:
                clearFocus();
                intent = new Intent(this, InsuranceInformationActivity.class);
                // The model travels as a serializable extra; code 11 brings back only the
                // insurance fields, and onActivityResult copies those into this activity's model.
                intent.putExtra("clientRecordParamtModle", clientRecordParamtModle);
                startActivityForResult(intent, 11);
                break;
            case R.id.tv_sure:
                submitClientInfo();
                break;
            default:
                break;
        }
        // The three cases that build an intent already launched it with startActivityForResult and
        // are excluded here, so no screen is started twice.
        if (intent != null && v.getId() != R.id.lr_insuranceInfo && v.getId() != R.id.rl_cusSelect && v.getId() != R.id.rl_carType)
            startActivity(intent);

    }

    /**
     * 页面填充
     */
    public void setDatas(ClientBean clientBean) {
        // When the launching intent carried a full model and no client was just picked, the screen
        // is filled from that model as is. Any other case takes the scanned extras or the picked
        // client and then runs a VIN match, for a picked client only when a VIN is entered.
        if (intentTemp != null && intentTemp.getSerializableExtra("clientRecordParamtModle") != null && clientBean == null) {
            // Restores every view from the passed model; any cusType other than 1 shows 企业 and any
            // cusSex other than 1 shows 女.
            tv_cusName.setText(clientRecordParamtModle.cusName);
            if (clientRecordParamtModle.cusType == 1) tv_cusType.setText("个人");
            else tv_cusType.setText("企业");
            tv_linkName.setText(clientRecordParamtModle.linkName);
            if (clientRecordParamtModle.cusSex == 1) tv_cusSex.setText("男");
            else tv_cusSex.setText("女");
            et_cusPhone.setText(clientRecordParamtModle.cusPhone);
            et_carNums.setText(clientRecordParamtModle.carNums);
            et_VIN.setText(clientRecordParamtModle.VIN);
            et_carType.setText(clientRecordParamtModle.carType);
            et_carBrand.setText(clientRecordParamtModle.carBrand);
            et_transmitterNums.setText(clientRecordParamtModle.transmitterNums);
            et_carColor.setText(clientRecordParamtModle.carColor);
            // Insurance company, insurance expiry and inspection expiry are joined with single
            // spaces into one line.
            tv_insuranceInfo.setText(StringUtil.parseEmpty(clientRecordParamtModle.insuranceCompany) + " " +
                    StringUtil.parseEmpty(clientRecordParamtModle.insuranceExpire) + " " +
                    StringUtil.parseEmpty(clientRecordParamtModle.yearlyInspectionExpire));
        } else {
            if (clientBean == null) {
                // With isVINDistinguish only the VIN comes from the scan; otherwise plate, brand,
                // owner and engine number from the fields also overwrite the model, even when an
                // extra was absent.
                if (!intentTemp.hasExtra("isVINDistinguish")) {
                    clientRecordParamtModle.carNums = carNums;
                    clientRecordParamtModle.carBrand = carBrand;
                    clientRecordParamtModle.cusName = cusName;
                    clientRecordParamtModle.transmitterNums = transmitterNums;
                }
                // The VIN is copied from the field on both paths, whatever the flag.
                clientRecordParamtModle.VIN = VIN;

                // These setText calls may hit unfocused fields, so the model is written above
                // instead of relying on afterTextChanged.
                et_carNums.setText(clientRecordParamtModle.carNums);
                et_carBrand.setText(clientRecordParamtModle.carBrand);
                et_VIN.setText(clientRecordParamtModle.VIN);
                tv_cusName.setText(clientRecordParamtModle.cusName);
                et_transmitterNums.setText(clientRecordParamtModle.transmitterNums);
            } else {
                // Client appcustype "0" maps to cusType 2 (企业), and any other value, null
                // included, maps to cusType 1 (个人).
                if (clientBean.appcustype != null && clientBean.appcustype.trim().equals("0")) {
                    tv_cusType.setText("企业");
                    clientRecordParamtModle.cusType = 2;
                } else {
                    tv_cusType.setText("个人");
                    clientRecordParamtModle.cusType = 1;
                }

                clientRecordParamtModle.cusName = clientBean.name;
                clientRecordParamtModle.cusId = clientBean.id;
                tv_cusName.setText(clientRecordParamtModle.cusName);

                clientRecordParamtModle.linkName = clientBean.linkname;
                clientRecordParamtModle.linkId = clientBean.linkid;
                tv_linkName.setText(clientRecordParamtModle.linkName);

                // Client sex "1" becomes cusSex 2 (女); any other value becomes cusSex 1 (男).
                if (StringUtil.isSame(clientBean.sex, "1")) {
                    clientRecordParamtModle.cusSex = 2;
                    tv_cusSex.setText("女");
                } else {
                    clientRecordParamtModle.cusSex = 1;
                    tv_cusSex.setText("男");
                }

                // The mobile number is preferred; tel is used only when mobileno is empty.
                clientRecordParamtModle.cusPhone = !StringUtil.isEmpty(clientBean.mobileno) ? clientBean.mobileno : clientBean.tel;
                et_cusPhone.setText(clientRecordParamtModle.cusPhone);
            }

            // Example: a picked client with an empty VIN skips the lookup, while a fill with a
            // null clientBean always runs it, even when no VIN was scanned.
            if (clientBean == null || !StringUtil.isEmpty(clientRecordParamtModle.VIN)) matchVIN();
        }
    }

    public void setEditextChange() {
        // All seven editable fields share this activity as watcher; afterTextChanged tells them
        // apart by focus.
        et_cusPhone.addTextChangedListener(this);
        et_carNums.addTextChangedListener(this);
        et_VIN.addTextChangedListener(this);
        et_carType.addTextChangedListener(this);
        et_carBrand.addTextChangedListener(this);
        et_transmitterNums.addTextChangedListener(this);
        et_carColor.addTextChangedListener(this);
    }

    public void setEdittextTouch() {
        // The same seven fields share onTouch, which hides the VIN keypad for any of them and
        // reopens it for the VIN field.
        et_cusPhone.setOnTouchListener(this);
        et_carNums.setOnTouchListener(this);
        et_VIN.setOnTouchListener(this);
        et_carType.setOnTouchListener(this);
        et_carBrand.setOnTouchListener(this);
        et_transmitterNums.setOnTouchListener(this);
        et_carColor.setOnTouchListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Edits are routed by whichever field has focus; only the VIN branch also checks that the
        // VIN's own Editable is the one that changed. Text set
        // in code on an unfocused field is never written back into the model, so every
        // programmatic setText must also set the model field itself.
        if (et_cusPhone.hasFocus()) {
            // Each branch copies the whole text of the focused field into its model field.
            clientRecordParamtModle.cusPhone = s.toString();
        } else if (et_carNums.hasFocus()) {
            clientRecordParamtModle.carNums = s.toString();
        } else if (et_VIN.hasFocus() && s == et_VIN.getText()) {
            clientRecordParamtModle.VIN = s.toString();
        } else if (et_carType.hasFocus()) {
            clientRecordParamtModle.carType = s.toString();
            // Typing a car type by hand drops the id, UUID, services type and picture of a matched
            // or picked model, so only the typed text is saved.
            clientRecordParamtModle.carTypeId = "";
            clientRecordParamtModle.carTypeUUID = "";
            clientRecordParamtModle.services_type = "";
            clientRecordParamtModle.picurl = "";
        } else if (et_carBrand.hasFocus()) {
            clientRecordParamtModle.carBrand = s.toString();
        } else if (et_transmitterNums.hasFocus()) {
            clientRecordParamtModle.transmitterNums = s.toString();
        } else if (et_carColor.hasFocus()) {
            clientRecordParamtModle.carColor = s.toString();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acts only on ACTION_UP, so one tap triggers one action.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.et_VIN:
                    // The keypad panel lr_gv on the shared KeyVINRequestResult is null-checked
                    // before it is hidden.
                    if (KeyVINRequestResult.getInstence().lr_gv != null) {
                        KeyVINRequestResult.getInstence().lr_gv.setVisibility(View.GONE);
                    }
                    // The keypad is rebuilt for the VIN field after the panel is hidden.
                    setOnclikAndOnTouch();
                    break;
                case R.id.et_cusPhone:
                case R.id.et_carNums:
                case R.id.et_carType:
                case R.id.et_carBrand:
                case R.id.et_transmitterNums:
                case R.id.et_carColor:
                    if (KeyVINRequestResult.getInstence().lr_gv != null) {
                        KeyVINRequestResult.getInstence().lr_gv.setVisibility(View.GONE);
                    }
                    break;
            }
        }
        // Returning false leaves the event to the EditText, so focus and cursor placement still
        // happen.
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent on a running instance re-reads extras into the existing model, and setDatas
        // then refills the screen.
        processExtraData(intent);
        setDatas(null);
    }

    /**
     * 捕获各种参数并赋值
     *
     * @param intent
     */
    public void processExtraData(Intent intent) {
        // Kept for setDatas, which checks it for the model extra and for isVINDistinguish.
        intentTemp = intent;
        if (intent.getSerializableExtra("clientRecordParamtModle") != null) {
            // A passed model replaces the current one; the loose scan fields keep their values.
            clientRecordParamtModle = (ClientRecordParamtModle) intent.getSerializableExtra("clientRecordParamtModle");
        } else {
            //VIN识别带回数据
            if (!intent.hasExtra("isVINDistinguish")) {
                carNums = intent.getStringExtra("myCarCode");//车牌
                carBrand = intent.getStringExtra("CAR_TYPE");//车型
                cusName = intent.getStringExtra("CUSTOM_NAME");//所属者
                transmitterNums = intent.getStringExtra("ENGINE_CODE");//发动机号
            }
            VIN = intent.getStringExtra("VIN");//VIN码
        }
        // Keeps the existing model when a later intent carries only scan extras, and creates an
        // empty one on a first launch without a model.
        if (clientRecordParamtModle == null) {
            clientRecordParamtModle = new ClientRecordParamtModle();
        }
    }

    /**
     * 提交客户信息
     */
    private void submitClientInfo() {
        // Name, phone and plate are checked on the model, while the VIN is checked on the field
        // text, which must be empty or exactly 17 characters. Example: a 16-character VIN shows
        // the format toast and nothing is sent.
        if (!StringUtil.isEmpty(clientRecordParamtModle.cusName) && !StringUtil.isEmpty(clientRecordParamtModle.cusPhone) && !StringUtil.isEmpty(clientRecordParamtModle.carNums)) {
            if (!StringUtil.isEmpty(et_VIN.getText().toString()) && et_VIN.getText().toString().length() != 17) {
                ToastUtil.showToast(this, "VIN格式不正确");
                return;
            }
            showLoadDialog("正在提交数据,请稍候...");
            // The plate is sent only for a record without serverid; an existing record sends an
            // empty plate. cusType 1 goes out as "1" and anything else as "0"; cusSex 1 as "0" and
            // anything else as "1"; cusPhone fills two arguments.
            Param param = urlManage.addOrUpdateCar(
                    StringUtil.isEmpty(clientRecordParamtModle.serverid) ? clientRecordParamtModle.carNums : "",
                    clientRecordParamtModle.services_type,
                    clientRecordParamtModle.carTypeUUID,
                    clientRecordParamtModle.serverid,
                    clientRecordParamtModle.carType,
                    clientRecordParamtModle.carTypeId,
                    clientRecordParamtModle.picurl,
                    clientRecordParamtModle.VIN,
                    "",
                    "",
                    clientRecordParamtModle.insuranceCompanyId,
                    clientRecordParamtModle.insuranceCompany,
                    "",
                    clientRecordParamtModle.cusType == 1 ? "1" : "0",
                    clientRecordParamtModle.cusId,
                    clientRecordParamtModle.linkId,
                    clientRecordParamtModle.linkName,
                    clientRecordParamtModle.cusPhone,
                    clientRecordParamtModle.cusName,
                    clientRecordParamtModle.cusPhone,
                    clientRecordParamtModle.cusSex == 1 ? "0" : "1",
                    clientRecordParamtModle.remark,
                    clientRecordParamtModle.oldCusId,
                    "0",
                    clientRecordParamtModle.carBrand,
                    2,
                    clientRecordParamtModle.transmitterNums,
                    clientRecordParamtModle.carColor,
                    clientRecordParamtModle.insuranceExpire,
                    clientRecordParamtModle.yearlyInspectionExpire
            );
            // Every outcome closes the loading dialog; onSuccess and onFailure also show the
            // server message.
            okHttpManage.execRequest(this, requestManage.postRequest(this, param), new ResponseCallback() {
                @Override
                public void onError(Call call, ReturnValue result) {
                    dismissLoadDialog();
                }

                @Override
                public void onSuccess(ReturnValue result) {
                    dismissLoadDialog();
                    ToastUtil.showToast(ClientRecordActivity.this, result.Message);
                    // A new record takes its serverid from the response, which locks the plate on
                    // the next carNumsIsEdit and makes the next save send an empty plate.
                    if (StringUtil.isEmpty(clientRecordParamtModle.serverid)) {
                        String serverid = StringUtil.parseEmpty("" + result.getReturnItemValue("serverid"));
                        clientRecordParamtModle.serverid = serverid;
                    }
                    // When the launching intent carries isAddJionProject the screen closes after
                    // saving; otherwise the saved car is reloaded by serverid.
                    if (getIntent().hasExtra("isAddJionProject")) finish();
                    else getServerInfo(clientRecordParamtModle.serverid);
                }

                @Override
                public void onFailure(ReturnValue result) {
                    dismissLoadDialog();
                    ToastUtil.showToast(ClientRecordActivity.this, result.Message);
                }
            });
        } else {
            ToastUtil.showToast(ClientRecordActivity.this, "客户名称,联系电话,车牌不能为空哦!");
        }
    }

    /**
     * 清楚输入焦点
     */
    public void clearFocus() {
        // Dropping focus from every field keeps later setText calls from being routed into the
        // model by afterTextChanged.
        et_cusPhone.clearFocus();
        et_carNums.clearFocus();
        et_carType.clearFocus();
        et_VIN.clearFocus();
        et_carBrand.clearFocus();
        et_transmitterNums.clearFocus();
        et_carColor.clearFocus();
    }

    /**
     * 匹配车型
     */
    private void matchVIN() {
        // Asks the EPC service for vehicles matching the model's VIN, with the user details and
        // the device IP attached.
        showLoadDialog("正在匹配车型...");
        Param request = new Param("EPCSearchAction.GetVehicleByVin");
        new BaseUrlManage().addUserInformation(request, this);
        request.setParameter("vin", clientRecordParamtModle.VIN);
        request.setParameter("ip", CommonUtil.getIPAddress(this));
        okHttpManage.execRequest(this, requestManage.postEPCRequest(request), new ResponseCallback() {

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // Only the first returned row is used; it sets car type, UUID, services type and
                // picture, and the field shows the type.
                ArrayList<CarTypeBean> data = (ArrayList<CarTypeBean>) result.getPersons("table", CarTypeBean.class);
                if (data != null && data.size() > 0) {
                    clientRecordParamtModle.carType = StringUtil.parseEmpty(data.get(0).vehicledesc);
                    clientRecordParamtModle.carTypeUUID = StringUtil.parseEmpty(data.get(0).vehicleuuid);
                    clientRecordParamtModle.services_type = StringUtil.parseEmpty(data.get(0).servicestype);
                    clientRecordParamtModle.picurl = StringUtil.parseEmpty(data.get(0).defaultimage);
                    et_carType.setText(clientRecordParamtModle.carType);
                } else {
                    // No match falls back to the brand as the car type and clears the id, UUID,
                    // services type and picture.
                    clientRecordParamtModle.carType = clientRecordParamtModle.carBrand;
                    clientRecordParamtModle.carTypeId = "";
                    clientRecordParamtModle.carTypeUUID = "";
                    clientRecordParamtModle.services_type = "";
                    clientRecordParamtModle.picurl = "";
                    et_carType.setText(clientRecordParamtModle.carType);
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                // A failed lookup takes the same fallback as an empty result.
                clientRecordParamtModle.carType = clientRecordParamtModle.carBrand;
                clientRecordParamtModle.carTypeId = "";
                clientRecordParamtModle.carTypeUUID = "";
                clientRecordParamtModle.services_type = "";
                clientRecordParamtModle.picurl = "";
                et_carType.setText(clientRecordParamtModle.carType);

            }

            @Override
            public void onError(Call call, ReturnValue result) {
                // On error the model and the field keep their previous car type.
                dismissLoadDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The insurance result needs RESULT_OK; the client and car-type results need only non-null
        // data.
        if (requestCode == 11 && resultCode == RESULT_OK && data != null) {
            //保险信息返回数据
            InsuranceInformationParmtModle insuranceInformationParmtModle = (InsuranceInformationParmtModle) data.getSerializableExtra("insuranceInformationParmtModle");
            // Only the four insurance fields are copied back, each through parseEmpty, and then
            // shown joined by spaces.
            clientRecordParamtModle.insuranceCompany = StringUtil.parseEmpty(insuranceInformationParmtModle.insuranceCompany);
            clientRecordParamtModle.insuranceCompanyId = StringUtil.parseEmpty(insuranceInformationParmtModle.insuranceCompanyId);
            clientRecordParamtModle.insuranceExpire = StringUtil.parseEmpty(insuranceInformationParmtModle.insuranceExpire);
            clientRecordParamtModle.yearlyInspectionExpire = StringUtil.parseEmpty(insuranceInformationParmtModle.yearlyInspectionExpire);
            tv_insuranceInfo.setText(clientRecordParamtModle.insuranceCompany + " " +
                    clientRecordParamtModle.insuranceExpire + " " +
                    clientRecordParamtModle.yearlyInspectionExpire);
        } else if (requestCode == 101 && data != null) {
            //客户档案原始数据
            ClientBean clientBean = (ClientBean) data.getSerializableExtra("CLIETN_DATA");
            if (clientBean != null) {
                // A picked client replaces customer, contact, type, sex and phone, and setDatas
                // runs matchVIN only if a VIN is already entered.
                setDatas(clientBean);
            }
        } else if (requestCode == 102 && data != null) {
            //获取车型
            CarModel carModel = (CarModel) data.getSerializableExtra("carModel");
            if (carModel != null) {
                // The picked model replaces all five car-type fields; the field was unfocused by
                // clearFocus, so setText does not clear them again.
                clientRecordParamtModle.carType = StringUtil.parseEmpty(carModel.name);
                clientRecordParamtModle.carTypeId = StringUtil.parseEmpty(carModel.id);
                clientRecordParamtModle.carTypeUUID = StringUtil.parseEmpty(carModel.uuid);
                clientRecordParamtModle.services_type = StringUtil.parseEmpty(carModel.services_type);
                clientRecordParamtModle.picurl = StringUtil.parseEmpty(carModel.picurl);
                et_carType.setText(clientRecordParamtModle.carType);
            }
        }
    }

    /**设置光标使用*/
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The focus state is forwarded to LineEditText, and gaining focus hides the system
        // keyboard so only the in-app keypad is used.
        if (v == et_VIN) {
            et_VIN.setHasFocus(hasFocus);
            if (hasFocus) {
                InputMethodManager imm = (InputMethodManager) (getSystemService(Context.INPUT_METHOD_SERVICE));
                imm.hideSoftInputFromWindow(et_VIN.getWindowToken(), 0);
            }
        }
    }

    public void setOnclikAndOnTouch() {
        // Stops the system keyboard from opening on the VIN field and hides any keyboard already
        // open before the shared keypad is shown.
        EditextUtils.disableShowSoftInput(et_VIN);
        InputMethodManager imm = (InputMethodManager) (getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(et_VIN.getWindowToken(), 0);
        // Key presses arrive as a type code plus the key text, handled by the switch below.
        KeyVINRequestResult.getInstence().setKeyVINRequestResult(this, view, new KeyVINRequestResult.GetKeyVINRequestResult() {
            @Override
            public void sucess(int type, String keyCode) {
                switch (type) {
                    case 3:
                        //type 3插入数值
                        EditextUtils.insertText(et_VIN, keyCode);
                        break;
                    case 2:
                        //type 2点击删除按钮
                        if (EditextUtils.getEditTextCursorIndex(et_VIN) != 0) {
                            EditextUtils.deleteText(et_VIN);
                        }
                        break;
                    // Type 4 confirms: an empty VIN or one not exactly 17 characters only shows a
                    // toast; a valid one hides the keypad, is stored and starts matchVIN.
                    case 4:
                        if (StringUtil.isEmpty(et_VIN.getText().toString())) {
                            ToastUtil.showToast(ClientRecordActivity.this, "VIN码不能为空");
                        } else {
                            if (et_VIN.getText().toString().length() == 17) {
                                if (KeyVINRequestResult.getInstence().lr_gv != null) {
                                    KeyVINRequestResult.getInstence().lr_gv.setVisibility(View.GONE);
                                }
                                // Copied explicitly, since afterTextChanged records the VIN only
                                // while the field holds focus.
                                clientRecordParamtModle.VIN = et_VIN.getText().toString();
                                matchVIN();
                            } else {
                                ToastUtil.showToast(ClientRecordActivity.this, "请输入正确VIN码");
                            }
                        }
                        break;
                    case 5:
                        //左移
                        int left = EditextUtils.getEditTextCursorIndex(et_VIN);
                        // Moves stop at both ends. Example: with the cursor at 0 a left move does
                        // nothing, and with 17 characters and the cursor at 17 a right move does
                        // nothing.
                        if (left != 0) {
                            EditextUtils.setCursor(et_VIN, left - 1);
                        }
                        break;
                    case 6:
                        //右移
                        int right = EditextUtils.getEditTextCursorIndex(et_VIN);
                        if (right < et_VIN.getText().length()) {
                            EditextUtils.setCursor(et_VIN, right + 1);
                        }
                        break;
                }
            }
        });
    }

    /**
     * 提交后获取详细信息
     */
    private void getServerInfo(String serverid) {
        // Fetches the saved car by serverid, with the other arguments fixed as shown.
        showLoadDialog("正在匹配车辆档案,请稍后...");
        okHttpManage.execRequest(this, requestManage.postRequest(this, urlManage.getCarInformation(serverid, "", 1, 15)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                ToastUtil.showToast(ClientRecordActivity.this, result.Message);
                dismissLoadDialog();
                ArrayList<CarBean> data = (ArrayList<CarBean>) result.getPersons("table", CarBean.class);
                // With at least one row, the first is copied into the model, the plate is locked,
                // and the model is handed to ClinetJoinCarActivity; an empty result only shows the
                // toast.
                if (data != null && data.size() > 0) {
                    Intent intent = new Intent(ClientRecordActivity.this, ClinetJoinCarActivity.class);
                    setParamtModle(data.get(0));
                    carNumsIsEdit();
                    intent.putExtra("clientRecordParamtModle", clientRecordParamtModle);
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(ClientRecordActivity.this, result.Message);
                dismissLoadDialog();
            }
        });
    }

    /**
     * 将获取的车信息赋值
     *
     * @param carBean
     */
    public ClientRecordParamtModle setParamtModle(CarBean carBean) {
        // Overwrites the model in place from the server car row and returns that same instance,
        // ending with serverid from carBean.id.
        clientRecordParamtModle.picurl = carBean.bulletimg;
        clientRecordParamtModle.carNums = carBean.platenumber;
        clientRecordParamtModle.carType = carBean.bullet;
        clientRecordParamtModle.carTypeId = carBean.bulletid;

        clientRecordParamtModle.cusId = carBean.customerid;
        // oldCusId keeps the customer the car belongs to on the server, and submitClientInfo sends
        // it alongside cusId.
        clientRecordParamtModle.oldCusId = carBean.customerid;
        clientRecordParamtModle.cusName = carBean.name;
        // appcustype "1" maps to cusType 1 and anything else to 2, matching the "1"/"0" that
        // submitClientInfo sends.
        if (StringUtil.isSame(carBean.appcustype, "1")) clientRecordParamtModle.cusType = 1;
        else clientRecordParamtModle.cusType = 2;

        clientRecordParamtModle.linkName = carBean.linkname;
        clientRecordParamtModle.linkId = carBean.linkmanid;
        // sex "0" maps to cusSex 1 and anything else to 2, the inverse of the mapping
        // submitClientInfo uses when sending.
        if (StringUtil.isSame(carBean.sex, "0")) clientRecordParamtModle.cusSex = 1;
        else clientRecordParamtModle.cusSex = 2;

        // The phone falls back in order mobie, tel, mobileno; mobileno is taken even when empty.
        clientRecordParamtModle.cusPhone = !StringUtil.isEmpty(carBean.mobie) ? carBean.mobie : !StringUtil.isEmpty(carBean.tel) ? carBean.tel : carBean.mobileno;

        clientRecordParamtModle.VIN = carBean.framecode;
        clientRecordParamtModle.carBrand = carBean.brand;
        clientRecordParamtModle.transmitterNums = carBean.enginecode;
        clientRecordParamtModle.carColor = carBean.color;
        clientRecordParamtModle.insuranceCompany = carBean.safecompanyname;
        clientRecordParamtModle.insuranceCompanyId = carBean.safecompanyid;

        clientRecordParamtModle.insuranceExpire = carBean.enddate;
        clientRecordParamtModle.yearlyInspectionExpire = carBean.yearaudit;
        // The contact also fills the send-repair name and id.
        clientRecordParamtModle.sendRepairMan = carBean.linkname;
        clientRecordParamtModle.sendRepairManId = carBean.linkmanid;
        clientRecordParamtModle.mileage = carBean.mileage;
        clientRecordParamtModle.remark = carBean.remark;
        clientRecordParamtModle.serverid = carBean.id;
        return clientRecordParamtModle;
    }

    /**
     * 判断车牌号是否可以编辑
     */
    public void carNumsIsEdit() {
        // The plate is locked and greyed once the model has a serverid, matching submitClientInfo,
        // which sends the plate only when serverid is empty; otherwise it stays editable on a
        // white background.
        if (clientRecordParamtModle != null && !StringUtil.isEmpty(clientRecordParamtModle.serverid)) {
            et_carNums.setEnabled(false);
            et_carNums.setBackgroundColor(getResources().getColor(R.color.color_kuandivider));
        } else {
            et_carNums.setEnabled(true);
            et_carNums.setBackgroundColor(getResources().getColor(com.synetec.common.R.color.color_white));
        }
    }
}
