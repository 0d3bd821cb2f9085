/*
 * Collects warehouse search filters and hands them back to the caller through setResult. The type
 * picker fetches warehouse kinds with CommonBase.getStoreKindList, turns each map entry into a
 * KeyModel and shows them in a SelectPicPopupWindow03; the chosen key is kept in both keymodel and
 * type. The enabled picker shows a popup with a fixed list and only sets the label text, which the
 * confirm button later maps to "1", "0" or "". Reset clears the inputs and type.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.basis_modle.adapter.CangkuSearchAdapt;
import com.synetec.keepcarhelp.basis_modle.modle.KeyModel;
import com.synetec.keepcarhelp.common.CommonBase;
import com.synetec.keepcarhelp.common.activity.SelectPicPopupWindow03;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CangkuSearchActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_cks_name;
    private TextView tv_warehouse_type, tv_cangku_qiyong;
    /**
     * The last kind selected; its key is sent as the "type" extra, and null means no kind was
     * chosen.
     */
    private KeyModel keymodel;
    /**
     * Kind id sent as "tv_warehouse_type", the extra CangkuActivity reads as its type filter.
     */
    String type = "";
    SelectPicPopupWindow03 stockEarlyWarnType;
    CangkuSearchAdapt cangkuSearchAdapt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_cangku_search);
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);

        rl_back.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("查询仓库");
        ImageView img_search = (ImageView) findViewById(R.id.img_search);
        img_search.setVisibility(View.INVISIBLE);
        tv_warehouse_type = (TextView) findViewById(R.id.tv_warehouse_type);
        tv_warehouse_type.setOnClickListener(this);
        TextView tv_cks_search = (TextView) findViewById(R.id.tv_cks_search);
        tv_cks_search.setOnClickListener(this);
        tv_cangku_qiyong = (TextView) findViewById(R.id.tv_cangku_qiyong);
        tv_cangku_qiyong.setOnClickListener(this);
        et_cks_name = (EditText) findViewById(R.id.et_cks_name);
        findViewById(R.id.tv_chongzhi).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);

        // 显示软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInputFromInputMethod(et_cks_name.getWindowToken(), 0);


    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
            case R.id.tv_cancel:
                this.finish();
                break;
            case R.id.tv_warehouse_type:
                CommonUtil.hiddenInput(this, v);
                CommonBase.getStoreKindList(this, new CommonBase.BaseResult() {
                    @Override
                    public void sucess(Object object) {
                        //给适配器添加数据
                        List<Object> mList = new ArrayList<Object>();

                        // If the map is null no popup appears, and failue does nothing either, so
                        // a failed lookup gives the user no feedback.
                        Map<String, Object> map = (Map<String, Object>) object;
                        if (map != null) {
                            Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry<String, Object> entry = iter.next();
                                Object key = entry.getKey();
                                Object val = entry.getValue();
                                // Each entry keeps its key as the id and its value as the display
                                // label, in the map's own iteration order.
                                mList.add(new KeyModel(key, val));
                            }
                            // Mode 16 with the list built above; the chosen KeyModel puts its
                            // value in the label and its key in type.
                            SelectPicPopupWindow03 menuWindow02_3 = new SelectPicPopupWindow03(CangkuSearchActivity.this, 16, mList, new SelectPicPopupWindow03.ClickInemListener() {
                                @Override
                                public void result(Object value) {
                                    keymodel = (KeyModel) value; // 此时的value代表着类型;
                                    tv_warehouse_type.setText("" + keymodel.value);
                                    type = ("" + (String) keymodel.key);//类型的ID;
                                }
                            });
                            menuWindow02_3.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }

                    @Override
                    public void failue() {

                    }
                });


                break;
            case R.id.tv_cangku_qiyong:
                // Mode 15 with a null list, so the popup supplies its own choices; only the label
                // text is kept, and confirm maps it to a code.
                stockEarlyWarnType = new SelectPicPopupWindow03(this, 15, null, new SelectPicPopupWindow03.ClickInemListener() {
                    @Override
                    public void result(Object value) {
                        tv_cangku_qiyong.setText(value.toString());
                    }
                });
                stockEarlyWarnType.showAtLocation((View) findViewById(R.id.tv_cangku_qiyong), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//最下方显示;
                break;
            case R.id.tv_cks_search:
                //确定按钮，回传查询条件
                Intent intent = new Intent();
                if (keymodel != null) {
                    intent.putExtra("type", keymodel.key.toString());
                } else {
                    intent.putExtra("type", "");
                }
                if (!et_cks_name.getText().toString().equals("")) {

                }
                intent.putExtra("name", et_cks_name.getText().toString());

                String qiyong;
                // Label "是" maps to "1" and "否" to "0"; anything else, including the empty label
                // left by reset, maps to "".
                if (StringUtil.isSame(tv_cangku_qiyong.getText().toString(), "是")) {
                    qiyong = "1";
                } else if (tv_cangku_qiyong.getText().toString().equals("否")) {
                    qiyong = "0";
                } else {
                    qiyong = "";
                }
                intent.putExtra("et_cangku_qiyong", qiyong);
                intent.putExtra("tv_warehouse_type", type);

                // CangkuActivity starts this screen with request code 0, so on return it copies
                // these extras into its filters and reloads.
                setResult(0, intent);
                finish();


                break;
            case R.id.tv_chongzhi:
                // Clearing the enabled label here makes the next confirm send "" for it.
                et_cks_name.setText("");
                tv_warehouse_type.setText("");
                tv_cangku_qiyong.setText("");
                tv_warehouse_type.setHint("请选择仓库类型");
                tv_cangku_qiyong.setHint("选择是否启用");
                type = "";
                break;
            default:
                break;
        }
    }


}
