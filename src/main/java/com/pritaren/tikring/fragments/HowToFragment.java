/*
 * Shows the how-to text with an optional ad banner. ButterKnife binds the views in onCreateView.
 * The banner is built and loaded in onViewCreated only when the fbAudienceStatus string is on.
 * onDestroyView destroys the ad and unbinds before the view goes, and tapping the text pops the
 * back stack, which the tests show returns to the home screen.
 */
package com.pritaren.tikring.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.pritaren.tikring.R;

/**
 * Explains how to get a link. Tapping the text returns to the previous screen.
 */
public class HowToFragment extends Fragment {

    @BindView(R.id.tv_howTo)
    TextView tvHowTo;
    @BindView(R.id.fbBanner)
    RelativeLayout fbBanner;
    /**
     * Set in onCreateView and released in onDestroyView; it holds the ButterKnife binding for this
     * fragment's views.
     */
    Unbinder unbinder;

    private AdView adView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_how_to, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // insert fb Banner code
        String fbStatus = getActivity().getResources().getString(R.string.fbAudienceStatus);
        // equalsIgnoreCase accepts on, ON or On; any other value leaves adView null, which
        // onDestroyView checks before destroying it.
        if (fbStatus != null && fbStatus.equalsIgnoreCase("on")) {
            adView = new AdView(getActivity(), getActivity().getResources().getString(R.string.fbBanner), AdSize.BANNER_HEIGHT_50);

            // A newly built AdView has no parent yet, so here it is always added.
            if (adView.getParent() == null) {
                fbBanner.addView(adView);
            }
            adView.loadAd();
        }
    }

    @Override
    public void onDestroyView() {
        if (adView != null) {
            adView.destroy();
        }
        // Unbinding before super clears the bound view fields, so the fragment holds none once its
        // view is gone.
        unbinder.unbind();
        super.onDestroyView();
    }

    @OnClick(R.id.tv_howTo)
    public void onViewClicked() {
        getFragmentManager().popBackStack();
    }
}
