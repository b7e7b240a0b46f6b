package elearning.qsxt.train.ui.course.logic;

import android.graphics.Bitmap;
import android.os.Bundle;

import base.common.framwork.logic.ILogic;

import java.util.List;

/**
 * Every method starts background work and returns at once. Results come back later as message
 * codes from the implementation, not as return values.
 */
public interface ICourseLogic extends ILogic {
    public void getClassList(Bundle bundle);
    
    public void getCourseListById(Bundle bundle, String courseId);

    /**
     * The implementation names this parameter courseId and uses it only to build the request tag.
     */
    public void getExerciseListById(Bundle bundle, String classId);

    /**
     * The answer data travels in the bundle; exerciseId only makes the task name unique.
     */
    public void uploadStudentAnswer(final Bundle bundle, final String exerciseId);

    public void getExerciseContentById(Bundle bundle, final String exerciseId);
    
    public void getVideoList(Bundle bundle);

    public void getMaterialList(Bundle bundle);
    
    /**
     * 获取我的提问列表
     * @param bundle
     */
    public void getMyTopicList(Bundle bundle);
    
    /**
     * 获取课程提问列表
     * @param bundle
     * @param classId
     */
    public void getTopicList(Bundle bundle,String classId);
    
    /**
     * 获取课程问题详情
     * @param bundle
     * @param topicId
     */
    public void getTopicDetail(Bundle bundle,String topicId);
    
    /**
     * 发布课程问题
     * @param classId
     * @param title
     * @param content
     * @param list
     */
    public void postTopic(String classId,String title,String content,List<Bitmap> list);
    
    /**
     * 回复课程问题
     * @param topicId
     * @param content
     * @param list
     */
    public void replyTopic(String topicId,String content,List<Bitmap> list,String courseId);
    
    /**
     * 获取评论列表
     * @param bundle
     */
    public void getComment(Bundle bundle,String params);
    
    /**
     * 发送评论
     * @param bundle
     */
    public void sendComment(Bundle bundle);
    
    /**
     * Pair each call with stopService, because a second start without a stop replaces the running
     * service.
     */
    public void startService();

    /**
     * This may be called even if no service was started.
     */
    public void stopService();
    
    /**
     *获取讨论列表
     * @param bundle
     */
    public void getDiscussList(Bundle bundle);
    
    /**
     * 发表讨论
     * @param title
     * @param content
     */
    public void postDiscuss(String courseId,String title,String content,List<Bitmap> list);
}
