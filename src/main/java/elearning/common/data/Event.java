/*
 * One analytics record. The constructor fixes the event name and option for each EventNameType,
 * setAction chooses how actionValue is filled, and endTiming turns the time since the last
 * DURATION start into whole seconds. EventManager reads the fields directly to build its JSON.
 */
package elearning.common.data;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Event {
	public String eventName;
	public String eventValue;
	public String actionName;
	public String actionValue;
	public String optionName;
	public String optionValue;
	public String eventTime;
	public long startTime;

	/**
	 * eventV is kept only for PAGE_VIEW; the other types leave eventValue null. BBS_REPLAY records
	 * the same names as BBS_POST.
	 */
	public Event(EventNameType eventNameType, String eventV, String optionN, String optionV) {
		switch (eventNameType) {
			case APP:
				eventName = "app";
				actionName = "duration";
				optionName = optionN;
				optionValue = optionV;
				break;
			case PAGE_VIEW:
				eventName = "pageView";
				eventValue = eventV;
				actionName = "duration";
				optionName = optionN;
				optionValue = optionV;
				break;
			case BBS_POST:
				eventName = "bbsPost";
				actionName = "t";
				optionName = optionN;
				optionValue = optionV;
				break;
			case BBS_REPLAY:
				eventName = "bbsPost";
				actionName = "t";
				optionName = optionN;
				optionValue = optionV;
				break;
		}
	}

	public void setAction(ActionNameType actionNameType) {
		switch (actionNameType) {
			case UPDATE:
				actionName = "update";
				actionValue = getCurrentEventTime();
				break;
			case DURATION:
				actionName = "duration";
				// DURATION restarts the clock and clears actionValue until endTiming fills it.
				startTime = System.currentTimeMillis();
				actionValue = null;
				break;
			case TIME_POINT:
				// TIME_POINT leaves actionName empty and stores the current time as the value.
				actionName = "";
				actionValue = getCurrentEventTime();
				break;
		}
	}

	public void endTiming() {
		// Integer division truncates: 2500 ms elapsed gives "2". If DURATION was never set,
		// startTime is 0 and the result counts seconds since the epoch.
		actionValue = ((System.currentTimeMillis() - startTime) / 1000) + "";
	}

	public static String getCurrentEventTime() {
		// A new formatter is built on every call, using the device's local time zone.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return sDateFormat.format(curDate);
	}

	public enum EventNameType {
		APP, PAGE_VIEW, BBS_POST, BBS_REPLAY;
	}

	enum ActionNameType {
		UPDATE, DURATION, TIME_POINT;
	}
}
