/*
 * Base row view for a homework list: it inflates the row layout, fills the title, score and
 * availability texts from the bound BaseHomework, and shows a status tip. Every text change is
 * posted through handler, so updateTips can be called from a loading callback's doThread. bindData
 * must run before any click, since the click paths read homework and datacComponent.
 * showHomeworkAnswer loads answers or content, and showHomeworkActivity then opens
 * HomeworkActivity, handing the data over through its static fields.
 */
package elearning.base.course.homework.base.view.item;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.manager.BaseHomeworkAnswerManager;
import elearning.base.course.homework.base.manager.HomeworkDataComponent;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.common.App;

import java.util.Date;

import utils.main.util.DateUtil;
import utils.main.util.asyn.AsynCallback;

// 题目component父类，所有的子类component都要继承该类
public abstract class BaseHomeworkView extends RelativeLayout implements View.OnClickListener
{
    /**
     * Milliseconds a result tip stays before updateTips(null, DELAY) clears it.
     */
    public static final int DELAY = 1000;

    /**
     * Set by bindData; gives the content, answer and cache managers for a homework id.
     */
    public HomeworkDataComponent datacComponent;
    public Handler handler = new Handler();
    public TextView titleTv;
    public BaseHomework homework;
    public TextView tokenScoreTv;
    public TextView totalScoreTv;
    private TextView tipsTv;
    public TextView availableTv;

    /**
     * Built on the first answer request with the id bound at that moment, and reused by later
     * calls.
     */
    private AsynCallback answerCallback;

    public BaseHomeworkView(Context context)
    {
        super(context);

        LayoutInflater.from(getContext()).inflate(R.layout.homeworkview, this);
        titleTv = (TextView)findViewById(R.id.homeworkview_title);
        tokenScoreTv = (TextView)findViewById(R.id.homeworkview_tokenscore);
        totalScoreTv = (TextView)findViewById(R.id.homeworkview_totalscore);
        tipsTv = (TextView)findViewById(R.id.homeworkview_tips);
        tipsTv.setMaxWidth(App.getScreenParams().getWidth() / 2);
        availableTv = (TextView)findViewById(R.id.homeworkview_available);

        setOnClickListener(this);// listview中的View是复用的列表项，只需设置一次事件
    }

    public void bindData(BaseHomework homework, HomeworkDataComponent dataComponent)
    {
        // When a reused view receives a new object, the loaded content and answer are carried over
        // so nothing is fetched again. ZSDX skips this and always reloads. The copy is made only
        // when the new homework has the same id as the previous one.
        if (this.homework != null && App.schoolType != App.SchoolType.ZSDX // 每次都需重新加载
                && String.valueOf(this.homework.id).equals(String.valueOf(homework.id)))
        {
            homework.content = this.homework.content;
            homework.answer = this.homework.answer;
        }

        // The old homework is replaced only after the copy above, which reads it. Because of
        // String.valueOf, two null ids both become "null" and also count as the same.
        this.homework = homework;
        this.datacComponent = dataComponent;
        refershState();
    }

    public void refershState()
    {
        handler.post(new Runnable()
        {
            public void run()
            {
                titleTv.setText(getHomeworkTitle());

                // A total of 0 hides both score texts. Otherwise a total of 100 and a score of 85
                // read 总分：100分 and 得分：85.
                if (homework.totalScore == 0)
                {
                    totalScoreTv.setText("");
                    tokenScoreTv.setText("");
                }
                else
                {
                    totalScoreTv.setText("总分：" + homework.totalScore + "分");
                    tokenScoreTv.setText("得分：" + homework.tokenScore);
                }

                setAvailableTips();
            }
        });
    }

    public void setAvailableTips()
    {
        // A zero start or end time means there is no time window; the text is cleared.
        if (homework.startTime == 0 || homework.endTime == 0)
        {
            availableTv.setText("");
            return;
        }

        // Times are epoch milliseconds. A start later than now reads as not started, an end
        // earlier than now reads as expired, and anything in between shows the deadline.
        long currentDateLong = new Date().getTime();
        if (homework.startTime > currentDateLong)
            availableTv.setText("尚未开始");
        else if (homework.endTime < currentDateLong)
            availableTv.setText("已过期");
        else
            availableTv.setText(getAvailableMsg());
    }

    /**
     * Overridable text for an open window; by default it is the deadline formatted by DateUtil.
     */
    protected String getAvailableMsg()
    {
        return "截止时间" + DateUtil.getDateTimeFromMillis(homework.endTime);
    }

    /**
     * Posts rather than sets, so calls from any thread reach the text view. Posts with the same
     * delay run in call order, so a message sent with delay 0 and then a null sent with DELAY
     * shows for about a second and is then cleared.
     */
    public final void updateTips(final String tips, long delay)
    {
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                tipsTv.setText(tips == null ? "" : tips);
            }
        }, delay);
    }

    public final void showHomeworkAnswer()
    {
        if (answerCallback == null)
        {
            answerCallback = new AsynCallback(homework.id, handler)
            {
                @Override
                public void doThread()
                {
                    updateTips("正在加载答案...", 0);

                    // Without an answer manager, this homework has only its content to show,
                    // loaded local first. In either branch, 1 means data was found and 0 means
                    // nothing was.
                    BaseHomeworkAnswerManager answerManager = datacComponent.getHomeworkAnswerManager(homework.id);
                    if (answerManager == null)// 没有答案管理器时获取题目
                    {

                        homework.content = datacComponent.getHomeworkContentManager(homework.id).getDataLocalPriority(
                                null);
                        sendMessage(homework.content == null ? 0 : 1);
                    }
                    else
                    {
                        homework.answer = answerManager.getDataLocalPriority(null);
                        sendMessage(homework.answer != null ? 1 : 0);
                    }
                }

                @Override
                public void doUI(int what, Object obj, Bundle extras)
                {
                    switch(what)
                    {
                        case 0:
                            updateTips("加载失败", 0);
                            updateTips(null, DELAY);
                            break;
                        case 1:
                            updateTips("加载成功", 0);
                            updateTips(null, DELAY);
                            // The activity opens only after a successful load.
                            showHomeworkActivity();
                            break;
                    }
                }
            };
        }
        answerCallback.run();
    }

    public void showHomeworkActivity()
    {
        // Data reaches the activity through static fields, not the Intent. A launch happens only
        // while HomeworkActivity.homework is null, so a value still held there turns later taps
        // into no-ops.
        if (HomeworkActivity.homework == null)
        {
            HomeworkActivity.dataComponent = datacComponent;
            HomeworkActivity.homework = homework;

            Intent intent = new Intent();
            intent.setClass(getContext(), HomeworkActivity.class);
            getContext().startActivity(intent);
        }
    }

    protected String getHomeworkTitle()
    {
        return homework.title;
    }

}
