/*
 * Lets the user pick workers, filtered by team, for a repair order, check how the commission is
 * split between them in a dialog, and submit the split to the server. onCreate reads the repair
 * id, plate number, arrange ids and amount, then initView wires both lists and loads teams and
 * workers for groupid "0". Tapping a team sets groupid and reloads the worker list. Tapping a
 * worker toggles it in mUserIdTemp, which holds the selection across team changes. The select
 * button opens the dialog, where amounts are recalculated as rates change and confirming posts to
 * one of two endpoints. Each selected model's commissionrateTemp and commissionrate_moneyTemp are
 * working copies, reset from commissionrate and commissionrate_money on cancel or on a failed
 * submit.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.interface_result.ReqResult;
import com.synetec.keepcarhelp.modle.JobMoreSelectModel;
import com.synetec.keepcarhelp.modle.JobMoreSelectParmtModle;
import com.synetec.keepcarhelp.modle.JobMoreSelectUpdateParmtModle;
import com.synetec.keepcarhelp.util.DoubleUtil;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.UmengparameterUtils;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.adapter.JobDialogAdapter;
import com.synetec.keepcarhelp.workbench_modle.adapter.JobMoreSelectLeftAdapter;
import com.synetec.keepcarhelp.workbench_modle.adapter.JobMoreSelectRightAdapter;
import com.synetec.keepcarhelp_storeclerk.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 工种提成百分比分配
 */
public class JobMoreSelectActivity extends BaseActivity  implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Left list shows the "teams" entries of the load response and the right list shows its
     * "table" (worker) entries.
     */
    ListView lv_left;
    ListView lv_right;
    private OkHttpManage okHttpManage;
    private WorkbenchUrlManage workbenchUrlManage;
    private RequestManage requestManage;

    JobMoreSelectLeftAdapter jobMoreSelectLeftAdapter;
    JobMoreSelectRightAdapter jobMoreSelectRightAdapter;
    JobDialogAdapter jobDialogAdapter;//弹窗adapter
   /**
    * Cleared only while groupid is "0", so later team switches leave the team rows in place.
    */
   List<Object> list_left =new ArrayList<>();//左侧ListView bean List集合
   List<Object> mList   =new ArrayList<>();//右侧ListView bean List集合

    /**
     * 多人选择临时存储
     */
    public List<JobMoreSelectModel> mUserIdTemp = new ArrayList<>();
    /**
     * "0" marks the first load: getJobMoreSelectDatas then clears the team list and preselects the
     * first team.
     */
    String groupid ="0";//团队名称id
    String repairid = "";//维修单id
    String platenumber = "";// 车牌号
    /**
     * Multiplied by each worker's rate in setMoneyOnly to get that worker's commission amount.
     */
    public String str_money;// 金额

    /**
     * Joined with commas into a single id string when either submit method builds its request.
     */
    ArrayList<String> arrageIds ;//修改超添加预订单业务id
    /**
     * Shared key for the launching intent extra and the saved instance state, so both paths read
     * the amount the same way.
     */
    public static final String AMT_KEY = "amt";


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout is set before super.onCreate, so it is already in place when
        // BaseActivity.onCreate runs.
        setContentView(R.layout.activity_job_more_select);
        super.onCreate(savedInstanceState);
        // After recreation the values come from onSaveInstanceState under the same keys; the keys
        // on both sides must stay identical.
        if(savedInstanceState == null){
            repairid = getIntent().getStringExtra("epairId");
            platenumber = getIntent().getStringExtra("platenumber");
            arrageIds = getIntent().getStringArrayListExtra("arrageId");
            str_money = getIntent().getStringExtra(AMT_KEY);
        }else {
            repairid = savedInstanceState.getString("epairId");
            platenumber = savedInstanceState.getString("platenumber");
            arrageIds = savedInstanceState.getStringArrayList("arrageId");
            str_money = savedInstanceState.getString(AMT_KEY);
        }
        // Both submit methods need the repair id and iterate arrageIds, so the screen closes when
        // either is missing.
        if (StringUtil.isEmpty(repairid)||arrageIds==null){
            finish();
        }
        initView();
    }

    /**
     * 初始化视图控件
     */
    public void  initView(){
        setActivityTitle("选择");
        lv_left = (ListView) findViewById(R.id.lv_left);
        lv_right = (ListView) findViewById(R.id.lv_right);
        findViewById(R.id.img_more).setOnClickListener(this);
        findViewById(R.id.tv_select).setOnClickListener(this);
        lv_left.setOnItemClickListener(this);
        lv_right.setOnItemClickListener(this);
        // The adapters are given list_left and mList directly; the load callback fills these same
        // list objects in place and then notifies the adapters.
        jobMoreSelectLeftAdapter = new JobMoreSelectLeftAdapter(this, list_left);
        lv_left.setAdapter(jobMoreSelectLeftAdapter);
        jobMoreSelectRightAdapter = new JobMoreSelectRightAdapter(this, mList);
        lv_right.setAdapter(jobMoreSelectRightAdapter);
        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        // The first request runs with groupid "0", which loads the team list as well.
        getJobMoreSelectDatas();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select:  //选择
                // The dialog needs at least one selected worker, because every rate and amount in
                // it comes from mUserIdTemp.
                if (mUserIdTemp != null && mUserIdTemp.size() > 0) {
                    initDialog();
                } else {
                    ToastUtil.showToast(this, "请先选择员工");
                }
                break;
            default:
                break;

        }
    }

    /**
     * 获取团队，人员数据
     */
    public void getJobMoreSelectDatas() {
        showLoadDialog("正在加载,请稍后...");
        // Posts groupid. On success, workers are always replaced, while teams are only cleared on
        // the "0" load before any returned teams are appended.
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.getJobMoreSelectDatas(this,groupid)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }
            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                if (StringUtil.isSame(groupid,"0")){
                    list_left.clear();
                }
                mList.clear();

                // Teams and workers arrive in one response under the keys "teams" and "table".
                List<JobMoreSelectModel> teams = result.getPersons("teams",JobMoreSelectModel.class); //团队list
                List<JobMoreSelectModel> list = result.getPersons("table",JobMoreSelectModel.class); //人员list
                // Seeds the editable rate from the server rate; cancel and failed submits later
                // reset commissionrateTemp back to commissionrate.
                for (int i = 0; list != null && i < list.size(); i++) {
                    list.get(i).commissionrateTemp = list.get(i).commissionrate;
                }
                if( teams!=null&&teams.size()!=0){
                    list_left.addAll(teams);
                }
                if (list!=null&&list.size()!=0){
                    mList.addAll(list);
                }

                // Highlights the first team only on the initial load; after a team tap,
                // onItemClick has already set the highlight.
                if (list_left!=null&&list_left.size()!=0&&StringUtil.isSame(groupid,"0")){
                    ((JobMoreSelectModel)list_left.get(0)).left_isSelect = true;
                }
                // Re-marks workers that were picked earlier, possibly from another team, before
                // the adapters redraw.
                isRightSelect();
                jobMoreSelectLeftAdapter.notifyDataSetChanged();
                jobMoreSelectRightAdapter.notifyDataSetChanged();
            }
            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(JobMoreSelectActivity.this, result.Message);
                }
                // A failed load empties the worker list but keeps the team list, so the user can
                // tap a team to retry.
                mList.clear();
                jobMoreSelectLeftAdapter.notifyDataSetChanged();
                jobMoreSelectRightAdapter.notifyDataSetChanged();
            }

        });

    }
    //选择人员之后刷新集合中是否选择过数据
    public  void  isRightSelect(){
        for (int j = 0;j<mList.size();j++){
            JobMoreSelectModel jobMoreSelectModel = (JobMoreSelectModel) mList.get(j);
            jobMoreSelectModel.right_isSelect = false;
            for (int i = 0;i<mUserIdTemp.size();i++){
                if (StringUtil.isSame(jobMoreSelectModel.userid,mUserIdTemp.get(i).userid)){
                    jobMoreSelectModel.right_isSelect = true;

                }
            }
        }


    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a team highlights only that row and reloads workers for its id; mUserIdTemp is
        // kept, so selections build up across teams.
        switch (parent.getId()) {
            case R.id.lv_left://团队列表
                for (int i = 0; i < list_left.size(); i++) {
                    JobMoreSelectModel jobMoreSelectModel = (JobMoreSelectModel) list_left.get(i);
                    if(i == position){
                        jobMoreSelectModel.left_isSelect = true;
                    }else{
                        jobMoreSelectModel.left_isSelect = false;
                    }
                }
                JobMoreSelectModel jobMoreSelectModel = (JobMoreSelectModel) list_left.get(position);
                groupid = jobMoreSelectModel.id;//团队id
                getJobMoreSelectDatas();//获取所选团队数据

                break;
            case R.id.lv_right://人员列表
                // Only the row at position is changed; the loop visits every index but acts on
                // one.
                for (int i = 0;i<mList.size();i++){
                    if (position == i){
                        JobMoreSelectModel jobMoreSelectModel1 = (JobMoreSelectModel) mList.get(position);
                        // Deselecting removes entries from mUserIdTemp whose userid equals the
                        // tapped worker's.
                        if (jobMoreSelectModel1.right_isSelect){//true选择状态
                            jobMoreSelectModel1.right_isSelect = false;
                            for (int j = 0 ;j<mUserIdTemp.size();j++){
                                if (StringUtil.isSame(mUserIdTemp.get(j).userid,jobMoreSelectModel1.userid)){
                                    mUserIdTemp.remove(j);
                                }
                            }
                        }else{
                            jobMoreSelectModel1.right_isSelect = true;
                            // The model object itself goes into mUserIdTemp, so rates edited in
                            // the dialog change the same object that backs the right list.
                            mUserIdTemp.add(jobMoreSelectModel1);

                        }
                    }

                }
                jobMoreSelectRightAdapter.notifyDataSetChanged();

                break;
            default:
                break;

        }

    }
    /**
     * 提成比例核对弹窗
     */
    public void initDialog(){
        // Builds the rate-check dialog. The theme is transparent, back cannot dismiss it, and its
        // width is set to 90% of the screen after it is shown. For example, a 1080 px wide display
        // gives 972 px.
        final Dialog dialogHandle = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_job_more_select, null);
        dialogHandle.requestWindowFeature(getWindow().FEATURE_NO_TITLE); // 去除标题
        dialogHandle.setCancelable(false); // 禁止返回键关闭Dialog
        dialogHandle.setContentView(view);
        // The dialog is not shown when the activity is already finishing.
        if (dialogHandle != null && !dialogHandle.isShowing()&&!isFinishing()) {
            dialogHandle.show();
        }
        lisnerItemJob(view,dialogHandle);


        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.9); // 宽度为屏幕宽度的90%
        dialogHandle.getWindow().setAttributes(p);

    }

    /**
     * Fills the dialog with the selected workers, recomputes amounts whenever the adapter reports
     * a rate change, and handles cancel and confirm.
     */
    public void lisnerItemJob(View view,final Dialog dialog){
        ((TextView) view.findViewById(R.id.tv_title)).setText("请核对以下提成比例");
        ListView lv = (ListView) view.findViewById(R.id.lv);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        // Amounts are computed after the single-worker rate is forced to 100, so a lone worker's
        // displayed amount reflects the rate shown in the dialog.
        // A single selected worker always gets the whole commission, so the 100% check on confirm
        // passes without any editing.
        if(mUserIdTemp != null && mUserIdTemp.size() == 1) {
            mUserIdTemp.get(0).commissionrateTemp = "100";
        }
        // Amounts are computed before the adapter is created, so the first draw already shows
        // them.
        setMoneyOnly();
        jobDialogAdapter = new JobDialogAdapter(this, mUserIdTemp);
        lv.setAdapter(jobDialogAdapter);

        // The adapter calls this back after a rate edit, and each worker's amount is recomputed
        // from the new rates.
        jobDialogAdapter.setMoneyOnlyResult(new ReqResult() {
            @Override
            public void sucess(List<Object> list, Object object) {
                //adapter返回重新算出每个进行计算提成除以100的时候保留整数，向下取整
                setMoneyOnly();
            }

            @Override
            public void failue() {

            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel drops any edits made in the dialog, so reopening it starts from the
                // original rates and amounts.
                dialog.dismiss();
                //点击取消，将数据(提成金额，提成比例)恢复
                for (int i = 0; i < mUserIdTemp.size(); i++) {
                    mUserIdTemp.get(i).commissionrate_moneyTemp = mUserIdTemp.get(i).commissionrate_money;
                    mUserIdTemp.get(i).commissionrateTemp = mUserIdTemp.get(i).commissionrate;
                }

            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //计算所有提成比例之和（须为100%），不通过提示用户
                double rateSum = 0;
                for (int i = 0; i < mUserIdTemp.size(); i++) {
                    // Rates are percentages, so each is divided by 100 and the total must equal 1.
                    // For example, "60" and "40" give 1.0 and pass, while "60" and "30" give 0.9
                    // and show the toast.
                    rateSum += MyDoubleUtil.parseDouble(StringUtil.parseEmpty(mUserIdTemp.get(i).commissionrateTemp))/100.0;
                }
                // The small tolerance absorbs floating-point error in sums such as 33.3 + 33.3 +
                // 33.4.
                if (Math.abs(rateSum - 1) > 0.000001) {
                    ToastUtil.showToast(JobMoreSelectActivity.this, "提成比例分配不为100%,请确认!");
                }else{
                    dialog.dismiss();

                    // Only the presence of the extra is checked, not its value; it picks which
                    // endpoint receives the split.
                    if (getIntent().hasExtra("isProfessionaJoinCar")) {
                        getZxbRepairActionAddRepairWorks();
                    }else
                        getCommitSerRepair();

                }

            }
        });

    }

    /**
     * //adapter返回重新算出每个进行计算提成除以100的时候保留整数，向下取整
     */
    public void  setMoneyOnly(){
        for (int i = 0; i < mUserIdTemp.size(); i++){
            //提成金额*****************提成时计算提成，是先乘提成比例  //除以100  取一下取整，向下取整
            String str_allOnly = DoubleUtil.mul(str_money,StringUtil.parseEmpty(mUserIdTemp.get(i).commissionrateTemp));//总维修金额*提成比例
            String commissionMoney = DoubleUtil.Div(DoubleUtil.doubleToString(Math.floor(DoubleUtil.exactDoubleValue(str_allOnly))), "100");//取一下取整 除以100
            mUserIdTemp.get(i).commissionrate_moneyTemp = commissionMoney;//提成金额
        }
    }

    /**
     * 提交服务订单
     */
    public  void  getCommitSerRepair(){
        // Sends one entry per selected worker, numbered from 1 in selection order, together with
        // the comma-joined arrange ids and repairid. An empty rate is sent as "0".
        showLoadDialog("正在加载,请稍后...");
        List<JobMoreSelectParmtModle> list = new ArrayList<>();
        StringBuilder arrage = new StringBuilder();
        for (int i =0 ;i<arrageIds.size();i++){
            arrage.append(arrageIds.get(i)+",");
        }
        // Drops the trailing comma; the length check keeps an empty id list from producing a
        // negative length. For example, ["a","b"] becomes "a,b".
        if(arrage.length() > 0){
            arrage.setLength(arrage.length()-1);
        }
        String ArrageId =  arrage.toString();
        for (int i =0 ;i<mUserIdTemp.size();i++){
            JobMoreSelectParmtModle modle = new JobMoreSelectParmtModle();
            modle.SerialNumber = (i+1)+""; //序号从1开始
            modle.ArrageId   = ArrageId  ; //预订单id
            modle.UserId     = mUserIdTemp.get(i).userid  ;  //维修工id
            modle.UserName   = mUserIdTemp.get(i).username ; // 维修工名称
            modle.Commission = StringUtil.isEmpty(mUserIdTemp.get(i).commissionrateTemp)?"0":mUserIdTemp.get(i).commissionrateTemp ;  // 提成比例
             list.add(modle);

        }


        // fastjson converts the list into a JSON array whose text is sent as one request value.
        Object jsonObject = JSON.toJSON(list);
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.getCommitSerRepair(JobMoreSelectActivity.this, repairid,jsonObject.toString())), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }
            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(JobMoreSelectActivity.this, result.Message);
                }
                // Hands the launching intent back as the result data before closing.
                setResult(RESULT_OK, getIntent());
                finish();
            }
            @Override
            public void onFailure(ReturnValue result) {

                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(JobMoreSelectActivity.this, result.Message);
                }
                //提交失败，将数据(提成金额，提成比例)恢复
                for (int i = 0; i < mUserIdTemp.size(); i++) {
                    mUserIdTemp.get(i).commissionrate_moneyTemp = mUserIdTemp.get(i).commissionrate_money;
                    mUserIdTemp.get(i).commissionrateTemp = mUserIdTemp.get(i).commissionrate;
                }
            }

        });

    }

    /**
     * 提交服务商订单
     */
    public  void  getZxbRepairActionAddRepairWorks(){
        // Sends the same worker list to the other endpoint, together with the joined arrange ids,
        // repairid and plate number. Only userid and rate carry data; amt is sent empty.
        showLoadDialog("正在加载,请稍后...");
        List<JobMoreSelectUpdateParmtModle> list = new ArrayList<>();
        StringBuilder arrage = new StringBuilder();
        for (int i =0 ;i<arrageIds.size();i++){
            arrage.append(arrageIds.get(i)+",");
        }
        if(arrage.length() > 0){
            arrage.setLength(arrage.length()-1);
        }

        for (int i =0 ;i<mUserIdTemp.size();i++){
            JobMoreSelectUpdateParmtModle modle = new JobMoreSelectUpdateParmtModle();
            modle.userid = mUserIdTemp.get(i).userid   ; //维修工id
            modle.amt     = "" ;
            // An empty rate is sent as "0", following the same rule as getCommitSerRepair.
            modle.rate = StringUtil.isEmpty(mUserIdTemp.get(i).commissionrateTemp)?"0":mUserIdTemp.get(i).commissionrateTemp ;  // 提成比例
            list.add(modle);

        }


        Object jsonObject = JSON.toJSON(list);
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.getZxbRepairActionAddRepairWorks(JobMoreSelectActivity.this,arrage.toString() , repairid,platenumber, jsonObject.toString())), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }
            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                //友盟统计
                MobclickAgent.onEvent(JobMoreSelectActivity.this, "jobOfficeAffirm", UmengparameterUtils.setParameter());
                StatService.onEvent(JobMoreSelectActivity.this,"jobOfficeAffirm","jobOfficeAffirm", 1, UmengparameterUtils.setParameter());
                if (result != null) {
                    ToastUtil.showToast(JobMoreSelectActivity.this, result.Message);
                }
                setResult(RESULT_OK, getIntent());
                finish();
            }
            @Override
            public void onFailure(ReturnValue result) {

                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(JobMoreSelectActivity.this, result.Message);
                }
                //提交失败，将数据(提成金额，提成比例)恢复
                for (int i = 0; i < mUserIdTemp.size(); i++) {
                    // Like the other submit path, a failure resets the working copies to the
                    // server values.
                    mUserIdTemp.get(i).commissionrate_moneyTemp = mUserIdTemp.get(i).commissionrate_money;
                    mUserIdTemp.get(i).commissionrateTemp = mUserIdTemp.get(i).commissionrate;
                }
            }

        });

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save UI state changes to the savedInstanceState.
        outState.putStringArrayList("arrageId", arrageIds);
        outState.putString("epairId", repairid);
        outState.putString("platenumber", platenumber);
        outState.putString(AMT_KEY, str_money);

    }

}
