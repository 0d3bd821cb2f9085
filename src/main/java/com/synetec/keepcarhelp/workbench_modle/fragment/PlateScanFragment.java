/*
 * Runs a camera scan on this fragment's layout and turns the result into a plate number. It then
 * either returns the plate to the calling activity or opens JieCarOrOfferNewActivity with it.
 * Barcode_RuleUtil sorts each scan: tag 1 uses the scanned text as the plate, and any other tag
 * sends the code to carOwnerAction_GetSerPlateNumber, which asks the server for the plate. Both
 * paths need exactly 7 characters, and both choose the route by whether the host's intent has the
 * "isNewCarSubscribe" extra. The scanner's resume, pause and destroy steps are passed on to the
 * SurfaceViewScanUtils singleton.
 */
package com.synetec.keepcarhelp.workbench_modle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.interface_result.BarcodeStringResult;
import com.synetec.keepcarhelp.interface_result.ScanRuleResult;
import com.synetec.keepcarhelp.util.Barcode_RuleUtil;
import com.synetec.keepcarhelp.util.SurfaceViewScanUtils;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.activity.JieCarOrOfferNewActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import okhttp3.Call;

/**
 * 扫一扫
 */
public class PlateScanFragment extends BaseFragment {
    /**
     * Kept from inflation because onBindView hands it to the scanner and finds the back button in
     * it.
     */
    View view;
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    private WorkbenchUrlManage workbenchUrlManage;

    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_platescan, null);
        return view;
    }

    @Override
    protected void onBindView(View contentView) {
        SurfaceViewScanUtils.getInstance().showScanDialog(getActivity(), view, new BarcodeStringResult() {
            @Override
            public void sucess(String carCode) {
                Barcode_RuleUtil.getInstence().getPlateScanNum(getActivity(), carCode, new ScanRuleResult() {
                    @Override
                    public void sucess_plate(int tag, String barCode) {
                        // Tag 1 uses the scanned text itself as the plate, with no server call.
                        if (tag == 1) {
                            // Only the length is checked. A 7-character code goes on; for example,
                            // an 8-character code shows the plate-format error toast instead.
                            if (barCode.length() == 7) {
                                // Only the presence of the extra matters; its value is never read.
                                if (getActivity().getIntent().hasExtra("isNewCarSubscribe")) {
                                    Intent intent_camera = new Intent();
                                    intent_camera.putExtra("myCarCode", barCode);
                                    // Returns the plate to the caller under "myCarCode" with
                                    // RESULT_OK and closes the scan screen.
                                    getActivity().setResult(Activity.RESULT_OK, intent_camera);
                                    getActivity().finish();
                                } else {
                                    Intent intent_camera = new Intent(getActivity(), JieCarOrOfferNewActivity.class);
                                    intent_camera.putExtra("myCarCode", barCode);
                                    startActivity(intent_camera);
                                }
                            } else {
                                ToastUtil.showToast(getActivity(), "车牌格式错误");
                            }
                        } else {
                            // Any other tag is sent to the server to look up the plate.
                            carOwnerAction_GetSerPlateNumber(barCode);
                        }
                    }

                    @Override
                    public void failue_plate() {
                        // Shown when the rule util cannot read the scanned code.
                        ToastUtil.showToast(getActivity(), "移车码有误");
                    }
                });
            }

            @Override
            public void failue() {

            }
        });
        // The back button closes the host activity rather than just this fragment.
        view.findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle step is passed on to the shared scanner so it runs only while the
        // fragment is showing.
        SurfaceViewScanUtils.getInstance().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        SurfaceViewScanUtils.getInstance().onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SurfaceViewScanUtils.getInstance().onDestroy();
    }

    /**
     * Sends a scanned code to the server and reads "platenumber" from the reply. It then applies
     * the same 7-character check and routing as a direct plate scan.
     */
    public void carOwnerAction_GetSerPlateNumber(String code) {
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(getActivity(), requestManage.postEPCRequest(workbenchUrlManage.carOwnerAction_GetSerPlateNumber(getActivity(), code)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    String platenumber = result.getDataFieldValue("platenumber");
                    // For example, a 7-character plate goes on to the caller or to
                    // JieCarOrOfferNewActivity, and any other length shows the plate-format error
                    // toast.
                    if (platenumber.length() == 7) {
                        if (getActivity().getIntent().hasExtra("isNewCarSubscribe")) {
                            Intent intent_camera = new Intent();
                            intent_camera.putExtra("myCarCode", platenumber);
                            getActivity().setResult(Activity.RESULT_OK, intent_camera);
                            getActivity().finish();
                        } else {
                            Intent intent_camera = new Intent(getActivity(), JieCarOrOfferNewActivity.class);
                            intent_camera.putExtra("myCarCode", platenumber);
                            startActivity(intent_camera);
                        }
                    } else {
                        ToastUtil.showToast(getActivity(), "车牌格式错误");
                    }
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                // A failed lookup shows the server's message; an error only closes the loading
                // dialog.
                if (result != null) {
                    ToastUtil.showToast(getActivity(), result.Message);
                }
            }
        });
    }
}
