// Small replacement for the map SDK (not served): file helpers.
package com.norbetor.android.utils;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FMFileUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    private static void copy(InputStream in, File dest) throws IOException {
        dest.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** Copies an asset of the app to a file, unless the file is already there. */
    public static void writeRc(Context context, String destPath, String assetName) {
        File dest = new File(destPath);
        if (dest.isFile()) {
            return;
        }
        try (InputStream in = context.getAssets().open(assetName)) {
            copy(in, dest);
        } catch (IOException e) {
            FMLog.le("FMFileUtils", "asset " + assetName + " not copied: " + e.getMessage());
        }
    }

    /** Unpacks a zip file into a folder. */
    public static void decompressionZipFile(File zip, String destDirectory) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File target = new File(destDirectory, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    copy(in, target);
                }
            }
        }
    }
}
