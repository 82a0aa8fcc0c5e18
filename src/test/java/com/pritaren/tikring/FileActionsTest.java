/*
 * Checks the actions offered on a downloaded file and the home screen's external app button, using
 * Robolectric shadows to simulate settings, other apps and the package manager. Each action is
 * read back through TestApp.started, the last intent launched, so every tap is followed by its
 * check. The first test downloads once, then opens, shares, sets as ringtone and renames that same
 * file. The second test shows the store-app, web-page and installed-app routes of one button.
 */
package com.pritaren.tikring;

import static com.pritaren.tikring.TestApp.click;
import static com.pritaren.tikring.TestApp.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.google.common.io.ByteStreams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileActionsTest {

    @Test
    public void downloadedFileOpensSharesBecomesRingtoneAndIsRenamed() throws Exception {
        MainActivity activity = TestApp.start();
        click(activity, R.id.btn_homeDownload);
        TestApp.download(activity, TestApp.pageUrl());
        // Constant.getUri builds URIs under this authority, which is the package name plus
        // .provider.
        String authority = "content://com.pritaren.tikring.provider/";

        click(activity, R.id.btn_downloadOpenFile);
        Intent open = started();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("audio/*", open.getType());
        assertTrue(open.getData().toString(), open.getData().toString().startsWith(authority));

        click(activity, R.id.btn_downloadShare);
        // shareFile starts a chooser, so the send intent is inside it as EXTRA_INTENT.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.toString().endsWith("/TikRing/TikRing_Audio_0.mp3"));

        AppOpsManager appOps = activity.getSystemService(AppOpsManager.class);
        // MODE_ERRORED makes Settings.System.canWrite false, so this tap opens the grant screen
        // instead of setting anything.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        click(activity, R.id.btn_downloadSetRing);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, started().getAction());
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // With the op allowed, the same tap sets the ringtone, and the stored setting points at a
        // media store entry whose bytes equal the download.
        click(activity, R.id.btn_downloadSetRing);
        assertEquals("Ringtone Set", ShadowToast.getTextOfLatestToast());
        Uri ringtone = Uri.parse(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
        assertArrayEquals(TestApp.AUDIO, ByteStreams.toByteArray(activity.getContentResolver().openInputStream(ringtone)));

        click(activity, R.id.btn_downloadedRename);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = dialog.findViewById(R.id.edt_renameDialog);
        // The dialog offers the current name without its .mp3 extension.
        assertEquals("TikRing_Audio_0", name.getText().toString());
        // A name of only a space counts as empty and is refused with a toast.
        name.setText(" ");
        dialog.findViewById(R.id.btn_renameDialogRename).performClick();
        assertEquals("Enter File Name", ShadowToast.getTextOfLatestToast());
        File folder = new File(Environment.getExternalStorageDirectory(), "TikRing");
        // A directory named taken.mp3 makes that name count as existing, and the dialog stays
        // open.
        new File(folder, "taken.mp3").mkdir();
        name.setText("taken");
        dialog.findViewById(R.id.btn_renameDialogRename).performClick();
        assertEquals("File Already Exist", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // A slash puts the target inside a folder AC that does not exist, so the rename fails and
        // the old file stays.
        name.setText("AC/DC");
        dialog.findViewById(R.id.btn_renameDialogRename).performClick();
        assertEquals("Rename Failed", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing() && new File(folder, "TikRing_Audio_0.mp3").exists());
        name.setText("my song");
        dialog.findViewById(R.id.btn_renameDialogRename).performClick();
        // A valid name closes the dialog, renames the file on disk and updates the shown name;
        // later actions use the new path, with the space percent-encoded in the URI.
        assertTrue(!dialog.isShowing() && new File(folder, "my song.mp3").exists());
        assertEquals("my song.mp3", ((TextView) activity.findViewById(R.id.tv_downloadFileName)).getText().toString());
        click(activity, R.id.btn_downloadOpenFile);
        assertTrue(started().getData().toString().endsWith("/TikRing/my%20song.mp3"));
    }

    @Test
    public void externalAppButtonLaunchesTheAppElseItsStorePage() {
        MainActivity activity = TestApp.start();
        click(activity, R.id.btn_homeGoToTiktok);
        // With activity checking off, the first tap starts the market: intent as is.
        assertEquals("market://details?id=com.zhiliaoapp.musically", started().getDataString());

        // No store app: the web page opens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String web = "https://play.google.com/store/apps/details?id=com.zhiliaoapp.musically";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        click(activity, R.id.btn_homeGoToTiktok);
        assertEquals(web, started().getDataString());

        // Once the app itself has a launcher activity, the button starts that activity instead of
        // any store page.
        ComponentName app = new ComponentName("com.zhiliaoapp.musically", "Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, launcher);
        click(activity, R.id.btn_homeGoToTiktok);
        assertEquals(app, started().getComponent());
    }
}
