/*
 * Lists the parts drawn for a repair and lets the technician return some of them, or shows an
 * existing return read-only. initView picks the mode by whether the intent carries an isReturnYet
 * extra. With the extra, the return-details request fills the list and the submit button is
 * hidden. Without it, returnable parts load, and rows can be toggled and their quantity edited
 * through the adapter's edit callback. Every request uses the id of the intent's
 * ReturnMaterialOutWhidModle. mList is shared with the adapter, refilled by each load and read by
 * selection, counting and submit.
 */
package com.synetec.keepcarhelp_technician.workbench_modle.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.modle.ReturnMaterialOutWhidModle;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.UmengparameterUtils;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp_storeclerk.R;
import com.synetec.keepcarhelp_technician.workbench_modle.adapter.ReturnMaterialAdapter;
import com.synetec.keepcarhelp_technician.workbench_modle.modle.ReturnMaterialModle;
import com.synetec.keepcarhelp_technician.workbench_modle.modle.ReturnMaterialParamtModle;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ReturnMaterialActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ReturnMaterialAdapter.OnClickEdit {
    /**
     * Holds ReturnMaterialModle rows typed as Object; every reader casts elements back, so only
     * that type may be added, and the adapter built from it is notified after each change.
     */
    List<Object> mList = new ArrayList<>();
    ListView lv;
    WorkbenchUrlManage workbenchUrlManage;
    ReturnMaterialAdapter returnMaterialAdapter;
    TextView tv_select;
    /**
     * Supplied by the caller as a Serializable extra; its id keys every request and its docno goes
     * into the submit.
     */
    ReturnMaterialOutWhidModle returnMaterialOutWhidModle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_return_material);
        super.onCreate(savedInstanceState);
        returnMaterialOutWhidModle = (ReturnMaterialOutWhidModle) getIntent().getSerializableExtra("returnMaterialOutWhidModle");
        initView();
    }

    public void initView() {
        workbenchUrlManage = new WorkbenchUrlManage();
        setActivityTitle("维修退料");
        ((TextView) findViewById(R.id.tv_ok)).setText("生成退料");
        tv_select = (TextView) findViewById(R.id.tv_select);
        tv_select.setText("");
        findViewById(R.id.tv_ok).setOnClickListener(this);

        lv = (ListView) findViewById(R.id.lv);
        returnMaterialAdapter = new ReturnMaterialAdapter(this, mList);
        // Hands the extra's value to the adapter, false when the extra is absent.
        returnMaterialAdapter.getTopParamt(getIntent().getBooleanExtra("isReturnYet",false));
        returnMaterialAdapter.setOnClickEdit(this);
        lv.setAdapter(returnMaterialAdapter);
        lv.setOnItemClickListener(ReturnMaterialActivity.this);
        // The mode depends on the extra's presence, not its value, so an intent carrying
        // isReturnYet=false still opens the read-only details.
        if (getIntent().hasExtra("isReturnYet")) {
            //退料详情
            findViewById(R.id.tv_ok).setVisibility(View.INVISIBLE);
            getZxbRepairActionGetRepairReturnDetails();
        } else {
            //退料
            getReturnPicKingList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok://生成退料
                // Submits as soon as one selected row is found; the toast is reached only when no
                // row is selected, including when the list is empty.
                for (int i = 0; i < mList.size(); i++) {
                    ReturnMaterialModle returnMaterialModle = (ReturnMaterialModle) mList.get(i);
                    if (returnMaterialModle.isSelect) {
                        serRepair_AddSerReturnM();
                        return;
                    }
                }
                ToastUtil.showToast(ReturnMaterialActivity.this, "还未选择任何的配件哦!");
                break;
        }
    }

    public void setDatas() {
        // Recounts selected rows from scratch each time; for example, two selected rows pass "2项"
        // as the count argument of the joincar_bottom_select format.
        int tempQty = 0;
        for (int i = 0; i < mList.size(); i++) {
            ReturnMaterialModle returnMaterialModle = (ReturnMaterialModle) mList.get(i);
            if (returnMaterialModle.isSelect) {
                tempQty++;
            }
        }
        tv_select.setText(Html.fromHtml(String.format(getResources().getString(R.string.joincar_bottom_select), "已选", tempQty + "项")));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In detail mode taps do nothing, so rows in the read-only list can't be selected.
        if (!getIntent().hasExtra("isReturnYet")) {
            ReturnMaterialModle returnMaterialModle = (ReturnMaterialModle) mList.get(position);
            // A row whose returnQty parses to 0 can be neither selected nor deselected; editing a
            // selected row's quantity to 0 leaves it selected.
            if (MyDoubleUtil.parseDouble(returnMaterialModle.returnQty) != 0) {
                if (returnMaterialModle.isSelect) {
                    returnMaterialModle.isSelect = false;
                } else {
                    returnMaterialModle.isSelect = true;
                }
                returnMaterialAdapter.notifyDataSetChanged();
                // Refreshes the selected-count label after each toggle.
                setDatas();
            } else {
                ToastUtil.showToast(ReturnMaterialActivity.this, "待退数量不能为0哦!");
            }
        }
    }

    /**
     * 退料生成
     */
    public void getReturnPicKingList() {
        showLoadDialog("正在加载,请稍后...");
        // Loads returnable rows for the passed-in id; a successful load replaces mList entirely,
        // so earlier selections and edited quantities do not survive a reload.
        okHttpManage.execRequest(ReturnMaterialActivity.this, requestManage.postRequest(ReturnMaterialActivity.this, workbenchUrlManage.getZxbRepairActionGetRepairProductFor(ReturnMaterialActivity.this, returnMaterialOutWhidModle.id, "0")), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                mList.clear();
                dismissLoadDialog();
                List<ReturnMaterialModle> returnMaterialModles = result.getPersons("table", ReturnMaterialModle.class);
                if (returnMaterialModles != null && returnMaterialModles.size() > 0) {
                    mList.addAll(returnMaterialModles);
                    returnMaterialAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                // The result may be null on failure, so the server message is shown only when
                // present; the list is emptied either way.
                if (result != null) {
                    ToastUtil.showToast(ReturnMaterialActivity.this, result.Message);
                }
                mList.clear();
                returnMaterialAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 退料详情
     */
    public void getZxbRepairActionGetRepairReturnDetails() {
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(ReturnMaterialActivity.this, requestManage.postRequest(ReturnMaterialActivity.this, workbenchUrlManage.getZxbRepairActionGetRepairReturnDetails(ReturnMaterialActivity.this, returnMaterialOutWhidModle.id)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                mList.clear();
                dismissLoadDialog();
                List<ReturnMaterialModle> returnMaterialModles = result.getPersons("table", ReturnMaterialModle.class);
                // The totals for an existing return come from the response's data fields rather
                // than being summed from the rows.
                String tlqty = result.getDataFieldValue("tlqty");
                String tlamt = result.getDataFieldValue("tlamt");
                if (returnMaterialModles != null && returnMaterialModles.size() > 0) {
                    mList.addAll(returnMaterialModles);
                    returnMaterialAdapter.notifyDataSetChanged();
                }
                // Called even when the table is empty, so the label reflects whatever tlqty the
                // response carried.
                setYetDatas(tlqty, tlamt);
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(ReturnMaterialActivity.this, result.Message);
                }
                mList.clear();
                returnMaterialAdapter.notifyDataSetChanged();
                // Passing null hides the totals label.
                setYetDatas(null, null);
            }
        });
    }

    @Override
    public void edit(int position) {
        final ReturnMaterialModle returnMaterialModle = (ReturnMaterialModle) mList.get(position);
        //加载自定义dialog_transparent
        final Dialog dialogHandle = new Dialog(ReturnMaterialActivity.this, R.style.Theme_Transparent);
        View dialogView = LayoutInflater.from(ReturnMaterialActivity.this).inflate(R.layout.dialog_return_material, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps don't close it; only the cancel and OK buttons dismiss it.
        dialogHandle.setCancelable(false);
        dialogHandle.setContentView(dialogView);
        lisnerItemEidt(dialogView, dialogHandle, returnMaterialModle);
        // 用这个屏幕的宽来控制自定义dialog的宽
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes(); //获取对话框当前的参数值
        // Example: a 1080 px wide display gives a 972 px dialog; the int cast drops any fraction.
        p.width = (int) (d.getWidth() * 0.9); //宽度为屏幕的宽乘于0.9，具体数值可按比例来的
        dialogHandle.getWindow().setAttributes(p); //设置宽度生效
        // Showing a dialog from a finishing activity would fail, so the dialog is skipped in that
        // case.
        if (dialogHandle != null && !dialogHandle.isShowing() && !ReturnMaterialActivity.this.isFinishing()) {
            dialogHandle.show();
        }
    }

    /**
     * 处理自定义dialog里面的控件
     */
    public void lisnerItemEidt(View view, final Dialog dialog, final ReturnMaterialModle returnMaterialModle) {
        //获取自定义dialog上面的部分空间，并做初始化
        final EditText et_chang01 = (EditText) view.findViewById(R.id.et_chang01);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        // The title shows the drawn quantity tqty, which is the upper bound the OK handler
        // enforces.
        tv_title.setText("修改数量 (已领" + returnMaterialModle.tqty + ")");
        et_chang01.setText(returnMaterialModle.returnQty);
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order: first above the drawn quantity, then empty or negative.
                // Example with tqty "5": "6" and "-1" are rejected, while "3" is accepted and
                // stored as the typed text "3", not as a parsed number.
                double typedQty = MyDoubleUtil.parseDouble(et_chang01.getText().toString());
                double pickedQty = MyDoubleUtil.parseDouble(returnMaterialModle.tqty);
                if (typedQty > pickedQty) {
                    ToastUtil.showToast(ReturnMaterialActivity.this, "待退数量不能大于已领数量哦!");
                } else if (StringUtil.isEmpty(et_chang01.getText().toString()) || typedQty < 0) {
                    ToastUtil.showToast(ReturnMaterialActivity.this, "待退数量不能为空或小于0哦!");
                } else {
                    dialog.dismiss();
                    // Only returnQty changes; isSelect and the selected-count label stay as they
                    // were.
                    returnMaterialModle.returnQty = et_chang01.getText().toString();
                    returnMaterialAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 生成退料
     */
    public void serRepair_AddSerReturnM() {
        showLoadDialog("正在加载,请稍后...");
        // Keeps one parameter row per selected item that has qty, price and whid and whose
        // returnQty and price are not "0"; rows failing these checks are dropped without notice.
        List<ReturnMaterialParamtModle> mListTemp = new ArrayList<>();
        String details = "";
        for (int i = 0; i < mList.size(); i++) {
            ReturnMaterialModle returnMaterialModle = (ReturnMaterialModle) mList.get(i);
            if (returnMaterialModle.isSelect) {
                if (!StringUtil.isEmpty(returnMaterialModle.qty) && !StringUtil.isEmpty(returnMaterialModle.price) && !StringUtil.isEmpty(returnMaterialModle.whid)) {
                    if (!StringUtil.isSame(returnMaterialModle.returnQty, "0") && !StringUtil.isSame(returnMaterialModle.price, "0")) {
                        ReturnMaterialParamtModle returnMaterialParamtModle = new ReturnMaterialParamtModle();
                        returnMaterialParamtModle.refid = returnMaterialModle.refid;
                        returnMaterialParamtModle.id = returnMaterialModle.id;
                        returnMaterialParamtModle.mid = returnMaterialModle.mid;
                        returnMaterialParamtModle.docno = returnMaterialModle.refdocno;
                        returnMaterialParamtModle.prodid = returnMaterialModle.prodid;
                        returnMaterialParamtModle.price = returnMaterialModle.price;
                        returnMaterialParamtModle.whid = returnMaterialModle.whid;
                        // The submitted quantity is the edited returnQty, not the row's own qty.
                        returnMaterialParamtModle.qty = returnMaterialModle.returnQty;
                        mListTemp.add(returnMaterialParamtModle);
                    }
                }
            }
        }
        // details becomes a JSON array of the kept rows; if every selected row was dropped, the
        // array is empty and the request is still sent.
        if (mListTemp != null) {
            details = JSON.toJSONString(mListTemp);
        }

        // Posts the header id and docno from the intent object together with the details JSON.
        okHttpManage.execRequest(ReturnMaterialActivity.this, requestManage.postRequest(ReturnMaterialActivity.this, workbenchUrlManage.getZxbRepairActionAddSerReturnProduct(ReturnMaterialActivity.this, returnMaterialOutWhidModle.id, returnMaterialOutWhidModle.docno, details)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                // A transport error only closes the loading dialog and shows no message.
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(ReturnMaterialActivity.this, result.Message);
                }
                //友盟统计
                MobclickAgent.onEvent(ReturnMaterialActivity.this, "createReturnMaterial", UmengparameterUtils.setParameter());
                // The event is logged to both analytics SDKs before finish() closes the screen.
                StatService.onEvent(ReturnMaterialActivity.this, "createReturnMaterial", "createReturnMaterial", 1, UmengparameterUtils.setParameter());
                finish();
            }

            @Override
            public void onFailure(ReturnValue result) {
                // On a failure the screen stays open with selections and edited quantities intact,
                // so the user can submit again.
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(ReturnMaterialActivity.this, result.Message);
                }
            }
        });
    }

    public void setYetDatas(String tlqty, String tlamt) {
        // A null tlqty hides the label, but the text is still formatted: each total is parsed as a
        // double, passed through StringUtil.subZeroAndDot and given its unit suffix.
        if (tlqty == null) {
            tv_select.setVisibility(View.GONE);
        } else {
            tv_select.setVisibility(View.VISIBLE);
        }
        tv_select.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_pickingInfo_store), StringUtil.subZeroAndDot(MyDoubleUtil.parseDouble(tlqty) + "") + "件，", StringUtil.subZeroAndDot(MyDoubleUtil.parseDouble(tlamt) + "") + "元")));
    }

}
