/*
 * Fills SavedAudioFragment's empty-list label, banner container and RecyclerView from its inflated
 * layout, and unbind nulls the same three fields. No click listeners are attached, because row
 * actions reach the fragment through the adapter instead.
 */
package com.pritaren.tikring.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritaren.tikring.R;

public class SavedAudioFragment_ViewBinding implements Unbinder {
  private SavedAudioFragment target;

  @UiThread
  public SavedAudioFragment_ViewBinding(SavedAudioFragment target, View source) {
    this.target = target;

    // Each lookup is a required one, so the layout must contain all three ids.
    target.tvNoAudio = Utils.findRequiredViewAsType(source, R.id.tv_noAudio, "field 'tvNoAudio'", TextView.class);
    target.fbBanner = Utils.findRequiredViewAsType(source, R.id.fbBanner, "field 'fbBanner'", RelativeLayout.class);
    target.rvAudios = Utils.findRequiredViewAsType(source, R.id.rv_audios, "field 'rvAudios'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SavedAudioFragment target = this.target;
    // Because target is cleared right after this check, unbind can run only once; a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNoAudio = null;
    target.fbBanner = null;
    target.rvAudios = null;
  }
}
