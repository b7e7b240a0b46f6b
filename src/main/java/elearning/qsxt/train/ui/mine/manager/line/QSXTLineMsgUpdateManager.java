/*
 * Wraps the line-message update manager in a lazily created, synchronized singleton; its response
 * override only delegates to the base class.
 */
package elearning.qsxt.train.ui.mine.manager.line;

import android.content.Context;
import android.os.Bundle;

import elearning.common.entity.LineMsgUpdateManager;

public class QSXTLineMsgUpdateManager extends LineMsgUpdateManager{

	private static QSXTLineMsgUpdateManager qsxtInstance;

	public QSXTLineMsgUpdateManager(Context context) {
		super(context);
	}

	public static synchronized QSXTLineMsgUpdateManager getInstance(Context context){
		// The context from the first call is kept, and later calls get the same instance whatever
		// context they pass.
		if(qsxtInstance==null){
			qsxtInstance=new QSXTLineMsgUpdateManager(context);
		}
		return qsxtInstance;
	}

	
	@Override
	protected String getResponseString(Bundle bundle) {
		return super.getResponseString(bundle);
	}
}
