/*
 * Loads the course's two study-record lists, writes each branch's durations and study counts,
 * picks the last studied branch, and applies all of this to the row views. refreshStudyData must
 * run before refreshBranchView, which only reads what it set.
 */
package elearning.common.view.treeview.toc;

import elearning.base.course.courseware.Branch;
import elearning.base.course.more.studyrecord.model.DRecord;
import elearning.base.course.more.studyrecord.model.URecordColl;
import elearning.common.App;

import java.util.List;

/**
 * 课程目录学习数据工具类
 * 
 * 
 */
public class TocTreeViewStudyDataUtils {
	private TocTreeView treeView;
	private TocTreeViewAdapter adapter;
	public Branch lastStudyedBranch = null;

	public TocTreeViewStudyDataUtils(TocTreeView treeView, TocTreeViewAdapter adapter) {
		this.treeView = treeView;
		this.adapter = adapter;
	}

	protected void refreshStudyData() {
		// 查询学习数据
		List<URecordColl> uList = App.getStudyRecordAction().getURecordColls(treeView.getContext(), treeView.course.id);
		List<DRecord> dList = App.getStudyRecordAction().getDRecords(treeView.getContext(), treeView.course.id);
		// Runs before the matching loop, because that loop removes matched records from both
		// lists.
		findLastStudyedBranch(uList, dList);
		// 初始化数据
		for (Branch branch : adapter.getBranchs()) {
			// Branches without an id are left untouched. Others are reset to zero first, so a
			// branch with no record ends at zero.
			if (branch.id != null) {
				branch.setDurationUnupload(0);
				branch.setDurationUploaded(0);
				branch.studyTimes = 0;
				// Only the first matching record per list is used, for the unuploaded duration
				// here and the uploaded one below. The break right after remove stops the
				// iteration, which would otherwise fail on the changed list. studyTimes adds the
				// counts from both lists.
				for (URecordColl u : uList) {
					if (branch.id.equals(u.nid)) {
						branch.setDurationUnupload(u.duration);
						branch.studyTimes += u.studyTimes;
						uList.remove(u);
						break;
					}
				}
				for (DRecord d : dList) {
					if (branch.id.equals(d.nid)) {
						branch.setDurationUploaded(d.duration);
						branch.studyTimes += d.studyTimes;
						dList.remove(d);
						break;
					}
				}
			}
		}
	}

	public void refreshBranchView() {
		for (final Branch branch : adapter.getBranchs()) {
			if (branch == lastStudyedBranch) {
				// Expanding the ancestors rebuilds the rows, so the last studied branch's row
				// exists before the check marks are set.
				adapter.expandParentBranchs(lastStudyedBranch);
			}
			TocBranchView branchView = adapter.getBranchView(branch);
			if (branchView != null) {
				branchView.setChecked(branch == lastStudyedBranch);
				branchView.setStudyData();
			}
		}
	}

	/**
	 * The first record in the first list that matches any branch wins, and the second list is
	 * searched only when nothing matched. If neither list matches, lastStudyedBranch keeps its
	 * earlier value.
	 */
	private void findLastStudyedBranch(List<URecordColl> uList, List<DRecord> dList) {
		boolean isIn = false;
		// 1.U表
		for (URecordColl u : uList) {
			for (Branch branch : adapter.getBranchs()) {
				if (branch.id != null && (branch.id).equals(u.nid)) {
					lastStudyedBranch = branch;
					isIn = true;
					break;
				}
			}
			if (isIn)
				return;
		}
		// 2.D表
		for (DRecord d : dList) {
			for (Branch branch : adapter.getBranchs()) {
				if (branch.id != null && (branch.id).equals(d.nid)) {
					lastStudyedBranch = branch;
					isIn = true;
					break;
				}
			}
			if (isIn)
				break;
		}
	}

}
