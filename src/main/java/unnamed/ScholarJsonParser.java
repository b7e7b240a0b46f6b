/*
 * Fetches JSON text through HttpHelper.fetchString and turns it into the app's document objects:
 * books, search results, journals, newspapers, videos, reviews, calendar lists and request states.
 * Most public methods take a URL, fetch once, and then either return a new object or list, or
 * append to a list the caller supplies and return a count read from the response. parseBookInfo,
 * parseSearchResultInfo and parseSearchResult parse text the caller already holds, and
 * buildBookNameUrl only rewrites a string. parseBookDetail, parseBookInfo and parseReadUrlInfo
 * pass nested JSON text to the private helpers parseBookInfoArray and parseMagazineInfo, which
 * fill a caller's SearchResultInfo in place. The class has no fields, and most failures are
 * printed and turned into 0, null, an empty string or a partly filled result rather than thrown.
 */
package unnamed;

import android.util.Log;

import com.elnoren.core.util.StringUtils2;
import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.scholarship.ScholarshipUrls;
import com.gartetor.scholarship.document.BookInfo;
import com.gartetor.scholarship.document.BookReview;
import com.gartetor.scholarship.document.CateInfo;
import com.gartetor.scholarship.document.JourCatalogInfo;
import com.gartetor.scholarship.document.JourCategoryInfo;
import com.gartetor.scholarship.document.JourContent;
import com.gartetor.scholarship.document.JourInfo;
import com.gartetor.scholarship.document.JournalDetailInfo;
import com.gartetor.scholarship.document.NPAreaInfo;
import com.gartetor.scholarship.document.NPCatalogInfo;
import com.gartetor.scholarship.document.NPCategoryInfo;
import com.gartetor.scholarship.document.NPChannelInfo;
import com.gartetor.scholarship.document.NewsSearchResult;
import com.gartetor.scholarship.document.TransferInfo;
import com.gartetor.scholarship.document.VideoInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and no state is shared between calls, so methods can be called in any
 * order; each method that takes a URL makes its own request.
 */
public class ScholarJsonParser {

	/**
	 * Builds one map per object in the "msg" array, with a BookInfo under the key "hotBook", but
	 * only when the response's "result" field equals 1; any other value gives an empty list. A
	 * null body gives null, and a parse failure is printed and returns whatever items were
	 * collected before it, so callers must handle null, empty and partial lists.
	 */
	public static List<Map<String, Object>> getHotBooks(String urlPath)
			throws Exception {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		String jsonStr = null;
		try {
			jsonStr = HttpHelper.fetchString(urlPath);
			if(jsonStr!=null){
				JSONObject jsonObject = new JSONObject(jsonStr);
				// optInt gives 0 when "result" is missing or not a number, so such a body is
				// treated like a refusal and adds nothing.
				int result = jsonObject.optInt("result");
				if(result==1){
					// optJSONArray gives null when "msg" is missing or is not an array, and the
					// null check then leaves the list empty.
					JSONArray jsonArray = jsonObject.optJSONArray("msg");
					if(jsonArray!=null){				
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject2 = jsonArray.optJSONObject(i);
							// Entries that are not JSON objects are skipped, and the loop goes on
							// to the next index.
							if(jsonObject2!=null){	
						        BookInfo bookInfo = new BookInfo();
				            	Map<String, Object> item = new HashMap<String, Object>();				      
				            	bookInfo.setHref(jsonObject2.optString("interfdetailurl"));
				            	bookInfo.setImgLink(jsonObject2.optString("coverurl"));
				            	bookInfo.setTitle(jsonObject2.optString("title"));
				            	bookInfo.setAuthor(jsonObject2.optString("author"));
				            	bookInfo.setDxid(jsonObject2.optString("dxid"));
				            	bookInfo.setIsbn(jsonObject2.optString("isbn"));
				            	bookInfo.setSsnum(jsonObject2.optString("ssnum"));
				            	item.put("hotBook", bookInfo);							
								list.add(item);
							}
						}
					}
				}
			} else {
				// Null marks that no body came back, which the caller can tell apart from an empty
				// list, meaning a body with no usable items.
				list = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	 /**
	  * Reads the "items" array into maps that hold a BookInfo under "hotBook", the same key
	  * getHotBooks uses, so both results can feed the same display code. Unlike getHotBooks, it
	  * does not check a "result" field and reads extra periodical keys such as npid, magid, issn,
	  * period and seriesName.
	  */
	 public static ArrayList<Map<String, Object>> getBookList(String urlPath)
	            throws Exception {
	        // Stays null until a body arrives, so a null fetch returns null.
	        ArrayList<Map<String, Object>> bookList = null;
	        String jsonStr = null;
	        try {
		        jsonStr = HttpHelper.fetchString(urlPath);
		        if(jsonStr!=null){
		            // The list is created before parsing, so a body that is not valid JSON or
		            // lacks "items" returns an empty list, not null.
		            bookList = new ArrayList<Map<String, Object>>();		
		            JSONObject json = new JSONObject(jsonStr);
		            // getJSONArray throws JSONException when "items" is missing or not an array;
		            // the outer catch prints it and the empty list is returned.
		            JSONArray jsonArray = json.getJSONArray("items");
		            for (int i = 0; i < jsonArray.length(); i++) {     	
	                    // The cast throws ClassCastException for an element that is not an object;
	                    // the outer catch ends the loop and the items gathered so far are
	                    // returned.
	                    JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
				        BookInfo bookInfo = new BookInfo();
		            	Map<String, Object> item = new HashMap<String, Object>();				      
		            	// The suffix is always appended to the raw href, so "detail?id=5" becomes
		            	// "detail?id=5&type=epubExtension", and a missing href gives just
		            	// "&type=epubExtension".
		            	bookInfo.setHref(jsonObject2.optString("href")+"&type=epubExtension");
		            	bookInfo.setImgLink(jsonObject2.optString("imgLink"));
		            	bookInfo.setTitle(jsonObject2.optString("title"));
		            	bookInfo.setAuthor(jsonObject2.optString("author"));
		            	bookInfo.setNpid(jsonObject2.optString("npid"));
		            	bookInfo.setMagid(jsonObject2.optString("magid"));
		            	bookInfo.setDxid(jsonObject2.optString("dxid"));
		            	bookInfo.setSsnum(jsonObject2.optString("ssnum"));
		            	bookInfo.setIsbn(jsonObject2.optString("isbn"));
		            	bookInfo.setIssn(jsonObject2.optString("issn"));
		            	bookInfo.setPeriod(jsonObject2.optString("period"));                 	       	
		            	bookInfo.setSeriesName(jsonObject2.optString("seriesName"));                 	       	
		            	item.put("hotBook", bookInfo);				
						bookList.add(item);
		            }
		        }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return bookList;
	    }
	/**
	 * Appends one map per object in "results" to searchResultList, with a SearchResultInfo under
	 * "resultInfo", and returns the server's "hitcount", which is the total number of hits and not
	 * the number of items added. A null body returns 0 and adds nothing.
	 */
	public static int parseSearchResults(String url,
			List<Map<String, Object>> searchResultList) {

		int hitcount = 0;
		try {

			// The two timestamps are in milliseconds, one before and one after the fetch, so their
			// difference in the log is the request time.
			Log.i("wsg", "开始时间 ： " + new Date().getTime());
			String jsonstr = HttpHelper.fetchString(url);
			Log.i("wsg", "结束时间 ： " + new Date().getTime());
			Log.i("JsonParser", "url = " + url + "; jsonstr = " + jsonstr);
			if (jsonstr == null) {
				hitcount = 0;
			} else {		
				// Surrounding whitespace is trimmed before parsing.
				jsonstr = jsonstr.trim();
				JSONObject obj = new JSONObject(jsonstr);
				// hitcount is read before "results" is looked up, so a body with a count but no
				// results array still returns that count and adds no items.
				hitcount = obj.optInt("hitcount");
				// A missing or non-array "results" throws JSONException, which the handler at the
				// end of the method catches.
				JSONArray results = obj.getJSONArray("results");			
				for (int i = 0; i < results.length(); i++) {							
					Map<String, Object> item = new HashMap<String, Object>();
					SearchResultInfo rsltInfo = new SearchResultInfo();
					JSONObject rslt = results.optJSONObject(i);
				
					// Non-object entries are skipped, so the list may gain fewer items than the
					// array has elements.
					if (rslt != null) {
					
						rsltInfo.setAuthor(rslt.optString("author"));
						rsltInfo.setCoverUrl(rslt.optString("coverurl"));
						rsltInfo.setPdfUrl(rslt.optString("pdfurl"));
						rsltInfo.setTitle(rslt.optString("title"));
						rsltInfo.setUrl(rslt.optString("url"));
						rsltInfo.setYear(rslt.optString("year"));
						rsltInfo.setReadUrl(rslt.optString("readurl"));
						rsltInfo.setContent(rslt.optString("content"));
						rsltInfo.setPagenum(rslt.optString("pageNum"));
						// The journal name is read from the key "knam", the same key the other
						// search parsers use.
						rsltInfo.setKname(rslt.optString("knam"));
						rsltInfo.setQiHao(rslt.optString("qihao"));
						rsltInfo.setIsbn(rslt.optString("isbn"));
						rsltInfo.setIntroduce(rslt.optString("introduce"));
						rsltInfo.setFirsturl(rslt.optString("firsturl"));
						rsltInfo.setReaderUrl(rslt.optString("readerurl"));
						rsltInfo.setPages(rslt.optString("pages"));
						rsltInfo.setKeyword(rslt.optString("keyword"));
						rsltInfo.setSsnum(rslt.optString("ssnum"));
						rsltInfo.setDxid(rslt.optString("dxid"));
						rsltInfo.setDetailUrl(rslt.optString("interfdetailurl"));
						// "from" is first taken as a plain string; the block below replaces it
						// when a non-empty "list" array is present.
						rsltInfo.setFrom(rslt.optString("from"));
						rsltInfo.setHasFirst(rslt.optBoolean("hasfirst"));						
						// This inner handler catches every exception, so a malformed "list" leaves
						// the plain "from" value and the item is still added.
						try {
							JSONArray listArray = rslt
									.optJSONArray("list");
							if (listArray != null
									&& listArray.length() > 0) {
								// Joins the "name" of each object in "list" with a full-width
								// comma; for example [{"name":"A"},{"name":"B"}] becomes "A，B".
								StringBuffer fromBuffer = new StringBuffer();
								for (int j = 0; j < listArray.length(); j++) {
									JSONObject fromoObject = listArray
											.optJSONObject(j);
									if (fromoObject != null) {
										fromBuffer.append(fromoObject
												.optString("name"));
										// The separator is placed after every element except the
										// last index, which keeps the joined text free of a
										// trailing separator when all elements are objects.
										if (j < listArray.length() - 1) {
											fromBuffer.append("，");
										}
									}
								}
								rsltInfo.setFrom(fromBuffer.toString());
							}
						} catch (Exception e) {

						}

						item.put("resultInfo", rsltInfo);
						searchResultList.add(item);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hitcount;
	}
	
	
	/**
	 * Parses the same "hitcount" and "results" layout as parseSearchResults, without the timing
	 * logs, the "from" and "hasfirst" keys, and the inner handler around the "list" join. "from"
	 * is set only when "list" holds names, so otherwise it keeps the SearchResultInfo default.
	 */
	public static int parseSearchResultsSimple(String url,
			List<Map<String, Object>> searchResultList) {

		int hitcount = 0;
		try {
			String jsonString = HttpHelper.fetchString(url);
			if (jsonString == null) {
				hitcount = 0;
			} else {		
				jsonString = jsonString.trim();
				JSONObject obj = new JSONObject(jsonString);
				// Read before the "results" lookup, so a body without results still returns the
				// count.
				hitcount = obj.optInt("hitcount");
				JSONArray results = obj.getJSONArray("results");			
				for (int i = 0; i < results.length(); i++) {							
					Map<String, Object> item = new HashMap<String, Object>();
					SearchResultInfo rsltInfo = new SearchResultInfo();
					JSONObject rslt = results.optJSONObject(i);
				
					if (rslt != null) {
					
						rsltInfo.setAuthor(rslt.optString("author"));
						rsltInfo.setCoverUrl(rslt.optString("coverurl"));
						rsltInfo.setPdfUrl(rslt.optString("pdfurl"));
						rsltInfo.setTitle(rslt.optString("title"));
						rsltInfo.setUrl(rslt.optString("url"));
						rsltInfo.setYear(rslt.optString("year"));
						rsltInfo.setReadUrl(rslt.optString("readurl"));
						rsltInfo.setContent(rslt.optString("content"));
						rsltInfo.setPagenum(rslt.optString("pageNum"));
						rsltInfo.setKname(rslt.optString("knam"));
						rsltInfo.setQiHao(rslt.optString("qihao"));
						rsltInfo.setIsbn(rslt.optString("isbn"));
						rsltInfo.setIntroduce(rslt.optString("introduce"));
						rsltInfo.setFirsturl(rslt.optString("firsturl"));
						rsltInfo.setReaderUrl(rslt.optString("readerurl"));
						rsltInfo.setPages(rslt.optString("pages"));
						rsltInfo.setKeyword(rslt.optString("keyword"));
						rsltInfo.setSsnum(rslt.optString("ssnum"));
						rsltInfo.setDxid(rslt.optString("dxid"));
						rsltInfo.setDetailUrl(rslt.optString("interfdetailurl"));
						JSONArray listArray = rslt
								.optJSONArray("list");
						if (listArray != null
								&& listArray.length() > 0) {
							// Same full-width comma join as in parseSearchResults; for example two
							// names "A" and "B" give "A，B".
							StringBuffer fromBuffer = new StringBuffer();
							for (int j = 0; j < listArray.length(); j++) {
								JSONObject fromoObject = listArray
										.optJSONObject(j);
								if (fromoObject != null) {
									fromBuffer.append(fromoObject
											.optString("name"));
									if (j < listArray.length() - 1) {
										fromBuffer.append("，");
									}
								}
							}
							rsltInfo.setFrom(fromBuffer.toString());
						}

						

						item.put("resultInfo", rsltInfo);
						searchResultList.add(item);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hitcount;
	}
	
	
	
	
	
	
		

	/**
	 * Fetches a body only to read its "hitcount". Every exception is swallowed, so a null body,
	 * invalid JSON or a missing key all return 0, and callers cannot tell zero hits from a failed
	 * request.
	 */
	public static int getHitCount(String url) {
		String jsonstr = null;
		int hitcount = 0;
		try {
			jsonstr = HttpHelper.fetchString(url);
			if (jsonstr != null) {
				JSONObject obj = new JSONObject(jsonstr);
				hitcount = obj.optInt("hitcount");
			}
		} catch (Exception e) {
		}

		return hitcount;
	}

	/**
	 * 解析期刊详细内容列表
	 * @param url
	 * @param list
	 * @return hitcount
	 */
	
	public static int parseJournalContents(String url,ArrayList<JourContent> list){
		int hitCount = 0;
		try {
			String jsonstr = HttpHelper.fetchString(url);
			if (jsonstr == null) {
				hitCount = 0;
			} else {			
				JSONObject obj = new JSONObject(jsonstr);
				hitCount = obj.optInt("hitcount");
				JSONArray results = obj.getJSONArray("results");			
				for (int i = 0; i < results.length(); i++) {											
					// A new JourContent is made for every index, but only object entries are
					// filled and added.
					JourContent rsltInfo = new JourContent();
					JSONObject rslt = results.optJSONObject(i);				
					if (rslt != null) {					
						rsltInfo.setAuthor(rslt.optString("author"));
						rsltInfo.setCoverUrl(rslt.optString("coverurl"));
						rsltInfo.setPdfUrl(rslt.optString("pdfurl"));
						rsltInfo.setTitle(rslt.optString("title"));
						rsltInfo.setUrl(rslt.optString("url"));
						rsltInfo.setYear(rslt.optString("year"));
						rsltInfo.setId(rslt.optString("id"));						
						rsltInfo.setQihao(rslt.optString("qihao"));
						// The journal name key is "knam" here, matching the search result parsers.
						rsltInfo.setKname(rslt.optString("knam"));
						list.add(rsltInfo);
					}
				} 
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hitCount;
	}
	
	/**
	 * 解析期刊文章搜索列表的内容
	 * @param url
	 * @param searchResultList
	 * @return hitcount
	 */
	public static int parseJournalSearchResults(String url, List<JourContent> searchResultList) {
		int hitcount = 0;
		try {
			String jsonstr = HttpHelper.fetchString(url);
			if (jsonstr == null) {
				hitcount = 0;
			} else {			
				JSONObject obj = new JSONObject(jsonstr);
				// hitcount is set before "results" is read, so a body missing "results" still
				// returns its count.
				hitcount = obj.optInt("hitcount");
				JSONArray results = obj.getJSONArray("results");			
				for (int i = 0; i < results.length(); i++) {											
					JourContent rsltInfo = new JourContent();
					JSONObject rslt = results.optJSONObject(i);				
					if (rslt != null) {					
						rsltInfo.setAuthor(rslt.optString("author"));
						rsltInfo.setCoverUrl(rslt.optString("coverurl"));
						rsltInfo.setFrom(rslt.optString("from"));
						rsltInfo.setId(rslt.optString("id"));	
						rsltInfo.setPdfUrl(rslt.optString("pdfurl"));	
						rsltInfo.setTitle(rslt.optString("title"));
						rsltInfo.setUrl(rslt.optString("url"));
						rsltInfo.setYear(rslt.optString("year"));					  				
						searchResultList.add(rsltInfo);
					}
				} 
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hitcount;
	}
			
	/**
	 * Reads a different layout from the other search parsers: the total comes from "count" and the
	 * items from "hits". Each object entry is wrapped in a map under "resultInfo", the same key
	 * the book search parsers use.
	 */
	public static int parseNewsSearchResults(String url,
			List<Map<String, Object>> searchResultList) {
		int hitcount = 0;
		     	       
		try {
			String jsonstr = HttpHelper.fetchString(url);
			if (jsonstr == null) {
				hitcount = 0;
			} else {			
				JSONObject obj = new JSONObject(jsonstr);
	        	// optInt gives 0 when "count" is missing, which callers see the same as no
	        	// results.
	        	hitcount = obj.optInt("count");
				JSONArray results = obj.getJSONArray("hits");
				for (int i = 0; i < results.length(); i++) {
					Map<String, Object> item = new HashMap<String, Object>();
					NewsSearchResult rsltInfo = new NewsSearchResult();
					JSONObject rslt = results.optJSONObject(i);
					if (rslt != null) {						
				    	// Content and title are passed through TextCleaner.clean before being
				    	// stored, while publishdate and url are stored as received.
				    	rsltInfo.setContent(TextCleaner.clean(rslt.optString("content")));
				    	rsltInfo.setTitle(TextCleaner.clean(rslt.optString("title")));
				    	rsltInfo.setPublishdate(rslt.optString("publishdate"));
				    	rsltInfo.setUrl(rslt.optString("url"));
					
						item.put("resultInfo", rsltInfo);
						searchResultList.add(item);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hitcount;
	}
	

	/**
	 * Reads the "cate" array of a JSON object into CateInfo entries holding "cid" and "name". The
	 * result is never null: a null body or a parse failure gives an empty list or the entries read
	 * so far.
	 */
	public static List<CateInfo> getCategories(String url) {
		String jsonstr = null;
		List<CateInfo> cateList = new ArrayList<CateInfo>();
		try {
			jsonstr = HttpHelper.fetchString(url);
			if (jsonstr == null) {

			} else {
				JSONObject obj = new JSONObject(jsonstr);
				JSONArray results = obj.getJSONArray("cate");
				for (int i = 0; i < results.length(); i++) {
					JSONObject cate = results.optJSONObject(i);
					if (cate != null) {
						CateInfo cateInfo = new CateInfo();
						cateInfo.setcId(cate.optString("cid"));
						cateInfo.setName(cate.optString("name"));
						cateList.add(cateInfo);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
			return cateList;
	}
	
	
	/**
	 * Same as getCategories, except the body itself is the top-level array rather than an object
	 * holding it under "cate".
	 */
	public static List<CateInfo> getCategoriesFromArray(String url) {
		String jsonstr = null;
		List<CateInfo> cateList = new ArrayList<CateInfo>();
		try {
			jsonstr = HttpHelper.fetchString(url);
			if (jsonstr == null) {

			} else {
				JSONArray results = new JSONArray(jsonstr);
				for (int i = 0; i < results.length(); i++) {
					JSONObject cate = results.optJSONObject(i);
					if (cate != null) {
						CateInfo cateInfo = new CateInfo();
						cateInfo.setcId(cate.optString("cid"));
						cateInfo.setName(cate.optString("name"));
						cateList.add(cateInfo);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return cateList;
	}

	
	/**
	 * Appends one map per object in "results" to categoryList, with a JourCategoryInfo under
	 * "categoryInfo", and returns the server's "hitcount". A null body returns 0.
	 */
	public static int parseJournalCategories(String url,List<Map<String, Object>> categoryList){
		int hitcount = 0;
		try {
			String jsonstr = HttpHelper.fetchString(url);
			if (jsonstr == null) {
				hitcount = 0;
			} else {			
				JSONObject obj = new JSONObject(jsonstr);
				hitcount = obj.optInt("hitcount");
				JSONArray results = obj.getJSONArray("results");			
				for (int i = 0; i < results.length(); i++) {											
					Map<String, Object> item = new HashMap<String, Object>();
					JourCategoryInfo categoryInfo = new JourCategoryInfo();
					JSONObject rslt = results.optJSONObject(i);			
					if (rslt != null) {					
						categoryInfo.setMagid(rslt.optString("magid"));	
						// The journal name comes from "kname", unlike the search parsers, which
						// read "knam".
						categoryInfo.setMagname(rslt.optString("kname"));
						categoryInfo.setKunit(rslt.optString("kunit"));
						categoryInfo.setLanguage(rslt.optString("language"));
						categoryInfo.setIssn(rslt.optString("issn"));
						categoryInfo.setPeriod(rslt.optString("period"));
						categoryInfo.setImgLink(rslt.optString("imgLink"));						
					  item.put("categoryInfo", categoryInfo);
					  categoryList.add(item);
					}
				}
				// The logged size is the whole categoryList, so it includes any entries the caller
				// had already added before this call.
				Log.i("wsg", "期刊解析size():" + categoryList.size());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hitcount;
	}
	
	
	/**
	 * 专门用于解析期刊,期刊年度Catalog列表
	 * @param url
	 * @return
	 */
	public static ArrayList<JourCatalogInfo> getJournalCatalogs(String url){
	  ArrayList<JourCatalogInfo> item = new ArrayList<JourCatalogInfo>();
		try {
			String urlString = HttpHelper.fetchString(url);
			if (urlString == null) {
			} else {			
				JSONArray results = new JSONArray(urlString);
				// The logged length counts every array element, including non-object ones that are
				// then skipped.
				Log.d("JSON", "JSON大小为："+results.length());
				for (int i = 0; i < results.length(); i++) {											
					JourCatalogInfo jourCatalogInfo = new JourCatalogInfo();
					JSONObject jsonObject = results.optJSONObject(i);
					if (jsonObject != null) {					
						jourCatalogInfo.setName(jsonObject.optString("name"));					  
						jourCatalogInfo.setUrl(jsonObject.optString("url"));					  			 
					  item.add(jourCatalogInfo);				  
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return item;
	}
	
	/**
	 * 期刊基本信息
	 * @param url
	 * @return
	 */
	public static JourInfo getJournalInfo(String url) {

		JourInfo jourinfo = new JourInfo();
		try {
			String urlString = HttpHelper.fetchString(url);
			if (urlString == null) {
				// Replacing the object with null here is what makes a missing body distinguishable
				// from a bad one.
				jourinfo = null;
			} else {
				JSONObject jsonObject = new JSONObject(urlString);
				jourinfo.setTitle(jsonObject.optString("title"));	
				jourinfo.setLanguage(jsonObject.optString("language"));
				jourinfo.setIssn(jsonObject.optString("issn"));
				jourinfo.setClassfiy(jsonObject.optString("classfiy"));
				jourinfo.setImgurl(jsonObject.optString("imgurl"));			
			}
		} catch (JSONException e) {
			e.printStackTrace();
	}
		return jourinfo;
  }
	
	
	/**
	 * 专门用于解析期刊,期刊年度列表
	 * @param url
	 * @param jourMagidYearList
	 * @return 年度数量
	 */
	public static int parseJournalYears(String url,List<Map<String, Object>> jourMagidYearList){
		int table = 0;
		try {
			String urlString = HttpHelper.fetchString(url);
			if (urlString == null) {
				table = 0;
			} else {			
				JSONArray results = new JSONArray(urlString);
				Log.d("JSON", "JSON大小为："+results.length());
				// The count is taken before the loop, so it does not change when non-object
				// entries are skipped.
				table = results.length();
				for (int i = 0; i < results.length(); i++) {											
					Map<String, Object> item = new HashMap<String, Object>();
					JourCatalogInfo jourCatalogInfo = new JourCatalogInfo();
					JSONObject jsonObject = results.optJSONObject(i);
					if (jsonObject != null) {
					  // The year suffix is appended to the raw name, so "2012" becomes "2012年",
					  // and a missing name gives just "年".
					  jourCatalogInfo.setName(jsonObject.optString("name") + "年");					  
					  jourCatalogInfo.setUrl(jsonObject.optString("url"));					  
					  item.put("jourCatalogInfo", jourCatalogInfo);
					  jourMagidYearList.add(item);				  
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return table;
	}
	
	
	/**
	 * 专门用于解析期刊,解析期号信息
	 * @param url
	 * @param jourMagidNumList
	 * @return 期号数量
	 */
	
	public static int parseJournalIssues(String url,List<Map<String, Object>> jourMagidNumList){
		int table = 0;
		try {
			String urlString = HttpHelper.fetchString(url);
			if (urlString == null) {
				table = 0;
			} else {			
				JSONArray results = new JSONArray(urlString);
				Log.d("JSON", "JSON大小为："+results.length());
				table = results.length();;
				for (int i = 0; i < results.length(); i++) {											
					Map<String, Object> item = new HashMap<String, Object>();
					JourCatalogInfo jourCatalogInfo = new JourCatalogInfo();
					JSONObject jsonObject = results.optJSONObject(i);
					if (jsonObject != null) {					
					  jourCatalogInfo.setName(jsonObject.optString("name"));					  
					  jourCatalogInfo.setUrl(jsonObject.optString("url"));					  
					  item.put("jourCatalogInfo", jourCatalogInfo);
					  jourMagidNumList.add(item);				  
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return table;
	}
	
	
	
	
	/**
	 * 报纸分类信息
	 * @param url
	 * @param list
	 * @return resultcount
	 */
	public static int parseNewspaperCategories(String url, List<NPCategoryInfo> list) {
		int resultcount = 0;
		try {
			String jsonstr = HttpHelper.fetchString(url);
			if (jsonstr == null) {
				resultcount = 0;
			} else {			
				JSONObject obj = new JSONObject(jsonstr);
				// Read before the "result" lookup, so a body missing that array still returns the
				// count.
				resultcount = obj.optInt("resultcount");
				JSONArray results = obj.getJSONArray("result");			
				for (int i = 0; i < results.length(); i++) {											
					JSONObject rslt = results.optJSONObject(i);	
					NPCategoryInfo categoryInfo;
					if (rslt != null) {
						categoryInfo = new NPCategoryInfo();
						categoryInfo.setNpid(rslt.optString("npid"));
						categoryInfo.setNpname(rslt.optString("npname"));						
						categoryInfo.setPeriod(rslt.optString("period"));
						categoryInfo.setIssn(rslt.optString("issn"));
						categoryInfo.setImgLink(rslt.optString("imgLink"));						
					  list.add(categoryInfo);
					}
				} 
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultcount;
	}
	
	
	
	/**
	 * 解析报纸的期次目录列表
	 * @param url
	 * @param list
	 * @return resultcount
	 */
	public static int parseNewspaperCatalogs(String url, List<NPCatalogInfo> list) {
		int resultcount = 0;
		try {
			String jsonstr = HttpHelper.fetchString(url);
			if (jsonstr == null) {
				resultcount = 0;
			} else {			
				JSONObject obj = new JSONObject(jsonstr);
				resultcount = obj.optInt("resultcount");
				JSONArray results = obj.getJSONArray("result");			
				for (int i = 0; i < results.length(); i++) {											
					JSONObject rslt = results.optJSONObject(i);	
					NPCatalogInfo catalogInfo;
					if (rslt != null) {
						catalogInfo = new NPCatalogInfo();
						catalogInfo.setDate(rslt.optString("date"));
						catalogInfo.setUrl(rslt.optString("url"));						
						list.add(catalogInfo);
					}
				} 
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultcount;
	}
	
	/**
	 * 解析日历中多个有报纸的年份
	 * @param url
	 * @param yearList
	 */
	public static void parseYearList(String url, List<Integer> yearList) {		
		try {
			String jsonstr = HttpHelper.fetchString(url);
			if (jsonstr != null) 
			{			
				JSONArray obj = new JSONArray(jsonstr);
				for (int i=0; i < obj.length(); i++){
					JSONObject jItem = obj.optJSONObject(i);
					if (jItem != null){
						// optInt gives 0 for an entry with no usable "year", and that 0 is still
						// added.
						int year = jItem.optInt("year");
						yearList.add(year);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}		
		
	}
	
	/**
	 * Appends months to monthList after shifting each by one, so the stored values count from
	 * zero.
	 */
	public static void parseMonthList(String url, List<Integer> monthList) {		
		try {
			String jsonstr = HttpHelper.fetchString(url);
			if (jsonstr != null) 
			{			
				JSONArray obj = new JSONArray(jsonstr);
				for (int i=0; i < obj.length(); i++){
					JSONObject jItem = obj.optJSONObject(i);
					if (jItem != null){
						int month = jItem.optInt("month");
						// For example a "month" of 3 is stored as 2, and an entry with no month,
						// read as 0 by optInt, is stored as -1.
						monthList.add(month-1);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}		
		
	}
	
	/**
	 * Appends each "day" value unchanged; an entry without one adds 0.
	 */
	public static void parseDayList(String url, List<Integer> dayList) {		
		try {
			String jsonstr = HttpHelper.fetchString(url);
			if (jsonstr != null) 
			{			
				JSONArray obj = new JSONArray(jsonstr);
				for (int i=0; i < obj.length(); i++){
					JSONObject jItem = obj.optJSONObject(i);
					if (jItem != null){
						int day = jItem.optInt("day");
						dayList.add(day);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}		
		
	}
	
	/**
	 * 为了解析单个页面的URL(PageURL)
	 * @param url
	 * @return
	 */
	public static  SearchResultInfo getPageInfo(String url){
		SearchResultInfo resultinfo = new SearchResultInfo();
		try {
			String urlString = HttpHelper.fetchString(url);			
			JSONObject jsonObj = new JSONObject(urlString);
			try {				
				// get throws when the key is missing; each field has its own handler, so a missing
				// "content" still lets "pageurl" be read. toString turns non-string values into
				// text, for example a number 12 becomes "12".
				resultinfo.setContent(jsonObj.get("content").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				resultinfo.setUrl(jsonObj.get("pageurl").toString());			
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} catch (Exception e        ) {
			e.printStackTrace();
		}
		return resultinfo;
	}
	
	/**
	 * 期刊文章信息
	 * @param url
	 * @return
	 */
	public static JournalDetailInfo  getJournalDetail(String url) {
		JournalDetailInfo jourInfo = new JournalDetailInfo();
		try {
			String urlString = HttpHelper.fetchString(url);			
			JSONObject jsonObj = new JSONObject(urlString);
			jourInfo.setKname(jsonObj.optString("kname"));
			jourInfo.setAuthor(jsonObj.optString("author"));
			jourInfo.setPublishDate(jsonObj.optString("publishDate"));
			jourInfo.setQihao(jsonObj.optString("qihao"));
			jourInfo.setAuthorUnit(jsonObj.optString("authorUnit"));
			jourInfo.setFrom(jsonObj.optString("from"));
			jourInfo.setKeyWord(jsonObj.optString("keyWord"));
			jourInfo.setPage(jsonObj.optString("page"));
			jourInfo.setSsnum(jsonObj.optString("ssnum"));
			
		} catch (Exception e        ) {
			e.printStackTrace();
		}
		return jourInfo;
	}
	

    /**解析视频列表
     * 
     * @param url
     * @param videos
     * @return hitcount，解析失败时为0
     */
    public static int parseVideoList(String url, List<VideoInfo> videos)
    {
    	// A null body returns 0.
    	String jsonStr = HttpHelper.fetchString(url);
        // Each stage below has its own handler and returns early, so the result is 0 unless the
        // body parses into an object.
        int hitcount = 0;
        if (jsonStr == null)
        {
            return hitcount;
        }
        JSONObject jobj;
        try
        {
            jobj = new JSONObject(jsonStr);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return hitcount;
        }
        
        // The server's "hitcount" is read first, but a missing "results" array below returns 0
        // instead of this value.
        hitcount = jobj.optInt("hitcount");
        JSONArray jvideos;
        try
        {
            jvideos = jobj.getJSONArray("results");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return 0;
        }

        for (int i = 0; i < jvideos.length(); i++)
        {
            JSONObject jvideo;
            try
            {
                // getJSONObject throws for elements that are not objects; continue skips just that
                // element, so one bad entry does not stop the rest from being added.
                jvideo = jvideos.getJSONObject(i);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                continue;
            }
            
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.setCatedoc(jvideo.optString("catedoc"));
            videoInfo.setDxid(jvideo.optString("dxid"));
            videoInfo.setIntroduction(jvideo.optString("introduction"));
            videoInfo.setKeyword(jvideo.optString("keyword"));
            videoInfo.setOther(jvideo.optString("other"));
            videoInfo.setPicUrl(jvideo.optString("picurl"));
            videoInfo.setSubtitles(jvideo.optString("subtitles"));
            videoInfo.setVideoLink(jvideo.optString("videolink"));
            videoInfo.setVideoTitle(jvideo.optString("videotitle"));
            videos.add(videoInfo);
        }
        
        

        // The returned value is the server's count, which can differ from the number of videos
        // added.
        return hitcount;
    }

    /**解析报纸频道列表
     * 
     * @param url
     * @param channelList
     * @return
     */
    public static int parseNewspaperChannels(String url, List<NPChannelInfo> channelList)
    {
    	String jsonStr = HttpHelper.fetchString(url);
        int count = 0;
        if (jsonStr == null)
        {
            return count;
        }
        
        try
        {
            JSONArray jArray = new JSONArray(jsonStr);
            for (int i = 0; i < jArray.length(); i++)
            {
                // The count grows before the object check, so [object, 5, object] returns 3 while
                // only 2 channels are added. A body that fails to parse returns 0.
                count++;
                JSONObject jchannel = jArray.optJSONObject(i);
                if (jchannel != null)
                {
                    NPChannelInfo npChannelInfo = new NPChannelInfo();
                    npChannelInfo.setCover(jchannel.optString("cover"));
                    npChannelInfo.setDxid(jchannel.optString("dxid"));
                    npChannelInfo.setInsertTime(jchannel.optString("inserttime"));
                    npChannelInfo.setNpName(jchannel.optString("npName"));
                    npChannelInfo.setPubDate(jchannel.optString("pubDate"));
                    // sorder is read as an int and becomes 0 when missing or not a number.
                    npChannelInfo.setSorder(jchannel.optInt("sorder"));
                    npChannelInfo.setUrl(jchannel.optString("url"));
                    channelList.add(npChannelInfo);
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return count;
    }

    /**解析报纸地区列表
     * 
     * @param url
     * @param areaList
     * @return
     */
    public static int parseNewspaperAreas(String url, List<NPAreaInfo> areaList)
    {
    	String jsonStr = HttpHelper.fetchString(url);
        int count = 0;
        if (jsonStr == null)
        {
            return count;
        }
        
        try
        {
            JSONArray jArray = new JSONArray(jsonStr);
            for (int i = 0; i < jArray.length(); i++)
            {
                count++;
                JSONObject jchannel = jArray.optJSONObject(i);
                if (jchannel != null)
                {
                    NPAreaInfo npAreaInfo = new NPAreaInfo();
                    // The area id is read as an int, so a missing or non-numeric "areaid" is
                    // stored as 0.
                    npAreaInfo.setAreaId(jchannel.optInt("areaid"));
                    npAreaInfo.setAreaName(jchannel.optString("areaname"));
                    areaList.add(npAreaInfo);
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        

        return count;
    }

    /**获取每种阅读方式下的链接地址，结果加入list。
     * @param url
     * @param list
     */
    public static void parseBookDetailUrls(String url, List<BookDetailUrlInfo> list)
    {
    	BookDetailUrlInfo bookDetailUrlInfo = new BookDetailUrlInfo();
    	String urlString = HttpHelper.fetchString(url);
        if (urlString != null)
        {
            try
            {
                JSONObject json;
                // The body can carry a fixed HTML comment marker that would make it invalid JSON;
                // every occurrence is removed before parsing, and bodies without it are parsed as
                // they are.
                if (urlString
                        .contains("<!-- 为IPhone提供的辨别图书详细信息页的一些功能，存在则显示相应的链接 -->"))
                {
                    String string = urlString
                            .replace(
                                    "<!-- 为IPhone提供的辨别图书详细信息页的一些功能，存在则显示相应的链接 -->",
                                    "");
                    json = new JSONObject(string);
                }
                else
                {
                    json = new JSONObject(urlString);
                }

                bookDetailUrlInfo.setGcurl(json.optString("gcurl"));
                bookDetailUrlInfo.setReadurl(json.optString("readurl"));
                bookDetailUrlInfo.setDownurl(json.optString("downurl"));
                bookDetailUrlInfo.setEpuburl(json.optString("epuburl"));
                bookDetailUrlInfo.setFirsturl(json.optString("firsturl"));
                bookDetailUrlInfo.setOthergcurl(json.optString("othergcurl"));
                bookDetailUrlInfo.setWenzhaiurl(json.optString("wenzhaiurl"));
                bookDetailUrlInfo.setCommenturl(json.optString("commenturl"));
                bookDetailUrlInfo.setRecommendBuyUrl(json.optString("recommendbuy"));
                
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            // Placed after the handler, so the info is added whether or not parsing worked.
            list.add(bookDetailUrlInfo);
        }
        
    }

    /**获取预览、借阅等功能是否可用的代码
     * @param url
     * @return result
     */
    public static  int parseResultCode(String url, String msg)
    {
    	String urlString = HttpHelper.fetchString(url);
    	int result = 0;
        if (urlString == null)
        {
        }
        else
        {
            try
            {
                JSONObject jsonObject = new JSONObject(urlString);
                msg = jsonObject.optString("msg");
                result = jsonObject.optInt("result");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            
        }
		return result;
    }

    /**解析评论列表
     * @param url
     * @param list
     * @return hitcount
     */
    public static int parseBookReviews(String url, List<BookReview> list)
    {
    	String urlString = HttpHelper.fetchString(url);
        int count = 0;
        if (urlString == null)
        {
        }
        else
        {
            try
            {
                JSONObject jsonObject = new JSONObject(urlString);
                // The count is read before the array lookup, so a body without "result" still
                // returns it while adding no reviews.
                count = jsonObject.optInt("hitcount");
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++)
                {
                	BookReview bookReview = new BookReview();
                    // opt returns null past the end, and the null check skips such entries; an
                    // element that is not an object makes the cast throw ClassCastException, which
                    // the JSONException handler here does not catch.
                    JSONObject json = (JSONObject) jsonArray.opt(i);
                    if (json != null)
                    {
                        bookReview.setDetail(json.optString("detail"));
                        bookReview.setDxid(json.optString("dxid"));
                        // id and userid are read as ints and become 0 when missing or not numeric.
                        bookReview.setId(json.optInt("id"));
                        bookReview.setInserttime(json.optString("inserttime"));
                        bookReview.setTitle(json.optString("title"));
                        bookReview.setUserId(json.optInt("userid"));
                        bookReview.setUsername(json.optString("username"));
                        list.add(bookReview);
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();

            }            
        }
        
        return count;

    }

    /**解析图书详细信息页的内容:提取图书资源URL,并且将json中的bookinfo的内容存入searchResultInfo
     * @param url
     * @param list
     * @param searchResultInfo
     * @return 去掉首尾空白的返回内容，请求失败时为空串
     */
    public static String parseBookDetail(String url, List<BookDetailUrlInfo> list, SearchResultInfo searchResultInfo)
    {
    	// Backslashes are removed from the URL before fetching, so an escaped "a\/b" is requested
    	// as "a/b".
    	String urlString = HttpHelper.fetchString(url.replace("\\", ""));
    	if (urlString == null)
        {
            // A null body returns an empty string and adds nothing to list.
            urlString = "";
        }
        else
        {
        	// The trimmed text is both what gets parsed and what is returned.
        	urlString = urlString.trim();
            BookDetailUrlInfo bookDetailUrlInfo = new BookDetailUrlInfo();
            try
            {
                JSONObject json;
                // Same marker removal as parseBookDetailUrls, needed because the marker would make
                // the text invalid JSON.
                if (urlString
                        .contains("<!-- 为IPhone提供的辨别图书详细信息页的一些功能，存在则显示相应的链接 -->"))
                {
                    String string = urlString
                            .replace(
                                    "<!-- 为IPhone提供的辨别图书详细信息页的一些功能，存在则显示相应的链接 -->",
                                    "");
                    json = new JSONObject(string);
                }
                else
                {
                    json = new JSONObject(urlString);
                }

                bookDetailUrlInfo.setGcurl(json.optString("gcurl"));
                bookDetailUrlInfo.setReadurl(json.optString("readurl"));
                bookDetailUrlInfo.setDownurl(json.optString("downurl"));
                bookDetailUrlInfo.setEpuburl(json.optString("epuburl"));
                bookDetailUrlInfo.setFirsturl(json.optString("firsturl"));
                bookDetailUrlInfo.setOthergcurl(json.optString("othergcurl"));
                bookDetailUrlInfo.setWenzhaiurl(json.optString("wenzhaiurl"));
                bookDetailUrlInfo.setCommenturl(json.optString("commenturl"));
                bookDetailUrlInfo.setRecommendBuyUrl(json.optString("recommendbuy"));
                // This inner handler lets a failure on the error link leave the other links
                // already set.
                try
                {
                    bookDetailUrlInfo.setErrorurl(json.optString("errorurl"));
                }
                catch (Exception e)
                {

                }

                // optString on a value that is an array returns its JSON text, which
                // parseBookInfoArray parses again; a missing "bookinfo" gives an empty string
                // whose parse fails silently there.
                String bookInfo = json.optString("bookinfo");
                parseBookInfoArray(bookInfo, searchResultInfo);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            // The info is added even when the JSON failed to parse, so list always gains one entry
            // when a body came back.
            list.add(bookDetailUrlInfo);
            
        }
		return urlString;
    }
    
    
    /**
     * Parses bookInfo as a JSON array and copies only its first object into searchResultInfo,
     * overwriting those fields. Either the whole block runs or nothing is written, since text that
     * is not an array, an empty array, or a first element that is not an object all leave
     * searchResultInfo unchanged, and the handler prints nothing.
     */
    private static void parseBookInfoArray(String bookInfo, SearchResultInfo searchResultInfo)
    {
    	try
    	{
    		JSONArray jsonArray2 = new JSONArray(bookInfo);
    		JSONObject json2 = jsonArray2.optJSONObject(0);
    		if(json2!=null){
				searchResultInfo.setAuthor(json2.optString("author"));
				searchResultInfo.setCoverUrl(json2.optString("coverurl"));
				searchResultInfo.setIntroduce(json2.optString("introduce"));
				searchResultInfo.setPdfUrl(json2.optString("pdfurl"));
				searchResultInfo.setReadUrl(json2.optString("readurl"));
				searchResultInfo.setTitle(json2.optString("title"));
				searchResultInfo.setUrl(json2.optString("url"));
				searchResultInfo.setYear(json2.optString("year"));
				searchResultInfo.setPublisher(json2.optString("publisher"));
				searchResultInfo.setIsbn(json2.optString("isbn"));
				searchResultInfo.setSsnum(json2.optString("ssnum"));
				searchResultInfo.setDxid(json2.optString("dxid"));	
				searchResultInfo.setPages(json2.optString("pages"));	
				// hasfirst is read as a boolean and becomes false when missing.
				searchResultInfo.setHasFirst(json2.optBoolean("hasfirst"));					
				// 没有年份时改用出版日期
				if (StringUtils2.isEmpty(searchResultInfo.getYear()))
				{
					searchResultInfo.setYear(json2.optString("publishdate"));
				}

				// The detail URL comes from "interfdetailurl", as in the search parsers.
				searchResultInfo.setDetailUrl(json2.optString("interfdetailurl"));						
			 }
			
		            } catch (JSONException e) {
                        
		            }
	}

    /**
     * The book form of parseFirstUrl: it reads "firsturl" from the top level of the response.
     */
    public static String getFirstUrl(String url){
    	return parseFirstUrl(url,false);
    }
    
    /**解析图书或论文详细信息页显示按钮信息的接口中的firsturl内容
     * @param url
     * @param isThesis 是否是论文
     */
    public static String parseFirstUrl(String url, boolean isThesis)
    {
    	// An empty URL skips the request entirely and falls through to the empty string at the
    	// end.
    	if (StringUtils2.isEmpty(url))
        {
        }
        else
        {
        	String string = HttpHelper.fetchString(url);
            if (string == null)
            {
                return "";
            }
            try
            {
                JSONObject jsObject = new JSONObject(string);
                // A body with no "results" array throws and yields an empty string; an empty
                // "results" array leaves jsObject at the top level, so the top-level "firsturl" is
                // read instead.
                if (isThesis){
                	JSONArray array = jsObject.getJSONArray("results");
                	if(array!=null&&array.length()>0){
                		jsObject = (JSONObject) array.opt(0);
                	}
                }
                return jsObject.optString("firsturl");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
		return "";
    }
    
    /**解析图书详细信息页接口中的按钮信息以及图书信息
     * @param jsonString
     * @param searchResultInfo
     * @param isGetUrl
     */
    public static BookDetailUrlInfo parseBookInfo(String jsonString, SearchResultInfo searchResultInfo, boolean isGetUrl)
    {
    	 BookDetailUrlInfo bookDetailUrlInfo = null;
        // Empty text returns null and leaves searchResultInfo untouched.
        if (!StringUtils2.isEmpty(jsonString))
        {
            try
            {
                JSONObject json = new JSONObject(jsonString);
                if (isGetUrl)
                {
                	bookDetailUrlInfo = new BookDetailUrlInfo();
                    bookDetailUrlInfo.setGcurl(json.optString("gcurl"));
                    bookDetailUrlInfo.setReadurl(json.optString("readurl"));
                    bookDetailUrlInfo.setDownurl(json.optString("downurl"));
                    bookDetailUrlInfo.setEpuburl(json.optString("epuburl"));
                    bookDetailUrlInfo.setFirsturl(json.optString("firsturl"));
                    bookDetailUrlInfo.setOthergcurl(json.optString("othergcurl"));
                    bookDetailUrlInfo.setWenzhaiurl(json.optString("wenzhaiurl"));
                    bookDetailUrlInfo.setCommenturl(json.optString("commenturl"));
                    bookDetailUrlInfo.setRecommendBuyUrl(json.optString("recommendbuy"));
                    bookDetailUrlInfo.setErrorurl(json.optString("errorurl"));
                }

                // As in parseBookDetail, optString returns the array's JSON text, and
                // parseBookInfoArray reads only its first object.
                String bookInfo = json.optString("bookinfo");
                parseBookInfoArray(bookInfo, searchResultInfo);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }            
        }
		return bookDetailUrlInfo;
    }
    
    
    /**
     * Fills searchResultInfo from a single search-result object held as text, doing no request.
     * Empty text or invalid JSON leaves it unchanged, apart from any fields set before a failure.
     */
    public static void parseSearchResultInfo(String jsonString, SearchResultInfo searchResultInfo)
    {
        if (!StringUtils2.isEmpty(jsonString))
        {
            try
            {
                JSONObject jsonObject = new JSONObject(jsonString);
                searchResultInfo.setAuthor(jsonObject.optString("author"));
                searchResultInfo.setCoverUrl(jsonObject.optString("coverurl"));
                searchResultInfo.setPdfUrl(jsonObject.optString("pdfurl"));
                searchResultInfo.setTitle(jsonObject.optString("title"));
                searchResultInfo.setUrl(jsonObject.optString("url"));
                searchResultInfo.setYear(jsonObject.optString("year"));
                searchResultInfo.setReadUrl(jsonObject.optString("readurl"));
                searchResultInfo.setContent(jsonObject.optString("content"));
                searchResultInfo.setPagenum(jsonObject.optString("pageNum"));
                searchResultInfo.setFrom(jsonObject.optString("from"));
                searchResultInfo.setKname(jsonObject.optString("knam"));
                searchResultInfo.setQiHao(jsonObject.optString("qihao"));
                searchResultInfo.setIsbn(jsonObject.optString("isbn"));
                searchResultInfo.setIntroduce(jsonObject.optString("introduce"));
                searchResultInfo.setFirsturl(jsonObject.optString("firsturl"));
                searchResultInfo.setReaderUrl(jsonObject.optString("readerurl"));
                searchResultInfo.setPages(jsonObject.optString("pages"));
                searchResultInfo.setKeyword(jsonObject.optString("keyword"));
                searchResultInfo.setSsnum(jsonObject.optString("ssnum"));
                searchResultInfo.setDxid(jsonObject.optString("dxid"));
                // The detail URL is read from "detailUrl" here, while the other parsers read
                // "interfdetailurl".
                searchResultInfo.setDetailUrl(jsonObject.optString("detailUrl"));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

    }
    
    
    /**解析省份分组列表
     * @param group
     * @param child
     * @param url
     */
    public static void parseProvinceGroups(ArrayList<String> group, ArrayList<List<String>> child, String url)
    {
    	String jsonString = HttpHelper.fetchString(url);
        if (jsonString == null)
        {
        }
        else
        {
            try
            {
                JSONArray jsonArray = new JSONArray(jsonString);
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    if (jsonObject != null)
                    {
                        group.add(jsonObject.optString("province"));
                        // "include" is read as text and parsed again as an array; optString
                        // returns an array value's JSON text, so this works whether the server
                        // sends a nested array or a string holding one.
                        String include = jsonObject.optString("include");
                        JSONArray jsonArray2 = new JSONArray(include);
                        List<String> list = new ArrayList<String>();
                        for (int j = 0; j < jsonArray2.length(); j++)
                        {
                            list.add(jsonArray2.optString(j));
                        }
                        child.add(list);
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            

        }
        
    }
    
    /**
     * Returns the "result" field of a response, or 0 when no body came back, parsing fails or the
     * key is missing.
     */
    public static int getResult(String url)
    {
    	String jsonStr = HttpHelper.fetchString(url);
    	int result = 0;
        if (jsonStr != null)
        {
            try
            {
                JSONObject jsonObject = new JSONObject(jsonStr);                
                result = jsonObject.optInt("result");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

        }
        return result;
    }

	/**
	 * 热门图书，最多16本
	 * @param urlPath
	 * @return
	 */
    public static ArrayList<Map<String, Object>> getHotBookList(String urlPath)
            throws Exception {
        ArrayList<Map<String, Object>> bookList = null;
        String jsonStr = null;
        try {
        	Log.i("wsg", "开始时间 ： " + new Date().getTime());
	        jsonStr = HttpHelper.fetchString(urlPath);
	        Log.i("wsg", "结束时间 ： " + new Date().getTime());
	        if(jsonStr==null){
	        	return null;
	        }
            // Created only after a body arrived, so a later parse failure returns an empty or
            // partial list, not null.
            bookList = new ArrayList<Map<String, Object>>();		
            JSONObject json = new JSONObject(jsonStr);
            JSONArray jsonArray = json.getJSONArray("items");
            int count;
            // For example an array of 20 items gives 16 books and one of 9 gives 9.
            if (jsonArray.length() >= 16)
            {
            	count = 16;
            }
            else
            {
            	count = jsonArray.length();
            }
			for (int i = 0; i < count; i++)
			{
				// A non-object element makes the cast throw; the outer catch stops the loop and
				// the books gathered so far are returned.
				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
				BookInfo bookInfo = new BookInfo();
				Map<String, Object> item = new HashMap<String, Object>();
				bookInfo.setHref(jsonObject2.optString("href")+"&type=epubExtension");
				bookInfo.setImgLink(jsonObject2.optString("imgLink"));
				bookInfo.setTitle(jsonObject2.optString("title"));
				bookInfo.setAuthor(jsonObject2.optString("author"));
				bookInfo.setNpid(jsonObject2.optString("npid"));
				bookInfo.setMagid(jsonObject2.optString("magid"));
				bookInfo.setDxid(jsonObject2.optString("dxid"));
				bookInfo.setSsnum(jsonObject2.optString("ssnum"));
				bookInfo.setIsbn(jsonObject2.optString("isbn"));
				bookInfo.setIssn(jsonObject2.optString("issn"));
				bookInfo.setPeriod(jsonObject2.optString("period"));
				bookInfo.setSeriesName(jsonObject2.optString("seriesName"));
            	item.put("hotBook", bookInfo);				
				bookList.add(item);
			}
	        
        } catch (Exception e) {
            e.printStackTrace();
    }
        return bookList;
    }
    
    
    /**解析中文图书或报纸或期刊阅读地址信息的接口
     * 解析原则如下：
     * 中文图书：  pictureurl,pdfurl,txturl
     * 报纸或期刊：pdfurl,pictureurl,txturl
     * @param url
     * @param searchResultInfo
     * @param isGetInfo 是否解析maginfo
     * @param isChinese 是否是中文图书
     */
    public static BookDetailUrlInfo parseReadUrlInfo(String url, SearchResultInfo searchResultInfo,  boolean isGetInfo, boolean isChinese)
    {
    	BookDetailUrlInfo detailUrl = new BookDetailUrlInfo();
    	String urlString = HttpHelper.fetchString(url);
        if (urlString == null) {
			detailUrl = null;
		}else {
            try {
                JSONObject json = new JSONObject(urlString);

    			// Chinese books prefer pictureurl, then pdfurl, then txturl; other material
    			// prefers pdfurl, then pictureurl, then txturl. For example a Chinese book with an
    			// empty pictureurl and pdfurl "p" gets "p" as its read URL.
    			if (isChinese) {
    				if (!StringUtils2.isEmpty(json.optString("pictureurl"))) {
    					detailUrl.setReadurl(json.optString("pictureurl"));
    				}else if (!StringUtils2.isEmpty(json.optString("pdfurl"))) {
    					detailUrl.setReadurl(json.optString("pdfurl"));
    				}else {
    					// The last choice is taken without checking, so when all three keys are
    					// empty the read URL ends up as txturl's empty value.
    					detailUrl.setReadurl(json.optString("txturl"));
    				}
    			}else {
    				if (!StringUtils2.isEmpty(json.optString("pdfurl"))) {
    					detailUrl.setReadurl(json.optString("pdfurl"));
    				}else if (!StringUtils2.isEmpty(json.optString("pictureurl"))) {
    					detailUrl.setReadurl(json.optString("pictureurl"));
    				}else {
    					detailUrl.setReadurl(json.optString("txturl"));
    				}
				}
    			// firsturl is copied regardless of which read link was chosen.
    			detailUrl.setFirsturl(json.optString("firsturl"));
    			
    			if (isGetInfo) {
    				String info = json.optString("maginfo");
    				parseMagazineInfo(info, searchResultInfo);                        
    			}
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
		
		return detailUrl;
    }
    
    
    /**
     * Copies the first object of the "maginfo" array into searchResultInfo; an empty array leaves
     * it unchanged.
     */
    private static void parseMagazineInfo(String json, SearchResultInfo searchResultInfo)
    {
        try
        {
        	JSONArray jsonArray = new JSONArray(json);
        	if (jsonArray!=null && jsonArray.length()>0) {
				JSONObject object = jsonArray.getJSONObject(0);
				searchResultInfo.setAuthor(object.optString("author"));        		
				// coverurl is read with getString, so a missing cover throws and the later fields
				// are not set, while the author written just before stays.
				searchResultInfo.setCoverUrl(object.getString("coverurl"));
				searchResultInfo.setDxid(object.optString("dxid"));
				searchResultInfo.setIntroduce(object.optString("introduce"));
				searchResultInfo.setKeyword(object.optString("keyword"));
				searchResultInfo.setKname(object.optString("knam"));
				searchResultInfo.setPages(object.optString("pages"));
				searchResultInfo.setQiHao(object.optString("qihao"));
				searchResultInfo.setSsnum(object.optString("ssnum"));
				searchResultInfo.setTitle(object.optString("title"));
				searchResultInfo.setUrl(object.optString("url"));
				searchResultInfo.setYear(object.optString("year"));
				searchResultInfo.setHasFirst(object.optBoolean("hasfirst"));
				JSONArray listArray = object.optJSONArray("list");
				if (listArray != null && listArray.length() > 0)
                {
                    // Same full-width comma join of "name" values as the search parsers; for
                    // example "A" and "B" give "A，B".
                    StringBuffer fromBuffer = new StringBuffer();
                    for (int j = 0; j < listArray.length(); j++)
                    {
                        JSONObject fromoObject = listArray.optJSONObject(j);
                        if (fromoObject != null)
                        {
                            fromBuffer.append(fromoObject.optString("name"));
                            if (j < listArray.length() - 1)
                            {
                                fromBuffer.append("，");
                            }
                        }
                    }
                    searchResultInfo.setFrom(fromBuffer.toString());
                }
			}		
		} catch (JSONException e) {
			e.printStackTrace();
		}            
    }
    
    
    
    /**用户查询图书求助后提交的信息
     * @param url
     * @return
     */
    public static TransferInfo getTransferInfo(String url)
    {
    	String result = HttpHelper.fetchString(url);
        TransferInfo transferInfo = new TransferInfo();
        if (result != null)
        {
            try
            {
                JSONObject jsonObj = new JSONObject(result); 
                transferInfo.setState(jsonObj.optInt("state"));
                transferInfo.setMsg(jsonObj.optString("msg"));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                // State 1 with a fixed message marks a body that could not be parsed.
                transferInfo.setState(1);
                transferInfo.setMsg("咨询提交失败！");
            }
            
        }
        else
        {
            // State 1 with a different fixed message marks that no body came back.
            transferInfo.setState(1);
            transferInfo.setMsg("未知网络异常！");
        }
		
		return transferInfo;
    }
    
    
    /**
     * Parses one result object held as text into a new SearchResultInfo, doing no request; null
     * text or invalid JSON returns null.
     */
    public static SearchResultInfo parseSearchResult(String jsonString)
    {
    	if (jsonString != null)
		{
			try
			{
				JSONObject jobjInfo = new JSONObject(jsonString);
				SearchResultInfo info = new SearchResultInfo();
				info.setAuthor(jobjInfo.optString("author"));
				info.setTitle(jobjInfo.optString("title"));
				info.setUrl(jobjInfo.optString("url"));
				info.setReadUrl(jobjInfo.optString("readurl"));
				info.setContent(jobjInfo.optString("content"));
				info.setFirsturl(jobjInfo.optString("firsturl"));
				info.setReaderUrl(jobjInfo.optString("readerurl"));
				// The year field is filled from "date" here, not from "year".
				info.setYear(jobjInfo.optString("date"));
				info.setKeyword(jobjInfo.optString("keyword"));
				info.setDetailUrl(jobjInfo.optString("interfdetailurl"));
				return info;
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return null;
    }
    
      
    /**
     * Rewrites a URL into the book submit address by keeping everything from "fbf.bookname="
     * onward; an empty URL, or one where the marker is absent or at position 0, returns an empty
     * string.
     */
    public static String buildBookNameUrl(String url)
    {
    	if (!StringUtils2.isEmpty(url))
		{
			int index = url.indexOf("fbf.bookname=");
			// The check is index greater than 0, so a URL starting with the marker is not
			// accepted.
			if (index > 0)
			{
				// For example "search?x=1&fbf.bookname=abc" keeps "fbf.bookname=abc", which is
				// appended to ScholarshipUrls.YUNTU_BOOK_SUBMIT_URL.
				String transmitParam = url.substring(index);
				return ScholarshipUrls.YUNTU_BOOK_SUBMIT_URL + transmitParam;
			}
		}

		return "";
    }

    
    
    
    
}
