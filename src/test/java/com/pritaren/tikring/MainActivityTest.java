/*
 * Checks the first screen and how you get around from it. It covers the launch count, the home
 * screen with its ad banner, the download and how-to screens and the way back from each, and a
 * second start raising the count. TestApp.current gives the fragment now in the container.
 */
package com.pritaren.tikring;

import static com.pritaren.tikring.TestApp.click;
import static com.pritaren.tikring.TestApp.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RelativeLayout;

import com.facebook.ads.AdView;
import com.pritaren.tikring.fragments.DownloadFragment;
import com.pritaren.tikring.fragments.HomeFragment;
import com.pritaren.tikring.fragments.HowToFragment;
import com.pritaren.tikring.util.Mypref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsHomeWhoseButtonsOpenDownloadAndHowTo() {
        MainActivity activity = TestApp.start();
        // One start counts as one launch.
        assertEquals(1, Mypref.getAppOpened());
        assertTrue(current(activity) instanceof HomeFragment);
        RelativeLayout banner = activity.findViewById(R.id.fbBanner);
        assertTrue(banner.getChildAt(0) instanceof AdView);

        click(activity, R.id.btn_homeDownload);
        assertTrue(current(activity) instanceof DownloadFragment);
        // Back returns home, so the download screen went onto the back stack.
        activity.onBackPressed();
        assertTrue(current(activity) instanceof HomeFragment);

        click(activity, R.id.tv_home_howTo);
        assertTrue(current(activity) instanceof HowToFragment);
        // The how-to text pops the back stack, which also leads back home.
        click(activity, R.id.tv_howTo);
        assertTrue(current(activity) instanceof HomeFragment);

        // The count carries over between starts, so a second start makes it 2.
        TestApp.start();
        assertEquals(2, Mypref.getAppOpened());
    }
}
