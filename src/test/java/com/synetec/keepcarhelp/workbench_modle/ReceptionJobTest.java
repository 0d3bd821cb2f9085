/*
 * Robolectric tests that drive the Pro edition's car reception through its real screens and check
 * both what is shown and the requests sent. The replies come from the named reply folders given to
 * each launcher. The helpers form a chain: `reception` registers the plate recogniser's binder,
 * signs in and opens the plate screen; `typePlate` types the plate on the app's keyboard;
 * `identify` confirms it and goes on to the maintenance screen. Each test opens its own launcher
 * in try-with-resources, so it is closed even when an assertion fails. `sent` and `last` read the
 * captured requests by action name, and `last` answering null shows that a request never went out.
 */
package com.synetec.keepcarhelp.workbench_modle;

import static com.synetec.keepcarhelp.UserSteps.*;
import static com.synetec.keepcarhelp.workbench_modle.activity.PaySteps.function;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.kernal.plateid.RecogService;
import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp.util.CarkeyboardUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.workbench_modle.activity.JieCarOrOfferNewActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.JieCarOrOfferNewOfferActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.JieCarOrOfferNewPreviewingActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.JoinCarOfferActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.NewCarSubscribeActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.OfferTimeActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.SelectCarActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.SelectVehicleActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.SubscribeActivity;
import com.synetec.keepcarhelp.workbench_modle.fragment.CarNumFragment;
import com.synetec.keepcarhelp.workbench_modle.fragment.OrderFragment;
import com.synetec.keepcarhelp.util.MyTimeUtils;
import com.synetec.keepcarhelp.view.RecordButton;
import com.synetec.keepcarhelp_full.MainUpdateFullActivity;
import com.synetec.keepcarhelp_professiona.MainUpdateActivity;
import com.synetec.keepcarhelp_professiona.workbench_modle.activity.ClientRecordActivity;
import com.synetec.keepcarhelp_professiona.workbench_modle.activity.ClinetJoinCarActivity;
import com.synetec.keepcarhelp_professiona.workbench_modle.activity.JionCarActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

/**
 * Reception on the Pro edition's 工作台 (维修接车), the stand-in answering: the arriving car found
 * by its typed plate, its record saved and a repair order opened for it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceptionJobTest {

	/** Keys of the plate keyboard's grid: 粤 in the province list; B, 1 to 5 in the letter lists. */
	private static final int[] PLATE = {26, 11, 17, 18, 19, 27, 28};

	/** Binding the plate recogniser hands over its binder, as the system would. */
	private static void bindRecogniser() {
		// Robolectric's shadow makes a bind to the recogniser component hand back the binder of a
		// service set up here, so the screen's bind gets an answer without a running system
		// service.
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecogService.class),
				Robolectric.setupService(RecogService.class).onBind(null));
	}

	/** 维修接车 from the Pro main screen, the recogniser bound; answers the plate screen. */
	private static Activity reception(AppLauncher launcher) throws Exception {
		// Registered before sign-in so that the binding is already in place when any screen
		// reached below asks for it.
		bindRecogniser();
		Activity main = signIn(launcher, MainUpdateActivity.class);
		// The search for `tv_sure` starts inside the `fg` view, so the button found belongs to
		// that container and not to another view on the main screen with the same id.
		Activity offer = tap(launcher, main.findViewById(R.id.fg).findViewById(R.id.tv_sure));
		assertTrue(offer instanceof JoinCarOfferActivity);
		return offer;
	}

	/** Types 粤B12345 on the plate view's keyboard; answers its 确定. */
	private static View typePlate(AppLauncher launcher, View plate) throws Exception {
		// The keyboard grid only exists once this tap has opened it, which is why the grid is read
		// from the singleton afterwards.
		tap(launcher, plate.findViewById(R.id.tv_1));
		GridView keyboard = CarkeyboardUtil.getInstance().my_gridView;
		for (int key : PLATE) {
			// The child index, position and id are all the key, so a key works only if that many
			// children are drawn in the list the grid currently shows.
			keyboard.performItemClick(keyboard.getChildAt(key), key, key);
			// Settling after each key lets the grid redraw. After the province key its children
			// are the letter list, which the later indexes in `PLATE` count into.
			launcher.settle();
		}
		// `tv_ok` is returned without being tapped, so callers can first check whether it is
		// visible.
		return plate.findViewById(R.id.tv_ok);
	}

	/** Types 粤B12345 on the plate keyboard, 确定, then 维修保养; answers the screen reached. */
	private static Activity identify(AppLauncher launcher, Activity offer) throws Exception {
		View ok = typePlate(launcher, offer.findViewById(R.id.fl_content));
		// The confirm button must be visible by now, after the seven keys.
		assertEquals(View.VISIBLE, ok.getVisibility());
		Activity join = tap(launcher, ok);
		assertTrue(join instanceof JionCarActivity);
		// The label keeps the three spaces the screen puts between its caption and the plate.
		assertEquals("车牌   粤B12345", text(join, R.id.tv_carNums));
		return tap(launcher, join, R.id.img_maintainService);
	}

	@Test
	public void anArrivingCarIsFoundByItsTypedPlate() throws Exception {
		try (AppLauncher launcher = launcher("repair-identify", "repair-reception")) {
			Activity offer = reception(launcher);
			View plate = offer.findViewById(R.id.fl_content);
			// With the foreign-plate toggle on and nothing typed, confirming keeps the same screen
			// and only shows a toast. The second tap on the toggle switches it back before
			// `identify` types the plate.
			tap(launcher, plate.findViewById(R.id.tv_country)); // a foreign plate, left empty
			assertSame(offer, tap(launcher, plate.findViewById(R.id.tv_ok)));
			assertEquals("请输入车牌", ShadowToast.getTextOfLatestToast());
			tap(launcher, plate.findViewById(R.id.tv_country));

			Activity record = identify(launcher, offer);
			// The lookup sends the typed plate under `carnumber`.
			assertEquals("粤B12345", sent(launcher, "SerRepair.GetServerList").get("carnumber"));
			assertTrue(record instanceof ClientRecordActivity); // the first car found has no VIN yet
			assertEquals("客户档案", text(record, R.id.tv_title));
			assertEquals(List.of("陈先生", "个人", "男", "13800001111", "粤B12345", "大众 朗逸 2019款", "大众", "EA211", "白"),
					List.of(text(record, R.id.tv_cusName), text(record, R.id.tv_cusType), text(record, R.id.tv_cusSex),
							text(record, R.id.et_cusPhone), text(record, R.id.et_carNums), text(record, R.id.et_carType),
							text(record, R.id.et_carBrand), text(record, R.id.et_transmitterNums), text(record, R.id.et_carColor)));
		}
	}

	@Test
	public void anEnteredCarWhoseOrderIsNotFoundLeavesTheCarListOpen() throws Exception {
		// The extra `entered` folder, layered after the base replies, gives a car that is in the
		// shop but whose order lookup comes back with nothing.
		try (AppLauncher launcher = launcher("repair-select-entered", "repair-reception", "repair-reception/entered")) {
			Activity select = tap(launcher, reception(launcher), R.id.lr_selectVehicle);
			XListView cars = cars(launcher, select);
			assertTrue(texts(row(cars, 0)).contains("粤B12345"));
			// Position 1 with id 1 matches how the list's clicks are counted from its header
			// onward. The row is still read at child 0.
			cars.performItemClick(row(cars, 0), 1, 1); // in the shop (c 1), but no order comes back
			// Settling on the same screen shows that no order screen opened for the missing order.
			assertSame(select, launcher.settle());
			Map<String, Object> order = sent(launcher, "SerRepair.GetSerOrderByServerId");
			// The order lookup is still sent, with type "1" and the car's server id.
			assertEquals(List.of("1", "S-33"), List.of(order.get("type"), order.get("serverid")));
		}
	}

	@Test
	public void anEmptyPageAfterTheLastEndsLoadingMoreInTheOrderAndCarLists() throws Exception {
		// `replies` gives a folder of reply files that the test can change while the app runs.
		// Deleting one file leaves the next request of that action with an empty reply.
		Path replies = replies("repair-reception", "repair-reception/select-cars-full");
		try (AppLauncher launcher = new AppLauncher(replies, null)) {
			Activity select = tap(launcher, reception(launcher), R.id.lr_selectVehicle);
			// The order list lives in the `OrderFragment`, so it is found through the fragment
			// manager and not the activity's own views.
			XListView orders = ((FragmentActivity) select).getSupportFragmentManager().getFragments().stream()
					.filter(f -> f instanceof OrderFragment).findFirst().get().getView().findViewById(R.id.xListView);
			// The first page fills the list with 10 rows.
			assertEquals(10, drawnRows(orders).size());
			Files.delete(replies.resolve("SerRepair.GetSerRepairList.json"));
			tap(launcher, footer(orders));
			// Loading more from an empty reply must both end the loading state and change the
			// footer text.
			assertFalse("the footer stops loading", orders.isLoadingMore());
			assertEquals(List.of("已加载全部"), texts(footer(orders)));

			XListView cars = cars(launcher, select);
			assertEquals(10, drawnRows(cars).size());
			Files.delete(replies.resolve("SerRepair.GetServerList.json")); // page 2 is empty
			tap(launcher, footer(cars));
			// With 10 rows already shown, the next request asks for page 2 of size 10. The numbers
			// come back as `Long` because they are read from parsed JSON.
			assertEquals(Map.of("PageIndex", 2L, "PageSize", 10L), sent(launcher, "SerRepair.GetServerList").get("Pager"));
			assertFalse("the footer stops loading", cars.isLoadingMore());
			assertEquals(List.of("已加载全部"), texts(footer(cars)));
		}
	}

	@Test
	public void aSearchOnOpeningCarSelectionFiltersTheListShownUnderTheMarkedTab() throws Exception {
		try (AppLauncher launcher = launcher(null, "repair-reception")) {
			Activity select = tap(launcher, reception(launcher), R.id.lr_selectVehicle);
			// The pager opens on tab 0, and that tab's marker view is visible, so the search below
			// goes to the list of tab 0.
			assertEquals(0, ((ViewPager) select.findViewById(R.id.vp)).getCurrentItem()); // 预约's list is shown
			assertEquals(View.VISIBLE, select.findViewById(R.id.v_order).getVisibility());
			search(launcher, select.findViewById(R.id.et), "粤B");
			// The keyword arrives in the request of the tab-0 list, not in the car list's request.
			assertEquals("粤B", sent(launcher, "SerRepair.GetSerRepairList").get("keyword"));
		}
	}

	@Test
	public void theSameSearchAgainWhileTheListLoadsLeavesNoLoadingUp() throws Exception {
		try (AppLauncher launcher = launcher(null, "repair-reception")) {
			Activity select = tap(launcher, reception(launcher), R.id.lr_selectVehicle);
			EditText box = select.findViewById(R.id.et);
			box.setText("粤B");
			// Sending the IME search action starts a load that shows a loading dialog.
			box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			// Cancelling that dialog mimics pressing back while the list is still loading.
			ShadowDialog.getLatestDialog().cancel(); // back, while the list loads
			search(launcher, box, "粤B");
			// After the same search runs again, the most recent dialog must not stay showing.
			assertFalse("the loading dialog is gone", ShadowDialog.getLatestDialog().isShowing());
		}
	}

	@Test
	public void theCarsRecordIsSavedAndARepairOrderOpensForThePickedSender() throws Exception {
		try (AppLauncher launcher = launcher("repair-open-order", "repair-reception")) {
			Activity record = identify(launcher, reception(launcher));
			EditText phone = record.findViewById(R.id.et_cusPhone);
			// The field gets focus before it is cleared, so the change happens as a user edit.
			phone.requestFocus();
			phone.setText("");
			assertSame(record, tap(launcher, record, R.id.tv_sure)); // 保存 without a phone
			assertEquals("客户名称,联系电话,车牌不能为空哦!", ShadowToast.getTextOfLatestToast());
			// A refused save sends no `EditServerRecord` request at all.
			assertNull(last(launcher, "SerRepair.EditServerRecord"));

			phone.setText("13800005555");
			Activity order = tap(launcher, record, R.id.tv_sure);
			Map<String, Object> save = sent(launcher, "SerRepair.EditServerRecord");
			// The save carries the record's server and customer ids together with the new phone
			// number.
			assertEquals(List.of("S-31", "C-31", "13800005555", "陈先生"),
					List.of(save.get("serverid"), save.get("customerid"), save.get("custmobile"), save.get("custname")));
			// After saving, the car is looked up again by the server id that was just saved.
			assertEquals("S-31", sent(launcher, "SerRepair.GetServerList").get("serverid"));
			assertTrue(order instanceof ClinetJoinCarActivity);
			// The sender field starts with the customer's name, and the customer line joins name
			// and phone with two spaces.
			assertEquals(List.of("粤B12345", "大众 朗逸 2019款", "陈先生  13800001111", "陈先生"), List.of(text(order, R.id.tv_carNums),
					text(order, R.id.tv_carInfo), text(order, R.id.et_cusName), text(order, R.id.tv_sendPeople)));

			tap(launcher, order, R.id.lr_sendPeople); // 送修人
			assertEquals("C-31", sent(launcher, "SerRepair.GetLinkmans").get("customerid"));
			// The helper checks the first two rows of the popup, picks row 1, and so replaces the
			// default sender.
			pick(launcher, List.of("陈先生", "陈太太"), 1);
			assertEquals("陈太太", text(order, R.id.tv_sendPeople));
			tap(launcher, order, R.id.lr_carType); // 送修类型
			// The repair types are loaded from dictionary type "21" before the popup opens.
			assertEquals("21", sent(launcher, "ZxbRepairAction.GetRepairDictionary").get("typeId"));
			pick(launcher, List.of("保养", "事故维修"), 1);
			assertEquals("事故维修", text(order, R.id.tv_carType));

			tap(launcher, order, R.id.tv_sure); // 确认接车
			Map<String, Object> open = sent(launcher, "SerRepair.AddSerRepair");
			assertEquals(List.of("L-2", "陈太太"), List.of(open.get("linkid"), open.get("linkname"))); // the picked sender
			// A new order is sent with `repairid` "0", together with the picked type's id and
			// name.
			assertEquals(List.of("0", "S-31", "粤B12345", "C-31", "T-2", "事故维修"), List.of(open.get("repairid"), open.get("serverid"),
					open.get("platenumber"), open.get("customerid"), open.get("typeid"), open.get("typename")));
			// The confirmation dialog shows the day's reception count taken from the reply.
			assertEquals("今日接待第6部车辆", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_joinCarNums)));
		}
	}

	/** A microphone another app holds: the recorder cannot be prepared. */
	@Implements(MediaRecorder.class)
	public static class BusyMicrophone {
		@Implementation
		protected void prepare() throws IOException {
			// Throwing the checked `IOException` is what makes preparing the recorder fail for the
			// code that calls it.
			throw new IOException("the microphone is busy");
		}
	}

	@Test
	@Config(shadows = BusyMicrophone.class)
	public void aVoiceNoteTheBusyMicrophoneCannotRecordIsRefusedOnThePress() throws Exception {
		try (AppLauncher launcher = launcher(null, "repair-reception")) {
			Activity order = tap(launcher, identify(launcher, reception(launcher)), R.id.tv_sure);
			assertTrue(order instanceof ClinetJoinCarActivity);
			RecordButton record = order.findViewById(R.id.btn_record);
			// The down time and the event time are both the current uptime, so the press has just
			// started.
			long t = SystemClock.uptimeMillis();
			record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0)); // 按住说话
			assertEquals("无法录音", ShadowToast.getTextOfLatestToast());
			// The button keeps its idle label after the press is refused.
			assertEquals("按住说话", text(record)); // not 松开 结束, as if it recorded
		}
	}

	@Test
	public void aNewCarsTypedPlateOpensItsOrderWithNoLoadingLeftUp() throws Exception {
		// No reply folder is given, so the plate lookup finds no record.
		try (AppLauncher launcher = launcher(null)) { // the plate is on no record
			// `reception` is not used here, so the recogniser's binding is registered directly
			// before the keyboard screen opens.
			bindRecogniser();
			View ok = typePlate(launcher, function(launcher, 0).findViewById(R.id.fl_content)); // Pro 功能 接车报价
			assertTrue(tap(launcher, ok) instanceof JieCarOrOfferNewActivity);
			// This path sends the plate under `platenumber`.
			assertEquals("粤B12345", sent(launcher, "SerRepair.GetServerList").get("platenumber"));
			// Even when nothing is found, the loading dialog must be closed when the new screen
			// opens.
			assertFalse("the loading dialog is gone", ShadowDialog.getLatestDialog().isShowing());
		}
	}

	@Test
	public void aNewOwnersTypedNameIsSavedAsANewClientNotOverTheOldOne() throws Exception {
		try (AppLauncher launcher = launcher(null, "repair-reception")) {
			Activity record = identify(launcher, reception(launcher));
			// Tapping the name opens a dialog with a free-text field; `lr_click` confirms what is
			// typed there.
			tap(launcher, record, R.id.tv_cusName);
			((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_custom)).setText("林女士"); // no client of the shop
			tap(launcher, ShadowDialog.getLatestDialog().findViewById(R.id.lr_click));
			assertEquals("林女士", text(record, R.id.tv_cusName));
			tap(launcher, record, R.id.tv_sure);
			Map<String, Object> save = sent(launcher, "SerRepair.EditServerRecord");
			// A typed name that matches no client is sent with the old customer id under
			// `oldcustomerid`.
			assertEquals(List.of("林女士", "C-31"), List.of(save.get("custname"), save.get("oldcustomerid")));
			// Because `customerid` is left null, the save creates a new client and does not
			// overwrite the existing record.
			assertNull(save.get("customerid")); // 陈先生's record C-31 is left as it is
		}
	}

	@Test
	public void aCarIsBookedForATimeAndABookedCarIsReceivedAndPreChecked() throws Exception {
		try (AppLauncher launcher = launcher("repair-booking", "repair-booking")) {
			// This test starts from the Full edition's main screen, unlike the Pro-edition tests
			// above.
			Activity bookings = tap(launcher, signIn(launcher, MainUpdateFullActivity.class), R.id.lr_yetSubscribe); // 首页 预约
			assertTrue(bookings instanceof SubscribeActivity);
			// The bookings list is requested with state "10".
			assertEquals("10", sent(launcher, "SerRepair.GetSerRepairList").get("state"));
			ListView booked = bookings.findViewById(R.id.xListView);
			assertEquals(2, drawnRows(booked).size());
			assertTrue(texts(row(booked, 0)).containsAll(List.of("粤D20002", "本田 雅阁", "预约:2024-04-08  14:00--15:00", "周先生")));

			Activity cars = tap(launcher, bookings, R.id.rl_add);
			assertTrue(cars instanceof SelectCarActivity);
			ListView found = cars.findViewById(R.id.xListView);
			assertTrue(texts(row(found, 0)).containsAll(List.of("粤D20001", "大众 帕萨特"))); // the list has room below 新车预约
			assertTrue(texts(row(found, 1)).containsAll(List.of("粤D20002", "预约")));
			// This car has no order yet, so tapping it opens the new-booking screen.
			found.performItemClick(row(found, 0), 1, 1); // a car with no order yet
			Activity booking = launcher.settle();
			assertTrue(booking instanceof NewCarSubscribeActivity);
			assertEquals("粤D20001", sent(launcher, "SerRepair.GetServerList").get("platenumber"));
			// Saving with no time chosen stays on the booking screen, shows a toast and sends
			// nothing.
			assertSame(booking, tap(launcher, booking, R.id.tv_save)); // no time chosen
			assertEquals("预约时间不能为空", ShadowToast.getTextOfLatestToast());
			assertNull(last(launcher, "SerRepair.AddSerReservation"));

			Activity times = tap(launcher, booking, R.id.tv_offerTime);
			assertTrue(times instanceof OfferTimeActivity);
			// The date comes from the app's own helper rather than being written out, so the
			// expected values do not depend on the day the test runs.
			String today = MyTimeUtils.getTimeChange(0);
			assertEquals(today, sent(launcher, "SerRepair.GetOrdertimeList").get("specialdate"));
			GridView slots = times.findViewById(R.id.gv);
			// Each slot cell shows its time range and whether it can still be booked; slot 0
			// cannot.
			assertTrue(texts(slots.getChildAt(0)).containsAll(List.of("09:00-10:00", "不可预约")));
			assertTrue(texts(slots.getChildAt(1)).containsAll(List.of("10:00-11:00", "可预约")));
			slots.performItemClick(slots.getChildAt(1), 1, 1);
			assertSame(booking, launcher.settle());
			// The chosen slot is shown as the date, two spaces and the period written with a
			// double dash.
			assertEquals(today + "  10:00--11:00", text(booking, R.id.tv_offerTime));
			// A successful save goes back to the car list it was opened from.
			assertSame(cars, tap(launcher, booking, R.id.tv_save));
			Map<String, Object> book = sent(launcher, "SerRepair.AddSerReservation");
			// The booking is sent with the date and the period as separate fields, and state "-2".
			assertEquals(List.of(today, "10:00--11:00", "粤D20001", "S-51", "C-51", "-2"), List.of(book.get("ordertime"),
					book.get("orderperiod"), book.get("platenumber"), book.get("serverid"), book.get("customerid"), book.get("state")));
			assertEquals("预约成功", ShadowToast.getTextOfLatestToast());

			assertSame(bookings, tap(launcher, cars, R.id.rl_back));
			booked.performItemClick(row(booked, 0), 1, 1); // the booked car arrives
			Activity receive = launcher.settle();
			assertTrue(receive instanceof JieCarOrOfferNewActivity);
			// Opening a booked car loads its reservation by its `rid`.
			assertEquals("RS-52", sent(launcher, "SerRepair.GetSerReservationById").get("rid"));
			assertEquals("确认接车", text(receive, R.id.tv_jieCarOrClose));
			Activity check = tap(launcher, receive, R.id.tv_jieCarOrClose);
			Map<String, Object> open = sent(launcher, "SerRepair.AddSerRepair");
			assertEquals(List.of("RS-52", "粤D20002", "S-52", "C-52", "L-52"), List.of(open.get("rid"), open.get("platenumber"),
					open.get("serverid"), open.get("customerid"), open.get("linkid")));
			// The screen reached after confirming is the pre-check screen, and it loads by the
			// repair id taken from the reply.
			assertTrue(check instanceof JieCarOrOfferNewPreviewingActivity); // the shop pre-checks (GetUserParameter 1)
			assertEquals("R-520", sent(launcher, "SerRepair.GetBasPreviewInfo").get("repairid"));
			assertTrue(tap(launcher, check, R.id.tv_jieCarOrClose) instanceof JieCarOrOfferNewOfferActivity); // 确认预检
			Map<String, Object> preview = sent(launcher, "SerRepair.AddSerPreview");
			// `details` lists each checked item as fields joined with `^`, with the items
			// separated by commas.
			assertEquals(List.of("粤D20002", "R-520", "36000", "建议更换刹车片", "王师傅", "1001", "PV-1^0^轮胎^,PV-2^1^刹车^磨损"),
					List.of(preview.get("platenumber"), preview.get("repairid"), preview.get("entrymile"), preview.get("previewreport"),
							preview.get("username"), preview.get("userId"), preview.get("details")));
			assertEquals("预检完成", ShadowToast.getTextOfLatestToast());
		}
	}

	/** 选择车辆's 车辆 tab; answers its list. */
	private static XListView cars(AppLauncher launcher, Activity select) throws Exception {
		// The tab tap swaps in the car-number fragment, and its list is then looked up among the
		// activity's fragments.
		assertTrue(select instanceof SelectVehicleActivity);
		tap(launcher, select, R.id.tv_carNums);
		for (Fragment f : ((FragmentActivity) select).getSupportFragmentManager().getFragments()) {
			if (f instanceof CarNumFragment) {
				return f.getView().findViewById(R.id.xListView);
			}
		}
		// An `AssertionError` reports a missing fragment as a test failure rather than a null
		// pointer.
		throw new AssertionError("no car list");
	}

	/** The popup list shown last holds names; taps the row at position. */
	private static void pick(AppLauncher launcher, List<String> names, int position) throws Exception {
		// The popup is the one the application opened most recently, so this must run right after
		// the tap that shows it.
		ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
		// Only the first two drawn rows are compared, so a longer list still passes if it starts
		// with these names.
		assertEquals(names, List.of(text(drawnRows(list).get(0)), text(drawnRows(list).get(1))));
		list.performItemClick(list.getChildAt(position), position, position);
		launcher.settle();
	}
}
