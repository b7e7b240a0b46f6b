package elearning.base.more.exam.simulation.base.manager;

import elearning.common.conn.QingShuHelperUrlHelper;

import utils.main.image.HtmlReloverAction;

public class QS_HtmlReloverAction extends HtmlReloverAction {

    @Override
    public String getHost() {
        // 模拟考试题目中的相对图片地址在青书助手服务器上
        return QingShuHelperUrlHelper.getBaseUrl();
    }
}
