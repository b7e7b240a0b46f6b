// Stand-in for the KF5 help-desk SDK, which no registry serves: the leave-message (ticket) screen.
package com.kf5.sdk.ticket.mvp.view;

import com.kf5.sdk.system.mvp.view.IBaseView;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface ITicketFeedBackView extends IBaseView {

    /** The ticket's title, content and custom_fields. */
    Map<String, String> getDataMap();

    List<File> getUploadFileList();

    /** The uploaded attachments ("uploads": their tokens), to be sent with createTicket. */
    void loadUploadData(Map<String, String> map);

    void createTicketSuccess();
}
