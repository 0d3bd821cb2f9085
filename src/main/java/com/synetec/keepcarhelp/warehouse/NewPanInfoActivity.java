/*
 * Shows one stock-count sheet's detail rows, lets the clerk set real quantities by tapping a row
 * or by typing or scanning a code, and submits them as a save or an audit. Each edit path writes
 * into newPanAllModles_All and then calls setDataFirst. setDataFirst rebuilds the uncounted,
 * surplus, shortage and balanced lists, the header and footer counts and the list view. The
 * visibility of the four tab underline views is the tab state that the adapter, the row dialog and
 * the edit methods all branch on. Work left unsaved is cached in SharedPreferences per user and
 * sheet number, and offered on the next opening.
 */
package com.synetec.keepcarhelp.warehouse;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synetec.keepcarhelp.Common;
import com.synetec.keepcarhelp.Constant;
import com.synetec.keepcarhelp.KeepCarHelpApplication;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.common.SharedPreferencesHelper;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.interface_result.DialogDismissResult;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.interface_result.ResultCallback2;
import com.synetec.keepcarhelp.modle.MyNewPanAllModle;
import com.synetec.keepcarhelp.modle.NewPanAllModle;
import com.synetec.keepcarhelp.modle.UserBean;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.MyDoubleUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.UmengparameterUtils;
import com.synetec.keepcarhelp.util.VibratorUtil;
import com.synetec.keepcarhelp.util.YCScanUtils;
import com.synetec.keepcarhelp.util.okhttp.Pager;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.util.print.BillsAndWifiPrintConnUtils;
import com.synetec.keepcarhelp.warehouse.modle.HjInventoryInformationList;
import com.synetec.keepcarhelp.warehouse.modle.MyNewPanBCModle;
import com.synetec.keepcarhelp.warehouse.modle.YuCaiModel;
import com.synetec.keepcarhelp_storeclerk.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/***
 * 盘点单详情
 */
public class NewPanInfoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    RelativeLayout rl_back;
    RelativeLayout rl_search;
    TextView title;
    EditText et_editText;
    ImageView img_saoMaTianJia;
    RelativeLayout rl_saoVisible;
    TextView tv_pan_All;
    TextView tv_pan_ying;
    TextView tv_pan_kui;
    TextView tv_pan_ping;
    /**
     * These four underline views double as the active-tab state. The tab handlers leave exactly
     * one of them VISIBLE. getCount, getView, lisnerItemStart and the setDatas methods test them
     * in the order all, surplus, shortage, and otherwise balanced, so a list position refers to
     * the list of the tab being shown.
     */
    View view_pan_all;
    View view_pan_ying;
    View view_pan_kui;
    View view_pan_ping;
    ListView lv_listView;
    TextView tv_yiPan;
    TextView tv_weiPan;
    TextView tv_shenHe;
    LinearLayout lr_bootm;
    /**
     * Sheet header from the starting intent. initView reads its docno at once, and its id and
     * docno feed the requests, the print call and the cache key, so the extra has to be present.
     */
    HjInventoryInformationList mHjInventoryInformationList;
    /**
     * Sheet mode from the intent extra. Mode 1 shows the scan bar and the audit button, and lets
     * row taps open the count dialog. Mode 2 hides the scan bar and the audit button. Any other
     * value, including the default 0, leaves the layout as inflated, and row taps do nothing.
     */
    int state;

    /**
     * Master list of detail rows and the only list that edits write to. It is what gets submitted,
     * cached and reordered, and setDataFirst rebuilds every derived list below from it.
     */
    List<NewPanAllModle> newPanAllModles_All = new ArrayList<NewPanAllModle>();

    /**
     * Display copies of counted rows whose real quantity exceeds the book quantity. Like the
     * shortage and balanced lists, it holds new MyNewPanAllModle objects, so edits must reach
     * newPanAllModles_All by matching prodid and whid rather than by changing these items.
     */
    List<MyNewPanAllModle> myNewPanAllModles_Ying = new ArrayList<MyNewPanAllModle>();

    List<MyNewPanAllModle> myNewPanAllModles_Kui = new ArrayList<MyNewPanAllModle>();

    List<MyNewPanAllModle> myNewPanAllModles_Ping = new ArrayList<MyNewPanAllModle>();

    /**
     * Rows whose checkstate is "0" or empty. No tab shows this list, but its size drives the
     * footer's uncounted figure and decides whether the audit first asks how to treat those rows.
     */
    List<MyNewPanAllModle> myNewPanAllModles_Wei = new ArrayList<MyNewPanAllModle>();

    MyAdapter myAdapter;

    /**
     * Submission totals as strings, filled by getAllInfo and read by newBC and setShenHeDatas.
     * getAllInfo has to run right before each request so the totals match the current rows.
     */
    String totaldetails;
    String checknum;
    String checkamt;

    /**
     * Counts setDataFirst runs plus the restore confirm. The server load leaves it at 1, so the
     * back handlers show the save prompt only once it exceeds 1, that is after at least one edit
     * or after restoring a cached list.
     */
    int isBaoCun;
    /**
     * Holds the restore prompt returned by DialogUtil so that its own callbacks can dismiss it.
     */
    Dialog dialog;
    SharedPreferencesHelper sp;//缓存数据
    /**
     * Double-submit guard. It is set false just before newBC or the no-uncounted audit request,
     * and set true again in their onSuccess and onFailure callbacks. While it is false, another
     * tap only shows the loading dialog.
     */
    private boolean isButtonClick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_newpaninfo);
        // Both extras are read before initView, which depends on them for the title, the layout
        // mode and the cache key.
        mHjInventoryInformationList = (HjInventoryInformationList) getIntent().getSerializableExtra("HjInventoryInformationList");
        state = getIntent().getIntExtra("state", 0);
        initView();
    }

    public void initView() {
        // The preferences helper is created first because getSharedpreferences, called at the end
        // of initView, reads the cache through it.
        sp = new SharedPreferencesHelper(this);
        rl_saoVisible = (RelativeLayout) findViewById(R.id.rl_saoVisible);
        lr_bootm = (LinearLayout) findViewById(R.id.lr_bootm);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        rl_search.setVisibility(View.GONE);
        title = (TextView) findViewById(R.id.title);
        title.setText("盘点清单[" + mHjInventoryInformationList.docno + "]");

        et_editText = (EditText) findViewById(R.id.et_editText);
        img_saoMaTianJia = (ImageView) findViewById(R.id.img_saoMaTianJia);
        tv_pan_All = (TextView) findViewById(R.id.tv_pan_All);
        tv_pan_ying = (TextView) findViewById(R.id.tv_pan_ying);
        tv_pan_kui = (TextView) findViewById(R.id.tv_pan_kui);
        tv_pan_ping = (TextView) findViewById(R.id.tv_pan_ping);
        view_pan_all = findViewById(R.id.view_pan_all);
        view_pan_ying = findViewById(R.id.view_pan_ying);
        view_pan_kui = findViewById(R.id.view_pan_kui);
        view_pan_ping = findViewById(R.id.view_pan_ping);
        lv_listView = (ListView) findViewById(R.id.lv_listView);
        tv_yiPan = (TextView) findViewById(R.id.tv_yiPan);
        tv_weiPan = (TextView) findViewById(R.id.tv_weiPan);
        tv_shenHe = (TextView) findViewById(R.id.tv_shenHe);
        findViewById(R.id.tv_print).setOnClickListener(this);

        rl_back.setOnClickListener(this);
        tv_pan_All.setOnClickListener(this);
        tv_pan_ying.setOnClickListener(this);
        tv_pan_kui.setOnClickListener(this);
        tv_pan_ping.setOnClickListener(this);
        tv_shenHe.setOnClickListener(this);
        img_saoMaTianJia.setOnClickListener(this);
        lv_listView.setOnItemClickListener(this);
        // The adapter is attached before any data arrives. Its getCount reads the underline views,
        // so the lists can be filled later and refreshed with notifyDataSetChanged.
        myAdapter = new MyAdapter();
        lv_listView.setAdapter(myAdapter);

        // Codes entered in the edit box always go through the pre-cut lookup first. A hit is
        // counted by drawing number and quantity in setSouOrSaoYC, and a miss falls back to the
        // plain code search in setSouOrSao.
        KeyboardMonitorUtil.editSearchKey(this, et_editText, new KeyboardMonitorResult() {

            @Override
            public void sucess(final String barCode) {
                YCScanUtils.getInstence().setIsYC(NewPanInfoActivity.this, barCode, new YCScanUtils.YCScan_sucessOrError() {
                    @Override
                    public void sucess(YuCaiModel yuCaiModel) {//是预裁
                        // The box ends up showing the barcode from the pre-cut record rather than
                        // the code that was entered.
                        et_editText.setText("");
                        et_editText.setText(yuCaiModel.barcode);
                        setSouOrSaoYC(yuCaiModel);
                    }

                    @Override
                    public void failue() {//不是预裁
                        et_editText.setText("");
                        et_editText.setText(barCode);
                        setSouOrSao(barCode);
                    }
                });
            }

            @Override
            public void failue() {
            }
        });

        if (state == 1) {//待盘点
            rl_saoVisible.setVisibility(View.VISIBLE);
            lr_bootm.setVisibility(View.VISIBLE);
            tv_shenHe.setVisibility(View.VISIBLE);
        } else if (state == 2) {//已完成
            rl_saoVisible.setVisibility(View.GONE);
            lr_bootm.setVisibility(View.VISIBLE);
            tv_shenHe.setVisibility(View.GONE);
        }

        // Runs last, after every view, listener and the adapter exist, because it can lead
        // straight into setDataFirst or a network load that updates them.
        getSharedpreferences();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back://返回
                // The save prompt appears only when isBaoCun exceeds 1. Right after a plain server
                // load, back just closes the screen.
                if (isBaoCun > 1) {//已经操作过
                    Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
                    View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_u_godown, null);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(inflate);
                    dialog.show();
                    lisnerItemRuOrChuBC(inflate, dialog);
                    WindowManager m = getWindowManager();
                    Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                    android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
                    p.width = (int) (d.getWidth() * 0.9);    //宽度为屏幕的90%
                    dialog.getWindow().setAttributes(p);     //设置生效
                } else {
                    finish();
                }
                break;
            case R.id.tv_print:
                BillsAndWifiPrintConnUtils.getInstence().setAllModleToProdModel(this, null, 3, StringUtil.parseEmpty(mHjInventoryInformationList.id), StringUtil.parseEmpty(mHjInventoryInformationList.docno), "");

                break;
            case R.id.tv_pan_All://全部
                // Each tab handler sets the underline views first. setHeadDatas then recolours the
                // labels from that visibility, and notifyDataSetChanged makes getCount and getView
                // switch to the tab's list; both read the visibility, so it has to be set before
                // them.
                view_pan_all.setVisibility(View.VISIBLE);
                view_pan_ying.setVisibility(View.INVISIBLE);
                view_pan_kui.setVisibility(View.INVISIBLE);
                view_pan_ping.setVisibility(View.INVISIBLE);
                setHeadDatas();
                myAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_pan_ying://盘盈
                view_pan_all.setVisibility(View.INVISIBLE);
                view_pan_ying.setVisibility(View.VISIBLE);
                view_pan_kui.setVisibility(View.INVISIBLE);
                view_pan_ping.setVisibility(View.INVISIBLE);
                setHeadDatas();
                myAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_pan_kui://盘亏
                view_pan_all.setVisibility(View.INVISIBLE);
                view_pan_ying.setVisibility(View.INVISIBLE);
                view_pan_kui.setVisibility(View.VISIBLE);
                view_pan_ping.setVisibility(View.INVISIBLE);
                setHeadDatas();
                myAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_pan_ping://盘平
                view_pan_all.setVisibility(View.INVISIBLE);
                view_pan_ying.setVisibility(View.INVISIBLE);
                view_pan_kui.setVisibility(View.INVISIBLE);
                view_pan_ping.setVisibility(View.VISIBLE);
                setHeadDatas();
                myAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_shenHe://审核
                // The audit confirm's positive callback branches on uncounted rows. If any are
                // left, a second dialog makes the user pick how to treat them. If none are left,
                // the totals are computed and the audit request is sent with an empty flag.
                DialogUtil.getConfirmDialog_finish(this, "是否需要审核当前单据?", false, new DialogDismissResult() {//sucess 审核  failure 取消
                    @Override
                    public void sucess() {
                        if (myNewPanAllModles_Wei.size() > 0) {
                            Dialog dialogHandle = new Dialog(NewPanInfoActivity.this, R.style.Theme_Transparent);
                            View inflate = LayoutInflater.from(NewPanInfoActivity.this).inflate(R.layout.dialog_u_newpaninfo_sh, null);
                            dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialogHandle.setContentView(inflate);
                            dialogHandle.show();
                            lisnerSh(inflate, dialogHandle);
                            WindowManager m = getWindowManager();
                            m.getDefaultDisplay();
                            android.view.WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes();  //获取对话框当前的参数值
                            dialogHandle.getWindow().setAttributes(p);     //设置生效
                        } else {
                            if (isButtonClick) {
                                isButtonClick = false;
                                getAllInfo();
                                setShenHeDatas("");
                            } else {
                                showLoadDialog();
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                    }
                });
                break;
            case R.id.img_saoMaTianJia:
                // Request code 99 is the one onActivityResult checks when the camera scanner
                // returns.
                Intent intentSao = new Intent(this, MipcaActivityCapture.class);
                intentSao.putExtra("morevalue", 1);
                startActivityForResult(intentSao, 99);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as rl_back and is handled here without
        // calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isBaoCun > 1) {//已经操作过
                Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
                View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_u_godown, null);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(inflate);
                dialog.show();
                lisnerItemRuOrChuBC(inflate, dialog);
                WindowManager m = getWindowManager();
                Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
                p.width = (int) (d.getWidth() * 0.9);    //宽度为屏幕的90%
                dialog.getWindow().setAttributes(p);     //设置生效
            } else {
                finish();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 进行了盘点操作后退出时弹出的保存提示
     */
    public void lisnerItemRuOrChuBC(View view, final Dialog dialog) {
        // Fills the shared confirm layout for the leave prompt. The positive button submits
        // through newBC, which closes the screen only on success. The negative button caches the
        // current list with tag 1 before finishing, so the counts can be restored next time.
        TextView tv_is = (TextView) view.findViewById(R.id.tv_is);
        final TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        final TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        tv_is.setText("已进行了盘点操作,是否保存这些记录?");
        tv_ok.setText("保存");
        tv_cancle.setText("退出");
        final Dialog mdialog = dialog;
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isButtonClick) {
                    isButtonClick = false;
                    // Totals are recomputed right before newBC because it sends the fields
                    // getAllInfo fills.
                    getAllInfo();
                    newBC(mdialog);
                } else {
                    showLoadDialog();
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                saveSharedpreferences(1);
                finish();
            }
        });
    }

    /**
     * Computes the three submission totals from counted rows only, meaning rows whose panState is
     * not 1 after the last setDataFirst. Example: two counted rows with real quantities "2" and
     * "3" and paper prices "10" and "5" give checknum "5.0" and checkamt "35.0", since the doubles
     * are turned into strings by concatenation.
     */
    public void getAllInfo() {
        int count = 0;
        // The detail count is the number of counted rows, taken from the sizes of the three
        // counted lists rather than from newPanAllModles_All.
        count = myNewPanAllModles_Kui.size() + myNewPanAllModles_Ping.size() + myNewPanAllModles_Ying.size();
        totaldetails = count + "";
        double totalQty = 0;
        for (int i = 0; i < newPanAllModles_All.size(); i++) {
            // In this class panState is set only by setDataFirst, so these sums match the rows
            // only if it ran after the last edit. Every edit path here calls it.
            if (newPanAllModles_All.get(i).panState != 1) {
                String mrealqty = newPanAllModles_All.get(i).mrealqty;
                double d_mrealqty = MyDoubleUtil.parseDouble(mrealqty);
                totalQty += d_mrealqty;
            }
        }
        checknum = totalQty + "";

        double totalAmt = 0;
        for (int i = 0; i < newPanAllModles_All.size(); i++) {
            if (newPanAllModles_All.get(i).panState != 1) {
                String mrealqty = newPanAllModles_All.get(i).mrealqty;
                double d_mrealqty = MyDoubleUtil.parseDouble(mrealqty);
                String paperprice = newPanAllModles_All.get(i).paperprice;
                double d_paperprice = MyDoubleUtil.parseDouble(paperprice);
                totalAmt += (d_mrealqty * d_paperprice);
            }
        }
        checkamt = totalAmt + "";
    }

    /**
     * 提交审核属性
     */
    private void lisnerSh(View view, Dialog dialog) {
        // Wires the uncounted-rows dialog. The three check boxes act like a radio group, the
        // submit label's background records whether one is chosen, and submit maps the choice to
        // an audit flag.
        TextView tv_N = (TextView) view.findViewById(R.id.tv_N);
        final CheckBox ck_panPing = (CheckBox) view.findViewById(R.id.ck_panPing);
        final CheckBox ck_panWu = (CheckBox) view.findViewById(R.id.ck_panWu);
        final CheckBox ck_panShan = (CheckBox) view.findViewById(R.id.ck_panShan);
        final TextView tv_sH = (TextView) view.findViewById(R.id.tv_sH);
        TextView tv_qX = (TextView) view.findViewById(R.id.tv_qX);

        // The message shows how many rows are still uncounted, filled into a string resource that
        // is rendered as HTML.
        tv_N.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_inventory_dialog_title), myNewPanAllModles_Wei.size())));//共n件配件未盘点
        tv_sH.setBackgroundDrawable(getResources().getDrawable(R.drawable.textround2_hui));

        // Checking a box unchecks the other two, and unchecking it leaves none chosen. The submit
        // background then becomes textround5 if any box is checked, or textround2_hui if none is.
        // The other two boxes follow the same rule.
        ck_panPing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ck_panPing.isChecked()) {
                    ck_panPing.setChecked(true);
                    ck_panWu.setChecked(false);
                    ck_panShan.setChecked(false);
                } else {
                    ck_panPing.setChecked(false);
                }
                if (ck_panPing.isChecked() || ck_panWu.isChecked() || ck_panShan.isChecked()) {
                    tv_sH.setBackgroundDrawable(getResources().getDrawable(R.drawable.textround5));
                } else {
                    tv_sH.setBackgroundDrawable(getResources().getDrawable(R.drawable.textround2_hui));
                }
            }
        });

        ck_panWu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ck_panWu.isChecked()) {
                    ck_panWu.setChecked(true);
                    ck_panPing.setChecked(false);
                    ck_panShan.setChecked(false);
                } else {
                    ck_panWu.setChecked(false);
                }
                if (ck_panPing.isChecked() || ck_panWu.isChecked() || ck_panShan.isChecked()) {
                    tv_sH.setBackgroundDrawable(getResources().getDrawable(R.drawable.textround5));
                } else {
                    tv_sH.setBackgroundDrawable(getResources().getDrawable(R.drawable.textround2_hui));
                }
            }
        });

        ck_panShan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ck_panShan.isChecked()) {
                    ck_panShan.setChecked(true);
                    ck_panPing.setChecked(false);
                    ck_panWu.setChecked(false);
                } else {
                    ck_panShan.setChecked(false);
                }
                if (ck_panPing.isChecked() || ck_panWu.isChecked() || ck_panShan.isChecked()) {
                    tv_sH.setBackgroundDrawable(getResources().getDrawable(R.drawable.textround5));
                } else {
                    tv_sH.setBackgroundDrawable(getResources().getDrawable(R.drawable.textround2_hui));
                }
            }
        });

        tv_sH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A textround2_hui background stands for no choice made and is detected by
                // comparing drawable constant states. Any other background lets the audit go ahead
                // with flag "1", "2" or "3" for the first, second or third box.
                if (tv_sH.getBackground().getConstantState().equals(getResources().getDrawable(R.drawable.textround2_hui).getConstantState())) {
                    ToastUtil.showToast(NewPanInfoActivity.this, "请先选择一种处理方式");
                } else {
                    getAllInfo();
                    if (ck_panPing.isChecked()) {
                        setShenHeDatas("1");
                    } else if (ck_panWu.isChecked()) {
                        setShenHeDatas("2");
                    } else if (ck_panShan.isChecked()) {
                        setShenHeDatas("3");
                    }
                }
            }
        });

        final Dialog mdialog = dialog;
        tv_qX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdialog.dismiss();
            }
        });

    }

    /**
     * 新功能 保存
     */
    public void newBC(final Dialog dialog) {
        // Submits the sheet through StockCheckAction.EndCheck with the user as checker and the
        // getAllInfo totals. The loading dialog stays up until a response callback dismisses it.
        showLoadDialog();
        Param request = new Param("StockCheckAction.EndCheck");
        UserBean mUser = KeepCarHelpApplication.getInstance().userBean;

        request.setParameter("flag", "2");//flag = 0 暂存 flag = 1 提审 flag=2 审核
        request.setParameter("checkerid", mUser.userid);//盘点人ID
        request.setParameter("checkername", mUser.username);//盘点人名
        request.setParameter("totaldetails", totaldetails);//盘点零件数量
        request.setParameter("checknum", checknum);//盘点总数量
        request.setParameter("checkamt", checkamt);//盘点总金额
        // Only rows whose checkstate parses to a non-zero number go into the table, so uncounted
        // rows are left out here. The audit request, by contrast, sends every row.
        List<MyNewPanBCModle> list = new ArrayList<MyNewPanBCModle>();
        for (int i = 0; i < newPanAllModles_All.size(); i++) {
            MyNewPanBCModle myNewPanBCModle = new MyNewPanBCModle();
            myNewPanBCModle.whid = newPanAllModles_All.get(i).whid;
            myNewPanBCModle.prodid = newPanAllModles_All.get(i).prodid;
            myNewPanBCModle.realqty = newPanAllModles_All.get(i).mrealqty;
            myNewPanBCModle.id = newPanAllModles_All.get(i).id;
            myNewPanBCModle.mid = newPanAllModles_All.get(i).mid;
            myNewPanBCModle.endcheckdate = newPanAllModles_All.get(i).endcheckdate;
            myNewPanBCModle.paperqty = newPanAllModles_All.get(i).paperqty;
            myNewPanBCModle.procode = newPanAllModles_All.get(i).prodcode;
            myNewPanBCModle.startcheckdate = newPanAllModles_All.get(i).startcheckdate;
            myNewPanBCModle.checkstate = newPanAllModles_All.get(i).checkstate;
            //checkstate :1盘点了 0没盘点 2盘点了但是未保存  3 之后所有的批量盘点,盘点数量都不能小于原有数量  4 清单关闭,只能传0 一个参数
            String checkstate = newPanAllModles_All.get(i).checkstate;
            double d_checkstate = MyDoubleUtil.parseDouble(checkstate);
            if (d_checkstate != 0) {
                list.add(myNewPanBCModle);
            }
        }
        Object parse = JSON.toJSON(list);
        request.setParameter("table", parse);
        BaseUrlManage baseUrlManage = new BaseUrlManage();
        baseUrlManage.addUserInformation(request, this);
        okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {

            }

            @Override
            public void onSuccess(ReturnValue result) {
                // On success the caller gets RESULT_OK, the cached list for this user and sheet is
                // cleared with tag 2, and the screen closes.
                isButtonClick = true;
                if (result != null) {
                    ToastUtil.showToast(NewPanInfoActivity.this, result.Message);
                }
                dismissLoadDialog();
                dialog.dismiss();
                setResult(RESULT_OK);
                saveSharedpreferences(2);
                finish();
            }

            @Override
            public void onFailure(ReturnValue result) {
                // On failure the guard is released, the server message or a generic error is
                // shown, and the leave prompt closes. The current list is cached with tag 1 so
                // nothing counted is lost, and the screen stays open.
                isButtonClick = true;
                if (result != null) {
                    ToastUtil.showToast(NewPanInfoActivity.this, result.Message);
                } else {
                    ToastUtil.showToast(NewPanInfoActivity.this, getString(R.string.server_error));
                }
                dismissLoadDialog();
                dialog.dismiss();
                saveSharedpreferences(1);
            }
        });
    }

    /**
     * 提交审核接口
     */
    public void setShenHeDatas(String flag) {
        // Sends the audit through StockCheckAction.CheckAndAudit with the user as both checker and
        // auditor, plus the sheet id, the getAllInfo totals and the chosen flag. The flag is empty
        // when no rows were uncounted.
        showLoadDialog();
        Param request = new Param("StockCheckAction.CheckAndAudit");
        UserBean mUser = KeepCarHelpApplication.getInstance().userBean;

        request.setParameter("checkerid", mUser.userid);//盘点人ID
        request.setParameter("checkername", mUser.username);//盘点人名
        request.setParameter("totaldetails", totaldetails);//盘点零件数量
        request.setParameter("checknum", checknum);//盘点总数量
        request.setParameter("checkamt", checkamt);//盘点总金额
        request.setParameter("auditname", mUser.username);//审核人名
        request.setParameter("auditid", mUser.userid);//审核人ID
        request.setParameter("id", mHjInventoryInformationList.id);
        request.setParameter("flag", flag);
        // Every row of newPanAllModles_All is sent here, counted or not, with its current
        // checkstate.
        List<MyNewPanBCModle> list = new ArrayList<MyNewPanBCModle>();
        for (int i = 0; i < newPanAllModles_All.size(); i++) {
            MyNewPanBCModle myNewPanBCModle = new MyNewPanBCModle();
            myNewPanBCModle.whid = newPanAllModles_All.get(i).whid;
            myNewPanBCModle.prodid = newPanAllModles_All.get(i).prodid;
            myNewPanBCModle.realqty = newPanAllModles_All.get(i).mrealqty;
            myNewPanBCModle.id = newPanAllModles_All.get(i).id;
            myNewPanBCModle.mid = newPanAllModles_All.get(i).mid;
            myNewPanBCModle.endcheckdate = newPanAllModles_All.get(i).endcheckdate;
            myNewPanBCModle.paperqty = newPanAllModles_All.get(i).paperqty;
            myNewPanBCModle.procode = newPanAllModles_All.get(i).prodcode;
            myNewPanBCModle.startcheckdate = newPanAllModles_All.get(i).startcheckdate;
            myNewPanBCModle.checkstate = newPanAllModles_All.get(i).checkstate;
            list.add(myNewPanBCModle);
        }

        Object parse = JSON.toJSON(list);
        request.setParameter("table", parse);
        BaseUrlManage baseUrlManage = new BaseUrlManage();
        baseUrlManage.addUserInformation(request, this);
        okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {

            }

            @Override
            public void onSuccess(ReturnValue result) {
                isButtonClick = true;
                // A successful audit is reported as an event to both analytics SDKs. The caller
                // then gets RESULT_OK, the cache is cleared with tag 2, and the screen closes.
                MobclickAgent.onEvent(NewPanInfoActivity.this, "check_billinginfo_audit", UmengparameterUtils.setParameter());
                StatService.onEvent(NewPanInfoActivity.this, "check_billinginfo_audit", "check_billinginfo_audit", 1, UmengparameterUtils.setParameter());
                if (result != null) {
                    ToastUtil.showToast(NewPanInfoActivity.this, result.Message);
                }
                dismissLoadDialog();
                setResult(RESULT_OK);
                saveSharedpreferences(2);
                finish();
            }

            @Override
            public void onFailure(ReturnValue result) {
                isButtonClick = true;
                if (result != null) {
                    ToastUtil.showToast(NewPanInfoActivity.this, result.Message);
                } else {
                    ToastUtil.showToast(NewPanInfoActivity.this, getString(R.string.server_error));
                }
                dismissLoadDialog();
                // A failed audit keeps the screen open and caches the list with tag 1 for a later
                // restore.
                saveSharedpreferences(1);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The hardware scanner broadcast is registered on each resume and unregistered in onPause,
        // so scans are received only while this screen is in the foreground.
        Common.getInstance(this).registerScandBroadCast(new ResultCallback2() {
            @Override
            public void sucess(String barcode, String originalCode) {
                final String barCode = barcode;
                // When StringUtil.isMatches rejects the original code, the barcode goes straight
                // to the plain search. Otherwise the pre-cut lookup is tried first, as in the
                // typed-code path.
                if (!StringUtil.isMatches(originalCode)) {
                    et_editText.setText("");
                    et_editText.setText(barCode);
                    setSouOrSao(barCode);
                } else {
                    YCScanUtils.getInstence().setIsYC(NewPanInfoActivity.this, barCode, new YCScanUtils.YCScan_sucessOrError() {
                        @Override
                        public void sucess(YuCaiModel yuCaiModel) {//是预裁
                            et_editText.setText("");
                            et_editText.setText(yuCaiModel.barcode);
                            setSouOrSaoYC(yuCaiModel);
                        }

                        @Override
                        public void failue() {//不是预裁
                            et_editText.setText("");
                            et_editText.setText(barCode);
                            setSouOrSao(barCode);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        Common.getInstance(this).unRegisterScanBroadCast2();
    }

    /**
     * 盘点操作
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Row taps open the count dialog only for a sheet in state 1. The position belongs to the
        // list of the tab being shown, and lisnerItemStart and the setDatas methods resolve it
        // against that same tab.
        if (state == 1) {//待盘点
            Dialog dialog = new Dialog(NewPanInfoActivity.this, R.style.Theme_Transparent);
            View inflate = LayoutInflater.from(NewPanInfoActivity.this).inflate(R.layout.dialog_u_newpanorping, null);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(inflate);
            dialog.show();
            lisnerItemStart(inflate, dialog, position);
            WindowManager m = getWindowManager();
            m.getDefaultDisplay();
            android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
            dialog.getWindow().setAttributes(p);     //设置生效
        }

    }

    /**
     * Wires the per-row count dialog. The balanced button makes the real quantity equal to the
     * book quantity, the second button goes to setDatas_wu, and OK stores whatever was typed as
     * the real quantity.
     */
    public void lisnerItemStart(View view, final Dialog dialogHandle, final int position) {
        TextView tv_zmNums_dialog = (TextView) view.findViewById(R.id.tv_zmNums_dialog);
        final EditText et_dialog = (EditText) view.findViewById(R.id.et_dialog);
        TextView tv_panPing = (TextView) view.findViewById(R.id.tv_panPing);
        TextView tv_panWu = (TextView) view.findViewById(R.id.tv_panWu);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        // The book quantity shown comes from the active tab's list: paperqty on the all tab, and
        // the copied zM_nums elsewhere.
        if (view_pan_all.getVisibility() == View.VISIBLE) {
            tv_zmNums_dialog.setText("账面数: " + newPanAllModles_All.get(position).paperqty);
        } else if (view_pan_ying.getVisibility() == View.VISIBLE) {
            tv_zmNums_dialog.setText("账面数: " + myNewPanAllModles_Ying.get(position).zM_nums);
        } else if (view_pan_kui.getVisibility() == View.VISIBLE) {
            tv_zmNums_dialog.setText("账面数: " + myNewPanAllModles_Kui.get(position).zM_nums);
        } else {
            tv_zmNums_dialog.setText("账面数: " + myNewPanAllModles_Ping.get(position).zM_nums);
        }
        tv_panPing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDatas_ping(position);
                dialogHandle.dismiss();
            }
        });
        tv_panWu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogHandle.dismiss();
                setDatas_wu(position);
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is passed on as is and becomes the row's mrealqty string.
                setPanOkDatas(position, et_dialog.getText().toString());
                dialogHandle.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogHandle.dismiss();
            }
        });

    }

    /**
     * 获取盘点清单明细
     */
    protected void getCheckInfoById() {
        // Loads the sheet's detail rows from StockCheckAction.GetStkCheckDetail, using the sheet
        // id as mid and an empty checkstate filter.
        showLoadDialog();
        Param request = new Param("StockCheckAction.GetStkCheckDetail");
        request.setParameter("checkstate", "");
        request.setParameter("mid", mHjInventoryInformationList.id);
        Pager pager = new Pager();
        pager.PageIndex = 1;
        // Only page 1 is requested, with a page size of 1000.
        pager.PageSize = 1000;
        request.Pager = pager;
        BaseUrlManage baseUrlManage = new BaseUrlManage();
        baseUrlManage.addUserInformation(request, this);
        okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {

            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // The master list is replaced, not merged. An empty or missing dtStkCheckDetials
                // result leaves it empty.
                newPanAllModles_All.clear();
                List<NewPanAllModle> persons = result.getPersons("dtStkCheckDetials", NewPanAllModle.class);
                if (persons != null && persons.size() != 0) {
                    newPanAllModles_All.addAll(persons);
                }
                myAdapter.notifyDataSetChanged();
                // This first setDataFirst run buckets the rows, moves uncounted ones to the top
                // and raises isBaoCun to 1.
                setDataFirst(false);//请求后的处理
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(getApplicationContext(), result.Message);
                } else {
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                }
            }
        });
    }

    /***
     * 获取盘点清单接口请求后的数据处理
     * 根据newPanAllModles_All手动或是扫码传入的数据处理成盘盈 盘亏 盘平  用于显示
     */
    public void setDataFirst(boolean booisSao) {
        // Every run counts toward the unsaved-edits check in the back handlers.
        isBaoCun++;
        // All four derived lists are cleared and rebuilt from newPanAllModles_All on every run, so
        // none of them carries items from before the last edit.
        myNewPanAllModles_Wei.clear();
        myNewPanAllModles_Ying.clear();
        myNewPanAllModles_Kui.clear();
        myNewPanAllModles_Ping.clear();
        for (int i = 0; i < newPanAllModles_All.size(); i++) {//全部
            // The quantities are passed through StringUtil.subZeroAndDot and written back into the
            // master rows before they are compared. The submitted and cached strings therefore
            // carry that form too.
            newPanAllModles_All.get(i).paperqty = StringUtil.subZeroAndDot(newPanAllModles_All.get(i).paperqty);
            newPanAllModles_All.get(i).mrealqty = StringUtil.subZeroAndDot(newPanAllModles_All.get(i).mrealqty);
            String paperqty = newPanAllModles_All.get(i).paperqty;//账面数量
            String mrealqty = newPanAllModles_All.get(i).mrealqty;//实盘数量
            double d_paperqty = MyDoubleUtil.parseDouble(paperqty);
            double d_mrealqty = MyDoubleUtil.parseDouble(mrealqty);
            // A row counts as uncounted when checkstate is "0" or empty. Its quantities are not
            // compared, and it gets panState 1.
            if (StringUtil.isSame(newPanAllModles_All.get(i).checkstate, "0") || StringUtil.isEmpty(newPanAllModles_All.get(i).checkstate)) {//checkstate :1盘点了 0没盘点 2盘点了但是未保存  3 之后所有的批量盘点,盘点数量都不能小于原有数量  4 清单关闭,只能传0 一个参数
                newPanAllModles_All.get(i).panState = 1;//未盘点
                MyNewPanAllModle myNewModle = new MyNewPanAllModle();
                myNewModle.my_img = newPanAllModles_All.get(i).defaultimage;
                myNewModle.peiCode = newPanAllModles_All.get(i).prodcode;
                myNewModle.peiId = newPanAllModles_All.get(i).prodid;
                myNewModle.peiName = newPanAllModles_All.get(i).prodname;
                myNewModle.tuHao = newPanAllModles_All.get(i).drowingno;
                myNewModle.cheXing = newPanAllModles_All.get(i).fitcar;
                myNewModle.adress = newPanAllModles_All.get(i).prodarea;
                myNewModle.guiGe = newPanAllModles_All.get(i).spec;
                myNewModle.brandname = newPanAllModles_All.get(i).brandname;
                myNewModle.cangName = newPanAllModles_All.get(i).storename;
                myNewModle.whid = newPanAllModles_All.get(i).whid;
                myNewModle.huoName = newPanAllModles_All.get(i).stkid;
                // Uncounted copies take their money columns from paperprice and realprice, while
                // the counted buckets use dis_paperamt and dis_realamt.
                myNewModle.zM_nums = newPanAllModles_All.get(i).paperqty;
                myNewModle.zM_money = newPanAllModles_All.get(i).paperprice;
                myNewModle.sP_nums = newPanAllModles_All.get(i).mrealqty;
                myNewModle.sP_money = newPanAllModles_All.get(i).realprice;
                // The difference is computed from the quantity strings by MyDoubleUtils.sub,
                // taking real first and book second.
                myNewModle.pYK_nums = MyDoubleUtils.sub(myNewModle.sP_nums, myNewModle.zM_nums);
                myNewModle.pYK_money = newPanAllModles_All.get(i).minusamt;
                myNewPanAllModles_Wei.add(myNewModle);
            } else {
                // Counted rows are split by their parsed quantities. Book 5 with real 7 gives
                // panState 2 (surplus), book 5 with real 3 gives 3 (shortage), and book 5 with
                // real 5 gives 4 (balanced). A surplus also needs a non-zero real quantity.
                if (d_paperqty < d_mrealqty && d_mrealqty != 0) {//实盘>账面 盘盈
                    newPanAllModles_All.get(i).panState = 2;//盘盈
                    MyNewPanAllModle myNewModle = new MyNewPanAllModle();
                    myNewModle.my_img = newPanAllModles_All.get(i).defaultimage;
                    myNewModle.peiCode = newPanAllModles_All.get(i).prodcode;
                    myNewModle.peiId = newPanAllModles_All.get(i).prodid;
                    myNewModle.peiName = newPanAllModles_All.get(i).prodname;
                    myNewModle.tuHao = newPanAllModles_All.get(i).drowingno;
                    myNewModle.cheXing = newPanAllModles_All.get(i).fitcar;
                    myNewModle.adress = newPanAllModles_All.get(i).prodarea;
                    myNewModle.guiGe = newPanAllModles_All.get(i).spec;
                    myNewModle.brandname = newPanAllModles_All.get(i).brandname;
                    myNewModle.cangName = newPanAllModles_All.get(i).storename;
                    myNewModle.whid = newPanAllModles_All.get(i).whid;
                    myNewModle.huoName = newPanAllModles_All.get(i).stkid;
                    myNewModle.zM_nums = newPanAllModles_All.get(i).paperqty;
                    myNewModle.zM_money = newPanAllModles_All.get(i).dis_paperamt;
                    myNewModle.sP_nums = newPanAllModles_All.get(i).mrealqty;
                    myNewModle.sP_money = newPanAllModles_All.get(i).dis_realamt;
                    myNewModle.pYK_nums = MyDoubleUtils.sub(myNewModle.sP_nums, myNewModle.zM_nums);
                    myNewModle.pYK_money = newPanAllModles_All.get(i).minusamt;
                    myNewPanAllModles_Ying.add(myNewModle);
                } else if (d_paperqty > d_mrealqty) {//实盘<账面 盘亏
                    newPanAllModles_All.get(i).panState = 3;//盘亏
                    MyNewPanAllModle myNewModle = new MyNewPanAllModle();
                    myNewModle.my_img = newPanAllModles_All.get(i).defaultimage;
                    myNewModle.peiCode = newPanAllModles_All.get(i).prodcode;
                    myNewModle.peiId = newPanAllModles_All.get(i).prodid;
                    myNewModle.peiName = newPanAllModles_All.get(i).prodname;
                    myNewModle.tuHao = newPanAllModles_All.get(i).drowingno;
                    myNewModle.cheXing = newPanAllModles_All.get(i).fitcar;
                    myNewModle.adress = newPanAllModles_All.get(i).prodarea;
                    myNewModle.guiGe = newPanAllModles_All.get(i).spec;
                    myNewModle.brandname = newPanAllModles_All.get(i).brandname;
                    myNewModle.cangName = newPanAllModles_All.get(i).storename;
                    myNewModle.whid = newPanAllModles_All.get(i).whid;
                    myNewModle.huoName = newPanAllModles_All.get(i).stkid;
                    myNewModle.zM_nums = newPanAllModles_All.get(i).paperqty;
                    myNewModle.zM_money = newPanAllModles_All.get(i).dis_paperamt;
                    myNewModle.sP_nums = newPanAllModles_All.get(i).mrealqty;
                    myNewModle.sP_money = newPanAllModles_All.get(i).dis_realamt;
                    myNewModle.pYK_nums = MyDoubleUtils.sub(myNewModle.sP_nums, myNewModle.zM_nums);
                    myNewModle.pYK_money = newPanAllModles_All.get(i).minusamt;
                    myNewPanAllModles_Kui.add(myNewModle);
                } else if (d_paperqty == d_mrealqty) {//实盘=账面  盘平
                    newPanAllModles_All.get(i).panState = 4;//盘平
                    MyNewPanAllModle myNewModle = new MyNewPanAllModle();
                    myNewModle.my_img = newPanAllModles_All.get(i).defaultimage;
                    myNewModle.peiCode = newPanAllModles_All.get(i).prodcode;
                    myNewModle.peiId = newPanAllModles_All.get(i).prodid;
                    myNewModle.peiName = newPanAllModles_All.get(i).prodname;
                    myNewModle.tuHao = newPanAllModles_All.get(i).drowingno;
                    myNewModle.cheXing = newPanAllModles_All.get(i).fitcar;
                    myNewModle.adress = newPanAllModles_All.get(i).prodarea;
                    myNewModle.guiGe = newPanAllModles_All.get(i).spec;
                    myNewModle.brandname = newPanAllModles_All.get(i).brandname;
                    myNewModle.cangName = newPanAllModles_All.get(i).storename;
                    myNewModle.whid = newPanAllModles_All.get(i).whid;
                    myNewModle.huoName = newPanAllModles_All.get(i).stkid;
                    myNewModle.zM_nums = newPanAllModles_All.get(i).paperqty;
                    myNewModle.zM_money = newPanAllModles_All.get(i).dis_paperamt;
                    myNewModle.sP_nums = newPanAllModles_All.get(i).mrealqty;
                    myNewModle.sP_money = newPanAllModles_All.get(i).dis_realamt;
                    myNewModle.pYK_nums = MyDoubleUtils.sub(myNewModle.sP_nums, myNewModle.zM_nums);
                    myNewModle.pYK_money = newPanAllModles_All.get(i).minusamt;
                    myNewPanAllModles_Ping.add(myNewModle);
                }
            }
        }

        // After a load or a manual edit, uncounted rows are collected in order, removed, and
        // reinserted at index 0. They then lead the all tab with their relative order kept. Scan
        // runs skip this step so the scanned row stays first.
        if (!booisSao) {//如果不扫码
            List<NewPanAllModle> list = new ArrayList<NewPanAllModle>();
            for (int j = 0; j < newPanAllModles_All.size(); j++) {
                if (newPanAllModles_All.get(j).panState == 1) {
                    list.add(newPanAllModles_All.get(j));
                }
            }
            newPanAllModles_All.removeAll(list);//删除掉未盘点的
            newPanAllModles_All.addAll(0, list);//将未盘点的移到最上面
        } else {//扫码
            // A scan run gives feedback for index 0 only, because setSouOrSao and setSouOrSaoYC
            // move the scanned row there before calling. Surplus and balanced use the two-entry
            // vibration pattern and shortage the four-entry one, and each plays R.raw.right.
            String mrealqty = newPanAllModles_All.get(0).mrealqty;
            String paperqty = newPanAllModles_All.get(0).paperqty;
            double d_mrealqty = MyDoubleUtil.parseDouble(mrealqty);
            double d_paperqty = MyDoubleUtil.parseDouble(paperqty);
            if (d_mrealqty > d_paperqty) {//盘盈
                VibratorUtil.Vibrate(NewPanInfoActivity.this, new long[]{200L, 200L}, false);
                MediaPlayer mp = MediaPlayer.create(this, R.raw.right);
                mp.setLooping(false);
                mp.start();
            } else if (d_mrealqty == d_paperqty) {//盘平
                VibratorUtil.Vibrate(NewPanInfoActivity.this, new long[]{200L, 200L}, false);
                MediaPlayer mp = MediaPlayer.create(this, R.raw.right);
                mp.setLooping(false);
                mp.start();
            } else {//盘亏
                VibratorUtil.Vibrate(NewPanInfoActivity.this, new long[]{200L, 200L, 200L, 200L}, false);
                MediaPlayer mp = MediaPlayer.create(this, R.raw.right);
                mp.setLooping(false);
                mp.start();
            }
        }
        // Footer and header counts are refreshed from the rebuilt lists before the adapter is
        // notified.
        setBootmDatas();
        setHeadDatas();
        myAdapter.notifyDataSetChanged();
    }


    /**
     * 盘平操作
     */
    public void setDatas_ping(int position) {
        // On the all tab the position indexes newPanAllModles_All directly. Copying paperqty into
        // mrealqty makes the row balanced on the next setDataFirst.
        if (view_pan_all.getVisibility() == View.VISIBLE) {
            newPanAllModles_All.get(position).mrealqty = newPanAllModles_All.get(position).paperqty;
            newPanAllModles_All.get(position).checkstate = "1";
            setDataFirst(false);
        } else if (view_pan_ying.getVisibility() == View.VISIBLE) {
            // On the other tabs, the tapped copy is mapped back to its master row by matching
            // prodid and whid, and the first match is edited. With no match, nothing changes and
            // setDataFirst is not called.
            for (int i = 0; i < newPanAllModles_All.size(); i++) {
                if (StringUtil.isSame(myNewPanAllModles_Ying.get(position).peiId, newPanAllModles_All.get(i).prodid)
                        && StringUtil.isSame(myNewPanAllModles_Ying.get(position).whid, newPanAllModles_All.get(i).whid)) {
                    newPanAllModles_All.get(i).mrealqty = newPanAllModles_All.get(i).paperqty;
                    newPanAllModles_All.get(i).checkstate = "1";
                    setDataFirst(false);
                    break;
                }
            }
        } else if (view_pan_kui.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < newPanAllModles_All.size(); i++) {
                if (StringUtil.isSame(myNewPanAllModles_Kui.get(position).peiId, newPanAllModles_All.get(i).prodid)
                        && StringUtil.isSame(myNewPanAllModles_Kui.get(position).whid, newPanAllModles_All.get(i).whid)) {
                    newPanAllModles_All.get(i).mrealqty = newPanAllModles_All.get(i).paperqty;
                    newPanAllModles_All.get(i).checkstate = "1";
                    setDataFirst(false);
                    break;
                }
            }
        } else {
            for (int i = 0; i < newPanAllModles_All.size(); i++) {
                if (StringUtil.isSame(myNewPanAllModles_Ping.get(position).peiId, newPanAllModles_All.get(i).prodid)
                        && StringUtil.isSame(myNewPanAllModles_Ping.get(position).whid, newPanAllModles_All.get(i).whid)) {
                    newPanAllModles_All.get(i).mrealqty = newPanAllModles_All.get(i).paperqty;
                    newPanAllModles_All.get(i).checkstate = "1";
                    setDataFirst(false);
                    break;
                }
            }
        }
    }


    /**
     * 盘亏物料操作
     */
    public void setDatas_wu(int position) {
        // Sets the real quantity to zero, or to the book quantity when that already parses to
        // zero, and marks the row counted either way. Example: book "5" becomes real "0", a
        // shortage; book "0" gives real "0", balanced.
        if (view_pan_all.getVisibility() == View.VISIBLE) {
            String paperqty = newPanAllModles_All.get(position).paperqty;
            double d_paperqty = MyDoubleUtil.parseDouble(paperqty);
            if (d_paperqty == 0) {
                newPanAllModles_All.get(position).mrealqty = newPanAllModles_All.get(position).paperqty;
                newPanAllModles_All.get(position).checkstate = "1";
                setDataFirst(false);
            } else {
                newPanAllModles_All.get(position).mrealqty = 0 + "";
                newPanAllModles_All.get(position).checkstate = "1";
                setDataFirst(false);
            }
        } else if (view_pan_ying.getVisibility() == View.VISIBLE) {
            String zM_nums = myNewPanAllModles_Ying.get(position).zM_nums;
            double d_zM_nums = MyDoubleUtil.parseDouble(zM_nums);
            // The loop has no break, so selectPosition ends at the last master row whose prodid
            // and whid both match the tapped copy.
            int selectPosition = 0;
            for (int i = 0; i < newPanAllModles_All.size(); i++) {
                if (StringUtil.isSame(myNewPanAllModles_Ying.get(position).peiId, newPanAllModles_All.get(i).prodid)
                        && StringUtil.isSame(myNewPanAllModles_Ying.get(position).whid, newPanAllModles_All.get(i).whid)) {
                    selectPosition = i;
                }
            }
            if (d_zM_nums == 0) {
                newPanAllModles_All.get(selectPosition).mrealqty = newPanAllModles_All.get(selectPosition).paperqty;
                newPanAllModles_All.get(selectPosition).checkstate = "1";
                setDataFirst(false);
            } else {
                newPanAllModles_All.get(selectPosition).mrealqty = 0 + "";
                newPanAllModles_All.get(selectPosition).checkstate = "1";
                setDataFirst(false);
            }
        } else if (view_pan_kui.getVisibility() == View.VISIBLE) {
            String zM_nums = myNewPanAllModles_Kui.get(position).zM_nums;
            double d_zM_nums = MyDoubleUtil.parseDouble(zM_nums);
            int selectPosition = 0;
            for (int i = 0; i < newPanAllModles_All.size(); i++) {
                if (StringUtil.isSame(myNewPanAllModles_Kui.get(position).peiId, newPanAllModles_All.get(i).prodid)
                        && StringUtil.isSame(myNewPanAllModles_Kui.get(position).whid, newPanAllModles_All.get(i).whid)) {
                    selectPosition = i;
                }
            }
            if (d_zM_nums == 0) {
                newPanAllModles_All.get(selectPosition).mrealqty = newPanAllModles_All.get(selectPosition).paperqty;
                newPanAllModles_All.get(selectPosition).checkstate = "1";
                setDataFirst(false);
            } else {
                newPanAllModles_All.get(selectPosition).mrealqty = 0 + "";
                newPanAllModles_All.get(selectPosition).checkstate = "1";
                setDataFirst(false);
            }
        } else {
            String zM_nums = myNewPanAllModles_Ping.get(position).zM_nums;
            double d_zM_nums = MyDoubleUtil.parseDouble(zM_nums);
            int selectPosition = 0;
            for (int i = 0; i < newPanAllModles_All.size(); i++) {
                if (StringUtil.isSame(myNewPanAllModles_Ping.get(position).peiId, newPanAllModles_All.get(i).prodid)
                        && StringUtil.isSame(myNewPanAllModles_Ping.get(position).whid, newPanAllModles_All.get(i).whid)) {
                    selectPosition = i;
                }
            }
            if (d_zM_nums == 0) {
                newPanAllModles_All.get(selectPosition).mrealqty = newPanAllModles_All.get(selectPosition).paperqty;
                newPanAllModles_All.get(selectPosition).checkstate = "1";
                setDataFirst(false);
            } else {
                newPanAllModles_All.get(selectPosition).mrealqty = 0 + "";
                newPanAllModles_All.get(selectPosition).checkstate = "1";
                setDataFirst(false);
            }
        }
    }

    /**
     * 指定数量
     */
    public void setPanOkDatas(int position, String str_nums) {
        // Stores the typed quantity on the all-tab row, or on the first master row matching the
        // tapped copy's prodid and whid. It then marks that row counted and rebuilds the lists.
        if (view_pan_all.getVisibility() == View.VISIBLE) {
            newPanAllModles_All.get(position).mrealqty = str_nums;
            newPanAllModles_All.get(position).checkstate = "1";
            setDataFirst(false);
        } else if (view_pan_ying.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < newPanAllModles_All.size(); i++) {
                if (StringUtil.isSame(myNewPanAllModles_Ying.get(position).peiId, newPanAllModles_All.get(i).prodid)
                        && StringUtil.isSame(myNewPanAllModles_Ying.get(position).whid, newPanAllModles_All.get(i).whid)) {
                    newPanAllModles_All.get(i).mrealqty = str_nums;
                    newPanAllModles_All.get(i).checkstate = "1";
                    setDataFirst(false);
                    break;
                }
            }
        } else if (view_pan_kui.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < newPanAllModles_All.size(); i++) {
                if (StringUtil.isSame(myNewPanAllModles_Kui.get(position).peiId, newPanAllModles_All.get(i).prodid)
                        && StringUtil.isSame(myNewPanAllModles_Kui.get(position).whid, newPanAllModles_All.get(i).whid)) {
                    newPanAllModles_All.get(i).mrealqty = str_nums;
                    newPanAllModles_All.get(i).checkstate = "1";
                    setDataFirst(false);
                    break;
                }
            }
        } else {
            for (int i = 0; i < newPanAllModles_All.size(); i++) {
                if (StringUtil.isSame(myNewPanAllModles_Ping.get(position).peiId, newPanAllModles_All.get(i).prodid)
                        && StringUtil.isSame(myNewPanAllModles_Ping.get(position).whid, newPanAllModles_All.get(i).whid)) {
                    newPanAllModles_All.get(i).mrealqty = str_nums;
                    newPanAllModles_All.get(i).checkstate = "1";
                    setDataFirst(false);
                    break;
                }
            }
        }
    }

    /**
     * 扫码或是手动
     *
     * @param code
     */
    public void setSouOrSao(String code) {
        // Builds two candidate codes from the scan with Constant.getBarcode and
        // Constant.confirmPick. A row matches when either code equals its barcode, its prodcode
        // after StringUtil.replaceLine, or its prodid after subZeroAndDot and replaceLine. The
        // first matching row in list order is used.
        String barcodeStr = Constant.getBarcode(code);
        String barcodeStr2 = Constant.confirmPick(code, this);
        for (int i = 0; i < newPanAllModles_All.size(); i++) {
            if (StringUtil.isSame(barcodeStr, newPanAllModles_All.get(i).barcode)
                    || StringUtil.isSame(barcodeStr, StringUtil.replaceLine(newPanAllModles_All.get(i).prodcode))
                    || StringUtil.isSame(barcodeStr, StringUtil.replaceLine(StringUtil.subZeroAndDot(newPanAllModles_All.get(i).prodid)))
                    || StringUtil.isSame(barcodeStr2, newPanAllModles_All.get(i).barcode)
                    || StringUtil.isSame(barcodeStr2, StringUtil.replaceLine(newPanAllModles_All.get(i).prodcode))
                    || StringUtil.isSame(barcodeStr2, StringUtil.replaceLine(StringUtil.subZeroAndDot(newPanAllModles_All.get(i).prodid)))) {

                for (int j = 0; j < newPanAllModles_All.size(); j++) {
                    // If any other row shares the matched prodid, the scan is refused with a toast
                    // and no row is changed.
                    if (newPanAllModles_All.get(i).prodid.equals(newPanAllModles_All.get(j).prodid) && i != j) {//多仓情况不支持扫码
                        ToastUtil.showToast(NewPanInfoActivity.this, "配件存在多仓情况，请手动盘点");
                        return;
                    }
                }

                MobclickAgent.onEvent(NewPanInfoActivity.this, "check_billinginfo_scanmy", UmengparameterUtils.setParameter());
                StatService.onEvent(NewPanInfoActivity.this, "check_billinginfo_scanmy", "check_billinginfo_scanmy", 1, UmengparameterUtils.setParameter());
                // The matched row is moved to index 0 before counting, which setDataFirst(true)
                // relies on for its feedback.
                List<NewPanAllModle> list = new ArrayList<NewPanAllModle>();
                list.add(newPanAllModles_All.get(i));
                newPanAllModles_All.remove(i);
                newPanAllModles_All.add(0, list.get(0));
                // Each scan adds one. Example: a real quantity of "3" becomes 4.0 and is stored as
                // "4.0" until setDataFirst passes it through subZeroAndDot.
                double d_mrealqty = MyDoubleUtil.parseDouble(newPanAllModles_All.get(0).mrealqty);
                d_mrealqty += 1;
                newPanAllModles_All.get(0).mrealqty = d_mrealqty + "";
                newPanAllModles_All.get(0).checkstate = "1";
                // Marking checkstate "1" puts the row into a counted bucket even if it was
                // uncounted before the scan.
                setDataFirst(true);
                return;
            }
        }
        // No row matched either candidate code, so the error sound plays and a toast is shown,
        // with no data change.
        MediaPlayer mp = MediaPlayer.create(this, R.raw.cuowu);
        mp.setLooping(false);
        mp.start();
        ToastUtil.showToast(this, "未搜索到数据");
    }

    /**
     * 预裁处理
     */
    public void setSouOrSaoYC(YuCaiModel yuCaiModel) {
        // Pre-cut codes are matched only by comparing drawing number with drowingno. The first
        // matching row is used, after the same multi-warehouse check as setSouOrSao.
        String drawingno = yuCaiModel.drawingno;
        String qty = yuCaiModel.qty;
        // The pre-cut quantity is converted to an int after subZeroAndDot and added as a whole
        // number. Example: a quantity of "3" raises a real quantity of "2" to "5.0".
        int qty_in = MyDoubleUtil.parseInt(StringUtil.subZeroAndDot(qty));
        for (int i = 0; i < newPanAllModles_All.size(); i++) {
            if (StringUtil.isSame(drawingno, newPanAllModles_All.get(i).drowingno)) {
                for (int j = 0; j < newPanAllModles_All.size(); j++) {
                    if (newPanAllModles_All.get(i).prodid.equals(newPanAllModles_All.get(j).prodid) && i != j) {//多仓情况不支持扫码
                        ToastUtil.showToast(NewPanInfoActivity.this, "配件存在多仓情况，请手动盘点");
                        return;
                    }
                }
                MobclickAgent.onEvent(NewPanInfoActivity.this, "check_billinginfo_scanyc", UmengparameterUtils.setParameter());
                StatService.onEvent(NewPanInfoActivity.this, "check_billinginfo_scanyc", "check_billinginfo_scanyc", 1, UmengparameterUtils.setParameter());
                List<NewPanAllModle> list = new ArrayList<NewPanAllModle>();
                list.add(newPanAllModles_All.get(i));
                newPanAllModles_All.remove(i);
                newPanAllModles_All.add(0, list.get(0));
                double d_mrealqty = MyDoubleUtil.parseDouble(newPanAllModles_All.get(0).mrealqty);
                d_mrealqty += qty_in;
                newPanAllModles_All.get(0).mrealqty = d_mrealqty + "";
                newPanAllModles_All.get(0).checkstate = "1";
                setDataFirst(true);
                return;
            }
        }
        MediaPlayer mp = MediaPlayer.create(this, R.raw.cuowu);
        mp.setLooping(false);
        mp.start();
        ToastUtil.showToast(this, "未搜索到数据");
    }

    /**
     * 界面底部更改状态
     */
    public void setBootmDatas() {
        // The counted figure is the sum of the three bucket sizes, and the uncounted figure is the
        // size of myNewPanAllModles_Wei. Both are formatted into string resources and rendered as
        // HTML.
        int count = myNewPanAllModles_Ying.size() + myNewPanAllModles_Kui.size() + myNewPanAllModles_Ping.size();
        tv_yiPan.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_inventory_have_disk), count)));
        tv_weiPan.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_inventory_no_disk), myNewPanAllModles_Wei.size())));
    }

    /**
     * 界面头部更改状态
     */
    public void setHeadDatas() {
        // The all label counts every master row, uncounted ones included.
        tv_pan_All.setText("全部[" + newPanAllModles_All.size() + "]");
        tv_pan_ying.setText("盘盈[" + myNewPanAllModles_Ying.size() + "]");
        tv_pan_kui.setText("盘亏[" + myNewPanAllModles_Kui.size() + "]");
        tv_pan_ping.setText("盘平[" + myNewPanAllModles_Ping.size() + "]");
        // The branch re-applies the visibility it finds, colours the active label with chengse,
        // and colours the others with color_huise or huise. Calling it after changing the
        // underline views is what highlights the new tab.
        if (view_pan_all.getVisibility() == View.VISIBLE) {
            view_pan_all.setVisibility(View.VISIBLE);
            view_pan_ying.setVisibility(View.INVISIBLE);
            view_pan_kui.setVisibility(View.INVISIBLE);
            view_pan_ping.setVisibility(View.INVISIBLE);
            tv_pan_All.setTextColor(getResources().getColor(R.color.chengse));
            tv_pan_ying.setTextColor(getResources().getColor(R.color.color_huise));
            tv_pan_kui.setTextColor(getResources().getColor(R.color.color_huise));
            tv_pan_ping.setTextColor(getResources().getColor(R.color.color_huise));
        } else if (view_pan_ying.getVisibility() == View.VISIBLE) {
            view_pan_all.setVisibility(View.INVISIBLE);
            view_pan_ying.setVisibility(View.VISIBLE);
            view_pan_kui.setVisibility(View.INVISIBLE);
            view_pan_ping.setVisibility(View.INVISIBLE);
            tv_pan_All.setTextColor(getResources().getColor(R.color.color_huise));
            tv_pan_ying.setTextColor(getResources().getColor(R.color.chengse));
            tv_pan_kui.setTextColor(getResources().getColor(R.color.color_huise));
            tv_pan_ping.setTextColor(getResources().getColor(R.color.color_huise));
        } else if (view_pan_kui.getVisibility() == View.VISIBLE) {
            view_pan_all.setVisibility(View.INVISIBLE);
            view_pan_ying.setVisibility(View.INVISIBLE);
            view_pan_kui.setVisibility(View.VISIBLE);
            view_pan_ping.setVisibility(View.INVISIBLE);
            tv_pan_All.setTextColor(getResources().getColor(R.color.color_huise));
            tv_pan_ying.setTextColor(getResources().getColor(R.color.huise));
            tv_pan_kui.setTextColor(getResources().getColor(R.color.chengse));
            tv_pan_ping.setTextColor(getResources().getColor(R.color.color_huise));
        } else {
            view_pan_all.setVisibility(View.INVISIBLE);
            view_pan_ying.setVisibility(View.INVISIBLE);
            view_pan_kui.setVisibility(View.INVISIBLE);
            view_pan_ping.setVisibility(View.VISIBLE);
            tv_pan_All.setTextColor(getResources().getColor(R.color.color_huise));
            tv_pan_ying.setTextColor(getResources().getColor(R.color.huise));
            tv_pan_kui.setTextColor(getResources().getColor(R.color.huise));
            tv_pan_ping.setTextColor(getResources().getColor(R.color.chengse));
        }
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count follows the active tab and is tested in the same order as in getView,
            // so positions stay within the list getView reads.
            if (view_pan_all.getVisibility() == View.VISIBLE) {
                return newPanAllModles_All.size();
            } else if (view_pan_ying.getVisibility() == View.VISIBLE) {
                return myNewPanAllModles_Ying.size();
            } else if (view_pan_kui.getVisibility() == View.VISIBLE) {
                return myNewPanAllModles_Kui.size();
            } else {
                return myNewPanAllModles_Ping.size();
            }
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

            ViewHolder holder;
            // Recycled rows keep their ViewHolder as the tag, so the findViewById lookups run only
            // when a row view is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(NewPanInfoActivity.this).inflate(R.layout.item_u_newpaninfo, null);
                holder.img_title = (ImageView) convertView.findViewById(R.id.img_title);
                holder.tv_code_name = (TextView) convertView.findViewById(R.id.tv_code_name);
                holder.tv_pei_info = (TextView) convertView.findViewById(R.id.tv_pei_info);
                holder.tv_pei_cang = (TextView) convertView.findViewById(R.id.tv_pei_cang);
                holder.tv_zM = (TextView) convertView.findViewById(R.id.tv_zM);
                holder.tv_num_money_zM = (TextView) convertView.findViewById(R.id.tv_num_money_zM);
                holder.tv_sP = (TextView) convertView.findViewById(R.id.tv_sP);
                holder.tv_num_money_sP = (TextView) convertView.findViewById(R.id.tv_num_money_sP);
                holder.tv_wP = (TextView) convertView.findViewById(R.id.tv_wP);
                holder.tv_num_money_wP = (TextView) convertView.findViewById(R.id.tv_num_money_wP);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (view_pan_all.getVisibility() == View.VISIBLE) {
                // The all tab binds master rows directly and loads images with
                // loadDefaultLocalImage. The other tabs bind MyNewPanAllModle copies with
                // loadDefaultImage.
                ImageLoaderUtil.loadDefaultLocalImage(newPanAllModles_All.get(position).defaultimage, holder.img_title);
                // An empty image string also sets a fallback background resource.
                if ("".equals(newPanAllModles_All.get(position).defaultimage)) {
                    holder.img_title.setBackgroundResource(R.mipmap.a11111111);
                }
                holder.tv_code_name.setText(newPanAllModles_All.get(position).prodcode + "  " + newPanAllModles_All.get(position).prodname);
                holder.tv_pei_info.setText(newPanAllModles_All.get(position).drowingno + "  " + newPanAllModles_All.get(position).fitcar + "  "
                        + newPanAllModles_All.get(position).prodarea + "  " + newPanAllModles_All.get(position).spec);
                holder.tv_pei_cang.setText("仓库:" + newPanAllModles_All.get(position).storename + "  货架:" + newPanAllModles_All.get(position).stkid);
                holder.tv_num_money_zM.setText(newPanAllModles_All.get(position).paperqty + "    ￥" + newPanAllModles_All.get(position).dis_paperamt);
                holder.tv_num_money_sP.setText(newPanAllModles_All.get(position).mrealqty + "    ￥" + newPanAllModles_All.get(position).dis_realamt);
                // Because row views are recycled, the difference text is cleared first, and every
                // badge branch sets its visibility explicitly.
                holder.tv_num_money_wP.setText("");
                // The badge follows panState from the last setDataFirst: 1 uncounted, 2 surplus, 3
                // shortage, 4 balanced. Only surplus and shortage show the difference line.
                if (newPanAllModles_All.get(position).panState == 1) {//未盘
                    holder.tv_wP.setText("未盘");
                    holder.tv_num_money_wP.setVisibility(View.GONE);
                    holder.tv_wP.setBackgroundResource(R.drawable.textround_huior_bai);
                    holder.tv_wP.setTextColor(getResources().getColor(R.color.color_huise));
                } else if (newPanAllModles_All.get(position).panState == 2) {//盘盈
                    holder.tv_wP.setText("盘盈");
                    holder.tv_wP.setBackgroundResource(R.drawable.textround_danhong);
                    holder.tv_wP.setTextColor(getResources().getColor(R.color.color_white));
                    holder.tv_num_money_wP.setVisibility(View.VISIBLE);
                    holder.tv_num_money_wP.setTextColor(Color.parseColor("#FF6600"));
                    // The difference line shows MyDoubleUtils.sub of the real and book quantities,
                    // followed by minusamt.
                    holder.tv_num_money_wP.setText(MyDoubleUtils.sub(newPanAllModles_All.get(position).mrealqty, newPanAllModles_All.get(position).paperqty) + "   ￥" + newPanAllModles_All.get(position).minusamt);
                } else if (newPanAllModles_All.get(position).panState == 3) {//盘亏
                    holder.tv_wP.setText("盘亏");
                    holder.tv_wP.setBackgroundResource(R.drawable.textrounddlv);
                    holder.tv_wP.setTextColor(getResources().getColor(R.color.color_white));
                    holder.tv_num_money_wP.setVisibility(View.VISIBLE);
                    holder.tv_num_money_wP.setTextColor(Color.parseColor("#00FF00"));
                    holder.tv_num_money_wP.setText(MyDoubleUtils.sub(newPanAllModles_All.get(position).mrealqty, newPanAllModles_All.get(position).paperqty) + "   ￥" + newPanAllModles_All.get(position).minusamt);
                } else if (newPanAllModles_All.get(position).panState == 4) {//盘平
                    holder.tv_wP.setText("盘平");
                    holder.tv_num_money_wP.setVisibility(View.GONE);
                    holder.tv_wP.setBackgroundResource(R.drawable.textround9);
                    holder.tv_wP.setTextColor(getResources().getColor(R.color.color_danlan));
                }
            } else if (view_pan_ying.getVisibility() == View.VISIBLE) {
                ImageLoaderUtil.loadDefaultImage(myNewPanAllModles_Ying.get(position).my_img, holder.img_title);
                if ("".equals(myNewPanAllModles_Ying.get(position).my_img)) {
                    holder.img_title.setBackgroundResource(R.mipmap.a11111111);
                }
                holder.tv_code_name.setText(myNewPanAllModles_Ying.get(position).peiCode + "  " + myNewPanAllModles_Ying.get(position).peiName);
                holder.tv_pei_info.setText(myNewPanAllModles_Ying.get(position).tuHao + "  " + myNewPanAllModles_Ying.get(position).cheXing + "  "
                        + myNewPanAllModles_Ying.get(position).adress + "  " + myNewPanAllModles_Ying.get(position).guiGe);
                holder.tv_pei_cang.setText("仓库:" + myNewPanAllModles_Ying.get(position).cangName + "  货架:" + myNewPanAllModles_Ying.get(position).huoName);
                holder.tv_num_money_zM.setText(myNewPanAllModles_Ying.get(position).zM_nums + "    ￥" + myNewPanAllModles_Ying.get(position).zM_money);
                holder.tv_num_money_sP.setText(myNewPanAllModles_Ying.get(position).sP_nums + "    ￥" + myNewPanAllModles_Ying.get(position).sP_money);
                // Each tab branch sets the difference line's visibility itself, since a recycled
                // view may come from a row where it was hidden.
                holder.tv_num_money_wP.setVisibility(View.VISIBLE);
                holder.tv_num_money_wP.setTextColor(Color.parseColor("#FF6600"));
                holder.tv_num_money_wP.setText(myNewPanAllModles_Ying.get(position).pYK_nums + "    ￥" + myNewPanAllModles_Ying.get(position).pYK_money);
                holder.tv_wP.setText("盘盈");
                holder.tv_wP.setBackgroundResource(R.drawable.textround_danhong);
                holder.tv_wP.setTextColor(getResources().getColor(R.color.color_white));
            } else if (view_pan_kui.getVisibility() == View.VISIBLE) {
                ImageLoaderUtil.loadDefaultImage(myNewPanAllModles_Kui.get(position).my_img, holder.img_title);
                if ("".equals(myNewPanAllModles_Kui.get(position).my_img)) {
                    holder.img_title.setBackgroundResource(R.mipmap.a11111111);
                }
                holder.tv_code_name.setText(myNewPanAllModles_Kui.get(position).peiCode + "  " + myNewPanAllModles_Kui.get(position).peiName);
                holder.tv_pei_info.setText(myNewPanAllModles_Kui.get(position).tuHao + "  " + myNewPanAllModles_Kui.get(position).cheXing + "  "
                        + myNewPanAllModles_Kui.get(position).adress + "  " + myNewPanAllModles_Kui.get(position).guiGe);
                holder.tv_pei_cang.setText("仓库:" + myNewPanAllModles_Kui.get(position).cangName + "  货架:" + myNewPanAllModles_Kui.get(position).huoName);
                holder.tv_num_money_zM.setText(myNewPanAllModles_Kui.get(position).zM_nums + "    ￥" + myNewPanAllModles_Kui.get(position).zM_money);
                holder.tv_num_money_sP.setText(myNewPanAllModles_Kui.get(position).sP_nums + "    ￥" + myNewPanAllModles_Kui.get(position).sP_money);
                holder.tv_num_money_wP.setVisibility(View.VISIBLE);
                holder.tv_num_money_wP.setTextColor(Color.parseColor("#00FF00"));
                holder.tv_num_money_wP.setText(myNewPanAllModles_Kui.get(position).pYK_nums + "   ￥" + myNewPanAllModles_Kui.get(position).pYK_money);
                holder.tv_wP.setText("盘亏");
                holder.tv_wP.setBackgroundResource(R.drawable.textrounddlv);
                holder.tv_wP.setTextColor(getResources().getColor(R.color.color_white));
            } else {
                ImageLoaderUtil.loadDefaultImage(myNewPanAllModles_Ping.get(position).my_img, holder.img_title);
                if ("".equals(myNewPanAllModles_Ping.get(position).my_img)) {
                    holder.img_title.setBackgroundResource(R.mipmap.a11111111);
                }
                holder.tv_code_name.setText(myNewPanAllModles_Ping.get(position).peiCode + "  " + myNewPanAllModles_Ping.get(position).peiName);
                holder.tv_pei_info.setText(myNewPanAllModles_Ping.get(position).tuHao + "  " + myNewPanAllModles_Ping.get(position).cheXing + "  "
                        + myNewPanAllModles_Ping.get(position).adress + "  " + myNewPanAllModles_Ping.get(position).guiGe);
                holder.tv_pei_cang.setText("仓库:" + myNewPanAllModles_Ping.get(position).cangName + "  货架:" + myNewPanAllModles_Ping.get(position).huoName);
                holder.tv_num_money_zM.setText(myNewPanAllModles_Ping.get(position).zM_nums + "    ￥" + myNewPanAllModles_Ping.get(position).zM_money);
                holder.tv_num_money_sP.setText(myNewPanAllModles_Ping.get(position).sP_nums + "    ￥" + myNewPanAllModles_Ping.get(position).sP_money);
                holder.tv_wP.setText("盘平");
                holder.tv_num_money_wP.setVisibility(View.GONE);
                holder.tv_wP.setBackgroundResource(R.drawable.textround9);
                holder.tv_wP.setTextColor(getResources().getColor(R.color.color_danlan));
            }
            return convertView;
        }
    }

    /**
     * Caches a row's child views so getView can rebind a recycled row without new lookups.
     */
    class ViewHolder {
        ImageView img_title;
        TextView tv_code_name;
        TextView tv_pei_info;
        TextView tv_pei_cang;
        TextView tv_zM;
        TextView tv_num_money_zM;
        TextView tv_sP;
        TextView tv_num_money_sP;
        TextView tv_wP;
        TextView tv_num_money_wP;
    }


    /**
     * 缓存到本地 或清空本地缓存
     */
    public void saveSharedpreferences(int tag) {
        // Tag 1 stores newPanAllModles_All as Gson JSON under the user id joined to the sheet
        // number with no separator. Tag 2 writes an empty string to that same key after a
        // successful save or audit. Any other tag does nothing.
        if (tag == 1) {
            Gson gson = new Gson();
            String json = gson.toJson(newPanAllModles_All);
            sp.putString(KeepCarHelpApplication.getInstance().userBean.userid + mHjInventoryInformationList.docno, json);
        } else if (tag == 2) {//审核 或 完成
            sp.putString(KeepCarHelpApplication.getInstance().userBean.userid + mHjInventoryInformationList.docno, "");
        }
    }

    /**
     * 获取本地缓存数据
     */
    public void getSharedpreferences() {
        // A non-empty entry for this user and sheet is parsed with Gson into NewPanAllModle rows
        // that replace the master list. A null or empty parse leaves the list empty.
        if (!StringUtil.isEmpty(sp.getString(KeepCarHelpApplication.getInstance().userBean.userid + mHjInventoryInformationList.docno))) {
            Gson gson = new Gson();
            List<NewPanAllModle> list = gson.fromJson(sp.getString(KeepCarHelpApplication.getInstance().userBean.userid + mHjInventoryInformationList.docno), new TypeToken<List<NewPanAllModle>>() {
            }.getType());
            newPanAllModles_All.clear();
            if (list != null && list.size() != 0) {
                newPanAllModles_All.addAll(list);
            }
        }
        // Runs whether or not a cache was found. It sees a non-empty master list only when rows
        // were restored just above.
        getIsSharedpreferencesDialog();
    }

    /**
     * 如果有未处理的数据 展示是否处理弹框
     */
    public void getIsSharedpreferencesDialog() {
        // With restored rows, the user chooses. Yes rebuilds the lists from the cache without a
        // network call. No loads the server detail instead, which clears the master list first.
        // Without restored rows, the server load starts at once.
        if (newPanAllModles_All != null && newPanAllModles_All.size() != 0) {
            dialog = DialogUtil.getConfirmDialog_finish(this, "您上次有未处理的盘点数据，是否加载？", false, new DialogDismissResult() {
                @Override
                public void sucess() {
                    dialog.dismiss();
                    // The extra increment plus setDataFirst leaves isBaoCun at 2, so leaving a
                    // restored sheet always shows the save prompt.
                    isBaoCun++;
                    setDataFirst(false);
                }

                @Override
                public void onFailure() {
                    dialog.dismiss();
                    getCheckInfoById();
                }
            });
        } else {
            getCheckInfoById();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the camera scanner started with request code 99. The barcode comes from the
        // productId extra, and the originalCode extra decides whether the pre-cut lookup is tried,
        // as in the broadcast path.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            String barcode = data.getStringExtra("productId");
            String originalCode = data.getStringExtra("originalCode");
            if (barcode != null) {
                final String barCode = barcode;
                if (!StringUtil.isMatches(originalCode)) {
                    et_editText.setText("");
                    et_editText.setText(barCode);
                    setSouOrSao(barCode);
                } else {
                    YCScanUtils.getInstence().setIsYC(NewPanInfoActivity.this, barCode, new YCScanUtils.YCScan_sucessOrError() {
                        @Override
                        public void sucess(YuCaiModel yuCaiModel) {//是预裁
                            et_editText.setText("");
                            et_editText.setText(yuCaiModel.barcode);
                            setSouOrSaoYC(yuCaiModel);
                        }

                        @Override
                        public void failue() {//不是预裁
                            et_editText.setText("");
                            et_editText.setText(barCode);
                            setSouOrSao(barCode);
                        }
                    });
                }
            } else {
                // A result without a productId extra only shows a toast.
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        }
    }
}
