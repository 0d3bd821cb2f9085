/*
 * Shows one work item's header figures and its detail rows, and lets the user edit either one in a
 * dialog, then saves the change to the server. The item arrives as a serialized extra, and its
 * detail beans are copied into mList to feed the list adapter. Tapping the header row sets tag to
 * 1 and tapping a row sets tag to 2, before initDialog runs. The dialog's inputs are held in
 * shared fields that three TextWatchers use to keep amount, ratio and split amount consistent. The
 * server reply is written back into the header model or the chosen row bean, and that view is
 * refreshed.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.modle.RepairInfoDetailsBean;
import com.synetec.keepcarhelp.modle.Worbench_ProjectModle;
import com.synetec.keepcarhelp.util.DoubleUtil;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.adapter.OfferNewEditAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @Description: 修改工时
 *
 */
public class OfferNewEditActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
     //项目名称
     TextView tv_projectName;
     //工时
     TextView tv_hour;
     //单价
     TextView tv_onlyPrice;
     //金额
     TextView tv_money;
     //实付
     TextView tv_out_pocket;
     // lisner listview 一栏
    LinearLayout lr_projectEidt;
    ListView lv;
    /**
     * Holds the item from the "worbench_projectModle" extra; after a tag 1 save its figures are
     * replaced from the reply and shown again by initDatas.
     */
    Worbench_ProjectModle worbench_projectModle;
    OfferNewEditAdapter offerNewEditAdapter;
    //公共开单项目的集合
     List<Object> mList=new ArrayList<>();
    // 弹出对话框查看/ 编辑  对应的对象实例
    RepairInfoDetailsBean  repairInfoDetailsBean;
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    private WorkbenchUrlManage workbenchUrlManage;
    //用来区分适配的标识
    int tag;          // 1工时  2备件
    /**
     * These fields are bound again to each newly inflated dialog, so the watchers and the request
     * always read the dialog that is currently open.
     */
    EditText et_chang01,et_chang02,et_chang03,et_chang04,et_chang05,et_chang06;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base class's onCreate runs, so the views already exist when
        // initView calls findViewById.
        setContentView(R.layout.activity_offer_new_edit);
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView(){
        //从上个界面跳转过来，该对象可能为备件 或者工时，
        worbench_projectModle= (Worbench_ProjectModle) getIntent().getSerializableExtra("worbench_projectModle");
        // Entries are added by reference, so a bean later taken from mList is the same object the
        // adapter draws and the model's list holds; editing its fields in place is enough for
        // notifyDataSetChanged to show the change.
        for(int i=0;i<worbench_projectModle.repairInfoDetailsBeens.size();i++){
            mList.add(worbench_projectModle.repairInfoDetailsBeens.get(i));
        }
        setActivityTitle("修改明细");
        tv_projectName= (TextView) findViewById(R.id.tv_projectName);
        lr_projectEidt= (LinearLayout) findViewById(R.id.lr_projectEidt);
        lr_projectEidt.setOnClickListener(this);
        tv_hour= (TextView) findViewById(R.id.tv_hour);
        tv_onlyPrice= (TextView) findViewById(R.id.tv_onlyPrice);
        tv_money= (TextView) findViewById(R.id.tv_money);
        tv_out_pocket= (TextView) findViewById(R.id.tv_out_pocket);
        lv= (ListView) findViewById(R.id.lv);
        lv.setOnItemClickListener(this);
        offerNewEditAdapter =new OfferNewEditAdapter(this,mList);
        lv.setAdapter(offerNewEditAdapter);

        workbenchUrlManage=new WorkbenchUrlManage();
        okHttpManage=OkHttpManage.getInstance();
        requestManage=RequestManage.getInstance();
        //一开始需要先填充数据
        initDatas();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.lr_projectEidt:
                // tag must be set before initDialog, because the dialog's labels, prefills,
                // watchers and request all branch on it.
                tag=1;
                initDialog();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //备件的点击事件
        tag=2;
        // Keeps the clicked row's bean so the dialog can prefill from it and the request and
        // success handler can use its id, type_ and fields.
        repairInfoDetailsBean = (RepairInfoDetailsBean) mList.get(position);
        initDialog();
    }

    /**
     * Copies the header model's figures into the header TextViews; it is called on start and again
     * after a successful tag 1 save.
     */
    public void initDatas(){
        if(worbench_projectModle!=null){
            tv_projectName.setText(worbench_projectModle.name);
            tv_hour.setText(""+worbench_projectModle.num);
            tv_onlyPrice.setText(worbench_projectModle.price);
            tv_money.setText(worbench_projectModle.amt);
            tv_out_pocket.setText(worbench_projectModle.wamt);
        }
    }

    //编辑项目的Dialog
     public void  initDialog(){
         // A new dialog and view are built on every open, so nothing typed in an earlier,
         // cancelled dialog carries over.
         final Dialog dialogHandle=new Dialog(this,R.style.Theme_Transparent);
         //使用通用的dialog
         View view = LayoutInflater.from(this).inflate(
                 R.layout.dialog_offer_new_edit, null);
         dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
         dialogHandle.setCancelable(false);
         dialogHandle.setContentView(view);
         if (dialogHandle != null && !dialogHandle.isShowing() && !isFinishing()) {
             dialogHandle.show();
         }
        // Binds the inputs and fills them after show(); the fields are filled programmatically, so
        // the watchers attached there fire during prefill.
        lisnerItemEidt(view,dialogHandle);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes();
        // Makes the dialog 90% of the display width, for example 972 px on a 1080 px wide screen.
        p.width = (int)(d.getWidth() * 0.9);
        dialogHandle.getWindow().setAttributes(p);
    }

   //为dialog的item设置view
    public void  lisnerItemEidt( View view, final Dialog dialog){
        final TextView view1=(TextView)view. findViewById(R.id.tv_title);
        TextView tv_chang01=(TextView)view.findViewById(R.id.tv_chang01);
        TextView tv_chang02=(TextView)view.findViewById(R.id.tv_chang02);
        TextView tv_chang03=(TextView)view.findViewById(R.id.tv_chang03);
        TextView tv_chang04=(TextView)view.findViewById(R.id.tv_chang04);
        TextView tv_chang05=(TextView)view.findViewById(R.id.tv_chang05);
        TextView tv_chang06=(TextView)view.findViewById(R.id.tv_chang06);
        et_chang01=(EditText)view.findViewById(R.id.et_chang01);
        et_chang02=(EditText)view.findViewById(R.id.et_chang02);
        et_chang03=(EditText)view.findViewById(R.id.et_chang03);
        et_chang04=(EditText)view.findViewById(R.id.et_chang04);
        et_chang05=(EditText)view.findViewById(R.id.et_chang05);
        et_chang06=(EditText)view.findViewById(R.id.et_chang06);
        TextView tv_ok=(TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle=(TextView)view.findViewById(R.id.tv_cancle);
        // Quantity and price share one watcher, and ratio and split amount each have their own;
        // they are attached before the setText calls below, so prefilling runs them too.
        et_chang01.addTextChangedListener(textWatcherProject);
        et_chang02.addTextChangedListener(textWatcherProject);
        et_chang05.addTextChangedListener(textWatcherProject_05);
        et_chang06.addTextChangedListener(textWatcherProject_06);
        // Tag 1 shows all six labour fields, while tag 2 keeps only quantity, price and amount and
        // hides the rest, along with the ratio label and the v4 and v5 views.
        if(tag==1){
            tv_chang01.setText("工时");
            tv_chang02.setText("单价");
            tv_chang03.setText("金额");
            tv_chang04.setText("实付");
            tv_chang05.setText("分成比例");
            tv_chang06.setText("分成金额");
            et_chang01.setHint("请输入工时");
            et_chang02.setHint("请输入单价");
            et_chang03.setHint("请输入金额");
            et_chang04.setHint("请输入实付金额");
            et_chang05.setHint("请输入分成比例");
            et_chang06.setHint("请输入分成金额");
        }else{
            tv_chang01.setText("数量");
            tv_chang02.setText("单价");
            tv_chang03.setText("金额");
            et_chang01.setHint("请输入数量");
            et_chang02.setHint("请输入单价");
            et_chang03.setHint("请输入金额");
            tv_chang04.setVisibility(View.GONE);
            et_chang04.setVisibility(View.GONE);
            tv_chang05.setVisibility(View.GONE);
            et_chang05.setVisibility(View.GONE);
            tv_chang06.setVisibility(View.GONE);
            et_chang06.setVisibility(View.GONE);
            view.findViewById(R.id.tv_ratio).setVisibility(View.GONE);
            view.findViewById(R.id.v4).setVisibility(View.GONE);
            view.findViewById(R.id.v5).setVisibility(View.GONE);
        }
        switch (tag){
            case 1:
                // With tag 1, et_chang01 and et_chang02 are not focused during prefill, so
                // textWatcherProject keeps the server amount in et_chang03 rather than overwriting
                // it with a product.
                if(worbench_projectModle!=null){
                    et_chang01.setText(""+worbench_projectModle.num);
                    et_chang02.setText(worbench_projectModle.price);
                    et_chang03.setText(worbench_projectModle.amt);
                    et_chang04.setText(worbench_projectModle.wamt);
                    et_chang05.setText(worbench_projectModle.maincommission);
                    //直接相乘，向下取整，
                    String str_allOnlyRatio=DoubleUtil.mul(et_chang03.getText().toString(),et_chang05.getText().toString());
                    String s_allOnlyRatio=DoubleUtil.Div(DoubleUtil.doubleToString(Math.floor(DoubleUtil.exactDoubleValue(str_allOnlyRatio))),"100");
                    et_chang06.setText(s_allOnlyRatio);
                }
                break;
            case  2:
                if(repairInfoDetailsBean!=null){
                    // Setting et_chang02 with tag 2 makes the watcher put quantity times price
                    // into et_chang03; the explicit et_chang03 line comes last, so the server's
                    // amount is what ends up shown.
                    et_chang01.setText(repairInfoDetailsBean.qty);
                    et_chang02.setText(repairInfoDetailsBean.price);
                    et_chang03.setText(repairInfoDetailsBean.amt);
                }
                break;
        }
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save goes ahead only when the amount field parses above zero; otherwise a
                // toast is shown and the dialog stays open.
                if(MyDoubleUtil.parseDouble(StringUtil.parseEmpty(et_chang03.getText().toString()))>0){
                    editProjectOrProd(dialog);
                }else{
                    ToastUtil.showToast(OfferNewEditActivity.this,"金额必须大于0哦!");
                }

            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    //修改工时或备件的网络请求
    public void editProjectOrProd(final  Dialog dialog){
        showLoadDialog("正在加载,请稍后...");
        // The row id and type_ come from the header model with tag 1 and from the selected bean
        // with tag 2; the repair id always comes from the header model. Fields 01 to 05 are sent
        // as typed and the last three arguments are empty strings.
        okHttpManage.execRequest(this, requestManage.postRequest(this,
                workbenchUrlManage.serRepair_UpdateSerRepairDetailById(
                        this,worbench_projectModle.repairid,tag==1?worbench_projectModle.id:repairInfoDetailsBean.id,
                        tag==1?worbench_projectModle.type_:repairInfoDetailsBean.type_,
                        et_chang01.getText().toString(),
                        et_chang02.getText().toString(),
                        et_chang03.getText().toString(),
                        et_chang04.getText().toString(),
                        et_chang05.getText().toString(),
                        "",
                        "",
                        ""
                )
                ),new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                // On error only the loading indicator closes, so the edit dialog stays open with
                // its inputs for another try.
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                if(result!=null){
                    // The edit dialog closes only when a result object is returned, and the
                    // server's message is shown.
                    dialog.dismiss();
                    ToastUtil.showToast(OfferNewEditActivity.this,result.Message);
                }
                //根据对象类型 判断是备件还是工时，如果是备件直接刷新，如果是工时，就刷新头部信息
                List<RepairInfoDetailsBean>repairInfoDetailsBeans=result.getPersons("detail",RepairInfoDetailsBean.class);
                // Only the first "detail" entry is used; with tag 1 an empty list returns early
                // and leaves the header as it was.
                if(tag==1){
                    if(repairInfoDetailsBeans==null||repairInfoDetailsBeans.size()==0){
                        return;
                    }else{
                        // qty comes back as a string and is parsed with MyDoubleUtil.parseDouble,
                        // because the header model stores num as a number.
                        worbench_projectModle.num=MyDoubleUtil.parseDouble(repairInfoDetailsBeans.get(0).qty);
                        worbench_projectModle.price=repairInfoDetailsBeans.get(0).price;
                        worbench_projectModle.amt=repairInfoDetailsBeans.get(0).amt;
                        worbench_projectModle.wamt=repairInfoDetailsBeans.get(0).wamt;
                        worbench_projectModle.maincommission=repairInfoDetailsBeans.get(0).maincommission;
                        initDatas();
                    }
                }else{
                    if(repairInfoDetailsBeans==null||repairInfoDetailsBeans.size()==0){
                        //操作备件
                    }else{
                        repairInfoDetailsBean.qty=repairInfoDetailsBeans.get(0).qty;
                        repairInfoDetailsBean.price=repairInfoDetailsBeans.get(0).price;
                        repairInfoDetailsBean.amt=repairInfoDetailsBeans.get(0).amt;
                    }
                    // With tag 2 the adapter is notified even when the reply has no detail, so the
                    // list is redrawn either way.
                    offerNewEditAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if(result!=null){
                    ToastUtil.showToast(OfferNewEditActivity.this,result.Message);
                }
            }
        });
    }

    //工时相乘
    public TextWatcher textWatcherProject = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Limits input to two decimals: for "12.345" the dot index is 2 and the length is 6,
            // so 6-1-2=3 > 2 and the text is cut to "12.34". The text is written back only into
            // et_chang01, and only while it has focus.
            if(s.toString().contains(".")) {
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 3);
                    if (et_chang01.hasFocus()) {
                        et_chang01.setText(s);
                        et_chang01.setSelection(s.length());
                    }
                }
            }
            // A lone "." becomes "0." with the cursor after it.
            if(s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                if (et_chang01.hasFocus()) {
                    et_chang01.setText(s);
                    et_chang01.setSelection(2);
                }
            }

            // A leading zero that is not followed by a dot is dropped, so "05" becomes "5".
            // Calling setText runs this watcher again with the corrected text, and that pass
            // reaches the calculation in the else branch.
            if (s.toString().startsWith("0")
                    && s.toString().trim().length() > 1
                    && !s.toString().substring(1, 2).equals(".")) {
                if (et_chang01.hasFocus()) {
                    et_chang01.setText(s.subSequence(1, s.toString()
                            .length()));
                    et_chang01.setSelection(1);
                }
            } else {
                // With tag 1 the amount is recomputed only while quantity or price has focus. The
                // split amount is then refreshed here, because et_chang03 has no watcher of its
                // own.
                if(tag==1){
                    //先相乘
                    String str_allOnly = DoubleUtil.mul(
                            et_chang01.getText().toString(),
                            et_chang02.getText().toString());
                    if(et_chang01.hasFocus()||et_chang02.hasFocus()){
                        et_chang03.setText(str_allOnly);
                    }
                   //直接相乘，向下取整，
                    String str_allOnlyRatio=DoubleUtil.mul(et_chang03.getText().toString(),et_chang05.getText().toString());
                    String s_allOnlyRatio=DoubleUtil.Div(DoubleUtil.doubleToString(Math.floor(DoubleUtil.exactDoubleValue(str_allOnlyRatio))),"100");
                    et_chang06.setText(s_allOnlyRatio);
                }else{
                    //先相乘
                    String str_allOnly = DoubleUtil.mul(
                            et_chang01.getText().toString(),
                            et_chang02.getText().toString());
                    // With tag 2 the amount always follows quantity times price, and the hidden
                    // paid field is cleared.
                    et_chang03.setText(str_allOnly);
                    et_chang04.setText("");
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    //工时相乘相除
    public TextWatcher textWatcherProject_05 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The ratio watcher does nothing with tag 2, where the ratio field is hidden.
            if(tag==1){
                if(s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        // Unlike the shared watcher, the cleaned ratio text is written back
                        // whether or not the field has focus.
                        et_chang05.setText(s);
                        et_chang05.setSelection(s.length());
                        }
                }
                if(s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_chang05.setText(s);
                    et_chang05.setSelection(2);
                }

                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1
                        && !s.toString().substring(1, 2).equals(".")) {
                    et_chang05.setText(s.subSequence(1, s.toString()
                            .length()));
                    et_chang05.setSelection(1);
                } else {
                    // The split amount is recomputed only while the ratio field has focus. When
                    // textWatcherProject_06 writes a ratio, this field is not focused, so the two
                    // watchers do not keep updating each other.
                    if(et_chang05.hasFocus()){
                        //直接相乘，向下取整，
                        String str_allOnlyRatio=DoubleUtil.mul(et_chang03.getText().toString(),et_chang05.getText().toString());
                        String s_allOnlyRatio=DoubleUtil.Div(DoubleUtil.doubleToString(Math.floor(DoubleUtil.exactDoubleValue(str_allOnlyRatio))),"100");
                        et_chang06.setText(s_allOnlyRatio);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    //由分成金额反算分成比例
    public TextWatcher textWatcherProject_06 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Mirrors the ratio watcher: with tag 1 it applies the same two-decimal, lone-dot and
            // leading-zero fixes to the split amount field.
            if(tag==1){
                if(s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        et_chang06.setText(s);
                        et_chang06.setSelection(s.length());
                    }
                }
                if(s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_chang06.setText(s);
                    et_chang06.setSelection(2);
                }

                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1
                        && !s.toString().substring(1, 2).equals(".")) {
                    et_chang06.setText(s.subSequence(1, s.toString()
                            .length()));
                    et_chang06.setSelection(1);
                } else {
                    // The ratio is recomputed only while the split amount field has focus, so the
                    // split amount that textWatcherProject or textWatcherProject_05 writes does
                    // not feed back into the ratio.
                    if(et_chang06.hasFocus()){
                        //分成比例的计算
                        String ratioNum=DoubleUtil.mul(et_chang06.getText().toString(),"100");
                        String ratioNum_="";
                        // An amount that parses to zero gives a ratio of "0" instead of dividing
                        // by zero.
                        if(MyDoubleUtil.parseDouble(et_chang03.getText().toString())==0){
                            ratioNum_="0";
                        }else{
                            ratioNum_=DoubleUtil.Div(ratioNum,et_chang03.getText().toString());
                        }
                        et_chang05.setText(ratioNum_);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
