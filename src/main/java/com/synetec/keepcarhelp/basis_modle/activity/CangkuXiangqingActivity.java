/*
 * Shows one warehouse's name, kind, remark and enabled state from the CangkuModel passed in the
 * intent, and lets the user edit or delete it. Editing opens CangkuXiugaiActivity with request
 * code 0; when that screen returns data, this one passes result 0 to its caller and closes.
 * Deleting posts BasStoreAction.DeleteStore with the model's id and, on success, also closes with
 * result 0. The list screen that opened this one then reloads, because it reloads on every return
 * for request code 4.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.modle.CangkuModel;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import okhttp3.Call;

public class CangkuXiangqingActivity<V> extends BaseActivity implements View.OnClickListener {

    private TextView tv_cangkuxiangqing_name, tv_cangkuxiangqing_kind,
            tv_cangkuxiangqing_qiyong, tv_cangkuxiangqing_beizhu;

    /**
     * Required: onCreate reads its fields straight away, so the launching intent must carry a
     * "cangkuModel" extra.
     */
    private CangkuModel cangkuModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_cangku_xiangqing);
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);

        rl_back.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("仓库详情");
        ImageView img_search = (ImageView) findViewById(R.id.img_search);
        img_search.setVisibility(View.INVISIBLE);
        TextView btn_cangkuxiangqing_update = (TextView) findViewById(R.id.btn_cangkuxiangqing_update);
        btn_cangkuxiangqing_update.setOnClickListener(this);
        cangkuModel = (CangkuModel) getIntent().getSerializableExtra("cangkuModel");

        tv_cangkuxiangqing_name = (TextView) findViewById(R.id.tv_cangkuxiangqing_name);
        tv_cangkuxiangqing_kind = (TextView) findViewById(R.id.tv_cangkuxiangqing_kind);
        tv_cangkuxiangqing_qiyong = (TextView) findViewById(R.id.tv_cangkuxiangqing_qiyong);
        tv_cangkuxiangqing_beizhu = (TextView) findViewById(R.id.tv_cangkuxiangqing_beizhu);

        findViewById(R.id.tv_delete).setOnClickListener(this);
        tv_cangkuxiangqing_name.setText(cangkuModel.name);
        tv_cangkuxiangqing_kind.setText(cangkuModel.kindname);
        tv_cangkuxiangqing_beizhu.setText(cangkuModel.remark);
        // The enabled text depends only on flag: the string "0" shows 不启用, and any other value
        // shows 启用.
        if (cangkuModel.flag.toString().equals("0")) {
            tv_cangkuxiangqing_qiyong.setText("不启用");
        } else {
            tv_cangkuxiangqing_qiyong.setText("启用");
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // finish() does not return, so the lines below still run and refresh the views from
            // the model in the returned data.
            if (requestCode == 0) {
                setResult(0);
                finish();
            }
            cangkuModel = (CangkuModel) data.getSerializableExtra("cangkuModel");
            tv_cangkuxiangqing_name.setText(cangkuModel.name);
            tv_cangkuxiangqing_kind.setText(cangkuModel.kindname);
            tv_cangkuxiangqing_beizhu.setText(cangkuModel.remark);
            // Here the returned flag is compared with "0.0"; only that exact string shows 不启用, and
            // anything else shows 启用.
            if (cangkuModel.flag.toString().equals("0.0")) {
                tv_cangkuxiangqing_qiyong.setText("不启用");
            } else {
                tv_cangkuxiangqing_qiyong.setText("启用");
            }
        }
    }

    /***
     * 删除仓库
     */
    public void deleteStoreInfo() {
        // Sends cangkuModel.id as storeid; a failure shows the server message, while onError only
        // closes the dialog.
        showLoadDialog("请稍候...");
        Param request = new Param("BasStoreAction.DeleteStore");
        new BaseUrlManage().addUserInformation(request, this);
        request.setParameter("storeid", cangkuModel.id);
        okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(CangkuXiangqingActivity.this, result.Message);
                // Result code 0 with empty filter extras; the list screen that opened this one
                // with request code 4 reloads when this screen finishes.
                Intent data = new Intent();
                data.putExtra("name", "");
                data.putExtra("et_cangku_qiyong", "");
                data.putExtra("tv_warehouse_type", "");
                setResult(0, data);
                finish();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(CangkuXiangqingActivity.this, result.Message);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                this.finish();
                break;
            case R.id.tv_delete://删除
                deleteStoreInfo();
                break;
            case R.id.img_search:
                Intent intent = new Intent(this, AddCangkuActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_cangkuxiangqing_update:
                // The current model goes to the edit screen, and request code 0 sends its return
                // through onActivityResult above.
                Intent intent1 = new Intent(this, CangkuXiugaiActivity.class);
                intent1.putExtra("cangkuModel", cangkuModel);
                startActivityForResult(intent1, 0);

                break;
            default:
                break;
        }
    }
}
