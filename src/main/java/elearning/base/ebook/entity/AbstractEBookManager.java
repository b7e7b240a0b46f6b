/*
 * Turns a JSON e-book list response into a deduplicated list of EBook entries sorted by download
 * count. parse builds one EBook per item of the Data array and keeps only items of type 1
 * (downloadable file) or type 2 (delivery). It then splits them into two maps keyed by ssid and
 * joins the delivery books ahead of the file books before sorting. Subclasses supply the request
 * that produces the response string.
 */
package elearning.base.ebook.entity;

import android.content.Context;

import elearning.base.course.bookshelf.ELearningManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.connection.AbstractManager;
import utils.main.util.parse.ParserJSONUtil;

public class AbstractEBookManager extends AbstractManager<List<EBook>> {

    public AbstractEBookManager(Context context) {
        super(context);
    }

    public AbstractEBookManager(Context context, String saveTag) {
        super(context, saveTag);
    }

    @Override
    protected List<EBook> parse(String responseString) {
        // results collects every accepted item, duplicates included. newResults stays null until
        // parsing succeeds, so any exception while reading the JSON makes parse return null.
        List<EBook> results = new ArrayList<>();
        List<EBook> newResults = null;
        try {
            JSONObject object = new JSONObject(responseString);
            JSONArray array = object.getJSONArray("Data");

            List<EBook> localEBooks = null;
            {
                // 不做缓存
                if (localEBooks == null) {
                    localEBooks = new ArrayList<>();
                }
            }

            for (int i = 0; i < array.length(); i++) {
                JSONObject arrayJO = array.getJSONObject(i);
                EBook result = new EBook();
                result.ssid = ParserJSONUtil.getString("SSId", arrayJO);
                result.name = ParserJSONUtil.getString("BookName", arrayJO);
                result.dxid = ParserJSONUtil.getString("DXId", arrayJO);
                result.bookKey = ParserJSONUtil.getString("BookKey", arrayJO);
                result.downloadCount = ParserJSONUtil.getInt("DownloadCount", arrayJO);
                result.isAvailable = ParserJSONUtil.getBoolean("IsAvailable", arrayJO);

                if (arrayJO.has("Author")) {
                    result.author = ParserJSONUtil.getString("Author", arrayJO);
                }
                if (arrayJO.has("Publisher")) {
                    result.press = ParserJSONUtil.getString("Publisher", arrayJO);
                }

                // Copies the beShown flag from a local entry with the same ssid; if several match,
                // the last one wins.
                for (EBook local : localEBooks) {
                    if (local.ssid.equals(result.ssid)) {
                        result.beShown = local.beShown;
                    }
                }

                // Type defaults to 0 when absent, so such items fall through to the continue
                // branch and are dropped.
                int type = ParserJSONUtil.getInt("Type", arrayJO, 0);
                if (type == 1) {
                    String folder = ELearningManager.BASE_PATH_ON_SDCARD + "/" + "CXEBook" + "/" + result.ssid + "/";
                    result.fileUrl = ParserJSONUtil.getString("FileUrl", arrayJO);
                    result.filePath = folder + result.fileUrl.substring(result.fileUrl.lastIndexOf("/") + 1);
                    result.coverImgUrl = ParserJSONUtil.getString("CoverImgUrl", arrayJO);
                    result.coverImgPath = folder + result.coverImgUrl.substring(result.coverImgUrl.lastIndexOf("/") + 1);
                    // The extension check ignores case; any other extension keeps EBook's default
                    // type PDZ.
                    if (result.fileUrl.toLowerCase().endsWith(".epub")) {
                        result.ebookType = EBook.EBookType.EPUB;
                    } else if (result.fileUrl.toLowerCase().endsWith(".pdz")) {
                        result.ebookType = EBook.EBookType.PDZ;
                    }
                } else if (type == 2) {
                    // Delivery items get no URLs or local paths.
                    result.ebookType = EBook.EBookType.DELIVERY;
                } else {
                    continue;
                }

                results.add(result);
            }
        } catch (Exception e) {
            return newResults;
        }

        // Within each map the first item with a given ssid wins. A delivery item and a file item
        // that share an ssid both survive because they go into different maps.
        HashMap<String, EBook> eBookMap = new HashMap<>();
        HashMap<String, EBook> eBookDeliveryMap = new HashMap<>();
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

        newResults = new ArrayList<>();

        // 配送教材
        addItemsFromMap(eBookDeliveryMap, newResults);

        // 电子课本
        addItemsFromMap(eBookMap, newResults);

        // Sorts by downloadCount in descending order. Collections.sort is stable, so among equal
        // counts delivery books stay ahead of file books: delivery 5, file 5, file 9 becomes file
        // 9, delivery 5, file 5.
        Collections.sort(newResults, new Comparator<EBook>() {
            @Override
            public int compare(EBook eBook, EBook eBook2) {
                if (eBook.downloadCount == eBook2.downloadCount) {
                    return 0;
                }
                return eBook.downloadCount > eBook2.downloadCount ? -1 : 1;
            }
        });

        return newResults;
    }

    /**
     * Appends every value of the map to newResults; the size check only skips empty maps.
     */
    private void addItemsFromMap(HashMap<String, EBook> eBookMap, List<EBook> newResults) {
        if (eBookMap.size() > 0) {
            for (EBook book : eBookMap.values()) {
                newResults.add(book);
            }
        }
    }
}
