/*
 * Fragment base that initializes App with the host activity on first use, before the base setup
 * runs. It supplies the shared LogicBuilder and leaves initLogics empty for subclasses.
 */
package elearning.qsxt.train.ui.basic;

import android.content.Context;
import android.os.Bundle;

import elearning.common.App;
import base.common.framwork.logic.BaseLogicBuilder;
import elearning.qsxt.train.framework.ui.BaseFragment;
import elearning.qsxt.train.ui.basic.logic.LogicBuilder;

public class BasicFragment extends BaseFragment {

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
