/*
 * Binds HomeFragment's fields to views in its inflated layout and sends clicks on the two buttons
 * and the how-to text to the fragment's onViewClicked, passing along the clicked view. The
 * constructor fills the fields and attaches the listeners, and unbind later undoes both. The
 * constructor needs the layout to already contain every id it looks up, because each lookup is a
 * required one.
 */
package com.pritaren.tikring.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritaren.tikring.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * These three fields hold the views that were given click listeners, so that unbind can still
   * reach them to detach the listeners after the target's own fields are nulled.
   */
  private View view2131296302;

  private View view2131296303;

  private View view2131296509;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.ivHomeImgDownload = Utils.findRequiredViewAsType(source, R.id.iv_homeImgDownload, "field 'ivHomeImgDownload'", ImageView.class);
    target.tvHomeDownload = Utils.findRequiredViewAsType(source, R.id.tv_downloadHeading, "field 'tvHomeDownload'", TextView.class);
    // One lookup serves both the field and the listener, so the message names both; castView then
    // checks that the view is a Button.
    view = Utils.findRequiredView(source, R.id.btn_homeDownload, "field 'btnHomeDownload' and method 'onViewClicked'");
    target.btnHomeDownload = Utils.castView(view, R.id.btn_homeDownload, "field 'btnHomeDownload'", Button.class);
    view2131296302 = view;
    // Each of the three listeners calls the same onViewClicked with the clicked view, so the
    // fragment has to tell them apart by that argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_homeGoToTiktok, "field 'btnHomeGoToTiktok' and method 'onViewClicked'");
    target.btnHomeGoToTiktok = Utils.castView(view, R.id.btn_homeGoToTiktok, "field 'btnHomeGoToTiktok'", Button.class);
    view2131296303 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_home_howTo, "field 'tvHomeHowTo' and method 'onViewClicked'");
    target.tvHomeHowTo = Utils.castView(view, R.id.tv_home_howTo, "field 'tvHomeHowTo'", TextView.class);
    view2131296509 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fbBanner = Utils.findRequiredViewAsType(source, R.id.fbBanner, "field 'fbBanner'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Because the guard tests target and the next line clears it, unbind works once and throws on
    // any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHomeImgDownload = null;
    target.tvHomeDownload = null;
    target.btnHomeDownload = null;
    target.btnHomeGoToTiktok = null;
    target.tvHomeHowTo = null;
    target.fbBanner = null;

    // Removing the listeners stops later clicks from reaching a fragment whose fields are already
    // null.
    view2131296302.setOnClickListener(null);
    view2131296302 = null;
    view2131296303.setOnClickListener(null);
    view2131296303 = null;
    view2131296509.setOnClickListener(null);
    view2131296509 = null;
  }
}
