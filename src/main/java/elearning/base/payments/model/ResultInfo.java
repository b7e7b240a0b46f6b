/*
 * Mutable holder for a payment or activation reply: error message, sign, activation and check
 * flags, order status, number and message, and third-party pay data. Getters and setters only
 * return or store their field.
 */
package elearning.base.payments.model;

/**
 * 支付/激活接口的返回结果
 */
public class ResultInfo {

    private String errorMessage;
    private String sign;
    /**
     * Both booleans start as false, so an unset result reads the same as a negative one.
     */
    private boolean activeResult;
    /**
     * orderStatus is an int with no named constants here, and 0 until set.
     */
    private int orderStatus;
    private String orderStatusMsg;
    private String orderNum;
    /**
     * thirdPartyPayInfo is kept as one raw string; this class does not parse it.
     */
    private String thirdPartyPayInfo;
    private boolean checkResult;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public boolean isActiveResult() {
        return activeResult;
    }

    public void setActiveResult(boolean activeResult) {
        this.activeResult = activeResult;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusMsg() {
        return orderStatusMsg;
    }

    public void setOrderStatusMsg(String orderStatusMsg) {
        this.orderStatusMsg = orderStatusMsg;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getThirdPartyPayInfo() {
        return thirdPartyPayInfo;
    }

    public void setThirdPartyPayInfo(String thirdPartyPayInfo) {
        this.thirdPartyPayInfo = thirdPartyPayInfo;
    }

    public boolean isCheckResult() {
        return checkResult;
    }

    public void setCheckResult(boolean checkResult) {
        this.checkResult = checkResult;
    }
}
