/*
 * Runs each course request on a worker thread through asynReq and reports results to the UI as
 * numbered messages. Each method builds a manager for its resource and fetches from the server
 * with getDataServerPriority or getDataFromServer. It may store a derived value, then posts the
 * result with a fixed code that the matching activity switches on. Paging methods choose between
 * two codes using the "PageIndex" param. Cache size and deletion work on the SD-card base path
 * instead of the server.
 */
package elearning.course.logic;

import android.content.Context;
import android.os.Bundle;

import base.common.framwork.logic.BaseLogic;

import elearning.course.manager.CourseContentManager;
import elearning.course.manager.CourseIntroManager;
import elearning.course.manager.CourseListManager;
import elearning.course.manager.CourseScoreManager;
import elearning.course.manager.HomeworkDetailManager;
import elearning.course.manager.HomeworkManager;
import elearning.course.manager.HomeworkMarkManager;
import elearning.course.manager.MessageDetailManager;
import elearning.course.manager.MessageListManager;
import elearning.course.model.CourseContent;
import elearning.course.model.CourseContentCollection;
import elearning.course.model.CourseIntro;
import elearning.course.model.CourseModel;
import elearning.course.model.CourseScore;
import elearning.course.model.HomeworkDetailModel;
import elearning.course.model.HomeworkModel;
import elearning.course.model.MessageDetail;
import elearning.course.model.MessageModel;
import elearning.ebook.manager.EBookManager;

import java.io.File;
import java.util.List;

import utils.main.localserver.msf.config.ResourceFactory;
import utils.main.util.ListUtil;
import utils.main.util.cache.UserCache;
import utils.main.util.download.FileUtil;
import utils.main.util.thread.WorkerTask;

/**
 * @see {@link ICourseLogic}
 * 
 */
public class CourseLogic extends BaseLogic implements ICourseLogic {
	private Context mContext;
	
	public CourseLogic(Context context){
		mContext = context;
	}
	
	/**
	 * Message-list paging starts at index "0", so only that value marks the first page; a missing
	 * PageIndex gives false.
	 */
	private boolean isUpdateLastFrom0(Bundle pb) {
		return ("0").equals(pb.getString("PageIndex"));
	}
	
	/**
	 * Homework paging starts at "1" instead, so it needs its own first-page test.
	 */
	private boolean isUpdateLastFrom1(Bundle pb) {
		return ("1").equals(pb.getString("PageIndex"));
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void getCourseList(final Bundle param) {
		asynReq("getCourseList", new WorkerTask(){
			@Override
			public void run() {
				List<CourseModel>resultModelList = (List<CourseModel>)new CourseListManager(mContext).getDataServerPriority(param);
				sendMessage(12289, resultModelList);
			}
		});
	}
	
	@Override
	public void getCourseProgress(final Bundle param,final String savekey) {
		// The task name appends the save key; getMessageDetail and getEBookList likewise append
		// the message or course id, giving each id its own task name.
		asynReq("getCourseProgress_"+savekey, new WorkerTask(){
			@Override
			public void run() {
				CourseScore resultModel = (CourseScore)new CourseScoreManager(mContext).getDataFromServer(param);
				if (resultModel != null) {
					// Progress is cached as an integer scaled by 10000 with truncation: 0.12345
					// becomes 1234. The save key is posted with 12296 whether or not anything was
					// cached.
					UserCache.cacheInt(savekey, (int)(resultModel.getTotalProgress()*10000));
				}
				sendMessage(12296,savekey);
			}
		});
	}

	@Override
	public void getMessageList(final Bundle param) {
		asynReq("getMessageList", new WorkerTask(){
			@Override
			public void run() {
				MessageModel resultModel=(MessageModel)new MessageListManager(mContext).getDataServerPriority(param);
				// A "0" page index yields 12290; anything else, including a missing index, yields
				// 12291.
				sendMessage(isUpdateLastFrom0(param)?12290:12291,resultModel);
			}
		});
	}

	@Override
	public void getMessageDetail(final Bundle param,final String messageId) {
		asynReq("getMessageDetail_"+messageId, new WorkerTask(){
			@Override
			public void run() {
				MessageDetail resultModel=(MessageDetail)new MessageDetailManager(mContext,messageId).getDataServerPriority(param);
				sendMessage(12292,resultModel);
			}
		});
	}

	@Override
	public void getCacheSize() {
		asynReq("getCacheSize", new WorkerTask(){
			@Override
			public void run() {
				long totalSize=0;
				// Only the SD-card base path is counted, and the total is whatever
				// FileUtil.getFileSize reports for that directory.
				totalSize+=FileUtil.getFileSize(new File(ResourceFactory.BASE_PATH_ON_SDCARD));
				sendMessage(20481,totalSize);
			}
		});
		
	}

	@Override
	public void deleteCache() {
		// Deletion runs on the calling thread, and 20482 is sent only if the directory no longer
		// exists afterwards; otherwise nothing is posted.
		FileUtil.deleteFile(new File(ResourceFactory.BASE_PATH_ON_SDCARD));
		if (!new File(ResourceFactory.BASE_PATH_ON_SDCARD).exists()){
			sendEmptyMessage(20482);
		}
	}
	@Override
	public void getCourseStudyProgress(final Bundle param,final String savekey) {
		asynReq("getCourseStudyProgress", new WorkerTask(){
			@Override
			public void run() {
				CourseScore resultModel=(CourseScore)new CourseScoreManager(mContext).getDataFromServer(param);
				// The score goes out first as 12293; only a non-null result is then cached and
				// announced with 12296, unlike getCourseProgress.
				sendMessage(12293,resultModel);
				if (resultModel != null) {
					UserCache.cacheInt(savekey, (int)(resultModel.getTotalProgress()*10000));
					sendMessage(12296,savekey);
				} 
			}
		});
	}

	@Override
	public void getCourseIntro(final Bundle param) {
		asynReq("getCourseIntro", new WorkerTask(){
			@Override
			public void run() {
				CourseIntro resultModel = (CourseIntro)new CourseIntroManager(mContext).getDataFromServer(param);
				sendMessage(12294, resultModel);
			}
		});
	}

	@Override
	public void getCourseContent(final Bundle param) {
		asynReq("getCourseContent", new WorkerTask(){

			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				List<CourseContent> contentList = (List<CourseContent>)new CourseContentManager(mContext).getDataFromServer(param);
				// Only the first entry becomes the root of the shared CourseContentCollection; an
				// empty or null list leaves the previous root. 12295 carries no data either way,
				// so readers take the content from the collection.
				if (!ListUtil.isEmpty(contentList)) {
					CourseContentCollection.getInstance().setRootContent(contentList.get(0));
				}
				sendEmptyMessage(12295);
			}
		});
	}

	@Override
	public void getEBookList(final Bundle param,final String courseId) {
		asynReq("getEBookList_"+courseId, new WorkerTask(){
			@Override
			public void run() {
				sendMessage(12299, new EBookManager(mContext, courseId).getDataServerPriority(param));
			}
		});
	}
	
	@Override
	public void getHomeworkList(final Bundle param) {

		asynReq("getHomeworkList", new WorkerTask() {
			@Override
			public void run() {
				HomeworkModel resultModel = (HomeworkModel) new HomeworkManager(
						mContext).getDataFromServer(param);
				// Page "1" yields 12301; every other page yields 12302.
				boolean isRefreshLast = isUpdateLastFrom1(param);

				sendMessage(isRefreshLast ? 12301 : 12302,
						resultModel);
			}
		});
	}

	@Override
	public void getHomeworkDetail(final Bundle param) {
		asynReq("getHomeworkDetail",new WorkerTask() {
							@Override
							public void run() {
								HomeworkDetailModel resultModel = (HomeworkDetailModel) new HomeworkDetailManager(
										mContext).getDataFromServer(param);
								
								sendMessage(12303, resultModel);
							}
						});
	}

	@Override
	public void goMarkHomework(final Bundle param) {
		asynReq("goMarkHomework", new WorkerTask(){

			@Override
			public void run() {
				boolean isSuccess = new HomeworkMarkManager(
						mContext).getDataFromServer(param).booleanValue();
				// A true result sends 12304 and a false one sends 12305.
				sendEmptyMessage(isSuccess ? 12304
						: 12305);
			}
		});
	}
}
