// Stand-in for the Alipay SDK's PayTask, which no registry serves: there is no payment service
// here, so pay() pays nothing and answers as cancelled by the user (resultStatus 6001), in the
// "key={value};" form the result parser reads. Only a test's own call to setResultForTest may set
// another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String UNPAID = "resultStatus={6001};memo={};result={}";

    private static String resultForTest;

    public PayTask(Activity activity) {
    }

    /** For tests only: the answer of the next pay() calls; null gives the unpaid answer again. */
    public static void setResultForTest(String result) {
        resultForTest = result;
    }

    public String pay(String orderInfo) {
        return resultForTest == null ? UNPAID : resultForTest;
    }
}
