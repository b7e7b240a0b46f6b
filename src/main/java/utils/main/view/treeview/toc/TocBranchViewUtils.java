/*
 * Static helpers that style a TocBranchView row: switch icon and visibility, background by level,
 * and one content-type icon per resource.
 */
package utils.main.view.treeview.toc;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.courseware.Branch;

import utils.main.localserver.msf.config.Resource;
import utils.main.util.ContentTypeUtil;

public class TocBranchViewUtils {

	private static final int LEVEL_ONE = 1;
	private static final int LEVEL_TWO = 2;
	private static final int LEVEL_THREE = 3;
	private static final int LEVEL_FOUR = 4;
	
	
	public static void setSitchBtn(ImageView switchBtn,Branch branch){
		// Close icon when expanded, open icon otherwise; the switch is hidden entirely for
		// branches without children.
		switchBtn.setImageResource(branch.isExpanded ? R.drawable.treeview_button_close
				: R.drawable.treeview_button_open);
		switchBtn.setVisibility(branch.hasChilds() ? View.VISIBLE : View.GONE);
	}
	
	public static int getBranchBackgroundByLevel(int level){
		int resId;
		// Levels 1 to 4 get their own selector; any other level, such as 0 or 5, falls back to the
		// level-one selector.
		switch(level){
		case LEVEL_ONE :
			resId = R.drawable.treeview_click_selector;
			break;
		case LEVEL_TWO :
			resId = R.drawable.treeview_click_selector_2;
			break;
		case LEVEL_THREE :
			resId = R.drawable.treeview_click_selector_3;
			break;
		case LEVEL_FOUR :
			resId = R.drawable.treeview_click_selector_4;
			break;
		default:
			resId = R.drawable.treeview_click_selector;
			break;
		}
		return resId;
	}
	
	
	public static ImageView getContentTypeIconView(Context context, Resource resource){
		ImageView icon = new ImageView(context);
		LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins are raw pixels, one on each side between icons.
		iconLayoutParams.setMargins(1, 0, 1, 0);
		icon.setLayoutParams(iconLayoutParams );
		int resId = 0;
		// A set type decides the icon: content is video or pdf by its content type, gallery and
		// Content_Html are pdf, and any other type is video.
		if (resource.resourceType != null) {
			if (resource.resourceType.equalsIgnoreCase("content")) {
				if (ContentTypeUtil.getContentType(resource.content) == ContentTypeUtil.ContentType.VIDEO) {
					resId = R.drawable.icon_video;
				} else {
					resId = R.drawable.icon_pdf;
				}
			} else if (resource.resourceType.equalsIgnoreCase("gallery")) {
				resId = R.drawable.icon_pdf;
			} else if (resource.resourceType.equalsIgnoreCase("Content_Html")) {
				resId = R.drawable.icon_pdf;
			} else {
				resId = R.drawable.icon_video;
			}
		} else {
			// Without a type, the reference path's ending picks the icon; the suffixes skip the
			// first letter so Gallery.xml and gallery.xml both match. Other paths, or no path,
			// leave resId 0 and the icon empty.
			if (resource.referencePath != null) {
				if (resource.referencePath.endsWith("allery.xml")) {
					resId = R.drawable.icon_ppt;
				} else if (resource.referencePath.endsWith("resentation.xml")) {
					resId = R.drawable.icon_video;
				}
			}
		}
		if(resId != 0){
			icon.setImageDrawable(context.getResources().getDrawable(
					resId));
		}
		return icon;
	}
}
