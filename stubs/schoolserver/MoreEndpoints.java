/*
 * Stand-in for the servers behind the elearning.base More and notification tabs and the help desk:
 * the UFS forum (/Social/*) and news search, the line service's study-centre news and pushed
 * materials, the common service's help centre and help-desk user records (/CollegeSupport/*), and
 * the help document of the More tab's help page (www.helpdocs.example, data/files/help/android.html).
 * Boards, topics, line news, materials and help posts come from data/more.json; new topics,
 * replies, votes, guest-book messages and help-desk users are kept in memory while the server runs.
 * The guest book is the vendor's (svcs.vendor.example, a host of the hosts file).
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static schoolserver.SchoolData.contains;
import static schoolserver.SchoolData.text;
import static schoolserver.SchoolServer.UFS;
import static schoolserver.SchoolServer.LINE;
import static schoolserver.SchoolServer.error;
import static schoolserver.SchoolServer.ok;

class MoreEndpoints {

    static final String COMMON = "/qsxt/common/V4_6";

    private final SchoolData data;
    private final JsonObject more;
    private final List<JsonObject> boards = new ArrayList<>();
    private final List<JsonObject> topics = new ArrayList<>();
    /** loginId + "/" + reply id of the votes given */
    private final Set<String> votes = new HashSet<>();
    private final List<JsonObject> guestBook = new ArrayList<>();
    /** collegeQyffId → the help-desk user last stored by UpdateUser */
    private final Map<String, JsonObject> helpDeskUsers = new HashMap<>();
    private int nextId = 1;

    MoreEndpoints(SchoolData data) throws IOException {
        this.data = data;
        try (Reader reader = new InputStreamReader(Files.newInputStream(new File(data.dir, "more.json").toPath()),
                StandardCharsets.UTF_8)) {
            more = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement e : more.getAsJsonArray("Boards")) {
            boards.add(e.getAsJsonObject());
        }
        for (JsonElement e : more.getAsJsonArray("GuestBook")) {
            guestBook.add(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : more.getAsJsonArray("Topics")) {
            topics.add(e.getAsJsonObject().deepCopy());
        }
    }

    void register(SchoolServer server) {
        server.route(UFS + "/Social/GetCategoryList", this::categoryList);
        server.route(UFS + "/Social/GetTopicList", this::topicList);
        server.route(UFS + "/Social/GetTopicDetail", this::topicDetail);
        server.route(UFS + "/Social/CreateTopic", this::createTopic);
        server.route(UFS + "/Social/ReplyTopic", this::replyTopic);
        server.route(UFS + "/Social/UpDown", this::upDown);
        server.route(UFS + "/News/Search", this::newsSearch);
        server.route(LINE + "/lineService/getNewsList", r -> lineList(r, "LineNews"));
        server.route(LINE + "/lineService/getNewsDetail", this::lineNewsDetail);
        server.route(LINE + "/lineService/getMaterialList", r -> lineList(r, "LineMaterials"));
        server.route("/v2/GuestBook/GetGuestBookList", this::guestBook);
        server.route("/v2/GuestBook/CreateGuestBook", this::createGuestBookEntry);
        server.route(COMMON + "/CollegeSupport/GetFileList", this::helpCenter);
        server.route(COMMON + "/CollegeSupport/GetUser", this::helpDeskUser);
        server.route(COMMON + "/CollegeSupport/UpdateUser", this::updateHelpDeskUser);
        server.route("/user-help/android.html", r -> new String(Files.readAllBytes(
                new File(data.dir, "files/help/android.html").toPath()), StandardCharsets.UTF_8));
    }

    private JsonObject sessionUser(SchoolServer.Request r) throws SchoolServer.Refused {
        JsonObject user = data.userBySession(r.get("SessionKey"));
        if (user == null) {
            throw new SchoolServer.Refused(error(SchoolServer.HR_SESSION_INVALID, "SessionKey无效", "登录已过期，请重新登录"));
        }
        return user;
    }

    // ------------------------------ forum ------------------------------

    private static String serverDate(String time) {
        try {
            return "/Date(" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime() + ")/";
        } catch (ParseException e) {
            return time;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private JsonObject board(String id) {
        for (JsonObject b : boards) {
            if (text(b, "Id").equals(id)) {
                return b;
            }
        }
        return null;
    }

    private JsonObject topic(String id) {
        for (JsonObject t : topics) {
            if (text(t, "Id").equals(id)) {
                return t;
            }
        }
        return null;
    }

    private String nameOf(String loginId) {
        JsonObject user = data.user(loginId);
        return user == null ? loginId : text(user, "Name");
    }

    /** The boards under ParentId ("0" = the top), with the topics and replies they hold. */
    private Object categoryList(SchoolServer.Request r) throws Exception {
        sessionUser(r);
        JsonArray list = new JsonArray();
        synchronized (topics) {
            for (JsonObject b : boards) {
                if (!text(b, "ParentId").equals(r.get("ParentId"))) {
                    continue;
                }
                int count = 0;
                int replies = 0;
                for (JsonObject t : topics) {
                    if (text(t, "BoardId").equals(text(b, "Id"))) {
                        count++;
                        replies += t.getAsJsonArray("Replies").size();
                    }
                }
                JsonObject item = b.deepCopy();
                item.remove("IsPostEnable");
                item.addProperty("TopicCount", count);
                item.addProperty("TopicReplyCount", replies);
                list.add(item);
            }
        }
        return ok(list);
    }

    /** A board's topics, sticky ones first, then by the last post; PageIndex counts from 0. */
    private Object topicList(SchoolServer.Request r) throws Exception {
        sessionUser(r);
        JsonObject board = board(r.get("BoardId"));
        if (board == null || board.get("HasChildBoard").getAsBoolean()) {
            return error(1, "No such board: " + r.get("BoardId"), "版块不存在");
        }
        List<JsonObject> found = new ArrayList<>();
        synchronized (topics) {
            for (JsonObject t : topics) {
                if (text(t, "BoardId").equals(text(board, "Id"))) {
                    found.add(overview(t));
                }
            }
        }
        found.sort((a, b) -> a.get("Sticky").getAsBoolean() != b.get("Sticky").getAsBoolean()
                ? (a.get("Sticky").getAsBoolean() ? -1 : 1)
                : Long.compare(millis(b, "LastPostTime"), millis(a, "LastPostTime")));
        JsonObject answer = new JsonObject();
        answer.addProperty("Total", found.size());
        answer.addProperty("IsPostEnable", board.get("IsPostEnable").getAsBoolean());
        answer.add("TopicList", SchoolServer.page(found, r.getInt("PageIndex", 0), r.getInt("PageSize", 20)));
        return ok(answer);
    }

    private static long millis(JsonObject o, String name) {
        String s = text(o, name);
        return Long.parseLong(s.substring(s.indexOf('(') + 1, s.indexOf(')')));
    }

    private JsonObject overview(JsonObject t) {
        JsonArray replies = t.getAsJsonArray("Replies");
        JsonObject last = replies.size() == 0 ? t : replies.get(replies.size() - 1).getAsJsonObject();
        JsonObject o = new JsonObject();
        o.addProperty("IsDateTime", true);
        o.addProperty("Id", text(t, "Id"));
        o.addProperty("BoardId", text(t, "BoardId"));
        o.addProperty("UserId", text(t, "UserId"));
        o.addProperty("UserName", nameOf(text(t, "UserId")));
        o.addProperty("NickName", nameOf(text(t, "UserId")));
        o.addProperty("Title", text(t, "Title"));
        o.addProperty("Content", text(t, "Content"));
        o.addProperty("ReNum", replies.size());
        o.addProperty("Click", t.get("Click").getAsInt());
        o.addProperty("IsTop", t.get("IsTop").getAsBoolean());
        o.addProperty("IsLock", t.get("IsLock").getAsBoolean());
        o.addProperty("Sticky", t.get("Sticky").getAsBoolean());
        o.addProperty("CreatedTime", serverDate(text(t, "CreatedTime")));
        o.addProperty("LastPostTime", serverDate(text(last, "CreatedTime")));
        o.addProperty("LastPostId", replies.size() == 0 ? "" : text(last, "Id"));
        o.addProperty("LastPostNickName", nameOf(text(last, "UserId")));
        o.addProperty("QuoteText", "");
        return o;
    }

    private JsonObject reply(JsonObject t, JsonObject p, String id) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", id);
        o.addProperty("UserId", text(p, "UserId"));
        o.addProperty("UserName", nameOf(text(p, "UserId")));
        o.addProperty("TopicId", text(t, "Id"));
        o.addProperty("Title", p.has("Title") ? text(p, "Title") : "");
        o.addProperty("Detail", p.has("Detail") ? text(p, "Detail") : text(p, "Content"));
        o.addProperty("CreatedTime", serverDate(text(p, "CreatedTime")));
        o.addProperty("Up", p.has("Up") ? p.get("Up").getAsInt() : 0);
        o.addProperty("Down", p.has("Down") ? p.get("Down").getAsInt() : 0);
        o.addProperty("QuoteText", "");
        return o;
    }

    /** The topic itself (as the first entry, id = the topic's) and its replies; counts a view. */
    private Object topicDetail(SchoolServer.Request r) throws Exception {
        sessionUser(r);
        List<JsonObject> posts = new ArrayList<>();
        synchronized (topics) {
            JsonObject t = topic(r.get("TopicId"));
            if (t == null) {
                return error(1, "No such topic: " + r.get("TopicId"), "帖子不存在或已删除");
            }
            t.addProperty("Click", t.get("Click").getAsInt() + 1);
            posts.add(reply(t, t, text(t, "Id")));
            for (JsonElement e : t.getAsJsonArray("Replies")) {
                posts.add(reply(t, e.getAsJsonObject(), text(e.getAsJsonObject(), "Id")));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Total", posts.size());
        answer.add("ReplyList", SchoolServer.page(posts, r.getInt("PageIndex", 0), r.getInt("PageSize", 20)));
        return ok(answer);
    }

    private Object createTopic(SchoolServer.Request r) throws Exception {
        JsonObject user = sessionUser(r);
        JsonObject board = board(r.get("BoardId"));
        if (board == null || !board.get("IsPostEnable").getAsBoolean()) {
            return error(1, "Posting is closed on board " + r.get("BoardId"), "该版块不允许发帖");
        }
        if (r.get("Title").isEmpty() || r.get("Content").isEmpty()) {
            return error(1, "Title and Content are required", "标题和内容不能为空");
        }
        JsonObject t = new JsonObject();
        synchronized (topics) {
            t.addProperty("Id", "NT" + nextId++);
            t.addProperty("BoardId", text(board, "Id"));
            t.addProperty("UserId", text(user, "LoginId"));
            t.addProperty("Title", r.get("Title"));
            t.addProperty("Content", r.get("Content"));
            t.addProperty("CreatedTime", now());
            t.addProperty("Click", 0);
            t.addProperty("IsTop", false);
            t.addProperty("IsLock", false);
            t.addProperty("Sticky", false);
            t.add("Replies", new JsonArray());
            topics.add(t);
        }
        return ok(new JsonPrimitive(true));
    }

    private Object replyTopic(SchoolServer.Request r) throws Exception {
        JsonObject user = sessionUser(r);
        if (r.get("Content").isEmpty()) {
            return error(1, "Content is required", "内容不能为空");
        }
        synchronized (topics) {
            JsonObject t = topic(r.get("TopicId"));
            if (t == null) {
                return error(1, "No such topic: " + r.get("TopicId"), "帖子不存在或已删除");
            }
            if (t.get("IsLock").getAsBoolean()) {
                return error(1, "Topic " + r.get("TopicId") + " is locked", "该帖已锁定，不能回复");
            }
            JsonObject p = new JsonObject();
            p.addProperty("Id", "NR" + nextId++);
            p.addProperty("UserId", text(user, "LoginId"));
            p.addProperty("Title", r.get("Title"));
            p.addProperty("Detail", r.get("Content"));
            p.addProperty("CreatedTime", now());
            p.addProperty("Up", 0);
            p.addProperty("Down", 0);
            t.getAsJsonArray("Replies").add(p);
        }
        return ok(new JsonPrimitive(true));
    }

    /** One vote a user and reply: UP "1" counts up, else down; answers the new counts. */
    private Object upDown(SchoolServer.Request r) throws Exception {
        JsonObject user = sessionUser(r);
        synchronized (topics) {
            for (JsonObject t : topics) {
                for (JsonElement e : t.getAsJsonArray("Replies")) {
                    JsonObject p = e.getAsJsonObject();
                    if (!text(p, "Id").equals(r.get("ReplyId"))) {
                        continue;
                    }
                    if (!votes.add(text(user, "LoginId") + "/" + r.get("ReplyId"))) {
                        return error(1, "Already voted", "您已经顶踩过该帖");
                    }
                    String field = "1".equals(r.get("UP")) ? "Up" : "Down";
                    p.addProperty(field, (p.has(field) ? p.get(field).getAsInt() : 0) + 1);
                    JsonObject counts = new JsonObject();
                    counts.addProperty("Up", p.has("Up") ? p.get("Up").getAsInt() : 0);
                    counts.addProperty("Down", p.has("Down") ? p.get("Down").getAsInt() : 0);
                    return ok(counts);
                }
            }
        }
        return error(1, "No such reply: " + r.get("ReplyId"), "回帖不存在");
    }

    // ------------------------------ news search ------------------------------

    /**
     * The news of a type ("0" or empty = all) whose title or content holds Keywords (as sent,
     * or URL-encoded as GBK), published
     * between SubmitDateA and SubmitDateB (yyyy-MM-dd, either may be empty), newest first.
     */
    private Object newsSearch(SchoolServer.Request r) throws Exception {
        sessionUser(r);
        String type = r.get("TypeId");
        // the search page sends the keywords URL-encoded as GBK
        String words = URLDecoder.decode(r.get("Keywords"), "GBK");
        String from = r.get("SubmitDateA");
        String to = r.get("SubmitDateB");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : data.news) {
            String day = text(item, "CreateTime").length() >= 10 ? text(item, "CreateTime").substring(0, 10) : "";
            if ((type.isEmpty() || "0".equals(type) || type.equals(text(item, "TypeId")))
                    && (text(item, "Title").contains(words) || text(item, "Content").contains(words))
                    && (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) {
                JsonObject copy = item.deepCopy();
                copy.remove("Audience");
                found.add(copy);
            }
        }
        found.sort((a, b) -> text(b, "CreateTime").compareTo(text(a, "CreateTime")));
        JsonObject page = new JsonObject();
        page.addProperty("TotalCount", found.size());
        page.add("Data", SchoolData.array(found));
        return ok(page);
    }

    // ------------------------------ line service ------------------------------

    private static JsonObject line(int hr, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("hr", hr);
        o.add("data", data);
        return o;
    }

    /** A user's entries of a type (LoginIds empty = everyone), newest first; pageIndex counts from 0. */
    private Object lineList(SchoolServer.Request r, String section) {
        String loginId = data.loginIdOfQyffId(r.get("qyffUserId"));
        if (loginId == null) {
            return line(1, new JsonArray());
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : more.getAsJsonArray(section)) {
            JsonObject item = e.getAsJsonObject();
            if ((item.getAsJsonArray("LoginIds").size() == 0 || contains(item, "LoginIds", loginId))
                    && (r.get("typeId").isEmpty() || r.get("typeId").equals(text(item, "typeId")))) {
                JsonObject copy = item.deepCopy();
                copy.remove("LoginIds");
                copy.remove("content");
                if (copy.has("attachment")) {
                    JsonObject attachment = copy.getAsJsonObject("attachment");
                    File file = new File(data.dir, text(attachment, "path").replace("{base}", ""));
                    attachment.addProperty("size", file.length());
                }
                found.add(copy);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("publishedTime").getAsLong(), a.get("publishedTime").getAsLong()));
        return line(0, SchoolServer.page(found, r.getInt("pageIndex", 0), r.getInt("pageSize", 20)));
    }

    /** A study-centre news item; publishedTime in seconds, as the detail reader takes it. */
    private Object lineNewsDetail(SchoolServer.Request r) {
        for (JsonElement e : more.getAsJsonArray("LineNews")) {
            JsonObject item = e.getAsJsonObject();
            if (text(item, "id").equals(r.get("newsId"))) {
                JsonObject copy = item.deepCopy();
                copy.remove("LoginIds");
                copy.addProperty("publishedTime", item.get("publishedTime").getAsLong() / 1000);
                return line(0, copy);
            }
        }
        return line(1, null);
    }

    // ------------------------------ guest book ------------------------------

    /** The guest book's messages, newest first, with their answers; PageIndex counts from 0. */
    private Object guestBook(SchoolServer.Request r) {
        List<JsonObject> found;
        synchronized (guestBook) {
            found = new ArrayList<>(guestBook);
        }
        found.sort((a, b) -> b.get("Id").getAsInt() - a.get("Id").getAsInt());
        JsonObject answer = new JsonObject();
        answer.addProperty("Total", found.size());
        answer.add("TopicList", SchoolServer.page(found, r.getInt("PageIndex", 0), r.getInt("PageSize", 20)));
        return ok(answer);
    }

    /** A new message (TopicId = its kind, an index of the app's kinds), kept without an answer. */
    private Object createGuestBookEntry(SchoolServer.Request r) {
        int kind = r.getInt("TopicId", -1);
        if (r.get("Content").isEmpty() || kind < 0) {
            return error(1, "Content and TopicId are required", "留言内容不能为空");
        }
        JsonObject ask = new JsonObject();
        ask.addProperty("TopicId", kind);
        ask.addProperty("Topic", "");
        ask.addProperty("Name", r.get("Name"));
        ask.addProperty("Sex", r.getInt("Sex", 1));
        ask.addProperty("Content", r.get("Content"));
        ask.addProperty("Location", "");
        ask.addProperty("PostTime", now());
        JsonObject entry = new JsonObject();
        entry.add("Ask", ask);
        entry.add("Answers", new JsonArray());
        synchronized (guestBook) {
            entry.addProperty("Id", guestBook.size() + 1);
            guestBook.add(entry);
        }
        return ok(new JsonPrimitive(true));
    }

    // ------------------------------ help centre and help-desk users ------------------------------

    /** The help centre's forums and posts of a school (college = its CollegeUrl). */
    private Object helpCenter(SchoolServer.Request r) {
        JsonObject all = more.getAsJsonObject("HelpCenter");
        JsonArray forums = all.has(r.get("college")) ? all.getAsJsonArray(r.get("college")) : new JsonArray();
        return line(0, forums);
    }

    /** The help-desk user stored for a user (collegeQyffId); none (null) when none is stored yet. */
    private Object helpDeskUser(SchoolServer.Request r) {
        synchronized (helpDeskUsers) {
            JsonObject user = helpDeskUsers.get(r.get("collegeQyffId"));
            return line(0, user == null ? null : user.deepCopy());
        }
    }

    private Object updateHelpDeskUser(SchoolServer.Request r) {
        if (r.get("collegeQyffId").isEmpty() || r.get("kf5UserToken").isEmpty()) {
            return line(1, null);
        }
        JsonObject user = new JsonObject();
        user.addProperty("kf5UserId", r.getInt("kf5UserId", 0));
        for (String name : new String[] {"kf5UserToken", "kf5Email", "kf5Phone"}) {
            user.addProperty(name, r.get(name));
        }
        synchronized (helpDeskUsers) {
            helpDeskUsers.put(r.get("collegeQyffId"), user);
        }
        return line(0, null);
    }
}
