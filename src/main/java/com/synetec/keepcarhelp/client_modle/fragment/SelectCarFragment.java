/*
 * Shows a car-model tree as one flat list: brands first, then children fetched by parent id on
 * demand and inserted under the tapped row, each row carrying a level (0 for brands). Tapping a
 * level-2 row returns it, with its brand name, to the host SelectApplicableModelsficActivity and
 * finishes that activity; tapping any other row expands or collapses it. Fetched children are
 * cached by parent id, so expanding the same row again reuses them without a request. getCarModels
 * reads parentIdStr and currentCarModel, which onItemClick sets just before calling it.
 */
package com.synetec.keepcarhelp.client_modle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.client_modle.ClientUrlManage;
import com.synetec.keepcarhelp.client_modle.activity.SelectApplicableModelsficActivity;
import com.synetec.keepcarhelp.client_modle.adapter.SelectApplicableModelClassficAdapt;
import com.synetec.keepcarhelp.modle.CarModel;
import com.synetec.keepcarhelp.util.RefreshUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 选择车型
 */
public class SelectCarFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    private ClientUrlManage urlManage;
    private RefreshUtil refreshUtil;
    /**
     * Backs the list and is notified after every change to mList.
     */
    public SelectApplicableModelClassficAdapt mseSelectApplicableModelShopAdapt;
    /**
     * Set in onAttach only when the host is this activity; both the adapter and the level-2
     * selection use it.
     */
    SelectApplicableModelsficActivity selectApplicableModelsficActivity;
    List<CarModel> mList;
    /**
     * "-1" requests the brand list; any other value requests the children of that id.
     */
    String parentIdStr = "-1";
    int currentPosition = 0;
    CarModel currentCarModel;
    /**
     * Children keyed by parent id, already given their levels; the shown code only adds entries,
     * so a row that is collapsed and expanded again reuses the stored copy.
     */
    Map<String, List<CarModel>> cacheMap = new HashMap<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SelectApplicableModelsficActivity) {
            selectApplicableModelsficActivity = (SelectApplicableModelsficActivity) activity;
        }
    }

    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_car_select, null);
    }

    @Override
    protected void onBindView(View contentView) {
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        urlManage = new ClientUrlManage(ctx);
        // initData must run first, because initView starts the brand request, which sends type.
        initData();
        initView(contentView);
    }

    /**
     * 车型类别，从参数"type"读取
     */
    int type = 0;

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
        }
    }

    private void initView(View view) {
        refreshUtil = new RefreshUtil(ctx, view, "请稍候...");

        ListView lvView = (ListView) view.findViewById(R.id.lv_car);
        mList = new ArrayList<CarModel>();
        mseSelectApplicableModelShopAdapt = new SelectApplicableModelClassficAdapt(selectApplicableModelsficActivity, mList);
        lvView.setAdapter(mseSelectApplicableModelShopAdapt);
        getCarModels();
        lvView.setOnItemClickListener(this);
    }


    /**
     * 根据条件刷新车品牌或者车型列表
     */
    protected void getCarModels() {
        // parentid -1拉去品牌，其他则拉去车型
        final String requestParentId = parentIdStr;
        // Both values are captured now so that the response applies to the row that was tapped,
        // even if another row is tapped before the response arrives.
        final CarModel requestCarModel = currentCarModel;
        okHttpManage.execRequest(ctx, requestManage.postEPCRequest(urlManage.getCarModels(requestParentId, type + "")), new ResponseCallback() {

            @Override
            public void onError(Call call, ReturnValue result) {
                refreshUtil.closeLoading();
                ToastUtil.showToast(ctx, result.Message);
                // Only a failed brand request clears the list; a failed child fetch leaves the
                // rows as they are.
                if (StringUtil.isSame(requestParentId, "-1")) {
                    mList.clear();
                    mseSelectApplicableModelShopAdapt.notifyDataSetChanged();
                }

            }

            @Override
            public void onSuccess(ReturnValue result) {
                refreshUtil.closeLoading();
                List<CarModel> list = result.getPersons("table", CarModel.class);
                // An empty or missing table changes nothing, not even the cache.
                if (list != null && list.size() > 0) {
                    if (StringUtil.isSame(requestParentId, "-1")) {
                        mList.clear();
                        mList.addAll(list);
                    } else if (requestCarModel != null) {
                        List<CarModel> tempCarmodel = new ArrayList<CarModel>();
                        for (CarModel carModel : list) {
                            // Each child sits one level below its parent, brand 0, then 1, then 2,
                            // and level 2 is the selectable one.
                            carModel.level = requestCarModel.level + 1;
                            tempCarmodel.add(carModel);
                        }
                        cacheMap.put(requestParentId, tempCarmodel);
                        // Children go directly below the clicked row, found again by identity
                        // in case the list shifted while the request was running.
                        int rowPosition = mList.indexOf(requestCarModel);
                        // Children are cached even if the row was collapsed in the meantime, but
                        // they are inserted only while it is still expanded.
                        if (rowPosition >= 0 && requestCarModel.isexpand) {
                            mList.addAll(rowPosition + 1, tempCarmodel);
                        }
                    }
                    mseSelectApplicableModelShopAdapt.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(ReturnValue result) {
                refreshUtil.closeLoading();
                ToastUtil.showToast(ctx, result.Message);
                if (StringUtil.isSame(requestParentId, "-1")) {
                    mList.clear();
                    mseSelectApplicableModelShopAdapt.notifyDataSetChanged();
                }

            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentCarModel = mList.get(position);
        // Level-2 rows are final choices; the other levels only open or close.
        if (currentCarModel.level == 2) {
            Intent intent = selectApplicableModelsficActivity.getIntent();
            intent.putExtra("CAR_MODELS_DATA", currentCarModel);
            String brand = "";
            // Walks upward from the tapped row to the nearest level-0 row, whose name is taken as
            // the brand.
            for (int i = position; i <= position; i--) {
                CarModel myCarModel = mList.get(i);
                if (myCarModel.level == 0) {
                    brand = myCarModel.name;
                    break;
                }
            }
            intent.putExtra("brand", brand);
            selectApplicableModelsficActivity.setResult(Activity.RESULT_OK, intent);
            selectApplicableModelsficActivity.finish();
        } else {
            // Collapsing removes each following row that is deeper than this one and stops at the
            // first row at the same or a shallower level, so expanded grandchildren are removed
            // too.
            if (currentCarModel.isexpand) {
                ArrayList<CarModel> collapsedRows = new ArrayList<>();
                currentCarModel.isexpand = false;
                for (int i = position + 1; i < mList.size(); i++) {
                    if (currentCarModel.level < mList.get(i).level) {
                        collapsedRows.add(mList.get(i));
                    } else {
                        break;
                    }
                }
                mList.removeAll(collapsedRows);
                mseSelectApplicableModelShopAdapt.notifyDataSetChanged();
            } else {
                currentCarModel.isexpand = true;
                parentIdStr = currentCarModel.id;
                currentPosition = position;
                List<CarModel> cacheCarmodels = cacheMap.get(parentIdStr);
                // A cache hit inserts the stored children without a request. A miss fetches them
                // through getCarModels, which uses the parentIdStr and currentCarModel set just
                // above.
                if (cacheCarmodels != null && cacheCarmodels.size() > 0) {
                    // Inserted directly below the tapped row, in the order they were fetched.
                    mList.addAll(currentPosition + 1, cacheCarmodels);
                    mseSelectApplicableModelShopAdapt.notifyDataSetChanged();
                } else {
                    getCarModels();
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }
}
