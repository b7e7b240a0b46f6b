/*
 * Shows the schools linked to the logged-in user and records the one picked. getResourseList asks
 * ILoginLogic.getSchoolList for the list on a worker thread. The list comes back as message 20487
 * into handleStateMessage, which either auto-selects a lone entry or passes the message on to
 * handleLoadLast. Picking a school writes its id, type and student id into the current user,
 * caches the name and persists them through LoginInfoManager.saveSchool. It then opens the home
 * screen for the school's category type. curSchoolId, read from the launching intent, marks the
 * school already in use and decides where back leads.
 */
package elearning.qsxt.train.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import edu.www.qsxt.train.R;

import elearning.base.MainActivity;
import elearning.common.App;
import utils.main.util.ListUtil;
import utils.main.util.ViewHolder;
import utils.main.util.cache.UserCache;
import elearning.qsxt.train.ui.MainTabActivity;
import elearning.qsxt.train.ui.common.pagelist.BasicPageListActivity;
import elearning.common.titlebar.DefaultTitlebarLPressedListener;
import elearning.qsxt.train.ui.login.logic.ILoginLogic;
import elearning.qsxt.train.ui.login.manager.LoginInfoManager;
import elearning.qsxt.train.ui.login.manager.School;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构选择Activity
 */
public class SchoolActivity extends BasicPageListActivity<School> {
    /**
     * Replaced by each list message. Item clicks index mResourseList, the base class's displayed
     * list, instead.
     */
    protected List<School> mSchoolList = new ArrayList<School>();
    /**
     * Null until initLogics runs, so getResourseList must not be called before that.
     */
    public ILoginLogic mLoginLogic;
    /**
     * Null means no school has been chosen yet. It then drives the back navigation, the row
     * highlight and whether old school data is cleared.
     */
    private String curSchoolId;
    private School selectSchool;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setElementPressedListener(new DefaultTitlebarLPressedListener() {
            @Override
            public void leftPressed() {
                // Without a chosen school there is nowhere to return to, so the login screen is
                // reopened before finishing.
                if (curSchoolId == null) {
                    // 未选择机构
                    startActivity(new Intent(SchoolActivity.this, PeixunLoginActivity.class));
                }
                finish();
            }
        });
    }

    @Override
    protected void getResourseList() {
        mLoginLogic.getSchoolList();
    }

    @Override
    protected void getIntentExtra() {
        // A missing extra leaves null, which the rest of the class reads as no school chosen.
        curSchoolId = getIntent().getStringExtra("schoolId");
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_school_listview;
    }

    @Override
    protected BasicPageListActivity<School>.PageListAdapter initAdapter() {
        return new PageListAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                School school = mResourseList.get(position);
                if (convertView == null) {
                    // A recycled convertView is reused as is; inflation happens only when none is
                    // given.
                    convertView = LayoutInflater.from(SchoolActivity.this).inflate(R.layout.school_item_view, null);
                }
                // title
                TextView title = (TextView) ViewHolder.get(convertView, R.id.school_title);

                title.setText(school.schoolName);
                // The default color is set every time because a recycled row may still carry the
                // highlight from another school.
                title.setTextColor(getResources().getColor(R.color.school_name_color));
                // For example, with curSchoolId "A", only the row whose school id is "A" gets the
                // highlight color.
                if (curSchoolId != null && curSchoolId.equals(school.getId())) {
                    title.setTextColor(getResources().getColor(R.color.weekday_action_color));
                }
                return convertView;
            }
        };
    }

    @Override
    protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        selectSchool = mResourseList.get(position);
        disposeSelectSchool();
    }

    private void disposeSelectSchool() {
        // saveSchool reads App's school id, student id and type rather than selectSchool. These
        // writes therefore come first.
        App.getUser().setInfo("schoolId", selectSchool.getId());
        App.getUser().setInfo("schoolType", selectSchool.getCategoryType());
        // The student id comes from the studentInfo that SchoolListManager.parse fills for each
        // school.
        App.getUser().setInfo("studentId", selectSchool.studentInfo.getStudentId());
        UserCache.cacheString("schoolname", selectSchool.schoolName);
        // Old school data is cleared only when switching away from a previously chosen school, not
        // on the first pick.
        if (curSchoolId != null) {
            clearSchoolData();
        }
        saveSchool();
        // A categoryType other than TRAIN (0) or DEGREE (1) opens no screen, yet the activity
        // still finishes.
        if (selectSchool.getCategoryType() == School.TRAIN) {
            startActivity(new Intent(this, MainTabActivity.class));
        } else if (selectSchool.getCategoryType() == School.DEGREE) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    protected boolean isSame(School re, School t) {
        // Reports no two schools as equal.
        return false;
    }

    @Override
    protected void handleStateMessage(Message msg) {
        switch (msg.what) {
            // 20487 is the code LoginLogic.getSchoolList sends, with the parsed list (or null) in
            // msg.obj.
            case 20487:
                mSchoolList = (List<School>) msg.obj;
                // 仅登录一个学校的情况，直接登录进去
                if (!ListUtil.isEmpty(mSchoolList) && mSchoolList.size() == 1) {
                    selectSchool = mSchoolList.get(0);
                    disposeSelectSchool();
                } else {
                    // The title bar is made visible only on the path where the list is shown.
                    titleBar.setVisibility(View.VISIBLE);
                    handleLoadLast(msg);
                }
                break;
            default:
                break;
        }
    }

    private void saveSchool() {
        // Persists under LoginInfoManager's TAG_SCHOOL_ID, TAG_STUDENT_ID and TAG_SCHOOL_TYPE
        // cache keys.
        LoginInfoManager.saveSchool(App.getSchoolId(), App.getStudentId(), App.getSchoolType());
    }

    @Override
    protected String getTitleName() {
        return "机构选择";
    }

    @Override
    protected void initLogics() {
        mLoginLogic = (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the title bar's left button. Returning true consumes the key, so the default
        // back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (curSchoolId == null) {
                // 未选择机构
                startActivity(new Intent(SchoolActivity.this, PeixunLoginActivity.class));
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
