/*
 * Plain holder for one entry of the school list, with the student's record at that school kept in
 * studentInfo. SchoolActivity compares categoryType with TRAIN and DEGREE to choose the home
 * screen.
 */
package elearning.qsxt.train.ui.login.manager;

import elearning.qsxt.train.ui.login.model.StudentInfo;

public class School {
    /**
     * Non-final statics compared with == against categoryType: 0 is TRAIN and 1 is DEGREE.
     */
    public static int TRAIN = 0;
    public static int DEGREE = 1;
    private String schoolId;
    private int categoryType;
    public String category;
    public String schoolName;
    public int status;
    public String phone;
    public String address;
    public String logoUrl;
    /**
     * Created up front so SchoolListManager.parse can call setInfo without a null check.
     */
    public StudentInfo studentInfo = new StudentInfo();

    public String getId() {
        return schoolId;
    }

    public void setId(String id) {
        this.schoolId = id;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }
}
