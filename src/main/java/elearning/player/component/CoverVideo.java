/*
 * Plays the slide's cover video without sound on a surface view that it makes visible, following
 * the controller's start, pause and seek calls. The media player is built each time the surface is
 * created, replacing any earlier one. The control calls do nothing until the prepared callback has
 * set isLoadFinished. finish releases the player and clears that flag.
 */
package elearning.player.component;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import com.feifanuniv.elearningmain.R;

import elearning.base.common.App;

public class CoverVideo implements SurfaceHolder.Callback {
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private Controler controler;
	
	private MediaPlayer mediaPlayer;
	private boolean isLoadFinished = false;

	public CoverVideo(Controler controler) {
		this.controler = controler;
		
		surfaceView = (SurfaceView) controler.context.findViewById(R.id.player_right_cover_video); 
		surfaceView.setVisibility(View.VISIBLE);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// A re-created surface gets a fresh player, so the previous one is stopped and
			// released first.
			if(mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
			
			mediaPlayer = new MediaPlayer();
			// Volume is zero on both channels, so the video plays silent.
			mediaPlayer.setVolume(0, 0);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(controler.slide.coverVideo);
			mediaPlayer.setDisplay(holder);
			mediaPlayer.prepare();
			mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					isLoadFinished = true;
					mediaPlayer.start();
					Log.w("onPrepared", "coverVideo");
				}
			});
			mediaPlayer.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() {	
				@Override
				public void onVideoSizeChanged(MediaPlayer mp, int videoWidth, int videoHeight) {
					Log.w("onVideoSizeChanged", videoWidth + ":" + videoHeight);
					// size not known yet
					if (videoWidth == 0) {
						return;
					}
					// scale to a fixed width, keeping the video's aspect ratio
					int width = App.getPxSize(300);
					// For example, a 640 by 360 video at a target width of 600 px gets a height of
					// 360 * 600 / 640 = 337 px, since integer division drops the fraction.
					int height = videoHeight * width / videoWidth;
					surfaceView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			// On any setup failure the player is dropped, so start, pause and play see null and do
			// nothing.
			if(mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
	
	public void start() {
		if(mediaPlayer != null && isLoadFinished) {
			mediaPlayer.start();
		}
	}
	
	public void pause() {
		if(mediaPlayer != null && isLoadFinished) {
			mediaPlayer.pause();
		}
	}
	
	/**
	 * The timepoint is passed straight to seekTo, which takes milliseconds.
	 */
	public void play(int timepoint) {
		if(mediaPlayer != null && isLoadFinished) {
			mediaPlayer.seekTo(timepoint);
		}
	}

	public void finish() {
		if(mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if(surfaceView != null) {
			surfaceView.destroyDrawingCache();
		}
		isLoadFinished = false;
	}

}
