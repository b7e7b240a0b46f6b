/*
 * Stand-in for the school servers' store: reads the data files of the school-server stand-in
 * (stubs/schoolserver/data/*.json) and keeps what clients send while it runs (sessions, study
 * records, marks, check-ins, registered collection users, read notifications).
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class SchoolData {

    final File dir;
    final JsonObject settings;
    final List<JsonObject> users;
    final List<JsonObject> courses;
    final List<JsonObject> news;
    final JsonObject progress;
    final List<JsonObject> homework;
    final List<JsonObject> notifications;

    private final Map<String, String> sessions = new HashMap<>();
    /** loginId → course code → node id → {LongNodeDuration, NodeStudyTimes, LastStudyTime} */
    private final Map<String, Map<String, Map<String, JsonObject>>> records = new HashMap<>();
    /** HomeworkAnswerId → score */
    final Map<String, Integer> marks = new HashMap<>();
    /** resId → yyyyMMdd → check-ins */
    final Map<String, Map<String, Integer>> checkIns = new HashMap<>();
    /** qyffId → collection user (AddUser body) */
    final Map<Integer, JsonObject> collectionUsers = new LinkedHashMap<>();
    final List<JsonObject> events = new ArrayList<>();
    /** Feedback sent to the helper (UserId, TypeId, Title) */
    final List<JsonObject> feedback = new ArrayList<>();
    /** loginId → course code → the last course evaluation (Param) */
    final Map<String, JsonElement> estimates = new HashMap<>();
    /** "qyffId/notificationId" of read notifications */
    final Set<String> readNotifications = new HashSet<>();

    SchoolData(File dir) throws IOException {
        this.dir = dir;
        settings = load("settings.json").getAsJsonObject();
        users = objects(load("users.json"));
        courses = objects(load("courses.json"));
        news = objects(load("news.json"));
        progress = load("progress.json").getAsJsonObject();
        homework = objects(load("homework.json"));
        notifications = objects(load("notifications.json"));
        JsonObject seeded = load("records.json").getAsJsonObject();
        for (Map.Entry<String, JsonElement> user : seeded.entrySet()) {
            for (Map.Entry<String, JsonElement> course : user.getValue().getAsJsonObject().entrySet()) {
                for (JsonElement r : course.getValue().getAsJsonArray()) {
                    JsonObject record = r.getAsJsonObject();
                    addRecord(user.getKey(), course.getKey(), record.get("NodeId").getAsString(),
                            record.get("LongNodeDuration").getAsLong(), record.get("LastStudyTime").getAsString());
                }
            }
        }
    }

    private JsonElement load(String name) throws IOException {
        File file = new File(dir, name);
        if (!file.isFile()) {
            throw new IOException("schoolserver: no data file " + file.getAbsolutePath()
                    + " (run from the project root or set -Dschoolserver.data)");
        }
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    private static List<JsonObject> objects(JsonElement array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array.getAsJsonArray()) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    static String text(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean contains(JsonObject o, String arrayName, String value) {
        JsonElement e = o.get(arrayName);
        if (e != null && e.isJsonArray()) {
            for (JsonElement v : e.getAsJsonArray()) {
                if (v.getAsString().equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    JsonObject user(String loginId) {
        for (JsonObject u : users) {
            if (text(u, "LoginId").equalsIgnoreCase(loginId)) {
                return u;
            }
        }
        return null;
    }

    JsonObject userByStudyNumber(String studyNumber) {
        for (JsonObject u : users) {
            if (text(u, "StudyNumber").equals(studyNumber)) {
                return u;
            }
        }
        return null;
    }

    JsonObject course(String code) {
        for (JsonObject c : courses) {
            if (text(c, "Code").equals(code)) {
                return c;
            }
        }
        return null;
    }

    synchronized String openSession(String loginId) {
        return openSession(loginId, UUID.randomUUID().toString().replace("-", ""));
    }

    /** Opens a session under a key that the user's record names. */
    synchronized String openSession(String loginId, String key) {
        sessions.put(key, loginId);
        return key;
    }

    /** The user a SessionKey was issued to, or null. */
    synchronized JsonObject userBySession(String sessionKey) {
        String loginId = sessions.get(sessionKey);
        return loginId == null ? null : user(loginId);
    }

    synchronized void addRecord(String loginId, String courseCode, String nodeId, long seconds, String when) {
        Map<String, JsonObject> nodes = records.computeIfAbsent(loginId, k -> new HashMap<>())
                .computeIfAbsent(courseCode, k -> new LinkedHashMap<>());
        JsonObject node = nodes.get(nodeId);
        if (node == null) {
            node = new JsonObject();
            node.addProperty("LongNodeDuration", 0L);
            node.addProperty("NodeStudyTimes", 0);
            nodes.put(nodeId, node);
        }
        node.addProperty("LongNodeDuration", node.get("LongNodeDuration").getAsLong() + seconds);
        node.addProperty("NodeStudyTimes", node.get("NodeStudyTimes").getAsInt() + 1);
        node.addProperty("LastStudyTime", when);
    }

    /** node id → {LongNodeDuration (s), NodeStudyTimes, LastStudyTime} of one user in one course. */
    synchronized Map<String, JsonObject> records(String loginId, String courseCode) {
        Map<String, JsonObject> nodes = records.getOrDefault(loginId, new HashMap<>()).get(courseCode);
        Map<String, JsonObject> copy = new LinkedHashMap<>();
        if (nodes != null) {
            for (Map.Entry<String, JsonObject> e : nodes.entrySet()) {
                copy.put(e.getKey(), e.getValue().deepCopy());
            }
        }
        return copy;
    }

    /** The LoginId of a QyffId: one that /collection/User/AddUser handed out, or a user's own. */
    String loginIdOfQyffId(String qyffId) {
        int id;
        try {
            id = Integer.parseInt(qyffId);
        } catch (NumberFormatException e) {
            return null;
        }
        synchronized (collectionUsers) {
            if (collectionUsers.containsKey(id)) {
                return text(collectionUsers.get(id), "StudentId");
            }
        }
        for (JsonObject u : users) {
            if (u.has("QyffId") && u.get("QyffId").getAsInt() == id) {
                return text(u, "LoginId");
            }
        }
        return null;
    }

    /** The leaves of a course's courseware tree (nodes whose ResourceType is not "1"). */
    static List<JsonObject> leaves(JsonObject node, List<JsonObject> into) {
        if (!"1".equals(text(node, "ResourceType"))) {
            into.add(node);
        }
        JsonElement sub = node.get("subNodes");
        if (sub != null && sub.isJsonArray()) {
            for (JsonElement child : sub.getAsJsonArray()) {
                leaves(child.getAsJsonObject(), into);
            }
        }
        return into;
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }
}
