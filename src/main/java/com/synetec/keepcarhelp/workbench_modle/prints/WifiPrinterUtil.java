/*
 * Every socket operation is wrapped in a Callable, run on the shared single-thread executor and
 * awaited with get(). Calls from all instances therefore run one at a time, in submission order.
 * Instance state is just the socket and its stream: openport sets them, sendcommand writes to the
 * stream, and closeport clears them before closing the old socket on the worker. Failures come
 * back as false rather than as exceptions.
 */
package com.synetec.keepcarhelp.workbench_modle.prints;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A label printer on the network (Wi-Fi), spoken to over a plain TCP socket with TSPL commands:
 * openport, then sendcommand with the label, printlabel to print it, closeport.
 * Each call waits for its answer; the socket work itself runs on a background thread, since
 * Android refuses network use on the main thread (a call from the main thread still waits, up to
 * the connect timeout).
 */
public class WifiPrinterUtil {

    /**
     * Applies only to connecting; no timeout is set for writes.
     */
    private static final int CONNECT_TIMEOUT_MS = 3000;
    private static final Charset ASCII = Charset.forName("US-ASCII");

    /** One thread for all printers, started when needed and stopped when idle. */
    private static final ThreadPoolExecutor IO = new ThreadPoolExecutor(0, 1, 10, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "wifi-printer");
            // A daemon thread, so an idle or waiting worker does not keep the process alive.
            thread.setDaemon(true);
            return thread;
        }
    });

    private Socket socket;
    private OutputStream out;

    /** Connects to the printer; false when it cannot be reached. */
    public boolean openport(final String ip, final int port) {
        // Any previous connection is dropped first, so one instance holds at most one socket.
        closeport();
        if (ip == null || ip.trim().length() == 0) {
            return false;
        }
        return run(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    // Created unconnected so that connect can take a timeout, which the
                    // host-and-port constructor does not accept.
                    Socket s = new Socket();
                    s.connect(new InetSocketAddress(ip.trim(), port), CONNECT_TIMEOUT_MS);
                    // The fields are set only after connect succeeds, so a failed attempt leaves
                    // them null and sendcommand returns false.
                    socket = s;
                    out = s.getOutputStream();
                    return true;
                } catch (IOException | IllegalArgumentException e) {
                    return false;
                }
            }
        });
    }

    /** Sends command bytes; false when no port is open or sending failed. */
    public boolean sendcommand(final byte[] command) {
        if (command == null) {
            return false;
        }
        return run(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Checked on the worker, so a send queued behind closeport finds no stream and
                // returns false.
                if (out == null) {
                    return false;
                }
                try {
                    out.write(command);
                    out.flush();
                    return true;
                } catch (IOException e) {
                    return false;
                }
            }
        });
    }

    /** TSPL PRINT: prints the label sent, sets times, each set copies times. */
    public boolean printlabel(int sets, int copies) {
        // printlabel(1, 2) sends the ASCII bytes of "PRINT 1,2" followed by CR LF. The label
        // itself must already have been sent with sendcommand.
        return sendcommand(("PRINT " + sets + "," + copies + "\r\n").getBytes(ASCII));
    }

    public void closeport() {
        // The fields are cleared on the calling thread before the close is queued, so later sends
        // fail instead of writing to a closing socket.
        final Socket s = socket;
        socket = null;
        out = null;
        if (s != null) {
            run(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    try {
                        s.close();
                    } catch (IOException e) {
                        // already closed
                    }
                    return true;
                }
            });
        }
    }

    private static boolean run(Callable<Boolean> task) {
        try {
            // get() blocks the caller until the task finishes; an exception thrown inside the task
            // becomes false through ExecutionException.
            return IO.submit(task).get();
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller. The queued task is not cancelled and may
            // still run.
            Thread.currentThread().interrupt();
            return false;
        } catch (ExecutionException e) {
            return false;
        }
    }
}
