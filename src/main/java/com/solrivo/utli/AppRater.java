/*
 * Counts app launches in a private preferences file and, once enough launches and days have passed
 * since the first one, shows a two-step prompt: an opinion dialog whose top answer opens a rating
 * dialog that links to this package's store page. app_launched is the entry point; it picks launch
 * mode or button mode through static flags that the dialog buttons read later. The same
 * SharedPreferences.Editor goes from app_launched into both dialogs, so button handlers put to it
 * and commit it. Once dontshowagain is stored, app_launched returns before counting or showing
 * anything.
 */
package com.solrivo.utli;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrivo.photoeditor.designs2.R;

public class AppRater {
    /**
     * Replaced by the app_name string resource each time a dialog is built, so this initial text
     * never reaches the screen.
     */
    private static String APP_TITLE = "YOUR-APP-NAME";//App Name
    /**
     * Replaced by the package name when a dialog is built; the rate button appends it to the
     * market URI.
     */
    private static String APP_PNAME = "YOUR-PACKAGE-NAME";//Package Name

    /**
     * Turned into milliseconds as days * 86,400,000 in int arithmetic, so the result stays exact
     * only while this is at most 24.
     */
    private static int DAYS_UNTIL_PROMPT = 1;//Min number of days
    /**
     * The counter includes the current call, so with 3 the prompt first becomes possible on the
     * third counted launch.
     */
    private static int LAUNCHES_UNTIL_PROMPT = 3;//Min number of launches
   /**
    * True only in launch mode; only then do the dialog buttons store dontshowagain.
    */
   private static boolean from_start = false;
   /**
    * True when called from a rate button; makes app_launched show the opinion dialog at once,
    * whatever the counters say.
    */
   private static boolean from_promo = false;
    /**
     * In memory only: set by dialog buttons, never set back to false here, and read only by the
     * delayed launch prompt, not the rate-button path.
     */
    private static boolean hideInStart=false;
    /**
     * btn_rate true means a rate button made the call, false means a normal launch; both modes
     * count the launch and may schedule the threshold prompt.
     */
    public static void app_launched(final Context mContext,Activity activity, boolean btn_rate) {
        if(btn_rate){
            from_start = false;
            from_promo = true ;
        }
        else{
            from_start=true;
            from_promo = false;
        }
        // Mode 0 is Context.MODE_PRIVATE; all rater state lives in the apprater file.
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
        // This early return also blocks the rate-button path, so once dontshowagain is set no
        // dialog appears anywhere.
        if (prefs.getBoolean("dontshowagain", false)) { return ; }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        // Example: a stored count of 2 becomes 3 here, which meets LAUNCHES_UNTIL_PROMPT on this
        // call.
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means no first-launch time is stored yet, so this call records now and the day wait
        // starts from it.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // With DAYS_UNTIL_PROMPT at 1, the prompt may appear once 86,400,000 ms have passed
            // since the first launch.
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                // Dialogs must be built on the UI thread, so the show is posted there; hideInStart
                // is read when the Runnable runs, not when it is posted.
                activity.runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                      if(!hideInStart)
                          showOpenionDialog(mContext, editor);
                    }});
            }
        }
        // Button mode shows the opinion dialog directly on the calling thread, ignoring launch
        // count, days and hideInStart.
        if(from_promo){
            showOpenionDialog(mContext, editor);
        }
        // Commits the new count and first-launch time; dialog buttons later put to this same
        // editor and commit again.
        editor.commit();
    }
    /**
     * Builds the rating dialog in code as a vertical LinearLayout holding a message and three
     * buttons: rate, remind and no thanks. With a null editor the buttons store nothing.
     */
    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(mContext);
        APP_TITLE =getString(mContext,R.string.app_name );//App Name
        APP_PNAME= mContext.getPackageName();//Package Name
        dialog.setTitle(" " +APP_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.aviary_nav_primary_color);
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundColor(Color.parseColor("#d7d6d6"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(4, 4, 4, 4);
        TextView tv = new TextView(mContext);
        tv.setText(getString(mContext,R.string.if_enjoy)+ " " + APP_TITLE + ", "+getString(mContext,R.string.please_rate ));
        tv.setTextColor(Color.WHITE);
        tv.setWidth(350);
        tv.setPadding(4, 0, 4, 10);
        ll.addView(tv);
        Button b1 = new Button(mContext);
        b1.setText(getString(mContext,R.string.rate) +" " + APP_TITLE);
        b1.setBackgroundColor(Color.parseColor("#b3c833"));
        b1.setPadding(2, 2, 2, 2);
        b1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
                if (editor != null) {
                    // Launch mode stores dontshowagain for good; button mode only hides the launch
                    // prompt for the rest of the process.
                    if(from_start){
                    editor.putBoolean("dontshowagain", true);
                        hideInStart =true;
                    }else
                      hideInStart =true;

                  editor.commit();
                }
                dialog.dismiss();
            }
        });
        ll.addView(b1,layoutParams);
        Button b2 = new Button(mContext);
        // Remind changes no state, so the prompt can return on the next launch that passes the
        // thresholds.
        b2.setText(R.string.remind);
        b2.setBackgroundColor(Color.parseColor("#00b5fa"));
        b2.setPadding(2, 2, 2, 2);
        b2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ll.addView(b2,layoutParams);
        Button b3 = new Button(mContext);
        b3.setText(R.string.no_thanks);
        b3.setBackgroundColor(Color.parseColor("#e00202"));
        b3.setPadding(2, 2, 2, 2);
        b3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (editor != null) {
                    // As with rate, dontshowagain is stored only in launch mode.
                    if(from_start) {
                        editor.putBoolean("dontshowagain", true);
                        hideInStart =true;
                    }
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        ll.addView(b3,layoutParams);
        dialog.setContentView(ll);
        dialog.show();
    }
    /**
     * First step of the prompt. Only the excellent answer leads on to showRateDialog; good and bad
     * end the prompt the same way no thanks does.
     */
    public static void showOpenionDialog(final Context mContext, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(mContext);
        APP_TITLE =getString(mContext,R.string.app_name );//App Name
        APP_PNAME= mContext.getPackageName();//Package Name
        dialog.setTitle(" " +APP_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.aviary_nav_primary_color);
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundColor(Color.parseColor("#d7d6d6"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(4, 4, 4, 4);
        TextView tv = new TextView(mContext);
        tv.setText(getString(mContext,R.string.like_it));
        tv.setTextColor(Color.WHITE);
        tv.setWidth(350);
        tv.setPadding(4, 0, 4, 10);
        ll.addView(tv);
        Button b1 = new Button(mContext);
        b1.setText(getString(mContext,R.string.excellent));
        b1.setBackgroundColor(Color.parseColor("#b3c833"));
        b1.setPadding(2, 2, 2, 2);
        b1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The rate dialog gets the same editor, so its answer is committed through it.
                showRateDialog(mContext, editor);
                dialog.dismiss();
            }
        });
        ll.addView(b1,layoutParams);
        Button b2 = new Button(mContext);
        b2.setText(R.string.good);
        b2.setBackgroundColor(Color.parseColor("#00b5fa"));
        b2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (editor != null) {
                    if(from_start) {
                        editor.putBoolean("dontshowagain", true);
                        hideInStart =true;
                    }
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        ll.addView(b2,layoutParams);
        Button b3 = new Button(mContext);
        b3.setText(R.string.bad);
        b3.setBackgroundColor(Color.parseColor("#e00202"));
        b3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (editor != null) {
                    if(from_start) {
                        editor.putBoolean("dontshowagain", true);
                        hideInStart =true;
                    }
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        ll.addView(b3,layoutParams);
        dialog.setContentView(ll);
        dialog.show();
    }
    /**
     * Resolves strings through the application context's resources rather than the given context.
     */
    private static String getString(Context ctx, int resId)
    {
        return ctx.getApplicationContext().getResources().getString(resId);
    }
}
