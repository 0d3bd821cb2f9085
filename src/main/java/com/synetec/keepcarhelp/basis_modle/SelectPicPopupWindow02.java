/*
 * Full-screen bottom popup that shows a pick list in one of two modes, chosen by pag at
 * construction. With pag 1 (the TypeResult constructor) it posts GetPayTypeList with flag 6
 * through OkHttpManage, lists the returned TypeModel names, and hands the tapped model back
 * through TypeResult. With pag 3 (the Activity constructor) it fetches the getGetStoresList list,
 * shows a hint row followed by each entry's name through MyAdapter, marks the row equal to
 * selectNowCangName, and reports a tap as a local broadcast. Each constructor must build mMenuView
 * through its init method before the shared window setup uses it, and context must be a
 * BaseActivity for the loading-dialog casts.
 */
package com.synetec.keepcarhelp.basis_modle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.interface_result.TypeResult;
import com.synetec.keepcarhelp.modle.TypeModel;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp_storeclerk.R;
import com.synetec.keepcarhelp_technician.workbench_modle.modle.WhidTechModle;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SelectPicPopupWindow02 extends PopupWindow {
    public View mMenuView;
    private ListView listView;
    private RelativeLayout layoutBack;
    /**
     * Types from the last successful getInfos response, in the same order as the ArrayAdapter
     * rows, so a row position indexes it directly.
     */
    List<TypeModel> mList = new ArrayList<>();
    int pag;
    String pag1 = "";
    String selectNowCangName = "";
    TypeResult typeResult;
    MyAdapter myAdapter;
    /**
     * Entries from the last getCang response; list row p (p ≥ 1) shows entry p - 1 because row 0
     * is the hint.
     */
    List<WhidTechModle> getStoresList;
    Context context;
    /**
     * Set only by the Activity constructor; used to send the pick made in pag-3 mode.
     */
    LocalBroadcastManager lbm;
    /**
     * Loading dialog shared by the getCang callbacks; if the caller passes null, getCang creates
     * one.
     */
    Dialog loadDialog;
    private WorkbenchUrlManage workbenchUrlManage;
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;

    /**
     * Row labels for MyAdapter: the hint at index 0, then one name per entry of getStoresList.
     */
    List list = new ArrayList();
    /**
     * Per-row style state that MyAdapter reads by position; rebuilt on each getCang success.
     */
    List<User> users = new ArrayList<>();

    /**
     * Builds the pag-3 popup; isMarkCat is stored in pag1, and lbm is set up for the broadcast
     * sent on a pick.
     */
    public SelectPicPopupWindow02(Activity context, int pag, String isMarkCat, Dialog loadDialog, String selectNowCangName) {
        super(context);
        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        lbm = LocalBroadcastManager.getInstance(context);
        this.context = context;
        this.pag = pag;
        pag1 = isMarkCat;
        this.loadDialog = loadDialog;
        this.selectNowCangName = selectNowCangName;
        // initView3 must run before setContentView and setOnTouchListener below, since it assigns
        // mMenuView and starts the request.
        if (pag == 3) {
            initView3();
        }

        //设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        //设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        //设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        //设置SelectPicPopupWindow弹出窗体可获得焦点
        this.setFocusable(true);
        //设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#50000000"));
        //设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            // Dismisses on finger-up when the touch lies above the top of pop_layout, on the
            // dimmed area; returning true consumes every touch on the root view. Example:
            // pop_layout top at 800 px, release at y = 300 dismisses, release at y = 900 keeps the
            // popup open.
            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Builds the pag-1 popup whose tap result goes to typeResult; lbm and loadDialog stay null in
     * this mode.
     */
    public SelectPicPopupWindow02(Context context, int pag, TypeResult typeResult) {
        super(context);
        this.context = context;
        this.pag = pag;
        this.typeResult = typeResult;
        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        if (pag == 1) {
            initView1();
        }

        //设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        //设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        //设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        //设置SelectPicPopupWindow弹出窗体可获得焦点
        this.setFocusable(true);
        //设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#50000000"));
        //设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            // Same outside-tap rule as the other constructor: a release above pop_layout's top
            // dismisses.
            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Inflates alert_dialog01, makes relative01 close the popup, starts the type request and
     * routes row taps to typeResult.
     */
    public void initView1() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
        listView = (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The list has no adapter until getInfos' onSuccess sets one, so an item click can only
        // arrive after mList is filled.
        if (pag == 1) {
            getInfos("GetPayTypeList", "6");
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into mList because the adapter's label list is built
                // from mList in the same order.
                typeResult.sucess(mList.get(position));
                dismiss();
            }
        });
    }

    /**
     * Same layout and close button as initView1, but rows come from getCang and a tap is sent as a
     * broadcast instead of a callback.
     */
    public void initView3() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
        listView = (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        getCang();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 第0项是"请选择仓库"提示，仓库从第1项开始
                if (position!= 0) {
                    // Receivers registered with the same LocalBroadcastManager for this action get
                    // whid (the entry id as text), whidName and pag "2". Example: tapping row 3
                    // sends entry index 2.
                    Intent intent = new Intent("jason.broadcast.CJ");
                    // With no loaded list the tap only closes the popup.
                    if (getStoresList != null) {
                        intent.putExtra("whid", getStoresList.get(position - 1).id + "");
                        intent.putExtra("whidName", getStoresList.get(position - 1).name);
                        intent.putExtra("pag", "2");
                        lbm.sendBroadcast(intent);
                    }
                }
                // Runs for every tap, including the hint row, which closes without sending
                // anything.
                dismiss();
            }
        });
    }

    /**
     * Posts the type request built from actionMethod and flag while the activity's loading dialog
     * is shown; each callback dismisses that dialog first.
     */
    public void getInfos(String actionMethod, String flag) {
        ((BaseActivity) context).showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(context, requestManage.postRequest(context, workbenchUrlManage.getTypeState(context, actionMethod, flag, "")),
                new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        ((BaseActivity) context).dismissLoadDialog();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        ((BaseActivity) context).dismissLoadDialog();
                        // A null table leaves mList empty, giving an empty list instead of stale
                        // rows.
                        List<TypeModel> types = result.getPersons("table", TypeModel.class);
                        mList.clear();
                        if (types != null)
                            mList.addAll(types);
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < mList.size(); i++) {
                            list.add(mList.get(i).name);
                        }
                        // Rows use the item_text layout; mList and this name list share indices.
                        ArrayAdapter ada = new ArrayAdapter(context, R.layout.item_text, list);
                        listView.setAdapter(ada);
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        ((BaseActivity) context).dismissLoadDialog();
                        // Only failures carrying a ReturnValue show its Message as a toast.
                        if (result != null)
                            ToastUtil.showToast(context, result.Message);
                    }
                });
    }

    /**
     * Caches the label and check-mark views of a recycled item_textviewselect row.
     */
    class ViewHolder {
        TextView textView;
        ImageView select;
    }


    /**
     * Loads the pag-3 list with a fallback loading dialog; showing and dismissing are skipped once
     * the activity is finishing, so no dialog is touched for a closing screen.
     */
    public void getCang() {
        if (loadDialog == null) {
            loadDialog = DialogUtil.createLoadingDialog(context, "玩命加载中！");
        }
        if (loadDialog != null)
            if (!((BaseActivity) context).isFinishing())
                loadDialog.show();
        okHttpManage.execRequest(context, requestManage.postRequest(context, workbenchUrlManage.getGetStoresList(context)),
                new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        if (loadDialog != null)
                            if (!((BaseActivity) context).isFinishing())
                                loadDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        if (loadDialog != null)
                            if (!((BaseActivity) context).isFinishing())
                                loadDialog.dismiss();
                        // May be null; the loop below then adds no names and only the hint row is
                        // shown.
                        getStoresList = result.getPersons("table", WhidTechModle.class);
                        {
                            // Clearing both lists first keeps repeated calls from stacking rows.
                            list.clear();
                            users.clear();
                            list.add("请选择仓库");
                            // Rows start without the check mark and with a white background.
                            User user = new User("#ffffff", View.GONE);
                            users.add(user);
                            User user1 = new User("#ffffff", View.GONE);
                            users.add(user1);
                            for (int i = 0; getStoresList != null && i < getStoresList.size(); i++) {
                                list.add(getStoresList.get(i).name);
                                User user2 = new User("#ffffff", View.GONE);
                                users.add(user2);
                            }

                            // A fresh adapter is set only after list and users are complete, so
                            // getView never reads a half-built list.
                            myAdapter = new MyAdapter();
                            listView.setAdapter(myAdapter);
                            // Scrolls to the row whose label equals selectNowCangName; with
                            // duplicate names the last match wins. Example: labels [hint, B, A]
                            // and name A give setSelection(2). An empty name selects nothing.
                            for (int i = 0; i < list.size(); i++) {
                                if (!"".equals(selectNowCangName) && selectNowCangName.equals(list.get(i))) {
                                    listView.setSelection(i);//选择的仓库
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        // Same guarded dismissal as the other callbacks, then the server message
                        // as a toast when a result is present.
                        if (loadDialog != null)
                            if (!((BaseActivity) context).isFinishing())
                                loadDialog.dismiss();
                        if (result != null)
                            ToastUtil.showToast(context, result.Message);
                    }
                });
    }

    /**
     * Renders list labels with styling from users at the same position; getItem and getItemId
     * return placeholders, so the id passed to clicks is always 0 and only the position carries
     * meaning.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and tags a holder only for new rows; recycled rows reuse the tagged holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_textviewselect, null);
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
                holder.select = (ImageView) convertView.findViewById(R.id.select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView.setText(list.get(position).toString());
            // The row matching selectNowCangName is given a grey background and a visible check
            // mark. The change is stored in users, so it stays for that position.
            if (!"".equals(selectNowCangName) && selectNowCangName.equals(list.get(position))) {
                users.get(position).textColor = "#e2e2e2";
                users.get(position).selectVisible = View.VISIBLE;
            }
            // Both properties are set on every call, so a recycled view never keeps the look of
            // the row it showed before.
            holder.textView.setBackgroundColor(Color.parseColor(users.get(position).textColor));
            holder.select.setVisibility(users.get(position).selectVisible);//选择的仓库

            return convertView;
        }

    }

    /**
     * Mutable per-row look: a colour string for Color.parseColor and a View visibility constant
     * for the check mark.
     */
    class User {
        String textColor;
        int selectVisible;
        public User(String textColor, int selectVisible) {
            this.textColor = textColor;
            this.selectVisible = selectVisible;
        }
    }
}
