/*
 * Lets the user pick a spare part from a paged server search and then either hands it to a stock
 * in/out screen or binds it to a repair order. onCreate reads the search filters, a mode flag, a
 * repair id and an optional repair part from the launching Intent. initView then wires the list,
 * scan icon, commit button and search box, and starts the first search. Every search goes through
 * serRepair_GetSerProducts, which reads the shared page, keyword and filter model and fills mList
 * for the adapter. In mode 0 a tap leaves the screen at once; otherwise taps toggle a single
 * selection that the commit button posts through bindParts, guarded by isLoading.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.modle.ProdSearchReqModle;
import com.synetec.keepcarhelp.modle.ProdSelectModle;
import com.synetec.keepcarhelp.modle.RepairInfoDetailsBean;
import com.synetec.keepcarhelp.util.FinishSelectActivity;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.adapter.ProdSelectAdapter;
import com.synetec.keepcarhelp.workbench_modle.repair.bean.BindPartBean;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ProdSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener, View.OnClickListener {
    XListView xLv;
    EditText et;
    Button btnCommit;
    ImageView img_scan;
    /**
     * Filter set sent with every search; it is replaced by an empty model when the Intent carries
     * none, so later field reads never hit a null model.
     */
    ProdSearchReqModle prodSearchReqModle;
    /**
     * Rows shown by the adapter, holding ProdSelectModle items; only a page-1 response clears it,
     * and later pages append to it.
     */
    List<Object> mList = new ArrayList<>();
    ProdSelectAdapter prodSelectAdapter;

    public static final String TYPE_KEY = "type";
    public static final String REPAIR_PART_KEY = "part";
    private int type;//0表示 入库 出库 初步预算-配件; 1表示 配件使用环节 加配
    String repairId;//配件使用加配才有
    /**
     * Optional repair part from the Intent; when present, its qty and id are copied into the bound
     * part on commit.
     */
    RepairInfoDetailsBean partBean;

    private WorkbenchUrlManage workbenchUrlManage;
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;

    /**
     * Page index sent with each search: onRefresh resets it to 1 and onLoadMore raises it, and the
     * response handlers read it to decide whether to replace or append rows.
     */
    public int page=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_prod_select);
        super.onCreate(savedInstanceState);
        prodSearchReqModle= (ProdSearchReqModle) getIntent().getSerializableExtra("prodSearchReqModle");
        type=getIntent().getIntExtra(TYPE_KEY, 0);
        repairId= StringUtil.parseEmpty(getIntent().getStringExtra("epairId"));
        partBean = (RepairInfoDetailsBean) getIntent().getSerializableExtra(REPAIR_PART_KEY);
        if (prodSearchReqModle==null){
            prodSearchReqModle=new ProdSearchReqModle();
        }
        initView();
    }

    public void initView(){
        setActivityTitle("配件选择");
        xLv             = (XListView)findViewById(R.id.xLv);
        et              = (EditText)findViewById(R.id.et);
        img_scan        = (ImageView)findViewById(R.id.img_scan);
        btnCommit       = (Button)findViewById(R.id.btn_commit);
        btnCommit.setOnClickListener(this);
        // The commit button is made visible only outside mode 0, because mode 0 completes on a
        // single tap.
        if (type!=0)
            btnCommit.setVisibility(View.VISIBLE);

        img_scan.setOnClickListener(this);
        xLv.setOnItemClickListener(this);

        xLv.setPullRefreshEnable(true);
        xLv.setPullLoadEnable(true);
        xLv.setXListViewListener(this);
        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();

        prodSelectAdapter = new ProdSelectAdapter(this, mList);
        xLv.setAdapter(prodSelectAdapter);

        // The first search runs here with an empty keyword and page 1.
        onRefresh();
        KeyboardMonitorUtil.editSearchKey(this, et, new KeyboardMonitorResult() {
            @Override
            public void sucess(String keyStr) {
                // isButtonClick is false only between a key-triggered search and its response, so
                // repeating the same keyword in that window only shows the loading dialog again
                // instead of sending a second request. Example: searching "abc" clears the flag
                // and sends page 1; pressing search again on "abc" before the reply only shows the
                // dialog.
                if (!isButtonClick && StringUtil.isSame(keyStr, keyword)) {
                    showLoadDialog("正在加载,请稍后...");
                } else {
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
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (type==0) {
            // The list's positions are one ahead of mList indexes, so tapping position 1 picks
            // mList[0].
            ProdSelectModle prodSelectModle = (ProdSelectModle) mList.get(position - 1);
            // The try swallows any exception from the app-wide "isInOROut" lookup, such as a
            // NullPointerException if it returns null, and the tap then goes ahead without the
            // zero-stock check.
            try {
                if (StringUtil.isSame(BaseApplication.getInstance().get("isInOROut").toString(), "out") && StringUtil.isSame(prodSelectModle.fqty, "0")) {//库存为0时不能出库
                    ToastUtil.showToast(ProdSelectActivity.this, "库存为0!");
                    return;
                }
            } catch (Exception e) {
            }
            // The target screen depends on whether InWhidSaveActivity reports itself active;
            // either way the chosen part travels as the "prodSelectModle" extra.
            if (InWhidSaveActivity.active) {
                Intent intent = new Intent(this, InWhidSaveActivity.class);
                intent.putExtra("prodSelectModle", prodSelectModle);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, ReturnMaterialOutWhidInfoActivity.class);
                intent.putExtra("prodSelectModle", prodSelectModle);
                startActivity(intent);
            }

            // After the target is started, the screens held in the static activity fields of the
            // search and both target classes are finished through FinishSelectActivity, and then
            // this screen finishes.
            FinishSelectActivity.getInstance().finishActivity(ProdSearchActivity.activity);
            FinishSelectActivity.getInstance().finishActivity(InWhidSaveActivity.activity);
            FinishSelectActivity.getInstance().finishActivity(ReturnMaterialOutWhidInfoActivity.activity);
            finish();
        }else{
            // Tapping the selected row again clears the selection to -1, and tapping another row
            // moves it there, so at most one part is selected at a time.
            if (prodSelectAdapter.getSelectPosition()==position-1)
                prodSelectAdapter.setSelectPosition(-1);
            else
                prodSelectAdapter.setSelectPosition(position - 1);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_scan:
                Intent intentSao = new Intent(this, MipcaActivityCapture.class);
                intentSao.putExtra("morevalue", 1);
                // Request code 42 ties the scanner's reply to the matching branch in
                // onActivityResult.
                startActivityForResult(intentSao, 42);//42:扫描
                break;
            case R.id.btn_commit:
                if (prodSelectAdapter.getSelectPosition()!=-1){
                    // isLoading blocks a second bind while one is in flight; only the error and
                    // failure handlers reset it, because success closes the screen.
                    if (isLoading){
                        showLoadDialog();
                        return;
                    }
                    isLoading=true;
                    // The bind body is a one-element JSON array built from the selected row, with
                    // quantity and reference id overridden from partBean when one was passed in.
                    BindPartBean bindPartBean= new BindPartBean((ProdSelectModle) mList.get(prodSelectAdapter.getSelectPosition()));
                    if (partBean!=null){
                        bindPartBean.Qty=partBean.qty;
                        bindPartBean.RefId=partBean.id;
                    }

                    ArrayList<BindPartBean> data=new ArrayList<>();
                    data.add(bindPartBean);
                    bindParts(repairId,JSON.toJSONString(data));
                }else
                    ToastUtil.showToast(this,"请先选择配件");

                break;
        }
    }


    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the response replace the rows instead of appending to them.
        page = 1;
        serRepair_GetSerProducts();
    }

    @Override
    public void onLoadMore() {
        page+=1;
        serRepair_GetSerProducts();
    }

    /**
     * Only ends the pull-to-refresh state; each response handler stops the load-more state
     * separately.
     */
    private void onLoad() {
        xLv.stopRefresh();
    }

    //配件搜索
    public void serRepair_GetSerProducts() {
        // Sends the keyword, the filter fields, the current page and a fixed page size of 10.
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(this,
                requestManage.postRequest(this,
                        workbenchUrlManage.serRepair_GetSerProducts(this,
                                keyword, "", prodSearchReqModle.productCode,
                                prodSearchReqModle.drawingNo, prodSearchReqModle.productName,
                                prodSearchReqModle.addressName, prodSearchReqModle.typeid_, prodSearchReqModle.storeId,
                                prodSearchReqModle.vendorId, prodSearchReqModle.fitCarName, null,
                                page, 10)),
                new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        // Every handler sets isButtonClick back to true, so the search box can
                        // send a new request even for the same keyword.
                        isButtonClick = true;
                        dismissLoadDialog();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        isButtonClick = true;
                        dismissLoadDialog();
                        List<ProdSelectModle> prodSelectModles = result.getPersons("dtProducts", ProdSelectModle.class);
                        onLoad();
                        // Three outcomes: when rows come back, page 1 replaces the list, later
                        // pages append, and setResult gets the row count; when page 1 is empty,
                        // the list is emptied with setResult(-1); when a later page is empty, the
                        // shown rows stay. Example: page 3 with no rows only stops load-more.
                        if (prodSelectModles != null && prodSelectModles.size() > 0) {
                            if (page == 1) {
                                mList.clear();
                            }
                            xLv.setResult(prodSelectModles.size());
                            xLv.stopLoadMore();
                            mList.addAll(prodSelectModles);
                            prodSelectAdapter.notifyDataSetChanged();
                        } else if (page == 1) { //加载更多不用清空列表
                            mList.clear();
                            prodSelectAdapter.notifyDataSetChanged();
                            xLv.setResult(-1);
                            xLv.stopLoadMore();
                        } else {
                            xLv.stopLoadMore();
                        }
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        isButtonClick = true;
                        dismissLoadDialog();
                        if (result!=null)
                            ToastUtil.showToast(ProdSelectActivity.this, result.Message);
                        onLoad();
                        // A failed first page empties the list, while a failed later page keeps
                        // the rows already shown.
                        if (page == 1) {
                            mList.clear();
                            prodSelectAdapter.notifyDataSetChanged();
                            xLv.setResult(-1);
                        }
                        xLv.stopLoadMore();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanned "productId" becomes both the search text and the keyword, and a page-1
        // search follows; an empty scan result only shows a toast.
        if (requestCode == 42 && data != null) {//扫描结果
            String barCodeStr = data.getStringExtra("productId");
            if (!StringUtil.isEmpty(barCodeStr)) {
                et.setText(barCodeStr);
             keyword=   et.getText().toString();
                onRefresh();
            } else {
                ToastUtil.showToast(ProdSelectActivity.this, "未扫到任何的产品信息");
            }
        }else if (requestCode==99&&resultCode==3&&data!=null){
            onRefresh();
        }
    }

    /**
     * Starts true, so the first search typed into the box always sends a request.
     */
    private boolean isButtonClick = true;
    /**
     * Last keyword sent to the server, compared against new search-box input.
     */
    String keyword = "";
    boolean isLoading=false;
    /**
     * Posts the selected parts for repairid. On success it returns RESULT_OK with the launching
     * Intent and closes; on error or failure it clears isLoading so that commit can be tried
     * again.
     */
    private void bindParts(String repairid,String updatedetails) {
        showLoadDialog("提交中...");
        okHttpManage.execRequest(this,
                requestManage.postRequest(this,
                        workbenchUrlManage.bindRepairParts(this, repairid, updatedetails)),
                new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        dismissLoadDialog();
                        isLoading=false;
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();
                        setResult(RESULT_OK,getIntent());
                        finish();
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                        isLoading=false;
                        if (result!=null&&!StringUtil.isEmpty(result.Message))
                            ToastUtil.showToast(ProdSelectActivity.this,result.Message);
                    }
                });
    }
}
