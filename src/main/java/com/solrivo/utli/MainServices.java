/*
 * Shows a menu screen whose rows and image buttons lead to more apps, social pages, sharing,
 * about, help and rating, and logs each tap as an analytics event. onCreate looks up every view,
 * then gives each row and its image button an identical listener, so one action has two touch
 * targets; the ad list row is the only one without an image twin. Forward navigation uses slide-up
 * animations and back uses slide-down. The rate buttons call AppRater in button mode, and onStart
 * and onStop report the activity's lifecycle to EasyTracker.
 */
package com.solrivo.utli;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.hamid.service.HelpActivity;
import com.solrivo.photoeditor.designs2.R;

public class MainServices extends Activity {

    //buttons
    LinearLayout mButtonAdlist,mButtonFace,mButtonTwitter,mButtonGooglePlus,mButtonShare,mButtonAbout,mButtonHelp,mRateButton;
    /**
     * Image counterparts of the rows above, each wired to the same action as its row.
     */
    ImageButton mButtonFaceImg,mButtonTwitterImg,mButtonGooglePlusImg,mButtonShareImg,mButtonAboutImg,mButtonHelpImg,mRateButtonImg;

    // Tracker app
    EasyTracker easyTracker;
    /**
     * Shared by the navigation listeners, each of which overwrites it before starting its
     * activity.
     */
    Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_services);
        // Kept for sending events from listeners; onStart and onStop fetch the instance again
        // instead of using this field.
        easyTracker = EasyTracker.getInstance(this);
        // findViewById returns null when an id is absent from activity_main_services, and the
        // setOnClickListener calls below would then throw, so every id looked up here must exist
        // in that layout.
        mButtonAdlist=(LinearLayout)findViewById(R.id.btn_adlist);
        mButtonFace=(LinearLayout)findViewById(R.id.btn_face);
        mButtonTwitter=(LinearLayout)findViewById(R.id.btn_twitter);
        mButtonGooglePlus=(LinearLayout)findViewById(R.id.btn_gplus);
        mButtonShare=(LinearLayout)findViewById(R.id.btn_share);
        mButtonAbout=(LinearLayout)findViewById(R.id.btn_aboutus);
        mButtonHelp=(LinearLayout)findViewById(R.id.btn_help);
        mRateButton=(LinearLayout)findViewById(R.id.btn_rate);
        //img
        mButtonFaceImg=(ImageButton)findViewById(R.id.btn_faceImg);
        mButtonTwitterImg=(ImageButton)findViewById(R.id.btn_twitterImg);
        mButtonGooglePlusImg=(ImageButton)findViewById(R.id.btn_gplusImg);
        mButtonShareImg=(ImageButton)findViewById(R.id.btn_shareImg);
        mButtonAboutImg=(ImageButton)findViewById(R.id.btn_aboutusImg);
        mButtonHelpImg=(ImageButton)findViewById(R.id.btn_helpImg);
        mRateButtonImg=(ImageButton)findViewById(R.id.btn_rateImg);
        // Inside the anonymous listeners this refers to the listener, so the activity is captured
        // here for use as a Context and, for AppRater, as the Activity too.
        final MainServices services = this;
        mButtonAdlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens AdList, then replaces the default transition with the slide-up pair;
                // overridePendingTransition must follow startActivity to apply to it.
                intent =new Intent(services,AdList.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_slide_up,R.anim.activity_slide_up_away);
                // Every event uses category Promo and action Buttons; only the label names the
                // tapped item.
                easyTracker.send(MapBuilder
                        .createEvent("Promo", /* Event category (required) */
                                "Buttons", /* Event action (required) */
                                "More Apps", /* Event label */
                                null) /* Event value */
                        .build());
            }
        });
        mRateButton.setEnabled(true);

        mRateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AppRater();
                // Button mode: app_launched shows the opinion dialog at once unless dontshowagain
                // is stored, and still counts this tap as a launch.
                AppRater.app_launched(services, services, true);
                // The Rate event is sent even when AppRater returns without showing anything.
                easyTracker.send(MapBuilder
                        .createEvent("Promo", /* Event category (required) */
                                "Buttons", /* Event action (required) */
                                "Rate", /* Event label */
                                null) /* Event value */
                        .build());
            }
        });
        mButtonFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // openBrowserfb chooses between the app and the web page itself; the event is sent
                // once it returns.
                openBrowserfb();
                easyTracker.send(MapBuilder
                        .createEvent("Promo", /* Event category (required) */
                                "Buttons", /* Event action (required) */
                                "Facebook", /* Event label */
                                null) /* Event value */
                        .build());

            }
        });
        mButtonTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // openBrowserTwitter makes the app-or-web choice.
                openBrowserTwitter();
                easyTracker.send(MapBuilder
                        .createEvent("Promo", /* Event category (required) */
                                "Buttons", /* Event action (required) */
                                "Twitter", /* Event label */
                                null) /* Event value */
                        .build());
            }
        });
        mButtonGooglePlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Google+ helper has a single web target.
                openBrowserGplus();
                easyTracker.send(MapBuilder
                        .createEvent("Promo", /* Event category (required) */
                                "Buttons", /* Event action (required) */
                                "GooglePlus", /* Event label */
                                null) /* Event value */
                        .build());

            }
        });
        mButtonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Launches the default share intent
                try {
                    // ACTION_SEND with text/plain lets any app that accepts shared text receive
                    // the subject and body.
                    Intent i = new Intent(android.content.Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    // Body is the share_text string followed by the Play Store link built from
                    // this package name, framed by blank lines.
                    String sAux = "\n"+getString(R.string.share_text)+"\n\n";
                    sAux = sAux + "https://play.google.com/store/apps/details?id="+getPackageName()+" \n\n";
                    i.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
                    // The chooser asks for a target on every share; its title is a fixed literal
                    // rather than a resource.
                    startActivity(Intent.createChooser(i, "choose one"));
                    overridePendingTransition(R.anim.activity_slide_up,R.anim.activity_slide_up_away);
                    // Logged only after startActivity returns; any exception in the block is
                    // caught and ignored, which also skips this event.
                    easyTracker.send(MapBuilder
                            .createEvent("Promo", /* Event category (required) */
                                    "Buttons", /* Event action (required) */
                                    "Share App", /* Event label */
                                    null) /* Event value */
                            .build());
                } catch(Exception e) {
                }
            }
        });
        mButtonAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the ad list row: start the activity, apply the slide-up
                // transition, then log.
                intent =new Intent(services,AboutUs.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_slide_up, R.anim.activity_slide_up_away);
                easyTracker.send(MapBuilder
                        .createEvent("Promo", /* Event category (required) */
                                "Buttons", /* Event action (required) */
                                "About", /* Event label */
                                null) /* Event value */
                        .build());

            }
        });
        mButtonHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens HelpActivity from the com.hamid.service package with the same slide-up
                // transition.
                intent =new Intent(services,HelpActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_slide_up, R.anim.activity_slide_up_away);
                easyTracker.send(MapBuilder
                        .createEvent("Promo", /* Event category (required) */
                                "Buttons", /* Event action (required) */
                                "Help", /* Event label */
                                null) /* Event value */
                        .build());

            }
        });
        mRateButtonImg.setEnabled(true);

        mRateButtonImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AppRater();
                // Identical to the rate row; both share AppRater's static state, so a tap on
                // either counts as one launch.
                AppRater.app_launched(services, services, true);
                easyTracker.send(MapBuilder
                        .createEvent("Promo", /* Event category (required) */
                                "Buttons", /* Event action (required) */
                                "Rate", /* Event label */
                                null) /* Event value */
                        .build());
            }
        });
        mButtonFaceImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same action and same label as the Facebook row, so taps on either are logged
                // alike.
                openBrowserfb();
                easyTracker.send(MapBuilder
                        .createEvent("Promo", /* Event category (required) */
                                "Buttons", /* Event action (required) */
                                "Facebook", /* Event label */
                                null) /* Event value */
                        .build());

            }
        });
        mButtonTwitterImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBrowserTwitter();
                easyTracker.send(MapBuilder
                        .createEvent("Promo", /* Event category (required) */
                                "Buttons", /* Event action (required) */
                                "Twitter", /* Event label */
                                null) /* Event value */
                        .build());

            }
        });
        mButtonGooglePlusImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBrowserGplus();
                easyTracker.send(MapBuilder
                        .createEvent("Promo", /* Event category (required) */
                                "Buttons", /* Event action (required) */
                                "GooglePlus", /* Event label */
                                null) /* Event value */
                        .build());
            }
        });
        mButtonShareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same body as the share row's listener; a change to the share text or link must
                // be made in both.
                try {
                    Intent i = new Intent(android.content.Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    String sAux = "\n"+getString(R.string.share_text)+"\n\n";
                    sAux = sAux + "https://play.google.com/store/apps/details?id="+getPackageName()+" \n\n";
                    i.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(i, "choose one"));
                    overridePendingTransition(R.anim.activity_slide_up,R.anim.activity_slide_up_away);
                    easyTracker.send(MapBuilder
                            .createEvent("Promo", /* Event category (required) */
                                    "Buttons", /* Event action (required) */
                                    "Share App", /* Event label */
                                    null) /* Event value */
                            .build());
                } catch(Exception e) {
                }
            }
        });
       mButtonAboutImg.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Mirrors the About row.
               intent =new Intent(services,AboutUs.class);
               startActivity(intent);
               overridePendingTransition(R.anim.activity_slide_up, R.anim.activity_slide_up_away);
               easyTracker.send(MapBuilder
                       .createEvent("Promo", /* Event category (required) */
                               "Buttons", /* Event action (required) */
                               "About", /* Event label */
                               null) /* Event value */
                       .build());

           }
       });
        mButtonHelpImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the Help row.
                intent =new Intent(services,HelpActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_slide_up, R.anim.activity_slide_up_away);
                easyTracker.send(MapBuilder
                        .createEvent("Promo", /* Event category (required) */
                                "Buttons", /* Event action (required) */
                                "Help", /* Event label */
                                null) /* Event value */
                        .build());

            }
        });
    }
    /**
     * Opens the Google+ page in whatever handles the https URL; if no activity can, the
     * exception's stack trace is printed and the screen stays as it is.
     */
    private void openBrowserGplus() {
        try
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/000000000000000000000/posts")));
            overridePendingTransition(R.anim.activity_slide_up,R.anim.activity_slide_up_away);
        }
        catch (Exception e)
        {
            try
            {
                e.printStackTrace();
            }
            catch(ExceptionInInitializerError ee)
            {
                ee.printStackTrace();
            }
        }

    }
    /**
     * Tries the Twitter app's URI scheme first; if no activity handles it, startActivity throws
     * ActivityNotFoundException and the catch opens the web profile instead.
     */
    private void openBrowserTwitter() {
        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=ExampleApps"));
            startActivity(intent);
            overridePendingTransition(R.anim.activity_slide_up, R.anim.activity_slide_up_away);
        }
        catch (Exception e)
        {
            try
            {
                // Web fallback to the same account.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/ExampleApps")));
                overridePendingTransition(R.anim.activity_slide_up, R.anim.activity_slide_up_away);
            }
            catch(ExceptionInInitializerError ee)
            {
                ee.printStackTrace();
            }
        }
    }
    /**
     * getPackageInfo throws NameNotFoundException when the Facebook app is missing, which skips
     * straight to the web page fallback. If the app is installed but cannot open the fb URI, that
     * exception also falls through to the web page.
     */
    private void openBrowserfb() {
        try
        {
            getPackageManager().getPackageInfo("com.facebook.katana", 0);//Checks if FB is even installed.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/000000000000000"))); //Trys to make intent with FB's URI
            overridePendingTransition(R.anim.activity_slide_up, R.anim.activity_slide_up_away);
        }
        catch (Exception e)
        {
            try
            {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/pages/ExampleApps/000000000000000"))); //catches and opens a url to the desired page
                overridePendingTransition(R.anim.activity_slide_up, R.anim.activity_slide_up_away);
            }
            catch(ExceptionInInitializerError ee)
            {
                ee.printStackTrace();
            }
        }

    }
    @Override
    protected void onStart() {
        super.onStart();
        // Reports the activity start to EasyTracker; it pairs with activityStop in onStop.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the tracking span opened in onStart.
        EasyTracker.getInstance(this).activityStop(this);
    }
    @Override
    public void onBackPressed() {
        // super finishes the activity first; the override then replaces that exit's transition
        // with the slide-down pair.
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_slide_down,R.anim.activity_slide_down_away);
    }
}
