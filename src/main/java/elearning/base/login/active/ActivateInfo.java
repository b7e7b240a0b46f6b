/*
 * Mutable holder for activation data: order and product, student identity, device details, times,
 * creator and fee. Every getter and setter only returns or stores its field unchanged, with no
 * checks, so null or empty strings are kept as given.
 */
package elearning.base.login.active;

/**
 * 激活信息
 */
public class ActivateInfo {

    /**
     * orderContent, productId, orderTime, creatorId, creatorType, clientType, publishedTime,
     * expiredTime, collegeUrl and feeId also exist in OrderInfo with the same types, but the
     * classes share no code, so changing one does not change the other.
     */
    private String orderContent;
    /**
     * int and long fields start at 0, so an unset productId, feeId or time cannot be told apart
     * from a real 0.
     */
    private int productId;
    /**
     * All student fields are strings and stay null until set; studentId also appears in OrderInfo
     * and PayInfo.
     */
    private String studentId;
    private String studentUserName;
    private String studentName;
    private String studentCenterName;
    private String studentIdCard;
    private String studentPhone;
    /**
     * activateCode, grade, major and the device fields appear only in this class, not in
     * OrderInfo.
     */
    private String activateCode;
    private String grade;
    private String major;
    /**
     * Device fields are strings even for density and resolution, so their format is whatever the
     * caller writes.
     */
    private String deviceCpu;
    private String deviceDensity;
    private String macAddress;
    private String deviceModel;
    private String deviceResolution;
    /**
     * sdkVersion is also kept as a String rather than a number.
     */
    private String sdkVersion;
    private String ipAddress;
    /**
     * orderTime, publishedTime and expiredTime are long, so they can hold millisecond counts;
     * nothing here fixes their unit.
     */
    private long orderTime;
    /**
     * creatorId is a string, while creatorType and clientType are ints with no named constants
     * here, so their values are defined outside this class.
     */
    private String creatorId;
    private int creatorType;
    private int clientType;
    private long publishedTime;
    private long expiredTime;
    /**
     * collegeUrl is a plain string, and nothing here checks its form.
     */
    private String collegeUrl;
    /**
     * feeId is an int, the same type PayInfo uses for its feeId.
     */
    private int feeId;

    public String getOrderContent() {
        return orderContent;
    }

    public void setOrderContent(String orderContent) {
        // Setters overwrite the previous value, so calling one again replaces what was stored.
        this.orderContent = orderContent;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentUserName() {
        return studentUserName;
    }

    public void setStudentUserName(String studentUserName) {
        this.studentUserName = studentUserName;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentCenterName() {
        return studentCenterName;
    }

    public void setStudentCenterName(String studentCenterName) {
        this.studentCenterName = studentCenterName;
    }

    public String getStudentIdCard() {
        return studentIdCard;
    }

    public void setStudentIdCard(String studentIdCard) {
        this.studentIdCard = studentIdCard;
    }

    public String getStudentPhone() {
        return studentPhone;
    }

    public void setStudentPhone(String studentPhone) {
        this.studentPhone = studentPhone;
    }

    public String getActivateCode() {
        return activateCode;
    }

    public void setActivateCode(String activateCode) {
        this.activateCode = activateCode;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getDeviceCpu() {
        return deviceCpu;
    }

    public void setDeviceCpu(String deviceCpu) {
        this.deviceCpu = deviceCpu;
    }

    public String getDeviceDensity() {
        return deviceDensity;
    }

    public void setDeviceDensity(String deviceDensity) {
        this.deviceDensity = deviceDensity;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceResolution() {
        return deviceResolution;
    }

    public void setDeviceResolution(String deviceResolution) {
        this.deviceResolution = deviceResolution;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public int getCreatorType() {
        return creatorType;
    }

    public void setCreatorType(int creatorType) {
        this.creatorType = creatorType;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public long getPublishedTime() {
        return publishedTime;
    }

    public void setPublishedTime(long publishedTime) {
        this.publishedTime = publishedTime;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public String getCollegeUrl() {
        return collegeUrl;
    }

    public void setCollegeUrl(String collegeUrl) {
        this.collegeUrl = collegeUrl;
    }

    public int getFeeId() {
        return feeId;
    }

    public void setFeeId(int feeId) {
        this.feeId = feeId;
    }
}
