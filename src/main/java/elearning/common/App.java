/*
 * Acts as a static hub for process-wide state. The MApplication's putObj/getObj store keeps the
 * user, college URL, version name, screen params, course tree, current course, analysis and pay
 * info. The school type is derived from the college URL whenever a non-null user is set. Getters
 * for the user manager and study-record action create defaults lazily. initData runs a reflective
 * Initializer, loads the locally saved user and restores qyffId. Every store-backed accessor
 * dereferences applicationContext, so setApplicationContext or initData must run before them.
 * loginOut clears the user-related entries.
 */
package elearning.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import elearning.MApplication;
import elearning.base.course.bbs.model.BBSCategoryUFS;
import elearning.base.course.bbs.model.BBSForumUFS;
import elearning.base.course.courseware.Branch;
import elearning.base.course.more.studyrecord.StudyRecordAction;
import elearning.base.course.more.studyrecord.manager.DRecordManager;
import elearning.base.course.more.studyrecord.manager.URecordCollManager;
import elearning.base.course.more.studyrecord.manager.URecordManager;
import elearning.base.course.more.studyrecord.model.DRecord;
import elearning.base.course.more.studyrecord.model.URecord;
import elearning.base.course.more.studyrecord.model.URecordColl;
import elearning.base.login.manager.StudentInfoManager;
import elearning.base.login.manager.UserManager;
import elearning.base.login.model.User;
import elearning.base.payments.model.PayInfo;
import elearning.common.config.environment.AppBuildConfig;
import elearning.common.data.EventManager;
import elearning.common.data.QyffIdfManager;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;

import utils.base.util.screenparams.ScreenParams;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.connection.http.url.UFSUrlHelper;
import utils.main.localserver.msf.config.Course;
import utils.main.localserver.msf.config.Resource;
import utils.main.localserver.msf.config.ResourceFactory;
import utils.main.util.cache.UserReqCache;
import utils.main.util.download.FileUtil;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

public class App {

    /**
     * initSchoolType maps a college URL to 16 of these. HZSF, XMDX, ZJQS and JXSF have no URL
     * entry, so they are set only through setSchoolType or direct assignment.
     */
    public enum SchoolType {
        XNJD,
        ZGDZ,
        DZKD,
        DZKD_HC,
        SXSF,
        HZSF,
        XMDX,
        XBGY,
        XNCJ,
        WHDX,
        ZJQS,
        JLDX,
        ZSDX,
        QSXT,
        JXSF,
        JSKF,
        SCDX,
        DLLG,
        ZGNY,
        TJDX,
    }

    public static BBSCategoryUFS currentBBSCategoryUFS;
    public static BBSForumUFS.BBSTopicOverview currentBBSTopicOVUFS;

    /**
     * Built on the first initSchoolType call and reused afterwards.
     */
    private static HashMap<String, SchoolType> mTypeMap = null;
    /**
     * Null until setUser runs with a non-null user. It is also null after loginOut and whenever
     * the college URL has no map entry.
     */
    public static SchoolType schoolType;

    private static MApplication applicationContext;

    public static void setApplicationContext(Context context) {
        // The context must be an MApplication, because the store methods live there. Any other
        // Context fails this cast.
        applicationContext = (MApplication) context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static boolean isNotNeedActiveLogin() {
        // Any activate type other than 1 counts as not needing an activation login. A missing user
        // is judged by a fresh User's value.
        return getUser().getActivateType() != 1;
    }

    public static final String PREFERENCES_APP = "ELearning";

    //按学校地址确定学校类型
    private static void initSchoolType() {
        // The map is filled only once. Later calls just repeat the lookup against the current
        // college URL.
        if (mTypeMap == null) {
            mTypeMap = new HashMap<String, SchoolType>();
            mTypeMap.put("edu.www.dllg", SchoolType.DLLG);
            mTypeMap.put("edu.www.dzkd", SchoolType.DZKD);
            mTypeMap.put("edu.www.dzkd.hc", SchoolType.DZKD_HC);
            mTypeMap.put("edu.www.jldx", SchoolType.JLDX);
            mTypeMap.put("edu.www.jskf", SchoolType.JSKF);
            mTypeMap.put("edu.www.qsxt", SchoolType.QSXT);
            mTypeMap.put("edu.www.scdx", SchoolType.SCDX);
            mTypeMap.put("edu.www.sxsf", SchoolType.SXSF);
            mTypeMap.put("edu.www.whdx", SchoolType.WHDX);
            mTypeMap.put("edu.www.xbgy", SchoolType.XBGY);
            mTypeMap.put("edu.www.xncj", SchoolType.XNCJ);
            mTypeMap.put("edu.www.nec.remote", SchoolType.XNJD);
            mTypeMap.put("edu.www.zgdz", SchoolType.ZGDZ);
            mTypeMap.put("edu.www.zgny", SchoolType.ZGNY);
            mTypeMap.put("edu.www.zsdx", SchoolType.ZSDX);
            mTypeMap.put("edu.www.tjdx", SchoolType.TJDX);
        }
        // Unknown URLs map to null. For example, the default URL resolves to XNJD.
        schoolType = mTypeMap.get(getCollegeUrl());
    }

    public static void setUser(User user) {
        // The user is stored even when null. For a null user the college URL and schoolType keep
        // their old values, which is why loginOut clears them separately.
        applicationContext.putObj(User.class.getSimpleName(), user);
        if (user != null) {
            // getUser here reads back the user just stored. An empty URL falls back to the default
            // before schoolType is recomputed.
            setCollegeUrl(getUser().getCollegeUrl());
            if (TextUtils.isEmpty(getCollegeUrl())) {
                setCollegeUrl(getDefaultCollegeUrl());
            }
            initSchoolType();
        }
    }

    public static User getUser() {
        Object obj = applicationContext.getObj(User.class.getSimpleName());
        // With nothing stored, each call builds a new User, so changes made to that object are
        // never kept.
        return obj == null ? new User() : (User) obj;
    }

    /**
     * Treats each top-level resource as a semester and its children as courses. It returns the id
     * of the first semester holding the current course, or null when none matches or no course is
     * selected.
     */
    public static String getCurrentSemesterId() {
        String semesterId = null;
        for (int i = 0; i < getELearning().resources.length; i++) {
            Resource semester = getELearning().resources[i];
            for (Resource course : semester.resources) {
                if (course.id.equals(App.getCurCourseId())) {
                    semesterId = semester.id;
                    return semesterId;
                }
            }
        }
        return semesterId;
    }

    private static String getDefaultCollegeUrl() {
        // The fallback used when the user has no college URL. initSchoolType resolves it to XNJD.
        return "edu.www.nec.remote";
    }

    private static UserManager userManager;

    public static UserManager getUserManager(Context context) {
        // Initializer runs first. If the manager is still null afterwards, StudentInfoManager
        // becomes the default and is cached for later calls.
        if (userManager == null) {
            Initializer(context);
            if (userManager == null) {
                userManager = new StudentInfoManager(context);
            }
        }
        return userManager;
    }

    public static void setUserManager(UserManager userManager) {
        App.userManager = userManager;
    }

    private static StudyRecordAction studyRecordAction;

    public static void setStudyRecordAction(StudyRecordAction studyRecordAction) {
        App.studyRecordAction = studyRecordAction;
    }

    public static StudyRecordAction getStudyRecordAction() {
        // The default action is created once and simply delegates each call to the URecord,
        // DRecord and URecordColl managers.
        if (studyRecordAction == null) {
            studyRecordAction = new StudyRecordAction() {

                @Override
                public boolean uploadRecords(Context context, String courseId) {
                    return URecordManager.uploadURecords(context, courseId);
                }

                @Override
                public void saveRecord(Context context) {
                    URecordManager.saveURecord(context);
                }

                @Override
                public boolean downloadRecords(Context context, String courseId) {
                    return DRecordManager.downloadDRecords(context, courseId);
                }

                @Override
                public void createRecord(Branch branch) {
                    URecordManager.createURecord(branch);
                }

                @Override
                public List<DRecord> getDRecords(Context context, String courseId) {
                    List<DRecord> dRecordList = DRecordManager.getDRecords(context, courseId);
                    return dRecordList;
                }

                @Override
                public List<URecordColl> getURecordColls(Context context, String courseId) {
                    List<URecordColl> uRecordCollList = URecordCollManager.getURecordColls(context, courseId);
                    return uRecordCollList;
                }

                @Override
                public int getStudyTime(Context context, String courseId, String branchID) {
                    int timeSubTotal = DRecordManager.getStudyTimes(context, courseId, branchID);
                    return timeSubTotal;
                }

                @Override
                public int getURecordCount(Context context, String courseId) {
                    List<URecord> uRecordList = URecordManager.getURecords(context, courseId);
                    // The counts are the sizes of the lists the managers return.
                    return uRecordList.size();
                }

                @Override
                public int getDRecordCount(Context context, String courseId) {
                    List<DRecord> uRecordList = DRecordManager.getDRecords(context, courseId);
                    return uRecordList.size();
                }


            };
        }
        return studyRecordAction;
    }

    public static void init(Activity activity) {
        // setScreenParams and setVersionName write to the store, so applicationContext must
        // already be set when init is called. initData only sets it afterwards.
        setScreenParams(new ScreenParams(activity));

        String versionName = "";
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo info = pm.getPackageInfo(activity.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        setVersionName(versionName);

        initData(activity);
    }

    public static void initData(Context context) {
        Initializer(context);

        // Uses the application context, not the passed context, so an Activity can be passed here.
        // The user manager then loads the saved user, and setUser re-derives the college URL and
        // schoolType from it.
        App.applicationContext = (MApplication) context.getApplicationContext();
        setUser(App.getUserManager(context).getFromLocal());
        // qyffId starts at -1 and loginOut resets it to 0. Whenever QyffIdfManager rejects the
        // current value, it is refilled from EventManager's cache.
        if (!QyffIdfManager.isAvailable(qyffId)) {
            qyffId = EventManager.getInstance(context).getQyffIdFromCache();
        }

    }

    //屏幕密度缩放比例（尽量只对控件大小进行缩放）
    public static int getPxSize(int temp) {
        // Multiplies by the screen density and truncates. At density 1.5, for example, 3 becomes 4
        // because 4.5 is cut to 4.
        return (int) (temp * getScreenParams().getDensity());
    }

    public static int getPxSize(double temp) {
        return (int) (temp * getScreenParams().getDensity());
    }

    public static int getSize(int dimenSize) {
        // The inverse of getPxSize, also truncated. At density 1.5, 15 gives 10.
        return (int) (dimenSize / getScreenParams().getDensity());
    }

    public static void loginOut(Context context) {
        // Clears schoolType, qyffId, the user, the college URL and the course tree. The current
        // course, analysis, pay info, screen params and version name stay stored.
        App.schoolType = null;
        App.qyffId = 0;
        App.setUser(null);
        App.setCollegeUrl(null);
        App.setELearning(null);
    }

    /**
     * Loads elearning.Initializer by name and calls its Context constructor even if it is not
     * public. The return value is true on failure, meaning a missing class, a missing constructor
     * or a throwing constructor. Errors are printed, never rethrown.
     */
    public static boolean Initializer(Context context) {
        boolean isErr = false;
        try {
            Class obj = Class.forName("elearning.Initializer");
            Constructor constructor = obj.getDeclaredConstructor(new Class[]{Context.class});
            constructor.setAccessible(true);
            constructor.newInstance(new Object[]{context});
        } catch (Exception e) {
            isErr = true;
            e.printStackTrace();
        }
        return isErr;
    }

    public static void setCollegeUrl(String collegeUrl) {
        applicationContext.putObj("collegeUrl", collegeUrl);
    }

    public static String getCollegeUrl() {
        Object obj = applicationContext.getObj("collegeUrl");
        // A missing URL reads as "", so callers such as OrderUtil.getFeeId can call equals on it
        // without a null check.
        return obj == null ? "" : obj.toString();
    }

    public static void setSchoolType(SchoolType type) {
        App.schoolType = type;
    }

    public static boolean isLogout() {
        return getUser().isLogout();
    }

    public static String getBaseURL() {
        String baseURL = null;
        // Only XNJD, XBGY and JSKF have a base URL. Every other type returns null.
        switch (schoolType) {
            case XNJD:
                baseURL = "http://cs.school-one.example";
                break;
            case XBGY:
                baseURL = "http://203.0.113.10/";
                break;
            case JSKF:
                baseURL = "http://jx.school-two.example/";
                break;

        }
        return baseURL;
    }

    public static String getUserId() {
        // These id getters return null while the user is logged out, rather than the fresh User's
        // values.
        return isLogout() ? null : getUser().getId();
    }

    public static String getSchoolId() {
        return isLogout() ? null : getUser().getSchoolId();
    }

    public static String getStudentId() {
        return isLogout() ? null : getUser().getStudentId();
    }

    public static String getLoginId() {
        return isLogout() ? null : getUser().getLoginId();
    }

    public static int getSchoolType() {
        // This is the user's integer school type, separate from the static SchoolType enum field.
        // isDegree is true only when it equals 1.
        return isLogout() ? User.NULL_INT_VALUE : getUser().getSchoolType();
    }

    public static boolean isDegree() {
        return 1 == getSchoolType();
    }

    public static String getCurCourseId() {
        return getCurrentCourse() == null ? null : getCurrentCourse().id;
    }

    public static String getCurCourseTitle() {
        return getCurrentCourse() == null ? "" : getCurrentCourse().title;
    }

    public static void setVersionName(String versionName) {
        applicationContext.putObj("versionName", versionName);
    }

    public static String getVersionName() {
        Object obj = applicationContext.getObj("versionName");
        return obj == null ? "" : obj.toString();
    }

    public static void uploadCrashLog() {
        // Runs only in release builds. The background task posts the crash file's content as JSON.
        // It deletes the crash path only after an OK response, so on failure the log stays and a
        // later call sends it again.
        if (AppBuildConfig.isRelease) {
            ThreadProvider.getInstance().scheduleTask("uploadCrashLog", new WorkerTask() {
                @Override
                public void run() {
                    String path = ResourceFactory.CONFIG_FOLDER_NAME_CRASH;
                    String logContent = FileUtil.getFileContent(path);

                    if (logContent != null) {
                        ResponseInfo ri = CSInteraction.getInstance().post(
                                UFSUrlHelper.getTrackCrashLogUrl(),
                                new ReqParams(UFSParams.ParamType.JSON, logContent));
                        if (ri.isResponseOK()) {
                            FileUtil.deleteDir(new File(path));
                        }
                    }

                }
            });
        }
    }

    public static void setScreenParams(ScreenParams screenParams) {
        applicationContext.putObj(ScreenParams.class.getSimpleName(), screenParams);
    }

    public static ScreenParams getScreenParams() {
        Object obj = applicationContext.getObj(ScreenParams.class.getSimpleName());
        // Like getUser, a missing value yields a new unstored ScreenParams, so density math still
        // runs before setScreenParams.
        return obj == null ? new ScreenParams() : (ScreenParams) obj;
    }

    public static Resource getELearning() {
        Object obj = applicationContext.getObj(Resource.class.getSimpleName());
        return (Resource) (obj == null ? null : (Resource) obj);
    }

    public static void setELearning(Resource resource) {
        applicationContext.putObj(Resource.class.getSimpleName(), resource);
    }

    public static void setCurrentCourse(Course resource) {
        applicationContext.putObj(Course.class.getSimpleName(), resource);
    }

    public static Course getCurrentCourse() {
        Object obj = applicationContext.getObj(Course.class.getSimpleName());
        return (Course) (obj == null ? null : (Course) obj);
    }

    public static Resource getCurrentAnalysis() {
        Object obj = applicationContext.getObj("currentAnalysis");
        return (Resource) (obj == null ? null : (Resource) obj);
    }

    public static void setCurrentAnalysis(Resource resource) {
        applicationContext.putObj("currentAnalysis", resource);
    }

    public static void saveIsActivated(boolean isActivated) {
        // The preference name "ELearning" equals PREFERENCES_APP, so this flag and the pay-method
        // flag share one UserReqCache namespace.
        UserReqCache.putBoolean("ELearning", "isActivated", isActivated);
    }

    public static boolean isActivated() {
        return UserReqCache.getBoolean("ELearning", "isActivated");
    }


    public static void savePayInfo(PayInfo payInfo) {
        applicationContext.putObj(PayInfo.class.getSimpleName(), payInfo);
    }

    public static PayInfo getPayInfo() {
        Object obj = applicationContext.getObj(PayInfo.class.getSimpleName());
        return (PayInfo) (obj == null ? null : (PayInfo) obj);
    }

    public static void savePayMethodIsOnlyActivateCode(boolean isOnlyActivateCode) {
        UserReqCache.putBoolean(PREFERENCES_APP, "OnlyActivateCode", isOnlyActivateCode);
    }

    public static boolean isPayMethodOnlyActivateCode() {
        return UserReqCache.getBoolean(PREFERENCES_APP, "OnlyActivateCode");
    }

    /**
     * The sentinels are -1 before any load and 0 after loginOut. initData replaces either one when
     * QyffIdfManager reports it unavailable.
     */
    public static int qyffId = -1;

}
