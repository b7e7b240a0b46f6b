/*
 * Declares the personal-center actions: feedback submission and history, paged notifications,
 * cache size and deletion, and school list lookup.
 */
package elearning.qsxt.train.ui.mine.logic;

import android.os.Bundle;

import base.common.framwork.logic.ILogic;

public interface IMineLogic extends ILogic {
	void submitFeedback(String content);

	void getFeedbackRecord(int page_Num, int item_Num);

	void getLineMessage(Bundle bundle);

	void getCacheSize();

	void deleteCache();

	void getSchoolList();
}
