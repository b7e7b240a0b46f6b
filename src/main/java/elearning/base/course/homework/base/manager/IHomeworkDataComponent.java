/*
 * Contract for supplying manager objects for a course's homework list and for one homework's
 * content, answers and local cache.
 */
package elearning.base.course.homework.base.manager;

public interface IHomeworkDataComponent {

    BaseHomeworkManager getHomeworkManager();

    BaseHomeworkContentManager getHomeworkContentManager(String homeworkId);

    BaseHomeworkAnswerManager getHomeworkAnswerManager(String homeworkId);

    BaseHomeworkCacheManager getCacheManager(String homeworkId);
}
