package elearning.common.view.listpage.constant;

/**
 * 基本的<code>Handler</code>中的消息
 */
public interface BasicMessage
{
	/** 取列表成功的消息 **/
	static final int REFRESH_SUCCESS = 20020;

}
