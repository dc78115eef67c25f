// Stand-in for the font library's font (shrunk name g): its names, read from the naming table by Apache FontBox.
package com.c.a.d;

import org.apache.fontbox.ttf.NameRecord;
import org.apache.fontbox.ttf.NamingTable;
import org.apache.fontbox.ttf.OTFParser;
import org.apache.fontbox.ttf.TTFParser;
import org.apache.fontbox.ttf.TrueTypeFont;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class g {
    private final List<String> a;
    private final String b;

    private g(List<String> families, String description) {
        a = families;
        b = description;
    }

    /** Reads a TrueType or OpenType font; throws an IOException for a file that is not one (WOFF included). */
    public static g a(File file) throws IOException {
        int magic;
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            magic = in.readInt();
        }
        if ((magic & 0xFFFFFF00) == 0x774F4600) { // "wOFF" or "wOF2"
            throw new IOException("A WOFF font, which is not read: " + file);
        }
        boolean cff = magic == 0x4F54544F; // "OTTO": OpenType with CFF outlines
        TrueTypeFont font = cff ? new OTFParser().parse(file) : new TTFParser().parse(file);
        try {
            NamingTable names = font.getNaming();
            if (names == null) {
                throw new IOException("No naming table in " + file);
            }
            Set<String> families = new LinkedHashSet<>();
            String description = names.getName(10, NameRecord.PLATFORM_WINDOWS,
                    NameRecord.ENCODING_WINDOWS_UNICODE_BMP, NameRecord.LANGUAGE_WINDOWS_EN_US);
            for (NameRecord record : names.getNameRecords()) {
                String text = record.getString();
                if (text == null || text.trim().isEmpty()) {
                    continue;
                }
                if (record.getNameId() == NameRecord.NAME_FONT_FAMILY_NAME) {
                    families.add(text.trim());
                } else if (record.getNameId() == 10 && description == null) {
                    description = text;
                }
            }
            return new g(new ArrayList<>(families), description == null ? "" : description);
        } finally {
            font.close();
        }
    }

    /** The family names, each once, in the order of the naming table. */
    public List<String> d() {
        return a;
    }

    /** The description (name id 10), or "" when the font has none. */
    public String e() {
        return b;
    }
}
