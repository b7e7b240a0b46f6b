package base.common.framwork.logic;

import android.os.Handler;

/********************************
 * 功能：Logic接口
 ********************************/
public interface ILogic {
    /**
     * 添加Handler，Logic可通过该Handler发送消息
     * @param handler
     */
    void addHandler(Handler handler);

    /**
     * 移除Handler
     * @param handler
     */
    void removeHandler(Handler handler);
}
