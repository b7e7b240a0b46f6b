/*
 * Inflates the my_edu_work_item layout and shows one entry's name in its title text. myEduWork
 * must not be null because its name is read directly.
 */
package elearning.base.eduwork;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

/**
 * 
 * 我的教务Item视图
 * 
 */
public class MyEduWorkItemView extends RelativeLayout {

	private TextView name;

	public MyEduWorkItemView(Context context, MyEduWork myEduWork,
			int position) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.my_edu_work_item, this);
		name = (TextView) findViewById(R.id.title);
		name.setText(myEduWork.name);
	}

}
