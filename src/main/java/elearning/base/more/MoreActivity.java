/*
 * Hosts many pages in one activity and builds each page object from a numeric page id in initPage.
 * On creation it opens page 801, which initPage maps to MorePage. For the QSXT school type it also
 * registers a handler with mainActivity that opens another activity, and removes it again on
 * destroy under the same check. Id 811 starts a separate feedback activity instead of building a
 * page.
 */
package elearning.base.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import base.common.framwork.activity.base.BaseActivity;

import elearning.base.course.bbs.page.BBSCategoryPage;
import elearning.base.course.bbs.page.BBSForumPage;
import elearning.base.course.bbs.page.BBSTopicPage;
import elearning.base.course.bbs.page.BBsNewTopicPage;
import elearning.base.feedback.activity.HelpFeedback;
import elearning.base.feedback.logic.FeedbackLogicBuilder;
import elearning.base.more.about.AboutWhdxPage;
import elearning.base.more.about.SchoolWebPage;
import elearning.base.more.help.HelpeDocumentPage;
import elearning.base.more.news.page.AccessoryPage;
import elearning.base.more.news.page.NewsDetailPage;
import elearning.base.more.news.page.NewsListPage;
import elearning.base.more.news.page.NewsSearchPage;
import elearning.base.more.push.material.DownloadMaterialPage;
import elearning.base.more.service.AfterServicePage;
import elearning.base.more.setting.SettingPage;
import elearning.base.payments.page.PayInfoPage;
import elearning.base.payments.page.PayResultPage;
import elearning.base.payments.page.StudentOrdersPage;
import elearning.common.App;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.view.page.AboutPage;
import elearning.common.view.page.AboutSchoolPage;
import elearning.common.view.page.FeedbackPage;
import elearning.common.view.page.MaterialPage;
import elearning.common.view.page.MorePage;
import elearning.common.view.page.SimulationPage;
import elearning.common.view.page.TypefacePage;

public class MoreActivity extends CustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openNewPage(801);
        if (App.schoolType == App.SchoolType.QSXT) {
            // Registered only for QSXT. onDestroy tests the same condition, so registration and
            // unregistration stay paired.
            mainActivity.registerNtfHandler(mNtfHandler);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (App.schoolType == App.SchoolType.QSXT) {
            // Undoes the registration made in onCreate, under the same school-type check.
            mainActivity.unRegisterNtfHandler();
        }
    }

    /**
     * Returns a new Page bound to parentActivity for the given id. Some ids share a class and
     * differ only in a constructor argument: 304/305 pass 0/1 to BBsNewTopicPage, 502/504 and
     * 503/505 pass 0/1 to MaterialPage and SimulationPage, and 8002/8003 pass true/false to
     * PayResultPage. Any id without a case leaves page null, and null is returned.
     */
    @Override
    public Page initPage(int pageId, CustomActivity parentActivity) {
        Page page = null;
        switch (pageId) {
            case 301:
                page = new BBSCategoryPage(parentActivity);
                break;

            case 302:
                page = new BBSForumPage(parentActivity);
                break;

            case 303:
                page = new BBSTopicPage(parentActivity);
                break;

            case 304:
                page = new BBsNewTopicPage(parentActivity, 0);
                break;

            case 305:
                page = new BBsNewTopicPage(parentActivity, 1);
                break;

            case 401:
                page = new NewsListPage(parentActivity);
                break;

            case 402:
                page = new NewsDetailPage(parentActivity);
                break;

            case 403:
                page = new NewsSearchPage(parentActivity);
                break;

            case 404:
                page = new AccessoryPage(parentActivity);
                break;

            case 502:
                page = new MaterialPage(parentActivity, 0);
                break;

            case 503:
                page = new SimulationPage(parentActivity, 0);
                break;

            case 504:
                page = new MaterialPage(parentActivity, 1);
                break;

            case 505:
                page = new SimulationPage(parentActivity, 1);
                break;

            case 506:
                page = new FeedbackPage(parentActivity, 0);
                break;

            case 801:
                page = new MorePage(parentActivity);
                break;

            case 802:
                page = new AboutPage(parentActivity);
                break;

            case 803:
                page = new AboutSchoolPage(parentActivity);
                break;

            case 804:
                page = new SettingPage(parentActivity);
                break;

            case 806:
                page = new AfterServicePage(parentActivity);
                break;

            case 807:
                page = new AboutWhdxPage(parentActivity);
                break;

            case 808:
                page = new HelpeDocumentPage(parentActivity);
                break;

            case 809:
                page = new TypefacePage(parentActivity);
                break;

            case 810:
                page = new SchoolWebPage(parentActivity);
                break;
            // Starts the feedback activity as a side effect and builds no page, so this id also
            // returns null.
            case 811:
                turnToFeedBackActivity();
                break;
            case 5071:
                page = new DownloadMaterialPage(parentActivity);
                break;

            case 8001:
                page = new PayInfoPage(parentActivity);
                break;

            case 8002:
                page = new PayResultPage(parentActivity, true);
                break;

            case 8003:
                page = new PayResultPage(parentActivity, false);
                break;

            case 8004:
                page = new StudentOrdersPage(parentActivity);
                break;

        }

        return page;
    }

    /**
     * Starts HelpFeedback after making sure BaseActivity's shared static logic builder is set.
     */
    private void turnToFeedBackActivity() {
        // Installs the feedback builder only when none is set, so a builder that other code has
        // already placed there is kept.
        if (BaseActivity.getLogicBuilder() == null) {
            BaseActivity.setLogicBuilder(FeedbackLogicBuilder.getInstance(getApplicationContext()));
        }

        Intent intent = new Intent(this, HelpFeedback.class);
        startActivity(intent);
    }

    /**
     * Uses the no-argument Handler constructor, so it is bound to the looper of the thread that
     * constructs the activity. The message contents are ignored, and any message delivered opens
     * the target activity.
     */
    private Handler mNtfHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            Class lc;
            try {
                // The target class is looked up by name at runtime, so this code compiles without
                // it. If the class is absent, the exception is printed and nothing is started.
                lc = Class.forName("elearning.qsxt.train.ui.mine.activity.LineActivity");
                Intent intent = new Intent(MoreActivity.this, lc);
                // Adds the boolean extra isFromNotification = true for the opened activity to
                // read.
                intent.putExtra("isFromNotification", true);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    };

}
