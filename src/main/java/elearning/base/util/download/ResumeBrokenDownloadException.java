/*
 * Checked exception type with no fields or message of its own.
 */
package elearning.base.util.download;

public class ResumeBrokenDownloadException extends Exception {

    private static final long serialVersionUID = 1L;

}
