/*
 * Pulls the resultStatus value out of a semicolon-separated payment result string; no other part
 * is kept.
 */
package elearning.base.payments.model;

/**
 * 支付宝支付结果，格式如 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        // With null input resultStatus stays null, as it does when no part starts with
        // resultStatus=.
        if (rawResult == null) {
            return;
        }
        // Splits on every ';', so a ';' inside a braced value also breaks that value apart.
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus=")) {
                String value = part.substring("resultStatus=".length());
                // Braces are removed only when both are there: "resultStatus={x}" gives "x", while
                // "resultStatus=x" keeps "x" as it is.
                if (value.startsWith("{") && value.endsWith("}")) {
                    value = value.substring(1, value.length() - 1);
                }
                // If several parts carry resultStatus, the last one wins.
                resultStatus = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
