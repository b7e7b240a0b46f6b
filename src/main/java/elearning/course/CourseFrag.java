/*
 * Shows the signed-in user's courses with a header listing the latest messages, and keeps each
 * student's course progress and study records in step. getResourseList asks ICourseLogic for both
 * the course list and the message list. Replies come back through handleStateMessage, which stores
 * the courses globally, fills the header with up to three messages, and, for students, requests
 * progress for every course. Row views are built once per progress key and kept in courseViewMap
 * so that later progress replies can find and refresh the right row. Teachers get a different row
 * layout and skip progress requests and study-record sync.
 */
package elearning.course;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import base.common.framwork.activity.extend.BasicPageListFrag;

import edu.www.xndx.R;

import elearning.CApplication;
import elearning.base.login.model.User;
import elearning.common.App;
import elearning.course.activity.CourseModuleActivity;
import elearning.course.activity.MessageDetailActivity;
import elearning.course.activity.MessageListActivity;
import elearning.course.logic.ICourseLogic;
import elearning.course.model.CourseModel;
import elearning.course.model.MessageModel;
import elearning.studyrecord.task.StudyRecordTask;
import elearning.studyrecord.task.TaskRunner;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import utils.main.util.DateUtil;
import utils.main.util.ListUtil;
import utils.main.util.ToastUtil;
import utils.main.util.ViewHolder;
import utils.main.util.cache.UserCache;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

public class CourseFrag extends BasicPageListFrag<CourseModel> {

    private ICourseLogic mCourseLogic;
    /**
     * 消息入口
     */
    private ImageView mMessageBtn;

    /**
     * 标题bar
     */
    public TextView mTitleBar;

    private LinearLayout msgContainer;

    /**
     * Row views keyed by CourseModel.getProgressKey. getView fills this map and the progress-reply
     * case of handleStateMessage reads it. Courses with equal keys share one view.
     */
    private Map<String, View> courseViewMap = new HashMap<String, View>();

    @Override
    protected void initView(View rootContainer) {
        super.initView(rootContainer);
        mTitleBar = (TextView) rootContainer.findViewById(R.id.frag_title);
        mMessageBtn = (ImageView) rootContainer.findViewById(R.id.message_icon);
        mMessageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        MessageListActivity.class);
                getActivity().startActivity(intent);
            }
        });
        // The header sits above the course rows. Its message container is captured in
        // getHeaderView.
        mListView.setDivider(null);
        mListView.addHeaderView(getHeaderView());

        mErrComponent.setEmptyMsg(getResources().getString(
                R.string.course_list_empty_data));
    }

    private View getHeaderView() {
        View headView = LayoutInflater.from(getActivity()).inflate(
                R.layout.course_message_head, null);
        // Kept as a field because initMessage clears and refills it on each message reply.
        msgContainer = (LinearLayout) headView
                .findViewById(R.id.course_message);
        return headView;
    }

    /**
     * Shows the error text posted by autoSyncStudyRecord's worker. Since a no-argument Handler is
     * bound to the looper of the thread that created it, the toast runs there rather than on the
     * worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            ToastUtil.toast(getActivity(), msg.obj.toString());
        }
    };

    @Override
    protected BasicPageListFrag<CourseModel>.PageListAdapter initAdapter() {
        return new PageListAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is ignored. The row comes from courseViewMap, so each progress key
                // is inflated once and the same view, with its progress set by
                // refreshCourseProgress, is returned on every later call.
                CourseModel item = mResourseList.get(position);
                View itemView = courseViewMap.get(item.getProgressKey());
                if (itemView == null) {
                    if (CApplication.isTeacher()) {//教师
                        itemView = LayoutInflater.from(getActivity()).inflate(
                                R.layout.course_item_view_teacher, null);
                        ImageView coverIv = ViewHolder.get(itemView,
                                R.id.cover);
                        TextView titleTv = ViewHolder.get(itemView,
                                R.id.title);
                        TextView coverTitleTv = ViewHolder.get(itemView,
                                R.id.cover_title);
                        TextView dutyTime = ViewHolder.get(itemView,
                                R.id.duty_time);
                        TextView semesterTime = ViewHolder.get(itemView,
                                R.id.semester_time);
                        TextView pigaiTime = ViewHolder.get(itemView,
                                R.id.pigai_time);
                        // Each newly built row gets a randomly chosen cover from getCoverId.
                        coverIv.setImageResource(getCoverId());
                        titleTv.setText(item.getName());
                        coverTitleTv.setText(item.getName());
                        dutyTime.setText("值机时间 " + item.getOnDutyTime());
                        semesterTime.setText("学年学季 " + item.getSemesterTime());
                        pigaiTime.setText("作业批改时间 "
                                + item.getPigaiStartDate() + " ~ "
                                + item.getPigaiEndDate());
                        courseViewMap.put(item.getProgressKey(), itemView);

                    } else {//学生
                        itemView = LayoutInflater.from(getActivity()).inflate(
                                R.layout.course_item_view, null);
                        ImageView coverIv = ViewHolder.get(itemView,
                                R.id.cover);
                        TextView titleTv = ViewHolder.get(itemView,
                                R.id.title);
                        TextView coverTitleTv = ViewHolder.get(itemView,
                                R.id.cover_title);
                        TextView studyState = ViewHolder.get(itemView,
                                R.id.study_state);
                        coverIv.setImageResource(getCoverId());
                        titleTv.setText(item.getName());
                        coverTitleTv.setText(item.getName());
                        studyState.setText(item.getCourseType());
                        studyState
                                .setBackgroundResource(item.isElective() ? R.drawable.general_shape_blue_bg
                                        : R.drawable.general_shape_org_bg);
                        studyState
                                .setTextColor(item.isElective() ? Color
                                        .parseColor("#52C4FE") : Color
                                        .parseColor("#F7AA5F"));

                        courseViewMap.put(item.getProgressKey(), itemView);
                        // Paints whatever progress is cached right now. Fresher values arrive
                        // later through the progress reply in handleStateMessage.
                        refreshCourseProgress(itemView, item.getProgressKey());

                    }
                }
                return itemView;
            }
        };
    }

    /**
     * 课程封面资源文件id
     */
    public static int getCoverId() {
        // nextInt(5) yields 0 to 4, so the name is "cover0" through "cover4". For example, 3 gives
        // "cover3", which getId then resolves.
        Random random = new Random();
        StringBuffer buffer = new StringBuffer();
        buffer.append("cover").append(random.nextInt(5));
        return getId(buffer.toString());
    }

    /**
     * Resolves the name against the static int fields of R.drawable by reflection. If no field
     * matches, or reading the field fails, cover0 is returned.
     */
    private static int getId(String key) {
        Class t = R.drawable.class;
        int id = R.drawable.cover0;
        try {
            Field f = t.getDeclaredField(key);
            id = f.getInt(null);
        } catch (NoSuchFieldException e) {
        } catch (Exception e) {
        }
        return id;
    }

    @Override
    protected void getResourseList() {
        Bundle bundle = new Bundle();
        bundle.putString("SessionKey", CApplication.getSessionKey());
        if (CApplication.isTeacher()) {//教师用户
            // Teachers are flagged with UserType "1". Students send no UserType.
            bundle.putString("UserType", "1");
        }
        mCourseLogic.getCourseList(bundle);
        // The message list is requested alongside the courses, so each reload refreshes both the
        // list and the header.
        getMessageList();
    }

    private void getMessageList() {
        Bundle bundle = new Bundle();
        User customer = App.getUser();
        bundle.putString("SessionKey", customer.getSessionKey());
        // Uses the page index kept by the base list fragment, with a fixed page size of 20.
        bundle.putString("PageIndex", mCorrrentPageIndex + "");
        bundle.putString("PageSize", "20");
        if (CApplication.isTeacher()) {//教师用户
            bundle.putString("UserType", "1");
        } else {
            // Students filter messages by the batch, level, major, study type and center taken
            // from App.getUser.
            bundle.putString("StudentBatch", customer.getBatch());
            bundle.putString("Level", customer.getSignLevel());
            bundle.putString("Major", customer.getMajorId());
            bundle.putString("StudentType", customer.getStudyType());
            bundle.putString("Center", customer.getCenter());
        }

        mCourseLogic.getMessageList(bundle);
    }

    @Override
    protected void initLogics() {
        mCourseLogic = (ICourseLogic) getLogicByInterfaceClass(ICourseLogic.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void handleStateMessage(Message msg) {
        switch (msg.what) {
            case 12289://获取课程列表
                // A null result leaves the global course list unchanged, but handleLoadLast still
                // runs.
                if (msg.obj != null) {
                    List<CourseModel> courses = (List<CourseModel>) msg.obj;
                    CApplication.setAllCourse(courses);//全局存储用户的课程列表
                }
                handleLoadLast(msg);
                if (!CApplication.isTeacher()) {//只有学生用户才需要获取课程的进度
                    // Progress requests read mResourseList after handleLoadLast has handled the
                    // reply.
                    getAllCourseProgress();
                }
                break;
            case 12290://获取最新消息
                MessageModel messageModel = (MessageModel) msg.obj;
                // With a null model or a zero count the header is left as it was, so earlier
                // messages stay visible.
                if (messageModel != null && messageModel.getTotalCount() > 0) {
                    initMessage(messageModel.getMessageList());
                }
                break;
            case 12296://获取课程进度
                // msg.obj carries a progress key as a String. Rows not built yet are skipped, and
                // they read the cached value when getView first creates them.
                if (!TextUtils.isEmpty((String) msg.obj)) {
                    View courseView = courseViewMap.get(msg.obj.toString());
                    if (courseView != null) {
                        refreshCourseProgress(courseView, msg.obj.toString());
                    }
                }
                break;
        }

    }

    private void refreshCourseProgress(View courseView, String key) {
        TextView progressTv = ViewHolder.get(courseView, R.id.progress);
        ProgressBar progressBar = ViewHolder.get(courseView, R.id.progress_bar);
        // The cached value is divided by 100 using integer division. For example, 4550 shows "45%"
        // with the bar at 45, while 50 shows "0%" with the bar still visible, because only a value
        // of exactly 0 hides the bar.
        progressTv.setText(UserCache.getInt(key) / 100 + "%");
        progressBar.setProgress(UserCache.getInt(key) / 100);
        progressBar
                .setVisibility(UserCache.getInt(key) == 0 ? View.GONE
                        : View.VISIBLE);
    }

    private void getAllCourseProgress() {
        // An empty course list sends no progress requests.
        if (!ListUtil.isEmpty(mResourseList)) {
            for (CourseModel course : mResourseList) {
                getCourseProgress(course);
            }
        }
    }

    private void getCourseProgress(CourseModel course) {
        Bundle bundle = new Bundle();
        bundle.putString("SessionKey", App.getUser().getSessionKey());
        bundle.putString("CourseId", course.getCode());
        bundle.putString("CoursewareCode", course.getCoursewareCode());
        // The progress key travels with the request, and the reply case looks up the row in
        // courseViewMap by the key it returns in msg.obj.
        mCourseLogic.getCourseProgress(bundle, course.getProgressKey());
    }

    private void initMessage(final List<MessageModel.Message> msgList) {
        // Caps the header at three entries: for example, 5 messages show 3, and 2 show 2.
        // removeAllViews runs first so that a reload replaces the earlier entries instead of
        // appending to them.
        int size = msgList.size() > 3 ? 3 : msgList.size();
        msgContainer.removeAllViews();
        for (int i = 0; i < size; i++) {
            msgContainer.addView(getMsgView(msgList.get(i)));
        }
    }

    private View getMsgView(final MessageModel.Message message) {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.message_item_view, null);
        TextView dateTv = ViewHolder.get(view, R.id.msg_date);
        TextView titleTv = ViewHolder.get(view, R.id.msg_title);
        dateTv.setText(DateUtil.getTimeFromServerData(message.getCreateTime()));
        titleTv.setText(message.getTitle());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        MessageDetailActivity.class);
                // The detail screen receives the message id under the extra "NewsId".
                intent.putExtra("NewsId", message.getId());
                getActivity().startActivity(intent);
            }
        });
        return view;
    }

    @Override
    protected boolean isSame(CourseModel r1, CourseModel r2) {
        // Reports no two courses as the same item.
        return false;
    }

    @Override
    protected void onItemClicked(AdapterView<?> parent, View view, int position,
                                 long id) {
        CourseModel item = mResourseList.get(position);
        Intent intent = new Intent(getActivity(), CourseModuleActivity.class);
        // The full course model and its name are passed separately, under "CourseModel" and
        // "CourseName".
        intent.putExtra("CourseModel", item);
        intent.putExtra("CourseName", item.getName());
        startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.course_frag;
    }

    @Override
    public void updateTitleBar(String title) {
        mTitleBar.setText(title);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing false selects the TaskRunner path, so every resume runs a sync for students.
        syncStudyRecord(false);
    }

    protected void syncStudyRecord(boolean isAuto) {//同步学习记录
        // Teachers do nothing here. Without a network, students only get a toast and no sync
        // starts.
        if (!CApplication.isTeacher()) {//只有学生用户才需要同步学习记录
            if (isNetworkError()) {
                ToastUtil.toast(getActivity(), "无网络，请检查网络设置");
            } else {
                if (isAuto) {
                    autoSyncStudyRecord();
                } else {
                    syncStudyRecord();
                }
            }
        }
    }

    /**
     * 同步学习记录
     */
    protected void syncStudyRecord() {
        // Uses the runner named "TASK_NAME_SYNC_STUDY_RECORD". The task is added first and then
        // the runner is started.
        TaskRunner runner = TaskRunner
                .getInstance("TASK_NAME_SYNC_STUDY_RECORD");
        runner.addTask(new StudyRecordTask(this, false));
        runner.run();
    }

    /**
     * 自动同步学习记录
     */
    private void autoSyncStudyRecord() {
        // Built with true, whereas the manual path uses false.
        final StudyRecordTask task = new StudyRecordTask(this, true);
        ThreadProvider.getInstance().scheduleTask("autoSyncStudyRecord",
                new WorkerTask() {
                    @Override
                    public void run() {
                        // When run returns false, the task's error message is sent to handler as
                        // msg.obj. msg.what stays 0 because handler ignores it and only toasts the
                        // text.
                        if (!task.run()) {
                            Message msg = new Message();
                            msg.obj = task.getErrorMsg();
                            handler.sendMessage(msg);
                        }
                    }
                });
    }

}
