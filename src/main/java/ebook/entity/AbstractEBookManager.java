/*
 * Turns the course e-book list response into EBook objects for subclasses that supply the request.
 * parse reads each entry of the Data array and keeps only type 1 entries, which have a file and
 * cover, and type 2 delivery entries. It then removes duplicate ssid values separately within each
 * of the two groups. The remaining books are collected with the delivery group first and sorted by
 * download count, highest first.
 */
package ebook.entity;

import android.content.Context;

import elearning.base.course.bookshelf.ELearningManager;
import elearning.base.framework.common.connection.AbstractManager;
import utils.main.util.parse.ParserJSONUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 教材管理类
 */
public class AbstractEBookManager extends AbstractManager<List<EBook>> {
    public AbstractEBookManager(Context context) {
        super(context);
    }

    public AbstractEBookManager(Context context, String saveTag) {
        super(context, saveTag);
    }

    /**
     * Returns null if the response is not JSON, has no Data array, or anything inside the loop
     * throws. An empty Data array gives an empty list.
     */
    @Override
    protected List<EBook> parse(String responseString) {
        List<EBook> results = new ArrayList<EBook>();
        ArrayList<EBook> newResults = null;
        try {
            JSONObject Json = new JSONObject(responseString);
            JSONArray list = Json.getJSONArray("Data");

            List<EBook> localEBooks = new ArrayList<EBook>();
            if (null != localEBooks) {
                localEBooks = new ArrayList<EBook>();
            }
            for (int i = 0; i < list.length(); i++) {
                JSONObject Object = list.getJSONObject(i);
                EBook result = new EBook();
                result.ssid = ParserJSONUtil.getString("SSId", Object);
                result.name = ParserJSONUtil.getString("BookName", Object);
                result.dxid = ParserJSONUtil.getString("DXId", Object);
                result.bookKey = ParserJSONUtil.getString("BookKey", Object);
                result.downloadCount = ParserJSONUtil.getInt("DownloadCount", Object);
                result.isAvailable = ParserJSONUtil.getBoolean("IsAvailable", Object);

                if (Object.has("Author")) {
                    result.author = ParserJSONUtil.getString("Author", Object);
                }
                if (Object.has("Publisher")) {
                    result.press = ParserJSONUtil.getString("Publisher", Object);
                }

                for (EBook local : localEBooks) {
                    if (local.ssid.equals(result.ssid)) {
                        result.beShown = local.beShown;
                    }
                }

                // Type defaults to 0 when absent, and any type other than 1 or 2 is skipped by the
                // continue below, so it never reaches results.
                int type = ParserJSONUtil.getInt("Type", Object, 0);
                if (type == 1) {
                    // Both files go into a per-book folder named by ssid, under the text after the
                    // last slash. A FileUrl ending in /a/book.epub gives folder + book.epub, and a
                    // URL with no slash keeps its whole text because lastIndexOf returns -1.
                    String folder = ELearningManager.BASE_PATH_ON_SDCARD + "/CXEBook/" + result.ssid + "/";
                    result.fileUrl = ParserJSONUtil.getString("FileUrl", Object);
                    result.filePath = folder + result.fileUrl.substring(result.fileUrl.lastIndexOf("/") + 1);

                    result.coverImgUrl = ParserJSONUtil.getString("CoverImgUrl", Object);
                    result.coverImgPath = folder + result.coverImgUrl.substring(result.coverImgUrl.lastIndexOf("/") + 1);

                    // The check ignores case, so .EPUB also matches; a URL with neither extension
                    // keeps the EBook default type PDZ.
                    if (result.fileUrl.toLowerCase().endsWith(".epub")) {
                        result.ebookType = EBook.EBookType.EPUB;
                    } else if (result.fileUrl.toLowerCase().endsWith(".pdz")) {
                        result.ebookType = EBook.EBookType.PDZ;
                    }
                } else if (type == 2) {
                    result.ebookType = EBook.EBookType.DELIVERY;
                } else {
                    continue;
                }

                results.add(result);
            }
        } catch (Exception e) {
            return newResults;
        }

        // Deduplication keys on ssid within each group, so the first entry in response order wins.
        // The same ssid can still appear once as a delivery book and once as a file book.
        HashMap<String, EBook> eBookMap = new HashMap<String, EBook>();
        HashMap<String, EBook> eBookDeliveryMap = new HashMap<String, EBook>();
        for (EBook eBook : results) {
            if (eBook.ebookType == EBook.EBookType.DELIVERY) {
                if (!eBookDeliveryMap.containsKey(eBook.ssid)) {
                    eBookDeliveryMap.put(eBook.ssid, eBook);
                }
            } else {
                if (!eBookMap.containsKey(eBook.ssid)) {
                    eBookMap.put(eBook.ssid, eBook);
                }
            }
        }
        // Collections.sort is stable, so books with equal download counts keep this order:
        // delivery books ahead of file books, each group in its HashMap's own iteration order.
        newResults = new ArrayList<EBook>();
        addItemsFromMap(eBookDeliveryMap, newResults);
        addItemsFromMap(eBookMap, newResults);
        Collections.sort(newResults, new Comparator<EBook>() {
            @Override
            public int compare(EBook lhs, EBook rhs) {
                if (lhs.downloadCount == rhs.downloadCount) {
                    return 0;
                }
                // Descending order: comparing a book with count 5 to one with 12 returns 1, which
                // places the 12 book first.
                return lhs.downloadCount > rhs.downloadCount ? -1 : 1;
            }
        });
        return newResults;
    }

    /**
     * Appends every value of the given map to the list in map iteration order; an empty map adds
     * nothing.
     */
    private void addItemsFromMap(HashMap<String, EBook> eBookDeliveryMap, List<EBook> newResults) {
        if (eBookDeliveryMap.size() > 0) {
            for (EBook book : eBookDeliveryMap.values()) {
                newResults.add(book);
            }
        }
    }
}
