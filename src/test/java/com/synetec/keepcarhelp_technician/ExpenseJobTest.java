/*
 * Walks the technician's expense-claim screens in Robolectric and asserts the JSON the app sends
 * for each claim. claims opens the list through the trial sign-in and the personal centre and
 * checks its first two rows; each test then files a claim or audits two. The form test builds its
 * lines through fillLine, which opens the item search, types a keyword, takes a suggestion and
 * types the amount, settling after each step so the total has been recomputed. Popups and list
 * choices go through TaskJobTest's choose and choosePopup, which the technician tests share.
 */
package com.synetec.keepcarhelp_technician;

import static com.synetec.keepcarhelp.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp_professiona.workbench_modle.expense_apply.activity.ExpenseApplyActivity;
import com.synetec.keepcarhelp_professiona.workbench_modle.expense_apply.activity.ExpenseApplyAddActivity;
import com.synetec.keepcarhelp_professiona.workbench_modle.expense_apply.activity.ExpenseApplyInfoActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * Expense claims from the technician's workbench header (个人中心 → 费用申请): the list, a claim
 * filed with two lines and an auditor, a claim approved and one rejected.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpenseJobTest {

	@Test
	public void filesAClaimWithTwoLinesAndAnAuditor() throws Exception {
		try (AppLauncher launcher = launcher("tech-expense-file", "trial", "tech-workbench", "tech-expenses")) {
			Activity claims = claims(launcher);
			Activity form = tap(launcher, claims, R.id.img_add);

			assertTrue(form instanceof ExpenseApplyAddActivity);
			assertEquals("王师傅", text(form, R.id.tv_applyPeople));
			// Confirming with no type chosen keeps the form on top and sends no save.
			assertSame(form, tap(launcher, form, R.id.tv_sure)); // no type chosen yet
			assertEquals("报销类型没有填写哦!", ShadowToast.getTextOfLatestToast());
			assertNull(last(launcher, "AccExpenses.SaveAccExpensesInfo"));

			tap(launcher, form, R.id.lr_applyType);
			// The popup's second item is 个人费用; the saved claim later carries type "2" for it.
			TaskJobTest.choosePopup(launcher, 1);
			assertEquals("个人费用", text(form, R.id.tv_applyType));
			GridView auditors = form.findViewById(R.id.gv_audit);
			// The auditor grid's first cell holds an add icon, and the popup's first entry fills
			// that cell.
			tap(launcher, auditors.getChildAt(0).findViewById(R.id.img_add));
			TaskJobTest.choosePopup(launcher, 0);
			assertEquals("刘店长", text(auditors.getChildAt(0), R.id.tv_name));

			ListView lines = form.findViewById(R.id.lv);
			((EditText) row(lines, 0).findViewById(R.id.et_applyMoney)).setText("25");
			// The form starts with one line. Deleting it, after 25 was typed into it, goes through
			// a confirm dialog.
			tap(launcher, row(lines, 0).findViewById(R.id.tv_del));
			tap(launcher, ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
			assertEquals("the total follows the last line out", "0", text(form, R.id.tv_allMoney));
			tap(launcher, form, R.id.tv_addInfo);
			fillLine(launcher, row(lines, 0), "油", 0, "128.5");
			tap(launcher, form, R.id.tv_addInfo);
			fillLine(launcher, row(lines, 1), "停车", 1, "60");
			// Item suggestions are requested with data_source product.
			assertEquals("product", sent(launcher, "ReportsAction.GetSuggestData").get("data_source"));
			// New lines are titled by their position, so the second reads 明细2.
			assertEquals("明细2", text(row(lines, 1), R.id.tv_nameInfo));
			tap(launcher, form, R.id.tv_addInfo);
			((EditText) row(lines, 2).findViewById(R.id.et_applyMoney)).setText("40");
			// The total is the sum of the typed amounts, 128.5 + 60 + 40 = 228.5. It is formatted
			// with String.valueOf, so the text must match Java's double formatting.
			assertEquals(String.valueOf(128.5 + 60 + 40), text(form, R.id.tv_allMoney));
			tap(launcher, row(lines, 2).findViewById(R.id.tv_del));
			tap(launcher, ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
			assertEquals("删除报销明细成功!", ShadowToast.getTextOfLatestToast());
			// Two lines remain after the third is deleted, and the total becomes 128.5 + 60 =
			// 188.5.
			assertEquals(2, lines.getAdapter().getCount());
			assertEquals("the total drops the deleted line", String.valueOf(128.5 + 60), text(form, R.id.tv_allMoney));
			ViewGroup column = (ViewGroup) lines.getParent(); // the claim's own 备注, not a line's
			EditText remark = null;
			// The loop keeps the last direct child with id et_remark, so a line's remark box
			// deeper in the list is never taken. remark stays null if no direct child matches.
			for (int i = 0; i < column.getChildCount(); i++) {
				remark = column.getChildAt(i).getId() == R.id.et_remark ? (EditText) column.getChildAt(i) : remark;
			}
			remark.requestFocus(); // the user taps into the box, then types
			remark.setText("外出救援");

			// A successful save returns to the claims list.
			assertSame(claims, tap(launcher, form, R.id.tv_sure));
			Map<String, Object> saved = sent(launcher, "AccExpenses.SaveAccExpensesInfo");
			Map<?, ?> claim = JSON.parseObject((String) saved.get("accExpenses"));
			// The claim JSON holds the type, the signed-in user's name and id, and the typed
			// remark, all as strings.
			assertEquals(List.of("2", "王师傅", "1001", "外出救援"), List.of(claim.get("type"), claim.get("user"), claim.get("userId"), claim.get("remark")));
			// Each line carries the id and name of the suggestion taken in fillLine (typed as 油
			// and 停车), the amount as typed, number 0 and an empty image list.
			assertEquals(List.of(Map.of("prodjectId", "X-1", "prodject", "油费", "amt", "128.5", "number", "0", "strImg", "[]"),
					Map.of("prodjectId", "X-2", "prodject", "停车费", "amt", "60", "number", "0", "strImg", "[]")),
					JSON.parseArray((String) saved.get("detailItem")));
			// The single chosen auditor is sent with id, name and code, and the counts show one
			// auditor and no readers.
			assertEquals(List.of(Map.of("id", "1008", "name", "刘店长", "code", "liudz")), JSON.parseArray((String) saved.get("auditors")));
			assertEquals(List.of("[]", "0", "1"), List.of(saved.get("readers"), saved.get("readerCount"), saved.get("auditorCount")));
		}
	}

	@Test
	public void approvesOneClaimAndRejectsAnother() throws Exception {
		try (AppLauncher launcher = launcher("tech-expense-audit", "trial", "tech-workbench", "tech-expenses")) {
			Activity claims = claims(launcher);
			ListView list = claims.findViewById(R.id.xLv);
			// Opening the first claim loads its info by mid E-31.
			Activity claim = open(launcher, list, 0);

			assertTrue(claim instanceof ExpenseApplyInfoActivity);
			assertEquals("E-31", sent(launcher, "AccExpenses.GetAccExpensesInfo").get("mid"));
			assertEquals(List.of("一般费用", "机修部", "陈师傅", "粤B11111", "本次申请：￥320　累计：￥1280", "外出救援"),
					List.of(text(claim, R.id.tv_applyType), text(claim, R.id.tv_branch), text(claim, R.id.tv_applyPeople),
							text(claim, R.id.tv_car_number), text(claim, R.id.tv_applyNow), text(claim, R.id.tv_remark)));
			// Each detail line shows its item, its amount and a link to its pictures.
			assertEquals(List.of("油费", "￥ 200", "查看图片", "过路费", "￥ 120", "查看图片"), texts(claim.findViewById(R.id.lv_info)));
			List<String> steps = texts(claim.findViewById(R.id.lv_aduit));
			// containsAll checks the step texts without fixing their order or the other texts
			// around them.
			assertTrue(steps.toString(), steps.containsAll(List.of("陈师傅 发起申请", "王师傅 待审核", "刘店长 待审核", "孙会计")));
			assertEquals("审核通过", text(claim, R.id.tv_sure)); // 王师傅 is the auditor at step 1
			assertEquals(View.VISIBLE, claim.findViewById(R.id.tv_reject).getVisibility());

			// Approving sends AuditAccExpenses with the claim's mid and returns to the list.
			assertSame(claims, tap(launcher, claim, R.id.tv_sure));
			assertEquals("E-31", sent(launcher, "AccExpenses.AuditAccExpenses").get("mid"));

			// The same list is reused to open the second claim, E-32, which is rejected through a
			// dialog that asks for a reason.
			Activity other = open(launcher, list, 1);
			tap(launcher, other, R.id.tv_reject);
			Dialog reject = ShadowDialog.getLatestDialog();
			((EditText) reject.findViewById(R.id.et_remark)).setText("票据不全");
			assertSame(claims, tap(launcher, reject.findViewById(R.id.tv_ok)));
			Map<String, Object> refused = sent(launcher, "AccExpenses.RefuseAccExpenses");
			// The reject carries the claim's mid and the typed reason as content.
			assertEquals(List.of("E-32", "票据不全"), List.of(refused.get("mid"), refused.get("content")));
		}
	}

	/** 体验产品, the header's 个人中心, 费用申请: answers the claims list, checked. */
	private static Activity claims(AppLauncher launcher) throws Exception {
		// trial answers the technician workbench, whose header entry leads to the personal centre.
		Activity info = tap(launcher, trial(launcher), R.id.lr_inMyInfo);
		Activity claims = tap(launcher, info, R.id.lr_expenseApply);
		assertTrue(claims instanceof ExpenseApplyActivity);
		assertEquals("费用报销", text(claims, R.id.tv_title));
		// The list opens on state 0.
		assertEquals("0", sent(launcher, "AccExpenses.GetAccExpensesList").get("state"));
		ListView list = claims.findViewById(R.id.xLv);
		// Rows are checked with containsAll, so extra texts in a row don't fail the check.
		assertTrue(texts(row(list, 0)).containsAll(List.of("陈师傅", "一般费用", "￥320", "BX20240506001", "2024-05-06 10:12", "审核中")));
		assertTrue(texts(row(list, 1)).containsAll(List.of("周师傅", "个人费用", "￥86.5", "BX20240507002", "已通过")));
		return claims;
	}

	private static Activity open(AppLauncher launcher, ListView list, int position) throws Exception {
		// choose shifts the position by the list's header count and settles, so the claim screen
		// is on top afterwards.
		TaskJobTest.choose(launcher, list, position);
		return launcher.top();
	}

	/** A claim line: its 报销项目 searched by the typed text and the suggestion at position taken, then its amount. */
	private static void fillLine(AppLauncher launcher, View line, String typed, int suggestion, String amount) throws Exception {
		// Tapping the line's item row opens a search dialog. Typing the keyword alone sends the
		// suggestion request, which the settle lets through.
		tap(launcher, line.findViewById(R.id.lr_applyProject));
		Dialog search = ShadowDialog.getLatestDialog();
		((EditText) search.findViewById(R.id.et_custom)).setText(typed);
		launcher.settle();
		assertEquals(typed, sent(launcher, "ReportsAction.GetSuggestData").get("keyword"));
		// The chosen suggestion fills the line's item, and the amount typed next updates the form
		// total once the launcher settles.
		TaskJobTest.choose(launcher, search.findViewById(R.id.lv_search_list), suggestion);
		((EditText) line.findViewById(R.id.et_applyMoney)).setText(amount);
		launcher.settle();
	}
}
