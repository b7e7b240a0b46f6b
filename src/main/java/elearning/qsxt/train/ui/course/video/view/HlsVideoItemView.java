/*
 * A tree row for one Video. Leaf nodes (isEndNode) get an indented play icon and a download
 * marker; other nodes hide both icons and show an indented grey title. The marker appears when the
 * local file is at least the content size and that size is not zero. setCurPlayStyle turns the
 * title and icon green to mark the video being played.
 */
package elearning.qsxt.train.ui.course.video.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.www.qsxt.train.R;

import elearning.common.App;
import utils.main.util.download.FileUtil;
import elearning.qsxt.train.ui.course.video.model.Video;

import java.io.File;

public class HlsVideoItemView extends LinearLayout {
	private Video video;
	private ImageView videoIcon;
	private TextView videoTitle;
	private ImageView downloadIcon;

	public HlsVideoItemView(Activity activity, Video video) {
		super(activity);
		this.video=video;
		LayoutInflater.from(getContext()).inflate(R.layout.video_item,this);
		videoIcon = (ImageView) findViewById(R.id.video_icon);
		videoTitle = (TextView) findViewById(R.id.video_title);
		downloadIcon = (ImageView) findViewById(R.id.icon_download_ok);
		int paddingStep=getResources().getDimensionPixelSize(R.dimen.video_item_padding);
		videoTitle.setText(video.getName());
		if(video.isEndNode()){
			// Same indent rule as the download row: App.getSize(step) plus level times step.
			videoIcon.setPadding(App.getSize(paddingStep)+video.getLevel()*paddingStep,0,0,0);
			initDownloadView();
		}else{
			videoIcon.setVisibility(GONE);
			downloadIcon.setVisibility(GONE);
			videoTitle.setTextColor(Color.parseColor("#5f5f5f"));
			videoTitle.setPadding(App.getSize(paddingStep)+video.getLevel()*paddingStep,0,0,0);
		}
	}

	// 初始化下载图标
	private void initDownloadView() {
		long size = FileUtil.getFileSize(new File(video.getFilePath()));
		// A content size of 0 never counts as downloaded, even if a file exists.
		if ( size>= video.getContentSize() && video.getContentSize()!=0) {
			downloadIcon.setVisibility(VISIBLE);
		} else {
			downloadIcon.setVisibility(GONE);
		}

	}

	// 定位播放视频
	public void setCurPlayStyle() {
		// Only sets the playing style; nothing here clears it from a previously playing row.
		videoTitle.setTextColor(Color.parseColor("#47c965"));
		videoIcon.setImageResource(R.drawable.icon_play_green);
	}
}
