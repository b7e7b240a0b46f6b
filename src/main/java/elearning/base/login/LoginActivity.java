package elearning.base.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.feifanuniv.elearningmain.R;

import elearning.base.login.activity.BasicLoginActivity;
import elearning.base.login.model.School;
import elearning.common.App;
import elearning.common.view.sortlistview.SchoolChooseAdapter;

import java.util.HashMap;
import java.util.List;

import utils.main.util.SchoolUtil;
import utils.main.util.cache.GlobalCache;

/**
 * 登录
 */
public class LoginActivity extends BasicLoginActivity {
    /**
     * Package name that isZjqs compares against; a match turns on the school chooser, trial
     * support and the chooser/login back navigation.
     */
    private static final String PACKAGE_ZJQS = "edu.www.zjjy";

    /**
     * Loaded from R.array.schools in initAdapter. Its indices equal list-view positions minus one
     * for the header, and they are the values cached as LastSchool.
     */
    private List<School> mSchoolList;
    /**
     * In-memory copy of the cached ChooseSchool flag; the first school click clears it both here
     * and in the cache.
     */
    private boolean mIsFirstTimeToChooseSchool;

    /**
     * Maps a key that may appear in a user name to the school name to show. Lookups test each key
     * with contains, so when a name holds more than one key, such as both jxdd and jxddc, the key
     * met first in HashMap iteration order wins.
     */
    public HashMap<String, String> QSXT_SCHOOL_NAME = new HashMap<String, String>() {
        private static final long serialVersionUID = 1L;

        {
            put("demo", "演示专用");
            put("fjcz", "福建船政交通职业学院");
            put("fjjy", "福建教育学院");
            put("jxddc", "江西广播电视大学（成教）");
            put("jxdd", "江西广播电视大学（自考）");
            put("jxkjsf", "江西科技师范大学");
            put("jxsf", "江西师范大学");
            put("nchk", "南昌航空");
            put("sckz", "四川科技职业学院");
            put("xbdx", "西北大学");
            put("xjgy", "新疆工业");
            put("yzzy", "扬州职业大学");
            put("zjhy", "浙江海洋学院");
        }
    };

    @Override
    protected void initData() {
        super.initData();
        // 按用户名中的学校标识更新学校名称
        if ("edu.www.qsxt".equals(getPackageName())) {
            // Every edit rescans the keys against the whole current text, and with no key present
            // the name falls back to the current mSchool.
            mUserName.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    String userName = s.toString();
                    // Example: typing xbdx001 matches xbdx, so the name mapped to xbdx is shown
                    // and the scan stops.
                    for (String key : QSXT_SCHOOL_NAME.keySet()) {
                        if (userName.contains(key)) {
                            updateSchooleName(QSXT_SCHOOL_NAME.get(key));
                            return;
                        }
                    }
                    updateSchooleName(mSchool.getSchoolName());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    @Override
    protected void gotoActive() {
        // When activation is not needed, the activation step is skipped: the button shows the
        // success text and loginSuccess runs directly.
        if (App.isNotNeedActiveLogin()) {
            mLoginBtn.setText("登录成功");
            loginSuccess();
        } else {
            super.gotoActive();
        }
    }

    @Override
    protected boolean isSupportTrial() {
        // Trial is offered whenever the base class allows it, and always for the zjjy package.
        return super.isSupportTrial() || isZjqs();
    }

    private boolean isZjqs() {
        return PACKAGE_ZJQS.equals(getPackageName());
    }

    @Override
    protected void initLogin() {
        // The zjjy package replaces the base login setup with the school chooser.
        if (isZjqs()) {
            initSchoolSelector();
        } else {
            super.initLogin();
        }
    }

    @Override
    public boolean backAction() {
        // Anything the base class consumes wins. On zjjy with the form showing, back returns to
        // the chooser and consumes the press; otherwise false leaves the press to the caller.
        if (super.backAction()) {
            return true;
        }
        if (isZjqs()
                && mChooseSchoolContainer.getVisibility() != View.VISIBLE) {
            turnToChooseSchool();
            return true;
        }
        return false;
    }

    @Override
    protected boolean isLoginViewShow() {
        // Always false for zjjy, whose form is reached through the chooser instead.
        return super.isLoginViewShow() && !isZjqs();
    }

    private void initSchoolSelector() {
        // The flag is read first because showLoginView receives its negation, so while the cached
        // flag is true the form is not shown at once. initAdapter must run before
        // updateSchooleName, because in this package that override reads mSchoolList.
        mIsFirstTimeToChooseSchool = isFirstTimeToChooseSchool();
        showLoginView(!mIsFirstTimeToChooseSchool);
        initAdapter();
        int lastSchool = getLastSchool();
        // getLastSchool falls back to 0, so the first school is preselected before any click.
        if (lastSchool != -1) {
            updateSchooleName(mSchoolList.get(lastSchool).getSchoolName());
        }
        // Applies the cached school's login info, college URL and prefilled name and password
        // without waiting for a click.
        chooseSchool(lastSchool, true);
        mChooseSchoolListview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // 第0项是标题视图
                        if (position > 0) {
                            // Example: tapping position 3 selects mSchoolList index 2.
                            clickSchool(position - 1);
                        }
                    }
                });
    }

    private void initAdapter() {
        mSchoolList = SchoolUtil.getSchoolList(this, R.array.schools);
        SchoolChooseAdapter schoolAdapter = new SchoolChooseAdapter(this,
                mSchoolList);
        // The header is added before setAdapter, which older ListView versions require.
        mChooseSchoolListview.addHeaderView(initHeadView());
        mChooseSchoolListview.setAdapter(schoolAdapter);
    }

    /**
     * 初始化listview的标题视图
     */
    private View initHeadView() {
        // Inflated with a null parent, so the root's layout params from the XML are not applied.
        return LayoutInflater.from(this).inflate(
                R.layout.select_school_head, null);
    }

    private int getLastSchool() {
        // Reads the index stored by setLastSchool, with 0 passed as the default.
        return GlobalCache.getInt("LastSchool", 0);
    }

    /**
     * 点击学校
     */
    private void clickSchool(int position) {
        // mSchool and the cached index are set before turnToLogin, because its updateSchooleName
        // call reads the cached index in this package. chooseSchool then fills the login info and
        // stores the same index again.
        mSchool = mSchoolList.get(position);
        setLastSchool(position);
        turnToLogin(position);
        chooseSchool(position, true);
        // Only the first click clears the flag; later clicks find it already false.
        if (mIsFirstTimeToChooseSchool) {
            changeChooseType();
        }
    }

    /**
     * 判断是否是第一次选择学校
     */
    private boolean isFirstTimeToChooseSchool() {
        // Returns the cached value with GlobalCache's own default; within this class only
        // changeChooseType writes the key.
        return GlobalCache.getBoolean("ChooseSchool");
    }

    /**
     * 修改第一次选择标志
     */
    private void changeChooseType() {
        mIsFirstTimeToChooseSchool = false;
        GlobalCache.cacheBoolean("ChooseSchool", false);
    }

    @Override
    protected void updateSchooleName(String schoolName) {
        // On zjjy the argument is ignored and the name comes from the school at the cached
        // LastSchool index, so callers must store the index first. Other packages pass the
        // argument through.
        super.updateSchooleName(isZjqs() ? mSchoolList.get(
                getLastSchool()).getSchoolName() : schoolName);
    }

    /**
     * 点击学校后转入登录界面
     */
    private void turnToLogin(int position) {
        // Mirror of turnToChooseSchool: the chooser leaves to the left and the form enters from
        // the right.
        mChooseSchoolContainer.setVisibility(View.GONE);
        Animation anim1 = AnimationUtils.loadAnimation(this,
                R.anim.slide_alpha_out_left);
        mChooseSchoolContainer.startAnimation(anim1);
        mLoginContainer.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.slide_alpha_in_right);
        mLoginContainer.startAnimation(animation);
        updateSchooleName(mSchool.getSchoolName());
    }

    /**
     * 重新选择学校
     */
    private void turnToChooseSchool() {
        // Visibility flips before the animations start, so backAction sees the chooser as visible
        // immediately.
        mLoginContainer.setVisibility(View.GONE);
        Animation anim1 = AnimationUtils.loadAnimation(this,
                R.anim.slide_alpha_out_right);
        mLoginContainer.startAnimation(anim1);
        mChooseSchoolContainer.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.slide_alpha_in_left);
        mChooseSchoolContainer.startAnimation(animation);
    }

    @Override
    protected void chooseSchool(int position, boolean isSelectSchool) {
        // True means a school was picked in this class. The position indexes mSchoolList and is
        // also passed to getZjjyLoginInfo, whose URL becomes the app-wide college URL.
        if (isSelectSchool) {
            mSchool = mSchoolList.get(position);
            School.UserLoginInfo loginInfo = mSchool
                    .getZjjyLoginInfo(position);
            App.setCollegeUrl(loginInfo.getUrl());
            setNameAndPwd(loginInfo);
            setLastSchool(position);
        } else {
            // False defers to the base class, then for the QSXT school type repeats the key scan
            // once on the current user name; a null text skips the update.
            super.chooseSchool(position, isSelectSchool);
            // 按用户名中的学校标识更新学校名称
            if (App.schoolType == App.SchoolType.QSXT) {
                Editable name = mUserName.getText();
                if (name != null) {
                    String userName = name.toString();
                    for (String key : QSXT_SCHOOL_NAME.keySet()) {
                        if (userName.contains(key)) {
                            updateSchooleName(QSXT_SCHOOL_NAME.get(key));
                            return;
                        }
                    }
                    updateSchooleName(mSchool.getSchoolName());
                }
            }
        }
    }

    /**
     * 缓存学校
     */
    private void setLastSchool(int school) {
        // Written under the key that getLastSchool and the zjjy branch of updateSchooleName read.
        GlobalCache.cacheInt("LastSchool", school);
    }
}
