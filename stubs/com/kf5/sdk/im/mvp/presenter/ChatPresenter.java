// Stand-in for the KF5 help-desk SDK, which no registry serves: the chat of each help-desk user
// (by token), kept in memory for the process with the user information sent for it. No agent
// takes part here, so the chat holds what the user sent.
package com.kf5.sdk.im.mvp.presenter;

import com.kf5.sdk.im.mvp.view.IChatView;
import com.kf5.sdk.system.mvp.presenter.BasePresenter;
import com.kf5.sdk.system.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ChatPresenter extends BasePresenter<IChatView> {

    private static final Map<String, List<String>> CHATS = new HashMap<>();
    private static final Map<String, JSONArray> METADATA = new HashMap<>();

    private static List<String> chat() {
        List<String> chat = CHATS.get(SPUtils.getUserToken());
        if (chat == null) {
            chat = new ArrayList<>();
            CHATS.put(SPUtils.getUserToken(), chat);
        }
        return chat;
    }

    /** Answers with the chat kept for the signed-in user. */
    public void getIMInfo() {
        List<String> messages;
        synchronized (CHATS) {
            messages = new ArrayList<>(chat());
        }
        mView.showMessages(messages);
    }

    public void setMetadata(JSONArray metadata) {
        synchronized (CHATS) {
            METADATA.put(SPUtils.getUserToken(), metadata);
        }
    }

    public void sendTextMessage(String text) {
        synchronized (CHATS) {
            chat().add(text);
        }
        getIMInfo();
    }
}
