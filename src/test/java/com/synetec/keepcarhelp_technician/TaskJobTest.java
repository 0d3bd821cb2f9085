/*
 * Drives the technician app under Robolectric from the workbench reached by trial. Each test opens
 * a 施工中 task from its grid and follows it to completion, parts picking and returns, material
 * history or the car's inspections. Each test opens an AppLauncher with a label and data sets; the
 * tests that add a refused set check the toast the app shows. Taps go through tap, menu, choose
 * and choosePopup, which settle the launcher so the next screen can be read, and the tests then
 * check the requests sent by action name. takePhoto and MediaScanner play the camera's and media
 * store's parts for the photo step.
 */
package com.synetec.keepcarhelp_technician;

import static com.synetec.keepcarhelp.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp.PhoneProvider;
import com.synetec.keepcarhelp.client_modle.activity.InspectDetailsActivity;
import com.synetec.keepcarhelp.client_modle.activity.InspectHistoryListActivity;
import com.synetec.keepcarhelp_professiona.workbench_modle.activity.AddProjectMaterialHistoryActivity;
import com.synetec.keepcarhelp_storeclerk.R;
import com.synetec.keepcarhelp_technician.workbench_modle.activity.PickingInfoUpdateTechActivity;
import com.synetec.keepcarhelp_technician.workbench_modle.activity.ReturnMaterialActivity;
import com.synetec.keepcarhelp_technician.workbench_modle.activity.WorkbenchTechCompleteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A task under way, opened from the technician's workbench (体验产品 → MainUpdateTechnicianActivity):
 * its details, a reminder, a photo from the camera and 完工; its parts picked, one's price typed again.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskJobTest {

	@Test
	public void completesATaskWithAReminderAndAPhoto() throws Exception {
		try (AppLauncher launcher = launcher("tech-complete", "trial", "tech-workbench", "tech-complete")) {
			Activity main = trial(launcher);
			Activity task = openTask(launcher, main, 0);

			assertTrue(task instanceof WorkbenchTechCompleteActivity);
			Map<String, Object> info = sent(launcher, "ZxbRepairAction.RepairArrageInfo");
			// The task is fetched by the repair and arrangement ids of the grid's first cell.
			assertEquals(List.of("R-701", "57"), List.of(info.get("repairid"), info.get("arrageid")));
			assertEquals("车牌[粤B11111]", text(task, R.id.tv_title));
			assertEquals("更换刹车片", text(task, R.id.tv_projectName));
			assertEquals("前轮异响", text(task, R.id.et_faultMark));
			// Parts taken add to 3 of 7 ordered, so the line reads 已领3未领4个.
			int taken = 2 + 1 + 0, ordered = 4 + 1 + 2;
			assertEquals("已领" + taken + "未领" + (ordered - taken) + "个", text(task, R.id.tv_picking));
			// Three reminders come with the task: one with both a date and a mileage, one with
			// only a date, and one with only a mileage.
			assertEquals(List.of("2024-08-06或30000K后提醒", "2024-11-06提醒", "60000K后提醒"), texts(task.findViewById(R.id.lv_warn)));

			// Leaving both fields empty is refused with a toast; the dialog is dismissed by hand
			// before the next one is opened.
			Dialog reminder = addReminder(launcher, task, "", "");
			assertEquals("提醒的时间和里程不能都为空哦!", ShadowToast.getTextOfLatestToast());
			reminder.dismiss();
			addReminder(launcher, task, "30", "5000");
			addReminder(launcher, task, "", "8000");
			// The two added reminders follow the three loaded. The days typed become today plus
			// 30, and an empty day count leaves only the mileage.
			assertEquals(List.of(LocalDate.now().plusDays(30) + "或5000KM后提醒", "8000KM后提醒"), texts(task.findViewById(R.id.lv_warn)).subList(3, 5));

			File photo = takePhoto(launcher, task);
			// Besides the camera tile, the grid holds the one photo taken.
			assertEquals(2, ((GridView) task.findViewById(R.id.gv_pic)).getAdapter().getCount()); // the camera tile and the photo

			((EditText) task.findViewById(R.id.et_faultMark)).setText("前轮刹车片磨损，已更换");
			// Clearing the recorded requests makes actions start at the calls the 完工 tap sends.
			launcher.server().clearRequests();
			assertSame(main, tap(launcher, task, R.id.tv_sure));

			// The photo is uploaded first, its url is tied to the task, and only then is the task
			// completed.
			assertEquals(List.of("UploadUserImage", "SerRepair.AddImagesByArrageId", "ZxbRepairAction.RepairArrageComplete"),
					actions(launcher).subList(0, 3));
			assertEquals(photo.getName(), ((Map<?, ?>) sent(launcher, "UploadUserImage").get("fileName")).get("filename"));
			Map<String, Object> images = sent(launcher, "SerRepair.AddImagesByArrageId");
			// imageurls is sent as the uploaded url followed by a comma.
			assertEquals(List.of("57", "/upload/2024/05/img_57.jpg,"), List.of(images.get("arrageid"), images.get("imageurls")));
			Map<String, Object> done = sent(launcher, "ZxbRepairAction.RepairArrageComplete");
			assertEquals(List.of("R-701", "57", "前轮刹车片磨损，已更换"), List.of(done.get("repairid"), done.get("arrageid"), done.get("remark")));
			// notices keep the loaded reminders as the server gave them. The added ones carry the
			// days typed rather than a date, and there is no dates key where the days were left
			// empty.
			assertEquals(List.of(Map.of("dates", "2024-08-06", "mile", "30000"), Map.of("dates", "2024-11-06", "mile", "0"),
					Map.of("dates", "", "mile", "60000"), Map.of("dates", "30", "mile", "5000"), Map.of("mile", "8000")), JSON.parseArray((String) done.get("notices")));
			// Counted after the clear, so one request means the workbench reloaded once after 完工.
			assertEquals("the workbench reloads", 1, requests(launcher, "ZxbRepairAction.GetWorkerIndex").size());
		}
	}

	@Test
	public void picksPartsForTheTaskAndReturnsOne() throws Exception {
		try (AppLauncher launcher = launcher("tech-parts", "trial", "tech-workbench", "tech-complete", "tech-parts")) {
			Activity task = openTask(launcher, trial(launcher), 0);
			// Tapping the 已领…未领 line opens picking for this task.
			Activity picking = tap(launcher, task, R.id.tv_picking);

			assertTrue(picking instanceof PickingInfoUpdateTechActivity);
			Map<String, Object> asked = sent(launcher, "ZxbRepairAction.GetRepairProductsFor");
			assertEquals(List.of("R-701", "57"), List.of(asked.get("repairid"), asked.get("arrageid")));
			assertEquals("车牌号: 粤B11111", text(picking, R.id.tv_car_number));
			assertEquals("WX20240506001", text(picking, R.id.tv_docno));
			ListView parts = picking.findViewById(R.id.xLv);
			// Row 0 shows quantity times price and the total: 2 * 180 = 360.
			assertTrue(texts(row(parts, 0)).containsAll(List.of("BP-F01", "刹车片 D-1前轮", "仓库: 主仓", "库存: 10", "可用: 8", "2 * 180", "360")));
			assertTrue(texts(row(parts, 1)).containsAll(List.of("BF-D4", "刹车油 D-21L", "1 * 45", "45")));

			assertSame(picking, tap(launcher, picking, R.id.tv_outStock)); // nothing chosen yet
			assertEquals("至少选择一个配件哦!", ShadowToast.getTextOfLatestToast());
			// The refusal comes before any request, so no AddSerReproduct is recorded.
			assertNull(last(launcher, "SerRepair.AddSerReproduct"));

			// Only the second row is chosen, so details carry BF-D4's line alone, with quantity 1
			// and price 45.
			choose(launcher, parts, 1);
			assertSame(task, tap(launcher, picking, R.id.tv_outStock));
			Map<String, Object> pick = sent(launcher, "SerRepair.AddSerReproduct");
			// dates is today's date, so the expected value is computed when the test runs.
			assertEquals(List.of("1", "R-701", "WX20240506001", "1001", "王师傅", "P-12^1^45^902^W-1", LocalDate.now().toString()), List.of(pick.get("state"),
					pick.get("repairid"), pick.get("repaircode"), pick.get("empid"), pick.get("empname"), pick.get("details"), pick.get("dates")));
			assertEquals("领料单已生成", ShadowToast.getTextOfLatestToast());

			Activity returning = menu(launcher, task, 2); // ⋯ → 退料
			assertTrue(returning instanceof ReturnMaterialActivity);
			Map<String, Object> picked = sent(launcher, "ZxbRepairAction.GetRepairProductFor");
			// Returns are asked for with arrageid 0, not the task's 57.
			assertEquals(List.of("R-701", "0"), List.of(picked.get("repairid"), picked.get("arrageid")));
			ListView lines = returning.findViewById(R.id.lv);
			// The return quantity starts at 0 against the 2 picked.
			assertTrue(texts(row(lines, 0)).containsAll(List.of("BP-F01", "仓库: 主仓", "已领: 2", "0 * 180")));

			tap(launcher, row(lines, 0).findViewById(R.id.tv_edit));
			Dialog count = ShadowDialog.getLatestDialog();
			// The count dialog's title shows the quantity already picked.
			assertEquals("修改数量 (已领2)", text(count.findViewById(R.id.tv_title)));
			((EditText) count.findViewById(R.id.et_chang01)).setText("1");
			tap(launcher, count.findViewById(R.id.tv_ok));
			// Confirming 1 updates the row to 1 * 180.
			assertEquals("1 * 180", text(row(lines, 0), R.id.tv_returnM));
			choose(launcher, lines, 0);
			// Choosing the row marks it, and the footer counts one chosen line.
			assertEquals("已选1项", text(returning, R.id.tv_select));
			assertSame(task, tap(launcher, returning, R.id.tv_ok));

			Map<String, Object> back = sent(launcher, "ZxbRepairAction.AddSerReturnProduct");
			assertEquals(List.of("R-701", "WX20240506001"), List.of(back.get("repairid"), back.get("repaircode")));
			// Each returned line is sent as JSON with the picking slip's ids, the part, its price,
			// and the 1 set in the dialog.
			assertEquals(List.of(Map.of("refid", "901", "id", "951", "mid", "M-61", "docno", "LL20240506001", "prodid", "P-11",
					"price", "180", "whid", "W-1", "qty", "1")), JSON.parseArray((String) back.get("details")));
			assertEquals("退料单已生成", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void aPartsAmountFollowsAPriceTypedWithALeadingZeroOrPoint() throws Exception {
		// null is passed as the label here, with the same data sets as the parts test.
		try (AppLauncher launcher = launcher(null, "trial", "tech-workbench", "tech-complete", "tech-parts")) {
			Activity picking = tap(launcher, openTask(launcher, trial(launcher), 0), R.id.tv_picking);
			// Row 0 is the brake pad line at 2 * 180.
			tap(launcher, row(picking.findViewById(R.id.xLv), 0).findViewById(R.id.tv_edit));
			Dialog edit = ShadowDialog.getLatestDialog();
			EditText price = edit.findViewById(R.id.et_chang02);
			price.requestFocus();
			price.setText("."); // .5 begun
			// A lone point is shown as 0. and the amount as 0.
			assertEquals(List.of("0.", "0"), List.of(text(price), text(edit.findViewById(R.id.et_chang03))));
			price.setText("0175"); // 175 typed after the box's 0
			assertEquals("350", text(edit.findViewById(R.id.et_chang03))); // 2 at 175
		}
	}

	@Test
	public void aClearedReturnQuantityIsRefused() throws Exception {
		try (AppLauncher launcher = launcher("tech-parts-cleared", "trial", "tech-workbench", "tech-complete", "tech-parts")) {
			// Sets the first line to 1 and chooses it, as in the parts test.
			Activity returning = menu(launcher, openTask(launcher, trial(launcher), 0), 2); // ⋯ → 退料
			ListView lines = returning.findViewById(R.id.lv);
			tap(launcher, row(lines, 0).findViewById(R.id.tv_edit));
			((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_chang01)).setText("1");
			tap(launcher, ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
			choose(launcher, lines, 0);

			// Reopens the dialog to clear the quantity.
			tap(launcher, row(lines, 0).findViewById(R.id.tv_edit));
			Dialog count = ShadowDialog.getLatestDialog();
			((EditText) count.findViewById(R.id.et_chang01)).setText("");
			tap(launcher, count.findViewById(R.id.tv_ok));
			// An empty quantity is refused with a toast, and the row keeps its earlier 1.
			assertEquals("待退数量不能为空或小于0哦!", ShadowToast.getTextOfLatestToast());
			count.dismiss();
			tap(launcher, returning, R.id.tv_ok);

			// The earlier 1 is what goes to the server.
			assertEquals("1", JSON.parseArray((String) sent(launcher, "ZxbRepairAction.AddSerReturnProduct").get("details")).getJSONObject(0).get("qty"));
		}
	}

	@Test
	public void addsAPartUsedBeforeOnTheSameProject() throws Exception {
		try (AppLauncher launcher = launcher("tech-history", "trial", "tech-workbench", "tech-complete", "tech-history")) {
			Activity task = openTask(launcher, trial(launcher), 0);
			// rl_materialHis opens the material history for this project.
			Activity history = tap(launcher, task, R.id.rl_materialHis);

			assertTrue(history instanceof AddProjectMaterialHistoryActivity);
			assertEquals("用料历史", text(history, R.id.tv_title));
			Map<String, Object> asked = sent(launcher, "ZxbRepairAction.GetSerProductHis");
			// The first request uses type 0 with the task's server and project;
			// tv_identicalProject switches it to type 2.
			assertEquals(List.of("S-31", "B-9", "更换刹车片", "0"), List.of(asked.get("serverid"), asked.get("bullet"), asked.get("projectName"), asked.get("type")));
			ListView list = history.findViewById(R.id.xLv);
			// The first row of a day carries the date and the project before the part.
			assertEquals(List.of("2024-03-02", "更换刹车片", "刹车片", "BP-F01", "数量：", "2", "加入"), texts(row(list, 0)));
			assertEquals(List.of("刹车油", "BF-D4", "数量：", "1", "加入"), texts(row(list, 1))); // same day: no date header
			assertEquals(List.of("2023-11-20", "更换刹车片", "刹车片(陶瓷)", "BP-F02", "数量：", "2", "加入"), texts(row(list, 2)));

			tap(launcher, history, R.id.tv_identicalProject);
			assertEquals("2", sent(launcher, "ZxbRepairAction.GetSerProductHis").get("type"));
			// Joining row 2 sends its quantity 2 with the part and warehouse ids and the task's
			// repair and arrangement ids.
			tap(launcher, row(list, 2).findViewById(R.id.tv_joinProd));

			Map<String, Object> join = sent(launcher, "SerRepair.AddRepairDemandByHis");
			assertEquals(List.of("2", "260", "P-13", "W-2", "R-701", "57", "更换刹车片"), List.of(join.get("qty"), join.get("price"),
					join.get("prodId"), join.get("whId"), join.get("repairId"), join.get("arrageId"), join.get("projectName")));
			assertEquals("已加入配件材料", ShadowToast.getTextOfLatestToast());
			// rl_back returns to the task screen.
			assertSame(task, tap(launcher, history, R.id.rl_back));
		}
	}

	@Test
	public void aRefusedPastPartShowsTheServersMessage() throws Exception {
		try (AppLauncher launcher = launcher("tech-history-refused", "trial", "tech-workbench", "tech-complete", "tech-history", "tech-history/refused")) {
			Activity history = tap(launcher, openTask(launcher, trial(launcher), 0), R.id.rl_materialHis);
			tap(launcher, row(history.findViewById(R.id.xLv), 0).findViewById(R.id.tv_joinProd));

			// Row 0's part id goes out, and the server's refusal is toasted.
			assertEquals("P-11", sent(launcher, "SerRepair.AddRepairDemandByHis").get("prodId"));
			assertEquals("该配件已在工单中", ShadowToast.getTextOfLatestToast());
			// launcher.top shows the history screen is still in front.
			assertSame(history, launcher.top());
		}
	}

	@Test
	public void showsTheCarsInspectionsAndOneReport() throws Exception {
		try (AppLauncher launcher = launcher("tech-inspections", "trial", "tech-workbench", "tech-complete", "tech-inspections")) {
			Activity inspections = menu(launcher, openTask(launcher, trial(launcher), 0), 0); // ⋯ → 维修历史

			assertTrue(inspections instanceof InspectHistoryListActivity);
			assertEquals("粤B11111", text(inspections, R.id.tv_title));
			// The car's inspections are requested by the task's serverid S-31, the same one the
			// material history used.
			assertEquals("S-31", sent(launcher, "SerRepair.GetSerPreviewList").get("serverid"));
			ListView list = inspections.findViewById(R.id.xlv);
			assertTrue(texts(row(list, 0)).containsAll(List.of("YJ20240506002", "2024-05-06", "2项异常", "王师傅")));
			assertTrue(texts(row(list, 1)).containsAll(List.of("YJ20231120005", "2023-11-20", "0项异常", "李师傅")));

			// Tapping the first inspection opens its report.
			choose(launcher, list, 0);
			Activity report = launcher.top();

			assertTrue(report instanceof InspectDetailsActivity);
			// The report is fetched by the inspection's id, sent as repairid.
			assertEquals("PV-42", sent(launcher, "SerRepair.GetBasPreviewInfo").get("repairid"));
			assertEquals("检测报告[粤B11111]", text(report, R.id.tv_title));
			assertEquals(List.of("YJ20240506002", "2024-05-06 08:40", "张先生 13900000001", "王师傅", "建议更换前刹车片", "56200", "刹车时有异响"),
					List.of(text(report, R.id.tv_repair_order), text(report, R.id.tv_in_time), text(report, R.id.tv_client_name),
							text(report, R.id.tv_inspect_name), text(report, R.id.tv_inspect_result), text(report, R.id.tv_mileage), text(report, R.id.tv_problem)));
			// Each checked item is followed by its state.
			assertEquals(List.of("前刹车片", "异常", "轮胎", "正常", "刹车油", "异常"), texts(report.findViewById(R.id.lv)));
		}
	}

	/** Taps the task's cell in the workbench's 施工中 grid; answers the task screen. */
	static Activity openTask(AppLauncher launcher, Activity main, int position) throws Exception {
		GridView tasks = main.findViewById(R.id.gv);
		// The clicked view is a fresh one from the adapter, not a drawn child, and the id passed
		// is 0.
		tasks.performItemClick(tasks.getAdapter().getView(position, null, tasks), position, 0);
		return launcher.settle();
	}

	/** Taps the list's row for the adapter's position, as the list hands a tap on it to its listener. */
	static void choose(AppLauncher launcher, ListView list, int position) throws Exception {
		// Header rows come before the adapter's rows; with one header, position 0 is clicked at 1.
		int at = list.getHeaderViewsCount() + position;
		// The row view and the adapter's id for that list position go with the click.
		list.performItemClick(row(list, position), at, list.getAdapter().getItemId(at));
		launcher.settle();
	}

	/** The task screen's ⋯ menu (维修历史, 增项, 退料): taps the item; answers the screen reached. */
	static Activity menu(AppLauncher launcher, Activity task, int item) throws Exception {
		tap(launcher, task, R.id.img_more);
		// The task's ⋯ drop-down is the latest popup window, and its list is popupLv.
		ListView items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popupLv);
		items.performItemClick(items.getAdapter().getView(item, null, items), item, 0);
		return launcher.settle();
	}

	/** The item of the bottom popup list on show. */
	static void choosePopup(AppLauncher launcher, int item) throws Exception {
		// The bottom popup's list is R.id.listView rather than popupLv.
		ListView items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
		items.performItemClick(items.getAdapter().getView(item, null, items), item, 0);
		launcher.settle();
	}

	/** 添加提醒: days and mileage typed into the dialog, then 确定; answers the dialog. */
	private static Dialog addReminder(AppLauncher launcher, Activity task, String days, String mileage) throws Exception {
		tap(launcher, task, R.id.tv_addWarn);
		// The dialog the tap opened is the latest one.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_time)).setText(days);
		((EditText) dialog.findViewById(R.id.et_mileage)).setText(mileage);
		// Both fields are set, even when empty, before 确定 is tapped.
		tap(launcher, dialog.findViewById(R.id.tv_ok));
		return dialog;
	}

	/**
	 * The 照片 tile, 相机拍照, and the camera as the system would run it: a picture written where the
	 * app asked, RESULT_OK handed back; answers the picture's file.
	 */
	private static File takePhoto(AppLauncher launcher, Activity task) throws Exception {
		// MediaScanner is registered under the media store authority, so the app's calls there
		// reach it.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		GridView pics = task.findViewById(R.id.gv_pic);
		pics.performItemClick(pics.getAdapter().getView(0, null, pics), 0, 0);
		choosePopup(launcher, 0); // 相机拍照
		// The app starts the camera for a result, and the shadow keeps that intent.
		ShadowActivity.IntentForResult camera = shadowOf(task).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The output Uri the app put in the intent gives the path the photo is written to.
		File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// A few bytes are written so that a file exists there when the result arrives.
		Files.write(photo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
		// RESULT_OK with an empty intent hands control back as the camera would.
		shadowOf(task).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		launcher.settle();
		return photo;
	}

	/** The system's media store as the camera intent meets it: a scanned file is answered with its own Uri. */
	public static class MediaScanner extends PhoneProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// method and extras are ignored; arg is taken as a file path and answered as a file
			// Uri under EXTRA_STREAM.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
	}

	/**
	 * Cuts each recorded call up to its first space, leaving the action name. A call with no space
	 * is kept whole, since indexOf gives -1 and the cut starts at 0.
	 */
	private static List<String> actions(AppLauncher launcher) {
		List<String> out = new ArrayList<>();
		for (String call : calls(launcher)) {
			out.add(call.substring(call.indexOf(' ') + 1));
		}
		return out;
	}
}
