/*
 * Lists stocktaking documents ten per page in a pull-to-refresh list, filtered by a keyword typed
 * in the search box or read from a scanned code. Every trigger (keyboard search, scan result, pull
 * down, pull up or a result under request code 99) ends in serRepair_GetSerCheckList, which reads
 * the shared page and keyword fields, so those are set first. Page 1 replaces the rows and later
 * pages append, while a failed later page steps page back. isButtonClick is cleared when a
 * keyboard search starts and set again by each callback.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.modle.CheckDocnoModle;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.adapter.CheckDocnoDatasAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CheckDocnoDatasActivity extends BaseActivity implements XListView.IXListViewListener,View.OnClickListener{
    EditText et;
    ImageView img_scan;
    XListView xLv;
    CheckDocnoDatasAdapter checkDocnoDatasAdapter;
    /**
     * The same list instance is handed to CheckDocnoDatasAdapter, so rows are cleared and added in
     * place and the adapter is notified afterwards.
     */
    List<Object> mList = new ArrayList<Object>();
    public int page = 1;
    String keyword = "";
    private WorkbenchUrlManage workbenchUrlManage;
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    /**
     * True when no keyboard search is pending; while false, submitting the same keyword again only
     * reshows the loading dialog instead of sending a second request.
     */
    private boolean isButtonClick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_check_docno_datas);
        super.onCreate(savedInstanceState);
        initView();
        KeyboardMonitorUtil.editSearchKey(this, et, new KeyboardMonitorResult() {
            @Override
            public void sucess(String keyStr) {
                // The same key during a pending search sends no new request. Any other key, or the
                // same key once a callback has set isButtonClick back to true, becomes the keyword
                // and reloads page 1.
                if (!isButtonClick && StringUtil.isSame(keyStr,keyword)) {
                    showLoadDialog("正在加载,请稍后...");
                }else {
                    isButtonClick = false;
                    keyword = keyStr;
                    onRefresh();
                }
            }
            @Override
            public void failue() {

            }
        });
    }

    public void initView() {
        setActivityTitle("盘点单");
        et = (EditText) findViewById(R.id.et);
        img_scan = (ImageView) findViewById(R.id.img_scan);
        xLv = (XListView) findViewById(R.id.xLv);
        xLv.setPullRefreshEnable(true);
        xLv.setPullLoadEnable(true);
        xLv.setXListViewListener(this);
        img_scan.setOnClickListener(this);
        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage=OkHttpManage.getInstance();
        requestManage=RequestManage.getInstance();
        checkDocnoDatasAdapter = new CheckDocnoDatasAdapter(this, mList);
        xLv.setAdapter(checkDocnoDatasAdapter);
        onRefresh();
        et.setHint("单号、仓库、盘点人");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_scan:
                Intent intentSao = new Intent(CheckDocnoDatasActivity.this, MipcaActivityCapture.class);
                intentSao.putExtra("morevalue", 1);
                // Request code 38 is the one onActivityResult matches to read the scanned text.
                startActivityForResult(intentSao, 38);
                break;

            default:
                break;
        }
    }

    @Override
    public void onRefresh() {//下拉刷新
        page = 1;
        serRepair_GetSerCheckList();
    }

    @Override
    public void onLoadMore() {//上拉加载更多
        page++;
        serRepair_GetSerCheckList();
    }

    /**
     * Ends only the pull-down animation; the load-more footer is stopped separately in the
     * callbacks.
     */
    private void onLoad() {
        xLv.stopRefresh();
    }

    /**
     * 盘点单
     */
    public void serRepair_GetSerCheckList() {
        showLoadDialog("正在加载,请稍后...");
        // Sends the current page, a page size of 10, the keyword and a fixed "-2". The callbacks
        // read page when the reply arrives, not as it was when the request was sent.
        okHttpManage.execRequest(this, requestManage.postRequest(this,workbenchUrlManage.serRepair_GetSerCheckList(this, keyword, "-2", page, 10)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                isButtonClick = true;
                dismissLoadDialog();
                // A failed later page steps page back: for example, load-more goes from 2 to 3,
                // fails, and page returns to 2. A failed first page stays at 1.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(ReturnValue result) {
                isButtonClick = true;
                dismissLoadDialog();
                List<CheckDocnoModle> checkDocnoModles = result.getPersons("table",CheckDocnoModle.class);
                onLoad();
                if (checkDocnoModles != null && checkDocnoModles.size() > 0) {
                    if (page == 1) {
                        mList.clear();
                    }
                    xLv.setResult(checkDocnoModles.size());
                    xLv.stopLoadMore();
                    mList.addAll(checkDocnoModles);
                    checkDocnoDatasAdapter.notifyDataSetChanged();
                } else {
                    // An empty or missing table on page 1 clears the rows and passes -1 to
                    // setResult; on a later page the rows and page are left unchanged.
                    if (page == 1) {
                        mList.clear();
                        checkDocnoDatasAdapter.notifyDataSetChanged();
                        xLv.setResult(-1);
                        xLv.stopLoadMore();
                    }

                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                isButtonClick = true;
                dismissLoadDialog();
                if(result!=null){
                    ToastUtil.showToast(CheckDocnoDatasActivity.this, result.Message);
                }
                onLoad();
                // On failure only the first page wipes the list; a failed load-more keeps the rows
                // already shown, and page goes back so the same page is requested again.
                if (page == 1) {
                    mList.clear();
                    checkDocnoDatasAdapter.notifyDataSetChanged();
                    xLv.setResult(-1);
                } else {
                    page--;
                }
                xLv.stopLoadMore();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //扫码返回值
        if (requestCode == 38) {
            if (data != null) {
                String barCodeStr = data.getStringExtra("productId");

                if (!StringUtil.isEmpty(barCodeStr)) {
                    et.setText(barCodeStr);
                    keyword = et.getText().toString();
                    onRefresh();
                } else {
                    ToastUtil.showToast(CheckDocnoDatasActivity.this, "未扫到任何的产品信息");
                }
            }
        }
        //盘点单
        else if(requestCode==99&&data!=null&&resultCode==3){
            onRefresh();
        }
    }

}
