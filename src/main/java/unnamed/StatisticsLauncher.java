/*
 * Named user actions become usage-statistic records that are handed to a background service. Each
 * public action method only picks a category appid (empty for application-wide events), a funName
 * code, a descriptive text and an optional item GUID, then calls recordStatistic. recordStatistic
 * fills URL_TEMPLATE, chooses GET or POST by length, attaches the user name and school ID from the
 * StatisticsManager singleton, and starts StatisticsService with the resulting record. The network
 * request itself is left to that service.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;

import com.gartetor.statistics.StatisticsManager;
import com.gartetor.statistics.StatisticsService;
import com.gartetor.statistics.dao.StatisticInfo;

/**
 * 负责启动统计功能，记录各类应用项的调用次数
 */
public class StatisticsLauncher {

    public static void initStatistics(Context context) {
    }

    public static void releaseStatistics(Context context) {
    }

    /**
     * This field is public and not final, so reassigning it changes every later report. Any
     * replacement must keep five placeholders in the order %d, %s, %s, %s, %s, which
     * recordStatistic fills with the productId, unitid, appid, funName and timestamp values.
     */
    public static String URL_TEMPLATE = "http://stats.example/tong.jsp?clientType=android"
            + "&productId=%d&unitid=%s&appid=%s&funName=%s&timestamp=%s";

    /**
     * Bookshelf events use the appid "tushu". Like every wrapper here, the call returns as soon as
     * the service intent is issued.
     */
    public static void openBookshelf(Context context) {
        recordStatistic(context, "tushu", "openbookshelf", "打开书架", null);
    }

    /**
     * Academic-resource events share the appid "xueshuziyuan" and are told apart by funName.
     */
    public static void openAcademicResource(Context context) {
        recordStatistic(context, "xueshuziyuan", "openacdemicresource", "打开学术资源", null);
    }

    public static void openRssFavorite(Context context) {
        recordStatistic(context, "rss", "openrssfavorite", "打开收藏夹", null);
    }

    public static void openLibraryCollection(Context context) {
        recordStatistic(context, "librarycollection", "openlibrarycollectio", "馆藏查询", null);
    }

    /**
     * Subscription events report under the appid "rss" and vary only by funName.
     */
    public static void useSubscribe(Context context) {
        recordStatistic(context, "rss", "usesubscribe", "打开订阅频道", null);
    }

    public static void editSubscribe(Context context) {
        recordStatistic(context, "rss", "editsubscribe", "编辑订阅", null);
    }

    public static void downloadSubscribe(Context context) {
        recordStatistic(context, "rss", "downloadsubscribe", "离线下载", null);
    }

    /**
     * The news GUID is passed as extraParams, so recordStatistic appends it after "&" while the
     * URL stays short.
     */
    public static void readSubscribe(Context context, String newsGuid) {
        recordStatistic(context, "rss", "readsubscribe", "阅读订阅", newsGuid);
    }

    public static void readNewspaperApp(Context context, String newspaperGuid) {
        recordStatistic(context, "baozhi", "readnewspaperapp", "阅读报纸app", newspaperGuid);
    }

    public static void clearCache(Context context) {
        recordStatistic(context, "setting", "clearcache", "清理缓存", null);
    }

    public static void addSubscribe(Context context) {
        recordStatistic(context, "rss", "addsubscribe", "添加订阅", null);
    }

    /**
     * An empty appid leaves the appid query value blank, as it does for every application-wide
     * event below.
     */
    public static void appUpdate(Context context) {
        recordStatistic(context, "", "appupdate", "应用更新", null);
    }

    public static void readRecentBook(Context context) {
        recordStatistic(context, "tushu", "bookrecent", "从最近阅读打开图书", null);
    }

    public static void moveBookToCategory(Context context) {
        recordStatistic(context, "tushu", "bsmovebook", "书架将图书转移分类", null);
    }

    public static void addBookCategory(Context context) {
        recordStatistic(context, "tushu", "bsaddbookcategory", "书架添加图书分类", null);
    }

    /**
     * The local book GUID travels as extraParams.
     */
    public static void readLocalBook(Context context, String bookGuid) {
        recordStatistic(context, "tushu", "bsreadbook", "本地阅读图书", bookGuid);
    }

    public static void removeBook(Context context) {
        recordStatistic(context, "tushu", "bsremovebook", "书架移除图书", null);
    }

    public static void sortBookshelf(Context context) {
        recordStatistic(context, "tushu", "bssort", "书架手动排序", null);
    }

    public static void downloadVideo(Context context) {
        recordStatistic(context, "xueshuziyuan", "downloadvideo", "下载视频", null);
    }

    public static void downloadThesis(Context context) {
        recordStatistic(context, "xueshuziyuan", "downloaddiss", "下载论文", null);
    }

    public static void downloadNewspaper(Context context) {
        recordStatistic(context, "xueshuziyuan", "downloadnewspaper", "下载报纸", null);
    }

    public static void downloadJournal(Context context) {
        recordStatistic(context, "xueshuziyuan", "downloadjournal", "下载期刊", null);
    }

    /**
     * This is the only download event that passes an item GUID; the other download methods send no
     * extraParams.
     */
    public static void downloadBook(Context context, String bookGuid) {
        recordStatistic(context, "xueshuziyuan", "downloadbook", "下载图书", bookGuid);
    }

    /**
     * Reader events below use the appid "reader".
     */
    public static void showAnnotationList(Context context) {
        recordStatistic(context, "reader", "annolist", "使用标注列表", null);
    }

    public static void useBookmarkLocate(Context context) {
        recordStatistic(context, "reader", "usebookmark", "使用书签定位", null);
    }

    public static void addBookmark(Context context) {
        recordStatistic(context, "reader", "addbookmark", "添加书签", null);
    }

    public static void selectAnnotationLineWidth(Context context) {
        recordStatistic(context, "reader", "annochangeline", "标注选择线宽", null);
    }

    public static void annotateFreeLine(Context context) {
        recordStatistic(context, "reader", "annochangeline", "标注自由线", null);
        // It also writes a debug log entry named after the handler.
        DebugLog.log("onAnnoLiberaline");
    }

    public static void changeAnnotationColor(Context context) {
        recordStatistic(context, "reader", "annochangecolor", "标注选择颜色", null);
        DebugLog.log("onAnnoChangeColor");
    }

    public static void annotateHyperlink(Context context) {
        // Here funName is the mixed-case "onAnnohLink", the same string that is logged below.
        recordStatistic(context, "reader", "onAnnohLink", "标注超链接", null);
        DebugLog.log("onAnnohLink");
    }

    public static void highlightArea(Context context) {
        recordStatistic(context, "reader", "annohighlight", "标注高亮区域", null);
    }

    public static void annotateBrush(Context context) {
        recordStatistic(context, "reader", "annobrush", "标注高亮", null);
    }

    public static void annotateLine(Context context) {
        recordStatistic(context, "reader", "annoline", "标注直线", null);
    }

    public static void annotateNote(Context context) {
        recordStatistic(context, "reader", "annonote", "使用批注", null);
    }

    public static void jumpToContents(Context context) {
        recordStatistic(context, "reader", "bookcontents", "使用图书目次跳转", null);
    }

    public static void playAcademicVideo(Context context, String videoGuid) {
        recordStatistic(context, "xueshuziyuan", "playVideo", "学术资源在线播放视频", videoGuid);
    }

    /**
     * Online-reading events each pass the item GUID as extraParams.
     */
    public static void readThesisOnline(Context context, String thesisGuid) {
        recordStatistic(context, "xueshuziyuan", "readdissonline", "在线阅读论文", thesisGuid);
    }

    public static void readNewspaperOnline(Context context, String newspaperGuid) {
        recordStatistic(context, "xueshuziyuan", "readnewspaperonline", "在线阅读报纸", newspaperGuid);
    }

    public static void readJournalOnline(Context context, String journalGuid) {
        recordStatistic(context, "xueshuziyuan", "readjournalonline", "在线阅读期刊", journalGuid);
    }

    public static void readChapterOnline(Context context, String chapterGuid) {
        recordStatistic(context, "xueshuziyuan", "readchapteronline", "在线阅读章节", chapterGuid);
    }

    public static void readBookOnline(Context context, String bookGuid) {
        recordStatistic(context, "xueshuziyuan", "readbookonline", "在线阅读图书", bookGuid);
    }

    /**
     * Category-browse events carry no GUID.
     */
    public static void browseVideo(Context context) {
        recordStatistic(context, "xueshuziyuan", "videobrowse", "学术资源视频分类浏览", null);
    }

    public static void browseNewspaper(Context context) {
        recordStatistic(context, "xueshuziyuan", "newspaperbrowse", "学术资源报纸分类浏览", null);
    }

    public static void browseJournal(Context context) {
        recordStatistic(context, "xueshuziyuan", "journalbrowse", "学术资源期刊分类浏览", null);
    }

    public static void browseBook(Context context) {
        recordStatistic(context, "xueshuziyuan", "bookbrowse", "学术资源图书分类浏览", null);
    }

    public static void browseReserved(Context context) {
    }

    /**
     * Scanning and unit selection are application-wide, so the appid is empty.
     */
    public static void scanBarcode(Context context) {
        recordStatistic(context, "", "scanbarcode", "扫描条码", null);
    }

    public static void scanReserved(Context context) {
    }

    public static void searchVideo(Context context) {
        recordStatistic(context, "xueshuziyuan", "searchvideo", "学术资源搜索视频", null);
    }

    public static void searchReserved(Context context) {
    }

    public static void searchDissertation(Context context) {
        recordStatistic(context, "xueshuziyuan", "searchdissertation", "学术资源搜索学位论文", null);
    }

    public static void searchNewspaper(Context context) {
        recordStatistic(context, "xueshuziyuan", "searchnewspaper", "学术资源搜索报纸", null);
    }

    public static void searchJournal(Context context) {
        recordStatistic(context, "xueshuziyuan", "searchjournal", "学术资源搜索期刊", null);
    }

    public static void searchChapter(Context context) {
        recordStatistic(context, "xueshuziyuan", "searchchapter", "学术资源搜索章节", null);
    }

    public static void searchBook(Context context) {
        recordStatistic(context, "xueshuziyuan", "searchbook", "学术资源搜索图书", null);
    }

    public static void selectUnit(Context context) {
        recordStatistic(context, "", "selectunit", "选择单位", null);
    }

    /**
     * The caller's appid becomes the category, so the single funName "openapp" is broken down by
     * app.
     */
    public static void openApp(Context context, String appid) {
        recordStatistic(context, appid, "openapp", "打开特定app", null);
    }

    /**
     * Play and download events for courses, videos, audio and web apps reuse funName values such
     * as "playVideo" and are separated by appid.
     */
    public static void playPublicCourse(Context context, String videoGuid) {
        recordStatistic(context, "gongkaike", "playVideo", "播放公开课视频", videoGuid);
    }

    public static void downloadPublicCourse(Context context, String videoGuid) {
        recordStatistic(context, "gongkaike", "downVideo", "下载公开课视频", videoGuid);
    }

    public static void playShipinVideo(Context context, String videoGuid) {
        recordStatistic(context, "shipin", "playVideo", "播放公开课视频", videoGuid);
    }

    public static void playAudio(Context context, String audioGuid) {
        recordStatistic(context, "youshengduwu", "playAudio", "播放有声读物", audioGuid);
    }

    public static void playWebappVideo(Context context, String videoGuid) {
        recordStatistic(context, "webapp", "playVideo", "播放webapp视频", videoGuid);
    }

    /**
     * Start, exit and the foreground and background switches below are application-wide and carry
     * no extraParams.
     */
    public static void startApplication(Context context) {
        recordStatistic(context, "", "startapplication", "启动应用", null);
    }

    public static void exitApplication(Context context) {
        recordStatistic(context, "", "exitapplication", "退出应用", null);
    }

    public static void userLogin(Context context) {
        recordStatistic(context, "", "userlogin", "用户登录", null);
    }

    public static void userLogout(Context context) {
        recordStatistic(context, "", "userlogout", "用户退出", null);
    }

    public static void openScanHistory(Context context) {
        recordStatistic(context, "", "openscanhistory", "打开扫描历史", null);
    }

    public static void openBorrowInfo(Context context) {
        recordStatistic(context, "", "openborrowinfo", "打开借阅信息", null);
    }

    public static void openBindAccount(Context context) {
        recordStatistic(context, "", "openbindaccount", "打开绑定账户", null);
    }

    /**
     * Account-binding events come in bind and unbind pairs, each with its own funName.
     */
    public static void bindTencentWeibo(Context context) {
        recordStatistic(context, "", "bindtencentweibo", "绑定腾讯微博", null);
    }

    public static void unbindTencentWeibo(Context context) {
        recordStatistic(context, "", "unbindtencentweibo", "解绑腾讯微博", null);
    }

    public static void bindSinaWeibo(Context context) {
        recordStatistic(context, "", "bindsinaweibo", "绑定新浪微博", null);
    }

    public static void unbindSinaWeibo(Context context) {
        recordStatistic(context, "", "unbindsinaweibo", "解绑新浪微博", null);
    }

    public static void bindRenren(Context context) {
        recordStatistic(context, "", "bindrenren", "绑定人人", null);
    }

    public static void unbindRenren(Context context) {
        recordStatistic(context, "", "unbindrenren", "解绑人人", null);
    }

    public static void changeBrightness(Context context){
        recordStatistic(context, "", "changelightness", "调节亮度", null);
    }

    public static void changeThemeStyle(Context context) {
        recordStatistic(context, "", "changethemestyle", "改变主题风格", null);
    }

    public static void submitFeedback(Context context) {
        recordStatistic(context, "", "submitsuggestion", "提交意见反馈", null);
    }

    public static void checkUpdate(Context context) {
        recordStatistic(context, "", "checkupdate", "检测更新", null);
    }

    public static void callService(Context context) {
        recordStatistic(context, "", "callus", "打客服电话", null);
    }

    public static void emailService(Context context) {
        recordStatistic(context, "", "emailus", "给客服发邮件", null);
    }

    public static void shareWeibo(Context context) {
        recordStatistic(context, "", "atus", "微博@我们", null);
    }

    public static void changeAccountInfo(Context context) {
        recordStatistic(context, "", "changeaccountinfo", "修改账户信息", null);
    }

    public static void switchToBackground(Context context) {
        recordStatistic(context, "", "switchtobackground", "切换到后台", null);
    }

    public static void switchToForeground(Context context) {
        recordStatistic(context, "", "switchtoforeground", "切换到前台", null);
    }

    public static void addBookSource(Context context) {
        recordStatistic(context, "", "addopds", "添加书源", null);
    }

    public static void removeBookSource(Context context) {
        recordStatistic(context, "", "removeopds", "删除书源", null);
    }

    /**
     * The GUID argument rides along as extraParams, the same way as the item GUIDs above.
     */
    public static void getDeviceInfo(Context context, String guid) {
        recordStatistic(context, "", "getDeviceInfo", "获取设备信息", guid);
    }

    public static void reportAppInstall(Context context, String guid) {
        recordStatistic(context, "", "appInstall", "应用安装量", guid);
    }

    /**
     * Builds one StatisticInfo for the service. The URL is the template filled with
     * AppConstants.sourceType, AppConstants.queryText, appid, funName and the encoded timestamp.
     * extraParams, when present, is either appended to the URL or carried separately through
     * setParams. appid and funName are inserted without encoding, so they must already be
     * URL-safe.
     */
    public static void recordStatistic(Context context, String appid, String funName,
            String info, String extraParams) {
        long time = System.currentTimeMillis();
        // The timestamp is formatted by DateFormat in the device's default time zone as
        // year-month-day hours:minutes:seconds, and it is the only template value passed through
        // UrlCoder.encode.
        String timestamp = DateFormat.format("yyyy-MM-dd HH:mm:ss", time).toString();
        // %d requires AppConstants.sourceType to be an integral type; any other type makes
        // String.format throw IllegalFormatConversionException.
        String url = String.format(URL_TEMPLATE,
                AppConstants.sourceType, AppConstants.queryText, appid, funName, UrlCoder.encode(timestamp));
        // The action is the package name plus ".addStatistic", and setClass also makes the intent
        // explicit, so it is delivered to StatisticsService within this app.
        Intent intent = new Intent(context.getPackageName() + ".addStatistic");
        intent.setClass(context, StatisticsService.class);
        StatisticInfo statisticInfo = new StatisticInfo();
        // 参数过长时不拼入URL，改用POST提交
        if (extraParams != null && url.length() + extraParams.length() > 8182) {
            statisticInfo.setUrl(url);
            statisticInfo.setParams(extraParams);
            statisticInfo.setMethod("POST");
        } else {
            if (extraParams != null) {
                // extraParams is appended verbatim after "&", with no parameter name and no
                // encoding.
                statisticInfo.setUrl(url + "&" + extraParams);
                statisticInfo.setMethod("GET");
            } else {
                statisticInfo.setUrl(url);
                statisticInfo.setMethod("GET");
            }
        }
        StatisticsManager manager = StatisticsManager.getInstance(context.getApplicationContext());
        // User name and school ID are read when the event happens, so each record carries whoever
        // was logged in at that moment.
        statisticInfo.setUsername(manager.getUsername());
        statisticInfo.setSchoolId(manager.getSchoolId());
        intent.putExtra("StatisticInfo", statisticInfo);
        // This returns without waiting, and the record reaches StatisticsService through the
        // "StatisticInfo" extra.
        context.startService(intent);
    }
}
