/*
 * One list row for a material, built on BaseDownloadView from a title and a download task. It
 * inflates its layout and hands the title, progress text, progress bar and delete area to the base
 * class through bindview. Tap and long-press are routed to the base class's clickAction and
 * longClickAction.
 */
package elearning.qsxt.train.ui.course.materail.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import edu.www.qsxt.train.R;

import utils.main.util.download.DownloadTask;
import elearning.qsxt.train.ui.course.common.BaseDownloadView;

/**
 * 该类为教材单行视图
 */
public class MaterialView extends BaseDownloadView {

    private ProgressBar pb;
    private TextView progressInfoTv, titleTv;
    private LinearLayout delete;

    public MaterialView(Activity activity, String title, DownloadTask downloadTask) {
        super(activity, title, downloadTask);
        initMaterialView();
        setLongClickable(true);
        this.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClickAction();
                // Returning true consumes the long-press, so Android does not also fire the click
                // handler set below.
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

    /**
     * Builds the layout; it is called from the constructor after the base class has received the
     * title and task.
     */
    public void initMaterialView() {
        LayoutInflater.from(getContext()).inflate(R.layout.material_download_view, this);
        titleTv = (TextView) findViewById(R.id.marterial_download_view_title);
        pb = (ProgressBar) findViewById(R.id.marterial_download_view_progressBar);
        delete = (LinearLayout) findViewById(R.id.marterial_download_view_delete);
        progressInfoTv = (TextView) findViewById(R.id.progressInfoTv);

        // The views are bound only after inflation has created them, and refersh is called after
        // binding, on the newly bound views.
        bindview(titleTv, progressInfoTv, pb, delete);
        refersh();
    }

}
