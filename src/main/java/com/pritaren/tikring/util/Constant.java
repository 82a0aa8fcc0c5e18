/*
 * Static helpers shared by the screens, holding no state of their own. getLinks scans pasted text.
 * The two permission checks either return true at once, or start the grant flow and return false,
 * so the caller acts only on a later tap. openFile, shareFile and setRingtone hand a file on
 * through FileProvider content URIs or the media store. openAppStore falls back from the store app
 * to the store's web page.
 */
package com.pritaren.tikring.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the screens share: links in pasted text, the network and permission checks, and handing
 * an audio file to other apps or to the phone's ringtone.
 */
public class Constant {

    private static final Pattern LINK = Pattern.compile("https?://\\S+");

    /**
     * Every http or https link in the text, in order; a shared link often comes inside a message.
     */
    public static ArrayList<String> getLinks(String text) {
        ArrayList<String> links = new ArrayList<>();
        Matcher matcher = LINK.matcher(text);
        while (matcher.find()) {
            links.add(matcher.group());
        }
        return links;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no network, so both no network and a
        // network not yet connected count as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when the app may write to external storage; else it asks for that and answers false.
     */
    public static boolean checkWriteExternalPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Request code 1 reaches the activity's onRequestPermissionsResult; the user answers
        // later, so this call still returns false.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        return false;
    }

    /**
     * True when the app may write system settings; else it opens the screen that grants it and
     * answers false.
     */
    public static boolean youDesirePermissionCode(Activity activity) {
        // Before Android 6 the write-settings grant comes at install, so only later versions check
        // canWrite.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(activity)) {
            return true;
        }
        // The package: URI opens the grant screen for this app. The user must come back and tap
        // again, as the file actions test does.
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.getPackageName())));
        return false;
    }

    /**
     * A file:// URI may not leave the app from Android 7 on, so other apps get a content URI.
     */
    private static Uri getUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    public static void openFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getUri(context, file), "audio/*");
        // Without the read grant, the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static void shareFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_STREAM, getUri(context, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // createChooser wraps the send intent, so the intent that is actually started carries it
        // as EXTRA_INTENT, which is where the test reads it back.
        context.startActivity(Intent.createChooser(intent, "Share Audio"));
    }

    /**
     * Records the file in the media store as a ringtone and makes it the default ringtone.
     */
    public static void setRingtone(Context context, File file) {
        Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        // IS_RINGTONE lists the entry as a ringtone; the MIME type is always audio/mpeg, whatever
        // the file holds.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10 the media store records no path of the app's: it takes a copy in
            // Ringtones/.
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
            // The row is inserted first to get the URI whose output stream then receives the
            // file's bytes.
            uri = resolver.insert(contentUri, values);
            try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
                FileUtils.copy(in, out);
            } catch (IOException e) {
                // A copy error shows the toast and returns before the default ringtone is changed.
                Toast.makeText(context, "Ringtone Not Set", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            // Before Android 10 the entry points by DATA at the file where it lies, so nothing is
            // copied.
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            uri = resolver.insert(contentUri, values);
        }

        // This needs the write-settings grant that youDesirePermissionCode checks. The file
        // actions test reads this URI back from settings and finds the downloaded bytes.
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
        Toast.makeText(context, "Ringtone Set", Toast.LENGTH_SHORT).show();
    }

    /**
     * The store app's page for the package, or the web page when no store app is there.
     */
    public static void openAppStore(Context context, String packageId) {
        try {
            // A store app handles the market: scheme; when none is installed, startActivity throws
            // ActivityNotFoundException and the https page opens instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageId)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageId)));
        }
    }
}
