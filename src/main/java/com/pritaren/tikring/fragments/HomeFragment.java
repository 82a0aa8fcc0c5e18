/*
 * Home screen that shows an optional banner ad and three actions: open the download screen, open
 * the how-to screen, or launch a fixed external app by package name, falling back to its store
 * page. The two child fragments are created once in onCreate and reused, so each replace shows the
 * same instance with its fields kept. Views are bound in onCreateView and unbound in
 * onDestroyView.
 */
package com.pritaren.tikring.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.pritaren.tikring.R;
import com.pritaren.tikring.util.Constant;

public class HomeFragment extends Fragment {


    @BindView(R.id.iv_homeImgDownload)
    ImageView ivHomeImgDownload;
    @BindView(R.id.tv_downloadHeading)
    TextView tvHomeDownload;
    @BindView(R.id.btn_homeDownload)
    Button btnHomeDownload;
    @BindView(R.id.btn_homeGoToTiktok)
    Button btnHomeGoToTiktok;
    /**
     * Holds the view binding; unbind in onDestroyView releases the bound view fields.
     */
    Unbinder unbinder;
    @BindView(R.id.fbBanner)
    RelativeLayout fbBanner;
    @BindView(R.id.tv_home_howTo)
    TextView tvHomeHowTo;

    DownloadFragment downloadFragment;
    private HowToFragment howToFragment;

    private AdView adView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per HomeFragment, so each press of the download button shows the same
        // DownloadFragment, with its file and player still set.
        downloadFragment = new DownloadFragment();
        howToFragment = new HowToFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // insert fb Banner code
        String fbStatus = getActivity().getResources().getString(R.string.fbAudienceStatus);
        // The banner is added only when fbAudienceStatus is "on", ignoring case.
        if (fbStatus != null && fbStatus.equalsIgnoreCase("on")) {
            adView = new AdView(getActivity(), getActivity().getResources().getString(R.string.fbBanner), AdSize.BANNER_HEIGHT_50);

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

        unbinder.unbind();
        super.onDestroyView();
    }

    @OnClick({R.id.btn_homeDownload, R.id.tv_home_howTo,R.id.btn_homeGoToTiktok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_homeDownload:
                // Added to the back stack so Back returns home; commitAllowingStateLoss commits
                // even after state is saved, and the change can then be lost on restore.
                getFragmentManager().beginTransaction().replace(R.id.fragment_container, downloadFragment).addToBackStack(null).commitAllowingStateLoss();
                break;
            case R.id.tv_home_howTo:
                getFragmentManager().beginTransaction().replace(R.id.fragment_container, howToFragment).addToBackStack(null).commitAllowingStateLoss();
                break;
            case R.id.btn_homeGoToTiktok:
                // getActivity is null when the fragment is detached.
                if (getActivity()!=null){
                    Intent mIntent = getActivity().getPackageManager()
                            .getLaunchIntentForPackage("com.zhiliaoapp.musically");

                    // getLaunchIntentForPackage returns null when the package is not installed,
                    // and in that case the store page is opened.
                    if (mIntent != null && mIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(mIntent);
                    } else {
                        Constant.openAppStore(getActivity(), "com.zhiliaoapp.musically");
                    }


                }
                break;
        }
    }
}
