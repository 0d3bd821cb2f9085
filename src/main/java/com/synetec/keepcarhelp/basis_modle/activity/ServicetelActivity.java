/*
 * Lists business phone numbers loaded from the server. The user can add a new number, or edit a
 * tapped one, in EditTelActivity. Both paths use request code 100, and when that screen returns
 * RESULT_OK with data, the whole list is reloaded. getBusinessTelephone replaces the contents of
 * mList on success and dismisses the loading dialog on every callback path.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.basis_modle.BasisUrlManage;
import com.synetec.keepcarhelp.basis_modle.adapter.ServerTelAdapt;
import com.synetec.keepcarhelp.basis_modle.modle.GetBusinessTelephone;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 商务电话
 */
public class ServicetelActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    List<GetBusinessTelephone> mList;
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    private BasisUrlManage basisUrlManage;
    ServerTelAdapt mServerTelAdapt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_service_telephone);
        super.onCreate(savedInstanceState);
        // These private fields hide the inherited okHttpManage and requestManage of the same
        // names, so this class works through its own singleton references. They must be set before
        // initView, which starts the first request.
        okHttpManage= OkHttpManage.getInstance();
        requestManage=RequestManage.getInstance();
        basisUrlManage=new BasisUrlManage(this);
        initView();
    }

    private void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("商务电话");
        findViewById(R.id.tv_change_content).setOnClickListener(this);
        findViewById(R.id.ly_add_new_tel).setOnClickListener(this);
        ListView lvServerTel = (ListView) findViewById(R.id.lv_server_tel);
        mList = new ArrayList<>();
        mServerTelAdapt = new ServerTelAdapt(this,mList);
        lvServerTel.setAdapter(mServerTelAdapt);
        lvServerTel.setOnItemClickListener(this);
        getBusinessTelephone();
    }

    /**
     * 获取商务电话
     */
    private void getBusinessTelephone() {
        showLoadDialog("加载中...");
        okHttpManage.execRequest(this, requestManage.postDataRequest(this,basisUrlManage.getBusinessTelephone()), new ResponseCallback() {
            @Override
            public void onSuccess(ReturnValue returnValue) {
                dismissLoadDialog();
                // Rows come from the "table" result. A null list keeps the current entries, while
                // an empty list clears them, because clear and addAll still run.
                List<GetBusinessTelephone> list = returnValue.getPersons("table", GetBusinessTelephone.class);
                if(list != null){
                    // The list is cleared before adding, so a reload after editing does not
                    // duplicate entries.
                    mList.clear();
                    mList.addAll(list);
                    mServerTelAdapt.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ReturnValue returnValue) {
                dismissLoadDialog();
                ToastUtil.showToast(ServicetelActivity.this, returnValue.Message);
            }

            @Override
            public void onError(Call call, ReturnValue returnValue) {
                dismissLoadDialog();
            }


        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.ly_add_new_tel:
                Intent editTelIntent = new Intent(ServicetelActivity.this, EditTelActivity.class);
                startActivityForResult(editTelIntent,100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload needs all three conditions. A RESULT_OK with no intent does not refresh the
        // list.
        if(requestCode==100&&resultCode==RESULT_OK&&data!=null){
            getBusinessTelephone();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mList directly, since no header is added to this ListView.
        GetBusinessTelephone getBusinessTelephone = mList.get(position);
        Intent editTelIntent = new Intent(ServicetelActivity.this, EditTelActivity.class);
        // The tapped entry is attached to the same screen that the add button opens without it.
        // GetBusinessTelephone must therefore be Serializable or Parcelable.
        editTelIntent.putExtra("getBusinessTelephone",getBusinessTelephone);
        startActivityForResult(editTelIntent,100);
    }
}
