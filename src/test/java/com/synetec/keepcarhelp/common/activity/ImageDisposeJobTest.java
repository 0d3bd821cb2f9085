/*
 * Drives two picture screens through Robolectric. ImageDispose01Activity is started with three
 * parallel lists of file paths, titles and names, and ImageDisposeActivity is loaded for part 501.
 * Each test signs in, starts the screen with an explicit intent and lets the launcher settle. It
 * then taps views and reads what the screen handed back in its result or sent to the server. The
 * lists travel together: the result intent carries them under the same extra keys used to start
 * the screen, so the checks compare them index by index.
 */
package com.synetec.keepcarhelp.common.activity;

import static com.synetec.keepcarhelp.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp_storeclerk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The picture screen of a new part (ImageDispose01Activity, started with the picked pictures and
 * one title and name each): 裁剪, 自定义信息 and 删除 on a picture, then back hands the lists over;
 * and a saved part's (ImageDisposeActivity, its pictures from replies/part-pictures): 删除.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageDisposeJobTest {

	@Test
	public void aCroppedOrAnnotatedPictureKeepsItsPlaceAndItsTitleAndName() throws Exception {
		// The crop and annotation screens write their output files, so the shadow storage is
		// reported mounted before the launch; the delete tests run without this.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		try (AppLauncher launcher = launcher(null)) {
			Activity main = signIn(launcher);
			main.startActivity(new Intent(main, ImageDispose01Activity.class)
					.putStringArrayListExtra("listImagfeile", list("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg"))
					.putStringArrayListExtra("listImageTitle", list("正面", "侧面", "背面"))
					.putStringArrayListExtra("listNamePag", list("n1", "n2", "n3")));
			Activity pictures = launcher.settle();
			assertTrue(pictures instanceof ImageDispose01Activity);

			// Cropping and then annotating the first picture each open their own screen, and each
			// screen's confirm button must land back on the same pictures screen.
			Activity crop = tap(launcher, pictures, R.id.chaijian);
			assertTrue(crop instanceof CaiJian01Activity);
			assertEquals(pictures, tap(launcher, crop, R.id.textViewCai));
			Activity overlays = tap(launcher, pictures, R.id.custom_biaozu);
			assertTrue(overlays instanceof ImageOverLaysActivity);
			assertEquals(pictures, tap(launcher, overlays, R.id.btn_biaozhu));

			// After the crop and the annotation, the lists hold four entries. Index 0 is a file
			// whose path contains 图片pic, indexes 2 and 3 are the untouched b and c, and titles and
			// names repeat the first entry's at indexes 0 and 1, so all three lists keep the same
			// length.
			tap(launcher, pictures, R.id.ly_back);
			Intent back = shadowOf(pictures).getResultIntent();
			List<String> files = back.getStringArrayListExtra("listImagfeile");
			assertEquals(4, files.size());
			assertTrue(files.get(0), files.get(0).contains("图片pic"));
			assertEquals(list("/sdcard/b.jpg", "/sdcard/c.jpg"), files.subList(2, 4));
			assertEquals(list("正面", "正面", "侧面", "背面"), back.getStringArrayListExtra("listImageTitle"));
			assertEquals(list("n1", "n1", "n2", "n3"), back.getStringArrayListExtra("listNamePag"));
		}
	}

	@Test
	public void aDeletedPictureLeavesThePagerAndBackHandsANewPartItsLists() throws Exception {
		try (AppLauncher launcher = launcher(null)) {
			Activity main = signIn(launcher);
			// This start also carries tag=newShop; with it, the back key is expected to finish the
			// screen with result code 12.
			main.startActivity(new Intent(main, ImageDispose01Activity.class).putExtra("tag", "newShop")
					.putStringArrayListExtra("listImagfeile", list("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg"))
					.putStringArrayListExtra("listImageTitle", list("正面", "侧面", "背面"))
					.putStringArrayListExtra("listNamePag", list("n1", "n2", "n3")));
			Activity pictures = launcher.settle();

			// Delete asks for confirmation in a dialog; tapping its tv_confirm drops picture a,
			// leaving two of the three pager children.
			tap(launcher, pictures, R.id.shanchu);
			tap(launcher, ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
			assertEquals("pages b and c only", 2, ((ViewGroup) pictures.findViewById(R.id.viewPage)).getChildCount());

			// Back is sent here as a key event rather than a tap on ly_back; settle lets the
			// finish run before the result is read.
			pictures.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // the phone's back key
			launcher.settle();
			assertEquals(12, shadowOf(pictures).getResultCode());
			// The titles shrink from three to two, with the first picture's title gone along with
			// its file.
			assertEquals(list("侧面", "背面"), shadowOf(pictures).getResultIntent().getStringArrayListExtra("listImageTitle"));
		}
	}

	@Test
	public void aDeletedPartPictureLeavesThePager() throws Exception {
		// The part's pictures come from the replies named part-pictures, opened at selectPosition
		// 0 for part 501.
		try (AppLauncher launcher = launcher(null, "part-pictures")) {
			Activity main = signIn(launcher);
			main.startActivity(new Intent(main, ImageDisposeActivity.class).putExtra("peiId", "501").putExtra("selectPosition", "0"));
			Activity pictures = launcher.settle();

			tap(launcher, pictures, R.id.shanchu);
			tap(launcher, ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
			// The server must get ProductAction.DeleteProductImage with the shown picture's imgId
			// before the pager is checked.
			assertEquals("71", sent(launcher, "ProductAction.DeleteProductImage").get("imgId"));
			assertEquals("pages b and c only", 2, ((ViewGroup) pictures.findViewById(R.id.viewPage)).getChildCount());
		}
	}

	/**
	 * Returns a resizable ArrayList, because putStringArrayListExtra takes an ArrayList and
	 * Arrays.asList alone gives a fixed-size List.
	 */
	private static ArrayList<String> list(String... items) {
		return new ArrayList<>(Arrays.asList(items));
	}
}
