/*
 * Drives the service-item and booking-slot screens in Robolectric, moving between screens by taps
 * and checking the values each save sends, the toasts it shows and the rows the lists show
 * afterwards. The first test runs one session in order: it adds an item, builds a package from an
 * offered item, goes back to the main screen, and adds a slot after an inverted time range is
 * refused. The other two tests make a reload come back empty and check that the lists then hold no
 * rows. The private helpers find a tab's fragment view and work the time picker dialog.
 */
package com.synetec.keepcarhelp.basis_modle;

import static com.synetec.keepcarhelp.UserSteps.*;
import static com.synetec.keepcarhelp.basis_modle.BasisSteps.openBasis;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp.UserSteps;
import com.synetec.keepcarhelp.basis_modle.activity.ComboAddDetailsActivity;
import com.synetec.keepcarhelp.basis_modle.activity.ReservationTimeActivity;
import com.synetec.keepcarhelp.basis_modle.activity.ServiceProjectActivity;
import com.synetec.keepcarhelp.basis_modle.activity.UpdateComboActivity;
import com.synetec.keepcarhelp.basis_modle.activity.UpdateExcludeDateActivity;
import com.synetec.keepcarhelp.basis_modle.activity.UpdateReservationTimeActivity;
import com.synetec.keepcarhelp.basis_modle.activity.UpdateServiceProjectActivity;
import com.synetec.keepcarhelp.basis_modle.fragment.ComboAddPartsFragment;
import com.synetec.keepcarhelp.basis_modle.fragment.ComboFragment;
import com.synetec.keepcarhelp.basis_modle.fragment.ExcludeDateFragment;
import com.synetec.keepcarhelp.basis_modle.fragment.ProjectFragment;
import com.synetec.keepcarhelp_professiona.MainUpdateActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

/**
 * 基础 → 服务项目 (service items and packages) and 预约时间 (booking slots) on the Pro main screen:
 * adding an item, a package of items, and a slot.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceItemsJobTest {

	/**
	 * One session covers three adds, and each step starts from the screen the previous step
	 * returned to, so the order of the steps matters.
	 */
	@Test
	public void anItemAPackageAndABookingSlotAreAddedAndTheirListsReload() throws Exception {
		// Try-with-resources closes the launcher when the test ends, whether it passes or an
		// assertion throws.
		try (AppLauncher launcher = launcher("basis-items", "basis-main", "basis-items")) {
			Activity items = openBasis(launcher, R.id.rl_basic_serve);

			assertTrue(items instanceof ServiceProjectActivity);
			// Each expected row gives the delete label, the item's name and its price, in that
			// order.
			assertEquals(List.of("删除|更换机油|￥80", "删除|四轮定位|￥120"), rows(items, ProjectFragment.class));

			Activity item = tap(launcher, items, R.id.rl_add);
			assertTrue(item instanceof UpdateServiceProjectActivity);
			((EditText) item.findViewById(R.id.et_name)).setText("空调清洗");
			((EditText) item.findViewById(R.id.et_price)).setText("150");
			// The load count is read before saving, so the check after the save demands exactly
			// one more item-list load.
			int itemLoads = requests(launcher, "SerRepair.GetSerProjectList").size();
			// Saving returns to the same items screen instance, which assertSame checks, and does
			// not open a new one.
			assertSame(items, tap(launcher, item, R.id.tv_save));
			// The add request carries the typed name and price as the strings entered.
			Map<String, Object> added = sent(launcher, "SerRepair.AddSerProjectInfo");
			assertEquals("空调清洗", added.get("name"));
			assertEquals("150", added.get("price"));
			assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
			assertEquals(itemLoads + 1, requests(launcher, "SerRepair.GetSerProjectList").size());

			// The package tab shows ComboFragment's own list, which rows() reaches through that
			// fragment's view.
			tap(launcher, items, R.id.rb_package);
			assertEquals(List.of("删除|小保养套餐|￥298|机油+机滤", "删除|大保养套餐|￥688|含火花塞"), rows(items, ComboFragment.class));
			Activity combo = tap(launcher, items, R.id.rl_add);
			assertTrue(combo instanceof UpdateComboActivity);
			Activity details = tap(launcher, combo, R.id.tv_add_detials);
			assertTrue(details instanceof ComboAddDetailsActivity);
			ListView offered = details.findViewById(R.id.xListView);
			offered.performItemClick(null, 1, 0); // 更换机油 (the list's header is position 0)
			// Saving the details returns to the package editor, which now holds the picked item.
			assertSame(combo, tap(launcher, details, R.id.tv_save));
			((EditText) combo.findViewById(R.id.et_name)).setText("换油套餐");
			((EditText) combo.findViewById(R.id.et_price)).setText("99");
			int comboLoads = requests(launcher, "SerRepair.GetSerPackageList").size();
			assertSame(items, tap(launcher, combo, R.id.tv_save));
			Map<String, Object> pack = sent(launcher, "SerRepair.AddSerPackageInfo");
			// A new package is sent with packageid "0". The projects string joins the picked
			// item's fields with '-' and ends with its price 80 and its name. Products is empty
			// because only an item was picked.
			assertEquals("0", pack.get("packageid"));
			assertEquals("换油套餐", pack.get("name"));
			assertEquals("99", pack.get("price"));
			assertEquals("601-1.0-80-更换机油", pack.get("projects"));
			assertEquals("", pack.get("products"));
			assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
			assertEquals("the packages reload", comboLoads + 1, requests(launcher, "SerRepair.GetSerPackageList").size());

			items.onBackPressed(); // the system's back key
			// The screen that settle answers must be the main screen again after the back key.
			Activity main = launcher.settle();
			assertTrue(main instanceof MainUpdateActivity);
			Activity slots = tap(launcher, main, R.id.rl_basic_order);
			assertTrue(slots instanceof ReservationTimeActivity);
			// Both slots come from the reply set, in order.
			assertEquals(List.of("1|09:00-11:00|4", "2|14:00-17:00|6"), UserSteps.rows(slots.findViewById(R.id.lv)));

			Activity slot = tap(launcher, slots, R.id.rl_add);
			assertTrue(slot instanceof UpdateReservationTimeActivity);
			// A start of 18:00 with an end of 09:30 gives an inverted range.
			pickTime(slot, R.id.tv_start_time, 18, 0);
			pickTime(slot, R.id.tv_end_time, 9, 30);
			// The inverted range is refused: the slot screen stays, a toast explains why, and no
			// update request is sent.
			assertSame(slot, tap(launcher, slot, R.id.tv_save));
			assertEquals("开始时间不能小于结束时间", ShadowToast.getTextOfLatestToast());
			assertNull(last(launcher, "SerRepair.UpdateOrdertime"));

			// Only the end moves, to 20:00; the start stays 18:00, as the sent values confirm.
			pickTime(slot, R.id.tv_end_time, 20, 0);
			((EditText) slot.findViewById(R.id.et_can_reservation_number)).setText("3");
			int slotLoads = requests(launcher, "SerRepair.GetOrdertimeLists").size();
			assertSame(slots, tap(launcher, slot, R.id.tv_save));
			Map<String, Object> saved = sent(launcher, "SerRepair.UpdateOrdertime");
			// A new slot is sent with id "0", and its times are sent as two-digit hours and
			// minutes.
			assertEquals("0", saved.get("id"));
			assertEquals("18:00", saved.get("start"));
			assertEquals("20:00", saved.get("endt"));
			assertEquals("3", saved.get("num"));
			assertEquals("预约时间已保存", ShadowToast.getTextOfLatestToast());
			assertEquals(slotLoads + 1, requests(launcher, "SerRepair.GetOrdertimeLists").size());
		}
	}

	/**
	 * The parts tab of the package details goes from a system to its categories and then to one
	 * category's parts. That last reply has no items, and the grid must then be empty instead of
	 * still showing the two categories.
	 */
	@Test
	public void aPackagesPartsCategoryWithNoPartsLeavesNoStaleRowToTap() throws Exception {
		try (AppLauncher launcher = launcher(null, "basis-main", "basis-items", "basis-items/combo-parts")) {
			Activity items = openBasis(launcher, R.id.rl_basic_serve);
			tap(launcher, items, R.id.rb_package);
			Activity details = tap(launcher, tap(launcher, items, R.id.rl_add), R.id.tv_add_detials);
			assertTrue(details instanceof ComboAddDetailsActivity);
			tap(launcher, details, R.id.rbtn_parts);
			GridView parts = tab(details, ComboAddPartsFragment.class).findViewById(R.id.gv_allCar);
			parts.performItemClick(null, 0, 0); // 制动系统: its categories (the same reply)
			launcher.settle();
			// The grid shows two categories before the empty step, so the zero count below proves
			// it was cleared.
			assertEquals(2, parts.getCount());

			parts.performItemClick(null, 1, 0); // 刹车片: its parts, the stand-in answers {"State":1,"Items":[]}
			launcher.settle();
			// The empty answer is for category 20, the grid's second entry.
			assertEquals("20", sent(launcher, "EPCSearchAction.GetCategoryListDetail").get("id"));
			assertEquals("the grid holds no row to tap", 0, parts.getCount());
		}
	}

	/**
	 * The reply directory is kept here so a reply file can be deleted after the lists first load;
	 * the reload after a save then comes back empty.
	 */
	@Test
	public void slotsAndExcludedDatesThatComeBackEmptyLeaveNoStaleRowToTap() throws Exception {
		Path replies = replies("basis-main", "basis-items", "basis-items/exclude-dates");
		try (AppLauncher launcher = new AppLauncher(replies, null)) {
			Activity slots = openBasis(launcher, R.id.rl_basic_order);
			ListView list = slots.findViewById(R.id.lv);
			assertEquals(2, list.getCount());

			// The list reply is deleted before the save, so the reload that follows the save is
			// the empty one.
			Files.delete(replies.resolve("SerRepair.GetOrdertimeLists.json")); // the stand-in answers {"State":1,"Items":[]}
			list.performItemClick(row(list, 0), 0, 0); // 09:00-11:00
			Activity slot = launcher.settle();
			assertTrue(slot instanceof UpdateReservationTimeActivity);
			assertSame(slots, tap(launcher, slot, R.id.tv_save));
			// Editing an existing slot sends its own id, 801, where a new slot sends "0".
			assertEquals("801", sent(launcher, "SerRepair.UpdateOrdertime").get("id"));
			// Both old rows must be gone, so no stale row is left to tap.
			assertEquals("the list holds no row to tap", 0, list.getCount());

			// The excluded-date tab still shows its two dates after the slot list emptied.
			tap(launcher, slots, R.id.rb_exclude);
			ListView dates = tab(slots, ExcludeDateFragment.class).findViewById(R.id.lv);
			assertEquals(2, dates.getCount());
			dates.performItemClick(row(dates, 0), 0, 0); // 2025-05-01 09:00~11:00
			Activity date = launcher.settle();
			assertTrue(date instanceof UpdateExcludeDateActivity);
			assertSame(slots, tap(launcher, date, R.id.tv_save));
			// The edited date is sent by its id, 901, and the date list must then empty after its
			// reload.
			assertEquals("901", sent(launcher, "SerRepair.EditCloseOrdertime").get("id"));
			assertEquals("the dates hold no row to tap", 0, dates.getCount());
		}
	}

	/** Taps the time, sets the picker that opens and presses its OK button. */
	private static void pickTime(Activity screen, int id, int hour, int minute) {
		screen.findViewById(id).performClick();
		// The picker is taken as the latest dialog shown, so this must run right after the click
		// that opens it.
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// updateTime sets the hour and minute before the positive button confirms them.
		picker.updateTime(hour, minute);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** The rows of the tab's list (each tab's fragment has its own list). */
	private static List<String> rows(Activity screen, Class<? extends Fragment> tab) {
		// Both tabs' lists have the id xlv, so the search starts from the tab's fragment view to
		// keep them apart.
		return UserSteps.rows(tab(screen, tab).findViewById(R.id.xlv));
	}

	/** The view of the screen's tab. */
	private static View tab(Activity screen, Class<? extends Fragment> tab) {
		// The first fragment of the given class is used; the fragments of other tabs are skipped.
		for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
			if (tab.isInstance(f)) {
				return f.getView();
			}
		}
		// Fails the test, naming the tab, when no such fragment is attached.
		throw new AssertionError("no " + tab.getSimpleName());
	}
}
