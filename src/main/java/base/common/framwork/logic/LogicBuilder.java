package base.common.framwork.logic;

import android.content.Context;

import elearning.common.XNDXLogicBuilder;

/********************************
 * 功能：默认Logic Builder（程序的XNDXLogicBuilder）
 ********************************/
public class LogicBuilder {

    public static BaseLogicBuilder getInstance(Context context) {
        return XNDXLogicBuilder.getInstance(context);
    }
}
