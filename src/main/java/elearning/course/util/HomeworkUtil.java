/*
 * Helpers for homework screens and request signing. getSignature collects a fixed set of bundle
 * parameters into a case-insensitively sorted map and joins them as name=value& pairs. It then
 * replaces the trailing '&' with SIGN_PRIVATE_KEY and returns the MD5 of the result. The remaining
 * methods prepare HTML for display: prefixing CSS styles, forcing images to full width, cutting
 * content before its first image, and styling WebViews and TextView outlines.
 */
package elearning.course.util;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import elearning.course.model.HomeworkModel;

import java.util.Map;
import java.util.TreeMap;

import utils.main.util.cryption.MD5Util;

public class HomeworkUtil {

    public static final String CSS_STYLE_CONTENT_BLACK = "<style>* {font-size:16px;}p {color:#444444;}</style>";
    public static final String CSS_STYLE_CONTENT_GRAY = "<style>* {font-size:16px}p {color:#999999;}</style>";
    public static final String CSS_STYLE_QUESTION_ANSWER = "<style>* {font-size:15px}p {color:#999999;}</style>";
    public static final String CSS_STYLE_STUDENT_ANSWER = "<style>* {font-size:16px}p {color:#666666;}</style>";

    public static String SIGN_PRIVATE_KEY = "YOUR_SIGN_PRIVATE_KEY";
    public static String SIGN_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCuyugfN1kThIXFpjV7nzwxE+omsrJVO2qNGSLu6H38ssqOP6xdQoDENCeIh43qXqpvKFxs2C9/+KuHPJInwg9Gc9NZVRiDgPTvbjAgwg3oqtOKDmMEDyTmBLm+5AMZMbuXL3afG6IzdaFwwMRQmj9ckua6W7kGSSZc2vWVbXrkQQIDAQAB";

    /**
     * 生成签名
     */
    public static String getSignature(Bundle bundle) {
        Map<String, String> map = getInputMap(bundle);
        String mainString = getGroupStringByOneMap(map);
        return getMD5SignByOneString(mainString);
    }

    /**
     * 根据bundle添加算法参数到map中
     */
    private static Map<String, String> getInputMap(Bundle bundle) {
        // CASE_INSENSITIVE_ORDER fixes the iteration order that the signature depends on, whatever
        // the order of the putMap calls. All present keys are joined alphabetically as CourseCode,
        // HomeworkAnswerID, HomeworkQuestionsID, PageIndex, PageSize, PhaseQuestionID, Score,
        // TeacherId, TeachTerm.
        Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        putMap(map, bundle, "PageSize");
        putMap(map, bundle, "PageIndex");
        putMap(map, bundle, "CourseCode");
        putMap(map, bundle, "TeacherId");
        putMap(map, bundle, "TeachTerm");
        putMap(map, bundle, "HomeworkQuestionsID");
        putMap(map, bundle, "PhaseQuestionID");
        putMap(map, bundle, "HomeworkAnswerID");
        putMap(map, bundle, "Score");
        return map;
    }

    /**
     * 根据map按照固定格式生成串（拼接成n=v&形式的k,v组拼接串）
     */
    private static String getGroupStringByOneMap(Map<String, String> map) {
        String groupString = "";
        for ( String s: map.keySet() ) {
            // Every pair ends with '&', including the last, which getMD5SignByOneString trims.
            // With PageIndex=1 and PageSize=10 this yields PageIndex=1&PageSize=10&.
            groupString += s + "=" + map.get(s) + "&";
        }
        return groupString;
    }

    /**
     * 根据固定算法，拼接前参与MD5算法的字符串生成MD5字符串
     * @param mainString 由参数拼接成的串
     */
    private static String getMD5SignByOneString(String mainString) {
        if (mainString.length() > 0) {
            // Drops the final '&' and appends the key, so the example becomes
            // PageIndex=1&PageSize=10 followed by the key. With no parameters the empty string is
            // hashed without the key.
            mainString = mainString.substring(0, mainString.length() - 1) + SIGN_PRIVATE_KEY;
        }
        return MD5Util.getMD5String(mainString);
    }

    private static void putMap(Map<String, String> map, Bundle bundle, String key) {
        String strBundle = bundle.getString(key);
        // Missing or empty values are left out entirely, so they never appear in the signed
        // string.
        if (!TextUtils.isEmpty(strBundle)) {
            map.put(key, strBundle);
        }
    }

    public static CharSequence getHomeworkListHint(HomeworkModel homework) {
        String stringInfo = "已批改<font color='#52C4FE'>" + homework.getMarkedQuestionCount() + "</font>道题目，还有<font color='#52C4FE'>"
                + homework.getUnMarkedQuestionCount() + "</font>道题目待批改。 ";
        return Html.fromHtml(stringInfo);
    }

    public static String getHomeworkContent(String content) {
        // Adds a width attribute to every img tag so images scale to the view width. Null or empty
        // content becomes an empty string.
        return TextUtils.isEmpty(content)?"":content.replaceAll("<img ", "<img width=\"100%\" ");
    }

    public static String getHomeworkContentWithoutImg(String content) {
        if (!TextUtils.isEmpty(content)) {
            if (content.contains("img")) {
                // Keeps only the text before the first "<img " tag, strips its paragraph tags and
                // appends an image marker inside one paragraph. The contains check matches any
                // occurrence of "img", so content with that text but no img tag is wrapped whole.
                content = "<p>" + content.split("<img ")[0].replaceAll("<p>", "").replaceAll("</p>", "") + "[图片]</p>";
            }
        }else{
            content = "";
        }
        return content;
    }

    /**
     * 禁止webview获取焦点
     */
    public static void setWebViewContent(WebView webViewContent) {
        webViewContent.setFocusable(false);
        webViewContent.setFocusableInTouchMode(false);
    }

    public static void setStrokeColor(TextView view, int color) {
        // The view's background must be a GradientDrawable or the cast throws ClassCastException.
        // The stroke is 1 pixel wide.
        GradientDrawable drawable = (GradientDrawable)view.getBackground();
        drawable.setStroke(1, color);
    }

}
