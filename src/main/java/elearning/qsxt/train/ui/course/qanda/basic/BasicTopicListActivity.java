/*
 * Abstract paged list screen for forum topics, built on BasicPageListActivity. Load results arrive
 * as Message objects carrying a TopicList, and preDetail unwraps each one into its plain topic
 * list before the base class handles it. Each row shows the title, the author name and the
 * formatted creation time. Rows count as equal when their topic ids match. Tapping a row opens
 * TopicDetailActivity with the chosen Topic attached.
 */
package elearning.qsxt.train.ui.course.qanda.basic;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import edu.www.qsxt.train.R;

import utils.main.util.DateUtil;
import utils.main.util.ViewHolder;
import elearning.qsxt.train.ui.common.pagelist.BasicPageListActivity;
import elearning.qsxt.train.ui.course.logic.ICourseLogic;
import elearning.qsxt.train.ui.course.qanda.activity.TopicDetailActivity;
import elearning.qsxt.train.ui.course.qanda.model.Topic;
import elearning.qsxt.train.ui.course.qanda.model.TopicList;

public  abstract  class BasicTopicListActivity extends BasicPageListActivity<Topic> {

    /**
     * Looked up in initLogics and kept protected for subclasses; null until that hook has run.
     */
    protected ICourseLogic mCourseLogic;
    @Override
    protected void handleLoadMore(Message msg) {
        // msg.obj is rewritten before the base handler runs, so the base class receives the topic
        // list rather than the TopicList wrapper.
        preDetail(msg);
        super.handleLoadMore(msg);
    }

    @Override
    protected void handleLoadLast(Message msg) {
        preDetail(msg);
        super.handleLoadLast(msg);
    }

    /**
     * Replaces the TopicList in msg.obj with its inner list, in place, and leaves a null payload
     * as null. The cast throws ClassCastException if msg.obj holds any other type.
     */
    private void preDetail(Message msg){
        TopicList topicList = (TopicList)msg.obj;
        msg.obj = topicList == null ? null : topicList.getTopicList();
    }

    @Override
    protected PageListAdapter initAdapter(){
        return new  PageListAdapter(){

            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row is inflated only when no recycled view is passed in; otherwise the old
                // row's text views are overwritten.
                if (convertView == null){
                    convertView = LayoutInflater.from(BasicTopicListActivity.this).inflate(R.layout.activity_topic_list_item,null);
                }
                TextView title = ViewHolder.get(convertView, R.id.topic_title);
                TextView authorName = ViewHolder.get(convertView, R.id.topic_author);
                TextView createTime = ViewHolder.get(convertView, R.id.create_time);
                // position indexes the inherited list of loaded topics directly.
                Topic t = mResourseList.get(position);
                title.setText(t.getTitle());
                authorName.setText(t.getAuthorName());
                // createdTime is handed to DateUtil.getDateFromMillis, so it is treated as
                // milliseconds.
                createTime.setText(DateUtil.getDateFromMillis(t.getCreatedTime()));
                return convertView;
            }
        };
    }
    @Override
    protected boolean isSame(Topic re, Topic t) {
        return re.getId()== t.getId();
    }

    @Override
    protected void initLogics() {
      mCourseLogic  = (ICourseLogic) getLogicByInterfaceClass(ICourseLogic.class);
    }


    @Override
    protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        // The Topic is put into the Intent extras under the key "Topic", so it must be a type that
        // Intent.putExtra accepts.
        Intent intent = new  Intent(BasicTopicListActivity.this ,TopicDetailActivity.class);
        intent.putExtra("Topic",mResourseList.get(position));
        startActivity(intent);
    }

}
