/*
 * Pages through notices in a list. getResourseList sends the course logic the session key, the
 * current page index and a page size of 20. It adds either a teacher flag or the student's batch,
 * level, major, study type and centre. The logic replies with 12290 when the page index is "0" and
 * with 12291 otherwise. handleStateMessage unwraps the message list for the base class's
 * handleLoadLast or handleLoadMore. Tapping a row opens MessageDetailActivity with that notice's
 * id under "NewsId".
 */
package elearning.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import base.common.framwork.activity.extend.BasicPageListActivity;

import edu.www.xndx.R;

import elearning.CApplication;
import elearning.base.login.model.User;
import elearning.common.App;
import elearning.course.logic.ICourseLogic;
import elearning.course.model.MessageModel;

import utils.main.util.DateUtil;
import utils.main.util.ViewHolder;

/**
 * 消息总览
 *
 */
public class MessageListActivity extends BasicPageListActivity<MessageModel.Message> {
	private ICourseLogic mCourseLogic;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mListView.setDivider(null);
	}
	
	@Override
	protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(MessageListActivity.this,
				MessageDetailActivity.class);
		// The key "NewsId" must match the one MessageDetailActivity reads in getIntentExtra.
		intent.putExtra("NewsId",mResourseList.get(position).getId());
		startActivity(intent);
	}

	@Override
	protected void getIntentExtra() {

	}
	
	
	@Override
	protected void getResourseList() {
    	   Bundle  param = new Bundle();
    	   User customer=App.getUser();
    	   param.putString("SessionKey",customer.getSessionKey());
    	   // CourseLogic treats page index "0" as the first page (code 12290); any other value is
    	   // reported as a further page (12291).
    	   param.putString("PageIndex", mCorrrentPageIndex + "");
    	   param.putString("PageSize",20 + "");
    	   // Teachers send only UserType "1"; students instead send the fields that describe their
    	   // enrolment.
    	   if (CApplication.isTeacher()){
    		   param.putString("UserType","1");
    	   }
    	   else{
    		   param.putString("StudentBatch", customer.getBatch());
    		   param.putString("Level", customer.getSignLevel());
    		   param.putString("Major", customer.getMajorId());
    		   param.putString("StudentType", customer.getStudyType());
    		   param.putString("Center", customer.getCenter());
    	   }
          mCourseLogic.getMessageList(param);
	}
	
	@Override
	protected boolean isSame(MessageModel.Message re, MessageModel.Message re2) {
		// Returning false means no two messages are ever reported as the same item.
		return false;
	}

	@Override
	protected String getTitleName() {
		return "\u901a\u77e5";
	}

	@Override
	protected void initLogics() {
		mCourseLogic=(ICourseLogic)this.getLogicByInterfaceClass(ICourseLogic.class);
	}

	@Override
	protected PageListAdapter initAdapter() {
		return new PageListAdapter(){

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = LayoutInflater.from(MessageListActivity.this).inflate(
						R.layout.message_item_view,null);
				TextView dateTv=ViewHolder.get(view, R.id.msg_date);
				TextView titleTv=ViewHolder.get(view, R.id.msg_title);
				dateTv.setText(DateUtil.getTimeFromServerData(mResourseList.get(position).getCreateTime()));
				titleTv.setText(mResourseList.get(position).getTitle());
				return view;
			}
			
		};
	}

	@Override
	protected void handleStateMessage(Message msg) {
		switch (msg.what) {
		// first page of messages
		case 12290:
			MessageModel model = (MessageModel) msg.obj;
			if (model != null) {
				// The base handlers receive the bare message list in msg.obj; when the model is
				// null, obj stays null and is passed on unchanged.
				msg.obj = model.getMessageList();
			}
			handleLoadLast(msg);
			break;

		// further page of messages
		case 12291:
			MessageModel magMoreModel = (MessageModel) msg.obj;
			if (magMoreModel != null) {
				msg.obj = magMoreModel.getMessageList();
			}
			handleLoadMore(msg);
			break;
		}
		
	}


}
