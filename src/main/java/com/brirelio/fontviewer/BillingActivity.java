/*
 * Sets up a screen from the activity_billing layout, makes its toolbar the support action bar and
 * gives the toolbar's title a condensed sans-serif face. Each lifecycle callback records its time
 * with AppStartTrace before it calls the matching super method.
 */
package com.brirelio.fontviewer;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.firebase.perf.metrics.AppStartTrace;

public class BillingActivity extends AppCompatActivity {

    private final String fullVersionKey = "full_version";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Recorded ahead of super.onCreate, so the mark is taken before the layout is inflated and
        // the toolbar is set up.
        AppStartTrace.setLauncherActivityOnCreateTime("com.brirelio.fontviewer.BillingActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        f().a().a(true);

        Typeface tf = Typeface.create("sans-serif-condensed", Typeface.NORMAL);

        try {
            // Only the toolbar's direct children are scanned, and the loop stops at the first
            // match. If no child matches, the title keeps its default face.
            for (int i = 0; i < toolbar.getChildCount(); ++i) {
                View child = toolbar.getChildAt(i);

                //  The title is the TextView whose text matches the toolbar title.
                if (child instanceof TextView) {
                    TextView titleText = (TextView) child;
                    if (titleText.getText().equals(toolbar.getTitle())) {
                        titleText.setTypeface(tf);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // A failure during the scan is only printed, and the screen still opens.
            e.printStackTrace();
        }

        getApplicationContext().getSharedPreferences("billing", MODE_PRIVATE);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.brirelio.fontviewer.BillingActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.brirelio.fontviewer.BillingActivity");
        super.onStart();
    }
}
