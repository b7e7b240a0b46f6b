/*
 * Turns touches on the player overlay into playback gestures. A short tap toggles the controls and
 * the lock button. A mostly horizontal drag previews a seek and applies it on release. A mostly
 * vertical drag changes music volume on the right half of the overlay or window brightness on the
 * left half. onTouch records the press in getPressedInfo, tracks the furthest travel in
 * setActionPoint, fixes the direction once and then runs slideAction on every move, and doActionUp
 * chooses between a click and a seek. While isLocked is set, a release only shows or hides the
 * lock button, and one Handler hides the change message and the lock button after delays.
 */
package utils.main.player.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.common.view.webview.WebViewSetting;

import io.vov.vitamio.utils.StringUtils;

import utils.main.player.view.MediaWebView;

public class PlayerControler extends AbstractContentPlayerFrame
	implements View.OnTouchListener {

    /**
     * Message codes handled by handler: HIDE_MSG hides the change message and HIDE_LOCK hides the
     * lock button.
     */
    private static final int HIDE_MSG = 0;
    
    private static final int HIDE_LOCK = 1;
    
    private int startX = 0;
    private int endX;
    
    private int startY = 0;
    private int endY;
    
    /**
     * Furthest absolute travel from the press point in this gesture, compared with a 50 px
     * threshold and reset to 0 in doActionUp.
     */
    private int maxX;
    private int maxY;
    
    /**
     * Flipped by the lock button only after its branch runs, so that branch reads the state from
     * before the click.
     */
    public boolean isLocked = false;

	protected RelativeLayout playContentFg;
	private RelativeLayout progressBarLLayout;
	private RelativeLayout progressBarSLayout;
	private ProgressBar progressBarL;
	private ProgressBar progressBarS;

	private int maxVolume;
	private boolean isLeftPressed;
	private boolean isRightPressed;
	private AudioManager audioManager;
	private TextView mChangeProgressMsg;

	private int currentVolume;
	private float brightness; //当前亮度
	/**
	 * Volume steps on the right half, or a fraction of full brightness on the left half.
	 */
	private float changeNO; // 当前调节比例

	/**
	 * Overlay size captured at press time, used to scale drag distances.
	 */
	private int fillX;
	private int fillY;

	private SeekBar seekBar;
	/**
	 * Seek bar progress at press time, the base that horizontal drag offsets are added to.
	 */
	private int currentProgerss;

	protected ImageButton lockButton;

	/**
	 * 0 while the direction is undecided, 1 for horizontal, -1 for vertical.
	 */
	private int hasCharge;//触摸屏幕的方式改变音量，亮度

	private int lastPostion;

    
    public PlayerControler(Controler controler){
        super(controler);
        playContentFg = (RelativeLayout)context.findViewById(R.id.player_controler);
        playContentFg.setOnTouchListener(this);
        progressBarLLayout = (RelativeLayout)context.findViewById(R.id.progressBarL_layout);
        progressBarSLayout = (RelativeLayout)context.findViewById(R.id.progressBarS_layout);
        // "audio" is the value of Context.AUDIO_SERVICE.
        audioManager = (AudioManager)context.getSystemService("audio");
        progressBarL = (ProgressBar)context.findViewById(R.id.progressBarL);
        progressBarL.setMax(80);
        progressBarS = (ProgressBar)context.findViewById(R.id.progressBarS);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Gives the small bar one unit per volume step of the music stream.
        progressBarS.setMax(maxVolume);
        seekBar = (SeekBar)context.findViewById(R.id.player_video_seekBar);
        lockButton = (ImageButton)context.findViewById(R.id.player_lock_button);
        mChangeProgressMsg = (TextView)context.findViewById(R.id.change_progress);
        init();
    }

    private void init(){
        lockButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (isLocked) {
                    lockButton.setImageResource(R.drawable.player_lock_unlocked);
                    seekBar.setEnabled(true);
                    controler.showControl();
                } else {
                    lockButton.setImageResource(R.drawable.player_lock_locked);
                    seekBar.setEnabled(false);
                    controler.hideControl();
                }
                // In both branches the lock button is hidden two seconds after the click.
                hideLockAfter2Sec();
                isLocked = !isLocked;
            }
        });
    }
    
    public void showLock(boolean isShow) {
        if (isShow) {
            lockButton.setVisibility(View.VISIBLE);
            hideLockAfter2Sec();
        } else {
            hideLockImm();
        }
    }
    
    
	/**
	 * Raw screen coordinates of the last web view press, compared on release to tell a tap from a
	 * drag.
	 */
	private int eventX = 0;
	private int eventY = 0;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (isLocked) {
		    // When locked, moves are ignored and each release toggles the lock button's
		    // visibility.
		    if (event.getAction() == MotionEvent.ACTION_UP) {
		        showLock(lockButton.getVisibility() == View.GONE ? true : false);
		    }
		} else {
		    switch(event.getAction()){
	            case MotionEvent.ACTION_DOWN: // 获取值
	                getPressedInfo(event); 
	                hasCharge = 0; // 初始化滑动方向标志
	                break;
	                
	            case MotionEvent.ACTION_MOVE: 
	                setActionPoint(event); 
	                // The first move with unequal x and y travel fixes the direction, and equal
	                // travel leaves 0 so the next move tries again.
	                if (hasCharge == 0) {
	                    chargeSlideOrientation();// 判断滑动方向
	                } else {
	                    slideAction(); //执行滑动
	                }
	                break;  
	                
	            case MotionEvent.ACTION_UP: 
	                setActionPoint(event);
	                doActionUp();
	                break;
	        }
		}
		// Always consumes the event, so the overlay receives the whole gesture.
		return true;
	}

	private void doActionUp() {
	    // Travel under 50 px on both axes counts as a tap, however long the finger was down.
	    if (maxX < 50 && maxY < 50) {
            clicked();//短距离，点击事件
        } else {
            // A seek happens only for a horizontal gesture past 50 px while the lock button is
            // hidden.
            if (hasCharge == 1 && maxX >= 50 && !isControlShow()) {
                // The seek is applied only on release, to the position of the release point.
                lastPostion = (int)(currentProgerss + (float) ((endX - startX) * 50000)/ fillX);
                // A drag across the full width adds 50000; with fillX 1000, a 200 px drag right
                // from progress 10000 gives 10000 + 200*50000/1000 = 20000.
                fastForward(lastPostion);
            }
        }
        disMiss();

        // setActionPoint only grows these values, so they must be cleared here or the next gesture
        // would inherit this one's travel.
        maxX = 0;
        maxY = 0;
	}
	
	private void fastForward(int timePoint) {
	    int targetTime = resetTagTime(timePoint);
	    // Clamping turns any seek past the end into exactly the duration, which closes the
	    // activity instead of playing.
	    if (targetTime == controler.slide.getDuration()) {
            controler.finishActivity();
        } else {
            controler.play(controler.slide.createSlideNodeByTimepoint(targetTime));
        }
	}
	
	// 将目标时间限制在 0 到总时长之间
	private int resetTagTime(int target) {
	    int duration = controler.slide.getDuration();
	    if (target > duration) {
            target = duration;
        } else if (target < 0) {
            target = 0;
        }
	    return target;
	}
	
	/**
	 * Judged only by the lock button's visibility.
	 */
	private boolean isControlShow() {
	    return lockButton.getVisibility() == View.VISIBLE ? true : false;
	}

	private void setActionPoint(MotionEvent event) {
	    endY = (int)event.getY();
        endX = (int)event.getX();
        // Keeps the largest distance reached, so a drag that comes back near its start still
        // counts as a drag.
        maxX = Math.max(maxX, Math.abs(endX - startX));
        maxY = Math.max(maxY, Math.abs(endY - startY));
	}
	
	private void chargeSlideOrientation() {
	    // A positive value means more horizontal than vertical travel, so dx 30 and dy 10 give 20,
	    // which is horizontal.
	    int dis = Math.abs(endX - startX) - Math.abs(endY - startY);
        if (dis > 0) hasCharge = 1; else if (dis < 0) hasCharge = -1;//标志初始化，判断滑动方向，只判断一次
	}
	
	private void slideAction() {
	    // While the controls are visible, drags change nothing.
	    if (!isControlShow()) {
	        if (hasCharge == -1) { //初始化判断正确才能执行
	            slideVertical();
	        } else if(hasCharge == 1){
	            slideHorizontal();
	        }
	    }
	}
	
	private void slideHorizontal() {
	    if (maxX >= 50) {
	    	// This only previews the target as "time/total"; the seek itself is computed again and
	    	// applied on release.
	    	lastPostion = (int)(currentProgerss + (float) ((endX - startX) * 50000)/ fillX);
	    	lastPostion = resetTagTime(lastPostion);
	    	showChangeMsg(StringUtils
	                .generateTime(lastPostion)
	                + "/" + StringUtils.generateTime(seekBar.getMax()), 0);
	    }
	}
	
	private void slideVertical() {
	    if (maxY >= 50) {
            if (isRightPressed) { //右边屏幕，改变声音
                // Computed in integer arithmetic, upward is positive and the full height equals
                // maxVolume steps; with maxVolume 15 and fillY 1000, a 400 px upward drag adds 6
                // steps.
                changeNO = (startY - endY) * maxVolume/ fillY;
                changeVoice((int) (currentVolume + changeNO));
            } else { // 改变亮度
                changeNO = (float) (startY - endY) / fillY;
                // -1 means the window follows the system brightness, so the drag starts from full
                // brightness.
                if (brightness == -1.0f) brightness = 1f;
                changeAppBrightness(context, brightness + changeNO);
            }
        }
	}
	
	private void clicked() {
	    showLock(lockButton.getVisibility() == View.GONE);
        controler.toggleControl();
        // Showing the controls hides any change message at once.
        if (isControlShow()) {
            handler.removeMessages(HIDE_MSG);
            handler.sendEmptyMessage(HIDE_MSG);
        }
	}

	private void getPressedInfo(MotionEvent event) {
	    startX = (int)event.getX();
        startY = (int)event.getY();
        fillX = playContentFg.getWidth();
        fillY = playContentFg.getHeight();
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前值
        brightness = context.getWindow().getAttributes().screenBrightness;

        // The side of the press picks volume or brightness, and the flags also let disMiss keep a
        // bar that a new press reused.
        if (startX > fillX / 2) {
            isRightPressed = true;
        } else {
            isLeftPressed = true;
        }
        currentProgerss = seekBar.getProgress();
	}
	
	private void changeVoice(int voice) {
	    // Flag 0 asks for no system volume UI; the percentage uses the clamped value, so 7 of 15
	    // steps shows 46%.
	    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, voice, 0);
        if (voice > maxVolume) {
            voice = maxVolume;
        } else if (voice < 0) {
            voice = 0;
        }
        
        showVolumesChanging(voice * 100 / maxVolume);
	}
	
	private void showBrightnessChanging(float brightness) {
	    showChangeMsg(((int) (brightness * 100)) + "%",
                R.drawable.brightness);
	}
	
	private void showVolumesChanging(int voice) {
	    showChangeMsg(voice + "%", R.drawable.icon_sound);
	}

	private void changeAppBrightness(Context context, float brightness) {
		Window window = ((Activity) context).getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Brightness is kept within 0.2 to 1.0, so a drag can never make the screen fully dark.
		if (brightness >= 1.0f) {
			brightness = 1.0f;
		} else if (brightness <= 0.2f) {
			brightness = 0.2f;
		}
		lp.screenBrightness = brightness;
		((Activity) context).getWindow().setAttributes(lp);
		showBrightnessChanging(brightness);
	}

	private void disMiss() {
	    disMissMsg();
        isRightPressed = false;
        isLeftPressed = false;

        // Fades the bars over 500 ms and then hides each one unless a new press on its side
        // started during the fade.
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(500);
        animation.setFillAfter(false);
        animation.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {}
            
            @Override
            public void onAnimationRepeat(Animation animation) {}
            
            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isLeftPressed)
                    progressBarLLayout.setVisibility(View.GONE);

                if (!isRightPressed)
                    progressBarSLayout.setVisibility(View.GONE);
            }
        });
        
        animation.start();
        if (progressBarLLayout.getVisibility() == View.VISIBLE)
            progressBarLLayout.startAnimation(animation);

        if (progressBarSLayout.getVisibility() == View.VISIBLE)
            progressBarSLayout.startAnimation(animation);
	}
	
	private void hideLockAfter2Sec() {
	    // Removing the pending message first leaves only one hide queued, so each call restarts
	    // the two-second timer.
	    handler.removeMessages(HIDE_LOCK);
        handler.sendEmptyMessageDelayed(HIDE_LOCK, 2000);
	}
	
	private void hideLockImm() {
	    handler.removeMessages(HIDE_LOCK);
        handler.sendEmptyMessage(HIDE_LOCK);
	}
    
    
	private void showChangeMsg(String msg,int resId) {
	    // Cancels the pending hide so the message stays up while dragging, and disMissMsg
	    // schedules it again on release.
	    handler.removeMessages(HIDE_MSG);
        mChangeProgressMsg.setText(msg);
        mChangeProgressMsg.setCompoundDrawablesWithIntrinsicBounds(resId,0, 0, 0);
        mChangeProgressMsg.setVisibility(View.VISIBLE);
	}
    
	private void disMissMsg() {
	    handler.removeMessages(HIDE_MSG);
        handler.sendEmptyMessageDelayed(HIDE_MSG, 2000);
	}

	/**
	 * A no-argument Handler runs on the looper of the thread that constructs this controller.
	 */
	Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case HIDE_MSG:
                    mChangeProgressMsg.setVisibility(View.GONE);
                    break;
                case HIDE_LOCK:
                    lockButton.setVisibility(View.GONE);
                    break;
            }
        };
    };
	
	protected void setWebViewSettings(){
        WebViewSetting.set(webView);
        webView.setWebViewClient(new WebViewClient(){   
			public boolean shouldOverrideUrlLoading(WebView view, String url) { 
		    	return super.shouldOverrideUrlLoading(view, url);
			}   

			public void onPageFinished(WebView view, String url) {   
				super.onPageFinished(view, url);   
			}   

			public void onPageStarted(WebView view, String url, Bitmap favicon) {   
				super.onPageStarted(view, url, favicon);   
			}   
        });
	  	webView.setOnTouchScreenListener(new MediaWebView.OnTouchScreenListener() {
			
			public void onTouchScreen(MotionEvent event) {
				eventX = (int) event.getRawX(); 
	            eventY = (int) event.getRawY(); 
			}
		
			public void onReleaseScreen(MotionEvent event) {
				int upX = (int) event.getRawX(); 
	            int upY = (int) event.getRawY(); 
	          
            	// Combined raw travel under 10 px counts as a tap, so moves of 4 and 3 px toggle
            	// the controls.
            	if(Math.abs(upX-eventX)+Math.abs(upY-eventY)<10){
            		controler.toggleControl();
            	}
			}
		});
    }
}
