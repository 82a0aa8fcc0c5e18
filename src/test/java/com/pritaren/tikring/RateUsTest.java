/*
 * Checks the rating prompt that follows a download: it stays away for the first three starts and
 * shows from the fourth. Submitting a high rating opens the store page and switches the prompt off
 * for good. A low rating's feedback mail, or No Thanks, puts the prompt off for about a month,
 * kept in Mypref as a time in milliseconds.
 */
package com.pritaren.tikring;

import static com.pritaren.tikring.TestApp.click;
import static com.pritaren.tikring.TestApp.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.RatingBar;

import com.pritaren.tikring.util.Mypref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class RateUsTest {

    private MainActivity activity;

    /**
     * Starts the activity the given number of times, each start adding to the launch count, then
     * opens the download screen on the last one.
     */
    private void startTimes(int starts) {
        for (int i = 0; i < starts; i++) {
            activity = TestApp.start();
        }
        click(activity, R.id.btn_homeDownload);
    }

    /** Downloads a file and answers the rate prompt that follows, or null when none shows. */
    private AlertDialog promptAfterDownload() {
        TestApp.download(activity, TestApp.pageUrl());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog may be a different dialog or one already closed, so only a showing
        // dialog with a rating bar counts as the prompt.
        return dialog.isShowing() && dialog.findViewById(R.id.ratingBar) != null ? dialog : null;
    }

    private Intent rateAndTap(AlertDialog prompt, int stars, int button) {
        ((RatingBar) prompt.findViewById(R.id.ratingBar)).setRating(stars);
        prompt.findViewById(button).performClick();
        // Idling lets the button's work, such as starting an intent, run before the checks.
        idle();
        assertTrue(!prompt.isShowing());
        return TestApp.started();
    }

    @Test
    public void promptComesFromTheFourthStartAndSubmitOpensTheStoreOnce() {
        startTimes(3);
        // Three starts leave the count below the point where the prompt shows.
        assertNull(promptAfterDownload());

        startTimes(1);
        // One more start makes the fourth, and now the prompt shows.
        AlertDialog prompt = promptAfterDownload();
        assertNotNull(prompt);
        ((RatingBar) prompt.findViewById(R.id.ratingBar)).setRating(4);
        // At four stars the button reads Submit.
        assertEquals("Submit", ((Button) prompt.findViewById(R.id.btnGiveFeedbak)).getText().toString());
        Intent store = rateAndTap(prompt, 4, R.id.btnGiveFeedbak);
        assertEquals("market://details?id=com.pritaren.tikring", store.getDataString());
        assertTrue(Mypref.isRateApp());
        // With isRateApp true, the prompt stays away for good.
        assertNull(promptAfterDownload());
    }

    @Test
    public void feedbackAndNoThanksPutThePromptOffAMonth() {
        startTimes(4);
        // Two stars with the same button send a feedback mail instead of opening the store.
        Intent mail = rateAndTap(promptAfterDownload(), 2, R.id.btnGiveFeedbak);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"feedback@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        Calendar inAMonth = Calendar.getInstance();
        inAMonth.add(Calendar.MONTH, 1);
        // The stored time is one calendar month ahead, within a minute of the test's own
        // reckoning.
        assertTrue(Math.abs(Long.parseLong(Mypref.getRateAppDate()) - inAMonth.getTimeInMillis()) < 60000);
        assertNull(promptAfterDownload());

        // A time one second in the past makes the prompt due again.
        Mypref.setRateAppDate("" + (System.currentTimeMillis() - 1000));
        rateAndTap(promptAfterDownload(), 1, R.id.btnNoThanks);
        // 27 days is 2,332,800,000 ms, below even the shortest month of 28 days, so the check
        // holds whichever month the test runs in.
        assertTrue(Long.parseLong(Mypref.getRateAppDate()) > System.currentTimeMillis() + 27L * 24 * 3600 * 1000);
        assertNull(promptAfterDownload());
    }
}
