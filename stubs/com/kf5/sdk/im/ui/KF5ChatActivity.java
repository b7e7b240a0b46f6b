// Stand-in for the KF5 help-desk SDK, which no registry serves: the chat screen. It shows the chat
// kept for the signed-in help-desk user (ChatPresenter) and keeps what the user sends; the
// leave-message button goes to turnToFeedBack. Subclasses give their own layout with the list and
// the input bar; without one it builds both itself.
package com.kf5.sdk.im.ui;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.kf5.sdk.im.keyboard.EmoticonsKeyBoard;
import com.kf5.sdk.im.mvp.presenter.ChatPresenter;
import com.kf5.sdk.im.mvp.view.IChatView;
import com.kf5.sdk.system.base.BaseActivity;
import com.kf5.sdk.system.mvp.presenter.PresenterFactory;
import com.kf5.sdk.system.mvp.presenter.PresenterLoader;

import java.util.ArrayList;
import java.util.List;

public class KF5ChatActivity extends BaseActivity<ChatPresenter, IChatView> implements IChatView {

    protected EmoticonsKeyBoard mXhsEmoticonsKeyBoard;
    protected ListView mListView;
    private ArrayAdapter<String> mAdapter;

    @Override
    protected int getLayoutID() {
        return 0;
    }

    @Override
    protected void initWidgets() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mListView = new ListView(this);
        root.addView(mListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        mXhsEmoticonsKeyBoard = new EmoticonsKeyBoard(this);
        root.addView(mXhsEmoticonsKeyBoard);
        setContentView(root);
        initData();
    }

    /** Called by initWidgets once the list and the input bar are found. */
    protected void initData() {
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        mListView.setAdapter(mAdapter);
        mXhsEmoticonsKeyBoard.setOnKeyBoardListener(new EmoticonsKeyBoard.OnKeyBoardListener() {
            @Override
            public void onSend(String text) {
                if (presenter != null) {
                    presenter.sendTextMessage(text);
                }
            }

            @Override
            public void onLeaveMessage() {
                turnToFeedBack();
            }
        });
        showDialog = true;
        showLoading("");
    }

    @Override
    public Loader<ChatPresenter> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<>(this, new PresenterFactory<ChatPresenter>() {
            public ChatPresenter create() {
                return new ChatPresenter();
            }
        });
    }

    /** The chat is connected once the presenter is there. */
    @Override
    public void onLoadFinished(Loader<ChatPresenter> loader, ChatPresenter data) {
        super.onLoadFinished(loader, data);
        scConnect();
    }

    public void scConnect() {
        hideLoading();
        presenter.getIMInfo();
    }

    /** The screen's title; no agent takes part in this stand-in, so no answer here sets one. */
    protected void setTitleText(String text) {
        setTitle(text);
    }

    /** This screen has no leave-message screen of its own: it closes the chat. */
    protected void turnToFeedBack() {
        finish();
    }

    @Override
    public void showMessages(final List<String> messages) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.clear();
                mAdapter.addAll(messages);
            }
        });
    }
}
