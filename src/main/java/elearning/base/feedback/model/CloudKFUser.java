/*
 * Plain holder for the cloud customer-service user that Gson fills from the data object of the
 * cloud-user response, matching JSON keys to these field names.
 */
package elearning.base.feedback.model;

public class CloudKFUser {

    private String kf5UserToken;
    private int kf5UserId;
    private String kf5Email;
    private String kf5Phone;
    private String initialEmail;


    public String getKf5UserToken() {
        return kf5UserToken;
    }

    public void setKf5UserToken(String kf5UserToken) {
        this.kf5UserToken = kf5UserToken;
    }

    public int getKf5UserId() {
        return kf5UserId;
    }

    public void setKf5UserId(int kf5UserId) {
        this.kf5UserId = kf5UserId;
    }

    public String getKf5Email() {
        return kf5Email;
    }

    public void setKf5Email(String kf5Email) {
        this.kf5Email = kf5Email;
    }

    public String getKf5Phone() {
        return kf5Phone;
    }

    public void setKf5Phone(String kf5Phone) {
        this.kf5Phone = kf5Phone;
    }

    public String getInitialEmail() {
        return initialEmail;
    }

    public void setInitialEmail(String initialEmail) {
        this.initialEmail = initialEmail;
    }

    /**
     * 用当前时间生成默认email
     */
    public void setInitialEmail() {
        // Result is the millisecond clock value followed by @default.com, for example
        // <millis>@default.com; two calls within the same millisecond produce equal addresses.
        this.initialEmail = System.currentTimeMillis() + "@default.com";
    }

}
