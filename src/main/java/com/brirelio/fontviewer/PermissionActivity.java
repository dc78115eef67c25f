/*
 * Keeps a screen open until the READ_EXTERNAL_STORAGE state reads as PERMISSION_GRANTED, then
 * finishes it. onResume and onRequestPermissionsResult both check that state. When it is missing,
 * they call setupPermissionButton, which gives the single button one of two actions: pass
 * requiredPermissions to android.support.v4.app.a_2.a again, or open this app's page in system
 * settings. A boolean in the private "permissions" preferences, keyed by the permission name, lets
 * the in-app action be offered one more time after that a_2.a first returns false. Later calls
 * switch the button to the settings page. Back finishes only this screen when the permission is
 * granted and calls finishAffinity otherwise.
 */
package com.brirelio.fontviewer;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.perf.metrics.AppStartTrace;

public class PermissionActivity extends AppCompatActivity {

    private SharedPreferences preferences;
    private Button permissionButton;

    /**
     * Both storage permissions are passed together, but every check in this class looks only at
     * READ_EXTERNAL_STORAGE.
     */
    private final String[] requiredPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Rewires the button on each call and replaces any earlier listener, so the label and action
     * match the latest state. When the permission already reads as granted, it just finishes.
     */
    private void setupPermissionButton() {
        if (android.support.v4.a.a_2.a(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (android.support.v4.app.a_2.a(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                permissionButton.setText("Grant Permission");
                permissionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        android.support.v4.app.a_2.a(PermissionActivity.this,
                                requiredPermissions);
                    }
                });
            } else {
                // The flag defaults to true, so the first pass through this branch flips it to
                // false and still offers the in-app action. Every later pass finds false and
                // switches the button to the settings page.
                if (preferences.getBoolean(Manifest.permission.READ_EXTERNAL_STORAGE, true)) {
                    preferences.edit().putBoolean(Manifest.permission.READ_EXTERNAL_STORAGE, false).apply();
                    permissionButton.setText("Grant Permission");
                    permissionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            android.support.v4.app.a_2.a(PermissionActivity.this,
                                    requiredPermissions);
                        }
                    });
                } else {
                    permissionButton.setText("Grant Permission Manually");
                    permissionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // NEW_TASK is needed because the intent is started from the
                            // application context rather than the activity. NO_HISTORY and
                            // EXCLUDE_FROM_RECENTS keep the settings page out of the back stack
                            // and the recents list.
                            Intent settingsIntent = new Intent();
                            settingsIntent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            settingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            settingsIntent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
                            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            getApplicationContext().startActivity(settingsIntent);
                        }
                    });
                }
            }
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Without the grant, finishAffinity also closes the activities below this one in the same
        // affinity instead of returning to them.
        if (android.support.v4.a.a_2.a(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            finish();
        } else {
            finishAffinity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.brirelio.fontviewer.PermissionActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.parseColor("#3F51B5"));
        }

        // Must be assigned here, before onResume runs, because setupPermissionButton reads and
        // writes it.
        preferences = getApplicationContext().getSharedPreferences("permissions", MODE_PRIVATE);
        permissionButton = findViewById(R.id.button);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled here. An empty grantResults array counts as a denial, and
        // a denial rebuilds the button so that the next click takes the next path.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                finish();
            } else {
                setupPermissionButton();
                Crashlytics.a("Permission Denied : READ_EXTERNAL_STORAGE");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.brirelio.fontviewer.PermissionActivity");
        // Checked on every resume, so coming back from the settings page with the grant in place
        // closes this screen at once.
        if (android.support.v4.a.a_2.a(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            finish();
        } else {
            setupPermissionButton();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.brirelio.fontviewer.PermissionActivity");
        super.onStart();
    }
}
