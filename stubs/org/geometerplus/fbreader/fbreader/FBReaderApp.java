/*
 * Stand-in for the outside e-book reader (FBReader) that the reader popups and the program call:
 * a small EPUB reader with only the members they use.
 */
package org.geometerplus.fbreader.fbreader;

import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.fbreader.options.ViewOptions;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLView;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader: the open book, its text view, options and the actions that need no screen
 * (font size, day/night, bookmarks, closing the menu).
 */
public class FBReaderApp extends ZLApplication {
	public final ViewOptions ViewOptions = new ViewOptions();
	public final MiscOptions MiscOptions = new MiscOptions();
	public final FBView BookTextView = new FBView();
	public volatile BookModel Model;
	private ZLViewWidget myViewWidget;
	private final List<Bookmark> myInvisibleBookmarks = new ArrayList<Bookmark>();

	public FBReaderApp() {
		addAction("increaseFont", new FontAction(2));
		addAction("decreaseFont", new FontAction(-2));
		addAction("day", new ColorAction("defaultLight"));
		addAction("night", new ColorAction("defaultDark"));
		addAction("cancelMenu", new Runnable() {
			@Override
			public void run() {
				hideActivePopup();
			}
		});
		addAction("bookmarks", new Runnable() {
			@Override
			public void run() {
				BookTextView.hilites.add(new BookmarkHighlighting(
						new Bookmark(BookTextView.getCurrentParagraph(), 0, 0, null)));
			}
		});
	}

	public void openBook(BookModel model) {
		Model = model;
		BookTextView.setModel(model.getTextModel(), model.Book.getTitle());
	}

	public void setViewWidget(ZLViewWidget widget) {
		myViewWidget = widget;
	}

	public ZLViewWidget getViewWidget() {
		return myViewWidget;
	}

	public FBView getTextView() {
		return BookTextView;
	}

	public ZLView getCurrentView() {
		return BookTextView;
	}

	/**
	 * Keeps the current position so the reader can come back to it.
	 */
	public void addInvisibleBookmark() {
		myInvisibleBookmarks.add(new Bookmark(BookTextView.getCurrentParagraph(), 0, 0, null));
	}

	public void showBookTextView() {
		if (myViewWidget != null) {
			myViewWidget.repaint();
		}
	}

	private class FontAction implements Runnable {
		private final int myDelta;

		FontAction(int delta) {
			myDelta = delta;
		}

		@Override
		public void run() {
			BookTextView.changeFontSize(myDelta);
			showBookTextView();
		}
	}

	private class ColorAction implements Runnable {
		private final String myProfile;

		ColorAction(String profile) {
			myProfile = profile;
		}

		@Override
		public void run() {
			ViewOptions.ColorProfileName.setValue(myProfile);
			showBookTextView();
		}
	}
}
