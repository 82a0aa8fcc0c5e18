/*
 * Binds HowToFragment's how-to text and banner container, and sends clicks on the text to the
 * fragment's no-argument onViewClicked; unbind nulls both fields and detaches the listener.
 */
package com.pritaren.tikring.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritaren.tikring.R;

public class HowToFragment_ViewBinding implements Unbinder {
  private HowToFragment target;

  private View view2131296510;

  @UiThread
  public HowToFragment_ViewBinding(final HowToFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_howTo, "field 'tvHowTo' and method 'onViewClicked'");
    target.tvHowTo = Utils.castView(view, R.id.tv_howTo, "field 'tvHowTo'", TextView.class);
    // The view is kept so that unbind can remove its listener.
    view2131296510 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the home binding, the clicked view is not passed, because this fragment has only
        // one clickable view.
        target.onViewClicked();
      }
    });
    target.fbBanner = Utils.findRequiredViewAsType(source, R.id.fbBanner, "field 'fbBanner'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HowToFragment target = this.target;
    // Because target is cleared right after this check, a second unbind throws instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHowTo = null;
    target.fbBanner = null;

    view2131296510.setOnClickListener(null);
    view2131296510 = null;
  }
}
