package elearning.common.constants;

/** Handler 消息ID */
public interface MessageId {

    /** 登录消息Id */
    interface LoginMsg{
        /** 登录失败 */
        int LOGIN_FAILURE = 0;
        /** 登录成功 */
        int LOGIN_SUCCESS = 1;
        /** 激活账号失败,返回信息。 */
        int ACTIVATE_FAILURE_WITH_MESSAGE = 2;
        /** 需要激活 */
        int GO_TO_ACTIVATE = 3;
        /** 账号激活失败 */
        int ACTIVATE_FAILURE = 4;
        /** 账号激活成功 */
        int ACTIVATE_SUCCESS = 5;
    }
}
