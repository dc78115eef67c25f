package com.brirelio.fontviewer;

import android.os.Parcelable;

import java.io.File;

/**
 * One folder on the browsing stack. Level 0 is the chosen root, level 1 a folder opened from a
 * list, which gets a parent row. layoutState keeps the list's scroll state while a sub-folder is
 * open.
 */
final class DirectoryEntry {
    final int level;
    final File directory;
    /**
     * Null until the list is left for a sub-folder. A null value means nothing is restored when
     * this folder is shown again.
     */
    Parcelable layoutState;

    DirectoryEntry(int level, File directory) {
        this.level = level;
        this.directory = directory;
    }
}
