/*
 * Lists a folder's font files (names ending in .ttf, .otf or .woff) together with its non-hidden
 * subfolders, starting from a directory saved in the "settings" preferences, and lets rows be
 * selected and deleted through a contextual action bar. changeDirectory pushes or pops pathStack
 * and starts a FontLoadTask, which reads the top entry off the UI thread and then installs a new
 * adapter and layout manager. fileItems and selectedPositions are shared by the touch callbacks,
 * the action bar callback and the load task, and the positions index into the current listing.
 * With no saved directory, a placeholder with a chooser button is shown, and a chosen directory
 * resets the stack to one root entry.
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

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class FontFileFragment extends android.support.v4.app.h {
    /**
     * Positions in fileItems of the marked rows, in the order they were marked; stale after any
     * reload, so the action bar callbacks clear it.
     */
    private ArrayList<Integer> selectedPositions;
    private MenuItem searchItem;
    private FileListAdapter adapter;
    private SharedPreferences preferences;
    private View rootView;
    public com.a.a.a_2 actionMode;
    /**
     * Set to false by each changeDirectory call, by t() and by the options handler.
     */
    public boolean backPressedOnce;
    /**
     * Result of the last load: true when its listing starts with the non-selectable row added for
     * a type 1 entry.
     */
    boolean hasParent;
    private RecyclerView recyclerView;
    private Typeface typeface;
    AsyncTask loadTask;
    /**
     * Replaced by the task's own list on each load, so the adapter built in onPostExecute and this
     * field refer to the same list.
     */
    private ArrayList<FileEntry> fileItems;
    private boolean gridMode;
    private boolean showNames;
    /**
     * Span used only when gridMode and gridSupported are both true; otherwise the grid has one
     * column.
     */
    private int columnCount;
    private boolean gridSupported;
    private GridLayoutManager layoutManager;
    /**
     * The last entry is the folder on screen. Entry 0 is the root from preferences, created with
     * type 0 so it gets no leading row.
     */
    ArrayList<DirectoryEntry> pathStack;
    private RelativeLayout emptyView;
    private TextView emptyText;
    public com.a.a.a_2.a_3 actionModeCallback;

    /**
     * Deletes depth-first so a directory is emptied before its own delete is tried, and stops at
     * the first child that fails; the directory itself is then left in place. A directory that
     * listFiles() can't read (null) is only tried with delete(), which fails unless it is empty.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory() && fileOrDirectory.listFiles() != null)
            for (File child : fileOrDirectory.listFiles())
                if (!deleteRecursive(child))
                    return false;
        System.out.println("removing file or directory : " + fileOrDirectory.getName());
        return fileOrDirectory.delete();
    }

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container) {
        // The keys read from these preferences are "directory", "grid" and "getName".
        preferences = h().getSharedPreferences("settings", Context.MODE_PRIVATE);
        rootView = inflater.inflate(R.layout.fragment_one, container, false);
        typeface = Typeface.create("sans-serif", Typeface.NORMAL);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.listView_FontFiles);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.frameLayout_noDirectory);
        emptyText = (TextView) rootView.findViewById(R.id.textView_noFontFile);
        pathStack = new ArrayList<>();
        fileItems = new ArrayList<>();
        selectedPositions = new ArrayList<>();
        gridMode = preferences.getBoolean("grid", false);
        columnCount = j().getInteger(R.integer.span);
        gridSupported = j().getBoolean(R.bool.isTablet);
        showNames = preferences.getBoolean("getName", false);
        DirectoryEntry directory = null;
        // An empty stored path means no directory was chosen; directory stays null and
        // changeDirectory(0, null) shows the placeholder instead of loading.
        if (!preferences.getString("directory", "").equals("")) {
            pathStack.add(new DirectoryEntry(0, new File(preferences.getString("directory", ""))));
            directory = pathStack.get(0);
        }
        // Type 0 with an entry already in pathStack loads the top of the stack without pushing
        // anything.
        changeDirectory(0, directory);
        // Settings stored here (title, menu, popup theme, navigation icon) are applied later, when
        // a long press attaches the bar's toolbar.
        actionMode = new com.a.a.a_2((MainActivity) rootView.getContext());
        actionMode.a("1 Selected");
        actionMode.a(R.menu.menu_cab);
        actionMode.f_2 = R.style.ThemeOverlay_AppCompat_Light;
        if (actionMode.b_3 != null) actionMode.b_3.setPopupTheme(R.style.ThemeOverlay_AppCompat_Light);
        actionMode.b(R.drawable.mcab_nav_back);
        actionModeCallback = new com.a.a.a_2.a_3() {
            @Override
            public final boolean a() {
                try {
                    for (int i = 0; i < actionMode.b_3.getChildCount(); i++) {
                        View view = actionMode.b_3.getChildAt(i);
                        if (view instanceof TextView && ((TextView) view).getText().equals(actionMode.b_3.getTitle())) {
                            TextView textView = (TextView) view;
                            textView.setTypeface(typeface);
                            break;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Stays true while the bar is shown; b() sets it back to false.
                adapter.busy = true;
                // Drops stale positions before the long press that opened the bar adds its own
                // row, so the first count shown is 1.
                if (!selectedPositions.isEmpty()) selectedPositions.clear();
                // 4 dp top and bottom, converted with the system density: at density 2.0 that is 8
                // px each.
                recyclerView.setPadding(0, (int) (4 * Resources.getSystem().getDisplayMetrics().density), 0, (int) (4 * Resources.getSystem().getDisplayMetrics().density));
                return true;
            }

            @Override
            public final boolean b() {
                for (int i : selectedPositions) {
                    fileItems.get(i).selected = false;
                    adapter.refreshItem(i);
                }
                if (!selectedPositions.isEmpty()) selectedPositions.clear();
                adapter.busy = false;
                recyclerView.setPadding(0, (int) (4 * Resources.getSystem().getDisplayMetrics().density), 0, (int) (112 * Resources.getSystem().getDisplayMetrics().density));
                return true;
            }

            @Override
            public final boolean a(MenuItem item) {
                if (item.getItemId() == R.id.action_delete) {
                    android.support.v7.app.d.a_2 builder = new android.support.v7.app.d.a_2(rootView.getContext());
                    builder.a("Confirmation");
                    builder.b("Do you really want to delete selected files ?");
                    builder.b("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.a("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ArrayList<Integer> delPositions = new ArrayList<>();
                            File file;
                            // Each selected entry is deleted with its whole subtree; only
                            // positions whose delete succeeded are removed from the list.
                            for (int i : selectedPositions) {
                                file = fileItems.get(i).file;
                                if (deleteRecursive(file)) delPositions.add(i);
                                else {
                                    // A row that stays is unmarked here; b() below finds no
                                    // positions left to clear.
                                    fileItems.get(i).selected = false;
                                    adapter.refreshItem(i);
                                    Toast.makeText(h(), "Could'nt delete " + (file.isFile() ? "file " : "folder ") + file.getName(), Toast.LENGTH_LONG).show();
                                }
                            }
                            // Ascending order makes index minus loop count the row's current
                            // place: deleted positions 7, 2, 5 sort to 2, 5, 7 and are removed at
                            // 2, then 4, then 5, since each earlier removal shifts later rows up
                            // by one.
                            Collections.sort(delPositions, new IndexComparator());
                            for (int i = 0; i < delPositions.size(); i++) {
                                Log.e("Exc", delPositions.get(i) + " : " + (delPositions.get(i) - i));
                                fileItems.remove(delPositions.get(i) - i);
                                // The same shifted index and a count of 1 are passed to
                                // adapter.a.c.
                                adapter.a.c(delPositions.get(i) - i, 1);
                            }
                            if (!selectedPositions.isEmpty()) selectedPositions.clear();
                            if (!delPositions.isEmpty()) delPositions.clear();
                            actionMode.a();
                        }
                    });
                    // Deletion runs only from the Ok button; Cancel closes the dialog and leaves
                    // the selection and the bar as they were.
                    builder.a().show();
                }
                return true;
            }
        };
        recyclerView.a(new RecyclerTouchListener(h(), recyclerView, new RecyclerTouchListener.ClickCallback() {
            @Override
            public final void onItemClick(int position) {
                // Taps change the selection only while actionMode.k is true; otherwise a tap only
                // refreshes the title below.
                if (actionMode.k) {
                    // Rows created with selectable false, such as the leading row of a type 1
                    // folder, are never marked.
                    if (fileItems.get(position).selectable) {
                        if (fileItems.get(position).selected) {
                            fileItems.get(position).selected = false;
                            // Integer.valueOf makes this remove by value; remove(int) would drop
                            // whatever sits at that index of the list instead.
                            selectedPositions.remove(Integer.valueOf(position));
                        } else {
                            fileItems.get(position).selected = true;
                            selectedPositions.add(position);
                        }
                    }
                    adapter.refreshItem(position);
                }
                actionMode.a(selectedPositions.size() + " Selected");
            }

            @Override
            public final void onItemLongClick(int position) {
                // A long press attaches the bar first when actionMode.k is false, then toggles the
                // pressed row like a tap.
                if (!actionMode.k) {
                    // Start the contextual action bar: attach its toolbar to the activity and apply its settings
                    com.a.a.a_2 cab = actionMode;
                    cab.c_3 = actionModeCallback;
                    View attachTarget = cab.a.findViewById(cab.d);
                    View toolbarView;
                    // A toolbar already in the activity's views is reused, so later long presses
                    // don't inflate a second one.
                    if (cab.a.findViewById(com.a.a.b.d.mcab_toolbar) != null) {
                        toolbarView = cab.a.findViewById(com.a.a.b.d.mcab_toolbar);
                        cab.b_3 = (Toolbar) toolbarView;
                    } else if (!(attachTarget instanceof ViewStub)) {
                        // A target that is neither a ViewStub nor a ViewGroup, including a missing
                        // one, stops the attach with an IllegalStateException.
                        if (!(attachTarget instanceof ViewGroup)) {
                            throw new IllegalStateException("MaterialCab was unable to attach to your Activity, attacher stub doesn't exist.");
                        }
                        ViewGroup group = (ViewGroup) attachTarget;
                        // With a plain ViewGroup as target, the toolbar is inflated and added as
                        // its last child.
                        cab.b_3 = (Toolbar) LayoutInflater.from(cab.a).inflate(com.a.a.b.e.mcab_toolbar, group, false);
                        group.addView(cab.b_3);
                    } else {
                        ViewStub stub = (ViewStub) attachTarget;
                        stub.setLayoutResource(com.a.a.b.e.mcab_toolbar);
                        // Giving the inflated toolbar the toolbar id lets the lookup above find it
                        // on the next long press.
                        stub.setInflatedId(com.a.a.b.d.mcab_toolbar);
                        toolbarView = stub.inflate();
                        cab.b_3 = (Toolbar) toolbarView;
                    }
                    boolean attached;
                    if (cab.b_3 != null) {
                        if (cab.e != null) {
                            cab.a(cab.e);
                        }
                        if (cab.f_2 != 0) {
                            cab.b_3.setPopupTheme(cab.f_2);
                        }
                        if (cab.h != 0) {
                            cab.a(cab.h);
                        }
                        if (cab.j != 0) {
                            cab.b(cab.j);
                        }
                        int backgroundColor = cab.i;
                        if (cab.b_3 != null) {
                            cab.b_3.setBackgroundColor(backgroundColor);
                        }
                        int contentInset = cab.g;
                        if (cab.b_3 != null) {
                            cab.b_3.a(contentInset, 0);
                        }
                        cab.b_3.setNavigationOnClickListener(new a_2$1(cab));
                        // The callback's a() runs only after the popup theme, title and colours
                        // are set, so it finds the title view it restyles.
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
                // Because a() has just cleared selectedPositions, the long press that opens the
                // bar marks its row as the only one, giving "1 Selected".
                if (fileItems.get(position).selectable) {
                    if (fileItems.get(position).selected) {
                        fileItems.get(position).selected = false;
                        selectedPositions.remove(Integer.valueOf(position));
                    } else {
                        fileItems.get(position).selected = true;
                        selectedPositions.add(position);
                    }
                }
                adapter.refreshItem(position);
                actionMode.a(selectedPositions.size() + " Selected");
            }
        }));
        return rootView;
    }

    /**
     * type picks the move: -1 pops the top entry, 1 pushes newDirectory, and 0 changes nothing.
     * Any of them then reloads the top of pathStack, except type 0 with a null entry, which shows
     * the placeholder. Exceptions are swallowed.
     */
    public final void changeDirectory(int type, DirectoryEntry newDirectory) {
        try {
            backPressedOnce = false;
            if (type == 0 && newDirectory == null) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                ((Button) rootView.findViewById(R.id.button_selectDirectory)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        openDirectoryChooser();
                    }
                });
                return;
            }
            if (type == -1) { // Back
                pathStack.remove(pathStack.size() - 1);
            }
            else if (type == 1) { // Forward
                // Forward needs a layoutManager from an earlier finished load. The state it
                // returns is kept on the entry being left, and onPostExecute passes it back to
                // layoutManager.a when a Back pop makes that entry the top again.
                pathStack.get(pathStack.size() - 1).savedState = layoutManager.e();
                pathStack.add(newDirectory);
            }
            // A new task is started on every call; the field holds only the latest one.
            loadTask = new FontLoadTask().execute();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        l();
    }

    @Override
    public final void a(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.myfont, menu);
        searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // The query text view inside the SearchView, found by its standard id so its typeface and
        // cursor can be set.
        final AutoCompleteTextView searchText = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        searchText.setTypeface(typeface);
        try {
            // Reflection sets TextView's private cursor drawable field. Any failure is printed and
            // the menu still builds with the default cursor.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(searchText, R.drawable.cursor);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        searchView.setLayoutTransition(new LayoutTransition());
        // Each string passed to a filters the current adapter, which is null until the first load
        // finishes; false is returned.
        searchView.setOnQueryTextListener(new SearchView.c() {
            @Override
            public final boolean a(String newText) {
                if (adapter != null)
                    adapter.getFilter().filter(newText);
                return false;
            }
        });
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) h()).hideKeyboardAndCollapse();
                ((InputMethodManager) h().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(searchText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    @Override
    public final boolean a(MenuItem item) {
        int id = item.getItemId();
        backPressedOnce = false;
        // Only action_set is handled here; other items go to the superclass.
        if (id == R.id.action_set) {
            openDirectoryChooser();
            return true;
        }
        return super.a(item);
    }

    private void openDirectoryChooser() {
        try {
            c_2.f theme = new c_2.f(h());
            theme.b = j().getIntArray(R.array.paranoid_theme);
            c_2.a_2 builder = new c_2.a_2();
            builder.a = i();
            c_2.a_2 chooserBuilder = builder.a(i().getFragmentManager());
            chooserBuilder.b_3 = true;
            chooserBuilder.c = true;
            // The chooser is configured from the builder, including the string "dir", and started.
            // Its result comes back through the listener registered below.
            chooserBuilder.f = "dir";
            chooserBuilder.d = true;
            chooserBuilder.e = false;
            chooserBuilder.g = theme;
            chooserBuilder.a().a();

            c_2.a(new c_2.e() {

                @Override
                public final void a(String dir) {
                    try {
                        File directoryFile = new File(dir);
                        // Only an existing, readable directory is saved; anything else shows a
                        // toast and keeps the current listing.
                        if (directoryFile.isDirectory() && directoryFile.canRead()) {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("directory", dir);
                            editor.apply();
                            try {
                                // Errors from this loop over fm are printed and don't stop the
                                // reset that follows.
                                m fm = i().e();
                                for (int i = 0; i < fm.d(); i++) {
                                    fm.b();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // The stack is cut back to a single type 0 root, so the new root has
                            // no leading row and earlier saved scroll states are dropped.
                            pathStack.clear();
                            pathStack.add(new DirectoryEntry(0, directoryFile));
                            changeDirectory(0, pathStack.get(0));
                            // Hides the placeholder that was on screen while no directory was
                            // stored.
                            emptyView.setVisibility(View.GONE);
                        } else {
                            // The toast is tried with h() and then with i(); if both throw,
                            // nothing is shown.
                            try {
                                Toast.makeText(h(), "Please choose a valid directory", Toast.LENGTH_LONG).show();
                            } catch (Exception ex) {
                                try {
                                    Toast.makeText(i(), "Please choose a valid directory", Toast.LENGTH_LONG).show();
                                } catch (Exception ex1) { }
                            }
                        }
                    } catch (Exception ex) {
                        try {
                            Toast.makeText(h(), "Directory not readable or not exist", Toast.LENGTH_LONG).show();
                        } catch (Exception ez) {
                            try {
                                Toast.makeText(i(), "Directory not readable or not exist", Toast.LENGTH_LONG).show();
                            } catch (Exception eze) { }
                        }
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void t() {
        backPressedOnce = false;
        // Reloads only when the grid or name preference differs from the values last read. The
        // root entry passed only rules out the placeholder; the load still uses the top of
        // pathStack, so the same folder is shown again.
        if (gridMode != preferences.getBoolean("grid", false) || showNames != preferences.getBoolean("getName", false)) {
            gridMode = preferences.getBoolean("grid", false);
            showNames = preferences.getBoolean("getName", false);
            try {
                changeDirectory(0, pathStack.isEmpty() ? null : pathStack.get(0));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        super.t();
    }

    @Override
    public final void u() {
        super.u();
    }

    private final class NameComparator implements Comparator {
        @Override
        public final int compare(Object left, Object right) {
            FileEntry leftObject = (FileEntry) left;
            FileEntry rightObject = (FileEntry) right;
            // Compares names by their lower-case forms, so "abc.ttf" sorts before "Bcd.otf".
            return leftObject.file.getName().toLowerCase().compareTo(rightObject.file.getName().toLowerCase());
        }
    }

    private final class DirectoriesFirstComparator implements Comparator {
        @Override
        public final int compare(Object left, Object right) {
            FileEntry leftObject = (FileEntry) left;
            FileEntry rightObject = (FileEntry) right;
            // Two directories or two files compare equal, so this order alone leaves entries of
            // the same kind unsorted.
            if (leftObject.file.isDirectory() == rightObject.file.isDirectory()) return 0;
            if (leftObject.file.isDirectory() && !rightObject.file.isDirectory()) return -1;
            return 1;
        }
    }

    private final class IndexComparator implements Comparator {
        @Override
        public final int compare(Object left, Object right) {
            Integer leftObject = (Integer) left;
            Integer rightObject = (Integer) right;
            // Ascending integer order, which the deletion loop's index shift relies on.
            return leftObject.compareTo(rightObject);
        }
    }

    private final class FontLoadTask extends AsyncTask {
        // The listing is gathered here, apart from fileItems, which the shown adapter holds;
        // onPostExecute hands it over on the UI thread.
        private final ArrayList<FileEntry> loaded = new ArrayList<>();

        @Override
        protected Boolean doInBackground(Object[] params) {
            // The top of pathStack is read on the background thread; changeDirectory has already
            // pushed or popped it.
            DirectoryEntry currentDirectory = pathStack.get(pathStack.size() - 1);
            File[] directoryFiles = currentDirectory.file.listFiles();
            // listFiles() returns null for an unreadable path, and then only the leading row, if
            // any, is added.
            if (directoryFiles != null && directoryFiles.length != 0) {
                File file;
                String filePath;
                for (File directoryFile : directoryFiles) {
                    file = directoryFile;
                    filePath = file.getName().toLowerCase();
                    // Names are lower-cased first, so "Serif.TTF" is kept while "x.woff2" is not.
                    // A folder is kept only if it isn't hidden; a font file is kept even when
                    // hidden.
                    if ((!file.isHidden() && file.isDirectory()) || (filePath.endsWith(".ttf") || filePath.endsWith(".otf") || filePath.endsWith(".woff")))
                        loaded.add(new FileEntry(true, file));
                }
                Collections.sort(loaded, new NameComparator());
                // Collections.sort is stable, so this second pass puts folders first and keeps the
                // name order within folders and within files.
                Collections.sort(loaded, new DirectoriesFirstComparator());
            }
            if (currentDirectory.type == 1) {
                // A type 1 entry gets a non-selectable row holding its own folder at position 0,
                // which shifts every other row down by one.
                loaded.add(0, new FileEntry(false, currentDirectory.file));
                return true;
            }

            return false;
        }

        @Override
        protected void onPostExecute(Object result) {
            hasParent = (Boolean) result;
            fileItems = loaded;
            // The "no font file" text appears only when there are no rows at all; an empty type 1
            // folder still shows its leading row.
            if (!hasParent && fileItems.isEmpty()) {
                emptyText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

            adapter = new FileListAdapter(i(), fileItems, FontFileFragment.this, (Boolean) result, showNames);

            layoutManager = new GridLayoutManager(h(), 1);
            if (gridMode && gridSupported) {
                // More than one column is used only in grid mode and when the isTablet resource is
                // true.
                layoutManager.a(columnCount);
            } else {
                layoutManager.a(1);
            }

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new ak());
            recyclerView.setAdapter(adapter);
            adapter.a.b();
            // An entry pushed forward has no saved state of its own yet; it gets one only when
            // another folder is pushed over it.
            if (pathStack.get(pathStack.size() - 1).savedState != null)
                layoutManager.a(pathStack.get(pathStack.size() - 1).savedState);

            // Fades the list back in after the fade-out in onPreExecute.
            recyclerView.animate().alpha(1.0f);

            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            View focusedView = null;
            // Guards against the case where h() returns null, in which the keyboard is not
            // touched.
            if (h() != null) {
                focusedView = ((MainActivity) h()).getCurrentFocus();
            }

            if (focusedView != null) {
                InputMethodManager imm = (InputMethodManager) h().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }
            }
            // Collapses an expanded search view before the adapter it filters is replaced.
            if (searchItem != null && searchItem.isActionViewExpanded()) {
                searchItem.collapseActionView();
            }

            emptyView.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The list fades to transparent until onPostExecute installs the new listing.
            recyclerView.animate().alpha(0.0f);

            super.onPreExecute();
        }
    }
}
