/*
 * Builds the download screen from the video list the player screen already loaded. It keeps only
 * end nodes with a non-empty address, gives each one a DownloadTask if it lacks one, and shows one
 * row per kept video. The task is stored on the shared Video object, so it outlives this screen.
 * mClassId is read first because every task stores it and the .m3u8 path is built from it.
 */
package elearning.qsxt.train.ui.course.video.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import edu.www.qsxt.train.R;

import utils.main.player.streammediaplayer.model.M3u8File;
import utils.main.util.download.DownloadTask;
import utils.main.util.download.DownloadTaskManager;
import elearning.qsxt.train.ui.basic.BasicActivity;
import elearning.qsxt.train.ui.course.video.model.Video;
import elearning.qsxt.train.ui.course.video.view.HlsDownloadMaterialView;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频下载页: the videos of the list the player screen loaded (VideoActivity.mVideoList), one
 * download row (HlsDownloadMaterialView) each; a tap starts, pauses or opens, a long press deletes.
 */
public class VideoDownloadActivity extends BasicActivity {

	private String mClassId;
	private final List<Video> mVideos = new ArrayList<Video>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mClassId = getIntent().getStringExtra("classId");
		// Reads the static list directly, so VideoActivity must have filled it before this screen
		// starts; chapters and videos without an address are skipped.
		for (Video video : VideoActivity.mVideoList) {
			if (video.isEndNode() && video.getContent() != null && !video.getContent().equals("")) {
				// A task is made only when none is attached, so coming back to this screen keeps
				// the task a video already has.
				if (video.getDownloadTask() == null) {
					video.setDownloadTask(initDownloadTask(video));
				}
				mVideos.add(video);
			}
		}
		ListView listView = (ListView) findViewById(R.id.video_download_listview);
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return mVideos.size();
			}

			@Override
			public Object getItem(int position) {
				return mVideos.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// convertView is never reused; each call builds a new row for the video at that
				// position.
				return new HlsDownloadMaterialView(VideoDownloadActivity.this, mVideos.get(position));
			}
		});
	}

	/** As VideoActivity.initDownloadTask: an .m3u8 list goes to its M3u8File path, others to the video's file. */
	private DownloadTask initDownloadTask(Video video) {
		DownloadTask task;
		// The check is done on the lowercased address, so .M3U8 also matches; such a playlist is
		// saved to the M3u8File path for mClassId and flagged isInit.
		if (video.getContent().toLowerCase().endsWith(".m3u8")) {
			M3u8File m3u8File = new M3u8File(mClassId, video.getContent());
			task = DownloadTaskManager.getInstance(this).init(m3u8File.getUrl(), m3u8File.getAbsolutePath());
			task.isInit = true;
		} else {
			task = DownloadTaskManager.getInstance(this).init(video.getContent(), video.getFilePath());
		}
		// Both kinds of task get the intent's class id, which is null when the extra is missing.
		task.courseId = mClassId;
		return task;
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_video_download_qsxt;
	}

	@Override
	protected String getTitleName() {
		return "下载";
	}

	@Override
	protected void initLogics() {
	}
}
