/*
 * Lists a chosen directory's subdirectories and font files (.ttf, .otf, .woff) in a RecyclerView
 * and lets rows be selected and deleted. The directory is picked in a chooser dialog, saved in the
 * "settings" preferences under "directory", and kept at the bottom of pathStack. changeDirectory
 * pushes, pops or reloads that stack and starts FontLoadTask. The task lists and sorts the top
 * directory in the background, then installs a fresh FileListAdapter and GridLayoutManager on the
 * UI thread. Taps and long presses toggle rows in selectedPositions while actionMode.k is set, and
 * the delete item removes the chosen files from disk and from both the filtered and full lists;
 * t() rechecks the cached "grid" and "getName" preferences and reloads when either changed.
 */
package com.brirelio.fontviewer;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.m;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.ak;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.a_2$1;
import com.b.a.c_2;
import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class FontFileFragment extends android.support.v4.app.h {
    private FileListAdapter adapter;
    /**
     * Written by each finished load from its result: true when the listing begins with the extra
     * row for the current directory itself, which happens only for a directory at level 1.
     */
    boolean hasParent;
    /**
     * Directories from the chosen root (level 0, at index 0) up to the one shown, which is always
     * the last element. Each load lists the last entry, and an entry's layoutState is saved when
     * another entry is pushed above it.
     */
    ArrayList<DirectoryEntry> pathStack;
    /**
     * Full listing of the last finished load, handed to the adapter. Deletions take rows out of it
     * as well as out of the adapter's filtered list.
     */
    private ArrayList<FileEntry> fileItems;
    private TextView emptyText;
    private RelativeLayout emptyView;
    private RecyclerView recyclerView;

    private View rootView;
    private Typeface typeface;
    private android.support.v7.widget.GridLayoutManager layoutManager;
    /**
     * Cached copy of the "grid" preference; t() compares it with the stored value and reloads when
     * it differs.
     */
    private boolean gridMode;
    /**
     * Read from resources on each view creation. The grid uses columnCount spans only when both
     * gridMode and gridSupported are true; otherwise it uses a single column.
     */
    private int columnCount;
    private boolean gridSupported;
    /**
     * Passed to each new FileListAdapter; a change to the "getName" preference is picked up by
     * t().
     */
    private boolean showNames;
    private MenuItem searchItem;
    //for actionmode
    public boolean backPressedOnce;
    private SharedPreferences preferences;
    /**
     * Positions of selected rows in the adapter's filteredItems, in the order they were picked. A
     * position is added or removed by value, so the list mirrors each row's selected flag; both
     * a() and b() of the callback clear it.
     */
    private ArrayList<Integer> selectedPositions;
    public com.a.a.a_2 actionMode;
    public com.a.a.a_2.a_3 actionModeCallback;

    /**
     * Holds the most recently started FontLoadTask, as returned by execute().
     */
    AsyncTask loadTask;

    /**
     * Depth first: a directory's children are removed before the directory itself, because
     * delete() fails on a non-empty directory. It stops at the first failure and returns false,
     * which can leave a partly emptied tree. A directory that can't be listed is only tried with
     * delete(), which fails unless it is empty.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory() && fileOrDirectory.listFiles() != null)
            for (File child : fileOrDirectory.listFiles())
                if (!deleteRecursive(child))
                    return false;

        System.out.println("removing file or directory : " + fileOrDirectory.getName());
        return fileOrDirectory.delete();
    }

    /**
     * Code 0 reloads the directory on top of pathStack without changing the stack, -1 pops the top
     * and loads the one below, and 1 pushes entry and loads it; any other code also just reloads.
     * Code 0 with a null entry starts no load and instead shows the empty view, whose button opens
     * the directory chooser. Any exception is only logged to Crashlytics.
     */
    public void changeDirectory(int code, DirectoryEntry entry) {
        backPressedOnce = false;
        try {
            if (code == 0 && entry == null) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                Button button = rootView.findViewById(R.id.dir_btn);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDirectoryChooser();
                    }
                });
                return;
            }
            if (code == -1)
                pathStack.remove(pathStack.size() - 1);

            else if (code == 1) {
                // The outgoing directory keeps the value of layoutManager.e() as its layoutState
                // before the push. When that directory is shown again after a pop, onPostExecute
                // hands the value back to layoutManager.a.
                pathStack.get(pathStack.size() - 1).layoutState = layoutManager.e();
                pathStack.add(entry);
            }


            // The listing is built off the UI thread; until onPostExecute runs, the old adapter
            // and rows stay in place, faded out by onPreExecute.
            loadTask = new FontLoadTask().execute();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Shows the chooser dialog configured through c_2, then registers a callback that receives the
     * picked path. A rejected path only shows a toast; an accepted one becomes the new root of the
     * whole stack.
     */
    private void openDirectoryChooser() {
        Crashlytics.setString("last_action", "folder chooser");
        try {
            c_2.f properties = new c_2.f(h());
            properties.b = j().getIntArray(R.array.default_rect);
            c_2.a_2 dialog = new c_2.a_2();
            dialog.a = i();

            c_2.a_2 dialogSettings = dialog.a(i().getFragmentManager());
            dialogSettings.b_3 = true;

            dialogSettings.c = true;
            dialogSettings.f = "dir";
            dialogSettings.d = true;
            dialogSettings.e = false;
            dialogSettings.g = properties;
            dialogSettings.a().a();

            c_2.a(new c_2.e() {
                @Override
                public void a(String path) {
                    try {
                        File chosenDirectory = new File(path);
                        // Only an existing, readable directory is accepted. The toast is tried
                        // with h() as context and, if that throws, with i(); each failure is
                        // logged.
                        if (!chosenDirectory.isDirectory() || !chosenDirectory.canRead()) {
                            try {
                                Toast.makeText(h(), "Please choose a valid directory", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Crashlytics.logException(e);
                                try {
                                    Toast.makeText(i(), "Please choose a valid directory", Toast.LENGTH_LONG).show();
                                } catch (Exception e1) {
                                    Crashlytics.logException(e1);
                                }
                            }
                        } else {
                            //store directory
                            SharedPreferences.Editor editor = preferences.edit();
                            // Saved under "directory" so the next view creation starts from this
                            // directory again.
                            editor.putString("directory", path);
                            editor.apply();
                            try {
                                // Repeats fm.b() while the counter is below fm.d(), which is read
                                // again on each pass. Any exception is only printed, so the switch
                                // to the new directory still happens.
                                m fm = i().e();
                                for (int i = 0; i < fm.d(); ++i)
                                    fm.b();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The stack restarts with the chosen directory at level 0, dropping
                            // any deeper path from before. changeDirectory with code 0 then loads
                            // it, and the empty view is hidden.
                            pathStack.clear();
                            pathStack.add(new DirectoryEntry(0, chosenDirectory));
                            changeDirectory(0, pathStack.get(0));
                            emptyView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        try {
                            Toast.makeText(h(), "Directory not readable or not exist", Toast.LENGTH_LONG).show();
                        } catch (Exception ex) {
                            Crashlytics.logException(ex);
                            try {
                                Toast.makeText(i(), "Directory not readable or not exist", Toast.LENGTH_LONG).show();
                            } catch (Exception e1) {
                                Crashlytics.logException(e1);
                            }
                        }
                        Crashlytics.logException(e);
                    }
                }
            });
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container) {
        // Preferences, cached settings and the three lists are all recreated on each call. The
        // first load is started before actionMode exists, and its onPostExecute runs on the UI
        // thread only after this method has returned.
        preferences = h().getSharedPreferences("settings", Context.MODE_PRIVATE);
        rootView = inflater.inflate(R.layout.fragment_one, container, false);
        typeface = Typeface.create("sans-serif", Typeface.NORMAL);
        recyclerView = rootView.findViewById(R.id.list_files);
        emptyView = rootView.findViewById(R.id.empty_view);
        emptyText = rootView.findViewById(R.id.empty_txt);

        pathStack = new ArrayList<>();
        fileItems = new ArrayList<>();
        selectedPositions = new ArrayList<>();

        gridMode = preferences.getBoolean("grid", false);
        columnCount = j().getInteger(R.integer.grid_cols);
        gridSupported = j().getBoolean(R.bool.grid_layout_supported);
        showNames = preferences.getBoolean("getName", false);

        DirectoryEntry entry = null;
        // With no stored directory the entry stays null, and changeDirectory shows the empty view
        // with its chooser button instead of loading.
        if (!preferences.getString("directory", "").equals("")) {
            pathStack.add(new DirectoryEntry(0, new File(preferences.getString("directory", ""))));
            entry = pathStack.get(0);
        }

        changeDirectory(0, entry);
        //setup actionmode
        actionMode = new com.a.a.a_2((MainActivity) rootView.getContext());
        actionMode.a("1 Selected");
        actionMode.a(com.brirelio.fontviewer.R.menu.menu_actionmode);
        actionMode.f_2 = R.style.ThemeOverlay_AppCompat_Light;
        if (actionMode.b_3 != null)
            actionMode.b_3.setPopupTheme(R.style.ThemeOverlay_AppCompat_Light);
        actionMode.b(R.drawable.mcab_nav_back);
        actionModeCallback = new com.a.a.a_2.a_3() {
            @Override
            public boolean a() {
                try {
                    // Looks for the toolbar child TextView whose text equals the toolbar title and
                    // gives only the first match the fragment's sans-serif typeface; failures are
                    // printed and ignored.
                    for (int i = 0; i < actionMode.b_3.getChildCount(); i++) {
                        View v = actionMode.b_3.getChildAt(i);

                        if (v instanceof TextView) {
                            TextView txt = (TextView) v;
                            if (txt.getText().equals(actionMode.b_3.getTitle())) {
                                txt.setTypeface(typeface);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Marks the adapter busy and starts from an empty selection. Because a() is called
                // from onItemLongClick before its toggle, the pressed row becomes the only
                // selected one.
                adapter.busy = true;
                if (!selectedPositions.isEmpty())
                    selectedPositions.clear();

                // Top and bottom padding of 4dp, converted with the system density and truncated
                // to int; at density 1.5 that is 6 pixels each.
                recyclerView.setPadding(0,(int)(4* Resources.getSystem().getDisplayMetrics().density),0,(int)(4* Resources.getSystem().getDisplayMetrics().density));
                return true;
            }

            @Override
            public boolean a(MenuItem item) {
                // Only the delete item does anything, and every item returns true. The Cancel
                // button has an empty listener, so the selection and actionMode stay as they were.
                if (item.getItemId() == R.id.action_delete) {
                    android.support.v7.app.d.a_2 dialogBuilder = new android.support.v7.app.d.a_2(rootView.getContext());
                    dialogBuilder.a("Confirmation");
                    dialogBuilder.b("Do you really want to delete selected files ?");

                    //negative button
                    dialogBuilder.b("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    dialogBuilder.a("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //confirmed
                            int index = 0;
                            // Positions whose files were removed from disk. Rows are taken out of
                            // the lists only after the loop, so every position stays valid while
                            // the loop reads filteredItems.
                            ArrayList<Integer> removables = new ArrayList<>();
                            // Each position is deleted from disk first. Only the files that were
                            // really removed are taken out of the list, and a failure is reported
                            // in a toast. Positions are those of the rows shown (the adapter's
                            // filtered list while a search is on); a removed row also leaves the
                            // full list, which is a no-op when no search is on.
                            for (int pos : selectedPositions) {
                                File file = adapter.filteredItems.get(pos).file;
                                if (deleteRecursive(file))
                                    removables.add(pos);
                                else {
                                    // A row that stays is unmarked here; the bar's end below finds
                                    // no positions left to clear.
                                    adapter.filteredItems.get(pos).selected = false;
                                    adapter.c(pos);
                                    Toast.makeText(h(), "Could'nt delete " + (file.isFile() ? "file " : "folder ") + file.getName(), Toast.LENGTH_LONG).show();
                                }
                            }
                            // Removing in ascending order shifts each later row up by one for
                            // every earlier removal, so the i-th position is reduced by i. With
                            // removables 2, 5 and 7, the rows removed are at 2, 4 and 5: after 2
                            // goes, old 5 sits at 4, and after that, old 7 sits at 5.
                            Collections.sort(removables, new IndexComparator());
                            for (int i = 0; i < removables.size(); i++) {
                                index = removables.get(i) - i;
                                Log.e("Exc", removables.get(i) + " : " + index);
                                // The entry taken out of filteredItems is also removed from
                                // fileItems by object, and adapter.a.c is told about one row at
                                // that shifted index.
                                fileItems.remove(adapter.filteredItems.remove(index));
                                adapter.a.c(index, 1);
                            }

                            if (!selectedPositions.isEmpty())
                                selectedPositions.clear();

                            if (!removables.isEmpty())
                                removables.clear();
                            actionMode.a();
                        }
                    });


                    android.support.v7.app.d dlg = dialogBuilder.a();
                    dlg.show();
                }
                return true;
            }


            @Override
            public boolean b() {
                // Unmarks and refreshes each selected row, clears the selection, clears the
                // adapter's busy flag and restores a bottom padding of 112dp instead of 4dp. At
                // density 2 that is 224 pixels against 8.
                for (int p : selectedPositions) {
                    adapter.filteredItems.get(p).selected = false;
                    adapter.c(p);
                }
                if (!selectedPositions.isEmpty())
                    selectedPositions.clear();
                adapter.busy = false;
                recyclerView.setPadding(0,(int)(4* Resources.getSystem().getDisplayMetrics().density),0,(int)(112* Resources.getSystem().getDisplayMetrics().density));
                return true;
            }
        };
        //recycler view touch event listener
        recyclerView.a(new RecyclerTouchListener(h(), recyclerView, new RecyclerTouchListener.ClickCallback() {
            @Override
            public void onItemClick(int position) {
                // Only rows whose selectable flag is set can change. The cast to Integer makes
                // remove() drop the value rather than the element at that index; for example,
                // removing 3 from [7, 3] leaves [7].
                if (actionMode.k) {
                    if (adapter.filteredItems.get(position).selectable) {
                        if (adapter.filteredItems.get(position).selected) {
                            adapter.filteredItems.get(position).selected = false;
                            selectedPositions.remove((Integer) position);
                        } else {
                            adapter.filteredItems.get(position).selected = true;
                            selectedPositions.add(position);
                        }
                    }
                    adapter.c(position);
                }
                actionMode.a(selectedPositions.size() + " Selected");
            }

            @Override
            public void onItemLongClick(int position) {
                // An existing view with id mcab_toolbar is reused, an attacher that is a ViewGroup
                // gets a freshly inflated toolbar added, and an attacher that is a ViewStub is
                // inflated into one. An attacher that is neither, including a missing one, throws
                // IllegalStateException.
                if (!actionMode.k) {
                    // start the contextual action bar with our callback
                    com.a.a.a_2 cab = actionMode;
                    cab.c_3 = actionModeCallback;
                    View attacher = cab.a.findViewById(cab.d);
                    if (cab.a.findViewById(com.a.a.b.d.mcab_toolbar) != null) {
                        cab.b_3 = cab.a.findViewById(com.a.a.b.d.mcab_toolbar);
                    } else if (!(attacher instanceof ViewStub)) {
                        if (!(attacher instanceof ViewGroup))
                            throw new IllegalStateException("MaterialCab was unable to attach to your Activity, attacher stub doesn't exist.");
                        ViewGroup parent = (ViewGroup) attacher;
                        cab.b_3 = (Toolbar) LayoutInflater.from(cab.a).inflate(com.a.a.b.e.mcab_toolbar, parent, false);
                        parent.addView(cab.b_3);
                    } else {
                        ViewStub stub = (ViewStub) attacher;
                        stub.setLayoutResource(com.a.a.b.e.mcab_toolbar);
                        stub.setInflatedId(com.a.a.b.d.mcab_toolbar);
                        cab.b_3 = (Toolbar) stub.inflate();
                    }
                    boolean attached;
                    // In this branch cab.e, cab.f_2, cab.h and cab.j are passed on only when
                    // non-null or non-zero, while cab.i and cab.g always are.
                    // actionModeCallback.a() then runs, and cab.a receives whether a toolbar was
                    // found.
                    if (cab.b_3 != null) {
                        if (cab.e != null)
                            cab.a(cab.e);
                        if (cab.f_2 != 0)
                            cab.b_3.setPopupTheme(cab.f_2);
                        if (cab.h != 0)
                            cab.a(cab.h);
                        if (cab.j != 0)
                            cab.b(cab.j);
                        if (cab.b_3 != null)
                            cab.b_3.setBackgroundColor(cab.i);
                        if (cab.b_3 != null)
                            cab.b_3.a(cab.g, 0);
                        cab.b_3.setNavigationOnClickListener(new a_2$1(cab));
                        if (cab.c_3 != null) {
                            com.a.a.a_2.a_3 callback = cab.c_3;
                            cab.b_3.getMenu();
                            callback.a();
                        }
                        attached = true;
                    } else {
                        attached = false;
                    }
                    cab.a(attached);
                }
                // On a fresh start a() has just cleared the selection, so a selectable pressed row
                // becomes the first selection and the title reads "1 Selected". While actionMode.k
                // is already set, a long press toggles like a tap.
                if (adapter.filteredItems.get(position).selectable) {
                    if (adapter.filteredItems.get(position).selected) {
                        adapter.filteredItems.get(position).selected = false;
                        selectedPositions.remove((Integer) position);
                    } else {
                        adapter.filteredItems.get(position).selected = true;
                        selectedPositions.add(position);
                    }
                }
                adapter.c(position);
                actionMode.a(selectedPositions.size() + " Selected");
            }
        }));
        return rootView;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        l();
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.main, menu);
        searchItem = menu.findItem(R.id.action_search);

        SearchView searchView = (SearchView) searchItem.getActionView();
        final AutoCompleteTextView searchText = searchView.findViewById(R.id.search_src_text);
        searchText.setTypeface(typeface);
        // Gives the query field the text_cursor drawable through reflection on TextView's private
        // mCursorDrawableRes field. If that field cannot be found or set, the exception is printed
        // and the cursor is left unchanged.
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchText, R.drawable.text_cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        searchView.setLayoutTransition(new LayoutTransition());
        searchView.setOnQueryTextListener(new SearchView.c() {
            @Override
            public boolean a(String newText) {
                // The adapter exists only after the first load has finished, so text received
                // before then is not filtered.
                if (adapter != null)
                    adapter.getFilter().filter(newText);
                return false;
            }
        });

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) h()).hideKeyboardAndCollapse();
                InputMethodManager imm = (InputMethodManager) h().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    @Override
    public boolean a(MenuItem item) {
        // Any item clears backPressedOnce. Only action_directory is handled here; the rest go to
        // the superclass.
        int id = item.getItemId();
        backPressedOnce = false;
        if (id == R.id.action_directory) {
            openDirectoryChooser();
            return true;
        }

        return super.a(item);
    }

    @Override
    public void t() {
        // When either cached preference no longer matches its stored value, both are refreshed and
        // the directory on top of pathStack is reloaded, so the new layout and name setting take
        // effect. With an empty stack, null is passed and the empty view is shown instead.
        Crashlytics.setString("last_activity", "MainActivity (OneFragment)");
        backPressedOnce = false;
        if (gridMode != preferences.getBoolean("grid", false) || showNames != preferences.getBoolean("getName", false)) {
            gridMode = preferences.getBoolean("grid", false);
            showNames = preferences.getBoolean("getName", false);
            try {
                changeDirectory(0, pathStack.isEmpty() ? null : pathStack.get(0));
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        super.t();
    }

    /**
     * Ascending order of Integer positions, used to sort removables before rows are taken out.
     */
    private final class IndexComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return ((Integer) lhs).compareTo((Integer) rhs);
        }
    }

    /**
     * Case-insensitive name order, using toLowerCase() in the default locale.
     */
    private final class NameComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            FileEntry lobj = (FileEntry) lhs;
            FileEntry robj = (FileEntry) rhs;

            return lobj.file.getName().toLowerCase().compareTo(robj.file.getName().toLowerCase());
        }
    }

    /**
     * Orders by kind only: a directory comes before a non-directory, and any two of the same kind
     * compare equal.
     */
    private final class DirectoriesFirstComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            FileEntry lobj = (FileEntry) lhs;
            FileEntry robj = (FileEntry) rhs;

            if (lobj.file.isDirectory() == robj.file.isDirectory())
                return 0;
            else if (lobj.file.isDirectory() && robj.file.isDirectory() == false)
                return -1;

            return 1;
        }
    }

    @Override
    public void u() {
        super.u();
    }

    /**
     * Does one listing per changeDirectory call: doInBackground reads the last pathStack entry,
     * and onPostExecute installs the result and the parent flag.
     */
    private final class FontLoadTask extends AsyncTask {
        // The listing is gathered here, apart from fileItems, which the shown adapter holds;
        // onPostExecute hands it over on the UI thread.
        private final ArrayList<FileEntry> loaded = new ArrayList<>();

        @Override
        protected Object doInBackground(Object[] params) {
            // The directory listed is whichever entry tops pathStack when the background work
            // starts.
            DirectoryEntry currDirectory = pathStack.get(pathStack.size() - 1);

            File[] files = currDirectory.directory.listFiles();
            boolean hasParent = false;

            // A null result from listFiles() and an empty folder both leave loaded empty before
            // the level check.
            if (files != null && files.length != 0) {
                for (File file : files) {
                    String name = file.getName().toLowerCase();
                    // The test groups as (visible directory) or (name ends in .ttf, .otf or .woff,
                    // in any case), so a hidden font file is listed, and so is a directory named
                    // like a font.
                    if (!file.isHidden() && file.isDirectory() || name.endsWith(".ttf") || name.endsWith(".otf") || name.endsWith(".woff"))
                        loaded.add(new FileEntry(true, file));
                }
                // Collections.sort is stable, so the second sort keeps name order within each
                // kind. Names [b.ttf, c, a.otf], with c a directory, become [a.otf, b.ttf, c] and
                // then [c, a.otf, b.ttf].
                Collections.sort(loaded, new NameComparator());
                Collections.sort(loaded, new DirectoriesFirstComparator());
            }
            // Only a directory at level 1 gets a leading entry for itself, built with false where
            // listed files use true. The root set by the chooser or from preferences is level 0
            // and never gets it.
            if (currDirectory.level == 1) {
                loaded.add(0, new FileEntry(false, currDirectory.directory));
                hasParent = true;
            }
            return hasParent;
        }

        @Override
        protected void onPostExecute(Object o) {
            // The hasParent assigned here is the fragment's field; the local of the same name in
            // doInBackground is out of scope.
            Boolean result = (Boolean) o;
            hasParent = result;
            fileItems = loaded;
            // The list is shown when there is at least one row, counting the leading row;
            // otherwise the empty text appears.
            if (result || !fileItems.isEmpty()) {
                emptyText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                emptyText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

            // Every load creates a new adapter and layout manager. The manager starts with 1 span
            // and gets columnCount only when gridMode is on and the layout supports a grid.
            adapter = new FileListAdapter(i(), fileItems, FontFileFragment.this, result, showNames);
            layoutManager = new GridLayoutManager(h(), 1);

            if (gridMode && gridSupported)
                layoutManager.a(columnCount);
            else
                layoutManager.a(1);

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new ak());
            recyclerView.setAdapter(adapter);
            adapter.a.b();

            // Applies the layoutState saved when a child of this directory was pushed, if there is
            // one.
            if (pathStack.get(pathStack.size() - 1).layoutState != null) {
                layoutManager.a(pathStack.get(pathStack.size() - 1).layoutState);
            }
            // Fades the list back in from the zero alpha set in onPreExecute.
            recyclerView.animate().alpha(1.0f);

            super.onPostExecute(o);
        }

        @Override
        protected void onPreExecute() {
            // Hides the soft keyboard from whichever view has focus and collapses an expanded
            // search item before the list fades out. h() and the input manager are each checked
            // for null first.
            View v;
            if (h() != null) {
                MainActivity context = (MainActivity) h();
                v = context.getCurrentFocus();
            } else
                v = null;
            if (v != null) {
                InputMethodManager inputManager = (InputMethodManager) h().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null)
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }

            if (searchItem != null && searchItem.isActionViewExpanded())
                searchItem.collapseActionView();

            emptyView.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.animate().alpha(0.0f);

            super.onPreExecute();
        }
    }
}
