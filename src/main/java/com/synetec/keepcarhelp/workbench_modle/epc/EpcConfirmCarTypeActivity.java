/*
 * Lets the user enter a 17-character VIN, matches it to vehicle models through the EPC service,
 * and opens an enquiry-order web page for the chosen model. onCreate inflates the layout, keeps
 * its root in view for the custom VIN keypad, and loads the search history into the list. The
 * confirm button and the keypad's enter key both check the VIN and call showCarTypeDialog. That
 * method builds the dialog once and then calls reLoad, which runs matchVIN. Each jump to another
 * screen sets isNeedReload, so onResume refreshes the history once on return.
 */
package com.synetec.keepcarhelp.workbench_modle.epc;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.kernal.passportreader.sdk.CameraActivity;
import com.synetec.keepcarhelp.Constant;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.modle.CarTypeBean;
import com.synetec.keepcarhelp.modle.CarTypeHistoryBean;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.EditextUtils;
import com.synetec.keepcarhelp.util.KeyVINRequestResult;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.LineEditText;
import com.synetec.keepcarhelp.workbench_modle.activity.YCGWebViewActivity;
import com.synetec.keepcarhelp.workbench_modle.adapter.CarTypeAdapter;
import com.synetec.keepcarhelp.workbench_modle.adapter.CarTypeHistoryAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * EPC确认车型
 */
public class EpcConfirmCarTypeActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Read by validation and matchVIN, and rewritten in place by afterTextChanged.
     */
    private LineEditText et_vin;//输入的vin
    private ListView lv;

    /**
     * Backing list shared with carTypeHistoryAdapter; it is changed in place with clear and addAll
     * so the adapter sees the new rows.
     */
    private ArrayList<CarTypeHistoryBean> carTypeHistoryData;
    private CarTypeHistoryAdapter carTypeHistoryAdapter;

    /**
     * Built on the first showCarTypeDialog call and reused; the dialog fields below stay null
     * until then.
     */
    private Dialog matchingCarTypeDialog;//匹配车型对话框
    private TextView tv_dialog_vin, tv_dialog_select_carType;
    private ListView resultLv;
    private View rl_no_data, rl_load, view_loading;
    /**
     * Backing list of carTypeAdapter; matchVIN replaces or appends rows in place.
     */
    private ArrayList<CarTypeBean> carTypeData;
    private CarTypeAdapter carTypeAdapter;

    /**
     * Set whenever this activity starts another screen, and cleared by onResume after one history
     * refresh.
     */
    private boolean isNeedReload = false;
    /**
     * Root of the inflated layout, handed to KeyVINRequestResult when the VIN keypad is opened in
     * onClick.
     */
    View view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated by hand so the root view can be kept in the view field.
        view = LayoutInflater.from(this).inflate(R.layout.activity_confirm_car_type, null);
        setContentView(view);
        initView();
        // Only the first load happens here; later refreshes come from onResume.
        getCarTypeHistoryData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag starts false, so the first resume after onCreate does not fetch twice; clearing
        // it means an ordinary resume does not refetch either.
        if (isNeedReload) {
            getCarTypeHistoryData();
            isNeedReload = false;
        }
    }


    private void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("询价");
        findViewById(R.id.tv_photo).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_select_carType).setOnClickListener(this);

        et_vin = (LineEditText) findViewById(R.id.et_vin);
        et_vin.setOnClickListener(this);
        et_vin.addTextChangedListener(this);
        // Passes the focus state to LineEditText and hides the system keyboard whenever the field
        // gains focus, because input comes from the custom keypad.
        et_vin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                et_vin.setHasFocus(hasFocus);
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_vin.getWindowToken(), 0);
                }
            }
        });

        lv = (ListView) findViewById(R.id.lv);

        carTypeHistoryData = new ArrayList<>();
        carTypeHistoryAdapter = new CarTypeHistoryAdapter(this, carTypeHistoryData);
        lv.setAdapter(carTypeHistoryAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the enquiry page for the history row's vehicleuuid and passes null in
                // place of a VIN.
                CarTypeHistoryBean carTypeHistoryBean = carTypeHistoryData.get(position);
                Intent intent = new Intent(EpcConfirmCarTypeActivity.this, YCGWebViewActivity.class);
                intent.putExtra("ADD_ENQUIRY_ORDER_URL", Constant.getAddEnquiryOrderUrl(carTypeHistoryBean.vehicleuuid, null));
                startActivity(intent);
                isNeedReload = true;
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // Sets the reload flag so the history is refreshed after the camera screen closes.
            case R.id.tv_photo://拍照
                Intent identify = new Intent(this, CameraActivity.class);
                startActivity(identify);
                isNeedReload = true;
                break;

            case R.id.et_vin://输入的vin 弹出键盘
                // Hides the system keyboard again, then the callback handles the keypad's what
                // codes: 2 deletes, 3 inserts obj, 4 submits, 5 and 6 move the cursor; any other
                // code is ignored.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_vin.getWindowToken(), 0);

                KeyVINRequestResult.getInstence().setKeyVINRequestResult(this, view, new KeyVINRequestResult.GetKeyVINRequestResult() {
                    @Override
                    public void sucess(int what, String obj) {
                        switch (what) {
                            case 2://删除
                                // Deletes only when the cursor is not at the start, so there is
                                // always a character before it to remove.
                                if (EditextUtils.getEditTextCursorIndex(et_vin) != 0) {
                                    EditextUtils.deleteText(et_vin);
                                }
                                break;
                            case 3://插入字符
                                EditextUtils.insertText(et_vin, obj);
                                break;
                            case 4://按回车键
                                if (StringUtil.isEmpty(et_vin.getText().toString())) {
                                    ToastUtil.showToast(EpcConfirmCarTypeActivity.this, "VIN码不能为空");
                                } else {
                                    // Uses the same checks as tv_confirm: empty gives one toast,
                                    // exactly 17 characters hides the keypad grid and opens the
                                    // dialog, and any other length gives an error. For example, 16
                                    // characters shows "请输入正确VIN码".
                                    if (et_vin.getText().toString().length() == 17) {
                                        if (KeyVINRequestResult.getInstence().lr_gv != null) {
                                            KeyVINRequestResult.getInstence().lr_gv.setVisibility(View.GONE);
                                        }
                                        showCarTypeDialog();
                                    } else {
                                        ToastUtil.showToast(EpcConfirmCarTypeActivity.this, "请输入正确VIN码");
                                    }
                                }
                                break;
                            case 5://左移
                                int left = EditextUtils.getEditTextCursorIndex(et_vin);
                                if (left != 0) {
                                    EditextUtils.setCursor(et_vin, left - 1);
                                }
                                break;
                            case 6://右移
                                int right = EditextUtils.getEditTextCursorIndex(et_vin);
                                // The cursor stays between 0 and the text length; moving left at 0
                                // or right at the end does nothing.
                                if (right < et_vin.getText().length()) {
                                    EditextUtils.setCursor(et_vin, right + 1);
                                }
                                break;
                        }
                    }
                });
                break;
            case R.id.tv_confirm://确定，矫正车型
                if (StringUtil.isEmpty(et_vin.getText().toString())) {
                    ToastUtil.showToast(EpcConfirmCarTypeActivity.this, "VIN码不能为空");
                } else {
                    if (et_vin.getText().toString().length() == 17) {
                        if (KeyVINRequestResult.getInstence().lr_gv != null) {
                            KeyVINRequestResult.getInstence().lr_gv.setVisibility(View.GONE);
                        }
                        showCarTypeDialog();
                    } else {
                        ToastUtil.showToast(EpcConfirmCarTypeActivity.this, "请输入正确VIN码");
                    }
                }
                break;
            case R.id.tv_select_carType://选择车型
            // The select link on the screen and the one in the dialog both open EPCActivity with
            // "vin" set to true. The dialog is dismissed only if it is showing and the activity is
            // not finishing.
            case R.id.tv_dialog_select_carType:
                Intent intent = new Intent(this, EPCActivity.class);
                intent.putExtra("vin", true);
                startActivity(intent);
                if (matchingCarTypeDialog != null && matchingCarTypeDialog.isShowing() && !isFinishing()) {
                    matchingCarTypeDialog.dismiss();
                }
                isNeedReload = true;
                break;
            case R.id.iv_dialog_delete:// 删除匹配车型dialog
                if (matchingCarTypeDialog != null && matchingCarTypeDialog.isShowing() && !isFinishing()) {
                    matchingCarTypeDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 弹出匹配车型dialog
     */
    private void showCarTypeDialog() {
        // The first call inflates the dialog, binds its views to fields and attaches the adapter;
        // later calls skip this and reuse them.
        if (matchingCarTypeDialog == null) {
            matchingCarTypeDialog = new Dialog(this, R.style.confirm_dialog);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_matching_car_type, null);
            tv_dialog_vin = (TextView) view.findViewById(R.id.tv_dialog_vin);
            view.findViewById(R.id.iv_dialog_delete).setOnClickListener(this);
            resultLv = (ListView) view.findViewById(R.id.xlv);
            rl_no_data = view.findViewById(R.id.rl_no_data);
            rl_load = view.findViewById(R.id.rl_load);
            view_loading = view.findViewById(R.id.view_loading);
            tv_dialog_select_carType = (TextView) view.findViewById(R.id.tv_dialog_select_carType);
            // Underlines the select link so it looks like a text link.
            tv_dialog_select_carType.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_dialog_select_carType.setOnClickListener(this);
            matchingCarTypeDialog.setContentView(view);
            matchingCarTypeDialog.setCancelable(true);
            carTypeData = new ArrayList<CarTypeBean>();
            carTypeAdapter = new CarTypeAdapter(this, carTypeData);
            resultLv.setAdapter(carTypeAdapter);
            resultLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CarTypeBean carTypeBean = carTypeData.get(position);
                    Intent intent = new Intent(EpcConfirmCarTypeActivity.this, YCGWebViewActivity.class);
                    // A dialog row opens the enquiry page with the model's mainkeyuuid and its
                    // vin.
                    intent.putExtra("ADD_ENQUIRY_ORDER_URL", Constant.getAddEnquiryOrderUrl(carTypeBean.mainkeyuuid, carTypeBean.vin));
                    startActivity(intent);
                    isNeedReload = true;
                }
            });
        }
        // The label is set on every call because the VIN may have changed since the dialog was
        // built.
        tv_dialog_vin.setText("VIN：" + et_vin.getText().toString());
        if (matchingCarTypeDialog != null && !matchingCarTypeDialog.isShowing() && !isFinishing()) {
            matchingCarTypeDialog.show();
        }
        //访问接口
        reLoad();
    }

    /**
     * 获取询单历史
     */
    private void getCarTypeHistoryData() {
        // The loading dialog is dismissed in each of the three callbacks, so it cannot stay on
        // screen after the request ends.
        showLoadDialog("请稍候。。。");
        Param request = new Param("EPCSearchAction.GetCarModelSearchHistory");
        new BaseUrlManage().addUserInformation(request, this);
        okHttpManage.execRequest(this, requestManage.postEPCRequest(request), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                ArrayList<CarTypeHistoryBean> data = (ArrayList) result.getPersons("table", CarTypeHistoryBean.class);
                // A missing or empty table keeps the history already shown and does not clear it.
                if (data != null && data.size() > 0) {
                    carTypeHistoryData.clear();
                    carTypeHistoryData.addAll(data);
                    carTypeHistoryAdapter.notifyDataSetChanged();
                }
                dismissLoadDialog();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
            }
        });
    }

    /**
     * 匹配vin
     */
    private void matchVIN(final boolean isLoadMore, boolean isNeedDialog) {
        // isNeedDialog true shows the loading panel and hides the no-data view. False only hides
        // the loading indicator.
        if (isNeedDialog) {
            view_loading.setVisibility(View.VISIBLE);
            rl_load.setVisibility(View.VISIBLE);
            rl_no_data.setVisibility(View.GONE);
        } else {
            view_loading.setVisibility(View.GONE);
        }

        Param request = new Param("EPCSearchAction.GetVehicleByVin");
        new BaseUrlManage().addUserInformation(request, this);
        // Sends the VIN exactly as it is in the field, with the device IP address.
        request.setParameter("vin", et_vin.getText().toString());
        request.setParameter("ip", CommonUtil.getIPAddress(this));
        okHttpManage.execRequest(this, requestManage.postEPCRequest(request), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                // On error or failure, the no-data view appears only for a fresh search; when
                // loading more, the rows already shown stay.
                if (!isLoadMore) {
                    rl_no_data.setVisibility(View.VISIBLE);
                }
                rl_load.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ReturnValue result) {
                rl_load.setVisibility(View.GONE);
                ArrayList<CarTypeBean> data = (ArrayList) result.getPersons("table", CarTypeBean.class);
                if (data != null && data.size() > 0) {
                    view_loading.setVisibility(View.GONE);
                    // A fresh search replaces the rows; loading more appends to them.
                    if (!isLoadMore) {
                        carTypeData.clear();
                    }
                    carTypeData.addAll(data);
                    carTypeAdapter.notifyDataSetChanged();

                    // Opens the enquiry page at once when the list holds exactly one model, and
                    // leaves the dialog open behind it. For example, a fresh search that returns
                    // one row jumps straight to that model; the count is taken after any append.
                    if (carTypeData.size() == 1) {
                        CarTypeBean carTypeBean = carTypeData.get(0);
                        Intent intent = new Intent(EpcConfirmCarTypeActivity.this, YCGWebViewActivity.class);
                        intent.putExtra("ADD_ENQUIRY_ORDER_URL", Constant.getAddEnquiryOrderUrl(carTypeBean.mainkeyuuid, carTypeBean.vin));
                        startActivity(intent);
                        isNeedReload = true;
                    }

                } else {
                    // An empty fresh result clears the rows left from the previous VIN and shows
                    // the no-data view.
                    if (!isLoadMore) {
                        carTypeData.clear();
                        carTypeAdapter.notifyDataSetChanged();
                        rl_no_data.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                if (!isLoadMore) {
                    rl_no_data.setVisibility(View.VISIBLE);
                }
                rl_load.setVisibility(View.GONE);
            }
        });
    }

    //重新加载去访问接口
    public void reLoad() {
        // Always runs a fresh search with the loading panel shown.
        matchVIN(false, true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        for (int i = 0; i < s.toString().length(); i++) {
            if (StringUtil.isSame("" + s.toString().charAt(i), "I")) {
                s.delete(i, i + 1);
                s.insert(i, "1");
            } else if (StringUtil.isSame("" + s.toString().charAt(i), "Q")) {
                s.delete(i, i + 1);
                s.insert(i, "0");
            } else if (StringUtil.isSame("" + s.toString().charAt(i), "O")) {
                s.delete(i, i + 1);
                s.insert(i, "0");
            }
        }
    }
}
