/*
 * Drives label printing through the app's own screens and compares what the print service records
 * with the expected label commands. Each test starts the app with a reply set, signs in, and
 * reaches the printing screen through barcodePrint. pickPrinter connects the printer by
 * broadcasting a discovery result and tapping the paired row. onTop sets the static top field,
 * which TopActivityReceiver shares to hand receivers the top screen as their context, and the
 * tests call onTop right before each tap whose handling depends on the task list. host resets the
 * print service, the connection utility's static fields and the service binding, so no test sees
 * another's ports or bytes.
 */
package com.synetec.keepcarhelp.workbench_modle.prints;

import static com.synetec.keepcarhelp.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.gprinter.service.GpPrintService;
import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.print.BillsAndWifiPrintConnUtils;
import com.synetec.keepcarhelp.workbench_modle.activity.PrintStyleActivity;
import com.synetec.keepcarhelp_professiona.MainUpdateActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Label printing (条码打印) from a part's details: the parts to print, the label template (打印规格),
 * the Bluetooth printer (打印机选择) and the label bytes the printer receives. The host plays the
 * print service (its binder), Bluetooth (on, discovery finds the printer) and the task list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrintJobTest.TopActivityReceiver.class)
public class PrintJobTest {

	/** The screen on top of the task list (onTop). */
	static Activity top;

	/**
	 * Android hands a receiver that an activity registered that activity in onReceive; Robolectric
	 * hands it the application's base context. Here it gets the screen on top, the one that
	 * registered it whenever this job's receivers act on their context.
	 */
	@Implements(BroadcastReceiver.class)
	public static class TopActivityReceiver extends ShadowBroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
			// When no screen has been put on top (host clears it before every test), the receiver
			// keeps the context Robolectric passed.
			super.onReceive(top != null ? top : context, intent, abort);
		}
	}

	/**
	 * The Bluetooth address given to the discovered printer; the device list must show it on the
	 * line under the printer's name.
	 */
	private static final String PRINTER = "00:11:22:33:44:55";
	/**
	 * Used for the service binding, the discovery broadcast, the popup lookups and the activity
	 * manager shadow.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void host() {
		// Cleared first so a receiver never gets a screen left over from an earlier test before
		// onTop runs.
		top = null;
		GpPrintService.reset(); // the printer: nothing printed, no port open
		BillsAndWifiPrintConnUtils.billsAndWifiPrintConnUtils = null; // a fresh process
		// These fields are static, so without clearing them they would survive from one test to
		// the next in the same JVM.
		BillsAndWifiPrintConnUtils.mPortParam = null;
		// Every bindService to GpPrintService receives the binder of a freshly created service, so
		// the app's print calls reach the recording service.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GpPrintService.class),
				Robolectric.buildService(GpPrintService.class).create().get().onBind(null));
		// Bluetooth reports as enabled, so none of these flows meets the adapter-off case.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
	}

	@Test
	public void theClerkPrintsTheChosenPartsWithTheChosenTemplateOnTheFoundPrinter() throws Exception {
		try (AppLauncher launcher = launcher("device-print-clerk", "device-print")) {
			// Goes to parts management, then to the first part's details, then to 条码打印.
			Activity prints = barcodePrint(launcher, tap(launcher, signIn(launcher), R.id.lr_prodManage));

			// The data source request must carry the chosen part's id, 7001, and the type KC.
			Map<String, Object> source = sent(launcher, "PrintAction.GetBarCodePrintDataSource");
			assertEquals("7001", source.get("pids"));
			assertEquals("KC", source.get("type"));
			ListView parts = (ListView) prints.findViewById(R.id.lv_parts);
			// One part gives two rows, and the expected label below prints them with 一号库 and 二号库.
			assertEquals(2, parts.getAdapter().getCount());
			assertEquals("P-7001 刹车片", text(parts.getAdapter().getView(1, null, parts), R.id.tv_code));

			// Printing with nothing selected is refused with a toast before any dialog opens.
			tap(launcher, prints, R.id.tv_print);
			assertEquals("请先选择配件！", ShadowToast.getTextOfLatestToast());

			// ck_all selects both rows at their default count of one label each, hence 2项 共印2张.
			tap(launcher, prints, R.id.ck_all);
			tap(launcher, prints, R.id.tv_print);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals("2项 共印2张", text(dialog.findViewById(R.id.tv_message)));

			Activity styles = tap(launcher, dialog.findViewById(R.id.tv_GuiGeSelect));
			assertTrue(styles instanceof PrintStyleActivity);
			ListView list = (ListView) styles.findViewById(R.id.listView);
			assertEquals(2, list.getAdapter().getCount());
			// Picks the second template; after confirming, the dialog must name it 配件标签 双排.
			list.performItemClick(null, 1, 1);
			tap(launcher, styles, R.id.title_sure);
			assertEquals("配件标签 双排", text(dialog.findViewById(R.id.tv_printGuiGe)));

			pickPrinter(launcher, tap(launcher, dialog.findViewById(R.id.tv_printSelect)));
			assertEquals("蓝牙:GP-2120TU", text(dialog.findViewById(R.id.tv_printName)));

			// When tv_ok prints, the print handler must find this screen on the task list, and
			// receivers must get it as their context.
			onTop(prints);
			tap(launcher, dialog.findViewById(R.id.tv_ok));
			// 双排: both parts on one label, the second a column (PageWidth 8 / Columns 2, in dots) to the right
			int x = (int) ((0.5 + 0.25) * 80), second = x + 8 / 2 * 10 * 8, y = (int) (0.25 * 80);
			// The whole job is the setup commands, six TEXT commands (three per part) and a single
			// PRINT, so both parts share one label.
			assertEquals("SIZE 80 mm,30 mm\r\nGAP 2 mm,0 mm\r\nSPEED 4\r\nDENSITY 6\r\nOFFSET 0 mm\r\nDIRECTION 1,0\r\n"
					+ "REFERENCE 14,7\r\nCLS\r\n"
					+ line(x, y + 40, "刹车片") + line(x, y + 100, "编码:P-7001") + line(x, y + 160, "一号库")
					+ line(second, y + 40, "刹车片") + line(second, y + 100, "编码:P-7001") + line(second, y + 160, "二号库")
					+ "PRINT 1,1\r\nCASHDRAWER 1,255,255\r\n", printed());
		}
	}

	@Test
	public void proPrintsARememberedPrinterAfterConnectingOnlyOnceATemplateIsChosen() throws Exception {
		try (AppLauncher launcher = launcher("device-print-pro", "device-print")) {
			// Signs in on the Professional main screen and goes through its lr_bisis entry to the
			// parts list.
			Activity basis = tap(launcher, signIn(launcher, MainUpdateActivity.class), R.id.lr_bisis);
			Activity prints = barcodePrint(launcher, tap(launcher, basis, R.id.rl_shop_pei));

			// Here the printer is picked from the printing screen's overflow menu before any
			// template has been chosen.
			tap(launcher, prints, R.id.iv_more);
			View menu = shadowOf(app).getLatestPopupWindow().getContentView();
			pickPrinter(launcher, tap(launcher, menu.findViewById(R.id.tv_chain_get)));
			tap(launcher, prints, R.id.ck_all);
			tap(launcher, prints, R.id.tv_print);
			onTop(prints);
			tap(launcher, ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
			// Without a template nothing reaches the printer, even though its port is open, so the
			// recorded bytes stay empty.
			assertEquals("还未选择任何模板哦！", ShadowToast.getTextOfLatestToast());
			assertEquals("", printed());

			// Cancels the dialog so a template can be set from the same menu.
			tap(launcher, ShadowDialog.getLatestDialog().findViewById(R.id.tv_calcle));
			tap(launcher, prints, R.id.iv_more);
			menu = shadowOf(app).getLatestPopupWindow().getContentView();
			Activity styles = tap(launcher, menu.findViewById(R.id.tv_shougong_add));
			// From this menu entry the template screen opens with module_flag 11.
			assertEquals("11", styles.getIntent().getStringExtra("module_flag"));
			tap(launcher, styles, R.id.title_sure); // the first, 40×30
			Activity details = tap(launcher, prints, R.id.rl_back); // closes the printer's port

			// Reopening the printing screen must bring back the remembered template and printer.
			prints = tap(launcher, details, R.id.lr_barCodePrint);
			ListView parts = (ListView) prints.findViewById(R.id.lv_parts);
			View row = row(parts, 0);
			// Selects only the first row, and the plus button raises its count from 1 to 2, giving
			// 1项 共印2张.
			row.findViewById(R.id.fl_select).performClick();
			row.findViewById(R.id.iv_number_add).performClick();
			tap(launcher, prints, R.id.tv_print);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals("1项 共印2张", text(dialog.findViewById(R.id.tv_message)));
			assertEquals("配件标签 40×30", text(dialog.findViewById(R.id.tv_printGuiGe)));
			assertEquals("蓝牙:GP-2120TU", text(dialog.findViewById(R.id.tv_printName)));
			onTop(prints);
			tap(launcher, dialog.findViewById(R.id.tv_ok)); // connects, then prints
			// The same x and y as the 双排 label but a single column: x 60, y 20, text rows at 60,
			// 120 and 180.
			int x = (int) ((0.5 + 0.25) * 80), y = (int) (0.25 * 80);
			String label = "SIZE 40 mm,30 mm\r\nGAP 2 mm,0 mm\r\nSPEED 4\r\nDENSITY 6\r\nOFFSET 0 mm\r\nDIRECTION 1,0\r\n"
					+ "REFERENCE 14,7\r\nCLS\r\n"
					+ line(x, y + 40, "刹车片") + line(x, y + 100, "编码:P-7001") + line(x, y + 160, "一号库")
					+ "PRINT 1,1\r\nCASHDRAWER 1,255,255\r\n";
			// A count of 2 sends the whole 40×30 label twice, back to back.
			assertEquals(label + label, printed());
		}
	}

	@Test
	public void aTypedLabelCountIsTheCountToPrint() throws Exception {
		try (AppLauncher launcher = launcher(null, "device-print")) {
			Activity prints = barcodePrint(launcher, tap(launcher, signIn(launcher), R.id.lr_prodManage));
			View row = row((ListView) prints.findViewById(R.id.lv_parts), 0);
			row.findViewById(R.id.fl_select).performClick();
			((EditText) row.findViewById(R.id.et_print_number)).setText("3");
			tap(launcher, prints, R.id.tv_print);
			assertEquals("1项 共印3张", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)));
		}
	}

	/** 配件管理's first part, then 条码打印; answers the printing screen. */
	private static Activity barcodePrint(AppLauncher launcher, Activity parts) throws Exception {
		((XListView) parts.findViewById(R.id.xlv)).performItemClick(null, 1, 0); // 0 is the list's header
		// settle gives the screen now showing, which is the part's details with its 条码打印 entry.
		Activity prints = tap(launcher, launcher.settle(), R.id.lr_barCodePrint);
		assertTrue(prints instanceof WifiPrintsActivity);
		return prints;
	}

	/** 打印机设置: discovery finds the paired printer, a tap connects it, back. */
	private void pickPrinter(AppLauncher launcher, Activity devices) throws Exception {
		assertTrue(devices instanceof PrintDeviceActivity);
		// The name, bond state and class set below are what the device screen reads; the printer's
		// row is expected at the top of listViewTop.
		BluetoothDevice printer = ShadowBluetoothDevice.newInstance(PRINTER);
		shadowOf(printer).setName("GP-2120TU");
		shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
		// BluetoothClass is built by reflection from the IMAGING major class value.
		shadowOf(printer).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
				ClassParameter.from(int.class, BluetoothClass.Device.Major.IMAGING)));
		// Delivers the discovery broadcast as if a scan had found the device; settle lets the
		// screen's receiver fill its list.
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
		launcher.settle();
		ListView paired = (ListView) devices.findViewById(R.id.listViewTop);
		assertEquals("GP-2120TU\n" + PRINTER, text(paired.getAdapter().getView(0, null, paired), R.id.tv_name));
		// The connection is made with the device screen on top.
		onTop(devices);
		paired.performItemClick(null, 0, 0);
		launcher.settle();
		// The tap must leave port 0 open in the print service, and every print checked afterwards
		// goes to printer 0.
		assertTrue(GpPrintService.isPortOpen(0));
		tap(launcher, devices, R.id.rl_back);
	}

	/** The system's running-task list shows the screen on top. */
	private void onTop(Activity screen) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// Only topActivity is filled; setTasks replaces the whole running-task list with this one
		// task.
		task.topActivity = screen.getComponentName();
		// TopActivityReceiver reads this field as well, so receivers get the same screen.
		top = screen;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	private static String line(int x, int y, String text) {
		// One TEXT command at x,y in font TSS24.BF2 with the fixed fields 0,1,1, ending in CRLF
		// like the other commands.
		return "TEXT " + x + "," + y + ",\"TSS24.BF2\",0,1,1,\"" + text + "\"\r\n";
	}

	/** What the label printer (printer id 0) received, as the GBK text of its commands. */
	private static String printed() {
		// Decodes as GBK so the Chinese text compares equal. An empty record gives an empty
		// string, which the second test asserts before anything is printed.
		return new String(GpPrintService.getPrintedBytes(0), Charset.forName("GBK"));
	}
}
