/*
 * Lets the user pick order lines and save them in one of three modes chosen by intent flags:
 * return projects for photo inspection, add new projects and packages, or add parts to a project.
 * onCreate reads the extras, then initView adds the fragments for that mode to fl_content and sets
 * currentFragment, which showFragment and setTabColor use to switch tabs. The same mListAll is
 * handed to every fragment, and save() later builds its request from that list's items. The
 * app-wide "isSave" flag is reset to false here after saving and is read by onBackPressed to
 * decide whether to ask before leaving.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.interface_result.AddProjectNumsResult;
import com.synetec.keepcarhelp.interface_result.DialogDismissResult;
import com.synetec.keepcarhelp.modle.MyEPCParmtModel;
import com.synetec.keepcarhelp.modle.ProdServiceMoreModle;
import com.synetec.keepcarhelp.modle.ProdServiceMorePushModle;
import com.synetec.keepcarhelp.modle.ReparidAddDispatchingModle;
import com.synetec.keepcarhelp.modle.ReparidAddModle;
import com.synetec.keepcarhelp.modle.RepairInfoDetailsBean;
import com.synetec.keepcarhelp.modle.Worbench_ComboInfoModle;
import com.synetec.keepcarhelp.modle.Worbench_ComboModle;
import com.synetec.keepcarhelp.modle.Worbench_ProjectModle;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.GsonUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.fragment.JoinCarComboFragment;
import com.synetec.keepcarhelp.workbench_modle.fragment.JoinCarProdFragment;
import com.synetec.keepcarhelp.workbench_modle.fragment.JoinCarProdMaterialsFragment;
import com.synetec.keepcarhelp.workbench_modle.fragment.JoinCarProjectFragment;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 增项 / 添加配件
 * Extras: "repairid", "mListAll" (the order's lines: Worbench_ProjectModle, Worbench_ComboModle…;
 * the project marked isSelectProject receives the parts), "services_type", "uuid" (EPC vehicle),
 * "bullet" (车型名), "myCarCode", "myEPCParmtModel", "projectId" (调度单/项目 id the parts go to),
 * "customerId", "serverid", "isAddProject", "isCompleteState", "isTechFinish", "isProfessionaJoinCar",
 * "isPickingInfoUpdateTech", "isPhotoDWCP".
 * - isPhotoDWCP: picks projects only and returns "listProject" (List of ReparidAddModle, Pid / Pname).
 * - isAddProject: picks projects and packages; saved with SerRepair.AddSerRepairDetailList
 *   (ZxbRepairAction.RepairArragesAdd for the technician's additions).
 * - otherwise: picks parts for the selected project; saved with ZxbRepairAction.AddProductForArrage.
 * After saving it returns RESULT_OK with an (empty) Intent, so the callers reload the order.
 */
public class AddProjectActivity extends BaseActivity implements View.OnClickListener, AddProjectNumsResult {
    /** The open instance, so a later screen can close it (用料历史). */
    public static AddProjectActivity activity;

    /**
     * Used when the name search is started from the fragment, so Android delivers the result to
     * that fragment rather than to this activity.
     */
    private static final int REQUEST_PROD_NAME_SEARCH = 199;

    private TextView tvTabProject, tvTabCombo, tvTabProd, tvSelect;
    private View rlAdd;
    /**
     * Never null after onCreate: a missing extra, or one that is not an ArrayList, becomes an
     * empty list.
     */
    private ArrayList<Object> mListAll;
    /**
     * A non-empty projectId overrides each selected project's own id as the ArrageId of saved
     * parts.
     */
    private String repairid, projectId, customerId, uuid, bullet, servicesType;
    private MyEPCParmtModel myEPCParmtModel;
    private boolean isAddProject, isTechFinish, isPhotoDWCP;
    private JoinCarProjectFragment projectFragment;
    private JoinCarComboFragment comboFragment;
    /**
     * prodFragment is null in the project modes; projectFragment and comboFragment are null in
     * parts mode, and comboFragment is also null in photo mode.
     */
    private Fragment prodFragment;
    /**
     * Always set by initView, so it is never null once the screen is built.
     */
    private Fragment currentFragment;
    private WorkbenchUrlManage workbenchUrlManage;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_project);
        super.onCreate(savedInstanceState);
        activity = this;
        workbenchUrlManage = new WorkbenchUrlManage();
        Intent intent = getIntent();
        repairid = intent.getStringExtra("repairid");
        Object listAll = intent.getSerializableExtra("mListAll");
        // The instanceof check only guards the list type; the cast is unchecked, so the element
        // types are not checked.
        mListAll = listAll instanceof ArrayList ? (ArrayList<Object>) listAll : new ArrayList<Object>();
        servicesType = intent.getStringExtra("services_type");
        uuid = intent.getStringExtra("uuid");
        bullet = intent.getStringExtra("bullet");
        // May be null; together with uuid it decides between the EPC parts fragment and the stock
        // parts fragment.
        myEPCParmtModel = (MyEPCParmtModel) intent.getSerializableExtra("myEPCParmtModel");
        projectId = intent.getStringExtra("projectId");
        customerId = intent.getStringExtra("customerId");
        isAddProject = intent.getBooleanExtra("isAddProject", false);
        isTechFinish = intent.getBooleanExtra("isTechFinish", false);
        isPhotoDWCP = intent.getBooleanExtra("isPhotoDWCP", false);
        // Each visit starts as saved, so onBackPressed finishes without asking while the flag
        // stays false.
        BaseApplication.getInstance().put("isSave", false);
        initView();
    }

    private void initView() {
        tvTabProject = (TextView) findViewById(R.id.tv_tab_project);
        tvTabCombo = (TextView) findViewById(R.id.tv_tab_combo);
        tvTabProd = (TextView) findViewById(R.id.tv_tab_prod);
        tvSelect = (TextView) findViewById(R.id.tv_select);
        rlAdd = findViewById(R.id.rl_add);
        tvTabProject.setOnClickListener(this);
        tvTabCombo.setOnClickListener(this);
        tvTabProd.setOnClickListener(this);
        rlAdd.setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        // 返回键由本页处理（未保存时提示）
        findViewById(R.id.rl_back).setOnClickListener(this);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Photo mode shares the project branch but gets no combo fragment, so only the project tab
        // remains.
        if (isAddProject || isPhotoDWCP) {
            setActivityTitle("增项");
            projectFragment = new JoinCarProjectFragment();
            projectFragment.getActivityDatas(mListAll, this);
            transaction.add(R.id.fl_content, projectFragment);
            if (!isPhotoDWCP) {
                comboFragment = new JoinCarComboFragment();
                comboFragment.getActivityDatas(mListAll, this);
                // Added and hidden in the same transaction, so both fragments exist and switching
                // tabs only toggles visibility instead of recreating them.
                transaction.add(R.id.fl_content, comboFragment).hide(comboFragment);
            }
            tvTabProd.setVisibility(View.GONE);
            tvTabCombo.setVisibility(comboFragment == null ? View.GONE : View.VISIBLE);
            currentFragment = projectFragment;
        } else {
            setActivityTitle("添加配件");
            // EPC picking needs both the vehicle model and a non-empty uuid; missing either falls
            // back to the stock fragment, which receives customerId as an argument.
            if (myEPCParmtModel != null && !StringUtil.isEmpty(uuid)) {
                // 按车型 EPC 选配件
                JoinCarProdFragment joinCarProdFragment = new JoinCarProdFragment();
                joinCarProdFragment.getActivityDatas(rlAdd, mListAll, StringUtil.parseEmpty(bullet), uuid,
                        StringUtil.parseEmpty(servicesType), myEPCParmtModel, this);
                prodFragment = joinCarProdFragment;
            } else {
                // 从库存选配件
                JoinCarProdMaterialsFragment materialsFragment = new JoinCarProdMaterialsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("customerId", customerId);
                materialsFragment.setArguments(bundle);
                materialsFragment.getActivityDatas(mListAll, this);
                prodFragment = materialsFragment;
            }
            transaction.add(R.id.fl_content, prodFragment);
            tvTabProject.setVisibility(View.GONE);
            tvTabCombo.setVisibility(View.GONE);
            currentFragment = prodFragment;
        }
        transaction.commit();
        // The add button belongs to the EPC fragment only; in the project modes prodFragment is
        // null, which also hides it.
        if (!(prodFragment instanceof JoinCarProdFragment)) {
            rlAdd.setVisibility(View.GONE);
        }
        setTabColor();
    }

    private void showFragment(Fragment fragment) {
        // Ignores tabs whose fragment was never created in this mode, and taps on the tab already
        // shown.
        if (fragment == null || fragment == currentFragment) {
            return;
        }
        getSupportFragmentManager().beginTransaction().hide(currentFragment).show(fragment).commit();
        currentFragment = fragment;
        setTabColor();
    }

    private void setTabColor() {
        // A tab gets the highlight color only when its fragment is the shown one; a null fragment
        // never matches, because currentFragment is never null.
        tvTabProject.setTextColor(currentFragment == projectFragment ? 0xFF1E88E5 : 0xFF333333);
        tvTabCombo.setTextColor(currentFragment == comboFragment ? 0xFF1E88E5 : 0xFF333333);
        tvTabProd.setTextColor(currentFragment == prodFragment ? 0xFF1E88E5 : 0xFF333333);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_project:
                showFragment(projectFragment);
                break;
            case R.id.tv_tab_combo:
                showFragment(comboFragment);
                break;
            case R.id.tv_tab_prod:
                showFragment(prodFragment);
                break;
            case R.id.rl_add:
                // 按品名搜索，结果回到 JoinCarProdFragment
                if (prodFragment instanceof JoinCarProdFragment) {
                    JoinCarProdFragment f = (JoinCarProdFragment) prodFragment;
                    Intent intent = new Intent(this, ProdNameSearchActivity.class);
                    intent.putExtra("services_type", servicesType);
                    intent.putExtra("bomTable", f.bom_table_suffix);
                    intent.putExtra("mainKeyUUID", f.bom_main_key_uuid);
                    intent.putExtra("carName", bullet);
                    intent.putExtra("uuid", uuid);
                    // bom_table_suffix and bom_main_key_uuid are read from the fragment at tap
                    // time, so the search uses its current EPC table.
                    f.startActivityForResult(intent, REQUEST_PROD_NAME_SEARCH);
                }
                break;
            case R.id.tv_ok:
                save();
                break;
            case R.id.rl_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Anything other than Boolean true, including a missing value, counts as saved, and the
        // screen closes at once.
        Object isSave = BaseApplication.getInstance().get("isSave");
        if (isSave instanceof Boolean && (Boolean) isSave) {
            DialogUtil.getConfirmDialog_finish(this, "已选内容尚未保存，是否保存？", true, new DialogDismissResult() {
                @Override
                public void sucess() {
                    // Choosing save keeps the screen open until the request succeeds or an
                    // empty-selection toast is shown; the other choice closes without saving.
                    save();
                }

                @Override
                public void onFailure() {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /** 已选数量 */
    @Override
    public void sucess(int pro_nums) {
        // Only the label changes; the count itself is not stored here.
        tvSelect.setText("已选：" + pro_nums);
    }

    @Override
    public void failue() {
    }

    private void save() {
        // Photo mode is checked first, so it wins even when isAddProject is also set.
        if (isPhotoDWCP) {
            returnProjects();
        } else if (isAddProject) {
            saveProjects();
        } else {
            saveProducts();
        }
    }

    /** 拍照检测：只把选中的项目带回去 */
    private void returnProjects() {
        // Every Worbench_ProjectModle in the list is returned, including ones that already have an
        // id; packages and other items are skipped.
        ArrayList<ReparidAddModle> list = new ArrayList<>();
        for (Object o : mListAll) {
            if (o instanceof Worbench_ProjectModle) {
                Worbench_ProjectModle project = (Worbench_ProjectModle) o;
                ReparidAddModle modle = new ReparidAddModle();
                modle.id = project.id;
                modle.Pid = project.pid;
                modle.Pname = project.name;
                modle.Qty = String.valueOf(project.num);
                // The price is copied as is, with no fallback to normalprice as in saveProjects.
                modle.Price = project.price;
                modle.Type = "0";
                list.add(modle);
            }
        }
        // Cleared before finishing, so the app-wide flag no longer reports unsaved picks after
        // this screen closes.
        BaseApplication.getInstance().put("isSave", false);
        Intent data = new Intent();
        data.putExtra("listProject", list);
        setResult(RESULT_OK, data);
        finish();
    }

    /** 新加的项目和套餐（还没有 id 的）保存到工单 */
    private void saveProjects() {
        List<ReparidAddModle> details = new ArrayList<>();
        for (Object o : mListAll) {
            if (o instanceof Worbench_ProjectModle) {
                Worbench_ProjectModle project = (Worbench_ProjectModle) o;
                // A project with an id is already on the order; only new projects are sent.
                if (!StringUtil.isEmpty(project.id)) {
                    continue;
                }
                ReparidAddModle modle = new ReparidAddModle();
                modle.Pid = project.pid;
                modle.Pname = project.name;
                modle.Qty = String.valueOf(project.num);
                // Example: price "" with normalprice "120" sends "120"; a non-empty price is
                // always preferred.
                modle.Price = StringUtil.isEmpty(project.price) ? project.normalprice : project.price;
                modle.Type = "0";
                details.add(modle);
            } else if (o instanceof Worbench_ComboModle) {
                Worbench_ComboModle combo = (Worbench_ComboModle) o;
                // A package with a repairid is already on the order and is skipped as a whole.
                if (!StringUtil.isEmpty(combo.repairid)) {
                    continue;
                }
                // 套餐按它包含的明细逐条加入
                for (Worbench_ComboInfoModle info : combo.worbench_comboInfoModles) {
                    ReparidAddModle modle = new ReparidAddModle();
                    modle.Pid = info.refid;
                    modle.Pname = info.refname;
                    // Example: worktime "" becomes quantity "1", and an empty tp becomes type "0";
                    // workprice is passed on unchecked.
                    modle.Qty = StringUtil.isEmpty(info.worktime) ? "1" : info.worktime;
                    modle.Price = info.workprice;
                    modle.Type = StringUtil.isEmpty(info.tp) ? "0" : info.tp;
                    details.add(modle);
                }
            }
        }
        // If nothing new is found, a toast is shown and no request is sent.
        if (details.size() == 0) {
            ToastUtil.showToast(this, "请选择要添加的项目");
            return;
        }
        // isTechFinish becomes the flag value 1 or 0 for the request builder, and all detail lines
        // go as one JSON string.
        submit(workbenchUrlManage.serRepair_AddSerRepairDetailList(this, isTechFinish ? 1 : 0, repairid,
                GsonUtil.converToJson(details)));
    }

    /** 选中项目下的配件保存到该项目 */
    private void saveProducts() {
        // Holds both ReparidAddModle and ReparidAddDispatchingModle, so it is typed as Object.
        List<Object> details = new ArrayList<>();
        for (Object o : mListAll) {
            // Only projects with isSelectProject set add parts, and every flagged project is sent.
            if (!(o instanceof Worbench_ProjectModle) || !((Worbench_ProjectModle) o).isSelectProject) {
                continue;
            }
            Worbench_ProjectModle project = (Worbench_ProjectModle) o;
            // Example: projectId "" and project.id "A1" gives ArrageId "A1"; a non-empty projectId
            // wins for every selected project.
            String arrageId = StringUtil.isEmpty(projectId) ? project.id : projectId;
            // repairInfoDetailsBeens is read without a null check, so a selected project must
            // carry a list.
            for (RepairInfoDetailsBean bean : project.repairInfoDetailsBeens) {
                // && binds tighter than ||, so a line takes the EPC shape when it has picked
                // products or has no whid; only a line with a whid and no picked products is a
                // stock part.
                if (bean.mList_prodServiceMoreModles != null && bean.mList_prodServiceMoreModles.size() > 0
                        || StringUtil.isEmpty(bean.whid)) {
                    // EPC 品名，带选好的具体配件
                    ReparidAddModle modle = new ReparidAddModle();
                    modle.id = bean.id;
                    modle.ArrageId = arrageId;
                    modle.Pid = bean.pid;
                    modle.Pname = bean.pname;
                    modle.Qty = bean.qty;
                    modle.Price = bean.price;
                    modle.Type = "2";
                    modle.Drowingno = StringUtil.parseEmpty(bean.drawingno);
                    // An empty saleprice is sent as "0"; drawingno is passed through parseEmpty
                    // here, while the stock branch sends it raw.
                    modle.SalePrice = StringUtil.isEmpty(bean.saleprice) ? "0" : bean.saleprice;
                    // Picked products are appended to the model's existing Products list; a null
                    // product list adds nothing.
                    if (bean.mList_prodServiceMoreModles != null)
                    for (ProdServiceMoreModle more : bean.mList_prodServiceMoreModles) {
                        modle.Products.add(toPushModle(more));
                    }
                    details.add(modle);
                } else {
                    // 库存配件
                    ReparidAddDispatchingModle modle = new ReparidAddDispatchingModle();
                    modle.id = bean.id;
                    modle.UUID = bean.uuid;
                    modle.ArrageId = arrageId;
                    modle.Whid = bean.whid;
                    modle.Pid = bean.pid;
                    modle.Pname = bean.pname;
                    modle.BrandName = bean.brandname;
                    modle.Drowingno = bean.drawingno;
                    modle.Fitcar = bean.fitcarname;
                    modle.Price = bean.price;
                    modle.Qty = bean.qty;
                    modle.Type = "2";
                    details.add(modle);
                }
            }
        }
        // An empty selection shows a toast and sends nothing.
        if (details.size() == 0) {
            ToastUtil.showToast(this, "请选择要添加的配件");
            return;
        }
        // Both model kinds go in one JSON array to the same request.
        submit(workbenchUrlManage.serRepair_AddProductByArrageId(this, repairid, GsonUtil.converToJson(details)));
    }

    /**
     * Copies one picked product into the shape that is sent: Pid prefers prodid and falls back to
     * prodId when prodid is empty, and fqty becomes Qty.
     */
    private ProdServiceMorePushModle toPushModle(ProdServiceMoreModle more) {
        ProdServiceMorePushModle push = new ProdServiceMorePushModle();
        push.id = more.id;
        push.Whid = more.Whid;
        push.Whname = more.Whname;
        push.Qty = more.fqty;
        push.Pid = StringUtil.isEmpty(more.prodid) ? more.prodId : more.prodid;
        push.Pcode = more.code;
        push.Pname = more.name;
        push.Spec = more.spec;
        push.Drowingno = more.drawingno;
        push.Unitname = more.unitname;
        push.Fitcar = more.fitcarname;
        push.Price = more.price;
        push.Brandname = more.brandname;
        return push;
    }

    private void submit(Param param) {
        // Every one of the three callbacks below dismisses this dialog.
        showLoadDialog("正在保存,请稍后...");
        okHttpManage.execRequest(this, requestManage.postRequest(this, param), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                // onError only closes the dialog, with no message, and leaves the screen open so
                // the user can try again.
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(AddProjectActivity.this, "保存成功");
                // Reset before finishing, as in returnProjects, so the next visit starts clean.
                BaseApplication.getInstance().put("isSave", false);
                setResult(RESULT_OK, new Intent());
                finish();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                // A null result closes the dialog without a toast.
                if (result != null) {
                    ToastUtil.showToast(AddProjectActivity.this, result.Message);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the static field only if it still points here, so a newer instance opened in the
        // meantime keeps its reference.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }
}
