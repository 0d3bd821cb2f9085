/*
 * Stand-in for the label printer SDK's command builder: accumulates TSPL text commands (SIZE, GAP,
 * DIRECTION, REFERENCE, HOME, CLS, SPEED, DENSITY, OFFSET, BOX, BAR, TEXT, QRCODE, PRINT,
 * CASHDRAWER), one "\r\n"-terminated line each, as bytes in GBK (GB2312-compatible) so Chinese
 * text reaches the printer's Chinese font as it expects. getCommand() returns all of them.
 */
package com.gprinter.command;

import java.nio.charset.Charset;
import java.util.Vector;

public class LabelCommand {

    private static final Charset GBK = Charset.forName("GBK");

    /** Print direction relative to the paper feed. */
    public enum DIRECTION {
        FORWARD(0), BACKWARD(1);
        final int value;

        DIRECTION(int value) {
            this.value = value;
        }
    }

    public enum MIRROR {
        NORMAL(0);
        final int value;

        MIRROR(int value) {
            this.value = value;
        }
    }

    public enum SPEED {
        SPEED4(4);
        final int value;

        SPEED(int value) {
            this.value = value;
        }
    }

    /** Print darkness (the misspelt names are the ones the app uses). */
    public enum DENSITY {
        /**
         * TSPL allows DENSITY values from 0 to 15, but only these two are defined here.
         */
        DNESITY6(6), DNESITY10(10);
        final int value;

        DENSITY(int value) {
            this.value = value;
        }
    }

    /** Built-in font; SIMPLIFIED_CHINESE is the 24-dot GB font. */
    public enum FONTTYPE {
        SIMPLIFIED_CHINESE("TSS24.BF2");
        final String value;

        FONTTYPE(String value) {
            this.value = value;
        }
    }

    /** Clockwise rotation in degrees. */
    public enum ROTATION {
        ROTATION_0(0), ROTATION_270(270);
        final int value;

        ROTATION(int value) {
            this.value = value;
        }
    }

    /** Horizontal/vertical character magnification. */
    public enum FONTMUL {
        MUL_1(1), MUL_2(2);
        final int value;

        FONTMUL(int value) {
            this.value = value;
        }
    }

    /** QR code error correction level. */
    public enum EEC {
        LEVEL_L("L");
        final String value;

        EEC(String value) {
            this.value = value;
        }
    }

    /** Cash drawer / buzzer pin: F5 is pin 5. */
    public enum FOOT {
        F5(1);
        final int value;

        FOOT(int value) {
            this.value = value;
        }
    }

    private final Vector<Byte> command = new Vector<>();

    public LabelCommand() {
    }

    private void add(String line) {
        for (byte b : (line + "\r\n").getBytes(GBK)) {
            command.add(b);
        }
    }

    /** Quotes a string argument, escaping embedded quotes the TSPL way. */
    private static String quote(String s) {
        return "\"" + (s == null ? "" : s.replace("\"", "\\[\"]")) + "\"";
    }

    /** Label width and height in mm. */
    public void addSize(int width, int height) {
        add("SIZE " + width + " mm," + height + " mm");
    }

    /** Gap between labels in mm (0 for continuous paper). */
    public void addGap(int gap) {
        add("GAP " + gap + " mm,0 mm");
    }

    public void addDirection(DIRECTION direction, MIRROR mirror) {
        add("DIRECTION " + direction.value + "," + mirror.value);
    }

    /** Origin of the label's coordinates, in dots. */
    public void addReference(int x, int y) {
        add("REFERENCE " + x + "," + y);
    }

    /** Feeds to the start of the next label. */
    public void addHome() {
        add("HOME");
    }

    /** Clears the image buffer. */
    public void addCls() {
        add("CLS");
    }

    public void addSpeed(SPEED speed) {
        add("SPEED " + speed.value);
    }

    public void addDensity(DENSITY density) {
        add("DENSITY " + density.value);
    }

    /** Extra feed after printing, in mm. */
    public void addOffset(int offset) {
        add("OFFSET " + offset + " mm");
    }

    /** Rectangle outline from (x, y) to (xEnd, yEnd), in dots. */
    public void addBox(int x, int y, int xEnd, int yEnd, int thickness) {
        add("BOX " + x + "," + y + "," + xEnd + "," + yEnd + "," + thickness);
    }

    /** Filled bar of the given width and height at (x, y), in dots. */
    public void addBar(int x, int y, int width, int height) {
        add("BAR " + x + "," + y + "," + width + "," + height);
    }

    public void addText(int x, int y, FONTTYPE font, ROTATION rotation, FONTMUL xScale, FONTMUL yScale, String text) {
        add("TEXT " + x + "," + y + "," + quote(font.value) + "," + rotation.value + ","
                + xScale.value + "," + yScale.value + "," + quote(text));
    }

    /** QR code with automatic encoding mode; cellWidth is the module size in dots. */
    public void addQRCode(int x, int y, EEC level, int cellWidth, ROTATION rotation, String data) {
        add("QRCODE " + x + "," + y + "," + level.value + "," + cellWidth + ",A," + rotation.value + "," + quote(data));
    }

    /** Prints m sets of the label, each n copies. */
    public void addPrint(int m, int n) {
        add("PRINT " + m + "," + n);
    }

    /** Pulses the cash drawer / buzzer pin: on t1 x 2 ms, off t2 x 2 ms. */
    public void addCashdrwer(FOOT foot, int t1, int t2) {
        add("CASHDRAWER " + foot.value + "," + t1 + "," + t2);
    }

    /** The bytes of every command added so far (a copy). */
    public Vector<Byte> getCommand() {
        return new Vector<>(command);
    }
}
