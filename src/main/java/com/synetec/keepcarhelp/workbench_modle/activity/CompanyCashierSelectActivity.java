/*
 * Shows a customer's payable balance and a searchable income list for the id passed in the Intent,
 * fifteen rows per page, and hands the balance to PayActivity. The title, id and ClientBean come
 * from Intent extras under the three public keys, so callers set them before starting it. reLoad,
 * onRefresh and onLoadMore reset or advance pageIndex and then call loadData. loadData sends the
 * search box text as the filter, and its two flags decide whether rows are appended and whether a
 * failure empties the list. When the payment screen returns data, the activity finishes with
 * RESULT_OK.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.modle.ClientBean;
import com.synetec.keepcarhelp.modle.Statis_PracticalInfoModle;
import com.synetec.keepcarhelp.statistics_modle.StatisticsUrlManage;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.adapter.CompanyCashierListAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 公司收银
 */

public class CompanyCashierSelectActivity extends BaseActivity implements View.OnClickListener ,XListView.IXListViewListener{
    private XListView xlv;
    private TextView tv_total;
    private CompanyCashierListAdapter mAdapter;
    ArrayList<Statis_PracticalInfoModle> mData;
    private EditText et;
    StatisticsUrlManage statisticsUrlManage;
    /**
     * Taken from the Intent; when null, no balance line is shown and the cashier button does
     * nothing.
     */
    private ClientBean bean;//下步支付的数据
    private String id;

    public static final String CLIENT_DATA_KEY="CLIENT_DATA_KEY";
    public static final String ID_KEY="ID_KEY";
    public static final String TITLE_TYPE="TITLE_TYPE";

    private int pageIndex=1;
    private int pageSize=15;
    /**
     * searchContent and isLoading only filter repeated keyboard searches; the request itself reads
     * the text straight from et.
     */
    String searchContent;
    boolean isLoading=false;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        setContentView(R.layout.activity_company_cashier_select);
        super.onCreate(savedInstanceState);
        statisticsUrlManage=new StatisticsUrlManage();
        setActivityTitle(StringUtil.parseEmpty(getIntent().getStringExtra(TITLE_TYPE)));
        id=getIntent().getStringExtra(ID_KEY);
        bean=(ClientBean)getIntent().getSerializableExtra(CLIENT_DATA_KEY);
        initView();
    }

    private void initView(){
        et=(EditText)findViewById(R.id.et);
        findViewById(R.id.img_scan).setOnClickListener(this);
        findViewById(R.id.btn_cashier).setOnClickListener(this);
        xlv=(XListView)findViewById(R.id.xlv);
        tv_total=(TextView)findViewById(R.id.tv_total);
        if(bean!=null){
            // The balance is formatted with parseEmptyPrice into the string resource and rendered
            // as HTML.
            tv_total.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_company_cashier_select),StringUtil.parseEmptyPrice(bean.balanceamt))));
        }
        mData=new ArrayList<Statis_PracticalInfoModle>();
        xlv.setAdapter(mAdapter=new CompanyCashierListAdapter(this,mData));
        xlv.setXListViewListener(this);
        reLoad();
        et.setHint("维修单号、车牌号");
        KeyboardMonitorUtil.editSearchKey(this, et, new KeyboardMonitorResult() {
            @Override
            public void sucess(String sucess) {
                // While a keyboard search is in flight, submitting the same text only reshows the
                // dialog. Other text, or the same text once a callback has cleared isLoading,
                // reloads page 1 with the dialog.
                if(isLoading&&sucess.equals(searchContent)){
                    showLoadDialog("加载中....");
                }else {
                    isLoading=true;
                    searchContent=sucess;
                    reLoad();
                }
            }

            @Override
            public void failue() {

            }
        });
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
        case R.id.img_scan:
            Intent intentSao = new Intent(this, MipcaActivityCapture.class);
            startActivityForResult(intentSao, 22);
            break;
        case R.id.btn_cashier:
            if(bean!=null){
                Intent intent=new Intent(this,PayActivity.class);
                // Starts payment under request 12 with payment type 6, the balance as amount and
                // the customer id; onActivityResult closes this screen when it returns data.
                intent.putExtra("PAYMENT_TYPE",6);
                intent.putExtra("PAY_AMT",bean.balanceamt);
                intent.putExtra("customid",bean.id);
                startActivityForResult(intent,12);
            }
            break;
        default:
            break;
        }

    }
    @Override
    public void onRefresh(){
        pageIndex=1;
        loadData(false,false);
    }
    @Override
    public void onLoadMore(){
        pageIndex++;
        loadData(true,false);
    }
    /**
     * Like onRefresh, but it shows the loading dialog and empties the list on failure; used for
     * the first load, searches and scans.
     */
    public void reLoad(){
        pageIndex=1;
        loadData(false,true);
    }
    private void onLoad(){
        xlv.stopRefresh();
        xlv.stopLoadMore();
    }
    /**
     * 加载數據
     */
    private void loadData(final boolean isLoadMore,final boolean isNeedDialog){
        // isLoadMore keeps the current rows and lets a failure roll pageIndex back; isNeedDialog
        // shows the dialog and makes a failure clear the rows.
        if(isNeedDialog){
            showLoadDialog("加载中....");
        }
        xlv.setAdapter(mAdapter);
        // The query uses the current pageIndex, pageSize 15, the Intent id and the live search
        // text; the callbacks read pageIndex when the reply arrives.
        okHttpManage.execRequest(this,requestManage.postRequest(this,statisticsUrlManage.getStatisIncomeInfo(this,id,et.getText().toString(),"1",null,null,pageIndex,pageSize)),new ResponseCallback(){
            @Override
            public void onError(Call call,ReturnValue result){
                dismissLoadDialog();
                onLoad();
                isLoading=false;
                if(isLoadMore){
                    pageIndex--;
                }
            }

            @Override
            public void onSuccess(ReturnValue result){
                dismissLoadDialog();
                isLoading=false;
                ArrayList<Statis_PracticalInfoModle> data=(ArrayList<Statis_PracticalInfoModle>)result
                        .getPersons("table",Statis_PracticalInfoModle.class);
                // Any success that is not a load-more replaces the rows, even when the new table
                // is empty or missing.
                if(!isLoadMore){
                    mData.clear();
                }
                if(data!=null){
                    mData.addAll(data);
                    // Example: page 1 with no rows at all gives -1. Page 3 returning no rows while
                    // 30 are shown gives -2. Otherwise setResult receives the count received, e.g.
                    // 15.
                    if(pageIndex==1&&mData.size()==0){
                        xlv.setResult(-1);
                    }else if(data.size()==0){
                        xlv.setResult(-2);
                    }else {
                        xlv.setResult(data.size());
                    }
                }else {
                    // A missing table gives -1 on any page.
                    xlv.setResult(-1);
                }
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void onFailure(ReturnValue result){
                dismissLoadDialog();
                isLoading=false;
                if(isLoadMore){
                    pageIndex--;
                }
                if(isNeedDialog){
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                }
                onLoad();
                ToastUtil.showToast(CompanyCashierSelectActivity.this,result.Message);
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Any result code with a non-null Intent passes RESULT_OK back with the original Intent
        // and finishes.
        if(data!=null&&requestCode == 12){
            setResult(RESULT_OK,getIntent());
            finish();
        }else if(requestCode == 22){
            if(data != null){
                String barCodeStr=data.getStringExtra("productId");

                if(!StringUtil.isEmpty(barCodeStr)){
                    et.setText(barCodeStr);
                    // The cursor moves to the end of the scanned text before reLoad reads it from
                    // et.
                    et.setSelection(barCodeStr.length());
                    reLoad();
                }else {
                    ToastUtil.showToast(CompanyCashierSelectActivity.this,"未扫到任何的产品信息");
                }
            }
        }
    }
}
