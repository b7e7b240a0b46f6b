/*
 * Shows the signed-in user's profile as four swipeable pages (basic, education, job, study) inside
 * a ViewFlipper, with a row of indicator dots and a title that follow the current page. onCreate
 * builds every page, fills them from App.getUser(), then wires the back button and a
 * GestureDetector. Every touch reaches the detector through dispatchTouchEvent. A mostly
 * horizontal fling of more than 100 px moves one page through leftFling or rightFling. showContent
 * keeps mDisplayedIndex, the dot backgrounds, the flipper child and the title in step.
 */
package elearning.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import base.common.framwork.activity.extend.BasicActivity;

import edu.www.xndx.R;

import elearning.base.login.model.User;
import elearning.common.App;

import utils.main.image.ImageGetter;
import utils.main.image.ImageGetterEntity;
import utils.main.util.DateUtil;
import utils.main.util.ToastUtil;

/**
 * description:个人信息
 */
public class MeActivity extends BasicActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {
    private TextView title;
    private ViewFlipper container;
    private TextView[] pages;
    private ImageView photo;
    /**
     * Index of the page now shown, from 0 to mTotalSize - 1. It indexes pages, titles and the
     * flipper's children, which all share the order in which initChildView adds the child views.
     */
    private int mDisplayedIndex = 0;
    /**
     * Page count. It sizes the indicator array and sets the last index rightFling stops at, so it
     * has to match the number of children added and the length of titles.
     */
    private int mTotalSize = 4;
    private ImageView backIcon;
    private GestureDetector mDetector;

    private User customer;

    // basic information controls
    private TextView name;
    private TextView gender;
    private TextView certificateType;
    private TextView certificateNum;
    private TextView bornDate;
    private TextView nation;
    private TextView origin;
    private TextView politicalStatue;
    private TextView marriageState;
    private TextView address;
    private TextView zip;
    private TextView phone;
    private TextView mail;

    // education information controls
    private TextView diplomaType;
    private TextView graduateSchool;
    private TextView graduateTime;
    private TextView originMajor;
    private TextView graduateNum;

    // job information controls
    private TextView workStartTime;
    private TextView company;
    private TextView occupation;
    private TextView business;
    private TextView businessTitles;
    private TextView occupationState;

    private TextView isTeacher;
    private TextView isSurfNet;

    // study information controls
    private TextView studentId;
    private TextView studentType;
    private TextView schoolState;
    private TextView studyAddress;
    private TextView academy;
    private TextView level;
    private TextView major;

    /**
     * Page titles in flipper order; showContent puts titles[mDisplayedIndex] into the title view.
     */
    private String[] titles = {"基本信息", "教育消息", "工作信息", "修读信息"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initView inflates every page and assigns the text fields, initData
        // writes into those fields, and initEvent creates mDetector, which dispatchTouchEvent
        // relies on.
        initView();
        initData();
        initEvent();
    }

    protected void initData() {
        customer = App.getUser();
        // The photo is requested only when the URL is non-empty. The request goes to ImageGetter
        // with the default avatar drawable; with an empty URL nothing is loaded.
        String url = customer.getPhoto();
        if (!TextUtils.isEmpty(url)) {
            ImageGetterEntity entity = new ImageGetterEntity(url, photo, R.drawable.default_avatar, true);
            ImageGetter.getInstance().addTask(entity);
        }
        initBaseInformation(customer);

        initEducationInformation(customer);
        initJobInformation(customer);
        initStudentInformation(customer);
    }

    private void initStudentInformation(User customer) {
        studentId.setText(customer.getStudyNumber());
        studentType.setText(customer.getStudyType());
        schoolState.setText(customer.getStudentStatus());
        studyAddress.setText(customer.getCenter());
        academy.setText(customer.getAcademyName());
        level.setText(customer.getSignLevel());
        major.setText(customer.getMajor());
    }

    private void initJobInformation(User customer) {
        workStartTime.setText(customer.getStartWorkDate());
        company.setText(customer.getCompany());
        occupation.setText(customer.getOccupation());
        business.setText(customer.getBusinessPosition());
        businessTitles.setText(customer.getBusinessTitle());
        occupationState.setText(customer.getWorkStatusDesc());
        // Boolean flags are shown as yes/no text, the same way initBaseInformation turns the
        // marriage flag into married/unmarried text.
        isTeacher.setText(customer.isIsTeacher() ? "是" : "否");
        isSurfNet.setText(customer.isHasNetwork() ? "是" : "否");
    }

    private void initEducationInformation(User customer) {
        diplomaType.setText(customer.getDiplomaType());
        graduateSchool.setText(customer.getGraduateSchool());
        graduateTime.setText(customer.getGraduateTime());
        originMajor.setText(customer.getGraduateSpecial());
        graduateNum.setText(customer.getDiplomaNum());
    }

    private void initBaseInformation(User customer) {
        name.setText(customer.getName());
        gender.setText(customer.getGender());
        certificateType.setText(customer.getIDCardType());
        certificateNum.setText(customer.getIDCardNumber());
        // The birthday is converted by DateUtil from the server's format before display, while the
        // other fields are shown unchanged.
        bornDate.setText(DateUtil.getTimeFromServerData(customer.getBirthday()));
        nation.setText(customer.getRace());
        origin.setText(customer.getNativePlace());
        politicalStatue.setText(customer.getPoliticalStatus());
        if (customer.isMarriage()) {
            marriageState.setText("已婚");
        } else {
            marriageState.setText("未婚");
        }
        address.setText(customer.getAddress());
        zip.setText(customer.getZip());
        phone.setText(customer.getPhone());
        mail.setText(customer.getEmail());
    }

    protected void initEvent() {
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mDetector = new GestureDetector(this, this);
    }

    protected void initView() {
        // The title view is looked up with an id from another package's R class. showContent later
        // rewrites its text with the current page title.
        title = (TextView) findViewById(com.kf5.sdk.R.id.title);
        photo = (ImageView) findViewById(R.id.student_photo);
        container = (ViewFlipper) findViewById(R.id.content);
        backIcon = (ImageView) findViewById(R.id.back_icon);
        // Indicator dots are stored by page index so that showContent can recolour the old dot and
        // the new one.
        pages = new TextView[mTotalSize];
        pages[0] = (TextView) findViewById(R.id.page1);
        pages[1] = (TextView) findViewById(R.id.page2);
        pages[2] = (TextView) findViewById(R.id.page3);
        pages[3] = (TextView) findViewById(R.id.page4);
        initChildView();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Feeds every touch to the detector before normal dispatch, so a fling is seen even when
        // it starts over a child view that would consume it. The detector's result is ignored and
        // dispatch continues as usual.
        mDetector.onTouchEvent(me);
        return super.dispatchTouchEvent(me);
    }

    protected void initChildView() {
        // Children are added to the flipper in this order, which fixes page indices 0 to 3 to
        // match pages and titles.
        initFirstChild();
        initSecondChild();
        initThridChild();
        initFourthChild();

    }

    @Override
    protected int getNotificationBg() {
        return R.color.transparent;
    }

    private void initFirstChild() {
        // Inflated without a parent. Each page's text views are found inside its own inflated view
        // before that view is added to the flipper.
        View v = LayoutInflater.from(this).inflate(R.layout.mine_base_information, null);
        name = (TextView) v.findViewById(R.id.name);
        gender = (TextView) v.findViewById(R.id.gender);

        certificateType = (TextView) v.findViewById(R.id.certificate_type);
        certificateNum = (TextView) v.findViewById(R.id.certificate_num);

        bornDate = (TextView) v.findViewById(R.id.born_date);
        nation = (TextView) v.findViewById(R.id.nation);

        origin = (TextView) v.findViewById(R.id.origin);
        politicalStatue = (TextView) v.findViewById(R.id.political_statue);

        marriageState = (TextView) v.findViewById(R.id.marriage_state);
        address = (TextView) v.findViewById(R.id.address);

        zip = (TextView) v.findViewById(R.id.zip);
        phone = (TextView) v.findViewById(R.id.phone);

        mail = (TextView) v.findViewById(R.id.mail);
        container.addView(v);
    }

    private void initSecondChild() {
        View v = LayoutInflater.from(this).inflate(R.layout.mine_education, null);

        diplomaType = (TextView) v.findViewById(R.id.diploma_type);
        graduateSchool = (TextView) v.findViewById(R.id.graduate_school);

        graduateTime = (TextView) v.findViewById(R.id.graduate_time);
        originMajor = (TextView) v.findViewById(R.id.origin_major);

        graduateNum = (TextView) v.findViewById(R.id.graduate_num);

        container.addView(v);
    }

    private void initThridChild() {
        View v = LayoutInflater.from(this).inflate(R.layout.mine_job_information, null);

        workStartTime = (TextView) v.findViewById(R.id.work_start_time);
        company = (TextView) v.findViewById(R.id.company);
        occupation = (TextView) v.findViewById(R.id.occupation);
        business = (TextView) v.findViewById(R.id.business);
        businessTitles = (TextView) v.findViewById(R.id.business_titles);
        occupationState = (TextView) v.findViewById(R.id.occupation_state);
        isTeacher = (TextView) v.findViewById(R.id.is_teacher);
        isSurfNet = (TextView) v.findViewById(R.id.is_surf_net);

        container.addView(v);

    }

    private void initFourthChild() {
        View v = LayoutInflater.from(this).inflate(R.layout.mine_study_information, null);

        studentId = (TextView) v.findViewById(R.id.student_id);
        studentType = (TextView) v.findViewById(R.id.student_type);
        schoolState = (TextView) v.findViewById(R.id.school_state);
        studyAddress = (TextView) v.findViewById(R.id.study_address);
        academy = (TextView) v.findViewById(R.id.academy);
        level = (TextView) v.findViewById(R.id.level);
        major = (TextView) v.findViewById(R.id.major);
        container.addView(v);

    }

    @Override
    protected void initLogics() {

    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_person;
    }

    @Override
    protected String getTitleName() {
        // No title name is given, because initTitleBar is overridden to do nothing and the page
        // title goes into the title view instead.
        return null;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only horizontal flings count: the x travel must exceed 100 and be larger than the y
        // travel. Take a start x of 400, an end x of 250 and a y change of 30: start minus end is
        // 150, and 150 > 100 and 150 > 30, so the finger moved left and rightFling shows the next
        // page. A difference of -100 or less goes to leftFling. Velocities are not used.
        float xDistance = Math.abs(e1.getX() - e2.getX());
        float yDistance = Math.abs(e1.getY() - e2.getY());
        if (e1.getX() - e2.getX() > 100 && xDistance > yDistance) {
            return rightFling();
        }
        if (e1.getX() - e2.getX() < -100 && xDistance > yDistance) {
            return leftFling();
        }
        // Anything else is not consumed, including a travel of exactly 100 or a swipe that is
        // mostly vertical.
        return false;
    }

    @Override
    protected void initTitleBar() {
        // 个人信息界面不使用标题栏
    }

    private boolean leftFling() {
        boolean res;
        // On the first page there is nothing to go back to. Flipping is stopped, a toast is shown,
        // and returning false leaves the event unconsumed.
        if (mDisplayedIndex == 0) {
            container.stopFlipping();
            ToastUtil.toast(this, "这是第一页哦");
            res = false;
        } else {
            // The animations are set before showContent changes the displayed child, because the
            // flipper applies the current pair at the switch. The right pair is used for going
            // back; rightFling uses the left pair for going forward.
            container.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.homework_right_in));
            container.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.homework_right_out));
            showContent(mDisplayedIndex - 1);
            res = true;
        }
        return res;
    }

    private boolean rightFling() {
        boolean res;
        // mTotalSize - 1 is the last index, 3, so a swipe there gets a toast instead of moving
        // past the last page.
        if (mDisplayedIndex == mTotalSize - 1) {
            container.stopFlipping();
            ToastUtil.toast(this, "已经是最后一页咯");
            res = false;
        } else {
            container.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.homework_left_in));
            container.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.homework_left_out));
            showContent(mDisplayedIndex + 1);
            res = true;
        }
        return res;
    }

    private void showContent(int index) {
        // The old dot is turned gray before mDisplayedIndex is overwritten. Swapping these two
        // steps would leave the previous dot blue and lose track of it.
        pages[mDisplayedIndex].setBackgroundResource(R.drawable.circle_gray_shape);
        mDisplayedIndex = index;
        pages[mDisplayedIndex].setBackgroundResource(R.drawable.circle_blue_shape);
        container.setDisplayedChild(mDisplayedIndex);
        title.setText(titles[mDisplayedIndex]);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Forwards the event to the same detector and returns whether the detector consumed it,
        // for when this activity serves as a view's touch listener.
        return mDetector.onTouchEvent(motionEvent);
    }

    private int NO_WORK = 2;
}
