/*
 * Lets the user pick a print template for a kind of bill and, for server-provided templates,
 * stores the choice in shared preferences per module flag and user. onCreate reads billsType and
 * module_flag from the intent. Types 0 and 2 show one built-in template that starts selected,
 * while type 1 asks the server for its style list and re-selects the stored choice or the first
 * row. The adapter, the item-click handler and the network callbacks all work on mList, whose
 * isSelect flags mark the chosen row. Confirming saves the selected template as JSON only for type
 * 1; the other types just close the screen.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.common.SharedPreferencesHelper;
import com.synetec.keepcarhelp.modle.PrintStyleModle;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Acts as its own click listener for the back and confirm views and as the list's item listener,
 * so onClick branches on the view id.
 */
public class PrintStyleActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
    public static final String TYPE_KEY = "TYPE_KEY";


    RelativeLayout rl_back;
    TextView title;
    TextView title_sure;
    /**
     * Comes from the intent extra billsType, default 0; 0 and 2 use built-in templates, and 1 uses
     * the server list and is the only type whose confirmed choice is written to preferences.
     */
    int billsType;
    /**
     * Part of the preferences key, so each module keeps its own saved template; it is also sent
     * with the template list request.
     */
    public String module_flag;//扫码单据模块对应的字符
    ListView listView;
    MyAdapter mAdapter;
    /**
     * Backing data for the adapter; the callbacks refill it in place with clear then addAll, so
     * the adapter keeps reading the same list object.
     */
    List<PrintStyleModle> mList = new ArrayList<PrintStyleModle>();
    /**
     * Built on the first preview tap and reused afterwards; image points at the ImageView inside
     * it.
     */
    Dialog dialogHandle;
    ImageView image;
    /**
     * Created in initView, so onCreate must call initView before it reads the saved template.
     */
    SharedPreferencesHelper sp;
    WorkbenchUrlManage workbenchUrlManage;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_u_printstyle);
        billsType = getIntent().getIntExtra("billsType", 0);
        module_flag = getIntent().getStringExtra("module_flag");
        // Has to run before the switch because it creates sp, which case 1 reads, and mAdapter,
        // which is notified below.
        initView();

        switch (billsType) {
            case 0://获取二维码标签打印模板列表
                mList.add(new PrintStyleModle("8*6*1", "二维码标签，大小8cm*6cm，单行1张。", R.mipmap.style1, false));
                break;
            case 1://获取打印云标签配置接口(可查看该中心可用的打印样式配置主表)
                Gson gson = new Gson();
                // Reads back the JSON that an earlier confirm stored under PRINTSTYLEMODLE
                // followed by the module flag and the user id; the result goes to the request so
                // its response can re-select the same template id.
                PrintStyleModle printStyleModle = gson.fromJson(sp.getString("PRINTSTYLEMODLE" + module_flag + BaseApplication.getInstance().userBean.userid), new TypeToken<PrintStyleModle>() {
                }.getType());
                if (StringUtil.isSame(module_flag, "10") || StringUtil.isSame(module_flag, "11")) {
                    platformConfigActionGetSystemPrintStringStyles(printStyleModle);
                } else {//其他获取数据
                    platformConfigActionGetSystemPrintStringStyles(printStyleModle);
                }
                break;
            case 2://获取预览单据模板列表
                mList.add(new PrintStyleModle("8", "单据打印，宽度8cm，高度根据内定内容扩展。", R.mipmap.style_danju, false));
                break;
            default:
                break;
        }
        // Types 0 and 2 have exactly one built-in row, which starts selected; type 1 selects a row
        // later, when the server responds.
        if (billsType != 1) {
            mList.get(0).isSelect = true;
        }
        // For type 1 the list is still empty here; its rows appear when the request callback fills
        // mList.
        mAdapter.notifyDataSetChanged();
    }

    public void initView() {
        workbenchUrlManage = new WorkbenchUrlManage();
        sp = new SharedPreferencesHelper(this);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("打印样式设置");
        title_sure = (TextView) findViewById(R.id.title_sure);
        listView = (ListView) findViewById(R.id.listView);

        rl_back.setOnClickListener(this);
        title_sure.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        mAdapter = new MyAdapter();
        listView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.title_sure:
                // Index of the first selected row, or -1 when no row is selected, in which case
                // confirm does nothing and the screen stays open, as after a failed type 1 load
                // that emptied the list.
                int select = -1;
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isSelect) {
                        select = i;
                        break;
                    }
                }
                if (select != -1) {
                    // Built-in templates are not stored; confirming only closes the screen.
                    if (billsType != 1) {
                        finish();
                    } else {
                        if (StringUtil.isSame(module_flag, "10") || StringUtil.isSame(module_flag, "11")) {
                            Gson gson = new Gson();
                            // Serialises the whole selected model, including the xmlData copied
                            // from style_contrent, and overwrites any earlier choice for this
                            // module and user; onCreate reads it back with the same key.
                            String json = gson.toJson(mList.get(select));
                            sp.putString("PRINTSTYLEMODLE" + module_flag + BaseApplication.getInstance().userBean.userid, json);
                            finish();
                        } else {
                            Gson gson = new Gson();
                            String json = gson.toJson(mList.get(select));
                            sp.putString("PRINTSTYLEMODLE" + module_flag + BaseApplication.getInstance().userBean.userid, json);
                            finish();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Draws each row of mList with its name, description, a check mark when selected and a preview
     * link.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflated rows keep their ViewHolder in the view tag, so the child views are looked
            // up only once per inflated row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(PrintStyleActivity.this).inflate(R.layout.item_u_printstyle, null);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.ck = (ImageView) convertView.findViewById(R.id.ck);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
                holder.tv_yulan = (TextView) convertView.findViewById(R.id.tv_yulan);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final PrintStyleModle printStyleModle = mList.get(position);
            holder.tv_name.setText(printStyleModle.name);
            holder.tv_info.setText(printStyleModle.remarks);

            // Visibility is set in both branches because a recycled row may still show the
            // previous row's check mark.
            if (printStyleModle.isSelect) {
                holder.ck.setVisibility(View.VISIBLE);
            } else {
                holder.ck.setVisibility(View.GONE);
            }

            // A new listener is attached on every bind so it captures this row's position, even
            // when the view is recycled.
            holder.tv_yulan.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The dialog and its ImageView are built only once; later taps only swap the
                    // image.
                    if (dialogHandle == null) {
                        dialogHandle = new Dialog(PrintStyleActivity.this, R.style.Theme_Transparent);
                        View view = LayoutInflater.from(PrintStyleActivity.this).inflate(R.layout.dialog_u_printstyle, null);
                        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogHandle.setContentView(view);

                        WindowManager m = getWindowManager();
                        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                        LayoutParams p = dialogHandle.getWindow().getAttributes();
                        // Sizes the dialog to 70% of the screen height and 90% of its width, for
                        // example 1344 by 972 pixels on a 1080 by 1920 display.
                        p.height = (int) (d.getHeight() * 0.7);
                        p.width = (int) (d.getWidth() * 0.9);
                        dialogHandle.getWindow().setAttributes(p);

                        image = (ImageView) view.findViewById(R.id.image);
                        RelativeLayout rl_x = (RelativeLayout) view.findViewById(R.id.rl_x);
                        rl_x.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // Dismisses only while the dialog is showing and the activity is
                                // not finishing.
                                if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                                    dialogHandle.dismiss();
                                }
                            }
                        });
                    }
                    // Set on every tap so the shared dialog shows the tapped row's picture rather
                    // than one from an earlier tap.
                    image.setImageResource(mList.get(position).image);

                    if (dialogHandle != null && !dialogHandle.isShowing() && !isFinishing()) {
                        dialogHandle.show();
                    }
                }
            });

            return convertView;
        }
    }

    class ViewHolder {
        ImageView image;
        ImageView ck;
        TextView tv_name, tv_info, tv_yulan;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Leaves at most one row selected, for example tapping index 2 of three rows sets only
        // index 2 to true, which confirm then picks up.
        for (int i = 0; i < mList.size(); i++) {
            if (position == i) {
                mList.get(i).isSelect = true;
            } else {
                mList.get(i).isSelect = false;
            }
        }
        mAdapter.notifyDataSetChanged();
    }


    /**
     * 获取二维码标签打印模板列表
     */
    private void printStyleActionGetStyles(final PrintStyleModle printStyleModle) {
        // Each of the three callbacks hides the loading dialog before doing anything else.
        showLoadDialog();
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.getPrintStyleActionGetStyles(this, module_flag)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                // Only hides the loader; the list keeps its current rows and no message is shown.
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // The data array replaces the list contents in place.
                List<PrintStyleModle> datas = result.getPersons("data", PrintStyleModle.class);
                mList.clear();
                mList.addAll(datas);

                if (mList != null && mList.size() != 0) {
                    // Selects the row whose id equals the saved template's id and stops at the
                    // first match; with no saved template or no match, row 0 is selected, and an
                    // empty response leaves nothing selected.
                    for (int i = 0; i < mList.size(); i++) {
                        if (printStyleModle != null && StringUtil.isSame(printStyleModle.id, mList.get(i).id)) {
                            mList.get(i).isSelect = true;
                            mAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                    //进来以后默认选择第一个
                    mList.get(0).isSelect = true;
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null && !StringUtil.isEmpty(result.Message)) {
                    ToastUtil.showToast(PrintStyleActivity.this, result.Message);
                } else {
                    ToastUtil.showToast(PrintStyleActivity.this, getString(R.string.server_error));
                }
                // The list is emptied on failure, so confirm finds no selected row and saves
                // nothing.
                mList.clear();
                mAdapter.notifyDataSetChanged();
            }

        });

    }

    /**
     * 获取二维码标签打印模板详情
     */
    private void printStyleActionGetStyleDetail(final PrintStyleModle printStyleModle) {
        showLoadDialog();
        // Requests the template body by the given model's id, so the model passed in must not be
        // null.
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.getPrintStyleActionGetStyleDetail(this, printStyleModle.id)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // The data field holds the template body; only when it is non-empty is it stored
                // as xmlData, the whole model saved under the same preferences key that confirm
                // uses, and the screen closed.
                String xmlData = result.getDataFieldValue("data");
                if (!StringUtil.isEmpty(xmlData)) {
                    printStyleModle.xmlData = xmlData;
                    Gson gson = new Gson();
                    String json = gson.toJson(printStyleModle);
                    sp.putString("PRINTSTYLEMODLE" + module_flag + BaseApplication.getInstance().userBean.userid, json);
                    finish();
                } else {
                    // An empty body keeps the screen open with a retry message and saves nothing.
                    ToastUtil.showToast(PrintStyleActivity.this, "模板保存失败,请重试！");
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null && !StringUtil.isEmpty(result.Message)) {
                    ToastUtil.showToast(PrintStyleActivity.this, result.Message);
                } else {
                    ToastUtil.showToast(PrintStyleActivity.this, getString(R.string.server_error));
                }
            }

        });
    }

    /**
     * 获取打印云标签配置接口(可查看该中心可用的打印样式配置主表)
     */
    private void platformConfigActionGetSystemPrintStringStyles(final PrintStyleModle printStyleModle) {
        showLoadDialog();
        // Unlike the other two requests this uses postDataRequest with no module flag, and the
        // rows come back under table.
        okHttpManage.execRequest(this, requestManage.postDataRequest(this, workbenchUrlManage.getPlatformConfigActionGetSystemPrintStringStyles(this)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                List<PrintStyleModle> datas = result.getPersons("table", PrintStyleModle.class);
                mList.clear();
                mList.addAll(datas);

                if (mList != null && mList.size() != 0) {
                    // Copies the server fields into the ones the row view and the saved JSON use:
                    // groupname becomes the title, stylename the description and style_contrent
                    // the xmlData.
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).name = mList.get(i).groupname;
                        mList.get(i).remarks = mList.get(i).stylename;
                        mList.get(i).xmlData = mList.get(i).style_contrent;
                    }
                }

                if (mList != null && mList.size() != 0) {
                    // Same rule as the template list: the saved id wins at its first match,
                    // otherwise row 0 is selected.
                    for (int i = 0; i < mList.size(); i++) {
                        if (printStyleModle != null && StringUtil.isSame(printStyleModle.id, mList.get(i).id)) {
                            mList.get(i).isSelect = true;
                            mAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                    //进来以后默认选择第一个
                    mList.get(0).isSelect = true;
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null && !StringUtil.isEmpty(result.Message)) {
                    ToastUtil.showToast(PrintStyleActivity.this, result.Message);
                } else {
                    ToastUtil.showToast(PrintStyleActivity.this, getString(R.string.server_error));
                }
                // After a failure the list is cleared and redrawn empty, so confirm has nothing to
                // save.
                mList.clear();
                mAdapter.notifyDataSetChanged();
            }

        });
    }
}
