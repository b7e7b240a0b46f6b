/*
 * Exam controller that, when a cache exists at submit time, adds the elapsed seconds to the exam's
 * timeSpend and sets status to 1, and resets status to 0 when the submit fails.
 */
package elearning.base.course.homework.qsxt.logic;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.qsxt.model.QSXT_QMKS_Homework;

/**
 * 期末考试界面控制器：交卷时上传考试状态（1 已交卷）和累计用时（秒）
 */
public class QSXT_QMKS_HomeworkActivityController extends QSXT_HomeworkActivityController {
    /**
     * Set when the controller is built and reset at each counted submit, so each interval is added
     * only once.
     */
    private long startTime = System.currentTimeMillis();

    public QSXT_QMKS_HomeworkActivityController(HomeworkActivity activity) {
        super(activity);
    }

    @Override
    public void submit() {
        if (cacheManager.hasCache()) {
            QSXT_QMKS_Homework exam = (QSXT_QMKS_Homework) homework;
            long now = System.currentTimeMillis();
            // Only whole seconds count: 125,900 ms adds 125, and the leftover fraction is not
            // carried over.
            exam.timeSpend += (int) ((now - startTime) / 1000);
            startTime = now;
            exam.status = 1;
        }
        super.submit();
    }

    @Override
    public void submitFailed() {
        ((QSXT_QMKS_Homework) homework).status = 0;
        // Status goes back to 0 before the base failure handling runs, while the seconds already
        // added to timeSpend stay.
        super.submitFailed();
    }
}
