/*
 * Refreshes the app-wide payment state from the server. CheckPayStatus hands the work to a
 * background task, which fetches the pay info list and stores three things through App: the first
 * entry's details, whether it is paid, and whether activation code is its sole pay method.
 */
package base.feature.checkPay;

import android.content.Context;

import elearning.base.payments.manager.PayInfoManager;
import elearning.base.payments.model.PayInfo;
import elearning.base.payments.model.PayType;
import elearning.common.App;

import java.util.List;

import utils.main.util.ListUtil;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

public class CheckPayUtil {

    /**
     * 检查支付状态
     */
    public static void CheckPayStatus(final Context context) {
        // The task name ends with the current time in milliseconds, so calls made in different
        // milliseconds get different task names.
        ThreadProvider.getInstance().scheduleTask("CheckPayStatus_" + System.currentTimeMillis(), new WorkerTask() {
            @Override
            public void run() {
                getPayInfoFromSever(context);
            }
        });


    }

    public static void getPayInfoFromSever(Context context) {
        List<PayInfo> payInfoList = (List) new PayInfoManager(context).getDataFromServer(null);
        if (!ListUtil.isEmpty(payInfoList)) {
            PayInfo curPayInfo = payInfoList.get(0);
            App.savePayInfo(curPayInfo);
            App.saveIsActivated(curPayInfo.isPaid());
            App.savePayMethodIsOnlyActivateCode(isOnlyCode(curPayInfo));
        } else {
            // With no pay info, all three saved values are reset so that an earlier paid state is
            // not kept.
            App.savePayInfo(null);
            App.saveIsActivated(false);
            App.savePayMethodIsOnlyActivateCode(false);
        }
    }

    // 支付方式只有激活码（类型2）
    private static boolean isOnlyCode(PayInfo curPayInfo) {
        return curPayInfo.getPayTypeList().size() == 1 && ((PayType) curPayInfo.getPayTypeList().get(0)).getTypeId() == 2;
    }
}
