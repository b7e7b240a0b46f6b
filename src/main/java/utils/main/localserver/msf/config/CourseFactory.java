/*
 * Finds, loads, builds and deletes locally stored courses on a single background timer thread.
 * Callers bind a CourseFactoryBridge per course id and set an action on it, and the bridge queues
 * its id through addTask; the timer task drains two queues, ids with a saved storage path first,
 * and runs each bridge's current action. Results go back through the bridge's resultCourse, and
 * saved paths per course id live in ExternalStorage. That shared ExternalStorage instance doubles
 * as the alive flag: destory nulls it, and the loops check hasDestory to stop.
 */
package utils.main.localserver.msf.config;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import utils.main.parser.GeneralParserV2;
import utils.main.util.download.FileUtil;

public class CourseFactory {

    /**
     * Static, so hasDestory reads null here as the factory having been destroyed.
     */
    private static ExternalStorage externalStorage;
    private HashMap<String, CourseFactoryBridge> bridgeMap = null;
    private List<String> priorityActionList = new ArrayList<String>();
    private List<String> secondaryActionList = new ArrayList<String>();
    /**
     * Parsed e-learning index files by path, kept until the mount state changes; a failed load is
     * stored as null and not retried until then.
     */
    private HashMap<String, Resource> eLearningMap = new HashMap<String, Resource>();
    private static CourseFactory courseFactory;
    private TimerTask timerTask;
    private Timer timer;
    private boolean isRunning;

    /**
     * Lazily creates the singleton and its ExternalStorage; the context passed on later calls is
     * ignored.
     */
    public static CourseFactory getInstance(Context context){
        if(courseFactory==null){
            courseFactory = new CourseFactory(context);
            externalStorage = ExternalStorage.getInstance(context);
        }
        return courseFactory;
    }
    
    /**
     * Cancels the pending task and the timer, then drops both singletons; a task still running
     * sees the null storage through hasDestory and stops.
     */
    public static void destory(){
        if(courseFactory!=null){
            if(courseFactory.timerTask!=null){
                boolean result = courseFactory.timerTask.cancel();
                Log.e("CourseFactory destory", "result:"+result);
            }
            if(courseFactory.timer!=null){
                courseFactory.timer.purge();
                courseFactory.timer.cancel();
            }
        }
        courseFactory = null;
        externalStorage.destory();
        externalStorage = null;
    }
    
    private CourseFactory(Context context) {
        bridgeMap = new HashMap<String, CourseFactoryBridge>();
    }
    
    /**
     * One bridge exists per course id and is reused; a callback under an existing key replaces the
     * old one, and the bridge's course takes the passed course's web data on every bind.
     */
    public CourseFactoryBridge bindCallback(Course course, String callbackKey, ICourseFactoryActionCallback callback) {
        CourseFactoryBridge bridge = null;
        if (bridgeMap.containsKey(course.id)) {
            bridge = bridgeMap.get(course.id);
        }
        if (bridge == null) {
            bridge = new CourseFactoryBridge(this, course);
            bridgeMap.put(course.id, bridge);
        }
        bridge.addCallBack(callbackKey, callback);
        bridge.course.setWebApiDataFromCourse(course);
        return bridge;
    }
    
    /**
     * Ids of this course still queued then find no bridge in the task loop and are only logged.
     */
    public void unBind(Course course) {
        bridgeMap.remove(course.id);
    }

    /**
     * Both arguments are ignored; dropping the e-learning cache makes index files be parsed again
     * from the new mount.
     */
    public void changedMountState(String state, String path) {
        eLearningMap.clear();
        externalStorage.notifyMountChanged();
    }

    /**
     * Starts the local server if needed, queues the id and, when no task is active, schedules one
     * after 200 ms. nextTask clears isRunning under the same lock, so an id added after the queues
     * drain starts a new task instead of being left behind.
     */
    protected synchronized void addTask(String courseId) {

        if(ResourceFactory.server == null) {
            ResourceFactory.runMsfServer();
        }
        
        if(hasDestory()){
            return;
        }
        
        // Ids that already have a saved storage path go to the priority queue and run before the
        // others.
        if(!externalStorage.getPath(courseId).equals("")){
            priorityActionList.add(courseId);
        }else{
            secondaryActionList.add(courseId);
        }
        
        if (timer == null) {
            timer = new Timer();
        }

        if (!isRunning) {
            isRunning = true;
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The lists are read here on the timer thread under the same lock taken by
                    // addTask.
                    String courseId;
                    // The action is read from the bridge when the id is dequeued, so if one id was
                    // queued twice the last action set runs both times.
                    while ((courseId = nextTask()) != null) {
                        
                        CourseFactoryBridge bridge = bridgeMap.get(courseId);
                        if (bridge == null) {
                            Log.e("courseId", "" + courseId);
                        } else {   
                            if(!hasDestory()){
                                switch (bridge.action) {
                                case LOAD:
                                    // With no saved path the storages are searched; with one, the
                                    // cached entry is checked first.
                                    if(externalStorage.getPath(courseId).equals("")){
                                        load(bridge);
                                    }else{
                                        loadCache(bridge);
                                    }
                                    break;
                                case CREATE:
                                    create(bridge);
                                    break;
                                case DELETE:
                                    delete(bridge);
                                    break;
                                case LOAD_HLS:
                                    loadHlsCourseXml(bridge);
                                default:
                                    break;
                                }
                            }else{
                                Log.e("CourseFactory hasDestory:courseId=", "" + courseId);
                                // Leaves the loop; ids still queued are not run.
                                break;
                            }
                            
                        }
                    }
                }
            };

            timer.schedule(timerTask, 200);
        }
    }

    /**
     * Priority ids first, first in first out within each list; returning null also marks the task
     * finished so addTask schedules a new one.
     */
    private synchronized String nextTask() {
        if (priorityActionList.size() != 0) {
            return priorityActionList.remove(0);
        }
        if (secondaryActionList.size() != 0) {
            return secondaryActionList.remove(0);
        }
        isRunning = false;
        return null;
    }

    /**
     * Progress is reported only as 0 and 100; the null result makes the bridge clear the course's
     * local data and stored download flag.
     */
    private void delete(CourseFactoryBridge bridge) {
        bridge.onCourseDeletingProgressChanged(0);
        ResourceFactory.server.removeCourseFromMap(bridge.course.absolutePath);
        FileUtil.deleteFile(new File(bridge.course.absolutePath));
        FileUtil.deleteFile(new File(bridge.course.getCachePath()));
        externalStorage.savePath(bridge.courseId, "");
        bridge.resultCourse(null);
        bridge.onCourseDeletingProgressChanged(100);
    }

    /**
     * Parses the given XML, writes it to the cache folder as Course.xml, then builds the MSF
     * course from that copy. Any failure is reported to callbacks as a null result.
     */
    private void create(CourseFactoryBridge bridge) {
        try {
            // The bridge object must be the source XML path as a String; any other type throws
            // ClassCastException and ends in a null result.
            String xmlPath = (String) bridge.object;
            
            FileInputStream fis = new FileInputStream(xmlPath);
            Course course = new GeneralParserV2().buildCourse(fis);
            fis.close();
            course.id = bridge.courseId;
            // Save xml to the cache path.
            String outputPath = bridge.course.getCachePath() + "/Course.xml";
            CourseManager.createCourseXml(course, outputPath);
            course = ResourceFactory.createMsf(bridge.course, outputPath);
            bridge.resultCourse(course);
            externalStorage.savePath(bridge.courseId, bridge.course.absolutePath);
            
        } catch (Exception e) {
            e.printStackTrace();
            bridge.resultCourse(null);
        }
    }

    /**
     * Like create, but parses with ResourceFactory.loadResource and wraps the result in a Course
     * without building an MSF; the bridge object must again be the XML path as a String.
     */
    private void loadHlsCourseXml(CourseFactoryBridge bridge) {
    	 try {
             String xmlPath = (String) bridge.object;
             
             FileInputStream fis = new FileInputStream(xmlPath);
             Resource resource = ResourceFactory.loadResource(fis);
             // The Course constructor already marks the course downloaded in UserCache, before the
             // cached XML is written.
             Course course = new Course(resource);
             fis.close();
             course.id = bridge.courseId;
             // Save xml to the cache path.
             String outputPath = bridge.course.getCachePath() + "/Course.xml";   
             CourseManager.createCourseXml(course, outputPath);            
             bridge.resultCourse(course);
             externalStorage.savePath(bridge.courseId, bridge.course.absolutePath);
             
         } catch (Exception e) {
             e.printStackTrace();
             bridge.resultCourse(null);
         }
    }
    
    /**
     * Reuses the saved path only if the file still exists and the local server maps it to a course
     * with the same id. Otherwise the saved path is cleared and LOAD is queued again, which, with
     * the path now empty, runs load.
     */
    private void loadCache(CourseFactoryBridge bridge) {
        String path = externalStorage.getPath(bridge.courseId);
        if(!path.equals("") && new File(path).exists()){
            Course course = ResourceFactory.server.getCourseFromMap(path);
            if(course!=null && bridge.courseId.equals(course.id)){
                externalStorage.savePath(course.id, path);
                bridge.resultCourse(course);
                return;
            }
        }else{
            // When the path is empty or gone, its entry in the server's map is removed.
            ResourceFactory.server.removeCourseFromMap(path);
        }
        externalStorage.savePath(bridge.courseId, "");
        bridge.doAction(CourseFactoryAction.LOAD);
    }
    
    private void load(CourseFactoryBridge bridge) {
        // Searches in three stages, MSF folders, then RES_ELEARNING index files, then
        // XNJD_ELEARNING index files, and returns at the first course whose id matches; only an
        // MSF hit saves its path.
        HashMap<String,List<String>> findPaths = externalStorage.getPathsMap();
        if(findPaths.containsKey("MSF")){
            for(String findPath: findPaths.get("MSF")){
                Log.i("CourseFactory load", "findPath:"+findPath);
                if(hasDestory()){
                    Log.e("CourseFactory hasDestory:load courseId=", "" + findPath);
                    break;
                }else{
                    Course course = ResourceFactory.server.getCourseFromMap(findPath);
                    if (course != null && course.id.equals(bridge.courseId)) {
                        Log.e(findPath, course.id);
                        externalStorage.savePath(course.id, findPath);
                        bridge.resultCourse(course);
                        return;
                    }
                }
            }
        }

        if(findPaths.containsKey("RES_ELEARNING")){
            for(String findPath: findPaths.get("RES_ELEARNING")){
                Resource eLearning = null;
                if(eLearningMap.containsKey(findPath)){
                    eLearning = eLearningMap.get(findPath);
                }else{
                    eLearning = ResourceFactory.loadResource(findPath);
                    eLearningMap.put(findPath, eLearning);
                }
                if(eLearning!=null){
                    // Index files nest two levels: semesters, each holding courses.
                    for (Resource semester : eLearning.resources) {
                        for (Resource resCourse : semester.resources) {
                            if (resCourse != null && resCourse.id.equals(bridge.courseId)) {
                                Course course = new Course(resCourse);
                                // The course folder sits beside the index file, e.g. an index at
                                // /sd/el/index.xml and id 42 give /sd/el/42.
                                course.absolutePath = new File(findPath).getParentFile().getPath() + "/" + course.id;
                                bridge.resultCourse(course);
                                return;
                            }
                        }
                    }
                }
            }
        }
       
        if(findPaths.containsKey("XNJD_ELEARNING")){
            for(String findPath: findPaths.get("XNJD_ELEARNING")){
                Resource eLearning = null;
                if(eLearningMap.containsKey(findPath)){
                    eLearning = eLearningMap.get(findPath);
                }else{
                    eLearning = ResourceFactory.loadResource(findPath);
                    eLearningMap.put(findPath, eLearning);
                }
                if(eLearning!=null){
                    for (Resource semester : eLearning.resources) {
                        for (Resource resCourse : semester.resources) {
                            if (resCourse != null && resCourse.id.equals(bridge.courseId)) {
                                Course course = new Course(resCourse);
                                course.absolutePath = new File(findPath).getParentFile().getPath() + "/" + course.id;
                                bridge.resultCourse(course);
                                return;
                            }
                        }
                    }
                }
            }
        }
        
        // No match anywhere: the null result clears the bridge's local course data.
        bridge.resultCourse(null);
    }

    private boolean hasDestory() {
        return externalStorage == null;
    }

    public enum CourseFactoryAction {
        CREATE, DELETE, LOAD, LOAD_HLS
    }
}
