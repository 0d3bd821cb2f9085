/*
 * Shows a grid of function entries from FuntionIndexAdapt and turns a tapped grid position into an
 * activity launch. onAttach stores the host activity, which onBindView then uses to build the
 * adapter. onBindView reads the view field, so it relies on onInflaterLayout having inflated the
 * layout first. onItemClick builds at most one Intent per tap and starts it only if a case
 * assigned one.
 */
package com.synetec.keepcarhelp_professiona.function_modle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.basis_modle.activity.HjWeiShopActivity;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.workbench_modle.activity.AccountActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.CashierActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.JoinCarOfferActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.PickingActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.ProdServiceActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.ServiceLookBoardActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.StockManageActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.YCGWebViewActivity;
import com.synetec.keepcarhelp.workbench_modle.adapter.FuntionIndexAdapt;
import com.synetec.keepcarhelp_professiona.workbench_modle.activity.ClientUpdateActivity;
import com.synetec.keepcarhelp_storeclerk.R;

public class FunctionFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    View view;
    FuntionIndexAdapt mFuntionIndexAdapt;
    GridView my_gridview;
    Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Kept for building the adapter and some intents; onAttach runs before the fragment's view
        // is created, so it is set by the time onBindView uses it.
        this.activity = activity;

    }

    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_function_update, container, false);

        return view;
    }

    @Override
    protected void onBindView(View contentView) {
        // Looks up widgets through the view field filled in onInflaterLayout rather than the
        // contentView parameter.
        view.findViewById(R.id.rl_back).setVisibility(View.GONE);//隐藏返回
        ((TextView) view.findViewById(R.id.tv_title)).setText("功能");
        my_gridview = (GridView) view.findViewById(R.id.my_gridview);
        mFuntionIndexAdapt = new FuntionIndexAdapt(activity);
        my_gridview.setAdapter(mFuntionIndexAdapt);
        // The fragment handles its own grid taps, which onItemClick tells apart by comparing the
        // parent with my_gridview.
        my_gridview.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        if (parent == my_gridview) {
            // Positions follow the adapter's item order; 6, 9 and anything above 11 have no case
            // and fall to default, which shows a toast and leaves intent null.
            switch (position) {
                case 0:
                    intent = new Intent(getActivity(), JoinCarOfferActivity.class);
                    break;
                case 1:// 服务看板
                    intent = new Intent(getActivity(), ServiceLookBoardActivity.class);
                    break;
                case 2:// 收银台
                    intent = new Intent(getActivity(), CashierActivity.class);
                    break;
                case 3:// 库存管理
                    intent = new Intent(getActivity(), StockManageActivity.class);
                    break;
                case 4:// 领料
                    intent = new Intent(activity, PickingActivity.class);
                    break;
                case 5:// 记账宝
                    intent = new Intent(getActivity(), AccountActivity.class);
                    break;
                case 7:
                    intent = new Intent(ctx, YCGWebViewActivity.class);
                    // Appends the token and platform to the stored login URL, e.g. loginUrlStr "A"
                    // and loginToken "T" give "A?t=T&platformType=ycbplatform".
                    String loginUrlStr = BaseApplication.getInstance().userBean.loginUrlStr + "?t=" + BaseApplication.getInstance().userBean.loginToken + "&platformType=ycbplatform";
                    intent.putExtra("isYCGIn", true);
                    intent.putExtra("url", loginUrlStr);
                    break;
                case 8:// 配件服务
                    // Without a vendorxpartsid the tap only shows a toast and returns before any
                    // Intent is created.
                    if (StringUtil.isEmpty(BaseApplication.getInstance().userBean.vendorxpartsid)) {
                        ToastUtil.showToast(getActivity(), "您还没有配件服务商");
                        return;
                    }
                    intent = new Intent(ctx, ProdServiceActivity.class);
                    break;
                case 10:
                    intent = new Intent(activity, ClientUpdateActivity.class);
                    break;
                case 11:// 快速入门
                    intent = new Intent(activity, HjWeiShopActivity.class);
                    intent.putExtra("weidianurl", "https://support.example/hc/kb/category/13241");
                    intent.putExtra("title", "快速入门");
                    break;
                default:
                    ToastUtil.showToast(ctx, "敬请期待");
                    break;
            }
        }
        // A null intent here means the default branch ran or the tap came from another
        // AdapterView, so nothing is started.
        if (intent != null) {
            startActivity(intent);
        }
    }

}
