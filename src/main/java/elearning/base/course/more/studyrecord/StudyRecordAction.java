/*
 * Declares the operations for a course's study records. URecords are created locally during study
 * and then uploaded, while DRecords are downloaded and stored. It also declares counts of both
 * kinds and a study-time total. Every method except createRecord takes a Context, and every method
 * except createRecord and saveRecord takes a course id.
 */
package elearning.base.course.more.studyrecord;

import android.content.Context;

import elearning.base.course.courseware.Branch;
import elearning.base.course.more.studyrecord.model.DRecord;
import elearning.base.course.more.studyrecord.model.URecordColl;

import java.util.List;

public interface StudyRecordAction {
	/**
	 * 上传学习记录
	 *
	 * @param courseId 课程id
	 */
	boolean uploadRecords(Context context, String courseId);

	/**
	 * 下载学习记录并保存
	 *
	 * @param courseId 课程id
	 */
	boolean downloadRecords(Context context, String courseId);

	/**
	 * 保存学习产生的本地记录，即URecord
	 */
	void createRecord(Branch branch);

	/**
	 * 保存当前的播放记录
	 */
	void saveRecord(Context context);

	/**
	 * 获取课程的URecord
	 */
	List<URecordColl> getURecordColls(Context context, String courseId);


	/**
	 * 获取课程的DRecord
	 */
	List<DRecord> getDRecords(Context context, String courseId);

	/**
	 * 获取本地上传记录个数
	 */
	int getURecordCount(Context context, String courseId);

	/**
	 * 获取下载记录个数
	 */
	int getDRecordCount(Context context, String courseId);

	/**
	 * The only query filtered by a type string as well as a course id.
	 */
	int getStudyTime(Context context, String courseId, String type);
}
