/*
 * Activity screen that adds a car record, or edits one handed in as a CarBean under CAR_KEY,
 * collecting plate, model, VIN, registration and insurance dates, insurer, mileage, remark and an
 * owning client. onCreate and initView fill the form from intent extras. In edit mode
 * getSelectCarList refetches the car by plate and fillData overwrites the form with the first row.
 * A domestic plate is typed on the CarkeyboardUtil keyboard and a foreign one in a plain EditText,
 * with isChina choosing which. VIN is typed on the KeyVINRequestResult keypad or arrives by event
 * or activity result, and a 17-character VIN triggers matchVIN when no carModel is set. submit
 * validates, merges clientBean, carBean or the typed client fields into one addOrUpdateCar Param
 * and posts it, then finishes the screen on success.
 */
package com.synetec.keepcarhelp.client_modle.activity;

import com.daldavia.FirstEvent;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.synetec.keepcarhelp.AppBus;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.client_modle.ClientUrlManage;
import com.synetec.keepcarhelp.client_modle.adapter.SafeCompanyAdapter;
import com.synetec.keepcarhelp.interface_result.CarKeyboardResult;
import com.synetec.keepcarhelp.modle.CarBean;
import com.synetec.keepcarhelp.modle.CarModel;
import com.synetec.keepcarhelp.modle.CarTypeBean;
import com.synetec.keepcarhelp.modle.ClientBean;
import com.synetec.keepcarhelp.modle.ClientParamtModel;
import com.synetec.keepcarhelp.modle.SafeCompanyBean;
import com.synetec.keepcarhelp.util.CarkeyboardUtil;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.EditextUtils;
import com.synetec.keepcarhelp.util.GsonUtil;
import com.synetec.keepcarhelp.util.KeyVINRequestResult;
import com.synetec.keepcarhelp.util.SharepreferenceUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.util.wheelview.DataPickerPopWindow;
import com.synetec.keepcarhelp.view.LineEditText;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.activity.JieCarOrOfferNewActivity;
import com.synetec.keepcarhelp.workbench_modle.epc.EPCActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click, toggle and touch listener, so onClick, onCheckedChanged and onTouch each
 * dispatch on the view id of whichever widget initView registered.
 */
public class AddCarActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener {


    /**
     * Intent extra keys; a CAR_KEY extra switches the screen into edit mode, and VIN, CAR_DATE,
     * CUSTOM_NAME and CAR_TYPE only prefill fields when adding.
     */
    public static final String CAR_KEY = "CAR_KEY";
    public static final String CAR_DATE = "CAR_DATE";
    public static final String VIN = "VIN";
    public static final String CAR_TYPE = "CAR_TYPE";
    public static final String CUSTOM_NAME = "CUSTOM_NAME";
    /**
     * Request codes 10, 11 and 12, plus 14 and the literal 26 used for the plate scan, must stay
     * distinct because onActivityResult picks its branch by code alone.
     */
    private static final int CAR_MODELS_CODE = 10;
    public static final String CAR_MODELS_DATA = "CAR_MODELS_DATA";
    public static final String CLIETN_DATA = "CLIETN_DATA";
    private static final int SELECT_CLIETN_CODE = 11;
    private static final int UPDATE_CLIETN_CODE = 12;
    public static final String IS_CHINA = "IS_CHINA";
    /**
     * Public, unlike the other request codes; its onActivityResult branch is the only one that
     * also requires RESULT_OK.
     */
    public static final int SCAN_VIN = 14;

    /**
     * When this boolean extra is true, the back key and the back button call jumpCamera before
     * finishing.
     */
    private static final String IS_DRIVING_ADD = "IS_DRIVING_ADD";

    private TextView tv_carType;
    private TextView tv_car_date;
    /**
     * Its text is compared with "WJ" in submit to choose between an 8-character and a 7-character
     * domestic plate.
     */
    TextView tv_2;
    private TextView tv_insurance_data;
    private TextView tv_insurance_company;
    private EditText et_mileage;
    private EditText et_remark;
    private ToggleButton tbtn_type;

    private View ll_old_client;
    private View ll_company;
    private View ll_personal;
    private View ll_add_new_client;
    private EditText et_personal_name;
    private EditText et_personal_phone;
    private TextView tv_old_company_name;
    private TextView tv_old_company_tel;
    private TextView tv_client_name_tel;
    private RadioGroup rg_sex;
    private LineEditText et_VIN;
    private RadioGroup rg_staff_sex;
    private EditText et_company_name;
    private EditText et_company_staff_name;
    private EditText et_company_staff_phone;
    private EditText et_company_phone;


    private WorkbenchUrlManage workbenchUrlManage;
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    private ClientUrlManage urlManage;
    private SharepreferenceUtil sharepreferenceUtil;
    private boolean isDrivingAdd;
    /**
     * Plate text. The CarkeyboardUtil callback writes it in domestic mode, and submit reads it
     * from et_plate in foreign mode; it is sent to the server only when adding a car.
     */
    private String carNumber;
    private TextView tv_country;
    private View rl_plate_scan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The inflated root is kept in the view field because CarkeyboardUtil and
        // KeyVINRequestResult are later given it to attach their keyboards.
        view = LayoutInflater.from(this).inflate(R.layout.activity_add_car, null);
        setContentView(view);
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, hence the check; onDestroy
        // undoes this registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        sharepreferenceUtil = new SharepreferenceUtil(this);
        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        urlManage = new ClientUrlManage(this);
        // Created before the cache load below and before any network callback, since
        // getSafeCompany and the insurer dialog write to and read from this list.
        safeCompanyData = new ArrayList<>();
        setActivityTitle("添加车辆");
        initView(view);
        //从车辆详情过来需要查询车辆信息
        if (getIntent().hasExtra(CAR_KEY)) {
            carBean = (CarBean) getIntent().getSerializableExtra(CAR_KEY);
            getSelectCarList();
        }

        // Insurer list cache, stored under the same file and key that getSafeCompany writes. A
        // stored non-empty string suppresses the silent fetch even if it parses to an empty list;
        // the insurer click then sees size 0 and fetches with a loading dialog.
        String safeStr = sharepreferenceUtil.getData("CLIENT_INFORMATION_FILE_NAME", "SAFE_COMPANY_2_KEY");
        if (!StringUtil.isEmpty(safeStr)) {
            ArrayList<SafeCompanyBean> data = (ArrayList<SafeCompanyBean>) new GsonUtil().getPersons(safeStr, SafeCompanyBean.class);
            if (data != null) {
                safeCompanyData.addAll(data);
            }
        } else {
            // Passing false keeps the fetch silent: no loading dialog, no error toast and no list
            // dialog opened afterwards.
            getSafeCompany(false);
        }

        isDrivingAdd = getIntent().getBooleanExtra(IS_DRIVING_ADD, false);
    }

    private EditText et_plate;

    /**
     * Binds every widget. Fields that can take focus also get this activity as touch listener, so
     * touching them hides whichever custom keyboard is showing.
     */
    private void initView(View view) {

        tv_carType = (TextView) findViewById(R.id.tv_carType);
        tv_carType.setOnClickListener(this);
        tv_carType.setOnTouchListener(this);

        et_VIN = (LineEditText) findViewById(R.id.et_VIN);
        et_VIN.setOnClickListener(this);
        et_VIN.setOnTouchListener(this);
        findViewById(R.id.img_carType).setOnClickListener(this);
        findViewById(R.id.img_scan).setOnClickListener(this);
        findViewById(R.id.img_canera).setOnClickListener(this);

        tv_car_date = (TextView) findViewById(R.id.tv_car_date);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_car_date.setOnClickListener(this);
        tv_car_date.setOnTouchListener(this);

        tv_insurance_data = (TextView) findViewById(R.id.tv_insurance_data);
        tv_insurance_data.setOnClickListener(this);
        tv_insurance_data.setOnTouchListener(this);

        findViewById(R.id.iv_insurance_company).setOnClickListener(this);
        tv_insurance_company = (TextView) findViewById(R.id.tv_insurance_company);
        tv_insurance_company.setOnClickListener(this);
        tv_insurance_company.setOnTouchListener(this);

        et_mileage = (EditText) findViewById(R.id.et_mileage);
        et_mileage.setOnTouchListener(this);

        findViewById(R.id.btn_save).setOnClickListener(this);

        ll_add_new_client = findViewById(R.id.ll_add_new_client);
        ll_old_client = findViewById(R.id.ll_old_client);
        et_remark = (EditText) findViewById(R.id.et_remark);
        et_remark.setOnTouchListener(this);
        tbtn_type = (ToggleButton) findViewById(R.id.tbtn_type);
        tbtn_type.setOnCheckedChangeListener(this);

        ll_company = findViewById(R.id.ll_company);
        ll_personal = findViewById(R.id.ll_personal);
        findViewById(R.id.tv_select_client).setOnClickListener(this);
        findViewById(R.id.tv_change_client).setOnClickListener(this);

        et_personal_name = (EditText) findViewById(R.id.et_personal_name);
        et_personal_phone = (EditText) findViewById(R.id.et_personal_phone);
        et_personal_name.setOnTouchListener(this);
        et_personal_phone.setOnTouchListener(this);
        rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
        rg_sex.check(R.id.rbtn_man);

        et_company_name = (EditText) findViewById(R.id.et_company_name);
        et_company_phone = (EditText) findViewById(R.id.et_company_phone);
        et_company_staff_name = (EditText) findViewById(R.id.et_company_staff_name);
        rg_staff_sex = (RadioGroup) findViewById(R.id.rg_staff_sex);
        rg_staff_sex.check(R.id.rbtn_company_staff_man);
        et_company_staff_phone = (EditText) findViewById(R.id.et_company_staff_phone);

        // On success the keyboard reports the plate into carNumber; on failure it hides the VIN
        // keypad's lr_gv if that has been created.
        CarkeyboardUtil.getInstance().setTextPosition(this, view, new CarKeyboardResult() {
            @Override
            public void sucess(String carCode) {
                carNumber = carCode;
            }

            @Override
            public void failue() {
                if (KeyVINRequestResult.getInstence().lr_gv != null) {
                    KeyVINRequestResult.getInstence().lr_gv.setVisibility(View.GONE);
                }
            }
        });

        tv_old_company_name = (TextView) findViewById(R.id.tv_old_company_name);
        tv_old_company_tel = (TextView) findViewById(R.id.tv_old_company_tel);
        tv_client_name_tel = (TextView) findViewById(R.id.tv_client_name_tel);

        view_plate = findViewById(R.id.view_plate);
        rl_plate_scan = findViewById(R.id.rl_plate_scan);
        et_plate = (EditText) findViewById(R.id.et_plate);

        tv_country = (TextView) findViewById(R.id.tv_country);
        tv_country.setOnClickListener(this);

        // Prefills the plate and picks the plate mode from the caller's extras; IS_CHINA defaults
        // to true, so a caller that omits it gets the domestic keyboard.
        carNumber = StringUtil.parseEmpty(getIntent().getStringExtra("myCarCode"));
        isChina = getIntent().getBooleanExtra(IS_CHINA, true);
        // The same visibility block appears in onClick, onActivityResult and fillData: domestic
        // mode shows the keyboard views and hides et_plate, while foreign mode does the reverse.
        // tv_country offers the switch to the other mode.
        if (isChina) {
            view_plate.setVisibility(View.VISIBLE);
            rl_plate_scan.setVisibility(View.VISIBLE);
            et_plate.setVisibility(View.GONE);
            tv_country.setText("国外车牌?点击切换!");
        } else {
            view_plate.setVisibility(View.GONE);
            rl_plate_scan.setVisibility(View.GONE);
            et_plate.setVisibility(View.VISIBLE);
            tv_country.setText("国内车牌?点击切换!");
        }
        // The prefilled plate goes only into the input that belongs to the current mode.
        if (!StringUtil.isEmpty(carNumber)) {
            if (isChina) {
                CarkeyboardUtil.getInstance().setCarPlatenumber(carNumber, true);
            } else {
                et_plate.setText(carNumber);
            }
        }

        et_VIN.setText(StringUtil.parseEmpty(getIntent().getStringExtra(VIN)));
        tv_car_date.setText(StringUtil.parseEmpty(getIntent().getStringExtra(CAR_DATE)));
        et_personal_name.setText(StringUtil.parseEmpty(getIntent().getStringExtra(CUSTOM_NAME)));

        // This CarModel has only its name set, yet being non-null it suppresses every later VIN
        // lookup, and submit takes the model fields from it instead of from carBean.
        if (getIntent().hasExtra(CAR_TYPE)) {
            carModel = new CarModel();
            carModel.name = getIntent().getStringExtra(CAR_TYPE);
            tv_carType.setText(StringUtil.parseEmpty(carModel.name));
        }
        // Hiding the soft keyboard on focus keeps the cursor visible in et_VIN while input comes
        // from the custom VIN keypad.
        et_VIN.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                et_VIN.setHasFocus(hasFocus);
                if (hasFocus) {// 此处为得到焦点时的处理内容
                    // 通过隐藏软键盘的方式，让光标不消失
                    InputMethodManager imm = (InputMethodManager) getSystemService(AddCarActivity.this.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_VIN.getWindowToken(), 0);
                }
            }
        });

        findViewById(R.id.rl_back).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        if (isDrivingAdd) {
            jumpCamera();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** The VIN event that AddCarActivity registers for, handled as NewCarSubscribeFragment does. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(FirstEvent event) {
        // Sets the VIN text from the event, but runs a lookup only when no model is chosen and the
        // VIN has exactly 17 characters; a 16-character VIN is shown but not matched.
        String vin = event.vin;
        et_VIN.setText(StringUtil.parseEmpty(vin));
        if (carModel == null && !StringUtil.isEmpty(vin) && vin.length() == 17) {
            matchVIN(vin);
        }
    }

    /**
     * Date pickers are built on first use and reused, so their starting date is the day each was
     * first opened.
     */
    DataPickerPopWindow carDateDialog;
    DataPickerPopWindow insuranceDataDialog;
    Calendar c = Calendar.getInstance();

    private boolean isChina = true;
    /**
     * Chosen vehicle model, set by the EPC picker, by matchVIN or by the CAR_TYPE extra; in submit
     * its fields take priority over carBean's.
     */
    CarModel carModel;
    /**
     * Non-null means edit mode: submit then sends the car id instead of the plate and skips the
     * typed-client checks.
     */
    private CarBean carBean;
    /**
     * Existing client picked in SelectClientActivity; when set, submit takes every customer field
     * from it and ignores the typed client fields.
     */
    ClientBean clientBean;
    private View view_plate;
    View view;

    /**
     * Looks the car up by carBean.platenumber and keeps only the first row of "table". On an empty
     * result, an error or a failure, the passed carBean stays as it was and fillData is not
     * called.
     */
    public void getSelectCarList() {
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.getSelectCarList(this, "", carBean.platenumber, 1, 10)), new ResponseCallback() {


            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                List<CarBean> carBeens = result.getPersons("table", CarBean.class);
                if (carBeens != null && carBeens.size() > 0) {
                    carBean = carBeens.get(0);
                    fillData();
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
            }
        });
    }

    private void jumpCamera() {
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks by view id; ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.img_scan:
                // Plate scanning is available only when adding; in edit mode this icon does
                // nothing. The scan result comes back under request code 26.
                if (carBean == null) {
                    Intent intentSao = new Intent(this, PatPlateActivity.class);
                    intentSao.putExtra("isClientScan", true);
                    startActivityForResult(intentSao, 26);
                }
                break;
            case R.id.tv_country://国外车牌
                // Clears the plate in both inputs before flipping isChina, so a plate typed in one
                // mode is not carried into the other.
                carNumber = "";
                CarkeyboardUtil.getInstance().setCarPlatenumberNull(carNumber, true);
                et_plate.setText("");
                isChina = !isChina;
                if (isChina) {
                    view_plate.setVisibility(View.VISIBLE);
                    rl_plate_scan.setVisibility(View.VISIBLE);
                    et_plate.setVisibility(View.GONE);
                    tv_country.setText("国外车牌?点击切换!");
                } else {
                    view_plate.setVisibility(View.GONE);
                    rl_plate_scan.setVisibility(View.GONE);
                    et_plate.setVisibility(View.VISIBLE);
                    tv_country.setText("国内车牌?点击切换!");

                }
                break;
            case R.id.et_VIN:
                setOnclikAndOnTouch();

                break;
            case R.id.tv_carType:
            case R.id.img_carType:
                // The picked model comes back under CAR_MODELS_CODE as a "carModel" extra.
                Intent intent = new Intent(this, EPCActivity.class);
                startActivityForResult(intent, CAR_MODELS_CODE);
                break;
            case R.id.tv_car_date:
                // Starts the picker at today's date; the dismiss listener is set again on every
                // open so that the 0.4 background dimming is reset to 1 when the picker closes.
                final Calendar calendar1 = Calendar.getInstance();
                int year1, month1, day1;
                year1 = calendar1.get(Calendar.YEAR);
                month1 = calendar1.get(Calendar.MONTH);
                day1 = calendar1.get(Calendar.DAY_OF_MONTH);
                if (carDateDialog == null) {
                    carDateDialog = new DataPickerPopWindow(this, year1, month1, day1, 1900, "选择日期");
                    carDateDialog.setOnBirthdayListener(new DataPickerPopWindow.PopDataPickerWindow() {
                        @Override
                        public void SaveData(String birthday) {
                            tv_car_date.setText(birthday);
                        }
                    });
                }
                carDateDialog.backgroundAlpha(this, 0.4f);
                carDateDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        carDateDialog.backgroundAlpha(AddCarActivity.this, 1f);
                    }
                });
                carDateDialog.showAtLocation(tv_car_date, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_insurance_data:
                final Calendar calendar2 = Calendar.getInstance();
                int year2, month2, day2;
                year2 = calendar2.get(Calendar.YEAR);
                month2 = calendar2.get(Calendar.MONTH);
                day2 = calendar2.get(Calendar.DAY_OF_MONTH);
                if (insuranceDataDialog == null) {
                    insuranceDataDialog = new DataPickerPopWindow(this, year2, month2, day2, 1900, "选择日期");
                    insuranceDataDialog.setOnBirthdayListener(new DataPickerPopWindow.PopDataPickerWindow() {
                        @Override
                        public void SaveData(String birthday) {
                            tv_insurance_data.setText(birthday);
                        }
                    });
                }
                insuranceDataDialog.backgroundAlpha(this, 0.4f);
                insuranceDataDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        insuranceDataDialog.backgroundAlpha(AddCarActivity.this, 1f);
                    }
                });
                insuranceDataDialog.showAtLocation(tv_insurance_data, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_insurance_company:
            case R.id.iv_insurance_company:
                // With no insurers loaded, getSafeCompany(true) shows a loading dialog and opens
                // the list itself once data arrives; otherwise the dialog opens straight away.
                if (safeCompanyData.size() == 0) {
                    getSafeCompany(true);
                } else {
                    initSafeCompanyDialog();
                }
                break;
            case R.id.btn_save:
                // isButtonClick blocks a second submission: it is cleared here, and every
                // validation failure, error and failure callback sets it back to true. A tap while
                // a request is in flight only shows the loading dialog again.
                if (isButtonClick) {
                    isButtonClick = false;
                    submit();
                } else {
                    showLoadDialog("请稍候...");
                }
                break;
            case R.id.tv_select_client:
                // Selecting and changing a client open the same screen and differ only in request
                // code; only the SELECT result swaps the new-client panel for the old-client
                // panel.
                Intent intent_add = new Intent(this, SelectClientActivity.class);
                startActivityForResult(intent_add, SELECT_CLIETN_CODE);
                break;
            case R.id.tv_change_client:
                Intent intent_change = new Intent(this, SelectClientActivity.class);
                startActivityForResult(intent_change, UPDATE_CLIETN_CODE);
                break;
            case R.id.rl_back:
                if (isDrivingAdd) {
                    jumpCamera();
                }
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            tbtn_type.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            ll_company.setVisibility(View.VISIBLE);
            ll_personal.setVisibility(View.GONE);
        } else {
            tbtn_type.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            ll_company.setVisibility(View.GONE);
            ll_personal.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Brand name taken from a model picked in EPCActivity; it stays "" when the model came from
     * matchVIN or the CAR_TYPE extra, and submit sends it as given.
     */
    String brand = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAR_MODELS_CODE && data != null) {
            carModel = (CarModel) data.getSerializableExtra("carModel");
            if (carModel != null) {
                tv_carType.setText(carModel.name);
                brand = StringUtil.parseEmpty(carModel.brandname);
            }
        } else if (requestCode == SCAN_VIN && resultCode == RESULT_OK && data != null) {

            String vin = data.getStringExtra("VIN");
            et_VIN.setText(StringUtil.parseEmpty(vin));

            if (carModel == null && !StringUtil.isEmpty(vin) && vin.length() == 17) {
                matchVIN(vin);
            }
            // The scan's CAR_TYPE text goes into the remark only if the user has not typed one, so
            // it never overwrites their note.
            if (StringUtil.isEmpty(et_remark.getText().toString())) {
                et_remark.setText(StringUtil.parseEmpty(data.getStringExtra("CAR_TYPE")));
            }
        } else if (requestCode == SELECT_CLIETN_CODE && data != null) {
            clientBean = (ClientBean) data.getSerializableExtra(CLIETN_DATA);
            if (clientBean != null) {
                ll_add_new_client.setVisibility(View.GONE);
                ll_old_client.setVisibility(View.VISIBLE);
                fillClientData();
            }
        } else if (requestCode == UPDATE_CLIETN_CODE && data != null) {
            clientBean = (ClientBean) data.getSerializableExtra(CLIETN_DATA);
            if (clientBean != null) {
                fillClientData();
            }
        } else if (requestCode == 26 && data != null) {
            // Registers the keyboard callback again, this time with an empty failure handler, so
            // that typed changes keep updating carNumber after the scan.
            CarkeyboardUtil.getInstance().setTextPosition(this, view, new CarKeyboardResult() {
                @Override
                public void sucess(String carCode) {
                    carNumber = carCode;
                }

                @Override
                public void failue() {
                }
            });
            ClientParamtModel barCodeStr = ((ClientParamtModel) data.getSerializableExtra("clientParamtModel"));
            // isChina is taken from the scan result before the plate is checked; the input views
            // are switched only when a plate was recognised.
            isChina = data.getBooleanExtra(IS_CHINA, true);
            if (barCodeStr != null && !StringUtil.isEmpty(barCodeStr.myCarCode)) {
                carNumber = barCodeStr.myCarCode;
                if (isChina) {
                    view_plate.setVisibility(View.VISIBLE);
                    rl_plate_scan.setVisibility(View.VISIBLE);
                    et_plate.setVisibility(View.GONE);
                    tv_country.setText("国外车牌?点击切换!");
                    CarkeyboardUtil.getInstance().setCarPlatenumber(carNumber, true);

                } else {
                    view_plate.setVisibility(View.GONE);
                    rl_plate_scan.setVisibility(View.GONE);
                    et_plate.setVisibility(View.VISIBLE);
                    tv_country.setText("国内车牌?点击切换!");
                    et_plate.setText(carNumber);
                }
            } else {
                ToastUtil.showToast(this, "未识别到车牌信息");
            }
        }
    }

    /**
     * Shows the picked client in the old-client panel. An appcustype of "0" after trimming selects
     * the company layout; a null or any other value selects the personal one. The contact row
     * appears only when linkid is non-empty.
     */
    private void fillClientData() {
        if (clientBean.appcustype != null && clientBean.appcustype.trim().equals("0")) {//企业客户
            tbtn_type.setChecked(true);
            if (!StringUtil.isEmpty(clientBean.name)) {
                tv_old_company_name.setVisibility(View.VISIBLE);
                tv_old_company_name.setText(clientBean.name);
            } else {
                tv_old_company_name.setVisibility(View.GONE);
            }

            if (!StringUtil.isEmpty(clientBean.tel)) {
                tv_old_company_tel.setVisibility(View.VISIBLE);
                tv_old_company_tel.setText(clientBean.tel);
            } else {
                tv_old_company_tel.setVisibility(View.GONE);
            }

            if (!StringUtil.isEmpty(clientBean.linkid)) {
                tv_client_name_tel.setVisibility(View.VISIBLE);
                Drawable leftDrawable;
                // A sex of "1" after trimming selects the woman icon; anything else, including
                // empty, selects the man icon, which matches submit's mapping of the man radio
                // button to "0".
                if (!StringUtil.isEmpty(clientBean.sex) && clientBean.sex.trim().equals("1")) {
                    leftDrawable = getResources().getDrawable(R.mipmap.iv_sex_woman);
                } else {
                    leftDrawable = getResources().getDrawable(R.mipmap.iv_sex_man);
                }
                // setCompoundDrawables draws using the drawable's own bounds, so the bounds must
                // be set first or the icon is not shown.
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                tv_client_name_tel.setCompoundDrawables(leftDrawable, null, null, null);
                // The company layout labels the row with the contact person's linkname and
                // mobileno, while the personal branch below uses the client's own name and tel.
                tv_client_name_tel.setText(StringUtil.parseEmpty(clientBean.linkname) + " " + StringUtil.parseEmpty(clientBean.mobileno));
            } else {
                tv_client_name_tel.setVisibility(View.GONE);
            }

        } else {
            tbtn_type.setChecked(false);
            tv_old_company_name.setVisibility(View.GONE);
            tv_old_company_tel.setVisibility(View.GONE);
            if (!StringUtil.isEmpty(clientBean.linkid)) {
                tv_client_name_tel.setVisibility(View.VISIBLE);
                Drawable leftDrawable;
                if (!StringUtil.isEmpty(clientBean.sex) && clientBean.sex.trim().equals("1")) {
                    leftDrawable = getResources().getDrawable(R.mipmap.iv_sex_woman);
                } else {
                    leftDrawable = getResources().getDrawable(R.mipmap.iv_sex_man);
                }
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                tv_client_name_tel.setCompoundDrawables(leftDrawable, null, null, null);
                tv_client_name_tel.setText(StringUtil.parseEmpty(clientBean.name) + " " + StringUtil.parseEmpty(clientBean.tel));

            } else {
                tv_client_name_tel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Insurer picked from the dialog; in submit it takes priority over carBean's safecompanyid and
     * safecompanyname.
     */
    private SafeCompanyBean safeCompanyBean;
    private ArrayList<SafeCompanyBean> safeCompanyData;
    private SafeCompanyAdapter safeCompanyAdapter;
    private Dialog safeCompanyDialog;
    public boolean isButtonClick = true;

    /**
     * Checks run in order: model text, plate, domestic plate length, VIN length, then typed client
     * fields. Each failure shows a toast, re-enables the save button and returns before any
     * request is made.
     */
    private void submit() {
        String carType = tv_carType.getText().toString();
        if (StringUtil.isEmpty(carType)) {
            ToastUtil.showToast(this, "车型不能为空");
            isButtonClick = true;
            return;
        }
        // A foreign plate is read from et_plate at this point, because no keyboard callback
        // updates carNumber in that mode.
        if (!isChina) {
            carNumber = et_plate.getText().toString();
        }
        if (StringUtil.isEmpty(carNumber)) {
            ToastUtil.showToast(this, "车牌不能为空");
            isButtonClick = true;
            return;
        }


        // With tv_2 reading "WJ" the plate must have 8 characters, otherwise 7; a 7-character
        // plate therefore fails when tv_2 reads "WJ". Foreign plates have no length check.
        if (isChina) {
            if (StringUtil.isSame(tv_2.getText().toString(), "WJ") && carNumber.length() != 8) {
                ToastUtil.showToast(this, "车牌格式不正确");
                isButtonClick = true;
                return;
            } else if (!StringUtil.isSame(tv_2.getText().toString(), "WJ") && carNumber.length() != 7) {
                ToastUtil.showToast(this, "车牌格式不正确");
                isButtonClick = true;
                return;
            }
        }


        // An empty VIN is allowed; a non-empty one must be exactly 17 characters, so 16 or 18 are
        // rejected.
        if (!StringUtil.isEmpty(et_VIN.getText().toString()) && et_VIN.getText().toString().length() != 17) {
            ToastUtil.showToast(this, "VIN格式不正确");
            isButtonClick = true;
            return;
        }

        // customerid and the link fields stay null when a new client is typed; only clientBean or
        // carBean supply ids.
        String customerid = null;

        String linkid = null;
        String linkname = null;
        String linkmobile = null;
        String custname;
        String custmobile;
        String sex;
        // Client data comes from clientBean first, then from carBean in edit mode, then from the
        // typed fields. The typed fields are required only when adding without a picked client.
        if (clientBean == null) {
            if (tbtn_type.isChecked()) {//企业
                if (carBean == null) {
                    if (StringUtil.isEmpty(et_company_name.getText().toString())) {
                        ToastUtil.showToast(this, "公司名称不能为空");
                        isButtonClick = true;
                        return;
                    } else if (StringUtil.isEmpty(et_company_phone.getText().toString())) {
                        ToastUtil.showToast(this, "公司电话不能为空");
                        isButtonClick = true;
                        return;
                    }
                }
                if (carBean != null) {//车辆详情过来是有这些参数的，其他地方不需要传递
                    customerid = carBean.customerid;
                    linkid = carBean.linkmanid;
                    linkname = carBean.linkname;
                    linkmobile = carBean.linktel;
                    custname = carBean.name;
                    custmobile = carBean.tel;
                    sex = carBean.sex;
                } else {
                    // For a company, the staff name and phone become the link person, the company
                    // name and phone become the customer, and the staff radio group gives the sex.
                    linkname = et_company_staff_name.getText().toString();
                    linkmobile = et_company_staff_phone.getText().toString();
                    custname = et_company_name.getText().toString();
                    custmobile = et_company_phone.getText().toString();
                    if (rg_staff_sex.getCheckedRadioButtonId() == R.id.rbtn_company_staff_man) {
                        sex = "0";
                    } else {
                        sex = "1";
                    }
                }


            } else {//个人

                if (carBean == null) {
                    if (StringUtil.isEmpty(et_personal_name.getText().toString())) {
                        ToastUtil.showToast(this, "客户名称不能为空");
                        isButtonClick = true;
                        return;
                    } else if (StringUtil.isEmpty(et_personal_phone.getText().toString())) {
                        ToastUtil.showToast(this, "手机不能为空");
                        isButtonClick = true;
                        return;
                    }
                }
                if (carBean != null) {//车辆详情过来是有这些参数的，其他地方不需要传递
                    customerid = carBean.customerid;
                    linkid = carBean.linkmanid;
                    linkname = carBean.linkname;
                    linkmobile = carBean.linktel;
                    custname = carBean.name;
                    custmobile = carBean.tel;
                    sex = carBean.sex;
                } else {

                    // For a personal client no link person is sent, and the man radio button maps
                    // to "0" with anything else mapping to "1".
                    custname = et_personal_name.getText().toString();
                    custmobile = et_personal_phone.getText().toString();
                    if (rg_sex.getCheckedRadioButtonId() == R.id.rbtn_man) {
                        sex = "0";
                    } else {
                        sex = "1";
                    }
                }


            }
        } else {
            customerid = clientBean.id;
            linkid = clientBean.linkid;
            linkname = clientBean.linkname;
            linkmobile = clientBean.mobileno;
            custname = clientBean.name;
            custmobile = clientBean.tel;
            sex = clientBean.sex;
        }
        // Each argument prefers the freshly chosen value (carModel, safeCompanyBean, clientBean)
        // and falls back to carBean. The plate is sent only when adding and carBean.id only when
        // editing. The customer type is clientBean's appcustype, otherwise "0" for a checked
        // company toggle and "1" for personal; plate type is "0" for domestic and "1" for foreign.
        Param param = urlManage.addOrUpdateCar(//
                carBean == null ? carNumber : null, //
                carModel != null ? carModel.services_type : "", //
                carModel != null ? carModel.uuid : carBean == null ? null : carBean.uuid, //
                carBean == null ? null : carBean.id, //
                carModel != null ? carModel.name : carBean.bullet, //
                carModel != null ? carModel.id : carBean.bulletid, //
                carModel != null ? carModel.picurl : carBean.bulletimg, //
                et_VIN.getText().toString(), //
                tv_car_date.getText().toString(), //
                tv_insurance_data.getText().toString(), //
                safeCompanyBean != null ? safeCompanyBean.id : carBean == null ? null : carBean.safecompanyid, //
                safeCompanyBean != null ? safeCompanyBean.name : carBean == null ? null : carBean.safecompanyname, //
                et_mileage.getText().toString(), //
                clientBean != null ? clientBean.appcustype : tbtn_type.isChecked() ? "0" : "1", //
                customerid, //
                linkid, //
                linkname, //
                linkmobile, //
                custname, //
                custmobile, //
                sex, //
                et_remark.getText().toString(), //
                carBean == null ? null : carBean.customerid, //
                isChina ? "0" : "1", //
                brand, 1, "", "", "", "");
        showLoadDialog("请稍候...");
        // Success leaves isButtonClick false because the activity finishes. With an "isCarRecord"
        // extra it opens JieCarOrOfferNewActivity with the plate; otherwise it returns RESULT_OK
        // with the original intent. It also posts "finish" on AppBus before closing.
        okHttpManage.execRequest(this, requestManage.postRequest(this, param), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                isButtonClick = true;
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(AddCarActivity.this, result.Message);
                if (getIntent().hasExtra("isCarRecord")) {
                    Intent intent_camera = new Intent(AddCarActivity.this, JieCarOrOfferNewActivity.class);
                    intent_camera.putExtra("myCarCode", carNumber);
                    startActivity(intent_camera);
                } else {
                    setResult(RESULT_OK, getIntent());
                }
                AppBus.getInstance().post("finish");
                finish();
            }

            @Override
            public void onFailure(ReturnValue result) {
                isButtonClick = true;
                dismissLoadDialog();
                ToastUtil.showToast(AddCarActivity.this, result.Message);
            }
        });
    }

    /**
     * isNeedLoading marks a fetch the user started: only then are the loading dialog, the failure
     * toast and the opening of the list dialog shown.
     */
    private void getSafeCompany(final boolean isNeedLoading) {
        if (isNeedLoading) {
            showLoadDialog("请稍后");
        }
        okHttpManage.execRequest(this, requestManage.postRequest(this, urlManage.getSafeCompany("2")), new ResponseCallback() {


            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();

                ArrayList<SafeCompanyBean> sourceData = (ArrayList<SafeCompanyBean>) result.getPersons("table", SafeCompanyBean.class);
                // The list is cleared before the null check, so a response with no "table" leaves
                // it empty. A non-null list is cached as JSON under the key onCreate reads, and
                // the adapter is refreshed if the dialog already exists.
                safeCompanyData.clear();
                if (sourceData != null) {
                    sharepreferenceUtil.saveData("CLIENT_INFORMATION_FILE_NAME", "SAFE_COMPANY_2_KEY", GsonUtil.converToJson(sourceData));
                    safeCompanyData.addAll(sourceData);
                    if (safeCompanyAdapter != null) {
                        safeCompanyAdapter.notifyDataSetChanged();
                    }
                    if (isNeedLoading) {
                        initSafeCompanyDialog();
                    }
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (isNeedLoading) {
                    ToastUtil.showToast(AddCarActivity.this, result.Message);
                }
            }
        });
    }

    /**
     * Builds the dialog and its adapter once over the shared safeCompanyData list, so later clear
     * and addAll calls followed by notifyDataSetChanged update the same dialog.
     */
    private void initSafeCompanyDialog() {
        if (safeCompanyDialog == null) {
            safeCompanyDialog = DialogUtil.getListDialog(this, safeCompanyAdapter = new SafeCompanyAdapter(this, safeCompanyData), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the picked insurer for submit and shows its name before closing the
                    // dialog.
                    safeCompanyBean = safeCompanyData.get(position);
                    tv_insurance_company.setText(safeCompanyBean.name);
                    safeCompanyDialog.dismiss();
                }
            });
        }
        // Skips show when the dialog is already up or the activity is finishing, so no window is
        // opened for a closing screen.
        if (safeCompanyDialog != null && !safeCompanyDialog.isShowing()) {
            if (!this.isFinishing()) {
                safeCompanyDialog.show();
            }
        }
    }

    /**
     * Fills the form from the refetched carBean and hides tv_country, so plate mode cannot be
     * switched while editing. An isspecial value that is non-empty and not "0" marks a foreign
     * plate.
     */
    private void fillData() {
        //填充车辆信息
        if (carBean != null) {
            tv_country.setVisibility(View.GONE);
            if (!StringUtil.isEmpty(carBean.isspecial)&&!StringUtil.isSame("0", carBean.isspecial)) {
                //国外车牌
                isChina = false;
                view_plate.setVisibility(View.GONE);
                rl_plate_scan.setVisibility(View.GONE);
                et_plate.setVisibility(View.VISIBLE);
                et_plate.setText(StringUtil.parseEmpty(carBean.platenumber));
                tv_country.setText("国内车牌?点击切换!");
            } else {//国内车牌
                isChina = true;
                view_plate.setVisibility(View.VISIBLE);
                rl_plate_scan.setVisibility(View.VISIBLE);
                et_plate.setVisibility(View.GONE);
                tv_country.setText("国外车牌?点击切换!");
                CarkeyboardUtil.getInstance().setCarPlatenumber(StringUtil.parseEmpty(carBean.platenumber), false);
            }
            tv_carType.setText(StringUtil.parseEmpty(carBean.bullet));
            et_VIN.setText(StringUtil.parseEmpty(carBean.framecode));
            tv_car_date.setText(StringUtil.parseEmpty(carBean.plateregisterdate));
            tv_insurance_data.setText(StringUtil.parseEmpty(carBean.begindate));
            tv_insurance_company.setText(StringUtil.parseEmpty(carBean.safecompanyname));
            et_mileage.setText(StringUtil.parseEmpty(carBean.mileage));
            // An edited car shows its owner in the old-client panel; the company or personal
            // layout below mirrors fillClientData but reads carBean fields.
            ll_add_new_client.setVisibility(View.GONE);
            ll_old_client.setVisibility(View.VISIBLE);

            if (carBean.appcustype.trim().equals("0")) {//企业客户
                tbtn_type.setChecked(true);
                if (!StringUtil.isEmpty(carBean.name)) {
                    tv_old_company_name.setVisibility(View.VISIBLE);
                    tv_old_company_name.setText(carBean.name);
                } else {
                    tv_old_company_name.setVisibility(View.GONE);
                }

                if (!StringUtil.isEmpty(carBean.tel)) {
                    tv_old_company_tel.setVisibility(View.VISIBLE);
                    tv_old_company_tel.setText(carBean.tel);
                } else {
                    tv_old_company_tel.setVisibility(View.GONE);
                }

                if (!StringUtil.isEmpty(carBean.linkmanid)) {
                    tv_client_name_tel.setVisibility(View.VISIBLE);
                    Drawable leftDrawable;
                    if (!StringUtil.isEmpty(carBean.sex) && carBean.sex.trim().equals("1")) {
                        leftDrawable = getResources().getDrawable(R.mipmap.iv_sex_woman);
                    } else {
                        leftDrawable = getResources().getDrawable(R.mipmap.iv_sex_man);
                    }
                    leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                    tv_client_name_tel.setCompoundDrawables(leftDrawable, null, null, null);
                    // The company contact row uses linkname and mobileno, while the personal row
                    // below combines the car's name with mobileno.
                    tv_client_name_tel.setText(StringUtil.parseEmpty(carBean.linkname) + " " + StringUtil.parseEmpty(carBean.mobileno));
                } else {
                    tv_client_name_tel.setVisibility(View.GONE);
                }

            } else {
                tbtn_type.setChecked(false);
                tv_old_company_name.setVisibility(View.GONE);
                tv_old_company_tel.setVisibility(View.GONE);
                if (!StringUtil.isEmpty(carBean.linkmanid)) {
                    tv_client_name_tel.setVisibility(View.VISIBLE);
                    Drawable leftDrawable;
                    if (!StringUtil.isEmpty(carBean.sex) && carBean.sex.trim().equals("1")) {
                        leftDrawable = getResources().getDrawable(R.mipmap.iv_sex_woman);
                    } else {
                        leftDrawable = getResources().getDrawable(R.mipmap.iv_sex_man);
                    }
                    leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                    tv_client_name_tel.setCompoundDrawables(leftDrawable, null, null, null);
                    tv_client_name_tel.setText(StringUtil.parseEmpty(carBean.name) + " " + StringUtil.parseEmpty(carBean.mobileno));

                } else {
                    tv_client_name_tel.setVisibility(View.GONE);
                }
            }
            et_remark.setText(carBean.remark);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.et_VIN://隐藏车牌键盘
                    CarkeyboardUtil.getInstance().my_gridView.setVisibility(View.GONE);
                    setOnclikAndOnTouch();
                    break;
                case R.id.tv_carType://隐藏VIN键盘
                case R.id.tv_car_date:
                case R.id.tv_insurance_data:
                case R.id.tv_insurance_company:
                case R.id.et_mileage:
                case R.id.et_personal_name:
                case R.id.et_personal_phone:
                case R.id.et_remark:
                    if (KeyVINRequestResult.getInstence().lr_gv != null) {
                        KeyVINRequestResult.getInstence().lr_gv.setVisibility(View.GONE);
                    }
                    CarkeyboardUtil.getInstance().my_gridView.setVisibility(View.GONE);
                    break;

            }
        }
        return false;
    }


    /**
     * Asks the EPC service for vehicles matching the VIN, sending user information and the device
     * IP with it. Only the first row of "table" is used: it becomes carModel and its description
     * fills the model text, so later lookups are skipped. brand is not set here.
     */
    private void matchVIN(String vin) {
        showLoadDialog("请稍候...");
        Param request = new Param("EPCSearchAction.GetVehicleByVin");
        BaseUrlManage baseUrlManage = new BaseUrlManage();
        baseUrlManage.addUserInformation(request, this);
        request.setParameter("vin", vin);
        request.setParameter("ip", CommonUtil.getIPAddress(this));
        okHttpManage.execRequest(this, requestManage.postEPCRequest(request), new ResponseCallback() {


            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                ArrayList<CarTypeBean> data = (ArrayList<CarTypeBean>) result.getPersons("table", CarTypeBean.class);
                if (data != null && data.size() > 0) {
                    carModel = new CarModel(data.get(0).vehicleuuid, data.get(0).vehicledesc, data.get(0).servicestype, data.get(0).defaultimage, "0");
                    tv_carType.setText(StringUtil.parseEmpty(data.get(0).vehicledesc));
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
            }
        });
    }

    /**
     * Blocks the system keyboard for et_VIN and binds the custom VIN keypad to this screen; the
     * keypad reports key types 2 to 6, and other type values are ignored.
     */
    public void setOnclikAndOnTouch() {
        EditextUtils.disableShowSoftInput(et_VIN);
        InputMethodManager imm = (InputMethodManager) getSystemService(AddCarActivity.this.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_VIN.getWindowToken(), 0);

        KeyVINRequestResult.getInstence().setKeyVINRequestResult(AddCarActivity.this, view, new KeyVINRequestResult.GetKeyVINRequestResult() {
            @Override
            public void sucess(int type, String keyText) {
                switch (type) {
                    case 2://回退
                        // Deletes only when the cursor is past position 0, so backspace at the
                        // start does nothing.
                        if (EditextUtils.getEditTextCursorIndex(et_VIN) != 0) {
                            EditextUtils.deleteText(et_VIN);
                        }
                        break;
                    case 3://按键输入
                        EditextUtils.insertText(et_VIN, keyText);
                        break;
                    case 4://获取请求
                        // The keypad's confirm key checks length: empty or non-17 input shows a
                        // toast, while exactly 17 characters hides the keypad and runs matchVIN if
                        // no model is chosen yet.
                        if (StringUtil.isEmpty(et_VIN.getText().toString())) {
                            ToastUtil.showToast(AddCarActivity.this, "VIN码不能为空");
                        } else if (et_VIN.getText().toString().length() == 17) {
                            if (KeyVINRequestResult.getInstence().lr_gv != null) {
                                KeyVINRequestResult.getInstence().lr_gv.setVisibility(View.GONE);
                            }
                            if (carModel == null) {
                                matchVIN(et_VIN.getText().toString());
                            }
                        } else {
                            ToastUtil.showToast(AddCarActivity.this, "请输入正确VIN码");
                        }
                        break;
                    case 5://向左移动
                        // Cursor moves are clamped to the text: left stops at 0 and right stops at
                        // the length, so with 17 characters and the cursor at 17 a right move does
                        // nothing.
                        int left = EditextUtils.getEditTextCursorIndex(et_VIN);
                        if (left != 0) {
                            EditextUtils.setCursor(et_VIN, left - 1);
                        }
                        break;
                    case 6://向右移动
                        int right = EditextUtils.getEditTextCursorIndex(et_VIN);
                        if (right < et_VIN.getText().length()) {
                            EditextUtils.setCursor(et_VIN, right + 1);
                        }
                        break;
                }
            }
        });
    }
}
