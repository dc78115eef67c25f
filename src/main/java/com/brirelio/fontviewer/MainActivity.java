/*
 * Runs the launcher screen: a toolbar, a navigation drawer, two tabs ("My Fonts" and "Recents"), a
 * bottom sheet with preview text, and a floating button that opens a chooser for .ttf, .otf and
 * .woff files. A chosen font reaches ViewerActivity as a plain path in EXTRA_SUBJECT, and files
 * not yet cached are first copied into the cache Fonts folder by FontDownloadTask. A full_version
 * flag in the "billing" preferences decides whether ads are set up and how the buy item is built.
 * The billing callbacks rewrite that flag and relaunch the activity, so onCreate runs again with
 * the new value. The "settings" preferences supply preview text, alignment and fullscreen,
 * reapplied in onResume, and FeedbackTask writes user feedback under a "Feedback" path and posts a
 * notification with the outcome.
 */
package com.brirelio.fontviewer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.j;
import com.android.billingclient.api.k;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.internal.beg;
import com.google.android.gms.internal.bel;
import com.google.android.gms.internal.bep;
import com.google.android.gms.internal.bgn;
import com.google.android.gms.internal.bgo;
import com.google.android.gms.internal.ji;
import com.mikepenz.materialdrawer.b_2;
import com.mikepenz.materialdrawer.c.i;
import com.mikepenz.materialdrawer.c.l;
import com.mikepenz.materialdrawer.c_2;
import com.mikepenz.materialdrawer.d_2;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Most state here is set once in onCreate and then read by the lifecycle methods, the listeners
 * and the two inner tasks, so onCreate must have run before any of them.
 */
public class MainActivity extends android.support.v7.app.e {

    /**
     * Assigned near the end of onCreate from drawerResult.i() on tablets or drawerResult.h()
     * otherwise; the SKU details callback also writes through it.
     */
    public c_2 drawer;
    public TabLayout tabLayout;
    /**
     * onActivityResult reads this picker for every returned result, using a() of its result as the
     * cache file name and b() as the address handed to FontDownloadTask.
     */
    com.d.a.a.a_2 filePicker;
    /**
     * Plain sans-serif face created early in onCreate, because every drawer item, the account
     * header, the toolbar title and the bold tab labels are all given this one object.
     */
    Typeface typeface;
    /**
     * Behavior of the picker bottom sheet; back presses and hideKeyboardAndCollapse collapse it,
     * and its slide offset drives the fade and scale of the floating button.
     */
    BottomSheetBehavior bottomSheet;

    /**
     * Last fullscreen value applied to the window; onResume compares the stored preference with it
     * so the window flags change only when the setting has changed in between.
     */
    private boolean fullscreen;
    private SharedPreferences settingsPreferences;
    /**
     * Holds the flag under fullVersionKey that decides ad setup, the form of the buy item and the
     * price query; the billing callbacks rewrite it and then relaunch the activity.
     */
    SharedPreferences billingPreferences;
    private FloatingActionButton floatingButton;
    private TextView previewText;
    /**
     * One string used three ways: preference key, product ID matched against purchases and SKU
     * details, and product sent in the purchase flow, so changing it changes all three.
     */
    private final String fullVersionKey = "full_version";
    /**
     * Created in onCreate and added as the first tab; onBackPressed and the tab listener reach
     * into its actionMode, hasParent, loadTask, pathStack and backPressedOnce.
     */
    private FontFileFragment myFontsFragment;
    /**
     * Obtained in onCreate; only FeedbackTask.onPostExecute writes through it.
     */
    private com.google.firebase.database.f database;
    /**
     * Key segment for a feedback entry; FeedbackTask sets it to "Unknown" before each lookup, so a
     * failed lookup still gives a usable path.
     */
    private String advertisingId;
    /**
     * Copied from the feedback dialog just before a FeedbackTask starts; read only later, in that
     * task's onPostExecute.
     */
    private String feedbackName;
    String feedbackMessage;
    /**
     * Stays null when the full version flag is set or when creating it inside the ad try block
     * throws; loadAd checks for null before any use.
     */
    private com.google.android.gms.ads.g interstitialAd;
    /**
     * Empty until the SKU details callback fills it; the buy dialog shows a price on its button
     * only when this is no longer empty.
     */
    private String price = "";

    /**
     * Called from onRestart and from the ad listener's callback. When both checks on
     * interstitialAd.a are false, a new request is sent with a listener whose callback runs this
     * method again, so every time that callback fires another round follows; when the a() check
     * alone is true, interstitialAd.a() is called instead. Any exception is caught and printed,
     * then wrapped with a "LoadAd" prefix, so a failure never leaves this method.
     */
    private void loadAd() {
        try {
            if (interstitialAd != null) {
                if (!interstitialAd.a.b() && !interstitialAd.a.a()) {
                    com.google.android.gms.ads.c_2 adRequest = new com.google.android.gms.ads.c_2.a_2().a();
                    // The listener is attached again with each request; its callback re-enters
                    // loadAd, which decides afresh between requesting and the other call.
                    interstitialAd.a(new com.google.android.gms.ads.a_2() {
                        @Override
                        public void a() {
                            loadAd();
                        }
                    });
                    interstitialAd.a(adRequest);
                } else if (interstitialAd != null && interstitialAd.a.a()) {
                    interstitialAd.a();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            com.crashlytics.android.a_2.a(new Exception("LoadAd (MainActivity) : " + e.toString()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        com.d.a.a.b file = filePicker.a();
        if (file != null && (file.a().toLowerCase().endsWith(".ttf") || file.a().toLowerCase().endsWith(".otf") || file.a().toLowerCase().endsWith(".woff"))) {

            boolean exists = false;
            // listFiles returns null while the Fonts folder does not exist yet, as before the
            // first download, so the scan is skipped and exists stays false.
            if (new File(getCacheDir() + "/Fonts").listFiles() != null) {
                File[] files = new File(getCacheDir() + "/Fonts").listFiles();
                for (final File fontFile : files) {
                    // The name test is exact and case-sensitive, unlike the extension test: a
                    // cached "a.ttf" does not match a picked "A.ttf", which is then downloaded
                    // under its own name.
                    if (fontFile.getName().equals(file.a())) {
                        exists = true;
                    }
                }
            }
            if (exists) {
                File fontFile = new File(getCacheDir() + "/Fonts/" + file.a());
                // The path is rebuilt from the same name and checked again before launch; if the
                // check fails, this result does nothing at all.
                if (fontFile.exists()) {
                    Intent intent = new Intent(getApplicationContext(), ViewerActivity.class);
                    intent.putExtra(Intent.EXTRA_SUBJECT, fontFile.getPath().replace("file://", ""));
                    // Keyboard and sheet are settled before the launch, so the screen comes back
                    // with the sheet collapsed.
                    hideKeyboardAndCollapse();
                    startActivity(intent);
                }
            } else {
                // Argument order matters to the task: index 0 is the address string opened as a
                // URL, index 1 is the file name used inside the cache Fonts folder.
                new FontDownloadTask().execute(file.b().toString(), file.a());
            }
        }
    }

    @Override
    public void onBackPressed() {
        com.crashlytics.android.a_2.a("last_action", "back pressed (system)");
        // Any value of bottomSheet.d_3 other than STATE_COLLAPSED sends this press to the else
        // branch, which only collapses the sheet.
        if (bottomSheet.d_3 == BottomSheetBehavior.STATE_COLLAPSED) {
            if (tabLayout.getSelectedTabPosition() == 0) {
                // actionMode must be non-null and its k true; then actionMode.a() is the only
                // thing this press does.
                if (myFontsFragment.actionMode != null && myFontsFragment.actionMode.k) {
                    myFontsFragment.actionMode.a();
                } else if (myFontsFragment.hasParent && myFontsFragment.loadTask.getStatus() == AsyncTask.Status.FINISHED) {
                    // With more than one entry on pathStack, -1 and null are passed; with one
                    // entry, 0 and that entry are passed, e.g. a stack of [root] calls
                    // changeDirectory(0, root).
                    if (myFontsFragment.pathStack.size() > 1) {
                        myFontsFragment.changeDirectory(-1, null);
                    } else {
                        myFontsFragment.changeDirectory(0, myFontsFragment.pathStack.get(myFontsFragment.pathStack.size() - 1));
                    }
                } else {
                    // The first press here sets backPressedOnce and shows a toast; the next press
                    // calls finish() on what h() returns when that is non-null. The flag is
                    // cleared again by the tab listener set in onCreate.
                    if (myFontsFragment.backPressedOnce) {
                        try {
                            if (myFontsFragment.h() != null) {
                                myFontsFragment.h().finish();
                            }
                        } catch (Exception e) {
                            com.crashlytics.android.a_2.a(e);
                        }
                    } else {
                        myFontsFragment.backPressedOnce = true;
                        try {
                            // The toast uses h() as its context and, if that throws, retries with
                            // i(); an exception from either attempt is caught, so back handling
                            // never fails here.
                            Toast.makeText(myFontsFragment.h(), "Press back to exit", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            com.crashlytics.android.a_2.a(e);
                            try {
                                Toast.makeText(myFontsFragment.i(), "Press back to exit", Toast.LENGTH_SHORT).show();
                            } catch (Exception ee) {
                                com.crashlytics.android.a_2.a(ee);

                            }
                        }
                    }
                }
            } else {
                // Reached on any tab other than the first; the press goes to tabLayout.a(0).a()
                // and never reaches the exit logic.
                tabLayout.a(0).a();
            }
        } else {
            bottomSheet.c(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnCreateTime("com.brirelio.fontviewer.MainActivity");
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle("Font Viewer Plus");
        a(toolbar);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        typeface = Typeface.create("sans-serif", Typeface.NORMAL);
        settingsPreferences = getApplicationContext().getSharedPreferences("settings", MODE_PRIVATE);
        billingPreferences = getApplicationContext().getSharedPreferences("billing", MODE_PRIVATE);

        // Create Navigation Drawer items

        final i buyItem;
        // Both variants share icon, long value, label and typeface; with the flag true the item
        // also gets c(false), and with it false it instead gets an extra a_2 object built with
        // (byte) 0.
        if (billingPreferences.getBoolean(fullVersionKey, false)) {
            buyItem = new i()
                    .c(false)
                    .a(R.drawable.ic_shop_black_24dp)
                    .m()
                    .a(3L)
                    .b("Buy Premium")
                    .a(typeface);
        } else {
            buyItem = new i()
                    .a(R.drawable.ic_shop_black_24dp)
                    .m()
                    .a(3L)
                    .b("Buy Premium")
                    .a(typeface)
                    .a(new com.mikepenz.materialdrawer.a.a_2((byte) 0));
        }
        // The builder takes this activity as its context; the checks below throw
        // IllegalArgumentException when the context or the listener is null, before any client is
        // built.
        com.android.billingclient.api.b.a_2 builder = new com.android.billingclient.api.b.a_2(this, (byte) 0);
        // Gets a response code and a purchase list; only code 0 with a non-null list is acted on.
        // For each purchase whose a() equals fullVersionKey, the flag is stored as true and the
        // app is relaunched, so the next onCreate hides ads.
        builder.b = new com.android.billingclient.api.h() {
            @Override
            public void a(int responseCode, List<com.android.billingclient.api.g> purchases) {
                if (purchases != null && responseCode == 0) {
                    for (com.android.billingclient.api.g purchase : purchases) {
                        if (Objects.equals(purchase.a(), fullVersionKey)) {
                            SharedPreferences.Editor settingsEditor = billingPreferences.edit();
                            settingsEditor.putBoolean(fullVersionKey, true);
                            // apply() updates the in-memory preferences at once and writes to disk
                            // later, so code reading the flag afterwards sees true.
                            settingsEditor.apply();

                            // Relaunch the activity shortly after the task is finished
                            Intent mStartActivity = new Intent(MainActivity.this, MainActivity.class);
                            // The same request code is used at all three relaunch sites, and
                            // FLAG_CANCEL_CURRENT cancels any earlier pending intent with that
                            // code, so several relaunch requests end in a single start.
                            int mPendingIntentId = 223164;
                            PendingIntent mPendingIntent = PendingIntent.getActivity(MainActivity.this, mPendingIntentId, mStartActivity,
                                    PendingIntent.FLAG_CANCEL_CURRENT);
                            AlarmManager mgr = (AlarmManager) MainActivity.this.getSystemService(Context.ALARM_SERVICE);
                            if (mgr != null) {
                                // The alarm fires 100 ms later in wall-clock RTC time, which does
                                // not wake a sleeping device; finishAffinity then closes this
                                // task's activities so the new start runs onCreate from scratch.
                                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                            }
                            finishAffinity();
                        }
                    }

                }
            }
        };
        if (builder.a == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        } else if (builder.b == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        final com.android.billingclient.api.b billingClient = new com.android.billingclient.api.c(builder.a, builder.b);
        // Callback handed to billingClient.a. When its a() runs, it queries "inapp" purchases and
        // reconciles the stored flag in both directions, relaunching on any change. If the flag is
        // still false afterwards, it asks for the product's details so the buy item can show a
        // price.
        billingClient.a(new com.android.billingclient.api.d() {
            @Override
            public void a() {
                com.android.billingclient.api.g.a_2 purchaseResult = billingClient.a("inapp");
                // Nothing is reconciled unless b is 0 and a is non-null; a failed query leaves the
                // stored flag as it was.
                if (purchaseResult.b == 0 && purchaseResult.a != null) {
                    // An empty list while the flag is true clears it and relaunches, e.g. flag
                    // true and list [] gives flag false and ads shown again after the restart;
                    // with the flag already false nothing changes.
                    if (purchaseResult.a.isEmpty()) {
                        if (billingPreferences.getBoolean(fullVersionKey, false)) {
                            SharedPreferences.Editor settingsEditor = billingPreferences.edit();
                            settingsEditor.putBoolean(fullVersionKey, false);
                            settingsEditor.apply();

                            Intent mStartActivity = new Intent(MainActivity.this, MainActivity.class);
                            int mPendingIntentId = 223164;
                            PendingIntent mPendingIntent = PendingIntent.getActivity(MainActivity.this, mPendingIntentId, mStartActivity,
                                    PendingIntent.FLAG_CANCEL_CURRENT);
                            AlarmManager mgr = (AlarmManager) MainActivity.this.getSystemService(Context.ALARM_SERVICE);
                            if (mgr != null) {
                                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                            }
                            finishAffinity();
                        }
                    } else {
                        for (com.android.billingclient.api.g purchase : purchaseResult.a) {
                            // Relaunch happens only while the flag is still false, which prevents
                            // a loop: after the restart the same purchase is found again, but the
                            // flag is already true.
                            if (purchase.a().equals(fullVersionKey) && !billingPreferences.getBoolean(fullVersionKey, false)) {
                                SharedPreferences.Editor settingsEditor = billingPreferences.edit();
                                settingsEditor.putBoolean(fullVersionKey, true);
                                settingsEditor.apply();

                                Intent mStartActivity = new Intent(MainActivity.this, MainActivity.class);
                                int mPendingIntentId = 223164;
                                PendingIntent mPendingIntent = PendingIntent.getActivity(MainActivity.this, mPendingIntentId, mStartActivity,
                                        PendingIntent.FLAG_CANCEL_CURRENT);
                                AlarmManager mgr = (AlarmManager) MainActivity.this.getSystemService(Context.ALARM_SERVICE);
                                if (mgr != null) {
                                    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                                }
                                finishAffinity();
                            }
                        }
                    }
                }

                // Reads the flag after the updates above; because apply() changes memory at once,
                // a flag just set to true skips the price query.
                if (!billingPreferences.getBoolean(fullVersionKey, false)) {
                    List<String> skuList = new ArrayList<>();
                    skuList.add(fullVersionKey);
                    // The request lists fullVersionKey as its only product, of type "inapp".
                    j.a_2 skuBuilder = new j.a_2((byte) 0);
                    skuBuilder.a.b = skuList;
                    skuBuilder.a.a = "inapp";

                    j skuParams = skuBuilder.a;
                    billingClient.a(skuParams, new k() {
                        @Override
                        public void a(int responseCode, List<com.android.billingclient.api.i> skuDetailsList) {
                            // Code 0 with a non-null list is required. Each entry whose productId
                            // matches sets price from its price field, but the label update and
                            // the drawer call run for every entry, matched or not; a matched
                            // "1.99" gives the label "  1.99  ", and with no match yet it is just
                            // the spaces around an empty price.
                            if (responseCode == 0 && skuDetailsList != null) {
                                for (com.android.billingclient.api.i skuDetails : skuDetailsList) {
                                    if (fullVersionKey.equals(skuDetails.a.optString("productId"))) {
                                        price = skuDetails.a.optString("price");
                                    }
                                    buyItem.a("  " + price + "  ");
                                    // drawer is assigned only near the end of onCreate, so this
                                    // call relies on the callback arriving after that assignment.
                                    drawer.a(buyItem, drawer.a(buyItem.c()));
                                }

                            }

                        }
                    });
                }
            }
        });
        database = com.google.firebase.database.f.a();

        AdView adView = findViewById(R.id.ad_view);

        // Without the full version flag the ad view is shown, the ads SDK is set up once per
        // process, an interstitial is requested and the banner is loaded; with the flag, the view
        // is hidden and interstitialAd stays null.
        if (!billingPreferences.getBoolean(fullVersionKey, false)) {
            try {
                adView.setVisibility(View.VISIBLE);

                // Initialize the mobile ads SDK with the app id
                String appId = getResources().getString(R.string.app_id);
                bgn instance = bgn.a();
                // The lock plus the null check on instance.b let only the first caller do this
                // setup; later calls, such as after a relaunch in the same process, go straight to
                // creating the ads.
                synchronized (bgn.a) {
                    if (instance.b == null) {
                        if (this == null) {
                            throw new IllegalArgumentException("Context cannot be null.");
                        }

                        try {
                            beg client = bep.b();
                            instance.b = beg.a(this, false, new bel(client, this));
                            instance.b.a();

                            // The ID comes from resources and is passed on only when non-null.
                            if (appId != null) {
                                instance.b.a(appId, com.google.android.gms.a.c.a(new bgo(instance, MainActivity.this)));
                            }
                        } catch (RemoteException e) {
                            ji.c("MobileAdsSettingManager initialization failed", e);
                        }
                    }
                }
                // Built with the application context; the listener below sends each callback
                // through loadAd, which starts the next request.
                interstitialAd = new com.google.android.gms.ads.g(getApplicationContext());
                interstitialAd.a(getResources().getString(R.string.interstitial_id));
                com.google.android.gms.ads.c_2 adRequest = new com.google.android.gms.ads.c_2.a_2().a();

                com.google.android.gms.ads.c_2 adviewRequest = new com.google.android.gms.ads.c_2.a_2().a();
                interstitialAd.a(new com.google.android.gms.ads.a_2() {
                    @Override
                    public void a() {
                        loadAd();
                    }
                });
                interstitialAd.a(adRequest);
                // Any exception in this block is caught without further handling, so a failure
                // leaves the ad view visible and onCreate carries on with the pager setup.
                adView.a(adviewRequest);
            } catch (Exception e) {
            }
        } else {
            adView.setVisibility(View.GONE);
        }

        // Tab order follows addFragment order: My Fonts is index 0, which onBackPressed treats as
        // the tab owning folder navigation and the exit prompt.
        ViewPager viewPager = findViewById(R.id.viewPager);
        FontPagerAdapter adapter = new FontPagerAdapter(e());
        myFontsFragment = new FontFileFragment();
        RecentFontsFragment recentsFragment = new RecentFontsFragment();
        adapter.addFragment(myFontsFragment, "My Fonts");
        adapter.addFragment(recentsFragment, "Recents");
        viewPager.setAdapter(adapter);

        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        // On every tab selection, an open action mode in the font list is ended and the two-press
        // exit is reset, so the count starts over after switching tabs.
        tabLayout.a(new TabLayout.b() {
            @Override
            public void a(TabLayout.e tab) {
                if (myFontsFragment.actionMode != null) {
                    myFontsFragment.actionMode.a();
                }
                myFontsFragment.backPressedOnce = false;
            }
        });


        try {
            // The toolbar has no direct font setter here, so its children are walked: the TextView
            // whose text equals the toolbar title gets the typeface, and the loop stops at that
            // first match.
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                View view = toolbar.getChildAt(i);
                if (view instanceof TextView) {
                    if (((TextView) view).getText().equals(toolbar.getTitle())) {
                        ((TextView) view).setTypeface(typeface);
                        break;
                    }
                }
            }
            // The tab layout's first child is cast to ViewGroup and each of its children treated
            // as one tab; the first TextView in each gets the bold face. A layout of another shape
            // throws, and the catch below skips only this styling.
            ViewGroup tabStrip = ((ViewGroup) tabLayout.getChildAt(0));
            int tabsCount = tabStrip.getChildCount();
            for (int i = 0; i < tabsCount; i++) {
                ViewGroup tabChildView = (ViewGroup) tabStrip.getChildAt(i);
                int tabChildCount = tabChildView.getChildCount();
                for (int k = 0; k < tabChildCount; k++) {
                    View labelView = tabChildView.getChildAt(k);
                    if (labelView instanceof TextView) {
                        ((TextView) labelView).setTypeface(typeface, Typeface.BOLD);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        View bottomSheetLayout = findViewById(R.id.pickerbottom_sheet);
        floatingButton = findViewById(R.id.fab_main);
        bottomSheet = BottomSheetBehavior.b(bottomSheetLayout);
        bottomSheet.b(0);
        bottomSheet.c(BottomSheetBehavior.STATE_COLLAPSED);


        bottomSheet.i = new BottomSheetBehavior.a_2() {
            @Override
            public void a(int newState) {
            }

            @Override
            public void a(float slideOffset) {
                // Fade and scale both follow 1 - slideOffset: offset 0 gives alpha 255 and scale
                // 1, offset 0.5 gives (int) 127.5 = 127 and half size, offset 1 gives alpha 0 and
                // scale 0.
                floatingButton.setImageAlpha((int) ((1f - slideOffset) * 255f));
                // setDuration(0) applies each scale at once on every slide callback instead of
                // animating toward it.
                floatingButton.animate().scaleX(1f - slideOffset).scaleY(1f - slideOffset).setDuration(0).start();
            }
        };

        previewText = findViewById(R.id.textView_preview);
        // Falls back to R.string.preview when "text" is missing; onResume sets the text again
        // together with its alignment.
        previewText.setText(settingsPreferences.getString("text", getResources().getString(R.string.preview)));

        // The value is cached in fullscreen so onResume can tell whether the setting changed while
        // another screen was open.
        fullscreen = settingsPreferences.getBoolean("fullscreen", false);
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        }


        // Create the AccountHeader
        com.mikepenz.materialdrawer.a_2 aHeader = new b_2()
                .a(this)
                .a()
                .a(ImageView.ScaleType.CENTER_CROP)
                .a(typeface)
                .b();


        d_2 drawerBuilder = new d_2().a(this).a(toolbar).a(aHeader).c()
                .a();
        i homeItem = new i()
                .a(R.drawable.ic_home_black_24dp)
                .m()
                .a(1L)
                .b("Home")
                .a(typeface);
        i settingsItem = new i()
                .a(R.mipmap.ic_settings_black_24dp)
                .m()
                .a(2L)
                .b("Settings")
                .a(typeface);
        // Built by setting fields directly instead of chained calls: it gets only the "Support us"
        // object and the typeface, no icon and no long value, and the click listener has no branch
        // for it.
        l supportItem = new l();
        supportItem.a = new com.mikepenz.materialdrawer.a.e("Support us");
        supportItem.b_4 = typeface;
        i shareItem = new i()
                .a(R.mipmap.ic_share_black_24dp)
                .m()
                .a(5L)
                .b("Share")
                .a(typeface);
        i rateItem = new i()
                .a(R.mipmap.ic_star_border_black_24dp)
                .m()
                .a(6L)
                .b("Rate & Review")
                .a(typeface);
        i feedbackItem = new i()
                .a(R.mipmap.ic_feedback_black_24dp)
                .m()
                .a(7L)
                .b("Feedback")
                .a(typeface);
        i aboutItem = new i()
                .a(R.drawable.ic_info_black_24dp)
                .m()
                .a(8L)
                .b("About")
                .a(typeface);
        d_2 drawerResult =
                drawerBuilder.a(
                        homeItem,
                        settingsItem,
                        supportItem,
                        buyItem,
                        shareItem,
                        rateItem,
                        feedbackItem, aboutItem)
                        .a(new c_2.a_2() {
                            // Branches go by position, not by the long values given to the items.
                            // They line up with the list order above when homeItem counts as 1:
                            // settings 2, support 3 with no branch, buy 4, share 5, rate 6,
                            // feedback 7, about 8. Reordering or adding items therefore means
                            // updating these numbers too.
                            @Override
                            public boolean a(View view, int position, com.mikepenz.materialdrawer.c.a.a_2 drawerItem) {
                                // The settings screen writes the "settings" preferences, which
                                // onResume applies on return.
                                if (position == 2) {
                                    com.crashlytics.android.a_2.a("last_action", "drawer item (settings)");
                                    Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
                                    startActivity(intent);
                                } else if (position == 4) {
                                    com.crashlytics.android.a_2.a("last_action", "drawer item (buy)");

                                    // Shows the buy dialog; its button starts billingClient's flow
                                    // for fullVersionKey as "inapp", and purchases reported with
                                    // code 0 are handled by the listener stored in builder.b,
                                    // which saves the flag and relaunches.
                                    android.support.v7.app.d.a_2 builder = new android.support.v7.app.d.a_2(MainActivity.this);
                                    LayoutInflater inflater = getLayoutInflater();
                                    View dialog = inflater.inflate(R.layout.dialog_buy, null);

                                    TextView message = dialog.findViewById(R.id.buy_message);
                                    Button button = dialog.findViewById(R.id.buy_button);

                                    message.setTextSize(getResources().getInteger(R.integer.big));
                                    // Until the SKU callback fills price, the button keeps the
                                    // text from its layout.
                                    if (!Objects.equals(price, "")) {
                                        button.setText(getResources().getString(R.string.buy_premium) + " - " + price);
                                    }
                                    builder.a(dialog);

                                    final android.support.v7.app.d alertDialog = builder.a();
                                    alertDialog.show();
                                    button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            com.android.billingclient.api.e.a_2 flowBuilder = new com.android.billingclient.api.e.a_2((byte) 0);
                                            flowBuilder.a.a = fullVersionKey;
                                            flowBuilder.a.b = "inapp";
                                            com.android.billingclient.api.e flowParams = flowBuilder.a;
                                            // billingClient is the final local from the billing
                                            // setup above, captured here; the dialog stays open
                                            // after the click.
                                            billingClient.a(MainActivity.this, flowParams);
                                        }
                                    });
                                } else if (position == 5) {
                                    com.crashlytics.android.a_2.a("last_action", "drawer item (share)");

                                    android.support.v7.app.d.a_2 builder = new android.support.v7.app.d.a_2(MainActivity.this);
                                    LayoutInflater inflater = getLayoutInflater();
                                    View dialog = inflater.inflate(R.layout.dialog_share, null);

                                    TextView message = dialog.findViewById(R.id.share_message);
                                    Button button = dialog.findViewById(R.id.share_button);

                                    message.setTextSize(2 + getResources().getInteger(R.integer.big));
                                    builder.a(dialog);

                                    final android.support.v7.app.d alertDialog = builder.a();
                                    alertDialog.show();
                                    button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            String packageName = getPackageName();
                                            Intent shareIntent = new Intent();
                                            shareIntent.setAction(Intent.ACTION_SEND);
                                            // The shared text is the web store link built from
                                            // this app's own package name, read at click time.
                                            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + packageName);
                                            shareIntent.setType("text/plain");
                                            startActivity(shareIntent);
                                        }
                                    });
                                } else if (position == 6) {
                                    com.crashlytics.android.a_2.a("last_action", "drawer item (rate)");
                                    String packageName = getPackageName();
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException anfe) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                                        startActivity(intent);
                                    }
                                } else if (position == 7) {
                                    com.crashlytics.android.a_2.a("last_action", "drawer item (feedback)");

                                    android.support.v7.app.d.a_2 builder = new android.support.v7.app.d.a_2(MainActivity.this);
                                    LayoutInflater inflater = getLayoutInflater();
                                    View dialog = inflater.inflate(R.layout.dialog_feedback, null);

                                    final TextInputLayout inputName = dialog.findViewById(R.id.inputName);
                                    final TextInputLayout inputMessage = dialog.findViewById(R.id.inputMessage);
                                    final TextInputEditText name = dialog.findViewById(R.id.name);
                                    final TextInputEditText message = dialog.findViewById(R.id.feedback_message);
                                    Button button = dialog.findViewById(R.id.feedback_button);

                                    builder.a(dialog);

                                    final android.support.v7.app.d alertDialog = builder.a();
                                    alertDialog.show();
                                    button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Both fields are checked on every click, and each
                                            // gets its error set or cleared on its own, e.g. name
                                            // filled and message empty clears the name error and
                                            // flags only the message.
                                            if (name.getText().toString().equals("") || message.getText().toString().equals("")) {

                                                if (name.getText().toString().equals("")) {
                                                    inputName.setError("Name required");
                                                } else {
                                                    inputName.setErrorEnabled(false);
                                                }

                                                if (message.getText().toString().equals("")) {
                                                    inputMessage.setError("Message required");
                                                } else {
                                                    inputMessage.setErrorEnabled(false);
                                                }

                                            } else {
                                                inputName.setErrorEnabled(false);
                                                inputMessage.setErrorEnabled(false);
                                                // The text goes into fields, not task arguments;
                                                // FeedbackTask reads them only in onPostExecute,
                                                // after its ID lookup.
                                                feedbackName = name.getText().toString();
                                                feedbackMessage = message.getText().toString();
                                                new FeedbackTask().execute();
                                                alertDialog.dismiss();

                                            }
                                        }
                                    });
                                } else if (position == 8) {
                                    com.crashlytics.android.a_2.a("last_action", "drawer item (about)");

                                    android.support.v7.app.d.a_2 builder = new android.support.v7.app.d.a_2(MainActivity.this);
                                    LayoutInflater inflater = getLayoutInflater();
                                    View dialog = inflater.inflate(R.layout.dialog_about, null);

                                    TextView appName = dialog.findViewById(R.id.appName);
                                    TextView devName = dialog.findViewById(R.id.devName);
                                    TextView version = dialog.findViewById(R.id.version);
                                    TextView device = dialog.findViewById(R.id.device);
                                    Button button = dialog.findViewById(R.id.about_button);

                                    // The about texts take their sizes from R.integer.big and
                                    // R.integer.small, with the app name two units larger than
                                    // big.
                                    appName.setTextSize(2 + getResources().getInteger(R.integer.big));
                                    devName.setTextSize(getResources().getInteger(R.integer.big));
                                    version.setTextSize(getResources().getInteger(R.integer.small));
                                    device.setTextSize(getResources().getInteger(R.integer.small));

                                    builder.a(dialog);

                                    final android.support.v7.app.d alertDialog = builder.a();
                                    alertDialog.show();

                                    button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            alertDialog.dismiss();
                                        }
                                    });
                                }
                                return false;
                            }
                        });

        FrameLayout frameLayout = findViewById(R.id.container);
        // Tablets get drawerResult.i(), whose f() view is added to the visible container, and
        // scrollable tabs; other devices get drawerResult.h(), a hidden container and fixed tabs.
        if (getResources().getBoolean(R.bool.isTablet)) {
            frameLayout.setVisibility(View.VISIBLE);
            drawer = drawerResult.i();
            frameLayout.addView(drawer.f());
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            frameLayout.setVisibility(View.GONE);
            drawer = drawerResult.h();
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }


        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    com.crashlytics.android.a_2.a("last_action", "file chooser");
                    // Sets up the chooser with the colors array and a set of flags, shows it, and
                    // registers the callback for the chosen path; an exception during setup is
                    // caught and wrapped with a "Chooser" prefix.
                    com.b.a.c_2.f configuration = new com.b.a.c_2.f(getApplicationContext());
                    configuration.b = getResources().getIntArray(R.array.colors);

                    com.b.a.c_2.a_2 dialog = new com.b.a.c_2.a_2();
                    dialog.a = MainActivity.this;
                    com.b.a.c_2.a_2 dialogSettings = dialog.a(getFragmentManager());
                    dialogSettings.b_3 = true;
                    dialogSettings.c = true;
                    dialogSettings.f = "file";
                    dialogSettings.d = false;
                    dialogSettings.e = false;
                    dialogSettings.g = configuration;
                    dialog.a().a();

                    com.b.a.c_2.a(new com.b.a.c_2.e() {
                        @Override
                        public void a(final String file) {
                            try {
                                // Same case-insensitive extension test as in onActivityResult; any
                                // other file only shows "File Not Supported".
                                if (!file.toLowerCase().endsWith(".ttf") && !file.toLowerCase().endsWith(".otf") && !file.toLowerCase().endsWith(".woff")) {
                                    Toast.makeText(getApplicationContext(), "File Not Supported", Toast.LENGTH_LONG).show();
                                } else {
                                    Intent intent = new Intent(getApplicationContext(), ViewerActivity.class);
                                    intent.putExtra(Intent.EXTRA_SUBJECT, file.replace("file://", ""));
                                    try {
                                        // manager.b() is called while i is below manager.d(),
                                        // which is read again before each call; any exception here
                                        // is caught with no handling so the viewer still starts.
                                        android.support.v4.app.m manager = e();
                                        for (int i = 0; i < manager.d(); i++) {
                                            manager.b();
                                        }
                                    } catch (Exception e) {

                                    }
                                    startActivity(intent);
                                }
                            } catch (Exception e) {
                                // An exception while checking or launching is wrapped with the
                                // path appended and shown to the user as "Corrupt File".
                                com.crashlytics.android.a_2.a(new Exception(e.toString() + " : " + file));
                                Toast.makeText(getApplicationContext(), "Corrupt File", Toast.LENGTH_LONG).show();
                            }

                        }
                    });
                } catch (Exception e) {
                    com.crashlytics.android.a_2.a(new Exception("Chooser : " + e.toString()));
                }
            }
        });

        // Startup reporting and the keys below run last, once the flag has its value for this
        // launch.
        new AnalyticsReporter(getApplicationContext(), this).reportStartup();
        com.crashlytics.android.a_2.a("development_build", false);
        com.crashlytics.android.a_2.a("full_version", billingPreferences.getBoolean(fullVersionKey, false));
        com.crashlytics.android.a_2.a("is_tablet", getResources().getBoolean(R.bool.isTablet));
        com.crashlytics.android.a_2.a("last_action", "");

    }

    /**
     * Hides the soft keyboard only when some view has focus, because its window token is needed,
     * then collapses the bottom sheet in every case; both viewer launch paths that go through
     * cached files call it first.
     */
    public final void hideKeyboardAndCollapse() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        bottomSheet.c(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    public void onRestart() {
        if (!billingPreferences.getBoolean(fullVersionKey, false)) {
            loadAd();
        }
        super.onRestart();
    }

    @Override
    public void onResume() {
        com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnResumeTime("com.brirelio.fontviewer.MainActivity");
        com.crashlytics.android.a_2.a("last_activity", "MainActivity");
        if (android.support.v4.a.a_2.a(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(getApplicationContext(), PermissionActivity.class);
            startActivity(intent);
        } else {
            if (settingsPreferences.getBoolean("fullscreen", false) != fullscreen) {
                fullscreen = settingsPreferences.getBoolean("fullscreen", false);
                if (fullscreen) {
                    // FULLSCREEN is added and FORCE_NOT_FULLSCREEN cleared together, the reverse
                    // in the other branch, so at any time only one of the two flags is set by this
                    // code.
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

                }
            }
            previewText.setText(settingsPreferences.getString("text", getResources().getString(R.string.preview)));
            // Stored 0, 1 and 2 map to start, center and end; a missing value defaults to 1, and
            // any other number also gives center.
            switch (settingsPreferences.getInt("text_alignment", 1)) {
                case 0:
                    previewText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                    break;
                case 1:
                    previewText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    break;
                case 2:
                    previewText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                    break;
                default:
                    previewText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    break;
            }
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnStartTime("com.brirelio.fontviewer.MainActivity");
        super.onStart();
    }

    /**
     * Copies the address in params[0] into the cache Fonts folder under the name in params[1] on a
     * background thread, then opens the viewer on the UI thread. The target path is returned
     * whether or not the copy worked, so onPostExecute decides by whether the file exists.
     */
    private final class FontDownloadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... sUrl) {
            FileOutputStream out = null;
            DataInputStream dis = null;
            File folder = new File(getCacheDir() + "/Fonts");
            // mkdir creates only the Fonts level; the cache folder itself is supplied by
            // getCacheDir.
            if (!folder.exists()) {
                folder.mkdir();
            }
            // The name in sUrl[1] is joined as given, the same way onActivityResult later looks it
            // up in this folder.
            File fontFile = new File(getCacheDir() + "/Fonts/" + sUrl[1]);

            try {
                URL url = new URL(sUrl[0]);

                InputStream is = url.openStream();
                dis = new DataInputStream(is);

                // Copies 1024 bytes per read; read returns -1 at the end of the stream, which ends
                // the loop.
                byte[] buffer = new byte[1024];
                int length;

                // Opening the output truncates any file of the same name, so a repeated download
                // replaces the cached copy.
                out = new FileOutputStream(fontFile);
                while ((length = dis.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
                out.close();
                dis.close();

            } catch (MalformedURLException mue) {

                // A malformed address fails before the output is opened, so no new file is created
                // and onPostExecute launches nothing.
                Log.e("SYNC getUpdate", "malformed url error", mue);

            } catch (IOException ioe) {

                Log.e("SYNC getUpdate", "io error", ioe);
                // A download cut off partway leaves a truncated file, which is neither opened nor
                // kept in the cache.
                fontFile.delete();

            } catch (SecurityException se) {

                Log.e("SYNC getUpdate", "security error", se);

            } finally {
                // A failure skips the closes above; closing a closed stream again does nothing.
                try {
                    if (dis != null) dis.close();
                    if (out != null) out.close();
                } catch (IOException ioe) {
                    Log.e("SYNC getUpdate", "io error", ioe);
                }
            }
            // Returned on success and on every caught failure alike.
            return fontFile.getPath();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            // The viewer is opened here, on the UI thread, as the bottom sheet is touched too.
            File fontFile = new File(result);
            // Only an existing file is opened; after a failed copy the task ends without launching
            // the viewer.
            if (fontFile.exists()) {
                Intent intent = new Intent(getApplicationContext(), ViewerActivity.class);
                intent.putExtra(Intent.EXTRA_SUBJECT, fontFile.getPath().replace("file://", ""));
                hideKeyboardAndCollapse();
                startActivity(intent);
            }
            super.onPostExecute(result);
        }
    }

    final class FeedbackTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            // Reset on the UI thread before each run, so a failed lookup leaves "Unknown" rather
            // than the ID from an earlier run.
            advertisingId = "Unknown";
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // The lookup blocks, so it runs here off the UI thread; the three caught exception
                // types are only printed and the fallback value stays.
                advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext()).getId();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (com.google.android.gms.common.d e) {
                e.printStackTrace();
            } catch (com.google.android.gms.common.e e) {
                e.printStackTrace();
            }
            // The result is unused; onPostExecute reads advertisingId from the field instead.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // The entry lives under "Feedback", then advertisingId, then whatever a() of that
            // reference returns. "User Name" is written first, and all other fields wait for its
            // completion callback.
            final com.google.firebase.database.d myRef = database.a("Feedback").a(advertisingId).a();
            myRef.a("User Name").a((Object) feedbackName).a(new com.google.android.gms.b.a_2<Void>() {
                @Override
                public void a(com.google.android.gms.b.e<Void> task) {
                    // When both task.a() and task.b() are false only the failure notification is
                    // posted and no further field is written; otherwise the message is written
                    // with its own callback and the device fields follow.
                    if (!task.a() && !task.b()) {
                        NotificationManager notificationManager;
                        Notification.Builder builder;
                        Boolean succeeded = false;
                        String title = "Feedback Submission failed";
                        String message = "Try again later";
                        // From Android O a notification needs a channel; creating the "feedback"
                        // channel again on every post keeps the one that already exists.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            String channelId = "feedback";
                            String channelName = "Feedback";
                            if (notificationManager != null) {
                                notificationManager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT));
                            }
                            if (succeeded) {
                                builder = new Notification.Builder(getApplicationContext(), channelId)
                                        .setContentTitle(title)
                                        .setContentText(message)
                                        .setSmallIcon(R.drawable.ic_notification)
                                        .setColor(Color.parseColor("#3F51B5"))
                                        .setColorized(true);
                            } else {
                                builder = new Notification.Builder(getApplicationContext(), channelId)
                                        .setContentTitle(title)
                                        .setContentText(message)
                                        .setSmallIcon(R.drawable.ic_notification)
                                        .setColor(Color.parseColor("#d32f2f"))
                                        .setColorized(true);
                            }
                        } else {
                            // Before O there are no channels, so defaults and high priority are
                            // set on the builder instead.
                            builder = new Notification.Builder(getApplicationContext())
                                    .setContentTitle(title)
                                    .setContentText(message)
                                    .setSmallIcon(R.drawable.ic_notification)
                                    .setDefaults(Notification.DEFAULT_ALL)
                                    .setPriority(Notification.PRIORITY_HIGH);
                        }
                        Notification notification = builder.build();
                        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        if (notificationManager != null && notification != null) {
                            // Notification id 0 is shared by every feedback result, so a newer
                            // result replaces the one shown before.
                            notificationManager.notify(0, notification);
                        }
                    } else {
                        myRef.a("User Message").a((Object) feedbackMessage).a(new com.google.android.gms.b.a_2<Void>() {
                            @Override
                            public void a(com.google.android.gms.b.e<Void> task) {
                                NotificationManager notificationManager;
                                Notification.Builder builder;
                                Boolean succeeded;
                                String title;
                                String message;
                                // The same task.a() and task.b() test as for the name decides
                                // title, text and color here.
                                if (!task.a() && !task.b()) {
                                    succeeded = false;
                                    title = "Feedback Submission failed";
                                    message = "Try again later";
                                } else {
                                    succeeded = true;
                                    title = "Feedback Submitted";
                                    message = "We'll try to get back to you soon!";
                                }
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                    String channelId = "feedback";
                                    String channelName = "Feedback";
                                    if (notificationManager != null) {
                                        notificationManager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT));
                                    }
                                    if (succeeded) {
                                        builder = new Notification.Builder(getApplicationContext(), channelId)
                                                .setContentTitle(title)
                                                .setContentText(message)
                                                .setSmallIcon(R.drawable.ic_notification)
                                                .setColor(Color.parseColor("#3F51B5"))
                                                .setColorized(true);
                                    } else {
                                        builder = new Notification.Builder(getApplicationContext(), channelId)
                                                .setContentTitle(title)
                                                .setContentText(message)
                                                .setSmallIcon(R.drawable.ic_notification)
                                                .setColor(Color.parseColor("#d32f2f"))
                                                .setColorized(true);
                                    }
                                } else {
                                    builder = new Notification.Builder(getApplicationContext())
                                            .setContentTitle(title)
                                            .setContentText(message)
                                            .setSmallIcon(R.drawable.ic_notification)
                                            .setDefaults(Notification.DEFAULT_ALL)
                                            .setPriority(Notification.PRIORITY_HIGH);
                                }
                                Notification notification = builder.build();
                                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                if (notificationManager != null && notification != null) {
                                    notificationManager.notify(0, notification);
                                }
                            }
                        });

                        // These writes carry no completion listener and run only after the name
                        // write passed the test, so their outcome never affects the notification.
                        myRef.a("Device Model").a((Object) Build.MODEL);
                        myRef.a("OS Version").a((Object) Build.VERSION.RELEASE);
                        // The app version is a fixed string here, not read from the package, so it
                        // has to be updated by hand with each release.
                        String appVersion = "1.3.7";
                        myRef.a("App Version").a((Object) appVersion);
                        DisplayMetrics metrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        // Stored as width x height in pixels of the default display, e.g.
                        // "1080x1920".
                        myRef.a("Display Dimension").a((Object) (metrics.widthPixels + "x" + metrics.heightPixels));
                        // Full Version is written as a boolean from the stored flag, and Device
                        // Type below as "Tablet" or "Mobile" from R.bool.isTablet.
                        if (billingPreferences.getBoolean(fullVersionKey, false)) {
                            myRef.a("Full Version").a(true);
                        } else {
                            myRef.a("Full Version").a(false);
                        }
                        if (getResources().getBoolean(R.bool.isTablet)) {
                            myRef.a("Device Type").a((Object) "Tablet");
                        } else {
                            myRef.a("Device Type").a((Object) "Mobile");
                        }
                    }
                }
            });
            super.onPostExecute(result);
        }
    }
}
