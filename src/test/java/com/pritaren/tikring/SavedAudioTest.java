/*
 * Robolectric tests of the saved-audio screen. Each test first creates files with chosen
 * modification times in the TikRing folder, then starts MainActivity through TestApp and opens the
 * screen from the action_savedAudio menu item. After that it reads and taps rows of the rv_audios
 * list. The helpers idle the main looper before they read views, so posted adapter updates and
 * click handlers have already run. openSavedAudio must come first, because every other helper
 * reads the activity field it sets.
 */
package com.pritaren.tikring;

import static com.pritaren.tikring.TestApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SavedAudioTest {

    /**
     * The screen lists this folder only when it opens, so files must exist here before
     * openSavedAudio; the first test reopens the screen after adding files for that reason.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "TikRing");
    private MainActivity activity;

    /**
     * mkdirs is needed because fresh external storage has no TikRing folder; the file stays empty,
     * which is enough because TestApp gives every media source 30 s of audio.
     */
    private File file(String name, long modified) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        file.createNewFile();
        file.setLastModified(modified);
        return file;
    }

    private void openSavedAudio() {
        activity = TestApp.start();
        shadowOf(activity).clickMenuItem(R.id.action_savedAudio);
        idle();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, and this line
     * would then throw a NullPointerException; idling first lets pending adapter changes lay out.
     */
    private View row(int position) {
        idle();
        return ((RecyclerView) activity.findViewById(R.id.rv_audios)).findViewHolderForAdapterPosition(position).itemView;
    }

    private String name(int position) {
        return ((TextView) row(position).findViewById(R.id.tv_item_name)).getText().toString();
    }

    private int rows() {
        idle();
        return ((RecyclerView) activity.findViewById(R.id.rv_audios)).getAdapter().getItemCount();
    }

    /**
     * The drawable's source resource id comes from its shadow, so the result compares directly
     * against R.drawable ids.
     */
    private int icon(int position) {
        return shadowOf(((ImageView) row(position).findViewById(R.id.iv_item_play)).getDrawable()).getCreatedFromResId();
    }

    private void tap(int position, int id) {
        row(position).findViewById(id).performClick();
        idle();
    }

    @Test
    public void listsMp3FilesNewestFirstOrTellsThereAreNone() throws Exception {
        openSavedAudio();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_noAudio).getVisibility());
        // Leaving the screen here makes the next openSavedAudio list the folder afresh.
        activity.onBackPressed();

        file("old.mp3", 1000000);
        // notes.txt is the newest file but is not an .mp3, so it must not appear; the expected
        // order is new (2000000) before old (1000000).
        file("notes.txt", 3000000);
        file("new.mp3", 2000000);
        openSavedAudio();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_noAudio).getVisibility());
        assertEquals(2, rows());
        assertEquals("new.mp3", name(0));
        assertEquals("old.mp3", name(1));
    }

    @Test
    public void rowsPlayShareRingRenameAndDelete() throws Exception {
        file("first.mp3", 2000000);
        file("second.mp3", 1000000);
        openSavedAudio();

        tap(0, R.id.iv_item_play);
        assertEquals(R.drawable.ic_pause, icon(0));
        SeekBar first = row(0).findViewById(R.id.sb_item_progress);
        // Advancing the looper clock 2 s moves progress to 2 against a max of 30, so the bar
        // counts whole seconds of the 30000 ms track.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(30, first.getMax());
        assertEquals(2, first.getProgress());
        tap(0, R.id.iv_item_play);
        assertEquals(R.drawable.ic_play, icon(0));
        // Starting row 1 must stop row 0, resetting both its icon and its progress to 0, so only
        // one row plays at a time.
        tap(1, R.id.iv_item_play);
        assertEquals(R.drawable.ic_pause, icon(1));
        assertEquals(R.drawable.ic_play, icon(0));
        assertEquals(0, first.getProgress());

        tap(1, R.id.btn_item_Share);
        // The started intent carries the share intent inside EXTRA_INTENT, as a chooser does; its
        // stream Uri must end with the row's file name.
        Intent share = TestApp.started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/second.mp3"));
        tap(1, R.id.btn_item_setAsRingTone);
        assertEquals("Ringtone Set", ShadowToast.getTextOfLatestToast());

        tap(1, R.id.btn_item_rename);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.edt_renameDialog)).setText("a tune");
        rename.findViewById(R.id.btn_renameDialogRename).performClick();
        assertEquals("a tune.mp3", name(1));

        tap(0, R.id.btn_item_delete);
        AlertDialog delete = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling must close the dialog and keep both files listed.
        delete.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(delete.isShowing());
        assertEquals(2, rows());
        tap(0, R.id.btn_item_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(folder, "first.mp3").exists());
        assertEquals(1, rows());
        // With one file left, the no-audio text stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_noAudio).getVisibility());
        tap(0, R.id.btn_item_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, rows());
        // Deleting the last file empties the list and brings back the no-audio text.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_noAudio).getVisibility());
    }
}
