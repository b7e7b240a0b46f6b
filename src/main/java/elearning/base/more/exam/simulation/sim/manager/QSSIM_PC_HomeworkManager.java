/*
 * Fixes the simulation exam list manager to category 1 for the given course, adding nothing else.
 */
package elearning.base.more.exam.simulation.sim.manager;

import android.content.Context;

public class QSSIM_PC_HomeworkManager  extends QSSIM_HomeworkManager{
    public QSSIM_PC_HomeworkManager(Context applicationContext, String courseId) {
        super(applicationContext, courseId, 1);
    }
}
