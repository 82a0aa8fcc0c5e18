/*
 * Lists the .mp3 files in a download folder on external storage, newest first, and lets the user
 * play, share, set as ringtone, rename or delete each one from a RecyclerView. Row taps arrive
 * through clickItem, which stores the chosen File in a field that the play logic and the delete
 * dialog then read. One MediaPlayer is shared by all rows; performAction decides whether to toggle
 * it or replace it. The run method, posted on a Handler every 500 ms, moves the row's SeekBar in
 * whole seconds, and the SeekBar listener seeks the player when the user drags. After a rename or
 * delete, the list is reread from disk and handed to the adapter.
 */
package com.pritaren.tikring.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.pritaren.tikring.R;
import com.pritaren.tikring.adapter.AudioAdapter;
import com.pritaren.tikring.adapter.AudioItemClick;
import com.pritaren.tikring.util.AudioModel;
import com.pritaren.tikring.util.Constant;
import com.pritaren.tikring.util.RenameDialog;
import com.pritaren.tikring.util.RenameInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

/**
 * A simple {@link Fragment} subclass.
 */
public class SavedAudioFragment extends Fragment implements AudioItemClick, Runnable, SeekBar.OnSeekBarChangeListener {
    private String TAG = "SavedAudioFragment";
    Unbinder unbinder;
    @BindView(R.id.rv_audios)
    RecyclerView rvAudios;
    @BindView(R.id.tv_noAudio)
    TextView tvNoAudio;
    ArrayList<AudioModel>audioModels;
    AudioAdapter audioAdapter;
    /**
     * The Handler is created with no looper argument, so it is bound to the thread that builds the
     * fragment, and run is executed there.
     */
    private Handler mHandler = new Handler();
    /**
     * isPlay tracks whether the shared player is running. oldID and oldSeekBar hold the controls
     * of the row played last, and currentView and seekPlayProgress hold the row being handled now.
     */
    private boolean isPlay = false;
    private ImageView oldID, currentView;
    private SeekBar seekPlayProgress, oldSeekBar;
    private MediaPlayer mp;
    /**
     * This is the file of the row last chosen in clickItem; the delete dialog's Yes button deletes
     * whatever this holds at the moment it is pressed.
     */
    private File file;
    private AlertDialog.Builder builder;
    private RenameDialog renameDialog;
    private AdView adView;
    @BindView(R.id.fbBanner)
    RelativeLayout fbBanner;
    public SavedAudioFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // audioModels is replaced by a new list on every reload, and the adapter only sees that
        // new list through updateList.
        audioModels=new ArrayList<>();
        builder = new AlertDialog.Builder(getActivity());
        audioAdapter=new AudioAdapter(audioModels,getActivity(),this);
        // Only a successful rename reloads the folder, and the list is rebuilt from disk rather
        // than updated with the renamed file.
        RenameInterface renameInterface=new RenameInterface() {
            @Override
            public void rename(boolean isRenamed, File file) {
                if (isRenamed){
                    audioModels= getFileList();
                    audioAdapter.updateList(audioModels);
                }
            }
        };
        renameDialog=new RenameDialog(getActivity(),renameInterface);
        builder.setMessage(getActivity().getResources().getString(R.string.audio_delete_confirmation));
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // After the delete, the folder is reread so the row disappears; the empty label is
                // shown when no .mp3 is left.
                if (file!=null){
                    file.delete();
                    audioModels=getFileList();
                    audioAdapter.updateList(audioModels);
                    if (audioModels.size()==0){
                        tvNoAudio.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_saved_audio, container, false);
        // The unbinder is kept so that onDestroyView can clear the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String fbStatus = getActivity().getResources().getString(R.string.fbAudienceStatus);

        // The banner is built only when the fbAudienceStatus string equals on, ignoring case;
        // otherwise adView stays null and onDestroyView skips it.
        if(fbStatus != null)
        {
            if(fbStatus.equalsIgnoreCase("on"))
            {
                adView = new AdView(getActivity(), getActivity().getResources().getString(R.string.fbBanner), AdSize.BANNER_HEIGHT_50);
                // Add the ad view to the banner container
                if (adView.getParent() == null) {
                    fbBanner.addView(adView);
                }
                // Request an ad
                adView.loadAd();
            }
        }
        // The folder is read each time the view is created, so files added while the view was gone
        // appear when the fragment returns.
        audioModels= getFileList();
        rvAudios.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvAudios.setAdapter(audioAdapter);
        audioAdapter.updateList(audioModels);
        if (audioModels.size()==0){
            tvNoAudio.setVisibility(View.VISIBLE);
        }else {
            tvNoAudio.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroyView();
        // Unbinding comes last, so the bound views are nulled only after the ad and the fragment's
        // own view teardown.
        unbinder.unbind();

    }

    @Override
    public void clickItem(View view, SeekBar sbPlayingProgress, int position) {
        // The position indexes audioModels, which has to be the list the adapter shows. file is
        // set before the switch, so every action below, and the delete dialog later, uses this
        // row's file.
        file = new File(audioModels.get(position).getFilePath());
        switch (view.getId()) {
            case R.id.iv_item_play:
                //play audio
                if (file != null) {
                    performAction(view, sbPlayingProgress);
                }
                break;
            case R.id.btn_item_Share:
                //share audio
                if (file != null) {
                    Constant.shareFile(getActivity(), file);
                }
                break;
            case R.id.btn_item_setAsRingTone:
                //set audio to ringtone
                if (Constant.youDesirePermissionCode(getActivity())) {
                    if (file != null) {
                        Constant.setRingtone(getActivity(), file);
                    }
                }
                break;
            case R.id.btn_item_rename:
                //rename audio
                if (file != null) {
                    renameDialog.show(file);
                }
                break;
            case R.id.btn_item_delete:
                //delete audio
                if (file != null) {
                    // This opens the confirmation built in onCreate; the file is removed only by
                    // its Yes handler.
                    builder.show();
                }
                break;
        }
    }

    /**
     * Tapping the same play icon while a player exists toggles between pause and play. Tapping
     * another row resets the previous row's icon and SeekBar and starts a new player for file. In
     * both cases the tapped row becomes oldID and oldSeekBar for the next tap.
     */
    private void performAction(View view, SeekBar sbPlayingProgress) {

        currentView = (ImageView) view;// cast
        seekPlayProgress = sbPlayingProgress;
        Log.d(TAG, "performAction: file" + file);
        // Rows are compared by the identity of their ImageView, not by position.
        if (oldID == currentView && mp != null) {
            if (isPlay) {
                currentView.setImageResource(R.drawable.ic_play);
                pause(mp);
                isPlay = false;
            } else {
                currentView.setImageResource(R.drawable.ic_pause);
                play(mp);
                isPlay = true;
            }
        } else {
            if (oldID != null) {
                oldID.setImageResource(R.drawable.ic_play);
            }
            if (oldSeekBar != null) {
                oldSeekBar.setProgress(0);
                // Detaching the old listener keeps that row's SeekBar from seeking the new player.
                oldSeekBar.setOnSeekBarChangeListener(null);
            }
            currentView.setImageResource(R.drawable.ic_pause);
            seekPlayProgress.setOnSeekBarChangeListener(this);
            if (file!=null){
                playMusic(file);
            }
            // If playMusic could not create a player, mp is null, play does nothing and the icon
            // goes back to play; the next tap tries the file again.
            play(mp);
            isPlay = mp != null;
            if (!isPlay) {
                currentView.setImageResource(R.drawable.ic_play);
            }
        }
        oldSeekBar = sbPlayingProgress;
        oldID = (ImageView) view;

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mp != null){
            if (fromUser){
                // SeekBar units are whole seconds, because max is the duration divided by 1000, so
                // progress 42 seeks to 42000 ms. Only user drags seek, since run's own setProgress
                // calls arrive with fromUser false.
                mp.seekTo(progress*1000);
                Log.d(TAG, "onProgressChanged: "+progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * This progress tick reschedules itself every 500 ms while mp exists, and it stops once
     * playback has ended, resetting the last row's icon to play.
     */
    @Override
    public void run() {
        if (mp!=null){
            // Integer division truncates: a 95500 ms track gives a max of 95, and a position of
            // 95400 ms gives a value of 95.
            int max=mp.getDuration() / 1000;
            seekPlayProgress.setMax(max);
            int value = mp.getCurrentPosition() / 1000;
            Log.d(TAG, "run: "+value+ " max"+seekPlayProgress.getMax());
            if (seekPlayProgress != null) {
                seekPlayProgress.setProgress(value);
            }
            mHandler.postDelayed(this, 500);
            // The next tick is already posted above, so removeCallbacks is what ends the loop;
            // with the numbers above, a stopped player at 95 of 95 ends it. A player paused
            // mid-track fails the max == value test, so ticks keep coming while it is paused.
            if (mp != null && !mp.isPlaying() && max == value) {
                mHandler.removeCallbacks(this);
                pause(mp);

                if (oldID != null) {
                    oldID.setImageResource(R.drawable.ic_play);
                    isPlay = false;
                }

            }
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // When the fragment leaves the foreground, the icon goes back to play and isPlay becomes
        // false, so the next tap on that row resumes through the toggle in performAction.
        if (mp != null) {
            pause(mp);
            if (oldID != null) {
                oldID.setImageResource(R.drawable.ic_play);
                isPlay = false;
            }
        }

    }

    /**
     * Any existing player is stopped and released first, so only one MediaPlayer exists at a time.
     * Both branches set isPlay to false, so the block below always runs and creates the new
     * player.
     */
    private void playMusic(File file) {
        Log.d(TAG, "playMusic: create mp");
        if (mp != null) {
            clearMediaPlayer();
            seekPlayProgress.setProgress(0);
            isPlay = false;
        } else {
            isPlay = false;
        }
        if (!isPlay) {
            Log.d(TAG, "playMusic: " + !isPlay);
            Log.d(TAG, "playMusic: mp " + mp);
            if (mp == null) {
                // MediaPlayer.create returns null when the file cannot be prepared, which leaves
                // mp null for play and performAction to handle.
                mp = MediaPlayer.create(getActivity(), Uri.fromFile(file));
                if (mp != null) {
                    int max = mp.getDuration() / 1000;
                    Log.d(TAG, "playMusic:set max = " + max);
                    seekPlayProgress.setMax(max);
                } else {
                    Toast.makeText(getActivity(), "invalid File ", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void play(MediaPlayer mp) {
        Log.d(TAG, "Pay: " + mp + " old " + oldID);
        if (mp != null) {
            mp.start();
            // Removing pending ticks first keeps a single tick chain when play is called on a
            // player that is already ticking.
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, 500);

        }
    }

    private void pause(MediaPlayer mp) {
        Log.d(TAG, "pause: " + mp + " old " + oldID);
        if (mp != null) {
            mp.pause();
        }
    }

    /**
     * Once clearMediaPlayer sets mp to null, any tick still queued does nothing and posts no
     * further tick, which ends the loop.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        clearMediaPlayer();
        oldID = null;
        isPlay = false;
        oldSeekBar = null;
    }

    /**
     * The steps run as stop, release, then null; callers test mp != null to know whether a player
     * exists.
     */
    private void clearMediaPlayer() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }
    /**
     * Each call reads the folder fresh and returns a new list. listFiles returns null when the
     * path is not a readable directory, and that gives an empty list.
     */
    private ArrayList<AudioModel> getFileList() {
        ArrayList<AudioModel> audioModels_list = new ArrayList<>();
        String path = Environment.getExternalStorageDirectory() +
                File.separator + getActivity().getString(R.string.audio_download_path);
        Log.d(TAG, "Path: "+path);

        File extFile = new File(path);
        File listFile[] = extFile.listFiles();

        // newest files first
        if (listFile != null && listFile.length > 0) {
            // Files are sorted by lastModified in descending order: when o1 was modified later the
            // comparator returns -1, so o1 comes first.
            Arrays.sort(listFile, new Comparator<File>() {
                public int compare(File o1, File o2) {

                    if (o1.lastModified() > o2.lastModified()) {
                        return -1;
                    } else if (o1.lastModified() < o2.lastModified()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }

            });


        }
        Log.d(TAG, "Size: "+listFile);
        if (listFile != null) {
            Log.d("Files", "Size: " + listFile.length);
            for (File file : listFile) {
                // Subfolders are skipped and not searched.
                if (file.isDirectory()) {

                    continue;
                }
                // The suffix match is case-sensitive, so a name ending in .MP3 is left out; the
                // Date is built only for the log line.
                if (file.getName().endsWith(".mp3")) {
                    long fileDate = file.lastModified();
                    Date date = new Date(fileDate);
                    AudioModel audioModel = new AudioModel();
                    audioModel.setFileName(file.getName());
                    audioModel.setFilePath(file.getAbsolutePath());
                    Log.d(TAG, "getFileList: "+date);
                    audioModels_list.add(audioModel);
                }
            }
        }
        return audioModels_list;
    }


}
