/*
 * File-system helpers for measuring and deleting a file or a whole folder tree by recursion,
 * formatting byte counts for display, reading free external space, creating empty files and
 * reading text. Failures are absorbed rather than thrown: sizes fall back to 0, reads fall back to
 * null, and a failed creation is only printed.
 */
package utils.main.util.download;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import utils.main.util.io.IoUtil;

public class FileUtil {

  /**
   * Size in bytes of a file, or of everything under a folder.
   */
  public static long getFileSize(File file) {
    // A null or missing path counts as 0 bytes, which also ends the recursion at entries that
    // vanished while being walked.
    if (file == null || !file.exists()) {
      return 0;
    }
    if (file.isFile()) {
      return file.length();
    }
    long size = 0;
    // listFiles gives null when a folder cannot be listed, so such a folder adds 0 to the total.
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) {
        size += getFileSize(child);
      }
    }
    return size;
  }

  /**
   * Deletes a file, or a folder with everything in it and the folder itself.
   */
  public static void deleteFile(File file) {
    if (file == null || !file.exists()) {
      return;
    }
    // Children are deleted first because File.delete removes only an empty folder. A plain file
    // gives a null list and goes straight to delete.
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) {
        deleteFile(child);
      }
    }
    file.delete();
  }

  public static void deleteDir(File dir) {
    deleteFile(dir);
  }

  /**
   * A size for display, e.g. 512B, 1.5KB, 12.3MB, 1.25GB.
   */
  public static String formatSize(long size) {
    // The thresholds are binary: 1023 stays 1023B, 1536 becomes 1.5KB, and 1048576 becomes 1.0MB.
    if (size < 1024) {
      return size + "B";
    } else if (size < 1024 * 1024) {
      // Locale.US keeps the decimal separator a dot whatever the device language is.
      return String.format(Locale.US, "%.1fKB", size / 1024.0);
    } else if (size < 1024 * 1024 * 1024) {
      return String.format(Locale.US, "%.1fMB", size / (1024.0 * 1024));
    }
    return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
  }

  /**
   * Free bytes on the external storage, where downloads go.
   */
  public static long readSystemFlashAvailableSize() {
    // Usable space is the number of bytes this process may still write on the primary external
    // storage root.
    return Environment.getExternalStorageDirectory().getUsableSpace();
  }

  /**
   * Makes the parent folders and an empty file where none is; an existing file is kept as it is.
   */
  public static void createNewFile(String path) {
    File file = new File(path);
    // A bare file name has no parent, so mkdirs is skipped. mkdirs does nothing when the folders
    // already exist.
    if (file.getParentFile() != null) {
      file.getParentFile().mkdirs();
    }
    try {
      // An existing file is left untouched. An IOException is printed and not rethrown, so the
      // caller gets no sign that the file is missing.
      file.createNewFile();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Text (UTF-8) of a file, or of all files in a folder one after another; null when there is
   * none or it cannot be read.
   */
  public static String getFileContent(String path) {
    File file = new File(path);
    StringBuilder builder = new StringBuilder();
    // A folder yields only its direct children, in the order listFiles returns, which is
    // unspecified. Any other path, even a missing one, is read as a single file.
    File[] files = file.isDirectory() ? file.listFiles() : new File[] {file};
    // Null here means only that a folder could not be listed.
    if (files == null) {
      return null;
    }
    for (File f : files) {
      // Subfolders and missing paths are skipped. A path that does not exist therefore leaves the
      // builder empty and returns null.
      if (!f.isFile()) {
        continue;
      }
      InputStream in = null;
      try {
        in = new FileInputStream(f);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // All bytes of a file are collected before decoding, so a multi-byte UTF-8 character split
        // across two 8192-byte reads still decodes correctly.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
          out.write(buffer, 0, n);
        }
        builder.append(out.toString("UTF-8"));
      } catch (IOException e) {
        // One unreadable file makes the whole result null, even after other files were read. The
        // finally block still closes the stream.
        return null;
      } finally {
        IoUtil.close(in);
      }
    }
    // An empty file, or a folder of empty files, also gives null and not "".
    return builder.length() == 0 ? null : builder.toString();
  }
}
