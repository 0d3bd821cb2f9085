/*
 * Listens for barcode-scanner broadcasts and passes each code to a callback as a cleaned value
 * plus the raw scan text. Two independent sets of receiver, callback and flag exist: the plain one
 * cleans through Constant.getBarcode, while the _first one only cuts the pcd= value out of URL
 * codes. Each register method does nothing while its flag is set, and its unregister method clears
 * that flag, so a new callback takes effect only after unregistering. getInstance shares one
 * instance built from the first context it receives.
 */
package com.synetec.keepcarhelp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.synetec.keepcarhelp.interface_result.ResultCallback2;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;

public class Common {

	private static final String SCAN_ACTION = "android.intent.ACTION_DECODE_DATA";
	private static final String SCAN_ACTION2 = "urovo.rcv.message";
	Context context;
	ResultCallback2 mResultCallback_first;
	/**
	 * Read and written through double-checked locking in getInstance; volatile makes the published
	 * instance visible across threads.
	 */
	static volatile Common mCommon;
	public Common(Context context) {

		this.context = context;
	}

	/**
	 * Once the instance exists, later calls return it and ignore their context argument.
	 */
	public static Common getInstance(Context context) {
		if (mCommon == null) {
			synchronized (Common.class) {
				if (mCommon == null) {
					mCommon = new Common(context);
				}
			}
		}
		return mCommon;
	}

	/**
	 * Separate flags per receiver stop a second registerReceiver call and skip unregistering a
	 * receiver that was never registered.
	 */
	private boolean mReceiverTag = false;
	private boolean mReceiverTag_first = false;
	ResultCallback2 mResultCallback2;

	/**
	 * While already registered the whole call is skipped, so a different callback passed now is
	 * not stored.
	 */
	public void registerScandBroadCast(ResultCallback2 mResultCallback2) {
		if (!mReceiverTag) {
			this.mResultCallback2 = mResultCallback2;
			mReceiverTag = true;
			IntentFilter filter = new IntentFilter();
			int sdkVersion = android.os.Build.VERSION.SDK_INT;
			Log.e("tag", "当前android的版本-----" + sdkVersion);
			// API level 17 and above listen for SCAN_ACTION, older ones for SCAN_ACTION2; the
			// receivers accept either action.
			if (sdkVersion > 16 ) {
				filter.addAction(SCAN_ACTION);
			} else {
				filter.addAction(SCAN_ACTION2);
			}
			filter.addAction("com.android.action.SEND_SCAN_RESULT"); // 扫码结果广播
			// On devices whose model name contains MT, a configuration broadcast with scan mode 3
			// and auto-enter 0 is sent before registering.
			if(StringUtil.isContain(android.os.Build.MODEL,"MT")){
				Intent intent = new Intent("ACTION_BAR_SCANCFG"); 
				intent.putExtra("EXTRA_SCAN_MODE",3);  
		    	intent.putExtra("EXTRA_SCAN_AUTOENT", 0);  
		    	context.sendBroadcast(intent); 
			}
			context.registerReceiver(mScanReceiver, filter);
		}
	}

	/**
	 * Clears the flag first; any exception from unregisterReceiver is swallowed so teardown does
	 * not throw from here.
	 */
	public synchronized void unRegisterScanBroadCast2() {
		if (mReceiverTag) {
			mReceiverTag = false;
			if (mScanReceiver != null) {
				try {
					context.unregisterReceiver(mScanReceiver);
				} catch (Exception e) {
				}
			}
		}
	}

	private BroadcastReceiver mScanReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String barcodeStr = "";
			String originalCode = "";
			// Only scan_result_one_bytes feeds the result, decoded as UTF-8; when it is absent
			// both strings become empty.
			if ("com.android.action.SEND_SCAN_RESULT".equals(action)) {
				byte[] bvalue1 = intent.getByteArrayExtra("scan_result_one_bytes");
				byte[] bvalue2 = intent.getByteArrayExtra("scan_result_two_bytes");
				String svalue1 = null;
				String svalue2 = null;
				try {
					if (bvalue1 != null) {
						svalue1 = new String(bvalue1, "utf-8");
					}
					if (bvalue2 != null) {
						svalue2 = new String(bvalue1, "utf-8");
					}
					if (svalue1 == null) {
						svalue1 = "";
					}
					barcodeStr = svalue1;
					originalCode = svalue1;
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(context, "data encode failed.");
				}
			} else if (SCAN_ACTION.equals(action)||SCAN_ACTION2.equals(action)) {
				byte[] barcode = intent.getByteArrayExtra("barcode");
				int barcodelen = intent.getIntExtra("length", 0);
				byte barcodeType = intent.getByteExtra("barcodeType", (byte) 0);
				Log.i("debug", "----codetype--" + barcodeType);
				// The length check keeps the String constructor in bounds: a length of 12 on a
				// 10-byte array, or a missing array, leaves both values empty. These bytes decode
				// with the platform default charset.
				if (barcode != null && barcodelen >= 0 && barcodelen <= barcode.length) {
					barcodeStr = new String(barcode, 0, barcodelen);
					originalCode = new String(barcode, 0, barcodelen);
				}
			}
			if (mResultCallback2 != null) {
				// Only the first argument is cleaned; the second passes on the untouched scan
				// text.
				barcodeStr = Constant.getBarcode(barcodeStr);
				mResultCallback2.sucess(barcodeStr, originalCode);
			}
		}
	};

	/**
	 * Mirrors registerScandBroadCast with its own flag, receiver and callback, so both can be
	 * registered at once and each receives the same scans.
	 */
	public void registerScandBroadCast_first(ResultCallback2 mResultCallback2) {
		if (!mReceiverTag_first) {
			this.mResultCallback_first = mResultCallback2;
			IntentFilter filter = new IntentFilter();
			mReceiverTag_first = true;
			int sdkVersion = android.os.Build.VERSION.SDK_INT;
			Log.e("tag", "当前android的版本-----" + sdkVersion);
			if (sdkVersion > 16) {
				filter.addAction(SCAN_ACTION);
			} else {
				filter.addAction(SCAN_ACTION2);
			}
			filter.addAction("com.android.action.SEND_SCAN_RESULT"); // 扫码结果广播
			if(StringUtil.isContain(android.os.Build.MODEL,"MT")){
				Intent intent = new Intent("ACTION_BAR_SCANCFG"); 
				intent.putExtra("EXTRA_SCAN_MODE",3);  
		    	intent.putExtra("EXTRA_SCAN_AUTOENT", 0);  
		    	context.sendBroadcast(intent); 
			}
			context.registerReceiver(mScanReceiver_first, filter);
		}
	}

	/**
	 * Same teardown as unRegisterScanBroadCast2, applied to the _first receiver.
	 */
	public synchronized void unRegisterScanBroadCast2_first() {
		if (mReceiverTag_first) {
			mReceiverTag_first = false;
			try {
				context.unregisterReceiver(mScanReceiver_first);
			} catch (Exception e) {
			}
		}
	}

	private BroadcastReceiver mScanReceiver_first = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String barcodeStr = "";
			String originalCode = "";
			if ("com.android.action.SEND_SCAN_RESULT".equals(action)) {
				byte[] bvalue1 = intent.getByteArrayExtra("scan_result_one_bytes");
				byte[] bvalue2 = intent.getByteArrayExtra("scan_result_two_bytes");
				String svalue1 = null;
				String svalue2 = null;
				try {
					if (bvalue1 != null) {
						svalue1 = new String(bvalue1, "utf-8");
					}
					if (bvalue2 != null) {
						svalue2 = new String(bvalue1, "utf-8");
					}
					if (svalue1 == null) {
						svalue1 = "";
					}
					barcodeStr = svalue1;
					originalCode = svalue1;
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(context, "data encode failed.");
				}
			} else if (SCAN_ACTION.equals(action)||SCAN_ACTION2.equals(action)) {
				byte[] barcode = intent.getByteArrayExtra("barcode");
				int barcodelen = intent.getIntExtra("length", 0);
				byte barcodeType = intent.getByteExtra("barcodeType", (byte) 0);
				Log.i("debug", "----codetype--" + barcodeType);
				if (barcode != null && barcodelen >= 0 && barcodelen <= barcode.length) {
					barcodeStr = new String(barcode, 0, barcodelen);
					originalCode = new String(barcode, 0, barcodelen);
				}
			}
			if (mResultCallback_first != null) {
				// Instead of Constant.getBarcode, only text containing http and pcd= is rewritten:
				// "HTTP:X?PCD=AB-12&PID=9" is lower-cased and stripped of dashes to
				// "http:x?pcd=ab12&pid=9", then cut to "ab12". Other codes pass through untrimmed
				// and with their dashes.
				if ((barcodeStr.toLowerCase().contains("http")) && (barcodeStr.toLowerCase().contains(Constant.PCDSTR))) {
					barcodeStr = barcodeStr.toLowerCase().replace("-", "");
					barcodeStr = barcodeStr.substring(barcodeStr.indexOf(Constant.PCDSTR)
							+ Constant.PCDSTR.length());
					// Only an & after the first character cuts the tail; one at index 0 is kept.
					if (barcodeStr.indexOf("&") > 0) {
						barcodeStr = barcodeStr.substring(0, barcodeStr.indexOf("&"));
					}
				}
				mResultCallback_first.sucess(barcodeStr, originalCode);
			}
		}
	};
}
