/*
 * Gives BaseActivity and BasicFragment the shared XNDXLogicBuilder, but only if each has none yet,
 * so a second construction keeps the builders already set. It then creates an AppBuildConfig from
 * the context.
 */
package elearning;

import android.content.Context;

import base.common.framwork.activity.base.BaseActivity;
import base.common.framwork.activity.base.BasicFragment;

import elearning.common.XNDXLogicBuilder;
import elearning.common.config.environment.AppBuildConfig;

public class Initializer {
	
	public Initializer(Context context) {
		if(BaseActivity.getLogicBuilder() == null)
			BaseActivity.setLogicBuilder(XNDXLogicBuilder.getInstance(context));

		if(BasicFragment.getLogicBuilder() == null)
			BasicFragment.setLogicBuilder(XNDXLogicBuilder.getInstance(context));

		AppBuildConfig config = new AppBuildConfig(context);
	}

}
