/*
 * Stand-in for the school's UFS server (URL_UFS): log-in, course list, study progress, news, version
 * info, course intro and courseware, study records and e-books, answered from the school-server
 * stand-in's data with the envelopes the program's parsers read.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import static schoolserver.SchoolData.contains;
import static schoolserver.SchoolData.text;
import static schoolserver.SchoolServer.UFS;
import static schoolserver.SchoolServer.error;
import static schoolserver.SchoolServer.ok;

class UfsEndpoints {

    /** Members of a course entry that only the server reads. */
    private static final List<String> SERVER_ONLY = Arrays.asList("Students", "TeacherLoginId", "Intro",
            "Courseware", "EBooks", "UsualScoreRule");

    private final SchoolData data;

    UfsEndpoints(SchoolData data) {
        this.data = data;
    }

    void register(SchoolServer server) {
        server.route(UFS + "/User/Login", this::login);
        server.route(UFS + "/Study/GetCourseList", this::courseList);
        server.route(UFS + "/Course/GetCourseStudyProgress", this::studyProgress);
        server.route(UFS + "/News/GetList", this::newsList);
        server.route(UFS + "/News/GetDetail", this::newsDetail);
        server.route(UFS + "/UpdaterService/GetVersionInfo", this::versionInfo);
        server.route(UFS + "/Course/GetCourseIntro", this::courseIntro);
        server.route(UFS + "/Course/GetCoursewareContent", this::coursewareContent);
        server.route(UFS + "/User/UploadRecord", this::uploadRecord);
        server.route(UFS + "/User/DownloadRecord", this::downloadRecord);
        server.route(UFS + "/EBook/GetCXEBook", this::eBooks);
        server.route(UFS + "/Device/GetCXKey", this::cxKey);
        server.route(UFS + "/Course/CommitCourseEstimate", this::courseEstimate);
        server.route(UFS + "/Pay/GetPayInfo", this::payInfo);
        server.route(SchoolServer.FILES, this::file);
    }

    /** The user the request's SessionKey was issued to; else the session-invalid envelope. */
    private JsonObject sessionUser(SchoolServer.Request r) throws SchoolServer.Refused {
        JsonObject user = data.userBySession(r.get("SessionKey"));
        if (user == null) {
            throw new SchoolServer.Refused(error(SchoolServer.HR_SESSION_INVALID, "SessionKey无效", "登录已过期，请重新登录"));
        }
        return user;
    }

    private Object login(SchoolServer.Request r) throws Exception {
        String loginId = r.get("LoginId");
        String password = r.get("Password");
        if (loginId.isEmpty() || password.isEmpty()) {
            return error(1, "LoginId and Password are required", "用户名和密码不能为空");
        }
        JsonObject user = data.user(loginId);
        String college = r.get("CollegeUrl");
        if (user == null || (!college.isEmpty() && !college.equalsIgnoreCase(text(user, "CollegeUrl")))) {
            return error(1, "No such user", "用户不存在");
        }
        if (!text(user, "Password").equals(password)) {
            return error(1, "Wrong password", "密码错误，请重新输入");
        }
        JsonObject answer = user.deepCopy();
        answer.remove("QyffId");
        answer.addProperty("SessionKey", data.openSession(text(user, "LoginId")));
        // the college session: the one the user's record names (base schools), else one of its own
        answer.addProperty("CollegeSessionKey", answer.has("CollegeSessionKey")
                ? data.openSession(text(user, "LoginId"), text(answer, "CollegeSessionKey")) : data.openSession(text(user, "LoginId")));
        return ok(answer);
    }

    /** UserType "1": the courses the user teaches; otherwise the courses the user is enrolled in. */
    private Object courseList(SchoolServer.Request r) throws Exception {
        JsonObject user = sessionUser(r);
        boolean asTeacher = "1".equals(r.get("UserType"));
        if (asTeacher && !user.get("IsTeacher").getAsBoolean()) {
            return error(1, "Not a teacher", "该用户不是教师");
        }
        String loginId = text(user, "LoginId");
        JsonArray list = new JsonArray();
        for (JsonObject course : data.courses) {
            if (asTeacher ? text(course, "TeacherLoginId").equals(loginId) : contains(course, "Students", loginId)) {
                JsonObject item = course.deepCopy();
                for (String name : SERVER_ONLY) {
                    item.remove(name);
                }
                list.add(item);
            }
        }
        return ok(list);
    }

    /** The course of the request that the session's user studies or teaches, or null. */
    private JsonObject courseOf(JsonObject user, String code) {
        JsonObject course = data.course(code);
        String loginId = text(user, "LoginId");
        if (course == null || !(contains(course, "Students", loginId) || text(course, "TeacherLoginId").equals(loginId))) {
            return null;
        }
        return course;
    }

    private JsonObject course(JsonObject user, String code) throws SchoolServer.Refused {
        JsonObject course = courseOf(user, code);
        if (course == null) {
            throw new SchoolServer.Refused(error(1, "No such course: " + code, "课程不存在"));
        }
        return course;
    }

    /**
     * Scores follow the course's UsualScoreRule: study time (from the study records) up to
     * StudyTimeOfMaxStudyScore minutes, posts, questions and answers, finished homework.
     * TotalProgress is the share of the leaves' RequiredTime that the records cover.
     */
    private Object studyProgress(SchoolServer.Request r) throws Exception {
        JsonObject user = sessionUser(r);
        String code = r.get("CourseId");
        JsonObject course = course(user, code);
        String loginId = text(user, "LoginId");
        JsonObject rule = course.getAsJsonObject("UsualScoreRule");
        JsonObject stats = data.progress.has(loginId) && data.progress.getAsJsonObject(loginId).has(code)
                ? data.progress.getAsJsonObject(loginId).getAsJsonObject(code).deepCopy() : new JsonObject();

        Map<String, JsonObject> records = data.records(loginId, code);
        long studied = 0;
        long required = 0;
        long covered = 0;
        for (JsonObject leaf : SchoolData.leaves(course.getAsJsonObject("Courseware"), new ArrayList<>())) {
            long need = leaf.has("RequiredTime") ? leaf.get("RequiredTime").getAsLong() : 0;
            JsonObject record = records.get(text(leaf, "NodeId"));
            long done = record == null ? 0 : record.get("LongNodeDuration").getAsLong();
            studied += done;
            required += need;
            covered += Math.min(done, need);
        }
        double minutes = studied / 60.0;
        JsonObject time = new JsonObject();
        time.addProperty("TotalTime", round(minutes));
        time.addProperty("GetScore", round(num(rule, "TotalStudyScore")
                * Math.min(1, minutes / Math.max(1, num(rule, "StudyTimeOfMaxStudyScore")))));

        JsonObject forum = object(stats, "ForumInfo");
        forum.addProperty("GetScore", round(Math.min(num(rule, "TotalForumScore"),
                num(forum, "GoodPostCount") * num(rule, "PerGoodPostScore")
                        + (num(forum, "CommonPostCount") + num(forum, "ReplyCount")) * num(rule, "PerPostScore"))));
        JsonObject answer = object(stats, "AnswerInfo");
        answer.addProperty("GetScore", round(Math.min(num(rule, "TotalQAScore"),
                num(answer, "QuestionCount") * num(rule, "PerQuestionScore")
                        + num(answer, "StudentAnswerCount") * num(rule, "PerStudentAnswerScore"))));
        JsonObject homework = object(stats, "HomeworkInfo");
        double total = num(homework, "TotalCount");
        homework.addProperty("GetScore", round(total == 0 ? 0
                : num(rule, "TotalHomeworkScore") * num(homework, "FinishedCount") / total));

        JsonObject score = new JsonObject();
        score.add("LearningTimeInfo", time);
        score.add("ForumInfo", forum);
        score.add("AnswerInfo", answer);
        score.add("HomeworkInfo", homework);
        score.add("UsualScoreRule", rule);
        score.addProperty("TotalProgress", required == 0 ? 0 : Math.round(10000.0 * covered / required) / 10000.0);
        return ok(score);
    }

    private static JsonObject object(JsonObject o, String name) {
        return o.has(name) ? o.getAsJsonObject(name) : new JsonObject();
    }

    private static double num(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /**
     * Teachers (UserType "1") get the news for teachers; students the news for students whose
     * audience (Batch, Level, Major, StudentType, Center; empty = everyone) matches the parameters.
     * A TypeId other than "0" keeps that type only; "-1" (XNJD's 重要) keeps the top news. Top news
     * first, then the newest; PageIndex counts from 0.
     */
    private Object newsList(SchoolServer.Request r) throws Exception {
        sessionUser(r);
        boolean teacher = "1".equals(r.get("UserType"));
        String[][] filters = {{"Batch", "StudentBatch"}, {"Level", "Level"}, {"Major", "Major"},
                {"StudentType", "StudentType"}, {"Center", "Center"}};
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : data.news) {
            JsonObject audience = item.getAsJsonObject("Audience");
            String type = r.get("TypeId");
            boolean shown = audience.get(teacher ? "Teachers" : "Students").getAsBoolean()
                    && (type.isEmpty() || "0".equals(type) || type.equals(text(item, "TypeId"))
                    || "-1".equals(type) && item.get("IsCenterTop").getAsBoolean());
            for (int i = 0; shown && !teacher && i < filters.length; i++) {
                String wanted = text(audience, filters[i][0]);
                shown = wanted.isEmpty() || wanted.equals(r.get(filters[i][1]));
            }
            if (shown) {
                JsonObject copy = item.deepCopy();
                copy.remove("Audience");
                found.add(copy);
            }
        }
        found.sort((a, b) -> a.get("IsCenterTop").getAsBoolean() != b.get("IsCenterTop").getAsBoolean()
                ? (a.get("IsCenterTop").getAsBoolean() ? -1 : 1)
                : text(b, "CreateTime").compareTo(text(a, "CreateTime")));
        int pageSize = r.getInt("PageSize", 20);
        int pageIndex = r.getInt("PageIndex", 0);
        JsonObject page = new JsonObject();
        page.addProperty("TotalCount", found.size());
        page.addProperty("PageIndex", pageIndex);
        page.addProperty("PageSize", pageSize);
        page.add("Data", SchoolServer.page(found, pageIndex, pageSize <= 0 ? 20 : pageSize));
        return ok(page);
    }

    private Object newsDetail(SchoolServer.Request r) throws Exception {
        sessionUser(r);
        for (JsonObject item : data.news) {
            if (text(item, "Id").equals(r.get("NewsId"))) {
                JsonObject copy = item.deepCopy();
                copy.remove("Audience");
                if (!copy.has("AccessoryList")) {
                    copy.add("AccessoryList", new JsonArray());
                }
                return ok(copy);
            }
        }
        return error(1, "No such news: " + r.get("NewsId"), "通知不存在或已删除");
    }

    /** The newest release of the school's app (CollegeId = the app's package name). */
    private Object versionInfo(SchoolServer.Request r) throws Exception {
        JsonObject release = data.settings.getAsJsonObject("Release");
        if (!text(release, "CollegeId").equals(r.get("CollegeId")) || !"android".equalsIgnoreCase(r.get("ClientName"))) {
            return error(1, "No release for " + r.get("CollegeId") + "/" + r.get("ClientName"), "没有找到版本信息");
        }
        JsonObject info = new JsonObject();
        info.addProperty("Version", text(release, "Version"));
        info.addProperty("DownloadUrl", text(release, "DownloadUrl"));
        info.addProperty("Description", text(release, "Description"));
        return ok(info);
    }

    private Object courseIntro(SchoolServer.Request r) throws Exception {
        JsonObject user = sessionUser(r);
        return ok(course(user, r.get("CourseId")).get("Intro"));
    }

    /** NodeList holds the root of the course's courseware tree (its chapters and leaves in subNodes). */
    private Object coursewareContent(SchoolServer.Request r) throws Exception {
        JsonObject user = sessionUser(r);
        JsonObject course = course(user, r.get("CourseId"));
        JsonObject content = new JsonObject();
        JsonArray nodes = new JsonArray();
        nodes.add(course.get("Courseware"));
        content.add("NodeList", nodes);
        return ok(content);
    }

    private static JsonObject leaf(JsonObject course, String nodeId) {
        for (JsonObject leaf : SchoolData.leaves(course.getAsJsonObject("Courseware"), new ArrayList<>())) {
            if (text(leaf, "NodeId").equals(nodeId)) {
                return leaf;
            }
        }
        return null;
    }

    /**
     * Adds the seconds of study of one courseware leaf to the user's records: LongDuration (the
     * program), Duration, or EndTime - StartTime ("yyyy-MM-dd HH:mm:ss", the elearning.base copy).
     */
    private Object uploadRecord(SchoolServer.Request r) throws Exception {
        JsonObject user = sessionUser(r);
        JsonObject course = course(user, r.get("CourseCode"));
        if (leaf(course, r.get("NodeId")) == null) {
            return error(1, "No such node: " + r.get("NodeId"), "课件节点不存在");
        }
        String seconds = r.get("LongDuration").isEmpty() ? r.get("Duration") : r.get("LongDuration");
        long duration;
        try {
            if (seconds.isEmpty()) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                seconds = r.get("StartTime") + " - " + r.get("EndTime");
                duration = (format.parse(r.get("EndTime")).getTime() - format.parse(r.get("StartTime")).getTime()) / 1000;
            } else {
                duration = Long.parseLong(seconds);
            }
        } catch (NumberFormatException | ParseException e) {
            return error(1, "Bad duration: " + seconds, "学习时长无效");
        }
        if (duration < 0) {
            return error(1, "Bad duration: " + seconds, "学习时长无效");
        }
        data.addRecord(text(user, "LoginId"), text(course, "Code"), r.get("NodeId"), duration,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return ok(new JsonPrimitive(true));
    }

    /**
     * The user's records of a course (or, without CourseCode, of each course of theirs), with the
     * fields of both record readers: LongNodeDuration/LongRequiredTime and NodeDuration/RequiredTime.
     */
    private Object downloadRecord(SchoolServer.Request r) throws Exception {
        JsonObject user = sessionUser(r);
        JsonArray list = new JsonArray();
        if (r.get("CourseCode").isEmpty()) {
            for (JsonObject course : data.courses) {
                if (courseOf(user, text(course, "Code")) != null) {
                    list.add(courseRecord(user, course));
                }
            }
            return ok(list);
        }
        list.add(courseRecord(user, course(user, r.get("CourseCode"))));
        return ok(list);
    }

    private JsonObject courseRecord(JsonObject user, JsonObject course) {
        Map<String, JsonObject> records = data.records(text(user, "LoginId"), text(course, "Code"));
        JsonArray nodes = new JsonArray();
        long total = 0;
        for (JsonObject leaf : SchoolData.leaves(course.getAsJsonObject("Courseware"), new ArrayList<>())) {
            JsonObject record = records.get(text(leaf, "NodeId"));
            if (record != null) {
                long required = leaf.has("RequiredTime") ? leaf.get("RequiredTime").getAsLong() : 0;
                record.addProperty("NodeId", text(leaf, "NodeId"));
                record.addProperty("NodeTitle", text(leaf, "NodeName"));
                record.addProperty("LongRequiredTime", required);
                record.addProperty("NodeDuration", record.get("LongNodeDuration").getAsLong());
                record.addProperty("RequiredTime", required);
                record.addProperty("CourseWareType", text(leaf, "ResourceType"));
                record.addProperty("IsEffective", 1);
                record.addProperty("TimeNode", 0);
                total += record.get("LongNodeDuration").getAsLong();
                nodes.add(record);
            }
        }
        JsonObject courseRecord = new JsonObject();
        courseRecord.addProperty("CourseCode", text(course, "Code"));
        courseRecord.addProperty("CourseName", text(course, "Name"));
        courseRecord.addProperty("CourseVersion", text(course, "CoursewareCode"));
        courseRecord.addProperty("StudentId", text(user, "StudyNumber"));
        courseRecord.addProperty("LongTotalDuration", total);
        courseRecord.add("NodeRecordList", nodes);
        return courseRecord;
    }

    private Object eBooks(SchoolServer.Request r) throws Exception {
        JsonObject user = sessionUser(r);
        JsonObject course = course(user, r.get("CourseId"));
        return ok(course.has("EBooks") ? course.get("EBooks") : new JsonArray());
    }

    /** The e-book reader's licence key: this stand-in of a licence server always refuses. */
    private Object cxKey(SchoolServer.Request r) throws Exception {
        return error(1, "No reader licence for " + r.get("BundleId"), "电子书阅读授权不可用");
    }

    /** Keeps the user's evaluation (Param: [{Id, Score, Memo}]) of a course of theirs. */
    private Object courseEstimate(SchoolServer.Request r) throws Exception {
        JsonObject user = sessionUser(r);
        JsonObject course = course(user, r.get("CourseId"));
        JsonElement param = r.json == null ? null : r.json.getAsJsonObject().get("Param");
        if (param == null || !param.isJsonArray() || param.getAsJsonArray().size() == 0) {
            return error(1, "Param is required", "评价内容不能为空");
        }
        for (JsonElement item : param.getAsJsonArray()) {
            try {
                item.getAsJsonObject().get("Score").getAsDouble();
            } catch (RuntimeException e) {
                return error(1, "Each item needs a numeric Score", "评分无效");
            }
        }
        synchronized (data.estimates) {
            data.estimates.put(text(user, "LoginId") + "/" + text(course, "Code"), param);
        }
        return ok(new JsonPrimitive(true));
    }

    /** MD5 (hex) of text plus the pay key, as the payment managers sign. */
    private String paySign(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5")
                .digest((text + text(data.settings, "PaySignKey")).getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** "k=v&..." of the members sorted by name ignoring case. */
    private static String group(Map<String, String> values) {
        Map<String, String> sorted = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        sorted.putAll(values);
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            s.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        return s.toString();
    }

    /**
     * The fee items of the student's school for FeeId, signed as PayInfoManager checks. The request's
     * Sign covers CollegeUrl, Center, EnrollSemester, StudentId and FeeId. Nobody has paid here:
     * IsPaid is always false.
     */
    private Object payInfo(SchoolServer.Request r) throws Exception {
        Map<String, String> input = new HashMap<>();
        for (String name : new String[]{"CollegeUrl", "Center", "EnrollSemester", "StudentId", "FeeId"}) {
            input.put(name, r.get(name));
        }
        String in = group(input);
        if (!paySign(in.substring(0, in.length() - 1)).equalsIgnoreCase(r.get("Sign"))) {
            return error(1, "Bad Sign", "签名验证失败");
        }
        JsonObject user = data.user(r.get("StudentId"));
        JsonArray list = new JsonArray();
        StringBuilder signed = new StringBuilder();
        for (JsonElement e : data.settings.getAsJsonArray("PayInfo")) {
            JsonObject fee = e.getAsJsonObject();
            if (user == null || !text(fee, "FeeId").equals(r.get("FeeId"))) {
                continue;
            }
            JsonObject item = fee.deepCopy();
            item.addProperty("Center", r.get("Center"));
            item.addProperty("CollegeId", r.get("CollegeUrl"));
            item.addProperty("EnrollSemester", r.get("EnrollSemester"));
            item.addProperty("StudentId", r.get("StudentId"));
            item.addProperty("IsPaid", false);
            Map<String, String> out = new HashMap<>();
            for (String name : new String[]{"FeeId", "FeeName", "ProductId", "ProductName", "PublishedTime",
                    "ExpiredTime", "Center", "CollegeId", "EnrollSemester", "StudentId", "ProductStatus"}) {
                out.put(name, text(item, name));
            }
            out.put("OriginPrice", String.format(Locale.US, "%.2f", item.get("OriginPrice").getAsDouble()));
            out.put("ActualPrice", String.format(Locale.US, "%.2f", item.get("ActualPrice").getAsDouble()));
            out.put("IsPaid", "False");
            signed.append(group(out));
            for (JsonElement t : item.getAsJsonArray("PayTypeList")) {
                signed.append("TypeId=").append(text(t.getAsJsonObject(), "TypeId"))
                        .append("&TypeName=").append(text(t.getAsJsonObject(), "TypeName")).append('&');
            }
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Sign", signed.length() == 0 ? "" : paySign(signed.substring(0, signed.length() - 1)));
        answer.add("DataList", list);
        return ok(answer);
    }

    /** The files in the data folder's files/ (no way out of it). */
    private Object file(SchoolServer.Request r) throws Exception {
        File root = new File(data.dir, "files").getCanonicalFile();
        File file = new File(root, r.path.substring(SchoolServer.FILES.length())).getCanonicalFile();
        if (!file.getPath().startsWith(root.getPath() + File.separator) || !file.isFile()) {
            return SchoolServer.text(404, "text/plain", "no such file: " + r.path);
        }
        String name = file.getName().toLowerCase();
        String type = name.endsWith(".html") ? "text/html; charset=utf-8" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".epub") ? "application/epub+zip"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        return new SchoolServer.Reply(200, type, Files.readAllBytes(file.toPath()));
    }
}
