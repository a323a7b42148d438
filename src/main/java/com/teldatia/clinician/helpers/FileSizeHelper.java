/*
 * Turns a byte count into a readable size and switches unit at each power of 1024.
 */
package com.teldatia.clinician.helpers;

import java.util.Locale;

/**
 * File sizes for people: bytes, KB or MB (1024 based), e.g. "812 bytes", "12.5 KB", "3.2 MB".
 */
public class FileSizeHelper {

    public static String fileSizeString(long bytes) {
        if (bytes < 1024) {
            return String.format(Locale.getDefault(), "%d bytes", bytes);
        }
        if (bytes < 1024 * 1024) {
            // 1024 gives "1.0 KB"; the default locale may print a comma as the decimal mark.
            return String.format(Locale.getDefault(), "%.1f KB", bytes / 1024.0);
        }
        return String.format(Locale.getDefault(), "%.1f MB", bytes / (1024.0 * 1024.0));
    }
}
