/*
 * Stand-in for the outside e-book reader (FBReader) that the reader popups and the program call:
 * a small EPUB reader with only the members they use.
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;
import org.geometerplus.zlibrary.ui.android.R;

import java.io.File;
import java.io.IOException;

/**
 * The reading screen: opens the EPUB file given as the intent's data, shows its current page,
 * and hosts the menu, font, page navigation and search popups. A tap on the page opens the menu,
 * or closes the popup that shows.
 */
public class FBReader extends Activity {
	private static String ourBookPath;

	private FBReaderApp myFBReaderApp;
	private TextView myPageView;
	private MainMenuPopup myMainMenu;
	private FontPopup myFontPopup;

	/**
	 * The book that the next openBookActivity opens when it is given none.
	 */
	public static void set(String bookPath) {
		ourBookPath = bookPath;
	}

	public static void openBookActivity(Context context, Book book, Bookmark bookmark) {
		// The bookmark argument is ignored here, so the book opens without it, unlike FBReader,
		// which opens the book at the given bookmark.
		File file = book != null ? book.File : new File(ourBookPath);
		Intent intent = new Intent(context, FBReader.class).setData(Uri.fromFile(file));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myFBReaderApp = new FBReaderApp();
		BookModel model;
		try {
			model = BookModel.createModel(new File(getIntent().getData().getPath()));
		} catch (IOException e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		setTitle(model.Book.getTitle());

		// Each page is shown as plain text in a scrolling TextView here, unlike FBReader, which
		// lays out and draws its pages itself.
		RelativeLayout root = new RelativeLayout(this);
		ScrollView scroll = new ScrollView(this);
		myPageView = new TextView(this);
		myPageView.setId(R.id.book_page);
		myPageView.setPadding(24, 24, 24, 24);
		scroll.addView(myPageView);
		root.addView(scroll, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(root);

		myFBReaderApp.setViewWidget(new PageWidget());
		myFBReaderApp.openBook(model);
		myMainMenu = new MainMenuPopup(myFBReaderApp);
		myMainMenu.setPanelInfo(this, root);
		myFontPopup = new FontPopup(myFBReaderApp);
		myFontPopup.setPanelInfo(this, root);
		new TextSearchPopup(myFBReaderApp);
		final NavigationPopup navigationPopup = new NavigationPopup(myFBReaderApp, this, root);
		myFBReaderApp.addAction("navigate", new Runnable() {
			@Override
			public void run() {
				navigationPopup.runNavigation();
			}
		});
		myFBReaderApp.addAction("font", new Runnable() {
			@Override
			public void run() {
				myFontPopup.runFont();
			}
		});
		myFBReaderApp.addAction("toc", new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(FBReader.this, TOCActivity.class));
			}
		});
		myFBReaderApp.addAction("search", new Runnable() {
			@Override
			public void run() {
				myFBReaderApp.hideActivePopup();
				startActivity(new Intent(FBReader.this, SearchActivity.class));
			}
		});
		myPageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myMainMenu.showMainMenu();
			}
		});
		myFBReaderApp.showBookTextView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (myFBReaderApp != null) {
			myFBReaderApp.showBookTextView();
		}
	}

	/**
	 * Shows the page of the current position, in the chosen font size and colours.
	 */
	private class PageWidget implements ZLViewWidget {

		@Override
		public void reset() {
			myFBReaderApp.getTextView().computePageNumber();
		}

		@Override
		public void repaint() {
			boolean night = "defaultDark".equals(myFBReaderApp.ViewOptions.ColorProfileName.getValue());
			String wallpaper = myFBReaderApp.ViewOptions.getColorProfile().WallpaperOption.getValue();
			int paper = wallpaper.contains("yellow") ? 0xFFFFF5D6 : wallpaper.contains("green") ? 0xFFD8F0D8 : Color.WHITE;
			myPageView.setBackgroundColor(night ? Color.BLACK : paper);
			myPageView.setTextColor(night ? Color.LTGRAY : Color.BLACK);
			myPageView.setTextSize(myFBReaderApp.getTextView().getFontSize());
			myPageView.setText(myFBReaderApp.getTextView().getPageText());
		}

		@Override
		public int getScreenBrightness() {
			float brightness = getWindow().getAttributes().screenBrightness;
			return brightness < 0 ? 50 : (int) (brightness * 100);
		}

		@Override
		public void setScreenBrightness(int percent) {
			WindowManager.LayoutParams attributes = getWindow().getAttributes();
			attributes.screenBrightness = Math.max(1, percent) / 100f;
			getWindow().setAttributes(attributes);
		}
	}
}
