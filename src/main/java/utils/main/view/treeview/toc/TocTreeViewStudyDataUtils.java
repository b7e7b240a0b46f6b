/*
 * Loads the course's study records and copies durations and study counts onto the branches it
 * matches, then picks the branch studied most recently. Unuploaded records (URecordColl) and
 * uploaded records (DRecord) are matched to a branch when their nid equals the branch id.
 * TocTreeView calls refreshStudyData from doThread and refreshBranchView from doUI.
 */
package utils.main.view.treeview.toc;

import elearning.base.course.courseware.Branch;
import elearning.base.course.more.studyrecord.model.DRecord;
import elearning.base.course.more.studyrecord.model.URecordColl;
import elearning.common.App;

import java.util.List;

public class TocTreeViewStudyDataUtils {
	private TocTreeView treeView;
	private TocTreeViewAdapter adapter;
	public Branch lastStudyedBranch = null;

	public TocTreeViewStudyDataUtils(TocTreeView treeView, TocTreeViewAdapter adapter) {
		this.treeView = treeView;
		this.adapter = adapter;
	}
	
	protected void refreshStudyData(){
		List<URecordColl> uRecordColls = App.getStudyRecordAction().getURecordColls(treeView.getContext(), treeView.course.id);
		List<DRecord> dRecords = App.getStudyRecordAction().getDRecords(treeView.getContext(), treeView.course.id);
		// This runs first because the loop below removes matched records from both lists.
		findLastStudyedBranch(uRecordColls,dRecords);
		
		for (Branch branch : adapter.getBranchs()) {
			if(branch.id == null) continue;
			// Values are reset first, so a branch with no record loses its old numbers.
			branch.setDurationUnupload(0);
			branch.setDurationUploaded(0);
			branch.studyTimes = 0;
			for(URecordColl uRecordColl : uRecordColls){
				if(branch.id.equals(uRecordColl.nid)){
					branch.setDurationUnupload(uRecordColl.duration);
					branch.studyTimes += uRecordColl.studyTimes;
					// Only the first matching record counts, and it is removed so no other branch
					// can reuse it. The break right after remove ends the for-each loop before the
					// modified list is iterated again. Study times add up across both lists: 2
					// unuploaded plus 3 uploaded gives 5.
					uRecordColls.remove(uRecordColl);//去除已经找到过的
					break;
				}
			}
			for(DRecord dRecord : dRecords){
				if(branch.id.equals(dRecord.nid)){
					branch.setDurationUploaded(dRecord.duration);
					branch.studyTimes += dRecord.studyTimes;
					dRecords.remove(dRecord);//去除已经找到过的
					break;
				}
			}
		}
	}
	
	public void refreshBranchView(){
		//根据记录找到最更新branch，标记并刷新数据
		for(Branch branch:adapter.getBranchs()){
			// The parents of the last studied branch are opened so its row exists; it is the only
			// row marked as checked.
			if(branch == lastStudyedBranch ){
				//最近学习的章节打开
				adapter.expandParentBranchs(lastStudyedBranch);
			}
			TocBranchView branchView = adapter.getBranchView(branch);
			if(branchView!=null){
				branchView.setChecked( branch == lastStudyedBranch );
				branchView.setStudyData();
			}
		}
	}
	
	//按学习记录的顺序找到第一条能对应上的branch，先查未上传记录，再查已上传记录
	private void findLastStudyedBranch(List<URecordColl> uRecordColls,List<DRecord> dRecords){
		// The first record in list order that matches any branch wins, unuploaded records first.
		// If none matches, lastStudyedBranch keeps its earlier value.
		boolean beFound = false;
		for(URecordColl uRecordColl : uRecordColls){
			for(Branch branch : adapter.getBranchs()){
				if(branch.id != null && branch.id.equals(uRecordColl.nid)){
					lastStudyedBranch = branch;
					beFound = true;
					break;
				}
			}
			if(beFound){
				break;
			}
		}
		
		if(!beFound){
			for(DRecord dRecord : dRecords){
				for(Branch branch : adapter.getBranchs()){
					if(branch.id != null && branch.id.equals(dRecord.nid)){
						lastStudyedBranch = branch;
						beFound = true;
						break;
					}
				}
				if(beFound){
					break;
				}
			}
		}
	}
	
}
