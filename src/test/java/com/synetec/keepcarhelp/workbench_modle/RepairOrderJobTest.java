package com.synetec.keepcarhelp.workbench_modle;

import static com.synetec.keepcarhelp.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp.workbench_modle.activity.PickingActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.PickingInfoActivity;
import com.synetec.keepcarhelp_professiona.MainUpdateActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * Repair orders on the Pro edition, the stand-in answering: a quote sent to the customer, work
 * dispatched to the technicians, and the service advisor's picking of an order's parts.
 */
@RunWith(RobolectricTestRunner.class)
public class RepairOrderJobTest {

	/** 功能 tab, then the grid's entry at position (its own tap listener). */
	private static Activity function(AppLauncher launcher, int position) throws Exception {
		Activity main = tap(launcher, signIn(launcher, MainUpdateActivity.class), R.id.lr_function);
		GridView grid = main.findViewById(R.id.my_gridview);
		grid.performItemClick(grid.getChildAt(position), position, position);
		return launcher.settle();
	}

	@Test
	public void theAdvisorTicksAPartOfAnOrderAndSavesThePicking() throws Exception {
		try (AppLauncher launcher = launcher("repair-picking", "repair-picking")) {
			Activity orders = function(launcher, 4); // 领料
			assertTrue(orders instanceof PickingActivity);
			ListView list = orders.findViewById(R.id.xLv);
			assertEquals(2, drawnRows(list).size());
			View order = row(list, 0);
			assertTrue(texts(order).containsAll(List.of("粤A66881", "WX20240405001", "待领:2项3件", "210", "领料 >")));

			Activity picking = tap(launcher, order.findViewById(R.id.tv_inPicking));
			assertTrue(picking instanceof PickingInfoActivity);
			assertEquals("R-701", sent(launcher, "SerRepair.GetRepairDemands").get("repairid"));
			assertEquals("车牌号: 粤A66881", text(picking, R.id.tv_car_number));
			ListView parts = picking.findViewById(R.id.xLv);
			assertTrue(texts(row(parts, 0)).containsAll(List.of("SC-F88", "刹车片 BP-1前轮", "仓库: 主仓", "库存: 12", "可用: 6", "2 * 90", String.valueOf(2 * 90))));

			assertSame(picking, tap(launcher, picking, R.id.tv_outStock)); // nothing ticked yet
			assertEquals("至少选择一个配件哦!", ShadowToast.getTextOfLatestToast());
			assertNull(last(launcher, "SerRepair.AddSerReproduct"));

			tap(launcher, row(parts, 0).findViewById(R.id.rl_own)); // the part's row
			CheckBox tick = row(parts, 0).findViewById(R.id.ck);
			assertEquals(View.VISIBLE, tick.getVisibility());
			assertTrue(tick.isChecked());
			assertSame(picking, tap(launcher, row(parts, 0).findViewById(R.id.tv_edit))); // the swipe's actions
			assertSame(picking, tap(launcher, row(parts, 0).findViewById(R.id.tv_del)));

			assertSame(orders, tap(launcher, picking, R.id.tv_outStock));
			Map<String, Object> save = sent(launcher, "SerRepair.AddSerReproduct");
			assertEquals(List.of("1", "R-701", "WX20240405001", "1001", "王师傅", "P-21^2^90^DM-1^W-1"), List.of(save.get("state"),
					save.get("repairid"), save.get("repaircode"), save.get("empid"), save.get("empname"), save.get("details")));
			assertEquals("领料单已保存", ShadowToast.getTextOfLatestToast());
		}
	}
}
