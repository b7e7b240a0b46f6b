/*
 * Feeds the table-of-contents rows. It flattens the branch tree into a map keyed by tag, keeps an
 * ordered list of the rows shown, and caches one TocBranchView per tag. Instead of list-view
 * recycling, notifyDataSetChanged empties the tree view's container and adds a view for each shown
 * row. Every expand or collapse therefore ends in a full rebuild. Tags encode a branch's path as
 * child indexes joined by underscores.
 */
package elearning.common.view.treeview.toc;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import elearning.base.course.courseware.Branch;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 课程目录的适配器
 * 
 * 
 */
public class TocTreeViewAdapter extends BaseAdapter {

	private TocTreeView treeView;

	/**
	 * Views are made lazily in getView and never removed, so a branch keeps one view across
	 * rebuilds.
	 */
	private LinkedHashMap<String, TocBranchView> branchViewMap = new LinkedHashMap<String, TocBranchView>();
	private LinkedHashMap<String, Branch> branchMap = new LinkedHashMap<String, Branch>();
	/**
	 * The order here is the on-screen order of the rows.
	 */
	private List<Branch> showingBranchs = new ArrayList<Branch>();
	public Branch[] rootBranchs;

	/**
	 * Height of one row, taken from the first reused view. scrollTo multiplies it by a row index,
	 * and while it is 0 a scroll goes to the top.
	 */
	private int unitHeight = 0;
	private Handler handler = new Handler();

	public TocTreeViewAdapter(TocTreeView treeView, Branch[] rootBranchs) {
		super();
		this.treeView = treeView;
		this.rootBranchs = rootBranchs;
		initBranchs(null, rootBranchs);
	}

	public TocBranchView getBranchView(Branch branch) {
		return branchViewMap.get(branch.tag);
	}

	public List<Branch> getBranchs() {
		// Returns a new list in map order, which is pre-order because a parent is put before its
		// children are visited.
		List<Branch> branchs = new ArrayList<Branch>();
		branchs.addAll(branchMap.values());
		return branchs;
	}

	public Branch getBranch(String tag) {
		return branchMap.get(tag);
	}

	/**
	 * Gives each branch its tag and parent tag. For example, root 1 gets tag "1" and its child 0
	 * gets "1_0". Only branches at level 1 are shown at first.
	 */
	private void initBranchs(String parentTag, Branch[] childBranchs) {
		if (childBranchs != null) {
			for (int i = 0; i < childBranchs.length; i++) {
				Branch child = childBranchs[i];
				child.parentTag = parentTag;
				child.tag = parentTag == null ? "" + i : parentTag + "_" + i;
				branchMap.put(child.tag, child);
				initBranchs(child.tag, child.childBranchs);

				if (child.lvl == 1) {
					showingBranchs.add(child);
				}
			}
		}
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
		// convertView is ignored; the cached view for the tag is returned.
		Branch branch = showingBranchs.get(position);
		TocBranchView branchView = branchViewMap.get(branch.tag);
		if (branchView == null) {
			branchView = new TocBranchView(treeView, branch);
			branchViewMap.put(branch.tag, branchView);
		}
		else {
			// Measured only on reuse, because a newly created view has no height until it has been
			// laid out.
			if (unitHeight == 0) {
				unitHeight = branchView.getHeight();
			}
		}
		branchView.receiveFocus();
		return branchView;
	}

	/**
	 * Clears every branch's expanded flag and shows only the root branches.
	 */
	public void showRootBranch() {
		showingBranchs.clear();
		for (Branch branch : getBranchs()) {
			branch.isExpanded = false;
		}
		for (Branch branch : rootBranchs) {
			showingBranchs.add(branch);
		}
		notifyDataSetChanged();
	}

	/**
	 * Removes all descendants at every depth, whether or not they were expanded. The branch's own
	 * isExpanded flag is left as it is.
	 */
	public void closeBranch(Branch branch) {
		showingBranchs.removeAll(closeBranchRecursion(branch));
		notifyDataSetChanged();
	}

	private List<Branch> closeBranchRecursion(Branch branch) {
		List<Branch> toDelBranchs = new ArrayList<Branch>();
		for (int i = 0; i < branch.childBranchs.length; i++) {
			Branch child = branch.childBranchs[i];
			toDelBranchs.add(child);
			if (child.hasChilds()) {
				toDelBranchs.addAll(closeBranchRecursion(child));
			}
		}
		return toDelBranchs;
	}

	public void expandBranch(Branch branch) {
		expandBranchRecursion(branch);
		notifyDataSetChanged();
	}

	/**
	 * Inserts the missing children right after the branch, and recurses into expanded children so
	 * their subtrees follow them. It returns the number of rows added so later siblings land after
	 * nested rows. For example, a branch at index 2 with children A (expanded, child A1) and B
	 * gives A at 3, A1 at 4 and B at 5.
	 */
	private int expandBranchRecursion(Branch branch) {
		int num = 0;
		int idx = showingBranchs.indexOf(branch);
		idx++;
		for (int i = 0; i < branch.childBranchs.length; i++) {
			Branch child = branch.childBranchs[i];
			if (showingBranchs.indexOf(child) == -1) {
				showingBranchs.add(idx + num, child);
				num++;
			}
			if (child.hasChilds() && (child.isExpanded)) {
				num += expandBranchRecursion(child);
			}
		}
		return num;
	}

	/**
	 * Walks the parent tags up to a root and marks each ancestor expanded, root first. Expanding
	 * in that order puts each parent in the list before its children are inserted after it. The
	 * branch itself is not expanded.
	 */
	public void expandParentBranchs(Branch branch) {
		List<Branch> parents = new ArrayList<Branch>();
		Branch cur = branch;
		while (cur != null && cur.parentTag != null) {
			cur = branchMap.get(cur.parentTag);
			cur.isExpanded = true;
			parents.add(0, cur);
		}
		if (parents.size() != 0) {
			for (Branch parent : parents) {
				expandBranchRecursion(parent);
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// getView is called with a null convertView and parent; only the position matters.
		treeView.getContainer().removeAllViews();
		for (int i = 0; i < getCount(); i++) {
			View view = getView(i, null, null);
			treeView.getContainer().addView(view);
		}
	}

	public void scrollTo(final Branch branch) {
		final int index = showingBranchs.indexOf(branch);
		if (index != -1) {
			// Posted to the handler so the scroll runs after the pending rebuild and layout.
			handler.post(new Runnable() {
				@Override
				public void run() {
					treeView.smoothScrollTo(0, unitHeight * index);
				}
			});
		}
	}

}
