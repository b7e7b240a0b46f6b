/*
 * Builds a page around an ImgTextBtnContainer wrapped in a full-height ScrollView, keeps the title
 * bar in step with the container's content and sends back presses to the container. The
 * constructor fixes the order: the overridable initContainer and initTitleBar hooks run first,
 * then the container is created from the title text and the given infos. Activation is read from
 * the request cache at construction; if it is not yet set, a monitor turns isActived on once
 * activation changes. Subclasses use the activation and payment dialogs and the school-type checks
 * to gate features.
 */
package elearning.base.framework.ui.page;

import android.app.Dialog;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import elearning.base.common.App;
import elearning.base.common.config.features.model.ImgTextBtnInfo;
import elearning.base.course.courseware.ImgTextBtnContainer;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.titlebar.TitleBarStyle;
import elearning.base.login.active.ActiveState;
import utils.main.util.cache.UserReqCache;
import utils.main.util.dialog.DialogListener;
import utils.main.util.dialog.DialogUtil;

public abstract class ITBContainerPage extends Page {

    private ScrollView mScrollView;
    /** 容器 */
    public ImgTextBtnContainer container;
    /** 是否是二级页面 */
    protected boolean isMorePage = false;
    /** 是否已激活 */
    protected boolean isActived = false;
    /** 激活监听 */
    protected ActiveState mActiveState = new ActiveState() {
        @Override
        protected void onActiveChanged() {
            // 置为已激活
            isActived = true;
        }
    };
    private static final String PACKAGE_ZJQS = "edu.www.zjjy";

    /**
     * 构造
     * 
     * @param activity
     * @param imgTextBtnInfos
     */
    public ITBContainerPage(CustomActivity activity, ImgTextBtnInfo[] imgTextBtnInfos) {
        super(activity);
        // 初始化容器
        container = initContainer();
        // Registered before create, so it is in place for any change that create reports. Each
        // change builds a new TitleBarStyle from the name and the current style. It picks left
        // element style 5 only for index 0 on a second-level page and 4 otherwise, then pushes the
        // style to the activity.
        container.setOnContentChangedListener(new ImgTextBtnContainer.OnContentChanged() {
            @Override
            public void onChanged(String name, int index) {
                // 更新标题
                titleBarStyle = new TitleBarStyle(name, titleBarStyle);

                // 更新左部按钮
                if (index == 0 && isMorePage) {
                    titleBarStyle.leftElementStyle = 5;
                } else {
                    titleBarStyle.leftElementStyle = 4;
                }

                // 更新Page自身的标题
                customActivity.updateTitleBarStyle(!isOnTop, titleBarStyle);
            }
        });
        // 初始化标题栏
        initTitleBar();

        // create
        container.create(titleBarStyle.centerElementBody, imgTextBtnInfos);

        // Wrapping the container in a ScrollView with fillViewport lets short content stretch to
        // full height and long content scroll; the scroll bar stays hidden.
        mScrollView = new ScrollView(customActivity);
        mScrollView.addView(container);
        mScrollView.setVerticalScrollBarEnabled(false);
        mScrollView.setFillViewport(true);

        LayoutParams lpLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        addView(mScrollView, lpLayoutParams);

        // 激活监听
        isActived = hasActived();
        // The monitor is registered only when the cached flag is false; an already activated user
        // needs no callback.
        if (!isActived) {
            mActiveState.registeMonitor(activity);
        }

    }

    /**
     * 初始化容器
     * 
     * @return
     */
    protected ImgTextBtnContainer initContainer() {
        // Hook for subclasses to supply a container subtype. It runs inside the superclass
        // constructor, before any subclass field initializers have run.
        return new ImgTextBtnContainer(customActivity);
    }

    /**
     * 初始化标题栏
     */
    protected void initTitleBar() {

    }

    /**
     * 刷新
     */
    public void refresh() {
        // Rebuilds the content from the current title text; nothing happens when there is no
        // container.
        if (container != null) {
            container.refresh(titleBarStyle.centerElementBody);
        }
    }

    @Override
    public boolean onBackKeyDown() {
        // Both back paths defer to the container's result; unlike Page, this does not close the
        // soft keyboard.
        return container.showBack();
    }

    @Override
    public boolean onLeftElementPressed() {
        return container.showBack();
    }

    /**
     * 显示激活对话框
     */
    protected void showActiveDialog() {
        // The positive button goes to the activation screen and then dismisses; cancel only
        // dismisses.
        DialogUtil dialogUtil = new DialogUtil(customActivity);
        dialogUtil.setMessage("亲,该功能需要先激活用户");
        dialogUtil.setPositiveButton("激  活");
        dialogUtil.setCancelButton("不激活");
        dialogUtil.setDialogListener(new DialogListener() {
            @Override
            public void positive(Dialog dialog) {
                // 跳转至激活页面
                customActivity.gotoActiveActivity();
                dialog.dismiss();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dialogUtil.showDialog();
    }

    /**
     * 显示支付对话框
     */
    protected void showPaymentDialog() {
        // The positive button opens whatever page id getPayInfoPageId returns, so subclasses can
        // redirect by overriding that method.
        DialogUtil dialogUtil = new DialogUtil(customActivity);
        dialogUtil.setMessage("亲,该功能需要先完成支付操作,是否确认进入支付页面?");
        dialogUtil.setPositiveButton("确 认");
        dialogUtil.setCancelButton("取 消");
        dialogUtil.setDialogListener(new DialogListener() {
            @Override
            public void positive(Dialog dialog) {
                // 跳转至支付页面
                customActivity.openNewPage(getPayInfoPageId());
                dialog.dismiss();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dialogUtil.showDialog();
    }

    /**
     * 支付界面pageId
     * 
     * @return
     */
    protected int getPayInfoPageId() {
        return 8001;
    }

    /**
     * 是否已激活
     * 
     * @return
     */
    protected boolean hasActived() {
        // Reads a boolean flag from the ELearning group of UserReqCache; both this check and
        // isOnlyActivateCode can be overridden.
        return UserReqCache.getBoolean("ELearning", "isActivated");
    }

    /**
     * 是否只能使用激活码激活
     *
     * @return
     */
    protected boolean isOnlyActivateCode() {
        return UserReqCache.getBoolean("ELearning", "OnlyActivateCode");
    }

    /**
     * Each check compares the global App.schoolType with one fixed type; isXbgy alone is not final
     * and can be overridden.
     */
    protected final boolean isZsdx() {
        return App.schoolType == App.SchoolType.ZSDX;
    }

    protected final boolean isJskf() {
        return App.schoolType == App.SchoolType.JSKF;
    }

    protected final boolean isZgny() {
        return App.schoolType == App.SchoolType.ZGNY;
    }

    protected final boolean isTjdx() {
        return App.schoolType == App.SchoolType.TJDX;
    }

    protected boolean isXbgy() {
        return App.schoolType == App.SchoolType.XBGY;
    }
}
