/*
 * Lists a product's images, read-only. The int prodId extra (0 when missing) is read first, and
 * then an empty list is bound to HjSelectPicturesAdapt. GetProductImages fills that same list when
 * the request succeeds. A non-empty reply hides the no-picture text and refreshes the adapter. An
 * error or failure makes the text visible.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.adapter.HjSelectPicturesAdapt;
import com.synetec.keepcarhelp.basis_modle.modle.GetProductImages;
import com.synetec.keepcarhelp.login.JsonUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HjSelectPicturesActivity extends BaseActivity implements View.OnClickListener {
    HjSelectPicturesAdapt mHjSelectPicturesAdapt;
    TextView mTvNoPicture;
    /**
     * The same list object is held by the adapter, so appending to it and calling
     * notifyDataSetChanged refreshes the ListView.
     */
    List<GetProductImages> mImages;
    int mProdid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pictues);
        initData();
        initView();
        // The request runs last because its callbacks use the views and adapter that initView
        // creates.
        getImages();
    }

    private void initData() {
        Intent mIntent = getIntent();
        if (mIntent != null) {
            mProdid = mIntent.getIntExtra("prodId", 0);
        }
    }

    private void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("查看图片");
        mTvNoPicture = (TextView) findViewById(R.id.tv_no_picture);
        RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        ListView lvSelectPictures = (ListView) findViewById(R.id.lv_select_pictures);
        mImages = new ArrayList<>();
        mHjSelectPicturesAdapt = new HjSelectPicturesAdapt(this, mImages);
        lvSelectPictures.setAdapter(mHjSelectPicturesAdapt);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * 获取数据
     */
    private void getImages() {
        if (BaseApplication.getInstance().userBean != null) {
            // addUserInformation fills the Param first, so any matching keys are then overwritten
            // by the user and product values set below.
            Param textFields = new Param("");
            new BaseUrlManage().addUserInformation(textFields, this);
            textFields.setParameter("userId", BaseApplication.getInstance().userBean.userid);
            textFields.setParameter("userToken", BaseApplication.getInstance().userBean.usertoken);
            textFields.setParameter("prodId", mProdid);
            textFields.setParameter("rentId", BaseApplication.getInstance().userBean.rentid);
            textFields.setParameter("chainId", BaseApplication.getInstance().userBean.chainid);
            okHttpManage.execLoginRequest(this, requestManage.postERPRequest(this, textFields, "GetProductImages", false), new ResponseCallback() {

                @Override
                public void onError(Call call, ReturnValue result) {
                    mTvNoPicture.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(ReturnValue result) {
                    List<GetProductImages> list = JsonUtil.toObjectList(result.Message, GetProductImages.class);
                    // A null or empty reply leaves the no-picture text in its layout state.
                    if (list != null && list.size() > 0) {
                        mTvNoPicture.setVisibility(View.GONE);
                        // Results are appended, not replacing earlier entries.
                        mImages.addAll(list);
                        mHjSelectPicturesAdapt.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(ReturnValue result) {
                    mTvNoPicture.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
