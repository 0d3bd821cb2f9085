/*
 * Robolectric tests drive the bookkeeping screens through the shared user and pay steps. Each test
 * starts an AppLauncher with a named reply set and opens function 5 from the workbench. It then
 * checks either the texts a screen draws or the parameters of a request the screen sent. The tests
 * cover the books' totals, a save refused before a type is chosen, two detail lines saved as one
 * voucher, an amount pasted with too many digits, and a type opened from the types' manager and
 * saved again.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import static com.synetec.keepcarhelp.UserSteps.*;
import static com.synetec.keepcarhelp.workbench_modle.activity.PaySteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp.modle.CourseBean;
import com.synetec.keepcarhelp_storeclerk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * The Professional edition's 记账 (功能 → 记账), the stand-in answering with replies/pay-account:
 * the books' totals, then 记一笔, an income of two lines saved under a chosen type, and a type
 * edited from the types' 管理.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

	@Test
	public void theBooksShowTheirTotalsAndAnIncomeOfTwoLinesIsSaved() throws Exception {
		// The launcher is opened with two reply names and closed when the try block ends.
		try (AppLauncher launcher = launcher("pay-account", "pay-account")) {
			Activity books = function(launcher, 5);
			assertTrue(books instanceof AccountActivity);
			// Amounts are shown as the reply gives them: 5400.5 keeps its one decimal, and whole
			// amounts have no decimals at all.
			assertEquals(List.of("￥12800", "￥5400.5", "￥860", "￥120", "￥9300", "￥2100", "￥86500", "￥40200"), List.of(
					text(books, R.id.tv_price1), text(books, R.id.tv_price2), text(books, R.id.tv_receive_price), text(books, R.id.tv_pay_price),
					text(books, R.id.tv_receive_price2), text(books, R.id.tv_pay_price2), text(books, R.id.tv_receive_price3), text(books, R.id.tv_pay_price3)));

			Activity entry = tap(launcher, books, R.id.iv_remember);
			assertTrue(entry instanceof RememberAcountActivity);
			// Saving without a type leaves the same activity on top, shows the toast and records
			// no AddCWVoucher request.
			assertSame(entry, tap(launcher, entry, R.id.tv_save));
			assertEquals("类型还未选择", ShadowToast.getTextOfLatestToast());
			assertNull(last(launcher, "SerRepair.AddCWVoucher"));

			tap(launcher, entry, R.id.rl_type);
			// The type picker asks for subjects with t set to 1, the same kind the saved voucher
			// carries in t.
			assertEquals("1", sent(launcher, "SerRepair.GetCWSubject").get("t"));
			ListView types = dialog("维修收入").findViewById(R.id.lv_list2);
			// Clicking the dialog's first row in its second list picks that type, and the entry
			// screen then shows its name followed by '>'.
			types.performItemClick(row(types, 0), 0, 0);
			assertEquals("维修收入>", text(entry, R.id.tv_type_second));

			ListView lines = entry.findViewById(R.id.lv);
			line(lines, 0, "更换刹车片", "260");
			// The second line is only filled after the add button inside row 0 has been tapped.
			tap(launcher, row(lines, 0).findViewById(R.id.rl_add2)); // + 添加明细
			line(lines, 1, "工时费", "120.5");
			// The expected total is summed with BigDecimal: 260 + 120.5 = 380.5, so the screen
			// must show ￥380.5.
			assertEquals("￥" + new BigDecimal("260").add(new BigDecimal("120.5")).toPlainString(), text(entry, R.id.tv_total_price));

			Activity back = tap(launcher, entry, R.id.tv_save);
			Map<String, Object> p = sent(launcher, "SerRepair.AddCWVoucher");
			// The voucher carries kind 1, the chosen type's id and name, and the line total 380.5
			// as amt.
			assertEquals(List.of("0", "1", "K-1", "维修收入", "380.5"), List.of(p.get("id"), p.get("t"), p.get("subjectid"), p.get("subjectname"), p.get("amt")));
			// subs holds one JSON object per line, in list order, with each amount and name
			// exactly as typed.
			assertEquals("[{\"camt\":\"260\",\"cname\":\"更换刹车片\"},{\"camt\":\"120.5\",\"cname\":\"工时费\"}]", p.get("subs"));
			assertEquals("记账成功", ShadowToast.getTextOfLatestToast());
			// After a successful save the entry screen closes and the books screen is back on top.
			assertSame(books, back);
			// Two GetCWViewPage requests are expected: the books' first load and one more after
			// the save.
			assertEquals(2, requests(launcher, "SerRepair.GetCWViewPage").size()); // the totals reload
		}
	}

	@Test
	public void aPastedAmountWithALeadingZeroAndThreeDecimalsIsCutToTwo() throws Exception {
		try (AppLauncher launcher = launcher("pay-account-paste", "pay-account")) {
			Activity entry = tap(launcher, function(launcher, 5), R.id.iv_remember);
			ListView lines = entry.findViewById(R.id.lv);
			line(lines, 0, "更换刹车片", "01.234");
			// "01.234" loses its leading zero and is cut to two decimals, so both the field and
			// the total read 1.23.
			assertEquals("1.23", text(row(lines, 0), R.id.et_price));
			assertEquals("￥1.23", text(entry, R.id.tv_total_price));
		}
	}

	@Test
	public void aTypeOpenedForEditingShowsItsNameAndKindAndSavesThem() throws Exception {
		try (AppLauncher launcher = launcher("pay-account-type-edit", "pay-account")) {
			Activity entry = tap(launcher, function(launcher, 5), R.id.iv_remember);
			tap(launcher, entry, R.id.rl_type);
			// The manage button in the types dialog opens the type management screen.
			Activity types = tap(launcher, dialog("维修收入").findViewById(R.id.tv_manage));
			assertTrue(types instanceof CourseManagementActivity);
			CourseBean type = new CourseBean();
			type.id = "K-2";
			type.cwname = "洗车收入";
			// The edit screen shows flag "1" as 收入.
			type.flag = "1";
			// as its tapped row does (this build never fills its list)
			types.startActivityForResult(new Intent(types, AddCourseActivity.class).putExtra(AddCourseActivity.DATA_KEY, type), 50);
			// settle returns whichever screen is now on top, here the type edit screen.
			Activity edit = launcher.settle();
			assertEquals(List.of("洗车收入", "收入"), List.of(text(edit, R.id.et_name), text(edit, R.id.tv_type)));
			tap(launcher, edit, R.id.tv_save);
			Map<String, Object> p = sent(launcher, "SerRepair.UpdateCWSubject");
			// Nothing was changed, so the update sends back the bean's own id, name and flag.
			assertEquals(List.of("K-2", "洗车收入", "1"), List.of(p.get("id"), p.get("cwname"), p.get("flag")));
		}
	}

	/** Types a line's name and amount. */
	private static void line(ListView lines, int position, String name, String amount) {
		// setText fires the fields' TextWatchers the same way typing does, which is how the totals
		// follow each line.
		View row = row(lines, position);
		((EditText) row.findViewById(R.id.et_name)).setText(name);
		((EditText) row.findViewById(R.id.et_price)).setText(amount);
	}
}
