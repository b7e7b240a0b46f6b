/*
 * Stand-in for the homework and exam services the schools' homework screens call: the UFS exercise
 * and exam endpoints (ZSDX, QSXT, XBGY exercise sets, ZGNY lists) and the QingShu helper's
 * simulation exams and wrong-question sets. Exercises and exams come from
 * stubs/schoolserver/data/exercises.json, each written in the format of the school that reads it;
 * what students send is kept in memory while the server runs: their answers come back in the
 * exercise, and the choice questions are marked against the stored key for the scores the formats
 * return.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static schoolserver.SchoolData.text;
import static schoolserver.SchoolServer.HELPER;
import static schoolserver.SchoolServer.UFS;
import static schoolserver.SchoolServer.error;
import static schoolserver.SchoolServer.ok;

class HomeworkEndpoints {

    private final SchoolData data;
    /** CollegeUrl → the format its UFS exercise lists are read in (ZSDX, QSXT, XBGY, ZGNY). */
    private final JsonObject colleges;
    private final List<JsonObject> exercises = new ArrayList<>();
    private final List<JsonObject> exams = new ArrayList<>();
    private final List<JsonObject> helperExams = new ArrayList<>();
    private final List<JsonObject> errorGroups = new ArrayList<>();
    /** Homework of the schools' own servers: each entry's list item and detail in its school's format. */
    private final List<JsonObject> hosted = new ArrayList<>();
    /** Path prefixes of the schools' own homework servers (their hosts reach the stand-in by the hosts file). */
    static final String SCDX = "/scdx";
    static final String XBGY = "/ELearningWebService";
    /** WHDX's server is named by an IP address; the build configuration points it here (url_whdx). */
    static final String WHDX = "/whdx";
    static final String XNJD = "/exercise";
    /** "student/exercise id" → what the student sent last: answers by question key, score, time */
    private final Map<String, Submission> submissions = new HashMap<>();

    private static class Submission {
        final Map<String, String> answers = new LinkedHashMap<>();
        double score;
        double best;
        int times;
        int right;
        String time;
        long millis;
        int status;
        int timeSpend;
    }

    HomeworkEndpoints(SchoolData data) throws IOException {
        this.data = data;
        JsonObject file;
        try (Reader reader = new InputStreamReader(Files.newInputStream(new java.io.File(data.dir, "exercises.json").toPath()),
                StandardCharsets.UTF_8)) {
            file = JsonParser.parseReader(reader).getAsJsonObject();
        }
        colleges = file.getAsJsonObject("Colleges");
        for (JsonElement u : file.getAsJsonArray("Users")) {
            if (data.user(text(u.getAsJsonObject(), "LoginId")) == null) {
                data.users.add(u.getAsJsonObject());
            }
        }
        add(file, "Exercises", exercises);
        add(file, "Exams", exams);
        add(file, "HelperExams", helperExams);
        add(file, "ErrorGroups", errorGroups);
        add(file, "Hosted", hosted);
    }

    private static void add(JsonObject file, String name, List<JsonObject> into) {
        for (JsonElement e : file.getAsJsonArray(name)) {
            into.add(e.getAsJsonObject());
        }
    }

    void register(SchoolServer server) {
        server.route(UFS + "/Exercise/GetExerciseList", this::exerciseList);
        server.route(UFS + "/Exercise/ExerciseDetail", this::exerciseDetail);
        server.route(UFS + "/Exercise/SaveExerciseAnswers", this::saveExercise);
        server.route(UFS + "/Exam/GetExamList", this::examList);
        server.route(UFS + "/Exam/ExamDetail", this::examDetail);
        server.route(UFS + "/Exam/UploadExamAnswers", this::uploadExam);
        server.route(HELPER + "/Exam/GetExamList", this::simulationList);
        server.route(HELPER + "/Exam/GetExamDetail", r -> simulationDetail(r, false));
        server.route(HELPER + "/Exam/GetExamAnswer", r -> simulationDetail(r, true));
        server.route(HELPER + "/Exam/UploadUserExamAnswers", this::uploadSimulation);
        server.route(HELPER + "/ErrorQuestion/GetErrorQuestionGroupList", this::errorGroupList);
        server.route(HELPER + "/ErrorQuestion/GetErrorQuestionGroupDetail", r -> errorGroup(r, null));
        server.route(HELPER + "/ErrorQuestion/UploadErrorQuestionAnswers", this::uploadErrorGroup);
        server.route("/Course/GetCourseOnlineExerciseList", r -> hostedList(r, "DLLG", "CourseId", "SessionKey"));
        server.route("/Course/GetCourseOnlineExerciseDetail", r -> hostedDetail(r, "DLLG", "ExerciseId", "SessionKey"));
        server.route("/Course/SubmitCourseOnlineExercise", r -> hostedSubmit(r, "DLLG", "ExerciseId", "SessionKey"));
        server.route(SCDX + "/Course/GetCourseHomeworkList", r -> hostedList(r, "SCDX", "CourseId", "SessionKey"));
        server.route(SCDX + "/Course/GetCourseHomeworkDetail", r -> hostedDetail(r, "SCDX", "HomeworkId", "SessionKey"));
        server.route(SCDX + "/Course/SubmitCourseHomework", r -> hostedSubmit(r, "SCDX", "HomeworkId", "SessionKey"));
        server.route("/Test/GetTestList", r -> hostedList(r, "XNCJ", "CourseCode", "UserId"));
        server.route("/Test/GetTestPaper", r -> hostedDetail(r, "XNCJ", "TestId", "UserId"));
        server.route("/Test/SaveTestStatus", r -> hostedSubmit(r, "XNCJ", "TestId", "UserId"));
        server.route(XBGY + "/Study/GetQuizList", r -> hostedList(r, "XBGY", "CourseId", "StudentName"));
        server.route(XBGY + "/Study/GetQuizContent", r -> hostedDetail(r, "XBGY", "QuizId", "StudentName"));
        server.route(XBGY + "/Study/UploadQuizAnswer", r -> hostedSubmit(r, "XBGY", "QuizId", "StudentName"));
        server.route(WHDX + "/Study/GetCourseTaskList", r -> hostedList(r, "WHDX", "CourseId", "SessionKey"));
        server.route(WHDX + "/Study/GetCourseTaskDetail", r -> hostedDetail(r, "WHDX", "TaskBatch", "SessionKey"));
        server.route(WHDX + "/Study/SubmitCourseTask", r -> hostedSubmit(r, "WHDX", "TaskBatch", "SessionKey"));
        server.route("/exam/lessonExams", r -> hostedList(r, "DZKD", "courseId", "studentId"));
        server.route("/exam/examItems", r -> hostedDetail(r, "DZKD", "examId", "studentId"));
        server.route("/exam/saveScore", r -> hostedSubmit(r, "DZKD", "examId", "studentId"));
        server.route(UFS + "/Exercise/SaveExercise", this::saveDzkdExercise);
        server.route(XNJD + "/Exercise_listToJson.action", this::xnjdList);
        server.route(XNJD + "/Exercise_down.action", r -> xnjdPaper(r, false));
        server.route(XNJD + "/Exercise_history.action", r -> xnjdPaper(r, true));
        server.route(XNJD + "/Exercise_upload.action", this::xnjdUpload);
        server.route("/Exam/GetExerciseList", this::zgdzList);
        server.route("/Exam/GetExercise", this::zgdzPaper);
        server.route("/Exam/SaveTestPaper", this::zgdzSave);
    }

    // ------------------------------ shared ------------------------------

    private JsonObject sessionUser(SchoolServer.Request r) throws SchoolServer.Refused {
        JsonObject user = data.userBySession(r.get("SessionKey"));
        if (user == null) {
            throw new SchoolServer.Refused(error(SchoolServer.HR_SESSION_INVALID, "SessionKey无效", "登录已过期，请重新登录"));
        }
        return user;
    }

    /** The helper names students by their QyffId (UserId). */
    private JsonObject helperUser(SchoolServer.Request r) throws SchoolServer.Refused {
        for (JsonObject u : data.users) {
            if (!r.get("UserId").isEmpty() && text(u, "QyffId").equals(r.get("UserId"))) {
                return u;
            }
        }
        throw new SchoolServer.Refused(error(1, "No such user: " + r.get("UserId"), "用户不存在"));
    }

    private static JsonObject find(List<JsonObject> list, String id) throws SchoolServer.Refused {
        for (JsonObject o : list) {
            if (text(o, "Id").equals(id)) {
                return o;
            }
        }
        throw new SchoolServer.Refused(error(1, "No such exercise: " + id, "作业不存在"));
    }

    private synchronized Submission submission(JsonObject user, JsonObject exercise, boolean create) {
        String key = text(user, "LoginId") + "/" + text(exercise, "Id");
        Submission s = submissions.get(key);
        if (s == null && create) {
            s = new Submission();
            submissions.put(key, s);
        }
        return s;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /** A choice answer as a set of letters: "A,C", "CA" and "A|C" are the same answer. */
    static String normalize(String answer) {
        char[] c = answer.replaceAll("[^0-9A-Za-z]", "").toUpperCase().toCharArray();
        Arrays.sort(c);
        return new String(c);
    }

    /** Marks the answers (question key → answer) against the key; only questions with a key count. */
    private static void mark(Submission s, Map<String, JsonObject> questions, String answerName) {
        s.score = 0;
        s.right = 0;
        for (Map.Entry<String, String> a : s.answers.entrySet()) {
            JsonObject q = questions.get(a.getKey());
            String key = q == null ? "" : text(q, answerName);
            String letters = normalize(key);
            boolean right = letters.isEmpty() ? key.trim().equals(a.getValue().trim()) : letters.equals(normalize(a.getValue()));
            if (!key.isEmpty() && right) {
                s.score += q.get("Score") == null ? 0 : q.get("Score").getAsDouble();
                s.right++;
            }
        }
    }

    // ------------------------------ UFS exercises ------------------------------

    /**
     * One path for four schools' lists: ZSDX asks with an ExerciseType, QSXT pages its list; the
     * others are told apart by the student's college (XBGY exercise sets unless it reads ZGNY lists).
     */
    private String format(SchoolServer.Request r, JsonObject user) {
        if (!r.get("ExerciseType").isEmpty()) {
            return "ZSDX";
        }
        if (!r.get("PageIndex").isEmpty()) {
            return "QSXT";
        }
        String college = text(colleges, text(user, "CollegeUrl"));
        return college.equals("ZGNY") ? "ZGNY" : "XBGY";
    }

    private Object exerciseList(SchoolServer.Request r) throws Exception {
        JsonObject user = sessionUser(r);
        String format = format(r, user);
        JsonArray list = new JsonArray();
        for (JsonObject e : exercises) {
            if (!text(e, "Format").equals(format) || !text(e, "CourseId").equals(r.get("CourseId"))
                    || (format.equals("ZSDX") && !text(e, "ExerciseType").equals(r.get("ExerciseType")))) {
                continue;
            }
            Submission s = submission(user, e, false);
            JsonObject item = new JsonObject();
            item.addProperty("ExerciseId", text(e, "Id"));
            item.addProperty("ExerciseName", text(e, "Name"));
            switch (format) {
                case "ZSDX":
                    item.addProperty("Illustration", text(e, "Illustration"));
                    item.addProperty("Intro", text(e, "Illustration"));
                    item.addProperty("Url", text(e, "Id"));
                    break;
                case "QSXT":
                    item.addProperty("TotalScore", e.get("TotalScore").getAsInt());
                    item.addProperty("StudentScore", s == null ? 0 : (int) s.score);
                    item.addProperty("SubmitTime", s == null ? "" : s.time);
                    break;
                case "ZGNY":
                    item.addProperty("StartTime", text(e, "StartTime"));
                    item.addProperty("EndTime", text(e, "EndTime"));
                    item.addProperty("StudentScore", s == null ? 0 : (int) s.score);
                    break;
                default:
                    break;
            }
            list.add(item);
        }
        if (format.equals("QSXT")) {
            int size = r.getInt("PageSize", 20), from = r.getInt("PageIndex", 0) * size;
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(list.size(), from + size); i++) {
                page.add(list.get(i));
            }
            list = page;
        }
        if (format.equals("ZGNY")) {
            JsonObject wrapped = new JsonObject();
            wrapped.add("ExerciseList", list);
            return ok(wrapped);
        }
        return ok(list);
    }

    /** The choice question types, the only ones marked against the key. */
    private static final List<String> CHOICE = Arrays.asList("单选题", "多选题", "判断题", "阅读理解");

    /**
     * The questions of an exercise by the key its format's answers name them with (their number or
     * their QuestionId); choiceOnly leaves out the questions that a teacher marks.
     */
    private static Map<String, JsonObject> questions(JsonObject exercise, boolean byOrder, boolean choiceOnly) {
        Map<String, JsonObject> map = new LinkedHashMap<>();
        int order = 0;
        for (JsonElement g : exercise.getAsJsonArray("QuestionGroups")) {
            boolean choice = CHOICE.contains(text(g.getAsJsonObject(), "Type"));
            for (JsonElement q : g.getAsJsonObject().getAsJsonArray("Questions")) {
                JsonObject question = q.getAsJsonObject();
                order++;
                if (choiceOnly && !choice) {
                    continue;
                }
                map.put(byOrder ? "" + order : text(question, "QuestionId"), question);
                if (question.has("SubQuestions") && !byOrder) {
                    for (JsonElement sub : question.getAsJsonArray("SubQuestions")) {
                        map.put(text(sub.getAsJsonObject(), "QuestionId"), sub.getAsJsonObject());
                    }
                }
            }
        }
        return map;
    }

    /** The exercise's question groups with the student's stored answers filled in (QSXT reads them back). */
    private JsonArray groupsWithAnswers(JsonObject exercise, Submission s) {
        JsonArray groups = exercise.getAsJsonArray("QuestionGroups").deepCopy();
        if (s != null) {
            JsonObject copy = new JsonObject();
            copy.add("QuestionGroups", groups);
            for (Map.Entry<String, JsonObject> q : questions(copy, false, false).entrySet()) {
                String answer = s.answers.get(q.getKey());
                if (answer != null) {
                    q.getValue().addProperty("StudentAnswer", answer);
                    q.getValue().addProperty("StudentAnswerId", q.getKey());
                }
            }
        }
        return groups;
    }

    private Object exerciseDetail(SchoolServer.Request r) throws Exception {
        JsonObject user = sessionUser(r);
        JsonObject e = find(exercises, r.get("ExerciseId"));
        Submission s = submission(user, e, false);
        JsonObject detail = new JsonObject();
        detail.addProperty("Id", text(e, "Id"));
        detail.addProperty("Name", text(e, "Name"));
        detail.addProperty("LatestScore", s == null ? "" : "" + s.score);
        detail.addProperty("IsTestFinished", false);
        detail.addProperty("TryingTimesInfo", s == null ? "尚未作答" : "已提交");
        detail.add("QuestionGroups", groupsWithAnswers(e, s));
        return ok(detail);
    }

    /**
     * ZSDX names each answer by the question's number and sends one entry a chosen letter; QSXT
     * names it by QuestionId with the letters joined by commas.
     */
    private Object saveExercise(SchoolServer.Request r) throws Exception {
        JsonObject user = sessionUser(r);
        JsonObject e = find(exercises, r.get("ExerciseId"));
        boolean zsdx = text(e, "Format").equals("ZSDX");
        Submission s = submission(user, e, true);
        synchronized (s) {
            s.answers.clear();
            for (JsonElement a : r.json.getAsJsonObject().getAsJsonArray("Questions")) {
                JsonObject answer = a.getAsJsonObject();
                String id = text(answer, "Id");
                String previous = s.answers.get(id);
                String value = text(answer, "StudentAnswer").isEmpty() ? text(answer, "Value") : text(answer, "StudentAnswer");
                s.answers.put(id, zsdx && previous != null ? previous + value : value);
            }
            mark(s, questions(e, zsdx, true), "Answer");
            s.time = now();
        }
        JsonObject result = new JsonObject();
        result.addProperty("GetScore", "" + s.score);
        JsonObject answers = new JsonObject();
        answers.addProperty("Id", text(e, "Id"));
        answers.addProperty("Name", text(e, "Name"));
        answers.add("QuestionGroups", e.getAsJsonArray("QuestionGroups").deepCopy());
        result.add("Answers", answers);
        return ok(result);
    }

    // ------------------------------ UFS exams (QSXT final exams) ------------------------------

    private Object examList(SchoolServer.Request r) throws Exception {
        JsonObject user = sessionUser(r);
        JsonArray list = new JsonArray();
        for (JsonObject e : exams) {
            if (!text(e, "CourseId").equals(r.get("CourseId"))) {
                continue;
            }
            Submission s = submission(user, e, false);
            JsonObject item = new JsonObject();
            item.addProperty("ExamId", text(e, "Id"));
            item.addProperty("ExamName", text(e, "Name"));
            item.addProperty("TotalScore", e.get("TotalScore").getAsInt());
            item.addProperty("Status", s == null ? -1 : s.status);
            item.addProperty("StudentScore", s == null ? 0 : (int) s.score);
            item.addProperty("TimeSpend", s == null ? 0 : s.timeSpend);
            item.addProperty("Duration", e.get("Duration").getAsInt());
            item.addProperty("StartTime", text(e, "StartTime"));
            item.addProperty("EndTime", text(e, "EndTime"));
            item.addProperty("SubmitTime", s == null ? "" : s.time);
            item.addProperty("MarkTime", "");
            list.add(item);
        }
        return ok(list);
    }

    private Object examDetail(SchoolServer.Request r) throws Exception {
        JsonObject user = sessionUser(r);
        JsonObject e = find(exams, r.get("ExamId"));
        JsonObject detail = new JsonObject();
        detail.addProperty("Id", text(e, "Id"));
        detail.addProperty("Name", text(e, "Name"));
        detail.add("QuestionGroups", groupsWithAnswers(e, submission(user, e, false)));
        return ok(detail);
    }

    /** Operation 1 hands the paper in (status 1, waiting for the teacher); 0 only keeps the answers. */
    private Object uploadExam(SchoolServer.Request r) throws Exception {
        JsonObject user = sessionUser(r);
        JsonObject e = find(exams, r.get("ExamId"));
        Submission s = submission(user, e, true);
        synchronized (s) {
            if (s.status == 1) {
                return error(1, "Already handed in", "试卷已提交");
            }
            for (JsonElement a : r.json.getAsJsonObject().getAsJsonArray("Questions")) {
                s.answers.put(text(a.getAsJsonObject(), "Id"), text(a.getAsJsonObject(), "StudentAnswer"));
            }
            mark(s, questions(e, false, true), "Answer");
            s.status = r.getInt("Operation", 0) == 1 ? 1 : 0;
            s.timeSpend = r.getInt("TimeSpend", s.timeSpend);
            s.time = now();
        }
        return ok(null);
    }

    // ------------------------------ helper: simulation exams and wrong questions ------------------------------

    /** Helper questions carry their content as a JSON string (ContentJson); the data keeps it as an object. */
    private static JsonArray helperQuestions(JsonArray questions, Submission s) {
        JsonArray out = new JsonArray();
        for (JsonElement q : questions) {
            JsonObject question = q.getAsJsonObject().deepCopy();
            question.addProperty("ContentJson", question.get("ContentJson").toString());
            String answer = s == null ? null : s.answers.get(text(question, "Id"));
            if (answer != null) {
                JsonObject studentAnswer = new JsonObject();
                studentAnswer.addProperty("Value", answer);
                question.add("StudentAnswer", studentAnswer);
            }
            if (question.has("Questions")) {
                question.add("Questions", helperQuestions(question.getAsJsonArray("Questions"), s));
            }
            out.add(question);
        }
        return out;
    }

    private static void helperKeys(JsonArray questions, Map<String, JsonObject> into) {
        for (JsonElement q : questions) {
            JsonObject question = q.getAsJsonObject();
            JsonObject key = question.getAsJsonObject("ContentJson").deepCopy();
            key.add("Score", question.get("Score"));
            into.put(text(question, "Id"), key);
            if (question.has("Questions")) {
                helperKeys(question.getAsJsonArray("Questions"), into);
            }
        }
    }

    private void storeHelperAnswers(SchoolServer.Request r, Submission s, JsonArray questions) {
        s.answers.clear();
        for (JsonElement a : r.json.getAsJsonObject().getAsJsonArray("Questions")) {
            s.answers.put(text(a.getAsJsonObject(), "Id"), text(a.getAsJsonObject(), "StudentAnswer"));
        }
        Map<String, JsonObject> keys = new HashMap<>();
        helperKeys(questions, keys);
        mark(s, keys, "AnswerId");
        s.time = now();
    }

    private static double total(JsonArray questions) {
        double sum = 0;
        for (JsonElement q : questions) {
            JsonObject question = q.getAsJsonObject();
            sum += question.has("Questions") ? total(question.getAsJsonArray("Questions")) : question.get("Score").getAsDouble();
        }
        return sum;
    }

    private static JsonArray allQuestions(JsonObject exam) {
        JsonArray all = new JsonArray();
        for (JsonElement g : exam.getAsJsonArray("QuestionGroups")) {
            all.addAll(g.getAsJsonObject().getAsJsonArray("Questions"));
        }
        return all;
    }

    private Object simulationList(SchoolServer.Request r) throws Exception {
        JsonObject user = helperUser(r);
        JsonArray list = new JsonArray();
        for (JsonObject e : helperExams) {
            if (!text(e, "CategoryId").equals(r.get("CategoryId"))) {
                continue;
            }
            Submission s = submission(user, e, false);
            JsonObject item = new JsonObject();
            item.addProperty("ExamId", text(e, "Id"));
            item.addProperty("Title", text(e, "Name"));
            item.addProperty("SubjectiveScore", (int) total(allQuestions(e)));
            item.addProperty("TakenSubjectiveScore", s == null ? "" : "" + s.score);
            item.addProperty("SubmitTime", s == null ? "" : s.time);
            item.addProperty("SubmitState", s == null ? 0 : 1);
            list.add(item);
        }
        return ok(list);
    }

    /** The answer request shows the paper as it was handed in, with its marks. */
    private Object simulationDetail(SchoolServer.Request r, boolean withAnswers) throws Exception {
        JsonObject user = helperUser(r);
        JsonObject e = find(helperExams, r.get("ExamId"));
        Submission s = withAnswers ? submission(user, e, false) : null;
        double total = total(allQuestions(e));
        JsonObject detail = new JsonObject();
        detail.addProperty("ExamId", text(e, "Id"));
        detail.addProperty("Name", text(e, "Name"));
        detail.addProperty("SubmitTime", s == null ? "" : s.time);
        detail.addProperty("SubmitState", s == null ? 0 : 1);
        detail.addProperty("Score", total);
        detail.addProperty("ObjectiveScore", total);
        detail.addProperty("SubjectiveScore", 0);
        detail.addProperty("TakenScore", s == null ? 0 : s.score);
        detail.addProperty("ObjectiveTakenScore", s == null ? 0 : s.score);
        detail.addProperty("SubjectiveTakenScore", 0);
        JsonArray groups = new JsonArray();
        for (JsonElement g : e.getAsJsonArray("QuestionGroups")) {
            JsonObject group = g.getAsJsonObject().deepCopy();
            group.add("Questions", helperQuestions(group.getAsJsonArray("Questions"), s));
            groups.add(group);
        }
        detail.add("QuestionGroups", groups);
        return ok(detail);
    }

    private Object uploadSimulation(SchoolServer.Request r) throws Exception {
        JsonObject user = helperUser(r);
        JsonObject e = find(helperExams, r.get("ExamId"));
        Submission s = submission(user, e, true);
        synchronized (s) {
            storeHelperAnswers(r, s, allQuestions(e));
        }
        return ok(null);
    }

    private Object errorGroupList(SchoolServer.Request r) throws Exception {
        JsonObject user = helperUser(r);
        JsonArray list = new JsonArray();
        for (JsonObject g : errorGroups) {
            if (!text(g, "CategoryId").equals(r.get("CategoryId"))) {
                continue;
            }
            Submission s = submission(user, g, false);
            JsonObject item = new JsonObject();
            item.addProperty("ErrorQuestionGroupId", text(g, "Id"));
            item.addProperty("Title", text(g, "Name"));
            item.addProperty("SubmitTime", s == null ? "" : s.time);
            item.addProperty("QuestionNum", g.getAsJsonArray("Questions").size());
            list.add(item);
        }
        return ok(list);
    }

    private Object errorGroup(SchoolServer.Request r, Submission s) throws Exception {
        helperUser(r);
        JsonObject g = find(errorGroups, r.get("ErrorQuestionGroupId"));
        JsonObject detail = new JsonObject();
        detail.addProperty("ErrorQuestionGroupId", text(g, "Id"));
        detail.addProperty("Name", text(g, "Name"));
        detail.addProperty("SubmitTime", s == null ? "" : s.time);
        detail.addProperty("QuestionNum", g.getAsJsonArray("Questions").size());
        if (s != null) {
            detail.addProperty("RightAnswerNum", s.right);
            detail.addProperty("Comment", s.right == s.answers.size() && s.right > 0 ? "全部答对" : "答对" + s.right + "题，请继续练习");
        }
        detail.add("Questions", helperQuestions(g.getAsJsonArray("Questions"), s));
        return ok(detail);
    }

    /** The upload's answer is the group again, marked: how many answers were right and a comment. */
    private Object uploadErrorGroup(SchoolServer.Request r) throws Exception {
        JsonObject user = helperUser(r);
        String id = text(r.json.getAsJsonObject(), "ExamId");
        JsonObject g = find(errorGroups, id);
        Submission s = submission(user, g, true);
        synchronized (s) {
            storeHelperAnswers(r, s, g.getAsJsonArray("Questions"));
        }
        r.params.put("ErrorQuestionGroupId", id);
        return errorGroup(r, s);
    }
    // ------------------------------ the schools' own homework servers ------------------------------

    /** The student a request names: the owner of a UFS session, or the name or key the school sends. */
    private String student(SchoolServer.Request r, String param) {
        JsonObject user = data.userBySession(r.get(param));
        return user != null ? text(user, "LoginId") : r.get(param);
    }

    private synchronized Submission hostedSubmission(String student, JsonObject e, boolean create) {
        String key = student + "/" + text(e, "Format") + "/" + text(e, "Id");
        Submission s = submissions.get(key);
        if (s == null && create) {
            s = new Submission();
            submissions.put(key, s);
        }
        return s;
    }

    private JsonObject hostedExercise(String format, String id) throws SchoolServer.Refused {
        for (JsonObject e : hosted) {
            if (text(e, "Format").equals(format) && text(e, "Id").equals(id)) {
                return e;
            }
        }
        if (format.equals("XBGY")) {
            // XBGY hands exercise-set answers in through its quiz upload too
            find(exercises, id);
            JsonObject copy = new JsonObject();
            copy.addProperty("Format", "XBGY");
            copy.addProperty("Id", id);
            copy.add("Detail", new JsonObject());
            return copy;
        }
        throw new SchoolServer.Refused(error(1, "No such homework: " + id, "作业不存在"));
    }

    /** How a format names a question's id and the student's answer in its detail. */
    private static String[] answerNames(String format) {
        switch (format) {
            case "DLLG":
                return new String[] {"ID", "StudentAnswer"};
            case "SCDX":
                return new String[] {"ID", "LastStudentAnswer"};
            case "XBGY":
                return new String[] {"quizQuestionId", "studentAnswer"};
            case "WHDX":
                return new String[] {"Sequence", "StudentAnswer"};
            default:
                return null;
        }
    }

    /** Puts the stored answers into every question object of the detail that names one. */
    private static void fillAnswers(JsonElement e, String[] names, Map<String, String> answers) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                fillAnswers(x, names, answers);
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            String answer = answers.get(text(o, names[0]));
            if (answer != null && o.has(names[0])) {
                o.addProperty(names[1], answer);
            }
            for (Map.Entry<String, JsonElement> m : o.entrySet()) {
                fillAnswers(m.getValue(), names, answers);
            }
        }
    }

    private static Object wrap(String format, JsonElement data) {
        if (format.equals("XBGY") || format.equals("DZKD")) {
            JsonObject o = new JsonObject();
            o.add("data", data);
            return o;
        }
        return ok(data);
    }

    private Object hostedList(SchoolServer.Request r, String format, String courseParam, String studentParam) {
        String student = student(r, studentParam);
        JsonArray list = new JsonArray();
        for (JsonObject e : hosted) {
            if (!text(e, "Format").equals(format) || !text(e, "CourseId").equals(r.get(courseParam))) {
                continue;
            }
            Submission s = hostedSubmission(student, e, false);
            JsonObject item = e.getAsJsonObject("Item").deepCopy();
            if (s != null) {
                switch (format) {
                    case "DLLG":
                        item.addProperty("UsedTimes", s.times);
                        item.addProperty("MaxGrade", (int) s.best);
                        item.addProperty("AddTime", s.time);
                        break;
                    case "SCDX":
                        item.addProperty("AlreadyDoneTimes", s.times);
                        item.addProperty("LastStudentScore", s.score);
                        break;
                    case "XNCJ":
                        item.addProperty("Score", s.score);
                        break;
                    case "XBGY":
                        item.addProperty("studentScore", "" + s.score);
                        item.addProperty("status", 1);
                        item.addProperty("updatedTime", s.millis);
                        break;
                    case "WHDX":
                        item.addProperty("State", s.status);
                        item.addProperty("CompleteNum", s.answers.size());
                        item.addProperty("SubmitTime", s.time);
                        break;
                    case "DZKD":
                        item.addProperty("finalScore", "" + s.score);
                        break;
                    default:
                        break;
                }
            }
            list.add(item);
        }
        if (format.equals("DLLG") || format.equals("SCDX")) {
            JsonObject o = new JsonObject();
            o.add(format.equals("DLLG") ? "ExerciseList" : "HomeworkList", list);
            return ok(o);
        }
        return wrap(format, list);
    }

    private Object hostedDetail(SchoolServer.Request r, String format, String idParam, String studentParam) throws Exception {
        JsonObject e = hostedExercise(format, r.get(idParam));
        JsonElement detail = e.get("Detail").deepCopy();
        Submission s = hostedSubmission(student(r, studentParam), e, false);
        if (s != null && answerNames(format) != null) {
            fillAnswers(detail, answerNames(format), s.answers);
        }
        return wrap(format, detail);
    }

    /** The questions of a detail with their key, found by the format's id name wherever they sit. */
    private static void keys(JsonElement e, String idName, Map<String, JsonObject> into) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                keys(x, idName, into);
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(idName)) {
                into.put(text(o, idName), o);
            }
            for (Map.Entry<String, JsonElement> m : o.entrySet()) {
                keys(m.getValue(), idName, into);
            }
        }
    }

    /**
     * DLLG, SCDX and XNCJ send the score the app worked out; XBGY and DZKD are marked here against
     * the key; WHDX's answers wait for the teacher (state 1).
     */
    private Object hostedSubmit(SchoolServer.Request r, String format, String idParam, String studentParam) throws Exception {
        JsonObject e = hostedExercise(format, r.get(idParam));
        Submission s = hostedSubmission(student(r, studentParam), e, true);
        JsonObject body = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : new JsonObject();
        synchronized (s) {
            s.answers.clear();
            s.times++;
            s.time = now();
            s.millis = System.currentTimeMillis();
            switch (format) {
                case "DLLG":
                    for (JsonElement a : body.getAsJsonArray("StudentAnswerList")) {
                        s.answers.put(text(a.getAsJsonObject(), "QuestionId"), text(a.getAsJsonObject(), "StudentAnswer"));
                    }
                    s.score = Double.parseDouble(r.get("StudentScore"));
                    break;
                case "SCDX": {
                    // answers come per question type, joined by "|" in the order of the questions
                    String[][] byType = {{"单选题", "SingleSelectionAnswer"}, {"多选题", "MultiSelectionAnswer"}, {"判断题", "JudgementAnswer"}};
                    for (String[] type : byType) {
                        String[] given = r.get(type[1]).split("\\|", -1);
                        int i = 0;
                        for (JsonElement g : e.getAsJsonObject("Detail").getAsJsonArray("QuestionGroupList")) {
                            if (text(g.getAsJsonObject(), "Type").equals(type[0])) {
                                for (JsonElement q : g.getAsJsonObject().getAsJsonArray("QuestionList")) {
                                    if (i < given.length && !given[i].isEmpty()) {
                                        s.answers.put(text(q.getAsJsonObject(), "ID"), given[i]);
                                    }
                                    i++;
                                }
                            }
                        }
                    }
                    s.score = Double.parseDouble(r.get("StudentGetScore"));
                    break;
                }
                case "XNCJ":
                    s.score = Double.parseDouble(r.get("Score"));
                    break;
                case "XBGY": {
                    for (JsonElement a : body.getAsJsonArray("StudentAnswers")) {
                        JsonObject answer = a.getAsJsonObject();
                        if (answer.has("studentAnswer")) {
                            s.answers.put(text(answer, "quizQuestionId"), text(answer, "studentAnswer"));
                        }
                    }
                    Map<String, JsonObject> questions = new HashMap<>();
                    keys(e.get("Detail").deepCopy(), "quizQuestionId", questions);
                    questions.values().removeIf(q -> !Arrays.asList("1", "2").contains(text(q, "questionType")));
                    for (JsonObject q : questions.values()) {
                        q.add("Score", q.get("questionScore"));
                    }
                    mark(s, questions, "questionAnswer");
                    break;
                }
                case "WHDX":
                    for (JsonElement a : body.getAsJsonArray("StudentAnswers")) {
                        s.answers.put(text(a.getAsJsonObject(), "Sequence"), text(a.getAsJsonObject(), "Answer"));
                    }
                    s.status = 1;
                    break;
                case "DZKD": {
                    // each question's answer comes under the name in its key_list
                    Map<String, JsonObject> questions = new HashMap<>();
                    for (JsonElement q : e.getAsJsonArray("Detail").deepCopy()) {
                        JsonObject question = q.getAsJsonObject();
                        String name = text(question, "key_list");
                        if (!r.get(name).isEmpty()) {
                            s.answers.put(name, r.get(name));
                        }
                        question.add("Score", question.get("score"));
                        questions.put(name, question);
                    }
                    mark(s, questions, "key");
                    break;
                }
                default:
                    break;
            }
            s.best = Math.max(s.best, s.score);
        }
        JsonObject result = new JsonObject();
        result.addProperty(format.equals("DZKD") ? "finalScore" : "studentScore", s.score);
        return format.equals("XBGY") || format.equals("DZKD") ? wrap(format, result) : ok(null);
    }

    /** DZKD's exercise record after its score: only the session and the exercise are checked. */
    private Object saveDzkdExercise(SchoolServer.Request r) throws Exception {
        sessionUser(r);
        hostedExercise("DZKD", r.get("ExerciseId"));
        return ok(null);
    }
    // ------------------------------ XNJD: GET lists and papers, form uploads ------------------------------

    /** The student the college session (sid) was issued to, who must be the studentId asked for. */
    private String xnjdStudent(SchoolServer.Request r) throws SchoolServer.Refused {
        JsonObject user = data.userBySession(r.get("sid"));
        if (user == null || !text(user, "LoginId").equals(r.get("studentId"))) {
            JsonObject refused = new JsonObject();
            refused.addProperty("status", "error");
            refused.addProperty("message", "登录已过期，请重新登录");
            throw new SchoolServer.Refused(refused);
        }
        return r.get("studentId");
    }

    private Object xnjdList(SchoolServer.Request r) throws SchoolServer.Refused {
        xnjdStudent(r);
        JsonArray list = new JsonArray();
        for (JsonObject e : hosted) {
            if (text(e, "Format").equals("XNJD") && text(e, "CourseId").equals(r.get("courseId"))) {
                list.add(e.getAsJsonObject("Item").deepCopy());
            }
        }
        return list;
    }

    /** The question lists of an XNJD paper, with what the student chose (selectedAnswer) for the history. */
    private static final String[] XNJD_LISTS = {"exerciseThemeSingleToJsonList", "exerciseThemeMultiToJsonList",
            "exerciseThemeYornToJsonList", "exerciseThemeComprehToJsonList", "exerciseThemeQandaToJsonList"};

    /** A handed-in paper is "completed" when fetched to answer again; the history shows it with the answers. */
    private Object xnjdPaper(SchoolServer.Request r, boolean history) throws Exception {
        JsonObject e = hostedExercise("XNJD", r.get("homeworkId"));
        Submission s = hostedSubmission(xnjdStudent(r), e, false);
        if (!history && s != null) {
            JsonObject completed = new JsonObject();
            completed.addProperty("status", "completed");
            completed.addProperty("info", "作业已完成，得分" + s.score);
            return completed;
        }
        JsonObject paper = e.getAsJsonObject("Detail").deepCopy();
        if (s != null) {
            for (String name : XNJD_LISTS) {
                for (JsonElement q : paper.has(name) ? paper.getAsJsonArray(name) : new JsonArray()) {
                    JsonObject question = q.getAsJsonObject();
                    String answer = s.answers.get(text(question, "exerciseId"));
                    if (answer == null) {
                        continue;
                    }
                    if (question.has("exerciseThemeComprehSubToJson")) {
                        // a passage's answer is "1_A|2_B": the sub-question number and its choice
                        JsonArray subs = question.getAsJsonArray("exerciseThemeComprehSubToJson");
                        for (String part : answer.split("\\|")) {
                            String[] p = part.split("_", 2);
                            int i = Integer.parseInt(p[0]) - 1;
                            if (p.length == 2 && i >= 0 && i < subs.size()) {
                                subs.get(i).getAsJsonObject().addProperty("selectedAnswer", p[1]);
                            }
                        }
                    } else {
                        question.addProperty("selectedAnswer", answer.replace("|", ""));
                    }
                }
            }
        }
        JsonArray array = new JsonArray();
        array.add(paper);
        return array;
    }

    private Object xnjdUpload(SchoolServer.Request r) throws Exception {
        JsonObject e = hostedExercise("XNJD", r.get("homeworkId"));
        Submission s = hostedSubmission(xnjdStudent(r), e, true);
        Map<String, JsonObject> keys = new HashMap<>();
        JsonObject paper = e.getAsJsonObject("Detail").deepCopy();
        for (String name : XNJD_LISTS) {
            for (JsonElement q : paper.has(name) ? paper.getAsJsonArray(name) : new JsonArray()) {
                JsonObject question = q.getAsJsonObject();
                question.add("Score", question.get("score"));
                keys.put(text(question, "exerciseId"), question);
                if (question.has("exerciseThemeComprehSubToJson")) {
                    int i = 0;
                    for (JsonElement sub : question.getAsJsonArray("exerciseThemeComprehSubToJson")) {
                        sub.getAsJsonObject().add("Score", sub.getAsJsonObject().get("subScore"));
                        keys.put(text(question, "exerciseId") + "_" + (++i), sub.getAsJsonObject());
                    }
                }
            }
        }
        synchronized (s) {
            s.answers.clear();
            Map<String, String> marked = new LinkedHashMap<>();
            for (Map.Entry<String, String> p : r.params.entrySet()) {
                if (p.getKey().startsWith("answer_")) {
                    String id = p.getKey().substring("answer_".length());
                    s.answers.put(id, p.getValue());
                    if (keys.containsKey(id + "_1")) {
                        for (String part : p.getValue().split("\\|")) {
                            marked.put(id + "_" + part.split("_", 2)[0], part.contains("_") ? part.split("_", 2)[1] : "");
                        }
                    } else {
                        marked.put(id, p.getValue());
                    }
                }
            }
            Submission forMarks = new Submission();
            forMarks.answers.putAll(marked);
            mark(forMarks, keys, "correctAnswer");
            s.score = forMarks.score;
            s.time = now();
        }
        JsonObject result = new JsonObject();
        result.addProperty("status", "success");
        result.addProperty("score", s.score);
        return result;
    }

    // ------------------------------ ZGDZ: papers whose questions carry their content as JSON text ------------------------------

    private Object zgdzList(SchoolServer.Request r) throws Exception {
        JsonArray list = new JsonArray();
        String student = student(r, "SessionKey");
        for (JsonObject e : hosted) {
            if (!text(e, "Format").equals("ZGDZ") || !text(e, "CourseId").equals(r.get("CourseCode"))
                    || !text(e, "TestPaperType").equals(r.get("TestPaperType"))) {
                continue;
            }
            Submission s = hostedSubmission(student, e, false);
            JsonObject item = e.getAsJsonObject("Item").deepCopy();
            item.addProperty("IsSubmit", s != null && s.status == 1);
            item.addProperty("SubmitTime", s == null ? "" : s.time);
            list.add(item);
        }
        return ok(list);
    }

    private Object zgdzPaper(SchoolServer.Request r) throws Exception {
        JsonObject e = hostedExercise("ZGDZ", r.get("ContentId"));
        Submission s = hostedSubmission(student(r, "SessionKey"), e, false);
        JsonObject paper = e.getAsJsonObject("Detail").deepCopy();
        paper.addProperty("IsSubmit", s != null && s.status == 1);
        paper.addProperty("TakenScore", s == null ? 0 : s.score);
        paper.addProperty("ObjectiveTakenScore", s == null ? 0 : s.score);
        if (s != null) {
            paper.addProperty("SubmitTime", s.time);
        }
        for (JsonElement g : paper.getAsJsonArray("QuestionGroups")) {
            zgdzContentAsText(g.getAsJsonObject().getAsJsonArray("Questions"));
        }
        return ok(paper);
    }

    private static void zgdzContentAsText(JsonArray questions) {
        for (JsonElement q : questions) {
            JsonObject question = q.getAsJsonObject();
            question.addProperty("ContentJson", question.get("ContentJson").toString());
            if (question.has("Questions")) {
                zgdzContentAsText(question.getAsJsonArray("Questions"));
            }
        }
    }

    /** The paper comes as JSON text (ContentJson); single (AnswerId) and multiple (Answers) choices are marked. */
    private Object zgdzSave(SchoolServer.Request r) throws Exception {
        JsonObject sent = JsonParser.parseString(r.get("ContentJson")).getAsJsonObject();
        JsonObject e = null;
        for (JsonObject h : hosted) {
            if (text(h, "Format").equals("ZGDZ") && text(h.getAsJsonObject("Detail"), "Id").equals(text(sent, "ID"))) {
                e = h;
            }
        }
        if (e == null) {
            return error(1, "No such paper: " + text(sent, "ID"), "试卷不存在");
        }
        Map<String, JsonObject> keys = new HashMap<>();
        for (JsonElement g : e.getAsJsonObject("Detail").getAsJsonArray("QuestionGroups")) {
            for (JsonElement q : g.getAsJsonObject().getAsJsonArray("Questions")) {
                JsonObject question = q.getAsJsonObject();
                JsonObject key = question.getAsJsonObject("ContentJson").deepCopy();
                key.add("Score", question.get("Score"));
                if (key.has("Answers")) {
                    StringBuilder letters = new StringBuilder();
                    for (JsonElement a : key.getAsJsonArray("Answers")) {
                        letters.append(a.getAsString());
                    }
                    key.addProperty("AnswerId", letters.toString());
                }
                keys.put(text(question, "Id"), key);
            }
        }
        Submission s = hostedSubmission(student(r, "SessionKey"), e, true);
        synchronized (s) {
            s.answers.clear();
            JsonObject content = sent.getAsJsonObject("Setting").getAsJsonObject("content");
            for (JsonElement g : content.getAsJsonArray("QuestionGroups")) {
                for (JsonElement q : g.getAsJsonObject().getAsJsonArray("Questions")) {
                    JsonObject answer = q.getAsJsonObject().getAsJsonObject("StudentAnswer");
                    if (answer != null) {
                        JsonElement value = answer.get("Value");
                        StringBuilder text = new StringBuilder();
                        if (value.isJsonArray()) {
                            for (JsonElement v : value.getAsJsonArray()) {
                                text.append(v.isJsonPrimitive() ? v.getAsString() : v.toString());
                            }
                        } else {
                            text.append(value.getAsString());
                        }
                        s.answers.put(text(q.getAsJsonObject(), "ID"), text.toString());
                    }
                }
            }
            mark(s, keys, "AnswerId");
            s.status = sent.get("IsSubmit") != null && sent.get("IsSubmit").getAsBoolean() ? 1 : 0;
            s.time = now();
        }
        return ok(null);
    }
}
