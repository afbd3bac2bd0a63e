/*
 * Accepts files larger than 1 MiB (1,048,576 bytes); missing files report length 0 and are
 * rejected.
 */
package app.databinding;

import java.io.File;
import java.io.FileFilter;

public final class LargeFileFilter implements FileFilter {

        public static final LargeFileFilter instance = new LargeFileFilter();

        @Override
        public final boolean accept(File pathname) {
            return pathname.length() > 1024 * 1024;
        }
    }
