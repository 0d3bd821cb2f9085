/*
 * Drives printing of express slips, labels and documents from one shared helper. Printing goes
 * either over Bluetooth through a bound GpService, or to Wi-Fi printers stored in
 * SharedPreferences. A screen calls setPrintXB, setPrintProd or setPrintDocno, which set billsType
 * and printType and open a print dialog; its OK button picks the Wi-Fi or Bluetooth route from the
 * ISWIFIORBILLS preference. The Bluetooth route is asynchronous: printLabelClicked reuses or opens
 * a port, the connect-status broadcast calls sendPrint to query printer status, and the status
 * broadcast then calls sendMessage to hand the data to the print-style utilities. setBuleTooUtils,
 * connection and register must run before printing, because they create the Bluetooth helpers,
 * bind the service into mGpService and subscribe the receiver that onDestroy later unregisters.
 */
package com.synetec.keepcarhelp.util.print;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gprinter.aidl.GpService;
import com.gprinter.io.PortParameters;
import com.gprinter.service.GpPrintService;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.basis_modle.modle.Produce;
import com.synetec.keepcarhelp.common.SharedPreferencesHelper;
import com.synetec.keepcarhelp.modle.PrintInfoModle;
import com.synetec.keepcarhelp.modle.PrintStyleModle;
import com.synetec.keepcarhelp.modle.WifiPrintModle;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.UmengparameterUtils;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.activity.PrintStyleActivity;
import com.synetec.keepcarhelp.workbench_modle.prints.PrintDeviceActivity;
import com.synetec.keepcarhelp.workbench_modle.prints.PrinterBean;
import com.synetec.keepcarhelp.workbench_modle.prints.WifiPrintStyleUtil;
import com.synetec.keepcarhelp.workbench_modle.prints.WifiPrintsActivity;
import com.synetec.keepcarhelp.workbench_modle.prints.xml_parse.PullParse;
import com.synetec.keepcarhelp.workbench_modle.prints.xml_parse.XmlParsePrintModle;
import com.synetec.keepcarhelp_storeclerk.R;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 打印
 */

public class BillsAndWifiPrintConnUtils {
    /**
     * Intent extra key under which billsType is passed to PrintStyleActivity.
     */
    public static final String BILLSTYPE = "billsType";
    /**
     * Confirm dialog asking to turn Bluetooth on; kept in a field so its own click handler can
     * dismiss it.
     */
    Dialog dialogUtils;
    private BluetoothUtil bluetoothUtil;
    private BluetoothPrintStyleUtil bluetoothPrintUtil;
    BluetoothAdapter mBluetoothAdapter;
    /**
     * Instance handed out by getInstence; because it is static, every caller of getInstence works
     * on the same fields, including the context last set.
     */
    public static BillsAndWifiPrintConnUtils billsAndWifiPrintConnUtils;
    Context context;
    private final int maxSize = 3;
    /**
     * Port settings per printer role, indexed by printType + 1 in the receiver; static, set to
     * null by onDestroy and recreated by printLabelClicked.
     */
    public static PortParameters[] mPortParam = new PortParameters[2];//0--票据/快递单   1--标签
    /**
     * Saved Bluetooth printers for the bill role and the label role, reloaded from BluetoothUtil
     * in onResume while isNeedUpdate is set.
     */
    private BluetoothBean billBluetoothBean, barcodeBluetoothBean;
    /**
     * Remote print service proxy; null until the binding made in connection() completes, and null
     * again after a disconnect.
     */
    private GpService mGpService;
    PrinterServiceConnection conn;
    /**
     * Express-slip rows with their check state, index-aligned with infoModles so that row j prints
     * infoModles.get(j).
     */
    List<User> users = new ArrayList<User>();
    ArrayList<PrintInfoModle> infoModles;
    ArrayList<Produce> selectedData;
    Dialog dialogHandle;
    /**
     * -1 selects the bill path in printLabelClicked and sendMessage, and any other value selects
     * the label path; setPrintXB, setPrintProd and setPrintDocno all set it to 0.
     */
    private int printType;
    /**
     * When true, onResume re-reads the saved printers; it is set again after the printer picker is
     * launched so a newly chosen device is picked up.
     */
    private boolean isNeedUpdate = true;
    BillsPrintBean billsPrintBean;
    /**
     * 0 express slip, 1 label, 2 document; chooses the branch in onResume, the dialog text, the OK
     * handler and sendMessage.
     */
    int billsType;
    PrinterBean printerBean;
    PrintStyleModle printStyleModle;
    protected OkHttpManage okHttpManage;
    protected RequestManage requestManage;
    WorkbenchUrlManage workbenchUrlManage;
    TextView tv_printName, tv_printGuiGe, tv_message;
    CheckBox ck_isFirst;
    LinearLayout lr_all;
    /**
     * Module tag from setAllModleToProdModel, mapped to a module_flag string when choosing or
     * loading a print template.
     */
    int tag;

    /**
     * Creates the shared instance lazily on the first call and returns that same instance on every
     * later call.
     */
    public static BillsAndWifiPrintConnUtils getInstence() {
        if (billsAndWifiPrintConnUtils == null) {
            billsAndWifiPrintConnUtils = new BillsAndWifiPrintConnUtils();
        }
        return billsAndWifiPrintConnUtils;
    }

    /**
     * Selection flag for one express-slip row; the checked rows are counted to size the print job.
     */
    public class User {
        public boolean isCheck;

        public User(boolean isCheck) {
            this.isCheck = isCheck;
        }
    }

    /**
     * Keeps mGpService in step with the service binding, so a null mGpService means the print
     * service is not currently reachable.
     */
    class PrinterServiceConnection implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mGpService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mGpService = GpService.Stub.asInterface(service);
        }
    }

    /**
     * Must run before onResume or any printing, because those use bluetoothUtil,
     * bluetoothPrintUtil and mBluetoothAdapter; the adapter is null on devices without Bluetooth,
     * which blueIsOpen reports.
     */
    public void setBuleTooUtils(Context context) {
        this.context = context;
        bluetoothPrintUtil = new BluetoothPrintStyleUtil(context);
        bluetoothUtil = new BluetoothUtil(context);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Called from the host's onResume to refresh the printer choices after returning from the
     * picker and, if the print dialog is still up, redraw it with the new printer name and counts.
     */
    public void onResume() {
        if (isNeedUpdate) {
            billBluetoothBean = bluetoothUtil.getBillsBluetoothDevice();
            barcodeBluetoothBean = bluetoothUtil.getBarcodeBluetoothDevice();
            isNeedUpdate = false;
        }

        switch (billsType) {
            case 0: // 快递单
                // The dialog is refreshed only if at least one row is checked; the break stops at
                // the first checked row so it is redrawn once.
                for (int i = 0; users != null && i < users.size(); i++) {
                    if (users.get(i).isCheck) {
                        // isFinishing guards against showing a dialog on a window that is going
                        // away; the cast requires the host context to be a BaseActivity.
                        if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
                            showBarcodeAllDialog();
                        }
                        break;
                    }
                }
                break;
            case 1: // 标签
                for (int i = 0; selectedData != null && i < selectedData.size(); i++) {
                    if (selectedData.get(i).isSelected) {
                        if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
                            showBarcodeAllDialog();
                        }
                        break;
                    }
                }
                break;
            case 2: // 单据
                // Documents need no row selection; a loaded billsPrintBean is enough to refresh
                // the dialog.
                if (billsPrintBean != null) {
                    if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
                        showBarcodeAllDialog();
                    }
                }
                break;
        }
    }

    /**
     * Undoes the setup: unregisters the receiver added by register, closes both printer ports,
     * unbinds the service and drops the dialog, so the next show builds a new one against the
     * current context.
     */
    public void onDestroy() {
        context.unregisterReceiver(mBroadcastReceiver);
        // Ports can only be closed through the service, so they are skipped when the service never
        // connected.
        if (billBluetoothBean != null && mGpService != null) {
            try {
                // 断开连接
                mGpService.closePort(billBluetoothBean.printId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        if (barcodeBluetoothBean != null && mGpService != null) {
            try {
                // 断开连接
                mGpService.closePort(barcodeBluetoothBean.printId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // conn is set only by connection(), so unbinding is skipped if the service was never
        // bound.
        if (conn != null) {
            context.unbindService(conn);
        }

        // Clearing the static array forgets every opened port; printLabelClicked then allocates a
        // fresh array and reconnects.
        mPortParam = null;
        if (dialogHandle != null && dialogHandle.isShowing()) {
            dialogHandle.dismiss();
        }
        dialogHandle = null;
        printStyleModle = null;
    }

    /**
     * Replaces the context used for dialogs, toasts, receivers and service calls.
     */
    public void getContext(Context context) {
        this.context = context;
    }

    /**
     * Sends the current job over Bluetooth, reusing an already opened port when possible. If the
     * role's own port already targets the saved address, it prints at once. If the other role's
     * port is open on the same address, that printer id is used instead. Otherwise it configures a
     * new Bluetooth port and calls connectBluetoothDevice, and printing resumes from the
     * connect-status broadcast.
     */
    public void printLabelClicked() {
        // onDestroy nulls the static array, so it is recreated here before indexing.
        if (mPortParam == null) {
            mPortParam = new PortParameters[2];
        }

        ((BaseActivity) context).dismissLoadDialog();

        // printType -1 uses slot 0 and the bill printer; the setPrint methods set 0, so they take
        // the label branch below.
        if (printType == -1) { //票据/快递单
            if (billBluetoothBean != null && !StringUtil.isEmpty(billBluetoothBean.address)) {
                if (mPortParam[0] != null && mPortParam[0].getBluetoothAddr().equals(billBluetoothBean.address)) {
                    sendPrint(billBluetoothBean.printId);
                } else if (mPortParam[1] != null && mPortParam[1].getBluetoothAddr().equals(barcodeBluetoothBean.address) && barcodeBluetoothBean.address.equals(billBluetoothBean.address)) {
                    sendPrint(barcodeBluetoothBean.printId);
                } else {
                    mPortParam[0] = new PortParameters();
                    mPortParam[0].setPortType(4); // 蓝牙端口
                    mPortParam[0].setBluetoothAddr(billBluetoothBean.address);
                    // The connection is asynchronous; its result arrives as an
                    // action.connect.status broadcast handled in mBroadcastReceiver.
                    bluetoothUtil.connectBluetoothDevice(mGpService, billBluetoothBean.printId, mPortParam[0]);
                }
            } else {
                ToastUtil.showToast(context, "请先选择打印机");
            }
        } else {//标签
            if (barcodeBluetoothBean != null && !StringUtil.isEmpty(barcodeBluetoothBean.address)) {
                if (mPortParam[1] != null && mPortParam[1].getBluetoothAddr().equals(barcodeBluetoothBean.address)) {
                    sendPrint(barcodeBluetoothBean.printId);
                } else if (mPortParam[0] != null && mPortParam[0].getBluetoothAddr().equals(billBluetoothBean.address) && billBluetoothBean.address.equals(barcodeBluetoothBean.address)) {
                    sendPrint(billBluetoothBean.printId);
                } else {
                    mPortParam[1] = new PortParameters();
                    mPortParam[1].setPortType(4); // 蓝牙端口
                    mPortParam[1].setBluetoothAddr(barcodeBluetoothBean.address);
                    bluetoothUtil.connectBluetoothDevice(mGpService, barcodeBluetoothBean.printId, mPortParam[1]);
                }
            } else {
                ToastUtil.showToast(context, "请先选择打印机");
            }
        }
    }

    /**
     * Request codes are echoed back in the status broadcast, so the receiver can tell a print
     * request from a plain status query.
     */
    private static final int REQUEST_PRINT_LABEL = 0xfd;//请求码
    private static final int MAIN_QUERY_PRINTER_STATUS = 0xfe;

    /**
     * Checks that the printer reports command type 1, then asks for its status, passing 1000 and
     * REQUEST_PRINT_LABEL. The actual print happens in the receiver, when that status reply comes
     * back as 0.
     */
    private void sendPrint(int id) {
        try {
            if (mGpService.getPrinterCommandType(id) == 1) {
                try {
                    // The analytics event is recorded before the status query, so it counts
                    // attempts, including ones that later fail the status check.
                    MobclickAgent.onEvent(context, "pack_print_label", UmengparameterUtils.setParameter());
                    mGpService.queryPrinterStatus(id, 1000, REQUEST_PRINT_LABEL);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                // Any command type other than 1 stops here with a toast, and nothing is printed.
                ToastUtil.showToast(context, "打印机不是标签模式，请重试!");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds GpPrintService with BIND_AUTO_CREATE; mGpService is filled later in
     * onServiceConnected, so calls made right after this may still see null.
     */
    public void connection() {
        conn = new PrinterServiceConnection();
        Intent intent = new Intent(context, GpPrintService.class);
        context.bindService(intent, conn, Context.BIND_AUTO_CREATE); // bindService
    }

    /**
     * Registers one receiver for four actions; the single unregisterReceiver call in onDestroy
     * removes every filter registered for it.
     */
    public void register() {
        context.registerReceiver(mBroadcastReceiver, new IntentFilter("action.device.real.status"));
        context.registerReceiver(mBroadcastReceiver, new IntentFilter("action.device.receipt.response"));
        context.registerReceiver(mBroadcastReceiver, new IntentFilter("action.device.label.response"));
        context.registerReceiver(mBroadcastReceiver, new IntentFilter("action.connect.status"));
    }

    /**
     * Handles the service's status and connection broadcasts and carries on the Bluetooth print
     * chain started by printLabelClicked.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("action.device.real.status")) {
                // 业务逻辑的请求码，对应哪里查询做什么操作
                int requestCode = intent.getIntExtra("printer.request_code", -1);
                if (requestCode == MAIN_QUERY_PRINTER_STATUS) {
                    // 判断打印机状态
                    int status = intent.getIntExtra("action.printer.real.status", 16);
                    String str;
                    if (status == 0) {
                        str = "打印机正常";
                    } else {
                        str = "打印机 ";
                        // Each set bit appends its own message; for example, status 3 has bits 1
                        // and 2 set and yields the first two texts joined.
                        if ((byte) (status & 1) > 0) {
                            str += "脱机";
                        }
                        if ((byte) (status & 2) > 0) {
                            str += "缺纸";
                        }
                        if ((byte) (status & 4) > 0) {
                            str += "打印机开盖";
                        }
                        if ((byte) (status & 8) > 0) {
                            str += "打印机出错";
                        }
                        if ((byte) (status & 0x10) > 0) {
                            str += "查询超时";
                        }
                    }
                    // Shown only for replies tagged MAIN_QUERY_PRINTER_STATUS, which report status
                    // without printing.
                    Toast.makeText(context, "打印机  状态：" + str, Toast.LENGTH_SHORT).show();
                } else if (requestCode == REQUEST_PRINT_LABEL) {//发送标签
                    // 判断打印机状态
                    int status = intent.getIntExtra("action.printer.real.status", 16);
                    // Only a status of exactly 0 continues to sendMessage; any flag, including the
                    // default 16, ends with a toast.
                    if (status == 0) {
                        sendMessage();
                    } else {
                        Toast.makeText(context, "打印机异常，请重试!", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (isTopActivity() && "action.connect.status".equals(intent.getAction())) {
                int type = intent.getIntExtra("connect.status", 0);
                int id = intent.getIntExtra("printer.id", 0);
                if (type == 5) { // 已连接
                    ((BaseActivity) context).dismissLoadDialog();
                    // printType + 1 maps the role to its slot: -1 gives slot 0 and 0 gives slot 1.
                    mPortParam[printType + 1].setPortOpenState(true);
                    // The printer id comes from the broadcast, so the job goes to whichever
                    // printer has just connected.
                    sendPrint(id);
                } else if (type == 2) { // 连接中
                    ((BaseActivity) context).showLoadDialog("连接打印机中...");
                } else if (type == 0) { // 未连接
                    ((BaseActivity) context).dismissLoadDialog();
                    ToastUtil.showToast(context, "未连接到打印机,请选中其他打印机！");
                    // The failed printer's slot is cleared, so the next attempt builds a new port
                    // instead of matching the stale address.
                    if (barcodeBluetoothBean != null && barcodeBluetoothBean.printId == id) {
                        mPortParam[1] = null;
                    }
                    if (billBluetoothBean != null && billBluetoothBean.printId == id) {
                        mPortParam[0] = null;
                    }
                    // Counts the checked express rows to refill the bill dialog; the label path
                    // reopens the general dialog, which recounts by itself.
                    int selectNums = 0;
                    for (int i = 0; i < users.size(); i++) {
                        if (users.get(i).isCheck) {
                            selectNums++;
                        }
                    }

                    if (printType == -1) {
                        showBillsDialog(selectNums);
                    } else {
                        showBarcodeAllDialog();
                    }
                }
            }
        }
    };

    /**
     * Compares the top task's activity class name with the context's simple class name by
     * substring containment; the code reads index 0 of the list without checking its size.
     */
    private boolean isTopActivity() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        ComponentName cn = tasks.get(0).topActivity;
        return cn.getClassName().contains(context.getClass().getSimpleName());
    }

    /**
     * Bill-mode variant of the dialog: position is both the item count and the sheet count, one
     * sheet per checked row; for example, 3 gives "3项 共印3张".
     */
    void showBillsDialog(int position) {
        // The dialog and its listeners are built once and reused; later calls change only the
        // texts.
        if (dialogHandle == null) {
            dialogHandle = new Dialog(context, R.style.Theme_Transparent);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.dialog_u_print, null);
            dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
            dialogHandle.setContentView(view);
            lisnerItemStart(view, dialogHandle);
        }

        tv_message.setText(position + "项 共印" + position + "张");
        tv_printGuiGe.setText("箱码明细");// 打印规则 默认
        tv_printName.setText(billBluetoothBean != null ? StringUtil.parseEmpty(billBluetoothBean.name) : "");

        if (dialogHandle != null && !dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
            dialogHandle.show();
        }
    }

    /**
     * Binds the dialog's views into fields and wires its buttons. It runs only when the dialog is
     * first built, so the document quantity listeners exist only if billsType was 2 at that
     * moment; later shows only toggle visibility.
     */
    public void lisnerItemStart(View view, final Dialog dialog) {
        tv_printName = (TextView) view.findViewById(R.id.tv_printName);
        tv_printGuiGe = (TextView) view.findViewById(R.id.tv_printGuiGe);
        tv_message = (TextView) view.findViewById(R.id.tv_message);// 打印多少项//打印多少张
        lr_all = (LinearLayout) view.findViewById(R.id.lr_all);// 箱码明细
        TextView tv_add = (TextView) view.findViewById(R.id.tv_add);// 打印加法
        final EditText et_nums = (EditText) view.findViewById(R.id.et_nums);// 打印的张数
        TextView tv_del = (TextView) view.findViewById(R.id.tv_del);// 打印减法
        if (billsType == 2) {// 箱码明细
            lr_all.setVisibility(View.VISIBLE);
            tv_message.setVisibility(View.GONE);
            // Reads billsPrintBean directly, so setPrintDocno must have set it before the first
            // document dialog is built.
            et_nums.setText("" + billsPrintBean.printNums);
            tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    billsPrintBean.printNums++;
                    et_nums.setText("" + billsPrintBean.printNums);
                }
            });
            tv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps at least one copy: at 1 the button shows a toast instead of
                    // decrementing.
                    if (billsPrintBean.printNums <= 1) {
                        ToastUtil.showToast(context, "单据打印的数量不能小于0哦");
                    } else {
                        billsPrintBean.printNums--;
                        et_nums.setText("" + billsPrintBean.printNums);
                    }
                }
            });
            et_nums.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Typing in the field writes straight back to the bean, so the buttons and the
                    // text stay in step.
                    billsPrintBean.printNums = MyDoubleUtil.parseInt(s.toString());
                }
            });
        } else {
            lr_all.setVisibility(View.GONE);
            tv_message.setVisibility(View.VISIBLE);
        }

        TextView tv_printSelect = (TextView) view.findViewById(R.id.tv_printSelect);
        TextView tv_GuiGeSelect = (TextView) view.findViewById(R.id.tv_GuiGeSelect);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_calcle = (TextView) view.findViewById(R.id.tv_calcle);
        ck_isFirst = (CheckBox) view.findViewById(R.id.ck_isFirst);
        tv_ok.setOnClickListener(new View.OnClickListener() {// 打印
            @Override
            public void onClick(View v) {
                // The print route follows the saved ISWIFIORBILLS choice, read through sp, which
                // showBarcodeAllDialog creates.
                if (StringUtil.isSame(sp.getString("ISWIFIORBILLS"), "WIFI")) {
                    List<WifiPrintModle> modles = null;
                    // The stored list is JSON of WifiPrintModle. An empty preference leaves modles
                    // null, which for cases 0 and 1 falls through to the no-printer toast.
                    if (!"".equals(sp.getString("WIFILIST"))) {
                        Gson gson = new Gson();
                        modles = gson.fromJson(sp.getString("WIFILIST"), new TypeToken<List<WifiPrintModle>>() {
                        }.getType());
                    }
                    switch (billsType) {
                        case 0: //快递单/票据  WIFI
                            if (modles != null && modles.size() > 0) {
                                for (int i = 0; i < modles.size(); i++) {
                                    // Only the first selected Wi-Fi printer is used: its address
                                    // fills printerBean, and the return skips the toast below.
                                    if (modles.get(i).isSelect) {
                                        if (printerBean == null) {
                                            printerBean = new PrinterBean();
                                        }
                                        printerBean.ip = modles.get(i).ip;
                                        printerBean.port = modles.get(i).port;
                                        // Each checked row sends its matching infoModles entry,
                                        // with users.size() passed as the total.
                                        for (int j = 0; j < users.size(); j++) {
                                            if (users.get(j).isCheck) {
                                                if (printType == -1) {
                                                    bluetoothPrintUtil.printBills(billBluetoothBean.printId, mGpService, null, false);
                                                } else {
                                                    bluetoothPrintUtil.sendLabel(users.size(), printerBean, infoModles.get(j), 8, 6, 0, ck_isFirst.isChecked());
                                                }
                                            }
                                        }
                                        return;
                                    }
                                }
                            }
                            ToastUtil.showToast(context, "还没有添加过任何的打印机或者还未选择任何的打印机哦!");
                            break;
                        case 1: // 标签--wifi
                            if (printStyleModle == null) {
                                ToastUtil.showToast(context, "还未选择任何模板哦！");
                                break;
                            }
                            // Runs only after printStyleModle is confirmed non-null, because
                            // parseXmByPull reads its xmlData.
                            List<XmlParsePrintModle> prints = parseXmByPull();
                            if (modles != null && modles.size() > 0) {
                                for (int i = 0; i < modles.size(); i++) {
                                    if (modles.get(i).isSelect) {
                                        if (printerBean == null) {
                                            printerBean = new PrinterBean();
                                        }
                                        printerBean.ip = modles.get(i).ip;
                                        printerBean.port = modles.get(i).port;
                                        if (printType == -1) {
                                            bluetoothPrintUtil.printBills(billBluetoothBean.printId, mGpService, null, false);
                                        } else {//标签
                                            new WifiPrintStyleUtil(context).printCodeYD(selectedData, printerBean, ck_isFirst.isChecked(), prints);
                                        }
                                        return;
                                    }
                                }
                            }
                            ToastUtil.showToast(context, "还没有添加过任何的打印机或者还未选择任何的打印机哦 !");
                            break;
                        case 2:// 单据 --- WIFI
                            // There is no return here, so the document goes to every selected
                            // Wi-Fi printer, and no toast is shown when none is selected.
                            if (modles != null && modles.size() > 0) {
                                for (int i = 0; i < modles.size(); i++) {
                                    if (modles.get(i).isSelect) {
                                        if (printerBean == null) {
                                            printerBean = new PrinterBean();
                                        }
                                        printerBean.ip = modles.get(i).ip;
                                        printerBean.port = modles.get(i).port;
                                        new WifiPrintStyleUtil(context).setOnlyMarkCodePrint(printerBean, billsPrintBean, ck_isFirst.isChecked());
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } else {// 蓝牙打印
                    switch (billsType) {
                        case 0: //快递单/票据
                            // All three Bluetooth cases test the label-role printer, because the
                            // setPrint methods set printType 0 and printLabelClicked then uses the
                            // label slot; with no label printer saved, the dialog is simply shown
                            // again.
                            if (blueIsOpen()) {
                                if (barcodeBluetoothBean != null && !StringUtil.isEmpty(barcodeBluetoothBean.address)) {
                                    ((BaseActivity) context).showLoadDialog();
                                    printLabelClicked();
                                } else {
                                    showBarcodeAllDialog();
                                }
                            }
                            break;
                        case 1: // 标签
                            if (blueIsOpen()) {
                                // Label printing needs a template, because sendMessage parses
                                // printStyleModle's XML once the status reply arrives.
                                if (printStyleModle == null) {
                                    ToastUtil.showToast(context, "还未选择任何模板哦！");
                                    break;
                                }
                                if (barcodeBluetoothBean != null && !StringUtil.isEmpty(barcodeBluetoothBean.address)) {
                                    ((BaseActivity) context).showLoadDialog();
                                    printLabelClicked();
                                } else {
                                    showBarcodeAllDialog();
                                }
                            }
                            break;
                        case 2: // 单据
                            if (blueIsOpen()) {
                                if (barcodeBluetoothBean != null && !StringUtil.isEmpty(barcodeBluetoothBean.address)) {
                                    ((BaseActivity) context).showLoadDialog();
                                    printLabelClicked();
                                } else {
                                    showBarcodeAllDialog();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }

            }
        });
        // Only dismisses; the dialog object is kept in dialogHandle for reuse.
        tv_calcle.setOnClickListener(new View.OnClickListener() {// 取消
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
        tv_printSelect.setOnClickListener(new View.OnClickListener() {// 打印机选择
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PrintDeviceActivity.class);
                // Picks the lowest id from 0 to 3 not held by either saved printer and passes it
                // to the picker; for example, with printers on 0 and 1 it passes 2. Two saved
                // printers can block at most two ids, so one is always found.
                for (int i = 0; i <= 3; i++) {
                    if ((billBluetoothBean == null || i != billBluetoothBean.printId) && (barcodeBluetoothBean == null || i != barcodeBluetoothBean.printId)) {
                        intent.putExtra("PRINT_TYPE_KEY", i);
                        break;
                    }
                }
                // Only label mode sets TYPE_KEY to 1; bill mode leaves it unset.
                if (printType != -1) {
                    intent.putExtra("TYPE_KEY", 1); // 0 票据   1 标签
                }
                ((BaseActivity) context).startActivityForResult(intent, 100);
                // Makes the next onResume reload the saved printers, picking up the one chosen in
                // the picker.
                isNeedUpdate = true;
            }
        });

        tv_GuiGeSelect.setOnClickListener(new View.OnClickListener() {// 打印规格
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PrintStyleActivity.class);
                intent.putExtra(BILLSTYPE, billsType);
                String modle_tag = "";
                // Maps tag to module_flag: 1 gives "1", 2 gives "4", 3 gives "9", 5 gives "10", 6
                // gives "11", and any other tag sends an empty string.
                switch (tag) {
                    case 1:
                        modle_tag = "1";
                        break;
                    case 2:
                        modle_tag = "4";
                        break;
                    case 3:
                        modle_tag = "9";
                        break;
                    case 5:
                        modle_tag = "10";
                        break;
                    case 6:
                        modle_tag = "11";
                        break;
                }
                intent.putExtra("module_flag", modle_tag);
                ((Activity) context).startActivityForResult(intent, 111);
            }
        });
    }

    /**
     * Created lazily in showBarcodeAllDialog and read by the OK handler.
     */
    SharedPreferencesHelper sp = null;

    /**
     * Builds the dialog on first use, then refreshes its counts, printer name and template or spec
     * text from the current state. It shows the dialog only if it is hidden and the host is not
     * finishing.
     */
    void showBarcodeAllDialog() {// 分拣/标签
        if (dialogHandle == null) {
            dialogHandle = new Dialog(context, R.style.Theme_Transparent);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.dialog_u_print, null);
            dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
            dialogHandle.setContentView(view);
            lisnerItemStart(view, dialogHandle);
        }

        if (billsType == 0) {
            int position = 0;
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).isCheck) {
                    position++;
                }
            }
            tv_message.setText(position + "项 共印" + position + "张");
        } else if (billsType == 1) {//标签
            // The sheet count sums printNumber over every entry of selectedData, while the item
            // count is the list size; for example, entries with 2 and 3 copies give 2 items and 5
            // sheets.
            int num = 0;
            for (int i = 0; i < selectedData.size(); i++) {
                num += selectedData.get(i).printNumber;
            }
            tv_message.setText(selectedData.size() + "项 共印" + num + "张");
        }

        if (sp == null) {
            sp = new SharedPreferencesHelper(context);
        }
        // The loop has no break, so with several Wi-Fi printers marked selected, the last one's
        // name is shown.
        if (StringUtil.isSame(sp.getString("ISWIFIORBILLS"), "WIFI")) {//选择WIFI
            List<WifiPrintModle> modles = null;
            if (!"".equals(sp.getString("WIFILIST"))) {
                Gson gson = new Gson();
                modles = gson.fromJson(sp.getString("WIFILIST"), new TypeToken<List<WifiPrintModle>>() {
                }.getType());
            }
            for (int i = 0; modles != null && i < modles.size(); i++) {
                if (modles.get(i).isSelect) {
                    tv_printName.setText("wifi:" + modles.get(i).name);
                }
            }
        } else {
            tv_printName.setText("蓝牙:" + (barcodeBluetoothBean != null ? StringUtil.parseEmpty(barcodeBluetoothBean.name) : ""));
        }

        if (billsType == 1) {//标签
            Gson gson = new Gson();
            String modle_tag = "";
            switch (tag) {
                case 1:
                    modle_tag = "1";
                    break;
                case 2:
                    modle_tag = "4";
                    break;
                case 3:
                    modle_tag = "9";
                    break;
                case 5:
                    modle_tag = "10";
                    break;
                case 6:
                    modle_tag = "11";
                    break;
            }
            // The template is stored per module flag and user id; for example, tag 5 reads the key
            // PRINTSTYLEMODLE10 followed by the user id. A null result leaves the spec text blank
            // and blocks label printing in the OK handler.
            printStyleModle = gson.fromJson(sp.getString("PRINTSTYLEMODLE" + modle_tag + BaseApplication.getInstance().userBean.userid), new TypeToken<PrintStyleModle>() {
            }.getType());
            tv_printGuiGe.setText(printStyleModle != null ? printStyleModle.name : "");
        } else {
            switch (billsType) {
                case 0:// 快递单/票据/箱码明细
                    tv_printGuiGe.setText("8*6*1");
                    break;
                case 2:// 箱码明细
                    tv_printGuiGe.setText("8");
                    break;
            }
        }

        // The checkbox reset and section visibility run only when the dialog is newly shown, not
        // when an already open dialog is refreshed from onResume.
        if (dialogHandle != null && !dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
            dialogHandle.show();
            if (ck_isFirst != null) {
                ck_isFirst.setChecked(false);
            }
            if (billsType == 2) {// 箱码明细
                lr_all.setVisibility(View.VISIBLE);
                tv_message.setVisibility(View.GONE);
            } else {
                lr_all.setVisibility(View.GONE);
                tv_message.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Last step of the Bluetooth chain, reached from the receiver once the printer reports status
     * 0; billsType selects which data set is printed.
     */
    public void sendMessage() {// 发送信息
        if (billsType == 0) {// 快递单
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).isCheck) {
                    if (printType == -1) {
                        bluetoothPrintUtil.printBills(billBluetoothBean.printId, mGpService, null, false);
                    } else {
                        // For each checked row i, sends infoModles entry i to the label printer,
                        // with users.size() as the total.
                        bluetoothPrintUtil.sendLabel(users.size(), barcodeBluetoothBean.printId, mGpService, infoModles.get(i), 8, 6, 0, ck_isFirst.isChecked());
                    }
                }
            }
        } else if (billsType == 1) {// 标签
            // Relies on printStyleModle, which the OK handler required before starting the
            // Bluetooth chain.
            List<XmlParsePrintModle> prints = parseXmByPull();
            new WifiPrintStyleUtil(context).printCode(barcodeBluetoothBean.printId, mGpService, selectedData, ck_isFirst.isChecked(), prints);
        } else if (billsType == 2) {// 单据
            // Documents go out on the label-role printer id with the copy count held in
            // billsPrintBean.
            bluetoothPrintUtil.printBills(barcodeBluetoothBean.printId, mGpService, billsPrintBean, ck_isFirst.isChecked());
        }
    }

    /**
     * Entry point for express slips: stores the rows and their data, selects the label role and
     * billsType 0, and opens the dialog only if at least one row is checked.
     */
    public void setPrintXB(ArrayList<PrintInfoModle> infoModles, List<User> users) {// 箱包
        this.infoModles = infoModles;
        this.users = users;
        int selectNums = 0;
        this.printType = 0;
        this.billsType = 0;
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).isCheck) {
                selectNums++;
            }
        }

        if (selectNums == 0) {
            ToastUtil.showToast(context, "请先选择箱包！");
            return;
        }
        showBarcodeAllDialog();
    }

    /**
     * Entry point for labels: requires at least one selected Produce, otherwise it shows a toast
     * and leaves the dialog closed.
     */
    public void setPrintProd(ArrayList<Produce> selectedData) {
        this.selectedData = selectedData;
        int selectNums = 0;
        this.printType = 0;
        this.billsType = 1;
        for (int i = 0; i < selectedData.size(); i++) {
            if (selectedData.get(i).isSelected) {
                selectNums++;
            }
        }

        if (selectNums == 0) {
            ToastUtil.showToast(context, "请先选择配件！");
            return;
        }
        showBarcodeAllDialog();
    }

    /**
     * Entry point for documents: it also replaces the context, and opens the dialog without any
     * selection check.
     */
    public void setPrintDocno(BillsPrintBean billsPrintBean, Context context) {
        this.context = context;
        this.billsPrintBean = billsPrintBean;
        this.printType = 0;
        this.billsType = 2;
        showBarcodeAllDialog();
    }

    /**
     * Returns true only when Bluetooth exists and is on. When it is off, it shows a confirm dialog
     * and returns false, so the caller stops and the user retries after enabling.
     */
    public boolean blueIsOpen() {
        if (mBluetoothAdapter == null) {
            ToastUtil.showToast(context, "不支持蓝牙的设备");
        } else {
            if (!mBluetoothAdapter.isEnabled()) {
                dialogUtils = DialogUtil.getConfirmDialog(context, "蓝牙未开启，确定开启蓝牙进行配对吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogUtils != null && dialogUtils.isShowing() && !((BaseActivity) context).isFinishing()) {
                            dialogUtils.dismiss();
                        }
                        // 如果蓝牙还没开启,直接去打开
                        getBluetoothDevice();
                        dialogUtils.dismiss();
                    }
                }, true);
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the system to enable Bluetooth with request code 0; the result goes to the host
     * activity's onActivityResult.
     */
    public void getBluetoothDevice() {
        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        ((BaseActivity) context).startActivityForResult(enableIntent, 0x00);
    }

    /**
     * Shows a dropdown under v with printer setup and print-style setup entries. billsType is
     * stored first because the style entry passes it on.
     */
    public void showPop(View v, int billsType) {
        this.billsType = billsType;
        View popView = LayoutInflater.from(context).inflate(R.layout.ppw_add_produce, null);
        // Half the screen width wide; focusable, and with a background drawable set so that
        // outside taps can dismiss it.
        final PopupWindow popupWindow = new PopupWindow(popView, CommonUtil.getScreenWidth(context.getApplicationContext()) / 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView tv_chain_get = (TextView) popView.findViewById(R.id.tv_chain_get);
        TextView tv_shougong_add = (TextView) popView.findViewById(R.id.tv_shougong_add);
        tv_chain_get.setText("打印机设置");
        tv_shougong_add.setText("打印样式设置");
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(v);
        tv_chain_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PrintDeviceActivity.class);
                for (int i = 0; i <= 3; i++) {
                    if ((billBluetoothBean == null || i != billBluetoothBean.printId) && (barcodeBluetoothBean == null || i != barcodeBluetoothBean.printId)) {
                        intent.putExtra("PRINT_TYPE_KEY", i);
                        break;
                    }
                }
                // Unlike the dialog's picker button, this always opens the picker in label mode.
                intent.putExtra("TYPE_KEY", 1); // 0 票据   1 标签
                ((BaseActivity) context).startActivityForResult(intent, 100);
                popupWindow.dismiss();
                isNeedUpdate = true;
            }
        });
        tv_shougong_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PrintStyleActivity.class);
                // Qualified so it reads the field rather than the showPop parameter of the same
                // name.
                intent.putExtra(BILLSTYPE, BillsAndWifiPrintConnUtils.this.billsType);
                String modle_flag = "";
                switch (tag) {
                    case 1:
                        modle_flag = "1";
                        break;
                    case 2:
                        modle_flag = "4";
                        break;
                    case 3:
                        modle_flag = "9";
                        break;
                    case 5:
                        modle_flag = "10";
                        break;
                    case 6:
                        modle_flag = "11";
                        break;
                }
                intent.putExtra("module_flag", modle_flag);
                ((Activity) context).startActivityForResult(intent, 111);
                popupWindow.dismiss();
            }
        });
        popView.findViewById(R.id.tv_bluetooth_setting).setVisibility(View.GONE);
        popView.findViewById(R.id.tv_bluetooth_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PrintDeviceActivity.class);
                for (int i = 0; i <= 3; i++) {
                    if ((billBluetoothBean == null || i != billBluetoothBean.printId) && (barcodeBluetoothBean == null || i != barcodeBluetoothBean.printId)) {
                        intent.putExtra("PRINT_TYPE_KEY", i);
                        break;
                    }
                }
                context.startActivity(intent);
                popupWindow.dismiss();
                isNeedUpdate = true;
            }
        });
        popView.findViewById(R.id.tv_bluetooth_style).setVisibility(View.GONE);
        popView.findViewById(R.id.tv_bluetooth_style).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PrintStyleActivity.class);
                context.startActivity(intent);
                popupWindow.dismiss();
            }
        });
    }

    /*-----------=================== 标签 ============------------------------*/

    public void setAllModleToProdModel(Context context, Object billBase, int tag, String mid, String docno, String whid) {
        // Loads label data from the server for a document. Only tags 5 and 6 send a request; every
        // other tag ends in the maintenance toast.
        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        this.context = context;
        this.tag = tag;
        // Every case label shares the default block, so the if inside decides.
        switch (tag) {
            case 2:
            case 4:
            default:
                if (tag == 5 || tag == 6) {
                    printActionGetBarCodePrintDataSource(mid, docno, tag, whid);
                } else {
                    ToastUtil.showToast(context, "维护中，请暂时在电脑端打印！");
                }
                break;
        }
    }

    /**
     * Turns the selected template's XML, encoded as UTF-8 bytes, into print items; printStyleModle
     * must be non-null. The cast to List<T> is unchecked, and callers assign the result to
     * List<XmlParsePrintModle>.
     */
    private <T> List<T> parseXmByPull() {
        InputStream is = null;
        try {
            is = new ByteArrayInputStream(printStyleModle.xmlData.getBytes("UTF-8"));//获取数据
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        List<XmlParsePrintModle> prints = PullParse.getInstance().xmlParse(is);
        return (List<T>) prints;
    }

    /**
     * Fetches product print rows for module_flag and mid, attaches each row's raw field map to the
     * Produce at the same index, and opens WifiPrintsActivity with the list.
     */
    private void printActionGetPrintDataSource(String module_flag, String mid) {
        ((BaseActivity) context).showLoadDialog();
        okHttpManage.execRequest(context, requestManage.postRequest(context, workbenchUrlManage.getPrintActionGetPrintDataSource(context, module_flag, mid)),
                new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        ((BaseActivity) context).dismissLoadDialog();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        ((BaseActivity) context).dismissLoadDialog();
                        List<Produce> data = result.getPersons("detail", Produce.class);
                        List<Map<String, Object>> list = result.getDataTableFieldValue("detail");
                        for (int i = 0; data != null && i < data.size(); i++) {
                            // Rows from getPersons and getDataTableFieldValue are paired by index,
                            // so both come from the same "detail" table in the same order.
                            data.get(i).detailMaps = list.get(i);
                        }
                        ArrayList<Produce> datas = new ArrayList<>();
                        if (data != null) {
                            datas.addAll(data);
                        }
                        Intent intent = new Intent(context, WifiPrintsActivity.class);
                        // The ArrayList copy is what goes into the intent; when data is null, an
                        // empty list is sent.
                        intent.putExtra("data", datas);
                        intent.putExtra("TYPE_PRINT", "TYPE_PROD");
                        context.startActivity(intent);
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        ((BaseActivity) context).dismissLoadDialog();
                        // Shows the server's message when there is one, otherwise the generic
                        // server-error string.
                        if (result != null && !StringUtil.isEmpty(result.Message)) {
                            ToastUtil.showToast(context, result.Message);
                        } else {
                            ToastUtil.showToast(context, context.getString(R.string.server_error));
                        }
                    }
                });
    }

    /*箱码*/
    private void printActionGetBarCodePrintDataSource(String mid, String docno, int tag, String whid) {
        ((BaseActivity) context).showLoadDialog();
        // Maps tag to a type code, 3 to SE and 6 to KC. setAllModleToProdModel calls this only for
        // 5 and 6, so tag 5 sends an empty code.
        String typeTag = "";
        switch (tag) {
            case 3:
                typeTag = "SE";
                break;
            case 6:
                typeTag = "KC";
                break;
        }
        okHttpManage.execRequest(context, requestManage.postRequest(context, workbenchUrlManage.getPrintActionGetBarCodePrintDataSource(context, mid, docno, typeTag, whid)),
                new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        ((BaseActivity) context).dismissLoadDialog();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        ((BaseActivity) context).dismissLoadDialog();
                        // Same index pairing as the detail request, but reading the table named
                        // "table".
                        List<Produce> data = result.getPersons("table", Produce.class);
                        List<Map<String, Object>> list = result.getDataTableFieldValue("table");
                        for (int i = 0; data != null && i < data.size(); i++) {
                            data.get(i).detailMaps = list.get(i);
                        }
                        ArrayList<Produce> datas = new ArrayList<>();
                        if (data != null) {
                            datas.addAll(data);
                        }
                        Intent intent = new Intent(context, WifiPrintsActivity.class);
                        intent.putExtra("data", datas);
                        intent.putExtra("TYPE_PRINT", "TYPE_PROD");
                        context.startActivity(intent);
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        ((BaseActivity) context).dismissLoadDialog();
                        // Shows the server's message when there is one, otherwise the generic
                        // server-error string.
                        if (result != null && !StringUtil.isEmpty(result.Message)) {
                            ToastUtil.showToast(context, result.Message);
                        } else {
                            ToastUtil.showToast(context, context.getString(R.string.server_error));
                        }
                    }
                });
    }

}
