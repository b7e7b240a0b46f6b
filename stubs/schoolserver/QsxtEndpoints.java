/*
 * Stand-in for the training version's servers (the qsxt hosts of res/raw/build_config.xml: train,
 * common and degree, each with the V4_6 version path, and the UFS account endpoints it adds):
 * school list and third-party binding, classes and the teaching schedule (with the paid flags),
 * materials and videos (the playlists address their segments at this server; the HLS key the
 * video download fetches from media-host.example, see ../hosts), exercises and their marking, the
 * class forum, notifications, feedback and image upload. Answered from
 * stubs/schoolserver/data/qsxt.json; what clients send (answers, posts, feedback, images,
 * bindings) is kept in memory while it runs. Its users log in through UFS
 * /User/Login (UfsEndpoints) with CollegeUrl edu.www.qsxt.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static schoolserver.SchoolData.contains;
import static schoolserver.SchoolData.text;
import static schoolserver.SchoolServer.UFS;
import static schoolserver.SchoolServer.error;
import static schoolserver.SchoolServer.ok;

class QsxtEndpoints {

    static final String TRAIN = "/qsxt/train/V4_6";
    static final String COMMON = "/qsxt/common/V4_6";
    static final String DEGREE = "/qsxt/degree/V4_6";
    private static final long DAY = 24L * 3600 * 1000;
    private static final long MINUTE = 60L * 1000;

    private final SchoolData data;
    private final JsonObject qsxt;
    /** When the data was loaded: day and minute offsets in the data count from here. */
    private final long today;
    private final long now;
    /** exerciseId/studentId → the handed-in answers, score and time */
    private final Map<String, JsonObject> submissions = new HashMap<>();
    private final List<JsonObject> uploads = new ArrayList<>();
    private int nextId = 100000;

    QsxtEndpoints(SchoolData data) throws IOException {
        this.data = data;
        File file = new File(data.dir, "qsxt.json");
        qsxt = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        now = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        today = c.getTimeInMillis();
        for (JsonElement u : qsxt.getAsJsonArray("users")) {
            data.users.add(u.getAsJsonObject());
        }
    }

    void register(SchoolServer server) {
        server.route(UFS + "/User/GetSchoolList", this::schoolList);
        server.route(UFS + "/User/Authorize", this::authorize);
        server.route(UFS + "/User/AddAuthorize", this::addAuthorize);
        server.route(TRAIN + "/User/GetStudentInfo", this::studentInfo);
        server.route(TRAIN + "/Class/GetClassList", this::classList);
        server.route(TRAIN + "/Class/GetTeachScheduleList", this::teachSchedule);
        server.route(TRAIN + "/Resource/GetMaterialList", this::materials);
        server.route(TRAIN + "/Resource/GetVideoList", this::videos);
        server.route(TRAIN + "/Exercise/GetList", this::exerciseList);
        server.route(TRAIN + "/Exercise/GetContent", this::exerciseContent);
        server.route(TRAIN + "/Exercise/UploadAnswer", this::uploadAnswer);
        for (String host : new String[]{TRAIN, DEGREE}) {
            server.route(host + "/Notification/getUserNotification", this::notifications);
            server.route(host + "/Notification/pollingUserNotification", this::pollNotifications);
        }
        for (String forum : new String[]{TRAIN + "/Forum", DEGREE + "/CourseDiscussion"}) {
            server.route(forum + "/GetTopicList", this::topicList);
            server.route(forum + "/MyPost", this::myPosts);
            server.route(forum + "/GetTopicDetail", this::topicDetail);
            server.route(forum + "/Post", this::post);
            server.route(forum + "/Reply", this::reply);
            server.route(forum + "/GetComments", this::comments);
            server.route(forum + "/Comment", this::comment);
        }
        server.route(COMMON + "/Feedback/MyFeedbackList", this::feedbackList);
        server.route(COMMON + "/Feedback/CreateFeedback", this::createFeedback);
        server.route(COMMON + "/Image/UploadImage", this::uploadImage);
        server.route(COMMON + "/Image/Get", this::image);
        for (JsonObject v : list("videos")) {
            String file = text(v, "file");
            if (file.endsWith(".m3u8")) {
                // the playlist's segments are addressed at this server ("{base}")
                server.route(SchoolServer.FILES + file, r -> dataFile(file));
            }
        }
        // the HLS key that a video's download always fetches (DownloadTaskManager.reinit)
        server.route("/KeySvc/resources/hlsKeyUrl1.txt", r -> dataFile("qsxt/hls.key"));
    }

    // ------------------------------ envelopes and look-ups ------------------------------

    /** {hr: 0, message: "", data: data}: the training servers' envelope (lower case). */
    private static JsonObject done(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("hr", 0);
        o.addProperty("message", "");
        o.add("data", data);
        return o;
    }

    private static JsonObject refused(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("hr", 1);
        o.addProperty("message", message);
        return o;
    }

    private List<JsonObject> list(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : qsxt.getAsJsonArray(name)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private JsonObject find(String listName, String key, String value) {
        for (JsonObject o : list(listName)) {
            if (text(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** The qsxt user the school's student id belongs to, or the refusal. */
    private JsonObject student(SchoolServer.Request r) throws SchoolServer.Refused {
        String studentId = r.get("studentId");
        for (JsonObject u : list("users")) {
            for (JsonElement s : u.getAsJsonArray("Schools")) {
                if (text(s.getAsJsonObject(), "StudentId").equals(studentId)
                        && text(s.getAsJsonObject(), "SchoolId").equals(r.get("schoolId"))) {
                    return u;
                }
            }
        }
        throw new SchoolServer.Refused(refused("学员不存在"));
    }

    private static String nameOf(JsonObject user) {
        return text(user, "Name");
    }

    /** A class of the request's school that the student is in, or the refusal. */
    private JsonObject classOf(SchoolServer.Request r, String classId) throws SchoolServer.Refused {
        JsonObject clazz = find("classes", "id", classId);
        if (clazz == null || !text(clazz, "schoolId").equals(r.get("schoolId")) || !contains(clazz, "students", r.get("studentId"))) {
            throw new SchoolServer.Refused(refused("班级不存在"));
        }
        return clazz;
    }

    private static int getInt(SchoolServer.Request r, String name, int def) {
        return r.getInt(name, def);
    }

    private synchronized String newId() {
        return String.valueOf(++nextId);
    }

    private long minutesAgo(JsonObject o) {
        return now - o.get("minutesAgo").getAsLong() * MINUTE;
    }

    // ------------------------------ UFS: schools and third-party log-in ------------------------------

    private Object schoolList(SchoolServer.Request r) {
        JsonObject user = data.userBySession(r.get("SessionKey"));
        if (user == null || !user.has("Schools")) {
            return error(SchoolServer.HR_SESSION_INVALID, "SessionKey无效", "登录已过期，请重新登录");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : user.getAsJsonArray("Schools")) {
            JsonObject mine = e.getAsJsonObject();
            JsonObject school = find("schools", "SchoolId", text(mine, "SchoolId")).deepCopy();
            JsonObject info = mine.deepCopy();
            info.remove("SchoolId");
            school.add("StudentInfo", info);
            list.add(school);
        }
        return ok(list);
    }

    private JsonObject signedIn(JsonObject user) {
        JsonObject answer = user.deepCopy();
        answer.remove("Schools");
        answer.addProperty("SessionKey", data.openSession(text(user, "LoginId")));
        return ok(answer);
    }

    private Object authorize(SchoolServer.Request r) {
        for (JsonObject u : list("users")) {
            synchronized (u) {
                for (JsonElement a : u.getAsJsonArray("AuthList")) {
                    if (text(a.getAsJsonObject(), "AuthType").equals(r.get("AuthType"))
                            && text(a.getAsJsonObject(), "AuthId").equals(r.get("AuthId")) && !r.get("AuthId").isEmpty()) {
                        return signedIn(u);
                    }
                }
            }
        }
        return error(1, "Not bound", "该账号尚未绑定");
    }

    private Object addAuthorize(SchoolServer.Request r) {
        JsonObject user = data.user(r.get("LoginId"));
        if (user == null || !user.has("AuthList") || !text(user, "Password").equals(r.get("Password"))) {
            return error(1, "Wrong login", "用户名或密码错误");
        }
        if (r.get("AuthId").isEmpty()) {
            return error(1, "AuthId is required", "授权信息不完整");
        }
        synchronized (user) {
            JsonObject auth = new JsonObject();
            auth.addProperty("AuthType", getInt(r, "AuthType", 0));
            auth.addProperty("AuthId", r.get("AuthId"));
            auth.addProperty("Name", "");
            auth.addProperty("DisplayName", "");
            auth.addProperty("PhotoUrl", "");
            user.getAsJsonArray("AuthList").add(auth);
            return signedIn(user);
        }
    }

    private Object studentInfo(SchoolServer.Request r) throws Exception {
        for (JsonObject u : list("users")) {
            if (text(u, "Id").equals(r.get("userId"))) {
                for (JsonElement s : u.getAsJsonArray("Schools")) {
                    if (text(s.getAsJsonObject(), "SchoolId").equals(r.get("schoolId"))) {
                        JsonObject info = new JsonObject();
                        info.addProperty("id", text(s.getAsJsonObject(), "StudentId"));
                        return done(info);
                    }
                }
            }
        }
        return refused("学员不存在");
    }

    // ------------------------------ classes and the teaching schedule ------------------------------

    private long lessonStart(JsonObject lesson) {
        return today + lesson.get("day").getAsLong() * DAY + clock(text(lesson, "start"));
    }

    private static long clock(String hhmm) {
        String[] p = hhmm.split(":");
        return (Long.parseLong(p[0]) * 60 + Long.parseLong(p[1])) * MINUTE;
    }

    private Object classList(SchoolServer.Request r) throws Exception {
        student(r);
        JsonArray list = new JsonArray();
        for (JsonObject c : list("classes")) {
            if (!text(c, "schoolId").equals(r.get("schoolId")) || !contains(c, "students", r.get("studentId"))) {
                continue;
            }
            long begin = today + c.get("beginDay").getAsLong() * DAY;
            long end = today + c.get("endDay").getAsLong() * DAY;
            long next = 0;
            for (JsonObject l : list("lessons")) {
                long start = lessonStart(l);
                if (text(l, "classId").equals(text(c, "id")) && start >= now && (next == 0 || start < next)) {
                    next = start;
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", c.get("id").getAsInt());
            item.addProperty("className", text(c, "className"));
            item.addProperty("courseCoverUrl", text(c, "courseCoverUrl"));
            item.addProperty("courseName", text(c, "courseName"));
            item.addProperty("beginTime", begin);
            item.addProperty("endTime", end);
            item.addProperty("nextTeachScheduleTime", next);
            item.addProperty("hasPaid", contains(c, "paidStudents", r.get("studentId")));
            item.addProperty("inValidityPeriod", now >= begin && now <= end);
            list.add(item);
        }
        return done(list);
    }

    /**
     * The student's lessons (of one class, or of all the student's classes), grouped by day:
     * beforeOrAfter "1" from startTime on, "0" before it (latest day first); dayCount limits the
     * days when it is above 0.
     */
    private Object teachSchedule(SchoolServer.Request r) throws Exception {
        student(r);
        String classId = r.get("classId");
        if (!classId.isEmpty()) {
            classOf(r, classId);
        }
        long from = r.get("startTime").isEmpty() ? now : Long.parseLong(r.get("startTime"));
        boolean after = !"0".equals(r.get("beforeOrAfter"));
        int dayCount = getInt(r, "dayCount", 0);
        TreeMap<Long, JsonArray> days = new TreeMap<>();
        for (JsonObject l : list("lessons")) {
            JsonObject c = find("classes", "id", text(l, "classId"));
            if ((!classId.isEmpty() && !classId.equals(text(l, "classId"))) || !text(c, "schoolId").equals(r.get("schoolId"))
                    || !contains(c, "students", r.get("studentId"))) {
                continue;
            }
            long start = lessonStart(l);
            long end = today + l.get("day").getAsLong() * DAY + clock(text(l, "end"));
            if (after ? end < from : start >= from) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", text(l, "id"));
            item.addProperty("classId", text(l, "classId"));
            item.addProperty("className", text(c, "className"));
            item.addProperty("startTime", start);
            item.addProperty("endTime", end);
            item.addProperty("address", text(l, "address"));
            item.addProperty("progress", l.get("progress").getAsDouble());
            item.addProperty("hasPaid", contains(c, "paidStudents", r.get("studentId")));
            item.add("knowledgeList", l.get("knowledgeList").deepCopy());
            days.computeIfAbsent(today + l.get("day").getAsLong() * DAY, k -> new JsonArray()).add(item);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, JsonArray> day : (after ? days : days.descendingMap()).entrySet()) {
            if (dayCount > 0 && list.size() >= dayCount) {
                break;
            }
            JsonObject item = new JsonObject();
            item.addProperty("date", day.getKey());
            item.add("teachScheduleList", day.getValue());
            list.add(item);
        }
        return done(list);
    }

    // ------------------------------ materials and videos ------------------------------

    private long fileSize(String file) {
        File f = new File(data.dir, "files/" + file);
        return f.isFile() ? f.length() : 0;
    }

    /** Items of the class (and of the lesson, when one is asked for). */
    private List<JsonObject> resources(SchoolServer.Request r, String listName) throws Exception {
        student(r);
        classOf(r, r.get("classId"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject m : list(listName)) {
            if (text(m, "classId").equals(r.get("classId"))
                    && (r.get("teachScheduleId").isEmpty() || text(m, "teachScheduleId").isEmpty()
                    || text(m, "teachScheduleId").equals(r.get("teachScheduleId")))) {
                items.add(m);
            }
        }
        return items;
    }

    private Object materials(SchoolServer.Request r) throws Exception {
        JsonArray list = new JsonArray();
        for (JsonObject m : resources(r, "materials")) {
            JsonObject item = new JsonObject();
            item.addProperty("knowledgeId", m.get("knowledgeId").getAsInt());
            item.addProperty("knowledgeName", text(m, "knowledgeName"));
            item.addProperty("name", text(m, "name"));
            item.addProperty("content", "{base}" + SchoolServer.FILES + text(m, "file"));
            item.addProperty("contentSize", fileSize(text(m, "file")));
            list.add(item);
        }
        return done(list);
    }

    private Object videos(SchoolServer.Request r) throws Exception {
        JsonArray list = new JsonArray();
        for (JsonObject v : resources(r, "videos")) {
            JsonObject item = new JsonObject();
            item.addProperty("level", v.get("level").getAsInt());
            item.addProperty("name", text(v, "name"));
            boolean endNode = v.get("isEndNode").getAsBoolean();
            item.addProperty("contentUrl", endNode ? "{base}" + SchoolServer.FILES + text(v, "file") : "");
            item.addProperty("contentSize", endNode ? fileSize(text(v, "file")) : 0);
            item.addProperty("isEndNode", endNode);
            list.add(item);
        }
        return done(list);
    }

    // ------------------------------ exercises ------------------------------

    private Object exerciseList(SchoolServer.Request r) throws Exception {
        student(r);
        classOf(r, r.get("classId"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject e : list("exercises")) {
            if (text(e, "classId").equals(r.get("classId")) && text(e, "teachScheduleId").equals(r.get("teachScheduleId"))) {
                JsonObject submission;
                synchronized (submissions) {
                    submission = submissions.get(text(e, "exerciseId") + "/" + r.get("studentId"));
                }
                int total = 0;
                for (JsonElement q : e.getAsJsonArray("questions")) {
                    total += q.getAsJsonObject().get("score").getAsInt();
                }
                JsonObject item = new JsonObject();
                item.addProperty("exerciseId", text(e, "exerciseId"));
                item.addProperty("exerciseName", text(e, "exerciseName"));
                item.addProperty("totalScore", total);
                item.addProperty("passScore", e.get("passScore").getAsInt());
                item.addProperty("takenScore", submission == null ? 0 : submission.get("score").getAsInt());
                item.addProperty("submitTime", submission == null ? 0 : submission.get("time").getAsLong());
                item.addProperty("totalMinutes", e.get("totalMinutes").getAsInt());
                item.addProperty("status", submission == null ? 0 : 1);
                items.add(item);
            }
        }
        JsonArray page = new JsonArray();
        for (JsonElement o : SchoolServer.page(items, getInt(r, "pageIndex", 0), getInt(r, "pageSize", 10))) {
            page.add(o);
        }
        return done(page);
    }

    private JsonObject exercise(String exerciseId) throws SchoolServer.Refused {
        JsonObject e = find("exercises", "exerciseId", exerciseId);
        if (e == null) {
            throw new SchoolServer.Refused(refused("测试不存在"));
        }
        return e;
    }

    private Object exerciseContent(SchoolServer.Request r) throws Exception {
        student(r);
        JsonObject e = exercise(r.get("exerciseId"));
        classOf(r, text(e, "classId"));
        JsonObject submission;
        synchronized (submissions) {
            submission = submissions.get(text(e, "exerciseId") + "/" + r.get("studentId"));
        }
        JsonArray questions = new JsonArray();
        for (JsonElement q : e.getAsJsonArray("questions")) {
            JsonObject item = q.getAsJsonObject().deepCopy();
            JsonObject answer = submission == null ? null : submission.getAsJsonObject("answers").getAsJsonObject(text(item, "quizQuestionId"));
            item.addProperty("studentAnswer", answer == null ? "" : text(answer, "answer"));
            item.addProperty("studentScore", answer == null ? 0 : answer.get("score").getAsInt());
            item.addProperty("comments", answer == null ? "" : text(answer, "comments"));
            item.add("subExerciseQuestions", new JsonArray());
            questions.add(item);
        }
        JsonObject paper = new JsonObject();
        paper.addProperty("exerciseId", text(e, "exerciseId"));
        paper.addProperty("exerciseName", text(e, "exerciseName"));
        paper.add("questions", questions);
        return done(paper);
    }

    /**
     * Marks the answers: a choice question scores when the chosen labels are the solution's
     * (in any order); an essay waits for the teacher (0, with a comment).
     */
    private Object uploadAnswer(SchoolServer.Request r) throws Exception {
        student(r);
        JsonObject e = exercise(r.get("exerciseId"));
        classOf(r, text(e, "classId"));
        Map<String, String> given = new HashMap<>();
        JsonElement answers = r.json.getAsJsonObject().get("answers");
        if (answers == null || !answers.isJsonArray()) {
            return refused("没有答案");
        }
        for (JsonElement a : answers.getAsJsonArray()) {
            given.put(text(a.getAsJsonObject(), "quizQuestionId"), text(a.getAsJsonObject(), "studentAnswer"));
        }
        JsonObject marked = new JsonObject();
        int score = 0;
        for (JsonElement q : e.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject();
            String id = text(question, "quizQuestionId");
            String answer = given.getOrDefault(id, "");
            JsonObject result = new JsonObject();
            result.addProperty("answer", answer);
            int got = 0;
            if (question.get("questionType").getAsInt() == 3) {
                result.addProperty("comments", answer.isEmpty() ? "" : "待教师批阅");
            } else {
                got = sorted(answer).equals(sorted(text(question, "solution"))) ? question.get("score").getAsInt() : 0;
                result.addProperty("comments", "");
            }
            result.addProperty("score", got);
            score += got;
            marked.add(id, result);
        }
        JsonObject submission = new JsonObject();
        submission.add("answers", marked);
        submission.addProperty("score", score);
        submission.addProperty("time", System.currentTimeMillis());
        synchronized (submissions) {
            submissions.put(text(e, "exerciseId") + "/" + r.get("studentId"), submission);
        }
        return done(new JsonObject());
    }

    private static String sorted(String labels) {
        char[] c = labels.replaceAll("[^A-Za-z]", "").toUpperCase().toCharArray();
        Arrays.sort(c);
        return new String(c);
    }

    // ------------------------------ the class forum ------------------------------

    /** Topics (with their replies and comments) as kept while the server runs. */
    private List<JsonObject> topics() {
        synchronized (qsxt) {
            return list("topics");
        }
    }

    private JsonObject topicInfo(JsonObject t) {
        JsonArray replies = t.getAsJsonArray("replies");
        JsonObject item = new JsonObject();
        item.addProperty("id", t.get("id").getAsInt());
        item.addProperty("courseId", t.get("courseId").getAsInt());
        item.addProperty("classId", text(t, "classId"));
        item.addProperty("title", text(t, "title"));
        item.addProperty("content", text(t, "content"));
        item.addProperty("authorId", 0);
        item.addProperty("authorType", 0);
        item.addProperty("authorName", text(t, "authorName"));
        item.addProperty("createdTime", minutesAgo(t));
        item.addProperty("replyNum", replies.size());
        item.addProperty("viewNum", 0);
        item.addProperty("agreeNum", 0);
        JsonObject last = replies.size() == 0 ? t : replies.get(replies.size() - 1).getAsJsonObject();
        item.addProperty("lastReplierName", text(last, "authorName"));
        item.addProperty("lastReplyTime", minutesAgo(last));
        return item;
    }

    private Object topicPage(SchoolServer.Request r, List<JsonObject> topics) {
        List<JsonObject> items = new ArrayList<>();
        for (int i = topics.size() - 1; i >= 0; i--) {
            items.add(topicInfo(topics.get(i)));
        }
        JsonObject page = new JsonObject();
        page.addProperty("totalCount", items.size());
        JsonArray infos = new JsonArray();
        for (JsonElement o : SchoolServer.page(items, getInt(r, "pageIndex", 0), getInt(r, "pageSize", 10))) {
            infos.add(o);
        }
        page.add("postInfos", infos);
        return done(page);
    }

    private Object topicList(SchoolServer.Request r) throws Exception {
        student(r);
        classOf(r, r.get("classId"));
        List<JsonObject> topics = new ArrayList<>();
        for (JsonObject t : topics()) {
            if (text(t, "classId").equals(r.get("classId"))) {
                topics.add(t);
            }
        }
        return topicPage(r, topics);
    }

    /** The topics the student asked or replied to. */
    private Object myPosts(SchoolServer.Request r) throws Exception {
        student(r);
        List<JsonObject> topics = new ArrayList<>();
        for (JsonObject t : topics()) {
            boolean mine = text(t, "studentId").equals(r.get("studentId"));
            for (JsonElement reply : t.getAsJsonArray("replies")) {
                mine |= text(reply.getAsJsonObject(), "studentId").equals(r.get("studentId"));
            }
            if (mine) {
                topics.add(t);
            }
        }
        return topicPage(r, topics);
    }

    private JsonObject topic(SchoolServer.Request r) throws SchoolServer.Refused {
        for (JsonObject t : topics()) {
            if (text(t, "id").equals(r.get("postId"))) {
                classOf(r, text(t, "classId"));
                return t;
            }
        }
        throw new SchoolServer.Refused(refused("帖子不存在"));
    }

    private Object topicDetail(SchoolServer.Request r) throws Exception {
        student(r);
        JsonObject t = topic(r);
        List<JsonObject> items = new ArrayList<>();
        synchronized (qsxt) {
            for (JsonElement e : t.getAsJsonArray("replies")) {
                JsonObject reply = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("id", text(reply, "id"));
                item.addProperty("authorName", text(reply, "authorName"));
                item.addProperty("content", text(reply, "content"));
                item.addProperty("createdTime", minutesAgo(reply));
                item.addProperty("agreeNum", reply.get("agreeNum").getAsInt());
                items.add(item);
            }
        }
        JsonObject detail = new JsonObject();
        detail.add("topicInfo", topicInfo(t));
        JsonArray replies = new JsonArray();
        for (JsonElement o : SchoolServer.page(items, getInt(r, "pageIndex", 0), getInt(r, "pageSize", 10))) {
            replies.add(o);
        }
        detail.add("replyInfoList", replies);
        return done(detail);
    }

    /** The text with the uploaded images (imgPaths) after it. */
    private static String withImages(SchoolServer.Request r) {
        StringBuilder content = new StringBuilder(r.get("content"));
        JsonElement paths = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject().get("imgPaths") : null;
        if (paths != null && paths.isJsonArray()) {
            for (JsonElement p : paths.getAsJsonArray()) {
                content.append("<br/><img src=\"").append(p.getAsString()).append("\"/>");
            }
        }
        return content.toString();
    }

    private JsonObject entry(JsonObject user, SchoolServer.Request r, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("id", newId());
        o.addProperty("studentId", r.get("studentId"));
        o.addProperty("authorName", nameOf(user));
        o.addProperty("content", content);
        o.addProperty("minutesAgo", (now - System.currentTimeMillis()) / MINUTE);
        return o;
    }

    private Object post(SchoolServer.Request r) throws Exception {
        JsonObject user = student(r);
        classOf(r, r.get("classId"));
        if (r.get("title").isEmpty()) {
            return refused("标题不能为空");
        }
        JsonObject t = entry(user, r, withImages(r));
        t.addProperty("id", Integer.parseInt(text(t, "id")));
        t.addProperty("classId", r.get("classId"));
        t.addProperty("courseId", getInt(r, "courseId", 0));
        t.addProperty("title", r.get("title"));
        t.add("replies", new JsonArray());
        synchronized (qsxt) {
            qsxt.getAsJsonArray("topics").add(t);
        }
        return done(new JsonPrimitive(text(t, "id")));
    }

    private Object reply(SchoolServer.Request r) throws Exception {
        JsonObject user = student(r);
        JsonObject t = topic(r);
        String content = withImages(r);
        if (content.isEmpty()) {
            return refused("内容不能为空");
        }
        JsonObject reply = entry(user, r, content);
        reply.addProperty("agreeNum", 0);
        reply.add("comments", new JsonArray());
        synchronized (qsxt) {
            t.getAsJsonArray("replies").add(reply);
        }
        return done(new JsonPrimitive(text(reply, "id")));
    }

    private JsonObject replyOf(JsonObject t, String replyId) throws SchoolServer.Refused {
        for (JsonElement e : t.getAsJsonArray("replies")) {
            if (text(e.getAsJsonObject(), "id").equals(replyId)) {
                return e.getAsJsonObject();
            }
        }
        throw new SchoolServer.Refused(refused("回复不存在"));
    }

    private Object comments(SchoolServer.Request r) throws Exception {
        student(r);
        JsonObject t = topic(r);
        List<JsonObject> items = new ArrayList<>();
        synchronized (qsxt) {
            JsonArray all = replyOf(t, r.get("replyId")).getAsJsonArray("comments");
            for (JsonElement e : all) {
                JsonObject c = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("id", text(c, "id"));
                item.addProperty("authorName", text(c, "authorName"));
                item.addProperty("parentId", text(c, "parentId"));
                String parentName = "";
                for (JsonElement p : all) {
                    if (!text(c, "parentId").isEmpty() && text(p.getAsJsonObject(), "id").equals(text(c, "parentId"))) {
                        parentName = text(p.getAsJsonObject(), "authorName");
                    }
                }
                item.addProperty("parentName", parentName);
                item.addProperty("content", text(c, "content"));
                items.add(item);
            }
        }
        JsonObject page = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonElement o : SchoolServer.page(items, getInt(r, "pageIndex", 0), getInt(r, "pageSize", 10))) {
            list.add(o);
        }
        page.add("commentList", list);
        return done(page);
    }

    /**
     * A comment on a reply: parentId is the reply, or a comment of that reply it answers (the
     * request names no reply, so the reply is the one holding the parent).
     */
    private Object comment(SchoolServer.Request r) throws Exception {
        JsonObject user = student(r);
        JsonObject t = topic(r);
        if (r.get("content").isEmpty()) {
            return refused("内容不能为空");
        }
        String parentId = r.get("parentId");
        synchronized (qsxt) {
            for (JsonElement e : t.getAsJsonArray("replies")) {
                JsonObject reply = e.getAsJsonObject();
                boolean underReply = text(reply, "id").equals(parentId);
                for (JsonElement c : reply.getAsJsonArray("comments")) {
                    underReply |= text(c.getAsJsonObject(), "id").equals(parentId);
                }
                if (underReply) {
                    JsonObject comment = entry(user, r, r.get("content"));
                    comment.addProperty("parentId", text(reply, "id").equals(parentId) ? "" : parentId);
                    reply.getAsJsonArray("comments").add(comment);
                    return done(new JsonPrimitive(text(comment, "id")));
                }
            }
        }
        return refused("回复不存在");
    }

    // ------------------------------ notifications ------------------------------

    private List<JsonObject> notificationsOf(SchoolServer.Request r) throws Exception {
        student(r);
        List<JsonObject> items = new ArrayList<>();
        List<JsonObject> all = list("notifications");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject n = all.get(i);
            if (text(n, "studentId").equals(r.get("studentId"))) {
                JsonObject item = new JsonObject();
                item.addProperty("id", n.get("id").getAsInt());
                item.addProperty("content", text(n, "content"));
                item.addProperty("pushedTime", minutesAgo(n));
                item.addProperty("hasRead", false);
                items.add(item);
            }
        }
        return items;
    }

    private Object notifications(SchoolServer.Request r) throws Exception {
        JsonArray page = new JsonArray();
        for (JsonElement o : SchoolServer.page(notificationsOf(r), getInt(r, "pageIndex", 0), getInt(r, "pageSize", 10))) {
            page.add(o);
        }
        return done(page);
    }

    /** The notifications pushed after lastPollingTimeSpan (ms; 0 gives all). */
    private Object pollNotifications(SchoolServer.Request r) throws Exception {
        long since = r.get("lastPollingTimeSpan").isEmpty() ? 0 : Long.parseLong(r.get("lastPollingTimeSpan"));
        JsonArray list = new JsonArray();
        for (JsonObject o : notificationsOf(r)) {
            if (o.get("pushedTime").getAsLong() > since) {
                list.add(o);
            }
        }
        return done(list);
    }

    // ------------------------------ feedback and images ------------------------------

    private Object feedbackList(SchoolServer.Request r) {
        List<JsonObject> items = new ArrayList<>();
        synchronized (qsxt) {
            List<JsonObject> all = list("feedback");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject f = all.get(i);
                if (text(f, "userId").equals(r.get("userId"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", text(f, "id"));
                    item.addProperty("content", text(f, "content"));
                    item.add("feedbackReply", f.get("feedbackReply"));
                    item.addProperty("createTime", minutesAgo(f));
                    items.add(item);
                }
            }
        }
        JsonObject page = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonElement o : SchoolServer.page(items, getInt(r, "pageIndex", 0), getInt(r, "pageSize", 10))) {
            list.add(o);
        }
        page.add("feedbackInfos", list);
        return done(page);
    }

    private Object createFeedback(SchoolServer.Request r) {
        if (r.get("userId").isEmpty() || r.get("content").isEmpty()) {
            return refused("反馈内容不能为空");
        }
        JsonObject f = new JsonObject();
        f.addProperty("id", newId());
        f.addProperty("userId", r.get("userId"));
        f.addProperty("content", r.get("content"));
        f.add("feedbackReply", null);
        f.addProperty("minutesAgo", (now - System.currentTimeMillis()) / MINUTE);
        synchronized (qsxt) {
            qsxt.getAsJsonArray("feedback").add(f);
        }
        return done(new JsonObject());
    }

    /** Keeps the image (Base64 of its bytes) and answers the address it is served from. */
    private Object uploadImage(SchoolServer.Request r) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(r.get("imgBase64"));
        } catch (IllegalArgumentException e) {
            return refused("图片格式错误");
        }
        if (bytes.length == 0) {
            return refused("图片为空");
        }
        JsonObject image = new JsonObject();
        int id;
        synchronized (uploads) {
            id = uploads.size();
            image.addProperty("bytes", Base64.getEncoder().encodeToString(bytes));
            uploads.add(image);
        }
        return done(new JsonPrimitive(r.base + COMMON + "/Image/Get?id=" + id));
    }

    private String dataFile(String name) throws IOException {
        return new String(Files.readAllBytes(new File(data.dir, "files/" + name).toPath()), StandardCharsets.UTF_8);
    }

    private Object image(SchoolServer.Request r) {
        int id = getInt(r, "id", -1);
        synchronized (uploads) {
            if (id < 0 || id >= uploads.size()) {
                return SchoolServer.text(404, "text/plain", "no such image");
            }
            return new SchoolServer.Reply(200, "image/png", Base64.getDecoder().decode(text(uploads.get(id), "bytes")));
        }
    }
}
