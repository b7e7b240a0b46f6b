/*
 * Loads one page of download materials for a category from the server and turns the JSON reply
 * into DownloadMaterial objects. getResponseString posts the user id, type, page size and page
 * index. It caches a successful reply per type and otherwise defers to the base manager. parse
 * then reads the "data" array and works out each item's local file path and how many bytes of that
 * file already exist.
 */
package elearning.base.more.push.material;

import android.os.Bundle;

import elearning.base.course.bookshelf.ELearningManager;
import elearning.common.App;
import elearning.common.framework.ui.CustomActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.connection.http.url.UrlHelper;
import utils.main.util.DateUtil;
import utils.main.util.cache.UserReqCache;
import utils.main.util.parse.ParserJSONUtil;

public class DownloadMaterialManager extends AbstractManager<List<DownloadMaterial>> {

    public DownloadMaterialManager(CustomActivity curActivity, int categoryId) {
        // The name joins the class name and the category, e.g. "DownloadMaterialManager_7", so
        // each category gets its own name in the base manager.
        super(curActivity, DownloadMaterialManager.class.getSimpleName() +"_"+ categoryId);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        
        params.add(new BasicNameValuePair("qyffUserId", "" + App.qyffId));
        // The bundle must carry "TypeId" and "PageIndex" as strings, which
        // UpdateMaterialTask.getResourceList supplies; pageSize is DownloadMaterialPage.PAGE_SIZE
        // (20).
        params.add(new BasicNameValuePair("typeId", bundle.getString("TypeId")));
        params.add(new BasicNameValuePair("pageSize", DownloadMaterialPage.PAGE_SIZE+""));
        params.add(new BasicNameValuePair("pageIndex", bundle.getString("PageIndex")));
        
        ReqParams reqParams = new ReqParams(UFSParams.ParamType.JSON, params);
        
        ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlHelper.getDownloadMaterialsUrl(),
                        reqParams);
        
        String rsp = null;
        
        if (responseInfo.isResponseOK()) {
            rsp = responseInfo.responseString;
            // Only successful replies are stored, under the name "DownloadMaterials_" plus the
            // type id and the key "contentString", so each type keeps only its latest reply
            // whatever the page index.
            cacheRsp("DownloadMaterials_"+bundle.getString("TypeId"), "contentString", rsp);

        } else {
            // On a failed request the base manager's getResponseString decides what is returned.
            rsp = super.getResponseString(bundle);
        }

        return rsp;
    }
    
    private void cacheRsp(String spName, String key, String rsp) {
        UserReqCache.put(spName, key, rsp);
    }

    private static String toFileName(String title) {
        // Keeps only the last path segment, so "docs/Week1" becomes "Week1"; a null title stays
        // null.
        return title == null ? null : new File(title).getName();
    }

    @Override
    protected List<DownloadMaterial> parse(String responseString) {
        List<DownloadMaterial> downloadMaterials = new ArrayList<DownloadMaterial>();
        
        try {
            
            JSONObject json = new JSONObject(responseString);
            
            // A reply without a "data" array, or any other parse error, lands in the catch, and
            // the whole method returns null rather than a partial list.
            JSONArray jsonArray = json.getJSONArray("data");
            
            for (int i = 0; i < jsonArray.length(); i++) {
                
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                DownloadMaterial downloadMaterial = new DownloadMaterial();
                
                downloadMaterial.id = ParserJSONUtil.getString("id", jsonObject);
                downloadMaterial.title = ParserJSONUtil.getString("title", jsonObject);
                downloadMaterial.typeId = ParserJSONUtil.getInt("typeId", jsonObject);
                
                // The attachment object is optional; without it, path stays null and totalSize
                // stays 0.
                if(jsonObject.has("attachment")){
                    JSONObject temp = jsonObject.optJSONObject("attachment");
                    if(temp!=null){
                        downloadMaterial.path = ParserJSONUtil.getString("path", temp);
                        downloadMaterial.totalSize = ParserJSONUtil.getLong("size", temp);
                    }
                }
                String fileName = toFileName(downloadMaterial.title);
                // 5: video, 7: document
                if (downloadMaterial.typeId == 5) {
                    downloadMaterial.filePath = ELearningManager.BASE_PATH_ON_SDCARD +"/"+
                            "DownloadMaterial_lxt" +"/"+ downloadMaterial.typeId +"/"+ 
                            fileName +".mp4";
                } else if (downloadMaterial.typeId == 7) {
                    downloadMaterial.filePath = ELearningManager.BASE_PATH_ON_SDCARD +"/"+
                            "DownloadMaterial_lxt" +"/"+ downloadMaterial.typeId +"/"+ 
                            fileName +".pdf";
                }
                
                File file = new File(downloadMaterial.filePath);
                // The length of a file already at that path is recorded as downloaded bytes;
                // otherwise hasDownloadSize stays 0.
                if (file.exists()) {
                    downloadMaterial.hasDownloadSize = file.length();
                }
                
                downloadMaterial.pushTime = DateUtil.getDateTimeFromMillis
                        (ParserJSONUtil.getLong("publishedTime",jsonObject));
                downloadMaterials.add(downloadMaterial);
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            downloadMaterials = null;
        }
        
        return downloadMaterials;
    }
}
