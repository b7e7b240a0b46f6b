// Stand-in for the KF5 help-desk SDK, which no registry serves: sends the leave-message screen's
// attachments and ticket to the ticket store and tells the screen the answer.
package com.kf5.sdk.ticket.mvp.presenter;

import com.kf5.sdk.system.mvp.presenter.BasePresenter;
import com.kf5.sdk.ticket.mvp.usecase.TicketFeedBackCase;
import com.kf5.sdk.ticket.mvp.view.ITicketFeedBackView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class TicketFeedBackPresenter extends BasePresenter<ITicketFeedBackView> {

    private final TicketFeedBackCase ticketCase;

    public TicketFeedBackPresenter(TicketFeedBackCase ticketCase) {
        this.ticketCase = ticketCase;
    }

    public void uploadAttachment() {
        mView.showLoading("");
        JSONArray tokens = new JSONArray();
        for (File file : mView.getUploadFileList()) {
            String token = ticketCase.uploadAttachment(file);
            if (token == null) {
                mView.showError(-1, "附件上传失败: " + file.getName());
                return;
            }
            tokens.put(token);
        }
        Map<String, String> map = new HashMap<>();
        map.put("uploads", tokens.toString());
        mView.loadUploadData(map);
    }

    /** The screen's data map and the map of loadUploadData (null without attachments). */
    public void createTicket(Map<String, String> uploads) {
        mView.showLoading("");
        Map<String, String> fields = new HashMap<>(mView.getDataMap());
        if (uploads != null) {
            fields.putAll(uploads);
        }
        try {
            ticketCase.createTicket(fields);
        } catch (JSONException e) {
            mView.showError(-1, e.getMessage());
            return;
        }
        mView.hideLoading();
        mView.createTicketSuccess();
    }
}
