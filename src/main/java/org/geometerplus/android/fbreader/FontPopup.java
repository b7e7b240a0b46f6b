/*
 * Shows a reading settings panel with a brightness slider, font size buttons and three wallpaper
 * swatches as a popup panel identified by ID. setPanelInfo must supply the activity and root
 * layout before show_ can inflate the panel. runFont opens the panel and marks the swatch that
 * matches the current wallpaper. Font size clicks only set isFondChanged, and hide_ uses that flag
 * to clear the text cache and recompute page numbers once when the panel closes. Swatch clicks
 * change the color profile's wallpaper option and repaint the view widget.
 */
package org.geometerplus.android.fbreader;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.options.ColorProfile;
import org.geometerplus.fbreader.fbreader.options.ViewOptions;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLView;
import org.geometerplus.zlibrary.ui.android.R;

final class FontPopup extends ZLApplication.PopupPanel implements View.OnClickListener {
	final static String ID = "FontPopup";
	
	private volatile FBReader myActivity;
	private volatile RelativeLayout myRoot;
	private volatile NavigationWindow myWindow;
	private TextView fontDecrease;
	private TextView fontIncrease;
	/**
	 * 字体是否改变，字体改变了清除掉文字缓存
	 * */
	boolean isFondChanged = false;
	/**
	 * Filled by setupImageview in index order 0 to 2, so each list position matches the index
	 * stored as the view's id and the three parallel arrays below.
	 */
	private List<ImageView> imgViewList = new ArrayList<ImageView>();
	/**
	 * The three arrays are parallel: index 0 is white, 1 is yellow and 2 is green. The same index
	 * picks the wallpaper path, the plain swatch image and the selected swatch image.
	 */
	private String[] bgImgName = { "wallpapers/white.png",
			"wallpapers/yellow.png", "wallpapers/green.png" };
	private int[] bgImgId = { R.drawable.background_light_white,
			R.drawable.background_light_yellow,
			R.drawable.background_light_green, };
	private int[] bgSelectImgId = { R.drawable.select_background_white,
			R.drawable.select_background_light_yellow,
			R.drawable.select_background_light_green, };
	final ColorProfile profile = new ViewOptions().getColorProfile();
	private final FBReaderApp myFBReader;

	FontPopup(FBReaderApp application) {
		super(application);
		myFBReader = application;
	}

	public void setPanelInfo(FBReader activity, RelativeLayout root) {
		myActivity = activity;
		myRoot = root;
	}

	/**
	 * Opens the panel only when it was never built or is gone. showPopup runs show_, which builds
	 * imgViewList, so only afterwards can the current wallpaper's swatch be drawn as selected.
	 */
	public void runFont() {
		if (myWindow == null || myWindow.getVisibility() == View.GONE) {
			Application.showPopup(ID);
			setCurBgHide(false);
		}
	}

	/**
	 * Inflates the layout into root only the first time, or when the activity differs from the one
	 * the window was built with, so repeated shows reuse the same views and listeners.
	 */
	private void createPanel(FBReader activity, RelativeLayout root) {
		if (myWindow == null || activity != myWindow.getContext()) {
			final LayoutInflater inflater = activity.getLayoutInflater();
			inflater.inflate(R.layout.font_setting, root);
			myWindow = (NavigationWindow) root.findViewById(R.id.font_setting);
			SeekBar screenBrightness = (SeekBar) myWindow
					.findViewById(R.id.seekbar);
			// The slider starts at the widget's current brightness. The new value is applied only
			// in onStopTrackingTouch, when the user lets go.
			screenBrightness.setProgress(myFBReader.getViewWidget()
					.getScreenBrightness());
			fontDecrease = (TextView) myWindow.findViewById(R.id.font_decrease);
			fontIncrease = (TextView) myWindow.findViewById(R.id.font_increase);
			imgViewList = new ArrayList<ImageView>();
			setupImageview(R.id.bg_white, 0);
			setupImageview(R.id.bg_yellow, 1);
			setupImageview(R.id.bg_green, 2);
			
			screenBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

					}
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						myFBReader.getViewWidget().setScreenBrightness(seekBar.getProgress());
					}
				});
			
			fontDecrease.setOnClickListener(this);
			fontIncrease.setOnClickListener(this);
		}
	}

	private void setupImageview(int imageviewId, int tagId) {
		ImageView BgImg = (ImageView) myWindow.findViewById(imageviewId);
		BgImg.setOnClickListener(this);
		// Replaces the view's layout id with its index, so onClick and setCurBgHide can use
		// getId() directly as an index into the arrays. For example, the yellow swatch gets id 1.
		BgImg.setId(tagId);
		imgViewList.add(BgImg);
	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	protected void update() {
	}

	@Override
	protected void show_() {
		if (myActivity != null) {
			createPanel(myActivity, myRoot);
		}
		if (myWindow != null) {
			myWindow.show();
		}
		// Reset on each show so that hide_ rebuilds pagination only when the font changed during
		// this showing.
		isFondChanged = false;
	}

	@Override
	protected void hide_() {

		// Resets page numbering, clears the cached text for this book title and computes page
		// numbers again, so they follow the new font size. The flag is cleared in between, so this
		// runs once per change.
		if (isFondChanged) {
			myFBReader.getTextView().initializePageNumber();
			ZLView.clearCache(myFBReader.Model.Book.getTitle());
			isFondChanged = false;
			myFBReader.getTextView().computePageNumber();
		}
		
		if (myWindow != null) {
			myWindow.hide();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == fontDecrease) {
			myFBReader.runAction("decreaseFont");
			isFondChanged = true;
		} else if (v == fontIncrease) {
			myFBReader.runAction("increaseFont");
			isFondChanged = true;
		} else {
			// The previously selected swatch is reverted before the clicked one is marked, since
			// both are found by index. Tapping green (id 2) while white is set draws white plain
			// and green selected.
			setCurBgHide(true);
			imgViewList.get(v.getId()).setImageResource(
					bgSelectImgId[v.getId()]);
			if (v.getId() == 3) {
				myFBReader.runAction("night");
			} else {
				myFBReader.runAction("day");
			}
			// Storing the path from bgImgName lets setCurBgHide match this swatch next time. The
			// reset and repaint redraw the page with the new wallpaper.
			profile.WallpaperOption.setValue(bgImgName[v.getId()]);
			myFBReader.getViewWidget().reset();
			myFBReader.getViewWidget().repaint();
		}
	}

	private void setCurBgHide(boolean isHideCurBg) {
		// Only the swatch whose path equals the current wallpaper option is touched, and if none
		// matches nothing changes. Passing true draws it plain, false draws it selected.
		for (ImageView imageview : imgViewList) {
			if (bgImgName[imageview.getId()].equals(profile.WallpaperOption.getValue())) {
				if (isHideCurBg) {
					imageview.setImageResource(bgImgId[imageview.getId()]);
				} else {
					imageview.setImageResource(bgSelectImgId[imageview.getId()]);
				}
			}
		}
	}
}
