/*
 * Backs a ListView of bookmarks for the table of contents activity, keeping them in a synchronized
 * list sorted by the activity's comparator. The constructor attaches the adapter to the list as
 * its adapter, item click listener and context menu listener. Every change to the list runs on the
 * UI thread and ends with notifyDataSetChanged, so the list view sees changes only from that
 * thread. Subclasses supply getView, and a tap jumps the reader to the bookmark and closes the
 * activity.
 */
package org.geometerplus.android.fbreader;

import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;

abstract class MarksAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener, View.OnCreateContextMenuListener {
	TOCActivity tocActivity;

	/**
	 * Kept sorted by tocActivity.myComparator, which the binary search in addAll relies on.
	 */
	private final List<Bookmark> myBookmarksList = Collections
			.synchronizedList(new LinkedList<Bookmark>());

	MarksAdapter(TOCActivity tocActivity, ListView bookmarkListView) {
		this.tocActivity = tocActivity;
		bookmarkListView.setAdapter(this);
		bookmarkListView.setOnItemClickListener(this);
		bookmarkListView.setOnCreateContextMenuListener(this);
	}

	public List<Bookmark> bookmarks() {
		return Collections.unmodifiableList(myBookmarksList);
	}

	public void addAll(final List<Bookmark> bookmarks, final boolean isNote) {
		tocActivity.runOnUiThread(new Runnable() {
			public void run() {
				synchronized (myBookmarksList) {
					for (Bookmark bookmark : bookmarks) {
						// A negative result means no equal element exists and encodes the
						// insertion point: position -3 inserts at index 2. Bookmarks the
						// comparator finds equal to one already listed are skipped.
						final int position = Collections.binarySearch(
								myBookmarksList, bookmark,
								tocActivity.myComparator);
						if (position < 0) {
							// With isNote set, only bookmarks that carry note text are added;
							// otherwise only those without it. One call therefore adds either
							// notes or plain bookmarks.
							if (isNote && bookmark.getNoteText() != null) {
								myBookmarksList.add(-position - 1, bookmark);
							} else if (!isNote && bookmark.getNoteText() == null){
								myBookmarksList.add(-position - 1, bookmark);
							} 
						}
					}
				}
				notifyDataSetChanged();
			}
		});
	}

	public void removeAll(final Collection<Bookmark> bookmarks) {
		if (!bookmarks.isEmpty()) {
			tocActivity.runOnUiThread(new Runnable() {
				public void run() {
					myBookmarksList.removeAll(bookmarks);
					notifyDataSetChanged();
				}
			});
		}
	}

	public void clear() {
		tocActivity.runOnUiThread(new Runnable() {
			public void run() {
				myBookmarksList.clear();
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public abstract View getView(int position, View convertView,
			ViewGroup parent);

	@Override
	public final boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public final boolean isEnabled(int position) {
		return true;
	}

	@Override
	public final long getItemId(int position) {
		final Bookmark b = getItem(position);
		// Returns -1 for a missing item. getItem itself throws for an out-of-range position, as
		// List.get does.
		return b != null ? b.getId() : -1;
	}

	@Override
	public final Bookmark getItem(int position) {
		return myBookmarksList.get(position);
	}

	@Override
	public final int getCount() {
		return myBookmarksList.size();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuInfo) {
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		final Bookmark bookmark = getItem(position);
		if (bookmark != null) {
			gotoBookmark(bookmark);
			tocActivity.finish();
		}
	}

	private void gotoBookmark(Bookmark bookmark) {
		// Marks the bookmark as accessed and adds an invisible bookmark through the app. The book
		// view then jumps to the paragraph, element and character stored in the bookmark.
		bookmark.markAsAccessed();
		final FBReaderApp fbreader = (FBReaderApp) ZLApplication.Instance();
		fbreader.addInvisibleBookmark();
		fbreader.BookTextView.gotoPosition(bookmark.getParagraphIndex(),
				bookmark.getElementIndex(), bookmark.getCharIndex());
		fbreader.showBookTextView();
	}

}
