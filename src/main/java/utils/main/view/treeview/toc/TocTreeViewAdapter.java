/*
 * Keeps the whole table-of-contents tree indexed by path tag, together with the ordered list of
 * rows now visible. The constructor tags every branch and starts the visible list with the level-1
 * branches. Expanding or closing a branch inserts or removes its descendants in that list.
 * notifyDataSetChanged then rebuilds the tree view's container directly, one view per visible row.
 * Row views are cached by tag, so each branch keeps a single view.
 */
package utils.main.view.treeview.toc;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import elearning.base.course.courseware.Branch;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TocTreeViewAdapter extends BaseAdapter{
	
	private TocTreeView treeView;
	/**
	 * Insertion order is preserved: branches are stored parent before children, so getBranchs
	 * returns them in depth-first order.
	 */
	private LinkedHashMap<String, TocBranchView> branchViewMap = new LinkedHashMap<String, TocBranchView>();
	private LinkedHashMap<String, Branch> branchMap = new LinkedHashMap<String, Branch>();
	private List<Branch> showingBranchs = new ArrayList<Branch>();
	private int unitHeight = 0;
	private Handler handler = new Handler();
	
	public Branch[] rootBranchs;
	public TocBranchView getBranchView(Branch branch){
		return branchViewMap.get(branch.tag);
	}
	
	public List<Branch> getBranchs(){
		// Returns a new list, so callers can iterate over it without touching the map.
		List<Branch> list = new ArrayList<Branch>();
		list.addAll(branchMap.values());
		return list;
	}
	public Branch getBranch(String tag){
		return branchMap.get(tag);
	}
	
	private void initBranchs(String parentTag,Branch[] branchs){
		if(branchs != null)for (int i=0;i<branchs.length;i++) {
			Branch branch = branchs[i];
			branch.parentTag = parentTag;
			// With category "A", the second child of the first root gets "A_0_1"; with a null
			// category it gets "0_1".
			branch.tag = parentTag == null ? ""+i : parentTag+"_"+i;
			branchMap.put(branch.tag, branch);
			initBranchs(branch.tag, branch.childBranchs);
			if(branch.lvl == 1){
				showingBranchs.add(branch);
			}
		}
	}
	
	public TocTreeViewAdapter(TocTreeView treeView,Branch[] branchs,String category){
		super();
		this.treeView = treeView;
		this.rootBranchs = branchs;
		initBranchs(category, branchs);
	}
	
	public List<Branch> getShowingBranchs() {
		return showingBranchs;
	}

	@Override
	public int getCount() {
		return showingBranchs.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Branch branch = showingBranchs.get(position);
		TocBranchView view = branchViewMap.get(branch.tag);
		if(view == null){
			view = new TocBranchView(treeView,branch);
			branchViewMap.put(branch.tag, view);
		}else if(unitHeight == 0){
			unitHeight = view.getHeight();
		}
		view.receiveFocus();
		return view;
	}
	
	public void showRootBranch() {
		showingBranchs.clear();
		for(Branch branch:getBranchs()){
			branch.isExpanded = false;
		}
		for(Branch branch:rootBranchs){
			showingBranchs.add(branch);
		}
		notifyDataSetChanged();
	}
	
	public void closeBranch(Branch branch){
		showingBranchs.removeAll(closeBranchRecursion(branch));
		notifyDataSetChanged();
	}
	
	/**
	 * Collects every descendant whatever its expanded flag. The flags are left untouched, so
	 * reopening a branch also restores its expanded sub-branches.
	 */
	private List<Branch> closeBranchRecursion(Branch branch){
		List<Branch> toDelBranchs = new ArrayList<Branch>();
		for(int i=0;i<branch.childBranchs.length;i++){
			Branch childBranch = branch.childBranchs[i];
			toDelBranchs.add(childBranch);
			if(childBranch.hasChilds()){
				List<Branch> toDelSubBranchs = closeBranchRecursion(childBranch);
				toDelBranchs.addAll(toDelSubBranchs);
			}
		}
		return toDelBranchs;
	}
	
	public void expandBranch(Branch branch){
		expandBranchRecursion(branch);
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the number of rows inserted, so later siblings land after subtrees that were already
	 * expanded. Example: a branch at index 2 with children a and b, where a is expanded with two
	 * children: a goes to 3, its children to 4 and 5, and b to 6.
	 */
	private int expandBranchRecursion(Branch branch){
		int padding = 0;
		int insertIndex = showingBranchs.indexOf(branch) + 1;
		for(int i=0;i<branch.childBranchs.length;i++){
			Branch childBranch = branch.childBranchs[i];
			if(showingBranchs.indexOf(childBranch) == -1){
				showingBranchs.add(insertIndex+padding,childBranch);
				padding ++;
			}
			if(childBranch.hasChilds() && childBranch.isExpanded){
				 padding += expandBranchRecursion(childBranch);
			}
		}
		return padding;
	}
	
	/**
	 * The ancestors are added root first, so each one is already visible when the next is expanded
	 * beneath it.
	 */
	public void expandParentBranchs(Branch branch){
		//打开父级branch并插入指定位置
		List<Branch> parentBranchs = new ArrayList<Branch>();
		Branch childBranch = branch;
		while(childBranch!=null && childBranch.parentTag != null){
			childBranch = branchMap.get(childBranch.parentTag);
			if(childBranch!=null){
				childBranch.isExpanded = true;
				parentBranchs.add(0, childBranch);
			}
		}
		if(parentBranchs.size() != 0 ){
			for(Branch tagbranch : parentBranchs){
				expandBranchRecursion(tagbranch);
			}
			notifyDataSetChanged();
		}
	}
	
	
	@Override
	public void notifyDataSetChanged() {
		// Every visible row is detached from its old parent and added again, so each change costs
		// one view add per visible row.
		treeView.getContainer().removeAllViews();
		for(int i=0; i<getCount(); i++){
			View newView = getView(i, null, null);
			if(newView.getParent() != null) {
				((ViewGroup) newView.getParent()).removeView(newView);
			}
			treeView.getContainer().addView(newView);
		}
	}
	
	/**
	 * The scroll is posted so it runs after the container has been rebuilt. Index 5 with rows 80
	 * px high scrolls to 400; if the row height is still 0, it scrolls to the top.
	 */
	public void scrollTo(Branch branch){
		final int index = showingBranchs.indexOf(branch);
		if(index != -1){
			handler.post(new Runnable() {
				@Override
				public void run() {
					treeView.smoothScrollTo(0, unitHeight*index);
				}
			});
		}
	}
}
