/*
 * Shows a paged list of car models that fit either the car-model ids held by this screen (type 0)
 * or a product known to the server (type 1), and lets the user add or remove entries. onRefresh
 * and onLoadMore post a delayed task that sets pageIndex and calls getCarModelByIds or
 * getCarModelByProductid. The callbacks of those loaders fill mList, report to the XListView
 * footer through setResult and step pageIndex back when a later page fails. Adding goes through
 * SelectApplicableModelsficActivity with request code 99, and its result sets isRecord so the next
 * successful load hands a result back to the caller. Removals in type 0 are only collected in
 * deleteCarIdStr and sent with each request, while type 1 removals are posted to the server.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.adapter.ApplicableModelsAdapt;
import com.synetec.keepcarhelp.basis_modle.modle.ProduceInfo;
import com.synetec.keepcarhelp.modle.CarModel;
import com.synetec.keepcarhelp.util.DialogUtil;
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

/**
 * 适用车型页面
 */

public class ApplicableModelsActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private BaseUrlManage baseUrlManage;
    /**
     * rlLoad and rlClick are looked up inside rlFirstLoad; rlClick is the tap area that restarts
     * loading and is swapped for rlLoad when tapped.
     */
    RelativeLayout rlFirstLoad, rlLoad, rlClick;
    TextView tvNoCar;
    XListView lvApplicationCar;
    ApplicableModelsAdapt applicableModelsAdapt;
    /**
     * Backing list shared with the adapter; the callbacks clear and fill it in place and then
     * notify, so it must stay the same list object.
     */
    List<CarModel> mList;
    ProduceInfo produceInfo;
    /**
     * 1-based page number sent with a page size of 10; onRefresh sets it to 1 and onLoadMore
     * raises it.
     */
    int pageIndex = 1;
    /**
     * The three id strings are sent unchanged as caridsone, caridstwo and caridsthree, and in type
     * 0 they decide whether anything is loaded at all.
     */
    String caridsoneStr = "";
    String caridstwoStr = "";
    String caridsthreeStr = "";
    /**
     * Read once from the intent; chooses between the two loaders and the two deletion paths.
     */
    int type = 0;
    /**
     * 1 only between a returned selection and the next successful load, which reports to the
     * caller and sets it back to 0.
     */
    int isRecord = 0;
    /**
     * Ids hidden in type 0, each followed by a comma; deleting ids 12 and then 7 gives "12,7,".
     * Sent as caridsdelete and put into the application store on leaving.
     */
    String deleteCarIdStr = "";

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_applicable_models);

        // Created before initView, because initView can call onRefresh, whose loaders pass it the
        // request parameters.
        baseUrlManage = new BaseUrlManage();
        initData();
        initView();
    }

    private void initData() {
        // type  0 车型总库
        //       1 商品关联车型
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            // Passed through StringUtil.ifNull because deleteCar appends to it and each type 0
            // request sends it.
            deleteCarIdStr = intent.getStringExtra("deleteCarIdStr");
            deleteCarIdStr = StringUtil.ifNull(deleteCarIdStr);
            // Needed in type 1, where getCarModelByProductid reads its id and deleteCar sends it
            // as prodid.
            produceInfo = (ProduceInfo) intent.getSerializableExtra("produceInfo");
            // These three strings are not normalised here; initView tests them with
            // StringUtil.isEmpty and onActivityResult passes them through ifNull before adding to
            // them.
            caridsoneStr = intent.getStringExtra("caridsoneStr");
            caridstwoStr = intent.getStringExtra("caridstwoStr");
            caridsthreeStr = intent.getStringExtra("caridsthreeStr");
        }
    }

    private void initView() {
        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);
        tvNoCar = (TextView) findViewById(R.id.tv_no_car);
        RelativeLayout rlChangeContent = (RelativeLayout) findViewById(R.id.rl_change_content);
        rlChangeContent.setVisibility(View.VISIBLE);
        rlChangeContent.setOnClickListener(this);
        TextView tvChangeContent = (TextView) findViewById(R.id.tv_change_content);
        tvChangeContent.setText("添加");
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("适用车型");
        findViewById(R.id.rl_back).setOnClickListener(this);
        lvApplicationCar = (XListView) findViewById(R.id.lv_application_car);
        mList = new ArrayList<>();
        // In type 0 with no ids there is nothing to query. The first-load area is hidden, pulling
        // is turned off and the no-car text stays visible until a selection comes back through
        // onActivityResult, which turns pulling on.
        if (type == 0) {
            if (StringUtil.isEmpty(caridsoneStr) && StringUtil.isEmpty(caridstwoStr) && StringUtil.isEmpty(caridsthreeStr)) {
                rlFirstLoad.setVisibility(View.GONE);
                lvApplicationCar.setPullRefreshEnable(false);
                lvApplicationCar.setPullLoadEnable(false);
            } else {
                tvNoCar.setVisibility(View.GONE);
                lvApplicationCar.setPullRefreshEnable(true);
                lvApplicationCar.setPullLoadEnable(true);
                // The listener is registered only where pulling is on, and onRefresh is called
                // directly to load the first page.
                lvApplicationCar.setXListViewListener(this);
                onRefresh();
            }
        } else if (type == 1) {
            lvApplicationCar.setPullRefreshEnable(true);
            lvApplicationCar.setPullLoadEnable(true);
            lvApplicationCar.setXListViewListener(this);
            onRefresh();
            tvNoCar.setVisibility(View.GONE);
        }
        // The adapter is created after onRefresh was called above. This works because onRefresh
        // only posts its load with a 2000 ms delay, so the adapter is set before the load runs.
        applicableModelsAdapt = new ApplicableModelsAdapt(this, mList);
        lvApplicationCar.setAdapter(applicableModelsAdapt);
    }

    //点击返回键后车型id
    @Override
    public void onBackPressed() {
        // Puts the hidden ids into the application-wide store under "deleteCarIdStr" before
        // leaving, as the back button in onClick also does; an empty string stores nothing.
        if (!StringUtil.isEmpty(deleteCarIdStr))
            BaseApplication.getInstance().put("deleteCarIdStr", deleteCarIdStr);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // 返回
                if (!StringUtil.isEmpty(deleteCarIdStr))
                    BaseApplication.getInstance().put("deleteCarIdStr", deleteCarIdStr);
                finish();
                break;
            // Retry area of the first-load layout: it is replaced by the loading view and page 1
            // is requested again.
            case R.id.rl_click:
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
            case R.id.rl_change_content:
                // Request code 99 is the one onActivityResult checks; produceInfo is passed only
                // in type 1.
                Intent selectIntent = new Intent(this, SelectApplicableModelsficActivity.class);
                if (type == 1)
                    selectIntent.putExtra("produceInfo", produceInfo);
                selectIntent.putExtra("type", type);
                startActivityForResult(selectIntent, 99);
                break;
            default:
                break;
        }
    }

    /**
     * Loads one page for the type 0 id strings. Without a login it dismisses any loading dialog,
     * shows a toast and sends no request.
     */
    protected void getCarModelByIds() {

        if (!BaseApplication.getInstance().logined) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(this, getString(R.string.no_login));
            return;
        }

        Param p = new Param("MainKeyAction.GetCarModelByIds");
        baseUrlManage.addUserInformation(p, this);
        p.setParameter("caridsone", caridsoneStr);
        p.setParameter("caridstwo", caridstwoStr);
        p.setParameter("caridsthree", caridsthreeStr);
        // The hidden ids go with every request, so removed models stay out of every page.
        p.setParameter("caridsdelete", deleteCarIdStr);
        p.setPager(pageIndex, 10);
        okHttpManage.execRequest(this, requestManage.postEPCRequest(p), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.dismiss();
                }
                rlFirstLoad.setVisibility(View.GONE);
                // On error, the first page empties the list, puts "cleandata" = "1" into the
                // application store and passes -1 to setResult. A later page passes -2 and undoes
                // the increment from onLoadMore.
                if (pageIndex == 1) {
                    BaseApplication.getInstance().put("cleandata", "1");
                    mList.clear();
                    applicableModelsAdapt.notifyDataSetChanged();
                    lvApplicationCar.setResult(-1);
                } else {
                    pageIndex--;
                    lvApplicationCar.setResult(-2);
                }
                lvApplicationCar.stopLoadMore();
                onLoad();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.dismiss();
                }
                rlFirstLoad.setVisibility(View.GONE);
                // Rows are read from the "table" part of the response.
                List<CarModel> list = result.getPersons("table", CarModel.class);
                if (list != null && list.size() > 0) {
                    // Page 1 replaces the list and later pages append. setResult gets the row
                    // count, for example 10 for a full page.
                    if (pageIndex == 1)
                        mList.clear();
                    tvNoCar.setVisibility(View.GONE);
                    lvApplicationCar.setResult(list.size());
                    lvApplicationCar.stopLoadMore();
                    mList.addAll(list);
                    applicableModelsAdapt.notifyDataSetChanged();
                } else {
                    // An empty later page leaves the rows already loaded in place.
                    if (pageIndex == 1) {
                        BaseApplication.getInstance().put("cleandata", "1");
                        mList.clear();
                        applicableModelsAdapt.notifyDataSetChanged();
                        lvApplicationCar.setResult(-1);
                        lvApplicationCar.stopLoadMore();
                    }

                }
                // After a selection, the first successful load returns RESULT_OK with the three id
                // strings. When rows came back, it also returns the name of the first row as
                // fitcarname. isRecord is then cleared so later refreshes do not set the result
                // again.
                if (isRecord == 1) {
                    Intent data = new Intent();
                    data.putExtra("caridsone", caridsoneStr);
                    data.putExtra("caridstwo", caridstwoStr);
                    data.putExtra("caridsthree", caridsthreeStr);
                    if(list != null && list.size() > 0){
                        data.putExtra("fitcarname", list.get(0).name);
                    }

                    setResult(RESULT_OK, data);
                    isRecord = 0;
                }
                onLoad();
            }

            @Override
            public void onFailure(ReturnValue result) {
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.dismiss();
                }
                rlFirstLoad.setVisibility(View.GONE);
                if (pageIndex == 1) {
                    BaseApplication.getInstance().put("cleandata", "1");
                    mList.clear();
                    applicableModelsAdapt.notifyDataSetChanged();
                    lvApplicationCar.setResult(-1);
                } else {
                    pageIndex--;
                    lvApplicationCar.setResult(-2);
                }
                onLoad();
                lvApplicationCar.stopLoadMore();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the selection screen (code 99) that carry data are handled; any other
        // return leaves the list as it is.
        if (requestCode == 99 && resultCode == RESULT_OK && data != null) {
            // Pulling is turned on here because type 0 may have started with it off.
            lvApplicationCar.setPullRefreshEnable(true);
            lvApplicationCar.setPullLoadEnable(true);
            lvApplicationCar.setXListViewListener(this);
            //添加车型页面返回
            if (type == 0) {
                caridsoneStr = StringUtil.ifNull(caridsoneStr);
                caridstwoStr = StringUtil.ifNull(caridstwoStr);
                caridsthreeStr = StringUtil.ifNull(caridsthreeStr);
                caridsoneStr += data.getStringExtra("caridsone");
                caridstwoStr += data.getStringExtra("caridstwo");
                caridsthreeStr += data.getStringExtra("caridsthree");
            } else {
                // In type 1 a fresh selection starts with no hidden ids; type 0 keeps them because
                // the id strings above are appended to, not replaced.
                deleteCarIdStr = "";
                caridsoneStr = data.getStringExtra("caridsone");
                caridstwoStr = data.getStringExtra("caridstwo");
                caridsthreeStr = data.getStringExtra("caridsthree");
            }
            // The loading dialog shown here is dismissed by the callbacks of the load that
            // onRefresh posts.
            loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
            if (loadDialog != null && !isFinishing()) {
                loadDialog.show();
            }

            // Set before onRefresh so that the load it posts reports the selection back to the
            // caller.
            isRecord = 1;
            onRefresh();
        }
    }

    /**
     * Only stops the pull-to-refresh header. onRefresh and onLoadMore call it right after starting
     * a load, and the type 0 callbacks call it again.
     */
    private void onLoad() {
        lvApplicationCar.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // The load runs 2000 ms later on the list view's message queue. pageIndex is set to 1
        // inside the task, so every refresh starts from the first page.
        lvApplicationCar.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex = 1;
                if (type == 0) {
                    getCarModelByIds();
                } else {
                    getCarModelByProductid();
                }
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // Uses the same 2000 ms delay as onRefresh.
        lvApplicationCar.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Raised before the request and lowered again by the callbacks if a later page
                // fails, so the same page is asked for on the next try.
                pageIndex++;
                if (type == 0) {
                    getCarModelByIds();
                } else {
                    getCarModelByProductid();
                }
                onLoad();
            }
        }, 2000);
    }

    /**
     * Removes the row at position, which must be a valid index into mList. In type 0 it only adds
     * the id to deleteCarIdStr and reloads from page 1, and the row drops out because the request
     * now excludes it. In type 1 it posts the product id, car name and car id for deletion and
     * reloads on success. The dialog shown here is closed by the reload's callbacks or by a failed
     * deletion.
     */
    public void deleteCar(int position) {
        CarModel deleCarModel = mList.get(position);

        loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
        if (loadDialog != null && !isFinishing()) {
            loadDialog.show();
        }

        if (type == 0 && deleCarModel != null) {
            deleteCarIdStr += deleCarModel.id + ",";
            onRefresh();
        } else {

            Param param = new Param("ProductsAction.ProFitcarsDelete");
            baseUrlManage.addUserInformation(param, this);
            if (produceInfo != null) {
                param.setParameter("prodid", produceInfo.id);
            }
            param.setParameter("carname", deleCarModel.name);
            param.setParameter("carid", deleCarModel.id);
            okHttpManage.execRequest(this, requestManage.postRequest(this, param), new ResponseCallback() {
                @Override
                public void onError(Call call, ReturnValue result) {
                    if (loadDialog != null && !isFinishing()) {
                        loadDialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(ReturnValue result) {
                    // Success shows the server message and reloads; the dialog stays up until a
                    // callback of that reload dismisses it.
                    if (result != null) {
                        ToastUtil.showToast(getApplicationContext(), result.Message);
                    }
                    onRefresh();
                }

                @Override
                public void onFailure(ReturnValue result) {
                    if (loadDialog != null && !isFinishing()) {
                        loadDialog.dismiss();
                    }
                    ToastUtil.showToast(getApplicationContext(), result.Message);
                }
            });
        }
    }


    /**
     * Loads one page of the models linked to produceInfo. Type 1 needs produceInfo from the
     * intent, since its id is read here without a check. It uses the same login guard as
     * getCarModelByIds.
     */
    protected void getCarModelByProductid() {

        if (!BaseApplication.getInstance().logined) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(this, getString(R.string.no_login));
            return;
        }
        Param param = new Param("ProductsAction.ProFitcarsList");
        baseUrlManage.addUserInformation(param, this);
        param.setParameter("prodid", produceInfo.id);
        param.setPager(pageIndex, 10);
        // Only prodid and the page are sent; the id strings and hidden ids play no part in type 1
        // requests.
        okHttpManage.execRequest(this, requestManage.postRequest(this, param), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.dismiss();
                }
                rlFirstLoad.setVisibility(View.GONE);
                if (pageIndex == 1) {
                    BaseApplication.getInstance().put("cleandata", "1");
                    mList.clear();
                    applicableModelsAdapt.notifyDataSetChanged();
                    lvApplicationCar.setResult(-1);
                } else {
                    pageIndex--;
                    lvApplicationCar.setResult(-2);
                }
                lvApplicationCar.stopLoadMore();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                rlFirstLoad.setVisibility(View.GONE);
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.dismiss();
                }
                // Pages are handled as in getCarModelByIds. After a selection, however, only
                // RESULT_OK without data is returned, and these callbacks do not call onLoad.
                List<CarModel> list = result.getPersons("table", CarModel.class);
                if (list != null && list.size() > 0) {
                    if (pageIndex == 1)
                        mList.clear();
                    tvNoCar.setVisibility(View.GONE);
                    lvApplicationCar.setResult(list.size());
                    lvApplicationCar.stopLoadMore();
                    mList.addAll(list);
                    applicableModelsAdapt.notifyDataSetChanged();
                } else {
                    if (pageIndex == 1) {
                        BaseApplication.getInstance().put("cleandata", "1");
                        mList.clear();
                        applicableModelsAdapt.notifyDataSetChanged();
                        lvApplicationCar.setResult(-1);
                        lvApplicationCar.stopLoadMore();
                    }

                }
                if (isRecord == 1) {
                    setResult(RESULT_OK);
                    isRecord = 0;
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.dismiss();
                }
                rlFirstLoad.setVisibility(View.GONE);
                if (pageIndex == 1) {
                    BaseApplication.getInstance().put("cleandata", "1");
                    mList.clear();
                    applicableModelsAdapt.notifyDataSetChanged();
                    lvApplicationCar.setResult(-1);
                } else {
                    pageIndex--;
                    lvApplicationCar.setResult(-2);
                }
                lvApplicationCar.stopLoadMore();
            }
        });
    }
}
