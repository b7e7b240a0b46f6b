/*
 * Stand-in for the school servers behind the elearning.base screens: the users of the
 * base schools (added to the log-in's users), the bookshelf (/CDS/GetSelectedCourses), course
 * materials, estimates, teacher evaluation, survey, study-status statistics, course discussion
 * (topics, replies, images, up/down) and notices, the academic-affairs links, and the payment
 * endpoints: activation, orders and order status, signed and checked as the client signs them.
 * Data in data/base.json; what clients send (topics, replies, images, orders, answers) is kept
 * in memory while it runs. Activation and payment stay unpaid: no code activates, and an order
 * stays unpaid because nothing here takes money.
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
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import static schoolserver.SchoolData.text;
import static schoolserver.SchoolServer.UFS;
import static schoolserver.SchoolServer.error;
import static schoolserver.SchoolServer.ok;

class BaseShellEndpoints {

    /** AddOrder's amounts: the client signs them with two decimals. */
    private static final List<String> AMOUNTS = Arrays.asList("TotalAmount", "ReceiptAmount", "DiscountAmount",
            "BuyerPayAmount", "BuyerDiscountAmount", "InvoiceAmount");
    private static final String[] ACTIVATE_SIGNED = {"OrderContent", "ProductId", "StudentId", "StudentUserName",
            "StudentName", "StudentCenterName", "StudentIdCard", "StudentPhone", "ActivateCode", "Grade", "Major",
            "DeviceCpu", "DeviceDensity", "MacAddress", "DeviceModel", "DeviceResolution", "SDKVersion", "IPAddress",
            "OrderTime", "CreatorId", "CreatorType", "ClientType", "PublishedTime", "ExpiredTime", "CollegeUrl", "FeeId"};
    private static final String[] ORDER_SIGNED = {"OrderContent", "ProductId", "ProductName", "StudentId",
            "StudentName", "StudentUserName", "StudentCenterName", "StudentIdCard", "StudentPhone", "ExternalId",
            "ExternalUserId", "TotalAmount", "ReceiptAmount", "DiscountAmount", "BuyerPayAmount",
            "BuyerDiscountAmount", "InvoiceAmount", "PayeeAccount", "PayeeName", "OrderType", "OrderTime",
            "CreatorId", "CreatorType", "ClientType", "InvoiceStatus", "PublishedTime", "ExpiredTime", "CollegeUrl",
            "FeeId"};
    /** The order row members the client signs (StudentOrdersManager.getOutputMap). */
    private static final String[] ORDER_ROW_SIGNED = {"Id", "OrderNum", "OrderContent", "ProductId", "ProductName",
            "StudentId", "StudentName", "StudentUserName", "StudentCenterName", "StudentIdCard", "StudentPhone",
            "ExternalId", "ExternalUserId", "PayStatus", "PayStatusExternalMsg", "ReviewStatus", "DeliveryStatus",
            "TotalAmount", "ReceiptAmount", "DiscountAmount", "BuyerPayAmount", "BuyerDiscountAmount",
            "InvoiceAmount", "PayeeAccount", "PayeeName", "OrderType", "OrderTime", "CreatorId", "CreatorType",
            "ClientType", "InvoiceStatus", "CreatedTime", "UpdatedTime"};

    private final SchoolData data;
    private final JsonObject base;
    private final List<JsonObject> orders = new ArrayList<>();
    private final Map<String, List<JsonObject>> topics = new HashMap<>();
    private final Map<String, List<JsonObject>> replies = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, Integer> clicks = new HashMap<>();
    final Map<String, JsonElement> answers = new HashMap<>();
    private int nextId = 1;

    BaseShellEndpoints(SchoolData data) throws IOException {
        this.data = data;
        try (Reader reader = new InputStreamReader(Files.newInputStream(new File(data.dir, "base.json").toPath()),
                StandardCharsets.UTF_8)) {
            base = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement u : base.getAsJsonArray("Users")) {
            data.users.add(u.getAsJsonObject());
        }
        data.settings.getAsJsonArray("PayInfo").addAll(base.getAsJsonArray("PayInfo"));
        // the course services of UfsEndpoints (e-books, estimate commits) know a base course by Code
        for (JsonElement s : base.getAsJsonArray("Semesters")) {
            JsonArray students = new JsonArray();
            for (JsonObject u : data.users) {
                if (text(u, "CollegeUrl").equalsIgnoreCase(text(s.getAsJsonObject(), "CollegeUrl"))) {
                    students.add(text(u, "LoginId"));
                }
            }
            for (JsonElement c : s.getAsJsonObject().getAsJsonArray("Course")) {
                JsonObject course = c.getAsJsonObject().deepCopy();
                course.addProperty("Code", text(course, "CourseId"));
                if (!course.has("Courseware")) {
                    JsonObject root = new JsonObject();
                    root.addProperty("NodeId", text(course, "CourseId"));
                    root.addProperty("ResourceType", "1");
                    course.add("Courseware", root);
                }
                course.add("Students", students);
                data.courses.add(course);
            }
        }
        for (Map.Entry<String, JsonElement> e : base.getAsJsonObject("Topics").entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement t : e.getValue().getAsJsonArray()) {
                JsonObject topic = t.getAsJsonObject();
                list.add(topic);
                replies.put(text(topic, "Id"), new ArrayList<JsonObject>());
            }
            topics.put(e.getKey(), list);
        }
    }

    void register(SchoolServer server) {
        server.route(UFS + "/CDS/GetSelectedCourses", this::selectedCourses);
        server.route(UFS + "/Course/AddClickTimes", this::addClickTimes);
        server.route(UFS + "/Study/DownloadMaterials", this::materials);
        server.route(UFS + "/Course/GetCourseEstimate", this::estimate);
        server.route("/v3/Course/CourseTeacherPJ", this::teacherPJ);
        server.route(HomeworkEndpoints.WHDX + "/User/GetSurveysContent", this::survey);
        server.route(HomeworkEndpoints.WHDX + "/User/CommitSurveys", this::commitSurvey);
        server.route("/studystatus/StudyStatus_getOnlineActivityScoreStat.action", this::studyStatus);
        server.route(UFS + "/Course/GetTopicList", this::topicList);
        server.route(UFS + "/Course/GetTopicDetail", this::topicDetail);
        server.route(UFS + "/Course/UploadImage", this::uploadImage);
        server.route(UFS + "/Course/CreateTopic", r -> post(r, false));
        server.route(UFS + "/Course/ReplyTopic", r -> post(r, true));
        server.route(UFS + "/Course/UpDown", this::upDown);
        server.route(UFS + "/Course/CourseNoticeList", this::noticeList);
        server.route(UFS + "/Course/CourseNoticeDetail", this::noticeDetail);
        server.route("/infocenter/student/infoCenter", this::infoCenter);
        server.route(UFS + "/Pay/ActivateStudent", this::activate);
        server.route(UFS + "/Pay/AddOrder", this::addOrder);
        server.route(UFS + "/Pay/CheckOrderStatus", this::orderStatus);
        server.route(UFS + "/Pay/GetStudentOrders", this::studentOrders);
        server.route("/base/image", this::image);
    }

    private JsonObject sessionUser(SchoolServer.Request r) throws SchoolServer.Refused {
        JsonObject user = data.userBySession(r.get("SessionKey"));
        if (user == null) {
            throw new SchoolServer.Refused(error(SchoolServer.HR_SESSION_INVALID, "SessionKey无效", "登录已过期，请重新登录"));
        }
        return user;
    }

    /** The user of a sid (the CollegeSessionKey the log-in gave) with its studentId. */
    private JsonObject sidUser(SchoolServer.Request r) {
        JsonObject user = data.user(r.get("studentId"));
        return user != null && text(user, "CollegeSessionKey").equals(r.get("sid")) ? user : null;
    }

    /** The courses of the user's school and class, by semester. */
    private List<JsonObject> semesters(JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : base.getAsJsonArray("Semesters")) {
            JsonObject s = e.getAsJsonObject();
            if (text(s, "CollegeUrl").equalsIgnoreCase(text(user, "CollegeUrl"))) {
                list.add(s);
            }
        }
        return list;
    }

    private JsonObject course(JsonObject user, String courseId) throws SchoolServer.Refused {
        for (JsonObject s : semesters(user)) {
            for (JsonElement c : s.getAsJsonArray("Course")) {
                if (text(c.getAsJsonObject(), "CourseId").equals(courseId)) {
                    return c.getAsJsonObject();
                }
            }
        }
        throw new SchoolServer.Refused(error(1, "No such course: " + courseId, "课程不存在"));
    }

    private Object selectedCourses(SchoolServer.Request r) throws Exception {
        JsonObject user = sessionUser(r);
        JsonArray list = new JsonArray();
        for (JsonObject s : semesters(user)) {
            JsonObject semester = s.deepCopy();
            semester.remove("CollegeUrl");
            JsonArray courses = new JsonArray();
            for (JsonElement c : semester.getAsJsonArray("Course")) {
                JsonObject course = c.getAsJsonObject().deepCopy();
                for (String name : new String[]{"Materials", "Estimate", "Notices", "Score", "EBooks", "Courseware"}) {
                    course.remove(name);
                }
                courses.add(course);
            }
            semester.add("Course", courses);
            list.add(semester);
        }
        JsonObject answer = new JsonObject();
        answer.add("Semester", list);
        return ok(answer);
    }

    private Object addClickTimes(SchoolServer.Request r) throws Exception {
        JsonObject user = sessionUser(r);
        course(user, r.get("CourseId"));
        String key = text(user, "LoginId") + "/" + r.get("CourseId") + "/" + r.get("Type");
        synchronized (clicks) {
            clicks.merge(key, 1, Integer::sum);
            return ok(new JsonPrimitive(clicks.get(key)));
        }
    }

    private Object materials(SchoolServer.Request r) throws Exception {
        JsonObject course = course(sessionUser(r), r.get("CourseId"));
        JsonArray list = new JsonArray();
        for (JsonElement m : course.getAsJsonArray("Materials")) {
            if (text(m.getAsJsonObject(), "MaterialType").equals(r.get("MaterialType"))) {
                list.add(m);
            }
        }
        return ok(list);
    }

    /** The client asks with its SessionKey alone: the estimate entries of the user's first course then. */
    private Object estimate(SchoolServer.Request r) throws Exception {
        JsonObject user = sessionUser(r);
        JsonObject course = r.get("CourseId").isEmpty() && !semesters(user).isEmpty()
                ? semesters(user).get(0).getAsJsonArray("Course").get(0).getAsJsonObject()
                : course(user, r.get("CourseId"));
        JsonObject answer = new JsonObject();
        answer.add("EstimateList", course.get("Estimate"));
        return ok(answer);
    }

    /** Score 1..100 (the page's rating bar) and a comment for a course of the user; kept per user and course. */
    private Object teacherPJ(SchoolServer.Request r) throws Exception {
        JsonObject user = sessionUser(r);
        course(user, r.get("CourseId"));
        int score = r.getInt("Score", 0);
        if (score < 1 || score > 100) {
            return error(1, "Score must be 1 to 100", "请评分");
        }
        JsonObject pj = new JsonObject();
        pj.addProperty("Score", score);
        pj.addProperty("Comments", r.get("Comments"));
        synchronized (answers) {
            answers.put("pj/" + text(user, "LoginId") + "/" + r.get("CourseId"), pj);
        }
        return ok(new JsonPrimitive(true));
    }

    /** The WHDX survey server knows the user by the CollegeSessionKey the log-in gave. */
    private JsonObject collegeSessionUser(SchoolServer.Request r) throws SchoolServer.Refused {
        for (JsonObject u : data.users) {
            if (!r.get("SessionKey").isEmpty() && text(u, "CollegeSessionKey").equals(r.get("SessionKey"))) {
                return u;
            }
        }
        throw new SchoolServer.Refused(error(SchoolServer.HR_SESSION_INVALID, "SessionKey无效", "登录已过期，请重新登录"));
    }

    private Object survey(SchoolServer.Request r) throws Exception {
        collegeSessionUser(r);
        return ok(base.get("Survey"));
    }

    /** Each question of the survey answered with one of its options. */
    private Object commitSurvey(SchoolServer.Request r) throws Exception {
        JsonObject user = collegeSessionUser(r);
        JsonElement list = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject().get("List") : null;
        if (list == null || !list.isJsonArray()) {
            return error(1, "List is required", "请完成问卷");
        }
        Map<String, List<String>> options = new HashMap<>();
        for (JsonElement q : base.getAsJsonArray("Survey")) {
            List<String> ids = new ArrayList<>();
            for (JsonElement o : q.getAsJsonObject().getAsJsonArray("Options")) {
                ids.add(text(o.getAsJsonObject(), "Id"));
            }
            options.put(text(q.getAsJsonObject(), "Id"), ids);
        }
        Map<String, String> chosen = new HashMap<>();
        for (JsonElement a : list.getAsJsonArray()) {
            JsonObject answer = a.getAsJsonObject();
            List<String> ids = options.get(text(answer, "QuestionId"));
            String option = answer.has("Answer") && answer.get("Answer").isJsonObject()
                    ? text(answer.getAsJsonObject("Answer"), "OptionId") : "";
            if (ids == null || !ids.contains(option)) {
                return error(1, "Unknown question or option", "问卷答案无效");
            }
            chosen.put(text(answer, "QuestionId"), option);
        }
        if (chosen.size() != options.size()) {
            return error(1, "Every question needs an answer", "请回答所有问题");
        }
        synchronized (answers) {
            answers.put("survey/" + text(user, "LoginId"), list);
        }
        return ok(new JsonPrimitive(true));
    }

    /** Online activity statistics of the student's courses, of one term when term is given. */
    private Object studyStatus(SchoolServer.Request r) {
        JsonObject user = sidUser(r);
        if (user == null) {
            JsonObject refusal = new JsonObject();
            refusal.addProperty("status", "error");
            return refusal;
        }
        JsonArray list = new JsonArray();
        for (JsonObject s : semesters(user)) {
            for (JsonElement c : s.getAsJsonArray("Course")) {
                JsonObject course = c.getAsJsonObject();
                if (!r.get("term").isEmpty() && !r.get("term").equals(text(s, "Term"))) {
                    continue;
                }
                JsonObject stat = course.getAsJsonObject("Score").deepCopy();
                stat.addProperty("courseName", text(course, "CourseName"));
                stat.addProperty("courseCode", text(course, "CourseId"));
                stat.addProperty("term", text(s, "Term"));
                stat.addProperty("studyCenter", text(user, "Center"));
                stat.addProperty("centerCode", text(user, "CenterId"));
                JsonObject id = new JsonObject();
                id.addProperty("studentId", text(user, "LoginId"));
                stat.add("id", id);
                list.add(stat);
            }
        }
        return list;
    }

    private List<JsonObject> topicsOf(String courseId) {
        synchronized (topics) {
            return topics.computeIfAbsent(courseId, k -> new ArrayList<JsonObject>());
        }
    }

    private JsonObject topic(String topicId) throws SchoolServer.Refused {
        synchronized (topics) {
            for (List<JsonObject> list : topics.values()) {
                for (JsonObject t : list) {
                    if (text(t, "Id").equals(topicId)) {
                        return t;
                    }
                }
            }
        }
        throw new SchoolServer.Refused(error(1, "No such topic: " + topicId, "帖子不存在"));
    }

    /** Tops first, then the latest post first. */
    private Object topicList(SchoolServer.Request r) throws Exception {
        course(sessionUser(r), r.get("CourseId"));
        List<JsonObject> list;
        synchronized (topics) {
            list = new ArrayList<>(topicsOf(r.get("CourseId")));
        }
        list.sort((a, b) -> a.get("IsTop").getAsBoolean() != b.get("IsTop").getAsBoolean()
                ? (a.get("IsTop").getAsBoolean() ? -1 : 1) : text(b, "LastPostTime").compareTo(text(a, "LastPostTime")));
        JsonObject answer = new JsonObject();
        answer.addProperty("Total", list.size());
        answer.add("TopicList", SchoolServer.page(list, r.getInt("PageIndex", 0), r.getInt("PageSize", 20)));
        return ok(answer);
    }

    /** The topic itself first, then its replies in order (SortBy 1: latest first). */
    private Object topicDetail(SchoolServer.Request r) throws Exception {
        sessionUser(r);
        JsonObject topic = topic(r.get("TopicId"));
        List<JsonObject> list = new ArrayList<>();
        synchronized (topics) {
            list.add(topic);
            List<JsonObject> rs = new ArrayList<>(replies.get(text(topic, "Id")));
            if ("1".equals(r.get("SortBy"))) {
                java.util.Collections.reverse(rs);
            }
            list.addAll(rs);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Total", list.size());
        answer.add("TopicList", SchoolServer.page(list, r.getInt("PageIndex", 0), r.getInt("PageSize", 20)));
        return ok(answer);
    }

    /** A Base64 picture kept as /base/image?name=<n>.png; Data is its address. */
    private Object uploadImage(SchoolServer.Request r) throws Exception {
        sessionUser(r);
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(r.get("StrImg"));
        } catch (IllegalArgumentException e) {
            return error(1, "StrImg is not Base64", "图片格式错误");
        }
        if (bytes.length == 0) {
            return error(1, "StrImg is empty", "图片为空");
        }
        synchronized (images) {
            String name = (nextId++) + ".png";
            images.put(name, bytes);
            return ok(new JsonPrimitive("{base}/base/image?name=" + name));
        }
    }

    private Object image(SchoolServer.Request r) {
        byte[] bytes;
        synchronized (images) {
            bytes = images.get(r.get("name"));
        }
        return bytes == null ? SchoolServer.text(404, "text/plain", "no such image")
                : new SchoolServer.Reply(200, "image/png", bytes);
    }

    /** A new topic in the course (reply false) or a reply to TopicId; Data true when stored. */
    private Object post(SchoolServer.Request r, boolean reply) throws Exception {
        JsonObject user = sessionUser(r);
        if (r.get("Content").isEmpty() || (!reply && r.get("Title").isEmpty())) {
            return error(1, "Title and Content are required", "标题和内容不能为空");
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        StringBuilder detail = new StringBuilder(r.get("Content"));
        JsonElement paths = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject().get("ImagePath") : null;
        if (paths != null && paths.isJsonArray()) {
            for (JsonElement p : paths.getAsJsonArray()) {
                detail.append("<img src=\"").append(p.getAsString()).append("\"/>");
            }
        }
        JsonObject post = new JsonObject();
        synchronized (topics) {
            post.addProperty("Id", "P" + (nextId++));
            post.addProperty("Title", reply ? "" : r.get("Title"));
            post.addProperty("Detail", detail.toString());
            post.addProperty("CreatedTime", now);
            post.addProperty("UserName", text(user, "Name"));
            post.addProperty("Up", 0);
            post.addProperty("AlreadyAgreed", false);
            if (reply) {
                JsonObject topic = topic(r.get("TopicId"));
                replies.get(text(topic, "Id")).add(post);
                topic.addProperty("ReNum", topic.get("ReNum").getAsInt() + 1);
                topic.addProperty("LastPostUser", text(user, "Name"));
                topic.addProperty("LastPostTime", now);
            } else {
                course(user, r.get("CourseId"));
                post.addProperty("LastPostUser", text(user, "Name"));
                post.addProperty("LastPostTime", now);
                post.addProperty("ReNum", 0);
                post.addProperty("Click", 0);
                post.addProperty("IsTop", false);
                post.addProperty("IsNew", true);
                post.addProperty("TopicUrl", "");
                post.addProperty("IsAlreadyAgreed", false);
                topicsOf(r.get("CourseId")).add(post);
                replies.put(text(post, "Id"), new ArrayList<JsonObject>());
            }
        }
        return ok(new JsonPrimitive(true));
    }

    /** UP 1 agrees with a topic or reply once per user; Data is its count of agreements. */
    private Object upDown(SchoolServer.Request r) throws Exception {
        JsonObject user = sessionUser(r);
        String id = r.get("TopicId");
        synchronized (topics) {
            JsonObject target = null;
            for (Map.Entry<String, List<JsonObject>> e : replies.entrySet()) {
                for (JsonObject p : e.getValue()) {
                    if (text(p, "Id").equals(id)) {
                        target = p;
                    }
                }
            }
            if (target == null) {
                target = topic(id);
            }
            String key = "up/" + text(user, "LoginId") + "/" + id;
            if ("1".equals(r.get("UP")) && !answers.containsKey(key)) {
                answers.put(key, new JsonPrimitive(true));
                target.addProperty("Up", (target.has("Up") ? target.get("Up").getAsInt() : 0) + 1);
            }
            return ok(new JsonPrimitive(target.has("Up") ? target.get("Up").getAsInt() : 0));
        }
    }

    private Object noticeList(SchoolServer.Request r) throws Exception {
        JsonObject course = course(sessionUser(r), r.get("CourseId"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement n : course.getAsJsonArray("Notices")) {
            JsonObject notice = n.getAsJsonObject().deepCopy();
            notice.remove("Content");
            list.add(notice);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Total", list.size());
        answer.add("NoticeList", SchoolServer.page(list, r.getInt("PageIndex", 0), r.getInt("PageSize", 20)));
        return ok(answer);
    }

    private Object noticeDetail(SchoolServer.Request r) throws Exception {
        JsonObject course = course(sessionUser(r), r.get("OpenCourseId"));
        for (JsonElement n : course.getAsJsonArray("Notices")) {
            JsonObject notice = n.getAsJsonObject();
            if (text(notice, "Id").equals(r.get("NoticeId"))) {
                synchronized (answers) {
                    notice.addProperty("ReadCount", notice.get("ReadCount").getAsInt() + 1);
                }
                return ok(notice);
            }
        }
        return error(1, "No such notice", "通知不存在");
    }

    /** The academic-affairs links of the user's school, for the user's name and password. */
    private Object infoCenter(SchoolServer.Request r) {
        JsonObject user = data.user(r.get("username"));
        JsonObject answer = new JsonObject();
        if (user == null || !text(user, "Password").equals(r.get("password"))
                || !text(user, "CollegeUrl").equalsIgnoreCase(r.get("collegeUrl"))) {
            answer.addProperty("state", false);
            answer.addProperty("msg", "用户名或密码错误");
            return answer;
        }
        JsonArray links = new JsonArray();
        for (JsonElement l : base.getAsJsonArray("EduWork")) {
            JsonObject link = l.getAsJsonObject();
            if (text(link, "CollegeUrl").equalsIgnoreCase(text(user, "CollegeUrl"))) {
                JsonObject item = link.deepCopy();
                item.remove("CollegeUrl");
                links.add(item);
            }
        }
        answer.addProperty("state", true);
        answer.addProperty("msg", "");
        answer.add("data", links);
        return answer;
    }

    // ------------------------------ payments ------------------------------

    /** MD5 of "k=v&..." (names sorted ignoring case, last & dropped) and the key, as the client signs. */
    private static String sign(Map<String, String> values, String key) throws Exception {
        Map<String, String> sorted = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        sorted.putAll(values);
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            s.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        return md5(s.substring(0, s.length() - 1) + key);
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** The request's members as the client put them in its signed map (a member left out was null). */
    private static Map<String, String> signedValues(SchoolServer.Request r, String[] names) {
        Map<String, String> values = new LinkedHashMap<>();
        for (String name : names) {
            String value = r.params.containsKey(name) ? r.params.get(name) : "null";
            if (AMOUNTS.contains(name) && r.params.containsKey(name)) {
                value = String.format(Locale.US, "%.2f", Double.parseDouble(value));
            } else if (name.equals("InvoiceStatus")) {
                value = Boolean.parseBoolean(value) ? "True" : "False";
            }
            values.put(name, value);
        }
        return values;
    }

    private void checkSign(SchoolServer.Request r, String[] names, String key) throws Exception {
        if (!sign(signedValues(r, names), key).equalsIgnoreCase(r.get("Sign"))) {
            throw new SchoolServer.Refused(error(1, "Bad Sign", "签名验证失败"));
        }
    }

    private String payKey() {
        return text(data.settings, "PaySignKey");
    }

    /** No code activates here: a signed request is answered ActiveResult false, signed. */
    private Object activate(SchoolServer.Request r) throws Exception {
        checkSign(r, ACTIVATE_SIGNED, text(base, "ActivateSignKey"));
        Map<String, String> out = new HashMap<>();
        out.put("ActiveResult", "False");
        JsonObject answer = new JsonObject();
        answer.addProperty("ActiveResult", false);
        answer.addProperty("Sign", sign(out, text(base, "ActivateSignKey")));
        JsonObject reply = ok(answer);
        reply.addProperty("ErrorMessage", "激活码无效");
        return reply;
    }

    private JsonObject student(String studentId) throws SchoolServer.Refused {
        for (JsonObject u : data.users) {
            if (text(u, "Id").equals(studentId)) {
                return u;
            }
        }
        throw new SchoolServer.Refused(error(1, "No such student", "学生不存在"));
    }

    /** Stores an unpaid order of a product of the student's fees; answers its number and pay info. */
    private Object addOrder(SchoolServer.Request r) throws Exception {
        checkSign(r, ORDER_SIGNED, payKey());
        student(r.get("StudentId"));
        JsonObject fee = null;
        for (JsonElement e : data.settings.getAsJsonArray("PayInfo")) {
            JsonObject f = e.getAsJsonObject();
            if (text(f, "ProductId").equals(r.get("ProductId")) && text(f, "FeeId").equals(r.get("FeeId"))) {
                fee = f;
            }
        }
        if (fee == null) {
            return error(1, "No such product", "商品不存在");
        }
        JsonObject order = new JsonObject();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        synchronized (orders) {
            order.addProperty("Id", orders.size() + 1);
            order.addProperty("OrderNum", String.format(Locale.US, "BO%08d", orders.size() + 1));
            for (String name : ORDER_SIGNED) {
                if (!name.equals("FeeId") && !name.equals("PublishedTime") && !name.equals("ExpiredTime")) {
                    order.addProperty(name, r.params.containsKey(name) ? r.params.get(name) : "");
                }
            }
            order.addProperty("InvoiceStatus", Boolean.parseBoolean(r.get("InvoiceStatus")) ? 1 : 0);
            order.addProperty("PayStatus", 0);
            order.addProperty("PayStatusExternalMsg", "未支付");
            order.addProperty("ReviewStatus", 0);
            order.addProperty("DeliveryStatus", 0);
            order.addProperty("CreatedTime", now);
            order.addProperty("UpdatedTime", now);
            orders.add(order);
        }
        String payInfo = "out_trade_no=\"" + text(order, "OrderNum") + "\"&subject=\"" + text(fee, "ProductName")
                + "\"&total_fee=\"" + text(order, "TotalAmount") + "\"";
        Map<String, String> out = new HashMap<>();
        out.put("OrderNum", text(order, "OrderNum"));
        out.put("ThirdPartyPayInfo", payInfo);
        JsonObject answer = new JsonObject();
        answer.addProperty("OrderNum", text(order, "OrderNum"));
        answer.addProperty("ThirdPartyPayInfo", payInfo);
        answer.addProperty("Sign", sign(out, payKey()));
        return ok(answer);
    }

    private JsonObject order(String orderNum) throws SchoolServer.Refused {
        synchronized (orders) {
            for (JsonObject o : orders) {
                if (text(o, "OrderNum").equals(orderNum)) {
                    return o;
                }
            }
        }
        throw new SchoolServer.Refused(error(1, "No such order", "订单不存在"));
    }

    /** OrderStatus 1 only for a paid order: none is, since no payment service answers here. */
    private Object orderStatus(SchoolServer.Request r) throws Exception {
        checkSign(r, new String[]{"OrderNum"}, payKey());
        JsonObject order = order(r.get("OrderNum"));
        int status = order.get("PayStatus").getAsInt();
        String message = text(order, "PayStatusExternalMsg");
        Map<String, String> out = new HashMap<>();
        out.put("OrderStatus", String.valueOf(status));
        out.put("OrderStatusMsg", message);
        JsonObject answer = new JsonObject();
        answer.addProperty("OrderStatus", status);
        answer.addProperty("OrderStatusMsg", message);
        answer.addProperty("Sign", sign(out, payKey()));
        return ok(answer);
    }

    /** The student's orders of the school; the Sign covers every row as the client rebuilds it. */
    private Object studentOrders(SchoolServer.Request r) throws Exception {
        checkSign(r, new String[]{"CollegeUrl", "StudentId"}, payKey());
        JsonArray list = new JsonArray();
        StringBuilder signed = new StringBuilder();
        synchronized (orders) {
            for (JsonObject o : orders) {
                if (!text(o, "StudentId").equals(r.get("StudentId"))
                        || !text(o, "CollegeUrl").equalsIgnoreCase(r.get("CollegeUrl"))) {
                    continue;
                }
                Map<String, String> row = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (String name : ORDER_ROW_SIGNED) {
                    String value = text(o, name);
                    row.put(name, AMOUNTS.contains(name)
                            ? String.format(Locale.US, "%.2f", o.get(name).getAsDouble()) : value);
                }
                for (Map.Entry<String, String> e : row.entrySet()) {
                    signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
                }
                list.add(o);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("DataList", list);
        answer.addProperty("Sign", signed.length() == 0 ? "" : md5(signed.substring(0, signed.length() - 1) + payKey()));
        return ok(answer);
    }
}
