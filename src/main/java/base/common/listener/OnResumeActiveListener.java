package base.common.listener;

/**
 * Implemented by screens that need to act each time an activity resumes, not just on creation.
 */
public interface OnResumeActiveListener {
    /**
     * Called in onResume method of activity.
     */
    void OnResumeActiveAction();
}
