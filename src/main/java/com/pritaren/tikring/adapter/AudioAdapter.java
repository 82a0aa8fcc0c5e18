/*
 * Lists saved audio files in a RecyclerView, one row per AudioModel, and each row shows only the
 * file name. The play, share, ringtone, rename and delete controls of a row share one click
 * handler in the holder. That handler passes the tapped view, the row's seek bar and the row's
 * current position to the AudioItemClick given at construction, so the receiver tells the actions
 * apart by view id. updateList replaces the whole list and redraws every row.
 */
package com.pritaren.tikring.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pritaren.tikring.R;
import com.pritaren.tikring.util.AudioModel;

import java.util.ArrayList;

/**
 * One row a saved file. Every control of a row reports itself, the row's seek bar and the row's
 * position to AudioItemClick.
 */
public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.AudioHolder> {

    /**
     * Not final, because updateList replaces it; getItemCount calls size on it, so it must never
     * be null.
     */
    private ArrayList<AudioModel> audioModels;
    private final Activity activity;
    private final AudioItemClick audioItemClick;

    public AudioAdapter(ArrayList<AudioModel> audioModels, Activity activity, AudioItemClick audioItemClick) {
        this.audioModels = audioModels;
        this.activity = activity;
        this.audioItemClick = audioItemClick;
    }

    public void updateList(ArrayList<AudioModel> audioModels) {
        this.audioModels = audioModels;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AudioHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but with attachToRoot false gives the row the RecyclerView's
        // layout params and leaves the attaching to the RecyclerView.
        return new AudioHolder(LayoutInflater.from(activity).inflate(R.layout.item_audio, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AudioHolder holder, int position) {
        // Only the name is bound here; the row's seek bar is not touched on bind.
        holder.tvName.setText(audioModels.get(position).getFileName());
    }

    @Override
    public int getItemCount() {
        return audioModels.size();
    }

    class AudioHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvName;
        SeekBar sbProgress;

        AudioHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_item_name);
            sbProgress = itemView.findViewById(R.id.sb_item_progress);
            itemView.findViewById(R.id.iv_item_play).setOnClickListener(this);
            itemView.findViewById(R.id.btn_item_Share).setOnClickListener(this);
            itemView.findViewById(R.id.btn_item_setAsRingTone).setOnClickListener(this);
            itemView.findViewById(R.id.btn_item_rename).setOnClickListener(this);
            itemView.findViewById(R.id.btn_item_delete).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at tap time, so it follows moves made since binding; it is
            // RecyclerView.NO_POSITION (-1) while the row is being removed.
            audioItemClick.clickItem(view, sbProgress, getAdapterPosition());
        }
    }
}
