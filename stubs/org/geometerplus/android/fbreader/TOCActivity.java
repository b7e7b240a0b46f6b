/*
 * Stand-in for the outside e-book reader (FBReader) that the reader popups and the program call:
 * a small EPUB reader with only the members they use.
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.BookmarkHighlighting;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.text.view.ZLTextHighlighting;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Table of contents and bookmarks of the open book; choosing one goes there.
 */
public class TOCActivity extends Activity {
	final Comparator<Bookmark> myComparator = new Comparator<Bookmark>() {
		@Override
		public int compare(Bookmark b1, Bookmark b2) {
			return b1.getParagraphIndex() - b2.getParagraphIndex();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final FBReaderApp fbreader = (FBReaderApp) ZLApplication.Instance();
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		ListView tocList = new ListView(this);
		ListView bookmarkList = new ListView(this);
		root.addView(tocList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 2));
		root.addView(bookmarkList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		final List<TOCTree> entries = new ArrayList<TOCTree>();
		List<String> titles = new ArrayList<String>();
		for (TOCTree entry : fbreader.Model.TOCTree) {
			entries.add(entry);
			titles.add(entry.getText());
		}
		tocList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		tocList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				fbreader.addInvisibleBookmark();
				fbreader.BookTextView.gotoPosition(entries.get(position).getReference().ParagraphIndex, 0, 0);
				fbreader.showBookTextView();
				finish();
			}
		});

		List<Bookmark> bookmarks = new ArrayList<Bookmark>();
		for (ZLTextHighlighting hilite : fbreader.getTextView().hilites) {
			if (hilite instanceof BookmarkHighlighting) {
				bookmarks.add(((BookmarkHighlighting) hilite).Bookmark);
			}
		}
		new MarksAdapter(this, bookmarkList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = convertView != null ? (TextView) convertView : new TextView(TOCActivity.this);
				view.setText(String.valueOf(getItem(position).getParagraphIndex() + 1));
				return view;
			}
		}.addAll(bookmarks, false);
	}
}
