/*
 * Shows the recent font files stored under "recents" in the "database" preferences as a
 * RecyclerView list or grid, with a search box that filters the adapter. Each time
 * a(LayoutInflater, ViewGroup) or t() runs, the layout flags are read again from the "settings"
 * preferences and a new LoadRecentTask is started. The task fades the list out and rebuilds the
 * adapter and layout manager in a runnable passed to gt.a. It then reads the stored paths, removes
 * paths whose files no longer exist from storage, and adds the rest to the shared fonts list
 * before the list fades back in.
 */
package com.brirelio.fontviewer;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.h;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.ak;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.crashlytics.android.a_2;
import com.google.android.gms.internal.gt;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

public final class RecentFontsFragment extends h {
    /**
     * Opened in a(LayoutInflater, ViewGroup); t() reads it too, so that method must run before t()
     * does.
     */
    private SharedPreferences settings;
    private boolean isGrid;
    private boolean showNames;
    /**
     * The list object given to every FileListAdapter this fragment creates; it is made in
     * a(LayoutInflater, ViewGroup) and replaced by the task only if it is null.
     */
    private ArrayList<FileEntry> fonts;
    private FileListAdapter adapter;
    private Typeface fontTypeface;
    private GridLayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * Remembers which RecyclerView already has the scroll listener, so a view from a later inflate
     * still gets its own listener.
     */
    private RecyclerView scrolledList;
    private TextView emptyView;

    private void loadRecents() {
        try {
            // A new task is made on each call, because an AsyncTask instance can be executed only
            // once; an exception from starting it is wrapped with a "Populate (Fonts)" message and
            // passed to a_2.a.
            new LoadRecentTask().execute();
        } catch (Exception ex) {
            a_2.a(new Exception("Populate (Fonts) : " + ex.toString()));
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container) {
        settings = h().getSharedPreferences("settings", Context.MODE_PRIVATE);

        View view = inflater.inflate(R.layout.fragment_list, container, false);

        // Plain sans-serif face, later set on the search field in a(Menu, MenuInflater).
        fontTypeface = Typeface.create("sans-serif", Typeface.NORMAL);
        recyclerView = view.findViewById(R.id.list);
        emptyView = view.findViewById(R.id.empty_view);

        fonts = new ArrayList<>();
        // These flags decide the column count and whether the adapter shows names; t() reads them
        // again, so changes to "settings" take effect on the next load.
        isGrid = settings.getBoolean("grid", false);
        showNames = settings.getBoolean("getName", false);
        try {
            loadRecents();
        } catch (Exception ex) {
            ex.printStackTrace();
            a_2.a(new Exception("Populate (Recent) : " + ex.toString()));
        }

        return view;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        l();
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        AutoCompleteTextView searchText = searchView
                .findViewById(R.id.search_src_text);
        // Swap the search field's cursor drawable through the hidden TextView field
        try {
            Field mCursorDrawableRes = TextView.class
                    .getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            // If the field is missing or cannot be set, the exception is only printed and the
            // default cursor stays; the rest of the menu setup still runs.
            mCursorDrawableRes.set(searchText, R.drawable.edit_text_cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }

        searchText.setTypeface(fontTypeface);

        searchView.setLayoutTransition(new LayoutTransition());

        searchView.setOnQueryTextListener(new SearchView.c() {
            @Override
            public boolean a(String s) {
                // Text typed before the first load has built an adapter is ignored; the method
                // returns false on every change.
                if (adapter != null)
                    adapter.getFilter().filter(s);
                return false;
            }
        });

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) h()).hideKeyboardAndCollapse();
                final InputMethodManager imm = (InputMethodManager) h()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Asks for the keyboard on the search text after hideKeyboardAndCollapse is called
                // on h() cast to MainActivity.
                imm.showSoftInput(searchText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    @Override
    public boolean a(MenuItem item) {
        int id = item.getItemId();

        // This item clears every key in the "database" preferences, "recents" included, and shows
        // the empty view at once without starting a load; fonts and adapter keep their entries
        // until the next load.
        if (id == R.id.action_about) {
            a_2.a("last_action", "clear recent");
            final SharedPreferences preferences = h().getSharedPreferences(
                    "database", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.apply();
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return true;
        }

        return super.a(item);
    }

    @Override
    public void t() {
        a_2.a("last_activity", "MainActivity (TwoFragment)");

        isGrid = settings.getBoolean("grid", false);
        showNames = settings.getBoolean("getName", false);
        try {
            loadRecents();
        } catch (Exception ex) {
            ex.printStackTrace();
            a_2.a(new Exception("Populate (Recent) : " + ex.toString()));
        }

        super.t();
    }

    /**
     * Background job that reads the stored recents and rebuilds the list; doInBackground returns
     * an empty string on every path.
     */
    private final class LoadRecentTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... path) {
            // The fonts found are gathered in a list of this run's own. The fonts list, which the
            // shown adapter holds, is only changed on the UI thread: the first runnable below
            // clears it on every run, so repeated loads do not duplicate entries, and the last one
            // fills it.
            if (fonts == null) {
                fonts = new ArrayList<>();
            }
            final ArrayList<FileEntry> loaded = new ArrayList<>();
            gt.a(new Runnable() {
                @Override
                public void run() {
                    if (!fonts.isEmpty()) {
                        fonts.clear();
                    }
                    // A new adapter and layout manager on each load pick up the current showNames
                    // and isGrid values.
                    adapter = new FileListAdapter(i(),
                            fonts, null, false, showNames);
                    layoutManager = new GridLayoutManager(h(), 1);
                    // More than one column only when grid mode is on and is_large is true; for
                    // example, grid mode on a device where is_large is false still gets 1 column.
                    if (isGrid && j().getBoolean(R.bool.is_large)) {

                        layoutManager.a(j().getInteger(R.integer.default_columns));
                    } else {
                        layoutManager.a(1);
                    }
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setItemAnimator(new ak());
                    recyclerView.setAdapter(adapter);
                    adapter.a.b();
                }
            });

            // Stays null if the lookup throws; recentArray then keeps its single empty element and
            // the empty branch runs, so the loop below never uses a null preferences.
            SharedPreferences preferences = null;
            try {
                preferences = i().getSharedPreferences("database",
                        Context.MODE_PRIVATE);
            } catch (Exception ignored) {

            }
            String[] recentArray = {""};

            if (preferences != null) {
                try {
                    String recentString = preferences.getString("recents", "");
                    // Paths are stored joined by "__,__"; for example, "/x.ttf__,__/y.ttf" splits
                    // into two paths, and an empty or absent value splits into one empty string.
                    recentArray = recentString.split("__,__");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Arrays.toString gives "[]", length 2, for the single empty string, which selects the
            // empty branch; ["/x.ttf"] gives "[/x.ttf]", length 8, so the list is shown.
            if (Arrays.toString(recentArray).length() > 2) {
                gt.a(new Runnable() {
                    @Override
                    public void run() {
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                });
                for (int counter = 0; counter < recentArray.length; counter++) {
                    try {
                        File file = new File(recentArray[counter]);
                        // A missing file is not added to loaded; storage is rewritten without it
                        // instead.
                        if (!file.exists()) {
                            // Store the list again without the missing entry
                            String stringToWrite = "";
                            // The string is rebuilt from the array as it was read at the start,
                            // skipping the current index and every other missing path.
                            for (int other = 0; other < recentArray.length; other++) {
                                // Each path's existence is checked again here; for example,
                                // ["/a","/b","/c"] with /b gone at counter 1 writes "/a__,__/c",
                                // and the last index gets no separator.
                                if (other != counter && new File(recentArray[other]).exists()) {
                                    stringToWrite += recentArray[other];
                                    if (other < (recentArray.length - 1))
                                        stringToWrite += "__,__";
                                }
                            }
                            final SharedPreferences.Editor editor = preferences
                                    .edit();
                            // clear() removes every other key in the "database" file before
                            // "recents" is written back; recentArray itself is not changed, so a
                            // later missing entry is rebuilt from the array as first read.
                            editor.clear();
                            editor.putString("recents", stringToWrite);
                            editor.apply();
                        } else {
                            loaded.add(new FileEntry(false, file));
                        }
                    } catch (Exception ex) {
                        // A failure on one entry is passed to a_2.a with a "RecentView" prefix,
                        // and the loop moves on to the next path.
                        a_2.a(new Exception("RecentView" + ex.toString()));
                    }
                }
                gt.a(new Runnable() {
                    @Override
                    public void run() {
                        fonts.addAll(loaded);
                        adapter.a.b();
                    }
                });
                // The scroll listener is added once per list view, not on every load.
                if (scrolledList != recyclerView) {
                    scrolledList = recyclerView;
                    // On each scroll state change, hideKeyboardAndCollapse is called on h() cast
                    // to MainActivity.
                    recyclerView.a(new RecyclerView.m() {
                        @Override
                        public void a(RecyclerView list, int newState) {
                            super.a(list, newState);
                            ((MainActivity) h()).hideKeyboardAndCollapse();
                        }
                    });
                }
            } else {
                gt.a(new Runnable() {
                    @Override
                    public void run() {
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                });
            }
            return "";
        }

        @Override
        protected void onPreExecute() {
            // With a single value, ofFloat animates from the view's current alpha to 0 over 200
            // ms; onPreExecute runs before doInBackground starts.
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(recyclerView, "Alpha", 0f);
            fadeOut.setDuration(200);
            fadeOut.start();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String ok) {
            // Runs after doInBackground returns and fades the list back to full opacity over the
            // same 200 ms.
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(recyclerView, "Alpha", 1f);
            fadeIn.setDuration(200);
            fadeIn.start();
            super.onPostExecute(ok);
        }
    }
}
