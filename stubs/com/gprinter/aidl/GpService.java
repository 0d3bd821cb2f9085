/*
 * Stand-in for the printer SDK's service interface (an AIDL interface in the SDK; here a plain
 * Java interface whose Stub is a local Binder). Calls answer with GpCom.ERROR_CODE ordinals.
 */
package com.gprinter.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

public interface GpService {

    /** Opens the printer's port (portType as PortParameters, deviceName = Bluetooth address). */
    int openPort(int printerId, int portType, String deviceName, int portNumber) throws RemoteException;

    void closePort(int printerId) throws RemoteException;

    /** Command language of the printer: 1 = label (TSPL) commands, -1 = port not open. */
    int getPrinterCommandType(int printerId) throws RemoteException;

    /** Asks for the printer status; answered by an "action.device.real.status" broadcast. */
    int queryPrinterStatus(int printerId, int timeout, int requestCode) throws RemoteException;

    /** Sends Base64-encoded label command bytes to the printer. */
    int sendLabelCommand(int printerId, String base64Command) throws RemoteException;

    abstract class Stub extends Binder implements GpService {

        /** The service object behind a binder from the (local) print service, or null. */
        public static GpService asInterface(IBinder binder) {
            // This gives null for any binder that is not a local GpService, whereas AIDL's
            // generated asInterface wraps a remote binder in a proxy.
            if (binder instanceof GpService) {
                return (GpService) binder;
            }
            return null;
        }
    }
}
