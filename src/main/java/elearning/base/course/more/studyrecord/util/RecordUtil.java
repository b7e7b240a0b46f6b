/*
 * Sums durations and study times over both lists into a new Record; unUploadStudyTimes takes only
 * the URecordColl entries' study times.
 */
package elearning.base.course.more.studyrecord.util;

import elearning.base.course.more.studyrecord.model.DRecord;
import elearning.base.course.more.studyrecord.model.Record;
import elearning.base.course.more.studyrecord.model.URecordColl;

import java.util.List;

public class RecordUtil {

	public static Record createRecord(List<DRecord> dRecords, List<URecordColl> uRecordColls) {
		Record record = new Record();
		long unUploadStudyTimes = 0;
		long totalDuration = 0;
		long totalStudyTimes = 0;
		// For example, URecordColl study times 3 and 2 with a DRecord of 4 give totalStudyTimes 9
		// and unUploadStudyTimes 5; empty lists give all zeros.
		for (URecordColl item: uRecordColls) {
			unUploadStudyTimes += item.studyTimes;
			totalDuration += item.duration;
			totalStudyTimes += item.studyTimes;
		}
		for (DRecord item: dRecords) {
			totalDuration += item.duration;
			totalStudyTimes += item.studyTimes;
		}
		record.totalDuration = totalDuration;
		record.totalStudyTimes = totalStudyTimes;
		record.unUploadStudyTimes = unUploadStudyTimes;
		return record;
	}
}
