// Stand-in for the KF5 help-desk SDK, which no registry serves: the chat screen.
package com.kf5.sdk.im.mvp.view;

import com.kf5.sdk.system.mvp.view.IBaseView;

import java.util.List;

public interface IChatView extends IBaseView {

    /** The chat so far, oldest first. */
    void showMessages(List<String> messages);
}
