/*
 * Fetches the material list for one class schedule and turns it into Material objects.
 * getResponseString posts the student, school, class and schedule ids as JSON and returns the
 * response body, or null on a failed response. parse reads the "data" array and gives each item a
 * local file path and the size of any file already at that path. parse builds paths from the
 * classId saved by getResponseString, so it relies on that call having run first.
 */
package elearning.qsxt.train.ui.course.materail.manager;

import android.content.Context;
import android.os.Bundle;

import utils.main.localserver.msf.config.ResourceFactory;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.cryption.MD5Util;
import utils.main.util.parse.ParserJSONUtil;
import elearning.qsxt.train.ui.common.url.UrlHelper;
import elearning.qsxt.train.ui.course.materail.model.Material;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 该类是教材列表接口的请求类
 */
public class MaterialManager extends AbstractManager<List<Material>> {

    /**
     * Set in getResponseString and read in parse to build each material's local directory.
     */
    private String classId;

    public MaterialManager(Context context, String saveTag) {
        // The cache name combines the class name and the caller's tag, for example
        // "MaterialManager_c1_t2_Math".
        super(context, MaterialManager.class.getSimpleName() + "_" + saveTag);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        classId = (String) bundle.getString("classId");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        addParam(bundle, params, "studentId");
        addParam(bundle, params, "schoolId");
        addParam(bundle, params, "classId");
        addParam(bundle, params, "teachScheduleId");
        ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlHelper.GetMaterailList(), new ReqParams(UFSParams.ParamType.JSON, params));
        // A response that is not OK gives null instead of an error body.
        String result = responseInfo.isResponseOK() ? responseInfo.responseString : null;
        return result;
    }

    @Override
    protected List<Material> parse(String responseString) {
        List<Material> results = new ArrayList<Material>();
        try {
            JSONObject returnJsonObject = new JSONObject(responseString);
            JSONArray jsonArray = returnJsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Material result = new Material();
                result.knowledgeId = ParserJSONUtil.getInt("knowledgeId", jsonObject);
                result.knowledgeName = ParserJSONUtil.getString("knowledgeName", jsonObject);
                result.name = ParserJSONUtil.getString("name", jsonObject);
                result.content = ParserJSONUtil.getString("content", jsonObject);
                result.totalSize = ParserJSONUtil.getLong("contentSize", jsonObject);
                // 本地路径: <sd卡目录>/material/<classId>/<地址的MD5>_<名称>
                result.filePath = ResourceFactory.BASE_PATH_ON_SDCARD + "/material/" + classId + "/" + MD5Util.getMD5String(result.content) + "_" + fileNameOf(result.name);
                File file = new File(result.filePath);
                // This is the length of whatever file is already on disk, or 0 if there is none,
                // so earlier downloads show up when the list loads.
                result.hasDownloadSize = file.exists() ? file.length() : 0;
                results.add(result);
            }

        } catch (Exception e) {
            // Any failure, such as bad JSON, a missing "data" array or a null name, discards the
            // whole list, including items already parsed.
            results = null;
        }
        return results;
    }

    /**
     * Returns null for a null name; otherwise returns the part of the name after the last
     * separator.
     */
    private static String fileNameOf(String name) {
        return name == null ? null : new File(name).getName();
    }
}
