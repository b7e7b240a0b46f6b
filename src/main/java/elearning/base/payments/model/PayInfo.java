/*
 * Mutable holder for one fee product: fee, prices, product, validity times, student and college,
 * status, paid flag and the list of accepted payment types. Getters and setters only return or
 * store their field.
 */
package elearning.base.payments.model;

import java.util.List;

/**
 * 收费产品信息
 */
public class PayInfo {

    private int feeId;
    private String feeName;
    /**
     * Both prices are double and independent; actualPrice is not computed from originPrice here.
     */
    private double originPrice;
    private double actualPrice;
    private int productId;
    private String productName;
    /**
     * Times are long and 0 until set.
     */
    private long publishedTime;
    private long expiredTime;
    private String center;
    private String collegeId;
    private String enrollSemester;
    private String studentId;
    /**
     * productStatus is an int with no named constants here; 0 until set.
     */
    private int productStatus;
    /**
     * false until set; the getter is isPaid.
     */
    private boolean paid;
    /**
     * null until set, so check it before iterating.
     */
    private List<PayType> payTypeList;

    public int getFeeId() {
        return feeId;
    }

    public void setFeeId(int feeId) {
        this.feeId = feeId;
    }

    public String getFeeName() {
        return feeName;
    }

    public void setFeeName(String feeName) {
        this.feeName = feeName;
    }

    public double getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(double originPrice) {
        this.originPrice = originPrice;
    }

    public double getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(double actualPrice) {
        this.actualPrice = actualPrice;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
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

    public String getCenter() {
        return center;
    }

    public void setCenter(String center) {
        this.center = center;
    }

    public String getCollegeId() {
        return collegeId;
    }

    public void setCollegeId(String collegeId) {
        this.collegeId = collegeId;
    }

    public String getEnrollSemester() {
        return enrollSemester;
    }

    public void setEnrollSemester(String enrollSemester) {
        this.enrollSemester = enrollSemester;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public int getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(int productStatus) {
        this.productStatus = productStatus;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public List<PayType> getPayTypeList() {
        return payTypeList;
    }

    public void setPayTypeList(List<PayType> payTypeList) {
        // Keeps the caller's list itself, so later changes to that list show here too.
        this.payTypeList = payTypeList;
    }
}
