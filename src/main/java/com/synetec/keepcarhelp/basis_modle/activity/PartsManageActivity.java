/*
 * Shows a paged list of parts, 15 per page, fetched with the code box text plus the filters
 * returned by the advanced search screen. A load can start from the keyboard search key, a barcode
 * scan, a return from the search or add-part screens, or a pull gesture. Every load goes through
 * loadData, which tracks pageIndex and reports the outcome to the XListView through setResult.
 * Tapping a row opens that part's details by its prodid.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.basis_modle.BasisUrlManage;
import com.synetec.keepcarhelp.basis_modle.adapter.PartsListAdapter;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.modle.PartsBean;
import com.synetec.keepcarhelp.modle.ProdSearchReqModle;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.activity.PartsDetailsActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

import okhttp3.Call;

public class PartsManageActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener, AdapterView.OnItemClickListener {
    private XListView xlv;
    ImageView img_scan;//扫码
    private EditText et;//条码
    private PartsListAdapter mAdapter;
    private ArrayList<PartsBean> mData;
    /**
     * Equals 0x2e, the literal onClick uses to start ProdSearchActivity, so the two must change
     * together.
     */
    private final int SearchRequestCode = 0x2e;
    /**
     * Null until the search screen returns; until then each filter is sent as an empty string in
     * loadData.
     */
    private ProdSearchReqModle searchReqModle;
    /**
     * Page number starting at 1; onLoadMore raises it before the request, and a failed load-more
     * lowers it again.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    private BasisUrlManage basisUrlManage;
    /**
     * Set false by a keyboard search and true again by any callback; while it is false, repeating
     * the same text only shows the wait dialog and sends nothing.
     */
    private boolean isButtonClick = true;//禁掉搜索框连续点击的开关
    /**
     * Used only to spot a repeated search; the request itself reads et directly.
     */
    private String keywordStr = "";//搜索框内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_parts_manage);
        super.onCreate(savedInstanceState);
        basisUrlManage=new BasisUrlManage(this);
        setActivityTitle("配件管理");
        initView();
        reLoad();
    }

    private void initView() {
        img_scan = (ImageView) findViewById(R.id.img_scan);
        et = (EditText) findViewById(R.id.et);
        et.setHint("编码");
        findViewById(R.id.img_search).setOnClickListener(this);
        findViewById(R.id.img_add).setOnClickListener(this);
        img_scan.setOnClickListener(this);
        xlv = (XListView) findViewById(R.id.xlv);
        mData = new ArrayList<PartsBean>();
        xlv.setAdapter(mAdapter = new PartsListAdapter(this, mData));
        xlv.setXListViewListener(this);
        xlv.setOnItemClickListener(this);
        xlv.setPullLoadEnable(true);
        xlv.setPullRefreshEnable(true);
        KeyboardMonitorUtil.editSearchKey(this, et, new KeyboardMonitorResult() {
            @Override
            public void sucess(String keyStr) {
                // Example: searching "A1" twice before the first reply sends one request, while
                // searching "A2" instead sends a second one.
                if( !isButtonClick&&StringUtil.isSame(keyStr,keywordStr)){
                    PartsManageActivity.this.showLoadDialog("请稍候...");
                    return;
                }
                isButtonClick =false;
                keywordStr = keyStr;
                reLoad();
            }

            @Override
            public void failue() {

            }
        });

    }

    @Override
    public void onRefresh() {
        // Refresh restarts from page 1 without the dialog and replaces the list on success.
        pageIndex = 1;
        loadData(false, false);
    }

    @Override
    public void onLoadMore() {
        // Raised first so the request asks for the next page; its results are appended.
        pageIndex++;
        loadData(true, false);
    }

    public void reLoad() {
        pageIndex = 1;
        // Same as refresh but shows the wait dialog; used for loads the user did not start by
        // pulling.
        loadData(false, true);
    }

    private void onLoad() {
        xlv.stopRefresh();
        // Stops both indicators, whichever gesture started the load.
        xlv.stopLoadMore();
    }

    private void loadData(final boolean isLoadMore, boolean isNeedDialog) {
        if (isNeedDialog)
            showLoadDialog("请稍候...");
        okHttpManage.execRequest(this,
                requestManage.postRequest(this,
                        basisUrlManage.getProductInfoList(
                                et.getText().toString(),
                                searchReqModle == null ? "" : searchReqModle.drawingNo,
                                searchReqModle == null ? "" : searchReqModle.productName,
                                searchReqModle == null ? "" : searchReqModle.productSpec,
                                searchReqModle == null ? "" : searchReqModle.addressName,
                                searchReqModle == null ? "" : searchReqModle.fitCarName,
                                pageIndex, pageSize)), new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        isButtonClick =true;
                        // Rolls back a failed load-more so the next attempt asks for the same page
                        // again; page 1 is never lowered.
                        if (isLoadMore && pageIndex > 1)
                            pageIndex--;
                        dismissLoadDialog();
                        onLoad();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        isButtonClick =true;
                        dismissLoadDialog();
                        ArrayList<PartsBean> data = (ArrayList<PartsBean>) result.getPersons("dtProducts", PartsBean.class);
                        // Refresh and reload replace the list; load-more appends to it.
                        if (!isLoadMore)
                            mData.clear();
                        if (data != null) {
                            mData.addAll(data);
                            // -1 marks an empty first page, -2 a later page that added nothing,
                            // and otherwise the count received is passed; for example, page 2
                            // returning 0 rows after 15 gives -2.
                            if (pageIndex == 1 && mData.size() == 0) {
                                xlv.setResult(-1);
                            } else {
                                if (data.size() == 0) {
                                    xlv.setResult(-2);
                                } else {
                                    xlv.setResult(data.size());
                                }
                            }
                        } else {
                            // A missing "dtProducts" table is reported as no results.
                            xlv.setResult(-1);
                        }
                        mAdapter.notifyDataSetChanged();
                        onLoad();
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        isButtonClick =true;
                        if (isLoadMore && pageIndex > 1)
                            pageIndex--;
                        dismissLoadDialog();
                        onLoad();
                        ToastUtil.showToast(PartsManageActivity.this, result.Message);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_scan:
                Intent intentSao = new Intent(this, MipcaActivityCapture.class);
                // Returns under 0x2b with the scanned code in "productId".
                startActivityForResult(intentSao, 0x2b);
                break;
            case R.id.img_search:
                Intent intent = new Intent(this, ProdSearchActivity.class);
                startActivityForResult(intent, 0x2e);
                break;
            case R.id.img_add:
                Intent addShopProduceIntent = new Intent(this, AddShopProduceActivity.class);
                // Any return from the add screen that carries data reloads the list.
                startActivityForResult(addShopProduceIntent, 0x63);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search screen's result replaces searchReqModle as a whole, and the reload starts at
        // page 1.
        if (resultCode == RESULT_OK && requestCode == SearchRequestCode && data != null) {
            searchReqModle = (ProdSearchReqModle) data.getSerializableExtra("prodSearchReqModle");
            reLoad();
        } else if (requestCode == 0x2b && data != null) {
            // This branch does not check resultCode; an empty code shows a toast and leaves the
            // list as it is.
            String barCodeStr = data.getStringExtra("productId");
            if (!StringUtil.isEmpty(barCodeStr)) {
                et.setText(barCodeStr);
                reLoad();
            } else {
                ToastUtil.showToast(this, "未扫到任何的产品信息");
            }
        } else if (requestCode == 0x63 && data != null) {
            //添加配件之后返回重新刷新列表
            reLoad();
        } else if (requestCode == 0x63 && resultCode == 3 && data != null) {
            onRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PartsDetailsActivity.class);
        // Position minus one gives the data index, so position 1 maps to mData.get(0).
        intent.putExtra("prodid", mData.get(position - 1).prodid);
        startActivity(intent);
    }
}
