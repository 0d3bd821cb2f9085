/*
 * Stand-in for the printer SDK's print service and the printer device behind it. Opening a port
 * always finds the printer (a label printer, status normal): it broadcasts "action.connect.status"
 * with connect.status 2 (connecting) then 5 (connected). Everything sent to a printer is decoded
 * and kept in memory per printer id; a run reads it with getPrintedBytes(printerId).
 */
package com.gprinter.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;

import com.gprinter.aidl.GpService;
import com.gprinter.command.GpCom;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class GpPrintService extends Service {

    public static final String ACTION_CONNECT_STATUS = "action.connect.status";
    public static final String ACTION_DEVICE_REAL_STATUS = "action.device.real.status";
    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 5;
    /** Printer status bits: 0 = normal, 0x10 = no answer (query timed out). */
    public static final int STATUS_TIMEOUT = 0x10;
    public static final int COMMAND_LABEL = 1;

    /** printer id -> "portType/address:port" of its open port */
    private static final Map<Integer, String> openPorts = new HashMap<>();
    /** printer id -> every byte it was sent */
    private static final Map<Integer, ByteArrayOutputStream> printed = new HashMap<>();

    private final GpService.Stub binder = new GpService.Stub() {

        @Override
        public int openPort(int printerId, int portType, String deviceName, int portNumber) {
            // Only a blank name fails, because no connection is attempted: portType and portNumber
            // are just recorded.
            if (deviceName == null || deviceName.trim().isEmpty()) {
                return GpCom.ERROR_CODE.INVALID_DEVICE_PARAMETERS.ordinal();
            }
            broadcastConnect(printerId, STATE_CONNECTING);
            synchronized (GpPrintService.class) {
                openPorts.put(printerId, portType + "/" + deviceName.trim() + ":" + portNumber);
            }
            broadcastConnect(printerId, STATE_CONNECTED);
            return GpCom.ERROR_CODE.SUCCESS.ordinal();
        }

        @Override
        public void closePort(int printerId) {
            synchronized (GpPrintService.class) {
                openPorts.remove(printerId);
            }
        }

        @Override
        public int getPrinterCommandType(int printerId) {
            return isPortOpen(printerId) ? COMMAND_LABEL : -1;
        }

        @Override
        public int queryPrinterStatus(int printerId, int timeout, int requestCode) {
            // The timeout is ignored and no device is asked: the status is 0 whenever the port is
            // open and STATUS_TIMEOUT otherwise, and it is broadcast at once.
            boolean open = isPortOpen(printerId);
            Intent intent = new Intent(ACTION_DEVICE_REAL_STATUS).setPackage(getPackageName());
            intent.putExtra("printer.id", printerId);
            intent.putExtra("printer.request_code", requestCode);
            intent.putExtra("action.printer.real.status", open ? 0 : STATUS_TIMEOUT);
            sendBroadcast(intent);
            return (open ? GpCom.ERROR_CODE.SUCCESS : GpCom.ERROR_CODE.PORT_IS_NOT_OPEN).ordinal();
        }

        @Override
        public int sendLabelCommand(int printerId, String base64Command) {
            if (!isPortOpen(printerId)) {
                return GpCom.ERROR_CODE.PORT_IS_NOT_OPEN.ordinal();
            }
            byte[] bytes;
            try {
                bytes = Base64.decode(base64Command == null ? "" : base64Command, Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                return GpCom.ERROR_CODE.FAILED.ordinal();
            }
            synchronized (GpPrintService.class) {
                ByteArrayOutputStream out = printed.get(printerId);
                if (out == null) {
                    out = new ByteArrayOutputStream();
                    printed.put(printerId, out);
                }
                out.write(bytes, 0, bytes.length);
            }
            return GpCom.ERROR_CODE.SUCCESS.ordinal();
        }
    };

    private void broadcastConnect(int printerId, int state) {
        Intent intent = new Intent(ACTION_CONNECT_STATUS).setPackage(getPackageName());
        intent.putExtra("printer.id", printerId);
        intent.putExtra("connect.status", state);
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Whether the printer's port is open. */
    public static synchronized boolean isPortOpen(int printerId) {
        return openPorts.containsKey(printerId);
    }

    /** Every byte sent to the printer so far (empty when none); for a run to read. */
    public static synchronized byte[] getPrintedBytes(int printerId) {
        ByteArrayOutputStream out = printed.get(printerId);
        return out == null ? new byte[0] : out.toByteArray();
    }

    /** Closes every port and forgets what was printed; for a run to start clean. */
    public static synchronized void reset() {
        openPorts.clear();
        printed.clear();
    }
}
