/*
 * Supplies the count, item and id parts of a list adapter over mSourceList and treats a null or
 * empty list as zero rows; subclasses set the list and build each row view.
 */
package elearning.common.view.listpage.adapter;

import android.widget.BaseAdapter;

import java.util.List;

import utils.main.util.ListUtil;

/**
 * 基本的<code>List Adapter</code>
 * @param <T> 对应显示的实体类
 *
 */
public abstract class BasicAdapter<T> extends BaseAdapter
{
	/** 数据源列表 **/
	protected List<T> mSourceList;
	
	@Override
	public int getCount()
	{
		return ListUtil.isEmpty(mSourceList) ? 0 : mSourceList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return ListUtil.isEmpty(mSourceList) ? null : mSourceList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
}
