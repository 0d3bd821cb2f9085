package com.synetec.keepcarhelp.util.print;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.gprinter.aidl.GpService;
import com.gprinter.command.GpCom;
import com.gprinter.io.PortParameters;

/**
 * The chosen Bluetooth printers and the connection to them. Two printers are remembered on the
 * phone: the bill (票据) printer and the barcode/label (标签) printer; they may be the same device.
 * Connecting goes through the print service (GpService), which reports the outcome with the
 * "action.connect.status" broadcast.
 */
public class BluetoothUtil {

    /** saveBluetoothDevice type of the bill printer. */
    public static final int TYPE_BILLS = 0;
    /** saveBluetoothDevice type of the barcode (label) printer. */
    public static final int TYPE_BARCODE = 1;

    private static final String PREFS = "print_bluetooth_devices";
    private static final String KEY_BILLS = "bills";
    private static final String KEY_BARCODE = "barcode";

    private final Context context;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public BluetoothUtil(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The saved bill printer, or null. */
    public BluetoothBean getBillsBluetoothDevice() {
        return read(KEY_BILLS);
    }

    /** The saved barcode printer, or null. */
    public BluetoothBean getBarcodeBluetoothDevice() {
        return read(KEY_BARCODE);
    }

    /** Remembers device as the bill printer (type 0) or the barcode printer (type 1). */
    public void saveBluetoothDevice(BluetoothBean device, int type) {
        preferences.edit().putString(type == TYPE_BARCODE ? KEY_BARCODE : KEY_BILLS, gson.toJson(device)).apply();
    }

    /**
     * Opens the port of printerId to the device of port. Returns true when the service took the
     * request; false (with a message) when the service is not bound yet or refused.
     */
    public boolean connectBluetoothDevice(GpService service, int printerId, PortParameters port) {
        if (service == null || port == null) {
            Toast.makeText(context, "打印服务未启动，请稍后重试", Toast.LENGTH_SHORT).show();
            return false;
        }
        try {
            int code = service.openPort(printerId, port.getPortType(), port.getBluetoothAddr(), 0);
            GpCom.ERROR_CODE[] codes = GpCom.ERROR_CODE.values();
            GpCom.ERROR_CODE result = code >= 0 && code < codes.length ? codes[code] : null;
            if (result == GpCom.ERROR_CODE.SUCCESS) {
                return true;
            }
            Toast.makeText(context, GpCom.getErrorText(result), Toast.LENGTH_SHORT).show();
        } catch (RemoteException e) {
            Toast.makeText(context, "连接打印机失败", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    private BluetoothBean read(String key) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, BluetoothBean.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
