/*
 * Callbacks Updater uses to report how the update flow ended.
 */
package elearning.common.update;

public interface UpdateListener
{
	public void updateFail();

	public void updateCancel();

	public void updateSuccess();
}
