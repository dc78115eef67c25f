/*
 * Shows a list of FileEntry rows in a RecyclerView. A row is one of three kinds: a back row at
 * position 0 when hasBackEntry is set, a folder row, or a font row. Clicks on back and folder rows
 * go to the fragment's changeDirectory. Clicking a font row opens ViewerActivity, and its more
 * button fills and expands the preview sheet in MainActivity. The name filter replaces
 * filteredItems with a subset of allItems, and the busy flag, when true, makes every click
 * listener do nothing.
 */
package com.brirelio.fontviewer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

final class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private final Context context;
    /**
     * The full list as given to the constructor. Filtering always starts from this list, so
     * clearing the query restores every entry.
     */
    private final ArrayList<FileEntry> allItems;
    /**
     * Starts as the same list object as allItems and is swapped by publishResults. Positions
     * passed to onBindViewHolder index into this list.
     */
    ArrayList<FileEntry> filteredItems;
    private final FontFileFragment listener;
    /**
     * When true, the entry at index 0 is drawn as a back row and is kept by the filter whatever
     * the query.
     */
    private final boolean hasBackEntry;
    /**
     * Chooses between labels read from the font data and the plain file name with its size.
     */
    private final boolean showFontNames;
    /**
     * This class never sets it beyond its initial false, so other code in the package must raise
     * it to block clicks, for example while a directory change is in progress.
     */
    boolean busy = false;

    public FileListAdapter(Context context, ArrayList<FileEntry> items, FontFileFragment listener, boolean hasBackEntry, boolean showNames) {
        super();
        this.context = context;
        this.allItems = items;
        this.filteredItems = items;
        this.listener = listener;
        this.hasBackEntry = hasBackEntry;
        this.showFontNames = showNames;
    }

    @Override
    public int getItemCount() { return filteredItems.size(); }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates FontViewHolder instances.
        FontViewHolder vHolder = (FontViewHolder) holder;
        FileEntry f = filteredItems.get(position);
        final File file = f.file;
        // The background is set on every bind, so a recycled holder never keeps the tint of a
        // previously selected entry.
        if (f.selected) {
            vHolder.card.setCardBackgroundColor(Color.parseColor("#3764b5f6"));
        } else {
            vHolder.card.setCardBackgroundColor(Color.parseColor("#ffffff"));
        }

        // The back row is labelled with the parent directory of the entry's file, not with the
        // file itself.
        if (position == 0 && hasBackEntry) {
            vHolder.preview.setVisibility(View.GONE);
            vHolder.icon.setImageResource(R.drawable.ic_arrow_back_black_24dp);
            vHolder.icon.setVisibility(View.VISIBLE);
            vHolder.moreButton.setVisibility(View.INVISIBLE);
            vHolder.icon.setColorFilter(Color.parseColor("#af000000"));
            vHolder.nameLabel.setTextColor(Color.parseColor("#af000000"));
            vHolder.infoLabel.setTextColor(Color.parseColor("#af000000"));

            try {
                vHolder.nameLabel.setText(file.getParentFile().getName());
                // If the parent is missing or cannot be listed, getParentFile or listFiles returns
                // null and the dereference throws. The catch then shows "Unknown" in both labels.
                vHolder.infoLabel.setText(file.getParentFile().listFiles().length + " Files");
            } catch (Exception ex) {
                vHolder.nameLabel.setText("Unknown");
                vHolder.infoLabel.setText("Unknown");
            }

            vHolder.card.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!busy) {
                        try {
                            // The back row passes -1 and null, whereas a folder row passes 1 and a
                            // DirectoryEntry.
                            listener.changeDirectory(-1, null);
                        } catch (Exception ex) {
                            com.crashlytics.android.Crashlytics.logException(new Exception(ex.toString()
                                    + " : "
                                    + file.getPath()));
                            Toast.makeText(context, "Corrupt File", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        } else if (!file.isDirectory()) {
            // Every visibility and colour is set again here because a recycled holder may still
            // carry an error, folder or back-row state. A path that is no longer there takes this
            // branch too and shows as an inaccessible font.
            vHolder.preview.setVisibility(View.VISIBLE);
            vHolder.icon.setVisibility(View.GONE);
            vHolder.moreButton.setVisibility(View.VISIBLE);
            vHolder.icon.setColorFilter(Color.parseColor("#af000000"));
            vHolder.nameLabel.setTextColor(Color.parseColor("#af000000"));
            vHolder.infoLabel.setTextColor(Color.parseColor("#af000000"));

            // The default is assigned before the try, so the error branch can still show a name
            // when parsing fails before nameText is reassigned.
            String nameText = "Unknown Font";
            String infoText;
            try {
                if (showFontNames) {
                    com.c.a.d.g font = com.c.a.d.g.a(file);
                    nameText = font.d().toString().replace("[", "").replace("]", "");
                    infoText = font.e();
                } else {
                    nameText = file.getName();
                    // Sizes are truncated by integer division. For 3,000,000 bytes, 3000000/1024 =
                    // 2929 KiB, which is over 1024, so the label becomes 2929/1024 = 2 MiB.
                    infoText = file.length() / 1024 + " KiB";
                    if (file.length() / 1024 > 1024) {
                        infoText = file.length() / 1024 / 1024 + " MiB";
                    }
                }
                vHolder.nameLabel.setText(nameText);
                vHolder.infoLabel.setText(infoText);
                // Typeface.createFromFile throws on an unreadable or invalid font. The catch below
                // turns the row into an error row with the more button hidden.
                Typeface face = Typeface.createFromFile(file);
                vHolder.preview.setTypeface(face);
            } catch (Exception ex) {
                String errorText = "Font is not accessible or invalid : " + file.getPath();
                vHolder.preview.setVisibility(View.GONE);
                vHolder.icon.setImageResource(R.drawable.ic_error_black_24dp);
                vHolder.icon.setVisibility(View.VISIBLE);
                vHolder.moreButton.setVisibility(View.GONE);
                vHolder.nameLabel.setText(nameText);
                vHolder.infoLabel.setText("Font is not accessible or invalid");
                vHolder.icon.setColorFilter(Color.parseColor("#ff3d00"));
                vHolder.nameLabel.setTextColor(Color.parseColor("#ff3d00"));
                vHolder.infoLabel.setTextColor(Color.parseColor("#ff3d00"));
            }

            // The listener is attached even in the error case, but the button is GONE there, so
            // the user cannot reach it.
            vHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!busy) {
                        MainActivity mainActivity = (MainActivity) context;
                        String path = file.getPath();
                        TextView previewText;
                        // Without a stored "full_version" value the default false applies, and the
                        // sheet only shows the premium message.
                        if (mainActivity.billingPreferences.getBoolean("full_version", false)) {
                            try {
                                Typeface face = Typeface.createFromFile(new File(path));
                                previewText = mainActivity.findViewById(R.id.textView_preview);
                                previewText.setTypeface(face);
                                // The preview text comes from the "text" key of the "settings"
                                // preferences and falls back to the R.string.preview resource.
                                previewText.setText(mainActivity.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("text", mainActivity.getResources().getString(R.string.preview)));
                            } catch (Exception ex) {
                                previewText = mainActivity.findViewById(R.id.textView_preview);
                                previewText.setTypeface(mainActivity.typeface);
                                previewText.setText("Font is not accessible");
                            }
                        } else {
                            previewText = mainActivity.findViewById(R.id.textView_preview);
                            previewText.setTypeface(mainActivity.typeface);
                            previewText.setText("Quick preview is a premium feature");
                        }

                        // Whichever branch ran above, the sheet is expanded, so the user always
                        // sees either the font preview or a message.
                        mainActivity.bottomSheet.c(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
            });

            vHolder.card.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!busy) {
                        try {
                            // The extension check is case-insensitive: "Font.TTF" opens, but
                            // "font.woff2" does not, because it does not end in ".woff".
                            if (file.getName().toLowerCase().endsWith(".ttf") || file.getName().toLowerCase().endsWith(".otf") || file.getName().toLowerCase().endsWith(".woff")) {
                                Intent openFile = new Intent(context, ViewerActivity.class);
                                openFile.putExtra(Intent.EXTRA_SUBJECT, file.getPath().replace("file://", ""));
                                ((MainActivity) context).hideKeyboardAndCollapse();
                                context.startActivity(openFile);
                            } else {
                                Toast.makeText(context, "File Not Supported", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception ex) {
                            com.crashlytics.android.Crashlytics.logException(new Exception(ex.toString()
                                    + " : "
                                    + file.getPath()));
                            Toast.makeText(context, "Corrupt File", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        } else if (file.isDirectory()) {
            vHolder.preview.setVisibility(View.GONE);
            vHolder.icon.setImageResource(R.drawable.ic_folder_black_24dp);
            vHolder.icon.setVisibility(View.VISIBLE);
            vHolder.moreButton.setVisibility(View.INVISIBLE);
            vHolder.icon.setColorFilter(Color.parseColor("#af000000"));
            vHolder.nameLabel.setTextColor(Color.parseColor("#af000000"));
            vHolder.infoLabel.setTextColor(Color.parseColor("#af000000"));

            try {
                vHolder.nameLabel.setText(file.getName());
                // listFiles returns null for an unreadable directory, so that case shows "0 Files"
                // rather than reaching the catch.
                vHolder.infoLabel.setText((file.listFiles() != null ? file.listFiles().length : 0) + " Files");
            } catch (Exception ex) {
                vHolder.nameLabel.setText("Unknown");
                vHolder.infoLabel.setText("Unknown");
            }

            vHolder.card.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!busy) {
                        try {
                            // The click moves into this folder through the fragment. Any exception
                            // is logged with the folder path and reported as a toast.
                            listener.changeDirectory(1, new DirectoryEntry(1, file));
                        } catch (Exception ex) {
                            com.crashlytics.android.Crashlytics.logException(new Exception(ex.toString()
                                    + " : "
                                    + file.getPath()));
                            Toast.makeText(context, "Corrupt File", Toast.LENGTH_LONG).show(); // Catch corrupt file
                        }
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself. Every row uses
        // the same list_item layout whatever its kind.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        return new FontViewHolder(v);
    }

    /**
     * Looks up the row's views once per holder, so onBindViewHolder can reconfigure a recycled row
     * without calling findViewById again.
     */
    public final class FontViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView preview;
        public final TextView nameLabel;
        public final TextView infoLabel;
        public final ImageButton moreButton;
        public final CardView card;

        public FontViewHolder(View itemView) {
            super(itemView);
            this.icon      = itemView.findViewById(R.id.folder_0);
            this.preview   = itemView.findViewById(R.id.label_0);
            this.nameLabel = itemView.findViewById(R.id.label_1);
            this.infoLabel = itemView.findViewById(R.id.label_2);
            this.moreButton = itemView.findViewById(R.id.imageButton_0);
            this.card      = itemView.findViewById(R.id.item_item);
        }
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call. Results reach the adapter only through
        // publishResults.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence fileName) {
                // Both the query and each file name are lowercased, so "rob" matches "Roboto.ttf".
                // Each entry matches on its file name only, never on the parent path.
                String fileNameToLower = fileName.toString().toLowerCase();
                ArrayList<FileEntry> newList;
                if (fileNameToLower.isEmpty()) {
                    // An empty query reuses allItems itself rather than a copy, so every position
                    // maps back to the full list.
                    newList = allItems;
                } else {
                    newList = new ArrayList<>();
                    for (int i = 0; i < allItems.size(); i++) {
                        // Index 0 is copied first when a back row exists, so it stays at position
                        // 0, where onBindViewHolder expects it, even when its name does not match.
                        if (i == 0 & hasBackEntry) {
                            newList.add(allItems.get(i));
                        } else if (allItems.get(i).file.getName().toLowerCase().contains(fileNameToLower))
                            newList.add(allItems.get(i));
                    }
                }
                // filteredItems is only set in publishResults, on the main thread, together with
                // the notification, so getItemCount never sees the new list before the adapter does.
                FilterResults filterResults = new FilterResults();
                filterResults.values = newList;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence fileName, FilterResults filterResults) {
                // The cast is unchecked but holds, because performFiltering always stores an
                // ArrayList<FileEntry> in values.
                filteredItems = (ArrayList<FileEntry>) filterResults.values;
                a.b();
            }
        };
    }
}
