/*
 * Callbacks reporting how an update attempt ended: failed, cancelled or succeeded.
 */
package elearning.base.more.update;

public interface UpdateListener {

	public void updateFail();
	public void updateCancel();
	public void updateSuccess();
}
