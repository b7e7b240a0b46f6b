/*
 * Stand-in for the school servers besides UFS: homework marking (datasync host), teacher check-in
 * (timer host), the learn portal and service gateway pages, line messages (URL_LINE) and the
 * analytics collection (URL_COLLECTION), answered from the school-server stand-in's data.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static schoolserver.SchoolData.contains;
import static schoolserver.SchoolData.text;
import static schoolserver.SchoolServer.COLLECTION;
import static schoolserver.SchoolServer.HELPER;
import static schoolserver.SchoolServer.LINE;
import static schoolserver.SchoolServer.error;
import static schoolserver.SchoolServer.ok;

class HostEndpoints {

    private final SchoolData data;

    HostEndpoints(SchoolData data) {
        this.data = data;
    }

    void register(SchoolServer server) {
        server.route("/apiForAPP/getHomeworkQuestionList", this::homeworkList);
        server.route("/apiForAPP/getHomeworkQuestionDetail", this::homeworkDetail);
        server.route("/apiForAPP/goMarkHomework", this::markHomework);
        server.route("/timer/UpdateCheckin", this::checkIn);
        server.route("/front/teacher/toTeachAPP", r -> portal(r, r.get("teaAccount"), true));
        server.route("/front/student/toStudyApp", r -> portal(r, r.get("studentCode"), false));
        server.route("/front/student/todoHomeworkApp", r -> portal(r, r.get("studentCode"), false));
        server.route("/ufs/courseStudyProgress", this::gatewayProgress);
        server.route("/ufs/feeInfoList", r -> gatewayList(r, "Fees", "我的缴费"));
        server.route("/ufs/courseScore", r -> gatewayList(r, "Scores", "我的成绩"));
        server.route("/ufs/examPlan", r -> gatewayList(r, "ExamPlans", "我的考务"));
        server.route(LINE + "/lineService/pollingUserNotification", this::pollNotifications);
        server.route(LINE + "/lineService/getUserNotification", this::notifications);
        server.route(LINE + "/lineService/readUserNotification", this::readNotification);
        server.route(COLLECTION + "/User/AddUser", this::addUser);
        server.route(COLLECTION + "/FeedBack/AddFeedBack", this::addEvents);
        server.route(HELPER + "/Material/GetMaterialList", this::materials);
        server.route(HELPER + "/Feedback/UploadUserFeedback", this::addFeedback);
    }

    // ------------------------------ datasync: homework marking ------------------------------

    /** The body of a refused datasync call; "status" makes ResponseError.hasErrorDefault see it. */
    private static JsonObject refused(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Success", false);
        o.addProperty("status", "error");
        o.addProperty("message", message);
        return o;
    }

    /**
     * The client's signature: the non-empty parameters but Signature, sorted by name ignoring case,
     * joined as k=v&..., the last "&" dropped, the shared key appended, MD5 in hex.
     */
    private boolean signed(SchoolServer.Request r) throws Exception {
        Map<String, String> sorted = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, String> e : r.query.entrySet()) {
            if (!e.getKey().equalsIgnoreCase("Signature") && !e.getValue().isEmpty()) {
                sorted.put(e.getKey(), e.getValue());
            }
        }
        StringBuilder main = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            main.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        if (main.length() > 0) {
            main.setLength(main.length() - 1);
            main.append(text(data.settings, "HomeworkSignKey"));
        }
        byte[] digest = MessageDigest.getInstance("MD5").digest(main.toString().getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest)).equalsIgnoreCase(r.get("Signature"));
    }

    private int marked(JsonObject question) {
        int count = 0;
        for (JsonElement a : question.getAsJsonArray("Answers")) {
            if (data.marks.containsKey(text(a.getAsJsonObject(), "HomeworkAnswerId"))) {
                count++;
            }
        }
        return count;
    }

    /** The teacher's questions of a course and term; PageIndex counts from 1. */
    private Object homeworkList(SchoolServer.Request r) throws Exception {
        if (!signed(r)) {
            return refused("签名错误");
        }
        List<JsonObject> found = new ArrayList<>();
        int markedQuestions = 0;
        synchronized (data.marks) {
            for (JsonObject q : data.homework) {
                if (text(q, "CourseCode").equals(r.get("CourseCode")) && text(q, "TeacherId").equals(r.get("TeacherId"))
                        && (r.get("TeachTerm").isEmpty() || text(q, "TeachTerm").equals(r.get("TeachTerm")))) {
                    int marked = marked(q);
                    int total = q.getAsJsonArray("Answers").size();
                    JsonObject item = new JsonObject();
                    item.addProperty("HomeworkQuestionId", text(q, "HomeworkQuestionId"));
                    item.addProperty("PhaseQuestionId", text(q, "PhaseQuestionId"));
                    item.addProperty("Content", text(q, "Content"));
                    item.addProperty("FinishMarking", marked == total);
                    item.addProperty("MarkedNo", marked);
                    item.addProperty("UnMarkedNo", total - marked);
                    markedQuestions += marked == total ? 1 : 0;
                    found.add(item);
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("Success", true);
        o.addProperty("TotalCount", found.size());
        o.addProperty("MarkedQuestionCount", markedQuestions);
        o.addProperty("UnMarkedQuestionCount", found.size() - markedQuestions);
        o.add("QuestionList", SchoolServer.page(found, r.getInt("PageIndex", 1) - 1, r.getInt("PageSize", 20)));
        return o;
    }

    private JsonObject question(String homeworkQuestionId, String phaseQuestionId) {
        for (JsonObject q : data.homework) {
            if (text(q, "HomeworkQuestionId").equals(homeworkQuestionId)
                    && (phaseQuestionId.isEmpty() || text(q, "PhaseQuestionId").equals(phaseQuestionId))) {
                return q;
            }
        }
        return null;
    }

    /** A question, its reference answer and the students' answers (with the score of the marked ones). */
    private Object homeworkDetail(SchoolServer.Request r) throws Exception {
        if (!signed(r)) {
            return refused("签名错误");
        }
        JsonObject q = question(r.get("HomeworkQuestionsID"), r.get("PhaseQuestionID"));
        if (q == null) {
            return refused("题目不存在");
        }
        List<JsonObject> answers = new ArrayList<>();
        synchronized (data.marks) {
            for (JsonElement a : q.getAsJsonArray("Answers")) {
                JsonObject answer = a.getAsJsonObject().deepCopy();
                Integer score = data.marks.get(text(answer, "HomeworkAnswerId"));
                if (score != null) {
                    answer.addProperty("Score", score);
                }
                answers.add(answer);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("Success", true);
        o.addProperty("Content", text(q, "Content"));
        o.addProperty("QuestionAnswer", text(q, "QuestionAnswer"));
        o.addProperty("TotalCount", answers.size());
        o.add("StudentAnswerList", SchoolServer.page(answers, r.getInt("PageIndex", 1) - 1, r.getInt("PageSize", 20)));
        return o;
    }

    /** Stores the score of one answer of a question that the teacher marks. */
    private Object markHomework(SchoolServer.Request r) throws Exception {
        if (!signed(r)) {
            return refused("签名错误");
        }
        int score = r.getInt("Score", -1);
        if (score < 0 || score > 100) {
            return refused("分数无效");
        }
        for (JsonObject q : data.homework) {
            for (JsonElement a : q.getAsJsonArray("Answers")) {
                if (text(a.getAsJsonObject(), "HomeworkAnswerId").equals(r.get("HomeworkAnswerID"))) {
                    if (!text(q, "TeacherId").equals(r.get("TeacherId"))) {
                        return refused("无权批改该作业");
                    }
                    synchronized (data.marks) {
                        data.marks.put(r.get("HomeworkAnswerID"), score);
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("Success", true);
                    return o;
                }
            }
        }
        return refused("作答不存在");
    }

    // ------------------------------ timer: teacher check-in ------------------------------

    /**
     * Whether signature is resId encrypted as the client signs it: DES/CBC/PKCS5Padding with the
     * check-in date (yyyyMMdd) as key and IV, in hex. Today and yesterday count (a day's turn).
     */
    private static boolean checkInSigned(String resId, String signature) {
        if (signature.isEmpty() || signature.length() % 2 != 0) {
            return false;
        }
        byte[] bytes = new byte[signature.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            try {
                bytes[i] = (byte) Integer.parseInt(signature.substring(2 * i, 2 * i + 2), 16);
            } catch (NumberFormatException e) {
                return false;
            }
        }
        for (int daysBack = 0; daysBack < 2; daysBack++) {
            byte[] key = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - daysBack * 86400000L))
                    .getBytes(StandardCharsets.UTF_8);
            try {
                Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"), new IvParameterSpec(key));
                if (new String(cipher.doFinal(bytes), StandardCharsets.UTF_8).equals(resId)) {
                    return true;
                }
            } catch (GeneralSecurityException e) {
                // not signed with this day's key
            }
        }
        return false;
    }

    /** Counts a teacher's check-in of the day; the body is "true" or "false". */
    private Object checkIn(SchoolServer.Request r) {
        JsonObject teacher = data.user(r.get("resId"));
        if (teacher == null || !teacher.get("IsTeacher").getAsBoolean() || !checkInSigned(r.get("resId"), r.get("signature"))) {
            return "false";
        }
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        synchronized (data.checkIns) {
            data.checkIns.computeIfAbsent(text(teacher, "LoginId"), k -> new TreeMap<>()).merge(day, 1, Integer::sum);
        }
        return "true";
    }

    // ------------------------------ learn portal and service gateway pages ------------------------------

    private static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3>" + body + "</body></html>";
    }

    private static String list(JsonArray items, String... fields) {
        StringBuilder s = new StringBuilder("<ul>");
        for (JsonElement e : items) {
            s.append("<li>");
            for (int i = 0; i < fields.length; i++) {
                s.append(i == 0 ? "" : " · ").append(text(e.getAsJsonObject(), fields[i]));
            }
            s.append("</li>");
        }
        return items.size() == 0 ? "<p>暂无内容</p>" : s.append("</ul>").toString();
    }

    /**
     * The course's discussion (sign 11/16), Q&A (10/15), notices (17) or assignments (no sign) for
     * its teacher (by LoginId) or one of its students (by StudyNumber).
     */
    private Object portal(SchoolServer.Request r, String account, boolean teacher) {
        JsonObject course = data.course(r.get("courseCode"));
        JsonObject user = teacher ? data.user(account) : data.userByStudyNumber(account);
        if (course == null || user == null || !(teacher ? text(course, "TeacherLoginId").equals(text(user, "LoginId"))
                : contains(course, "Students", text(user, "LoginId")))) {
            return html("无权访问", "<p>没有找到该用户的课程</p>");
        }
        String sign = r.get("sign");
        String section = sign.isEmpty() ? "Assignments" : "11".equals(sign) || "16".equals(sign) ? "Discussion"
                : "10".equals(sign) || "15".equals(sign) ? "Questions" : "Notices";
        JsonObject portal = data.settings.getAsJsonObject("Portal").getAsJsonObject(text(course, "Code"));
        JsonArray items = portal != null && portal.has(section) ? portal.getAsJsonArray(section) : new JsonArray();
        return html(text(course, "Name") + " · " + text(data.settings.getAsJsonObject("PortalTitles"), section),
                list(items, "Title", "Author", "Time"));
    }

    private JsonObject gatewayUser(SchoolServer.Request r) {
        JsonObject user = data.user(r.get("un"));
        return user != null && text(user, "CollegeUrl").equals(r.get("cn")) ? user : null;
    }

    /** The study of each leaf of a course against its required time; needs the user's password and session. */
    private Object gatewayProgress(SchoolServer.Request r) {
        JsonObject user = gatewayUser(r);
        JsonObject course = data.course(r.get("courseId"));
        if (user == null || !text(user, "Password").equals(r.get("pwd")) || data.userBySession(r.get("ssk")) != user) {
            return html("学习进度", "<p>身份验证失败，请重新登录</p>");
        }
        if (course == null || !contains(course, "Students", text(user, "LoginId"))) {
            return html("学习进度", "<p>没有找到该课程</p>");
        }
        Map<String, JsonObject> records = data.records(text(user, "LoginId"), text(course, "Code"));
        StringBuilder rows = new StringBuilder("<table><tr><th>课件</th><th>已学(分钟)</th><th>要求(分钟)</th></tr>");
        for (JsonObject leaf : SchoolData.leaves(course.getAsJsonObject("Courseware"), new ArrayList<>())) {
            JsonObject record = records.get(text(leaf, "NodeId"));
            long done = record == null ? 0 : record.get("LongNodeDuration").getAsLong();
            rows.append("<tr><td>").append(text(leaf, "NodeName")).append("</td><td>").append(done / 60)
                    .append("</td><td>").append(leaf.get("RequiredTime").getAsLong() / 60).append("</td></tr>");
        }
        return html(text(course, "Name") + " · 学习进度", rows.append("</table>").toString());
    }

    /** The user's fees, scores or exam plan from the gateway data. */
    private Object gatewayList(SchoolServer.Request r, String section, String title) {
        JsonObject user = gatewayUser(r);
        if (user == null) {
            return html(title, "<p>没有找到该用户</p>");
        }
        JsonObject students = data.settings.getAsJsonObject("Gateway");
        JsonObject mine = students.has(text(user, "LoginId")) ? students.getAsJsonObject(text(user, "LoginId")) : new JsonObject();
        JsonArray items = mine.has(section) ? mine.getAsJsonArray(section) : new JsonArray();
        return html(title, list(items, "Name", "Value", "Time"));
    }

    // ------------------------------ line messages ------------------------------

    private static JsonObject line(int hr, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("hr", hr);
        o.add("data", data);
        return o;
    }

    private String lineUser(SchoolServer.Request r) {
        return data.loginIdOfQyffId(r.get("qyffUserId"));
    }

    /** The user's notifications (newest last) of a type (empty or 0 = all), published after a time (ms). */
    private List<JsonObject> notificationsOf(String loginId, String typeId, long after) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject n : data.notifications) {
            if ((n.getAsJsonArray("LoginIds").size() == 0 || contains(n, "LoginIds", loginId))
                    && (typeId.isEmpty() || "0".equals(typeId) || text(n, "typeId").equals(typeId)) && n.get("pushedTime").getAsLong() > after) {
                JsonObject copy = n.deepCopy();
                copy.remove("LoginIds");
                synchronized (data.readNotifications) {
                    copy.addProperty("hasRead", data.readNotifications.contains(loginId + "/" + text(n, "id")));
                }
                found.add(copy);
            }
        }
        found.sort((a, b) -> Long.compare(a.get("pushedTime").getAsLong(), b.get("pushedTime").getAsLong()));
        return found;
    }

    private Object pollNotifications(SchoolServer.Request r) {
        String loginId = lineUser(r);
        if (loginId == null) {
            return line(1, new JsonArray());
        }
        long after;
        try {
            after = Long.parseLong(r.get("lastPollingTime"));
        } catch (NumberFormatException e) {
            after = 0;
        }
        return line(0, SchoolData.array(notificationsOf(loginId, "", after)));
    }

    /** One page (pageIndex from 0) of the user's notifications of a type, newest first. */
    private Object notifications(SchoolServer.Request r) {
        String loginId = lineUser(r);
        if (loginId == null) {
            return line(1, new JsonArray());
        }
        List<JsonObject> found = notificationsOf(loginId, r.get("typeId"), -1);
        Collections.reverse(found);
        return line(0, SchoolServer.page(found, r.getInt("pageIndex", 0), r.getInt("pageSize", 10)));
    }

    private Object readNotification(SchoolServer.Request r) {
        String loginId = lineUser(r);
        for (JsonObject n : loginId == null ? new ArrayList<JsonObject>() : notificationsOf(loginId, "", -1)) {
            if (text(n, "id").equals(r.get("notificationId"))) {
                synchronized (data.readNotifications) {
                    data.readNotifications.add(loginId + "/" + text(n, "id"));
                }
                return line(0, null);
            }
        }
        return line(1, null);
    }

    // ------------------------------ collection ------------------------------

    /** Registers a user of a school (CollegeUrl, StudentId) once and hands back its QyffId. */
    private Object addUser(SchoolServer.Request r) {
        String studentId = r.get("StudentId");
        if (studentId.isEmpty()) {
            return error(1, "StudentId is required", "缺少学生标识");
        }
        synchronized (data.collectionUsers) {
            int id = 0;
            for (Map.Entry<Integer, JsonObject> e : data.collectionUsers.entrySet()) {
                if (text(e.getValue(), "StudentId").equals(studentId) && text(e.getValue(), "CollegeUrl").equals(r.get("CollegeUrl"))) {
                    id = e.getKey();
                }
            }
            if (id == 0) {
                JsonObject known = data.user(studentId);
                if (known != null && known.has("QyffId")) {
                    id = known.get("QyffId").getAsInt();
                } else {
                    id = 100000;
                    for (JsonObject u : data.users) {
                        id = Math.max(id, u.has("QyffId") ? u.get("QyffId").getAsInt() : 0);
                    }
                    for (int taken : data.collectionUsers.keySet()) {
                        id = Math.max(id, taken);
                    }
                    id++;
                }
                JsonObject user = new JsonObject();
                for (Map.Entry<String, String> e : r.params.entrySet()) {
                    user.addProperty(e.getKey(), e.getValue());
                }
                data.collectionUsers.put(id, user);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("QyffId", id);
            return ok(answer);
        }
    }

    /** Keeps a batch of analytics events (a JSON array of events with EventName). */
    private Object addEvents(SchoolServer.Request r) {
        if (r.json == null || !r.json.isJsonArray()) {
            return error(1, "A JSON array of events is required", "数据格式错误");
        }
        for (JsonElement e : r.json.getAsJsonArray()) {
            if (!e.isJsonObject() || text(e.getAsJsonObject(), "EventName").isEmpty()) {
                return error(1, "Each event needs an EventName", "数据格式错误");
            }
        }
        synchronized (data.events) {
            for (JsonElement e : r.json.getAsJsonArray()) {
                data.events.add(e.getAsJsonObject());
            }
        }
        return ok(new JsonPrimitive(r.json.getAsJsonArray().size()));
    }

    // ------------------------------ helper (URL_QING_SHU_HELPER) ------------------------------

    /** The helper materials of a category for a known user (UserId = QyffId). */
    private Object materials(SchoolServer.Request r) {
        if (data.loginIdOfQyffId(r.get("UserId")) == null) {
            return error(1, "Unknown UserId " + r.get("UserId"), "用户不存在");
        }
        JsonObject all = data.settings.getAsJsonObject("Materials");
        return ok(all.has(r.get("CategoryId")) ? all.get(r.get("CategoryId")) : new JsonArray());
    }

    private Object addFeedback(SchoolServer.Request r) {
        if (data.loginIdOfQyffId(r.get("UserId")) == null) {
            return error(1, "Unknown UserId " + r.get("UserId"), "用户不存在");
        }
        if (r.get("Title").isEmpty()) {
            return error(1, "Title is required", "反馈内容不能为空");
        }
        JsonObject feedback = new JsonObject();
        feedback.addProperty("UserId", r.get("UserId"));
        feedback.addProperty("TypeId", r.get("TypeId"));
        feedback.addProperty("Title", r.get("Title"));
        synchronized (data.feedback) {
            data.feedback.add(feedback);
        }
        return ok(new JsonPrimitive(true));
    }
}
