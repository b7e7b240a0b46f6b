/*
 * Holds one student's account and profile record as plain mutable fields, and extends User by
 * overriding its login id, id, name, password and study-number accessors so that code working with
 * a User reads these values. Every other member is a getter and setter pair that stores and
 * returns its field unchanged, with no validation, conversion or copying. Unset Strings and lists
 * stay null, ints stay 0 and booleans stay false. Only two methods hold logic. isLogined treats
 * the object as signed in only while SessionKey is non-null and non-empty, and initAppUser passes
 * five fields to the inherited setInfo. Callers fill the fields first and then call initAppUser,
 * because it reads the values current at that moment.
 */
package elearning.login.model;

import android.text.TextUtils;

import java.util.List;

import elearning.base.login.model.User;

//学生实体类
public class Customer extends User {

    /**
     * These two int codes are private and static, so a single copy is shared by every instance: 1
     * labels employed and 2 labels unemployed.
     */
    private static int EMPLOYED = 1;
    private static int UNEMPLOYED = 2;

    /**
     * Id, Name and Password back the overridden User getters below, and initAppUser also forwards
     * Id under the STUDENT_ID key.
     */
    private String Id;
    private String Name; //姓名
    private String Password; //密码

    /**
     * This flag defaults to false. Its accessors are named isIsDateTime and setIsDateTime by
     * adding the prefix to the field name.
     */
    private boolean IsDateTime;

    public boolean isIsDateTime() {
        return IsDateTime;
    }

    /**
     * The field and the parameter differ only in the case of the first letter, so the bare
     * assignment reaches the field without a this. qualifier.
     */
    public void setIsDateTime(boolean isDateTime) {
        IsDateTime = isDateTime;
    }

    /**
     * A non-empty value here is the only test isLogined applies. Setting this field to null or to
     * an empty string makes the object read as signed out.
     */
    private String SessionKey;

    /**
     * CollegeUrl and CollegeName are set independently of each other. initAppUser forwards only
     * CollegeUrl, under COLLEGE_URL.
     */
    private String CollegeUrl;
    private String CollegeName;

    /**
     * The overridden getStudyNumber returns this field. initAppUser also forwards it under the key
     * StudyNumber, which keeps that mixed-case spelling, unlike the upper-case keys beside it.
     */
    private String StudyNumber;

    /**
     * LoginId is kept apart from Id. getLoginId returns this field rather than Id, so the two
     * values can differ.
     */
    private String LoginId;

    /**
     * Overrides the User accessor, so any caller holding this object as a User gets LoginId, which
     * is null until setLoginId runs.
     */
    @Override
    public String getLoginId() {
        return LoginId;
    }

    /**
     * Stores the argument exactly as given: no trimming and no null check, and an empty string is
     * kept as it is.
     */
    public void setLoginId(String loginId) {
        LoginId = loginId;
    }

    /**
     * User-typed callers see this Id, the same field that initAppUser sends as STUDENT_ID.
     */
    @Override
    public String getId() {
        return Id;
    }

    /**
     * initAppUser reads Id only when it runs, so a change made here afterwards reaches setInfo
     * only if initAppUser is called again.
     */
    public void setId(String id) {
        Id = id;
    }

    /**
     * Returns Name, which initAppUser also forwards under the NAME key.
     */
    @Override
    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Returns the stored Password exactly as it was set; this class applies no hashing or masking.
     */
    @Override
    public String getPassword() {
        return Password;
    }

    /**
     * Accepts any value, including null or an empty string, because no rule is enforced here.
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
     * The override lets code that works at the User level read the study number without casting to
     * Customer.
     */
    @Override
    public String getStudyNumber() {
        return StudyNumber;
    }

    public void setStudyNumber(String studyNumber) {
        StudyNumber = studyNumber;
    }

    //新生
    private String RegistrationNum; //学号

    /**
     * This field and the ones that follow, down to Fax, are the newly enrolled student's profile.
     * Each is written only through its own setter, with no cross-field checks.
     */
    private String Race;//民族

    private String Gender; //性别

    /**
     * Because this is a primitive boolean, a value that was never set and an explicit false cannot
     * be told apart. Its getter is isMarriage.
     */
    private boolean Marriage; //是否婚否

    /**
     * Birthday and the sign, verify, admission, graduation and work dates below are kept as raw
     * Strings; nothing here parses them or checks their format.
     */
    private String Birthday; //生日

    private String SignDate; //签约时间

    private String VarifyDate; //核准时间

    private String AdmissionTime; //入学时间

    private String GraduateTime; //毕业时间

    private String WorkTime;//参加工作时间

    private String Batch; //批次

    private String AdmissionMode; // 入学方式

    private String Center; //招生中心

    /**
     * CenterId sits beside the display name Center. Setting one leaves the other unchanged, and
     * the same holds for GradeId, MajorId, AcademyCode and ClassId and their names.
     */
    private String CenterId; //招生中心ID

    private String RegistrationCenter; //所属报名中心

    private String RegistrationPoint; //招生地点

    private String Grade; //年级

    private String GradeId; //年级Id

    private String EducationType; // 办学形式

    private String Major; //专业名称

    private String MajorId;

    private String AcademyName; //学院名称

    private String AcademyCode;//学院代码

    private String ClassName;//班级名称

    private String ClassId;//班级Id

    private String ExamPoint;//考点信息

    private String ExamAddress;//考试地址

    private String StudyDuration;//学制

    private String PoliticalStatus;//政治面貌

    private String EducationBackground;//文化程度

    private String IDCardType;//证件类型

    /**
     * The card number is a String, so leading zeros and non-digit characters are kept; no length
     * check is applied.
     */
    private String IDCardNumber;//证件号码

    private String StudyType;//学习类型

    private String NativePlace;

    private String Address;//来源地址

    private String PostAddress;//邮寄地址

    private String Zip;//邮政编码

    private String Fax;//传真

    //毕业生
    private String GraduateTermStudy; //学习期限

    private String GraduateTermDeadline; //学习截止期限

    /**
     * These year-based length fields are Strings, not ints, so non-numeric text is accepted as it
     * is.
     */
    private String LengthOfSchoolingByYear; //按学年数学制

    private String LengthOfSchoolingDeadYear; //学制截止年

    private String GraduateSchool; //毕业学校

    private String GraduateSchoolNumber; //毕业学校代码

    private String GraduateLevel; //毕业层次

    private String GraduateSpecial; //毕业专业

    private String DiplomaNum; //毕业证书号

    private String DiplomaType; //毕业证书类型

    //在职

    private String Occupation; //所属职业

    private String Company; //工作单位

    private String WorkPhone; //单位电话

    private String BusinessPosition; //工作单位所属行业

    private String BusinessTitle; //职称

    private String StartWorkDate; //参加工作时间

    /**
     * This int code defaults to 0 when never set, a value distinct from both EMPLOYED (1) and
     * UNEMPLOYED (2).
     */
    private int WorkStatus; //工作状态

    private String WorkStatusDesc; //进度描述

    /**
     * Mobile, Phone and LittleSmart are Strings, so separators and leading zeros survive
     * unchanged.
     */
    private String Mobile; //手机号码

    private String Phone; //固定电话

    private String LittleSmart; //小灵通

    private String Email; //电子信箱

    //照片信息

    private boolean PhotoIsDzzc; //是否电子注册

    private boolean PhotoIsValidate; //是否通过验证

    /**
     * PhotoIsUrl and Photo are set separately. Nothing in this class checks whether Photo's
     * content matches the flag.
     */
    private boolean PhotoIsUrl; //返回值是否为链接

    private String Photo; //返回结果

    private String SignLevel; //报考层次

    private String LevelCode; //层次代码

    /**
     * The three choice slots are independent Strings, so duplicates across them are not rejected
     * here.
     */
    private String SignSpecialIdFirst; //第一志愿

    private String SignSpecialIdSecond; //第二志愿

    private String SignSpecialIdThird; //第三志愿

    /**
     * Yes/no answers such as AgreeSpecialAdjust, CrossSpecial and PassEnrollExam are ints rather
     * than booleans. They default to 0, and their setters accept any int.
     */
    private int AgreeSpecialAdjust; //是否同意专业调剂

    private int CrossSpecial; //是否跨专业考试

    private String EnrollType; //报名类型

    private String ExamptReason; //免试原因

    private String EnglishLevel; //英语水平

    private String ComputerLevel; //计算机水品

    private String FeeStandard; //学费标准

    private String EnrollExamSubject; //报考科目

    private String ExamSubject; //所考科目

    private String ExamptSubject; //免试科目

    private int PassEnrollExam; //是否通过入学考试

    /**
     * FeeRegistration and FeeExam are whole ints, while FeeStandard is a String, so the two kinds
     * of value cannot be combined without a conversion elsewhere.
     */
    private int FeeRegistration; //报名费

    private int FeeExam; //考试费

    private String AdmissionNum; // 准考证号

    private String Confirmer; //确认人

    //照片信息

    private String PicSfz; //身份证复印件

    /**
     * PicSfz, PicXlz, PicXlbg, PicHk and PicJszm hold String values only; this class never opens
     * or loads what they refer to.
     */
    private String PicXlz; // 学历证书复印件

    private String PicXlbg; // 学历报告扫描件

    private String PicHk; //户口

    private String PicJszm; //教师证明

    //审批情况

    private int RegistrationStatus; //报名状态

    /**
     * Approval state consists of three separate int codes together with Suggestion and Varifier.
     * Each is set on its own, so no ordering between the statuses is enforced here.
     */
    private int ValidationStatus; //验证状态

    private int EnrollStatus; //入学状态

    private String Suggestion; //建议

    private int SupplementInfo; // 是否需要完善资料

    private String Varifier; //审核人

    /**
     * ForceUpdateStatus and ForceUpdateDate are stored independently, so clearing one does not
     * clear the other.
     */
    private int ForceUpdateStatus; //是否敦促注册

    private String ForceUpdateDate; //敦促注册日期

    /**
     * EnrollNum is separate from RegistrationNum and AdmissionNum; no code here derives any one of
     * them from another.
     */
    private String EnrollNum;

    private String RegisteredPermanentResidenceType; //户籍类别

    private String RegisteredPermanentResidenceNativePlace; //户籍所在地

    private String QQNumber;

    private String GraduateDate;

    private String StudentStatus; //学籍状态


    private String StudentSource;
    /**
     * Stored as a String and returned unchanged; nothing here resolves or loads it.
     */
    private String AdmitPicturePath;

    private String CenterRemark;
    /**
     * Holds whatever list reference setInfoChange received. getInfoChange returns that same list,
     * so edits made through it show up in this object, and it stays null until the setter runs.
     */
    private List<InfoChangeData> InfoChange;

    private boolean HasNetwork;//是否有网络机会
    private boolean IsTeacher;//是否是教师
    /**
     * EnrollSemester and EnrollYear default to 0, so an unset year reads as 0 rather than null.
     */
    private int EnrollSemester;//入学学期
    private int EnrollYear;//入学学年


    /**
     * Returns SessionKey as stored. isLogined reads the field directly rather than calling this
     * getter.
     */
    public String getSessionKey() {
        return SessionKey;
    }

    public void setSessionKey(String sessionKey) {
        SessionKey = sessionKey;
    }

    /**
     * CollegeSessionKey is separate from SessionKey and has no effect on isLogined; initAppUser
     * forwards it under COLLEGE_SESSION_KEY.
     */
    public String getCollegeSessionKey() {
        return CollegeSessionKey;
    }

    public void setCollegeSessionKey(String collegeSessionKey) {
        CollegeSessionKey = collegeSessionKey;
    }

    /**
     * The field is declared after its accessors. Java resolves fields by class, not by position,
     * so this order changes nothing.
     */
    private String CollegeSessionKey;

    /**
     * Like InfoChange, this list is neither copied nor given a default, so getAuthList returns
     * null until setAuthList is called.
     */
    private List<ThirdAuth> AuthList;

    public List<ThirdAuth> getAuthList() {
        return AuthList;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show
     * through getAuthList.
     */
    public void setAuthList(List<ThirdAuth> authList) {
        this.AuthList = authList;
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
     * The parameter shadows the field, hence the this. qualifier; without it the parameter would
     * be assigned to itself and the field would stay null.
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

    /**
     * Returns 0 when setWorkStatus was never called, because 0 is the int default.
     */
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

    public int getPassEnrollExam() {
        return PassEnrollExam;
    }

    public void setPassEnrollExam(int passEnrollExam) {
        PassEnrollExam = passEnrollExam;
    }

    public int getFeeRegistration() {
        return FeeRegistration;
    }

    /**
     * Any int is accepted, including negatives; no range is checked.
     */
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

    public int getForceUpdateStatus() {
        return ForceUpdateStatus;
    }

    public void setForceUpdateStatus(int forceUpdateStatus) {
        ForceUpdateStatus = forceUpdateStatus;
    }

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

    /**
     * The parameter keeps the field's exact name, so this. is what directs the assignment to the
     * field.
     */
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

    public List<InfoChangeData> getInfoChange() {
        return InfoChange;
    }

    public void setInfoChange(List<InfoChangeData> infoChange) {
        InfoChange = infoChange;
    }

    /**
     * The getter name doubles the prefix because the field itself already starts with Has; the
     * same pattern gives isIsTeacher below.
     */
    public boolean isHasNetwork() {
        return HasNetwork;
    }

    public void setHasNetwork(boolean hasNetwork) {
        HasNetwork = hasNetwork;
    }

    public boolean isIsTeacher() {
        return IsTeacher;
    }

    /**
     * The parameter is named exactly like the field, so the this. qualifier is required for the
     * field to change.
     */
    public void setIsTeacher(boolean IsTeacher) {
        this.IsTeacher = IsTeacher;
    }

    public int getEnrollSemester() {
        return EnrollSemester;
    }

    /**
     * This setter also depends on this., because the parameter EnrollSemester shadows the field of
     * the same name.
     */
    public void setEnrollSemester(int EnrollSemester) {
        this.EnrollSemester = EnrollSemester;
    }

    public int getEnrollYear() {
        return EnrollYear;
    }

    public void setEnrollYear(int enrollYear) {
        EnrollYear = enrollYear;
    }

    /**
     * True only when SessionKey is non-null and at least one character long. For example, null
     * gives false and "" gives false, while " " gives true because TextUtils.isEmpty does not
     * trim.
     */
    public boolean isLogined() {
        return !TextUtils.isEmpty(this.SessionKey);
    }

    /**
     * Passes five fields to the inherited setInfo under fixed keys, reading each value at call
     * time. Fields still unset are passed as null, and setter calls made afterwards are not passed
     * on until this method runs again.
     */
    public void initAppUser() {
        setInfo("NAME", Name);
        setInfo("STUDENT_ID", Id);
        // The keys are literals, so any code that reads these entries back must use the same
        // spellings, including the mixed-case StudyNumber.
        setInfo("StudyNumber", StudyNumber);
        // Forwards CollegeSessionKey, not SessionKey. The key that isLogined checks is not among
        // the values passed on.
        setInfo("COLLEGE_SESSION_KEY", CollegeSessionKey);
        setInfo("COLLEGE_URL", CollegeUrl);
    }
}
