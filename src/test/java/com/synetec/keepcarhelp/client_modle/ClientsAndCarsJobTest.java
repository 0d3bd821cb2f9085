package com.synetec.keepcarhelp.client_modle;

import static com.synetec.keepcarhelp.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp.client_modle.activity.VisitListActivity;
import com.synetec.keepcarhelp.client_modle.fragment.ClientCarListFragment;
import com.synetec.keepcarhelp.client_modle.fragment.ClientFragment;
import com.synetec.keepcarhelp.client_modle.fragment.ClientListFragment;
import com.synetec.keepcarhelp_full.MainUpdateFullActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Clients and cars (jobs 27 to 31): the Full edition's 客户 tab (the client and car lists, their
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
			assertEquals("[车辆, 回访, 收款, 张伟, 2辆车, 张伟(先生)  13911112222, 总消费：￥4800, 应收款：￥320.5]",
					texts(drawnRows(clients).get(0)).toString());
			assertEquals("[车辆, 回访, 顺达物流, 0, 李娜(女士)  13833334444, 总消费：￥0]", texts(drawnRows(clients).get(1)).toString());

			search(launcher, fragment(main, ClientListFragment.class).getView().findViewById(R.id.et), "1391111");
			Map<String, Object> search = sent(launcher, "SerRepair.GetSerCustomers");
			assertEquals("1391111", search.get("keyword"));
			assertEquals("UT-1001", search.get("usertoken"));

			tap(launcher, row(clients, 0).findViewById(R.id.tv_car));
			assertEquals("张伟", sent(launcher, "SerRepair.GetServerList").get("keyword"));
			ListView cars = list(main, ClientCarListFragment.class);
			assertEquals(2, drawnRows(cars).size());
			assertEquals("京A12345", text(drawnRows(cars).get(0), R.id.tv_car_number));
			assertEquals("卡罗拉 丰田 2018款　1.2T", text(drawnRows(cars).get(0), R.id.tv_car_name));
			assertEquals("张伟  13911112222", text(drawnRows(cars).get(0), R.id.tv_client));

			tap(launcher, main, R.id.rb_client);
			Activity visits = tap(launcher, row(clients, 1).findViewById(R.id.tv_visit));
			assertTrue(visits instanceof VisitListActivity);
			assertEquals("顺达物流", text(visits, R.id.tv_title));
			assertEquals("the visits asked for are the client's", "3102", sent(launcher, "SerRepair.GetSerVistList").get("customerid"));
			List<View> rows = drawnRows((ListView) visits.findViewById(R.id.xlv));
			assertEquals(2, rows.size());
			assertEquals("[WX-2024-0101, 出厂日期2024-05-02, 王师傅]", texts(rows.get(0)).toString());
		}
	}

	/** The list of the 客户 tab's page (the client list or the car list) on the main screen. */
	private static ListView list(Activity main, Class<? extends Fragment> page) {
		return (ListView) fragment(main, page).getView().findViewById(R.id.xlv);
	}

	private static Fragment fragment(Activity main, Class<? extends Fragment> page) {
		for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
			if (f instanceof ClientFragment) {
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
