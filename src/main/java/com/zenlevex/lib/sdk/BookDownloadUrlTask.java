/*
 * Resolves a downloadable book link in the background from a book id. The id is looked up in the
 * assist DAO, and the stored record fills a detail-request URL. fetchBookDetail turns the JSON
 * reply into BookDetailUrlInfo entries, and findDownloadUrl picks one link and rewrites it. The
 * result reaches the optional listener through deliverResult in the post-execute step.
 * setAssistDao must be called before the task runs, or the result is null.
 */
package com.zenlevex.lib.sdk;

import com.elnoren.core.util.StringUtils2;
import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.scholarship.ScholarshipUrls;
import com.gartetor.task.AsyncTaskListener;
import com.gartetor.task.MyAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpHelper;

public class BookDownloadUrlTask extends MyAsyncTask<String,Void,String>{
	/**
	 * Source of the request parameters; while it is null, findDownloadUrl returns null without any
	 * network call.
	 */
	private SqliteBookDownloadAssistDao assistDao;
	private AsyncTaskListener taskListener;
	
	@Override
	protected String doInBackground(String... p) {
		
		return findDownloadUrl(p);
	}
	@Override
	protected void onPostExecute(String result) {
		deliverResult(result);
	}

	
	/**
	 * params[0] is the book id; a null or empty id, a missing DAO or no stored assist record each
	 * give null.
	 */
	protected String findDownloadUrl(String... params) {
		String bookSsid = params[0];
		String downurl = null;
		if (bookSsid != null && !bookSsid.equals("") && assistDao != null) {
			BookDownloadAssistInfo assist = assistDao.get(bookSsid);
			if (assist == null) {
				return null;
			}
			
			// The record's dxNumber, d and unitid values are inserted as they are, without URL
			// encoding.
			String pathRequestUrl = String.format("http://book.m.5read.com/views/specific/mobilejson/searchbookforiphone.jsp?json=mjson&dxNumber=%s&d=%s&unitid=%s&showdown=1", assist.getDxNumber(), assist.getD(), assist.getUnitid());
			
			//图书详细信息页中显示的相应链接
			List<BookDetailUrlInfo> urlInfoList = new ArrayList<BookDetailUrlInfo>();
			
			String errorMsg = fetchBookDetail(pathRequestUrl,urlInfoList);
			if (urlInfoList.size() > 0) {
				BookDetailUrlInfo urlInfo = urlInfoList.get(0);
				if (urlInfo != null) {
					String epuburl = urlInfo.getEpuburl();
					// A non-empty epuburl decides the result: it is stripped and cover-encoded
					// when it starts with DOWNLOAD_BY_URL, and otherwise gives null; downurl is
					// tried only when epuburl is empty.
					if(!StringUtils2.isEmpty(epuburl)){
						if (epuburl.startsWith(ScholarshipUrls.DOWNLOAD_BY_URL)) {
							downurl = epuburl.replace(ScholarshipUrls.DOWNLOAD_BY_URL, "");
							downurl = encodeCoverUrl(downurl);
						}
						return downurl;
					}
					
					String durl = urlInfo.getDownurl();
					if(!StringUtils2.isEmpty(durl)){
						// downurl is used only with the READ_BY_URL prefix; any other value falls
						// through to a null result.
						if (durl.startsWith(ScholarshipUrls.READ_BY_URL)) {
							durl = durl.replace(ScholarshipUrls.READ_BY_URL, "");
							durl = encodeCoverUrl(durl);
							return durl;
						}
					}
				}
			} else if(errorMsg != null){
				return errorMsg;
			}
		}
		
		return downurl;
	}
	
	/**
	 * Keeps everything up to the last "coverurl=" and percent-encodes the rest as gb2312, so
	 * "x?coverurl=a b" becomes "x?coverurl=a+b"; a URL without the marker comes back unchanged.
	 */
	protected String encodeCoverUrl(String downUrl) {
		int index = downUrl.lastIndexOf("coverurl=");
		if (index != -1) {
			int length = downUrl.length();
			String former = downUrl.substring(0,index + "coverurl=".length());
			String theLater = downUrl.substring(index + "coverurl=".length(), length);
			StringBuffer urlTemp = new StringBuffer(former);
			String laterEncode = null;
			try {
				laterEncode = URLEncoder.encode(theLater, "gb2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			downUrl = urlTemp.append(laterEncode).toString();
		}
		return downUrl;
	}
	public AsyncTaskListener getTaskListener() {
		return taskListener;
	}

	public void setTaskListener(AsyncTaskListener taskListener) {
		this.taskListener = taskListener;
	}
	/**
	 * Runs the base post-execute step, then notifies the listener, then clears it, so a listener
	 * is told at most once per setTaskListener call.
	 */
	protected void deliverResult(String result) {
		super.onPostExecute(result);
		if(taskListener != null){
			taskListener.onPostExecute(result);
		}
		taskListener = null;
	}

	
	public SqliteBookDownloadAssistDao getAssistDao() {
		return assistDao;
	}

	
	

	/**
	 * 从网络上获取图书详细信息页的链接信息
	 * 
	 * @param pathRequestUrl
	 *            服务器请求连接
	 * @param urlInfoList
	 *            封装获取到的链接信息
	 * @return 服务器返回的错误信息，没有则为null
	 * */
	public static String fetchBookDetail(String pathRequestUrl, List<BookDetailUrlInfo> urlInfoList) {
		BookDetailUrlInfo bookDetailUrlInfo = new BookDetailUrlInfo();
		// A null reply adds no entry and returns null.
		String resultString = HttpHelper.fetchString(pathRequestUrl);
		String error = null;
	
		
		if (resultString != null) {
			try {
				JSONObject jsonObject = null;
				// Strips a fixed HTML comment that the server may include, so the rest parses as
				// JSON.
				if(resultString.contains("<!-- 为IPhone提供的辨别图书详细信息页的一些功能，存在则显示相应的链接 -->")){
					resultString = resultString.replace("<!-- 为IPhone提供的辨别图书详细信息页的一些功能，存在则显示相应的链接 -->", "");
					jsonObject = new JSONObject(resultString);
				} else{
					jsonObject = new JSONObject(resultString);
				}
				bookDetailUrlInfo.setGcurl(jsonObject.optString("gcurl"));
				bookDetailUrlInfo.setReadurl(jsonObject.optString("readurl"));
				bookDetailUrlInfo.setDownurl(jsonObject.optString("downurl"));
				bookDetailUrlInfo.setEpuburl(jsonObject.optString("epuburl"));
				bookDetailUrlInfo.setFirsturl(jsonObject.optString("firsturl"));
				bookDetailUrlInfo.setOthergcurl(jsonObject.optString("othergcurl"));
				bookDetailUrlInfo.setWenzhaiurl(jsonObject.optString("wenzhaiurl"));
				bookDetailUrlInfo.setCommenturl(jsonObject.optString("commenturl"));
				bookDetailUrlInfo.setRecommendBuyUrl(jsonObject.optString("recommendbuy"));
				// optInt gives 0 for a missing flag, so a reply without a flag is also treated as
				// an error; optString yields "" when error is absent.
				int flag = jsonObject.optInt("flag");
				if(flag == 0){
					error = jsonObject.optString("error");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Added even after a JSONException, holding whatever fields were set before the
			// failure, so each non-null reply adds exactly one entry.
			urlInfoList.add(bookDetailUrlInfo);
		}
		return error;
	}
	public void setAssistDao(SqliteBookDownloadAssistDao assistDao) {
		this.assistDao = assistDao;
	}

}
