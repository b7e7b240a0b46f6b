/*
 * mLesson is the lesson whose resources fill the top menu, and mPlaying is the resource now shown.
 * playResource is the only place that changes mPlaying. onCreate sets both before
 * updateStatusAndView runs, because that method reads them to draw both menus. play picks the
 * video or the web view by the path's suffix and hides the other.
 */
package elearning.course.player;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import base.common.framwork.activity.extend.BasicActivity;

import edu.www.xndx.R;

import elearning.CApplication;
import elearning.course.model.CourseContent;
import elearning.course.model.CourseContentCollection;
import elearning.course.view.MediaCourseDirectoryView;
import elearning.course.view.MediaMenuItemView;

import io.vov.vitamio.widget.VideoView;

import java.util.List;
import java.util.Locale;

import utils.main.player.view.MediaWebView;
import utils.main.util.ListUtil;

/**
 * 课件播放: plays a lesson of CourseContentActivity's tree (extras CourseContent and CourseId):
 * a node that does not expand, with its resources as sub-nodes, or a resource itself. Audio and
 * video play in a VideoView, any other resource is loaded as a page. The top menu holds the
 * lesson's resources, the directory the whole tree; picking a lesson in the directory plays its
 * first resource, picking a resource in the top menu plays it. The views are the players' own:
 * Vitamio's VideoView and the slide player's MediaWebView. Study time is recorded per resource
 * through CApplication.getStudyRecordAction().
 */
public class MediaPlayActivity extends BasicActivity {

    /**
     * Suffixes that send a path to the video view. They are matched against the lower-cased path
     * with any query removed.
     */
    private static final String[] MEDIA_SUFFIXES = {".mp4", ".m3u8", ".mp3", ".3gp", ".flv", ".m4a"};

    private String mCourseId;
    private CourseContent mLesson;
    private CourseContent mPlaying;
    private VideoView mVideoView;
    private MediaWebView mWebView;
    private LinearLayout mTopMenu;
    private LinearLayout mDirectory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCourseId = getIntent().getStringExtra("CourseId");
        mVideoView = (VideoView) findViewById(R.id.media_video);
        mWebView = (MediaWebView) findViewById(R.id.media_web);
        mTopMenu = (LinearLayout) findViewById(R.id.media_top_menu);
        mDirectory = (LinearLayout) findViewById(R.id.media_directory);
        CourseContent courseContent = (CourseContent) getIntent().getSerializableExtra("CourseContent");
        // The extra is a copy: the tree's own node is the one the views compare with.
        CourseContent node = CourseContentCollection.getInstance().getCourseContentByNodeId(courseContent.getNodeId());
        // When no tree node has that id, the extra itself becomes the lesson.
        updateContentByDirectorySelected(node != null ? node : courseContent);
        updateStatusAndView(mLesson);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_media_play;
    }

    @Override
    protected String getTitleName() {
        return ((CourseContent) getIntent().getSerializableExtra("CourseContent")).getNodeName();
    }

    @Override
    protected void initLogics() {
    }

    /**
     * A lesson picked in the directory: its first resource plays.
     */
    public void updateContentByDirectorySelected(CourseContent courseContent) {
        mLesson = courseContent;
        List<CourseContent> resources = courseContent.getSubNodes();
        // A lesson with no sub-nodes is played as a resource itself; otherwise its first sub-node
        // plays.
        playResource(ListUtil.isEmpty(resources) ? courseContent : resources.get(0));
    }

    /**
     * The record of the resource played so far is kept, the new one's is started and it plays.
     */
    private void playResource(CourseContent resource) {
        // Nothing is saved before the first resource, because this activity has not created a
        // record yet.
        if (mPlaying != null) {
            CApplication.getStudyRecordAction().saveRecord(this);
        }
        mPlaying = resource;
        CApplication.getStudyRecordAction().createRecord(mCourseId, resource.getNodeId(), resource.getNodeName());
        updateTitleBarStyle(resource.getNodeName());
        play(resource.getResourcePath());
    }

    /**
     * After a click in the directory: the tree's selected and expanded state is updated and both
     * menus are drawn again.
     */
    public void updateStatusAndView(CourseContent courseContent) {
        if (!courseContent.isExpandable()) {
            CourseContentCollection.getInstance().updateNodeStatus(courseContent);
        }
        // Both menus are rebuilt from scratch on every call, creating a new view for each node.
        mDirectory.removeAllViews();
        for (CourseContent node : CourseContentCollection.getInstance().getProcessedData()) {
            mDirectory.addView(new MediaCourseDirectoryView(this, node));
        }
        mTopMenu.removeAllViews();
        if (!ListUtil.isEmpty(mLesson.getSubNodes())) {
            for (CourseContent resource : mLesson.getSubNodes()) {
                // The comparison is by reference, which is why onCreate looks up the tree's own
                // node.
                mTopMenu.addView(new MediaMenuItemView(this, resource, resource == mPlaying));
            }
        }
    }

    /**
     * A resource picked in the top menu plays in place of the current one.
     */
    public void updateSubContentByTopMenuSelected(CourseContent subNode) {
        // Picking the resource that is already playing does nothing, so its record is not cut and
        // playback does not restart.
        if (subNode != mPlaying) {
            playResource(subNode);
            updateStatusAndView(mLesson);
        }
    }

    private void play(String path) {
        boolean isMedia = false;
        for (String suffix : MEDIA_SUFFIXES) {
            // Any suffix match sets the flag, and the query is split off first. So "a.MP4?t=1"
            // counts as media while "a.mp4.html" does not, and a null path never does.
            isMedia |= path != null && path.toLowerCase(Locale.US).split("\\?")[0].endsWith(suffix);
        }
        mVideoView.setVisibility(isMedia ? View.VISIBLE : View.GONE);
        mWebView.setVisibility(isMedia ? View.GONE : View.VISIBLE);
        if (isMedia) {
            // The hidden player is stopped so the two never run at once.
            mWebView.stopLoading();
            mVideoView.setVideoURI(Uri.parse(path));
            mVideoView.start();
        } else {
            mVideoView.stopPlayback();
            // A null path loads a blank page rather than passing null to the web view.
            mWebView.loadUrl(path == null ? "about:blank" : path);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause();
    }

    @Override
    public void finish() {
        // The record of the lesson shown last is kept; CourseContentActivity refreshes on any result.
        CApplication.getStudyRecordAction().saveRecord(this);
        // RESULT_OK is set on every exit through finish.
        setResult(RESULT_OK);
        super.finish();
    }
}
