/*
 * Central dispatcher for the slide player activity. It builds the audio, seek bar, drawer, content
 * player and optional cover video components, and sends every play, pause, stop, full-screen and
 * control-visibility request on to them. checkResources must run first, since init and playback
 * read the slide it loads. A Timer task polls the audio position each second and hands it to a
 * main-thread Handler, which moves the seek bar, content and drawer along. The playback position
 * is saved per course and source on pause and restored on resume.
 */
package elearning.player.component;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.feifanuniv.elearningmain.R;

import config.Resource;

import elearning.SlidePlayer;
import elearning.base.common.App;
import utils.main.util.GotoCommand;
import utils.main.util.LogUtil;
import utils.main.util.cache.KeyUtil;
import utils.main.util.cache.UserCache;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放器事件调度
 * 
 */
public class Controler {
	private static final int HIDE_CONTROL = 0;
	private TimepointSeekBar seekBar; 
	private SlideNodeDrawer drawer;
	private PlayerAudio playerAudio;
	private CoverVideo coverVideo;
	
	public SlidePlayer context;
	public PlayerControler content;
	public Slide slide;
	
	public boolean isFullScreen = false;
	public boolean isPlaying = false;
	public boolean isStop = false;
	
	public Controler(SlidePlayer context) {
		this.context = context;
	}
	
	public void setMaxWidth(int maxWidth) {
		content.changeSizeWhileDrawerChanged(maxWidth);
	}
	
	/**
	 * Loads the slide description for the resource; a null slide or an audio duration of -1 counts
	 * as failure.
	 */
	public boolean checkResources(Resource resource) {
		slide = new SlideManager(context).init(resource);
		return (slide != null && slide.audioDuration != -1);
	}
	
	/**
	 * 出现错误bypass
	 */
	public void changePlayer() {
		// Relaunches the activity naming the player class other than the one in use, then turns
		// off record saving for this instance before finishing it.
		if(content != null) {
			if(content instanceof PlayerContentAndroid) {
				GotoCommand.gotoSlidePlayerActivityWhileError(context, context.resource, PlayerContentVitamio.class.getSimpleName());
			} else {
				GotoCommand.gotoSlidePlayerActivityWhileError(context, context.resource, PlayerContentAndroid.class.getSimpleName());
			}
			context.needSaveRecord = false;
			context.finish();
		}
	}
	
	public boolean init() {
		// When this extra names one of the two player classes, that class is used whatever the
		// slide is; a name matching neither leaves content null.
		String playerClassName = context.getIntent().getStringExtra("PLAYER_ERROR");
		context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout must be set before the components below are built, since the content players
		// and cover video look up their views in it.
		context.setContentView(R.layout.player_slide);
		context.updateTitleBarStyle(context.sourceTitle);
		
		playerAudio = new PlayerAudio(this);
		drawer = new SlideNodeDrawer(this);
		seekBar = new TimepointSeekBar(this);
		
		//加载player
		if(playerClassName != null) {
			if(playerClassName.equals(PlayerContentAndroid.class.getSimpleName())) {
				content = new PlayerContentAndroid(this);
			} else if(playerClassName.equals(PlayerContentVitamio.class.getSimpleName())) {
				content = new PlayerContentVitamio(this);
			}
		} else {
			// With no name given, MP4 slides use the Android player and all other slides use the
			// Vitamio one.
			if(slide.isMp4Video) {
				content = new PlayerContentAndroid(this);
			} else {
				content = new PlayerContentVitamio(this);
			}
		}
		
		//加载diff
		if(slide.coverVideo != null) {
			coverVideo = new CoverVideo(this);
		}
		// The drawer is only put to use when there is a cover or cover video and the slide does
		// not have exactly one node.
		if((slide.coverVideo != null || slide.cover != null) && slide.slideNodes.length != 1) {
			drawer.startUsing();
		}
		
		mTimer = new Timer();
		mTimer.schedule(new SeekBarTask(), 0, 1000);
		return true;
	}
	
	public void start() {
		// After a stop, start replays from timepoint 0. play calls back into start, which then
		// takes the resume branch because isStop is already cleared.
		if(isStop) {
			isStop = false;
			play(slide.createSlideNodeByTimepoint(0));
		} else {
			isPlaying = true;
			seekBar.changePlayStateTo(isPlaying);
			playerAudio.start();
			content.start();
			if(coverVideo != null) {
				coverVideo.start();
			}
		}
	}
	
	/**
	 * Every component is moved to the node first, and the seek bar is set to the node's position
	 * in the whole audio, before playback resumes through start.
	 */
	public void play(SlideNode slideNode) {
		playerAudio.play(slideNode);
		if(coverVideo != null) {
			coverVideo.play(slideNode.timePointInAllAudio);
		}
		content.play(slideNode);
		drawer.playNewSlideNode(slideNode);
		seekBar.setTimepoint(slideNode.timePointInAllAudio);
		start();
	}
	
	public void setSeekBarMax(int audioTotalDuration) {
		slide.audioDuration = audioTotalDuration;
		this.seekBar.setMax(audioTotalDuration);
	}
	
	public void pause() {
		isPlaying = false;
		seekBar.changePlayStateTo(isPlaying);
		playerAudio.pause();
		content.pause();
		if(coverVideo != null) {
			coverVideo.pause();
		}
	}
	
	/**
	 * 播放结束
	 */
	public void stop() {
		isStop = true;
		pause();
	}
	
	public void fullScreen() {
		isFullScreen = true;
        context.titleBar.setVisibility(View.GONE);
		drawer.hide();
        seekBar.changeScreenStateTo(isFullScreen);
        content.changeSize(isFullScreen);
	}
	
	public void restoreScreen() {
		isFullScreen = false;
        context.titleBar.setVisibility(View.VISIBLE);
        drawer.show();
        seekBar.changeScreenStateTo(isFullScreen);
        content.changeSize(isFullScreen);
	}
	
	public void setFullScreenAvailable(boolean isAvailable) {
		seekBar.setFullScreenAvailable(isAvailable);
	}
	
	public void onResume() {
		if (slide != null) {
			play(slide.createSlideNodeByTimepoint(getLastPosition()));
		}
	}

	public void onPause() {
		// While finishing, playback is left as it is; the position is saved either way.
		if (!context.isFinishing()) {
			pause();
		}
		savePosition(seekBar.getTimepoint());
	}
	
	public void finishActivity() {
		seekBar.setTimepoint(0);
		if(context != null) {
			context.finish();
		}
	}
	
	public void onFinish() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		seekBar.finish();
		content.finish();
		playerAudio.finish();
		if(coverVideo != null) {
			coverVideo.finish();
		}
	}
	
	private Timer mTimer;

	class SeekBarTask extends TimerTask{
		@Override
		public void run() {
			// Runs on the Timer thread, so it only reads the position and passes it to the main
			// thread as the message code. A value of -1 means unknown, and only the Android player
			// is asked as a fallback.
			if(isPlaying) {
				int t = playerAudio.getGlobalTimepoint();
				if(t == -1 && content instanceof PlayerContentAndroid) {
					t = content.getGlobalTimepoint();
				}
				setTimepointHandler.sendEmptyMessage(t);
			}
		}
	};
	
	public void hideControl() {
		handler.removeMessages(HIDE_CONTROL);
    	handler.sendEmptyMessage(HIDE_CONTROL);
	}
	
	public void showControl() {
		seekBar.show(true);
    	context.showTilteBar(true);
    	drawer.show();
    	
    	handler.removeMessages(HIDE_CONTROL);
    	// Any earlier pending hide is dropped, so the controls stay up for 2000 ms after the
    	// latest interaction.
    	handler.sendEmptyMessageDelayed(HIDE_CONTROL, 2000);
	}
	
	public void toggleControl() {
		boolean shouldShow = !(seekBar.isShow());
		if(shouldShow) {
			showControl();
		} else {
			hideControl();
		}
	}
	
	public void showDraw() {
		if(drawer.isOpened()) {
			drawer.close();
		} else {
			drawer.open();
		}
		content.showLock(true);
    	
    	handler.removeMessages(HIDE_CONTROL);
    	handler.sendEmptyMessageDelayed(HIDE_CONTROL, 2000);
	}
	
	private Handler handler = new Handler() {
		public void dispatchMessage(Message msg){
			switch (msg.what) {
			case HIDE_CONTROL:
		    	context.showTilteBar(false);
		    	seekBar.show(false);
		    	drawer.hide();
				break;
			}
		}
	};

	private Handler setTimepointHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			if(isPlaying) {
				int timepoint = msg.what;
				// An unknown position advances the bar by the 1000 ms poll interval; for example,
				// 5000 becomes 6000.
				if(timepoint == -1) {
					timepoint = seekBar.getTimepoint() + 1000;
				}
				seekBar.setTimepoint(timepoint);
				SlideNode slidenode = slide.createSlideNodeByTimepoint(timepoint);
				content.changeSlideNodeInBg(slidenode);
				drawer.playNewSlideNode(slide.createSlideNodeByTimepoint(timepoint));
			}
		};
	};
	
	private int getLastPosition() {
		int pos = 0;
		if (slide != null) {
			String key = getKey();
			pos = UserCache.getInt(key);
			LogUtil.e("=====================GET", key + ">>>>>>" + pos);
			// A negative cached value is treated as the start.
			if (pos < 0) {
				pos = 0;
			}
		}
		return pos;
	}

	private void savePosition(int currentPos) {
		// Only slides whose duration exceeds 60000 get their position stored.
		if (slide != null
				&& slide.getDuration() > 60000) {
			String key = getKey();
			UserCache.cacheInt(key, currentPos);
			LogUtil.e("=====================SAVE", key + ">>>>>>" + currentPos);
		}
	}

	private String getKey() {
		// The key combines the current course id, which is empty when there is no course, with the
		// source id and path, so each source in each course resumes separately.
		return KeyUtil.genKey(
				"SlidePlayer",
				App.currentCourse == null ? "" : App.currentCourse.id, context.sourceId, context.sourcePath);
	}
}
