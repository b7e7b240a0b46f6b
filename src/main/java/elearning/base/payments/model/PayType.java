/*
 * One payment choice: an int id and a display name, both settable.
 */
package elearning.base.payments.model;

/**
 * 支付方式
 */
public class PayType {

    private int typeId;
    private String typeName;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
