/*
 * Shows a paged list of warehouse in/out slips fetched from the server and opens detail or
 * creation screens for them. onCreate reads the Intent's "tag", and initView sets the title and
 * the creation menu from it, binds the views and loads the first page. Tab clicks, the search key,
 * a scan result, a warehouse pick and onResume all call onRefresh. onRefresh resets page to 1 and
 * calls serRepair_GetSerStkOtherInOuts, while onLoadMore moves to the next page. That request
 * reads the shared fields flag, keyword, whid, tag and page, and its callbacks fill mList behind
 * the list adapter. The audit and delete methods post their request and then reload the first
 * page.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.adapter.MenuAdapter;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.interface_result.PopupSelectPositionResult;
import com.synetec.keepcarhelp.modle.OutInWhidModle;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.PopupWindowUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.adapter.OutInWhidAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**出入仓单
 */
public class OutInWhidActivity extends BaseActivity implements
        View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
    /**
     * View references are bound in initView, so they are null until onCreate has run it.
     */
    ImageView img_add;
    TextView tv_whid;
    EditText et;
    ImageView img_scan;
    TextView tv_all;
    TextView tv_inWhid;
    TextView tv_outWhid;
    View v_all;
    View v_inWhid;
    View v_outWhid;
    XListView xListView;
    /**
     * 接口管理类
     */
    private WorkbenchUrlManage workbenchUrlManage;
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    /**
     * Rows behind outInWhidAdapter, all OutInWhidModle. A first-page response replaces them and
     * later pages are appended. onItemClick reads them with a one-position offset.
     */
    ArrayList<Object> mList = new ArrayList<>();
    OutInWhidAdapter outInWhidAdapter;
    /**
     * Labels for the creation menu, filled in initView according to tag. Their order must match
     * the position mapping in the menu branch of onItemClick.
     */
    private ArrayList<String> stockAddList = new ArrayList<String>();
    /**
     * 菜单adapter
     */
    private MenuAdapter mAdapter;
    /**
     * 菜单dialog
     */
    private Dialog mDialog;
    /**
     * One-based page number sent with a page size of 10. onRefresh resets it and onLoadMore
     * increments it.
     */
    public int page = 1;
    PopupWindowUtil popupWindowUtil;
    /**
     * Search text sent with the list request. The search key and scan results set it, and an empty
     * string is sent until then.
     */
    String keyword = "";
    /**
     * Warehouse id sent with the list request, replaced by the "id" of the row picked in the
     * warehouse popup.
     */
    String whid = "0";
    /**
     * Slip type filter sent with the list request, set by the three tabs in onClick.
     */
    String flag = "-2";
    /**
     * Read from the Intent extra "tag" (default 0). It picks the title, the creation menu and the
     * creation screen, and is sent as a string in the list request.
     */
    int tag;
    /**
     * False while a list request started from the search key is pending. Every callback of that
     * request sets it back to true.
     */
    private boolean isButtonClick = true;

    @Override
    protected void onCreate (Bundle savedInstanceState){
        // The layout is set before super.onCreate, so BaseActivity.onCreate already runs with the
        // content view inflated.
        setContentView(R.layout.activity_out_in_whid);
        super.onCreate(savedInstanceState);
        tag = getIntent().getIntExtra("tag",0);
        initView();
        // On a search key with the same text as the pending request, only the loading dialog is
        // shown. For example, submitting "A" twice before the first reply sends one request. Any
        // other text becomes keyword and reloads from page 1.
        KeyboardMonitorUtil.editSearchKey(this, et, new KeyboardMonitorResult() {
            @Override
            public void sucess(String keyStr) {
                //同一关键字的请求尚未返回时不重复请求，只显示加载框
                if(!isButtonClick && StringUtil.isSame(keyStr,keyword)){
                    showLoadDialog("正在加载,请稍后...");
                }else {
                    isButtonClick =false;
                    keyword = keyStr;
                    onRefresh();
                }
            }
            // A failed keyboard search does nothing.
            @Override
            public void failue() {

            }
        });
    }
    @Override
    protected void onResume(){
        // Returning from a detail or creation screen reloads page 1, so edits made there show in
        // the list.
        super.onResume();
        onRefresh();
    }

    public void initView() {
        // Tag 0 gets two menu entries (out slip first, then in slip); 1 and -1 get one each. Any
        // other tag leaves the title unset and the menu empty.
        switch (tag){
            case 0:
                setActivityTitle("出入仓单列表");
                stockAddList.add("新建出仓单");
                stockAddList.add("新建入仓单");
                break;
            case 1:
                setActivityTitle("领料出仓单列表");
                stockAddList.add("新建领料出仓单");
                break;
            case -1:
                setActivityTitle("退料入仓单列表");
                stockAddList.add("新建退料入仓单");
                break;
        }
        // Created without data; initAddDialog gives it stockAddList before each show.
        mAdapter=new MenuAdapter(this,null);
        img_add = (ImageView) findViewById(R.id.img_add);
        tv_whid = (TextView) findViewById(R.id.tv_whid);
        et = (EditText) findViewById(R.id.et);
        img_scan = (ImageView) findViewById(R.id.img_scan);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_inWhid = (TextView) findViewById(R.id.tv_inWhid);
        tv_outWhid = (TextView) findViewById(R.id.tv_outWhid);
        v_all = findViewById(R.id.v_all);
        v_inWhid = findViewById(R.id.v_inWhid);
        v_outWhid = findViewById(R.id.v_outWhid);
        xListView = (XListView) findViewById(R.id.xListView);
        img_add.setOnClickListener(this);
        tv_whid.setOnClickListener(this);
        img_scan.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_inWhid.setOnClickListener(this);
        tv_outWhid.setOnClickListener(this);
        outInWhidAdapter = new OutInWhidAdapter(this, mList);
        xListView.setOnItemClickListener(this);
        // With both enabled, pulling down calls onRefresh and pulling up calls onLoadMore through
        // the listener set below.
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        xListView.setAdapter(outInWhidAdapter);
        // The three managers must exist before the onRefresh call below, because the list request
        // uses all of them.
        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        onRefresh();
        et.setHint("出库单号、入库单号、仓管员");
    }

    @Override
    public void onClick (View view){
        // Scanning returns through onActivityResult with request code 37. Each tab changes flag
        // and reloads from page 1. The warehouse label fetches the warehouse list for a popup.
        switch (view.getId()) {
            case R.id.img_scan:
                /** 1点击扫描*/
                Intent intentSao = new Intent(this, MipcaActivityCapture.class);
                intentSao.putExtra("morevalue", 1);
                startActivityForResult(intentSao, 37);
                break;
            case R.id.img_add:
                initAddDialog(stockAddList);
                break;
            case R.id.tv_all:
                setSelectColor(1);
                // Per the request method's doc, "-2" means all slips, "0" in slips and "1" out
                // slips.
                flag = "-2";
                onRefresh();
                break;
            case R.id.tv_whid:
                getAllSearchHistory("store", "");
                break;
            case R.id.tv_inWhid:
                setSelectColor(2);
                flag = "0";
                onRefresh();
                break;
            case R.id.tv_outWhid:
                setSelectColor(3);
                flag = "1";
                onRefresh();
                break;
        }
    }

    /**
     * Positions 1, 2 and 3 are the all, in and out tabs. The chosen tab gets the highlight color
     * and a visible underline, and the others get the dark color and INVISIBLE underlines, which
     * keep their space in the layout. Any other value changes nothing.
     */
    public void setSelectColor(int position) {
        switch (position) {
            case 1:
                tv_all.setTextColor(getResources().getColor(R.color.color_juse));
                tv_inWhid.setTextColor(getResources().getColor(R.color.color_danBlack));
                tv_outWhid.setTextColor(getResources().getColor(R.color.color_danBlack));
                v_all.setVisibility(View.VISIBLE);
                v_inWhid.setVisibility(View.INVISIBLE);
                v_outWhid.setVisibility(View.INVISIBLE);
                break;
            case 2:
                tv_all.setTextColor(getResources().getColor(R.color.color_danBlack));
                tv_inWhid.setTextColor(getResources().getColor(R.color.color_juse));
                tv_outWhid.setTextColor(getResources().getColor(R.color.color_danBlack));
                v_all.setVisibility(View.INVISIBLE);
                v_inWhid.setVisibility(View.VISIBLE);
                v_outWhid.setVisibility(View.INVISIBLE);
                break;
            case 3:
                tv_all.setTextColor(getResources().getColor(R.color.color_danBlack));
                tv_inWhid.setTextColor(getResources().getColor(R.color.color_danBlack));
                tv_outWhid.setTextColor(getResources().getColor(R.color.color_juse));
                v_all.setVisibility(View.INVISIBLE);
                v_inWhid.setVisibility(View.INVISIBLE);
                v_outWhid.setVisibility(View.VISIBLE);

                break;
        }
    }


    /**初始化选择框
     */
    private void initAddDialog(ArrayList<String> mData) {
        // The dialog is built once and reused; only its adapter data is reset on each call.
        if (mDialog == null){
            mDialog = DialogUtil.getMenuDialog(this, mAdapter,this);
        }
        mAdapter.setData(mData);
        // Skipping show while the activity is finishing avoids opening a window for a closing
        // activity.
        if(!mDialog.isShowing() && !isFinishing()){
            mDialog.show();
        }
    }


    @Override
    public void onRefresh () {
        // Resetting to page 1 makes the response handler clear mList instead of appending.
        page = 1;
        serRepair_GetSerStkOtherInOuts();
    }

    @Override
    public void onLoadMore () {
        // The request uses the incremented page, and a non-empty reply is appended to mList.
        page += 1;
        serRepair_GetSerStkOtherInOuts();
    }

    /**
     * Only ends the pull-to-refresh header; the callbacks end the load-more footer separately with
     * stopLoadMore.
     */
    private void onLoad () {
        xListView.stopRefresh();
    }


    @Override
    public void onItemClick (AdapterView<?> parent, View view,int position, long id){
        Intent intent = null;
        // Rows of the list arrive with parent == xListView, and any other parent is handled as a
        // tap in the creation menu.
        if (parent == xListView) {
            //xListView适配器
            OutInWhidModle outInWhidModle = (OutInWhidModle)mList.get(position-1);
            // Both "入仓" and "出仓" open InWhidSaveActivity, with tag 2 for in and 1 for out. State
            // "1" adds isexamine=true in every branch.
            switch (outInWhidModle.whstate){
                case "入仓":
                    intent = new Intent(this, InWhidSaveActivity.class);
                    intent.putExtra("OutInWhidActivity",true);
                    intent.putExtra("mid",outInWhidModle.id);
                    intent.putExtra("tag",2);
                    if(StringUtil.isSame(outInWhidModle.state,"1")){
                        intent.putExtra("isexamine",true);
                    }

                    break;
                case "出仓":
                    intent = new Intent(this, InWhidSaveActivity.class);
                    intent.putExtra("OutInWhidActivity",true);
                    intent.putExtra("mid",outInWhidModle.id);
                    intent.putExtra("tag",1);
                    if(StringUtil.isSame(outInWhidModle.state,"1")){
                        intent.putExtra("isexamine",true);
                    }
                    break;
                // Requisition rows open ReturnMaterialOutWhidInfoActivity and also pass docno as
                // repaircode and the repairid.
                case "领料":
                    intent = new Intent(this, ReturnMaterialOutWhidInfoActivity.class);
                    intent.putExtra("outInWhid",true);
                    intent.putExtra("mid",outInWhidModle.id);
                    intent.putExtra("repaircode",outInWhidModle.docno);
                    intent.putExtra("repairid",outInWhidModle.repairid);
                    if(StringUtil.isSame(outInWhidModle.state,"1")){
                        intent.putExtra("isexamine",true);
                    }
                    break;
                // Return rows open ReturnMaterialInWhidInfoActivity with the repairid but no
                // repaircode.
                case "退料":
                    intent = new Intent(this, ReturnMaterialInWhidInfoActivity.class);
                    intent.putExtra("outInWhid",true);
                    intent.putExtra("mid",outInWhidModle.id);
                    intent.putExtra("repairid",outInWhidModle.repairid);
                    if(StringUtil.isSame(outInWhidModle.state,"1")){
                        intent.putExtra("isexamine",true);
                    }
                    break;
            }
            startActivity(intent);
        } else {
            //1.关闭dialog弹窗
            if (mDialog != null && mDialog.isShowing() && !isFinishing()) {
                mDialog.dismiss();
            }
            // For tag 0, position 0 ("新建出仓单") opens the out form with tag 1 and any other position
            // the in form with tag 2. Tags 1 and -1 open ReturnMaterialOutWhidActivity with tag 1
            // and 2.
            switch (tag){
                case 0:
                    if(position == 0){
                        intent =new Intent(this,InWhidSaveActivity.class);
                        intent.putExtra("tag",1);
                    }else {
                        intent =new Intent(this,InWhidSaveActivity.class);
                        intent.putExtra("tag",2);
                    }
                    break;
                case 1:
                    intent =new Intent(this,ReturnMaterialOutWhidActivity.class);
                    intent.putExtra("tag",1);
                    break;
                case -1:
                    intent =new Intent(this,ReturnMaterialOutWhidActivity.class);
                    intent.putExtra("tag",2);
                    break;
            }
            startActivity(intent);
        }
    }

    /**
     * 根据仓库分页获取出入库单列表
     * flag: 0.入仓单;1.出仓单;-2.全部
     * whid: 仓库id(选择全部仓库时为0)
     */
    public void serRepair_GetSerStkOtherInOuts() {
        // Sends flag, keyword, whid, tag as text and page, with a fixed page size of 10.
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(this,requestManage.postRequest(this,workbenchUrlManage.serRepair_GetSerStkOtherInOuts(this,flag,keyword,whid,tag+"",page, 10)),new ResponseCallback(){
            @Override
            public void onError(Call call, ReturnValue result) {
                // isButtonClick is restored in all three callbacks so the next search key can send
                // a new request.
                isButtonClick = true;
                dismissLoadDialog();
                onLoad();
                xListView.stopLoadMore();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                isButtonClick = true;
                dismissLoadDialog();
                // Rows are read from the "table" field of the reply.
                List<OutInWhidModle> outInWhidModles = result.getPersons("table", OutInWhidModle.class);
                onLoad();
                // With rows, page 1 first clears mList and later pages append. For example, a
                // 10-row page 2 after a 10-row page 1 leaves 20 rows. setResult gets the row
                // count.
                if(outInWhidModles != null && outInWhidModles.size()>0){
                    if(page == 1){
                        mList.clear();
                    }
                    xListView.setResult(outInWhidModles.size());
                    xListView.stopLoadMore();
                    mList.addAll(outInWhidModles);
                    outInWhidAdapter.notifyDataSetChanged();
                }else {
                    if(page==1){
                        mList.clear();
                        outInWhidAdapter.notifyDataSetChanged();
                        xListView.setResult(-1);
                    }
                    xListView.stopLoadMore();
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                isButtonClick = true;
                dismissLoadDialog();
                // The server message is shown when present, and a failed first page empties the
                // list the same way as an empty reply.
                if (result != null) {
                    ToastUtil.showToast(OutInWhidActivity.this, result.Message);
                }
                onLoad();
                if(page == 1){
                    mList.clear();
                    outInWhidAdapter.notifyDataSetChanged();
                    xListView.setResult(-1);
                }

                xListView.stopLoadMore();
            }
        });
    }
    /**获取 查询仓库信息
     * @param data_source 数据来源
     * @param serachKeyWord 搜索关键字
     */
    public void getAllSearchHistory(String data_source,String serachKeyWord) {
        // Asks for data source "store" with the given keyword, page 1, up to 50 entries.
        showLoadDialog("请稍后...");
        okHttpManage.execRequest(this,requestManage.postRequest(this,workbenchUrlManage.getAllSearchHistory(this,data_source,serachKeyWord,1,50)),new ResponseCallback(){

            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // Each row's "name" becomes a popup label at the same index, so a picked position
                // maps back to the same row of list.
                List<Map<String, Object>> list = result.getDataTableFieldValue("data");
                List<Object> listPop = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    listPop.add(list.get(i).get("name").toString());
                }
                // The popup is built on the first successful load only and reused on later opens.
                if (popupWindowUtil == null) {
                    popupWindowUtil = new PopupWindowUtil(OutInWhidActivity.this, 0, listPop, new PopupSelectPositionResult() {
                        @Override
                        public void sucess(int position) {
                            // The picked row's "id" becomes whid and its "name" replaces the
                            // label, then the list reloads from page 1.
                            whid = list.get(position).get("id").toString();
                            tv_whid.setText(list.get(position).get("name").toString());
                            onRefresh();
                        }

                        @Override
                        public void failue() {
                        }
                    });
                }
                popupWindowUtil.showAtLocation((View) findViewById(R.id.tv_whid),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

            @Override
            public void onFailure(ReturnValue result) {
                // The loading dialog is dismissed here only when the reply object is non-null.
                if (result != null) {
                    ToastUtil.showToast(OutInWhidActivity.this, result.Message);
                    dismissLoadDialog();
                }
            }
        });
    }
    /**审核或者反审核单据
     * @param tag  0 全部;1出仓单;2入仓单;-1退料入仓单
     * @param state 1是审核；0是反审核
     * @param flag 0.入仓单;1.出仓单
     * @param mid 单据id
     */
    public void serRepair_UpdateSerReproduct(int tag,String state,String flag,String mid,String docno) {
        // Posts an audit (state "1") or un-audit (state "0") request. Success and failure both
        // show the server message and reload page 1.
        showLoadDialog("请稍后...");
        okHttpManage.execRequest(this,requestManage.postRequest(this,workbenchUrlManage.serRepair_UpdateSerReproduct(this,tag,state,flag,mid,docno)),new ResponseCallback(){

            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(OutInWhidActivity.this, result.Message);
                    onRefresh();
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                if (result != null) {
                    ToastUtil.showToast(OutInWhidActivity.this, result.Message);
                    dismissLoadDialog();
                    onRefresh();
                }
            }
        });
    }
    /**删除出入仓单
     * @param flag 0.入仓单;1.出仓单
     * @param mid 主单据id
     */
    public void serRepair_DeleteSerStkOtherInOutById(String flag,String mid) {
        showLoadDialog("请稍后...");
        // Deletes one in/out slip by flag and id, then shows the server message and reloads page
        // 1.
        okHttpManage.execRequest(this,requestManage.postRequest(this,workbenchUrlManage.serRepair_DeleteSerStkOtherInOutById(this,flag,mid)),new ResponseCallback(){

            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(OutInWhidActivity.this, result.Message);
                    onRefresh();
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                if (result != null) {
                    ToastUtil.showToast(OutInWhidActivity.this, result.Message);
                    dismissLoadDialog();
                    onRefresh();
                }
            }
        });
    }
    /**删除　领料、退料
     * @param tag 0 全部;1出仓单;2入仓单;-1退料入仓单
     * @param mid 主单据id
     */
    public void serRepair_DeleteSerReturnProduct(int tag,String repairid,String mid) {
        showLoadDialog("请稍后...");
        // Deletes a requisition or return slip using tag, repairid and id, then shows the server
        // message and reloads page 1.
        okHttpManage.execRequest(this,requestManage.postRequest(this,workbenchUrlManage.serRepair_DeleteSerReturnProduct(this,tag,repairid,mid)),new ResponseCallback(){

            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(OutInWhidActivity.this, result.Message);
                    onRefresh();
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                if (result != null) {
                    ToastUtil.showToast(OutInWhidActivity.this, result.Message);
                    dismissLoadDialog();
                    onRefresh();
                }
            }
        });
    }
    @Override
    protected void onActivityResult ( int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // The scanned code is read from the "productId" extra and is null when no result Intent
        // came back.
        String barCodeStr = data != null ? data
                .getStringExtra("productId") : null;
        switch (requestCode) {

            // A non-empty code fills the search box, becomes keyword and reloads page 1. An empty
            // code shows a toast and leaves the list unchanged.
            case 37:
                if (data != null) {
                    if (!StringUtil.isEmpty(barCodeStr)) {
                        et.setText(barCodeStr);
                    } else {
                        ToastUtil.showToast(this, "未扫到任何的产品信息");
                        break;
                    }
                    keyword = et.getText().toString();
                    onRefresh();
                }
                break;
        }
    }
}
