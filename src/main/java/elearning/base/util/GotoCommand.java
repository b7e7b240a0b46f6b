/*
 * Sends a courseware branch to the screen that plays it. openActivity ignores a tap that comes
 * within a second of the previous one. chooseActivity sends a branch with one resource straight to
 * gotoActivity and shows a picker dialog when there are several. gotoActivity loads referenced
 * resources, fills in a missing id and title, picks the HTML, slide, PDF, gallery or exam screen
 * from the type and content, and then writes a study record. PDFs, whether local files or http(s)
 * URLs, open in MuPDFActivity. The only shared state is firstTime.
 */
package elearning.base.util;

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

import config.Resource;
import config.ResourceFactory;

import elearning.GalleryPlayer;
import elearning.HtmlPlayer;
import elearning.SlidePlayer;
import elearning.base.MainActivity;
import elearning.base.common.App;
import elearning.base.common.config.features.model.ImgTextBtnInfo;
import elearning.base.common.config.features.parse.ConfigManager;
import elearning.base.course.bookshelf.ELearningManager;
import elearning.base.course.courseware.Branch;
import elearning.base.course.courseware.ImgTextBtn;
import elearning.base.framework.ui.CustomActivity;
import utils.main.player.component.SlideManager;
import utils.main.player.component.SlideNode;

import java.io.File;

/**
 * <p>
 * Title:总方法管理类
 * </p>
 * 
 * <p>
 * Description:该类的主要作用：1）负责进行选择不同类型的资源的时候选择不同的View。同一类型的不同资源也能进行选择。
 * 2）返回资源的名字的时候也能个根据传入的资源的路径进行自动解析 3)生成学习记录；
 *  4）控制快速点击资源的时候所能正常显示的答应。
 * </p>
 */
public class GotoCommand {
	// 资源类型
	public final static String INTENT_RESOURCE = "PLAYER_ID";
	// 播放类型--是否为续播
	public final static String INTENT_PLAYER_CONTINUE = "PLAYER_IS_CONTINUE";
	// PPT播放状态--播放失败
	public final static String INTENT_PLAYER_ERROR = "PLAYER_ERROR";
	// APP考试所有类型
	public final static String INTENT_EXAM_TYPE = "EXAM_TYPE";
	// APP考试所有模式
	public final static String INTENT_EXAM_MODE = "EXAM_MODE";
	// APP考试提交
	public final static String INTENT_EXAM_STATUS = "EXAM_STATUS";

	/**
	 * Milliseconds of the last tap that openActivity saw, whether or not it was acted on. It
	 * starts at 0, so the first tap always passes the one-second check.
	 */
	private static long firstTime;

	/**
	 * 
	 * @Title 跳转到html播放页面 <br/>
	 * @param context
	 * @param res
	 */
	private static void gotoHtmlPlayActivity(Context context, Resource res) {
		Intent intent = new Intent();
		// putExtra only accepts an object here if Resource is Serializable or Parcelable, and the
		// player gets the resource under INTENT_RESOURCE.
		intent.putExtra(INTENT_RESOURCE, res);
		intent.setClass(context, HtmlPlayer.class);
		context.startActivity(intent);
	}

	/**
	 * 跳转到PPT播放
	 * 
	 * @param context
	 * @param res
	 * @param isContinuation
	 */
	private static void gotoSlidePlayerActivity(Context context, Resource res,
			boolean isContinuation) {
		Intent intent = new Intent();
		intent.putExtra(INTENT_RESOURCE, res);
		// gotoActivity always passes true here.
		intent.putExtra(INTENT_PLAYER_CONTINUE, isContinuation);
		intent.setClass(context, SlidePlayer.class);
		// NEW_TASK lets this start from a non-activity context. setFlags replaces any flags that
		// were set earlier rather than adding to them.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 跳转到PPT播放,播放错误
	 * 
	 * @param context
	 * @param res
	 * @param error 错误信息
	 */
	public static void gotoSlidePlayerActivityWhileError(Context context,
			Resource res, String error) {
		Intent intent = new Intent();
		intent.putExtra(INTENT_RESOURCE, res);
		// Instead of the continue flag, the error text goes under INTENT_PLAYER_ERROR for the
		// slide player.
		intent.putExtra(INTENT_PLAYER_ERROR, error);
		intent.setClass(context, SlidePlayer.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 
	 * @Title:　进入GridView多图浏览 <br/>
	 * @param context
	 * @param res gallery 节点
	 */
	public static void gotoGalleryPlayerActivity(Context context,
			Resource res) {
		Intent intent = new Intent();
		intent.putExtra(INTENT_RESOURCE, res);
		intent.setClass(context, GalleryPlayer.class);
		context.startActivity(intent);
	}

	/**
	 * 
	 * @Title:　进入pdf播放器 <br/>
	 * @param context
	 * @param res pdf 资源
	 */
	public static void gotoPdfActivity(Context context, Resource res) {
		String path = res.content;
		// For an MSF resource the path becomes ResourceFactory.getHost(content). Any other content
		// is used as the file path or URL as it is.
		if (ResourceFactory.isMSFResource(path)) {
			path = ResourceFactory.getHost(path);
		}
		gotoPdfActivity(context, path);
	}

	/**
	 * 
	 * @Title:　进入pdf播放器 <br/>
	 * @param context
	 * @param pdfPath pdf 路径
	 */
	public static void gotoPdfActivity(Context context, String pdfPath) {
		// No title is known from a bare path, so MuPDFActivity gets an empty Title extra.
		String pdfTitle = "";
		choosePdfIsTitle(context, pdfPath, pdfTitle);// 使用MuPDF
	}

	public static void gotoPdfActivity(Context context, String url, String title) {
		choosePdfIsTitle(context, url, title);// 使用MuPDF
	}

	private static void choosePdfIsTitle(Context context, String url,
			String title) {
		// Any exception, such as a null url or no activity to handle the intent, is printed and
		// swallowed, and the caller gets no signal.
		try {
			Uri uri;
			if (url.contains("http://") || url.contains("https://")) {
				uri = Uri.parse(url);
			} else {
				uri = Uri.fromFile(new File(url));
			}
			Intent in = new Intent();
			in.setClass(context, MuPDFActivity.class);
			in.setPackage(context.getPackageName());
			in.addCategory(Intent.CATEGORY_DEFAULT);
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			in.setAction(Intent.ACTION_VIEW);
			in.putExtra("linkhighlight", true);
			in.putExtra("idleenabled", false);
			in.putExtra("horizontalscrolling", true);
			in.putExtra("docname", "PDF document name");
			// Data and MIME type are set in one call because setData and setType each clear the
			// other.
			in.setDataAndType(uri, "application/pdf");
			in.putExtra("Title", title);
			context.startActivity(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @Title: 得到pdf 名称 <br/>
	 * @Description: 通过pdf 路径，解析出pdf 名称 <br/>
	 * @return pdf 名称
	 */
	public static String getResourceName(String path) {
		String resourceName = "";
		// A path made only of slashes, such as "/", splits into zero parts, and the size check
		// then returns "".
		String[] strs = path.split("/");
		int size = strs.length;
		if (size > 0) {
			if (path.contains(".pdf")) {
				// Takes the last segment and cuts at the first ".pdf", so "/a/b/lesson1.pdf" gives
				// "lesson1". A path with no ".pdf" anywhere gives "".
				resourceName = strs[size - 1].split("\\.pdf")[0];
				return resourceName;
			}
		}
		return resourceName;

	}

	/**
	 * 
	 * @Title:　跳转互动课件选择界面,快速点击判断 <br/>
	 * @param context
	 * @param branch <br/>
	 *            注：距上次点击不足1秒时忽略本次点击
	 */
	public static void openActivity(Context context, Branch branch,
			boolean isRecord) {
		long secondTime = System.currentTimeMillis();
		// Both branches store the new time, so a run of quick taps keeps being ignored until there
		// is a full gap of 1000 ms. With taps at t, t+500, t+1200 and t+2300, only t and t+2300
		// open anything, because t+1200 is measured from t+500.
		if (secondTime - firstTime >= 1000) {
			firstTime = secondTime;
			chooseActivity(context, branch, isRecord);
		} else {
			firstTime = secondTime;
		}
	}

	/**
	 * @Title: 跳转大requurce选择界面。
	 * @param context
	 * @param branch
	 * @param isRecord
	 */
	private static void chooseActivity(Context context, Branch branch,
			boolean isRecord) {
		// A null resources array does nothing. An empty array takes the dialog branch and shows a
		// dialog with no buttons.
		if (null != branch.resources) {
			if (branch.resources.length == 1) {
				gotoActivity(context, branch, isRecord);
			} else {
				showChooseDialog(context, branch, isRecord);
			}
		}
	}

	/**
	 * <p>
	 * Title:含有多个Requurce 的选择界面
	 * </p>
	 * 
	 * @param context
	 * @param branch
	 * @param isRecord
	 */
	private static void showChooseDialog(final Context context,
			final Branch branch, boolean isRecord) {
		final Dialog dialog = new Dialog(context, R.style.style_dialog);
		LinearLayout mGroup = new LinearLayout(context);
		mGroup.setOrientation(LinearLayout.VERTICAL);
		mGroup.setGravity(Gravity.CENTER);
		mGroup.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int itb_margin = context.getResources().getDimensionPixelSize(
				R.dimen.itb_margin);
		l.setMargins(itb_margin, itb_margin, itb_margin, itb_margin);
		// Every button gets the background for key 1. Icon key 1001 is paired with the 视频 label,
		// and key 1002 with 文本 or the gallery's branch title.
		ConfigManager configManager = new ConfigManager();

		for (int i = 0; i < branch.resources.length; i++) {
			try {
				ImgTextBtnInfo tempBtnInfo = new ImgTextBtnInfo();
				tempBtnInfo.resBg = configManager
						.getImgTextBtnInfoBgResId(1);
				Resource tResource = branch.resources[i];
				Resource resource = null;
				Branch tempBranch = null;
				// Only an untyped resource with a reference path is loaded here. A typed resource
				// keeps its inline form, and gotoActivity loads its reference later.
				if (tResource.resourceType == null
						&& tResource.referencePath != null) {
					resource = ELearningManager.loadResource(tResource
							.referencePath);
				} else {
					resource = tResource;
				}
				// A resource whose reference fails to load gets no button.
				if (resource == null)
					continue;
				String res = resource.resourceType;
				// A resource that is still untyped gets a button with only the background, with
				// neither icon nor text set.
				if (res != null) {
					if (res.equalsIgnoreCase("content")) {
						SlideNode.ContentType contentType = SlideManager
								.getContentType(resource.content);
						if (contentType == SlideNode.ContentType.VIDEO) {
							tempBtnInfo.resIcon = configManager
									.getImgTextBtnInfoIconResId(1001);
							tempBtnInfo.Text = "视频";
						} else {// 显示PPT，或文字
							tempBtnInfo.resIcon = configManager
									.getImgTextBtnInfoIconResId(1002);
							tempBtnInfo.Text = "文本";
						}
					} else if (res.equalsIgnoreCase("gallery")) {
						tempBtnInfo.resIcon = configManager
								.getImgTextBtnInfoIconResId(1002);
						tempBtnInfo.Text = branch.title;
					} else {
						tempBtnInfo.resIcon = configManager
								.getImgTextBtnInfoIconResId(1001);
						tempBtnInfo.Text = "视频";
					}
				}
				// Each button carries its own branch copy, built from that single resource, in its
				// tag. The listener reads the copy back from the view instead of capturing loop
				// variables.
				tempBranch = new Branch(branch.title, branch.id, resource,
						branch.courseWareType);
				ImgTextBtn imgTextBtn = new ImgTextBtn(context, tempBtnInfo);
				imgTextBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Branch tempBranch = (Branch) v.getTag();
						// The click goes through chooseActivity, not openActivity, so the
						// one-second check does not apply here, and isRecord is true.
						chooseActivity(context, tempBranch, true);
						dialog.cancel();
					}
				});
				imgTextBtn.setTag(tempBranch);
				imgTextBtn.setAvailable(true);
				mGroup.addView(imgTextBtn, l);
			} catch (Exception e) {
				continue;
			}
		}

		dialog.getWindow().setGravity(Gravity.CENTER);
		Animation dialog_enter = AnimationUtils.loadAnimation(context,
				R.drawable.dialog_enter);
		mGroup.startAnimation(dialog_enter);
		dialog.setContentView(mGroup);
		dialog.show();
	}

	/**
	 * <p>
	 * Title:生成学习记录，用于后抬接口的数据记录，
	 * </p>
	 * 
	 * @param context
	 * @param needRecordBranch
	 */
	private static void createRecord(Context context, Branch needRecordBranch) {
		// A record is written only when the branch's needRecord flag is set.
		if (needRecordBranch.needRecord) {
			App.getStudyRecordAction().createRecord(needRecordBranch);

		}
		return;
	}

	/**
	 * 
	 * @Title:　跳转互动课件选择界面<br/>
	 * @Description:　按资源类型打开对应的播放界面，并生成学习记录 <br/>
	 * @param context
	 * @param tempBranch
	 */
	private static void gotoActivity(Context context, Branch tempBranch,
			boolean isRecord) {
		// Reads resources[0], so the branch must hold at least one resource. chooseActivity calls
		// this only when there is exactly one.
		LogUtil.e("ChooseActivity", "" + tempBranch.resources[0].content);

		// 获取第一个节点--注意可能有多个资源节点；
		Resource resource = tempBranch.resources[0];
		// A reference path always replaces the inline resource with the loaded one; if loading
		// returns null nothing is opened.
		if (null != resource.referencePath) {
			resource = ELearningManager.loadResource(resource.referencePath);
			if (null == resource) {
				return;
			}
		}
		// A missing id and title are copied from the branch into the resource object itself, which
		// changes the loaded or inline resource.
		if (null == resource.id) {
			resource.id = tempBranch.id;
		}
		if (null == resource.title) {
			resource.title = tempBranch.title;
		}
		// resourceType must be non-null here, or the equalsIgnoreCase calls below throw.
		String type = resource.resourceType;
		// Content is routed by its suffix "pdf" (case-sensitive, no dot needed) to the PDF viewer.
		// Video, as judged by SlideManager, is wrapped in a presentation for the slide player.
		// Anything else goes to the HTML player.
		if (type.equalsIgnoreCase("content")) {
			// 判断,如果是pdf，在此处做下特殊处理
			if (resource.content.endsWith("pdf")) {
				// 这里对播放尚特殊，故提取了独立的类来做
				gotoPdfActivity(context, resource);
			} else if (SlideManager.getContentType(resource.content) == SlideNode.ContentType.VIDEO) {
				// 对于单视频进行考虑
				Resource tempRes = GotoCommand
						.generatePresentationResourceByRes(resource);
				gotoSlidePlayerActivity(context, tempRes, true);
			} else {
				gotoHtmlPlayActivity(context, resource);
			}
		} else if (type.equalsIgnoreCase("Content_Html")) {
			gotoHtmlPlayActivity(context, resource);
		} else if (type.equalsIgnoreCase("Content_Pdf_No_Record")) {
			gotoPdfActivity(context, resource);
			// This type returns before createRecord, so opening it leaves no study record.
			return; // 不需要生成记录
		} else if (type.equalsIgnoreCase("gallery")) {
			gotoGalleryPlayerActivity(context, resource);
		} else if (type.equalsIgnoreCase("Presentation")) {
			gotoSlidePlayerActivity(context, resource, true);
		} else if (type.equalsIgnoreCase("exam")) {

			// No intent is started for an exam. The current activity is asked to open page 121,
			// and the cast throws if that activity is not a CustomActivity.
			CustomActivity activity = (CustomActivity) MainActivity.instance
					.getCurrentActivity();
			if (null != activity)
				activity.openNewPage(121);

		}
		// Reached for every type except Content_Pdf_No_Record, including unknown types that opened
		// nothing.
		createRecord(context, tempBranch);
	}

	/**
	 * <p>
	 * Title:根据传入的Resouce 节点，生成一个新的presentation节点，避免presentation播放器多次开发。
	 * </p>
	 * 
	 * @param childRes
	 * @return
	 */
	public static Resource generatePresentationResourceByRes(Resource childRes) {
		// Wraps a single content item so the slide player can play it. For content "c", the result
		// is an HtmlPresentation with the same id, title and content "c", holding one child of
		// type Video with id "v-1" and content "c".
		Resource presentationResource = new Resource();
		presentationResource.resourceType = "HtmlPresentation";
		presentationResource.id = childRes.id;
		presentationResource.title = childRes.title;
		presentationResource.content = childRes.content;
		// 生成Resource 对象；
		Resource tempRes = new Resource();
		tempRes.resourceType = "Video";
		tempRes.id = "v-1";
		tempRes.content = childRes.content;
		Resource[] tempArray = { tempRes };
		presentationResource.resources = tempArray;
		return presentationResource;
	}
}
