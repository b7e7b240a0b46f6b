/*
 * Stores a SparseArray of found children as the item view's tag, so findViewById runs once per id
 * for each recycled view; any other object in that tag makes the cast fail.
 */
package utils.main.util;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a child of a list item once and keeps it in the item's tag for the next bind.
 */
public class ViewHolder {

  @SuppressWarnings("unchecked")
  public static <T extends View> T get(View convertView, int id) {
    SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
    if (holder == null) {
      holder = new SparseArray<View>();
      convertView.setTag(holder);
    }
    View child = holder.get(id);
    if (child == null) {
      child = convertView.findViewById(id);
      holder.put(id, child);
    }
    return (T) child;
  }
}
