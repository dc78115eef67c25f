// Stand-in for the file chooser library's dialog (shrunk names): browses the device's storage for a folder or a file.
package com.b.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brirelio.fontviewer.R;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

public final class c_2 {
    public interface e {
        void a(String path);
    }

    /** The look: b holds the primary, accent and text colours. */
    public static final class f {
        public int[] b;

        public f(Context context) {
            b = new int[]{context.getColor(R.color.primary), context.getColor(R.color.accent), context.getColor(R.color.text)};
        }
    }

    /** The settings: b_3 cancelable, c the whole path as title, e hidden entries shown, f "dir" or "file". */
    public static final class a_2 {
        public Activity a;
        public boolean b_3;
        public boolean c;
        public boolean d;
        public boolean e;
        public String f = "file";
        public f g;

        /**
         * The fragment manager is ignored here; the library shows its chooser through it as a
         * dialog fragment, while this stub shows a plain AlertDialog.
         */
        public a_2 a(FragmentManager manager) {
            return this;
        }

        public c_2 a() {
            return new c_2(this);
        }
    }

    private static e listener;
    private final a_2 a;
    private final int[] colors;
    private final File root = Environment.getExternalStorageDirectory();
    private AlertDialog dialog;
    private TextView title;
    private LinearLayout list;
    private File dir;

    private c_2(a_2 settings) {
        a = settings;
        colors = settings.g != null && settings.g.b != null && settings.g.b.length >= 3 ? settings.g.b : new f(settings.a).b;
    }

    /** The listener that gets the picked path; read when the user picks. */
    public static void a(e onPick) {
        listener = onPick;
    }

    public void a() {
        Activity act = a.a;
        LinearLayout box = new LinearLayout(act);
        box.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(act);
        title.setBackgroundColor(colors[0]);
        title.setTextColor(Color.WHITE);
        title.setTextSize(16);
        int pad = dp(16);
        title.setPadding(pad, pad, pad, pad);
        box.addView(title);
        list = new LinearLayout(act);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(act);
        scroll.addView(list);
        box.addView(scroll);

        AlertDialog.Builder builder = new AlertDialog.Builder(act)
                .setView(box)
                .setCancelable(a.b_3)
                .setNegativeButton(android.R.string.cancel, null);
        if ("dir".equals(a.f)) {
            builder.setPositiveButton("Select", (d, w) -> pick(dir));
        }
        dialog = builder.create();
        open(root);
        dialog.show();
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            Button button = dialog.getButton(which);
            if (button != null) {
                button.setTextColor(colors[1]);
            }
        }
    }

    private void open(File folder) {
        dir = folder;
        title.setText(a.c ? folder.getAbsolutePath() : folder.getName());
        list.removeAllViews();
        if (!folder.equals(root) && folder.getParentFile() != null) {
            list.addView(row("..", R.drawable.ic_arrow_back_black_24dp, v -> open(folder.getParentFile())));
        }
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, Comparator.comparing((File x) -> !x.isDirectory())
                .thenComparing(x -> x.getName().toLowerCase(Locale.ROOT)));
        for (File x : files) {
            if (x.isHidden() && !a.e) {
                continue;
            }
            if (x.isDirectory()) {
                list.addView(row(x.getName(), R.drawable.ic_folder_black_24dp, v -> open(x)));
            } else if ("file".equals(a.f)) {
                list.addView(row(x.getName(), 0, v -> pick(x)));
            }
        }
    }

    private TextView row(String text, int icon, View.OnClickListener click) {
        TextView row = new TextView(a.a);
        row.setText(text);
        row.setTextColor(colors[2]);
        row.setTextSize(16);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinHeight(dp(48));
        row.setPadding(dp(24), dp(8), dp(24), dp(8));
        row.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0);
        row.setCompoundDrawablePadding(dp(16));
        row.setOnClickListener(click);
        return row;
    }

    private void pick(File picked) {
        dialog.dismiss();
        if (listener != null) {
            listener.a(picked.getAbsolutePath());
        }
    }

    private int dp(int value) {
        return Math.round(value * a.a.getResources().getDisplayMetrics().density);
    }
}
