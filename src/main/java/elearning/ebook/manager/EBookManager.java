/*
 * Loads the e-books for one course from the e-book service and turns them into a list of EBook
 * objects for display. getResponseString posts the session key and course id taken from the
 * request Bundle, and parse reads the Data array, keeps only entries of type 1 (downloadable file)
 * or type 2 (delivery), and fills in local file paths for downloads. The parsed books are then
 * de-duplicated by ssid, once within deliveries and once within files, and sorted by download
 * count, highest first.
 */
package elearning.ebook.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.course.bookshelf.ELearningManager;
import elearning.base.ebook.conn.EBookUrlHelper;
import elearning.ebook.model.EBook;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.parse.ParserJSONUtil;

public class EBookManager extends AbstractManager<List<EBook>> {

	public EBookManager(Context context, String courseId) {
		// Adding the course id gives each course its own manager name.
		super(context, EBookManager.class.getSimpleName() + "_" + courseId);
	}

	@Override
	protected String getResponseString(Bundle params) {
		List<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
		// The caller's Bundle must carry SessionKey and CourseId; missing keys are posted as null
		// values.
		postParams.add(new BasicNameValuePair("SessionKey", params.getString("SessionKey")));
		postParams.add(new BasicNameValuePair("CourseId", params.getString("CourseId")));
		ResponseInfo response = CSInteraction.getInstance().post(EBookUrlHelper.getEBookByCourseId(), new UFSParams(UFSParams.ParamType.JSON, postParams));
		return response.isResponseOK() ? response.responseString : super.getResponseString(params);
	}

	@Override
	protected List<EBook> parse(String responseString) {
		List<EBook> list = null;
		try {
			JSONObject o = new JSONObject(responseString);
			JSONArray dataArray = o.getJSONArray("Data");

			List<EBook> oldData = new ArrayList<EBook>();

			list = new ArrayList<EBook>();
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject entity = dataArray.getJSONObject(i);
				EBook eBook = new EBook();
				eBook.ssid = ParserJSONUtil.getString("SSId", entity);
				eBook.name = ParserJSONUtil.getString("BookName", entity);
				eBook.dxid = ParserJSONUtil.getString("DXId", entity);
				eBook.bookKey = ParserJSONUtil.getString("BookKey", entity);
				eBook.downloadCount = ParserJSONUtil.getInt("DownloadCount", entity);
				eBook.isAvailable = ParserJSONUtil.getBoolean("IsAvailable", entity);
				if (entity.has("Author"))
					eBook.author = ParserJSONUtil.getString("Author", entity);
				if (entity.has("Publisher"))
					eBook.press = ParserJSONUtil.getString("Publisher", entity);
				for (EBook old : oldData) {
					if (old.ssid.equals(eBook.ssid)) {
						eBook.beShown = old.beShown;
					}
				}

				// A missing Type defaults to 0, and any type other than 1 or 2 reaches the
				// continue below and is left out of the list.
				int type = ParserJSONUtil.getInt("Type", entity, 0);
				if (type == 1) // pdz or epub
				{
					String basePath = ELearningManager.BASE_PATH_ON_SDCARD + "/CXEBook/" + eBook.ssid + "/";
					eBook.fileUrl = ParserJSONUtil.getString("FileUrl", entity);
					// Only the part after the last slash is kept, for example a FileUrl ending in
					// "/files/book.pdz" gives BASE_PATH_ON_SDCARD + "/CXEBook/<ssid>/book.pdz";
					// the cover image path is built the same way.
					eBook.filePath = basePath + eBook.fileUrl.substring(eBook.fileUrl.lastIndexOf("/") + 1);
					eBook.coverImgUrl = ParserJSONUtil.getString("CoverImgUrl", entity);
					eBook.coverImgPath = basePath + eBook.coverImgUrl.substring(eBook.coverImgUrl.lastIndexOf("/") + 1);
					// The extension check ignores case; a type-1 file that is neither .epub nor
					// .pdz gets no ebookType assigned here.
					if (eBook.fileUrl.toLowerCase().endsWith(".epub")) {
						eBook.ebookType = EBook.EBookType.EPUB;
					} else if (eBook.fileUrl.toLowerCase().endsWith(".pdz")) {
						eBook.ebookType = EBook.EBookType.PDZ;
					}

				} else if (type == 2) { // delivery
					eBook.ebookType = EBook.EBookType.DELIVERY;
				} else {
					continue;
				}
				list.add(eBook);
			}
		} catch (Exception e) {
			// Any failure, including a missing FileUrl or CoverImgUrl, discards the whole list and
			// returns null rather than partial results.
			return null;
		}

		// Separate maps keep the first entry per ssid within each kind, so a delivery book and a
		// file book with the same ssid are both kept.
		HashMap<String, EBook> eBookMap = new HashMap<String, EBook>();
		HashMap<String, EBook> eBookDeliveryMap = new HashMap<String, EBook>();
		for (EBook b : list)
			if (b.ebookType == EBook.EBookType.DELIVERY) {
				if (!eBookDeliveryMap.containsKey(b.ssid))
					eBookDeliveryMap.put(b.ssid, b);
			} else {
				if (!eBookMap.containsKey(b.ssid))
					eBookMap.put(b.ssid, b);
			}
		List<EBook> newList = new ArrayList<EBook>();
		// HashMap order is not defined, so the order in which items are added only decides how
		// equal download counts end up after the stable sort below.
		addItemsFromMap(eBookDeliveryMap, newList);
		addItemsFromMap(eBookMap, newList);
		
		// 按下载次数从多到少排序
		Collections.sort(newList, new Comparator<EBook>() {
			@Override
			public int compare(EBook lhs, EBook rhs) {
				if (lhs.downloadCount == rhs.downloadCount) {
					return 0;
				}
				// Example: counts 5, 9, 5 sort to 9, 5, 5; equal counts compare as 0 and keep
				// their relative order.
				return (lhs.downloadCount > rhs.downloadCount) ? -1 : 1;
			}
		});

		return newList;
	}

	/**
	 * Adds every value of the given map to the list; an empty map adds nothing.
	 */
	private void addItemsFromMap(HashMap<String, EBook> eBookDeliveryMap, List<EBook> MergeList) {
		if (eBookDeliveryMap.size() > 0) {
			for (EBook bk : eBookDeliveryMap.values()) {
				MergeList.add(bk);
			}
		}
	}
}
