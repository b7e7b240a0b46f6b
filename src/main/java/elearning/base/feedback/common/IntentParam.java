/*
 * Shared string keys for Bundle extras, JSON fields and request parameters across the feedback
 * code; the nested interface holds the customer-service user keys and the custom field names sent
 * with user info.
 */
package elearning.base.feedback.common;

public interface IntentParam {
    String COLLEGE = "college";
    String COLLEGE_QYFFID = "collegeQyffId";
    String BOOLEAN_URL = "url";
    String POST_CONTENT = "content";
    String DATA = "data";
    String TITLE = "Title";
    String ERROR = "error";
    String HR = "hr";
    interface CloudKFParam{
        int IS_NEED_UPDATE= 0;
         String HELP_FORUM_ID = "helpForumId";
         String KF_USERID= "kf5UserId";
         String KF_USER_TOKEN = "kf5UserToken";
         String KF_EMAIL = "kf5Email";
         String KF_PHONE = "kf5Phone";

        /**
         * The field_ keys name the entries of the leave-message user info array built in
         * HelpCenterData, and the major, grade and study-center keys also read their values from
         * UserCache.
         */
        String LOGIN_ID = "field_1003860";/**用户帐号*/
        String USER_MAJOR= "field_1003861";/**用户专业*/
        String USER_GRADE= "field_1003862";/**用户年级*/
        String USER_STUDY_CENTER= "field_1003863";/**用户学习中心*/
        String USER_ROLE= "field_1003864";/**用户角色*/
        String SCHOOL_NAME= "field_1003865";/**学校名称*/
        String DEVICE_NAME="field_1003867";/**设备名字*/
        String APP_VERSION="field_1003868";/**App版本*/
        String DEVICE_VERSION="field_1003871";/**操作系统版本*/
    }
}
