/*
 * Builds, once when the class is first loaded, a list of two page modes and two icon ids by
 * looking up string and drawable resources by name through the application context. If no context
 * exists at load time nothing is built and nothing retries, so the list stays null and both icon
 * ids stay 0. indexOfState maps a mode value to its position in that list.
 */
package unnamed;

import android.content.Context;

import com.elnoren.core.DroidApplication;
import com.elnoren.core.ResourceHelper;
import com.elnoren.reader.PageMode;

import java.util.ArrayList;
import java.util.List;

public final class PageModes {
	private static List<PageMode> pageModeList;
	private static int defaultModeIcon;
	private static int nightModeIcon;

	static{
		initPageModes();
	}

	private static void initPageModes(){
		Context context = DroidApplication.getContext();

		if(context != null){
			pageModeList = new ArrayList<PageMode>();

			// The first entry carries mode 1 and the second mode 0, so list positions and mode
			// values differ.
			PageMode pm1 = new PageMode();
			pm1.setNameResId(ResourceHelper.getResourceId(context, "string", "page_mode_txt_book"));
			pm1.setIconResId(ResourceHelper.getResourceId(context, "drawable", "pm_page"));
			pm1.setNightIconResId(ResourceHelper.getResourceId(context, "drawable", "pm_page"));
			pm1.setSelectedIconResId(ResourceHelper.getResourceId(context, "drawable", "pm_sel"));
			pm1.setNightSelectedIconResId(ResourceHelper.getResourceId(context, "drawable", "pm_sel_night"));
			pm1.setMode(1);
			pageModeList.add(pm1);

			PageMode pm2 = new PageMode();
			pm2.setNameResId(ResourceHelper.getResourceId(context, "string", "page_mode_txt_hor"));
			pm2.setIconResId(ResourceHelper.getResourceId(context, "drawable", "pm_hor"));
			pm2.setNightIconResId(ResourceHelper.getResourceId(context, "drawable", "pm_hor"));
			pm2.setSelectedIconResId(ResourceHelper.getResourceId(context, "drawable", "pm_sel"));
			pm2.setNightSelectedIconResId(ResourceHelper.getResourceId(context, "drawable", "pm_sel_night"));
			pm2.setMode(0);
			pageModeList.add(pm2);

			defaultModeIcon = ResourceHelper.getResourceId(context, "drawable", "pm_sel");
			nightModeIcon = ResourceHelper.getResourceId(context, "drawable", "pm_sel_night");
		}
	}

	public static List<PageMode> getPageModes(){
		return pageModeList;
	}

	public static int getDefaultModeIcon(){
		return defaultModeIcon;
	}

	public static int getNightModeIcon(){
		return nightModeIcon;
	}

	/**
	 * Returns the position of the first entry with the given mode, or 0 when none matches: state 0
	 * gives 1 and state 5 gives 0; the list must have been built, or the size call throws
	 * NullPointerException.
	 */
	public static int indexOfState(int state){
		for(int i=0; i<pageModeList.size(); i++){
			PageMode pm = pageModeList.get(i);
			if(state == pm.getMode()){
				return i;
			}
		}

		return 0;
	}
}
