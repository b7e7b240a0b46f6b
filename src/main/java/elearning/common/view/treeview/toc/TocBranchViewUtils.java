/*
 * Static helpers that style table-of-contents rows: the expand button's icon and visibility, a
 * background selector per level, and an icon view chosen from a resource's type or reference path.
 */
package elearning.common.view.treeview.toc;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.courseware.Branch;

import utils.main.localserver.msf.config.Resource;
import utils.main.player.component.SlideManager;
import utils.main.player.component.SlideNode;

public class TocBranchViewUtils {

    private static final int LEVEL_ONE = 1;
    private static final int LEVEL_TWO = 2;
    private static final int LEVEL_THREE = 3;
    private static final int LEVEL_FOUR = 4;

    /**
     * A collapsed branch shows the open icon and an expanded one the close icon. A childless
     * branch hides the button with INVISIBLE, which keeps its layout space so titles stay aligned.
     */
    public static void setSitchBtn(ImageView switchBtn, Branch branch) {
        switchBtn.setImageResource(branch.isExpanded ? R.drawable.treeview_button_close : R.drawable.treeview_button_open);
        switchBtn.setVisibility(branch.hasChilds() ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * Levels 1 to 4 each have their own selector; any other level, such as 0 or 5, falls back to
     * the level-one selector.
     */
    public static int getBranchBackgroundByLevel(int lvl) {
        int drawableId;
        switch (lvl) {
            case LEVEL_ONE:
                drawableId = R.drawable.treeview_click_selector;
                break;
            case LEVEL_TWO:
                drawableId = R.drawable.treeview_click_selector_2;
                break;
            case LEVEL_THREE:
                drawableId = R.drawable.treeview_click_selector_3;
                break;
            case LEVEL_FOUR:
                drawableId = R.drawable.treeview_click_selector_4;
                break;
            default:
                drawableId = R.drawable.treeview_click_selector;
                break;
        }
        return drawableId;
    }

    public static ImageView getContentTypeIconView(Context context, Resource resource) {
        ImageView iconImageView = new ImageView(context);
        // Fixed width from the dimension resource, height wrapping the image, and 1px side
        // margins.
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.branchview_icon_width), LinearLayout.LayoutParams.WRAP_CONTENT);
        l.setMargins(1, 0, 1, 0);
        iconImageView.setLayoutParams(l);

        // Zero means no icon: the view is still returned, empty but with its layout params.
        int resourceTypeImageResourceId = 0;
        String resourceType = resource.resourceType;
        // For typed resources, "content" (any case) asks SlideManager and gets the video icon only
        // for VIDEO, else pdf. "gallery" and "Content_Html" get pdf, and any other type gets
        // video.
        if (resourceType != null) {
            if (resourceType.equalsIgnoreCase("content")) {
                SlideNode.ContentType type = SlideManager.getContentType(resource.content);
                if (type == SlideNode.ContentType.VIDEO)
                    resourceTypeImageResourceId = R.drawable.icon_video;
                else
                    resourceTypeImageResourceId = R.drawable.icon_pdf;
            } else if (resourceType.equalsIgnoreCase("gallery")) {
                resourceTypeImageResourceId = R.drawable.icon_pdf;
            } else if (resourceType.equalsIgnoreCase("Content_Html")) {
                resourceTypeImageResourceId = R.drawable.icon_pdf;
            } else {
                resourceTypeImageResourceId = R.drawable.icon_video;
            }
        } else {
            // Untyped resources fall back to the reference path suffix. The suffixes omit the
            // first letter, so Gallery.xml and gallery.xml both match. Other paths, or a null
            // path, leave no icon.
            String reference = resource.referencePath;
            if (reference != null) {
                if (reference.endsWith("allery.xml")) {
                    resourceTypeImageResourceId = R.drawable.icon_ppt;
                } else if (reference.endsWith("resentation.xml")) {
                    resourceTypeImageResourceId = R.drawable.icon_video;
                }
            }
        }
        if (resourceTypeImageResourceId != 0) {
            iconImageView.setImageDrawable(context.getResources().getDrawable(resourceTypeImageResourceId));
        }
        return iconImageView;
    }


}
