/*
 * Drives the Pro edition's 基础 screen into the store profile under Robolectric and checks both what
 * the profile loads and what its save sends. The first test reads the loaded fields and the map
 * marker, tries the city picker before any province is chosen, then picks a province. It then
 * changes a phone and the marked place and checks every field of the save request. The second test
 * only checks that the head row shows the store's name when the store has no door photo. Each
 * launcher is closed by try-with-resources.
 */
package com.synetec.keepcarhelp.basis_modle;

import static com.synetec.keepcarhelp.UserSteps.*;
import static com.synetec.keepcarhelp.basis_modle.BasisSteps.choose;
import static com.synetec.keepcarhelp.basis_modle.BasisSteps.openBasis;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp.basis_modle.activity.CompanyInformationActivity;
import com.synetec.keepcarhelp_professiona.MainUpdateActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * 基础 → the head row (门店信息) on the Pro main screen: the store's profile and its map marker,
 * the province picker, and the save.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreProfileJobTest {

	@Test
	public void theProfileShowsTheStoreAndItsSaveSendsBothPhonesAndTheMarkedPlace() throws Exception {
		try (AppLauncher launcher = launcher("basis-profile", "basis-main", "basis-profile")) {
			Activity profile = openBasis(launcher, R.id.ly_head);

			assertTrue(profile instanceof CompanyInformationActivity);
			assertEquals("88", sent(launcher, "CompanyAction.GetCompanyForSer").get("companyid"));
			assertEquals("赵经理", text(profile, R.id.et_linkman_name));
			assertEquals("0571-8800123", text(profile, R.id.et_linkman_phone));
			assertEquals("400-800-1234", text(profile, R.id.et_service_phone));
			BaiduMap map = ((MapView) profile.findViewById(R.id.mapview)).getMap();
			// Exactly one overlay: the loaded place is drawn as a single marker.
			assertEquals(1, map.getOverlays().size());
			LatLng marker = map.getOverlays().get(0).getPosition(); // stored as "longitude,latitude"
			assertEquals(30.28, marker.latitude, 1e-9);
			assertEquals(120.15, marker.longitude, 1e-9);

			tap(launcher, profile, R.id.tv_city); // no province yet
			assertEquals("请先选择省", ShadowToast.getTextOfLatestToast());
			// The city picker must refuse before a province is chosen, so no city list is
			// requested at all.
			assertNull(last(launcher, "CompanyAction.GetProvinceCitiesForList"));

			tap(launcher, profile, R.id.tv_province);
			// ProvideId 0 asks for the top level, the provinces.
			assertEquals(0L, ((Number) sent(launcher, "CompanyAction.GetProvinceCitiesForList").get("ProvideId")).longValue());
			choose(launcher, "浙江省");
			assertEquals("浙江省", text(profile, R.id.tv_province));

			((EditText) profile.findViewById(R.id.et_linkman_phone)).setText("13900001111");
			map.getOnMapClickListener().onMapClick(new LatLng(30.3, 120.2)); // the user marks the shop's place
			// Still one overlay after the click, so the marker is moved rather than a second one
			// added.
			assertEquals(1, map.getOverlays().size());
			tap(launcher, profile, R.id.tv_save);

			Map<String, Object> save = sent(launcher, "CompanyAction.UpdateCompanyForSer");
			assertEquals("88", save.get("companyid"));
			assertEquals("赵经理", save.get("companyman"));
			assertEquals("13900001111", save.get("telephone"));
			assertEquals("400-800-1234", save.get("servicestel"));
			// The save carries the chosen province both as its id, 33, and as its name.
			assertEquals(33L, ((Number) save.get("provideid")).longValue());
			assertEquals("浙江省", save.get("provide"));
			// The new place goes out longitude first: the click at latitude 30.3, longitude 120.2
			// becomes "120.2,30.3".
			assertEquals("120.2,30.3", save.get("coordinate"));
			assertEquals("门店信息已保存", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void aStoreWithoutADoorPhotoIsShownByItsName() throws Exception {
		try (AppLauncher launcher = launcher(null, "basis-main/no-photo")) {
			Activity main = tap(launcher, signIn(launcher, MainUpdateActivity.class), R.id.lr_bisis);
			// With no door photo, the head row still names the store through its name text.
			assertEquals("示例汽修一号店", text(main.findViewById(R.id.ly_head), R.id.tv_company_name));
		}
	}
}
