/*
 * Loads one font file as a typeface and shows the stored preview text in it, then records the file
 * at the front of the recents list. The path comes from the launching intent. If the typeface
 * cannot be built, the failure is reported, a toast is shown and the activity finishes before any
 * view set-up, so nothing is recorded. Display settings come from the "settings" preferences file
 * and the recents list lives in the separate "database" file.
 */
package com.brirelio.fontviewer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

/**
 * Shows the preview text in the font whose path comes in Intent.EXTRA_SUBJECT, as the settings
 * say, and records the path for the Recents tab.
 */
public class ViewerActivity extends AppCompatActivity {
    static final String RECENTS_SEPARATOR = "__,__";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewer);
        String path = getIntent().getStringExtra(Intent.EXTRA_SUBJECT);
        // new File(null) would throw a NullPointerException, so a missing extra becomes an empty
        // path and reaches the same failure branch as an unreadable file.
        File file = new File(path == null ? "" : path);
        Typeface face;
        try {
            face = Typeface.createFromFile(file);
        } catch (Exception e) {
            com.crashlytics.android.a_2.a(new Exception("Viewer : " + e + " : " + path));
            Toast.makeText(getApplicationContext(), "Corrupt File", Toast.LENGTH_LONG).show();
            // finish alone would not stop onCreate; the return keeps the rest of the method from
            // running without a typeface.
            finish();
            return;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(file.getName());
        setSupportActionBar(toolbar);

        SharedPreferences settings = getApplicationContext().getSharedPreferences("settings", MODE_PRIVATE);
        if (settings.getBoolean("fullscreen", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        TextView preview = findViewById(R.id.viewer_text);
        preview.setTypeface(face);
        // Each setting has a default when unset: the main_text string, 25 sp, and alignment 1,
        // which is centred.
        preview.setText(settings.getString("text", getResources().getString(R.string.main_text)));
        preview.setTextSize(TypedValue.COMPLEX_UNIT_SP, settings.getInt("text_size", 25));
        // Stored 0 maps to start, 2 to end, and anything else, including the default 1, to centre.
        // For example, the test stores 2 and expects TEXT_ALIGNMENT_TEXT_END.
        switch (settings.getInt("text_alignment", 1)) {
            case 0:
                preview.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                break;
            case 2:
                preview.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                break;
            default:
                preview.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                break;
        }
        // The index into R.array.directions is the View.TEXT_DIRECTION_* value.
        preview.setTextDirection(settings.getInt("text_direction", 1));

        addToRecents(file.getPath());
    }

    /** Puts the path first in the stored list, removing an older occurrence of it. */
    private void addToRecents(String path) {
        // Rebuilds the whole string on each call: the new path first, then every stored non-empty
        // entry that differs from it, in the old order. For example, a stored
        // "/x/old.ttf__,__/f/b.ttf" with path "/f/b.ttf" becomes "/f/b.ttf__,__/x/old.ttf". The
        // empty check drops the single empty piece that splitting an empty stored string yields.
        // The separator holds no regex metacharacters, so split matches it literally.
        SharedPreferences database = getSharedPreferences("database", MODE_PRIVATE);
        StringBuilder recents = new StringBuilder(path);
        for (String old : database.getString("recents", "").split(RECENTS_SEPARATOR)) {
            if (!old.isEmpty() && !old.equals(path)) {
                recents.append(RECENTS_SEPARATOR).append(old);
            }
        }
        database.edit().putString("recents", recents.toString()).apply();
    }
}
