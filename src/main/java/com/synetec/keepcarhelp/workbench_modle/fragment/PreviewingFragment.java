/*
 * Shows a repair order's pre-inspection check items, entry mileage and report text, loaded from
 * the server for the repair id the host passes in. The host calls getActivityDatas with the repair
 * id and a result callback. The fragment loads when its views are bound and again each time it
 * becomes visible. Each load rewrites the list the adapter draws, fills both text fields from the
 * first header row, and reports how many items carry a state other than "0" or empty.
 */
package com.synetec.keepcarhelp.workbench_modle.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.interface_result.PreviewingResult;
import com.synetec.keepcarhelp.modle.Worbench_PreviewModle;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.ListView4ScrollView;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.adapter.PreviewingAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PreviewingFragment extends BaseFragment {

    private OkHttpManage okHttpManage;
    private RequestManage requestManage;

    View view;
    ListView4ScrollView lv;
    PreviewingAdapter previewingAdapter;
    /**
     * Shared with the adapter built in onBindView, so loads change it in place with clear and
     * addAll rather than replacing it.
     */
    public List<Object> mList = new ArrayList<>();
    public EditText et_mileage;
    public EditText et_suggest;
    LinearLayout lr_mileage;

    private WorkbenchUrlManage workbenchUrlManage;
    PreviewingResult previewingResult;

    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_previewing, null);

        return view;
    }

    @Override
    protected void onBindView(View contentView) {
        lv = (ListView4ScrollView) contentView.findViewById(R.id.lv);
        lr_mileage = (LinearLayout) contentView.findViewById(R.id.lr_mileage);
        et_mileage = (EditText) contentView.findViewById(R.id.et_mileage);
        et_suggest = (EditText) contentView.findViewById(R.id.et_suggest);

        previewingAdapter = new PreviewingAdapter(ctx, mList);
        lv.setAdapter(previewingAdapter);

        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        // repairid should already be set by getActivityDatas, or this first request goes out with
        // the empty default.
        serRepair_GetBasPreview();
    }

    boolean isVisibleToUser;
    /**
     * Set true on the first visible hint and never reset, so onVisible ends up gated only by
     * whether the view exists.
     */
    boolean isvisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            isvisible = true;
            onVisible();
        }
    }

    /**
     * setUserVisibleHint can arrive while view is still null; that hint is skipped, and the load
     * in onBindView covers it.
     */
    public void onVisible() {
        //可见视为可见的话就刷新
        if (isvisible && view != null) {
            serRepair_GetBasPreview();
        }
    }

    public String repairid = "";

    /**
     * Needed before any load completes, since onSuccess calls previewingResult without a null
     * check.
     */
    public void getActivityDatas(String repairid, PreviewingResult previewingResult) {
        this.repairid = repairid;
        this.previewingResult = previewingResult;
    }

    //获取维修预检信息列表
    public void serRepair_GetBasPreview() {

        showLoadDialog("正在加载,请稍后...");

        // The count is rebuilt from zero on each load; without the reset, a refresh would count
        // the same items again.
        previewingAdapter.nums = 0;//清空

        okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, workbenchUrlManage.serRepair_GetBasPreviewInfo(ctx, repairid)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                List<Worbench_PreviewModle> worbench_previewModles = result.getPersons("detail", Worbench_PreviewModle.class);
                List<Worbench_PreviewModle> worbench_previewHeader = result.getPersons("header", Worbench_PreviewModle.class);

                // Only the first header row is used; with no header the fields keep their previous
                // text.
                if (worbench_previewHeader != null && worbench_previewHeader.size() != 0) {
                    et_mileage.setText(worbench_previewHeader.get(0).entrymile);
                    et_suggest.setText(worbench_previewHeader.get(0).previewreport);
                }

                mList.clear();
                mList.addAll(worbench_previewModles);
                previewingAdapter.notifyDataSetChanged();

                lr_mileage.setVisibility(View.VISIBLE);
                et_suggest.setVisibility(View.VISIBLE);

                // Items whose state is "0" or empty are tagged 0; all others are tagged 1 and
                // counted. For example, states "0", "", "3" give tags 0, 0, 1 and nums 1.
                for (int i = 0; i < mList.size(); i++) {
                    Worbench_PreviewModle worbench_PreviewModle = (Worbench_PreviewModle) mList.get(i);

                    if (StringUtil.isSame(worbench_PreviewModle.state, "0") || StringUtil.isSame(worbench_PreviewModle.state, "")) {
                        worbench_PreviewModle.tag = 0;
                    } else {
                        worbench_PreviewModle.tag = 1;
                        previewingAdapter.nums += 1;
                    }
                }

                previewingResult.sucess(previewingAdapter.nums);
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                // A refused load still shows the mileage row and the report field, while onError
                // only closes the dialog.
                if (result != null) {
                    lr_mileage.setVisibility(View.VISIBLE);
                    et_suggest.setVisibility(View.VISIBLE);
                }

            }
        });
    }
}
