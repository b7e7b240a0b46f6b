/*
 * Plays one audio resource at a time through a single shared MediaPlayer and a single control
 * panel, which is moved into whichever layout asks for playback. play attaches the panel, then
 * init opens the resource and prepares it asynchronously; init prefers a local file region
 * described by FSFile and falls back to the raw url. Once prepared, playback starts and a Timer
 * chain of SeekBarTask posts a message each second to the Handler, which copies the playback
 * position into the seek bar and time label. stop cancels the timer, releases the player, detaches
 * the panel and resets the controls. While the seek bar is dragged, isTracking pauses updates, and
 * the player seeks on release.
 */
package elearning.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import config.FSFile;
import config.ResourceFactory;

import utils.main.util.DateUtil;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayer implements SeekBar.OnSeekBarChangeListener {

	/**
	 * Lazily created singleton; the panel views are inflated once and reused in every container.
	 */
	private static AudioPlayer audioPlayer;
	private MediaPlayer mediaPlayer = null;

	private RelativeLayout container;
	private RelativeLayout playerLayout;
	private Timer timer;
	private SeekBar seekBar;
	private TextView currentTimeTxt;
	private TextView totalTimeTxt;
	private ImageView stop;
	private String url;
	/**
	 * Set while the user drags the seek bar, so periodic updates do not overwrite the drag
	 * position.
	 */
	private boolean isTracking = false;

	private AudioPlayer(Context context) {
		playerLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.player_audio, playerLayout, true);
		stop = (ImageView) playerLayout
				.findViewById(R.id.player_audio_stop);
		stop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AudioPlayer.this.stop();
			}
		});
		seekBar = (SeekBar) playerLayout
				.findViewById(R.id.player_audio_video_seekBar);
		seekBar.setOnSeekBarChangeListener(this);
		currentTimeTxt = (TextView) playerLayout
				.findViewById(R.id.player_audio_current_time);
		totalTimeTxt = (TextView) playerLayout
				.findViewById(R.id.player_audio_total_time);
	}

	public static AudioPlayer getInstance(Context context) {
		// Only the context from the first call is used; later calls return the same player
		// whatever context they pass.
		if (audioPlayer == null) {
			audioPlayer = new AudioPlayer(context);
		}
		return audioPlayer;
	}

	public void play(RelativeLayout viewGroup, String url) {
		// 判断ViewGroup是否相等，then stop播放，释放内存，取消进度条
		if (this.url != url) {
			// Moving to a different container first calls stop, which clears url and removes the
			// panel from its old parent, then attaches the panel bottom-aligned in the new one.
			// Staying in the same container keeps the panel and only reloads.
			if (this.container != viewGroup) {
				stop(); // 清空控制面板
				this.container = viewGroup;
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				playerLayout.setLayoutParams(layoutParams);
				viewGroup.addView(playerLayout);
				(new AnimationControler()).show(playerLayout);
			}
			// url is assigned after stop, because stop resets it to null.
			this.url = url;
			init(url); // 其他的归零
		}
	}

	public void play() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	public void pause() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}

	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (this.mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			this.mediaPlayer = null;
		}
		if (container != null) {
			(new AnimationControler()).hide(playerLayout);
			container.removeView(playerLayout);
			container = null;
		}
		url = null;
		// The controls return to zero so a reused panel does not show the previous track.
		seekBar.setMax(0);
		seekBar.setProgress(0);
		currentTimeTxt.setText("00:00");
		totalTimeTxt.setText("00:00");
	}

	private boolean init(String url) {
		try {
			// The player is reused across tracks; reset returns it to the idle state so a new data
			// source can be set.
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			} else {
				mediaPlayer.reset();
			}
			FSFile fsFile = ResourceFactory.getFSFile(URLDecoder.decode(url));
			try {
				File	file = new File(fsFile.absolutePath);
				file.setReadable(true, false);
				FileInputStream fis = new FileInputStream(file);
				FileDescriptor fileDescriptor = fis.getFD();
				// Plays a region of the file starting at fsFile.index. A length of 0 means the
				// bytes available from the stream are used instead.
				mediaPlayer.setDataSource(fileDescriptor, fsFile.index,
						fsFile.length == 0 ? fis.available() : fsFile.length);
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure while opening the local file falls back to letting MediaPlayer open
				// the url itself.
				mediaPlayer.setDataSource(url);
			}
			mediaPlayer.prepareAsync();// 异步
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					mediaPlayer.seekTo(0);
					mediaPlayer.start();
					// Seek bar units are the player's milliseconds, so max equals the duration and
					// progress equals the current position.
					seekBar.setMax(mediaPlayer.getDuration());
					totalTimeTxt.setText(DateUtil.transSecond2Minute(seekBar
							.getMax()));
					if (timer == null)
						timer = new Timer();
					// Starts the update chain at once; each SeekBarTask schedules the next one a
					// second later.
					timer.schedule(new SeekBarTask(), 0);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Bound to the constructing thread's looper, so the view updates run there rather than on the
	 * timer thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			if (mediaPlayer != null) {
				int progress = mediaPlayer.getCurrentPosition();
				seekBar.setProgress(progress);
				currentTimeTxt.setText(DateUtil.transSecond2Minute(progress));
			}
		}
	};

	class SeekBarTask extends TimerTask {

		@Override
		public void run() {
			// 当进度条处于自动调整的时候更新
			if (!isTracking) {
				AudioPlayer.this.handler.sendEmptyMessage(0);
			}
			// Reads timer into a local because stop may set it to null at the same time. A timer
			// cancelled between the check and schedule throws IllegalStateException, which ends
			// the chain.
			Timer t = timer;
			if (t != null) {
				try {
					t.schedule(new SeekBarTask(), 1000);
				} catch (IllegalStateException e) {
					// timer was cancelled by stop
				}
			}
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Fires for both user drags and handler updates, keeping the label in step either way.
		currentTimeTxt.setText(DateUtil.transSecond2Minute(progress));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		isTracking = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		Log.e("onStopTrackingTouch", seekBar.getProgress() + "");
		// The seek happens only on release; clearing isTracking afterwards resumes the periodic
		// updates.
		mediaPlayer.seekTo(seekBar.getProgress());
		isTracking = false;
	}

	public class AnimationControler{
		private long ANIMATION_DURATION = 800;
		private Animation showAnimation;
		private Animation hideAnimation;

		AnimationControler() {
			// Both animations move by one unit on each axis over 800 ms, in opposite directions.
			showAnimation = new TranslateAnimation(0, 1, 0, 1);
			showAnimation.setDuration(ANIMATION_DURATION);
			hideAnimation = new TranslateAnimation(1, 0, 1, 0);
			hideAnimation.setDuration(ANIMATION_DURATION);
		}

		public void show(View view) {
			// Animates only on a visibility change, so repeated calls on a visible view do
			// nothing.
			if (view.getVisibility() != View.VISIBLE) {
				view.startAnimation(showAnimation);
				view.setVisibility(View.VISIBLE);
			}
		}

		public void hide(View view) {
			if (view.getVisibility() == View.VISIBLE) {
				view.startAnimation(hideAnimation);
				view.setVisibility(View.INVISIBLE);
			}
		}
	}

}
