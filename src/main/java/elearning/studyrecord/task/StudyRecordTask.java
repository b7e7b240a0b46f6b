/*
 * Synchronises study records for every course and reports progress in the title bar of a
 * CourseFrag. As a TipsTask run by TaskRunner, run does the network work on the worker thread and
 * stores its outcome in state. showRunningState and showResult forward message codes to handler,
 * which sets the title text and, after a result, restores the plain title one second later.
 */
package elearning.studyrecord.task;

import android.os.Handler;
import android.os.Message;

import elearning.CApplication;
import elearning.course.CourseFrag;
import elearning.course.model.CourseModel;

import java.util.List;

import utils.main.util.ListUtil;

/**显示同步学习记录状态*/
public class StudyRecordTask extends TipsTask {

    private String titleName;
    private static final int DELAY = 1000;
    /**
     * These values are both the message codes for handler and the possible values of state.
     */
    public final int SYNC_HRONIZING = 0;
    public final int SYNC_SUCCESS = 1;
    public final int SYNC_FAILED = 2;
    public final int DOWNLOAD_FAILED = 3;
    public final int UPLOAD_FAILED = 4;
    public final int SYNC_RECOVER = 5;
    public CourseFrag courseFrag;
    /**
     * Set at the end of run and read later by showResult and getErrorMsg.
     */
    private int state;
    /**
     * When false (a manual sync), history is downloaded for every course; when true, only for
     * courses with no downloaded records yet.
     */
    private boolean isAuto = true;

    public StudyRecordTask(CourseFrag courseFrag, boolean isAuto) {
        super(StudyRecordTask.class.getSimpleName());
        this.courseFrag = courseFrag;
        this.isAuto = isAuto;
    }

    public String getErrorMsg(){
        // SYNC_SUCCESS and SYNC_FAILED both fall through to the generic failure text, so this is
        // only meaningful after a failed run.
        return state == DOWNLOAD_FAILED ? "下载学习记录失败" : state == UPLOAD_FAILED ? "上传学习记录失败" : "学习记录同步失败";
    }

    @Override
    public void showRunningState() {
        handler.sendEmptyMessage(SYNC_HRONIZING);
    }

    @Override
    public void showResult(boolean result) {
        handler.sendEmptyMessage(state);
    }

    @Override
    public boolean run() {
        boolean uploadState = true;
        boolean downloadState = true;

        List<CourseModel> courses = CApplication.getAllCourse();
        if(!ListUtil.isEmpty(courses)){
            for(CourseModel course : courses){
                if(!needSynRecord(course)){
                    continue;
                }
                if(CApplication.getStudyRecordAction().getURecordCount(courseFrag.getActivity(), course.getCode()) > 0) {
                    // The non-short-circuit & still uploads every remaining course after one
                    // fails, and keeps a single false for the overall result.
                    uploadState = uploadState & CApplication.getStudyRecordAction().uploadRecords(courseFrag.getActivity(), course.getCode());
                }
                if(!isAuto){
                    downloadState = downloadRecords(downloadState, course.getCode());
                    continue;
                }
                if(CApplication.getStudyRecordAction().getDRecordCount(courseFrag.getActivity(), course.getCode()) == 0){
                    downloadState = downloadRecords(downloadState, course.getCode());
                }
            }
        }
        state = initState(uploadState, downloadState);
        // With no courses, or for a teacher where every course is skipped, both flags stay true
        // and the run reports SYNC_SUCCESS.
        return state == SYNC_SUCCESS;
    }

    private boolean downloadRecords(boolean downloadState, String id) {
        return downloadState & CApplication.getStudyRecordAction().downloadRecords(courseFrag.getActivity(), id);
    }

    //不同步老师学习记录
    protected boolean needSynRecord(CourseModel course) {
        // The course argument is not consulted; the answer depends only on whether the user is a
        // teacher.
        return !CApplication.isTeacher();
    }

    /**根据状态进行界面同步提示*/
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            titleName = "课程";
            switch (msg.what) {
            case SYNC_HRONIZING:
                titleName = "正在同步学习记录...";
                changeTitleBar();
                break;

            case SYNC_FAILED:
            case UPLOAD_FAILED:
                titleName = "同步失败";
                changeTitleBar();
                sendEmptyMessageDelayed(SYNC_RECOVER, DELAY);
                break;

            case DOWNLOAD_FAILED:
                // DOWNLOAD_FAILED means the upload succeeded, so the title reports the submission
                // as successful rather than failed.
                titleName = "提交成功";
                changeTitleBar();
                sendEmptyMessageDelayed(SYNC_RECOVER, DELAY);
                break;
            case SYNC_SUCCESS:
                titleName = "同步成功";
                changeTitleBar();
                sendEmptyMessageDelayed(SYNC_RECOVER, DELAY);
                break;

            case SYNC_RECOVER:
                titleName = "课程";
                changeTitleBar();
                break;
            }
        };
    };

    private void changeTitleBar(){
        courseFrag.updateTitleBar(titleName);
    }

    public int initState(boolean uploadState, boolean downloadState) {
        // This local state shadows the field; run assigns the returned value to the field. For
        // example, upload true and download false gives DOWNLOAD_FAILED, and both false gives
        // SYNC_FAILED.
        int state = SYNC_FAILED;
        if (uploadState) {
            state = downloadState ? SYNC_SUCCESS : DOWNLOAD_FAILED;
        } else {
            state =  downloadState ? UPLOAD_FAILED : SYNC_FAILED;
        }
        return state;
    }

}
