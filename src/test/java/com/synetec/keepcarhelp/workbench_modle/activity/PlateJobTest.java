/*
 * Tests 维修接车 on the Professional 工作台 against a RecogService bound through Robolectric before each
 * test, so PlatePhoneFragment receives a real binder. That binder refuses recognition with
 * LICENCE_REFUSED, and the driving-licence camera screen then shows a refusal the user taps to go
 * back. A second 拍车牌 makes a new fragment that is refused in the same way. The plate can still be
 * typed after 选择 tv_country, and it reaches JionCarActivity unchanged. A second test only checks
 * that the bookings' scan screen leads to the licence camera.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import static com.synetec.keepcarhelp.UserSteps.*;
import static com.synetec.keepcarhelp.workbench_modle.activity.PaySteps.function;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.kernal.passportreader.sdk.CameraActivity;
import com.kernal.plateid.RecogService;
import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp.client_modle.activity.PatPlateActivity;
import com.synetec.keepcarhelp.client_modle.fragment.DrivingLicenceFragment;
import com.synetec.keepcarhelp.workbench_modle.fragment.PlatePhoneFragment;
import com.synetec.keepcarhelp_professiona.MainUpdateActivity;
import com.synetec.keepcarhelp_professiona.workbench_modle.activity.JionCarActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 维修接车 (Pro 工作台): plate and driving-licence recognition, which the recogniser refuses for want
 * of a licence; the screen stays usable and the plate is typed instead. The host hands the plate
 * screen the recognition service's binder.
 */
@RunWith(RobolectricTestRunner.class)
public class PlateJobTest {

	@Before
	public void bindTheRecogniser() {
		// Robolectric hands this binder to any bindService call for RecogService's component. The
		// binder comes from a RecogService created with buildService, so the fragment calls that
		// service's own code.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), RecogService.class),
				Robolectric.buildService(RecogService.class).create().get().onBind(null));
	}

	@Test
	public void refusedRecognitionLeavesTheScreenUsableAndThePlateIsTyped() throws Exception {
		try (AppLauncher launcher = launcher("device-plate")) {
			// tv_sure on the Pro main screen opens JoinCarOfferActivity, whose fl_content holds
			// the plate screen.
			Activity join = tap(launcher, signIn(launcher, MainUpdateActivity.class), R.id.tv_sure);

			assertTrue(join instanceof JoinCarOfferActivity);
			PlatePhoneFragment plate = (PlatePhoneFragment) ((FragmentActivity) join).getSupportFragmentManager()
					.findFragmentById(R.id.fl_content);
			assertNotNull("the plate screen holds the recogniser", plate.recogBinder);
			// getInitPlateIDSDK() answers RecogService.LICENCE_REFUSED, so recognition is refused,
			// yet the screen is tested for staying usable.
			assertEquals(RecogService.LICENCE_REFUSED, plate.recogBinder.getInitPlateIDSDK());
			assertEquals("行驶证", text(join, R.id.tv_Qrcode));

			Activity licence = tap(launcher, join, R.id.lr_Qrcode);
			assertTrue(licence instanceof CameraActivity);
			assertTrue(texts(licence.getWindow().getDecorView()).contains("识别功能未授权，无法识别。点击返回"));
			// The first child of the content frame is the whole refusal view; tapping it returns
			// to the same join screen.
			assertSame(join, tap(launcher, ((ViewGroup) licence.findViewById(android.R.id.content)).getChildAt(0))); // 点击返回

			tap(launcher, join, R.id.lr_carPlate); // 拍车牌 again: a new plate screen, refused as well
			PlatePhoneFragment again = (PlatePhoneFragment) ((FragmentActivity) join).getSupportFragmentManager()
					.findFragmentById(R.id.fl_content);
			// Each 拍车牌 tap puts a new PlatePhoneFragment in fl_content, and that fragment gets its
			// own binder.
			assertNotSame(plate, again);
			assertEquals(RecogService.LICENCE_REFUSED, again.recogBinder.getInitPlateIDSDK());

			tap(launcher, join, R.id.tv_country); // a plate of another country: typed in a field
			assertSame(join, tap(launcher, join, R.id.tv_ok));
			// An empty plate field stops tv_ok with a toast and keeps the join screen.
			assertEquals("请输入车牌", ShadowToast.getTextOfLatestToast());
			((EditText) join.findViewById(R.id.et_plate)).setText("HK-8866");
			Activity car = tap(launcher, join, R.id.tv_ok);
			assertTrue(car instanceof JionCarActivity);
			// The typed plate, hyphen included, reaches JionCarActivity unchanged as the myCarCode
			// extra.
			assertEquals("HK-8866", car.getIntent().getStringExtra("myCarCode"));
		}
	}

	@Test
	public void theLicenceTabOfTheBookingsScanShowsTheLicenceScreen() throws Exception {
		try (AppLauncher launcher = launcher(null)) {
			// Grid position 1, then lr_order and rl_add, open the bookings screen, as the trailing
			// comment names.
			Activity cars = tap(launcher, tap(launcher, function(launcher, 1), R.id.lr_order), R.id.rl_add); // 服务看板, 维修预约, +
			Activity scan = tap(launcher, tap(launcher, cars, R.id.rl_newCarSubscribe), R.id.img_scan); // 新车预约's scan icon
			assertTrue(scan instanceof PatPlateActivity);
			tap(launcher, scan, R.id.img_Driving); // 行驶证
			// Tapping img_Driving swaps fl_content to DrivingLicenceFragment, the fragment that
			// holds tv_scan_licence.
			assertTrue(((FragmentActivity) scan).getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof DrivingLicenceFragment);
			assertTrue(tap(launcher, scan, R.id.tv_scan_licence) instanceof CameraActivity); // 识别行驶证
		}
	}
}
