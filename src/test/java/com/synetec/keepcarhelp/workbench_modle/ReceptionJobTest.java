package com.synetec.keepcarhelp.workbench_modle;

import static com.synetec.keepcarhelp.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.kernal.plateid.RecogService;
import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp.util.CarkeyboardUtil;
import com.synetec.keepcarhelp.workbench_modle.activity.JoinCarOfferActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

	/**
	 * 维修接车 from the Pro main screen; binding the plate recogniser hands over its binder, as
	 * the system would. Answers the plate screen.
	 */
	private static Activity reception(AppLauncher launcher) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecogService.class),
				Robolectric.setupService(RecogService.class).onBind(null));
		Activity main = signIn(launcher, MainUpdateActivity.class);
		Activity offer = tap(launcher, main.findViewById(R.id.fg).findViewById(R.id.tv_sure));
		assertTrue(offer instanceof JoinCarOfferActivity);
		return offer;
	}

	/** Types 粤B12345 on the plate keyboard, 确定, then 维修保养; answers the screen reached. */
	private static Activity identify(AppLauncher launcher, Activity offer) throws Exception {
		View plate = offer.findViewById(R.id.fl_content);
		tap(launcher, plate.findViewById(R.id.tv_1));
		GridView keyboard = CarkeyboardUtil.getInstance().my_gridView;
		for (int key : PLATE) {
			keyboard.performItemClick(keyboard.getChildAt(key), key, key);
			launcher.settle();
		}
		assertEquals(View.VISIBLE, plate.findViewById(R.id.tv_ok).getVisibility());
		Activity join = tap(launcher, plate.findViewById(R.id.tv_ok));
		assertTrue(join instanceof JionCarActivity);
		assertEquals("车牌   粤B12345", text(join, R.id.tv_carNums));
		return tap(launcher, join, R.id.img_maintainService);
	}

	@Test
	public void anArrivingCarIsFoundByItsTypedPlate() throws Exception {
		try (AppLauncher launcher = launcher("repair-identify", "repair-reception")) {
			Activity offer = reception(launcher);
			View plate = offer.findViewById(R.id.fl_content);
			tap(launcher, plate.findViewById(R.id.tv_country)); // a foreign plate, left empty
			assertSame(offer, tap(launcher, plate.findViewById(R.id.tv_ok)));
			assertEquals("请输入车牌", ShadowToast.getTextOfLatestToast());
			tap(launcher, plate.findViewById(R.id.tv_country));

			Activity record = identify(launcher, offer);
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
	public void theCarsRecordIsSavedAndARepairOrderOpensForThePickedSender() throws Exception {
		try (AppLauncher launcher = launcher("repair-open-order", "repair-reception")) {
			Activity record = identify(launcher, reception(launcher));
			EditText phone = record.findViewById(R.id.et_cusPhone);
			phone.requestFocus();
			phone.setText("");
			assertSame(record, tap(launcher, record, R.id.tv_sure)); // 保存 without a phone
			assertEquals("客户名称,联系电话,车牌不能为空哦!", ShadowToast.getTextOfLatestToast());
			assertNull(last(launcher, "SerRepair.EditServerRecord"));

			phone.setText("13800005555");
			Activity order = tap(launcher, record, R.id.tv_sure);
			Map<String, Object> save = sent(launcher, "SerRepair.EditServerRecord");
			assertEquals(List.of("S-31", "C-31", "13800005555", "陈先生"),
					List.of(save.get("serverid"), save.get("customerid"), save.get("custmobile"), save.get("custname")));
			assertEquals("S-31", sent(launcher, "SerRepair.GetServerList").get("serverid"));
			assertTrue(order instanceof ClinetJoinCarActivity);
			assertEquals(List.of("粤B12345", "大众 朗逸 2019款", "陈先生  13800001111", "陈先生"), List.of(text(order, R.id.tv_carNums),
					text(order, R.id.tv_carInfo), text(order, R.id.et_cusName), text(order, R.id.tv_sendPeople)));

			tap(launcher, order, R.id.lr_sendPeople); // 送修人
			assertEquals("C-31", sent(launcher, "SerRepair.GetLinkmans").get("customerid"));
			pick(launcher, List.of("陈先生", "陈太太"), 1);
			assertEquals("陈太太", text(order, R.id.tv_sendPeople));
			tap(launcher, order, R.id.lr_carType); // 送修类型
			assertEquals("21", sent(launcher, "ZxbRepairAction.GetRepairDictionary").get("typeId"));
			pick(launcher, List.of("保养", "事故维修"), 1);
			assertEquals("事故维修", text(order, R.id.tv_carType));

			tap(launcher, order, R.id.tv_sure); // 确认接车
			Map<String, Object> open = sent(launcher, "SerRepair.AddSerRepair");
			assertEquals(List.of("L-2", "陈太太"), List.of(open.get("linkid"), open.get("linkname"))); // the picked sender
			assertEquals(List.of("0", "S-31", "粤B12345", "C-31", "T-2", "事故维修"), List.of(open.get("repairid"), open.get("serverid"),
					open.get("platenumber"), open.get("customerid"), open.get("typeid"), open.get("typename")));
			assertEquals("今日接待第6部车辆", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_joinCarNums)));
		}
	}

	/** The popup list shown last holds names; taps the row at position. */
	private static void pick(AppLauncher launcher, List<String> names, int position) throws Exception {
		ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
		assertEquals(names, List.of(text(drawnRows(list).get(0)), text(drawnRows(list).get(1))));
		list.performItemClick(list.getChildAt(position), position, position);
		launcher.settle();
	}
}
