/*
 * Shows a non-cancelable rating dialog and routes the user by the stars given. The constructor
 * inflates the layout and registers this object as listener for the rating bar and both buttons,
 * and showDialog resets the view each time it opens. A rating of 4 or more turns the feedback
 * button into Submit, which opens the store page and marks the app rated in Mypref. A lower rating
 * sends an email feedback request; that path and No Thanks both save a rate-again time one month
 * ahead.
 */
package com.pritaren.tikring.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;

import com.pritaren.tikring.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RateUsDialog implements RatingBar.OnRatingBarChangeListener, View.OnClickListener {

    String TAG = "RateUsDialog";
    Date date;
    Calendar cal;

    private RatingBar ratingBar;
    private Button btnNoThanks, btnGiveFeedback;
    private AlertDialog rateUsAlertDialog;
    private AlertDialog.Builder rateUsBuilder;

    private ConstraintLayout ratingLay, _5StraRatingLay, layoutButton;
    private Mypref mypref;
    /**
     * Decides what the feedback button does; set once a rating reaches 4 and cleared only by
     * showDialog.
     */
    private boolean isSubmit = false;

    Context context;

    public RateUsDialog(Activity activity) {
        context = activity;

        rateUsBuilder = new AlertDialog.Builder(activity);
        rateUsBuilder.setCancelable(false);
        View layout = LayoutInflater.from(activity).inflate(R.layout.rate_app_dialog, null);
        ratingBar = layout.findViewById(R.id.ratingBar);
        // Building Mypref here fills its static preferences, which the click handler later writes
        // through.
        mypref = new Mypref(activity);
        btnNoThanks = layout.findViewById(R.id.btnNoThanks);
        btnGiveFeedback = layout.findViewById(R.id.btnGiveFeedbak);
        ratingLay = layout.findViewById(R.id.ratingLayout);
        _5StraRatingLay = layout.findViewById(R.id.rating5StarLayout);
        layoutButton = layout.findViewById(R.id.layoutButton);

        //set click
        btnNoThanks.setOnClickListener(this);
        btnGiveFeedback.setOnClickListener(this);
        ratingBar.setOnRatingBarChangeListener(this);


        rateUsBuilder.setView(layout);
        rateUsAlertDialog = rateUsBuilder.create();
    }

    public void showDialog() {
        if (rateUsAlertDialog != null) {
            // Resets the rating, the button label and both layouts so a reopened dialog starts in
            // the low-rating state.
            ratingBar.setRating(0);
            btnGiveFeedback.setText("Give Feedback");

            ratingLay.setVisibility(View.VISIBLE);
            isSubmit = false;
            _5StraRatingLay.setVisibility(View.GONE);
            rateUsAlertDialog.show();
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
        float rating = ratingBar.getRating();

        // The buttons appear only while some rating is chosen.
        if (rating > 0) {
            layoutButton.setVisibility(View.VISIBLE);
        } else {
            layoutButton.setVisibility(View.GONE);
        }

        // Only the switch into the high-rating state happens here; lowering the stars below 4
        // afterwards leaves isSubmit and the layouts as they are.
        if (rating >= 4.0F) {
            isSubmit = true;
            btnGiveFeedback.setText("Submit");
            ratingLay.setVisibility(View.GONE);
            _5StraRatingLay.setVisibility(View.VISIBLE);
        }

        Log.d(TAG, "onRatingChanged: " + ratingBar.getRating());

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnNoThanks:
                rateUsAlertDialog.dismiss();
                // Adds one calendar month to now and stores that moment as epoch milliseconds in
                // decimal text, so readers must parse the string as a long.
                date = new Date();
                cal = Calendar.getInstance();
                cal.setTime(date);
                cal.add(Calendar.MONTH, 1);
                date = cal.getTime();
                mypref.setRateAppDate("" + date.getTime());
                break;
            case R.id.btnGiveFeedbak:
                    rateUsAlertDialog.dismiss();
                    if (isSubmit) {
                        // The store app's page, or the web page when no store app is there.
                        Constant.openAppStore(context, context.getPackageName());
                        mypref.setIsRateApp(true);
                    } else {
                        // Any exception while building or starting the email intent, such as no
                        // app to handle it, is printed and ignored, and the rate-again time is
                        // still saved.
                        try {
                            shareToGMail(new String[]{context.getResources().getString(R.string.contact_us)},context.getString(R.string.app_name)+" Feedback", "Write your Feedback");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        date = new Date();
                        cal = Calendar.getInstance();
                        cal.setTime(date);
                        cal.add(Calendar.MONTH, 1);
                        date = cal.getTime();
                        mypref.setRateAppDate(""+date.getTime());
                    }
                break;
        }
    }

    /**
     * Builds a plain-text send intent with recipients, subject and body, then pins it to a
     * matching activity whose package ends in .gm or whose class name contains gmail; with no such
     * match the intent stays implicit and the system chooses.
     */
    public void shareToGMail(String[] emails,String subject, String message) {

        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emails);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);

        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);

        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
        ResolveInfo best = null;

        // Later matches overwrite earlier ones, so the last fitting entry wins.
        for (final ResolveInfo info : matches)
            if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
                best = info;

        if (best != null)
            emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);

        context.startActivity(emailIntent);
    }

}
