/*
 * List item for a homework that shows its deadline and, for this course's Homework type, how many
 * submissions remain; it opens the homework only when content is present.
 */
package elearning.base.course.homework.dllg.view;

import android.content.Context;

import elearning.base.course.homework.base.view.item.AutoloadHomeworkView;
import elearning.base.course.homework.dllg.model.Homework;

import utils.main.util.DateUtil;

public class HomeworkItemView extends AutoloadHomeworkView {
    public HomeworkItemView(Context context){
        super(context);
    }
    @Override
    protected String getAvailableMsg() {
        // Example: with totalTimes 3 and usedTimes 1 the text is the formatted endTime followed by
        // " 还可提交2次"; when none remain, only the deadline is shown.
        StringBuffer buffer = new StringBuffer();
        String canSubmitTimes = "";
        //额外显示次数信息
        if(getLastTimes() > 0) canSubmitTimes = " 还可提交" + getLastTimes() +"次";
        buffer.append("截至时间：").append(DateUtil.getDateFromMillis(homework.endTime))
                .append(canSubmitTimes);
        return buffer.toString();
    }

    private int getLastTimes(){
        int i = 0;
        // Any other homework type gives 0, which hides the remaining-count text.
        if(homework instanceof Homework){
            Homework h = (Homework)homework;
            i =  h.totalTimes - h.usedTimes;
        }
        return i;
    }

    @Override
    public void showHomeworkActivity() {
        //只要发现没有数据就不跳
        if(homework !=null && homework.content != null){
            super.showHomeworkActivity();
        }
    }
}
