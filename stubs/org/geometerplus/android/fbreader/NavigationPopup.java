/*
 * Stand-in for the outside e-book reader (FBReader) that the reader popups and the program call:
 * a small EPUB reader with only the members they use.
 */
package org.geometerplus.android.fbreader;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.ui.android.R;

/**
 * The panel of the menu's "navigate" action: the current page and the page count, a slider that
 * goes to the chosen page, and buttons for the previous and the next page.
 */
final class NavigationPopup extends ZLApplication.PopupPanel implements View.OnClickListener {
	final static String ID = "NavigationPopup";

	private final FBReaderApp myFBReader;
	private final NavigationWindow myWindow;
	private final SeekBar mySlider;
	private final TextView myText;

	NavigationPopup(FBReaderApp application, FBReader activity, RelativeLayout root) {
		super(application);
		myFBReader = application;
		activity.getLayoutInflater().inflate(R.layout.navigation_panel, root);
		myWindow = (NavigationWindow) root.findViewById(R.id.navigation_panel);
		myText = (TextView) myWindow.findViewById(R.id.navigation_text);
		mySlider = (SeekBar) myWindow.findViewById(R.id.navigation_slider);
		mySlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					gotoPage(progress + 1);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		myWindow.findViewById(R.id.navigation_prev).setOnClickListener(this);
		myWindow.findViewById(R.id.navigation_next).setOnClickListener(this);
	}

	public void runNavigation() {
		Application.showPopup(ID);
	}

	private void gotoPage(int page) {
		myFBReader.getTextView().gotoPage(page);
		myFBReader.showBookTextView();
		update();
	}

	@Override
	public void onClick(View v) {
		int page = myFBReader.getTextView().getCurrentPage();
		gotoPage(v.getId() == R.id.navigation_next ? page + 1 : page - 1);
	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	protected void update() {
		FBView view = myFBReader.getTextView();
		mySlider.setMax(Math.max(0, view.totalPageNumber - 1));
		mySlider.setProgress(view.getCurrentPage() - 1);
		myText.setText(view.getCurrentPage() + " / " + view.totalPageNumber);
	}

	@Override
	protected void show_() {
		update();
		myWindow.show();
	}

	@Override
	protected void hide_() {
		myWindow.hide();
	}
}
