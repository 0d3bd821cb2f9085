/*
 * Home screen of the basic-management section: a header with the user's name, the company name and
 * the company image, plus entries that each open a management activity. Company data comes from
 * the copy cached on BaseApplication when there is one. Otherwise it is fetched, the first row is
 * cached there, its image string is trimmed to one url, and the header is filled. onBindView must
 * run first, since fillData and the request callbacks write to the views it looks up. Every
 * entry's click goes through onClick, which maps the view id to an activity.
 */
package com.synetec.keepcarhelp.basis_modle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.basis_modle.activity.CangkuActivity;
import com.synetec.keepcarhelp.basis_modle.activity.CompanyInformationActivity;
import com.synetec.keepcarhelp.basis_modle.activity.PartsManageActivity;
import com.synetec.keepcarhelp.basis_modle.activity.ReservationTimeActivity;
import com.synetec.keepcarhelp.basis_modle.activity.ServiceProjectActivity;
import com.synetec.keepcarhelp.basis_modle.activity.ServicetelActivity;
import com.synetec.keepcarhelp.basis_modle.activity.SupplyActivity;
import com.synetec.keepcarhelp.basis_modle.activity.YuangongGuanliActivity;
import com.synetec.keepcarhelp.modle.CompanyBean;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.RoundImageView;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 基础管理首页
 *
 */
public class BasisFragment extends BaseFragment implements View.OnClickListener {

    private RoundImageView iv_head;
    private TextView tv_company_name, tv_name;
    /**
     * Company shown in the header; after a fetch it is the same object as the application's cached
     * copy.
     */
    private CompanyBean companyBean;

    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Passing false lets the fragment host attach the view; the container only supplies layout
        // parameters.
        return inflater.inflate(R.layout.fragment_basis, container, false);
    }

    @Override
    protected void onBindView(View contentView) {
        iv_head = (RoundImageView) contentView.findViewById(R.id.iv_head);
        tv_company_name = (TextView) contentView.findViewById(R.id.tv_company_name);
        tv_name = (TextView) contentView.findViewById(R.id.tv_name);
        // The user name comes from the application's userBean and needs no request.
        tv_name.setText(BaseApplication.getInstance().userBean.name);
        contentView.findViewById(R.id.ly_head).setOnClickListener(this);
        contentView.findViewById(R.id.rl_basic_serve).setOnClickListener(this);
        contentView.findViewById(R.id.rl_basic_order).setOnClickListener(this);
        contentView.findViewById(R.id.ll_basic_business).setOnClickListener(this);
        contentView.findViewById(R.id.rl_basic_whid).setOnClickListener(this);
        contentView.findViewById(R.id.rl_shop_pei).setOnClickListener(this);
        contentView.findViewById(R.id.rl_basic_supply).setOnClickListener(this);
        contentView.findViewById(R.id.rl_basic_staff).setOnClickListener(this);

        // A cached company skips both the request and the loading dialog.
        if (BaseApplication.getInstance().companyBean != null) {
            companyBean = BaseApplication.getInstance().companyBean;
            fillData();
        } else {
            loadCompanyInfo();
        }
    }

    private void fillData() {
        // Shared by the cached path and the fetch path; doorimgurl is handed to the image loader
        // as stored.
        tv_company_name.setText(companyBean.companyname);
        ImageLoaderUtil.loadDefaultImage(companyBean.doorimgurl, iv_head);
    }

    private void loadCompanyInfo() {
        // The dialog is dismissed in all three callbacks below, so it closes whatever the outcome.
        showLoadDialog("请稍候...");
        okHttpManage.execRequest(ctx, requestManage.postDataRequest(ctx, new WorkbenchUrlManage().getCompanyInfoById(ctx)), new ResponseCallback() {

            @Override
            public void onError(Call call, ReturnValue result) {
                // A transport error only closes the dialog and shows no message, unlike onFailure.
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // Rows are read from the result's "table" entry into CompanyBean objects. A null
                // or empty list leaves the header without a company name or image.
                ArrayList<CompanyBean> list = (ArrayList<CompanyBean>) result.getPersons("table", CompanyBean.class);
                if (list != null && list.size() > 0) {
                    companyBean = list.get(0);
                    // companyBean and the cached copy are one object, so the trimming below,
                    // written through the cache, also changes what fillData shows.
                    BaseApplication.getInstance().companyBean = companyBean;
                    // doorimgurl may hold several comma-separated urls; only the first non-empty
                    // one is kept, e.g. ",a.jpg,b.jpg" becomes "a.jpg". If every entry is empty,
                    // the original string stays, as does a null doorimgurl.
                    String[] img = companyBean.doorimgurl == null ? null : companyBean.doorimgurl.split(",");
                    if (img != null && img.length > 0) {
                        for (int i = 0; i < img.length; i++) {
                            if (!StringUtil.isEmpty(img[i])) {
                                BaseApplication.getInstance().companyBean.doorimgurl = img[i];
                                break;
                            }
                        }
                    }
                    fillData();
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                // A failure reported by the server shows its Message as a toast.
                ToastUtil.showToast(ctx, result.Message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // An id that is not listed leaves intent null, so nothing starts.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ly_head:
                intent = new Intent(ctx, CompanyInformationActivity.class);
                break;
            case R.id.rl_basic_serve:
                intent = new Intent(getActivity(), ServiceProjectActivity.class);
                break;
            case R.id.rl_basic_order:
                intent = new Intent(getActivity(), ReservationTimeActivity.class);
                break;
            case R.id.ll_basic_business:
                intent = new Intent(ctx, ServicetelActivity.class);
                break;
            case R.id.rl_basic_whid:
                intent = new Intent(getActivity(), CangkuActivity.class);
                break;
            case R.id.rl_shop_pei:
                intent = new Intent(ctx, PartsManageActivity.class);
                break;
            case R.id.rl_basic_supply:
                intent = new Intent(ctx, SupplyActivity.class);
                break;
            case R.id.rl_basic_staff:
                intent = new Intent(ctx, YuangongGuanliActivity.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

}
