/*
 * A picker screen that sends one chosen entry back to the activity that started it. The "type"
 * intent extra picks the mode. Modes 0 and 1 load entries from the server with
 * CommonAction.BrandList, sending type code "11" or "10". In those modes the user can also add an
 * entry through a dialog; it posts CommonAction.BrandAdd and then reloads the list. Any other mode
 * shows two fixed local entries and hides the add button. The network callbacks and the adapter
 * share mList, and the inherited loadDialog is shown by the add dialog and dismissed by whichever
 * callback ends the request chain.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.adapter.CustomTypeAreaBiaoshiAdapt;
import com.synetec.keepcarhelp.basis_modle.modle.SerializableMap;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 电商标识，客户类型,客户区域
 *
 */
public class CustomTypeAreaActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

   /**
    * rlFirstLoad is the loading overlay, and every getBrandList response hides it. Tapping rlClick
    * hides rlClick, shows rlLoad and retries the load.
    */
   RelativeLayout rlFirstLoad,rlLoad,rlClick;

    /**
     * Only 0 and 1 have their own branches, so any other value gets the fixed two-entry list.
     */
    int type = 0;//0客户类型 1客户区域 2电商标识

    /**
     * Filled in place with clear/addAll followed by notifyDataSetChanged. onItemClick indexes it
     * directly by row position.
     */
    List<Map<String,Object>> mList;
    CustomTypeAreaBiaoshiAdapt mCustomTypeAreaBiaoshiAdapt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_type_area_biaoshi);

        // initdata must run first, because initView picks its branch and the adapter mode from
        // type.
        initdata();
        initView();
    }


    private void initdata()
    {
        Intent intent = this.getIntent();
        if(intent!=null)
        {
            // A missing extra defaults to 0, the customer type list.
            this.type = intent.getIntExtra("type",0);
        }
    }

    private void initView()
    {

        rlFirstLoad = (RelativeLayout) this.findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);

        RelativeLayout mRl_change_content = (RelativeLayout) this.findViewById(R.id.rl_change_content);
        mRl_change_content.setVisibility(View.VISIBLE);
        mRl_change_content.setOnClickListener(this);
        TextView mTv_change_content = (TextView) this.findViewById(R.id.tv_change_content);
        mTv_change_content.setText("新增");

        TextView mTv_title = (TextView) this.findViewById(R.id.tv_title);

        this.findViewById(R.id.rl_back).setOnClickListener(this);

        ListView mLv_data = (ListView) this.findViewById(R.id.lv_data);

        mList = new ArrayList<>();
        // The adapter receives the same type, so rows can render per mode.
        mCustomTypeAreaBiaoshiAdapt =new CustomTypeAreaBiaoshiAdapt(this,mList,type);
        mLv_data.setAdapter(mCustomTypeAreaBiaoshiAdapt);

        mLv_data.setOnItemClickListener(this);


        // Modes 0 and 1 fetch from the server; only the title differs, and getBrandList turns type
        // into the request's type code.
        if(type == 0)
        {
            mTv_title.setText("客户类型");

            getBrandList();

        }
        else if(type == 1)
        {
            mTv_title.setText("客户区域");

            getBrandList();

        }
        else
        {
            ///////////////////////////电商标识//////////////////////////
            rlFirstLoad.setVisibility(View.GONE);//有数据隐藏，没数据显示
            mTv_title.setText("电商标识");
            // The fixed list cannot be extended, so the button that opens initDialog is removed in
            // this mode.
            mRl_change_content.setVisibility(View.GONE);

            // These two maps stand in for server rows, and onItemClick returns them as is. For
            // example, picking the first row returns id "1" with its name.
            Map<String,Object> map = new HashMap<>();
            map.put("id","1");
            map.put("name","已开通");

            Map<String,Object> map2 = new HashMap<>();
            map2.put("id","0");
            map2.put("name","未开通");

            mList.add(map);
            mList.add(map2);

            mCustomTypeAreaBiaoshiAdapt.notifyDataSetChanged();



        }




    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_click:
                // Swaps the retry area for the loading view before reloading. Any response then
                // hides the whole overlay.
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);

                getBrandList();
                break;
            case R.id.rl_change_content:
                initDialog();
                break;


        }
    }


    /**
     * Builds the add dialog. When the name is empty it only shows a toast and stays open.
     * Otherwise it closes, shows loadDialog and calls add, whose callbacks or the reload that
     * follows dismiss loadDialog.
     */
    private void initDialog() {
        final Dialog dialog = new Dialog(this, R.style.alertView);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view1 = inflater.inflate(R.layout.dlg_add_custom_type_area, null);

        final EditText etName = (EditText) view1.findViewById(R.id.et_name);
        TextView tvNameIndicate = (TextView) view1.findViewById(R.id.tv_name_indicate);


        // No label is set for other types; the button that opens this dialog is hidden in that
        // mode.
        if(type == 0)
        {
            tvNameIndicate.setText("客户类型");
        }
        else if(type == 1)
        {
            tvNameIndicate.setText("客户区域");
        }

        TextView tvok = (TextView) view1.findViewById(R.id.tv_ok);
        tvok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String nameStr = etName.getText().toString();

                if (StringUtil.isEmpty(nameStr)) {
                    if(type == 0)
                    {
                        ToastUtil.showToast(CustomTypeAreaActivity.this.getApplicationContext(), "客户类型");
                    }
                    else if(type == 1)
                    {
                        ToastUtil.showToast(CustomTypeAreaActivity.this.getApplicationContext(), "客户区域");
                    }

                    return;
                } else {
                    if (null != dialog && !isFinishing()) {
                        dialog.dismiss();
                    }

                }


                // loadDialog is an inherited field. After a successful add, only getBrandList's
                // callback dismisses it, so it stays up across both requests.
                loadDialog = DialogUtil.createLoadingDialog(CustomTypeAreaActivity.this, getString(R.string.wait));
                if (null != loadDialog && !isFinishing()) {
                    loadDialog.show();
                }

                /**
                 * 添加 客户类型，客户区域
                 */
                add(nameStr);


            }
        });
        TextView tvcancle = (TextView) view1.findViewById(R.id.tv_cancle);
        tvcancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog && !isFinishing()) {
                    dialog.dismiss();
                }

            }
        });


        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mystyle); // 添加动画
        // The window is shown before its content view and width are set. The width is the screen
        // width less CommonUtil.dip2px(context, 16), and the height wraps the content.
        dialog.show();
        dialog.setContentView(view1);
        dialogWindow.setLayout(CommonUtil.getScreenWidth(getApplicationContext()) - CommonUtil.dip2px(getApplicationContext(),16),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.setCanceledOnTouchOutside(true);

    }

    /**
     * With no logged-in user it dismisses the loading dialog and shows a toast. Otherwise it posts
     * the new name with the mode's type code. Success triggers a full reload instead of inserting
     * locally. Failure shows the server message, while onError only dismisses the loading dialog.
     */
    private void add(String nameStr)
    {
        if (BaseApplication.getInstance().userBean == null) {
            if (null != loadDialog && !isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(this, getString(R.string.no_login));


        } else {

            Param request = new Param("CommonAction.BrandAdd");
            new BaseUrlManage().addUserInformation(request, this);


            request.setParameter("name",nameStr);

            // Same codes as getBrandList; other modes send no type parameter.
            if (type == 0) {
                request.setParameter("type", "11");
            } else if (type == 1) {
                request.setParameter("type", "10");
            }

            okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
                @Override
                public void onFailure(ReturnValue result) {
                    if (null != loadDialog && !isFinishing()) {
                        loadDialog.dismiss();
                    }

                    ToastUtil.showToast(CustomTypeAreaActivity.this, result.Message);


                }

                @Override
                public void onSuccess(ReturnValue result) {

                    getBrandList();


                }

                @Override
                public void onError(Call call, ReturnValue result) {
                    if (null != loadDialog && !isFinishing()) {
                        loadDialog.dismiss();
                    }

                }
            });
        }
    }


    /**
     * 获取客户类型，客户区域
     */
    private void getBrandList() {
        // Without a logged-in user it only shows a toast, and the overlay is left as it is.
        if (BaseApplication.getInstance().userBean == null) {
            ToastUtil.showToast(this, getString(R.string.no_login));


        } else {

            Param request = new Param("CommonAction.BrandList");
            new BaseUrlManage().addUserInformation(request, this);

            // Empty keyword, id, py and orderby values are sent, so the server applies no filter
            // or ordering.
            request.setParameter("keyword", "");

            request.setParameter("id", "");
            request.setParameter("py", "");
            // Mode 2 sends no type parameter.
            if (type == 0) {
                request.setParameter("type", "11");
            } else if (type == 1) {
                request.setParameter("type", "10");
            } else if (type == 2) {
            }
            request.setParameter("orderby", "");
            okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
                @Override
                public void onFailure(ReturnValue result) {
                    if (null != loadDialog && !CustomTypeAreaActivity.this.isFinishing()) {
                        loadDialog.dismiss();
                    }
                    // The overlay is hidden on failure too, and the toast only appears when a
                    // result object arrived.
                    rlFirstLoad.setVisibility(View.GONE);
                    if (result != null) {
                        ToastUtil.showToast(CustomTypeAreaActivity.this, result.Message);

                    }

                }

                @Override
                public void onSuccess(ReturnValue result) {

                    rlFirstLoad.setVisibility(View.GONE);

                    if (null != loadDialog && !isFinishing()) {
                        loadDialog.dismiss();
                    }

                    // Only a non-empty table replaces the entries. A null or empty table keeps
                    // whatever was shown before.
                    List<Map<String, Object>> list = result.getDataTableFieldValue("table");
                    if (list != null && list.size() > 0) {

                        mList.clear();

                        mList.addAll(list);

                        mCustomTypeAreaBiaoshiAdapt.notifyDataSetChanged();

                    }
                }

                @Override
                public void onError(Call call, ReturnValue result) {
                    if (null != loadDialog && !isFinishing()) {
                        loadDialog.dismiss();
                    }
                    rlFirstLoad.setVisibility(View.GONE);

                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's own map is wrapped, so the caller gets exactly the keys the server or the
        // fixed list supplied.
        Map<String,Object> map = mList.get(position);

        SerializableMap serializableMap = new SerializableMap();
        serializableMap.setMap(map);


        Intent intent = new Intent();
        intent.putExtra("seramap", serializableMap);
        // Results go back under "seramap" with RESULT_OK. Leaving through rl_back never calls
        // setResult.
        this.setResult(RESULT_OK, intent);
        this.finish();
    }


}
