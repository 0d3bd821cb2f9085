/*
 * Edits an existing service package or creates a new one, covering its name, price, description
 * and a list of detail rows that are either projects or products. When a ServiceComboBean arrives
 * under DATA_KEY, its header fields fill the form at once, and its detail rows are fetched and
 * appended to mData, the list behind the adapter. The detail picker receives mData converted to
 * workbench models, and its result is converted back to replace the list. Saving validates the
 * form, blocks a second request while one is pending, and finishes with RESULT_OK on success.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.basis_modle.BasisUrlManage;
import com.synetec.keepcarhelp.basis_modle.adapter.UpdateComboListAdapter;
import com.synetec.keepcarhelp.modle.ServiceComboBean;
import com.synetec.keepcarhelp.modle.ServiceComboDetailListBean;
import com.synetec.keepcarhelp.modle.Worbench_ProjectModle;
import com.synetec.keepcarhelp.modle.Workbench_prodModle;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.ListView4ScrollView;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * Title:编辑添加套餐
 */

public class UpdateComboActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that identifies the result coming back from ComboAddDetailsActivity.
     */
    private static final int ADD_DETAILS_REQUEST_CODE = 13;
    private EditText et_describe;//套餐描述
    private EditText et_name;//套餐名称
    private EditText et_price;//套餐价格

    /**
     * Created in initView and shared with mAdapter, so the list is changed in place and the
     * adapter is then notified.
     */
    private ArrayList<ServiceComboDetailListBean> mData;
    private UpdateComboListAdapter mAdapter;
    private ListView4ScrollView lv;
    /**
     * Null when creating a new package; save then sends "0" as the id.
     */
    private ServiceComboBean combo;

    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    private BasisUrlManage urlManage;

    /**
     * Key for the incoming ServiceComboBean; the exchange with the detail picker uses the same
     * text as a literal.
     */
    public static final String DATA_KEY = "DATA_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_serviceproject_update_combo);
        super.onCreate(savedInstanceState);
        setActivityTitle("套餐");
        initView();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        urlManage = new BasisUrlManage(this);
        Intent intent = getIntent();
        // initView has to run before this, since loadData's callback appends to mData and fillData
        // writes to the edit texts.
        if (intent.hasExtra(DATA_KEY)) {
            combo = (ServiceComboBean) intent.getSerializableExtra(DATA_KEY);
            loadData(combo.id);
            fillData(combo);
        }
    }

    private void loadData(String mid) {
        showLoadDialog("请稍候...");
        okHttpManage.execRequest(this, requestManage.postRequest(this, urlManage.getServiceCombo(mid)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // Rows are appended without clearing, so each call adds to whatever mData already
                // holds.
                ArrayList<ServiceComboDetailListBean> data = (ArrayList<ServiceComboDetailListBean>) result.getPersons("table", ServiceComboDetailListBean.class);
                if (data != null) {
                    mData.addAll(data);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                // A failure whose State is 0 closes the dialog without showing a toast.
                if (result.State != 0) {
                    ToastUtil.showToast(UpdateComboActivity.this, result.Message);
                }
            }
        });
    }

    /**
     * Each field passes through StringUtil.parseEmpty before it is displayed.
     */
    private void fillData(ServiceComboBean serviceComboBean) {
        if (serviceComboBean != null) {
            et_name.setText(StringUtil.parseEmpty(serviceComboBean.name));
            et_price.setText(StringUtil.parseEmpty(serviceComboBean.tlamt));
            et_describe.setText(StringUtil.parseEmpty(serviceComboBean.remark));
        }
    }

    /**
     * 初始化
     */
    private void initView() {
        et_describe = (EditText) findViewById(R.id.et_describe);//套餐描述
        et_name = (EditText) findViewById(R.id.et_name);
        et_price = (EditText) findViewById(R.id.et_price);
        lv = (ListView4ScrollView) findViewById(R.id.lv);
        findViewById(R.id.tv_save).setOnClickListener(this);

        findViewById(R.id.tv_add_detials).setOnClickListener(this);//添加套餐明细的监听

        mData = new ArrayList<>();
        mAdapter = new UpdateComboListAdapter(this, mData);
        lv.setAdapter(mAdapter);
    }

    /**
     * false while a save request is in flight; every callback of save sets it back to true.
     */
    private boolean isButtonClick = true;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                if (StringUtil.isEmpty(et_name.getText().toString())) {
                    ToastUtil.showToast(this, "套餐名称不能为空！");
                    break;
                }
                // mData is never null after initView, so this check rejects an empty detail list.
                if (mData != null && mData.size() == 0) {
                    ToastUtil.showToast(this, "至少添加一个套餐明细");
                    break;
                }
                // A tap during a pending save only shows the loading dialog again and sends no
                // second request.
                if (isButtonClick) {
                    isButtonClick = false;
                    save();
                } else {
                    showLoadDialog("请稍候...");
                }
                break;

            case R.id.tv_add_detials:
                Intent intent = new Intent(this, ComboAddDetailsActivity.class);
                intent.putExtra("DATA_KEY", getData());
                startActivityForResult(intent, ADD_DETAILS_REQUEST_CODE);
                break;
        }
    }

    /**
     * Converts each row for ComboAddDetailsActivity. A tp of "M", ignoring surrounding spaces,
     * gives a Worbench_ProjectModle; anything else, null included, gives a Workbench_prodModle.
     * Both are built from refid, refname, worktime and workprice.
     */
    private ArrayList<Object> getData() {
        ArrayList<Object> data = new ArrayList<>();
        for (int i = 0; mData != null && i < mData.size(); i++) {
            if (mData.get(i).tp != null && mData.get(i).tp.trim().equals("M")) {
                data.add(new Worbench_ProjectModle(mData.get(i).refid, mData.get(i).refname, mData.get(i).worktime, mData.get(i).workprice));
            } else {
                data.add(new Workbench_prodModle(mData.get(i).refid, mData.get(i).refname, mData.get(i).worktime, mData.get(i).workprice));
            }
        }
        return data;
    }

    /**
     * Replaces mData with the picker's list rather than merging, and a null list leaves it empty.
     * Project models keep fprice and get tp "M"; product models take categoryname as their name,
     * price "0" and tp "P".
     */
    private void changeMode(ArrayList<Object> data) {
        mData.clear();
        for (int i = 0; data != null && i < data.size(); i++) {
            if (data.get(i) instanceof Worbench_ProjectModle) {
                Worbench_ProjectModle bean = (Worbench_ProjectModle) data.get(i);
                mData.add(new ServiceComboDetailListBean(bean.id, bean.name, "" + bean.num, bean.fprice, "M"));
            } else {
                Workbench_prodModle bean = (Workbench_prodModle) data.get(i);
                // After a round trip through the picker, every product row carries price "0",
                // whatever workprice it had before.
                mData.add(new ServiceComboDetailListBean(bean.id, bean.categoryname, "" + bean.num, "0", "P"));
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void save() {
        showLoadDialog("请稍候...");
        // The id is "0" for a new package; the two detail lists come from the adapter's
        // getProjects and getProducts.
        okHttpManage.execRequest(this, requestManage.postRequest(this, urlManage.AddServiceCombo(combo == null ? "0" : combo.id,
                et_name.getText().toString(), et_describe.getText().toString(), et_price.getText().toString(),
                mAdapter.getProjects(), mAdapter.getProducts())), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                isButtonClick = true;
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                isButtonClick = true;
                dismissLoadDialog();
                ToastUtil.showToast(UpdateComboActivity.this, "保存成功");
                // Returns the launching intent with RESULT_OK, so the caller gets back the extras
                // it passed.
                setResult(RESULT_OK, getIntent());
                finish();
            }

            @Override
            public void onFailure(ReturnValue result) {
                isButtonClick = true;
                dismissLoadDialog();
                if (result.State != 0) {
                    ToastUtil.showToast(UpdateComboActivity.this, result.Message);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this screen's request code with non-null data is handled; the extra is cast
        // unchecked to a list of workbench models.
        if (requestCode == ADD_DETAILS_REQUEST_CODE && data != null) {
            changeMode((ArrayList<Object>) data.getSerializableExtra("DATA_KEY"));
        }
    }
}
