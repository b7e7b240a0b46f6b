/*
 * List fragment base that initializes App with the host activity on first use, before the base
 * setup runs. It supplies the shared LogicBuilder and an empty initLogics.
 */
package elearning.qsxt.train.ui.basic;

import android.content.Context;
import android.os.Bundle;

import elearning.common.App;
import base.common.framwork.logic.BaseLogicBuilder;
import elearning.qsxt.train.framework.ui.BaseListFragment;
import elearning.qsxt.train.ui.basic.logic.LogicBuilder;

public class BasicListFrag extends BaseListFragment {

	@Override
	protected void initLogics() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (!isInit()) {
			App.Initializer(getActivity());
		}
		super.onCreate(savedInstanceState);
	}

	protected BaseLogicBuilder createLogicBuilder(Context context) {
		return LogicBuilder.getInstance(context);
	}

}
