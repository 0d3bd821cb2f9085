/*
 * Shows the warehouse list and, depending on launch extras, either manages warehouses or acts as a
 * picker. Every refresh, pull-up or search calls getStoreInfo. It asks CommonBase.getStoreList for
 * the whole list, filtered by the type, keywords and qiyong fields, then replaces mList in place
 * and notifies the adapter. Those filter fields are filled by the search screen, the barcode
 * scanner or the keyboard search box, and the first two arrive through onActivityResult. Clicking
 * a row opens the detail screen with request code 4; in picker mode it instead hands the chosen
 * CangkuModel back with setResult(0) and finishes.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.adapter.CangkuAdapt;
import com.synetec.keepcarhelp.basis_modle.modle.CangkuModel;
import com.synetec.keepcarhelp.common.CommonBase;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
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

public class CangkuActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private XListView lvList;
    CangkuAdapt mCangkuAdapt;
    /**
     * Enabled filter sent with each list request: "1", "0" or "" as returned by the search screen;
     * it starts empty.
     */
    private String qiyong = "";
    /**
     * False while a keyboard search is in flight; both getStoreInfo callbacks and onLoad set it
     * back to true.
     */
    private boolean isButtonClick = true;//判断是否按了回车键
    private EditText et_keywords;
    /**
     * Picker mode is on only when the "isHuojia" extra equals "isHuojia"; a non-null isLiebiao
     * then adds an extra header row and an "all warehouses" choice.
     */
    private String isHuojia;
    private String isLiebiao;
    /**
     * type and keywords start null and stay so until the search box or onActivityResult sets them;
     * they are passed to getStoreList as they are.
     */
    private String type;
    protected String keywords;
    List<CangkuModel> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_cangku);
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("仓库管理");
        RelativeLayout rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        rl_add.setVisibility(View.VISIBLE);
        rl_add.setOnClickListener(this);
        ImageView img_search = (ImageView) findViewById(R.id.img_search);
        findViewById(R.id.iv_code).setOnClickListener(this);//条形码
        img_search.setOnClickListener(this);
        TextView tv_cangku_dialog = (TextView) findViewById(R.id.tv_cangku_dialog);
        tv_cangku_dialog.setOnClickListener(this);
        lvList = (XListView) findViewById(R.id.lv_list);
        lvList.setPullRefreshEnable(true);// 允许下拉
        lvList.setPullLoadEnable(true);// 允许上拉
        lvList.setXListViewListener(this);
        // The adapter holds this same list, so getStoreInfo changes it in place and calls
        // notifyDataSetChanged rather than building a new list.
        mList = new ArrayList<>();
        mCangkuAdapt = new CangkuAdapt(this, mList);
        lvList.setAdapter(mCangkuAdapt);

        Intent intent = getIntent();
        isHuojia = intent.getStringExtra("isHuojia");
        isLiebiao = intent.getStringExtra("isLiebiao");
        if (StringUtil.isSame(isHuojia, "isHuojia")) {
            rl_add.setVisibility(View.INVISIBLE);
            img_search.setVisibility(View.INVISIBLE);
            title.setText("选择仓库");
            // The extra header moves every data row down one more position, and the item click
            // handler allows for this.
            if (isLiebiao != null) {
                View v = LayoutInflater.from(this).inflate(R.layout.view_u_headview, null);
                lvList.addHeaderView(v);
            }
        }
        //查询
        et_keywords = (EditText) findViewById(R.id.et_keywords);
        KeyboardMonitorUtil.editSearchKey(this, et_keywords, new KeyboardMonitorResult() {
            @Override
            public void sucess(String keyStr) {
                // Sending the same keyword again before the previous request has returned only
                // shows the loading dialog, so no second request goes out.
                if (!isButtonClick && StringUtil.isSame(keyStr, keywords)) {// 回车键时被点击过了并且上次是相同的关键字
                    //下拉刷新或者点击回车键太快了
                    showLoadDialog("请稍候...");
                } else {
                    isButtonClick = false;
                    // Takes the keyword from the box text rather than from keyStr, then reloads
                    // with it.
                    keywords = et_keywords.getText().toString();
                    onRefresh();
                }
            }

            @Override
            public void failue() {

            }
        });
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private CangkuModel cangkuModel;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CangkuActivity.this, CangkuXiangqingActivity.class);
                // Row positions count the list's leading header, so position 1 maps to mList index
                // 0; position 0 attaches no model.
                if (position > 0) {
                    cangkuModel = mList.get(position - 1);
                    intent.putExtra("cangkuModel", cangkuModel);
                }
                // With the extra header, position 1 is a made-up 全部仓库 entry with an empty id, and
                // position p maps to mList index p - 2; for example, position 3 picks
                // mList.get(1).
                if (isLiebiao != null) {
                    if (position == 1) {
                        CangkuModel cangkuModel = new CangkuModel();
                        cangkuModel.id = "";
                        cangkuModel.name = "全部仓库";
                        intent.putExtra("cangkuModel", cangkuModel);
                    } else {
                        cangkuModel = mList.get(position - 2);
                        intent.putExtra("cangkuModel", cangkuModel);
                    }
                }
                // In picker mode the model chosen above goes back to the caller with result code 0
                // and this screen closes, instead of opening the detail screen.
                if (StringUtil.isSame(isHuojia, "isHuojia")) {//从选择货架过来
                    if (isLiebiao != null) {
                        if (position != 1) {
                            Intent intent1 = new Intent();
                            intent1.putExtra("cangkuModel", cangkuModel);
                            setResult(0, intent1);
                            finish();
                        } else {
                            Intent intent1 = new Intent();
                            CangkuModel cangkuModel1 = new CangkuModel();
                            cangkuModel1.id = "";
                            cangkuModel1.name = "全部仓库";
                            intent1.putExtra("cangkuModel", cangkuModel1);
                            setResult(0, intent1);
                            finish();
                        }
                    } else {
                        Intent intent1 = new Intent();
                        intent1.putExtra("cangkuModel", cangkuModel);
                        setResult(0, intent1);
                        finish();
                    }
                } else {
                    // Request code 4 makes onActivityResult reload the list when the detail screen
                    // closes, whether or not it returned data.
                    startActivityForResult(intent, 4);
                }

            }
        });
        // First load, using whatever the filter fields hold at this point.
        onRefresh();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 covers both the add and the search screens; the list reloads here, and the branch
        // further down reloads again after copying any returned filters.
        if (requestCode == 0 | requestCode == 4) {//add为0,4为从详情进入的
            onRefresh();
        }if (data != null) {
            if (requestCode == 2) {
                //条形码
                String barCodeStr = data.getStringExtra("productId");
                if (!StringUtil.isEmpty(barCodeStr)) {
                    et_keywords.setText("");
                    et_keywords.setText(barCodeStr);
                    keywords = barCodeStr;
                    onRefresh();
                } else {
                    ToastUtil.showToast(this, "未扫到任何的产品信息");
                }
            }
        }
        if (data != null) {
            if (requestCode == 0) {
                // These three extras come from CangkuSearchActivity's confirm button: name becomes
                // the keyword, et_cangku_qiyong the enabled flag, and tv_warehouse_type the type
                // id.
                keywords = "" + data.getStringExtra("name");
                qiyong = "" + data.getStringExtra("et_cangku_qiyong");
                type = "" + data.getStringExtra("tv_warehouse_type");
                onRefresh();

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                this.finish();
                break;
            case R.id.rl_add:// 添加
                Intent intent = new Intent(this, AddCangkuActivity.class);
                // Add and search both use request code 0, so onActivityResult cannot tell them
                // apart, and any returned Intent is read as search filters.
                startActivityForResult(intent, 0);
                break;
            case R.id.img_search:// 搜索

                Intent intent1 = new Intent(this, CangkuSearchActivity.class);
                startActivityForResult(intent1, 0);

                break;
            case R.id.iv_code://条形码
                Intent intentSao = new Intent(this, MipcaActivityCapture.class);
                startActivityForResult(intentSao, 2);
                break;
            case R.id.tv_cangku_dialog:// 弹出框

                // The dialog only shows the inflated layout; nothing here wires up its views.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_u_cangku, null);


                alertDialog.setView(view);
                alertDialog.show();

                break;

            default:
                break;
        }
    }



    /**
     * Once this is called, the list ignores touches while the adapter's currentOpen is not -1;
     * returning true from onTouch consumes the event, so the ListView never scrolls.
     */
    public void setIsScollview() {
        lvList.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (mCangkuAdapt.currentOpen != -1) {
                    return true;// 禁止ListView滑动
                }
                return false;// 允许ListView滑动
            }
        });
    }

    /***
     * 请求删除仓库
     *
     * @param index
     */
    public void deleteStoreInfo(final int index) {
        // index is a position in mList, not a row position in the list, and must be valid. On
        // success the server message is shown and the whole list reloads; onError only closes the
        // dialog, with no toast.
        showLoadDialog("请稍候...");
        Param request = new Param("BasStoreAction.DeleteStore");
        new BaseUrlManage().addUserInformation(request, this);
        request.setParameter("storeid", mList.get(index).id);
        okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(CangkuActivity.this, result.Message);
                onRefresh();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(CangkuActivity.this, result.Message);
            }
        });
    }

    /**
     * 获取仓库列表
     */
    private void getStoreInfo() {
        // Each load replaces the whole list; there is no paging, so onLoadMore fetches the same
        // data again.
        showLoadDialog("请稍候...");
        CommonBase.getStoreList(this, new CommonBase.BaseResult() {

            @SuppressWarnings("unchecked")
            @Override
            public void sucess(Object object) {
                // The flag is reset and the refresh header stopped before the result is checked,
                // so the next search is allowed whatever came back.
                isButtonClick = true;
                dismissLoadDialog();
                onLoad();
                List<CangkuModel> list = (List<CangkuModel>) object;
                // A null or empty result clears the list. setResult(-1) marks the list as empty or
                // errored.
                if (list == null || list.size() == 0) {
                    mList.clear();// 清空数据
                    lvList.setResult(-1);
                    lvList.stopLoadMore();
                    mCangkuAdapt.notifyDataSetChanged();

                } else {
                    mList.clear();// 清空实体类数据

                    mList.addAll(list);
                    mCangkuAdapt.notifyDataSetChanged();
                    // -2 is the value used for a non-empty result, as opposed to -1 in the branch
                    // above.
                    lvList.setResult(-2);
                    lvList.stopLoadMore();
                }
            }

            @Override
            public void failue() {
                // A failed request empties the list just as an empty result does.
                isButtonClick = true;
                dismissLoadDialog();
                onLoad();
                mList.clear();// 清空数据
                mCangkuAdapt.notifyDataSetChanged();


                lvList.setResult(-1);
                lvList.stopLoadMore();
                mCangkuAdapt.notifyDataSetChanged();
            }
        }, type, keywords, qiyong,"");
    }

    /**
     * Called from both callbacks; stopRefresh ends the pull-down state, while the callbacks call
     * stopLoadMore themselves.
     */
    private void onLoad() {
        isButtonClick = true;
        lvList.stopRefresh();
    }

    @Override
    public void onRefresh() {
        getStoreInfo();
    }

    @Override
    public void onLoadMore() {
        // Load-more reuses the full reload, so pulling up fetches and replaces the list rather
        // than appending to it.
        getStoreInfo();
    }
}
