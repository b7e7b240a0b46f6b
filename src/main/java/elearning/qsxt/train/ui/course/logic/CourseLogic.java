/*
 * Handles the course screens' data requests by wrapping each one in a WorkerTask passed to asynReq
 * under a tag, and reports the outcome with sendMessage under a numeric code chosen per operation.
 * For paged lists, the code also depends on whether the bundle's "pageIndex" string is "0".
 * Fetches hand the caller's bundle to a manager's getDataServerPriority. The three posting methods
 * turn bitmaps into Base64 strings, upload them one at a time through uploadImg, then send ids
 * from App plus the returned image paths to a post or reply manager. startService creates and
 * connects one GuardServer held in a field, and stopService disconnects it if present and clears
 * the field.
 */
package elearning.qsxt.train.ui.course.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import elearning.common.App;
import utils.main.util.ListUtil;
import utils.main.util.thread.WorkerTask;
import base.common.framwork.logic.BaseLogic;
import elearning.qsxt.train.ui.course.courselist.manager.GetClassListManager;
import elearning.qsxt.train.ui.course.courselist.model.Clazz;
import elearning.qsxt.train.ui.course.exercise.manager.GetExerciseContentManager;
import elearning.qsxt.train.ui.course.exercise.manager.GetExerciseListManager;
import elearning.qsxt.train.ui.course.exercise.manager.UploadStudentAnswerManager;
import elearning.qsxt.train.ui.course.exercise.model.Exercise;
import elearning.qsxt.train.ui.course.exercise.model.ExerciseContent;
import elearning.qsxt.train.ui.course.materail.manager.MaterialManager;
import elearning.qsxt.train.ui.course.materail.model.Material;
import elearning.qsxt.train.ui.course.qanda.manager.GetCommentManager;
import elearning.qsxt.train.ui.course.qanda.manager.GetMyTopicListManager;
import elearning.qsxt.train.ui.course.qanda.manager.GetTopicDetailManager;
import elearning.qsxt.train.ui.course.qanda.manager.GetTopicListManager;
import elearning.qsxt.train.ui.course.qanda.manager.PostTopicManager;
import elearning.qsxt.train.ui.course.qanda.manager.ReplyTopicManager;
import elearning.qsxt.train.ui.course.qanda.manager.SendCommentManager;
import elearning.qsxt.train.ui.course.qanda.manager.UploadImageManager;
import elearning.qsxt.train.ui.course.qanda.manager.discuss.GetDiscussListManager;
import elearning.qsxt.train.ui.course.qanda.model.Comment;
import elearning.qsxt.train.ui.course.qanda.model.Reply;
import elearning.qsxt.train.ui.course.qanda.model.TopicList;
import elearning.qsxt.train.ui.course.qanda.util.UploadImgManager;
import elearning.qsxt.train.ui.course.video.manager.VideoManager;
import elearning.qsxt.train.ui.course.video.model.Video;
import elearning.qsxt.train.ui.courselist.teachschedule.manager.CourselistManager;
import elearning.qsxt.train.ui.courselist.teachschedule.model.CourseListItem;
import elearning.qsxt.train.ui.mine.service.GuardServer;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面逻辑
 * 
 */
public class CourseLogic extends BaseLogic implements ICourseLogic {
    /**
     * Set once in the constructor and passed to every manager and to GuardServer connect and
     * disconnect.
     */
    private Context      context;
    /**
     * Null until startService runs, and set back to null by stopService.
     */
    private GuardServer server;// 守护服务

    public CourseLogic(Context context) {
        this.context = context;
    }
    
    @Override
    public void getClassList(final Bundle bundle) {
        asynReq("getCourseList", new WorkerTask() {
            @Override
            public void run() {
                List<Clazz> list = new GetClassListManager(context).getDataServerPriority(bundle);
                // The list is sent as returned under 12289, including a null list; this method
                // does no null check.
                sendMessage(12289, list);
            }
        });
    }

    @Override
    public void getCourseListById(final Bundle bundle, final String courseId) {
        // The same tag is given to asynReq and to CourselistManager, so each course id gets its
        // own tag; for example, courseId "7" gives "getCourseListById_7".
        final String tag = "getCourseListById_" + courseId;
        asynReq(tag, new WorkerTask() {
            @Override
            public void run() {
                List<CourseListItem> list = new CourselistManager(context, tag).getDataServerPriority(bundle);
                sendMessage(12290, list);
            }
        });
    }

    @Override
    public void getExerciseListById(final Bundle bundle, final String courseId) {
        asynReq("getExerciseListById_" + courseId, new WorkerTask() {

            @Override
            public void run() {
                List<Exercise> list = new GetExerciseListManager(context, "getExerciseListById_" + courseId)
                        .getDataServerPriority(bundle);
                // The message code follows the page: pageIndex "0" sends 12292, and any other
                // value or a missing key sends 12291.
                sendMessage(getMsgByPageIndex(isUpdateLast(bundle)), list);
            }
        });
    }

    @Override
    public void getExerciseContentById(final Bundle bundle, final String exerciseId) {
        asynReq("getExerciseContentById_" + exerciseId, new WorkerTask() {

            @Override
            public void run() {
                ExerciseContent exerciseContent = new GetExerciseContentManager(context, "getExerciseContentById_"
                        + exerciseId).getDataServerPriority(bundle);
                // A null result is reported under 12315 with no payload, and any non-null content
                // goes under 12293.
                if (exerciseContent == null) {
                    sendMessage(12315, null);
                } else {
                    sendMessage(12293, exerciseContent);
                }
            }

        });
    }

    @Override
    public void uploadStudentAnswer(final Bundle bundle, final String exerciseId) {
        asynReq("uploadStudentAnswer_" + exerciseId, new WorkerTask() {
            public void run() {
                Boolean isUpload = new UploadStudentAnswerManager(context).getDataServerPriority(bundle);
                // The manager may return null; null and false both go to 12317 carrying that
                // value, and only true sends 12316.
                if (isUpload != null && isUpload) {
                    sendMessage(12316, isUpload);
                } else {
                    sendMessage(12317, isUpload);
                }
            }
        });
    }
    

    @Override
    public void getMaterialList(final Bundle bundle) {
        asynReq("getMaterialList", new WorkerTask() {

            @Override
            public void run() {
                // The saveTag is read from the bundle when the task runs and used as
                // MaterialManager's tag; a missing key yields null.
                String saveTag = bundle.getString("saveTag");
                List<Material> list = new MaterialManager(context, saveTag).getDataServerPriority(bundle);
                sendMessage(12294, list);
            }
            
        });
    }
    
    /**
     * isFirst true, meaning pageIndex was "0", maps to 12292; otherwise 12291.
     */
    private int getMsgByPageIndex(boolean isFirst) {
        return isFirst ? 12292 : 12291;
    }
    
    private boolean isUpdateLast(Bundle bundle) {
        // This is a string comparison, so pageIndex must be stored as a String. An int under that
        // key makes getString return null, and "00" also counts as not the first page.
        return "0".equals(bundle.getString("pageIndex"));
    }

    @Override
    public void getVideoList(final Bundle bundle) {
        asynReq("getMaterialList", new WorkerTask() {

            @Override
            public void run() {
                String saveTag = bundle.getString("saveTag");
                List<Video> list = new VideoManager(context, saveTag).getDataServerPriority(bundle);
                // Only a null list takes the empty-message path 12298; an empty but non-null list
                // is still sent under 12297.
                if(list==null){
                    sendEmptyMessage(12298);
                }else{
                    sendMessage(12297, list);
                }
            }
            
        });
    }

    @Override
    public void getMyTopicList(final Bundle bundle) {
        asynReq("getMyTopicList", new WorkerTask() {

            @Override
            public void run() {
                
               TopicList topicList = new GetMyTopicListManager(context).getDataServerPriority(bundle);
               boolean isFirst = isUpdateLast(bundle);
               // pageIndex "0" sends 12308, any other value sends 12309, and a null topicList is
               // passed on as is.
               sendMessage(isFirst ?12308:12309, topicList);
            }
        });
        
    }

    @Override
    public void getTopicList(final Bundle bundle, final String courseId) {
        asynReq("getTopicListManager_" + courseId, new WorkerTask() {

            @Override
            public void run() {
                
               TopicList topicList = new GetTopicListManager(context,"getTopicListManager_" + courseId).getDataServerPriority(bundle);
               boolean isFirst = isUpdateLast(bundle);
               // Same first-page rule as the other paged lists: pageIndex "0" sends 12310,
               // otherwise 12311.
               sendMessage(isFirst ?12310:12311, topicList);
            }
        });
        
    }

    @Override
    public void getTopicDetail(final Bundle bundle, final String topicId) {
        asynReq("getTopicDetail_" + topicId, new WorkerTask() {

            @Override
            public void run() {
                
                List<Reply> list = new GetTopicDetailManager(context,"getTopicDetail_" + topicId).getDataServerPriority(bundle);
                boolean isFirst = isUpdateLast(bundle);
                // pageIndex "0" sends 12312, otherwise 12299, with the reply list as returned.
                sendMessage(isFirst ?12312:12299, list);
                
             
            }
        });
    }
    
    /**
     * Uploads one image at a time, in order, so the order of the paths matches the order of the
     * bitmaps. A failed upload (null result) returns an empty list, so callers see it as a
     * failure.
     */
    private ArrayList<String> uploadImg(ArrayList<String> img) {
        ArrayList<String> paths = new ArrayList<String>();
        for (String str : img) {
            Bundle bundle = new Bundle();
            // Each image gets its own bundle carrying the current user id from App.
            bundle.putString("userId", App.getUserId());
            bundle.putString("imgBase64", str);
            String imgPath = new UploadImageManager(context).getDataFromServer(bundle);
            if (imgPath == null) {
                // Paths uploaded before the failure are discarded. With three images where the
                // second fails, the first image's path is lost and the caller gets an empty list.
                return new ArrayList<String>();
            }
            paths.add(imgPath);
        }
        return paths;
    }

    @Override
    public void postTopic(final String courseId, final String title, final String content, final List<Bitmap> list) {
        // The timestamp makes the tag differ for calls made in different milliseconds.
        asynReq("postTopic" + System.currentTimeMillis(), new WorkerTask() {

            @Override
            public void run() {
                ArrayList<String> imgList = new ArrayList<String>();
                ArrayList<String> paths = new ArrayList<String>();
                // With no bitmaps, no upload happens and paths stays an empty list, which is still
                // put under imgPaths.
                if (!ListUtil.isEmpty(list)) {
                    for (Bitmap bm : list) {
                        imgList.add(UploadImgManager.Bitmap2Base64Str(bm));
                    }
                    paths = uploadImg(imgList);
                    // An empty path list aborts the post and sends false on the same message used
                    // for the post result. uploadImg returns an empty list when any image upload
                    // fails.
                    if (ListUtil.isEmpty(paths)) {
                        sendMessage(12302, false);
                        return;
                    }
                }
                Bundle b = new Bundle();
                b.putString("schoolId", App.getSchoolId());
                b.putString("studentId", App.getStudentId());
                b.putString("classId", courseId);
                b.putString("title", title);
                b.putString("content", content);
                b.putStringArrayList("imgPaths", paths);
                boolean b1 = new PostTopicManager(context).getDataFromServer(b);
                // The post result goes out on 12302, the same code used when an image upload
                // fails.
                sendMessage(12302, b1);
            }
        });
    }

    @Override
    public void replyTopic(final String topicId, final String content, final List<Bitmap> list,final String courseId) {
        // Mirrors postTopic, except the target is a topic id and results go out on 12303.
        asynReq("replyTopic" + System.currentTimeMillis(), new WorkerTask() {

            @Override
            public void run() {
                ArrayList<String> imgList = new ArrayList<String>();
                ArrayList<String> paths = new ArrayList<String>();
                if (!ListUtil.isEmpty(list)) {
                    for (Bitmap bm : list) {
                        imgList.add(UploadImgManager.Bitmap2Base64Str(bm));
                    }
                    paths = uploadImg(imgList);
                    // Any failed image upload aborts the reply before ReplyTopicManager is called.
                    if (ListUtil.isEmpty(paths)) {
                        sendMessage(12303, false);
                        return;
                    }
                }
                Bundle b = new Bundle();
                b.putString("schoolId", App.getSchoolId());
                b.putString("studentId", App.getStudentId());
                // The topic id is sent under the key postId, and courseId is sent alongside it.
                b.putString("postId", topicId);
                b.putString("content", content);
                b.putString("courseId", courseId);
                b.putStringArrayList("imgPaths", paths);
                boolean b1 = new ReplyTopicManager(context).getDataFromServer(b);
                sendMessage(12303, b1);
            }
        });
    }

    @Override
    public void getComment(final Bundle bundle, final String params) {
        asynReq("getComment_" + params, new WorkerTask() {

            @Override
            public void run() {
                List<Comment> comments = new GetCommentManager(context,"getComment_" + params).getDataServerPriority(bundle);
                boolean isLast = isUpdateLast(bundle);
                // pageIndex "0" sends 12304, otherwise 12305.
                sendMessage(isLast?12304:12305, comments);
            }
        });
    }

    @Override
    public void sendComment(final Bundle bundle) {
        asynReq("sendComment", new WorkerTask() {

            @Override
            public void run() {
                // The caller's bundle is forwarded unchanged, and the boolean result goes out on
                // 12307.
                boolean isOk = new SendCommentManager(context).getDataFromServer(bundle);
                sendMessage(12307, isOk);
            }
        });
    }
    
    @Override
    public void startService() {
        // Assigns a new GuardServer to the field, replacing any server already held there.
        server = new GuardServer();
        server.connect(context);
    }

    @Override
    public void stopService() {
        // The null check lets stopService run even if startService was never called.
        if (null != server) {
            server.disconnect(context);
        }
        server = null;
    }

    @Override
    public void getDiscussList(final Bundle bundle) {
        asynReq("getTopicList4Degree", new WorkerTask() {

            @Override
            public void run() {
                
                TopicList topicList = new GetDiscussListManager(context).getDataServerPriority(bundle);
                boolean isFirst = isUpdateLast(bundle);
                // pageIndex "0" sends 12318, otherwise 12295.
                sendMessage(isFirst ?12318:12295, topicList);
            }
        });
    }

    @Override
    public void postDiscuss(final String courseId,final String title, final String content, final List<Bitmap> list) {
        asynReq("postDiscuss" + System.currentTimeMillis(), new WorkerTask() {

            @Override
            public void run() {
                ArrayList<String> imgList = new ArrayList<String>();
                ArrayList<String> paths = new ArrayList<String>();
                if (!ListUtil.isEmpty(list)) {
                    for (Bitmap bm : list) {
                        imgList.add(UploadImgManager.Bitmap2Base64Str(bm));
                    }
                    paths = uploadImg(imgList);
                    if (ListUtil.isEmpty(paths)) {
                        // A failed image upload reports false on 12296, the same code as the final
                        // result.
                        sendMessage(12296, false);
                        return;
                    }
                }
                Bundle b = new Bundle();
                b.putString("schoolId", App.getSchoolId());
                b.putString("studentId", App.getStudentId());
                // The bundle uses the key courseId where postTopic uses classId, but it goes to
                // the same PostTopicManager.
                b.putString("courseId", courseId);
                b.putString("title", title);
                b.putString("content", content);
                b.putStringArrayList("imgPaths", paths);
                boolean b1 = new PostTopicManager(context).getDataFromServer(b);
                sendMessage(12296, b1);
            }
        });

    }

}
