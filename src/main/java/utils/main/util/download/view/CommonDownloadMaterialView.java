/*
 * Builds a course-material row by inflating a layout into itself, binding the child views to the
 * base class and then refreshing. It fills the publish time, and shows either the file size or a
 * red not-supported notice. The constructor with needClickAction also reveals a divider and, when
 * needClickAction is true, wires click and long click to the base actions. The shorter constructor
 * attaches no listeners.
 */
package utils.main.util.download.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.common.framework.ui.page.Page;

import utils.main.util.download.DownloadTask;

/**
 * 教材下载条目的view,显示发布时间、文件大小等信息
 * 
 */
public class CommonDownloadMaterialView extends AbstractDownloadView {

	/**
	 * Binds the row as downloadable but leaves the divider at its layout default and registers no
	 * click handlers.
	 */
	public CommonDownloadMaterialView(Page page, String title,
			String time, DownloadTask downloadTask) {
		super(page, title, downloadTask);
		initViewAndEvent(time, true);
	}

	public CommonDownloadMaterialView(Page page, String title,
			String time, DownloadTask downloadTask, boolean needClickAction) {
		super(page, title, downloadTask);
		initViewAndEvent(time, needClickAction);
		TextView line = (TextView) findViewById(R.id.common_download_view_line);
		line.setVisibility(View.VISIBLE);
		if (needClickAction) {
			this.setLongClickable(true);
			this.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					longClickAction();
					return true;
				}
			});

			this.setClickable(true);
			this.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					clickAction();
				}
			});
		}
	}

	/**
	 * An empty time hides the publish-time view. The view with id type becomes the base type
	 * label. When needClickAction is false the size slot turns into a red notice instead of
	 * showing the total size. refersh must come after bindview because it reads the bound views.
	 */
	public void initViewAndEvent(String time, boolean needClickAction) {
		LayoutInflater.from(getContext()).inflate(
				R.layout.common_download_view, this);
		TextView title = (TextView) findViewById(R.id.common_download_view_title);
		TextView flowInfo = (TextView) findViewById(R.id.common_download_view_progressInfo);
		ProgressBar pb = (ProgressBar) findViewById(R.id.common_download_view_progressBar);
		TextView title2 = (TextView) findViewById(R.id.type);
		TextView publish_time = (TextView) findViewById(R.id.publish_time);
		LinearLayout delete = (LinearLayout) findViewById(R.id.common_download_view_delete);
		if (TextUtils.isEmpty(time)) {
			publish_time.setVisibility(View.GONE);
		} else {
			publish_time.setText(time);
		}
		TextView filesize = (TextView) findViewById(R.id.filesize);
		if (needClickAction) {
			filesize.setText(downloadTask.getTotalSizeStr());
		} else {
			filesize.setTextColor(getResources().getColor(R.color.red));
			filesize.setText("暂不支持下载");
			filesize.setVisibility(View.VISIBLE);
		}

		ImageView typeImage = (ImageView) findViewById(R.id.type_image);
		bindview(title, flowInfo, pb, delete, title2, typeImage);
		refersh();
	}
}
