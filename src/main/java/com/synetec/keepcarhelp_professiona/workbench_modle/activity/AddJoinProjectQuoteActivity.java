/*
 * Displays the projects of one repair order as a quote and lets the user edit the list and submit
 * a quote for it. getInfoData loads the order from the server and rebuilds
 * clientRecordProjectParamtModle.mListWorbench_Projects, a mixed list of Worbench_ProjectModle
 * projects and RepairInfoDetailsBean rows. The adapter shares that model object, so every change
 * to the list is followed by notifyDataSetChanged. After each load, getProjectInfoMoney must run
 * before getInfoMoney and getBottomDialogData, because those two read the per-project totals it
 * stores. Adapter callbacks delete, edit or add projects, and the screen reloads on return. The
 * quote dialog checks its inputs, posts the quote and then opens the task-allocation screen.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.basis_modle.SelectPicPopupWindow02;
import com.synetec.keepcarhelp.client_modle.ClientUrlManage;
import com.synetec.keepcarhelp.client_modle.activity.RepairHistoryListActivity;
import com.synetec.keepcarhelp.interface_result.DialogDismissResult;
import com.synetec.keepcarhelp.interface_result.TypeResult;
import com.synetec.keepcarhelp.modle.CarBean;
import com.synetec.keepcarhelp.modle.ProdServiceDetailModle;
import com.synetec.keepcarhelp.modle.ProdServiceMoreModle;
import com.synetec.keepcarhelp.modle.RepairBean;
import com.synetec.keepcarhelp.modle.RepairInfoDetailsBean;
import com.synetec.keepcarhelp.modle.TypeModel;
import com.synetec.keepcarhelp.modle.Worbench_ProjectModle;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.DoubleUtil;
import com.synetec.keepcarhelp.util.LayoutParamentUtils;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.UmengparameterUtils;
import com.synetec.keepcarhelp.util.ViewLayParamentUtils;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.util.wheelview.DataPickerPopWindow;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.activity.AddProjectActivity;
import com.synetec.keepcarhelp.workbench_modle.repair.activity.AllocatingTaskActivity;
import com.synetec.keepcarhelp_professiona.workbench_modle.adapter.AccountDialogAdapter;
import com.synetec.keepcarhelp_professiona.workbench_modle.adapter.AddJoinProjectQuoteAdapter;
import com.synetec.keepcarhelp_professiona.workbench_modle.adapter.PopupLvAdapter;
import com.synetec.keepcarhelp_professiona.workbench_modle.modle.AccountDialogModle;
import com.synetec.keepcarhelp_professiona.workbench_modle.modle.ClientRecordParamtModle;
import com.synetec.keepcarhelp_professiona.workbench_modle.modle.ClientRecordProjectParamtModle;
import com.synetec.keepcarhelp_professiona.workbench_modle.modle.PopupModle;
import com.synetec.keepcarhelp_storeclerk.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

/**
 * @描述:添加项目 专业报价委托
 */
public class AddJoinProjectQuoteActivity extends BaseActivity implements View.OnClickListener,AddJoinProjectQuoteAdapter.OnclickDelAndEdit,DataPickerPopWindow.PopDataPickerWindow{
    ClientUrlManage urlManage;
    WorkbenchUrlManage workbenchUrlManage;

    //报价单相关
    EditText et_discount;//折扣
    EditText et_receivableMoney;//预收金额
    //最下部
    String s_money_all;

    /**
     * Shared with AddJoinProjectQuoteAdapter, which receives this same instance in initView. Its
     * mListWorbench_Projects list is what the ListView shows, so it has to be changed in place and
     * never replaced.
     */
    ClientRecordProjectParamtModle clientRecordProjectParamtModle=new ClientRecordProjectParamtModle();
    AddJoinProjectQuoteAdapter addJoinProjectQuoteAdapter;
    /**
     * Read from the launching intent in onCreate. setParamtModle later overwrites its fields, so
     * requests made afterwards from this screen use the new values.
     */
    ClientRecordParamtModle clientRecordParamtModle;

    TextView tv_select;
    ImageView img_more_bottom;
    LinearLayout lr_bottom;

    ListView lv;

    /**
     * Backing list for the "more" popup. showPop clears and refills it on every open.
     */
    List<PopupModle> listLv=new ArrayList<PopupModle>();

    TextView tvAllMoneyDialog;//总额
    TextView tv_receivableState;//收款选择
    TextView tv_selectCarTime;//选择时间
    /**
     * Payment method chosen in the quote dialog. While it is null, sendOffer receives an empty
     * payment id.
     */
    TypeModel receivableBean;
    SelectPicPopupWindow02 menuWindow02_1;
    DataPickerPopWindow dataPickerPopWindow;
    /**
     * Built once by initDialog and reused. Its views are bound to the fields above by
     * lisnerItemEidt.
     */
    Dialog dialogHandle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent must carry a "clientRecordParamtModle" extra. Its repairid, carNums and
        // serverid are copied into the shared project model before initView builds the adapter
        // around that model.
        setContentView(R.layout.activity_add_join_project_quote);
        super.onCreate(savedInstanceState);
        clientRecordParamtModle= (ClientRecordParamtModle) getIntent().getSerializableExtra("clientRecordParamtModle");
        clientRecordProjectParamtModle.repairid=clientRecordParamtModle.repairid;
        clientRecordProjectParamtModle.carNums=clientRecordParamtModle.carNums;
        clientRecordProjectParamtModle.serverid=clientRecordParamtModle.serverid;
        initView();
    }

    /**
     * Sets the title from the plate number, wires the click targets and starts the first load. The
     * adapter registers this activity as its delete/edit/add listener.
     */
    public void initView() {

        setActivityTitle("报价[" + clientRecordParamtModle.carNums+"]");
        ((TextView)findViewById(R.id.tv_ok)).setText("报价委托");

        workbenchUrlManage=new WorkbenchUrlManage();
        urlManage=new ClientUrlManage(this);

        tv_select= (TextView) findViewById(R.id.tv_select);
        img_more_bottom= (ImageView) findViewById(R.id.img_more_bottom);
            img_more_bottom.setVisibility(View.VISIBLE);
        lr_bottom= (LinearLayout) findViewById(R.id.lr_bottom);

        lv= (ListView) findViewById(R.id.lv);
        addJoinProjectQuoteAdapter=new AddJoinProjectQuoteAdapter(this,clientRecordProjectParamtModle);
        addJoinProjectQuoteAdapter.setOnClickDelAndEdit(this);
        lv.setAdapter(addJoinProjectQuoteAdapter);

        findViewById(R.id.img_more).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        img_more_bottom.setOnClickListener(this);
        tv_select.setOnClickListener(this);
        getInfoData();
    }

    /**
     * Reloads whenever the screen returns, for example from the edit or add screens. Because
     * onResume also follows onCreate, a fresh start sends this request twice. Each success clears
     * the list first, so rows are not duplicated.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(!StringUtil.isEmpty(clientRecordParamtModle.repairid)){
            getInfoData();
        }
    }

    /**
     * tv_select and img_more_bottom open the same cost breakdown popup. tv_ok opens the quote
     * dialog and does not submit anything directly.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.img_more:
                showPop(v);
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_select://bottom
            case R.id.img_more_bottom:
                getMoreDialog(v);
                break;
            case R.id.tv_ok:
                initDialog();
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }


    /**
     * Fetches the repair order by repairid and rebuilds the whole display list on success. A
     * network error only hides the loading dialog and leaves the current list as it was. A server
     * failure empties the list.
     */
    public void getInfoData(){
        showLoadDialog("正在加载,请稍后...");
        // The server response holds three tables used below: "detail" for all lines, "header" for
        // the order itself and "reftable" for product references tied to detail lines.
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.serRepair_GetSerRepairInfoById(this,"",StringUtil.parseEmpty(clientRecordParamtModle.repairid))), new ResponseCallback() {

            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                // The list is cleared before parsing, so rows from an earlier load never stay
                // mixed with the new ones.
                clientRecordProjectParamtModle.mListWorbench_Projects.clear();
                dismissLoadDialog();

                List<RepairInfoDetailsBean> mList_RepairInfoDetailsBeen = result.getPersons("detail",RepairInfoDetailsBean.class);//所有信息的单据(不分公开和非公开)
                List<RepairBean> mList_RepairBean = result.getPersons("header", RepairBean.class);
                List<ProdServiceDetailModle> mList_ProdServiceDetailModle = result.getPersons("reftable",ProdServiceDetailModle.class);
                //用于定位对应的表单用
                clientRecordProjectParamtModle.myEPCParmtModel.bom_table_suffix= StringUtil.parseEmpty(result.getReturnItemValue("bomTable")!=null?result.getReturnItemValue("bomTable").toString():"");
                // Missing return items become empty strings through the null check before
                // StringUtil.parseEmpty.
                clientRecordProjectParamtModle.myEPCParmtModel.bom_main_key_uuid=StringUtil.parseEmpty(result.getReturnItemValue("bomTableMainKeyUuid")!=null?result.getReturnItemValue("bomTableMainKeyUuid").toString():"");

                //用于修改师傅和材料员的模式
                clientRecordProjectParamtModle.myEPCParmtModel.services_type_by= StringUtil.parseEmpty(result.getReturnItemValue("services_type_by")!=null?result.getReturnItemValue("services_type_by").toString():"");
                clientRecordProjectParamtModle.myEPCParmtModel.services_type_sg= StringUtil.parseEmpty(result.getReturnItemValue("services_type_sg")!=null?result.getReturnItemValue("services_type_sg").toString():"");
                clientRecordProjectParamtModle.myEPCParmtModel.services_type_jx=StringUtil.parseEmpty(result.getReturnItemValue("services_type_jx")!=null?result.getReturnItemValue("services_type_jx").toString():"");
                clientRecordProjectParamtModle.myEPCParmtModel.services_type_cy=StringUtil.parseEmpty(result.getReturnItemValue("services_type_cy")!=null?result.getReturnItemValue("services_type_cy").toString():"");

                // Only the first header row is read. If the header is empty, these fields keep
                // their previous values.
                if(mList_RepairBean!=null&&mList_RepairBean.size()!=0){
                    clientRecordProjectParamtModle.services_type=mList_RepairBean.get(0).services_type;
                    clientRecordProjectParamtModle.uuid=mList_RepairBean.get(0).uuid;
                    clientRecordProjectParamtModle.bullet=mList_RepairBean.get(0).bullet;
                    clientRecordProjectParamtModle.customerid=mList_RepairBean.get(0).customerid;
                }

                // Detail rows whose type_ is "1" become new Worbench_ProjectModle projects. Rows
                // with type_ "6", "7" or "8" are added to the list as the raw beans. Rows with any
                // other type_ are not added at the top level.
                for(int i=0;i<mList_RepairInfoDetailsBeen.size();i++){//获取项目
                    RepairInfoDetailsBean pRepairInfoDetailsBean=mList_RepairInfoDetailsBeen.get(i);
                    if("1".equals(mList_RepairInfoDetailsBeen.get(i).type_)){
                        Worbench_ProjectModle pbean=new Worbench_ProjectModle();
                        pbean.id= pRepairInfoDetailsBean.id;
                        pbean.pid= pRepairInfoDetailsBean.pid;
                        pbean.repairid= pRepairInfoDetailsBean.repairid;
                        pbean.name= pRepairInfoDetailsBean.pname;
                        pbean.num= MyDoubleUtil.parseDouble(DoubleUtil.exactValue(pRepairInfoDetailsBean.qty));
                        pbean.price=DoubleUtil.exactValue(pRepairInfoDetailsBean.price);
                        pbean.type_=pRepairInfoDetailsBean.type_;
                        pbean.arrageid=pRepairInfoDetailsBean.arrageid;

                        pbean.amt=pRepairInfoDetailsBean.amt;
                        pbean.wamt=pRepairInfoDetailsBean.wamt;
                        pbean.maincommission=pRepairInfoDetailsBean.maincommission;
                        pbean.balancetypeid=pRepairInfoDetailsBean.balancetypeid;
                        pbean.safecompanyid=pRepairInfoDetailsBean.safecompanyid;
                        pbean.safecompanyname=pRepairInfoDetailsBean.safecompanyname;
                        pbean.sourcecompanyid=pRepairInfoDetailsBean.sourcecompanyid;
                        pbean.sourcecompanyname=pRepairInfoDetailsBean.sourcecompanyname;

                        clientRecordProjectParamtModle.mListWorbench_Projects.add(pbean);
                    }else if("6".equals(mList_RepairInfoDetailsBeen.get(i).type_)||"7".equals(mList_RepairInfoDetailsBeen.get(i).type_)||"8".equals(mList_RepairInfoDetailsBeen.get(i).type_)){
                        clientRecordProjectParamtModle.mListWorbench_Projects.add(pRepairInfoDetailsBean);
                    }
                }
                //把明细挂到所属项目下
                for(int i=0;i<clientRecordProjectParamtModle.mListWorbench_Projects.size();i++){
                    // Each project collects every detail row whose arrageid equals the project's
                    // id, whatever that row's type_. The same row can therefore also appear at the
                    // top level. The projects are new objects on each load, so these child lists
                    // start empty.
                    if(clientRecordProjectParamtModle.mListWorbench_Projects.get(i) instanceof Worbench_ProjectModle){
                        Worbench_ProjectModle  mWorbench_ProjectModle=(Worbench_ProjectModle) clientRecordProjectParamtModle.mListWorbench_Projects.get(i);
                        for(int j=0;j<mList_RepairInfoDetailsBeen.size();j++){
                            if(StringUtil.isSame(mWorbench_ProjectModle.id,mList_RepairInfoDetailsBeen.get(j).arrageid)){
                                mWorbench_ProjectModle.repairInfoDetailsBeens.add(mList_RepairInfoDetailsBeen.get(j));
                            }
                        }
                    }
                }
                // Product references are matched to a project's child rows by the reference's mid
                // equal to the row's id. Each match becomes a ProdServiceMoreModle in that row's
                // mList_prodServiceMoreModles, and one row can receive several.
                if(mList_ProdServiceDetailModle!=null&&mList_ProdServiceDetailModle.size()!=0){
                    for(int i=0;i<clientRecordProjectParamtModle.mListWorbench_Projects.size();i++){
                        if(clientRecordProjectParamtModle.mListWorbench_Projects.get(i) instanceof Worbench_ProjectModle){
                            Worbench_ProjectModle  mWorbench_ProjectModle=(Worbench_ProjectModle) clientRecordProjectParamtModle.mListWorbench_Projects.get(i);
                            for(int j=0;j<mWorbench_ProjectModle.repairInfoDetailsBeens.size();j++){
                                for(int z=0;z<mList_ProdServiceDetailModle.size();z++){
                                    if(StringUtil.isSame(mWorbench_ProjectModle.repairInfoDetailsBeens.get(j).id, mList_ProdServiceDetailModle.get(z).mid)){
                                        ProdServiceMoreModle prodServiceMoreModle=new ProdServiceMoreModle();
                                        prodServiceMoreModle.prodid= mList_ProdServiceDetailModle.get(z).prodid;
                                        prodServiceMoreModle.id=mList_ProdServiceDetailModle.get(z).id;
                                        prodServiceMoreModle.code= mList_ProdServiceDetailModle.get(z).prodcode;
                                        prodServiceMoreModle.name= mList_ProdServiceDetailModle.get(z).prodname;
                                        prodServiceMoreModle.Whid= mList_ProdServiceDetailModle.get(z).whid;
                                        prodServiceMoreModle.Whname= mList_ProdServiceDetailModle.get(z).whname;
                                        prodServiceMoreModle.retailprice= mList_ProdServiceDetailModle.get(z).price;
                                        prodServiceMoreModle.spec= mList_ProdServiceDetailModle.get(z).spec;
                                        prodServiceMoreModle.unitname= mList_ProdServiceDetailModle.get(z).unitname;
                                        prodServiceMoreModle.fitcarname= mList_ProdServiceDetailModle.get(z).fitcar;
                                        prodServiceMoreModle.brandname= mList_ProdServiceDetailModle.get(z).brandname;
                                        prodServiceMoreModle.addressname= mList_ProdServiceDetailModle.get(z).prodarea;
                                        prodServiceMoreModle.drawingno= mList_ProdServiceDetailModle.get(z).drowingno;
                                        // it_supply is 0 only when whid parses above zero and both
                                        // supplier ids equal "0". Example: whid "5",
                                        // supplierchainid "0", supplierrentid "0" gives 0. The
                                        // same row with supplierchainid "12" gives 1.
                                        if(MyDoubleUtil.parseDouble(mList_ProdServiceDetailModle.get(z).whid)>0&&StringUtil.isSame(mList_ProdServiceDetailModle.get(z).supplierchainid,"0")&&StringUtil.isSame(mList_ProdServiceDetailModle.get(z).supplierrentid,"0")){
                                            prodServiceMoreModle.it_supply=0;
                                        }else {
                                            prodServiceMoreModle.it_supply=1;
                                        }
                                        mWorbench_ProjectModle.repairInfoDetailsBeens.get(j).mList_prodServiceMoreModles.add(prodServiceMoreModle);
                                    }
                                }
                            }
                        }
                    }
                }

                //类型6、7、8的单据依次移到列表末尾
                List<RepairInfoDetailsBean> tempList6=new ArrayList<>();
                List<RepairInfoDetailsBean> tempList7=new ArrayList<>();
                List<RepairInfoDetailsBean> tempList8=new ArrayList<>();
                for(int i=0;i<clientRecordProjectParamtModle.mListWorbench_Projects.size();i++){
                    if(clientRecordProjectParamtModle.mListWorbench_Projects.get(i) instanceof RepairInfoDetailsBean){
                        RepairInfoDetailsBean  mRepairInfoDetailsBean=(RepairInfoDetailsBean) clientRecordProjectParamtModle.mListWorbench_Projects.get(i);
                        if(StringUtil.isSame(mRepairInfoDetailsBean.type_,"6")){
                            tempList6.add(mRepairInfoDetailsBean);
                        }else if(StringUtil.isSame(mRepairInfoDetailsBean.type_,"7")){
                            tempList7.add(mRepairInfoDetailsBean);
                        }else if(StringUtil.isSame(mRepairInfoDetailsBean.type_,"8")){
                            tempList8.add(mRepairInfoDetailsBean);
                        }
                    }
                }
                // Moves the type 6, 7 and 8 rows to the end in that group order and keeps their
                // order inside each group. Projects stay in front. Example: [P1, D6a, D7, P2, D6b]
                // becomes [P1, P2, D6a, D6b, D7].
                clientRecordProjectParamtModle.mListWorbench_Projects.removeAll(tempList6);
                clientRecordProjectParamtModle.mListWorbench_Projects.removeAll(tempList7);
                clientRecordProjectParamtModle.mListWorbench_Projects.removeAll(tempList8);
                clientRecordProjectParamtModle.mListWorbench_Projects.addAll(tempList6);
                clientRecordProjectParamtModle.mListWorbench_Projects.addAll(tempList7);
                clientRecordProjectParamtModle.mListWorbench_Projects.addAll(tempList8);

                // This order is required: getInfoMoney adds up projectAllMoney, which
                // getProjectInfoMoney has just filled in.
                getProjectInfoMoney();//获取了每个项目的费用
                getInfoMoney(mList_RepairBean);
                addJoinProjectQuoteAdapter.notifyDataSetChanged();
            }

            // On failure the list is emptied, so the screen shows no projects rather than outdated
            // ones.
            @Override
            public void onFailure(ReturnValue result) {
                if(result!=null){
                    ToastUtil.showToast(AddJoinProjectQuoteActivity.this,result.Message);
                }
                clientRecordProjectParamtModle.mListWorbench_Projects.clear();
                addJoinProjectQuoteAdapter.notifyDataSetChanged();
                dismissLoadDialog();
            }
        });

    }

    /**
     * d_money_all is the sum of each project's projectAllMoney plus the amt of each raw detail
     * row. The text shown in tv_select uses the header's tlamt instead, next to the item count.
     */
    public void getInfoMoney( List<RepairBean> mList_RepairBean){
        d_money_all=0.0;
        for(int i=0;i<clientRecordProjectParamtModle.mListWorbench_Projects.size();i++){
            if(clientRecordProjectParamtModle.mListWorbench_Projects.get(i) instanceof Worbench_ProjectModle){
                Worbench_ProjectModle  mWorbench_ProjectModle=(Worbench_ProjectModle) clientRecordProjectParamtModle.mListWorbench_Projects.get(i);
                d_money_all+=MyDoubleUtil.parseDouble(mWorbench_ProjectModle.projectAllMoney);
            }else if(clientRecordProjectParamtModle.mListWorbench_Projects.get(i) instanceof RepairInfoDetailsBean){
                RepairInfoDetailsBean  mRepairInfoDetailsBean=(RepairInfoDetailsBean) clientRecordProjectParamtModle.mListWorbench_Projects.get(i);
                d_money_all+=MyDoubleUtil.parseDouble(mRepairInfoDetailsBean.amt);
            }
        }

        // Without a header row, s_money_all keeps its earlier value. The quote dialog reuses this
        // value as its total.
        if(mList_RepairBean!=null&&mList_RepairBean.size()!=0){
            s_money_all=mList_RepairBean.get(0).tlamt;
        }

        // The count is the size of the mixed list, so it includes type 6, 7 and 8 rows as well as
        // projects.
        tv_select.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_offer_sum_),clientRecordProjectParamtModle.mListWorbench_Projects.size()+"",s_money_all)));
    }

    /**
     * Scratch totals kept as fields. getProjectInfoMoney resets them for each list entry.
     */
    double materialsQtyTemp;
    double materialsMoneyTemp;
    double projectAllMoney;//项目总金额
    /**
     * For each project it adds up the qty and amt of its child rows and stores the count,
     * quantity, material money and overall total as strings. Example: project amt "100" with
     * children (qty "1", amt "30") and (qty "2", amt "20") gives materialsNumber "2", quantity 3,
     * materials 50 and total 150. Raw detail rows are skipped.
     */
    public void getProjectInfoMoney(){
        for(int i=0;i<clientRecordProjectParamtModle.mListWorbench_Projects.size();i++){
            materialsQtyTemp=0.0;
            materialsMoneyTemp=0.0;
            projectAllMoney=0.0;
            if(clientRecordProjectParamtModle.mListWorbench_Projects.get(i) instanceof Worbench_ProjectModle){
                //项目
                Worbench_ProjectModle  mWorbench_ProjectModle=(Worbench_ProjectModle) clientRecordProjectParamtModle.mListWorbench_Projects.get(i);
                for(int j=0;j<mWorbench_ProjectModle.repairInfoDetailsBeens.size();j++){
                    materialsQtyTemp+=MyDoubleUtil.parseDouble(mWorbench_ProjectModle.repairInfoDetailsBeens.get(j).qty);
                    materialsMoneyTemp+=MyDoubleUtil.parseDouble(mWorbench_ProjectModle.repairInfoDetailsBeens.get(j).amt);
                }
                // A project's total is its own amt, the labour part, plus the sum of its child
                // rows' amt.
                projectAllMoney=MyDoubleUtil.parseDouble(mWorbench_ProjectModle.amt)
                +materialsMoneyTemp;

                // Each value is passed through StringUtil.subZeroAndDot and DoubleUtil.exactValue
                // on its string form before it is stored.
                mWorbench_ProjectModle.materialsNumber=mWorbench_ProjectModle.repairInfoDetailsBeens.size()+"";
                mWorbench_ProjectModle.materialsQty=DoubleUtil.exactValue(StringUtil.subZeroAndDot(materialsQtyTemp+""));
                mWorbench_ProjectModle.materialsMoney=DoubleUtil.exactValue(StringUtil.subZeroAndDot(materialsMoneyTemp+""));
                mWorbench_ProjectModle.projectAllMoney=DoubleUtil.exactValue(StringUtil.subZeroAndDot(projectAllMoney+""));
            }
        }
    }


    //-----------------------------------------------------------------------------delAndEdit
    @Override
    public void delProject(int position) {
        // The position must refer to a Worbench_ProjectModle entry, because the cast fails on a
        // raw detail row. The entry is captured before the confirm dialog opens.
        final Worbench_ProjectModle worbench_projectModle=(Worbench_ProjectModle) clientRecordProjectParamtModle.mListWorbench_Projects.get(position);

        DialogUtil.getConfirmDialog_finish(this, "是否确定删除此项目?", false, new DialogDismissResult() {
            @Override
            public void sucess() {
                // The delete key is type_ and id joined by "^". For example, type_ "1" with id
                // "35" gives "1^35".
                String deletes=worbench_projectModle.type_+"^"+worbench_projectModle.id;
                setDelRepaird(worbench_projectModle.repairid,deletes);
            }
            @Override
            public void onFailure() {
            }
        });
    }
    @Override
    public void editProject(int position) {
        // The edit screen gets the project as an extra. When it closes, onResume reloads the list
        // from the server.
        Worbench_ProjectModle worbench_projectModle = (Worbench_ProjectModle) clientRecordProjectParamtModle.mListWorbench_Projects.get(position);
        Intent intent = new Intent(this, AddJoinProjectQuoteEditActivity.class);
        intent.putExtra("worbench_projectModle", worbench_projectModle);
        startActivity(intent);
    }

    //------------------------------------------------------------------------------add
    @Override
    public void addProject() {
        // Clears every project's isSelectProject flag before the whole list is passed to
        // AddProjectActivity, which receives it as a Serializable together with the order's
        // identifying fields.
        for(int i=0;i<clientRecordProjectParamtModle.mListWorbench_Projects.size();i++){
            if(clientRecordProjectParamtModle.mListWorbench_Projects.get(i) instanceof  Worbench_ProjectModle){
                ((Worbench_ProjectModle) clientRecordProjectParamtModle.mListWorbench_Projects.get(i)).isSelectProject=false;
            }
        }
        Intent intent = new Intent(this, AddProjectActivity.class);
        intent.putExtra("repairid", clientRecordParamtModle.repairid);
        // The list goes to the add screen through the intent. Results come back through the server
        // reload in onResume, not through this list.
        intent.putExtra("mListAll",(Serializable) clientRecordProjectParamtModle.mListWorbench_Projects);
        intent.putExtra("services_type",clientRecordProjectParamtModle.services_type);
        intent.putExtra("uuid",clientRecordProjectParamtModle.uuid);
        intent.putExtra("bullet",clientRecordProjectParamtModle.bullet);
        intent.putExtra("myCarCode",clientRecordParamtModle.carNums);
        intent.putExtra("myEPCParmtModel",clientRecordProjectParamtModle.myEPCParmtModel);
        intent.putExtra("isAddProject",true);
        startActivity(intent);
    }

    //删除单据
    public void setDelRepaird(final String repairid, String deletes){
        // Posts the delete for one detail key. On success the list is reloaded only when repairid
        // is non-empty. A failure only shows the server message.
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.serRepair_DeleteSerRepairDetailById(this, repairid,deletes)), new ResponseCallback() {

            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                if(!StringUtil.isEmpty(repairid)){
                  getInfoData();
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if(result!=null){
                    ToastUtil.showToast(AddJoinProjectQuoteActivity.this,result.Message);
                }
            }
        });
    }


    //报价单------------------------------------------------------------------------------------------------------------------------

    //报价弹窗
    public void initDialog() {
        if (dialogHandle == null) {
            dialogHandle = new Dialog(this, R.style.Theme_Transparent);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_offer_new_send,
                    null);
            dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogHandle.setCancelable(false);//不可以用“返回键”取消
            dialogHandle.setContentView(view);
            // Binds the dialog's views to activity fields and attaches their listeners once. Later
            // opens keep the values entered before.
            lisnerItemEidt(view, dialogHandle);
            // 调整dialog背景大小  
            WindowManager m = getWindowManager();
            Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
            WindowManager.LayoutParams p = dialogHandle.getWindow()
                    .getAttributes(); // 获取对话框当前的参数值
            // Makes the dialog window the same width and height as the default display.
            p.height = (int) (d.getHeight() * 1.0); // 高度与屏幕相同
            p.width = (int) (d.getWidth() * 1.0); // 宽度与屏幕相同
            dialogHandle.getWindow().setAttributes(p); // 设置生效
        }
        // The total shown is the header tlamt saved in s_money_all, refreshed each time the dialog
        // opens.
        tvAllMoneyDialog.setText(s_money_all);
        // The dialog is not shown if it is already visible or the activity is finishing.
        if (dialogHandle != null && !dialogHandle.isShowing()
                && !isFinishing()) {
            dialogHandle.show();
        }
    }

    //弹窗内按钮的点击事件
    public void lisnerItemEidt(final View view, final Dialog dialog) {
        // Besides local listeners, this method assigns the fields that sendOffer's validation
        // reads: tvAllMoneyDialog, et_discount, tv_receivableState, et_receivableMoney and
        // tv_selectCarTime.
        tvAllMoneyDialog = (TextView) view.findViewById(R.id.tv_allMoney);
        et_discount = (EditText) view.findViewById(R.id.et_discount);
        tv_receivableState = (TextView) view.findViewById(R.id.tv_receivableState);
        et_receivableMoney = (EditText) view.findViewById(R.id.et_receivableMoney);
        tv_selectCarTime = (TextView) view.findViewById(R.id.tv_selectCarTime);
        TextView  tv_okOffer = (TextView) view.findViewById(R.id.tv_okOffer);
        TextView  tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        tv_receivableState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payment picker is created once. Choosing an entry sets the label and stores
                // the chosen TypeModel for sendOffer's payment id.
                if (menuWindow02_1 == null) {
                    menuWindow02_1 = new SelectPicPopupWindow02(AddJoinProjectQuoteActivity.this, 1, new TypeResult() {

                        @Override
                        public void sucess(TypeModel typeModel) {
                            tv_receivableState.setText(typeModel.name);
                            receivableBean = typeModel;
                        }

                        @Override
                        public void failue() {

                        }
                    });
                }
                menuWindow02_1.showAtLocation((View) view.findViewById(R.id.tv_receivableState), Gravity.BOTTOM
                        | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        tv_selectCarTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mday = c.get(Calendar.DAY_OF_MONTH);
                // The date picker is created once, starting at the current date. This activity
                // receives the chosen date through SaveData.
                if (dataPickerPopWindow == null) {
                    dataPickerPopWindow = new DataPickerPopWindow(AddJoinProjectQuoteActivity.this, mYear, mMonth, mday, 1900, "选择日期");
                    dataPickerPopWindow.setOnBirthdayListener(AddJoinProjectQuoteActivity.this);
                }
                // Dims the activity background while the picker is open. The dismiss listener
                // restores full opacity.
                dataPickerPopWindow.backgroundAlpha(AddJoinProjectQuoteActivity.this, 0.4f);
                dataPickerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {//设置窗口消失时恢复透明度
                    @Override
                    public void onDismiss() {
                        dataPickerPopWindow.backgroundAlpha(AddJoinProjectQuoteActivity.this, 1f);
                    }
                });
                dataPickerPopWindow.showAtLocation(tv_selectCarTime, Gravity.BOTTOM
                        | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        tv_okOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A delivery date is required. Nothing is sent until SaveData has filled
                // tv_selectCarTime.
                if (StringUtil.isEmpty(tv_selectCarTime.getText().toString())) {
                    ToastUtil.showToast(AddJoinProjectQuoteActivity.this, "预计交车时间必填哦!");
                } else {
                    String amt = tvAllMoneyDialog.getText().toString();
                    String discount = et_discount.getText().toString();
                    String preamt = et_receivableMoney.getText().toString();
                    String paymentid;
                    // With no payment chosen, an empty id is sent.
                    if (receivableBean == null) {
                        paymentid = "";
                    } else {
                        paymentid = receivableBean.id;
                    }
                    String dates = tv_selectCarTime.getText().toString();
                    // The checks run in order: discount must not exceed the total, then the
                    // advance payment must not exceed total minus discount. Example: total 500,
                    // discount 100. An advance of 450 is rejected (450 > 400), while exactly 400
                    // passes because only a strictly greater value is refused.
                    if (MyDoubleUtil.parseDouble(discount) > MyDoubleUtil.parseDouble(amt)) {
                        ToastUtil.showToast(AddJoinProjectQuoteActivity.this, "折扣不能大于总价哦!");
                    } else if (MyDoubleUtil.parseDouble(preamt) > (MyDoubleUtil.parseDouble(amt) - MyDoubleUtil.parseDouble(discount))) {
                        ToastUtil.showToast(AddJoinProjectQuoteActivity.this, "预收金额不能大于总价-折扣哦!");
                    } else {
                        sendOffer(amt, discount, preamt, paymentid, dates, dialog);
                    }
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Callback from DataPickerPopWindow with the chosen date text. It only fills the field that
     * tv_okOffer checks.
     */
    @Override
    public void SaveData(String bir) {
        tv_selectCarTime.setText(bir);
    }

    //报价
    public void sendOffer(String amt, String discount, String preamt, String paymentid, String dates, final Dialog dialog) {
        // Posts the quote for the current repairid. The dialog is dismissed on every outcome, so
        // the user must reopen it to retry.
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.serRepair_RepairConfirmOfQuot(this,
                clientRecordParamtModle.repairid, amt, discount, preamt, paymentid, dates)), new ResponseCallback() {

            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                dialog.dismiss();

                // On success, the same event id is reported to both Umeng and Baidu analytics
                // before the user moves on.
                MobclickAgent.onEvent(AddJoinProjectQuoteActivity.this, "zxb_offerAffirmUpdate", UmengparameterUtils.setParameter());
                StatService.onEvent(AddJoinProjectQuoteActivity.this, "zxb_offerAffirmUpdate", "zxb_offerAffirmUpdate", 1, UmengparameterUtils.setParameter());

                if(result!=null){
                  ToastUtil.showToast(AddJoinProjectQuoteActivity.this,result.Message);
                }

                // Opens task allocation for this order. This activity is not finished, so going
                // back returns here.
                Intent intent=new Intent(AddJoinProjectQuoteActivity.this,AllocatingTaskActivity.class);
                intent.putExtra("epairId", clientRecordParamtModle.repairid);
                intent.putExtra("title", clientRecordParamtModle.carNums);
                intent.putExtra("isProfessionaJoinCar", true);
                startActivity(intent);
            }

            @Override
            public void onFailure(ReturnValue result) {
                // The server message, if any, is shown after the loading and quote dialogs close.
                dismissLoadDialog();
                dialog.dismiss();

                if (result != null) {
                    ToastUtil.showToast(AddJoinProjectQuoteActivity.this, result.Message);
                }
            }
        });
    }
    //更多
    public void showPop(View view) {
        // Builds a new half-screen-width, focusable popup on each call. Its four entries are
        // recreated into listLv in a fixed order.
        View inflate = LayoutInflater.from(AddJoinProjectQuoteActivity.this).inflate(R.layout.ppw_list_profess, null);
        final PopupWindow popupWindow = new PopupWindow(inflate, CommonUtil.getScreenWidth(getApplicationContext()) / 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView popupLv = (ListView) inflate.findViewById(R.id.popupLv);
        PopupModle pModle = null;
        listLv.clear();
        // The entry order here must match the position cases in onItemClick below: history, owner
        // info, quote sheet, repair details.
        for (int i = 0; i < 4; i++) {
            switch (i) {
                case 0:
                    pModle = new PopupModle();
                    pModle.title = "维修历史";
                    pModle.titleDrawable = R.mipmap.weixiulishi;
                    break;
                case 1:
                    pModle = new PopupModle();
                    pModle.title = "车主信息";
                    pModle.titleDrawable = R.mipmap.chezhuxinxi;
                    break;
                case 2:
                    pModle = new PopupModle();
                    pModle.title = "报价单";
                    pModle.titleDrawable = R.mipmap.baojiadan_hui;
                    break;
                case 3:
                    pModle = new PopupModle();
                    pModle.title = "维修详情";
                    pModle.titleDrawable = R.mipmap.weixiulishi;
                    break;
            }
            listLv.add(pModle);
        }
        PopupLvAdapter popupLvAdapter = new PopupLvAdapter(AddJoinProjectQuoteActivity.this, listLv);
        popupLv.setAdapter(popupLvAdapter);
        // 弹窗可触摸
        popupWindow.setTouchable(true);
        // 设置弹窗的背景为透明
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //外部点击
        popupWindow.setOutsideTouchable(true);
        // 设置位置
        popupWindow.showAsDropDown(view);
        popupLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 1 does not open a screen directly; it starts getServerInfo, which opens
                // one only when a car record is found. The popup is dismissed after any choice.
                switch (position) {
                    case 0:
                        Intent intent = new Intent(AddJoinProjectQuoteActivity.this, RepairHistoryListActivity.class);
                        intent.putExtra("DATA_ID_KEY", clientRecordParamtModle.serverid);
                        intent.putExtra("TITLE_KEY", clientRecordParamtModle.carNums);
                        startActivity(intent);
                        break;
                    case 1:
                        getServerInfo();
                        break;
                    case 2:
                        // The quote sheet entry only shows a "coming soon" toast.
                        ToastUtil.showToast(AddJoinProjectQuoteActivity.this, "敬请期待!");
                        break;
                    case 3:
                        Intent intentRepairInfo = new Intent(AddJoinProjectQuoteActivity.this, SettleInfoUpdateActivity.class);
                        intentRepairInfo.putExtra("repairid", clientRecordParamtModle.repairid);
                        startActivity(intentRepairInfo);
                        break;
                }
                popupWindow.dismiss();
            }
        });
    }

    //-----------------------------------------------------------------
    //查询车辆档案,取第一条进入车主信息
    private void getServerInfo(){
        // Looks up the car record by serverid with the fixed arguments shown and opens
        // ClientRecordActivity using the first row. When no rows come back, only the server
        // message is shown.
        showLoadDialog("正在匹配车辆档案,请稍后...");
        okHttpManage.execRequest(this, requestManage.postRequest(this,urlManage.getCarInformation(clientRecordParamtModle.serverid,"",1, 15)), new ResponseCallback() {

            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                ToastUtil.showToast(AddJoinProjectQuoteActivity.this, result.Message);
                dismissLoadDialog();

                Intent intent=null;
                // Only the first CarBean is used, even if the table holds more.
                ArrayList<CarBean> data = (ArrayList<CarBean>) result.getPersons("table", CarBean.class);
                if(data!=null&&data.size()>0){
                    intent = new Intent(AddJoinProjectQuoteActivity.this, ClientRecordActivity.class);
                    // This local shadows the field, but setParamtModle fills and returns the field
                    // object itself. The extra therefore carries the activity's own model.
                    ClientRecordParamtModle clientRecordParamtModle=setParamtModle(data.get(0));
                    intent.putExtra("clientRecordParamtModle",clientRecordParamtModle);
                    intent.putExtra("isAddJionProject",true);
                }

                if (intent != null) {
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(AddJoinProjectQuoteActivity.this, result.Message);
                dismissLoadDialog();
            }
        });
    }
    //---------------------------------------------------------------------
    //加载数据
    public ClientRecordParamtModle  setParamtModle(CarBean carBean) {
        // Copies car and owner data from carBean into the activity's clientRecordParamtModle and
        // returns that same object, not a copy. This changes carNums and serverid for later
        // actions on this screen.
        clientRecordParamtModle.picurl=carBean.bulletimg;
        clientRecordParamtModle.carNums = carBean.platenumber;
        clientRecordParamtModle.carType=carBean.bullet;
        clientRecordParamtModle.carTypeId=carBean.bulletid;
        clientRecordParamtModle.cusId = carBean.customerid;
        clientRecordParamtModle.oldCusId = carBean.customerid;
        clientRecordParamtModle.cusName = carBean.name;//车主名字
        // appcustype "1" maps to cusType 1. Any other value, including null, maps to 2.
        if (StringUtil.isSame(carBean.appcustype, "1")) {
            clientRecordParamtModle.cusType = 1;//客户表征
        } else {
            clientRecordParamtModle.cusType = 2;
        }
        clientRecordParamtModle.linkName = carBean.linkname;
        clientRecordParamtModle.linkId = carBean.linkmanid;
        // sex "0" maps to cusSex 1. Any other value maps to 2.
        if (StringUtil.isSame(carBean.sex, "0")) {
            clientRecordParamtModle.cusSex = 1;//车主性别
        } else {
            clientRecordParamtModle.cusSex = 2;
        }
        // The phone falls back in order: mobie, then tel, then mobileno, whichever is first
        // non-empty. The last one is used even if it is empty.
        clientRecordParamtModle.cusPhone = !StringUtil.isEmpty(carBean.mobie) ? carBean.mobie :
                !StringUtil.isEmpty(carBean.tel) ? carBean.tel : carBean.mobileno;
        clientRecordParamtModle.VIN = carBean.framecode;
        clientRecordParamtModle.carBrand=carBean.brand;
        clientRecordParamtModle.transmitterNums = carBean.enginecode;
        clientRecordParamtModle.carColor = carBean.color;
        clientRecordParamtModle.insuranceCompany = carBean.safecompanyname;
        clientRecordParamtModle.insuranceCompanyId = carBean.safecompanyid;
        clientRecordParamtModle.insuranceExpire = carBean.enddate;
        clientRecordParamtModle.yearlyInspectionExpire = carBean.yearaudit;
        clientRecordParamtModle.sendRepairMan = carBean.linkname;
        clientRecordParamtModle.sendRepairManId = carBean.linkmanid;
        clientRecordParamtModle.mileage = carBean.mileage;
        clientRecordParamtModle.remark = carBean.remark;
        // After this, history lookups and later getServerInfo calls use the car record's id.
        clientRecordParamtModle.serverid=carBean.id;
        return  clientRecordParamtModle;
    }

    //para-----------------------------------------------------------------------------------
    //bottom
    double d_project;//总项目工时费
    double d_materials;//总材料费
    double d_allMoney;//总金额
    double d_money_all;//总金额
    /**
     * Totals per account type (customer, internal, manufacturer, insurance) for the breakdown
     * popup. getBottomDialogData resets them on each call.
     */
    double d_C;
    double d_I;
    double d_W;
    double d_P;

    /**
     * Grouped totals shown by AccountDialogAdapter. Only account types with a positive sum are
     * included.
     */
    List<AccountDialogModle> mListAccountDialogModle=new ArrayList<AccountDialogModle>();

    /**
     * Recomputes the totals first, then shows a popup above the bottom bar with the overall,
     * labour and material amounts and the per-account list.
     */
    public void getMoreDialog(View view){
        // Must run before the adapter and the text fields below read mListAccountDialogModle and
        // the d_ totals.
        getBottomDialogData();
        //初始化布局
        View layout = LayoutInflater.from(this).inflate(R.layout.pop_more_pirce,null);
        // The width comes from LayoutParamentUtils and the height wraps the content.
        PopupWindow popupW = new PopupWindow(layout, LayoutParamentUtils.getWindowParamentWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        ImageView img_x = (ImageView) layout.findViewById(R.id.img_x);
        TextView tv_money_all = (TextView) layout.findViewById(R.id.tv_money_all);
        TextView tv_projectMoney = (TextView) layout.findViewById(R.id.tv_projectMoney);
        TextView tv_materialMoney = (TextView) layout.findViewById(R.id.tv_materialMoney);
        ListView  lv = (ListView) layout.findViewById(R.id.lv);
        AccountDialogAdapter accountDialogAdapter=new AccountDialogAdapter(this,mListAccountDialogModle);
        lv.setAdapter(accountDialogAdapter);

        ColorDrawable cd = new ColorDrawable(0);
        popupW.setBackgroundDrawable(cd);
        popupW.setAnimationStyle(R.style.mypopwindow_anim_style);//动画效果
        popupW.update();
        popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupW.setTouchable(true); // 设置popupwindow可点击
        popupW.setOutsideTouchable(true); // 设置popupwindow外部可点击
        popupW.setFocusable(true); // 获取焦点
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        // With Gravity.BOTTOM, the y offset is the height of lr_bottom, so the popup sits just
        // above the bottom bar.
        popupW.showAtLocation(view, Gravity.BOTTOM, location[0], ViewLayParamentUtils.getInstence().getViewHeight(lr_bottom,true));// 设置popupwindow显示位置

        // These values come from getBottomDialogData, not from the header tlamt that the dialog
        // and the bottom bar show.
        tv_money_all.setText(StringUtil.exactValue((d_allMoney)+""));
        tv_projectMoney.setText(StringUtil.exactValue((d_project)+""));
        tv_materialMoney.setText(StringUtil.exactValue((d_materials)+""));

        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupW.dismiss();
            }
        });
    }

    //解析单据
    public void getBottomDialogData(){
        // Makes one tagged entry for each project's labour amt, each of its child rows and each
        // type "7" raw row, then sums the entries by account label. Labour is project amt.
        // Materials are project materialsMoney plus type "7" amt. Type "6" and "8" rows are not
        // counted.
        d_project = 0;//总项目工时费
        d_materials = 0;//总材料费
        d_allMoney = 0;//总金额
        d_C = 0;
        d_I = 0;
        d_W = 0;
        d_P = 0;
        mListAccountDialogModleTemp.clear();
        mListAccountDialogModle.clear();
        for(int i=0;i<clientRecordProjectParamtModle.mListWorbench_Projects.size();i++){
            if(clientRecordProjectParamtModle.mListWorbench_Projects.get(i) instanceof Worbench_ProjectModle){
                Worbench_ProjectModle mWorbench_ProjectModleTemp=(Worbench_ProjectModle) clientRecordProjectParamtModle.mListWorbench_Projects.get(i);
                // materialsMoney must already be set by getProjectInfoMoney. Otherwise it parses
                // as whatever an earlier or empty value gives.
                d_project+=MyDoubleUtil.parseDouble(mWorbench_ProjectModleTemp.amt);
                d_materials+=MyDoubleUtil.parseDouble(mWorbench_ProjectModleTemp.materialsMoney);
                accountDialogModle=new AccountDialogModle();
                accountDialogModle.money=  mWorbench_ProjectModleTemp.amt;
                // balancetypeid "1" to "4" select the C, I, W and P labels. Any other value falls
                // back to the customer account.
                switch (mWorbench_ProjectModleTemp.balancetypeid){
                    case "1":
                        accountDialogModle.moneyType="C客户账";
                        break;
                    case "2":
                        accountDialogModle.moneyType="I内部账";
                        break;
                    case "3":
                        accountDialogModle.moneyType="W原厂账";
                        break;
                    case "4":
                        accountDialogModle.moneyType="P保险账";
                        break;
                    default:
                        accountDialogModle.moneyType="C客户账";
                        break;
                }
                mListAccountDialogModleTemp.add(accountDialogModle);
                for(int j=0;j<mWorbench_ProjectModleTemp.repairInfoDetailsBeens.size();j++){
                    accountDialogModle=new AccountDialogModle();
                    accountDialogModle.money=  mWorbench_ProjectModleTemp.repairInfoDetailsBeens.get(j).amt;
                    switch (mWorbench_ProjectModleTemp.repairInfoDetailsBeens.get(j).balancetypeid){
                        case "1":
                            accountDialogModle.moneyType="C客户账";
                            break;
                        case "2":
                            accountDialogModle.moneyType="I内部账";
                            break;
                        case "3":
                            accountDialogModle.moneyType="W原厂账";
                            break;
                        case "4":
                            accountDialogModle.moneyType="P保险账";
                            break;
                        default:
                            accountDialogModle.moneyType="C客户账";
                            break;
                    }
                    mListAccountDialogModleTemp.add(accountDialogModle);
                }
            }else if(clientRecordProjectParamtModle.mListWorbench_Projects.get(i) instanceof RepairInfoDetailsBean){
                RepairInfoDetailsBean  mRepairInfoDetailsBean=(RepairInfoDetailsBean  ) clientRecordProjectParamtModle.mListWorbench_Projects.get(i);
                // Among raw rows, only type "7" counts toward materials and the account split.
                if(StringUtil.isSame(mRepairInfoDetailsBean.type_,"7")){
                    d_materials+=MyDoubleUtil.parseDouble(mRepairInfoDetailsBean.amt);
                    accountDialogModle=new AccountDialogModle();
                    accountDialogModle.money=  mRepairInfoDetailsBean.amt;
                    switch (mRepairInfoDetailsBean.balancetypeid){
                        case "1":
                            accountDialogModle.moneyType="C客户账";
                            break;
                        case "2":
                            accountDialogModle.moneyType="I内部账";
                            break;
                        case "3":
                            accountDialogModle.moneyType="W原厂账";
                            break;
                        case "4":
                            accountDialogModle.moneyType="P保险账";
                            break;
                        default:
                            accountDialogModle.moneyType="C客户账";
                            break;
                    }
                    mListAccountDialogModleTemp.add(accountDialogModle);
                }
            }
        }

        // The overall total is labour plus materials. Example: labour 100 and materials 50 give
        // 150.
        d_allMoney+=d_project;
        d_allMoney+=d_materials;

        // Entry amounts are summed by label. Example: a project amt 100 with balancetypeid "4" and
        // a child row amt 50 with "1" give P 100 and C 50.
        for(int i=0;i<mListAccountDialogModleTemp.size();i++){
            switch (mListAccountDialogModleTemp.get(i).moneyType){
                case "C客户账":
                    d_C+=MyDoubleUtil.parseDouble(mListAccountDialogModleTemp.get(i).money);
                    break;
                case "I内部账":
                    d_I+=MyDoubleUtil.parseDouble(mListAccountDialogModleTemp.get(i).money);
                    break;
                case "W原厂账":
                    d_W+=MyDoubleUtil.parseDouble(mListAccountDialogModleTemp.get(i).money);
                    break;
                case "P保险账":
                    d_P+=MyDoubleUtil.parseDouble(mListAccountDialogModleTemp.get(i).money);
                    break;
                default:
                    d_C+=MyDoubleUtil.parseDouble(mListAccountDialogModleTemp.get(i).money);
                    break;
            }
        }

        // Account lines are added in the fixed order C, I, W, P, each only when its sum is above
        // zero. The example above lists C 50 before P 100.
        if(d_C>0){
            accountDialogModle=new AccountDialogModle();
            accountDialogModle.moneyType="C客户账";
            accountDialogModle.money=StringUtil.exactValue(d_C+"");
            mListAccountDialogModle.add(accountDialogModle);
        }
        if(d_I>0){
            accountDialogModle=new AccountDialogModle();
            accountDialogModle.moneyType="I内部账";
            accountDialogModle.money=StringUtil.exactValue(d_I+"");
            mListAccountDialogModle.add(accountDialogModle);
        }
        if(d_W>0){
            accountDialogModle=new AccountDialogModle();
            accountDialogModle.moneyType="W原厂账";
            accountDialogModle.money=StringUtil.exactValue(d_W+"");
            mListAccountDialogModle.add(accountDialogModle);
        }
        if(d_P>0){
            accountDialogModle=new AccountDialogModle();
            accountDialogModle.moneyType="P保险账";
            accountDialogModle.money=StringUtil.exactValue(d_P+"");
            mListAccountDialogModle.add(accountDialogModle);
        }
    }

    /**
     * Ungrouped entries for the current calculation. getBottomDialogData clears them at the start
     * of each call, and accountDialogModle is a shared scratch reference reassigned for each new
     * entry.
     */
    List<AccountDialogModle> mListAccountDialogModleTemp=new ArrayList<>();
    AccountDialogModle accountDialogModle;

}
