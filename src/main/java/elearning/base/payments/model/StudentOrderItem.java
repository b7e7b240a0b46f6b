/*
 * Holds one student order as a mutable bean: its identity, the product bought, the buyer's
 * personal details, outside references, four status codes, six amounts, the payee, and creation
 * and update times. Every field has a plain getter and setter with no checks or conversion, so
 * whatever a caller stores is returned unchanged. An unset number reads back as 0 and an unset
 * string as null.
 */
package elearning.base.payments.model;

/**
 * 学生订单
 */
public class StudentOrderItem {

    /**
     * Numeric key of the order. It sits beside the textual orderNum below; the two are set
     * independently and nothing here keeps them consistent.
     */
    private int orderId;
    private String orderNum;
    /**
     * Free text for the order, stored as given.
     */
    private String orderContent;
    /**
     * The product id and its name are kept side by side, so the name is a copy that its setter can
     * change without touching productId.
     */
    private int productId;
    private String productName;
    /**
     * Student identifiers and personal details copied onto the order. None is validated, so an
     * empty or null value passes through as is.
     */
    private String studentId;
    private String studentUserName;
    private String studentName;
    private String studentCenterName;
    private String studentIdCard;
    private String studentPhone;
    /**
     * Two separate outside references kept as strings. Either one may stay null independently of
     * the other.
     */
    private String externalId;
    private String externalUserId;
    /**
     * The pay status is an int code whose values are defined outside this class. The message
     * beside it is stored separately and is never derived from the code.
     */
    private int payStatus;
    private String payStatusExternalMsg;
    /**
     * Review, delivery and invoice states are separate int codes, each 0 until set. Nothing here
     * ties one state to another.
     */
    private int reviewStatus;
    private int deliveryStatus;
    private int invoiceStatus;
    /**
     * Six money amounts held as double. None is computed from another here, so any relation
     * between the total, receipt, discount and buyer amounts rests on the code that sets them.
     */
    private double totalAmount;
    private double receiptAmount;
    private double discountAmount;
    private double buyerPayAmount;
    private double buyerDiscountAmount;
    private double invoiceAmount;
    /**
     * Payee account and name, stored as plain strings.
     */
    private String payeeAccount;
    private String payeeName;
    /**
     * Order type is an int code. orderTime is a long whose unit and origin are chosen by the code
     * that sets it.
     */
    private int orderType;
    private long orderTime;
    /**
     * Who created the order: an id string plus int codes for the creator's kind and for the
     * client.
     */
    private String creatorId;
    private int creatorType;
    private int clientType;
    /**
     * Creation and update stamps as long values; setting one never changes the other.
     */
    private long createdTime;
    private long updatedTime;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getOrderContent() {
        return orderContent;
    }

    public void setOrderContent(String orderContent) {
        this.orderContent = orderContent;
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

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getExternalUserId() {
        return externalUserId;
    }

    public void setExternalUserId(String externalUserId) {
        this.externalUserId = externalUserId;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getPayStatusExternalMsg() {
        return payStatusExternalMsg;
    }

    public void setPayStatusExternalMsg(String payStatusExternalMsg) {
        this.payStatusExternalMsg = payStatusExternalMsg;
    }

    public int getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(int reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public int getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(int deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public int getInvoiceStatus() {
        return invoiceStatus;
    }

    public void setInvoiceStatus(int invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getReceiptAmount() {
        return receiptAmount;
    }

    public void setReceiptAmount(double receiptAmount) {
        this.receiptAmount = receiptAmount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public double getBuyerPayAmount() {
        return buyerPayAmount;
    }

    public void setBuyerPayAmount(double buyerPayAmount) {
        this.buyerPayAmount = buyerPayAmount;
    }

    public double getBuyerDiscountAmount() {
        return buyerDiscountAmount;
    }

    public void setBuyerDiscountAmount(double buyerDiscountAmount) {
        this.buyerDiscountAmount = buyerDiscountAmount;
    }

    public double getInvoiceAmount() {
        return invoiceAmount;
    }

    public void setInvoiceAmount(double invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public String getPayeeAccount() {
        return payeeAccount;
    }

    public void setPayeeAccount(String payeeAccount) {
        this.payeeAccount = payeeAccount;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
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

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }
}
