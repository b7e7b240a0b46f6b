/*
 * Homework page container that shows one question at a time in a ViewFlipper and keeps a seek bar,
 * a "current/total" label and previous/next buttons in step with it. Buttons, seek bar drags and
 * horizontal flings all go through loadQuestion, which records displayedChildIndex, asks the
 * HomeworkActivity's controller to load answers or content, and sets the button states at the
 * ends. totalQuestionNum must be set by resetSeekBar or asynSeekBar before navigating, and the
 * context must be a HomeworkActivity.
 */
package elearning.base.course.homework.base.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;
import elearning.common.App;

import java.util.HashMap;

import utils.main.util.ToastUtil;

/**
 * 目的：提供抽象
 */
public class ViewFlipperAbstract extends RelativeLayout implements GestureDetector.OnGestureListener, View.OnTouchListener
{

	public HashMap<Integer, BaseQuestionView> questionViewMap = new HashMap<Integer, BaseQuestionView>();

	public Context context;
	private HomeworkActivity homeworkActivity;
	public GestureDetector detector;

	private RelativeLayout mQuestionFlip;
	public ScrollView scrollView;
	public ViewFlipper container;
	public TextView pageNumber;
	public SeekBar seekBar;
	private Button mPrevious;
	private Button mNext;
	/**
	 * A value of 1 makes loadQuestion load homework answers; any other value loads homework
	 * content.
	 */
	public int MODE;
	/**
	 * Cleared while the user drags the seek bar, so intermediate progress only updates the label
	 * and not the shown child.
	 */
	private boolean isShowQuestionRealTime = true;

	public void setMODE(int mODE)
	{
		this.MODE = mODE;
	}

	public ViewFlipper getContainer()
	{
		return container;
	}

	private void setUnClickBtn(Button btn)
	{
		btn.setClickable(false);
		btn.setBackgroundResource(R.drawable.dialog_cancel_bg_selector);
	}

	private void setClickBtn(Button btn)
	{
		btn.setClickable(true);
		btn.setBackgroundResource(R.drawable.login_content_btn);
	}

	// 按子控件 id 查找其在容器中的位置，找不到时返回 0
	protected int getPositionInMap(int progress)
	{
		// Matching is by view id, not by child order: for progress 3 this returns the index of the
		// child whose id is 3.
		int position = 0;
		for (int i = 0; i < container.getChildCount(); i++)
		{
			int childId = container.getChildAt(i).getId();
			if (childId == progress)
			{
				position = i;
				break;
			}
		}
		return position;
	}

	public ViewFlipperAbstract(Context context)
	{
		super(context);
		this.context = context;
		homeworkActivity = (HomeworkActivity) context;
		detector = new GestureDetector(context, this);
		LayoutInflater.from(context).inflate(R.layout.homework_container_view, this);
		mQuestionFlip = (RelativeLayout) findViewById(R.id.question_flip);
		// The previous/next bar is shown only for the SCDX school type; elsewhere navigation
		// relies on flings and the seek bar.
		mQuestionFlip.setVisibility(App.schoolType == App.SchoolType.SCDX ? View.VISIBLE : View.GONE);
		mPrevious = (Button) findViewById(R.id.previous);
		mPrevious.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				loadQuestion(displayedChildIndex - 1);
				container.setDisplayedChild(getPositionInMap(displayedChildIndex - 1));
				setQuestionProcess();
			}
		});
		mNext = (Button) findViewById(R.id.next);
		mNext.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				loadQuestion(displayedChildIndex + 1);
				container.setDisplayedChild(getPositionInMap(displayedChildIndex + 1));
				setQuestionProcess();
			}
		});
		scrollView = (ScrollView) findViewById(R.id.homework_scrollview);
		container = (ViewFlipper) findViewById(R.id.homework_container);
		pageNumber = (TextView) findViewById(R.id.homework_number);
		seekBar = (SeekBar) findViewById(R.id.homework_seekbar);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				// Showing the chosen question waits until the drag is released, then the
				// live-update flag is restored for progress changes made in code.
				loadQuestion(seekBar.getProgress());
				container.setDisplayedChild(getPositionInMap(seekBar.getProgress()));
				pageNumber.setText((seekBar.getProgress() + 1) + "/" + totalQuestionNum + "页");
				isShowQuestionRealTime = true;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
				isShowQuestionRealTime = false;
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// This also runs when progress is set in code, so setQuestionProcess after a fling
				// is what switches the displayed child.
				if (isShowQuestionRealTime)
					container.setDisplayedChild(getPositionInMap(progress));
				pageNumber.setText((progress + 1) + "/" + totalQuestionNum + "页");
			}
		});
	}

	public int displayedChildIndex = 0;// 正在显示的子控件序号
	public int totalQuestionNum;

	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{

		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		// A fling turns the page only when it covers more than 100 px horizontally and is more
		// horizontal than vertical. For example, a fling from x 400 to x 250 with little vertical
		// movement moves to the next question.
		float x = Math.abs(e1.getX() - e2.getX());
		float y = Math.abs(e1.getY() - e2.getY());
		int currentProgress = displayedChildIndex;
		boolean b = false;
		if (e1.getX() - e2.getX() > 100 && x > y)// left
		{
			// At the last question a toast is shown and false leaves the event unconsumed.
			if (currentProgress == totalQuestionNum - 1)
			{
				container.stopFlipping();
				scrollTo(0, 0);
				ToastUtil.toast(context, "已经是最后一页咯");
				b = false;
			}
			else
			{
				container.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.homework_left_in));
				container.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.homework_left_out));
				// This method does not call setDisplayedChild itself. The child changes when
				// setQuestionProcess moves the seek bar, and the animations set just before apply
				// to that switch.
				loadQuestion(currentProgress + 1);
				scrollView.scrollTo(0, 0);
				setQuestionProcess();
				b = true;
			}

		}
		else if (e1.getX() - e2.getX() < -100 && x > y)// right
		{
			if (currentProgress == 0)
			{
				container.stopFlipping();
				ToastUtil.toast(context, "这是第一页哦");
				b = false;

			}
			else
			{
				container.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.homework_right_in));
				container.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.homework_right_out));
				loadQuestion(currentProgress - 1);
				scrollView.scrollTo(0, 0);
				setQuestionProcess();
				b = true;
			}

		}
		return b;

	}

	private void setQuestionProcess()
	{
		// Seek bar progress mirrors displayedChildIndex, so this must run after loadQuestion has
		// updated the index.
		seekBar.setProgress(displayedChildIndex);
		pageNumber.setText((displayedChildIndex + 1) + "/" + totalQuestionNum);
	}

	private void loadQuestion(int index)
	{
		displayedChildIndex = index;

		if (MODE == 1)
		{
			homeworkActivity.controller.loadHomeworkAnswer();
		}
		else
		{
			homeworkActivity.controller.loadHomeworkContent();
		}

		if (displayedChildIndex == totalQuestionNum - 1)// 最大页
		{
			setUnClickBtn(mNext);
		}
		else
		{
			setClickBtn(mNext);
		}

		if (displayedChildIndex == 0)// 最小页
		{
			setUnClickBtn(mPrevious);
		}
		else
		{
			setClickBtn(mPrevious);
		}
	}

	/**
	 * 有了这玩意才有用户滑动效果，不然作业滑动不动
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Every touch goes to the gesture detector before normal dispatch, so flings register even
		// when a child view consumes the touch.
		detector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Stops the parent from intercepting the rest of this gesture, so a horizontal fling is
		// not taken over by an enclosing scroll.
		getParent().requestDisallowInterceptTouchEvent(true);
		return detector.onTouchEvent(event);
	}

	public void resetSeekBar()
	{
		// Reads the shared static homework. When the content or its question list is missing, one
		// page is assumed and the button states are left unchanged.
		if (HomeworkActivity.homework.content != null &&  HomeworkActivity.homework.content.questions != null)
		{
			totalQuestionNum = HomeworkActivity.homework.content.questions.length;
			setSeekBar(0);
			if (totalQuestionNum == 1)// 只有一页
			{
				setUnClickBtn(mNext);
				setUnClickBtn(mPrevious);
			}
			else
			{
				setUnClickBtn(mPrevious);
				setClickBtn(mNext);
			}
		}
		else
		{
			totalQuestionNum = 1;
			setSeekBar(0);
		}
	}

	public void asynSeekBar(int displayChild)
	{
		// The question count comes from the answer set when one is loaded, otherwise from the
		// content set.
		totalQuestionNum = HomeworkActivity.homework.answer == null ? HomeworkActivity.homework.content.questions.length
				: HomeworkActivity.homework.answer.questions.length;
		setSeekBar(displayChild);
	}

	public void setSeekBar(int displayChild)
	{
		// Progress runs from 0 to totalQuestionNum - 1 and the label is 1-based: with 5 questions
		// and displayChild 2, the max is 4 and the label reads "3/5".
		seekBar.setMax(totalQuestionNum - 1);
		seekBar.setProgress(displayChild);
		pageNumber.setText((displayChild + 1) + "/" + totalQuestionNum);
	}
}
