package elearning.base.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import base.common.framwork.activity.base.BaseActivity;

import elearning.ScreenDriver;
import elearning.base.course.bbs.manager.BBSCategoryManager;
import elearning.base.course.bbs.manager.BBSForumManager;
import elearning.base.course.bbs.manager.BBSTopicManager;
import elearning.base.course.bbs.manager.BBSUpDownManager;
import elearning.base.course.bbs.manager.CreateTopicManager;
import elearning.base.course.bbs.manager.ReplyTopicManager;
import elearning.base.course.bbs.model.BBSCategoryUFS;
import elearning.base.course.bbs.model.BBSForumUFS;
import elearning.base.course.bbs.model.BBSTopicUFS;
import elearning.base.feedback.activity.HelpFeedback;
import elearning.base.feedback.activity.LeaveMessageActivity;
import elearning.base.feedback.logic.FeedbackLogicBuilder;
import elearning.base.more.news.manager.NewsSearchManager;
import elearning.base.more.news.model.News;
import elearning.base.more.push.news.AcademyInfoManager;
import elearning.common.App;
import elearning.common.config.environment.AppBuildConfig;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import schoolserver.SchoolServer;

/**
 * The More tab's jobs against the school-server stand-in, signed in as a student: the forum and
 * news through their managers, the help desk through its screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() throws Exception {
        SchoolServer.start();
        App.setApplicationContext(app);
        new AppBuildConfig(app);
        App.setUser(App.getUserManager(app).getFromNetwork("student01", "study123"));
        App.setSchoolType(App.SchoolType.XNJD);
        App.qyffId = 100001;
    }

    @After
    public void logOut() {
        // the shell's and the help desk's statics would outlive this class
        BaseActivity.setLogicBuilder(null);
        App.loginOut(app);
        SchoolServer.stop();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void forumTopicGetsAReplyAndAVote() {
        List<BBSCategoryUFS> boards = (List<BBSCategoryUFS>) new BBSCategoryManager("B1").getDataFromServer(null);
        assertEquals("课程答疑", boards.get(0).Name);
        assertTrue(new CreateTopicManager().sendPost(app, "复习方法", "先做历年真题", "B12"));
        BBSForumUFS forum = new BBSForumManager(app).getFromNetWork("B12", 10, 0);
        assertEquals("复习方法", forum.TopicList.get(0).Title);
        String topicId = forum.TopicList.get(0).Id;
        assertTrue(new ReplyTopicManager().sendAnswer(app, topicId, "", "同意", "B12"));
        BBSTopicUFS topic = new BBSTopicManager(app).getFromNetWork(topicId, 10, 0);
        assertEquals("同意", topic.replyList.get(1).Detail);
        assertEquals(1, new BBSUpDownManager().getUpDownCount(app, topic.replyList.get(1).Id, 1).Up);
        // one vote a reply
        assertEquals(null, new BBSUpDownManager().getUpDownCount(app, topic.replyList.get(1).Id, 0));
    }

    @Test
    public void newsSearchAndStudyCentreNews() {
        Bundle search = new Bundle();
        search.putString("TypeId", "0");
        search.putString("Keywords", "考试");
        search.putString("SubmitDateA", "");
        search.putString("SubmitDateB", "");
        List<News> found = new NewsSearchManager(app).getDataFromServer(search);
        assertEquals("期末考试安排", found.get(0).title);
        Bundle line = new Bundle();
        line.putString("TypeId", "");
        line.putString("PageIndex", "0");
        List<News> centre = new AcademyInfoManager(app).getDataFromServer(line);
        assertEquals("学位英语报名提醒", centre.get(0).title);
    }

    @Test
    public void helpAndFeedbackShowsTopPostsAndOpensTheMessageForm() {
        // as MoreActivity's page 811 does before it starts the help screen
        BaseActivity.setLogicBuilder(FeedbackLogicBuilder.getInstance(app));
        ScreenDriver d = new ScreenDriver();
        d.start(HelpFeedback.class, new Intent());
        assertTrue(d.screen().contains("忘记密码怎么办"));
        d.click("feedback");
        assertEquals(LeaveMessageActivity.class, d.current().getClass());
    }
}
