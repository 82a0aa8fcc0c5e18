/*
 * Shared setup for the Robolectric tests. On first use, the static block starts both local HTTP
 * servers once for the whole JVM. start builds a fresh MainActivity for each test and keeps its
 * controller. The other helpers drain the main looper, so work the app posted has run before a
 * test checks views. download chains these steps: it sets the field, taps Download, and polls with
 * idleUntil while background threads fetch.
 */
package com.pritaren.tikring;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.widget.EditText;

import com.pritaren.tikring.retrofit.Singleton;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as its launcher does, and serves on this machine the API stand-in from stubs/
 * together with a page that links an audio file, and the file itself.
 */
public class TestApp {

    /**
     * 20000 zero bytes served as audio.mp3; a complete download of that link has exactly this
     * length.
     */
    public static final byte[] AUDIO = new byte[20000];
    /** The API stand-in, on the port of the app's base-URL setting. */
    public static final HttpServer API;
    /** The web: a page that links an audio file, and the file. */
    public static final HttpServer WEB;
    /**
     * Replaced on every start, so it always drives the most recently started activity.
     */
    public static ActivityController<MainActivity> controller;

    static {
        try {
            // Binding to the port in BASE_URL lets the app's fixed address reach this server; if
            // that port is taken, the UncheckedIOException fails class initialization, and every
            // test touching TestApp then fails.
            API = api.ApiServer.start(URI.create(Singleton.BASE_URL).getPort());
            // Port 0 lets the system pick a free port, which pageUrl reads back.
            WEB = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        WEB.createContext("/page", exchange -> reply(exchange, 200,
                ("<html><a href=\"" + pageUrl().replace("page", "audio.mp3") + "\">song</a></html>").getBytes()));
        WEB.createContext("/audio.mp3", exchange -> reply(exchange, 200, AUDIO));
        // Started only after both contexts exist, so no request can arrive before its handler is
        // registered.
        WEB.start();
    }

    public static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        // Headers must go before the body; body.length is sent as the fixed length, and an empty
        // body would pass 0, which HttpServer takes as chunked encoding.
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public static String pageUrl() {
        return "http://localhost:" + WEB.getAddress().getPort() + "/page";
    }

    public static MainActivity start() {
        // Each test has its own external storage folder; FileProvider keeps the first one it saw.
        try {
            Field paths = FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((Map<?, ?>) paths.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Robolectric's media stand-in plays any file as 30 s of audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        // setup runs create, start, post-create and resume, and makes the activity visible before
        // returning.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    public static Fragment current(MainActivity activity) {
        // Idling first commits pending fragment transactions, so the container holds the fragment
        // now shown.
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    public static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The next activity the app asked to start, or null. */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Idles the main thread until done, while the network and AsyncTask threads work. */
    public static void idleUntil(BooleanSupplier done) {
        // The deadline is 10 s of wall time; each 10 ms sleep gives the network and AsyncTask
        // threads time to finish before the next idle delivers their results.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Types the link into the download screen's field, taps Download and waits for the file. */
    public static void download(MainActivity activity, String link) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EditText field = activity.findViewById(R.id.edt_downloadUrl);
        field.setText(link);
        click(activity, R.id.lay_download);
        // An emptied field is taken as the sign that the download finished.
        idleUntil(() -> field.getText().length() == 0);
    }
}
