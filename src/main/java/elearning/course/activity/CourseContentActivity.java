/*
 * Shows a course's content nodes as a paged list and rebuilds that list from the shared
 * CourseContentCollection singleton whenever a state message arrives. getResourseList sends the
 * session key and course id to the course logic. Message 12295 then lists the root node's sub
 * nodes. Message 12297 rereads the collection's processed data without a new request. Returning
 * from MediaPlayActivity sets a flag, so onResume reloads local data and the list scrolls back to
 * the selected node. Tapping a row does nothing here; playback starts only through the public
 * openMediaPlayer.
 */
package elearning.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import base.common.framwork.activity.extend.BasicPageListActivity;

import edu.www.xndx.R;

import elearning.CApplication;
import elearning.course.logic.ICourseLogic;
import elearning.course.model.CourseContent;
import elearning.course.model.CourseContentCollection;
import elearning.course.player.MediaPlayActivity;
import elearning.course.view.CourseContentView;

public class CourseContentActivity extends BasicPageListActivity<CourseContent>{
	private ICourseLogic mCourseLogic;
	
	private String mCourseId;
	/**
	 * Set by onActivityResult for any request or result code, and cleared by the 12297 handler
	 * once the scroll position has been restored, so the restore happens once per return.
	 */
	private boolean isBackFromMedia = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onItemClicked(AdapterView<?> parent, View convertView, int position, long id) {
	}
	
	@Override
	protected void getResourseList() {
		Bundle bundle = new Bundle();
		bundle.putString("SessionKey", CApplication.getSessionKey());
		bundle.putString("CourseId", mCourseId);
		
		mCourseLogic.getCourseContent(bundle);
	}
	
	@Override
	protected PageListAdapter initAdapter() {
		return new PageListAdapter() {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				CourseContent courseContent = mResourseList.get(position);
				
				// A new CourseContentView is built on every call and convertView is never reused,
				// so every scroll step allocates a view.
				CourseContentView view = new CourseContentView(CourseContentActivity.this, courseContent);
				return view;
			}
		};
	}

	@Override
	protected void getIntentExtra() {
		mCourseId = getIntent().getStringExtra("CourseId");
	}

	@Override
	protected boolean isSame(CourseContent t1, CourseContent t2) {
		// Two nodes count as the same when their node ids are equal; t1's id must not be null, or
		// equals throws.
		return t1.getNodeId().equals(t2.getNodeId());
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_course_content;
	}

	@Override
	protected String getTitleName() {
		return getIntent().getStringExtra("ModuleName");
	}
	
	@Override
	protected void initLogics() {
		mCourseLogic = (ICourseLogic) getLogicByInterfaceClass(ICourseLogic.class);
	}
	
	@Override
	protected void handleStateMessage(Message msg) {
		switch (msg.what) {
		case 12295:
			super.handleStateMessage(msg);
			// Once the load has answered, the loading dialog is closed before the list is filled.
			if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
				mLoadingDlg.dismiss();
			}
			
			CourseContent rootContent = CourseContentCollection.getInstance()
					.getRootContent();
			// With no root node the list is left unchanged.
			if (rootContent != null) {
				// msg.obj is replaced with the sub-node list so that handleLoadLast receives a
				// list rather than the logic's own payload.
				msg.obj = rootContent.getSubNodes();
				super.handleLoadLast(msg);
			}
			
			break;
			
		case 12297:
			super.handleStateMessage(msg);
			
			msg.obj = CourseContentCollection.getInstance().getProcessedData();
			super.handleLoadLast(msg);
			
			if (isBackFromMedia) {
				isBackFromMedia = false;
				// The scroll position is restored only after handleLoadLast has put the refreshed
				// rows into mResourseList, which getSelectionPosition scans.
				mListView.setSelection(getSelectionPosition());
			}
			break;
		default:
			break;
		}
	}
	
	private int getSelectionPosition() {
		CourseContent courseContent = null;
		// Linear scan that returns the first non-null node the collection marks as selected. For
		// rows [A, B, C] with B selected it returns 1; with no match it returns 0, the top.
		for (int i = 0; i < mResourseList.size(); i++) {
			courseContent = mResourseList.get(i);
			if (courseContent != null) {
				if (isSelectedNode(courseContent)) {
					return i;
				}
			}
		}
		
		return 0;
	}
	
	private boolean isSelectedNode(CourseContent courseContent) {
		return CourseContentCollection.getInstance().isSelectedNode(courseContent);
	}
	
	public void openMediaPlayer(CourseContent courseContent) {
		Intent intent = new Intent(CourseContentActivity.this, MediaPlayActivity.class);
		intent.putExtra("CourseContent", courseContent);
		intent.putExtra("CourseId", mCourseId);
		startActivityForResult(intent, 12298);
	}
	
	public void updateStatusAndView(CourseContent toUpdateNode) {
		// The status is written into the collection before the refresh, so the 12297 handler reads
		// the updated node.
		updateStatus(toUpdateNode);
		refreshLocalData();
	}
	
	public void updateStatus(CourseContent toUpdateNode) {
		CourseContentCollection.getInstance().updateNodeStatus(toUpdateNode);
	}
	
	public void refreshLocalData() {
		sendEmptyMessage(12297);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// On Android, onActivityResult runs before onResume, so the flag is already set here when
		// coming back from the player.
		if (isBackFromMedia) {
			refreshLocalData();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		isBackFromMedia = true;
	}
}
