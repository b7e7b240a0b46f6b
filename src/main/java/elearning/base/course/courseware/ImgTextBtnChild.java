/*
 * A LinearLayout row that shows a title and a study duration from an ImgTextBtnInfo. Only the info
 * constructor inflates and binds the views, and refresh() redraws them from the same info object
 * after its values change.
 */
package elearning.base.course.courseware;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.common.config.features.model.ImgTextBtnInfo;

import java.util.Locale;

public class ImgTextBtnChild extends LinearLayout {
    /**
     * Minutes per hour; study time is held in minutes.
     */
    private static final int ONE_HOUR = 60;
    private Context mContext;
    private ImgTextBtnInfo mMessage;
    private TextView mTime;
    private TextView mTitle;
    
    public ImgTextBtnChild(Context context, ImgTextBtnInfo message) {
        super(context);
        this.mContext = context;
        inflate(context);
        initView(message);
    }
    
    public ImgTextBtnChild(Context context, AttributeSet attrs) {
        super(context, attrs);
       
    }
    
    public ImgTextBtnChild(Context context, AttributeSet attrs, int stytle) {
        super(context, attrs, stytle);
    }

    public void refresh() {
        setData();
    }
    
    private void initView(ImgTextBtnInfo iMessage) {
        this.mMessage = iMessage;
        bindView();
        setData();
    }
    
    private void setData() {
        int time = mMessage.getStudyTime();
        // At 60 or more minutes, whole hours are shown with integer division: 135 gives 2,
        // dropping 15 minutes. Below that, minutes are shown as-is: 45 gives 45.
        if (time >= ONE_HOUR) {
            String base = mContext.getResources().getString(R.string.study_state_time);
            mTime.setText(String.format(Locale.getDefault(),base, time / ONE_HOUR));
        } else {
            String base = mContext.getResources().getString(R.string.study_state_time_minute);
            mTime.setText(String.format(Locale.getDefault(), base, time));
        }
        mTitle.setText(mMessage.Text);
    }
    
    private void bindView() {
        mTime = (TextView) findViewById(R.id.study_state);
        mTitle = (TextView) findViewById(R.id.study_title);
    }

    private void inflate(Context context) {
        LayoutInflater.from(context).inflate(R.layout.img_text_btn_child, this);
    }

}
