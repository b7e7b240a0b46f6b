/*
 * Connects the slide player's bottom bar (play/pause button, refresh button, seek bar,
 * current-time and total-time labels) to a Controler, and takes the activity and slide from that
 * Controler. The seek bar's progress is the playback time point, in the same unit as
 * slide.audioDuration, which sets the bar's maximum. Each progress change, whether from the user
 * or from setTimepoint, rewrites the current-time label. Only releasing the thumb asks the
 * controller to play a node built from the chosen point. setPoint paints a marker for each slide
 * node onto the bar's background.
 */
package utils.main.player.component;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.SlidePlayer;

import utils.main.util.DateUtil;

/**
 * 控制播放器结点
 */
public class TimepointSeekBar implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private SlidePlayer context;
    private Slide slide;

    private Controler controler;

    private ImageView playSwitchBtn;
    private TextView currentTimeTxt;
    private TextView totalTimeTxt;
    private SeekBar videoSeekBar;
    private LinearLayout progressLayout;
    private ImageView refreshBtn;

    /**
     * Views are looked up by id on the activity, so its layout must already be inflated. Half the
     * bottom-bar height is used as both the thumb offset and the side padding, which leaves the
     * thumb that much room at each end of the track.
     */
    public TimepointSeekBar(final Controler controler) {
        this.controler = controler;
        this.context = controler.context;
        this.slide = controler.slide;
        progressLayout = (LinearLayout) context.findViewById(R.id.player_bottom_bar);
        videoSeekBar = (SeekBar) context.findViewById(R.id.player_video_seekBar);
        currentTimeTxt = (TextView) context.findViewById(R.id.player_current_time);
        totalTimeTxt = (TextView) context.findViewById(R.id.player_total_time);
        playSwitchBtn = (ImageView) context.findViewById(R.id.player_video_btn);
        playSwitchBtn.setImageResource(R.drawable.player_icon_pause);

        playSwitchBtn.setOnClickListener(this);
        videoSeekBar.setOnSeekBarChangeListener(this);
        refreshBtn = (ImageView) context.findViewById(R.id.btn_refresh);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controler.refreshPlayer();
            }
        });
        int offset = context.getResources().getDimensionPixelOffset(R.dimen.slidePlayer_bottomBar_height) / 2;
        videoSeekBar.setThumbOffset(offset);
        videoSeekBar.setPadding(offset, 0, offset, 0);
        setMax(slide.audioDuration);
    }

    /**
     * Keeps the bar's range and the total-time label in step. Calling setProgress alone would
     * leave the label stale.
     */
    public void setMax(int max) {
        videoSeekBar.setMax(max);
        totalTimeTxt.setText(DateUtil.transSecond2Minute(max));
    }

    public int getTimepoint() {
        return videoSeekBar.getProgress();
    }

    public void setTimepoint(int timepoint) {
        videoSeekBar.setProgress(timepoint);
    }

    /**
     * While playing, the button shows the pause icon, because a click will then pause.
     */
    public void changePlayStateTo(boolean play) {
        if (play)
            playSwitchBtn.setImageResource(R.drawable.player_icon_pause);
        else
            playSwitchBtn.setImageResource(R.drawable.player_icon_play);
    }

    /**
     * Full screen hides the bar with GONE, while show(false) uses INVISIBLE. isShow reports false
     * in both cases.
     */
    public void changeScreenStateTo(boolean fullScreen) {
        if (fullScreen)
            progressLayout.setVisibility(View.GONE);
        else
            progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only disabling does anything: it leaves full screen if the controller is in it. Enabling is
     * a no-op.
     */
    public void setFullScreenAvailable(boolean available) {
        if (!available && controler.isFullScreen) {
            controler.restoreScreen();
        }
    }

    public void finish() {
    }

    public boolean isShow() {
        return progressLayout.getVisibility() == View.VISIBLE;
    }

    public void show(boolean isShow) {
        progressLayout.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // While the content is locked, clicks on the play button are ignored completely.
        if (controler.content.isLocked)
            return;
        if (v == playSwitchBtn) {
            // 暂停继续
            if (controler.isPlaying)
                controler.pause();
            else
                controler.start();
        }
    }

    public void setPoint() {
        // The decoded resource is copied into a mutable ARGB_8888 bitmap because a Canvas can only
        // draw into a mutable bitmap.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.updater_progress_bg)
                .copy(Bitmap.Config.ARGB_8888, true);
        int fillX = bitmap.getWidth();
        int fillY = bitmap.getHeight();
        int max = slide.audioDuration;
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        for (SlideNode slideNode : slide.slideNodes) {
            // The x position uses integer arithmetic: a node at 150 with width 600 and max 300
            // lands at 150*600/300 = 300. A max of zero throws ArithmeticException. The radius is
            // a fixed 360 px.
            canvas.drawCircle(slideNode.duration * fillX / max, fillY / 2, 360, paint);
        }
        videoSeekBar.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so the label follows both dragging and playback updates made
        // through setTimepoint.
        currentTimeTxt.setText(DateUtil.transSecond2Minute(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeking happens only on release. Intermediate drag positions just update the label.
        controler.play(slide.createSlideNodeByTimepoint(seekBar.getProgress()));
    }

}
