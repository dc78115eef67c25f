/*
 * Binds a list of file entries to RecyclerView cards and draws each row in one of three forms: a
 * leading "go up" row when hasBackEntry is set, a font row with a typeface preview, or a folder
 * row with a child count. Clicks on the up row and on folders go to the OnDirectoryChangeListener
 * with a step of -1 or 1. Font rows open ViewerActivity or fill a preview panel, and their clicks
 * cast the context to MainActivity. While the package-visible busy flag is true, every click
 * listener does nothing. Filtering leaves allItems intact and swaps in filteredItems, which
 * getItemCount and onBindViewHolder both read, so adapter positions always index the filtered
 * list.
 */
package com.brirelio.fontviewer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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
    /**
     * Package-visible and never changed in this class; each click handler checks it first and
     * ignores the click while it is true.
     */
    boolean busy = false;
    private final ArrayList<FileEntry> allItems;
    private final Context context;
    private final OnDirectoryChangeListener listener;
    /**
     * hasBackEntry marks index 0 of allItems as the parent-folder row. showFontNames picks parsed
     * font metadata over the file name and size for font rows.
     */
    private final boolean hasBackEntry,showFontNames;
    private ArrayList<FileEntry> filteredItems;

    /**
     * Both lists start as the same reference as fileEntries, with no copy made, so the caller's
     * later changes to that list show up until a filter result replaces filteredItems.
     */
    public FileListAdapter(Context context, ArrayList<FileEntry> fileEntries, OnDirectoryChangeListener listener, boolean hasBackEntry, boolean showFontNames) {
        this.context = context;
        this.allItems = fileEntries;
        this.filteredItems = fileEntries;
        this.listener = listener;
        this.hasBackEntry = hasBackEntry;
        this.showFontNames = showFontNames;
    }

    @Override
    public final int getItemCount() {
        return this.filteredItems.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every view type inflates the same layout into a FontViewHolder, so each bind branch must
        // reset every view property it uses on a recycled holder.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_button, viewGroup, false);
        return new FontViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final FontViewHolder holder = ((FontViewHolder) viewHolder);
        final FileEntry entry = this.filteredItems.get(i);
        final File file = entry.file;

        // The selection background is set before the branch, so it applies to the up row, font
        // rows and folders alike.
        if (entry.selected) {
            holder.card.setCardBackgroundColor(Color.parseColor("#3764b5f6"));
        } else {
            holder.card.setCardBackgroundColor(Color.parseColor("#ffffff"));
        }

        // The up row is found by position alone; this works after filtering because
        // performFiltering always keeps index 0 when hasBackEntry is set.
        if (i == 0 && this.hasBackEntry) {
            holder.preview.setVisibility(View.GONE);
            holder.icon.setImageResource(R.drawable.ic_arrow_upward_black_24dp);
            holder.icon.setVisibility(View.VISIBLE);
            holder.moreButton.setVisibility(View.INVISIBLE);

            holder.icon.setColorFilter(Color.parseColor("#af000000"));
            holder.nameLabel.setTextColor(Color.parseColor("#af000000"));
            holder.infoLabel.setTextColor(Color.parseColor("#af000000"));
            // The up row shows the parent of the entry's file and that parent's child count; a
            // null parent or a null listFiles result throws here and falls back to "Unknown".
            try {
                holder.nameLabel.setText(file.getParentFile().getName());
                holder.infoLabel.setText((file.getParentFile().listFiles().length + " Files"));
            } catch (Exception e) {
                holder.nameLabel.setText("Unknown");
                holder.infoLabel.setText("Unknown");
            }

            holder.card.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    if (!busy) {
                        try {
                            com.crashlytics.android.Crashlytics.setString("last_action", "back pressed (app)");
                            // A step of -1 with no DirectoryEntry is the request to move up one
                            // level.
                            listener.changeDirectory(-1, null);
                        } catch (Exception e) {
                            com.crashlytics.android.Crashlytics.logException(new Exception(e.toString() + " : " + file.getPath()));
                            Toast.makeText(context, "Corrupt File", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });

        } else if (!file.isDirectory()) {
            // Visibility and colours are reset on every bind because a recycled holder may still
            // carry the warning state set in the catch below. A path that is no longer there takes
            // this branch too and shows in the warning state.
            holder.preview.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.GONE);
            holder.moreButton.setVisibility(View.VISIBLE);
            holder.icon.setColorFilter(Color.parseColor("#af000000"));
            holder.nameLabel.setTextColor(Color.parseColor("#af000000"));
            holder.infoLabel.setTextColor(Color.parseColor("#af000000"));
            // The default stays in place if loading fails before a name is read, so the warning
            // row shows "Unknown Font"; if the failure comes later, the parsed or file name is
            // kept.
            String name = "Unknown Font";
            try {
                if (showFontNames) {
                    com.fontreader.core.info.FontFile font = com.fontreader.core.info.FontFile.load(file);
                    // Square brackets are stripped from the string form of the family names, so a
                    // form such as "[Roboto]" shows as "Roboto".
                    name = font.getFamilyNames().toString().replace("[", "").replace("]", "");
                    String info = font.getDescription();
                    holder.nameLabel.setText(name);
                    holder.infoLabel.setText(info);
                } else {
                    name = file.getName();
                    // Integer division truncates: 1,500,000 bytes gives 1464 KiB, which is over
                    // 1024 and so becomes 1 MiB; exactly 1,048,576 bytes stays "1024 KiB", and
                    // files under 1024 bytes show "0 KiB".
                    String info = file.length() / 1024 + " KiB";
                    if (file.length() / 1024 > 1024)
                        info = (file.length() / 1024) / 1024 + " MiB";
                    holder.nameLabel.setText(name);
                    holder.infoLabel.setText(info);
                }

                Typeface typeface;
                // The typeface is built after the labels are set, so a file that cannot be loaded
                // here still ends in the catch, which overwrites the info label with the warning
                // text.
                typeface = Typeface.createFromFile(file);
                holder.preview.setTypeface(typeface);
            } catch (Exception e) {
                com.crashlytics.android.Crashlytics.a("Font is not accessible or invalid : " + file.getPath());
                holder.preview.setVisibility(View.GONE);
                holder.icon.setImageResource(R.drawable.ic_warning_black_24dp);
                holder.icon.setVisibility(View.VISIBLE);
                // Hiding the more button in the warning state removes the quick-preview action for
                // a file that could not be loaded.
                holder.moreButton.setVisibility(View.GONE);
                holder.nameLabel.setText(name);
                holder.infoLabel.setText("Font is not accessible or invalid");
                holder.icon.setColorFilter(Color.parseColor("#ff3d00"));
                holder.nameLabel.setTextColor(Color.parseColor("#ff3d00"));
                holder.infoLabel.setTextColor(Color.parseColor("#ff3d00"));
            }

            // Listeners are set again on every bind so that a recycled holder acts on the file it
            // now shows, not the one it showed before.
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    if (!busy) {
                        MainActivity activity = (MainActivity) context;
                        String path = file.getPath();
                        /* quick preview is only available in the full version */
                        if (activity.preferences.getBoolean("full_version", false)) {
                            try {
                                Typeface typeface = Typeface.createFromFile(new File(path));
                                ((TextView) activity.findViewById(2131296622)).setTypeface(typeface);
                            } catch (Exception e) {
                                TextView previewText = (TextView) activity.findViewById(2131296622);
                                previewText.setTypeface(activity.defaultTypeface);
                                previewText.setText("Font is not accessible");
                            }
                        } else {
                            TextView previewText = (TextView) activity.findViewById(2131296622);
                            previewText.setTypeface(activity.defaultTypeface);
                            previewText.setText("Quick preview is a premium feature");
                        }
                        // The bottom sheet state is set after each of the three outcomes,
                        // whichever message or typeface was applied.
                        activity.bottomSheetBehavior.setState(3);
                    }
                }
            });

            holder.card.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    if (!busy) {
                        try {
                            com.crashlytics.android.Crashlytics.setString("last_action", "item pressed (font)");
                            // The extension test is case-insensitive and only .ttf, .otf and .woff
                            // open the viewer; a file with another name gets a toast even if its
                            // preview rendered.
                            if (file.getName().toLowerCase().endsWith(".ttf")
                                    || file.getName().toLowerCase().endsWith(".otf")
                                    || file.getName().toLowerCase().endsWith(".woff")) {
                                Intent intent = new Intent(context, ViewerActivity.class);
                                intent.putExtra(Intent.EXTRA_SUBJECT, file.getPath().replace("file://", ""));
                                ((MainActivity) context).hideKeyboardAndCollapse();
                                context.startActivity(intent);
                            } else {
                                Toast.makeText(context, "File Not Supported", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            com.crashlytics.android.Crashlytics.logException(new Exception(e.toString() + " : " + file.getPath()));
                            Toast.makeText(context, "Corrupt File", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        } else if (file.isDirectory()) {
            holder.preview.setVisibility(View.GONE);
            holder.icon.setImageResource(R.drawable.ic_folder_black_24dp);
            holder.icon.setVisibility(View.VISIBLE);
            holder.moreButton.setVisibility(View.INVISIBLE);
            holder.icon.setColorFilter(Color.parseColor("#af000000"));
            holder.nameLabel.setTextColor(Color.parseColor("#af000000"));
            holder.infoLabel.setTextColor(Color.parseColor("#af000000"));
            try {
                holder.nameLabel.setText(file.getName());
                // A null listFiles result, such as for an unreadable folder, is shown as 0 Files
                // instead of throwing.
                holder.infoLabel.setText((file.listFiles() != null ? file.listFiles().length : 0) + " Files");
            } catch (Exception e) {
                holder.nameLabel.setText("Unknown");
                holder.infoLabel.setText("Unknown");
            }
            holder.card.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    if (!busy) {
                        try {
                            com.crashlytics.android.Crashlytics.setString("last_action", "item pressed (folder)");
                            // A step of 1 with a DirectoryEntry wrapping this folder is the
                            // request to descend into it.
                            listener.changeDirectory(1, new DirectoryEntry(1, file));
                        } catch (Exception e) {
                            com.crashlytics.android.Crashlytics.logException(new Exception(e.toString() + " : " + file.getPath()));
                            Toast.makeText(context, "Corrupt File", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }
    }

    public final Filter getFilter() {
        return new Filter() {

            protected final FilterResults performFiltering(CharSequence charSequence) {
                // Lowercasing both the query and each file name gives a case-insensitive substring
                // match, so "rob" matches "Roboto-Bold.ttf".
                String charString = charSequence.toString().toLowerCase();
                ArrayList<FileEntry> filteredList;
                // An empty query brings back the original allItems reference, not a copy.
                if (charString.isEmpty()) {
                    filteredList = allItems;
                } else {
                    ArrayList<FileEntry> filteredList2 = new ArrayList<>();
                    for (int c = 0; c < allItems.size(); c++) {
                        /* if is back button or matches search, then add it to resulting list */
                        if (((c == 0) & hasBackEntry) || allItems.get(c).file.getName().toLowerCase().contains(charString)) {
                            filteredList2.add(allItems.get(c));
                        }
                    }
                    filteredList = filteredList2;
                }
                // The filtered list is assigned only in publishResults, on the main thread, so
                // getItemCount sees the new size no sooner than notifyDataSetChanged runs.
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            protected final void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because performFiltering only ever stores an ArrayList of
                // FileEntry in values.
                filteredItems = (ArrayList<FileEntry>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds the six views of one card, looked up once when the holder is created so that binding
     * does no view lookups.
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
            icon = (ImageView) itemView.findViewById(R.id.fontIcon);
            preview = (TextView) itemView.findViewById(R.id.fontPreview);
            nameLabel = (TextView) itemView.findViewById(R.id.fontName);
            infoLabel = (TextView) itemView.findViewById(R.id.fontDesc);
            moreButton = (ImageButton) itemView.findViewById(R.id.fontButton);
            card = (CardView) itemView.findViewById(R.id.fontCard);
        }
    }
}
