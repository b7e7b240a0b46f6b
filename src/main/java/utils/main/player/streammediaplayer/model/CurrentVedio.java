/*
 * Holds the current course id and m3u8 name in static fields, so all callers in the process share
 * one value: each setter overwrites it, and it stays null until first set.
 */
package utils.main.player.streammediaplayer.model;

public class CurrentVedio {

    private static String mCurCourseId; // 当前的courseId
    private static String mCurM3u8Name; // 当前课程的m3u8名

    public static String getCurCourseId() {
        return mCurCourseId;
    }

    public static void setCurCourseId(String courseId) {
        CurrentVedio.mCurCourseId = courseId;
    }

    public static String getCurM3u8Name() {
        return mCurM3u8Name;
    }

    public static void setCurM3u8Name(String m3u8Name) {
        CurrentVedio.mCurM3u8Name = m3u8Name;
    }
}
