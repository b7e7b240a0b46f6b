/*
 * Message ids reported by the login flow, covering both login outcomes and account activation
 * outcomes.
 */
package elearning.base.common.constants;

public interface MessageId {

	/**
	 * 登录接口消息id
	 */
	public interface LoginMsg {
		int LOGIN_FAILURE = 0;
		int LOGIN_SUCCESS = 1;
		int ACTIVATE_FAILURE_WITH_MESSAGE = 2;
		int GO_TO_ACTIVATE = 3;
		int ACTIVATE_FAILURE = 4;
		int ACTIVATE_SUCCESS = 5; // 用户激活成功
	}
}
