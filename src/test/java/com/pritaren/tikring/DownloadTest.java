/*
 * Drives the download screen end to end under Robolectric; before each test, TestApp starts
 * MainActivity and the home download button is tapped. One test pastes a link from the clipboard,
 * downloads it into the TikRing folder, plays it, and checks the seek bar and how the next file is
 * named. The other test feeds inputs that fail at each stage and checks the toast each one shows.
 * TestApp's local page and API servers answer the requests, and idleUntil keeps running the looper
 * until the asynchronous work shows its result.
 */
package com.pritaren.tikring;

import static com.pritaren.tikring.TestApp.click;
import static com.pritaren.tikring.TestApp.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Set anew before each test by openDownloadScreen.
     */
    private MainActivity activity;

    @Before
    public void openDownloadScreen() {
        activity = TestApp.start();
        click(activity, R.id.btn_homeDownload);
    }

    @Test
    public void copiedLinkIsDownloadedPlayedAndNextOneGetsTheNextName() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        EditText field = activity.findViewById(R.id.edt_downloadUrl);
        // A clip without text is not pasted.
        clipboard.setPrimaryClip(ClipData.newRawUri("", Uri.parse("content://media/1")));
        // Pausing and resuming runs the screen's resume path, which reads the clipboard without
        // any tap.
        TestApp.controller.pause().resume();
        click(activity, R.id.btn_linkPaste);
        assertEquals("", field.getText().toString());
        clipboard.setPrimaryClip(ClipData.newPlainText("", "Look at this " + TestApp.pageUrl() + " and that http://x.y"));
        // Resume alone fills the field with the first link of the text, not the second, and the
        // download control becomes enabled.
        TestApp.controller.pause().resume();
        assertEquals(TestApp.pageUrl(), field.getText().toString());
        assertTrue(activity.findViewById(R.id.lay_download).isEnabled());
        // Clearing the field disables the download control again, so its enabled state follows the
        // field's text.
        field.setText("");
        assertFalse(activity.findViewById(R.id.lay_download).isEnabled());
        // The paste button fills the field the same way resume does.
        click(activity, R.id.btn_linkPaste);
        assertEquals(TestApp.pageUrl(), field.getText().toString());

        // Without this grant the download stops with Missing Permission, as the other test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(activity, R.id.lay_download);
        // The field empties once the download completes, which is the signal to stop idling.
        idleUntil(() -> field.getText().length() == 0);
        File folder = new File(Environment.getExternalStorageDirectory(), "TikRing");
        // The first download into an empty folder gets index 0 and holds exactly the bytes the
        // page server sent.
        assertArrayEquals(TestApp.AUDIO, Files.readAllBytes(new File(folder, "TikRing_Audio_0.mp3").toPath()));
        TextView name = activity.findViewById(R.id.tv_downloadFileName);
        assertEquals("TikRing_Audio_0.mp3", name.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_playMusic).getVisibility());

        ImageView play = activity.findViewById(R.id.iv_download_play);
        SeekBar seekBar = activity.findViewById(R.id.seek_play_progress);
        // A max of 30 together with progress 3 after three seconds shows one step per second of
        // playback.
        assertEquals(30, seekBar.getMax());
        click(activity, R.id.iv_download_play);
        assertEquals(R.drawable.ic_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        // Advancing the main looper by three seconds moves the progress forward while the file
        // plays.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(3, seekBar.getProgress());
        click(activity, R.id.iv_download_play);
        assertEquals(R.drawable.ic_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        // A user drag to 10 goes straight to the listener; one second later, while paused, the
        // progress is still 10, so nothing advances it.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 10, true);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(10, seekBar.getProgress());

        // A name in use is skipped.
        new File(folder, "TikRing_Audio_1.mp3").createNewFile();
        // With index 1 taken, the next download goes past it to index 2.
        TestApp.download(activity, TestApp.pageUrl());
        assertEquals("TikRing_Audio_2.mp3", name.getText().toString());
    }

    /**
     * Resetting the toast record makes the wait end on the toast from this tap, not on an earlier
     * one.
     */
    private String toastAfterDownloadTap(String link) {
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.edt_downloadUrl)).setText(link);
        click(activity, R.id.lay_download);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void errorsAreToldAsTheCodeWritesThem() {
        // Blank text, text without a link, and a link without write permission are each turned
        // away, and the progress bar stays hidden after the last of them.
        assertEquals("Paste Link", toastAfterDownloadTap("  "));
        assertEquals("Invalid Link", toastAfterDownloadTap("not a link"));
        assertEquals("Missing Permission", toastAfterDownloadTap(TestApp.pageUrl()));
        assertEquals(View.GONE, activity.findViewById(R.id.prog_downloadAudio).getVisibility());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // replace swaps the page path for other paths that the test server answers differently, so
        // each check reaches a later stage of the download.
        assertTrue(toastAfterDownloadTap(TestApp.pageUrl().replace("page", "none")).startsWith("Could not fetch the page"));
        assertEquals("No audio found at this link.", toastAfterDownloadTap(TestApp.pageUrl().replace("page", "audio.mp3")));

        // The page links an audio file that is gone: nothing is kept, played or called complete.
        TestApp.WEB.createContext("/deadpage", exchange -> TestApp.reply(exchange, 200, TestApp.pageUrl().replace("page", "gone.mp3").getBytes()));
        assertEquals("Download Failed", toastAfterDownloadTap(TestApp.pageUrl().replace("page", "deadpage")));
        assertEquals(0, new File(Environment.getExternalStorageDirectory(), "TikRing").list().length);
        assertEquals(View.GONE, activity.findViewById(R.id.lay_playMusic).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.prog_downloadAudio).getVisibility());

        // The API's post-url endpoint is swapped for one answering 500, whose status text becomes
        // the toast; finally puts the real handler back so later tests see it.
        TestApp.API.removeContext("/post-url");
        TestApp.API.createContext("/post-url", exchange -> TestApp.reply(exchange, 500, new byte[0]));
        try {
            assertEquals("Internal Server Error", toastAfterDownloadTap(TestApp.pageUrl()));
        } finally {
            TestApp.API.removeContext("/post-url");
            TestApp.API.createContext("/post-url", api.ApiServer::postUrl);
        }

        // With no active network, Constant.isNetworkConnected reports offline and the tap shows No
        // Connection.
        shadowOf(activity.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals("No Connection", toastAfterDownloadTap(TestApp.pageUrl()));
    }
}
