/*
 * Checked exception with no message or cause, built only through its no-argument constructor.
 */
package utils.main.util.download;

public class ResumeBrokenDownloadException extends Exception {

	private static final long serialVersionUID = 1L;

	public ResumeBrokenDownloadException() {
        super();
    }

}
