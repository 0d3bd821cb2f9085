package com.synetec.keepcarhelp.util.print;

import java.io.Serializable;

/**
 * A Bluetooth printer: its name and address, its Bluetooth major device class and the printer id
 * (port slot of the print service) it is used under.
 */
public class BluetoothBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String address;
    public int deviceClass;
    public int printId;

    public BluetoothBean(String name, String address, int deviceClass, int printId) {
        this.name = name;
        this.address = address;
        this.deviceClass = deviceClass;
        this.printId = printId;
    }
}
