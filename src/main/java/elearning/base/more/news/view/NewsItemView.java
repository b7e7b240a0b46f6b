/*
 * Builds one news list row by inflating a title-and-date layout into itself and filling it from a
 * News entity; the type argument is never read.
 */
package elearning.base.more.news.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.more.news.model.News;
import elearning.common.App;

import utils.main.util.DateUtil;

public class NewsItemView extends RelativeLayout {

    private TextView title;       // 标题
    private TextView date;        // 日期
    
    public NewsItemView(Context context, int type, News entity) {
        super(context);
        
        LayoutInflater.from(context).inflate(R.layout.listview_item_1, this);
        
        title = (TextView) findViewById(R.id.listview_item_1_text);
        date = (TextView) findViewById(R.id.listview_item_1_date);
        
        title.setText(entity.title);
        // For the ZSDX school type the date view is hidden entirely; every other school type shows
        // createTime formatted by DateUtil.
        if (App.schoolType == App.SchoolType.ZSDX) {
            date.setVisibility(View.GONE);
        } else {
            date.setText(DateUtil.getDateFromMillis(entity.createTime));
        }
    }
}
