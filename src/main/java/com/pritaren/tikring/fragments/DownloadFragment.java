/*
 * Lets the user paste a link, sends it to a remote API through ApiInterface to get a direct audio
 * address, then streams that audio into a numbered mp3 file on external storage with a background
 * task and a progress dialog. When a download succeeds, the file goes to a MediaPlayer. A
 * play/pause button and a seek bar drive that player, and a Handler re-posts this fragment as a
 * Runnable every 500 ms to keep the seek bar in step. The field mp3file is the file that open,
 * share, set-ringtone and rename act on, and it is replaced after each successful download or
 * rename. The player is released before each new download and when the fragment is destroyed. The
 * clipboard is checked for a link every time the fragment resumes.
 */
package com.pritaren.tikring.fragments;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.pritaren.tikring.R;
import com.pritaren.tikring.retrofit.ApiInterface;
import com.pritaren.tikring.retrofit.Singleton;
import com.pritaren.tikring.util.Constant;
import com.pritaren.tikring.util.Mypref;
import com.pritaren.tikring.util.RateUsDialog;
import com.pritaren.tikring.util.RenameDialog;
import com.pritaren.tikring.util.RenameInterface;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements Runnable so it can post itself to mHandler for seek-bar updates, and acts as the
 * click and seek listener for its own views.
 */
public class DownloadFragment extends Fragment implements Runnable, SeekBar.OnSeekBarChangeListener, View.OnClickListener {


    private static final String TAG = "DownloadFragment";

    EditText edtDownloadUrl;
    TextView tvHomeDownload;
    ProgressBar progDownloadAudio;
    ConstraintLayout layDownload;
    ImageView ivDownloadPlay;
    ConstraintLayout layDownloadPlay;
    Button btnDownloadOpenFile;
    Button btnDownloadShare;
    ConstraintLayout layPlayMusic;
    SeekBar seekPlayProgress;
    Button btnDownloadSetRing;
    Button btnLinkPaste;
    RelativeLayout fbBanner;
    TextView tvFilename;
    Button renameFile;


    /**
     * Horizontal progress dialog, max 100, that DownloadingTask fills with the download percent.
     */
    ProgressDialog progressDoalog;

    private ClipboardManager clipboard;
    ApiInterface apiInterface;
    /**
     * The file loaded in the player and acted on by open, share, set-ringtone and rename; it stays
     * null until the first download succeeds.
     */
    private File mp3file;
    /**
     * Player for mp3file, null when nothing is loaded; playMusic creates a new one only while this
     * is null.
     */
    MediaPlayer mp;
    /**
     * Records whether play or pause was applied last, and so decides which of the two the play
     * button calls next.
     */
    private boolean isPlay = false;

    private AdView adView;
    private RateUsDialog rateUsDialog;


    private Mypref mypref;

    // ads
    private InterstitialAd mInterstitialAd;

    private RenameDialog renameDialog;
    /**
     * run() is posted here every 500 ms while audio plays and removed once playback reaches its
     * end.
     */
    private Handler mHandler = new Handler();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDoalog = new ProgressDialog(getActivity());
        progressDoalog.setMax(100);
        progressDoalog.setTitle("Downloading");
        progressDoalog.setMessage("Please Wait....");
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Not cancelable, so the dialog stays until onPostExecute dismisses it.
        progressDoalog.setCancelable(false);

        rateUsDialog = new RateUsDialog(getActivity());

        // Takes the renamed file only when the dialog reports isRenamed true and the view exists.
        // Afterwards open, share and set-ringtone all use the new path.
        RenameInterface renameInterface = new RenameInterface() {
            @Override
            public void rename(boolean isRenamed, File file) {
                if (isRenamed
                        && tvFilename!=null
                        && file!=null) {
                    mp3file = file;
                    tvFilename.setText(file.getName());
                }
            }
        };

        renameDialog = new RenameDialog(getActivity(),renameInterface);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_download, container, false);
        edtDownloadUrl = v.findViewById(R.id.edt_downloadUrl);
        tvHomeDownload = v.findViewById(R.id.tv_downloadHeading);
        progDownloadAudio = v.findViewById(R.id.prog_downloadAudio);
        layDownload = v.findViewById(R.id.lay_download);
        ivDownloadPlay = v.findViewById(R.id.iv_download_play);
        layDownloadPlay = v.findViewById(R.id.lay_downloadPlay);
        btnDownloadOpenFile = v.findViewById(R.id.btn_downloadOpenFile);
        btnDownloadShare = v.findViewById(R.id.btn_downloadShare);
        layPlayMusic = v.findViewById(R.id.lay_playMusic);
        seekPlayProgress = v.findViewById(R.id.seek_play_progress);
        btnDownloadSetRing = v.findViewById(R.id.btn_downloadSetRing);
        btnLinkPaste = v.findViewById(R.id.btn_linkPaste);
        fbBanner = v.findViewById(R.id.fbBanner);
        tvFilename = v.findViewById(R.id.tv_downloadFileName);
        renameFile= v.findViewById(R.id.btn_downloadedRename);

        // API client and preferences are fetched each time the view is built; download() and
        // DownloadingTask need both.
        apiInterface = Singleton.getApiInterface();
        mypref = new Mypref(getActivity());
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated: ");
        // The same fragment instance can be shown again from HomeFragment with its fields kept, so
        // the flag is reset to match the play icon of the new view.
        isPlay=false;
        // insert admob intterstial

        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getActivity().getResources().getString(R.string.adMobInterstitial));
        AdRequest interstitialAdRequest = new AdRequest.Builder().build();

        // Loaded early so it may be ready by the first download click; onClick shows it only when
        // isLoaded is true.
        mInterstitialAd.loadAd(interstitialAdRequest);

        // insert fb Banner code
        String fbStatus = getActivity().getResources().getString(R.string.fbAudienceStatus);
        // The banner is added only when the fbAudienceStatus string resource equals "on", ignoring
        // case.
        if (fbStatus != null && fbStatus.equalsIgnoreCase("on")) {
            adView = new AdView(getActivity(), getActivity().getResources().getString(R.string.fbBanner), AdSize.BANNER_HEIGHT_50);

            // Guards addView, which throws if the view already has a parent.
            if (adView.getParent() == null) {
                fbBanner.addView(adView);
            }
            adView.loadAd();
        }


        ivDownloadPlay.setOnClickListener(this);
        btnDownloadOpenFile.setOnClickListener(this);
        btnDownloadShare.setOnClickListener(this);
        layDownload.setOnClickListener(this);
        btnDownloadSetRing.setOnClickListener(this);
        btnLinkPaste.setOnClickListener(this);
        renameFile.setOnClickListener(this);

        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        seekPlayProgress.setOnSeekBarChangeListener(this);
        seekPlayProgress.setProgress(0);

        edtDownloadUrl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field disables and dims the download area, and any text re-enables it;
                // setText from pasteClip or onPostExecute also passes through here.
                if (s.length() <= 0) {
                    layDownload.setEnabled(false);
                    layDownload.setAlpha(0.5f);
                } else {
                    layDownload.setEnabled(true);
                    layDownload.setAlpha(1.0f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // After each close a new ad is requested, so a later download click can again find a
        // loaded one.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                AdRequest adRequestBuilder = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequestBuilder);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every return to the foreground re-reads the clipboard and fills the field if it holds a
        // link.
        pasteClip();
    }

    @Override
    public void onDestroyView() {
        // adView stays null when banners are switched off.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroyView();

    }

    private void pasteClip() {
        Log.d(TAG, "pasteClip: ");
        if (clipboard != null) {
            ClipData clipData = clipboard.getPrimaryClip();
            if (clipData != null
                    && clipData.getItemCount() > 0
                    && clipData.getItemAt(0).getText() != null) {

                String url = "" + clipData.getItemAt(0).getText().toString();
                ArrayList<String> links = Constant.getLinks(url);
                if (links.size() > 0) {
                    url = links.get(0);
                }


                if (url.startsWith("http://") || url.startsWith("https://")) {
                    edtDownloadUrl.setText(url);
                    Log.d(TAG, "pasteClip: settext");

                }

            }
        }
    }

    /**
     * Checks the typed link, then runs two network steps: the API call turns the link into a
     * direct download_url, and DownloadingTask fetches that address. While the API call runs, the
     * download area cannot be clicked and the small progress bar shows; every response path
     * restores both.
     */
    private void download() {
        final String downloadUrl = edtDownloadUrl.getText().toString().trim();

        // The length is checked after trim, so input of only spaces counts as empty.
        if (downloadUrl.length() <= 0) {
            Toast.makeText(getActivity(), "Paste Link", Toast.LENGTH_SHORT).show();
        } else {

            if (downloadUrl.startsWith("http://") || downloadUrl.startsWith("https://")) {


                hiddenKeyboard();
                progDownloadAudio.setVisibility(View.VISIBLE);
                layDownload.setClickable(false);

                // Retrofit delivers these callbacks on the main thread, so they can touch the
                // views directly.
                apiInterface.getUrl(downloadUrl).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        Log.d(TAG, "onResponse: " + response.body());

                        if (response.isSuccessful()) {
                            JsonObject jsonObject = response.body();
                            layDownload.setClickable(true);
                            progDownloadAudio.setVisibility(View.GONE);


                            // A successful reply carries either download_url or an errors object;
                            // a missing key gives null here.
                            JsonElement download_url = jsonObject.get("download_url");

                            if (download_url != null) {
                                Log.d(TAG, "onResponse: " + download_url.getAsString());
                                // Writing to external storage needs the write permission; without
                                // it nothing is fetched.
                                if (Constant.checkWriteExternalPermission(getActivity())) {

                                    if (layPlayMusic != null) {
                                        layPlayMusic.setVisibility(View.GONE);
                                        seekPlayProgress.setProgress(0);
                                    }
                                    // The current player is paused, stopped and released, and the
                                    // player area hidden, before a new file takes the place of
                                    // mp3file.
                                    pause(mp);
                                    clearMediaPlayer();
                                    new DownloadingTask().execute(download_url.getAsString());
                                    // Shown again for the file fetch; onPostExecute hides it.
                                    progDownloadAudio.setVisibility(View.VISIBLE);

                                } else {
                                    Toast.makeText(getActivity(), "Missing Permission", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                JsonElement errors = jsonObject.get("errors");
                                if (errors != null) {
                                    // The first string of the url array inside errors becomes the
                                    // toast text.
                                    String url = errors.getAsJsonObject().get("url").getAsJsonArray().get(0).getAsString();
                                    Toast.makeText(getActivity(), "" + url, Toast.LENGTH_SHORT).show();
                                    if (layPlayMusic != null) {
                                        layPlayMusic.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            // A reply with a non-2xx status code.
                            layDownload.setClickable(true);
                            progDownloadAudio.setVisibility(View.GONE);

                            Toast.makeText(getActivity(), "Internal Server Error", Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Network failure or an unreadable body: the UI is restored and no message
                        // is shown.
                        progDownloadAudio.setVisibility(View.GONE);
                        layDownload.setClickable(true);
                    }
                });
            } else {
                Toast.makeText(getActivity(), "Invalid Link", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Each pass sets the seek bar's max and position in whole seconds and posts itself again after
     * 500 ms. For a 30.4 s file, max becomes 30, and the updates end once the player has stopped
     * with the position at 30 s.
     */
    @Override
    public void run() {
        if (mp != null) {
            int maxDuration = mp.getDuration()/1000;
            seekPlayProgress.setMax(maxDuration);

            int currentPos = mp.getCurrentPosition()/1000;
            Log.d(TAG, "run: =>" + currentPos);

            if (seekPlayProgress != null) {
                seekPlayProgress.setProgress(currentPos);
            }

            mHandler.postDelayed(this, 500);

            // The callback posted just above is the one removeCallbacks cancels here; pause then
            // resets the icon and isPlay.
            if (!mp.isPlaying() && maxDuration==currentPos) {
                mHandler.removeCallbacks(this);
                pause(mp);
            }
        }
    }

    /**
     * A single listener for all clickable views, chosen by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_download:
                Log.d(TAG, "onViewClicked: ====>");
                if (Constant.isNetworkConnected(getActivity())) {
                    // The interstitial shows only when it is loaded and adMobStatus is "on"; the
                    // download starts in every case.
                    if (mInterstitialAd.isLoaded()) {
                        String adMob = getActivity().getResources().getString(R.string.adMobStatus);
                        if (adMob != null && adMob.equalsIgnoreCase("on")) {
                            mInterstitialAd.show();
                        }
                    }
                    download();
                } else {
                    Toast.makeText(getActivity(), "No Connection", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.btn_downloadOpenFile:
                // mp3file is passed as it stands, which is null before the first download.
                Constant.openFile(getActivity(), mp3file);
                break;

            case R.id.btn_downloadShare:
                Constant.shareFile(getActivity(), mp3file);
                break;
            case R.id.btn_downloadSetRing:
                // The ringtone is set only when Constant.youDesirePermissionCode returns true.
                if (Constant.youDesirePermissionCode(getActivity()))
                    Constant.setRingtone(getActivity(), mp3file);
                break;
            case R.id.iv_download_play:
                Log.d(TAG, "onClick: Play/pause");
                // play and pause both do nothing while mp is null.
                if (!isPlay) {
                    play(mp);
                } else {
                    pause(mp);
                }
                break;
            case R.id.btn_linkPaste:
                pasteClip();
                break;
            case R.id.btn_downloadedRename:
                // Rename is offered only once a file exists; the dialog's callback replaces
                // mp3file.
                if (mp3file !=null){
                    renameDialog.show(mp3file);
                }
                break;
        }
    }

    /**
     * Prepares a player for the file without starting it. A playing player is released first, a
     * new one is created only if mp is null, and the seek bar is reset with its max in whole
     * seconds. A paused player is not replaced here; download() clears it beforehand.
     */
    private void playMusic(File file) {
        if (mp != null && mp.isPlaying()) {
            clearMediaPlayer();
            seekPlayProgress.setProgress(0);
            isPlay = false;
        }

        if (!isPlay && mp == null && file != null) {
            // MediaPlayer.create returns a player that is already prepared, so getDuration can be
            // read at once.
            mp = MediaPlayer.create(getActivity(), Uri.fromFile(file));
            if (seekPlayProgress != null) {
                int maxPos = mp.getDuration()/1000;
                Log.d(TAG, "playMusic: set max " + maxPos);

                seekPlayProgress.setProgress(0);
                seekPlayProgress.setMax(maxPos);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mp != null && fromUser) {
                // Seek bar units are seconds, so progress is scaled to milliseconds, e.g. 12
                // becomes 12000. The fromUser check keeps run()'s own setProgress calls from
                // seeking.
                mp.seekTo(progress*1000);

                Log.d(TAG, "onProgressChanged: " + progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Starts playback and posts run() so the seek bar begins to follow it; callers pass the mp
     * field.
     */
    private void play(MediaPlayer mp) {
        if (mp != null) {
            isPlay = true;
            ivDownloadPlay.setImageResource(R.drawable.ic_pause);
            mp.start();

            mHandler.postDelayed(this, 500);
        }
    }

    /**
     * Only pauses, so the player and its position are kept for a later play.
     */
    private void pause(MediaPlayer mp) {
        if (mp != null) {
            isPlay = false;
            ivDownloadPlay.setImageResource(R.drawable.ic_play);
            mp.pause();
        }
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause: ");

        // Playback pauses when the fragment leaves the foreground; the player is kept.
        pause(mp);

        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");

        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();

        // Pending run() callbacks are dropped before the player they read is released and set to
        // null.
        mHandler.removeCallbacks(this);
        clearMediaPlayer();
    }

    /**
     * Setting mp to null is what lets playMusic create a new player later.
     */
    private void clearMediaPlayer() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    private void hiddenKeyboard(){
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Any view of the window gives its token; a pasted link leaves no view focused.
        inputManager.hideSoftInputFromWindow(edtDownloadUrl.getWindowToken(),
                0);
    }

    /**
     * Writes the fetched file to the audio download folder on external storage. It returns the
     * written File, or null when the fetch fails, and onPostExecute treats a non-null result as done.
     */
    private class DownloadingTask extends AsyncTask<String, String, File> {


        @Override
        protected File doInBackground(String... strings) {
            int count;

            String downloadlink = strings[0];

            // The target folder is the external storage root joined with the audio_download_path
            // string; mkdir creates only the last level of that path.
            String filepath = Environment.getExternalStorageDirectory() + File.separator + getActivity().getString(R.string.audio_download_path);


            File file = new File(filepath);

            if (!file.exists()) {
                file.mkdir();
            }

            // Numbering starts at the stored counter and skips names already present. For example,
            // with counter 3 and TikRing_Audio_3.mp3 and _4 on disk, the name is _5 and the
            // counter is saved as 6.
            int fileNumber = mypref.getFileName();

            String fileName = "TikRing_Audio_" + fileNumber + ".mp3";

            // A local variable that shadows the field; the field is set only in onPostExecute.
            File mp3file = new File(file, fileName);

            while (mp3file.exists()) {
                fileNumber++;
                fileName = "TikRing_Audio_" + fileNumber + ".mp3";

                mp3file = new File(file, fileName);

            }

            // Saved before the fetch, so a failed download still uses up its number.
            mypref.setFileName(fileNumber + 1);

            try {

                URL url = new URL(downloadlink);
                // total file size
                int fileLength = url.openConnection().getContentLength();

                // try-with-resources closes both streams on success and on exception.
                try (InputStream inputStream = new BufferedInputStream(url.openStream(), 8192);
                     FileOutputStream outputStream = new FileOutputStream(mp3file)) {

                    byte data[] = new byte[8192];
                    long total = 0;
                    while ((count = inputStream.read(data)) != -1) {
                        total += count;
                        // content length is -1 when the server does not report it
                        if (fileLength > 0) {
                            // Integer percent, e.g. 4000 of 16000 bytes gives 25; it is sent as a
                            // String because that is the task's progress type.
                            String persent = (total * 100) / fileLength + "";
                            publishProgress(persent);
                        }
                        outputStream.write(data, 0, count);

                    }

                    outputStream.flush();
                }


            } catch (FileNotFoundException e) {
                // FileNotFoundException is a subclass of IOException, so its clause has to come
                // first to compile.
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                // A partial file is not kept.
                mp3file.delete();
                return null;
            }

            return mp3file;
        }

        @Override
        protected void onProgressUpdate(String... values) {

            // Turns the percent text back into an int for the dialog.
            int currentDownload = Integer.parseInt(values[0]);

            progressDoalog.setProgress(currentDownload);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before doInBackground starts.
            progressDoalog.show();
            progressDoalog.setProgress(0);
        }

        @Override
        protected void onPostExecute(File file) {
            // Runs on the main thread with the file returned by doInBackground.
            progressDoalog.dismiss();
            progDownloadAudio.setVisibility(View.GONE);
            Toast.makeText(getActivity(), file != null ? "Download Complete" : "Download Failed", Toast.LENGTH_SHORT).show();

            if (file != null) {
                // Registers the new file with the media scanner so other apps can find it.
                MediaScannerConnection.scanFile(getActivity(),
                        new String[]{file.getPath()}, new String[]{"audio/mp3"}, null);
                mp3file = file;
                // playMusic only prepares the player; the user starts playback with the play
                // button.
                playMusic(mp3file);

                if (layPlayMusic != null) {
                    layPlayMusic.setVisibility(View.VISIBLE);
                }
                tvFilename.setText(mp3file.getName());

                // Clearing the field also disables the download area through the text watcher.
                edtDownloadUrl.setText("");
                super.onPostExecute(file);
            }


            // The rate prompt is weighed after every download, successful or not. It needs an
            // unrated app opened at least 4 times. It shows at once when no date is stored, and
            // otherwise only once the current time is past the stored timestamp.
            int appOpened = mypref.getAppOpened();
            boolean isRated = mypref.isRateApp();
            String date = mypref.getRateAppDate();

            Date currentDate = new Date();

            if (!isRated) {
                if (appOpened >= 4) {
                    if (date.trim().equals("")) {
                        rateUsDialog.showDialog();
                    } else {
                        // The stored date is parsed as milliseconds since the epoch.
                        long oldDate = Long.parseLong(date);
                        if (currentDate.compareTo(new Date(oldDate)) > 0) {
                            rateUsDialog.showDialog();
                        }
                    }
                }

                Log.d(TAG, "onPostExecute: "+file);
            }
        }
    }
}
