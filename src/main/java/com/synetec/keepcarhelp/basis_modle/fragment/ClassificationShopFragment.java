/*
 * Shows a paged list of shop classifications in a pull-to-refresh, load-more list, ten rows per
 * request. Setup builds the adapter over mList and starts a refresh. Refresh and load-more each
 * wait two seconds, set the shared page counter and call getClassifyList; its callbacks fill or
 * clear mList and report an outcome code to the list. A flag stored in the application under
 * "addclass" is cleared at setup; when it is found non-empty on resume, it is cleared again and a
 * fresh reload runs.
 */
package com.synetec.keepcarhelp.basis_modle.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.adapter.ClassificationShopAdapt;
import com.synetec.keepcarhelp.basis_modle.modle.ShopClassfic;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ClassificationShopFragment extends BaseFragment implements XListView.IXListViewListener, View.OnClickListener {
    XListView mlvView;
    FragmentActivity mFragmentActivity;
    List<ShopClassfic> mList;
    /**
     * Static, so each initView replaces the adapter reachable through the class; it always wraps
     * this instance's mList.
     */
    public static ClassificationShopAdapt mClassificationShopAdapt;
    RelativeLayout rlFirstLoad, rlLoad, rlClick;
    public static String selectMenuId = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a FragmentActivity is kept; otherwise mFragmentActivity stays null, and it is the
        // context later handed to the adapter and to every toast.
        if (activity instanceof FragmentActivity) {
            this.mFragmentActivity = (FragmentActivity) activity;
        }
    }

    private void initView(View view) {
        // rlFirstLoad is the first-load overlay; rlLoad and rlClick are looked up inside it, and
        // every response callback hides it.
        rlFirstLoad = (RelativeLayout) view.findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);
        mlvView = (XListView) view.findViewById(R.id.lv_view);
        mList = new ArrayList<ShopClassfic>();
        mClassificationShopAdapt = new ClassificationShopAdapt(mFragmentActivity, mList, 0, BaseApplication.getInstance().userBean);
        mlvView.setAdapter(mClassificationShopAdapt);
        mlvView.setPullRefreshEnable(true);
        mlvView.setPullLoadEnable(true);
        mlvView.setXListViewListener(this);
        // Clearing the flag at setup means onResume reloads only when something sets it again
        // afterwards.
        BaseApplication.getInstance().put("addclass", "");
        onRefresh();
    }

    /**
     * Stops only the pull-to-refresh header; load-more is stopped separately in each callback.
     */
    private void onLoad() {
        mlvView.stopRefresh();
    }

    /**
     * Number of the last requested page, starting at 1; shared by refresh, load-more and the
     * callbacks that roll it back.
     */
    int page = 1;


    @Override
    public void onRefresh() {
        // After a fixed 2000 ms delay the page resets to 1 and the first ten rows are requested;
        // onLoad runs right after the request is issued, and the callbacks call it again.
        mlvView.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                getClassifyList();
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // Same two-second delay as refresh; for example, with page 1 shown, this requests page 2
        // through setPager(2, 10).
        mlvView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Page advances before the request; on a failed or empty later page it is stepped
                // back, so the next load-more asks for the same page again.
                page++;
                getClassifyList();
                onLoad();
            }
        }, 2000);
    }

    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_classification_shop, null);
    }

    @Override
    protected void onBindView(View contentView) {
        initView(contentView);

    }

    protected void getClassifyList() {
        // Without a login only a toast is shown: no request is sent, and page keeps whatever value
        // the caller set, including a load-more increment.
        if (!BaseApplication.getInstance().logined) {
            ToastUtil.showToast(mFragmentActivity, getString(R.string.no_login));
        } else {
            showLoadDialog("请稍候...");
            Param request = new Param("ProductsAction.ClassifyList");
            new BaseUrlManage().addUserInformation(request, ctx);
            request.setParameter("keyword", "");
            request.setParameter("orderby", "");
            request.setParameter("py", "");
            request.setParameter("menuid", "");
            // Filters are sent blank and parentid is fixed at "0"; only the page number changes
            // between calls.
            request.setParameter("parentid", "0");
            request.setPager(page, 10);
            okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, request), new ResponseCallback() {
                @Override
                public void onError(Call call, ReturnValue result) {
                    dismissLoadDialog();
                    rlFirstLoad.setVisibility(View.GONE);
                    // A failed first page empties the list and reports -1; a failed later page
                    // rolls page back and reports -2, keeping the rows already shown.
                    if (page == 1) {
                        mList.clear();
                        mClassificationShopAdapt.notifyDataSetChanged();
                        mlvView.setResult(-1);
                    } else {
                        page--;
                        mlvView.setResult(-2);
                    }
                    onLoad();
                    mlvView.stopLoadMore();
                }

                @Override
                public void onSuccess(ReturnValue result) {
                    dismissLoadDialog();
                    rlFirstLoad.setVisibility(View.GONE);
                    List<ShopClassfic> list = result.getPersons("table", ShopClassfic.class);
                    // An empty later page keeps the rows and stops load-more; only an empty first
                    // page clears the list and reports -1.
                    if (list != null && list.size() > 0) {
                        // A non-empty first page replaces the old rows: mList is cleared and the
                        // adapter's refresh runs before the new rows are appended.
                        if (page == 1) {
                            mList.clear();
                            mClassificationShopAdapt.refresh();
                        }
                        // The row count is passed on, e.g. 4 when the last page holds only four
                        // classifications.
                        mlvView.setResult(list.size());
                        mlvView.stopLoadMore();
                        mList.addAll(list);
                        mClassificationShopAdapt.notifyDataSetChanged();
                    } else if (page == 1) {
                        mList.clear();
                        mClassificationShopAdapt.refresh();
                        mClassificationShopAdapt.notifyDataSetChanged();
                        mlvView.setResult(-1);
                        mlvView.stopLoadMore();
                    } else {
                        page--;
                        mlvView.setResult(0);
                        mlvView.stopLoadMore();
                    }
                    onLoad();
                }

                @Override
                public void onFailure(ReturnValue result) {
                    // As in onError, the loading dialog is dismissed here.
                    dismissLoadDialog();
                    rlFirstLoad.setVisibility(View.GONE);
                    // Unlike onError, the server message is toasted before the same page handling.
                    ToastUtil.showToast(mFragmentActivity, result.Message);
                    if (page == 1) {
                        mList.clear();
                        mClassificationShopAdapt.notifyDataSetChanged();
                        mlvView.setResult(-1);
                    } else {
                        page--;
                        mlvView.setResult(-2);
                    }
                    onLoad();
                    mlvView.stopLoadMore();
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        // Only the retry area is handled: it swaps to the loading view and reruns the first-page
        // load.
        switch (v.getId()) {
            case R.id.rl_click:
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Object addclassteg = BaseApplication.getInstance().get("addclass");
        // Both the stored object and its string form must be non-empty; the flag is reset before
        // reloading, so one set triggers one refresh.
        if (!StringUtil.isEmpty(addclassteg) && !StringUtil.isEmpty(addclassteg.toString())) {
            BaseApplication.getInstance().put("addclass", "");
            onRefresh();
        }
    }
}
