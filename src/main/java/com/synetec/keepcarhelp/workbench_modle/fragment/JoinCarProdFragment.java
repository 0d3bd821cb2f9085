/*
 * Lets the user browse EPC part categories and tick part names (品名) into whichever repair project
 * the host screen marks as selected. Ticks keep that project's detail list and the checkmarks in
 * the grid in step. The host must call getActivityDatas before the view is bound. onBindView then
 * uses getIsThird to ask the server which data mode applies, and fetches search history. With
 * IsJYEPCData "1" the whole category tree arrives in one response and is walked locally through
 * maps and intPagerThrid; otherwise each level is fetched on demand. mList feeds the main grid,
 * mListTop the breadcrumb row and mListBottm the hot-word grid, and every tick writes into
 * mListAll, the list object handed in by the host.
 */
package com.synetec.keepcarhelp.workbench_modle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.interface_result.AddProjectNumsResult;
import com.synetec.keepcarhelp.modle.MyEPCParmtModel;
import com.synetec.keepcarhelp.modle.ProdSelectMyHvModel;
import com.synetec.keepcarhelp.modle.ProdServiceMoreModle;
import com.synetec.keepcarhelp.modle.RepairInfoDetailsBean;
import com.synetec.keepcarhelp.modle.Worbench_ProjectModle;
import com.synetec.keepcarhelp.modle.Workbench_prodModle;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.GridView4ScrollView;
import com.synetec.keepcarhelp.view.HorizontalListView;
import com.synetec.keepcarhelp.view.ListView4ScrollView;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.adapter.AllCarAdapter;
import com.synetec.keepcarhelp.workbench_modle.adapter.ProdSelectMyAdapter_Hv;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Serves as the click listener for the tab strip, the breadcrumb row, the hot-word grid and the 全部
 * button, and as AllCarAdapter's item listener. onItemClick therefore tells its sources apart by
 * comparing parent and checking the data mode.
 */
public class JoinCarProdFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener,
        AllCarAdapter.PartsItemClickListener {
    private WorkbenchUrlManage workbenchUrlManage;
    private RequestManage requestManage;
    private OkHttpManage okHttpManage;
    View rl_add;
    LinearLayout lr_searchOrcJ;
    LinearLayout lr_bottm;
    ListView4ScrollView lv_pattern;
    GridView4ScrollView gv_allCar;
    GridView4ScrollView gv_damage;
    HorizontalListView hl_lv;
    LinearLayout lr_title;
    HorizontalListView hv_title;
    TextView tv_allCarName;
    TextView tv_tltleAll;
    TextView tv_searchOrcJ;
    TextView tv_prodPattern;
    TextView tv_carType;
    //分类和品名list
    List<Object> mList = new ArrayList<>();
    //底部list
    List<Object> mListBottm = new ArrayList<>();
    //顶部分类list
    List<Object> mListTop = new ArrayList<>();
    //第一层分类
    List<Workbench_prodModle> workbench_prodModlesThird = new ArrayList<>();
    //多层级的时候集合
    Map<Integer, List<Workbench_prodModle>> maps = new HashMap<>();
    /**
     * Depth of the tree level shown in JY mode: maps.get(intPagerThrid) is the list copied into
     * mList. Drilling into a node with local children increments it, and a breadcrumb tap at
     * position p sets it back to p.
     */
    public int intPagerThrid;
    /**
     * Receives the detail count of each selected project through sucess(size) after an add and
     * after every count refresh.
     */
    AddProjectNumsResult addProjectNumsResult;
    /**
     * Only Worbench_ProjectModle entries whose isSelectProject is true are read or changed;
     * instanceof checks skip other entry types.
     */
    ArrayList<Object> mListAll;//父页面的数据集合
    /**
     * Filled from getIsThird's response. brandCode is sent with JY product requests, and the other
     * three values reach AllCarAdapter through setAdapterDatas.
     */
    public String brandCode = "";
    public String brandUUID = "";
    public String bom_table_suffix = "";
    public String bom_main_key_uuid = "";
    MyAdapterPattern myAdapterPattern;
    AllCarAdapter allCarAdapter;
    DamageAdapter damageAdapter;
    CarTypeAdapter carTypeAdapter;
    //顶部分类标签
    ProdSelectMyAdapter_Hv prodSelectMyAdapter_Hv;
    /**
     * Supplies the per-tab services_type overrides and the BOM values sent with detail requests.
     * It is dereferenced directly, so getActivityDatas has to set it before any category request
     * runs.
     */
    public MyEPCParmtModel myEPCParmtModel;
    /**
     * Request code handed to AllCarAdapter in setAdapterDatas. onActivityResult matches on it to
     * apply the returned drawing number, sale price and extra-service list.
     */
    public int REQMOREPROD = 99;
    /**
     * Stays empty until getIsThird succeeds. Only the value "1" switches onItemClick,
     * partsItemClickListener, CarTypeAdapter and isHintBottomVisible to local-tree behaviour.
     */
    public String isJYEPCData = "";
    /**
     * Holds the four tab models built by initDatas. At most one has isSelect true after any
     * handler here runs, and none does while 全部 history is on screen.
     */
    List<Object> listItem = new ArrayList<>();
    /**
     * Vehicle text shown in tv_carType and copied into each added detail as fitcarname.
     */
    public String bullet = "";
    public String uuid = "";
    /**
     * Holds the callback most recently passed to epcSearchAction_GetCategoryLists or
     * epcSearchAction_GetCategoryListDetail.
     */
    IsAdd isAdd;
    /**
     * Sent only with getIsThird's request. The category loaders work out their own services_type
     * from the selected tab.
     */
    String services_type = "";
    //已选品名的id和pid
    public List<RepairInfoDetailsBean> mListProdId = new ArrayList<>();

    /**
     * Completion hook the loaders run after mList has been refilled and the grid notified. Callers
     * use it to push the tapped node onto the breadcrumb only once that node's level has actually
     * loaded.
     */
    interface IsAdd {
        void sucess();
    }

    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(ctx).inflate(R.layout.fragment_join_car_prod, null);
    }

    @Override
    protected void onBindView(View contentView) {
        // Builds the four tab models first, because the default selection a few steps below reads
        // listItem.get(0).
        initDatas();
        // Seeds levels 0 to 4 with empty lists, so a JY breadcrumb tap at those depths always
        // finds a list. getIsThird later replaces level 0, and each local drill-down overwrites
        // its own level.
        for (int i = 0; i < 5; i++) {
            maps.put(i, new ArrayList<Workbench_prodModle>());
        }
        lr_searchOrcJ = (LinearLayout) contentView.findViewById(R.id.lr_searchOrcJ);
        tv_carType = (TextView) contentView.findViewById(R.id.tv_carType);
        // bullet comes from getActivityDatas, so that call has to come before binding or the label
        // shows the empty default.
        tv_carType.setText(bullet);

        lr_title = (LinearLayout) contentView.findViewById(R.id.lr_title);
        //默认
        ((ProdSelectMyHvModel) listItem.get(0)).isSelect = true;
        hv_title = (HorizontalListView) contentView.findViewById(R.id.hv_title);
        hv_title.setOnItemClickListener(this);
        prodSelectMyAdapter_Hv = new ProdSelectMyAdapter_Hv(ctx, listItem);
        hv_title.setAdapter(prodSelectMyAdapter_Hv);

        tv_tltleAll = (TextView) contentView.findViewById(R.id.tv_tltleAll);
        tv_tltleAll.setOnClickListener(this);

        tv_searchOrcJ = (TextView) contentView.findViewById(R.id.tv_searchOrcJ);
        tv_allCarName = (TextView) contentView.findViewById(R.id.tv_allCarName);

        tv_prodPattern = (TextView) contentView.findViewById(R.id.tv_prodPattern);
        lv_pattern = (ListView4ScrollView) contentView.findViewById(R.id.lv_pattern);
        lr_bottm = (LinearLayout) contentView.findViewById(R.id.lr_bottm);
        hl_lv = (HorizontalListView) contentView.findViewById(R.id.hl_lv);
        gv_allCar = (GridView4ScrollView) contentView.findViewById(R.id.gv_allCar);
        gv_damage = (GridView4ScrollView) contentView.findViewById(R.id.gv_damage);

        // mList is handed to AllCarAdapter here. Every loader below clears and refills this same
        // list object before notifyDataSetChanged, rather than assigning a new list.
        allCarAdapter = new AllCarAdapter(ctx, this, mList);
        damageAdapter = new DamageAdapter();
        carTypeAdapter = new CarTypeAdapter();
        myAdapterPattern = new MyAdapterPattern();

        gv_allCar.setAdapter(allCarAdapter);
        gv_damage.setAdapter(damageAdapter);
        hl_lv.setAdapter(carTypeAdapter);
        lv_pattern.setAdapter(myAdapterPattern);

        allCarAdapter.setPartsItemClickListener(this);
        gv_damage.setOnItemClickListener(this);
        hl_lv.setOnItemClickListener(this);

        tv_prodPattern.setOnClickListener(this);

        // The request helpers must exist before getIsThird and the history call below, because
        // both send a request straight away.
        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        //获取分类数据及是否易加EPC数据的标志
        getIsThird();

        // Called with isClickData 0, so it only decides whether the 全部 button is shown. The
        // exception is when history is empty and tv_allCarName reads 全部: onFailure then falls back
        // to the 维修件 tab.
        prodNameSearchHistoryMethod(0, 0, null);
        // Pushes the EPC values to the adapter, which may still be empty at this point. getIsThird
        // repeats this call once its response has filled them.
        setAdapterDatas();
    }

    /**
     * The host calls this to hand over shared state before the view is bound. Besides storing the
     * references, it snapshots the id and pid of each detail already in the selected project into
     * mListProdId. setDatas uses that snapshot to reuse the existing id when a part with the same
     * pid is ticked again.
     */
    public void getActivityDatas(View rl_add, ArrayList<Object> mListAll, String bullet, String uuid, String services_type, MyEPCParmtModel myEPCParmtModel, AddProjectNumsResult addProjectNumsResult) {
        this.rl_add = rl_add;
        this.mListAll = mListAll;
        this.bullet = bullet;
        this.uuid = uuid;
        this.services_type = services_type;
        this.myEPCParmtModel = myEPCParmtModel;
        this.addProjectNumsResult = addProjectNumsResult;
        //已选择维修件集合
        for (int i = 0; i < mListAll.size(); i++) {
            if (mListAll.get(i) instanceof Worbench_ProjectModle) {
                Worbench_ProjectModle worbench_projectModle = (Worbench_ProjectModle) mListAll.get(i);
                if (worbench_projectModle.isSelectProject) {
                    for (int j = 0; j < worbench_projectModle.repairInfoDetailsBeens.size(); j++) {
                        // Only id and pid are copied into a new bean, so later changes to the
                        // project's own beans do not alter this snapshot.
                        RepairInfoDetailsBean repairInfoDetailsBeanTemp = new RepairInfoDetailsBean();
                        repairInfoDetailsBeanTemp.id = worbench_projectModle.repairInfoDetailsBeens.get(j).id;
                        repairInfoDetailsBeanTemp.pid = worbench_projectModle.repairInfoDetailsBeens.get(j).pid;
                        mListProdId.add(repairInfoDetailsBeanTemp);
                    }
                }
            }
        }
    }

    /**
     * 把当前参数传给适配器
     */
    public void setAdapterDatas() {
        // The adapter receives the current string values. Reassigning these fields later does not
        // change what it already holds, which is why getIsThird calls this again after its
        // response.
        allCarAdapter.getIncludeDatas(uuid, isJYEPCData, bullet, bom_table_suffix, bom_main_key_uuid, brandUUID, REQMOREPROD);
    }

    /**
     * Adds the tabs in fixed order 维修件, 保养件, 事故件, 常用件, all unselected, so position i in hv_title
     * is listItem index i. The same labels act as keys in the services_type switches and in
     * isHintBottomVisible. Calling it a second time would append a second set of tabs.
     */
    public void initDatas() {
        for (int i = 0; i < 4; i++) {
            switch (i) {
                case 0:
                    //维修件
                    ProdSelectMyHvModel prodSelectMyHvModel = new ProdSelectMyHvModel(false, "维修件");
                    listItem.add(prodSelectMyHvModel);
                    break;
                case 1:
                    //保养件
                    ProdSelectMyHvModel prodSelectMyHvModel1 = new ProdSelectMyHvModel(false, "保养件");
                    listItem.add(prodSelectMyHvModel1);
                    break;
                case 2:
                    //事故件
                    ProdSelectMyHvModel prodSelectMyHvModel2 = new ProdSelectMyHvModel(false, "事故件");
                    listItem.add(prodSelectMyHvModel2);
                    break;
                case 3:
                    //常用件
                    ProdSelectMyHvModel prodSelectMyHvModel3 = new ProdSelectMyHvModel(false, "常用件");
                    listItem.add(prodSelectMyHvModel3);
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Only the 全部 button is handled. It takes the highlighted style, clears every tab's
        // selection and reloads search history into the grid with isClickData 1.
        switch (v.getId()) {
            case R.id.tv_tltleAll:
                tv_tltleAll.setBackgroundResource(R.drawable.textround_linedanbule_bgwhite);
                tv_tltleAll.setTextColor(ctx.getResources().getColor(R.color.color_head));
                //取消上面选中状态
                for (int i = 0; i < listItem.size(); i++) {
                    ProdSelectMyHvModel prodSelectMyHvModel = (ProdSelectMyHvModel) listItem.get(i);
                    prodSelectMyHvModel.isSelect = false;
                }
                prodSelectMyAdapter_Hv.notifyDataSetChanged();
                prodNameSearchHistoryMethod(0, 1, null);
                break;
        }
    }

    /**
     * @param tag                 历史记录类型
     * @param isClickData         0只更新“全部”按钮的显示，1把历史数据加载到列表
     * @param workbench_prodModle 不为空时作为已选品名添加
     */
    public void prodNameSearchHistoryMethod(int tag, final int isClickData, final Workbench_prodModle workbench_prodModle) {
        // The loading dialog is closed in onError, onSuccess and onFailure alike. Every call site
        // in this class passes tag 0.
        showLoadDialog("正在加载，请稍后！");
        //第1页，每页500条
        okHttpManage.execRequest(ctx, requestManage.postEPCRequest(workbenchUrlManage.ePCSearchAction_GetSearchHisList(ctx, tag, uuid, 1, 500)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    //历史数据
                    List<Workbench_prodModle> tables = result.getPersons("table", Workbench_prodModle.class);
                    for (int i = 0; i < tables.size(); i++) {
                        tables.get(i).categoryname = StringUtil.isEmpty(tables.get(i).category_desc) ? tables.get(i).categoryname : tables.get(i).category_desc;
                    }
                    // With isClickData 0 only the 全部 button changes: it is visible when history
                    // has rows, and hidden when the list is empty or missing.
                    if (isClickData == 0 && tables != null && tables.size() != 0) {

                        tv_tltleAll.setVisibility(View.VISIBLE);
                    } else if (isClickData == 0 && (tables == null || (tables != null && tables.size() == 0))) {

                        tv_tltleAll.setVisibility(View.GONE);
                    }
                    //添加传入的品名
                    if (workbench_prodModle != null) {
                        //先从已选项目中移除相同品名
                        for (int i = 0; i < mListAll.size(); i++) {
                            // Removing the old entry first means a part that is already in the
                            // project gets one new bean instead of a duplicate. setDatas still
                            // keeps the old id through mListProdId.
                            if (mListAll.get(i) instanceof Worbench_ProjectModle) {
                                Worbench_ProjectModle worbench_projectModle = (Worbench_ProjectModle) mListAll.get(i);
                                if (worbench_projectModle.isSelectProject) {
                                    for (int j = 0; j < worbench_projectModle.repairInfoDetailsBeens.size(); j++) {
                                        if (worbench_projectModle.repairInfoDetailsBeens.get(j).pid.equals(workbench_prodModle.pid)) {
                                            worbench_projectModle.repairInfoDetailsBeens.remove(j);
                                        }
                                    }
                                }
                            }
                        }
                        // The passed part gets its checkmark and a new detail through setDatas.
                        // Because this happens before the history refresh below, the checkmark
                        // pass there already finds the new pid in the project.
                        workbench_prodModle.checkVisible = View.VISIBLE;
                        setDatas(workbench_prodModle);
                    }
                    //把历史数据加载到列表
                    if (isClickData == 1) {
                        //清空集合中的数据，赋值
                        mList.clear();
                        isHintBottomVisible();
                        if (tables != null) {
                            for (int i = 0; i < tables.size(); i++) {
                                // History rows carry their key in id. Moving it to pid follows the
                                // convention of the other loaders, where pid is compared against
                                // the project's details and id is left blank.
                                tables.get(i).pid = tables.get(i).id;
                                tables.get(i).id = "";
                                //is_end为11时优先显示分类描述
                                if (StringUtil.isSame(tables.get(i).is_end, "11") && !StringUtil.isEmpty(StringUtil.parseEmpty(tables.get(i).category_desc))) {
                                    tables.get(i).categoryname = tables.get(i).category_desc;
                                }
                            }
                            mList.addAll(tables);
                        }
                        //刷新list集合里面的备注等信息
                        for (int i = 0; i < mListAll.size(); i++) {
                            if (mListAll.get(i) instanceof Worbench_ProjectModle) {
                                Worbench_ProjectModle worbench_ProjectModle = (Worbench_ProjectModle) mListAll.get(i);
                                if (worbench_ProjectModle.isSelectProject) {
                                    for (int j = 0; j < worbench_ProjectModle.repairInfoDetailsBeens.size(); j++) {
                                        // Nested scan: for each detail of each selected project,
                                        // every grid row with the same pid gets its checkmark, and
                                        // its extra-service list is cleared and refilled from that
                                        // detail. Clearing first keeps repeated refreshes from
                                        // stacking entries.
                                        for (int z = 0; z < mList.size(); z++) {
                                            Workbench_prodModle workbench_prodModle_My = (Workbench_prodModle) mList.get(z);
                                            if (workbench_prodModle_My.pid.equals(worbench_ProjectModle.repairInfoDetailsBeens.get(j).pid)) {
                                                workbench_prodModle_My.checkVisible = View.VISIBLE;
                                                workbench_prodModle_My.mList_prodServiceMoreModles.clear();
                                                setMoreInfoDatas(workbench_prodModle_My, worbench_ProjectModle.repairInfoDetailsBeens.get(j).mList_prodServiceMoreModles);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        allCarAdapter.notifyDataSetChanged();
                        // Checked again after the refill, so an empty history also hides the
                        // button when isClickData is 1.
                        if (mList != null && mList.size() != 0) {
                            tv_tltleAll.setVisibility(View.VISIBLE);
                        } else {
                            tv_tltleAll.setVisibility(View.GONE);
                        }
                        //更新数量
                        setNums();
                    }
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                // A failure response is treated as having no history: the grid is emptied and the
                // 全部 button hidden. The jump to a tab follows only under the condition below.
                if (result != null) {
                    tv_tltleAll.setVisibility(View.GONE);
                    //当没有历史数据的时候，默认高亮维修件，0是维修件
                    mList.clear();
                    allCarAdapter.notifyDataSetChanged();
                    // Example: at start-up with no history, isClickData is 0, so the jump happens
                    // only if tv_allCarName already reads 全部. After an explicit 全部 tap
                    // (isClickData 1) it always happens, selecting index 0 and loading its level
                    // 0.
                    if (isClickData == 1 || (isClickData == 0 && StringUtil.isSame(tv_allCarName.getText().toString(), "全部"))) {
                        ToastUtil.showToast(ctx, "搜索历史无记录，默认给你跳到维修件哦!");
                        for (int i = 0; i < listItem.size(); i++) {
                            ProdSelectMyHvModel prodSelectMyHvModel = (ProdSelectMyHvModel) listItem.get(i);
                            if (i == 0) {
                                prodSelectMyHvModel.isSelect = true;
                            } else {
                                prodSelectMyHvModel.isSelect = false;
                            }
                        }
                        //加载当前是第几层分类
                        epcSearchAction_GetCategoryLists("0", new IsAdd() {
                            @Override
                            public void sucess() {
                            }
                        });
                        isHintBottomVisible();
                        mListTop.clear();
                        carTypeAdapter.notifyDataSetChanged();
                        prodSelectMyAdapter_Hv.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Requests level 0 with the fragment's services_type and uuid. The response sets the data mode
     * and the EPC keys. On "1" the flat table becomes a tree and level 1 is shown from memory.
     * Otherwise, and also when a failure response arrives, server-paged mode starts with level-0
     * categories and the hot-word grid, and rl_add is shown. onError only closes the dialog.
     */
    public void getIsThird() {
        okHttpManage.execRequest(ctx, requestManage.postEPCRequest(workbenchUrlManage.ePCSearchAction_GetCategoryForSerRepair(ctx, "0", services_type, uuid, "", "0", "0")), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    isJYEPCData = StringUtil.parseEmpty(result.getDataFieldValue("IsJYEPCData"));
                    brandCode = StringUtil.parseEmpty(result.getDataFieldValue("brandCode"));
                    brandUUID = StringUtil.parseEmpty(result.getDataFieldValue("BrandUUID"));
                    bom_table_suffix = StringUtil.parseEmpty(result.getDataFieldValue("bom_table_suffix"));
                    bom_main_key_uuid = StringUtil.parseEmpty(result.getDataFieldValue("bom_main_key_uuid"));
                    // Re-sends the values just received to AllCarAdapter, since the earlier call
                    // in onBindView may have run before they arrived.
                    setAdapterDatas();
                    List<Workbench_prodModle> workbench_prodModles = result.getPersons("table", Workbench_prodModle.class);
                    if (isJYEPCData != null && StringUtil.isSame(isJYEPCData, "1")) {
                        isHintBottomVisible();
                        //按level把数据挂到上一层节点下
                        for (int i = 0; i < workbench_prodModles.size(); i++) {
                            Workbench_prodModle workbench_prodModle = workbench_prodModles.get(i);
                            // Each row is attached under the most recent row one level higher,
                            // tracked by lastLevelNIndex. Example: levels 1,2,3,2,1 at indexes 0
                            // to 4 give roots 0 and 4, with rows 1 and 3 under row 0 and row 2
                            // under row 1. A level outside 1 to 5 matches no case and is left out
                            // of the tree.
                            int level = MyDoubleUtil.parseInt(workbench_prodModle.level);
                            switch (level) {
                                case 1:
                                    lastLevel1Index = i;
                                    workbench_prodModlesThird.add(workbench_prodModle);
                                    break;
                                case 2:
                                    lastLevel2Index = i;
                                    // Child lists are created on first use, so a node without
                                    // children keeps null in workbench_prodModles.
                                    Workbench_prodModle workbench_prodModleTemp1 = workbench_prodModles.get(lastLevel1Index);
                                    if (workbench_prodModleTemp1.workbench_prodModles == null) {
                                        workbench_prodModleTemp1.workbench_prodModles = new ArrayList<>();
                                    }
                                    workbench_prodModleTemp1.workbench_prodModles.add(workbench_prodModle);
                                    break;
                                case 3:
                                    lastLevel3Index = i;
                                    Workbench_prodModle workbench_prodModleTemp2 = workbench_prodModles.get(lastLevel2Index);
                                    if (workbench_prodModleTemp2.workbench_prodModles == null) {
                                        workbench_prodModleTemp2.workbench_prodModles = new ArrayList<>();
                                    }
                                    workbench_prodModleTemp2.workbench_prodModles.add(workbench_prodModle);
                                    break;
                                case 4:
                                    lastLevel4Index = i;
                                    Workbench_prodModle workbench_prodModleTemp3 = workbench_prodModles.get(lastLevel3Index);
                                    if (workbench_prodModleTemp3.workbench_prodModles == null) {
                                        workbench_prodModleTemp3.workbench_prodModles = new ArrayList<>();
                                    }
                                    workbench_prodModleTemp3.workbench_prodModles.add(workbench_prodModle);
                                    break;
                                case 5:
                                    lastLevel5Index = i;
                                    Workbench_prodModle workbench_prodModleTemp4 = workbench_prodModles.get(lastLevel4Index);
                                    if (workbench_prodModleTemp4.workbench_prodModles == null) {
                                        workbench_prodModleTemp4.workbench_prodModles = new ArrayList<>();
                                    }
                                    workbench_prodModleTemp4.workbench_prodModles.add(workbench_prodModle);
                                    break;
                            }
                        }
                        // The roots become level 0 of maps, replacing the empty seed from
                        // onBindView, and are shown in the grid.
                        mList.clear();
                        maps.put(0, workbench_prodModlesThird);
                        mList.addAll(maps.get(0));
                        for (int i = 0; i < mList.size(); i++) {
                            Workbench_prodModle workbench_prodModle = (Workbench_prodModle) mList.get(i);
                            // Only the roots get the id-to-pid move here. Deeper nodes keep their
                            // id, which is why the leaf branch of partsItemClickListener tries id
                            // first and falls back to pid only when id is empty.
                            workbench_prodModle.pid = workbench_prodModle.id;
                            workbench_prodModle.id = "";
                        }
                        //刷新list集合里面的备注等信息
                        for (int i = 0; i < mListAll.size(); i++) {
                            if (mListAll.get(i) instanceof Worbench_ProjectModle) {
                                Worbench_ProjectModle worbench_ProjectModle = (Worbench_ProjectModle) mListAll.get(i);
                                if (worbench_ProjectModle.isSelectProject) {
                                    for (int j = 0; j < worbench_ProjectModle.repairInfoDetailsBeens.size(); j++) {
                                        for (int z = 0; z < mList.size(); z++) {
                                            Workbench_prodModle workbench_prodModle_My = (Workbench_prodModle) mList.get(z);
                                            if (workbench_prodModle_My.pid.equals(worbench_ProjectModle.repairInfoDetailsBeens.get(j).pid)) {
                                                workbench_prodModle_My.checkVisible = View.VISIBLE;
                                                workbench_prodModle_My.mList_prodServiceMoreModles.clear();
                                                setMoreInfoDatas(workbench_prodModle_My, worbench_ProjectModle.repairInfoDetailsBeens.get(j).mList_prodServiceMoreModles);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        allCarAdapter.notifyDataSetChanged();
                        // JY mode hides the host's rl_add view; server-paged mode below shows it.
                        isVisibleSearch(false);
                    } else {
                        //加载当前是第几层分类
                        epcSearchAction_GetCategoryLists("0", new IsAdd() {
                            @Override
                            public void sucess() {
                            }
                        });
                        //加载底部分类热词分类
                        epcSearchAction_GetCategoryListsBottm();
                        isHintBottomVisible();
                        isVisibleSearch(true);
                    }
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                // Only a non-null failure response switches to server-paged mode. A null one
                // leaves the screen as it was.
                if (result != null) {
                    //加载当前是第几层分类
                    epcSearchAction_GetCategoryLists("0", new IsAdd() {
                        @Override
                        public void sucess() {
                        }
                    });
                    //加载底部分类热词分类
                    epcSearchAction_GetCategoryListsBottm();
                    isHintBottomVisible();
                    isVisibleSearch(true);
                }
            }
        });
    }

    //是否显示搜索
    public void isVisibleSearch(boolean booIsVisible) {
        // rl_add comes from getActivityDatas and must be set before getIsThird's response arrives.
        if (booIsVisible) {
            rl_add.setVisibility(View.VISIBLE);
        } else {
            rl_add.setVisibility(View.GONE);
        }
    }

    /**
     * Index, within the current getIsThird table, of the latest row seen at each level. A level-n
     * row is hung under the row at the level n-1 index. These are instance fields that start at 0,
     * so a level-2 row that appears before any level-1 row goes under row 0.
     */
    int lastLevel1Index;
    int lastLevel2Index;
    int lastLevel3Index;
    int lastLevel4Index;
    int lastLevel5Index;

    //加载当前是第几层分类
    public void epcSearchAction_GetCategoryLists(String id, IsAdd isAdd) {
        // An id of "0" asks for the top level. Other callers pass a row's pid or a breadcrumb
        // entry's parentid, and the response replaces the grid with the level under that id.
        this.isAdd = isAdd;
        showLoadDialog("正在加载,请稍后...");
        // A local services_type shadows the field and is derived from the selected tab: the
        // model's override when non-empty, otherwise a fixed default. Example: with 保养件 selected
        // and services_type_by empty, scene_maintain is sent. With no tab selected, as after 全部,
        // it stays empty.
        String services_type = "";
        for (int i = 0; i < listItem.size(); i++) {
            ProdSelectMyHvModel prodSelectMyHvModel = (ProdSelectMyHvModel) listItem.get(i);
            if (prodSelectMyHvModel.isSelect) {
                switch (prodSelectMyHvModel.str_message) {
                    case "维修件":
                        if (!StringUtil.isEmpty(myEPCParmtModel.services_type_jx)) {
                            services_type = myEPCParmtModel.services_type_jx;
                        } else {
                            services_type = "base_structure";
                        }
                        break;
                    case "保养件":
                        if (!StringUtil.isEmpty(myEPCParmtModel.services_type_by)) {
                            services_type = myEPCParmtModel.services_type_by;
                        } else {
                            services_type = "scene_maintain";
                        }
                        break;
                    case "事故件":
                        if (!StringUtil.isEmpty(myEPCParmtModel.services_type_sg)) {
                            services_type = myEPCParmtModel.services_type_sg;
                        } else {
                            services_type = "scene_accident";
                        }
                        break;
                    case "常用件":
                        if (!StringUtil.isEmpty(myEPCParmtModel.services_type_cy)) {
                            services_type = myEPCParmtModel.services_type_cy;
                        } else {
                            services_type = "services";
                        }
                        break;
                }
            }
        }
        okHttpManage.execRequest(ctx, requestManage.postEPCRequest(workbenchUrlManage.epcSearchAction_GetCategoryLists(ctx, id, services_type)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // Rows get the same id-to-pid move and is_end 11 naming as the history rows.
                List<Workbench_prodModle> table = result.getPersons("table", Workbench_prodModle.class);
                mList.clear();
                if (table != null) {
                    for (int i = 0; i < table.size(); i++) {
                        table.get(i).pid = table.get(i).id;
                        table.get(i).id = "";
                        //is_end为11时优先显示分类描述
                        if (StringUtil.isSame(table.get(i).is_end, "11") && !StringUtil.isEmpty(StringUtil.parseEmpty(table.get(i).category_desc))) {
                            table.get(i).categoryname = table.get(i).category_desc;
                        }
                    }
                    mList.addAll(table);
                }
                allCarAdapter.notifyDataSetChanged();
                // The caller's hook runs right after the refill and before the checkmark pass.
                // Callers use it to push the tapped node onto mListTop, so the breadcrumb grows
                // only when a level has actually loaded.
                isAdd.sucess();
                //刷新list集合里面的备注等信息
                for (int i = 0; i < mListAll.size(); i++) {
                    if (mListAll.get(i) instanceof Worbench_ProjectModle) {
                        Worbench_ProjectModle worbench_ProjectModle = (Worbench_ProjectModle) mListAll.get(i);
                        if (worbench_ProjectModle.isSelectProject) {
                            for (int j = 0; j < worbench_ProjectModle.repairInfoDetailsBeens.size(); j++) {
                                for (int z = 0; z < mList.size(); z++) {
                                    Workbench_prodModle workbench_prodModle_My = (Workbench_prodModle) mList.get(z);
                                    if (workbench_prodModle_My.pid.equals(worbench_ProjectModle.repairInfoDetailsBeens.get(j).pid)) {
                                        workbench_prodModle_My.checkVisible = View.VISIBLE;
                                        workbench_prodModle_My.mList_prodServiceMoreModles.clear();
                                        setMoreInfoDatas(workbench_prodModle_My, worbench_ProjectModle.repairInfoDetailsBeens.get(j).mList_prodServiceMoreModles);
                                    }
                                }
                            }
                        }
                    }
                }
                // The breadcrumb caption is reset on success and on failure alike.
                tv_searchOrcJ.setText("层级:");
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                // On failure mList is left as it was and the hook is not run, so the breadcrumb
                // still matches the grid; the server's message is toasted.
                if (result != null) {
                    ToastUtil.showToast(ctx, result.Message);
                }
                tv_searchOrcJ.setText("层级:");
            }
        });
    }

    //加载当前是第几层分类底部获取最末层对应的品名
    public void epcSearchAction_GetCategoryListDetail(String id, final IsAdd isAdd) {
        // Uses the same tab-to-services_type rule as epcSearchAction_GetCategoryLists. The request
        // also carries the BOM suffix and key taken from myEPCParmtModel, not the values
        // getIsThird stored on this fragment.
        this.isAdd = isAdd;
        showLoadDialog("正在加载,请稍后...");
        String services_type = "";
        for (int i = 0; i < listItem.size(); i++) {
            ProdSelectMyHvModel prodSelectMyHvModel = (ProdSelectMyHvModel) listItem.get(i);
            if (prodSelectMyHvModel.isSelect) {
                switch (prodSelectMyHvModel.str_message) {
                    case "维修件":
                        if (!StringUtil.isEmpty(myEPCParmtModel.services_type_jx)) {
                            services_type = myEPCParmtModel.services_type_jx;
                        } else {
                            services_type = "base_structure";
                        }
                        break;
                    case "保养件":
                        if (!StringUtil.isEmpty(myEPCParmtModel.services_type_by)) {
                            services_type = myEPCParmtModel.services_type_by;
                        } else {
                            services_type = "scene_maintain";
                        }
                        break;
                    case "事故件":
                        if (!StringUtil.isEmpty(myEPCParmtModel.services_type_sg)) {
                            services_type = myEPCParmtModel.services_type_sg;
                        } else {
                            services_type = "scene_accident";
                        }
                        break;
                    case "常用件":
                        if (!StringUtil.isEmpty(myEPCParmtModel.services_type_cy)) {
                            services_type = myEPCParmtModel.services_type_cy;
                        } else {
                            services_type = "services";
                        }
                        break;
                }
            }
        }
        okHttpManage.execRequest(ctx, requestManage.postEPCRequest(workbenchUrlManage.epcSearchAction_GetCategoryListDetail(ctx, id, services_type, StringUtil.parseEmpty(myEPCParmtModel.bom_table_suffix), StringUtil.parseEmpty(myEPCParmtModel.bom_main_key_uuid))), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                List<Workbench_prodModle> table = result.getPersons("table", Workbench_prodModle.class);
                //品名
                List<Workbench_prodModle> seconds = result.getPersons("second", Workbench_prodModle.class);
                // The grid becomes the table rows followed by the second rows, so sub-categories
                // come first and part names after them.
                mList.clear();
                if (table != null) {
                    for (int i = 0; i < table.size(); i++) {
                        table.get(i).pid = table.get(i).id;
                        table.get(i).id = "";
                        //is_end为11时优先显示分类描述
                        if (StringUtil.isSame(table.get(i).is_end, "11") && !StringUtil.isEmpty(StringUtil.parseEmpty(table.get(i).category_desc))) {
                            table.get(i).categoryname = table.get(i).category_desc;
                        }
                    }
                    mList.addAll(table);
                }
                // Second rows keep their server pid and id as received; only their naming and
                // standardTag may change.
                if (seconds != null) {
                    for (int i = 0; i < seconds.size(); i++) {
                        //is_end为11时优先显示分类描述并标记
                        if (StringUtil.isSame(seconds.get(i).is_end, "11") && !StringUtil.isEmpty(StringUtil.parseEmpty(seconds.get(i).category_desc))) {
                            seconds.get(i).categoryname = StringUtil.isEmpty(seconds.get(i).category_desc) ? seconds.get(i).categoryname : seconds.get(i).category_desc;
                            seconds.get(i).standardTag = 1;
                        }
                    }
                    mList.addAll(seconds);
                }
                allCarAdapter.notifyDataSetChanged();
                isAdd.sucess();
                //刷新list集合里面的备注等信息
                for (int i = 0; i < mListAll.size(); i++) {
                    if (mListAll.get(i) instanceof Worbench_ProjectModle) {
                        Worbench_ProjectModle worbench_ProjectModle = (Worbench_ProjectModle) mListAll.get(i);
                        if (worbench_ProjectModle.isSelectProject) {
                            for (int j = 0; j < worbench_ProjectModle.repairInfoDetailsBeens.size(); j++) {
                                for (int z = 0; z < mList.size(); z++) {
                                    Workbench_prodModle workbench_prodModle_My = (Workbench_prodModle) mList.get(z);
                                    if (workbench_prodModle_My.pid.equals(worbench_ProjectModle.repairInfoDetailsBeens.get(j).pid)) {
                                        workbench_prodModle_My.checkVisible = View.VISIBLE;
                                        workbench_prodModle_My.mList_prodServiceMoreModles.clear();
                                        setMoreInfoDatas(workbench_prodModle_My, worbench_ProjectModle.repairInfoDetailsBeens.get(j).mList_prodServiceMoreModles);
                                    }
                                }
                            }
                        }
                    }
                }
                tv_searchOrcJ.setText("层级:");
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(ctx, result.Message);
                }
                tv_searchOrcJ.setText("层级:");
            }
        });
    }

    //加载底部分类热词分类
    public void epcSearchAction_GetCategoryListsBottm() {
        // Hot words always use the 常用件 services_type, either the override or "services", whatever
        // tab is selected.
        String bottomServicesType = "";
        if (!StringUtil.isEmpty(myEPCParmtModel.services_type_cy)) {
            bottomServicesType = myEPCParmtModel.services_type_cy;
        } else {
            bottomServicesType = "services";
        }
        okHttpManage.execRequest(ctx, requestManage.postEPCRequest(workbenchUrlManage.epcSearchAction_GetCategoryListsBottm(ctx, bottomServicesType)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {

            }

            @Override
            public void onSuccess(ReturnValue result) {
                //热词
                List<Workbench_prodModle> table = result.getPersons("table", Workbench_prodModle.class);
                // The bottom list is replaced only on success. A failure toasts and leaves the
                // previous hot words in place, and onError does nothing at all.
                mListBottm.clear();
                if (table != null) {
                    mListBottm.addAll(table);
                }
                damageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ReturnValue result) {
                if (result != null) {
                    ToastUtil.showToast(ctx, result.Message);
                }
            }
        });
    }

    //获取易加分类品名
    public void ePCSearchAction_GetJYEasyEPCProductInfo(String vehicleid, String brandCode, String partGroupId, final IsAdd isAdd) {
        // Requests the part names under partGroupId for the given vehicle and brand.
        // partsItemClickListener passes the brandCode that getIsThird stored.
        showLoadDialog("正在加载，请稍后...");
        okHttpManage.execRequest(ctx, requestManage.postEPCRequest(workbenchUrlManage.ePCSearchAction_GetJYEasyEPCProductInfo(ctx, vehicleid, brandCode, partGroupId)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    List<Workbench_prodModle> workbench_prodModles = result.getPersons("table", Workbench_prodModle.class);
                    //全部标记为品名(is_end=11)
                    for (int i = 0; workbench_prodModles != null && i < workbench_prodModles.size(); i++) {
                        workbench_prodModles.get(i).is_end = "11";
                        // The id moves to pid so the checkmark pass and setDatas can match these
                        // rows against project details by pid. The forced is_end 11 makes a tap on
                        // any of them toggle selection instead of drilling further.
                        workbench_prodModles.get(i).pid = workbench_prodModles.get(i).id;
                        workbench_prodModles.get(i).id = "";
                    }
                    mList.clear();
                    if (workbench_prodModles != null) {
                        mList.addAll(workbench_prodModles);
                    }
                    //刷新list集合里面的备注等信息
                    for (int i = 0; i < mListAll.size(); i++) {
                        if (mListAll.get(i) instanceof Worbench_ProjectModle) {
                            Worbench_ProjectModle worbench_ProjectModle = (Worbench_ProjectModle) mListAll.get(i);
                            if (worbench_ProjectModle.isSelectProject) {
                                for (int j = 0; j < worbench_ProjectModle.repairInfoDetailsBeens.size(); j++) {
                                    for (int z = 0; z < mList.size(); z++) {
                                        Workbench_prodModle workbench_prodModle_My = (Workbench_prodModle) mList.get(z);
                                        if (workbench_prodModle_My.pid.equals(worbench_ProjectModle.repairInfoDetailsBeens.get(j).pid)) {
                                            workbench_prodModle_My.checkVisible = View.VISIBLE;
                                            workbench_prodModle_My.mList_prodServiceMoreModles.clear();
                                            setMoreInfoDatas(workbench_prodModle_My, worbench_ProjectModle.repairInfoDetailsBeens.get(j).mList_prodServiceMoreModles);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    allCarAdapter.notifyDataSetChanged();
                    // The hook runs only when result is non-null; the caption reset below runs
                    // either way.
                    isAdd.sucess();
                }
                tv_searchOrcJ.setText("层级:");
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(ctx, result.Message);
                }
                tv_searchOrcJ.setText("层级:");
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The order of checks matters. The tab strip is tested first. Then JY mode claims every
        // other click, from hl_lv or gv_damage alike, as a breadcrumb tap. Only server-paged mode
        // tells the hot-word grid apart from the breadcrumb.
        if (parent == hv_title) {
            //顶部分类标签点击
            for (int i = 0; i < listItem.size(); i++) {
                ProdSelectMyHvModel prodSelectMyHvModel = (ProdSelectMyHvModel) listItem.get(i);
                if (position == i) {
                    prodSelectMyHvModel.isSelect = true;
                } else {
                    prodSelectMyHvModel.isSelect = false;
                }
            }
            // Selecting a tab un-highlights 全部, reloads level 0 for that tab and empties the
            // breadcrumb.
            tv_tltleAll.setBackgroundResource(R.drawable.textround_linegray_bcwhite);
            tv_tltleAll.setTextColor(ctx.getResources().getColor(R.color.color_black));
            //加载当前是第几层分类
            epcSearchAction_GetCategoryLists("0", new IsAdd() {
                @Override
                public void sucess() {
                }
            });
            isHintBottomVisible();
            mListTop.clear();
            carTypeAdapter.notifyDataSetChanged();
            prodSelectMyAdapter_Hv.notifyDataSetChanged();
        } else if (isJYEPCData != null && StringUtil.isSame(isJYEPCData, "1")) {
            mList.clear();

            // Example: with breadcrumb A,B,C, maps 1 to 3 hold the lists under A, B and C. Tapping
            // B at position 1 shows maps.get(1), the list under A that contains B, and trims the
            // breadcrumb to A. Deeper maps entries stay until the next drill-down overwrites them.
            intPagerThrid = position;
            mList.addAll(maps.get(intPagerThrid));

            List<Object> workbench_prodModles = new ArrayList<>();
            for (int i = position; i < mListTop.size(); i++) {
                Workbench_prodModle workbench_prodModle_sun = (Workbench_prodModle) mListTop.get(i);
                workbench_prodModles.add(workbench_prodModle_sun);
            }
            mListTop.removeAll(workbench_prodModles);

            allCarAdapter.notifyDataSetChanged();
            carTypeAdapter.notifyDataSetChanged();
            setNums();
            BaseApplication.getInstance().put("isSave", true);
            isHintBottomVisible();
        } else {
            //底部list
            if (parent == gv_damage) {
                // Hot words with is_end 0 open a category level, and is_end 1 opens a detail level
                // with sub-categories and part names. Any other value leads only to the count
                // refresh below.
                final Workbench_prodModle workbench_prodModle = (Workbench_prodModle) mListBottm.get(position);
                if (workbench_prodModle.is_end.equals("0") && !"11".equals(workbench_prodModle.is_end))//加载当前是第几层分类
                {
                    epcSearchAction_GetCategoryLists(workbench_prodModle.pid, new IsAdd() {
                        @Override
                        public void sucess() {
                            mListTop.add(workbench_prodModle);
                            isHintBottomVisible();
                            carTypeAdapter.notifyDataSetChanged();
                        }
                    });
                } else if (workbench_prodModle.is_end.equals("1") && !"11".equals(workbench_prodModle.is_end))//明细
                {
                    epcSearchAction_GetCategoryListDetail(workbench_prodModle.pid, new IsAdd() {
                        @Override
                        public void sucess() {
                            mListTop.add(workbench_prodModle);
                            isHintBottomVisible();
                            carTypeAdapter.notifyDataSetChanged();
                        }
                    });
                }
            } else {
                //顶部选中list,刷新第一行数据
                final Workbench_prodModle workbench_prodModle = (Workbench_prodModle) mListTop.get(position);

                // In server mode a breadcrumb tap reloads the list under the tapped entry's
                // parentid, showing the level that entry was picked from. The breadcrumb is
                // trimmed from that entry on right away, while the reload is still in flight.
                epcSearchAction_GetCategoryLists(workbench_prodModle.parentid, new IsAdd() {
                    @Override
                    public void sucess() {
                    }
                });
                List<Object> workbench_prodModles = new ArrayList<>();
                for (int i = position; i < mListTop.size(); i++) {
                    Workbench_prodModle workbench_prodModle_sun = (Workbench_prodModle) mListTop.get(i);
                    workbench_prodModles.add(workbench_prodModle_sun);
                }
                mListTop.removeAll(workbench_prodModles);

                carTypeAdapter.notifyDataSetChanged();
                isHintBottomVisible();
            }
            // The count refresh and the isSave flag follow every non-tab click, even when nothing
            // was selected.
            setNums();
            BaseApplication.getInstance().put("isSave", true);
        }
    }

    /**
     * Grid tap handler called by AllCarAdapter, with position indexing mList. In JY mode, a row
     * with is_end 11 toggles selection, a row with leaf "1" fetches its part names from the
     * server, and any other row drills into its children built in memory. In server mode, is_end 0
     * and 1 fetch the next level and 11 toggles selection.
     */
    @Override
    public void partsItemClickListener(int position) {
        //易加EPC数据为本地多级目录
        if (isJYEPCData != null && StringUtil.isSame(isJYEPCData, "1")) {
            final Workbench_prodModle workbench_prodModle = (Workbench_prodModle) mList.get(position);
            if (StringUtil.isSame(workbench_prodModle.is_end, "11")) {
                // Unticking removes the selected project's details whose pid matches; setNums at
                // the end re-reports the count.
                if (workbench_prodModle.checkVisible == View.VISIBLE) {
                    workbench_prodModle.checkVisible = View.GONE;
                    //取消选中，从已选项目中移除
                    for (int i = 0; i < mListAll.size(); i++) {
                        if (mListAll.get(i) instanceof Worbench_ProjectModle) {
                            Worbench_ProjectModle worbench_projectModle = (Worbench_ProjectModle) mListAll.get(i);
                            if (worbench_projectModle.isSelectProject) {
                                for (int j = 0; j < worbench_projectModle.repairInfoDetailsBeens.size(); j++) {
                                    if (worbench_projectModle.repairInfoDetailsBeens.get(j).pid.equals(workbench_prodModle.pid)) {
                                        worbench_projectModle.repairInfoDetailsBeens.remove(j);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    workbench_prodModle.checkVisible = View.VISIBLE;
                    setDatas(workbench_prodModle);
                }
            } else if (StringUtil.isSame(workbench_prodModle.leaf, "1")) {
                //最末层分类，请求对应的品名
                mListTop.add(workbench_prodModle);
                carTypeAdapter.notifyDataSetChanged();

                // Tree nodes below the root level still hold their key in id, hence id first and
                // pid only as a fallback.
                ePCSearchAction_GetJYEasyEPCProductInfo(workbench_prodModle.vehicleid, brandCode, StringUtil.isEmpty(workbench_prodModle.id) ? workbench_prodModle.pid : workbench_prodModle.id, new IsAdd() {
                    @Override
                    public void sucess() {
                        isHintBottomVisible();
                    }
                });
            } else {
                //下一层数据已在本地，直接切换
                intPagerThrid++;
                mListTop.add(workbench_prodModle);

                mList.clear();
                maps.put(intPagerThrid, workbench_prodModle.workbench_prodModles);
                mList.addAll(maps.get(intPagerThrid));

                //刷新list集合里面的备注等信息
                for (int i = 0; i < mListAll.size(); i++) {
                    if (mListAll.get(i) instanceof Worbench_ProjectModle) {
                        Worbench_ProjectModle worbench_ProjectModle_add = (Worbench_ProjectModle) mListAll.get(i);
                        if (worbench_ProjectModle_add.isSelectProject) {
                            for (int j = 0; j < worbench_ProjectModle_add.repairInfoDetailsBeens.size(); j++) {
                                for (int z = 0; z < mList.size(); z++) {
                                    Workbench_prodModle workbench_prodModle_My = (Workbench_prodModle) mList.get(z);
                                    if (workbench_prodModle_My.pid.equals(worbench_ProjectModle_add.repairInfoDetailsBeens.get(j).pid)) {
                                        workbench_prodModle_My.checkVisible = View.VISIBLE;
                                        workbench_prodModle_My.mList_prodServiceMoreModles.clear();
                                    }
                                }
                            }
                        }
                    }
                }

                allCarAdapter.notifyDataSetChanged();
                carTypeAdapter.notifyDataSetChanged();
                isHintBottomVisible();
            }
            // In JY mode every grid tap ends with a count refresh, the isSave flag and a
            // visibility update.
            setNums();
            BaseApplication.getInstance().put("isSave", true);
            isHintBottomVisible();
        } else {
            // In server mode the breadcrumb push waits for the hook, so a failed load leaves both
            // the grid and the breadcrumb unchanged.
            final Workbench_prodModle workbench_prodModle = (Workbench_prodModle) mList.get(position);
            if (workbench_prodModle.is_end.equals("0") && !"11".equals(workbench_prodModle.is_end))//加载当前是第几层分类
            {
                epcSearchAction_GetCategoryLists(workbench_prodModle.pid, new IsAdd() {
                    @Override
                    public void sucess() {
                        mListTop.add(workbench_prodModle);
                        carTypeAdapter.notifyDataSetChanged();
                        isHintBottomVisible();
                    }
                });
            } else if (workbench_prodModle.is_end.equals("1") && !"11".equals(workbench_prodModle.is_end))//明细
            {
                epcSearchAction_GetCategoryListDetail(workbench_prodModle.pid, new IsAdd() {
                    @Override
                    public void sucess() {
                        mListTop.add(workbench_prodModle);
                        isHintBottomVisible();
                        carTypeAdapter.notifyDataSetChanged();
                    }
                });
            } else if (workbench_prodModle.is_end.equals("11")) {
                if (workbench_prodModle.checkVisible == View.VISIBLE) {
                    workbench_prodModle.checkVisible = View.GONE;
                    //取消选中，从已选项目中移除
                    for (int i = 0; i < mListAll.size(); i++) {
                        if (mListAll.get(i) instanceof Worbench_ProjectModle) {
                            Worbench_ProjectModle worbench_projectModle = (Worbench_ProjectModle) mListAll.get(i);
                            if (worbench_projectModle.isSelectProject) {
                                for (int j = 0; j < worbench_projectModle.repairInfoDetailsBeens.size(); j++) {
                                    if (worbench_projectModle.repairInfoDetailsBeens.get(j).pid.equals(workbench_prodModle.pid)) {
                                        worbench_projectModle.repairInfoDetailsBeens.remove(j);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    workbench_prodModle.checkVisible = View.VISIBLE;
                    setDatas(workbench_prodModle);
                }
            }
            setNums();
            BaseApplication.getInstance().put("isSave", true);
        }
    }

    /**
     * Builds one detail bean for a ticked part and appends that same instance to each selected
     * project in mListAll. If mListProdId holds an entry with the same pid, its id is reused, and
     * the last match wins; otherwise id keeps the bean's default. Quantity starts at "1", type_ is
     * "31", fitcarname is the vehicle text, and the package, amount and brand fields are blanked.
     */
    public void setDatas(Workbench_prodModle workbench_prodModle) {
        RepairInfoDetailsBean repairInfoDetailsBean = new RepairInfoDetailsBean();
        for (int i = 0; i < mListProdId.size(); i++) {
            if (StringUtil.isSame(mListProdId.get(i).pid, workbench_prodModle.pid)) {
                repairInfoDetailsBean.id = mListProdId.get(i).id;
            }
        }
        repairInfoDetailsBean.pid = workbench_prodModle.pid;
        repairInfoDetailsBean.pname = workbench_prodModle.categoryname;
        repairInfoDetailsBean.qty = "1";
        repairInfoDetailsBean.price = workbench_prodModle.price;
        repairInfoDetailsBean.type_ = "31";
        repairInfoDetailsBean.repairid = workbench_prodModle.repairid;
        repairInfoDetailsBean.packageid = "";
        repairInfoDetailsBean.packagename = "";
        repairInfoDetailsBean.services_type = "";
        repairInfoDetailsBean.uuid = workbench_prodModle.uuid;
        repairInfoDetailsBean.bullet = "";
        repairInfoDetailsBean.arrageid = "";
        repairInfoDetailsBean.amt = "";
        repairInfoDetailsBean.fitcarname = bullet;
        repairInfoDetailsBean.defaultimage = workbench_prodModle.default_icon;
        repairInfoDetailsBean.brandname = "";
        for (int i = 0; i < mListAll.size(); i++) {
            if (mListAll.get(i) instanceof Worbench_ProjectModle) {
                Worbench_ProjectModle worbench_ProjectModle = (Worbench_ProjectModle) mListAll.get(i);
                if (worbench_ProjectModle.isSelectProject) {
                    worbench_ProjectModle.repairInfoDetailsBeens.add(repairInfoDetailsBean);
                    // Reported after each append, once per selected project.
                    addProjectNumsResult.sucess(worbench_ProjectModle.repairInfoDetailsBeens.size());
                }
            }
        }
    }

    //刷新是否添加的备注等信息
    public void setMoreInfoDatas(Workbench_prodModle workbench_prodModle_My, List<ProdServiceMoreModle> mList_prodServiceMoreModles) {
        // Appends rather than replaces, which is why every caller clears the row's list first.
        workbench_prodModle_My.mList_prodServiceMoreModles.addAll(mList_prodServiceMoreModles);
    }

    //更新已选数量
    public void setNums() {
        // Reports each selected project's current detail count, one callback per selected project.
        for (int i = 0; i < mListAll.size(); i++) {
            if (mListAll.get(i) instanceof Worbench_ProjectModle) {
                Worbench_ProjectModle worbench_ProjectModle = (Worbench_ProjectModle) mListAll.get(i);
                if (worbench_ProjectModle.isSelectProject) {
                    addProjectNumsResult.sucess(worbench_ProjectModle.repairInfoDetailsBeens.size());
                }
            }
        }
    }

    class ViewHoderPattern {
        ImageView img_title;
        TextView tv_name;
        ImageView img_more;
    }

    class MyAdapterPattern extends BaseAdapter {

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoderPattern viewHoderPattern = null;
            if (convertView == null) {
                viewHoderPattern = new ViewHoderPattern();
                convertView = LayoutInflater.from(ctx).inflate(R.layout.item_joincarprod_pattern, null);
                viewHoderPattern.img_title = (ImageView) convertView.findViewById(R.id.img_title);
                viewHoderPattern.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHoderPattern.img_more = (ImageView) convertView.findViewById(R.id.img_more);
                convertView.setTag(viewHoderPattern);
            } else {
                ViewHoderPattern tag = (ViewHoderPattern) convertView.getTag();
            }
            return convertView;
        }
    }

    class ViewHolderCarType {
        TextView tv_name;
    }

    /**
     * Breadcrumb row over mListTop. Entries are labelled with name in JY mode and with
     * categoryname otherwise, chosen by the current isJYEPCData rather than by where the row came
     * from.
     */
    class CarTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mListTop.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderCarType viewHolderCarType = null;
            if (convertView == null) {
                viewHolderCarType = new ViewHolderCarType();
                convertView = LayoutInflater.from(ctx).inflate(R.layout.item_textview_error, null);
                viewHolderCarType.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(viewHolderCarType);
            } else {
                viewHolderCarType = (ViewHolderCarType) convertView.getTag();
            }
            Workbench_prodModle workbench_prodModle = (Workbench_prodModle) mListTop.get(position);

            if (isJYEPCData != null && StringUtil.isSame(isJYEPCData, "1")) {
                viewHolderCarType.tv_name.setText(workbench_prodModle.name);
            } else {
                viewHolderCarType.tv_name.setText(workbench_prodModle.categoryname);
            }
            return convertView;
        }
    }

    class ViewHolderDamage {
        TextView tv_name;
    }

    /**
     * Hot-word grid over mListBottm, labelled by categoryname. getItem returns null, so click
     * handling reads mListBottm by position instead.
     */
    class DamageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mListBottm.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderDamage viewHolderDamage = null;
            if (convertView == null) {
                viewHolderDamage = new ViewHolderDamage();
                convertView = LayoutInflater.from(ctx).inflate(R.layout.item_textview, null);
                viewHolderDamage.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(viewHolderDamage);
            } else {
                viewHolderDamage = (ViewHolderDamage) convertView.getTag();
            }
            Workbench_prodModle workbench_prodModle = (Workbench_prodModle) mListBottm.get(position);
            viewHolderDamage.tv_name.setText(workbench_prodModle.categoryname);
            return convertView;
        }
    }

    //接收弹出页面传回来的参数，然后进行赋值
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For REQMOREPROD with RESULT_OK and data, the returned drawing number, sale price and
        // extra-service list are copied onto every selected-project detail whose pid equals
        // prodId.
        if (requestCode == REQMOREPROD && resultCode == Activity.RESULT_OK && data != null) {
            List<ProdServiceMoreModle> mList_prodServiceMoreModles = (List<ProdServiceMoreModle>) data
                    .getSerializableExtra("mList_prodServiceMoreModles");
            String Drowingno = data.getStringExtra("Drowingno");
            String SalePrice = data.getStringExtra("SalePrice");
            String prodId = data.getStringExtra("prodId");
            //更新已选项目中对应品名的信息
            for (int j = 0; j < mListAll.size(); j++) {
                if (mListAll.get(j) instanceof Worbench_ProjectModle) {
                    Worbench_ProjectModle worbench_projectModle = (Worbench_ProjectModle) mListAll.get(j);
                    if (worbench_projectModle.isSelectProject) {
                        for (int i = 0; i < worbench_projectModle.repairInfoDetailsBeens.size(); i++) {
                            if (StringUtil.isSame(prodId, worbench_projectModle.repairInfoDetailsBeens.get(i).pid)) {
                                worbench_projectModle.repairInfoDetailsBeens.get(i).drawingno = Drowingno;
                                worbench_projectModle.repairInfoDetailsBeens.get(i).saleprice = SalePrice;
                                worbench_projectModle.repairInfoDetailsBeens.get(i).mList_prodServiceMoreModles.clear();
                                worbench_projectModle.repairInfoDetailsBeens.get(i).mList_prodServiceMoreModles
                                        .addAll(mList_prodServiceMoreModles);
                            }
                        }
                    }
                }
            }
            // Matching grid rows receive the same extra-service list, so what they show agrees
            // with the project's details without a reload.
            for (int i = 0; i < mList.size(); i++) {
                Workbench_prodModle workbench_prodModle = (Workbench_prodModle) mList.get(i);
                if (StringUtil.isSame(workbench_prodModle.pid, prodId)) {
                    workbench_prodModle.mList_prodServiceMoreModles.clear();
                    workbench_prodModle.mList_prodServiceMoreModles.addAll(mList_prodServiceMoreModles);
                }
            }
        } else if (requestCode == 199) {
            //有传回品名则添加并加载历史数据，否则只重新加载历史数据
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Request code 199 returns a chosen part. It is added under 全部 with all tabs
                // cleared. Its id moves to pid before prodNameSearchHistoryMethod removes any
                // earlier detail with that pid, adds this one and loads history into the grid.
                // Without a result, the history call only refreshes the 全部 button.
                final Workbench_prodModle workbench_prodModle = (Workbench_prodModle) data.getSerializableExtra("workbench_prodModle");
                tv_tltleAll.setBackgroundResource(R.drawable.textround_linedanbule_bgwhite);
                tv_tltleAll.setTextColor(ctx.getResources().getColor(R.color.color_head));
                //取消上面选中状态
                for (int i = 0; i < listItem.size(); i++) {
                    ProdSelectMyHvModel prodSelectMyHvModel = (ProdSelectMyHvModel) listItem.get(i);
                    prodSelectMyHvModel.isSelect = false;
                }
                prodSelectMyAdapter_Hv.notifyDataSetChanged();
                workbench_prodModle.pid = workbench_prodModle.id;
                workbench_prodModle.id = "";
                prodNameSearchHistoryMethod(0, 1, workbench_prodModle);
            } else {
                prodNameSearchHistoryMethod(0, 0, null);
            }
        }
    }


    //是否能添加,和更新添加分类的名称显示
    public void isHintBottomVisible() {
        // Syncs the header with the tab selection and the breadcrumb depth. The caption
        // tv_allCarName shows the selected tab's label.
        boolean isAllClick = false;
        for (int i = 0; i < listItem.size(); i++) {
            ProdSelectMyHvModel prodSelectMyHvModel = (ProdSelectMyHvModel) listItem.get(i);
            if (prodSelectMyHvModel.isSelect) {
                //文字显示名称
                switch (prodSelectMyHvModel.str_message) {
                    case "维修件":
                        tv_allCarName.setText("维修件");
                        break;
                    case "保养件":
                        tv_allCarName.setText("保养件");
                        break;
                    case "事故件":
                        tv_allCarName.setText("事故件");
                        break;
                    case "常用件":
                        tv_allCarName.setText("常用件");
                        break;
                }
                // Example: with 维修件 selected and the breadcrumb empty, lr_bottm is shown. Drilling
                // one level pushes an entry, and the next call hides it.
                if (StringUtil.isSame(prodSelectMyHvModel.str_message, "维修件") && mListTop != null && mListTop.size() == 0) {
                    lr_bottm.setVisibility(View.VISIBLE);
                } else {
                    lr_bottm.setVisibility(View.GONE);
                }
                isAllClick = true;
            }
        }
        // With no tab selected, history is on screen, so the breadcrumb is dropped and the caption
        // reads 全部. onFailure in prodNameSearchHistoryMethod later compares against this text.
        if (!isAllClick) {
            mListTop.clear();
            tv_allCarName.setText("全部");
            lr_bottm.setVisibility(View.GONE);
        }

        // An empty breadcrumb shows the caption; otherwise lr_searchOrcJ takes its place.
        if (mListTop != null && mListTop.size() == 0) {
            tv_allCarName.setVisibility(View.VISIBLE);
            lr_searchOrcJ.setVisibility(View.GONE);
        } else {
            tv_allCarName.setVisibility(View.GONE);
            lr_searchOrcJ.setVisibility(View.VISIBLE);
        }

        // lr_title is hidden in JY mode and shown otherwise, whatever the tab state.
        if (isJYEPCData != null && !StringUtil.isEmpty(isJYEPCData) && StringUtil.isSame(isJYEPCData, "1")) {
            lr_title.setVisibility(View.GONE);
        } else {
            lr_title.setVisibility(View.VISIBLE);
        }
    }
}
