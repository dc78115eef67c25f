/*
 * Sends device and app-state user properties to Firebase Analytics and may ask the user for a
 * store rating, using AsyncTask subclasses started by the two package methods. reportStartup runs
 * StartupReportTask. Its background step sets properties for network type, orientation, screen
 * size, full-version flag and tablet flag, then deletes the files in the cache directory. Its
 * post-execute step, on the main thread, counts launches in the "rate" preferences and may show a
 * rating dialog. runGarbageCollection separately asks the runtime to finalize and collect on a
 * background thread.
 */
package com.brirelio.fontviewer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;

final class AnalyticsReporter {
    /**
     * Supplies the window, resources, preferences and cache directory the startup task reads, and
     * the context for the rating dialog and store intents.
     */
    final Activity activity;
    final FirebaseAnalytics analytics;

    /**
     * The context is used only to get the analytics instance; every other lookup goes through
     * activity.
     */
    AnalyticsReporter(Context context, Activity activity) {
        this.activity = activity;
        analytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Each call creates a new task instance, because an AsyncTask can be executed only once.
     */
    final void runGarbageCollection() {
        new GarbageCollectTask().execute();
    }

    final void reportStartup() {
        new StartupReportTask().execute();
    }

    private final class GarbageCollectTask extends AsyncTask<Void, Void, String> {
        @Override
        protected final String doInBackground(Void... values) {
            // Pending finalizers run first, so objects they release can be reclaimed by the
            // collection requests that follow; the empty result string is not used.
            System.runFinalization();
            Runtime.getRuntime().gc();
            System.gc();
            return "";
        }
    }

    final class StartupReportTask extends AsyncTask<Void, Void, String> {
        @Override
        protected final String doInBackground(Void... params) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo;
            boolean isConnected;
            // A null manager leaves networkInfo null, so the device is reported as having no
            // network instead of failing.
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            } else {
                networkInfo = null;
            }
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                isConnected = true;
            } else {
                isConnected = false;
            }

            // networkInfo is non-null here because isConnected requires it; each listed connection
            // type maps to a fixed label and any other type maps to "UNKNOWN".
            if (isConnected) {
                switch (networkInfo.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        analytics.setUserProperty("Network", "Mobile");
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        analytics.setUserProperty("Network", "WIFI");
                        break;
                    case ConnectivityManager.TYPE_MOBILE_DUN:
                        analytics.setUserProperty("Network", "Mobile_DUN");
                        break;
                    case ConnectivityManager.TYPE_WIMAX:
                        analytics.setUserProperty("Network", "WIMAX");
                        break;
                    case ConnectivityManager.TYPE_BLUETOOTH:
                        analytics.setUserProperty("Network", "Bluetooth");
                        break;
                    case ConnectivityManager.TYPE_DUMMY:
                        analytics.setUserProperty("Network", "Dummy");
                        break;
                    case ConnectivityManager.TYPE_ETHERNET:
                        analytics.setUserProperty("Network", "Ethernet");
                        break;
                    case ConnectivityManager.TYPE_VPN:
                        analytics.setUserProperty("Network", "VPN");
                        break;
                    default:
                        analytics.setUserProperty("Network", "UNKNOWN");
                        break;
                }
            } else {
                analytics.setUserProperty("Network", "No_Network");
            }

            // There is no default branch, so an orientation value outside these four sets no
            // property.
            switch (activity.getResources().getConfiguration().orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    analytics.setUserProperty("Display_Orientation", "Landscape");
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    analytics.setUserProperty("Display_Orientation", "Portrait");
                    break;
                case Configuration.ORIENTATION_SQUARE:
                    analytics.setUserProperty("Display_Orientation", "Square");
                    break;
                case Configuration.ORIENTATION_UNDEFINED:
                    analytics.setUserProperty("Display_Orientation", "Undefined");
                    break;
            }

            // Reported as width x height in pixels, for example "1080x1920" for a display 1080
            // pixels wide and 1920 high.
            analytics.setUserProperty("Display_Dimension", displayMetrics.widthPixels + "x" + displayMetrics.heightPixels);

            // A missing flag reads as false, so a user whose "billing" preferences were never
            // written is reported as "False".
            if (activity.getSharedPreferences("billing", Context.MODE_PRIVATE).getBoolean("full_version", false)) {
                analytics.setUserProperty("Full_Version", "True");
            } else {
                analytics.setUserProperty("Full_Version", "False");
            }

            if (activity.getResources().getBoolean(R.bool.isTablet)) {
                analytics.setUserProperty("Tablet", "True");
            } else {
                analytics.setUserProperty("Tablet", "False");
            }

            // Clear the cache directory on startup
            File[] fileArray = activity.getCacheDir().listFiles();
            // Each file is deleted in its own try, so an exception on one file does not stop the
            // rest; the boolean returned by delete is not checked.
            if (fileArray.length != 0) {
                for (File cachedFile : fileArray) {
                    try {
                        cachedFile.delete();
                    } catch (Exception ignored) {
                    }
                }
            }
            return "";
        }

        @Override
        protected final void onPostExecute(String result) {
            // This runs on the main thread after doInBackground returns, so the dialog can appear
            // only after the properties are set and the cache files are deleted.
            final SharedPreferences shPref = activity.getSharedPreferences("rate", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = shPref.edit();
            // The count starts at 0 when absent. apply updates the in-memory preferences at once,
            // so the read in the condition below already sees the new value.
            int openCount = shPref.getInt("opens", 0);
            editor.putInt("opens", ++openCount);
            editor.apply();
            // Ask for a rating after a few launches, at most once a day, unless declined
            if (shPref.getBoolean("ask", true) && shPref.getInt("opens", 0) > 3 && (shPref.getLong("time", 0) == 0 || (System.currentTimeMillis() >= shPref.getLong("time", 0) + (24 * 60 * 60 * 1000)))) {
                // Reaching here needs "ask" still true and at least four launches (the fourth
                // start stores opens = 4, which is > 3). It also needs either no stored time or at
                // least 24 * 60 * 60 * 1000 = 86,400,000 ms since that time. For example, a time
                // stored at 1,000 ms allows the prompt again from 86,401,000 ms.
                android.support.v7.app.d.a_2 builder = new android.support.v7.app.d.a_2(activity);
                builder.a("Rate");
                builder.b("Do you like Font Viewer Plus, Please take a second to rate us.");
                // "Later" stores the current time, which restarts the one-day wait checked in the
                // condition above.
                DialogInterface.OnClickListener laterListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        SharedPreferences.Editor editor = shPref.edit();
                        editor.putLong("time", System.currentTimeMillis());
                        editor.apply();
                    }
                };
                builder.a.o = "Later";
                builder.a.q = laterListener;
                // "Never" sets ask to false, which fails the first test of the condition, so the
                // prompt is not shown again.
                builder.b("Never", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        SharedPreferences.Editor editor = shPref.edit();
                        editor.putBoolean("ask", false);
                        editor.apply();
                    }
                });
                // "Ok" sets ask to false before opening the store, so the prompt stops even if
                // neither store intent can be launched.
                builder.a("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        SharedPreferences.Editor editor = shPref.edit();
                        editor.putBoolean("ask", false);
                        editor.apply();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Opens the store listing for this build's application id; with no handler
                        // for the market scheme, its web page instead.
                        intent.setData(Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID));
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException anfe) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID)));
                        }
                    }
                });
                // The current time is also stored on dismissal, so closing the dialog without
                // picking a choice still defers the next prompt by a day.
                DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        SharedPreferences.Editor editor = shPref.edit();
                        editor.putLong("time", System.currentTimeMillis());
                        editor.apply();
                    }
                };
                builder.a.s = dismissListener;
                builder.a().show();
            }
            super.onPostExecute(result);
        }
    }
}
