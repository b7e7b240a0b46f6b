/*
 * Shows one reply as a header row above a paged list of the comments on it, and lets the user
 * comment on the reply or answer a single comment. getIntentExtra supplies mReply and mTopicId,
 * which getResourseList and the adapter both read. Pages are requested through ICourseLogic, and
 * the results come back through handleStateMessage to the base class's paging handlers. Tapping a
 * comment row sets mCurComment and seeds the editor with a reply prefix; editing that prefix away
 * leaves reply mode. sendComment then picks the parent id from whichever target is active.
 */
package elearning.qsxt.train.ui.course.qanda.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.www.qsxt.train.R;

import java.util.regex.Pattern;

import elearning.common.App;
import elearning.common.view.listview.CustomPagingListView;
import utils.main.util.DateUtil;
import utils.main.util.ViewHolder;
import elearning.qsxt.train.ui.common.pagelist.BasicPageListActivity;
import elearning.qsxt.train.ui.course.logic.ICourseLogic;
import elearning.qsxt.train.ui.course.qanda.model.Comment;
import elearning.qsxt.train.ui.course.qanda.model.Reply;

/**
 * 评论列表
 */
public class CommentsActivity extends BasicPageListActivity<Comment> {

    private final static String TITLE = "评论回复";

    /**
     * The reply being viewed: it is drawn as row 0 and is the default parent of a new comment, so
     * it must be set before any page is loaded or drawn.
     */
    private Reply mReply;
    /**
     * Sent as postId; it is -1 when the intent carries no TopicId.
     */
    private int mTopicId;
    private TextView mSendBtn;
    /**
     * Non-null only while in reply mode; it names the comment being answered and is the source of
     * the prefix.
     */
    private Comment mCurComment;
    private EditText mReplyContentEdit;
    private ICourseLogic mCourseLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initEvent();
    }

    private void initView() {
        mReplyContentEdit = (EditText) findViewById(R.id.reply_content_edit);
        mSendBtn = (TextView) findViewById(R.id.send);
    }

    /**
     * Adds a 100% width to every "<img " tag so images fit the WebView width; null or empty
     * content yields "".
     */
    private String getNewContent(String content) {
        if (TextUtils.isEmpty(content))
            return "";
        return content.replaceAll("<img ", "<img width=\"100%\" ");
    }

    private void initEvent() {
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }

        });
        mListView.setOnRefreshListener(new CustomPagingListView.OnUpdateListener() {
            @Override
            public void onUpdateMore() {
                updateMore();
            }

            @Override
            public void onUpdateLast() {
                finishLoad();
            }
        });
        mReplyContentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only matters in reply mode; getReplyPrefix would fail without a current comment.
                if (mCurComment != null) {
					// Leaving reply mode once the reply prefix has been edited away
					boolean isDelStart = s.toString().startsWith(getReplyPrefix());
					if (!isDelStart) {
						mCurComment = null;
					}
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Requires mCurComment to be non-null; an author named "Ab" gives "回复 Ab:".
     */
    private String getReplyPrefix() {
        return "回复 " + mCurComment.getAuthorName() + ":";
    }

    /**
     * The request result comes back asynchronously as case 12307 in handleStateMessage, which
     * closes the dialog shown here.
     */
    private void sendComment() {
        Bundle bundle = new Bundle();
        bundle.putString("schoolId", App.getSchoolId());
        bundle.putString("studentId", App.getStudentId());
        bundle.putString("postId", "" + mTopicId);
        
        String content = mReplyContentEdit.getText().toString();
        String parentId;
        if(mCurComment == null){
        	parentId = "" + mReply.getId();
        } else {
        	parentId = "" + mCurComment.getId();
        	// Pattern.quote makes the prefix match literally even if the author name holds regex
        	// characters; "回复 Ab:hi" is sent as "hi".
        	content = content.replaceFirst(Pattern.quote(getReplyPrefix()), "");
        }
        
        bundle.putString("parentId", parentId);
        bundle.putString("content", content);
        mCourseLogic.sendComment(bundle);
        mLoadingDlg = showProgressDialog("提交中.");
        closeBoard();
    }

    @Override
    protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 is the reply header, so row n maps to mResourseList index n-1; tapping the header
        // leaves the current mode unchanged.
        if (position >= 1) {
            mCurComment = mResourseList.get(position - 1);
            String commentStart = getReplyPrefix();
            mReplyContentEdit.setText(commentStart);
            mReplyContentEdit.requestFocus();
            // Puts the cursor after the prefix so the typed text follows it.
            mReplyContentEdit.setSelection(commentStart.length());
            openBoard();
        }
    }

    @Override
    protected void handleStateMessage(Message msg) {
        switch (msg.what) {
            case 12307: {
                boolean isSuccess = (Boolean) msg.obj;
                if (isSuccess) {
                    mLoadingDlg.dismissWithSuccess("成功");
                    // Reloading from the last page makes the new comment appear. Clearing the
                    // editor also fires the text watcher, which drops reply mode because "" no
                    // longer starts with the prefix.
                    updateLast();
                    mReplyContentEdit.setText("");
                } else {
                    // On failure the text is kept so the user can resend it.
                    mLoadingDlg.dismissWithFailure("失败");
                }
            }
            break;
            // Both paging cases are handed to the base class, which owns the list and page index.
            case 12305:
                handleLoadMore(msg);
                break;
            case 12304:
                handleLoadLast(msg);
                break;
        }
    }

    /**
     * No error or empty view is shown by this screen; these hooks are left empty.
     */
    @Override
    protected void showNetworkError() {

    }

    @Override
    protected void showNoResponse() {

    }

    @Override
    protected void showEmptyView() {

    }

    @Override
    protected void hideErrorView() {

    }

    @Override
    protected void getResourseList() {
        Bundle bundle = new Bundle();
        bundle.putString("schoolId", App.getSchoolId());
        bundle.putString("studentId", App.getStudentId());
        bundle.putString("postId", "" + mTopicId);
        bundle.putString("replyId", mReply.getId());
        bundle.putString("pageIndex", "" + mCorrrentPageIndex);
        bundle.putString("pageSize", "10");
        mCourseLogic.getComment(bundle, mTopicId + "_" + mReply.getId());
    }

    @Override
    protected PageListAdapter initAdapter() {
        return new PageListAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null)
                    convertView = LayoutInflater.from(CommentsActivity.this).inflate(R.layout.comment_item, null);
                TextView commentTv = ViewHolder.get(convertView, R.id.comment);
                LinearLayout container = ViewHolder.get(convertView, R.id.topic_detail_container);

                // Row 0 reuses the topic detail layout for the reply and hides the title and reply
                // count; the other rows show only the comment text.
                boolean isReply = position == 0;
                commentTv.setVisibility(isReply ? View.GONE : View.VISIBLE);
                container.setVisibility(isReply ? View.VISIBLE : View.GONE);
                if (isReply) {
                    TextView replyAuthor = ViewHolder.get(convertView, R.id.author);
                    TextView createTime = ViewHolder.get(convertView, R.id.create_time);
                    TextView zan = ViewHolder.get(convertView, R.id.zan);
                    WebView content = ViewHolder.get(convertView, R.id.topic_content);
                    // The WebView is kept unfocusable and disabled so it takes no focus or input
                    // inside the list row.
                    content.setFocusable(false);
                    content.setFocusableInTouchMode(false);
                    content.setEnabled(false);

                    ViewHolder.get(convertView, R.id.topic_title).setVisibility(View.GONE);
                    ViewHolder.get(convertView, R.id.topic_reply_num).setVisibility(View.GONE);

                    replyAuthor.setText(mReply.getAuthorName());
                    createTime.setText(DateUtil.getDateFromMillis(mReply.getCreatedTime()));
                    zan.setText("" + mReply.getAgreeNum());
                    content.loadDataWithBaseURL(null, getNewContent(mReply.getContent()), "text/html", "UTF-8", content.getOriginalUrl());
                } else {
                    Comment comment = mResourseList.get(position - 1);
                    // A comment whose parent is the reply itself shows only its author; a comment
                    // that answers another comment also names that comment's author.
                    boolean isReplyToAuthor = TextUtils.equals(comment.getParentId(), mReply.getId());
                    String parentName = isReplyToAuthor ? null : comment.getParentName();
                    SpannableStringBuilder span = getSpan(comment.getAuthorName(), parentName, comment.getContent());
                    commentTv.setText(span);
                }
                return convertView;
            }

            @Override
            public int getCount() {
                // One extra row for the reply header, which matches the offset in getItem and
                // onItemClicked.
                return super.getCount() + 1;
            }

            @Override
            public Object getItem(int position) {
                return position == 0 ? mReply : super.getItem(position - 1);
            }
        };
    }

    /**
     * Colors the author from index 0. The second span starts at author.length() + 2, which relies
     * on the comment_with_parent format placing the parent name two characters after the author:
     * author "Ab" and parent "Cd" color the range 4 to 6.
     */
    private SpannableStringBuilder getSpan(String author, String parentName, String content) {
        if (TextUtils.isEmpty(parentName)) {
            String str = String.format(getString(R.string.comment), author, content);
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            style.setSpan(new TextAppearanceSpan(this, R.style.text_color_green), 0, author.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return style;
        } else {
            String str = String.format(getString(R.string.comment_with_parent), author, parentName, content);
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            style.setSpan(new TextAppearanceSpan(this, R.style.text_color_green), 0, author.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new TextAppearanceSpan(this, R.style.text_color_green), author.length() + 2, author.length() + 2 + parentName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return style;
        }
    }

    @Override
    protected void getIntentExtra() {
        mReply = (Reply) getIntent().getSerializableExtra("Reply");
        mTopicId = getIntent().getIntExtra("TopicId", -1);
    }

    /**
     * Comments count as the same when their ids match, whatever their other fields hold.
     */
    @Override
    protected boolean isSame(Comment re, Comment t) {
        return TextUtils.equals(re.getId(), t.getId());
    }

    @Override
    protected String getTitleName() {
        return TITLE;
    }

    @Override
    protected void initLogics() {
        mCourseLogic = (ICourseLogic) getLogicByInterfaceClass(ICourseLogic.class);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_comments;
    }

}
