/*
 * Opens the player screen that fits a course branch's resource. openActivity drops taps within one
 * second of the previous one. chooseActivity then either dispatches a branch with exactly one
 * resource or shows a dialog with one button per resource, and each button re-enters
 * chooseActivity with a one-resource branch. gotoActivity resolves referenced resources, picks
 * HTML, PDF, gallery, slide or exam handling by resourceType, and then creates a study record.
 * Players receive the Resource under INTENT_RESOURCE, and PDFs go to MuPDFActivity as a file or
 * http(s) URI. The static firstTime is the only state shared between calls.
 */
package utils.main.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.artifex.mupdflib.MuPDFActivity;
import com.feifanuniv.elearningmain.R;

import elearning.GalleryPlayer;
import elearning.HtmlPlayer;
import elearning.SlidePlayer;
import elearning.base.MainActivity;
import elearning.base.course.bookshelf.ELearningManager;
import elearning.base.course.courseware.Branch;
import elearning.base.course.courseware.ImgTextBtn;
import elearning.common.App;
import elearning.common.config.features.model.ImgTextBtnInfo;
import elearning.common.config.features.parse.ConfigManager;
import elearning.common.framework.ui.CustomActivity;

import java.io.File;

import utils.main.localserver.msf.config.Resource;
import utils.main.localserver.msf.config.ResourceFactory;
import utils.main.player.component.SlideManager;
import utils.main.player.component.SlideNode;

/**
 * a class that generate activity of different type of resource.
 * 页面跳转控制类<br>
 * 1.进入各个播放器<br>
 */
public class GotoCommand {

    /**************************************************ELearningPlayer***********************************************/
    /**
     * 用来确定判断播放器是否继续播放上次的
     */
    public static final String INTENT_PLAYER_CONTINUE = "PLAYER_IS_CONTINUE";

    /**
     * 播放器错误信息
     */
    public static final String INTENT_PLAYER_ERROR = "PLAYER_ERROR";

    /**
     * 传递的参数字段
     */
    public static final String INTENT_RESOURCE = "PLAYER_ID";

    /**
     * Opens HtmlPlayer with the resource as the INTENT_RESOURCE extra; unlike the slide-player
     * launches, no task flag is added here.
     */
    private static void gotoHtmlPlayActivity(Context context, Resource resource) {
        Intent i = new Intent();
        i.putExtra(INTENT_RESOURCE, resource);
        i.setClass(context, HtmlPlayer.class);
        context.startActivity(i);
    }

    /**
     * Opens SlidePlayer with the resource and the continue flag; FLAG_ACTIVITY_NEW_TASK lets this
     * start from a context that is not an Activity.
     */
    private static void gotoSlidePlayerActivity(Context context, Resource resource, boolean isContinue) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_RESOURCE, resource);
        intent.putExtra(INTENT_PLAYER_CONTINUE, isContinue);
        intent.setClass(context, SlidePlayer.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Slide-player launch that passes the player string under INTENT_PLAYER_ERROR and sets no
     * INTENT_PLAYER_CONTINUE extra.
     */
    public static void gotoSlidePlayerActivityWhileError(Context context, Resource resource, String player) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_RESOURCE, resource);
        intent.putExtra(INTENT_PLAYER_ERROR, player);
        intent.setClass(context, SlidePlayer.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void gotoGalleryPlayerActivity(Context context, Resource resource) {
        Intent gotoGallery = new Intent();
        gotoGallery.putExtra(INTENT_RESOURCE, resource);
        gotoGallery.setClass(context, GalleryPlayer.class);
        context.startActivity(gotoGallery);
    }

    /**
     * 在本地Pdf跳转
     *
     * @param context
     * @param resource
     */
    public static void gotoPdfActivity(Context context, Resource resource) {
        String path = resource.content;

        // Paths for which isMSFResource is true are rewritten; any other content path is handed on
        // unchanged.
        if (ResourceFactory.isMSFResource(path)) {
            // 先尝试复制到本地文件
            File destFile = new File(context.getFilesDir().getAbsolutePath() + "/" + path.hashCode());
            if (ResourceFactory.copyFile(path, destFile.getPath())) {
                path = destFile.getPath();
            } else {
                // 复制失败则使用本地服务地址
                path = ResourceFactory.getHost(path);
            }
        }

        gotoPdfActivity(context, path);
    }

    /**
     * pdf跳转，标题为空
     *
     * @param context
     * @param path
     */
    public static void gotoPdfActivity(Context context, String path) {
        // The empty string travels to MuPDFActivity as the "Title" extra.
        String title = "";

        choosePdfIsTitle(context, path, title);
    }

    /**
     * pdf跳转
     *
     * @param context
     * @param path
     * @param title
     */
    public static void gotoPdfActivity(Context context, String path, String title) {
        choosePdfIsTitle(context, path, title);
    }


    /**
     * Returns the last path segment with its text from ".pdf" onward cut off, so
     * "/books/unit1.pdf" gives "unit1"; a string not containing ".pdf" gives an empty string.
     */
    public static String getResourceName(String str) {
        String temp = "";
        String[] test = str.split("/");
        int len = test.length;
        if (len > 0) {
            if (str.contains(".pdf")) {
                temp = test[len - 1].split(".pdf")[0];
            }


        }
        return temp;
    }

    /**
     * 打开pdf阅读器，http地址直接解析，否则按本地文件打开
     *
     * @param context
     * @param path
     * @param title
     */

    private static void choosePdfIsTitle(Context context, String path, String title) {

        try {
            Uri localUri = null;
            // 网络资源
            if (path.contains("http://") || path.contains("https://")) {
                localUri = Uri.parse(path);
            } else {
                //本地
                localUri = Uri.fromFile(new File(path));
            }

            Intent intent = new Intent();
            intent.setClass(context, MuPDFActivity.class);
            // The explicit class together with setPackage ties this view intent to MuPDFActivity
            // in this app, not to an external PDF viewer.
            intent.setPackage(context.getPackageName());

            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            // These are option extras for MuPDFActivity; docname is a fixed label, and the shown
            // title travels separately as "Title".
            intent.putExtra("linkhighlight", true);
            intent.putExtra("idleenabled", false);
            intent.putExtra("horizontalscrolling", true);
            intent.putExtra("docname", "PDF document name");

            intent.setDataAndType(localUri, "application/pdf");

            intent.putExtra("Title", title);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as a null path or no matching activity, is only printed; the
            // caller gets no signal and nothing opens.
            e.printStackTrace();
        }


    }


    /****************************************************************Util*****************************************************/
    private static long firstTime;

    /**
     * 快速点击处理
     *
     * @param context
     * @param sourceBranch
     * @param isContinue
     */
    public static void openActivity(Context context, Branch sourceBranch, boolean isContinue) {
        long secondTime = System.currentTimeMillis();

        // Taps less than 1000 ms after the last tap are ignored but still move firstTime, so
        // continued fast tapping opens nothing more; taps at 0, 800 and 1900 ms open on the first
        // and third only.
        if (secondTime - firstTime < 1000) {
            firstTime = secondTime;
        } else {
            firstTime = secondTime;
            chooseActivity(context, sourceBranch, isContinue);
        }
    }

    /**
     * 分支内容进行下分发，判断当前是否只包含单资源，如果是多资源则显示(Dialog)出来。否则进行下一步跳转<br>
     * 学习记录也是在展示资源的时候进行统一创建<br>
     *
     * @param context
     * @param sourceBranch
     * @param isContinue
     */
    private static void chooseActivity(Context context, Branch sourceBranch, boolean isContinue) {
        // A branch with null resources does nothing, and a zero-length array goes to the dialog,
        // which then has no buttons.
        if (sourceBranch.resources != null) {
            if (sourceBranch.resources.length == 1) {
                gotoActivity(context, sourceBranch, isContinue);
            } else {
                showChooseDialog(context, sourceBranch, isContinue);
            }
        }

    }

    /**
     * 动画效果显示子分支，并逐项跳转<br>
     *
     * @param context
     * @param branch
     * @param isContinue
     */
    private static void showChooseDialog(final Context context, Branch branch, boolean isContinue) {
        final Dialog dialog = new Dialog(context, R.style.style_dialog);
        LinearLayout chooseLy = new LinearLayout(context);
        chooseLy.setOrientation(LinearLayout.VERTICAL);
        chooseLy.setGravity(Gravity.CENTER);
        chooseLy.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = context.getResources().getDimensionPixelSize(R.dimen.itb_margin);
        params.setMargins(margin, margin, margin, margin);

        ConfigManager cm = new ConfigManager();
        Branch gotoBranch;
        ImgTextBtn itb;
        // Each entry's icon and label come from its resourceType. Content entries are labelled
        // video or text by SlideManager's check of the content path, gallery entries take the
        // branch title, and any other type is shown as video.
        for (int i = 0; i < branch.resources.length; i++) {
            try {
                ImgTextBtnInfo parameter = new ImgTextBtnInfo();
                parameter.resBg = cm.getImgTextBtnInfoBgResId(1);
                Resource resource = branch.resources[i];
                // 引用资源需先加载
                if (resource.resourceType == null && resource.referencePath != null) {
                    // The loaded resource replaces the inline one, both for the label and for the
                    // branch attached to the button.
                    resource = ELearningManager.loadResource(resource.referencePath);
                }
                // If the type is still null, no icon or text is set on parameter; only its
                // background is set.
                if (resource.resourceType != null) {
                    if (resource.resourceType.equalsIgnoreCase("content")) {
                        if (SlideManager.getContentType(resource.content) == SlideNode.ContentType.VIDEO) {
                            parameter.resIcon = cm.getImgTextBtnInfoIconResId(1001);
                            parameter.Text = "视频";
                        } else {
                            parameter.resIcon = cm.getImgTextBtnInfoIconResId(1002);
                            parameter.Text = "文本";
                        }
                    } else if (resource.resourceType.equalsIgnoreCase("gallery")) {
                        parameter.resIcon = cm.getImgTextBtnInfoIconResId(1002);
                        parameter.Text = branch.title;
                    } else {
                        parameter.resIcon = cm.getImgTextBtnInfoIconResId(1001);
                        parameter.Text = "视频";
                    }
                }
                // The button's branch is built from just this resource, so a click goes through
                // chooseActivity's single-resource path into gotoActivity.
                gotoBranch = new Branch(branch.title, branch.id, resource, branch.courseWareType);

                itb = new ImgTextBtn(context, parameter);
                itb.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Branch branch = (Branch) v.getTag();
                        // The click always passes true for isContinue, whatever the dialog was
                        // opened with, and then closes the dialog.
                        chooseActivity(context, branch, true);
                        dialog.cancel();
                    }

                });
                itb.setTag(gotoBranch);
                itb.setAvailable(true);
            } catch (Exception e) {
                // Any exception while building an entry drops only that entry, and the loop
                // carries on with the next resource.
                continue;
            }
            chooseLy.addView(itb, params);
        }

        dialog.getWindow().setGravity(Gravity.CENTER);
        Animation enterAnim = AnimationUtils.loadAnimation(context, R.anim.dialog_enter);
        chooseLy.startAnimation(enterAnim);
        dialog.setContentView(chooseLy);
        dialog.show();
    }

    public static final String INTENT_EXAM_MODE = "EXAM_MODE";
    public static final String INTENT_EXAM_TYPE = "EXAM_TYPE";
    public static final String INTENT_EXAM_STATUS = "EXAM_STATUS";

    /**
     * 学习记录<br>
     *
     * @param branch
     */
    public static void createRecord(Context context, Branch branch) {

        // A record is created only for branches whose needRecord is set, through the study-record
        // action obtained from App.
        if (branch.needRecord) {
            App.getStudyRecordAction().createRecord(branch);
        }
    }

    private static void gotoActivity(Context context, Branch tempBranch, boolean isContinue) {
        LogUtil.e("ChooseActivity", tempBranch.resources[0].content + "");
        Resource resource = tempBranch.resources[0];
        // Any reference is loaded before use, replacing the inline resource; if loading returns
        // null nothing is opened.
        if (resource.referencePath != null) {
            resource = ELearningManager.loadResource(resource.referencePath);
            if (resource == null) {
                return;
            }
        }

        // A missing id or title is copied from the branch; values the resource already has are
        // kept.
        if (resource.id == null)
            resource.id = tempBranch.id;
        if (resource.title == null)
            resource.title = tempBranch.title;

        String resourceType = resource.resourceType;

        // resourceType is compared without case and must be non-null here; an unmatched type opens
        // nothing but still reaches createRecord.
        if (resourceType.equalsIgnoreCase("content")) {
            // A content path ending in "pdf", with no dot required, opens the PDF viewer; other
            // content counts as video if SlideManager says so, and is HTML otherwise.
            if (resource.content.endsWith("pdf")) {
                gotoPdfActivity(context, resource);
            } else {
                SlideNode.ContentType type = SlideManager.getContentType(resource.content);
                if (type == SlideNode.ContentType.VIDEO) {
                    // Video content is wrapped by generatePresentationResourceByRes into an
                    // HtmlPresentation with one Video child before it goes to SlidePlayer.
                    gotoSlidePlayerActivity(context, generatePresentationResourceByRes(resource), true);
                } else {
                    gotoHtmlPlayActivity(context, resource);
                }
            }
        } else if (resourceType.equalsIgnoreCase("Content_Html")) {
            gotoHtmlPlayActivity(context, resource);
        } else if (resourceType.equalsIgnoreCase("Content_Pdf_No_Record")) {
            gotoPdfActivity(context, resource);
            // The early return skips createRecord, so this type opens a PDF without a study
            // record.
            return;
        } else if (resourceType.equalsIgnoreCase("gallery")) {
            gotoGalleryPlayerActivity(context, resource);
        } else if (resourceType.equalsIgnoreCase("Presentation")) {
            gotoSlidePlayerActivity(context, resource, true);
        } else if (resourceType.equalsIgnoreCase("exam")) {
            // Exam branches open a page on the current CustomActivity; if none is current, nothing
            // opens, but a record is still created.
            CustomActivity currentActivity = (CustomActivity) MainActivity.instance.getCurrentActivity();
            if (currentActivity != null)
                currentActivity.openNewPage(121);
        }

        // This is reached for every type except Content_Pdf_No_Record and a failed reference load.
        createRecord(context, tempBranch);
    }

    /**
     * Builds a new HtmlPresentation copying id, title and content, holding one child of type Video
     * with id "v-1" and the same content; the input resource is not modified.
     */
    public static Resource generatePresentationResourceByRes(Resource res) {
        Resource resource = new Resource();
        resource.resourceType = "HtmlPresentation";
        resource.id = res.id;
        resource.title = res.title;
        resource.content = res.content;

        Resource tempRes = new Resource();
        tempRes.resourceType = "Video";
        tempRes.id = "v-1";
        tempRes.content = res.content;

        Resource[] temps = new Resource[1];
        temps[0] = tempRes;
        resource.resources = temps;

        return resource;
    }
}
