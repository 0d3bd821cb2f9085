/*
 * Stand-in for the printer SDK's byte helper: turns the command builder's Vector<Byte> into a
 * byte[] for sending.
 */
package com.gprinter.command;

import java.util.Vector;

public class GpUtils {

    private GpUtils() {
    }

    public static byte[] ByteTo_byte(Vector<Byte> vector) {
        if (vector == null) {
            return new byte[0];
        }
        byte[] bytes = new byte[vector.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = vector.get(i);
        }
        return bytes;
    }
}
