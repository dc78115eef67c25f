package com.brirelio.fontviewer;

import java.io.File;

/**
 * One row of a font list. A row that is not selectable, such as the parent row, never joins a
 * selection.
 */
final class FileEntry {
    final File file;
    final boolean selectable;
    /**
     * Set only by the fragment's tap handlers, and only for selectable rows.
     */
    boolean selected;

    FileEntry(boolean selectable, File file) {
        this.selectable = selectable;
        this.file = file;
    }
}
