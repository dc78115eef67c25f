/*
 * Shows a settings screen whose controls read and write a private SharedPreferences file named
 * "settings". Four text rows open dialogs for the stored defaults text_alignment, text_direction,
 * text_size and text. Four switches store the booleans grid, hex, fullscreen and getName. Every
 * write goes through apply, so it is committed asynchronously. The fullscreen value is applied to
 * the window both at creation and whenever its switch is clicked. The getName switch is saved as
 * on only after the user confirms a warning dialog. Each lifecycle callback records an
 * AppStartTrace time before it calls its super method.
 */
package com.brirelio.fontviewer;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.perf.metrics.AppStartTrace;

public class SettingActivity extends AppCompatActivity {

    private SharedPreferences settings;

    static {
        android.support.v7.app.g.l();
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.brirelio.fontviewer.SettingActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        setSupportActionBar(toolbar);

        f().a().a(true);

        // settings must be assigned before any listener below can run, since each one reads or
        // writes it. The saved fullscreen value, false when absent, is applied to the window here
        // so the screen opens in the matching mode.
        settings = getApplicationContext().getSharedPreferences("settings", MODE_PRIVATE);
        if (settings.getBoolean("fullscreen", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

        // Only the default-text dialog's EditText uses this medium face; the toolbar title below
        // gets its own plain sans-serif face.
        final Typeface typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);

        try {

            // Scans the toolbar's direct children and restyles the first TextView whose text
            // equals the title. If none matches, the title is unchanged, and any exception is only
            // printed.
            for (int i = 0; i < toolbar.getChildCount(); ++i) {
                View child = toolbar.getChildAt(i);

                //  The title is the TextView whose text matches the toolbar title.
                if (child instanceof TextView) {
                    TextView titleText = ((TextView) child);
                    if (titleText.getText().equals(toolbar.getTitle())) {
                        titleText.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final TextView alignment = findViewById(R.id.alignment);
        final TextView direction = findViewById(R.id.direction);
        final TextView size = findViewById(R.id.size);
        final TextView text = findViewById(R.id.text);

        // Relative drawables go on the start edge, which is the left in left-to-right layouts and
        // the right in right-to-left ones.
        alignment.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_align_horizontal_center_black_24dp), null, null, null);
        direction.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_format_text_direction_ltr_black_24dp), null, null, null);
        size.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_format_size_black_24dp), null, null, null);
        text.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_text_format_black_24dp), null, null, null);

        alignment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SettingActivity.this);
                // The preselected item is the saved index, or 1 when nothing is stored. Tapping an
                // item stores its position in R.array.alignments and dismisses the dialog at once,
                // so the choice is saved with no confirm step.
                dialogBuilder.a("Default Text Alignment")
                        .setSingleChoiceItems(R.array.alignments, settings.getInt("text_alignment", 1), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putInt("text_alignment", which);
                                editor.apply();
                                dialog.dismiss();
                            }
                        });
                AlertDialog dialog = dialogBuilder.a();
                dialog.show();
            }
        });

        direction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SettingActivity.this);
                // Works like the alignment row but with the key text_direction and a default index
                // of 1. The stored int is a position in R.array.directions, so reordering that
                // array changes what saved values mean.
                dialogBuilder.a("Default Text Direction")
                        .setSingleChoiceItems(R.array.directions, settings.getInt("text_direction", 1), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putInt("text_direction", which);
                                editor.apply();
                                dialog.dismiss();
                            }
                        });
                AlertDialog dialog = dialogBuilder.a();
                dialog.show();
            }
        });

        size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SettingActivity.this);
                dialogBuilder.a("Default Text Size");
                View view = getLayoutInflater().inflate(R.layout.dialog_size, null);
                SeekBar sizeSeekBar = view.findViewById(R.id.seek_size);
                TextView textView = view.findViewById(R.id.value);
                // The bar starts at the saved size, or 25 when none is stored. The label follows
                // every progress change while dragging, but nothing is stored until Ok is pressed.
                sizeSeekBar.setProgress(settings.getInt("text_size", 25));
                // The label reads the bar rather than the stored value, because setProgress clamps
                // values above the bar's maximum.
                textView.setText(sizeSeekBar.getProgress() + "");
                sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        textView.setText(String.valueOf(progress));

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                dialogBuilder.a(view);
                // Cancel's handler writes nothing, so the dragged value is dropped.
                dialogBuilder.b("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialogBuilder.a("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences.Editor editor = settings.edit();
                        // Reads the bar's progress when Ok is clicked; for example, dragging to 40
                        // and pressing Ok stores text_size as 40.
                        editor.putInt("text_size", sizeSeekBar.getProgress());
                        editor.apply();
                    }
                });

                dialogBuilder.a().show();
            }
        });

        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SettingActivity.this);
                dialogBuilder.a("Default Text");
                dialogBuilder.b("Leave blank for default");
                View view = getLayoutInflater().inflate(R.layout.dialog_text, null);
                final EditText editText = view.findViewById(R.id.edit_text);
                editText.setTypeface(typeface);
                // Prefills the field with the saved text, or with the main_text string resource
                // when no text key exists.
                editText.setText(settings.getString("text", getResources().getString(R.string.main_text)));
                dialogBuilder.b("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialogBuilder.a("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences.Editor editor;
                        // An empty field stores the main_text resource instead of an empty string,
                        // so text is never saved empty. Whitespace-only input counts as non-empty
                        // and is kept as typed.
                        if (editText.getText().length() > 0) {
                            editor = settings.edit();
                            editor.putString("text", "" + editText.getText().toString());
                        } else {
                            editor = settings.edit();
                            editor.putString("text", getResources().getString(R.string.main_text));
                        }
                        editor.apply();
                    }
                });
                dialogBuilder.a(view);
                AlertDialog dialog = dialogBuilder.a();
                dialog.show();
            }
        });

        final SwitchCompat grid = findViewById(R.id.grid);
        final SwitchCompat hex = findViewById(R.id.hex);
        final SwitchCompat fullscreen = findViewById(R.id.fullscreen);
        final SwitchCompat getName = findViewById(R.id.getName);

        // Switches take their saved states, each false when absent, before any listener is
        // attached. These setChecked calls do not fire the click listeners below.
        grid.setChecked(settings.getBoolean("grid", false));
        hex.setChecked(settings.getBoolean("hex", false));
        fullscreen.setChecked(settings.getBoolean("fullscreen", false));
        getName.setChecked(settings.getBoolean("getName", false));

        grid.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_grid_on_black_24dp), null, null, null);
        hex.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_filter_none_black_24dp), null, null, null);
        fullscreen.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_fullscreen_black_24dp), null, null, null);
        getName.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_glyph_id_black_24dp), null, null, null);

        // A click listener runs after the switch has toggled, so isChecked already holds the new
        // state that is saved.
        grid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("grid", grid.isChecked());
                editor.apply();
            }
        });

        hex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("hex", hex.isChecked());
                editor.apply();
            }
        });

        fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("fullscreen", fullscreen.isChecked());
                editor.apply();
                // The two window flags are swapped as a pair, so FLAG_FULLSCREEN and
                // FLAG_FORCE_NOT_FULLSCREEN are never both set by this switch, and the change
                // takes effect on this window at once.
                if (fullscreen.isChecked()) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                }
            }
        });

        getName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch has already toggled on when this runs, but nothing is saved yet; the
                // preference is written only from Ok. Cancel and the dialog's cancel listener both
                // set the switch back off without writing, so the stored value stays as it was.
                if (getName.isChecked()) {
                    AlertDialog.Builder warningBuilder = new AlertDialog.Builder(SettingActivity.this)
                            .a("Warning")
                            .b("Turning on this feature might lead to slow scrolling or crash. Are you sure you want to turn this feature on ?")
                            .b("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getName.setChecked(false);
                                    dialog.dismiss();
                                }
                            })
                            .a("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Sets the switch on again before isChecked is read, so true
                                    // is what gets stored.
                                    getName.setChecked(true);
                                    SharedPreferences.Editor editor = settings.edit();
                                    editor.putBoolean("getName", getName.isChecked());
                                    editor.apply();
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog warningDialog = warningBuilder.a();
                    // Covers a dialog that is cancelled rather than answered, which would
                    // otherwise leave the switch showing on with nothing saved.
                    warningDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            getName.setChecked(false);
                        }
                    });
                    warningDialog.show();
                } else {
                    // Turning the switch off needs no confirmation and saves false at once.
                    getName.setChecked(false);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("getName", getName.isChecked());
                    editor.apply();
                }
            }
        });

    }

    @Override
    public void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.brirelio.fontviewer.SettingActivity");
        // Records SettingActivity as the last_activity key on each resume, ahead of
        // super.onResume.
        Crashlytics.setString("last_activity", "SettingActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.brirelio.fontviewer.SettingActivity");
        super.onStart();
    }
}
