/*
 * Stateless helpers that TocBranchView uses to style a row: the expand/collapse icon, a background
 * chosen by tree level, and an icon ImageView chosen from a resource's type or reference path.
 */
package elearning.base.common.view.treeview.toc;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.feifanuniv.elearningmain.R;

import config.Resource;

import elearning.base.course.courseware.Branch;
import utils.main.player.component.SlideManager;
import utils.main.player.component.SlideNode;

/**
 * 该类表示目录树的TreeView视图的工具类
 */
public class TocBranchViewUtils {
    /**
     * 级别常量一级
     */
    private static final int LEVEL_ONE = 1;
    /**
     * 级别常量二级
     */
    private static final int LEVEL_TWO = 2;
    /**
     * 级别常量三级
     */
    private static final int LEVEL_THREE = 3;
    /**
     * 级别常量四级
     */
    private static final int LEVEL_FOUR = 4;

    /**
     * 设置指定按钮的图标
     *
     * @param switchBtn 需要设置图标的按钮
     * @param branch    节点数据
     */
    public static void setSitchBtn(ImageView switchBtn, Branch branch) {
        // An expanded node shows the close drawable and a collapsed one shows the open drawable.
        // Leaf nodes use INVISIBLE rather than GONE, so the switch still takes its space and
        // titles line up with those of nodes that have children.
        switchBtn.setImageResource(branch.isExpanded ? R.drawable.treeview_button_close : R.drawable.treeview_button_open);
        switchBtn.setVisibility(branch.hasChilds() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 根据指定的节点级别获取节点的背景图片资源id
     *
     * @param lvl 节点级别
     * @return 节点的背景图片资源id
     */
    public static int getBranchBackgroundByLevel(int lvl) {
        int backgroundimageid;
        // Levels 1 to 4 each get their own selector. Any other value, such as 0, a negative number
        // or 5 and above, falls back to the level-one selector.
        switch (lvl) {
            case LEVEL_ONE:
                backgroundimageid = R.drawable.treeview_click_selector;
                break;
            case LEVEL_TWO:
                backgroundimageid = R.drawable.treeview_click_selector_2;
                break;
            case LEVEL_THREE:
                backgroundimageid = R.drawable.treeview_click_selector_3;
                break;
            case LEVEL_FOUR:
                backgroundimageid = R.drawable.treeview_click_selector_4;
                break;
            default:
                backgroundimageid = R.drawable.treeview_click_selector;
                break;
        }
        return backgroundimageid;
    }


    /**
     * 根据资源的类型和内容返回相应的图标View
     *
     * @param context  Context对象
     * @param resource 课件资源
     * @return 相应的图标View
     */
    public static ImageView getContentTypeIconView(Context context, Resource resource) {
        // Every returned view has a fixed width from the icon dimension, wrapped height and
        // 1-pixel margins on both sides, even when no drawable is set.
        ImageView iconView = new ImageView(context);
        LinearLayout.LayoutParams iconParams = null;
        iconParams = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.branchview_icon_width), LinearLayout.LayoutParams.WRAP_CONTENT);
        iconParams.setMargins(1, 0, 1, 0);
        iconView.setLayoutParams(iconParams);
        int resourceid = 0;
        String resourcetype = resource.resourceType;
        // Types are compared case-insensitively. "content" asks SlideManager whether its content
        // is video (video icon) or not (pdf icon). "gallery" and "Content_Html" get the pdf icon,
        // and any other non-null type gets the video icon.
        if (resourcetype != null) {
            if (resourcetype.equalsIgnoreCase("content")) {
                SlideNode.ContentType contenttype = SlideManager.getContentType(resource.content);
                if (contenttype == SlideNode.ContentType.VIDEO) {
                    resourceid = R.drawable.icon_video;
                } else {
                    resourceid = R.drawable.icon_pdf;
                }
            } else if (resourcetype.equalsIgnoreCase("gallery")) {
                resourceid = R.drawable.icon_pdf;
            } else if (resourcetype.equalsIgnoreCase("Content_Html")) {
                resourceid = R.drawable.icon_pdf;
            } else {
                resourceid = R.drawable.icon_video;
            }
        } else {
            // With no type, the icon is chosen by path suffix. Because the check is endsWith,
            // names differing only in their first letter's case match alike; an unmatched or null
            // path leaves resourceid at 0.
            String path = resource.referencePath;
            if (path != null) {
                if (path.endsWith("allery.xml")) {
                    resourceid = R.drawable.icon_ppt;
                } else if (path.endsWith("resentation.xml")) {
                    resourceid = R.drawable.icon_video;
                }
            }
        }
        // A resourceid of 0 means nothing matched, so an empty but still sized ImageView is
        // returned.
        if (resourceid != 0) {
            iconView.setImageDrawable(context.getResources().getDrawable(resourceid));
        }
        return iconView;
    }

}
