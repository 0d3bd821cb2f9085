/*
 * Lets the user find a car in a paged list by typed search or barcode scan and, on a tap, routes
 * to the screen that fits the car's current order. getSelectCarList posts keyword and page with a
 * page size of 10 and fills mList, the adapter's list; onRefresh resets page to 1 and onLoadMore
 * advances it. A tap reads two numeric fields of the car. It then either opens the subscription
 * screen directly or calls serRepair_GetSerOrderByServerId, whose response picks the next screen
 * from the first returned order row. A separate button opens the subscription screen with no car
 * preset.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.modle.Workbench_CarListModle;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.adapter.SelectCarAdapter;
import com.synetec.keepcarhelp_professiona.workbench_modle.activity.AddJoinProjectQuoteActivity;
import com.synetec.keepcarhelp_professiona.workbench_modle.modle.ClientRecordParamtModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SelectCarActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,XListView.IXListViewListener {
    EditText et;
    ImageView img_scan;
    RelativeLayout rl_newCarSubscribe;
    XListView xListView;
    SelectCarAdapter selectCarAdapter;
    /**
     * List shared with selectCarAdapter. It is created in initView before the adapter and is only
     * cleared or appended in place, so the adapter keeps the same instance.
     */
    List<Object> mList;
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    private WorkbenchUrlManage workbenchUrlManage;
    public int page=1;
    public String keyword="";
    /**
     * True unless a typed search is waiting for its response. It is cleared when such a search
     * sends, and set again by onError, onSuccess and onFailure of the list request, but not by the
     * order lookup.
     */
    private boolean isButtonClick=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_car);
        super.onCreate(savedInstanceState);
        initView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen reloads page 1 with the current keyword.
        onRefresh();
    }
    public void initView(){
        setActivityTitle("选择车辆");
        rl_newCarSubscribe=(RelativeLayout)findViewById(R.id.rl_newCarSubscribe);
        et=(EditText)findViewById(R.id.et);
        img_scan=(ImageView)findViewById(R.id.img_scan);
        xListView=(XListView)findViewById(R.id.xListView);
        rl_newCarSubscribe.setOnClickListener(this);
        img_scan.setOnClickListener(this);
        xListView.setOnItemClickListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        mList=new ArrayList<Object>();
        selectCarAdapter=new SelectCarAdapter(SelectCarActivity.this,mList);
        xListView.setAdapter(selectCarAdapter);
        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        //回车监听提交信息
        KeyboardMonitorUtil.editSearchKey(SelectCarActivity.this,et, new KeyboardMonitorResult() {
            @Override
            public void sucess(String keyStr) {
                // When the text matches the current keyword while a typed search is pending, only
                // the loading dialog is shown again. Otherwise the text becomes the keyword and
                // page 1 is requested. Example: with "A1" pending, entering "A1" sends nothing and
                // entering "B2" sends.
                if(!isButtonClick&&StringUtil.isSame(keyStr,keyword)){
                    showLoadDialog("正在加载,请稍后...");
                }else{
                    isButtonClick=false;
                    keyword=keyStr;
                    onRefresh();
                }
            }
            @Override
            public void failue() {

            }
        });
        onRefresh();
        et.setHint("车主、手机、车牌号、移车码");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_scan:
                Intent intentSao = new Intent(SelectCarActivity.this, MipcaActivityCapture.class);
                // Scan results return under request code 0x1C, which onActivityResult matches.
                startActivityForResult(intentSao, 0x1C);
            break;
            case R.id.rl_newCarSubscribe:
                Intent intent=new Intent(SelectCarActivity.this,NewCarSubscribeActivity.class);
                // isSubscribe true is passed on both paths into NewCarSubscribeActivity; only the
                // tap path also adds the plate as myCarCode.
                intent.putExtra("isSubscribe",true);
                startActivity(intent);
                break;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row is read from mList at position minus one, so position 1 maps to index 0.
        final Workbench_CarListModle workbench_carListModle=(Workbench_CarListModle)mList.get(position-1);
       // Routing checks y, then c. If both are at or below zero, the subscription screen opens
       // with the plate. If y is above zero, the lookup uses tag -1 even when c is also positive.
       // Otherwise, c above zero uses tag 1. Example: y "0" and c "2" send tag 1 with the car's
       // id.
       if(MyDoubleUtil.parseInt(workbench_carListModle.y)<=0&&MyDoubleUtil.parseInt(workbench_carListModle.c)<=0) {
           Intent intent = new Intent(SelectCarActivity.this, NewCarSubscribeActivity.class);
           intent.putExtra("myCarCode",workbench_carListModle.platenumber);
           intent.putExtra("isSubscribe",true);
           startActivity(intent);
       }else if(MyDoubleUtil.parseInt(workbench_carListModle.y)>0){//有预约单
           serRepair_GetSerOrderByServerId( -1,workbench_carListModle.id,position);
       }else if(MyDoubleUtil.parseInt(workbench_carListModle.c)>0){//有进厂单
           serRepair_GetSerOrderByServerId(1, workbench_carListModle.id, position);
       }
    }
    @Override
    public void onRefresh() {
        page=1;
        getSelectCarList();
    }

    @Override
    public void onLoadMore() {
        page=page+1;
        getSelectCarList();
    }

    /**
     * Stops only the pull-to-refresh state; load-more is stopped in the handlers.
     */
    private void onLoad() {
        xListView.stopRefresh();
    }

    public void getSelectCarList(){
        showLoadDialog("正在加载,请稍后...");
        // Posts keyword, an empty string as the next argument, page and a page size of 10; rows
        // come back in the "table" field.
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.getSelectCarList(this, keyword, "", page, 10)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                // Only clears the busy flag and closes the dialog; the list and the pull states
                // are left as they are.
                isButtonClick = true;
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                isButtonClick = true;
                dismissLoadDialog();
                List<Workbench_CarListModle> workbench_carListModles = result.getPersons("table", Workbench_CarListModle.class);
                onLoad();
                // A non-empty page replaces mList when page is 1 and otherwise appends, so two
                // full pages leave 20 rows. The row count goes to setResult.
                if (workbench_carListModles!= null && workbench_carListModles.size() > 0) {
                    if (page == 1) {
                        mList.clear();
                    }
                    xListView.setResult(workbench_carListModles.size());
                    xListView.stopLoadMore();
                    mList.addAll(workbench_carListModles);
                    selectCarAdapter.notifyDataSetChanged();
                } else {
                    // An empty first page clears the list and reports -1; an empty later page
                    // changes nothing.
                    if (page == 1) {
                        mList.clear();
                        selectCarAdapter.notifyDataSetChanged();
                        xListView.setResult(-1);
                        xListView.stopLoadMore();
                    }
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                isButtonClick = true;
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(SelectCarActivity.this, result.Message);
                }
                onLoad();
                // Only a failed first page clears the list; on later pages the loaded rows stay.
                if (page == 1) {
                    mList.clear();
                    selectCarAdapter.notifyDataSetChanged();
                    xListView.setResult(-1);
                }
                xListView.stopLoadMore();
            }
        });
    }
    /**
     * 根据预约和进场获得相应的维修单
     */
    public void serRepair_GetSerOrderByServerId(int tag,String serverid,final int position) {
        // The tag argument, -1 or 1 from onItemClick, is sent as text along with serverid.
        // Position is kept so the callback can read the tapped car back.
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.serRepair_GetSerOrderByServerId(this, tag + "", serverid)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }
            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                if(result!=null){
                    // Only the first row of the "table" field is used, and its "id" and "state"
                    // values are read with toString.
                    List<Map<String, Object>>tableMap= result.getDataTableFieldValue("table");
                    Workbench_CarListModle workbench_CarListModle=null;
                    // The tapped car is read again from mList at position minus one when the
                    // response arrives, so it reflects the list at that moment.
                    if(mList!=null&&mList.size()!=0){
                        workbench_CarListModle=(Workbench_CarListModle)mList.get(position-1);
                    }
                    Intent intent=null;
                   // With tag -1, a non-empty table opens JieCarOrOfferNewActivity with the plate
                   // and the first row's id; an empty table opens nothing.
                   if(tag==-1) {//有预约单
                       if(tableMap!=null&&tableMap.size()!=0){
                           intent=new Intent(SelectCarActivity.this,JieCarOrOfferNewActivity.class);
                           intent.putExtra("myCarCode",workbench_CarListModle.platenumber);
                           intent.putExtra("repairid_order",tableMap.get(0).get("id").toString());
                       }
                   }else if(tableMap!=null&&tableMap.size()!=0){//有进厂单
                       // For tag 1, the first row's state picks the screen. "0" or empty, and "1"
                       // or "2", open AddJoinProjectQuoteActivity with repair id, plate and
                       // serverid in a ClientRecordParamtModle. "3" opens SettleActivity, and "4"
                       // opens RepairOrderActivity. Example: state "2" opens the quote screen.
                       if(StringUtil.isSame(tableMap.get(0).get("state").toString(),"0")||StringUtil.isEmpty(tableMap.get(0).get("state").toString())){
                           intent=new Intent(SelectCarActivity.this,AddJoinProjectQuoteActivity.class);
                           ClientRecordParamtModle clientRecordParamtModle=new ClientRecordParamtModle();
                           //存储进厂单的id
                           clientRecordParamtModle.repairid=tableMap.get(0).get("id").toString();
                           clientRecordParamtModle.carNums=workbench_CarListModle.platenumber;
                           clientRecordParamtModle.serverid = workbench_CarListModle.serverid;
                           intent.putExtra("clientRecordParamtModle",clientRecordParamtModle);
                       }else if(StringUtil.isSame(tableMap.get(0).get("state").toString(),"1")||StringUtil.isSame(tableMap.get(0).get("state").toString(),"2")){
                           intent=new Intent(SelectCarActivity.this,AddJoinProjectQuoteActivity.class);
                           ClientRecordParamtModle clientRecordParamtModle=new ClientRecordParamtModle();
                           //存储进厂单的id
                           clientRecordParamtModle.repairid=tableMap.get(0).get("id").toString();
                           clientRecordParamtModle.carNums=workbench_CarListModle.platenumber;
                           clientRecordParamtModle.serverid = workbench_CarListModle.serverid;
                           intent.putExtra("clientRecordParamtModle",clientRecordParamtModle);
                       }else if(StringUtil.isSame(tableMap.get(0).get("state").toString(),"3")||StringUtil.isSame(tableMap.get(0).get("state").toString(),"1")){
                           intent=new Intent(SelectCarActivity.this,SettleActivity.class);
                           intent.putExtra("platenumber",workbench_CarListModle.platenumber);
                           intent.putExtra("repairid",tableMap.get(0).get("id").toString());
                           intent.putExtra("serverid",workbench_CarListModle.serverid);
                       }else if(StringUtil.isSame(tableMap.get(0).get("state").toString(),"4")){
                           intent=new Intent(SelectCarActivity.this,RepairOrderActivity.class);
                           intent.putExtra("TITLE_KEY", workbench_CarListModle.platenumber);
                           intent.putExtra("repairid", tableMap.get(0).get("id").toString());
                       }
                   }
                   // Any other state, or an empty table, leaves intent null, and the user stays on
                   // this screen.
                   if(intent!=null){
                       startActivity(intent);
                   }
               }
            }
            @Override
            public void onFailure(ReturnValue result) {
                // Failures close the dialog and show the server message when a result is present;
                // the list is untouched.
                dismissLoadDialog();
                if(result!=null){
                    ToastUtil.showToast(SelectCarActivity.this,result.Message);
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scan under code 0x1C with a non-empty "productId" becomes the keyword and reloads page
        // 1, bypassing the isButtonClick check. An empty value shows a toast instead.
        if (requestCode == 0x1C && data != null) {
            String barCodeStr = data.getStringExtra("productId");
            if (!StringUtil.isEmpty(barCodeStr)) {
                et.setText(barCodeStr);
                keyword=barCodeStr;
                onRefresh();
            } else {
                ToastUtil.showToast(SelectCarActivity.this, "未扫到任何的产品信息");
            }
        }
    }
}
