/*
 * Shows the forum's board categories as a tree. The constructor inflates the layout and binds a
 * tree adapter that builds one item view per category node. Loading runs through an AsynCallback:
 * doThread fetches the list and posts action 0 on an empty or null result or action 1 otherwise,
 * and doUI then shows an error toast or fills the tree. The first focus and each right title-bar
 * press trigger the load.
 */
package elearning.base.course.bbs.page;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.bbs.manager.BBSCategoryManager;
import elearning.base.course.bbs.model.BBSCategoryUFS;
import elearning.base.course.bbs.view.BBSCategoryItemView;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;
import elearning.common.view.treeview.TreeNodeAdapter;
import elearning.common.view.treeview.TreeView;

import java.util.ArrayList;
import java.util.List;

import utils.main.connection.http.ResponseError;
import utils.main.util.ListUtil;
import utils.main.util.ToastUtil;
import utils.main.util.asyn.AsynCallback;

public class BBSCategoryPage extends Page {
	private TreeView eListView;
	public TreeNodeAdapter<BBSCategoryUFS, BBSCategoryItemView> adapter;
	private List<BBSCategoryUFS> categories = new ArrayList<BBSCategoryUFS>();
	
	public BBSCategoryPage(CustomActivity activity) {
		super(activity);
		this.titleBarStyle = new TitleBarStyle(4, "", 2, "\u4ea4\u6d41\u793e\u533a", 9, "\u6240\u6709\u6a21\u5757");

		LayoutInflater.from(activity).inflate(R.layout.bbs_category, this);
		eListView = (TreeView) this.findViewById(R.id.bbs_category_listview);
		// The anonymous subclass supplies the per-node view, so every category is rendered by a
		// BBSCategoryItemView built from this page and the node's data.
		adapter = new TreeNodeAdapter<BBSCategoryUFS, BBSCategoryItemView>(eListView) {
		    @Override
		    public BBSCategoryItemView getView(BBSCategoryUFS data) {
		        return new BBSCategoryItemView(BBSCategoryPage.this, data);
		    }
		};
	}

	@Override
	public boolean onRightElementPressed() {
		getContent();
		return true;
	}
	
	@Override
	public void receiveFocus() {
		// Only loads while nothing is held yet, so a failed load leaves the list empty and is
		// retried on the next focus, while a loaded tree is kept.
		if (categories == null || categories.size() == 0) {
			getContent();
		}
	}

	private void getContent() {
		new AsynCallback(BBSCategoryPage.class.getSimpleName(), new Handler()) {
			@Override
			public void doUI(int action, Object data, Bundle bundle) {
				switch (action) {
					case 0:
						// Prefers the message recorded in ResponseError and falls back to the
						// bbs_msg9 string when it is empty.
						ToastUtil.toast(customActivity,
								TextUtils.isEmpty(ResponseError.getErrorInfo()) ? getResources().getString(R.string.bbs_msg9) : ResponseError.getErrorInfo());
						adapter.notifyDataSetChanged();
						break;
					case 1:
						// The field is only replaced here, because the list in doThread below is a
						// local that shadows it.
						categories = (List<BBSCategoryUFS>) data;
						adapter.initTreeNodes(categories.toArray(new BBSCategoryUFS[categories.size()]));
						adapter.notifyDataSetChanged();
						break;
				}
			}

			@Override
			public void doThread() {
				showLoadingView(R.string.prompt_msg5);
				List<BBSCategoryUFS> categories = (List<BBSCategoryUFS>) new BBSCategoryManager("0").getDataFromServer(null);
				sendMessage(ListUtil.isEmpty(categories) ? 0 : 1, categories);
				hideLoadingView();
			}
		}.run();
	}
}
