/*
 * Runs a non-cancelable dialog that renames a file in its own folder to a new name ending in .mp3.
 * show stores the target file and prefills the text box with its name minus the last extension.
 * The Rename button rejects a blank name and calls renameFile, which on success triggers a media
 * scan and passes the new file to the RenameInterface callback. Cancel dismisses and calls back
 * with false and null, while errors only show a toast and leave the dialog open.
 */
package com.pritaren.tikring.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pritaren.tikring.R;

import java.io.File;

public class RenameDialog implements View.OnClickListener {

    /**
     * Set by show and read when Rename is tapped; when null, Rename simply closes the dialog.
     */
    private File file;

    private AlertDialog.Builder renameBuilder;
    private AlertDialog renameDialog;
    private EditText editTextRename;

    private final RenameInterface renameInterface;


    public RenameDialog(Activity activity, RenameInterface renameInterface) {

        View layout = LayoutInflater.from(activity).inflate(R.layout.rename_dialog, null);
        layout.findViewById(R.id.btn_renameDialogRename).setOnClickListener(this);
        layout.findViewById(R.id.btn_renameDialogCancel).setOnClickListener(this);
        editTextRename = layout.findViewById(R.id.edt_renameDialog);
        this.renameInterface = renameInterface;

        renameBuilder = new AlertDialog.Builder(activity);
        renameBuilder.setView(layout);
        renameBuilder.setCancelable(false);
        renameDialog = renameBuilder.create();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_renameDialogCancel:
                renameDialog.dismiss();
                renameInterface.rename(false, null);
                break;
            case R.id.btn_renameDialogRename:
                if (editTextRename != null) {
                    // Trimmed, so a name of only spaces counts as empty and shows the prompt
                    // instead.
                    String newName = editTextRename.getText().toString().trim();
                    if (newName.length() > 0) {
                        renameFile(view.getContext(), file, newName);
                    } else {
                        Toast.makeText(view.getContext(), "Enter File Name", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    public void show(File file) {
        this.file = file;
        if (file != null) {
            renameDialog.show();
            // Name without Extension
            String name = file.getName();
            // pos > 0 keeps a leading-dot name such as .tone whole, while song.mix.mp3 becomes
            // song.mix.
            int pos = name.lastIndexOf(".");
            if (pos > 0) {
                name = name.substring(0, pos);
            }

            editTextRename.setText(name);
        }
    }

    private void renameFile(Context context, File file, String name) {
        // If the file no longer exists nothing happens and the dialog stays open without a
        // message.
        if (file != null) {
            if (file.exists()) {
                File parent = file.getParentFile();
                // The extension is always .mp3 whatever the original had, so track.wav renamed to
                // x becomes x.mp3.
                File newDir = new File(parent, name + ".mp3");
                if (newDir.exists()) {
                    Toast.makeText(context, "File Already Exist", Toast.LENGTH_SHORT).show();
                } else if (!file.renameTo(newDir)) {
                    // A failed move, such as into a folder that does not exist, also keeps it open.
                    Toast.makeText(context, "Rename Failed", Toast.LENGTH_SHORT).show();
                } else {
                    renameDialog.dismiss();
                    // Asks the media scanner to index the new path as audio/mp3 with no completion
                    // callback, then hands the new File to the caller.
                    MediaScannerConnection.scanFile(context, new String[]{newDir.getPath()}, new String[]{"audio/mp3"}, null);
                    renameInterface.rename(true, newDir);
                }
            }
        }else {
            renameDialog.dismiss();
        }
    }
}
