/*
 * Runs startup work when constructed: executes a new AdListIn, counts this launch through AppRater
 * in launch mode, and creates a LaunchReminder.
 */
package com.solrivo.utli;

import android.app.Activity;
import android.content.Context;

import com.solrivo.utli.notifications.LaunchReminder;

public class use_services {
    public use_services(final Context context, final Activity activity){
        ///run ad
          new AdListIn(context).execute();
          new AppRater();
          AppRater. app_launched(context,activity,false);
         new LaunchReminder(context);
    }
}
