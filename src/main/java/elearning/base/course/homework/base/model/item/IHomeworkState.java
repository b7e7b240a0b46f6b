/*
 * State checks a homework exposes; hasCompleted returns a boxed Boolean, which can be null.
 */
package elearning.base.course.homework.base.model.item;

import android.content.Context;

public interface IHomeworkState {
    Boolean hasCompleted();
    boolean isAvailable();
    boolean canShowAnswer();
    boolean canSubmit(Context context);
}
