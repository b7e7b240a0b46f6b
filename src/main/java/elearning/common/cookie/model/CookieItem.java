/*
 * Pairs a cookie name with its value as a mutable bean; both start as null and are returned
 * exactly as set.
 */
package elearning.common.cookie.model;

/**
 * Cookie 的一项（名称=值）
 */
public class CookieItem {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
