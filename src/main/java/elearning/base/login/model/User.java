/*
 * Holds one signed-in user's profile in two stores: many typed fields with plain getters and
 * setters, and a loose key-to-value map reached through setInfo, getInfo and the typed readers
 * getStringInfo and getIntInfo. Map keys are lower-cased on every write and read, so lookups
 * ignore case. A few accessors mix the stores or reach outside them: getLoginId prefers the
 * LoginId field and falls back to the map, getPassword reads GlobalCache instead of the Password
 * field, and isLogout tests only the LoginId field. Two nested beans, ThirdAuth and
 * InfoChangeData, are the entry types of the AuthList and InfoChange lists.
 */
package elearning.base.login.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import utils.main.util.cache.GlobalCache;

/**
 * 用户
 *
 */
public class User {

    /**
     * KEY_SCHOOL_ID, KEY_STUDENT_ID_SINGLE and KEY_LOGIN_ID are the keys that getSchoolId,
     * getStudentId and getLoginId look up in infomMap. Both setInfo and getInfo lower-case the
     * key, so the mixed case of these constants does not affect matching. For example, a value
     * stored under "SCHOOLID" or "SchoolId" is found under KEY_SCHOOL_ID.
     */
    public static final String KEY_SCHOOL_NAME = "schoolname";
    public static final String KEY_SCHOOL_ID = "schoolId";
    public static final String KEY_STUDENT_ID_SINGLE = "studentId";
    /**
     * Stored in the map as "login_id". getLoginId reads it only when the LoginId field is null or
     * empty.
     */
    public static final String KEY_LOGIN_ID = "LOGIN_ID";
    /**
     * This is not a map key in this class. getPassword passes it to GlobalCache.getString, so the
     * password is read from that cache rather than from this object.
     */
    public static final String KEY_PWD = "LOGIN_PWD";

    /**
     * Read through getIntInfo, so the value stored for this key must be an Integer. If the key is
     * absent, the read gives NULL_INT_VALUE.
     */
    public static final String KEY_SCHOOL_TYPE = "schoolType";

    public static final String FORCE_LOGIN = "forceLogin";

    /**
     * getIntInfo returns this sentinel when a key has no value, so callers can compare against it
     * to tell "absent" from a real number. The field is read at each call, so whatever it holds at
     * that moment is what gets returned. Example: getSchoolType() with no "schooltype" entry
     * returns -100.
     */
    public static int NULL_INT_VALUE = -100;

    /**
     * Returns null when no school ID has been stored. Throws ClassCastException if a non-String
     * value was stored under that key.
     */
    public String getSchoolId() {
        return (String) getStringInfo(KEY_SCHOOL_ID);
    }

    /**
     * The int fields below read 0 when unset, but this returns NULL_INT_VALUE when the map has no
     * entry, so -100 rather than 0 means "no school type stored". A stored value that is not an
     * Integer, such as a Long or the String "3", makes the unboxing cast throw ClassCastException.
     */
    public int getSchoolType() {
        return (int) getIntInfo(KEY_SCHOOL_TYPE);
    }

    /**
     * Looks up "studentid" in infomMap, not the Id field, so setId has no effect on it. Returns
     * null when nothing is stored.
     */
    public String getStudentId() {
        return (String) getStringInfo(KEY_STUDENT_ID_SINGLE);
    }

    /**
     * Case-insensitive attribute store. Every key is lower-cased before put and get, so "LOGIN_ID"
     * and "login_id" share one slot and the later setInfo wins. Values keep the type they were
     * stored with, and the typed readers cast them on the way out. It is a plain HashMap, so
     * writers on several threads need outside locking.
     */
    private HashMap<String, Object> infomMap = new HashMap<String, Object>();

    /**
     * A plain flag kept apart from the map. It stays false until setIsDateTime is called.
     */
    private boolean IsDateTime;

    /**
     * The key must not be null, because toLowerCase is called on it before the lookup; hasContent
     * is the null-tolerant check. Returns null both for an absent key and for a key stored with a
     * null value.
     */
    public Object getInfo(String key) {
        // Lower-casing here mirrors setInfo. If one side changed without the other, values stored
        // in mixed case could no longer be found.
        return infomMap.get(key.toLowerCase());
    }

    /**
     * Returns the stored object cast to String, or null when there is no entry. A value of another
     * type, such as an Integer set under the same key, makes the cast throw ClassCastException
     * instead of being converted.
     */
    public String getStringInfo(String key) {
        Object result = getInfo(key);
        if (result == null) {
            result = null;
        }
        return (String) result;

    }

    /**
     * Absent or null entries become NULL_INT_VALUE before the cast; anything else is cast to
     * Integer and unboxed. Example: after setInfo("schoolType", 2), getIntInfo("SCHOOLTYPE") finds
     * "schooltype" and returns 2. With nothing stored it returns -100.
     */
    public int getIntInfo(String key) {
        Object result = getInfo(key);
        if (result == null)
            result = NULL_INT_VALUE;
        // Throws ClassCastException when the stored object is not an Integer, for example the
        // String "2".
        return (int) result;

    }

    /**
     * Stores obj under the lower-cased key, replacing any earlier value for that key in any case.
     * The key must be non-null. Storing null keeps the key in the map, but it reads back exactly
     * like an absent key.
     */
    public void setInfo(String key, Object obj) {
        infomMap.put(key.toLowerCase(), obj);
    }

    /**
     * True only when a non-null value is stored, so a key mapped to null counts as having no
     * content. A null key is accepted here and gives false, because setInfo can never have stored
     * a null key.
     */
    public boolean hasContent(String key) {
        // keys are stored lower-cased by setInfo
        return infomMap.get(key == null ? null : key.toLowerCase()) != null;
    }

    public boolean isIsDateTime() {
        return IsDateTime;
    }

    public void setIsDateTime(boolean IsDateTime) {
        this.IsDateTime = IsDateTime;
    }

    /**
     * Session identifiers are plain fields, not map entries. Nothing in this class derives or
     * clears them.
     */
    private String SessionKey;//(string, optional): 身份标识，
    private String CollegeSessionKey;//(string, optional): 电子图书馆标识
    /**
     * Null until setAuthList is called. The getter hands back this same reference.
     */
    private List<ThirdAuth> AuthList;

    public List<ThirdAuth> getAuthList() {
        return AuthList;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes the caller makes to that
     * list show through getAuthList.
     */
    public void setAuthList(List<ThirdAuth> authList) {
        AuthList = authList;
    }

    /**
     * A plain bean for one AuthList entry, with no validation or derived values. AuthType is an
     * int, so it reads 0 when never set. The listing below names 0 as the resource-center type, so
     * an unset entry cannot be told apart from a real type-0 one.
     */
    public static class ThirdAuth {

        /**
         * AuthList (Array[object], optional): 其他系统授权标识列表 ,
         * AuthType (integer, optional): 类型（0-资源中心） ,
         * AuthId (string, optional): 标识 ,
         * Name (string, optional): 用户名 ,
         * DisplayName (string, optional): 用户显示名称 ,
         * PhotoUrl (string, optional): 头像地址
         */

        private int AuthType;
        private String AuthId;
        private String Name;
        private String DisplayName;
        private String PhotoUrl;

        public int getAuthType() {
            return AuthType;
        }

        public void setAuthType(int authType) {
            AuthType = authType;
        }

        public String getAuthId() {
            return AuthId;
        }

        public void setAuthId(String authId) {
            AuthId = authId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getDisplayName() {
            return DisplayName;
        }

        public void setDisplayName(String displayName) {
            DisplayName = displayName;
        }

        public String getPhotoUrl() {
            return PhotoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            PhotoUrl = photoUrl;
        }
    }

    /**
     * LoginId is the first source for getLoginId and the only input to isLogout. Setting it to
     * null or "" marks the user as logged out even if the map still holds a login ID.
     */
    private String LoginId;//(string, optional)
    private String Id;//(string, optional): 考生标识 ,
    private String Name;//(string, optional): 考生姓名 ,
    /**
     * Written only by setPassword. getPassword does not read it, so a value set here is not what
     * getPassword returns.
     */
    private String Password;// (string, optional): 密码 ,
    private String CollegeUrl;// (string, optional): 电子图书馆地址 ,
    private String CollegeName;// (string, optional): 电子图书馆名称 ,
    private String StudyNumber;// (string, optional): 学号 ,
    private String RegistrationNum;// (string, optional): 准考证号 ,
    private String Race;// (string, optional): 民族 ,
    private String Gender;// (string, optional): 性别 ,
    /**
     * The boolean and int fields in this list default to false and 0 when never set. Unlike
     * getIntInfo, there is no sentinel, so a missing value cannot be told from a real 0 or false.
     */
    private boolean Marriage;// (boolean, optional): 婚否 ,
    private String Birthday;// (string, optional): 出生日期 ,
    private String SignDate;// (string, optional): 提交报名时间 ,
    private String VarifyDate;// (string, optional): 审核时间 ,
    private String AdmissionTime;// (string, optional): 入学时间 ,
    private String GraduateTime;// (string, optional): 毕业时间 ,
    private String WorkTime;// (string, optional): 参加工作时间 ,
    private String Batch;// (string, optional): 批次 ,
    private String AdmissionMode;// (string, optional): 入学方式 ,
    private String Center;// (string, optional): 现学习中心 ,
    private String CenterId;// (string, optional): 现学习中心标识 ,
    private String RegistrationCenter;// (string, optional): 注册学习中心 ,
    private String RegistrationPoint;// (string, optional): 注册考点 ,
    private String Grade;// (string, optional): 年级 ,
    private String GradeId;// (string, optional): 年级标识 ,
    private String EducationType;// (string, optional): 专业层次 ,
    private String Major;// (string, optional): 现学习专业 ,
    private String MajorId;// (string, optional): 现学习专业标识 ,
    private String AcademyName;// (string, optional): 学院名 ,
    private String AcademyCode;// (string, optional): 学院编码 ,
    private String ClassName;// (string, optional): 班级 ,
    private String ClassId;// (string, optional): 班级标识 ,
    private String ExamPoint;// (string, optional): 考点 ,
    private String ExamAddress;// (string, optional): 考点地址 ,
    private String StudyDuration;// (string, optional): 学制 ,
    private String PoliticalStatus;// (string, optional): 政治面貌 ,
    private String EducationBackground;// (string, optional): 学历程度 ,
    private String IDCardType;// (string, optional): 证件类型 ,
    private String IDCardNumber;// (string, optional): 证件号码 ,
    private String StudyType;// (string, optional): 学习方式 ,
    private String NativePlace;// (string, optional): 证件地址 ,
    private String Address;// (string, optional): 住址 ,
    private String PostAddress;// (string, optional): 通讯地址 ,
    private String Zip;// (string, optional): 邮政编码 ,
    private String Fax;// (string, optional): 传真 ,
    private String GraduateTermStudy;// (string, optional): 要求学完课程数 ,
    private String GraduateTermDeadline;// (string, optional): 规定修业年限 ,
    private String LengthOfSchoolingByYear;// (string, optional): 学籍有效期起 ,
    private String LengthOfSchoolingDeadYear;// (string, optional): 学籍有效期止 ,
    private String GraduateSchool;// (string, optional): 毕业中学 ,
    private String GraduateSchoolNumber;// (string, optional): 毕业中学代码 ,
    private String GraduateLevel;// (string, optional): 毕业中学所在级别 ,
    private String GraduateSpecial;// (string, optional): 毕业中学专业 ,
    private String DiplomaNum;// (string, optional): 毕业证号码 ,
    private String DiplomaType;// (string, optional): 毕业证类别 ,
    private String Occupation;// (string, optional): 从事职业 ,
    private String Company;// (string, optional): 工作单位 ,
    private String WorkPhone;// (string, optional): 单位电话 ,
    private String BusinessPosition;// (string, optional): 单位职务 ,
    private String BusinessTitle;// (string, optional): 单位职称 ,
    private String StartWorkDate;// (string, optional): 参加工作时间 ,
    /**
     * WorkStatus and WorkStatusDesc are set separately, and this class does not keep the code and
     * its description consistent.
     */
    private int WorkStatus;// (integer, optional): 参加工作状态 ,
    private String WorkStatusDesc;// (string, optional): 参加工作状态描述 ,
    private String Mobile;// (string, optional): 联系手机 ,
    private String Phone;// (string, optional): 联系电话 ,
    private String LittleSmart;// (string, optional): MSN ,
    private String Email;// (string, optional): 电子邮件 ,
    /**
     * The three photo flags and Photo are independent fields. Nothing here checks the contents of
     * Photo against PhotoIsUrl.
     */
    private boolean PhotoIsDzzc;// (boolean, optional): 照片是否电子注册 ,
    private boolean PhotoIsValidate;// (boolean, optional): 照片是否班组验证 ,
    private boolean PhotoIsUrl;// (boolean, optional): 服务器上照片存完整路径 ,
    private String Photo;// (string, optional): 照片信息 ,
    private String SignLevel;// (string, optional): 报名时的招生层次 ,
    private String LevelCode;// (string, optional): 层次Code ,
    private String SignSpecialIdFirst;// (string, optional): 志愿1专业标识 ,
    private String SignSpecialIdSecond;// (string, optional): 志愿2专业标识 ,
    private String SignSpecialIdThird;// (string, optional): 志愿3专业标识 ,
    private int AgreeSpecialAdjust;// (integer, optional): 是否同意专业调剂 ,
    private int CrossSpecial;// (integer, optional): 是否为跨专业报名 ,
    private String EnrollType;// (string, optional): 报考类型 ,
    private String ExamptReason;// (string, optional): 免考原因 ,
    private String EnglishLevel;// (string, optional): 英语等级 ,
    private String ComputerLevel;// (string, optional): 计算机等级 ,
    private String FeeStandard;// (string, optional): 收费标准 ,
    private String EnrollExamSubject;// (string, optional): 报名录取考试科目 ,
    private String ExamSubject;// (string, optional): 考试科目 ,
    private String ExamptSubject;// (string, optional): 免考科目 ,
    private int PassEnrollExam;// (integer, optional): 是否通过入学考试 ,
    private int FeeRegistration;// (integer, optional): 注册费是否已交 ,
    private int FeeExam;// (integer, optional): 考试费是否已交 ,
    private String AdmissionNum;//(string, optional): 录取号 ,
    private String Confirmer;//(string, optional): 审核人 ,
    private String PicSfz;// (string, optional): 身份证 ,
    private String PicXlz;// (string, optional): 学历证 ,
    private String PicXlbg;// (string, optional): 学历证 ,
    private String PicHk;// (string, optional): 户口 ,
    private String PicJszm;// (string, optional): 教师证明 ,
    private int RegistrationStatus;// (integer, optional): 注册状态 ,
    private int ValidationStatus;// (integer, optional): 验证状态 ,
    private int EnrollStatus;// (integer, optional): 录取状态 ,
    private String Suggestion;// (string, optional): 修改建议 ,
    private int SupplementInfo;// (integer, optional): 是否需要补充信息 ,
    private String Varifier;// (string, optional): 信息审核人
    private int ForceUpdateStatus;//强制更新标识，0-不需要强制更新，1-需要强制更新
    private String ForceUpdateDate;//强制更新时间
    private String EnrollNum;//录取通知书编号
    private String RegisteredPermanentResidenceType;//户籍类型
    private String RegisteredPermanentResidenceNativePlace;//户籍籍贯
    private String QQNumber;//QQ号码
    private String GraduateDate;//开考日期
    private String StudentStatus;//学生状态
    private String StudentSource;//学生来源
    private String AdmitPicturePath;//入学照片路径
    private String CenterRemark;
    /**
     * Same sharing rule as AuthList: the list passed to setInfoChange is kept by reference, and
     * the field is null until that setter runs.
     */
    private List<InfoChangeData> InfoChange;
    /**
     * HasNetwork and IsTeacher are stored flags only. Nothing in this class fills them from the
     * map or from device state.
     */
    private boolean HasNetwork;
    private boolean IsTeacher;
    /**
     * Held as ints, so an unset semester or year reads 0, not NULL_INT_VALUE.
     */
    private int EnrollSemester;//W: 入学学期
    private int EnrollYear;// int: 入学年度
    private int ActivateType;

    /**
     * "TypeId": "Id",
     * "Type": "信息类型",
     * "Name": "信息名称",
     * "Original": "原始信息",
     * "New": "新信息",
     * "Conclusion": "结论",
     * "Remark": "备注",
     * "Operator": "操作人",
     * "UpdateTime": "修改时间
     */
    public static class InfoChangeData {
        /**
         * A plain bean for one InfoChange entry. All nine fields are Strings, including
         * UpdateTime, so no date parsing or ordering happens here, and every field stays null
         * until its setter runs.
         */
        private String TypeId;
        private String Type;
        private String Name;
        private String Original;
        /**
         * New is a legal field name because Java is case-sensitive and only the lowercase new is
         * reserved. The setter's parameter is named aNew to avoid the lowercase keyword.
         */
        private String New;
        private String Conclusion;
        private String Remark;
        private String Operator;
        private String UpdateTime;

        public String getTypeId() {
            return TypeId;
        }

        public void setTypeId(String typeId) {
            TypeId = typeId;
        }

        public String getType() {
            return Type;
        }

        public void setType(String type) {
            Type = type;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getOriginal() {
            return Original;
        }

        public void setOriginal(String original) {
            Original = original;
        }

        public String getNew() {
            return New;
        }

        public void setNew(String aNew) {
            New = aNew;
        }

        public String getConclusion() {
            return Conclusion;
        }

        public void setConclusion(String conclusion) {
            Conclusion = conclusion;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public String getOperator() {
            return Operator;
        }

        public void setOperator(String operator) {
            Operator = operator;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(String updateTime) {
            UpdateTime = updateTime;
        }
    }

    /**
     * Returns the LoginId field when it is neither null nor empty, otherwise the map value under
     * KEY_LOGIN_ID. Example: with LoginId "" and setInfo("LOGIN_ID", "s1001"), it returns "s1001".
     * After setLoginId("s2002") it returns "s2002" whatever the map holds. Returns null when both
     * are unset.
     */
    public String getLoginId() {
        if (!TextUtils.isEmpty(LoginId)) {
            return LoginId;
        }
        return getStringInfo(KEY_LOGIN_ID);
    }

    /**
     * Does not touch the map, so the fallback entry under KEY_LOGIN_ID stays in place and is used
     * again if this field is later set to null or "".
     */
    public void setLoginId(String loginId) {
        LoginId = loginId;
    }

    /**
     * Returns the profile field. getStudentId reads a separate map entry, and nothing here keeps
     * the two in step.
     */
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Reads from GlobalCache under KEY_PWD on each call instead of returning the Password field.
     * The result is whatever the cache holds for that key when the call is made.
     */
    public String getPassword() {
        String pwd = GlobalCache.getString(KEY_PWD);
        return pwd;
    }

    /**
     * Only assigns the instance field. It does not write to GlobalCache, so getPassword's result
     * is unaffected.
     */
    public void setPassword(String password) {
        Password = password;
    }

    public String getCollegeUrl() {
        return CollegeUrl;
    }

    public void setCollegeUrl(String collegeUrl) {
        CollegeUrl = collegeUrl;
    }

    public String getCollegeName() {
        return CollegeName;
    }

    public void setCollegeName(String collegeName) {
        CollegeName = collegeName;
    }

    /**
     * StudyNumber is stored separately from Id and from the map entry read by getStudentId. None
     * of the three is filled from another.
     */
    public String getStudyNumber() {
        return StudyNumber;
    }

    public void setStudyNumber(String studyNumber) {
        StudyNumber = studyNumber;
    }

    public String getRegistrationNum() {
        return RegistrationNum;
    }

    public void setRegistrationNum(String registrationNum) {
        RegistrationNum = registrationNum;
    }

    public String getRace() {
        return Race;
    }

    public void setRace(String race) {
        Race = race;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public boolean isMarriage() {
        return Marriage;
    }

    public void setMarriage(boolean marriage) {
        Marriage = marriage;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public String getSignDate() {
        return SignDate;
    }

    public void setSignDate(String signDate) {
        SignDate = signDate;
    }

    public String getVarifyDate() {
        return VarifyDate;
    }

    public void setVarifyDate(String varifyDate) {
        VarifyDate = varifyDate;
    }

    public String getAdmissionTime() {
        return AdmissionTime;
    }

    public void setAdmissionTime(String admissionTime) {
        AdmissionTime = admissionTime;
    }

    public String getGraduateTime() {
        return GraduateTime;
    }

    public void setGraduateTime(String graduateTime) {
        GraduateTime = graduateTime;
    }

    public String getWorkTime() {
        return WorkTime;
    }

    public void setWorkTime(String workTime) {
        WorkTime = workTime;
    }

    public String getBatch() {
        return Batch;
    }

    public void setBatch(String batch) {
        Batch = batch;
    }

    public String getAdmissionMode() {
        return AdmissionMode;
    }

    public void setAdmissionMode(String admissionMode) {
        AdmissionMode = admissionMode;
    }

    public String getCenter() {
        return Center;
    }

    public void setCenter(String center) {
        Center = center;
    }

    public String getCenterId() {
        return CenterId;
    }

    public void setCenterId(String centerId) {
        CenterId = centerId;
    }

    public String getRegistrationCenter() {
        return RegistrationCenter;
    }

    public void setRegistrationCenter(String registrationCenter) {
        RegistrationCenter = registrationCenter;
    }

    public String getRegistrationPoint() {
        return RegistrationPoint;
    }

    public void setRegistrationPoint(String registrationPoint) {
        RegistrationPoint = registrationPoint;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    public String getGradeId() {
        return GradeId;
    }

    public void setGradeId(String gradeId) {
        GradeId = gradeId;
    }

    public String getEducationType() {
        return EducationType;
    }

    public void setEducationType(String educationType) {
        EducationType = educationType;
    }

    public String getMajor() {
        return Major;
    }

    public void setMajor(String major) {
        Major = major;
    }

    public String getMajorId() {
        return MajorId;
    }

    public void setMajorId(String majorId) {
        MajorId = majorId;
    }

    public String getAcademyName() {
        return AcademyName;
    }

    public void setAcademyName(String academyName) {
        AcademyName = academyName;
    }

    public String getAcademyCode() {
        return AcademyCode;
    }

    public void setAcademyCode(String academyCode) {
        AcademyCode = academyCode;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getClassId() {
        return ClassId;
    }

    public void setClassId(String classId) {
        ClassId = classId;
    }

    public String getExamPoint() {
        return ExamPoint;
    }

    public void setExamPoint(String examPoint) {
        ExamPoint = examPoint;
    }

    public String getExamAddress() {
        return ExamAddress;
    }

    public void setExamAddress(String examAddress) {
        ExamAddress = examAddress;
    }

    public String getStudyDuration() {
        return StudyDuration;
    }

    public void setStudyDuration(String studyDuration) {
        StudyDuration = studyDuration;
    }

    public String getPoliticalStatus() {
        return PoliticalStatus;
    }

    public void setPoliticalStatus(String politicalStatus) {
        PoliticalStatus = politicalStatus;
    }

    public String getEducationBackground() {
        return EducationBackground;
    }

    public void setEducationBackground(String educationBackground) {
        EducationBackground = educationBackground;
    }

    public String getIDCardType() {
        return IDCardType;
    }

    /**
     * Uses this. because the parameter has the same name as the field and would otherwise shadow
     * it. setIDCardNumber and setQQNumber follow the same pattern.
     */
    public void setIDCardType(String IDCardType) {
        this.IDCardType = IDCardType;
    }

    public String getIDCardNumber() {
        return IDCardNumber;
    }

    public void setIDCardNumber(String IDCardNumber) {
        this.IDCardNumber = IDCardNumber;
    }

    public String getStudyType() {
        return StudyType;
    }

    public void setStudyType(String studyType) {
        StudyType = studyType;
    }

    public String getNativePlace() {
        return NativePlace;
    }

    public void setNativePlace(String nativePlace) {
        NativePlace = nativePlace;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getPostAddress() {
        return PostAddress;
    }

    public void setPostAddress(String postAddress) {
        PostAddress = postAddress;
    }

    public String getZip() {
        return Zip;
    }

    public void setZip(String zip) {
        Zip = zip;
    }

    public String getFax() {
        return Fax;
    }

    public void setFax(String fax) {
        Fax = fax;
    }

    public String getGraduateTermStudy() {
        return GraduateTermStudy;
    }

    public void setGraduateTermStudy(String graduateTermStudy) {
        GraduateTermStudy = graduateTermStudy;
    }

    public String getGraduateTermDeadline() {
        return GraduateTermDeadline;
    }

    public void setGraduateTermDeadline(String graduateTermDeadline) {
        GraduateTermDeadline = graduateTermDeadline;
    }

    /**
     * The start and end of the validity period are separate raw strings. This class does not check
     * their format or that the start comes before the end.
     */
    public String getLengthOfSchoolingByYear() {
        return LengthOfSchoolingByYear;
    }

    public void setLengthOfSchoolingByYear(String lengthOfSchoolingByYear) {
        LengthOfSchoolingByYear = lengthOfSchoolingByYear;
    }

    public String getLengthOfSchoolingDeadYear() {
        return LengthOfSchoolingDeadYear;
    }

    public void setLengthOfSchoolingDeadYear(String lengthOfSchoolingDeadYear) {
        LengthOfSchoolingDeadYear = lengthOfSchoolingDeadYear;
    }

    public String getGraduateSchool() {
        return GraduateSchool;
    }

    public void setGraduateSchool(String graduateSchool) {
        GraduateSchool = graduateSchool;
    }

    public String getGraduateSchoolNumber() {
        return GraduateSchoolNumber;
    }

    public void setGraduateSchoolNumber(String graduateSchoolNumber) {
        GraduateSchoolNumber = graduateSchoolNumber;
    }

    public String getGraduateLevel() {
        return GraduateLevel;
    }

    public void setGraduateLevel(String graduateLevel) {
        GraduateLevel = graduateLevel;
    }

    public String getGraduateSpecial() {
        return GraduateSpecial;
    }

    public void setGraduateSpecial(String graduateSpecial) {
        GraduateSpecial = graduateSpecial;
    }

    public String getDiplomaNum() {
        return DiplomaNum;
    }

    public void setDiplomaNum(String diplomaNum) {
        DiplomaNum = diplomaNum;
    }

    public String getDiplomaType() {
        return DiplomaType;
    }

    public void setDiplomaType(String diplomaType) {
        DiplomaType = diplomaType;
    }

    public String getOccupation() {
        return Occupation;
    }

    public void setOccupation(String occupation) {
        Occupation = occupation;
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public String getWorkPhone() {
        return WorkPhone;
    }

    public void setWorkPhone(String workPhone) {
        WorkPhone = workPhone;
    }

    public String getBusinessPosition() {
        return BusinessPosition;
    }

    public void setBusinessPosition(String businessPosition) {
        BusinessPosition = businessPosition;
    }

    public String getBusinessTitle() {
        return BusinessTitle;
    }

    public void setBusinessTitle(String businessTitle) {
        BusinessTitle = businessTitle;
    }

    public String getStartWorkDate() {
        return StartWorkDate;
    }

    public void setStartWorkDate(String startWorkDate) {
        StartWorkDate = startWorkDate;
    }

    public int getWorkStatus() {
        return WorkStatus;
    }

    public void setWorkStatus(int workStatus) {
        WorkStatus = workStatus;
    }

    public String getWorkStatusDesc() {
        return WorkStatusDesc;
    }

    public void setWorkStatusDesc(String workStatusDesc) {
        WorkStatusDesc = workStatusDesc;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getLittleSmart() {
        return LittleSmart;
    }

    public void setLittleSmart(String littleSmart) {
        LittleSmart = littleSmart;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public boolean isPhotoIsDzzc() {
        return PhotoIsDzzc;
    }

    public void setPhotoIsDzzc(boolean photoIsDzzc) {
        PhotoIsDzzc = photoIsDzzc;
    }

    public boolean isPhotoIsValidate() {
        return PhotoIsValidate;
    }

    public void setPhotoIsValidate(boolean photoIsValidate) {
        PhotoIsValidate = photoIsValidate;
    }

    public boolean isPhotoIsUrl() {
        return PhotoIsUrl;
    }

    public void setPhotoIsUrl(boolean photoIsUrl) {
        PhotoIsUrl = photoIsUrl;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    /**
     * Returned as stored. Nothing here checks that a session key has been set before it is used.
     */
    public String getSessionKey() {
        return SessionKey;
    }

    public void setSessionKey(String sessionKey) {
        SessionKey = sessionKey;
    }

    public String getCollegeSessionKey() {
        return CollegeSessionKey;
    }

    public void setCollegeSessionKey(String collegeSessionKey) {
        CollegeSessionKey = collegeSessionKey;
    }

    public String getSignLevel() {
        return SignLevel;
    }

    public void setSignLevel(String signLevel) {
        SignLevel = signLevel;
    }

    public String getLevelCode() {
        return LevelCode;
    }

    public void setLevelCode(String levelCode) {
        LevelCode = levelCode;
    }

    public String getSignSpecialIdFirst() {
        return SignSpecialIdFirst;
    }

    public void setSignSpecialIdFirst(String signSpecialIdFirst) {
        SignSpecialIdFirst = signSpecialIdFirst;
    }

    public String getSignSpecialIdSecond() {
        return SignSpecialIdSecond;
    }

    public void setSignSpecialIdSecond(String signSpecialIdSecond) {
        SignSpecialIdSecond = signSpecialIdSecond;
    }

    public String getSignSpecialIdThird() {
        return SignSpecialIdThird;
    }

    public void setSignSpecialIdThird(String signSpecialIdThird) {
        SignSpecialIdThird = signSpecialIdThird;
    }

    public int getAgreeSpecialAdjust() {
        return AgreeSpecialAdjust;
    }

    public void setAgreeSpecialAdjust(int agreeSpecialAdjust) {
        AgreeSpecialAdjust = agreeSpecialAdjust;
    }

    public int getCrossSpecial() {
        return CrossSpecial;
    }

    public void setCrossSpecial(int crossSpecial) {
        CrossSpecial = crossSpecial;
    }

    public String getEnrollType() {
        return EnrollType;
    }

    public void setEnrollType(String enrollType) {
        EnrollType = enrollType;
    }

    public String getExamptReason() {
        return ExamptReason;
    }

    public void setExamptReason(String examptReason) {
        ExamptReason = examptReason;
    }

    public String getEnglishLevel() {
        return EnglishLevel;
    }

    public void setEnglishLevel(String englishLevel) {
        EnglishLevel = englishLevel;
    }

    public String getComputerLevel() {
        return ComputerLevel;
    }

    public void setComputerLevel(String computerLevel) {
        ComputerLevel = computerLevel;
    }

    public String getFeeStandard() {
        return FeeStandard;
    }

    public void setFeeStandard(String feeStandard) {
        FeeStandard = feeStandard;
    }

    public String getEnrollExamSubject() {
        return EnrollExamSubject;
    }

    public void setEnrollExamSubject(String enrollExamSubject) {
        EnrollExamSubject = enrollExamSubject;
    }

    public String getExamSubject() {
        return ExamSubject;
    }

    public void setExamSubject(String examSubject) {
        ExamSubject = examSubject;
    }

    public String getExamptSubject() {
        return ExamptSubject;
    }

    public void setExamptSubject(String examptSubject) {
        ExamptSubject = examptSubject;
    }

    /**
     * PassEnrollExam, FeeRegistration and FeeExam are ints used as yes/no markers according to the
     * field notes. The setters accept any int and do not restrict the values to 0 or 1.
     */
    public int getPassEnrollExam() {
        return PassEnrollExam;
    }

    public void setPassEnrollExam(int passEnrollExam) {
        PassEnrollExam = passEnrollExam;
    }

    public int getFeeRegistration() {
        return FeeRegistration;
    }

    public void setFeeRegistration(int feeRegistration) {
        FeeRegistration = feeRegistration;
    }

    public int getFeeExam() {
        return FeeExam;
    }

    public void setFeeExam(int feeExam) {
        FeeExam = feeExam;
    }

    public String getAdmissionNum() {
        return AdmissionNum;
    }

    public void setAdmissionNum(String admissionNum) {
        AdmissionNum = admissionNum;
    }

    public String getConfirmer() {
        return Confirmer;
    }

    public void setConfirmer(String confirmer) {
        Confirmer = confirmer;
    }

    public String getPicSfz() {
        return PicSfz;
    }

    public void setPicSfz(String picSfz) {
        PicSfz = picSfz;
    }

    public String getPicXlz() {
        return PicXlz;
    }

    public void setPicXlz(String picXlz) {
        PicXlz = picXlz;
    }

    public String getPicXlbg() {
        return PicXlbg;
    }

    public void setPicXlbg(String picXlbg) {
        PicXlbg = picXlbg;
    }

    public String getPicHk() {
        return PicHk;
    }

    public void setPicHk(String picHk) {
        PicHk = picHk;
    }

    public String getPicJszm() {
        return PicJszm;
    }

    public void setPicJszm(String picJszm) {
        PicJszm = picJszm;
    }

    public int getRegistrationStatus() {
        return RegistrationStatus;
    }

    public void setRegistrationStatus(int registrationStatus) {
        RegistrationStatus = registrationStatus;
    }

    public int getValidationStatus() {
        return ValidationStatus;
    }

    public void setValidationStatus(int validationStatus) {
        ValidationStatus = validationStatus;
    }

    public int getEnrollStatus() {
        return EnrollStatus;
    }

    public void setEnrollStatus(int enrollStatus) {
        EnrollStatus = enrollStatus;
    }

    public String getSuggestion() {
        return Suggestion;
    }

    public void setSuggestion(String suggestion) {
        Suggestion = suggestion;
    }

    public int getSupplementInfo() {
        return SupplementInfo;
    }

    public void setSupplementInfo(int supplementInfo) {
        SupplementInfo = supplementInfo;
    }

    public String getVarifier() {
        return Varifier;
    }

    public void setVarifier(String varifier) {
        Varifier = varifier;
    }

    /**
     * Returned as stored, with no check that it is 0 or 1. A user for whom it was never set reads
     * 0.
     */
    public int getForceUpdateStatus() {
        return ForceUpdateStatus;
    }

    public void setForceUpdateStatus(int forceUpdateStatus) {
        ForceUpdateStatus = forceUpdateStatus;
    }

    /**
     * Kept as a raw string. No date parsing or comparison with ForceUpdateStatus happens here.
     */
    public String getForceUpdateDate() {
        return ForceUpdateDate;
    }

    public void setForceUpdateDate(String forceUpdateDate) {
        ForceUpdateDate = forceUpdateDate;
    }

    public String getEnrollNum() {
        return EnrollNum;
    }

    public void setEnrollNum(String enrollNum) {
        EnrollNum = enrollNum;
    }

    public String getRegisteredPermanentResidenceType() {
        return RegisteredPermanentResidenceType;
    }

    public void setRegisteredPermanentResidenceType(String registeredPermanentResidenceType) {
        RegisteredPermanentResidenceType = registeredPermanentResidenceType;
    }

    public String getRegisteredPermanentResidenceNativePlace() {
        return RegisteredPermanentResidenceNativePlace;
    }

    public void setRegisteredPermanentResidenceNativePlace(String registeredPermanentResidenceNativePlace) {
        RegisteredPermanentResidenceNativePlace = registeredPermanentResidenceNativePlace;
    }

    public String getQQNumber() {
        return QQNumber;
    }

    public void setQQNumber(String QQNumber) {
        this.QQNumber = QQNumber;
    }

    public String getGraduateDate() {
        return GraduateDate;
    }

    public void setGraduateDate(String graduateDate) {
        GraduateDate = graduateDate;
    }

    public String getStudentStatus() {
        return StudentStatus;
    }

    public void setStudentStatus(String studentStatus) {
        StudentStatus = studentStatus;
    }

    public String getStudentSource() {
        return StudentSource;
    }

    public void setStudentSource(String studentSource) {
        StudentSource = studentSource;
    }

    public String getAdmitPicturePath() {
        return AdmitPicturePath;
    }

    public void setAdmitPicturePath(String admitPicturePath) {
        AdmitPicturePath = admitPicturePath;
    }

    public String getCenterRemark() {
        return CenterRemark;
    }

    public void setCenterRemark(String centerRemark) {
        CenterRemark = centerRemark;
    }

    /**
     * Returns the same reference that was stored, or null when never set, so callers that iterate
     * it must check for null first.
     */
    public List<InfoChangeData> getInfoChange() {
        return InfoChange;
    }

    public void setInfoChange(List<InfoChangeData> infoChange) {
        InfoChange = infoChange;
    }

    public boolean isHasNetwork() {
        return HasNetwork;
    }

    public void setHasNetwork(boolean hasNetwork) {
        HasNetwork = hasNetwork;
    }

    public boolean isIsTeacher() {
        return IsTeacher;
    }

    public void setIsTeacher(boolean isTeacher) {
        IsTeacher = isTeacher;
    }

    public int getEnrollSemester() {
        return EnrollSemester;
    }

    public void setEnrollSemester(int enrollSemester) {
        EnrollSemester = enrollSemester;
    }

    public int getEnrollYear() {
        return EnrollYear;
    }

    public void setEnrollYear(int enrollYear) {
        EnrollYear = enrollYear;
    }

    public int getActivateType() {
        return ActivateType;
    }

    public void setActivateType(int activateType) {
        ActivateType = activateType;
    }

    /**
     * True when the LoginId field is null or empty. It does not consult the map fallback that
     * getLoginId uses, so if the login ID exists only in infomMap, this reports the user as logged
     * out while getLoginId still returns that ID.
     */
    public boolean isLogout() {
        return TextUtils.isEmpty(LoginId);
    }
}
