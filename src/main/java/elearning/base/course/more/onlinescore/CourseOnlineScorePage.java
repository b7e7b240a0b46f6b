/*
 * Builds a study-record page that shows online study statistics as one table per term. When the
 * page gains focus, receiveFocus reads the static list in CourseSchedulePage and groups it by term
 * into hashMap. It then sorts the term keys into keyOrders with GetTermInteger. For each term in
 * that order it adds a label and rows inflated from the item layout. When focus is lost, missFocus
 * empties the container, the map and the key list, so the next focus rebuilds everything from the
 * current source list.
 */
package elearning.base.course.more.onlinescore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.more.coursestatus.CourseSchedulePage;
import elearning.common.App;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CourseOnlineScorePage extends Page {
    /**
     * Maps each term to its stats, kept in the order they appear in the source list;
     * GetOnlineScoreStats creates it on first use and missFocus empties it.
     */
    HashMap<String, ArrayList<OnlineScoreStat>> hashMap = null;
    /**
     * Keys of hashMap in ascending GetTermInteger order, which is the order receiveFocus draws the
     * terms in.
     */
    List<String> keyOrders = new ArrayList<>();
    ArrayList<OnlineScoreStat> onlineAllScoreStats = null;
    LinearLayout layoutLinearLayout = null;

    public CourseOnlineScorePage(CustomActivity context) {
        super(context);
        title = "学习记录";
        // The layout is inflated with this page as its parent, so the findViewById call below can
        // find the container that every row is added to.
        LayoutInflater.from(customActivity).inflate(R.layout.course_online_score_stat,this);
        layoutLinearLayout = (LinearLayout)findViewById(R.id.LinearLayout);
    }
    @Override
    public void receiveFocus() {
        // The map and key list are appended to, not replaced, so they must be empty here, as
        // missFocus leaves them.
        GetOnlineScoreStats();
        for (String key : keyOrders) {
            SetCourseTextView(key);
        }
    }
    @Override
    public void missFocus() {
        // Clearing all three is what stops the next receiveFocus from drawing each term and row a
        // second time.
        layoutLinearLayout.removeAllViews();
        hashMap.clear();
        keyOrders.clear();
    }
    /**
     * Adds the term label, then one extra item row before the first stat, then one filled row per
     * stat; the key always has a non-empty list because AddMap creates every list with one item.
     */
    private void SetCourseTextView(String key) {
        TextView termTextView = new TextView(customActivity);
        termTextView.setTextColor(getResources().getColor(R.color.black));
        termTextView.setTextSize(10);
        ViewGroup.MarginLayoutParams marginterm = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        marginterm.setMargins(25, 20, 25, 0);
        termTextView.setText("学期：" + key);
        layoutLinearLayout.addView(termTextView, new LinearLayout.LayoutParams(marginterm));

        ArrayList<OnlineScoreStat>  onlineScoreStats = hashMap.get(key);
        View oneview = null;
        OnlineScoreStat onlineScoreStat = null;
        LinearLayout.LayoutParams layoutParams = null;
        for (int i = 0; i < onlineScoreStats.size(); i++) {
            onlineScoreStat = onlineScoreStats.get(i);
            // Only before the first stat: adds an item row whose texts are left as the layout
            // defines them, placed above the data rows.
            if (i == 0) {
                View topview = LayoutInflater.from(customActivity).inflate(R.layout.course_online_score_stat_item, null);
                ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, App.getPxSize(40));
                marginLayoutParams.setMargins(25, 5, 25, 0);
                layoutParams = new LinearLayout.LayoutParams(marginLayoutParams);
                layoutLinearLayout.addView(topview, layoutParams);
            }

            oneview = LayoutInflater.from(customActivity).inflate(R.layout.course_online_score_stat_item, null);
            TextView couseName = (TextView) oneview.findViewById(R.id.course_name);
            TextView see_course_times = (TextView) oneview.findViewById(R.id.see_course_times);
            TextView see_post_times = (TextView) oneview.findViewById(R.id.see_post_times);
            TextView effective_post = (TextView) oneview.findViewById(R.id.effective_post);
            TextView score = (TextView) oneview.findViewById(R.id.score);
            TextView total_score=(TextView) oneview.findViewById(R.id.totalscore);
            couseName.setTextColor(getResources().getColor(R.color.black));
            see_course_times.setTextColor(getResources().getColor(R.color.black));
            see_post_times.setTextColor(getResources().getColor(R.color.black));
            effective_post.setTextColor(getResources().getColor(R.color.black));
            score.setTextColor(getResources().getColor(R.color.black));
            total_score.setTextColor(getResources().getColor(R.color.black));
            couseName.setText(onlineScoreStat.courseName);
            see_course_times.setText(onlineScoreStat.onlineViewCourseNumber + "");
            see_post_times.setText(onlineScoreStat.onlineViewForumNumber + "");
            effective_post.setText(onlineScoreStat.onlineForumPostNumber + "");
            score.setText(onlineScoreStat.score + "");
            total_score.setText(onlineScoreStat.totalScore+"");
            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, App.getPxSize(40));
            RelativeLayout relativeLayout = (RelativeLayout) oneview.findViewById(R.id.relativelayout);
            // With three stats, rows 0 and 1 get form_center and no bottom margin, and row 2 gets
            // form_bottom and a bottom margin of 20; a single stat gets the bottom margin but
            // keeps form_center.
            if (i == onlineScoreStats.size() - 1) {
                marginLayoutParams.setMargins(25, 0, 25, 20);
                if (onlineScoreStats.size() == 1) {
                    relativeLayout.setBackgroundResource(R.drawable.form_center);
                } else {
                    relativeLayout.setBackgroundResource(R.drawable.form_bottom);
                }
            } else {
                relativeLayout.setBackgroundResource(R.drawable.form_center);
                marginLayoutParams.setMargins(25, 0, 25, 0);
            }
            layoutParams = new LinearLayout.LayoutParams(marginLayoutParams);
            layoutLinearLayout.addView(oneview, layoutParams);
        }


    }

    /**
     * Appends each stat to the list of its term when that term is already a key; otherwise AddMap
     * starts a new list with one item. The key order is then rebuilt from the full map.
     */
    private void GetOnlineScoreStats() {
        if (hashMap == null) {
            hashMap = new HashMap<String, ArrayList<OnlineScoreStat>>();
        }
        // Reads the list shared through a static field of CourseSchedulePage, so that list must be
        // filled before this page gains focus.
        onlineAllScoreStats = CourseSchedulePage.onlineScoreStats;
        for (OnlineScoreStat onlineScoreStat : onlineAllScoreStats) {
            if (hashMap.size() == 0 || hashMap.isEmpty()) {
                AddMap(onlineScoreStat);
            } else if (hashMap.containsKey(onlineScoreStat.term)) {
                ArrayList<OnlineScoreStat> haveList = hashMap.get(onlineScoreStat.term);
                haveList.add(onlineScoreStat);
                hashMap.put(onlineScoreStat.term,haveList);
            } else {
                AddMap(onlineScoreStat);
            }
        }
        GetKeyOrders();
    }

    /**
     * Copies the keys in HashMap's unspecified order, then sorts them. For each i, any later j
     * with a smaller term number is swapped into place i, so i ends up holding the minimum of the
     * rest. Terms with equal numbers keep an arbitrary order.
     */
    private void GetKeyOrders() {
        Iterator<Map.Entry<String, ArrayList<OnlineScoreStat>>> it = hashMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ArrayList<OnlineScoreStat>> entry = it.next();
            keyOrders.add(entry.getKey());
        }
        for (int i = 0; i < keyOrders.size(); i++) {
            for (int j = i; j < keyOrders.size(); j++) {
                if (GetTermInteger(keyOrders.get(i)) > GetTermInteger(keyOrders.get(j))) {
                    String temp = keyOrders.get(i);
                    keyOrders.set(i, keyOrders.get(j));
                    keyOrders.set(j, temp);
                }
            }
        }
    }
    // 由学期名的前四位年份和末尾学期序号拼成可排序的数字，解析失败返回0
    private int GetTermInteger(String termString) {
        int i = 0;
        try {
            // Example: "2015-2016第2学期" gives "2015" plus "2", which is 20152. A null term, or one
            // shorter than four characters, throws here and yields 0, so it sorts first.
            i = Integer.parseInt(termString.substring(0, 4) + termString.substring(termString.length()-3).replace("学期", ""));
        }catch(Exception e){

        }
        return i;
    }
    /**
     * Puts a new list holding only this stat under its term, replacing any list already there;
     * GetOnlineScoreStats calls it only for terms not yet in the map.
     */
    private void AddMap(OnlineScoreStat onlineScoreStat) {
        ArrayList<OnlineScoreStat> firstItem = new ArrayList<OnlineScoreStat>();
        firstItem.add(onlineScoreStat);
        hashMap.put(onlineScoreStat.term, firstItem);
    }
}
