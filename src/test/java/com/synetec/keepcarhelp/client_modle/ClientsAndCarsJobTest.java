/*
 * Runs the store-clerk build under Robolectric through the client and car screens. Each test signs
 * in to a main screen, taps through views, and then checks the shown texts, the latest toast and
 * the parameters of requests the launcher captured. Navigation is followed by what tap, pick and
 * menu return: the Activity the launcher settles on, so assertSame on it shows whether a save
 * stayed or went back. The private helpers at the end find the 客户 tab's fragments, open the first
 * car, press keyboard keys and pick rows by their text. Contacts supplies three fixed phone
 * contacts for the import test.
 */
package com.synetec.keepcarhelp.client_modle;

import static com.synetec.keepcarhelp.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp.PhoneProvider;
import com.synetec.keepcarhelp.client_modle.activity.AddCarActivity;
import com.synetec.keepcarhelp.client_modle.activity.AddRemindActivity;
import com.synetec.keepcarhelp.client_modle.activity.CarDetailsActivity;
import com.synetec.keepcarhelp.client_modle.activity.RemindActivity;
import com.synetec.keepcarhelp.client_modle.activity.RemoveCarCodeActivity;
import com.synetec.keepcarhelp.client_modle.activity.RepairHistoryListActivity;
import com.synetec.keepcarhelp.client_modle.activity.VisitDetailsActivity;
import com.synetec.keepcarhelp.client_modle.activity.UpdateClientActivity;
import com.synetec.keepcarhelp.client_modle.activity.VisitListActivity;
import com.synetec.keepcarhelp.client_modle.fragment.ClientCarListFragment;
import com.synetec.keepcarhelp.client_modle.fragment.ClientFragment;
import com.synetec.keepcarhelp.client_modle.fragment.ClientListFragment;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.util.CarkeyboardUtil;
import com.synetec.keepcarhelp.util.KeyVINRequestResult;
import com.synetec.keepcarhelp.workbench_modle.activity.NewCarSubscribeActivity;
import com.synetec.keepcarhelp.workbench_modle.epc.EPCActivity;
import com.synetec.keepcarhelp_full.MainUpdateFullActivity;
import com.synetec.keepcarhelp_professiona.MainUpdateActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * Clients and cars: the Full edition's 客户 tab (the client and car lists, their
 * search), adding, editing and importing a client, adding a car, a car's reminders and move-car
 * code, its repair history and visits.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientsAndCarsJobTest {

	@Test
	public void theClientListSearchesAndOpensAClientsCarsAndVisits() throws Exception {
		try (AppLauncher launcher = launcher("client-list", "client-cars")) {
			Activity main = tap(launcher, signIn(launcher, MainUpdateFullActivity.class), R.id.lr_client);

			ListView clients = list(main, ClientListFragment.class);
			assertEquals(2, drawnRows(clients).size());
			// The second client's row has neither 收款 nor 应收款, while both rows keep the 车辆 and 回访
			// buttons and the car count.
			assertEquals("[车辆, 回访, 收款, 张伟, 2辆车, 张伟(先生)  13911112222, 总消费：￥4800, 应收款：￥320.5]",
					texts(drawnRows(clients).get(0)).toString());
			assertEquals("[车辆, 回访, 顺达物流, 0辆车, 李娜(女士)  13833334444, 总消费：￥0]", texts(drawnRows(clients).get(1)).toString());

			search(launcher, fragment(main, ClientListFragment.class).getView().findViewById(R.id.et), "1391111");
			Map<String, Object> search = sent(launcher, "SerRepair.GetSerCustomers");
			assertEquals("1391111", search.get("keyword"));
			// The search carries the typed text and also the signed-in user's token.
			assertEquals("UT-1001", search.get("usertoken"));

			// A client's 车辆 button is expected to move to the car page, filtered by that client's
			// name.
			tap(launcher, row(clients, 0).findViewById(R.id.tv_car));
			// the car tab's own first load goes out beside the client's search, in either order
			assertTrue(requests(launcher, "SerRepair.GetServerList").stream().anyMatch(r -> "张伟".equals(r.params().get("keyword"))));
			ListView cars = list(main, ClientCarListFragment.class);
			assertEquals(2, drawnRows(cars).size());
			assertEquals("京A12345", text(drawnRows(cars).get(0), R.id.tv_car_number));
			assertEquals("卡罗拉 丰田 2018款　1.2T", text(drawnRows(cars).get(0), R.id.tv_car_name));
			assertEquals("张伟  13911112222", text(drawnRows(cars).get(0), R.id.tv_client));

			// The tab is switched back first, because the next row is taken from the client list.
			tap(launcher, main, R.id.rb_client);
			Activity visits = tap(launcher, row(clients, 1).findViewById(R.id.tv_visit));
			assertTrue(visits instanceof VisitListActivity);
			assertEquals("顺达物流", text(visits, R.id.tv_title));
			// Opened from a client, the visit list is asked for by customerid; opened from a car
			// below, it is asked for by serverid instead.
			assertEquals("the visits asked for are the client's", "3102", sent(launcher, "SerRepair.GetSerVistList").get("customerid"));
			List<View> rows = drawnRows((ListView) visits.findViewById(R.id.xlv));
			assertEquals(2, rows.size());
			// A visit row reads: order number, exit date behind the 出厂日期 prefix, then the staff
			// name.
			assertEquals("[WX-2024-0101, 出厂日期2024-05-02, 王师傅]", texts(rows.get(0)).toString());
		}
	}

	@Test
	public void aClientWithoutATypeIsListedAndOpened() throws Exception {
		try (AppLauncher launcher = launcher("client-untyped", "client-cars", "client-cars/untyped")) {
			Activity main = tap(launcher, signIn(launcher, MainUpdateFullActivity.class), R.id.lr_client);
			ListView clients = list(main, ClientListFragment.class);
			// A client without a type still gets a full row; like 顺达物流, it has no 收款 or 应收款.
			assertEquals("[车辆, 回访, 王芳, 1辆车, 王芳(女士)  13700001111, 总消费：￥0]", texts(drawnRows(clients).get(0)).toString());
			clients.performItemClick(null, 1, 0);
			assertEquals("王芳", text(launcher.settle(), R.id.et_personal_name));
		}
	}

	@Test
	public void aClientIsAddedEditedAndImportedFromTheContacts() throws Exception {
		try (AppLauncher launcher = launcher("client-edit", "client-cars")) {
			// Registers Contacts under the contacts authority, so that the import screen's queries
			// read its three fixed rows.
			Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
			Activity main = tap(launcher, signIn(launcher, MainUpdateFullActivity.class), R.id.lr_client);

			Activity add = menu(launcher, main, "直接添加");
			assertTrue(add instanceof UpdateClientActivity);
			((EditText) add.findViewById(R.id.et_personal_name)).setText("刘洋");
			// With only a name, the save stays on the add screen, toasts the phone rule and sends
			// nothing.
			assertSame(add, tap(launcher, add, R.id.tv_save));
			assertEquals("手机不能为空", ShadowToast.getTextOfLatestToast());
			assertNull(last(launcher, "SerRepair.AddSerCustomer"));
			((EditText) add.findViewById(R.id.et_personal_phone)).setText("13600002222");
			tap(launcher, add, R.id.rbtn_woman);
			tap(launcher, add, R.id.iv_client_level);
			pick(launcher, ShadowDialog.getLatestDialog().findViewById(R.id.lv), "VIP客户");
			assertEquals("VIP客户", text(add, R.id.tv_client_level));
			// Requests are cleared so that the GetSerCustomers found below can only be the reload
			// after this save, not the tab's first load.
			launcher.server().clearRequests();
			assertSame(main, tap(launcher, add, R.id.tv_save));
			Map<String, Object> added = sent(launcher, "SerRepair.AddSerCustomer");
			assertEquals("刘洋", added.get("name"));
			assertEquals("13600002222", added.get("companymobile"));
			// rbtn_woman gives sex "1" and VIP客户 gives customertypeid "1"; appcustype is "1" here
			// and in the car save as well.
			assertEquals("1", added.get("appcustype"));
			assertEquals("1", added.get("sex"));
			assertEquals("1", added.get("customertypeid"));
			// The main linkman goes inside linkjson under the client's own name.
			assertTrue(String.valueOf(added.get("linkjson")).contains("\"linkname\":\"刘洋\""));
			assertEquals("客户添加成功", ShadowToast.getTextOfLatestToast());
			assertNotNull("the list reloads", last(launcher, "SerRepair.GetSerCustomers"));

			list(main, ClientListFragment.class).performItemClick(null, 1, 0); // position 0 is the list's header
			Activity edit = launcher.settle();
			assertEquals("张伟", text(edit, R.id.et_personal_name));
			assertEquals("普通客户", text(edit, R.id.tv_client_level));
			assertEquals("朋友介绍", text(edit, R.id.tv_client_origin));
			assertEquals("3101", sent(launcher, "SerRepair.GetLinkmans").get("customerid"));
			List<View> others = drawnRows((ListView) edit.findViewById(R.id.lv));
			assertEquals("the main linkman is edited above, not listed", 1, others.size());
			assertEquals("张小雨", text(others.get(0), R.id.et_company_staff_name));
			((EditText) edit.findViewById(R.id.et_personal_phone)).setText("13911113333");
			// Only the phone was changed; the other fields are expected to go out with the values
			// the edit screen loaded.
			assertSame(main, tap(launcher, edit, R.id.tv_save));
			Map<String, Object> edited = sent(launcher, "SerRepair.EditSerCustomer");
			assertEquals("3101", edited.get("customerid"));
			assertEquals("13911113333", edited.get("companymobile"));
			assertEquals("2", edited.get("customertypeid"));
			assertEquals("5", edited.get("sourceid"));
			assertEquals("1985-06-01", edited.get("birthday"));
			assertEquals("老客户", edited.get("remark"));
			assertEquals("客户修改成功", ShadowToast.getTextOfLatestToast());

			Activity contacts = menu(launcher, main, "从通讯录导入");
			// The provider returns 周杰 first, but the list shows 陈静 (C) before 周杰 (Z); 吴磊, who has
			// an empty number, is not listed.
			List<View> people = drawnRows((ListView) contacts.findViewById(R.id.lv_list));
			assertEquals(2, people.size());
			// The number is shown as stored, spaces included, between the "(" and ")" texts.
			assertEquals("[C, 陈静, (, 135 0000 1234, )]", texts(people.get(0)).toString());
			assertEquals("[Z, 周杰, (, 13811119999, )]", texts(people.get(1)).toString());
			// Importing with nothing checked stays on the screen and toasts.
			assertSame(contacts, tap(launcher, contacts, R.id.tv_import));
			assertEquals("还未选择联系人", ShadowToast.getTextOfLatestToast());
			// Row 0 is 陈静 after the sorting by initial.
			tap(launcher, row((ListView) contacts.findViewById(R.id.lv_list), 0).findViewById(R.id.cb_check));
			assertSame(main, tap(launcher, contacts, R.id.tv_import));
			Map<String, Object> imported = sent(launcher, "CustomerAction.ImportCustomersForMobile");
			assertEquals("0", imported.get("flag"));
			// The imported mobile has its spaces removed: "135 0000 1234" becomes "13500001234".
			// The id is the contact id "1", and the name fills both name and company.
			assertEquals("[{\"addr\":\"\",\"company\":\"陈静\",\"id\":\"1\",\"mobile\":\"13500001234\",\"name\":\"陈静\"}]",
					imported.get("importjson"));
			assertEquals("成功导入1位客户", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void aCarIsAddedWithTheModelFoundByItsVin() throws Exception {
		try (AppLauncher launcher = launcher("client-add-car", "client-cars")) {
			Activity home = signIn(launcher, MainUpdateFullActivity.class);
			Activity cars = tap(launcher, tap(launcher, home, R.id.lr_yetSubscribe), R.id.rl_add); // 预约 a found car first:
			ListView found = cars.findViewById(R.id.xListView);
			// The found car is clicked as row 0 but at position 1, and the booking screen is left
			// by three back taps before the client tab is used.
			found.performItemClick(row(found, 0), 1, 1);
			Activity booking = launcher.settle();
			assertTrue(booking instanceof NewCarSubscribeActivity); // its plate is shown read-only
			assertSame(home, tap(launcher, tap(launcher, tap(launcher, booking, R.id.rl_back), R.id.rl_back), R.id.rl_back));
			Activity main = tap(launcher, home, R.id.lr_client);
			tap(launcher, main, R.id.rb_car);

			Activity add = menu(launcher, main, "直接添加");
			assertTrue(add instanceof AddCarActivity);
			tap(launcher, add, R.id.tv_1);
			// Each plate key fills the next one-character box, tv_1 to tv_7, so the seven texts
			// together read 京A12345.
			keys(launcher, CarkeyboardUtil.getInstance().my_gridView, "京", "A", "1", "2", "3", "4", "5");
			assertEquals("京A12345", text(add, R.id.tv_1) + text(add, R.id.tv_2) + text(add, R.id.tv_3) + text(add, R.id.tv_4)
					+ text(add, R.id.tv_5) + text(add, R.id.tv_6) + text(add, R.id.tv_7));
			tap(launcher, add, R.id.et_VIN);
			// The VIN keyboard's grid is the first child of the lr_gv view held by the
			// KeyVINRequestResult instance.
			GridView vinKeys = (GridView) ((ViewGroup) KeyVINRequestResult.getInstence().lr_gv).getChildAt(0);
			keys(launcher, vinKeys, "L", "F", "V", "3", "A", "2", "3", "C", "5", "F", "6", "确定");
			// The keys so far give 11 characters, LFV3A23C5F6. 确定 rejects them with a toast and
			// sends no lookup.
			assertEquals("请输入正确VIN码", ShadowToast.getTextOfLatestToast());
			assertNull(last(launcher, "EPCSearchAction.GetVehicleByVin"));
			// Six more keys make 17 characters, LFV3A23C5F6012345. This time 确定 fills the field,
			// sends the lookup and shows the model it answers.
			keys(launcher, vinKeys, "0", "1", "2", "3", "4", "5", "确定");
			assertEquals("LFV3A23C5F6012345", text(add, R.id.et_VIN));
			assertEquals("LFV3A23C5F6012345", sent(launcher, "EPCSearchAction.GetVehicleByVin").get("vin"));
			assertEquals("the EPC address setting", "/hosting/appserver.asmx/Entrance", last(launcher, "EPCSearchAction.GetVehicleByVin").path());
			assertEquals("一汽大众 迈腾 2015款 1.8T 自动", text(add, R.id.tv_carType));
			((EditText) add.findViewById(R.id.et_personal_name)).setText("孙浩");
			((EditText) add.findViewById(R.id.et_personal_phone)).setText("13566667777");
			((EditText) add.findViewById(R.id.et_mileage)).setText("61200");
			// Cleared so that the GetServerList checked after the save is the car list's reload.
			launcher.server().clearRequests();

			assertSame(main, tap(launcher, add, R.id.btn_save));
			Map<String, Object> car = sent(launcher, "SerRepair.AddServerRecord");
			assertEquals("京A12345", car.get("platenumber"));
			assertEquals("LFV3A23C5F6012345", car.get("vin"));
			assertEquals("一汽大众 迈腾 2015款 1.8T 自动", car.get("bullet"));
			assertEquals("V-88001", car.get("uuid"));
			// Besides the typed fields, the save carries the model text from the lookup as bullet,
			// plus fixed services_type and isSpecial values.
			assertEquals("2", car.get("services_type"));
			assertEquals("孙浩", car.get("custname"));
			assertEquals("13566667777", car.get("custmobile"));
			assertEquals("61200", car.get("mileage"));
			assertEquals("1", car.get("appcustype"));
			assertEquals("0", car.get("isSpecial"));
			assertEquals("车辆添加成功", ShadowToast.getTextOfLatestToast());
			assertNotNull("the car list reloads", last(launcher, "SerRepair.GetServerList"));
		}
	}

	@Test
	public void aMakeTappedWithTheConnectionLostLeavesNoRowsOfTheLevelLeft() throws Exception {
		try (AppLauncher launcher = launcher(null, "client-cars", "client-cars/epc")) {
			Activity main = tap(launcher, signIn(launcher, MainUpdateFullActivity.class), R.id.lr_client);
			tap(launcher, main, R.id.rb_car);
			Activity epc = tap(launcher, menu(launcher, main, "直接添加"), R.id.tv_carType);
			assertTrue(epc instanceof EPCActivity);
			ListView models = epc.findViewById(R.id.car_fragment).findViewById(R.id.lv);
			// Before the connection is lost, the first level lists two makes.
			assertEquals(List.of("D|大众", "F|丰田"), rows(models));

			launcher.server().stop(); // the connection is lost
			models.performItemClick(row(models, 0), 0, 0);
			launcher.settle();
			assertEquals(List.of(), rows(models)); // no 丰田 left to tap into, under 大众
			// The horizontal adapter's second view already names the tapped make, although its
			// level drew no rows.
			assertEquals("大众", text(((EPCActivity) epc).horizontalAdapter.getView(1, null, null), R.id.tv_carName));
		}
	}

	@Test
	public void aCarsReminderIsAddedAndItsMoveCarCodeBoundToAScannedSticker() throws Exception {
		try (AppLauncher launcher = launcher("client-remind", "client-cars")) {
			// This test starts in the Full edition's 客户 tab; openFirstCar also checks that the car
			// details screen opened.
			Activity details = openFirstCar(launcher);
			assertEquals("京A12345", text(details, R.id.tv_car_number));

			Activity reminders = tap(launcher, details, R.id.rl_reminder_message);
			assertTrue(reminders instanceof RemindActivity);
			// The car's reminders are asked for by its serverid, 6101.
			assertEquals("6101", sent(launcher, "SerRepair.GetServerRecordMsgs").get("serverid"));
			List<View> rows = drawnRows((ListView) reminders.findViewById(R.id.xlv));
			assertEquals(2, rows.size());
			// A reminder row shows its due date and the days left, or 已过期 once the date has
			// passed.
			assertEquals("[保险到期, 2024-08-01到期, 剩余12天]", texts(rows.get(0)).toString());
			assertEquals("[年检, 2024-06-30到期, 已过期]", texts(rows.get(1)).toString());
			tap(launcher, reminders, R.id.rl_add);
			Activity add = pick(launcher, ShadowDialog.getLatestDialog().findViewById(R.id.lv_menu), "添加提醒");
			assertTrue(add instanceof AddRemindActivity);
			((EditText) add.findViewById(R.id.et_remind_mark)).setText("更换机油");
			// Saving without a date stays on the screen, toasts and sends nothing.
			assertSame(add, tap(launcher, add, R.id.tv_save));
			assertEquals("请先选择提醒日期", ShadowToast.getTextOfLatestToast());
			assertNull(last(launcher, "SerRepair.AddServerRecordMsg"));
			tap(launcher, add, R.id.tv_remind_date);
			DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
			// DatePickerDialog months count from 0, so 8 is September. The screen shows the date
			// as "2024-9-5", without zero padding, and sends that same text as dates.
			date.updateDate(2024, 8, 5);
			tap(launcher, date.getButton(DialogInterface.BUTTON_POSITIVE));
			assertEquals("2024-9-5", text(add, R.id.tv_remind_date));
			// Cleared so that the GetServerRecordMsgs checked below is the reload after the save.
			launcher.server().clearRequests();
			assertSame(reminders, tap(launcher, add, R.id.tv_save));
			Map<String, Object> remind = sent(launcher, "SerRepair.AddServerRecordMsg");
			assertEquals("6101", remind.get("serverid"));
			assertEquals("京A12345", remind.get("platenumber"));
			assertEquals("2024-9-5", remind.get("dates"));
			assertEquals("更换机油", remind.get("title"));
			assertEquals("提醒添加成功", ShadowToast.getTextOfLatestToast());
			assertNotNull("the reminders reload", last(launcher, "SerRepair.GetServerRecordMsgs"));

			assertSame(details, tap(launcher, reminders, R.id.rl_back));
			Activity code = tap(launcher, details, R.id.rl_remove_car_code);
			assertTrue(code instanceof RemoveCarCodeActivity);
			// The move-car URL carries the company id 88 and the plate; the same 88 is sent as
			// companyId when binding.
			assertEquals("http://qr.carservice.example?a=mc&cId=88&cNum=京A12345", text(code, R.id.tv_code_url));
			assertNotNull(last(launcher, "CarOwnerAction.GetSerRepairCode"));
			Activity scanner = tap(launcher, code, R.id.bind_code);
			assertTrue(scanner instanceof MipcaActivityCapture);
			// handleResult is private, so the scanned text is passed in by reflection.
			Method handleResult = MipcaActivityCapture.class.getDeclaredMethod("handleResult", String.class);
			handleResult.setAccessible(true);
			handleResult.invoke(scanner, "NC-0042"); // the camera saw the sticker's code
			assertSame(code, launcher.settle());
			Map<String, Object> bind = sent(launcher, "CarOwnerAction.UpdateSerRepairCode");
			// The bound code drops the hyphen: "NC-0042" is sent as "NC0042". The scanner then
			// returns to the code screen.
			assertEquals("NC0042", bind.get("code"));
			assertEquals("京A12345", bind.get("platenumber"));
			assertEquals("88", bind.get("companyId"));
			assertEquals("12", bind.get("rentId"));
			assertEquals("/hosting/appserver.asmx/Entrance", last(launcher, "CarOwnerAction.UpdateSerRepairCode").path());
			assertEquals("移车二维码绑定成功", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void aVisitedOrderOpensItsVisitReportReadOnly() throws Exception {
		try (AppLauncher launcher = launcher("client-visited", "client-cars", "client-cars/visited")) {
			GridView orders = (GridView) signIn(launcher, MainUpdateActivity.class).findViewById(R.id.gv);
			// Taken from MainUpdateActivity's grid rather than the Full edition's 客户 tab.
			orders.performItemClick(null, 0, 0); // 京A12345, visited once
			Activity visit = launcher.settle();

			assertTrue(visit instanceof VisitDetailsActivity);
			assertEquals("已回访", text(visit, R.id.tv_state));
			// A visited order's report shows 已回访 and hides the save button.
			assertEquals(View.GONE, visit.findViewById(R.id.tv_save).getVisibility());
		}
	}

	@Test
	public void aCarsRepairHistoryAndVisitsAreListedAndAFollowUpVisitIsSaved() throws Exception {
		try (AppLauncher launcher = launcher("client-history", "client-cars")) {
			Activity main = signIn(launcher, MainUpdateActivity.class);

			GridView orders = (GridView) main.findViewById(R.id.gv);
			// Opening the order asks for both the repair and its visits by the repair id, 7201.
			orders.performItemClick(null, 1, 1); // 京A12345, repaired and not yet visited
			Activity visit = launcher.settle();
			assertTrue(visit instanceof VisitDetailsActivity);
			assertEquals("7201", sent(launcher, "SerRepair.GetSerRepairById").get("repairid"));
			assertEquals("7201", sent(launcher, "SerRepair.GetSerVistList").get("repairid"));
			assertEquals("WX-2024-0201", text(visit, R.id.tv_repair_order));
			assertEquals("张伟 13911112222", text(visit, R.id.tv_client_name));
			assertEquals("刹车异响", text(visit, R.id.tv_problem));
			assertEquals("未回访", text(visit, R.id.tv_state));
			((EditText) visit.findViewById(R.id.et_visit_name)).setText("赵敏");
			((EditText) visit.findViewById(R.id.et_visit_result)).setText("刹车已正常，车主满意");
			// The saved visit sends the repair id with the typed name as empname and the typed
			// result as remark, then returns to the main screen.
			assertSame(main, tap(launcher, visit, R.id.tv_save));
			Map<String, Object> saved = sent(launcher, "SerRepair.AddSerRepairVist");
			assertEquals("7201", saved.get("repairid"));
			assertEquals("赵敏", saved.get("empname"));
			assertEquals("刹车已正常，车主满意", saved.get("remark"));
			assertEquals("回访已保存", ShadowToast.getTextOfLatestToast());

			tap(launcher, main, R.id.lr_function);
			// The function grid is shown by lr_function; from it, the 客户 screen is reached and
			// used in place of the Full edition's tab.
			GridView functions = (GridView) main.findViewById(R.id.my_gridview);
			functions.performItemClick(null, 10, 10); // 客户
			Activity clients = launcher.settle();
			Activity details = openFirstCar(launcher, clients);
			Activity history = tap(launcher, details, R.id.rl_repair_history);
			assertTrue(history instanceof RepairHistoryListActivity);
			assertEquals("京A12345", text(history, R.id.tv_title));
			// Repair history is asked for by the car's serverid.
			assertEquals("6101", sent(launcher, "ZxbRepairAction.GetSerRepairHis").get("serverid"));
			List<View> repairs = drawnRows((ListView) history.findViewById(R.id.xlv));
			assertEquals(2, repairs.size());
			// A repair row reads: shop, amount, client name, then date.
			assertEquals("[示例汽修一号店, ￥860, 张伟, 2024-06-01]", texts(repairs.get(0)).toString());
			assertEquals("[示例汽修二号店, ￥1250.5, 张伟, 2024-04-28]", texts(repairs.get(1)).toString());

			assertSame(details, tap(launcher, history, R.id.rl_back));
			Activity visits = tap(launcher, details, R.id.rl_visit_history);
			assertTrue(visits instanceof VisitListActivity);
			Map<String, Object> asked = sent(launcher, "SerRepair.GetSerVistList");
			assertEquals("6101", asked.get("serverid"));
			// From a car, the visit list sends serverid and no customerid.
			assertNull(asked.get("customerid"));
			List<View> rows = drawnRows((ListView) visits.findViewById(R.id.xlv));
			assertEquals(2, rows.size());
			assertEquals("[WX-2024-0150, 出厂日期2024-05-20, 赵敏]", texts(rows.get(1)).toString());
		}
	}

	/** Full 客户, then as below. */
	private static Activity openFirstCar(AppLauncher launcher) throws Exception {
		return openFirstCar(launcher, tap(launcher, signIn(launcher, MainUpdateFullActivity.class), R.id.lr_client));
	}

	/** 客户's 车辆, the car list's first row (京A12345); answers its details. */
	private static Activity openFirstCar(AppLauncher launcher, Activity main) throws Exception {
		tap(launcher, main, R.id.rb_car);
		list(main, ClientCarListFragment.class).performItemClick(null, 1, 0); // position 0 is the list's header
		Activity details = launcher.settle();
		assertTrue(details instanceof CarDetailsActivity);
		return details;
	}

	/** Taps the keyboard's keys with the texts, one after another. */
	private static void keys(AppLauncher launcher, GridView keyboard, String... keys) throws Exception {
		// Each key is found by its text through pick, so the launcher settles after every key
		// before the next one is pressed.
		for (String key : keys) {
			pick(launcher, keyboard, key);
		}
	}

	/** The phone's contacts: one number each for 陈静 and 周杰, one contact without a number. */
	public static class Contacts extends PhoneProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor c = new MatrixCursor(new String[] {Phone.DISPLAY_NAME, Phone.NUMBER, Phone.CONTACT_ID});
			c.addRow(new Object[] {"周杰", "13811119999", "2"});
			c.addRow(new Object[] {"陈静", "135 0000 1234", "1"});
			c.addRow(new Object[] {"吴磊", "", "3"});
			return c;
		}
	}

	/** 客户's + and the menu's item with the text; answers the screen reached. */
	private static Activity menu(AppLauncher launcher, Activity main, String item) throws Exception {
		// The + belongs to the ClientFragment page, and the menu it opens is read as the
		// application's latest popup window.
		tap(launcher, fragment(main, ClientFragment.class).getView().findViewById(R.id.rl_add));
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return pick(launcher, menu.getContentView().findViewById(R.id.popupLv), item);
	}

	/** Taps the list's row that shows the text; answers the screen the app settles on. */
	private static Activity pick(AppLauncher launcher, View list, String item) throws Exception {
		AbsListView lv = (AbsListView) list;
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Each row is built fresh from the adapter, with no view to reuse, just to read its
			// texts.
			View row = lv.getAdapter().getView(i, null, lv);
			if (texts(row).contains(item)) {
				// The first row whose texts include the item is clicked, with i as both its
				// position and its id.
				lv.performItemClick(row, i, i);
				return launcher.settle();
			}
		}
		// If no row shows the text, the test fails and names the missing item.
		throw new AssertionError("no " + item + " in " + lv);
	}

	/** The list of the 客户 tab's page (the client list or the car list) on the main screen. */
	private static ListView list(Activity main, Class<? extends Fragment> page) {
		return (ListView) fragment(main, page).getView().findViewById(R.id.xlv);
	}

	/**
	 * Looks only at top-level fragments. A ClientFragment is returned when it is itself the page
	 * asked for; otherwise its child fragments are searched for that page. The first match wins,
	 * and other top-level fragments are never searched.
	 */
	private static Fragment fragment(Activity main, Class<? extends Fragment> page) {
		for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
			if (f instanceof ClientFragment && page.isInstance(f)) {
				return f;
			} else if (f instanceof ClientFragment) {
				for (Fragment child : f.getChildFragmentManager().getFragments()) {
					if (page.isInstance(child)) {
						return child;
					}
				}
			}
		}
		throw new AssertionError("no " + page.getSimpleName() + " on screen");
	}
}
