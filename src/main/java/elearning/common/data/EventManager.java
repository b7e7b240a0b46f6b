/*
 * Collects usage events, stores each one as a JSON row in a local database, and uploads the stored
 * rows in batches. Page duration events sit in a map under the current page key. onAppStart starts
 * an app-wide duration timer, startNewEventList switches pages, and receiveAppStatus and
 * onAppClose flush the running timers. Every send stamps the event time, inserts a row and
 * schedules an upload. uploadAction makes sure a usable user id exists, posts every stored row,
 * and deletes rows only after an OK response.
 */
package elearning.common.data;

import android.content.Context;

import elearning.common.App;
import elearning.common.conn.CollectionUrlHelper;
import elearning.common.db.EventDBUtil;
import elearning.common.framework.common.network.NetworkReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.parse.ParserJSONUtil;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

public class EventManager {
	/**
	 * Maps a page key, the class name given to startNewEventList, to the duration events started
	 * on that page.
	 */
	private HashMap<String, List<Event>> eventHashMap;
	private String currentEventHashMapKey;
	private Event appEvent;
	private static EventManager instance = null;
	private EventDBUtil eventDBUtil = null;
	private QyffIdfManager qyffIdfManager;

	private EventManager(Context context) {
		eventHashMap = new HashMap<String, List<Event>>();
		currentEventHashMapKey = "";
		qyffIdfManager = new QyffIdfManager(context);
		eventDBUtil = new EventDBUtil(context);
	}

	/**
	 * Creates the instance lazily with the application context; whichever overload runs first
	 * fixes the context used by the database and id helpers.
	 */
	public static EventManager getInstance() {
		if(null == instance) {
			instance = new EventManager(App.getApplicationContext());
		}
		return instance;
	}

	public static EventManager getInstance(Context context) {
		if(null == instance) {
			instance = new EventManager(context);
		}
		return instance;
	}

	public void onAppStart() {
		eventHashMap.clear();
		Event event = new Event(Event.EventNameType.APP, null, null, null);
		// DURATION sets startTime to now, so the app timer counts from this call.
		event.setAction(Event.ActionNameType.DURATION);
		appEvent = event;
	}

	/**
	 * 1.把未发的速率数据存入手机中 2.app关闭
	 */
	public void onAppClose() {
		// Sends the current page's events and the app duration before clearing them; the rows stay
		// in the database until an upload succeeds.
		sendAllEventsAndDoNotRemove();
		eventHashMap.clear();
		appEvent = null;
	}

	/**
	 * app更新
	 */
	public void onAppUpdate(String newVersion) {
		Event event = new Event(Event.EventNameType.APP, null, "newVersion", newVersion);
		event.setAction(Event.ActionNameType.UPDATE);
		sendEvent(event);
	}

	/**
	 * 进入新页面(或界面)，发送上一页面的统计事件并重新计时
	 */
	public void startNewEventList(String className) {
		if(currentEventHashMapKey != className) {
			// The previous page's events are sent but stay in the map, so returning to that key
			// later restarts them.
			sendEventsInMapAndDoNotRemove();
		}
		currentEventHashMapKey = className;
		// Restarts the timers of any events already listed under the new key, so a revisited page
		// counts again from now.
		startEventsInMap();
	}

	public void startEvent(String eventValue, String optionName, String optionValue) {
		Event event = new Event(Event.EventNameType.PAGE_VIEW, eventValue, optionName, optionValue);
		event.setAction(Event.ActionNameType.DURATION);
		// New page-view events go under the current key; before the first startNewEventList that
		// key is "".
		List<Event> events = eventHashMap.get(currentEventHashMapKey);
		if(events == null) {
			events = new ArrayList<Event>();
			eventHashMap.put(currentEventHashMapKey, events);
		}
		events.add(event);
	}

	public void endEvent(String eventValue) {
		List<Event> events = eventHashMap.get(currentEventHashMapKey);
		if(events != null) {
			for(int i = 0; i < events.size(); i++) {
				Event event = events.get(i);
				// The stored eventValue must be non-null, because equals is called on it. Only the
				// first match is ended, sent and removed.
				if(event.eventValue.equals(eventValue)) {
					event.endTiming();
					sendEvent(event);
					events.remove(event);
					// Returning right after the removal stops the loop from going on over the
					// shortened list.
					return;
				}
			}
		}
	}

	public void sendEvent(Event.EventNameType eventNameType, String eventValue, String OptionName, String OptionValue) {
		Event event = new Event(eventNameType, eventValue, OptionName, OptionValue);
		event.setAction(Event.ActionNameType.TIME_POINT);
		sendEvent(event);
	}

	/**
	 * app运行状态变化：停止时发送事件，恢复运行时重新计时
	 */
	public void receiveAppStatus(boolean isRunning) {
		if(!isRunning) {
			// Pausing sends the elapsed time but keeps the events; resuming restarts their timers,
			// so each report covers one running stretch.
			sendAllEventsAndDoNotRemove();
		} else {
			startAllEvents();
		}
	}

	private void sendAllEventsAndDoNotRemove() {
		sendEventsInMapAndDoNotRemove();
		if(appEvent != null) {
			appEvent.endTiming();
			sendEvent(appEvent);
		}
	}

	private void sendEventsInMapAndDoNotRemove() {
		List<Event> events = eventHashMap.get(currentEventHashMapKey);
		if(events != null) {
			for(Event event : events) {
				event.endTiming();
				sendEvent(event);
			}
		}
	}

	private void startAllEvents() {
		if(appEvent != null) {
			appEvent.setAction(Event.ActionNameType.DURATION);
		}
		startEventsInMap();
	}

	private void startEventsInMap() {
		List<Event> events = eventHashMap.get(currentEventHashMapKey);
		if(events != null) {
			for(Event event : events) {
				event.setAction(Event.ActionNameType.DURATION);
			}
		}
	}

	public int getQyffId(){
		// Returns -1 when there is no helper; otherwise it returns the id fetched from the server.
		return qyffIdfManager != null ? qyffIdfManager.getDataFromServer(null) : -1;
	}

	public int getQyffIdFromCache(){
		return qyffIdfManager != null ? qyffIdfManager.getDataFromLocal(null) : -1;
	}
	
	private void sendEvent(Event event) {
		// The event time is stamped when the event is sent, not when it started.
		event.eventTime = Event.getCurrentEventTime();
		eventDBUtil.insert(generateJsonObject(event).toString());
		upload();
	}

	private JSONObject generateJsonObject(Event event) {
		JSONObject tJsonObject = null;
		try {
			tJsonObject = new JSONObject();
			tJsonObject.put("UserId", App.qyffId);
			tJsonObject.put("Mac", NetworkReceiver.MAC);
			tJsonObject.put("ClientType", "Android");
			tJsonObject.put("EventName", event.eventName);
			tJsonObject.put("EventValue", event.eventValue);
			tJsonObject.put("ActionName", event.actionName);
			tJsonObject.put("ActionValue", event.actionValue);
			tJsonObject.put("OptionName", event.optionName);
			tJsonObject.put("OptionValue", event.optionValue);
			tJsonObject.put("EventTime", event.eventTime);
			tJsonObject.put("Extra", "");
		}catch (Exception e){
			e.printStackTrace();
			tJsonObject = null;
		}
		return tJsonObject;
    }
    
    public void upload(){
    	// Each send schedules its own "collection" task with a delay argument of 1000, and each
    	// run posts every row stored at that moment.
    	ThreadProvider.getInstance().scheduleTask("collection", new WorkerTask() {
    		@Override
    		public void run() {
    			uploadAction();
    		}
		},1000);
    }
    
    public boolean hasUploadEvent() {
    	return eventDBUtil.getCount() > 0;
    }
    
    public boolean uploadAction(){
		// The id is looked up in order: App.qyffId, then the locally cached value, then a server
		// request. Values 0 and -1 count as missing. Without a usable id nothing is posted and the
		// rows stay stored.
		if(!QyffIdfManager.isAvailable(App.qyffId)) {
			App.qyffId = getQyffIdFromCache();
			if(!QyffIdfManager.isAvailable(App.qyffId)) {
				App.qyffId = getQyffId();
			}
			if(!QyffIdfManager.isAvailable(App.qyffId)) {
				return false;
			}
		}
    	boolean tResult = false;
    	HashMap<Integer,String> tHashMap = eventDBUtil.get();
    	Set<Integer> tSet = tHashMap.keySet(); 
    	JSONArray tArray = new JSONArray();
    	for (Integer tInt : tSet) {
    		try {
				JSONObject jsonObject = new JSONObject(tHashMap.get(tInt));
				
				int qyffId = ParserJSONUtil.getInt("UserId", jsonObject);
				// Rows stored before an id was known carry 0 or -1 and are given the id resolved
				// now; every row also gets the school id at upload time.
				if(!QyffIdfManager.isAvailable(qyffId)) {
					jsonObject.put("UserId", App.qyffId);
				}
				jsonObject.put("QSXTSchoolId", App.getSchoolId());
				tArray.put(jsonObject);
			} catch (Exception e) {
				// A row that fails to parse is skipped, but its key is still in tSet, so it is
				// deleted along with the others after a successful post.
				e.printStackTrace();
			}
		}
    	ResponseInfo tResponseInfo;
    	try {
    		tResponseInfo = CSInteraction.getInstance().post(CollectionUrlHelper.getEventAddURL(), new UFSParams(UFSParams.ParamType.JSON, tArray.toString()));
    		tResult = tResponseInfo.responseState == ResponseInfo.State.OK;
    		if(tResult){
    			// Deletes only the keys read before the post, so rows inserted while the request
    			// ran stay for the next upload.
    			eventDBUtil.delete(tSet);
    		}
    	}catch (Exception e){
    		e.printStackTrace();
    	}
    	return tResult;
    }
}
