/*
 * An activity on the shared base screen that only runs the base onCreate, returns 0 as its layout
 * id and null as its title, and does nothing in initLogics.
 */
package elearning.qsxt.train.ui.courselist.video;

import android.os.Bundle;

import elearning.qsxt.train.ui.basic.BasicActivity;

public class VideoListActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	protected int getContentViewResId() {
		return 0;
	}

	@Override
	protected String getTitleName() {
		return null;
	}

	@Override
	protected void initLogics() {
		
	}

}
