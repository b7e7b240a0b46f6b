/*
 * A cartoon-style dialog for rating and commenting on a course resource. Each time it is shown, it
 * fills the rating bar and comment box from any saved evaluation and creates a Handler for result
 * toasts. The confirm button checks network, score and comment, then submits on a worker thread. A
 * successful submit saves the evaluation locally and posts a success toast; a failed one posts a
 * failure toast that prefers ResponseError's remark.
 */
package utils.base.util.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RatingBar;

import base.common.broadcast.ConnectionChangedReceiver;
import base.feature.course.courseevaluation.CourseEvaluation;
import base.feature.course.courseevaluation.CourseEvaluationManager;

import com.feifanuniv.elearningmain.R;

import utils.main.connection.http.ResponseError;
import utils.main.util.ToastUtil;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;
import utils.main.util.tips.TipsViewManager;

public class CartoonCourseEvaluationDialog extends CartoonDialog{
    private RatingBar ratingBar;
    /**
     * Kept equal to the rating bar progress by the change listener; 0 means no rating yet and
     * blocks submission.
     */
    private int score = 0;
    private EditText commentEv;
    private String resourceId;
    private Handler handler;
    private final int EVALUATE_SUCCESS = 1;
    private final int EVALUATE_FAILURE = 0;

    public CartoonCourseEvaluationDialog(Activity activity,String resourceId) {
        // CartoonDialog's constructor has already inflated and wired the view by this point, and
        // getLayoutResId is overridden below, so the flag does not pick this dialog's layout.
        super(activity, false);
        this.resourceId = resourceId;

    }

    /**
     * showDialog calls this on every show, so the rating bar is reset and the saved evaluation
     * reloaded each time.
     */
    @Override
    protected void initOtherView(){
        commentEv = (EditText)rootView.findViewById(R.id.commentEv);
        ratingBar = (RatingBar)rootView.findViewById(R.id.ratingbar);
        ratingBar.setProgress(0);
        ratingBar.setMax(5);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                score = (int) ratingBar.getProgress();
            }
        });

        initData();
    }

    private void initData() {
        CourseEvaluation courseEvaluation = new CourseEvaluationManager().get(activity,resourceId);
        if(courseEvaluation != null){
            ratingBar.setProgress(courseEvaluation.getScore());
            commentEv.setText(courseEvaluation.getComments());
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    score = (int) ratingBar.getProgress();
                }
            });
        }
        // The no-argument Handler binds to the current thread's looper, so showDialog must run on
        // a looper thread such as the main thread for the toasts to appear.
        handler = new Handler(){
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                switch (msg.what){
                    case EVALUATE_FAILURE:
                        // Falls back to a fixed failure text when ResponseError has no remark.
                        ToastUtil.toast(activity, TextUtils.isEmpty(ResponseError.getRemark()) ? "提交失败":ResponseError.getRemark());
                        break;
                    case EVALUATE_SUCCESS:
                        ToastUtil.toast(activity,"评价成功");
                        break;
                }
            }
        };
    }

    @Override
    protected void positiveAction() {
        // The checks run in order: network (a status of 0 counts as offline), then score, then
        // comment. The dialog submits and closes through the parent positiveAction only when all
        // three pass.
        String comment = commentEv.getText().toString();
        /*如果网络断开则不允许提交评论*/
        if (ConnectionChangedReceiver.getNetStatus(activity) == 0) {
            ToastUtil.toast(activity, "请检查网络连接，当前网络不可用");
        }else if(score <= 0){
            TipsViewManager.showShortTips(activity,"评分不可为0!");
        }else if(TextUtils.isEmpty(comment)){
            TipsViewManager.showShortTips(activity,"请输入对课时的评价");
        }else{
            // Submission is asynchronous, so the dialog closes before the result is known, and the
            // toast arrives later through handler.
            submitEvaluation(comment);
            super.positiveAction();
        }
    }

    @Override
    protected void cancelAction() {
        super.cancelAction();
    }

    @Override
    public int getLayoutResId(){
        return R.layout.dialog_cartoon_score;
    }

    public int getScore() {
        return score;
    }

    /**
     * score is read when the worker task runs, not when it is scheduled.
     */
    protected void submitEvaluation(final String comment){
        ThreadProvider.getInstance().scheduleTask("submitEvalution", new WorkerTask() {

            @Override
            public void run() {
                CourseEvaluation courseEvaluation = new CourseEvaluation();
                courseEvaluation.setScore(score);
                courseEvaluation.setComments(comment);
                courseEvaluation.setId(resourceId);
                // The evaluation is saved locally only after a successful submit.
                if(CourseEvaluationManager.submitCourseEstimate(courseEvaluation)){
                    CourseEvaluationManager.save(activity,courseEvaluation,resourceId);
                    handler.sendEmptyMessage(EVALUATE_SUCCESS);
                }else{
                    handler.sendEmptyMessage(EVALUATE_FAILURE);
                }
            }
        });
    }
}
