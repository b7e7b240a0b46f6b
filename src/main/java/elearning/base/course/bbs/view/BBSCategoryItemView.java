/*
 * Shows one node of the discussion category tree and expands, collapses or opens it on tap. The
 * constructor indents the row by its level and fills title, description and counts from the
 * BBSCategoryUFS. Tapping a board without children stores it in App.currentBBSCategoryUFS and
 * opens page 302; tapping one with children toggles it through the page's tree adapter. Children
 * are fetched from the server in expand and stored on the category, so later expansions reuse them
 * without a request.
 */
package elearning.base.course.bbs.view;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.bbs.manager.BBSCategoryManager;
import elearning.base.course.bbs.model.BBSCategoryUFS;
import elearning.base.course.bbs.page.BBSCategoryPage;
import elearning.common.App;
import elearning.common.framework.common.network.NetworkReceiver;
import elearning.common.view.bbs.ListViewItem;
import elearning.common.view.treeview.TreeNode;
import elearning.common.view.treeview.TreeNodeView;

import java.util.List;

import utils.main.util.ToastUtil;
import utils.main.util.asyn.AsynCallback;

/**
 * 讨论区分类条目
 */
public class BBSCategoryItemView extends TreeNodeView implements View.OnClickListener {

	private TextView title;
	private TextView count;
	private TextView describe;
	private ImageView arrow;

	private BBSCategoryUFS category;
	private BBSCategoryPage page;

	public BBSCategoryItemView(BBSCategoryPage page, BBSCategoryUFS category) {
		super(page.customActivity);
		this.category = category;
		this.page = page;

		LayoutInflater.from(page.customActivity).inflate(R.layout.bbs_category_item, this);

		title = (TextView) findViewById(R.id.bbs_category_item_title);
		count = (TextView) findViewById(R.id.bbs_category_item_count);
		describe = (TextView) findViewById(R.id.bbs_category_item_describe);
		arrow = (ImageView) findViewById(R.id.bbs_category_item_arrow);

		// Indent grows 20 px per tree level, e.g. level 2 gives 40 px of left padding.
		this.setPadding(category.getLevel() * 20, 0, 0, 0);

		// 设置条目图标等
		if (category.HasChildBoard) {
			count.setVisibility(INVISIBLE);
			describe.setVisibility(INVISIBLE);
			arrow.setVisibility(INVISIBLE);
		} else {
			arrow.setImageResource(R.drawable.icon_arrow);
		}
		this.setBackgroundResource(R.drawable.listview_item_click_change);

		// 设置标题
		title.setText(Html.fromHtml(category.Name));
		title.setMaxWidth(ListViewItem.getBBSItemViewTitleLength());

		// 设置论坛描述信息
		if (category.Description.equals("null") || isDzkd()) {
			describe.setVisibility(GONE);
		} else {
			describe.setText(Html.fromHtml(category.Description));
		}

		// 设置话题数、回复数
		if (category.TopicCount == 0 && category.TopicReplyCount == 0) {
			count.setVisibility(GONE);
		} else {
			if (App.schoolType == App.SchoolType.ZSDX) {
				count.setText(category.TopicCount + "条");
			} else {
				count.setText(category.TopicCount + "/" + category.TopicReplyCount);
			}
		}

		setOnClickListener(this);
	}

	// 判断是否是DZKD类学校
	private boolean isDzkd() {
		return App.SchoolType.DZKD == App.schoolType || App.SchoolType.DZKD_HC == App.schoolType;
	}

	@Override
	public void onClick(View v) {
		// 判断是否是论坛
		if (category.HasChildBoard == false) {

			// 设置全局论坛分类信息，打开论坛列表页面
			App.currentBBSCategoryUFS = category;
			page.customActivity.openNewPage(302);

		} else {

			// 展开论坛分类
			if (category.isExpanded) {

				// Collapsing needs no request, since the children stay stored on the category.
				page.adapter.closeNode(category);
				category.isExpanded = false;

			} else {
				expand();
			}
		}
	}

	/**
	 * 展开论坛分类
	 */
	private void expand() {
		// The key joins the class name and category id, e.g. BBSCategoryItemView_15, giving one
		// key per category.
		new AsynCallback(BBSCategoryItemView.class.getSimpleName() + "_" + category.Id, new Handler()) {

			@Override
			public void doUI(int what, Object obj, Bundle bundle) {
				BBSCategoryUFS ufs = (BBSCategoryUFS) obj;
				TreeNode[] sub = ufs.childs;
				if (sub == null || sub.length == 0) {
					ToastUtil.toast(BBSCategoryItemView.this.getContext(), R.string.toast_no_data);
				} else {
					page.adapter.expandNode(category);
					category.isExpanded = true;
				}
			}

			@Override
			public void doThread() {
				// Fetches only when no children are stored; a null or empty result leaves childs
				// unset, so doUI then shows the no-data toast.
				if (!category.hasChilds()) {
					if (!NetworkReceiver.isNetworkAvailable()) {
						page.showTips("网络状态异常，请稍后尝试！");
						// Returning here skips sendMessage, so doUI never runs and the node stays
						// closed.
						return;
					} else {
						page.showLoadingView(R.string.prompt_msg5);
						List<BBSCategoryUFS> list = (List<BBSCategoryUFS>) new BBSCategoryManager(category.Id)
								.getDataFromServer(null);
						if (list != null && list.size() != 0) {
							// The fetched list becomes tree nodes built by the adapter with this
							// category's tag.
							category.childs = page.adapter.initTreeNodes(category.tag,
									list.toArray(new BBSCategoryUFS[list.size()]));
						}
						page.hideLoadingView();
					}
				}
				sendMessage(1, category);
			}
		}.run();
	}
}
