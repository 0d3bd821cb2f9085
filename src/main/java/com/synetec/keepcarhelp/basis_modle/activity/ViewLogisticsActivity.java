/*
 * Shows the shipping details of one part or work order whose id comes from the launching Intent.
 * onCreate reads the extras first because initView ends by sending the request, which needs them.
 * A success hides the loading overlay and fills the views from the response fields and from a
 * nested JSON delivery record, whose Traces list feeds the route ListView through the shared infos
 * list and its adapter. An error or failure leaves the overlay up with a retry area, and clicking
 * it sends the same request again.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.adapter.RouteItemAdapter;
import com.synetec.keepcarhelp.basis_modle.modle.DeliveryShipping;
import com.synetec.keepcarhelp.basis_modle.modle.RouteInfo;
import com.synetec.keepcarhelp.login.JsonUtil;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 物流详情
 */
public class ViewLogisticsActivity extends BaseActivity implements View.OnClickListener {
    //第一次加载的视图
    RelativeLayout rlFirstLoad;
    RelativeLayout rlLoad;  //加载动画
    RelativeLayout rlClick; //加载失败重新加载
    //物流所需数据
    ImageView mIvLogisticsHead;     //配件或工单图片
    TextView tvCount;   //配件数量
    TextView tvLogisticsStatus; //物流状态
    TextView tvLogisticsCompany;    //物流公司
    TextView tvLogisticsNo; //物流编号
    TextView tvLogisticsTel;    //物流公司电话
    //传数据过来
    String mIdStr;
    int isSale = 0;  //1时按sal_id查询，其他按sq_id查询

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_logistics);

        // Order matters: initView calls getDeliveryShipping at its end, which reads mIdStr and
        // isSale, so the extras must already be loaded.
        initDate();
        initView();
    }

    /**
     * 获取传递过来的id和类型
     */
    private void initDate() {
        Intent intent = getIntent();
        if (intent != null) {
            mIdStr = intent.getStringExtra("id");
            // A missing "ss" extra gives 0, so the request then queries by sq_id.
            isSale = intent.getIntExtra("ss", 0);
        }
    }

    private void initView() {
        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        // The loading and retry areas are looked up inside the overlay; they swap with each other
        // while the overlay stays up, and only a success hides the overlay itself.
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);

        tvCount = (TextView) findViewById(R.id.tv_count);

        findViewById(R.id.rl_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("物流详情");

        mIvLogisticsHead = (ImageView) findViewById(R.id.iv_logistics_head);
        tvLogisticsStatus = (TextView) findViewById(R.id.tv_logistics_status);
        tvLogisticsCompany = (TextView) findViewById(R.id.tv_logistics_company);
        tvLogisticsNo = (TextView) findViewById(R.id.tv_logistics_no);
        tvLogisticsTel = (TextView) findViewById(R.id.tv_logistics_tel);

        ListView lvRoute = (ListView) findViewById(R.id.lv_route);
        // The adapter is built on this list, and the success callback appends to it and notifies,
        // so it must be kept rather than replaced.
        infos = new ArrayList<>();
        itemAdapter = new RouteItemAdapter(this, infos);
        lvRoute.setAdapter(itemAdapter);

        getDeliveryShipping();
    }

    List<RouteInfo> infos;
    RouteItemAdapter itemAdapter;

    public void getDeliveryShipping() {
        Param param = new Param("WOrderAction.GetDeliveryShipping");
        new BaseUrlManage().addUserInformation(param, this);
        param.setParameter("userId", BaseApplication.getInstance().userBean.userid);
        // Only isSale == 1 sends the id as sal_id; every other value, including the default 0,
        // sends it as sq_id.
        if (isSale == 1) {
            param.setParameter("sal_id", StringUtil.subZeroAndDot(mIdStr));
        } else {
            param.setParameter("sq_id", StringUtil.subZeroAndDot(mIdStr));
        }
        param.setParameter("xpartsid", BaseApplication.getInstance().userBean.xpartscompanyid);
        okHttpManage.execRequest(this, requestManage.postDataRequest(this, param), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                // An error keeps the overlay and swaps the loading animation for the retry area,
                // so the retry path in onClick stays reachable.
                rlLoad.setVisibility(View.GONE);
                rlClick.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(ReturnValue result) {
                // The overlay is hidden on any success, even when the returned fields are empty.
                rlFirstLoad.setVisibility(View.GONE);
                String logisticCompanyStr = result.getDataFieldValue("logistic_company");
                String logisticCodeStr = result.getDataFieldValue("logistic_code");
                String logisticServiceTelStr = result.getDataFieldValue("logistic_service_tel");
                String deliveryShippingStr = result.getDataFieldValue("delivery_shipping");
                String itemCountStr = StringUtil.subZeroAndDot(result.getDataFieldValue("item_count"));
                String proImgStr = result.getDataFieldValue("pro_img");
                // The image loads only for a non-empty pro_img; otherwise the view keeps whatever
                // the layout gives it.
                if (!StringUtil.isEmpty(proImgStr)) {
                    ImageLoaderUtil.loadDefaultImage(proImgStr, mIvLogisticsHead);
                }
                // delivery_shipping is itself a JSON string, parsed into a DeliveryShipping
                // record; a null result skips both the status and the route steps below.
                DeliveryShipping info = JsonUtil.toObject(deliveryShippingStr, DeliveryShipping.class);
                //设置物流数量
                tvCount.setText(itemCountStr + "项");
                // Only states 2, 3 and 4 set a status text; any other state or a null record
                // leaves the status view untouched.
                if (info != null && StringUtil.parseDouble(info.State) == 3) {
                    tvLogisticsStatus.setText("已签收");
                } else if (info != null && StringUtil.parseDouble(info.State) == 4) {
                    tvLogisticsStatus.setText("问题件");
                } else if (info != null && StringUtil.parseDouble(info.State) == 2) {
                    tvLogisticsStatus.setText("在途中");
                }
                if (info != null && !StringUtil.isEmpty(info.Traces)) {
                    // Traces is a second JSON string inside the record, parsed into the list of
                    // route steps.
                    List<RouteInfo> routeInfos = JsonUtil.toObjectList(info.Traces, RouteInfo.class);
                    if (routeInfos != null && routeInfos.size() > 0) {
                        // Steps are appended to the list, which starts empty from initView; an
                        // empty or unparsable list changes nothing.
                        infos.addAll(routeInfos);
                        itemAdapter.notifyDataSetChanged();
                    }
                }
                //设置物流信息
                tvLogisticsCompany.setText(logisticCompanyStr);
                tvLogisticsNo.setText(logisticCodeStr);
                tvLogisticsTel.setText(logisticServiceTelStr);
            }

            @Override
            public void onFailure(ReturnValue result) {
                rlLoad.setVisibility(View.GONE);
                rlClick.setVisibility(View.VISIBLE);
                // Unlike onError, a failure also shows the server's Message as a toast.
                ToastUtil.showToast(ViewLogisticsActivity.this, result.Message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_click:
                // The retry area is swapped back to the loading animation before the request is
                // sent again, so the user sees it is running.
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                getDeliveryShipping();
                break;
            default:
                break;
        }
    }

}
