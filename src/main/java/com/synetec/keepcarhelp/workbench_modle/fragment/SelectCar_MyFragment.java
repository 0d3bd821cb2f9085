/*
 * Lets the user drill down a car-model tree inside EPCActivity, fetched from the server one level
 * at a time. parentIdStr names the node whose children are listed, and level counts how deep the
 * user has gone. Tapping a non-leaf row pushes it onto a breadcrumb list owned by the activity and
 * loads its children. Tapping a leaf (is_end "1") either returns it to the caller or opens an
 * enquiry page. index chooses which of the activity's two breadcrumb lists is used and is sent as
 * index + 1 with each request. Each loaded list is regrouped by setNullDatas and indexed on the
 * side bar by getItemTitleData.
 */
package com.synetec.keepcarhelp.workbench_modle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.synetec.keepcarhelp.Constant;
import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.modle.CarModel;
import com.synetec.keepcarhelp.util.GsonUtil;
import com.synetec.keepcarhelp.util.LayoutParamentUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.CarTypeSideBar;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.activity.YCGWebViewActivity;
import com.synetec.keepcarhelp.workbench_modle.adapter.SelectCar_MyAdapter;
import com.synetec.keepcarhelp.workbench_modle.epc.EPCActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SelectCar_MyFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    View view;
    ListView lv;

    SelectCar_MyAdapter selectCar_MyAdapter;
    private CarTypeSideBar slideBar;
    Activity activity;
    /**
     * Shared with the adapter and written to the state bundle; loads replace its contents in place
     * so the adapter keeps drawing the same list.
     */
    ArrayList<CarModel> mList = new ArrayList<>();
    private WorkbenchUrlManage workbenchUrlManage;
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    EPCActivity epcActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;

        // epcActivity stays null for any other host, yet most methods cast activity to
        // EPCActivity, so the host is expected to be one.
        if (activity instanceof EPCActivity) {
            epcActivity = (EPCActivity) activity;
        }
    }

    int index;

    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_selectcar_myfragment, null);
        onBindView(view);

        // A restored list replaces the field. BaseFragment calls onBindView again once this
        // returns, so the adapter is then made over the restored list.
        if (savedInstanceState != null) {
            mList = (ArrayList<CarModel>) savedInstanceState.get("mListCarModel");
        }

        // Only an empty list starts a load. A restored non-empty list is shown as it is, and a
        // null one, from a bundle without the key, skips the load.
        if (mList != null && mList.size() <= 0) {
            getCarModels(2);
        }

        return view;
    }

    @Override
    protected void onBindView(View v) {
        // Views are found through the view field, not the argument, so view must be inflated
        // first, as onInflaterLayout does.
        lv = (ListView) view.findViewById(R.id.lv);
        lv.setOnItemClickListener(this);
        selectCar_MyAdapter = new SelectCar_MyAdapter(activity, this, mList);
        lv.setAdapter(selectCar_MyAdapter);

        slideBar = (CarTypeSideBar) view.findViewById(R.id.slideBar);

        slideBar.setOnTouchingLetterChangedListener(new CarTypeSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // level is passed because the side bar holds initials at level 0 and whole group
                // names deeper. A result of -1 means no position was found, and the list stays
                // where it is.
                int position = selectCar_MyAdapter.getPositionForSelection(s, level);
                if (position != -1) {
                    lv.setSelection(position);
                }
            }
        });

        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();


    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("mListCarModel", mList);
    }

    /**
     * Call this before the first load, since index picks both the breadcrumb list and the value
     * sent in requests. The activity's breadcrumb bar is redrawn at once.
     */
    public void setIndex(int index) {
        this.index = index;

        EPCActivity epcActivity = (EPCActivity) activity;
        if (epcActivity != null) {
            epcActivity.horizontalAdapter.notifyDataSetChanged();
        }

    }

    /**
     * "-1" is the root id. Together with level 0 it marks the top of the tree, and getCarModels
     * treats it as the cue to rebuild the breadcrumb.
     */
    public String parentIdStr = "-1";
    public int level = 0;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CarModel carModel = mList.get(position);
        // A leaf replaces any leaf already at the end of the breadcrumb, so at most one trailing
        // leaf is kept. For example, [root, brand, leafA] becomes [root, brand, leafB] after
        // tapping leafB.
        if (StringUtil.isSame(carModel.is_end, "1")) {
            if (index == 0) {
                //mHorizontList1  (1)
                if (((EPCActivity) activity).mHorizontList1.size() > 0 && StringUtil.isSame(((EPCActivity) activity).mHorizontList1.get(((EPCActivity) activity).mHorizontList1.size() - 1).is_end, "1")) {
                    ((EPCActivity) activity).mHorizontList1.remove(((EPCActivity) activity).mHorizontList1.size() - 1);
                }
                ((EPCActivity) activity).mHorizontList1.add(carModel);
            } else if (index == 1) {
                //mHorizontList2 (2)
                if (((EPCActivity) activity).mHorizontList2.size() > 0 && StringUtil.isSame(((EPCActivity) activity).mHorizontList2.get(((EPCActivity) activity).mHorizontList2.size() - 1).is_end, "1")) {
                    ((EPCActivity) activity).mHorizontList2.remove(((EPCActivity) activity).mHorizontList2.size() - 1);
                }
                ((EPCActivity) activity).mHorizontList2.add(carModel);
            }

            // Without a "vin" extra, the pick goes back to the caller as the result. With one, an
            // enquiry page for the model's uuid opens and the activity stays open.
            if (!epcActivity.getIntent().hasExtra("vin")) {
                Intent intent = new Intent();
                intent.putExtra("carModel", carModel);
                epcActivity.setResult(Activity.RESULT_OK, intent);
                epcActivity.finish();
            } else {
                Intent intent = new Intent(activity, YCGWebViewActivity.class);
                intent.putExtra("ADD_ENQUIRY_ORDER_URL", Constant.getAddEnquiryOrderUrl(carModel.uuid, null));
                startActivity(intent);
            }

        } else {
            // level is raised first so that setHorizontListDatas no longer sees 0 and appends the
            // tapped node instead of resetting the breadcrumb.
            level++;

            setHorizontListDatas(carModel);

            parentIdStr = carModel.id;
            getCarModels(2);
        }
    }

    //获取车型
    public void getCarModels(int tag) {
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(epcActivity, requestManage.postEPCRequest(workbenchUrlManage.mainKeyAction_GetCarModelsForMobile(epcActivity, ((EPCActivity) activity).et.getText().toString(), parentIdStr, index + 1, "0")), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
                // As a refused load does, the list is emptied, so it no longer shows the rows of
                // the level left while level, parent id and breadcrumb name the one asked for.
                mList.clear();
                selectCar_MyAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();

                List<CarModel> list = result.getPersons("table", CarModel.class);
                // An empty or missing table leaves the rows and side bar as they were.
                if (list != null && list.size() > 0) {
                    // Reads as (root and no "isProdSelect" extra) or isSelectEPC, and only for tag
                    // 2. At level 0 this resets the breadcrumb to the single root entry; deeper it
                    // only drops a trailing leaf.
                    if ((StringUtil.isSame(parentIdStr, "-1") && !epcActivity.getIntent().hasExtra("isProdSelect") || epcActivity.isSelectEPC) && tag == 2) {
                        setHorizontListDatas(null);
                    }

                    mList.clear();
                    mList.addAll(list);

                    // Regrouping runs before the notify and the side-bar rebuild so that both see
                    // the final order.
                    setNullDatas();
                    selectCar_MyAdapter.notifyDataSetChanged();
                    getItemTitleData();
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(activity, result.Message);
                }

                if ((StringUtil.isSame(parentIdStr, "-1") && !epcActivity.getIntent().hasExtra("isProdSelect") || epcActivity.isSelectEPC) && tag == 2) {
                    setHorizontListDatas(null);
                }

                // A State of -99 keeps the current rows; any other refusal empties the list.
                if (result != null && result.State != -99) {
                    mList.clear();
                    setNullDatas();
                    selectCar_MyAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Moves rows with no view_group to the end under a fixed label, keeping their order. At level
     * 0 it also puts copies of rows with epckeytype 2 or 3 at the front under their own group, so
     * those rows appear twice. For example, [A(group B), X(no group), H(group C, type 2)] becomes
     * [H copy, A, H, X].
     */
    public void setNullDatas() {
        List<CarModel> ungroupedCarModels = new ArrayList<>();//排序
        List<CarModel> carModelTempBOMs = new ArrayList<>();//BOM

        for (int i = 0; i < mList.size(); i++) {
            CarModel carModel = mList.get(i);
            if (StringUtil.isEmpty(carModel.view_group)) {
                carModel.view_group = "未定义";
                ungroupedCarModels.add(carModel);
            }

            if (level == 0 && (StringUtil.isSame(carModel.epckeytype, "2") || StringUtil.isSame(carModel.epckeytype, "3"))) {//BOM
                // The JSON round trip gives a separate object, so relabelling the copy leaves the
                // original row in its own group.
                String str = JSON.toJSONString(carModel);
                CarModel carModelTemp = GsonUtil.getPerson(str, CarModel.class);
                carModelTemp.view_group = "热门";
                carModelTempBOMs.add(carModelTemp);
            }
        }

        mList.removeAll(ungroupedCarModels);

        if (mList.size() > 0) {
            mList.addAll(mList.size(), ungroupedCarModels);
        } else {
            mList.addAll(ungroupedCarModels);
        }

        mList.addAll(0, carModelTempBOMs);
    }

    /**
     * Drops a trailing leaf first. At level 0 it then resets the chosen list to a single root
     * entry with id "-1"; deeper it appends mCarModel, so a null argument only removes the leaf.
     */
    public void setHorizontListDatas(CarModel mCarModel) {
        if (index == 0) {
            //mHorizontList1  (1)
            if (((EPCActivity) activity).mHorizontList1.size() > 0 && StringUtil.isSame(((EPCActivity) activity).mHorizontList1.get(((EPCActivity) activity).mHorizontList1.size() - 1).is_end, "1")) {
                ((EPCActivity) activity).mHorizontList1.remove(((EPCActivity) activity).mHorizontList1.size() - 1);
            }

            if (level == 0) {
                CarModel carModel = new CarModel();
                carModel.id = "-1";
                carModel.name = "乘用车";
                ((EPCActivity) activity).mHorizontList1.clear();
                ((EPCActivity) activity).mHorizontList1.add(carModel);

            } else if (mCarModel != null) {
                ((EPCActivity) activity).mHorizontList1.add(mCarModel);
            }
        } else if (index == 1) {
            //mHorizontList2 (2)

            if (((EPCActivity) activity).mHorizontList2.size() > 0 && StringUtil.isSame(((EPCActivity) activity).mHorizontList2.get(((EPCActivity) activity).mHorizontList2.size() - 1).is_end, "1")) {
                ((EPCActivity) activity).mHorizontList2.remove(((EPCActivity) activity).mHorizontList2.size() - 1);
            }

            if (level == 0) {
                CarModel carModel = new CarModel();
                carModel.id = "-1";
                carModel.name = "商用车";
                ((EPCActivity) activity).mHorizontList2.clear();
                ((EPCActivity) activity).mHorizontList2.add(carModel);
            } else if (mCarModel != null) {
                ((EPCActivity) activity).mHorizontList2.add(mCarModel);
            }
        }

        ((EPCActivity) activity).horizontalAdapter.notifyDataSetChanged();
    }

    /**
     * Collects distinct side-bar entries in list order: the uppercased first character of
     * view_group at level 0, the whole view_group deeper. For example, groups audi, Acura, bmw at
     * level 0 give A, B. substring(0, 1) relies on setNullDatas having given every row a non-empty
     * group.
     */
    private void getItemTitleData() {
        ArrayList<String> data = new ArrayList<>();
        for (int i = 0; mList != null && i < mList.size(); i++) {
            boolean isAdd = true;
            for (int j = data.size() - 1; j >= 0; j--) {
                if (level == 0) {
                    if (data.get(j).equals(mList.get(i).view_group.toUpperCase().substring(0, 1))) {
                        isAdd = false;
                        break;
                    }
                } else {
                    if (data.get(j).equals(mList.get(i).view_group)) {
                        isAdd = false;
                        break;
                    }
                }
            }
            if (isAdd) {
                switch (level) {
                    case 0:
                        data.add(mList.get(i).view_group.toUpperCase().substring(0, 1));
                        break;
                    default:
                        data.add(mList.get(i).view_group);
                        break;
                }

            }
        }

        // The bar is hidden unless there are at least two entries. Below level 0 it widens from
        // 30dp to 100dp to fit whole group names.
        if (data.size() > 1) {
            slideBar.setA_Z(data);
            slideBar.invalidate();

            ViewGroup.LayoutParams params = slideBar.getLayoutParams();
            if (level == 0) {
                params.width = LayoutParamentUtils.dip2px(activity, 30);
            } else {
                params.width = LayoutParamentUtils.dip2px(activity, 100);
            }
            slideBar.setLayoutParams(params);

            slideBar.setVisibility(View.VISIBLE);
        } else {
            slideBar.setVisibility(View.GONE);
        }
    }


}
