/*
 * Each lookup returns a storage root as a File. getStorageFile turns one environment variable into
 * a File, and describeStorage joins all four lookups into one four-line text.
 */
package unnamed;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * Looks up the storage locations exposed by the system.<br>
 * {@link #getExternalStorageDirectory()} comes from {@link Environment}, the others come from
 * environment variables and are null when the variable is not set.
 */
public class StorageUtils {
    private static final String EXTERNAL_STORAGE_ENV = "EXTERNAL_STORAGE";
    private static final String EMULATED_STORAGE_ENV = "EMULATED_STORAGE_TARGET";
    private static final String SECONDARY_STORAGE_ENV = "SECONDARY_STORAGE";

    public static File getExternalStorage() {
        return getStorageFile(EXTERNAL_STORAGE_ENV);
    }

    public static File getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory();
    }

    public static File getEmulatedStorage() {
        return getStorageFile(EMULATED_STORAGE_ENV);
    }

    public static File getSecondaryStorage() {
        return getStorageFile(SECONDARY_STORAGE_ENV);
    }

    /**
     * An unset variable and an empty one both give null, never a File for an empty path.
     */
    private static File getStorageFile(String environmentName) {
        String path = getEnvironmentValue(environmentName);
        if (!TextUtils.isEmpty(path)) {
            return new File(path);
        } else {
            return null;
        }
    }

    private static String getEnvironmentValue(String environmentName) {
        return System.getenv(environmentName);
    }

    /**
     * Unset variables show up as the text "null", because string concatenation prints null
     * references that way.
     */
    public static String describeStorage() {
        return "ExternalStorage : " + getExternalStorage()
                + "\nExternalStorageDir : " + getExternalStorageDirectory()
                + "\nSecondaryStorage : " + getSecondaryStorage()
                + "\nEmulatedTarget : " + getEmulatedStorage();
    }
}
