/*
 * Keeps per-homework key/value strings in UserReqCache under one tag, with hooks that subclasses
 * override to save questions, restore content and upload. The tag is fixed at construction, so
 * save, get, delete, clear and the size check all act on the same store, and two instances built
 * with the same tag share entries.
 */
package elearning.base.course.homework.base.manager;

import android.content.Context;

import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.base.model.question.BaseQuestion;

import utils.main.util.cache.UserReqCache;

public abstract class BaseHomeworkCacheManager {

    public Context context;
    private String TAG;
    public String homeworkId, courseId;

    public BaseHomeworkCacheManager(Context c, String courseId, String homeworkId) {
        this.context = c;
        this.courseId = courseId;
        this.homeworkId = homeworkId;
        // Slashes in the homework id become '|', so course c1 and homework a/b give
        // BaseHomeworkCacheManager|c1|a|b.
        TAG = BaseHomeworkCacheManager.class.getSimpleName() + "|" + courseId + "|" + homeworkId.replace("/", "|");
    }

    /**
     * Uses a tag chosen by the caller in place of the derived one.
     */
    public BaseHomeworkCacheManager(Context c, String courseId, String homeworkId, String cacheTAG) {
        this.context = c;
        this.courseId = courseId;
        this.homeworkId = homeworkId;
        TAG = cacheTAG;
    }

    /**
     * Does nothing here; a subclass decides how a question is stored.
     */
    public void save(BaseQuestion question) {
    }

    public final void save(String key, String value) {
        UserReqCache.put(TAG, key, value);
    }

    public BaseHomeworkContent getCache(BaseHomeworkContent content) {
        return content;
    }

    public boolean upload(BaseHomework h) {
        return false;
    }

    public BaseHomework uploadContent(BaseHomework h) {
        return null;
    }

    public final void clear() {
        UserReqCache.clearCache(TAG);
    }

    public final void delete(String key) {
        UserReqCache.removeCache(TAG, key);
    }

    public final String get(String key) {
        // Passes an empty string as the default for a key that is absent.
        return UserReqCache.get(TAG, key, "");
    }

    public final int getCacheSize() {
        return UserReqCache.getSize(TAG);
    }

    public boolean hasCache() {
        // Any non-zero size reported by UserReqCache for this tag counts as having a cache.
        return getCacheSize() != 0;
    }
}
