/*
 * Shows the reading menu as two bars. The bottom toolbar holds table of contents, font, navigation
 * and day/night buttons; the top bar holds back, search and a bookmark icon. setPanelInfo must be
 * called before show_, which builds both bars once per activity and adds them to the root layout.
 * Each button carries its action id as its tag, and one shared listener passes that tag to
 * runAction. While the menu is shown the activity window is forced out of full screen so the top
 * bar sits below the status bar, and hide_ clears that flag again.
 */
package org.geometerplus.android.fbreader;

import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;
import java.util.List;

import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.fbreader.BookmarkHighlighting;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.text.view.ZLTextHighlighting;
import org.geometerplus.zlibrary.ui.android.R;

final class MainMenuPopup extends ZLApplication.PopupPanel {
	final static String ID = "MainMenuPopup";

	private volatile NavigationWindow myWindow;// 阅读界面下方设置工具
	private volatile NavigationWindow myWindowTop;// 阅读界面上方设置工具
	private volatile RelativeLayout myRoot;
	private volatile FBReader myActivity;
	private ImageView day_night;
	private final FBReaderApp myFBReader;

	MainMenuPopup(FBReaderApp application) {
		super(application);
		myFBReader = application;
	}

	public void setPanelInfo(FBReader activity, RelativeLayout root) {
		myActivity = activity;
		myRoot = root;
	}

	/**
	 * Works as a toggle: a visible menu is hidden, and with no active popup the menu is shown. If
	 * another popup is active, that popup is hidden instead of opening the menu, so a second call
	 * is needed to open it.
	 */
	public void showMainMenu() {
		if (myWindow != null && myWindow.getVisibility() != View.GONE) {
			Application.hideActivePopup();
		} else if (Application.getActivePopup() == null) {
			Application.showPopup(ID);
		} else {
			Application.hideActivePopup();
		}
	}

	private void createPanel(final FBReader activity, RelativeLayout root) {
		// Both layouts are inflated without a parent and attached to root below with explicit
		// layout params. The check keeps this from running again for the same activity.
		if (myWindow == null || activity != myWindow.getContext()) {
			final LayoutInflater inflater = activity.getLayoutInflater();
			// 阅读界面下方设置工具
			View layoutBottom = inflater.inflate(R.layout.bottom_main_menu,
					null);
			myWindow = (NavigationWindow) layoutBottom
					.findViewById(R.id.bottom_main_menu);
			ImageView catalogue = (ImageView) myWindow
					.findViewById(R.id.catalogue);
			catalogue.setTag("toc");
			ImageView font = (ImageView) myWindow.findViewById(R.id.font);
			font.setTag("font");
			ImageView schedule = (ImageView) myWindow.findViewById(R.id.schedule);
			schedule.setTag("navigate");
			day_night = (ImageView) myWindow.findViewById(R.id.day_night);
			// Shows the day icon when the profile name is defaultLight and the night icon for any
			// other profile.
			setDayNightImg(myFBReader.ViewOptions.ColorProfileName.getValue().equals("defaultLight"));
			
			// One listener serves every button, so each button's tag must hold an action id before
			// it is clicked. The day/night icon is updated before its action runs.
			View.OnClickListener listener = new View.OnClickListener() {
				public void onClick(View v) {
					if (v == day_night) {
						setDayNightImg(day_night.getTag() == "night" ? true : false);
					}
					myFBReader.runAction((String)v.getTag()); 
				}
			};
			day_night.setOnClickListener(listener);
			catalogue.setOnClickListener(listener);
			font.setOnClickListener(listener);
			schedule.setOnClickListener(listener);
			// 阅读界面上方设置工具
			View layoutTop = inflater.inflate(R.layout.top_main_menu, null);
			myWindowTop = (NavigationWindow) layoutTop
					.findViewById(R.id.top_main_menu);
			ImageView back = (ImageView) myWindowTop.findViewById(R.id.back);
			back.setTag("cancelMenu");
			back.setOnClickListener(listener);
			ImageView search = (ImageView) myWindowTop.findViewById(R.id.search);
			search.setTag("search"); 
			search.setOnClickListener(listener);

			// The top bar is pushed down by the status bar height, because the status bar stays
			// visible while show_ has FLAG_FORCE_NOT_FULLSCREEN set. The bottom bar is pinned to
			// the bottom of root.
			RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			p1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			p1.setMargins(0, getStatusBarHeight(), 0, 0);
			RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			p2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);// 设置父容器居底部
			root.addView(myWindowTop, p1);
			root.addView(myWindow, p2);
		}
	}

	/**
	 * 设置日夜模式图标
	 * */
	private void setDayNightImg(boolean isDay) {
		day_night.setImageResource(isDay ? R.drawable.day : R.drawable.mode);
		// The tag holds the action run by the shared listener, so the icon and the next action
		// change together: the day icon runs day and the night icon runs night.
		day_night.setTag(isDay ? "day" : "night");
	}

	/**
	 * Reads the system status_bar_height resource id through reflection and converts it to pixels
	 * with myWindowTop's resources. Any failure is printed and 0 is returned, which leaves the top
	 * bar with no margin.
	 */
	private int getStatusBarHeight() {
		int sbar = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			sbar = myWindowTop.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sbar;
	}
	
	/**
	 * Returns true as soon as one highlight on the text view is a bookmark with no note text;
	 * notes carry note text and are ignored. A null or empty highlight list gives false.
	 */
	private boolean isLabeled() {
		boolean flag = false;
        final List<ZLTextHighlighting> hilites = myFBReader.getTextView().hilites;
        if (hilites == null || hilites.size() == 0) {
        	return false;
        }
		for (ZLTextHighlighting hilite : hilites) {
			if (hilite instanceof BookmarkHighlighting) {
				Bookmark bookMark = ((BookmarkHighlighting) hilite).Bookmark;
				if (bookMark.getNoteText() == null) {
					flag = true;
					break;
				} 
			}
		}
		return flag;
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
			// Forcing the window out of full screen shows the status bar while the menu is
			// visible; hide_ clears this flag.
			myActivity.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			myWindow.show();
			myWindowTop.show();
		}
		// 添加判断书签
		showLabel();

	}

	/**
	 * Refreshes the bookmark icon on every show. When the visible text already has a plain
	 * bookmark, the icon is filled and ignores taps. Otherwise it is empty, and its listener fills
	 * it, disables further taps and runs the bookmarks action.
	 */
	private void showLabel() {
		final ImageView label = (ImageView) myWindowTop.findViewById(R.id.label);
		if (isLabeled()) {
			label.setImageResource(R.drawable.select_bookmark);
			label.setOnClickListener(null);
		} else {
			label.setImageResource(R.drawable.unselect_bookmark);
			View.OnClickListener labelListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					label.setImageResource(R.drawable.select_bookmark);
					label.setClickable(false);
					myFBReader.runAction("bookmarks");
				}
			};
			label.setOnClickListener(labelListener);
		}
	}

	@Override
	protected void hide_() {
		if (myWindow != null) {
			myWindow.hide();
			myWindowTop.hide();
		}
		myActivity.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}

}
