/*
 * Shows a full-width dialog pinned to the top-left of the screen, with a text box and a result
 * list, and runs a server search each time the text changes. showCustomDialog wires three paths.
 * Text changes call search, which posts a request and fills the row list when the reply still
 * matches the box. A row tap reports its position. Dismissal reports the typed text or its
 * absence, unless a row was tapped. The position given to itemclick indexes mListSearch, so
 * callers read the picked row from that list on this same instance.
 */
package com.synetec.keepcarhelp.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.keepcarhelp.basis_modle.adapter.HjSearchAdapt;
import com.synetec.keepcarhelp.common.CommonUrlManage;
import com.synetec.keepcarhelp.common.activity.AllStatisticsSearchActivity;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 顶部搜索输入框: a dialog at the top of the screen with a search box; what is typed is looked up on
 * the server and the rows (mListSearch) are listed under it. By type:
 * 1 客户 (customer: myname, customerid), 2 联系人 of the customer whose id is given (linkname, id),
 * 3 部门 (departmentname, departmentid), 4 申请人 (staff: username, userid),
 * 5 车牌号 of the service orders (platenumber, id), 6 报销项目 (prodname, id).
 * Tapping a row calls itemclick(position); closing the dialog without a tap hands back the typed
 * text through setValue, or calls noValueListenener when the box is empty.
 */
public class ShowTopEditUtils {

    /**
     * One instance is shared by all callers. getInstence replaces its context each time, and
     * showCustomDialog replaces it again with its own argument.
     */
    private static ShowTopEditUtils instance;

    /** One shared instance; context is the screen that opens the dialog (an Activity). */
    public static ShowTopEditUtils getInstence(Context context) {
        if (instance == null) {
            instance = new ShowTopEditUtils();
        }
        // Reset on every call, so search uses the latest caller's context until showCustomDialog
        // sets it again.
        instance.context = context;
        return instance;
    }

    private Context context;
    /** The rows of the latest search, in the order shown. */
    public List<Map<String, Object>> mListSearch = new ArrayList<>();
    /**
     * Replaced by a new adapter for each dialog; search captures the current one before posting.
     */
    private HjSearchAdapt adapter;

    public void showCustomDialog(final Context context, final int type, String initStr, final String id,
                                 final AllStatisticsSearchActivity.HandleFullDialogItemClickEvent event) {
        this.context = context;
        // Each dialog gets a fresh list. An earlier dialog's adapter and any reply still in flight
        // for it keep the old list, so they cannot write rows into this one.
        mListSearch = new ArrayList<>();
        // Set when a row is tapped, so closing the dialog then does not also hand back the text.
        final boolean[] itemClicked = {false};

        final Dialog dialog = new Dialog(context, R.style.alertViewtouming);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dlg_search_list, null);
        ((TextView) dialogView.findViewById(R.id.tv_name)).setText(title(type));
        final EditText etCustom = (EditText) dialogView.findViewById(R.id.et_custom);
        ListView lvSearchList = (ListView) dialogView.findViewById(R.id.lv_search_list);
        // context must be an Activity: it is cast here and again when the keyboard is hidden on
        // dismiss.
        adapter = new HjSearchAdapt((Activity) context, mListSearch, adapterType(type));
        lvSearchList.setAdapter(adapter);

        // A null initial text is shown as empty, and the cursor goes to the end so typing appends.
        String text = initStr == null ? "" : initStr;
        etCustom.setText(text);
        etCustom.setSelection(text.length());
        etCustom.setFocusable(true);
        etCustom.setFocusableInTouchMode(true);
        KeyboardUtil.showSoftInputDelay(etCustom);
        // Text given in advance is searched at once, trimmed; blank text shows an empty list until
        // the user types. This runs before the watcher is added, so the setText above does not
        // fire a second search.
        if (text.trim().length() > 0) {
            search(type, text.trim(), id, etCustom);
        }

        etCustom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change, including deletions, sends its own request. Replies for text no
                // longer in the box are dropped in search.
                String keyword = s.toString().trim();
                if (keyword.length() == 0) {
                    // Clearing the box empties the list at once instead of asking the server about
                    // an empty keyword.
                    mListSearch.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    search(type, keyword, id, etCustom);
                }
            }
        });
        dialogView.findViewById(R.id.lr_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing through this view still runs the dismiss listener below, so it reports
                // the text the same way a touch outside does.
                dialog.dismiss();
            }
        });
        lvSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // Set before itemclick and dismiss, because dismiss runs the dismiss listener,
                // which checks this flag.
                itemClicked[0] = true;
                event.itemclick(position);
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Runs for every way the dialog closes: a row tap, the close view, a touch outside
                // or the back key.
                KeyboardUtil.hideSoftInput((Activity) context);
                if (!itemClicked[0]) {
                    // Read at dismiss time, so this is whatever is in the box then, not
                    // necessarily the last keyword searched.
                    String typed = etCustom.getText().toString().trim();
                    if (typed.length() == 0) {
                        event.noValueListenener();
                    } else {
                        event.setValue(typed);
                    }
                }
            }
        });

        Window window = dialog.getWindow();
        // The window is aligned left and top and its width set to the full display width in
        // pixels, so the dialog spans the top of the screen.
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        dialog.setContentView(dialogView);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Any type other than 1 to 5 gets the 报销项目 title, matching the default branches of adapterType
     * and search.
     */
    static String title(int type) {
        switch (type) {
            case 1:
                return "客户";
            case 2:
                return "联系人";
            case 3:
                return "部门";
            case 4:
                return "申请人";
            case 5:
                return "车牌号";
            default:
                return "报销项目";
        }
    }

    /** The HjSearchAdapt type that shows the row's name key. */
    static String adapterType(int type) {
        switch (type) {
            case 1:
                return "";          // myname
            case 2:
                return "16";        // linkname
            case 3:
                return "10";        // departmentname
            case 4:
                return "11";        // username
            case 5:
                return "24";        // platenumber
            default:
                return "2";         // prodname
        }
    }

    /** Asks the server for the rows matching keyword; a reply for older text is dropped. */
    private void search(int type, final String keyword, String id, final EditText etCustom) {
        // Type 5 asks through WorkbenchUrlManage.getSelectCarList and finds its rows under
        // "table". Every other type goes through CommonUrlManage.getXiaoShouYuanNameList with a
        // dataSource name and finds them under "data".
        Param param;
        final String table;
        if (type == 5) {
            param = new WorkbenchUrlManage().getSelectCarList(context, keyword, "", 1, 50);
            table = "table";
        } else {
            String dataSource;
            switch (type) {
                case 1:
                    dataSource = "customer";
                    break;
                case 2:
                    // CommonUrlManage sends what follows "customerId=" as the customer to search in.
                    dataSource = "link_man" + (id == null || id.length() == 0 ? "" : "customerId=" + id);
                    break;
                case 3:
                    dataSource = "department";
                    break;
                case 4:
                    dataSource = "staff";
                    break;
                // Type 6 and any unknown type search "product".
                default:
                    dataSource = "product";
                    break;
            }
            param = new CommonUrlManage(context).getXiaoShouYuanNameList(keyword, dataSource);
            table = "data";
        }
        // The reply fills the list of the dialog that asked, even if another has opened since.
        final List<Map<String, Object>> list = mListSearch;
        // Captured together with the list, so the notify goes to the adapter bound to that same
        // list.
        final HjSearchAdapt listAdapter = adapter;
        OkHttpManage.getInstance().execRequest(context, RequestManage.getInstance().postRequest(context, param), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
            }

            @Override
            public void onSuccess(ReturnValue result) {
                // Drops a reply whose keyword no longer equals the trimmed box text. For example,
                // replies for "a" and "ab" may come back in either order, but after typing "ab"
                // only the "ab" rows are shown.
                if (!keyword.equals(etCustom.getText().toString().trim())) {
                    return;
                }
                List<Map<String, Object>> rows = result.getDataTableFieldValue(table);
                // The list is replaced, not appended to; a null row list leaves it empty.
                list.clear();
                if (rows != null) {
                    list.addAll(rows);
                }
                listAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ReturnValue result) {
                // Only a non-empty server message is shown. Otherwise a failure leaves the
                // previous rows as they were.
                if (result != null && result.Message != null && result.Message.length() > 0) {
                    ToastUtil.showToast(context, result.Message);
                }
            }
        });
    }
}
