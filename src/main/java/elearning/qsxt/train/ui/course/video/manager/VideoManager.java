/*
 * Fetches a class's video tree from the server and turns it into Video objects. getResponseString
 * posts studentId, schoolId, classId and teachScheduleId from the bundle as JSON and returns the
 * body, or null when the response is not OK; parse then reads the data array into a flat list in
 * server order. getResponseString stores classId in a field that parse uses for every local path,
 * so on one instance parse depends on a request having run first.
 */
package elearning.qsxt.train.ui.course.video.manager;

import android.content.Context;
import android.os.Bundle;

import utils.main.localserver.msf.config.ResourceFactory;

import utils.main.util.cryption.MD5Util;
import utils.main.util.parse.ParserJSONUtil;
import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import elearning.qsxt.train.ui.common.url.UrlHelper;
import elearning.qsxt.train.ui.course.common.CourseConstant.GetVideoListConstant.RespParam;
import elearning.qsxt.train.ui.course.video.model.Video;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 该类是视频列表接口的请求类
 */
public class VideoManager extends AbstractManager<List<Video>> {

    /**
     * Written by the latest getResponseString call and read by parse; it stays null until a
     * request runs.
     */
    private String classId;

    public VideoManager(Context context, String saveTag) {
        // The key passed up is the simple class name, an underscore and the tag; for example, tag
        // abc gives VideoManager_abc.
        super(context, VideoManager.class.getSimpleName() + "_" + saveTag);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        classId = bundle.getString("classId");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        addParam(bundle, params, "studentId");
        addParam(bundle, params, "schoolId");
        addParam(bundle, params, "classId");
        addParam(bundle, params, "teachScheduleId");
        ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlHelper.GetVideoList(), new ReqParams(UFSParams.ParamType.JSON, params));
        // Returning null for any failed response keeps error bodies from ever reaching parse.
        return responseInfo.isResponseOK() ? responseInfo.responseString : null;
    }

    @Override
    protected List<Video> parse(String responseString) {
        List<Video> results = new ArrayList<Video>();
        try {
            // A missing data array, a malformed element or any other exception in the loop lands
            // in the catch and makes the whole result null, never a partial list.
            JSONArray jsonArray = new JSONObject(responseString).getJSONArray(RespParam.DATA);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Video video = new Video();
                video.setLevel(ParserJSONUtil.getInt(RespParam.LEVEL, jsonObject));
                video.setName(ParserJSONUtil.getString(RespParam.NAME, jsonObject));
                video.setContent(ParserJSONUtil.getString(RespParam.CONTENT_URL, jsonObject));
                video.setContentSize(ParserJSONUtil.getLong(RespParam.CONTENT_SIZE, jsonObject));
                video.setEndNode(ParserJSONUtil.getBoolean(RespParam.ENDNODE, jsonObject));
                // 本地路径: <sd卡目录>/video/<classId>/<地址的MD5>_<文件名>, as materials are kept
                video.setFilePath(ResourceFactory.BASE_PATH_ON_SDCARD + "/video/" + classId + "/"
                        + MD5Util.getMD5String(video.getContent()) + "_" + new File(video.getContent()).getName());
                // Chapter nodes are kept too; the download screen drops them by checking
                // isEndNode.
                results.add(video);
            }
        } catch (Exception e) {
            results = null;
        }
        return results;
    }
}
