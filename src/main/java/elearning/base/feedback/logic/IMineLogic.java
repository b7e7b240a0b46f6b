package elearning.base.feedback.logic;

import android.os.Bundle;

import base.common.framwork.logic.ILogic;

import java.util.Map;

/**
 * 我的相关业务
 *
 */
public interface IMineLogic extends ILogic {

    /**获取帮助中心内容*/
    void getHelpCenters(Bundle bundle);

    /**
     * 获取云客服信息，kf5UserId kf5UserToken 用于会话隔离
     * @param bundle
     */
    void getKFUser(Bundle bundle);

    /**
     * 在KF注册用户，KF为了根据平台提供的user_token,user_id会话隔离
     * @param userInfo
     */
    void createCloudUser(Map<String, String> userInfo);

    /**
     * 更新，KF上的
     * 更新Kf5User信息
     * @param bundle
     */
    void updateKFUser(Bundle bundle, String kf5Email, String kf5Phone);
}
