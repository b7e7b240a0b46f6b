/*
 * Builds the ordered list of entries for the "mine" page from an integer array resource, picking
 * the teacher array when CApplication reports a teacher. getData walks the ids in order, and
 * getMineItem turns each known id into a MineItem with a name, an icon and an Activity class to
 * start. An id of 0 produces no item but sets the shared needSpaceLine flag, so the next item is
 * marked to show a space line above it. Because that flag lives on the instance, the ids must be
 * handled in sequence through one manager.
 */
package elearning.mine.manager;

import android.content.Context;

import edu.www.xndx.R;

import elearning.CApplication;
import elearning.course.activity.CourseWebActivity;
import elearning.mine.activity.AboutActivity;
import elearning.mine.activity.MeActivity;
import elearning.mine.activity.SettingsActivity;
import elearning.mine.model.MineItem;

import java.util.ArrayList;
import java.util.List;

public class GetMineItemManager {
    public Context context;
    /**
     * Carries separator state from one getMineItem call to the next; set by a 0 id and cleared
     * after each built item.
     */
    private boolean needSpaceLine = false;

    public GetMineItemManager(Context context) {
        this.context = context;
    }

    /**
     * 获取要展示的item
     *
     * @return
     */
    public List<MineItem> getData() {
        List<MineItem> mineItems = new ArrayList();
        int[] pageIds = getPageIds();
        // For example, ids {201, 0, 205} give two items, and the 205 item has needSpaceLine true.
        for (int pageId : pageIds) {
            MineItem mineItem = getMineItem(pageId);
            if (mineItem != null) {
                mineItems.add(mineItem);
            }
        }
        return mineItems;
    }

    private MineItem getMineItem(int pageId) {
        MineItem mineItem = new MineItem();
        mineItem.setPageId(pageId);
        // Copied before the switch so that the item reflects a 0 that came just before it.
        mineItem.setNeedSpaceLine(needSpaceLine);
        // An id not listed here and not 0 still yields an item with only pageId and the flag set:
        // name null, icon 0, startActivity null.
        switch (pageId) {
            case 201:
                mineItem.setName("个人信息");
                mineItem.setResIcon(R.drawable.mine_information);
                mineItem.setStartActivity(MeActivity.class);
                break;
            case 203:
                mineItem.setName(context.getResources().getString(R.string.my_course_score));
                mineItem.setResIcon(R.drawable.mine_course);
                mineItem.setStartActivity(CourseWebActivity.class);
                break;
            case 204:
                mineItem.setName(context.getResources().getString(R.string.my_exam));
                mineItem.setResIcon(R.drawable.mine_exam);
                mineItem.setStartActivity(CourseWebActivity.class);
                break;
            case 202:
                mineItem.setName(context.getResources().getString(R.string.my_pay));
                mineItem.setResIcon(R.drawable.mine_pay);
                mineItem.setStartActivity(CourseWebActivity.class);
                break;
            case 205:
                mineItem.setName("设置");
                mineItem.setResIcon(R.drawable.mine_setting);
                mineItem.setStartActivity(SettingsActivity.class);
                break;
            case 206:
                mineItem.setName("关于我们");
                mineItem.setResIcon(R.drawable.mine_about);
                mineItem.setStartActivity(AboutActivity.class);
                break;
            case 0:
                // 0 marks a separator: the next item gets a space line above it
                needSpaceLine = true;
                return null;
        }
        // Reset so that only the item right after a 0 gets the space line; two 0s in a row still
        // mark just one item.
        needSpaceLine = false;
        return mineItem;
    }

    /**
     * 获取对应的PageId数组
     *
     * @return
     */
    private int[] getPageIds() {
        // Each array value must be one of the ids handled in getMineItem or 0; order in the array
        // is the display order.
        int[] pageIds = CApplication.isTeacher() ? context.getResources().getIntArray(R.array.mine_items_for_teacher) : context
                .getResources().getIntArray(R.array.mine_items);
        return pageIds;
    }

}
