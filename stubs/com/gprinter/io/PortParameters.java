/*
 * Stand-in for the printer SDK's port settings: which kind of port, the Bluetooth address, and
 * whether the port is open.
 */
package com.gprinter.io;

public class PortParameters {

    /** Bluetooth port type. */
    public static final int BLUETOOTH = 4;

    private int portType;
    private String bluetoothAddr = "";
    private boolean portOpenState;

    public void setPortType(int portType) {
        this.portType = portType;
    }

    public int getPortType() {
        return portType;
    }

    public void setBluetoothAddr(String bluetoothAddr) {
        this.bluetoothAddr = bluetoothAddr == null ? "" : bluetoothAddr;
    }

    public String getBluetoothAddr() {
        return bluetoothAddr;
    }

    public void setPortOpenState(boolean open) {
        this.portOpenState = open;
    }

    public boolean getPortOpenState() {
        return portOpenState;
    }
}
