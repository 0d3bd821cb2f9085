/*
 * Stand-in for the plate recognition SDK's service. Its licence check stays in force and refuses
 * every developer code: the engine reports LICENCE_REFUSED from initialisation and from every
 * recognition call, and no plate is ever returned. Nothing is sent anywhere.
 */
package com.kernal.plateid;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.Arrays;

public class RecogService extends Service {

    /** Error code of the refused licence check (engine not initialised, nothing recognised). */
    public static final int LICENCE_REFUSED = -10001;
    /** Number of result fields doRecogDetail hands back. */
    public static final int RESULT_FIELDS = 14;

    /** Recognition mode chosen by the screen before binding (true = live preview). */
    public static boolean recogModel;
    /** Initialisation kind chosen by the screen before binding. */
    public static boolean initializeType;

    private final MyBinder binder = new MyBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class MyBinder extends Binder {

        private PlateCfgParameter cfg;
        private int imageFormat;
        private int verticalFlip;
        private int dwordAligned;
        private int nRet = LICENCE_REFUSED;

        /** Result of engine initialisation: the licence check fails, so LICENCE_REFUSED. */
        public int getInitPlateIDSDK() {
            return LICENCE_REFUSED;
        }

        public void setRecogArgu(PlateCfgParameter cfg, int imageFormat, int verticalFlip, int dwordAligned) {
            this.cfg = cfg;
            this.imageFormat = imageFormat;
            this.verticalFlip = verticalFlip;
            this.dwordAligned = dwordAligned;
        }

        /**
         * Recognises the plate in the request's image. The developer code is refused, so the
         * answer is RESULT_FIELDS empty fields and getnRet() reports LICENCE_REFUSED.
         */
        public String[] doRecogDetail(PlateRecognitionParameter prp) {
            nRet = LICENCE_REFUSED;
            String[] fields = new String[RESULT_FIELDS];
            Arrays.fill(fields, "");
            return fields;
        }

        /** Code of the last recognition call (0 would mean success). */
        public int getnRet() {
            return nRet;
        }

        /** Image data of the last recognised plate; none, since nothing is recognised. */
        public byte[] getRecogData() {
            return null;
        }
    }
}
