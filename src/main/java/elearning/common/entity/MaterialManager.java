/*
 * Lists the study materials of one category for the current user and maps each one to a local PDF
 * path, recording how many bytes already exist there. The category type sets both the request's
 * CategoryId and the manager's name, so each category has its own named manager. Entries whose
 * computed path resolves outside the base download folder are dropped.
 */
package elearning.common.entity;

import android.content.Context;
import android.os.Bundle;

import elearning.base.course.bookshelf.ELearningManager;
import elearning.common.App;
import elearning.common.conn.QingShuHelperUrlHelper;

import java.io.File;
import java.io.IOException;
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
import utils.main.localserver.msf.MSFServer;
import utils.main.util.parse.ParserJSONUtil;

public class MaterialManager extends AbstractManager<List<Material>> {
    private int type;

    public MaterialManager(Context context, int type) {
        super(context, MaterialManager.class.getSimpleName() + "_" + type);
        this.type = type;
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("UserId", "" + App.qyffId));
        list.add(new BasicNameValuePair("CategoryId", "" + type));
        ResponseInfo info = CSInteraction.getInstance().post(
                QingShuHelperUrlHelper.getMaterialListUrl(),
                new ReqParams(UFSParams.ParamType.JSON, list));
        // Returns the raw response string whether or not the request succeeded. When that text
        // cannot be parsed, parse returns the entries it read before the failure.
        return info.responseString;
    }

    @Override
    protected List<Material> parse(String responseString) {
        List<Material> mats = new ArrayList<Material>();
        try {
            JSONObject object = new JSONObject(responseString);
            JSONArray array = object.getJSONArray("Data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                Material m = new Material();
                m.url = ParserJSONUtil.getString("DownloadUrl", o);
                m.url = MSFServer.encode(m.url);
                m.id = ParserJSONUtil.getString("MaterialId", o);
                m.fileName = ParserJSONUtil.getString("Title", o);
                m.filePath = ELearningManager.BASE_PATH_ON_SDCARD_QING_SHU_HELPER + "/"
                        + m.fileName;
                // A name that does not end in pdf gets .pdf appended, so Notes becomes
                // BASE/Notes.pdf while Notes.pdf stays unchanged. Any name ending in the letters
                // pdf, even without a dot, also counts.
                if (!m.filePath.endsWith("pdf")) {
                    m.filePath = ELearningManager.BASE_PATH_ON_SDCARD_QING_SHU_HELPER + "/"
                            + m.fileName + ".pdf";
                }
                File file = new File(m.filePath);
                // A title containing separators or .. can resolve outside the base folder; such
                // entries are skipped instead of being added.
                if (!isInsideBaseFolder(file)) {
                    continue;
                }
                if (file.exists()) {
                    // An existing file's length becomes hasDownloadSize; if there is no file, the
                    // value stays 0.
                    m.hasDownloadSize = file.length();
                }
                mats.add(m);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mats;
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first. A separator
     * is appended to the base so that a sibling folder such as BASE_other does not match by
     * prefix. An IOException from getCanonicalPath ends parse's loop, which then returns the
     * entries collected so far.
     */
    private static boolean isInsideBaseFolder(File file) throws IOException {
        String base = new File(
                ELearningManager.BASE_PATH_ON_SDCARD_QING_SHU_HELPER)
                .getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }
}
