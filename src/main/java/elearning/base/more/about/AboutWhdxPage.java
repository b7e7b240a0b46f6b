/*
 * Builds an about page that inflates a layout, shows the installed app version, and wires five
 * labeled rows to actions. One row opens page 810, two prefill the dialer with a number, and two
 * open a chat URI. The constructor runs title, inflation, data loading and view setup in that
 * order, because the view setup reads both the inflated layout and the loaded labels.
 */
package elearning.base.more.about;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;

import utils.main.util.ToastUtil;

public class AboutWhdxPage extends Page {

    /**
     * These values index into mLabelArray. The about_label_whdx array must hold at least five
     * entries, or initItem throws ArrayIndexOutOfBoundsException.
     */
    private static final int SCHOOL_WEB = 0;
    private static final int SCHOOL_TEL = 1;
    private static final int SCHOOL_QQ = 2;
    private static final int TEL = 3;
    private static final int QQ = 4;

    private String mVersion;
    private String[] mLabelArray;

    public AboutWhdxPage(CustomActivity parentActivity) {
        super(parentActivity);
        initTitle();
        inflate();
        initData();
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.version)).setText("version " + mVersion);
        initItem(R.id.school_web_container, SCHOOL_WEB, new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                customActivity.openNewPage(810);
            }
        });

        initItem(R.id.school_tel_container, SCHOOL_TEL, new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // ACTION_DIAL only opens the dialer with the number filled in. The user still
                // places the call, so no call permission is needed.
                Intent intent = new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:02700000000"));
                customActivity.startActivity(intent);
            }
        });
        initItem(R.id.school_qq_container, SCHOOL_QQ, new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Uri uri = Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=10000001");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // If no installed app handles this URI scheme, startActivity throws
                // ActivityNotFoundException, which is turned into a toast saying the chat app was
                // not found.
                try {
                    customActivity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.toast(customActivity, "您的手机上未发现腾讯QQ.");
                }
            }
        });
        initItem(R.id.tel_container, TEL, new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:0512-00000000"));
                customActivity.startActivity(intent);
            }
        });
        initItem(R.id.qq_container, QQ, new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Uri uri = Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=10000002");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    customActivity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.toast(customActivity, "您的手机上未发现腾讯QQ.");
                }
            }
        });

    }

    /**
     * Loads the row labels and the versionName of this app's own package. Any failure in the
     * package lookup leaves mVersion null.
     */
    private void initData() {
        mLabelArray = getResources().getStringArray(R.array.about_label_whdx);
        try {
            mVersion = customActivity.getPackageManager().getPackageInfo(
                    customActivity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each container must hold a child TextView with id label, which gets the label at index. The
     * whole container, not just the text, receives the click.
     */
    private void initItem(int containerId, int index, OnClickListener listener) {
        View container = findViewById(containerId);
        TextView label = (TextView) container.findViewById(R.id.label);
        label.setText(mLabelArray[index]);
        container.setOnClickListener(listener);
    }

    private void inflate() {
        LayoutInflater.from(customActivity).inflate(R.layout.about_whdx, this);
    }

    private void initTitle() {
        title = "关于我们";
        titleBarStyle = new TitleBarStyle(title);
    }

    @Override
    public void receiveFocus() {
    }

}
