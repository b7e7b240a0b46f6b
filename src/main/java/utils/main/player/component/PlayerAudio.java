/*
 * Plays the audio of a slide node with one MediaPlayer, reloading only when the next node uses a
 * different file. A new file is reset, opened and prepared asynchronously; the prepared callback
 * enables playback, seeks to the node's offset and starts. A node in the same file only seeks. The
 * lesson-wide time is the player position plus the node's offset, and completion asks the
 * controller to play the next node.
 */
package utils.main.player.component;

import android.media.MediaPlayer;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;

import utils.main.localserver.msf.config.FSFile;
import utils.main.localserver.msf.config.ResourceFactory;

public class PlayerAudio extends AbstractSlidePlayerFrame {
    @Override
    public int getTimepoint() {
        // -1 means no player exists; the controller treats -1 as an unknown position.
        return mediaPlayer == null ? -1 : mediaPlayer.getCurrentPosition();
    }

    @Override
    public int getGlobalTimepoint() {
        int timepoint = getTimepoint();
        if (timepoint != -1) {
            // Example: a node 30000 into the lesson and 10000 into its file, with the player at
            // 12000, gives 32000.
            timepoint += slideNode == null ? 0 :
                    slideNode.timePointInAllAudio - slideNode.audioTimePoint;
        }
        return timepoint;
    }

    @Override
    public int getDuration() {
        // Only OWN audio reports the file length; every other case returns 0.
        return slideNode != null && slideNode.audioType == SlideNode.AudioType.OWN ?
                mediaPlayer.getDuration() : 0;
    }

    @Override
    public void start() {
        if (mediaPlayer != null && canPlay) {
            mediaPlayer.start();
        }
    }

    @Override
    public void play(SlideNode slideNode) {
        // A node whose sound belongs to its video releases this player and plays nothing.
        if (slideNode.audioType == SlideNode.AudioType.VIDEO_OWN) {
            finish();
        } else if (this.slideNode == null || !this.slideNode.audioPath.equals(slideNode.audioPath)) {
            this.slideNode = slideNode;
            stepSlideNode();
        } else if (canPlay) {
            this.slideNode = slideNode;
            mediaPlayer.seekTo(slideNode.audioTimePoint);
            mediaPlayer.start();
        }
    }

    @Override
    public void changeSlideNodeInBg(SlideNode slideNode) {
        // Ignored after finish, when slideNode is null, so a background update cannot revive the
        // offset.
        if (this.slideNode != null) {
            this.slideNode = slideNode;
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && canPlay) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void finish() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Cleared so the next play always reloads the file.
        canPlay = false;
        slideNode = null;
    }

    //constructor
    public PlayerAudio(Controler controler) {
        super(controler);
    }

    //variable
    private SlideNode slideNode;
    private MediaPlayer mediaPlayer = null;
    /**
     * True only between onPrepared and the next reload or finish; it gates start, pause and seeks.
     */
    boolean canPlay = false;
    //function

    private boolean stepSlideNode() {
        // Cleared first so calls arriving during the reload are ignored.
        canPlay = false;
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            } else {
                mediaPlayer.reset();
            }
            FSFile fsFile = ResourceFactory.getFSFile(slideNode.audioPath);
            File file = new File(fsFile.absolutePath);
            file.setReadable(true, false);
            FileInputStream fis = new FileInputStream(file);
            FileDescriptor fd = fis.getFD();
            mediaPlayer.setDataSource(fd, fsFile.index,
                    fsFile.length == 0 ? fis.available() : fsFile.length);
            // The MediaPlayer API allows closing the descriptor once setDataSource returns.
            fis.close();

            //使用prepareAsync 不会卡
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (controler.slide.audioDuration == 0) {// audioDuration is zero
                        controler.setSeekBarMax(getDuration());
                    }
                    canPlay = true;
                    // Seeks to the node's offset within its own file before starting.
                    mediaPlayer.seekTo(slideNode.audioTimePoint);
                    mediaPlayer.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Goes through the controller so audio, content, drawer and seek bar all move
                    // to the next index together.
                    controler.play(controler.slide.getSlideNodeByIndex(slideNode.index + 1));
                }
            });
        } catch (Exception e) {
            // Errors are only printed; canPlay stays false, so start and pause do nothing until
            // another load succeeds.
            e.printStackTrace();
        }
        return true;
    }
}
