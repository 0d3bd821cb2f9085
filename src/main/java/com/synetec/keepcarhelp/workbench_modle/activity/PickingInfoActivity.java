/*
 * Shows the parts list for one repair order, lets the user tick parts, and submits the ticked ones
 * as a single picking request. The order arrives as an intent extra; its id drives both server
 * calls, and its plate number and document number are shown in the header. getPicKingList loads
 * pages of 50 into mList, which is shared with PickingInfoAdapter, so each change to mList is
 * followed by notifyDataSetChanged. Keyword search, barcode scanning and pull-to-refresh all reset
 * to page 1 through onRefresh. Saving keeps the page open on error and finishes it with RESULT_OK
 * only on success.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.modle.PickingInfoModel;
import com.synetec.keepcarhelp.modle.ReturnMaterialOutWhidModle;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.MyTimeUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.adapter.PickingInfoAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PickingInfoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener, PickingInfoAdapter.OnClickDelAndAssign {
    EditText et;
    ImageView img_scan;
    XListView xListView;
    PickingInfoAdapter pickingInfoAdapter;
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    TextView tv_car_number, tv_docno;
    /**
     * Read from the launching intent in onCreate and used from then on, so initView and both
     * requests depend on it being set first.
     */
    public ReturnMaterialOutWhidModle returnMaterialOutWhidModle;
    private WorkbenchUrlManage workbenchUrlManage;
    /**
     * Search filter sent with every list request; set from the keyboard search callback or from a
     * scanned barcode.
     */
    String keyword = "";
    TextView tv_outStock;
    List<Object> mList = new ArrayList<>();
    /**
     * Current page, starting at 1; it is raised before a load-more request and lowered again when
     * that page comes back empty or fails.
     */
    public int page = 1;
    /**
     * Starts true and becomes false while a search is running; every response callback sets it
     * back to true.
     */
    private boolean isButtonClick = true;//按钮是否为点击事件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_picking_info);
        super.onCreate(savedInstanceState);
        // This must run before initView, because initView writes the plate number and document
        // number of this object into the header.
        returnMaterialOutWhidModle= (ReturnMaterialOutWhidModle) getIntent().getSerializableExtra("returnMaterialOutWhidModle");
        initView();
    }

    public void initView() {
        setActivityTitle("维修领料");
        et = (EditText) findViewById(R.id.et);
        img_scan = (ImageView) findViewById(R.id.img_scan);
        tv_outStock = (TextView) findViewById(R.id.tv_outStock);

        tv_car_number = (TextView) findViewById(R.id.tv_car_number);
        tv_docno = (TextView) findViewById(R.id.tv_docno);
        tv_outStock.setOnClickListener(this);
        xListView = (XListView) findViewById(R.id.xLv);

        img_scan.setOnClickListener(this);
        xListView.setOnItemClickListener(this);

        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);

        pickingInfoAdapter = new PickingInfoAdapter(this, mList);
        pickingInfoAdapter.setOnClickDelAndAssign(this);
        xListView.setAdapter(pickingInfoAdapter);


        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();

        KeyboardMonitorUtil.editSearchKey(this, et, new KeyboardMonitorResult() {

            @Override
            public void sucess(String keyStr) {
                // A search runs if no search is pending or if the text differs from the last
                // keyword, and the new text is stored before the refresh.
                if (isButtonClick || !StringUtil.isSame(keyStr,keyword)) {
                    isButtonClick = false;
                    keyword=keyStr;
                    onRefresh();
                }else {
                    // The same keyword submitted again while a search is still pending shows the
                    // loading dialog but starts no second request.
                    showLoadDialog("正在加载,请稍后...");
                }
            }

            @Override
            public void failue() {

            }
        });

        // Loads the first page once the adapter and the network helpers exist, with keyword still
        // empty.
        onRefresh();
        et.setHint("请输入关键词");
        tv_car_number.setText("车牌号: "+returnMaterialOutWhidModle.platenumber);
        tv_docno.setText("单号: "+returnMaterialOutWhidModle.docno);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_scan:
                Intent intentSao = new Intent(this, MipcaActivityCapture.class);
                intentSao.putExtra("morevalue", 1);
                // Request code 44 is matched in onActivityResult to pick up the scanned code.
                startActivityForResult(intentSao, 44);
                break;
            case R.id.tv_outStock://保存
                // This loop only checks that at least one item is ticked; the submit step applies
                // its own, stricter filter to each row.
                for (int i = 0; i < mList.size(); i++) {
                    PickingInfoModel pickingInfoModel= (PickingInfoModel) mList.get(i);
                    if(pickingInfoModel.isSelect){
                        serRepair_AddSerReproduct("1");
                        return;
                    }
                }
                ToastUtil.showToast(this,"至少选择一个配件哦!");
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List click positions are one ahead of mList indexes, so 1 is subtracted; setLrClick adds
        // 1 beforehand so both paths reach the same row.
        PickingInfoModel pickingInfoModel = (PickingInfoModel) mList.get(position - 1);
        // A row can be toggled only when both uqty and price parse to more than 0; for example,
        // uqty "3" with price "0" is refused with a toast.
        if (!(MyDoubleUtil.parseDouble(StringUtil.parseEmpty(pickingInfoModel.uqty)) > 0 && MyDoubleUtil.parseDouble(StringUtil.parseEmpty(pickingInfoModel.price)) > 0)) {
            ToastUtil.showToast(this, "可用数和价格都需大于0才可以选择哦!");
            return;
        }
        if (pickingInfoModel.isSelect) {
            pickingInfoModel.isSelect = false;
        } else {
            pickingInfoModel.isSelect = true;
        }
        pickingInfoAdapter.notifyDataSetChanged();
    }

    @Override
    public void setLrClick(int position) {
        // Routes the adapter's button through the same checks and toggle as a row click, passing
        // the list view as parent and no view.
        onItemClick(xListView, null, position + 1, 0);
    }

    @Override
    public void delProject(int position) {
    }

    @Override
    public void editProject(int position) {
    }

    @Override
    public void assignProject(int position) {
    }


    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1, so the success callback clears the old rows before
        // adding new ones.
        page = 1;
        getPicKingList();
    }

    @Override
    public void onLoadMore() {
        page++;
        getPicKingList();
    }

    /**
     * Only ends the pull-to-refresh state; each callback ends load-more on its own.
     */
    private void onLoad() {
        xListView.stopRefresh();
    }

    /**
     * 获取领料
     */
    public void getPicKingList() {
        showLoadDialog("正在加载,请稍后...");
        // Asks for page `page` with 50 rows for this order and keyword; every callback hides the
        // dialog and restores isButtonClick.
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.getSerRepair_GetRepairDemands(this, returnMaterialOutWhidModle.id,keyword, page, 50)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                isButtonClick = true;
                dismissLoadDialog();
                onLoad();
                // On a transport error, load-more undoes its page increment, but the rows already
                // shown stay in place.
                if (page > 1) {
                    page--;
                }
                xListView.stopLoadMore();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                isButtonClick = true;
                dismissLoadDialog();
                List<PickingInfoModel> pickingInfoModels = result.getPersons("table", PickingInfoModel.class);
                onLoad();
                if (pickingInfoModels != null && pickingInfoModels.size() > 0) {
                    // Page 1 replaces the list and later pages add to it; the returned row count
                    // is passed to the list view.
                    if (page == 1) {
                        mList.clear();
                    }
                    xListView.setResult(pickingInfoModels.size());
                    xListView.stopLoadMore();
                    mList.addAll(pickingInfoModels);
                    pickingInfoAdapter.notifyDataSetChanged();
                } else {
                    // An empty first page clears the list and passes -1 to the list view; an empty
                    // later page just steps page back.
                    if (page == 1) {
                        mList.clear();
                        pickingInfoAdapter.notifyDataSetChanged();
                        xListView.setResult(-1);
                    } else {
                        page--;
                    }
                    xListView.stopLoadMore();

                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                isButtonClick = true;
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(PickingInfoActivity.this, result.Message);
                }
                onLoad();
                // A failed first page clears the list just as an empty one does, after showing the
                // server message if there is one.
                if (page == 1) {
                    mList.clear();
                    pickingInfoAdapter.notifyDataSetChanged();
                    xListView.setResult(-1);
                } else {
                    page--;
                }
                xListView.stopLoadMore();
            }
        });
    }


    /**
     * 保存领料
     */

    public void serRepair_AddSerReproduct(String state) {
        BaseApplication baseApplication = (BaseApplication) getApplicationContext();
        showLoadDialog("正在加载,请稍后...");
        // The timestamp, employee name and employee id come from the logged-in user held by the
        // application, read when the request is built.
        String dates =MyTimeUtils.getTime1();
        String empname =baseApplication.userBean.name;
        String empid = baseApplication.userBean.userid;
        String details = "";
        StringBuffer buffer1 = new StringBuffer();
        for (int i = 0; i < mList.size(); i++) {
            PickingInfoModel pickingInfoModel= (PickingInfoModel) mList.get(i);
            // A row is sent only if it is ticked and has a non-empty qty, price and whid, with qty
            // and price not equal to "0"; ticked rows that fail this are dropped without notice.
            if(pickingInfoModel.isSelect&&!StringUtil.isEmpty(pickingInfoModel.qty)&&!StringUtil.isEmpty(pickingInfoModel.price)&&!StringUtil.isEmpty(pickingInfoModel.whid)&&!StringUtil.isSame(pickingInfoModel.qty, "0")&&!StringUtil.isSame(pickingInfoModel.price, "0")){
                // Each row becomes prodid^qty^price^id^whid followed by a comma; two rows give
                // "P1^2^10^I1^W1,P2^1^5^I2^W2,".
                buffer1.append(pickingInfoModel.prodid+"^"+pickingInfoModel.qty+"^"+pickingInfoModel.price+"^"+pickingInfoModel.id+"^"+pickingInfoModel.whid).append(",");
            }
        }
        if(!StringUtil.isEmpty(buffer1.toString())){
            // Removes the final comma; if no row qualified, details stays empty and is sent that
            // way.
            details= buffer1.substring(0,buffer1.length()-1);
        }
            okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.serRepair_AddSerReproduct(this, state, returnMaterialOutWhidModle.id,returnMaterialOutWhidModle.docno,empid,empname,dates,details)), new ResponseCallback() {
                @Override
                public void onError(Call call, ReturnValue result) {
                    isButtonClick = true;
                    dismissLoadDialog();
                }

                @Override
                public void onSuccess(ReturnValue result) {
                    isButtonClick = true;
                    dismissLoadDialog();
                    if (result != null) {
                        ToastUtil.showToast(PickingInfoActivity.this, result.Message);
                    }
                    // Returns the launching intent with RESULT_OK so the caller can react, then
                    // closes the page; this happens only on success.
                    setResult(RESULT_OK, getIntent());
                    finish();
                }

                @Override
                public void onFailure(ReturnValue result) {
                    isButtonClick = true;
                    dismissLoadDialog();
                    if (result != null) {
                        ToastUtil.showToast(PickingInfoActivity.this, result.Message);
                    }
                }
            });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 扫描二维码/条形码回传
        if (data != null && requestCode == 44) {
            if (resultCode == RESULT_OK) {
                String barCodeStr = data.getStringExtra("productId");
                if (!StringUtil.isEmpty(barCodeStr)) {
                    et.setText(barCodeStr);
                    // The scanned code fills the search box and becomes the keyword, and the list
                    // reloads from page 1.
                    keyword = barCodeStr;
                    onRefresh();
                } else {
                    ToastUtil.showToast(this, "未扫到任何的产品信息");
                }
            }
        }
    }


}
