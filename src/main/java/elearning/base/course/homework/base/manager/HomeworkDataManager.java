/*
 * Queues homework views that autoload and drains them on a worker thread from ThreadProvider. Each
 * addTask enqueues one view, then schedules a task under this class's name that polls views and
 * calls autoload on each until the queue is empty.
 */
package elearning.base.course.homework.base.manager;

import elearning.base.course.homework.base.view.item.AutoloadHomeworkView;

import java.util.LinkedList;
import java.util.Queue;

import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

public class HomeworkDataManager {

    private Queue<AutoloadHomeworkView> queue = new LinkedList();
    private HomeworkDataManager() {

    }

    private static HomeworkDataManager instance;

    /**
     * Creates the single instance lazily on first call.
     */
    public static HomeworkDataManager getInstance() {
        if (instance == null) {
            instance = new HomeworkDataManager();
        }
        return instance;
    }

    public void addTask(AutoloadHomeworkView v) {
        queue.offer(v);
        // The size check passes right after offer, so every add schedules a drain task; a task
        // that finds the queue already emptied does nothing.
        if (queue.size() != 0) {
            doTask();
        }
    }
    private void doTask() {
        ThreadProvider.getInstance().scheduleTask(HomeworkDataManager.class.getSimpleName(), new WorkerTask() {
            @Override
            public void run() {
                while (!queue.isEmpty()) {
                    AutoloadHomeworkView v = queue.poll();
                    v.autoload();
                }
            }
        });
    }
}
