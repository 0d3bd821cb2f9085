/*
 * Checks scanning from the warehouse list. The test opens that list from the basis screen and taps
 * its scan icon to reach MipcaActivityCapture. It then feeds decoded text straight into the
 * capture screen's handleResult instead of using a camera. The checks cover what reached
 * BasStoreAction.GetStoreList, the keyword field and the drawn rows. Scanned text is trimmed and
 * its hyphens dropped, so " WH-002 " searches "WH002"; a stored BarcodeRegx first picks the code
 * out of longer text.
 */
package com.synetec.keepcarhelp.common.activity;

import static com.synetec.keepcarhelp.UserSteps.*;
import static com.synetec.keepcarhelp.basis_modle.BasisSteps.openBasis;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.basis_modle.activity.CangkuActivity;
import com.synetec.keepcarhelp.basis_modle.modle.BarcodeRegx;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp_storeclerk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫一扫 from 仓库管理 (Pro 基础): the scanned code becomes the warehouse search. The camera is the
 * host's: the scanner gets the decoded text as its decoder would hand it over (handleResult).
 */
@RunWith(RobolectricTestRunner.class)
public class ScanJobTest {

	@Test
	public void aScannedWarehouseCodeSearchesTheWarehousesAndAnEmptyOneIsRefused() throws Exception {
		try (AppLauncher launcher = launcher("device-scan", "device-scan")) {
			Activity stores = openBasis(launcher, R.id.rl_basic_whid);
			assertTrue(stores instanceof CangkuActivity);
			assertEquals(2, drawnRows((XListView) stores.findViewById(R.id.lv_list)).size());

			// Once its hyphen goes, "-" leaves nothing to search, so the scanner closes onto the
			// same list and only a toast is shown.
			assertSame(stores, scan(launcher, tap(launcher, stores, R.id.iv_code), "-"));
			assertEquals("未扫到任何的产品信息", ShadowToast.getTextOfLatestToast());

			// Clearing the recorded requests makes sure the storename check below reads the
			// request this scan made, not the list's first load.
			launcher.server().clearRequests();
			assertSame(stores, scan(launcher, tap(launcher, stores, R.id.iv_code), " WH-002 "));
			assertEquals("WH002", sent(launcher, "BasStoreAction.GetStoreList").get("storename"));
			assertEquals("WH002", text(stores, R.id.et_keywords));
			// The refreshed list is read again, and its row at index 1 must show the found
			// warehouse's title.
			assertEquals("WH002 轮胎仓", text(drawnRows((XListView) stores.findViewById(R.id.lv_list)).get(1), R.id.cangku_item_title));
		}
	}

	@Test
	public void aScannedCodeThatMatchesNoWarehouseEmptiesTheList() throws Exception {
		Path replies = replies("device-scan");
		try (AppLauncher launcher = new AppLauncher(replies, null)) {
			Activity stores = openBasis(launcher, R.id.rl_basic_whid);
			// The overlay is added only after the list has loaded, so the first load still answers
			// from device-scan and just the scan's search answers from device-scan/none.
			add(replies, "device-scan/none");
			assertSame(stores, scan(launcher, tap(launcher, stores, R.id.iv_code), "WH-009"));
			assertEquals(0, drawnRows((XListView) stores.findViewById(R.id.lv_list)).size());
		}
	}

	@Test
	public void aStoredBarcodePatternTakesTheCodeOutOfTheScannedText() throws Exception {
		try (AppLauncher launcher = launcher(null, "device-scan")) {
			Activity stores = openBasis(launcher, R.id.rl_basic_whid);
			BarcodeRegx regx = new BarcodeRegx();
			regx.regx = "STORE:([A-Z0-9-]+)";
			// The pattern list is put into the application's shared values under "barcoderegx"
			// after the screen is open but before the scan, so the scan result is matched against
			// it.
			BaseApplication.getInstance().put("barcoderegx", new ArrayList<>(List.of(regx)));

			launcher.server().clearRequests();
			// The pattern captures WH-002 from "STORE:WH-002;SHELF:3"; with its hyphen dropped,
			// the search goes out as WH002, the same as a plain scan of that code.
			assertSame(stores, scan(launcher, tap(launcher, stores, R.id.iv_code), "STORE:WH-002;SHELF:3"));
			assertEquals("WH002", sent(launcher, "BasStoreAction.GetStoreList").get("storename"));
		}
	}

	/** The camera's decoder found the text: the scanner hands it back; answers the screen below. */
	private static Activity scan(AppLauncher launcher, Activity scanner, String decoded) throws Exception {
		// handleResult is called by reflection with a String parameter, the way the decoder hands
		// over its text; settle then returns whichever screen is on top after the scanner closes.
		assertTrue(scanner instanceof MipcaActivityCapture);
		ReflectionHelpers.callInstanceMethod(scanner, "handleResult", ClassParameter.from(String.class, decoded));
		return launcher.settle();
	}
}
