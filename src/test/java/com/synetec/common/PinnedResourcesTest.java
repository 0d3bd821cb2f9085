/*
 * Runs under Robolectric with a plain Application and reads the merged resource table. It checks
 * that com.synetec.common.R and the app's R give the same ids, and that raw numeric ids used in
 * code resolve to the expected entry names.
 */
package com.synetec.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The ids that com.synetec.common.R and the code hard-code name the same resources as the generated R. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinnedResourcesTest {

	@Test
	public void pinnedIdsReadTheirResources() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		// Equal ids prove that both R classes point at the same resource entry, not just at
		// entries with the same name.
		assertEquals(com.synetec.keepcarhelp_storeclerk.R.string.app_name, R.string.app_name);
		assertEquals("汽配云门店", res.getString(R.string.app_name));
		assertEquals(0xFFFFFFFF, res.getColor(R.color.color_white));
		assertEquals(com.synetec.keepcarhelp_storeclerk.R.drawable.btn_blue, R.drawable.btn_blue);
		assertEquals("pub_radius", res.getResourceEntryName(R.dimen.pub_radius));
		// the placeholders that the code loads as "drawable://N"
		assertEquals("iv_add_image", res.getResourceEntryName(2130903122));
		assertEquals("a11111111", res.getResourceEntryName(2130903395));
		assertEquals("iv_produce_default", res.getResourceEntryName(2130903416));
	}
}
