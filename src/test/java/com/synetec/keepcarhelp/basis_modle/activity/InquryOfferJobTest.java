/*
 * Opens the enquiry's quote screen directly with an intent carrying the enquiry id, the customer
 * id and an expiry, then gives up the quote and checks the delete request. The quote's id, 7001,
 * is not in the intent, so it comes from the quote data the screen loads, while the enquiry and
 * customer ids are sent back as given.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import static com.synetec.keepcarhelp.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.synetec.keepcarhelp.AppLauncher;
import com.synetec.keepcarhelp_storeclerk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The quote screen of an enquiry (InquryOfferActivity, started with the enquiry's extras): a quote
 * waiting to be sent (status 8) is given up.
 */
@RunWith(RobolectricTestRunner.class)
public class InquryOfferJobTest {

	@Test
	public void aQuoteWaitingToBeSentIsGivenUpWithTheQuoteService() throws Exception {
		try (AppLauncher launcher = launcher(null, "basis-quote")) {
			Activity main = signIn(launcher);
			main.startActivity(new Intent(main, InquryOfferActivity.class).putExtra("enquiryOrderId", "5001")
					.putExtra("customerXpartsId", "77").putExtra("quoteExpireTime", Integer.MAX_VALUE));
			Activity quote = launcher.settle();
			assertTrue(quote instanceof InquryOfferActivity);
			// The give-up button must be visible before it is tapped.
			assertEquals(View.VISIBLE, quote.findViewById(R.id.tv_give_up_offer).getVisibility());

			tap(launcher, quote, R.id.tv_give_up_offer);
			Map<String, Object> given = sent(launcher, "SaleQuoteAction.DeleteSaleQuote");
			assertEquals(7001L, given.get("id"));
			assertEquals("5001", given.get("enquiryOrderId"));
			assertEquals("77", given.get("customerXpartsId"));
		}
	}
}
