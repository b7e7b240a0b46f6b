/*
 * Base adapter that serves rows from a subclass-filled list, reporting zero rows while that list
 * is null or empty and using each row's position as its id.
 */
package elearning.base.common.view.listpage.adapter;

import android.widget.BaseAdapter;

import utils.main.util.ListUtil;

import java.util.List;

public abstract class BasicAdapter<T> extends BaseAdapter
{
    protected List<T> mSourceList;

    @Override
    public int getCount()
    {
        return ListUtil.isEmpty(mSourceList) ? 0 : mSourceList.size();
    }

    @Override
    public Object getItem(int position)
    {
        // A null or empty list yields null instead of indexing into it.
        return ListUtil.isEmpty(mSourceList) ? null : mSourceList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }
}
