/*
 * Shows a searchable, paged list of parts from the server and lets the user add parts to, or
 * remove them from, the repair order's selected projects. The activity hands over its shared item
 * list through getActivityDatas. A tap either builds a RepairInfoDetailsBean and appends it to
 * every selected Worbench_ProjectModle, or removes the matching entries from them, and each
 * project's new entry count is reported through AddProjectNumsResult. After each load, the rows
 * are matched against those entries by pid and whid so that parts already chosen show as selected.
 * getActivityDatas must run before any tap, because the tap path reads mListAll and
 * addProjectNumsResult without a null check.
 */
package com.synetec.keepcarhelp.workbench_modle.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.interface_result.AddProjectNumsResult;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.modle.ProdSelectModle;
import com.synetec.keepcarhelp.modle.RepairInfoDetailsBean;
import com.synetec.keepcarhelp.modle.Worbench_ProjectModle;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.adapter.JoinCarProjectMaterialsAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Describe:开单配件页面
 */
public class JoinCarProdMaterialsFragment extends BaseFragment implements  AdapterView.OnItemClickListener, XListView.IXListViewListener{

    EditText et;
    ImageView img_search;
    XListView xListView;
    /**
     * Rows backing the adapter; every element is a ProdSelectModle and is cast back on a tap and
     * after each load.
     */
    List<Object> mList=new ArrayList<>();
    JoinCarProjectMaterialsAdapter joinCarProjectMaterialsAdapter;
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    private WorkbenchUrlManage workbenchUrlManage ;
    /**
     * Page number sent with every request; 1 means the first page, whose result replaces mList
     * instead of being appended.
     */
    public int page = 1;
    /**
     * Search text sent with every request; it stays empty until the keyboard search key is
     * pressed.
     */
    String keyword="";
    /**
     * Filled only by getActivityDatas; setDatas reads it so that a re-chosen part keeps the detail
     * id it already had.
     */
    public List<RepairInfoDetailsBean> mListProdId = new ArrayList<>(); // 存配件修改的时候，原来的id
    /**
     * The activity's own list, shared by reference, so adding or removing details here changes the
     * order data the activity holds.
     */
    ArrayList<Object> mListAll;
    AddProjectNumsResult addProjectNumsResult;
    String customerId;

    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A restored state takes priority over the arguments, so customerId survives recreation;
        // onSaveInstanceState writes it back.
        if (savedInstanceState != null) {
            customerId = savedInstanceState.getString("customerId");
        }else {
            Bundle bundle=getArguments();
            if(bundle!=null){
                customerId=bundle.getString("customerId");
            }
        }
        return inflater.inflate(R.layout.fragment_join_car_project_materials, null);
    }

    @Override
    protected void onBindView(View contentView) {
        et = (EditText) contentView.findViewById(R.id.et);
        et.setHint("配件名称");
        img_search = (ImageView) contentView.findViewById(R.id.img_search);
        xListView = (XListView) contentView.findViewById(R.id.xListView);
        // The adapter is given mList itself, so later clear and addAll calls only need
        // notifyDataSetChanged to show.
        joinCarProjectMaterialsAdapter=new JoinCarProjectMaterialsAdapter(ctx,mList);
        xListView.setAdapter(joinCarProjectMaterialsAdapter);
        xListView.setOnItemClickListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        workbenchUrlManage=new WorkbenchUrlManage();
        okHttpManage=OkHttpManage.getInstance();
        requestManage=RequestManage.getInstance();
        // Loads the first page straight away; mListAll may still be null at this point, and the
        // selection-marking loop in onSuccess allows for that.
        onRefresh();

        //监听键盘的搜索键
        KeyboardMonitorUtil.editSearchKey(ctx, et, new KeyboardMonitorResult() {
            @Override
            public void sucess(String keyStr) {
                // A new search keyword restarts from page 1, so the old results are cleared when
                // the answer arrives.
                keyword=keyStr;
                onRefresh();
            }

            @Override
            public void failue() {

            }
        });

    }


    /**获取从activity传递过来的数据*/
    public void getActivityDatas(ArrayList<Object> mListAllTemp,AddProjectNumsResult addProjectNumsResultTemp) {
        // A null list leaves all fragment state unchanged, including the callback.
        if(mListAllTemp!=null){
            mListAll =mListAllTemp;
            addProjectNumsResult=addProjectNumsResultTemp;
            // Only projects marked isSelectProject are read, and each existing detail's id and pid
            // is copied. Calling this again appends to mListProdId rather than replacing it.
            for (int i = 0; i <mListAllTemp.size() ; i++) {
                if(mListAllTemp.get(i) instanceof Worbench_ProjectModle){
                    Worbench_ProjectModle worbench_projectModle= (Worbench_ProjectModle) mListAllTemp.get(i);
                    if(worbench_projectModle.isSelectProject){
                        for (int j = 0; j <worbench_projectModle.repairInfoDetailsBeens.size() ; j++) {
                            RepairInfoDetailsBean repairInfoDetailsBeanTemp = new RepairInfoDetailsBean();
                            repairInfoDetailsBeanTemp.id=worbench_projectModle.repairInfoDetailsBeens.get(j).id;
                            repairInfoDetailsBeanTemp.pid=worbench_projectModle.repairInfoDetailsBeens.get(j).pid;
                            mListProdId.add(repairInfoDetailsBeanTemp);
                        }
                    }
                }
            }
        }
    }

        @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped row maps to mList at position minus one; tapping position 3 reads
            // mList.get(2).
            ProdSelectModle prodSelectModle= (ProdSelectModle) mList.get(position-1);
            // A selected part is deselected by deleting every detail whose pid and whid both
            // match; an unselected part is selected by adding a new detail.
            if(prodSelectModle.isSelect){
                prodSelectModle.isSelect=false;
                for (int i = 0; i <mListAll.size() ; i++) {
                    if(mListAll.get(i) instanceof Worbench_ProjectModle){
                        Worbench_ProjectModle worbench_ProjectModle= (Worbench_ProjectModle) mListAll.get(i);
                        if(worbench_ProjectModle.isSelectProject){
                            for (int j = 0; j <worbench_ProjectModle.repairInfoDetailsBeens.size() ; j++) {
                                if(worbench_ProjectModle.repairInfoDetailsBeens.get(j).pid.equals(prodSelectModle.pid)
                                        &&prodSelectModle.whid.equals(worbench_ProjectModle.repairInfoDetailsBeens.get(j).whid)){
                                    // The index is stepped back after a removal, so the entry
                                    // that moves into slot j is checked too. Removal happens in every
                                    // selected project, and the count is reported after each
                                    // removal.
                                    worbench_ProjectModle.repairInfoDetailsBeens.remove(j);
                                    j--;
                                    addProjectNumsResult.sucess(worbench_ProjectModle.repairInfoDetailsBeens.size());
                                }
                            }
                        }
                    }
                }
            }else{
                prodSelectModle.isSelect=true;
                //把数据整理好
                setDatas(prodSelectModle);
            }
            // Flags in the application-wide store that the order has changed; this is written on
            // both select and deselect.
            BaseApplication.getInstance().put("isSave",true);
            joinCarProjectMaterialsAdapter.notifyDataSetChanged();
    }



    /**配件点击后
     * 整理数据
     * */
    public void setDatas(ProdSelectModle prodSelectModle){
        RepairInfoDetailsBean repairInfoDetailsBean=new RepairInfoDetailsBean();
        //先判断是否已经存在（修改订单时候id用）
        for (int i = 0; i <mListProdId.size() ; i++) {
            // When several stored entries share the pid, the last one's id is kept; with no match,
            // id stays unset and the detail goes in as new.
            if(StringUtil.isSame(mListProdId.get(i).pid,prodSelectModle.pid)){
                repairInfoDetailsBean.id=mListProdId.get(i).id;
            }
        }
        repairInfoDetailsBean.pid=prodSelectModle.pid;
        repairInfoDetailsBean.pname=prodSelectModle.name;
        repairInfoDetailsBean.code=prodSelectModle.code;
        // A newly chosen part always starts at quantity one, priced at the part's sale price, with
        // type_ set to 30.
        repairInfoDetailsBean.qty="1";//数量
        repairInfoDetailsBean.price=prodSelectModle.saleprice;
        repairInfoDetailsBean.type_="30";//类型
        repairInfoDetailsBean.repairid=prodSelectModle.repairid;
        repairInfoDetailsBean.packageid="";
        repairInfoDetailsBean.packagename="";//套餐名字
        repairInfoDetailsBean.services_type="";
        repairInfoDetailsBean.uuid="";
        repairInfoDetailsBean.bullet="";
        repairInfoDetailsBean.arrageid="";
        repairInfoDetailsBean.amt="";
        repairInfoDetailsBean.whid=prodSelectModle.whid;
        repairInfoDetailsBean.whname = prodSelectModle.storeName;
        repairInfoDetailsBean.spec =prodSelectModle.spec;
        repairInfoDetailsBean.unitname="";
        repairInfoDetailsBean.fitcarname = prodSelectModle. fitcarname;//适用车型
        repairInfoDetailsBean.brandname="";
        repairInfoDetailsBean.addressname = prodSelectModle. addressname;//存放地址
        repairInfoDetailsBean.drawingno = prodSelectModle. drawingno;//配件图号
        repairInfoDetailsBean.defaultimage =prodSelectModle.defaultimage;
        repairInfoDetailsBean.saleprice = prodSelectModle. saleprice;// 销售价

        // The one bean instance is added to every selected project, so those projects share the
        // same object. With two selected projects the callback fires twice, each time with that
        // project's own size.
        for (int i = 0; i <mListAll.size() ; i++) {
            if(mListAll.get(i) instanceof Worbench_ProjectModle){
                Worbench_ProjectModle worbench_ProjectModle= (Worbench_ProjectModle) mListAll.get(i);
                if(worbench_ProjectModle.isSelectProject){
                    worbench_ProjectModle.repairInfoDetailsBeens.add(repairInfoDetailsBean );
                    addProjectNumsResult.sucess(worbench_ProjectModle.repairInfoDetailsBeens.size());
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh and a new search both restart at page 1; stopRefresh runs right after
        // the request is sent, not when the answer arrives.
        page = 1;
        serRepair_GetSerProducts();
        xListView.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // Each load-more asks for the next page number with the same keyword and page size of 10;
        // after the first load this is page 2.
        page += 1;
        serRepair_GetSerProducts();
    }

    private void onLoad() {
        xListView.stopRefresh();
    }


    /**获取服务商家配件数据*/
    public void serRepair_GetSerProducts() {
        // The request passes the keyword, customerId, page and a page size of 10; the other
        // filters are sent empty.
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, workbenchUrlManage.serRepair_GetSerProducts(ctx, keyword, "", "", "","","","","","","",customerId,page,10)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // Rows are read from the dtProducts array of the response.
                List<ProdSelectModle> prodSelectModles = result.getPersons("dtProducts", ProdSelectModle.class);
                for (int i = 0; i <prodSelectModles.size() ; i++) {
                    // Copies prodid into pid so that rows can be compared with details, which
                    // match on pid; id is cleared so a part row carries no detail id.
                    prodSelectModles.get(i).pid=prodSelectModles.get(i).prodid;//id保持两边一致
                    prodSelectModles.get(i).id="";
                }
                onLoad();
                // A non-empty page is appended, and a first page clears the old rows before that;
                // setResult gets the row count, so a short page of 4 reports 4.
                if (prodSelectModles != null && prodSelectModles.size() > 0) {
                    //更新UI
                    if (page == 1) {
                        mList.clear();
                    }
                    xListView.setResult(prodSelectModles.size());
                    xListView.stopLoadMore();
                    mList.addAll(prodSelectModles);
                } else {
                    // An empty later page leaves the current rows and load-more state alone; an
                    // empty first page clears the list and reports -1.
                    if (page == 1) {
                        mList.clear();
                        xListView.setResult(-1);
                        xListView.stopLoadMore();
                    }
                }
                // 要先添加好已经选择的数据
                for (int i = 0; mListAll!=null && i <mListAll.size() ; i++) {
                    // Selection flags are rebuilt from the shared details on every load, so rows
                    // from a later page also show as chosen. The nested loop compares each detail
                    // with each row on both pid and whid.
                    if(mListAll.get(i) instanceof Worbench_ProjectModle){
                        Worbench_ProjectModle worbench_ProjectModle= (Worbench_ProjectModle) mListAll.get(i);
                        if(worbench_ProjectModle.isSelectProject){
                            for (int j = 0; j <worbench_ProjectModle.repairInfoDetailsBeens.size() ; j++) {
                                for (int z = 0; z < mList.size() ; z++) {
                                    ProdSelectModle prodSelectModleMy= (ProdSelectModle) mList.get(z);
                                    if(prodSelectModleMy.pid.equals(worbench_ProjectModle.repairInfoDetailsBeens.get(j).pid)
                                            &&prodSelectModleMy.whid.equals(worbench_ProjectModle.repairInfoDetailsBeens.get(j).whid)){
                                        // 判断出已经选择的配件
                                        prodSelectModleMy.isSelect=true;
                                    }
                                }
                            }
                            // Reports each selected project's detail count after every load, even
                            // when no row matched.
                            addProjectNumsResult.sucess(worbench_ProjectModle.repairInfoDetailsBeens.size());
                        }
                    }
                }

                joinCarProjectMaterialsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                // The server message is shown only when a result object is present.
                if (result != null) {
                    ToastUtil.showToast(ctx, result.Message);
                }
                onLoad();
                // A failed first page clears the list; a failed later page keeps the rows already
                // shown.
                if (page == 1) {
                    mList.clear();
                    joinCarProjectMaterialsAdapter.notifyDataSetChanged();
                    xListView.setResult(-1);
                }
                xListView.stopLoadMore();
            }
        });
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves customerId so that onInflaterLayout can read it back after recreation.
        outState.putString("customerId", customerId);
    }

}
