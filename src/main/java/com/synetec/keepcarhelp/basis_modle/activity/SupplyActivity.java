/*
 * Shows a paged, searchable list of suppliers fetched from the server and lets the user open, add,
 * scan for or filter them. getCustomOrSupplyInfo posts the keywords, the filter fields and
 * page/pageSize; its callbacks reset the busy flag, stop the refresh header and then replace the
 * list on page 1 or append to it on later pages. Pull-to-refresh sets page back to 1 and load-more
 * increments it, and both call the same request. Typed searches, barcode scans and the
 * advanced-search screen each update keywords or the filter fields and then call onRefresh, so
 * filters persist until they are overwritten. getSld separately fetches a shop subdomain and opens
 * the web shop page.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.basis_modle.BasisUrlManage;
import com.synetec.keepcarhelp.basis_modle.adapter.BasicSupplyAdapt;
import com.synetec.keepcarhelp.basis_modle.modle.CustomerOrSupplierModel;
import com.synetec.keepcarhelp.basis_modle.modle.SaveSearchModel;
import com.synetec.keepcarhelp.client_modle.activity.ContactActivity;
import com.synetec.keepcarhelp.common.activity.AllStatisticsSearchActivity;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 供应商
 */
public class SupplyActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,
        XListView.IXListViewListener{
    XListView lvList;
    BasicSupplyAdapt mBasicSupplyAdapt;
    List<CustomerOrSupplierModel> mList;
    private EditText et_search;
    private BasisUrlManage basisUrlManage;
    /**
     * page is 1-based and changes only in onRefresh (back to 1) and onLoadMore (+1); with pageSize
     * 10, page 3 asks for the third block of ten rows.
     */
    int page=1,pageSize=10;//分页请求数据
    /**
     * Free-text search term, null until the search box or a scan sets it, and sent with every list
     * request.
     */
    private String keywords;
    /**
     * Advanced-search filters taken from the search screen's reply; they start empty and keep
     * their last values across requests until a new reply overwrites them.
     */
    String custname="",linkname="",phone="",custype="",payment="",transfid="",leaguereation="";//请求
    /**
     * True while no list request is pending; a keyboard search sets it false and each of the three
     * callbacks sets it back to true.
     */
    private boolean isButtonClick = true;
    private String keywordStr="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_custom_supply);
        // Has to exist before getCustomOrSupplyInfo runs, because that method builds the request
        // from it.
        basisUrlManage=new BasisUrlManage(this);

        initView();
        // First load runs with page 1, no keyword and empty filters.
        getCustomOrSupplyInfo();
    }

    private void initView() {
        RelativeLayout rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        rl_add.setVisibility(View.VISIBLE);
        rl_add.setOnClickListener(this);

        RelativeLayout rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        rl_search.setVisibility(View.VISIBLE);
        rl_search.setOnClickListener(this);

        RelativeLayout rl_contact = (RelativeLayout) findViewById(R.id.rl_contact);
        rl_contact.setVisibility(View.VISIBLE);
        rl_contact.setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.iv_code).setOnClickListener(this);

        TextView tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText("供应商");

        lvList= (XListView) findViewById(R.id.lv_list);
        // The adapter shares mList; the callbacks change it in place and then notify the adapter,
        // so the list object must not be replaced.
        mList=new ArrayList<CustomerOrSupplierModel>();
        et_search= (EditText) findViewById(R.id.et_search);
        et_search.setOnClickListener(this);
        et_search.setHint("供应商名称，联系人名字，联系电话");
        mBasicSupplyAdapt=new BasicSupplyAdapt(this,mList);
        // Both gestures are enabled, and they reach onRefresh and onLoadMore through the listener
        // set next.
        lvList.setPullRefreshEnable(true);
        lvList.setPullLoadEnable(true);
        lvList.setXListViewListener(this);
        lvList.setAdapter(mBasicSupplyAdapt);
        lvList.setOnItemClickListener(this);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions run one ahead of mList indices, so position 1 maps to
                // mList.get(0).
                CustomerOrSupplierModel model=mList.get(position-1);
                Intent intent=new Intent(SupplyActivity.this,SupplyDetailActivity.class);
                intent.putExtra("customerOrSupplierModel",model);
                startActivityForResult(intent,0);
            }
        });
        KeyboardMonitorUtil.editSearchKey(this, et_search,new KeyboardMonitorResult() {
            @Override
            public void sucess(String keyStr) {
                // While a request is pending and the key equals keywordStr, only the loading
                // dialog is shown again and no second request is sent; otherwise the request is
                // marked pending and the list reloads from page 1 using the box text.
                if(!isButtonClick&& StringUtil.isSame(keyStr,keywordStr)){
                    showLoadDialog("加载中...");
                }else {
                    isButtonClick=false;
                    keywords=et_search.getText().toString();
                    onRefresh();
                }
            }
            @Override
            public void failue() {

            }
        });
    }

    /**
     * 获取供应商列表信息
     */
    private void getCustomOrSupplyInfo() {
        // Sends one list request for the current page; each callback closes the loading dialog and
        // resets isButtonClick before it touches the list.
        showLoadDialog("加载中...");
        okHttpManage.execRequest(
                this,
                requestManage.postRequest(this,
                        basisUrlManage.getCustomOrSupplyInfo(keywords,custname,linkname,phone,custype,payment,transfid,leaguereation,page,pageSize)),
                new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        isButtonClick=true;
                        dismissLoadDialog();
                        onLoad();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        isButtonClick=true;
                        dismissLoadDialog();
                        // Rows are read from the "table" part of the reply as
                        // CustomerOrSupplierModel objects.
                        List<CustomerOrSupplierModel>list=result.getPersons("table",CustomerOrSupplierModel.class);
                        onLoad();
                        // Page 1 replaces the list and later pages append to it, so clearing here
                        // keeps a refresh from duplicating rows.
                        if (page == 1) {
                            mList.clear();
                        }
                        if(list!=null && list.size()>0){
                            // A non-empty page passes its row count to the list view; an empty
                            // reply passes -1 on page 1 and -2 on later pages.
                            lvList.setResult(list.size());
                            lvList.stopLoadMore();
                            mList.addAll(list);
                            mBasicSupplyAdapt.notifyDataSetChanged();
                        }else {
                            if (page == 1) {
                                lvList.setResult(-1);
                                lvList.stopLoadMore();
                                mBasicSupplyAdapt.notifyDataSetChanged();
                            }else {
                                lvList.setResult(-2);
                                lvList.stopLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        isButtonClick=true;
                        dismissLoadDialog();
                        ToastUtil.showToast(SupplyActivity.this,result.Message);
                        onLoad();
                        // On failure the server message is shown and the same page codes are used,
                        // with the list cleared only on page 1.
                        if (page == 1) {
                            mList.clear();
                            mBasicSupplyAdapt.notifyDataSetChanged();
                            lvList.setResult(-1);
                        }else {
                            lvList.setResult(-2);
                        }
                        lvList.stopLoadMore();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_add:
                //添加供应商
                Intent intent=new Intent(this,AddSupplyActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_code:
                //扫码
                Intent intentSao=new Intent(this, MipcaActivityCapture.class);
                // Request code 2 brings the scan result back to onActivityResult.
                startActivityForResult(intentSao,2);
                break;
            case R.id.rl_search:
                Intent intent2=new Intent(this,AllStatisticsSearchActivity.class);
                // The tag "8_2" is sent to the shared search screen, and its reply comes back
                // under request code 100.
                intent2.putExtra("pag","8_2");
                startActivityForResult(intent2,100);
                break;
            case R.id.rl_contact:
                Intent intent1=new Intent(this,ContactActivity.class);
                startActivity(intent1);
                break;
        }
    }

    /**
     * After this is called, touches on the list are consumed whenever the adapter reports an open
     * row (currentOpen not -1), so the list does not scroll or take taps until no row is open.
     */
    public void setIsScollview(){
        lvList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(mBasicSupplyAdapt.currentOpen!=-1){
                    return true;
                }else {
                    return false;
                }

            }
        });

    }

    private void onLoad() {
        // This stops only the pull-to-refresh header; the callbacks stop load-more themselves.
        lvList.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes onSuccess clear the list before it adds rows.
        page=1;
        getCustomOrSupplyInfo();
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page, whose rows onSuccess appends to mList.
        page++;
        getCustomOrSupplyInfo();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scan replies are handled whenever data is present, with no resultCode check; a non-empty
        // "productId" becomes the search keyword and reloads page 1, while an empty one only shows
        // a toast.
        if(requestCode==2&&data!=null){
            String barCodeStr=data.getStringExtra("productId");
            if(!StringUtil.isEmpty(barCodeStr)){
                //请求服务器
                et_search.setText("");
                et_search.setText(barCodeStr);
                keywords=barCodeStr;
                onRefresh();
            }else {
                ToastUtil.showToast(this,"未扫到任何的产品信息");
            }
        }
        if(requestCode==100&&resultCode==RESULT_OK){
            if (data != null) {
                // The search screen returns a Map with Integer keys whose values each carry a pag
                // tag that names one filter.
                Serializable serializable = data.getSerializableExtra("map");
                if(!StringUtil.isEmpty(serializable)){
                    Map<Integer, SaveSearchModel> map = (Map<Integer, SaveSearchModel>)serializable;
                    for (Iterator<Integer> iter = map.keySet().iterator(); iter
                            .hasNext();) {
                        Integer key = iter.next();
                        SaveSearchModel saveSearchModel= map.get(key);
                        // Text filters take nameStr while type, payment and delivery filters take
                        // keyStr; a filter with no entry in the map keeps its old value.
                        if(StringUtil.isSame(saveSearchModel.pag,"supply")){
                            custname=saveSearchModel.nameStr;
                        }else if(StringUtil.isSame(saveSearchModel.pag,"link_man")){
                            linkname=saveSearchModel.nameStr;
                        }else if(StringUtil.isSame(saveSearchModel.pag,"telPhone")){
                            phone=saveSearchModel.nameStr;
                        }else if(StringUtil.isSame(saveSearchModel.pag,"gongState")){
                            custype=saveSearchModel.keyStr;
                        }else if(StringUtil.isSame(saveSearchModel.pag,"settlementmethod")){
                            payment=saveSearchModel.keyStr;
                        }else if(StringUtil.isSame(saveSearchModel.pag,"deliverymode")){
                            transfid=saveSearchModel.keyStr;
                        }else if(StringUtil.isSame(saveSearchModel.pag,"heZuoState")){
                            // The cooperation filter is turned into a code from its label: the
                            // three known labels give 3, 2 and 1, and any other label gives 0.
                            if("连锁".equals(saveSearchModel.nameStr)){
                                leaguereation="3";
                            }else if("联盟".equals(saveSearchModel.nameStr)){
                                leaguereation="2";
                            }else if("电商".equals(saveSearchModel.nameStr)){
                                leaguereation="1";
                            }else {
                                leaguereation="0";
                            }
                        }
                    }
                    // The list reloads once from page 1 after every entry is applied, so a single
                    // request carries all the filters together.
                    onRefresh();
                }
            }
        }
    }

    /**
     * 获取店铺二级域名并打开微店
     */
    public void getSld(int xpartsid){
        // Posts xpartsid to fetch the shop's second-level domain; a non-empty sld is used to build
        // the page address with the user's login token as the t parameter, which opens in
        // HjWeiShopActivity under "weidianurl", while an empty sld only closes the dialog.
        showLoadDialog("请稍候...");
        okHttpManage.execRequest(
                this,
                requestManage.postDataRequest(this,basisUrlManage.getSld(xpartsid)),
                new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        dismissLoadDialog();
                    }
                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();
                        String sldStr=result.getDataFieldValue("sld");
                        if(!StringUtil.isEmpty(sldStr)){
                            String weburlStr;
                            if(StringUtil.isSame("https://dc.partscloud.example/appservice.asmx/Entrance","http://203.0.113.10:10001/appservice.asmx/")){
                                weburlStr="https://"+sldStr+".test.partscloud.example/weidian/wshop/index?t="+BaseApplication.getInstance().userBean.loginToken;
                            }else {
                                weburlStr="https://"+sldStr+".partscloud.example/weidian/wshop/index?t="+BaseApplication.getInstance().userBean.loginToken;
                            }

                            Intent intent=new Intent(SupplyActivity.this,HjWeiShopActivity.class);
                            intent.putExtra("weidianurl",weburlStr);
                            startActivity(intent);
                        }

                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                        // Failures show the server message, and errors only close the dialog.
                        ToastUtil.showToast(SupplyActivity.this,result.Message);
                    }
                });
    }
}
