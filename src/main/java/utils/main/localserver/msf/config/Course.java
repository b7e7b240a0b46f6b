/*
 * A course resource that adds web-side fields (URLs, study status, download flag) and local
 * download state to Resource, and records whether it is downloaded in UserCache under a key built
 * from its id. Local fields are copied in from a parsed Resource and cleared together by
 * removeLocalData.
 */
package utils.main.localserver.msf.config;

import utils.main.util.cache.UserCache;

/**
 * @description:课件资源对象
 * 
 */
public class Course extends Resource {
    /**
     * Prefix of the UserCache key; for id "42" the key is "keyHasDownloadCourse_42".
     */
    public static String KET_HAS_DOWNLOAD_COURSE = "keyHasDownloadCourse";
    
    public String           baseUrl         = null;
    public String           configUrl       = null;
    public String           coverUrl        = null;
    public int              studyStatus     = -1;
    public boolean          downloadable    = false;
    public double           version;
    public FileSystem       fileSystem;
    public String           absolutePath;
    
    private boolean         hasDownloaded   = false;

    public Course() {
        
    }
    
    public Course(Resource resource) {
        setLocalDataFromResource(resource);
    }
    
    /**
     * Folder named from title and id, so it changes if setWebApiDataFromCourse later replaces the
     * title.
     */
    public String getCachePath() {
    	return ResourceFactory.BASE_PATH_ON_SDCARD +"/MSF/"+ title + "_" + id;
    }
    
    public boolean hasDownloaded() {
    	return hasDownloaded;
    }

    public void setHasDownloaded(boolean hasDownloaded) {
        this.hasDownloaded = hasDownloaded;
    }
    
    /**
     * True for any non-null array, including an empty one.
     */
    public static boolean hasCourseware(Resource[] resources) {
        return resources == null ? false : true;
    }

    /**
     * Copies the parsed local fields and marks the course downloaded; an existing title is kept,
     * and each property is added through putParam.
     */
    public void setLocalDataFromResource(Resource resource) {
        id = resource.id;
        sequence = resource.sequence;
        resourceType = resource.resourceType;
        if (title == null) {
            title = resource.title;
        }
        content = resource.content;
        contentBackup = resource.contentBackup;
        referencePath = resource.referencePath;
        resources = resource.resources;
        hasDownloaded = true;
        UserCache.cacheBoolean(KET_HAS_DOWNLOAD_COURSE + "_" + id, true);
        
        if (resource.propertyBag != null) {
            for (String key : resource.propertyBag.keySet()) {
                putParam(key, resource.getParam(key));
            }
        }
    }

    public void setWebApiDataFromCourse(Course course) {
        baseUrl = course.baseUrl;
        downloadable = course.downloadable;
        coverUrl = course.coverUrl;
        configUrl = course.configUrl;
        studyStatus = course.studyStatus;
        title = course.title;
        courseType = course.courseType;
    }
    
    /**
     * Undoes the download state; id, title, content and the web fields are left as they are.
     */
    public void removeLocalData(){
        propertyBag = null;
        fileSystem = null;
        resources = null;
        absolutePath = null;
        hasDownloaded = false;
        UserCache.cacheBoolean(KET_HAS_DOWNLOAD_COURSE + "_" + id, false);
    }
}
