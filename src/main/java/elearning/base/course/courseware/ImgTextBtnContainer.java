/*
 * Shows one grid or list of image-text buttons at a time and lets the user drill into child button
 * sets and step back. create resets the caches and shows a root canvas. A click goes through
 * onClick, then openInfo, where the registered listener can veto it. open then either hands a page
 * id to the activity or pushes the current canvas key onto historyByKey and shows a child canvas.
 * showBack pops that stack. Canvases are cached by key, so returning to a level reuses its views,
 * and controlTab shows or hides the activity tab depending on how deep the stack is.
 */
package elearning.base.course.courseware;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.feifanuniv.elearningmain.R;

import elearning.base.more.news.model.IMessage;
import elearning.common.App;
import elearning.common.config.features.model.ImgTextBtnInfo;
import elearning.common.framework.ui.CustomActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import utils.base.util.screenparams.ScreenParams;
import utils.main.localserver.msf.config.Course;
import utils.main.localserver.msf.config.Resource;
import utils.main.util.ListUtil;
import utils.main.util.ToastUtil;

public class ImgTextBtnContainer extends RelativeLayout implements View.OnClickListener{

	/**
	 * A row count of 1 selects the vertical list layout; any other value is the number of size
	 * units per grid row.
	 */
	private static final int DEFAULT_ROWNUM=1;
	private int rowNum=DEFAULT_ROWNUM;
	/**
	 * Child canvases are keyed by the parent button's Text, so two parents with the same text
	 * share whichever canvas was built first.
	 */
	private HashMap<String, ImgTextBtnsCanvas> canvasHashMap=new HashMap<String, ImgTextBtnsCanvas>();
	private CustomActivity customActivity;
	/**
	 * Stack of canvas keys; the last entry is the canvas showBack returns to.
	 */
	private List<String> historyByKey=new ArrayList<String>();
	private OnContentChanged onContentChangedListener;
	private OnImgTextBtnClick onImgTextBtnClickListener;
	private ImgTextBtnInfo currentITB;
	private ImgTextBtnsCanvas currentCanvas;

	public ImgTextBtnInfo getCurrentITB() {
		return currentITB;
	}

	public ImgTextBtnContainer(CustomActivity context) {
		super(context);
		customActivity=context;
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
	}

	public ImgTextBtnContainer(CustomActivity context,int rowNum) {
		this(context);
		this.rowNum=rowNum;
	}
	/**
	 * Clearing both the cache and the history makes the root the only canvas and leaves history
	 * depth at 0.
	 */
	public void create(String key, ImgTextBtnInfo[] data) {
		setBackgroundColor(getResources().getColor(R.color.itb_divider));
		canvasHashMap.clear();
		historyByKey.clear();
		showCanvas(key,data);
	}

	/**
	 * A key with no cached canvas is ignored.
	 */
	public void refresh(String key){
		ImgTextBtnsCanvas canvas=canvasHashMap.get(key);
		if(canvas!=null){
			canvas.refresh();
		}
	}

	/**
	 * @return false if no history
	 */
	public boolean showBack() {
		boolean flag=false;
		if(this.historyByKey.size()!=0){
			// The popped key was cached when it was first shown, so showCanvas can rebuild the
			// view without data.
			String key=this.historyByKey.remove(historyByKey.size()-1);
			showCanvas(key, null);
			flag=true;
		}
		return flag;
	}


	private void showCanvas(String key,ImgTextBtnInfo[] its){
		// controlTab runs first so it sees history already updated by open or showBack.
		controlTab();
		ImgTextBtnsCanvas canvas=canvasHashMap.get(key);
		// Data is read only when the key is not cached, so its may be null only for a key that is
		// already cached.
		if(canvas==null){
			canvas=new ImgTextBtnsCanvas(customActivity, key, its,rowNum);
			canvasHashMap.put(key, canvas);
		}
		removeAllViews();
		addView(canvas);
		currentCanvas=canvas;
		if(onContentChangedListener!=null){
			// historyCount is the stack depth, 0 at the root.
			onContentChangedListener.onChanged(key, historyByKey.size());
		}
	}

	/**
	 * position indexes the per-button containers, which only list-mode canvases fill, so it must
	 * be below the button count.
	 */
	public void refreshMsg(String key,int position, List<IMessage> messageList){
		ImgTextBtnsCanvas canvas=canvasHashMap.get(key);
		if(canvas!=null){
			canvas.setContentList(position,messageList);
		}
	}

	public void refreshChild(String key,int position, List<ImgTextBtnInfo> messageList){
		ImgTextBtnsCanvas canvas=canvasHashMap.get(key);
		if(canvas!=null){
			canvas.setChildList(position,messageList);
		}
	}	
	
	
	/**
	 * One level of buttons, laid out as a vertical list or as square grid rows, with per-button
	 * content and child containers in list mode.
	 */
	class ImgTextBtnsCanvas extends LinearLayout {
		public String name;
		private int rowSize=1;
		private List<ContentContainer> contentContainerList = new ArrayList<ContentContainer>();
		private List<ChildContainer> childList = new ArrayList<ChildContainer>();
		public ImgTextBtnsCanvas(Context context, String name,ImgTextBtnInfo[] itInfos,int rowNum) {
			super(context);
			this.name=name;
			this.rowSize=rowNum;
			setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			setOrientation(LinearLayout.VERTICAL);
			if(isListView()){
				setGravity(Gravity.TOP);
				addImgTextBtns(itInfos);
			}else{
				setGravity(Gravity.CENTER);
				addSquareBtns(itInfos);
			}
		}

		private void addSquareBtns(ImgTextBtnInfo[] itInfos) {
			int index=0;
			LinearLayout rowLayout=null;
			ScreenParams params=App.getScreenParams();
			// Each cell is half the screen width square, and weight 1 shares the row's leftover
			// space.
			int width=params.getWidth()/2;
			int heigh=params.getWidth()/2;
			LinearLayout.LayoutParams l=new LinearLayout.LayoutParams(width,heigh);
			int margin=App.getSize(getResources().getDimensionPixelSize(R.dimen.itb_margin));
			l.setMargins(margin, margin, margin, margin);
			l.weight=1;
			for(int i=0;i<itInfos.length;i++){
				ImgTextBtnInfo itInfo=itInfos[i];
				// Example with rowSize 2 and sizes 1,1,1: index reaches 1, then 2, and the third
				// button starts a new row with index 1.
				if(index>=rowSize){
					index=0;
					rowLayout=null;
				}

				if(rowLayout==null){
					rowLayout=generateSquareRowLayout();
					addView(rowLayout);
				}	
				
				// Size is how many row units a button takes.
				index+=itInfo.Size;
				ImgTextBtn imgTextBtn=generateImgTextBtn(itInfo);
				rowLayout.addView(imgTextBtn, l);
			}		
			// Continuing the example, 3 > 2 and 1 < 2 add one empty filler; a single short row is
			// never padded.
			if(itInfos.length>rowSize && index<rowSize){
				for(int i=0;i<rowSize-index;i++){
					ImgTextBtn imgTextBtn=generateImgTextBtn(null);
					rowLayout.addView(imgTextBtn, l);
				}
			}
		}
		private LinearLayout generateSquareRowLayout() {
			LinearLayout rowLayout=new LinearLayout(customActivity);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams rowLayoutLp=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			int rowMargin=App.getSize(getResources().getDimensionPixelSize(R.dimen.itb_margin_row));
			rowLayoutLp.setMargins(rowMargin, 0, rowMargin, 0);
			rowLayout.setLayoutParams(rowLayoutLp);
			return rowLayout;
		}

		private ImgTextBtn generateImgTextBtn(ImgTextBtnInfo itInfo) {
			ImgTextBtn imgTextBtn=new ImgTextBtn(customActivity, itInfo, true);
			// A null info yields an empty placeholder with no click handling.
			if(itInfo!=null){
				imgTextBtn.setOnClickListener(ImgTextBtnContainer.this);
				boolean available=isAvailable(itInfo);
				imgTextBtn.setAvailable(available);
			}
			return imgTextBtn;
		}

		private boolean isListView() {
			return rowSize==1;
		}

		private void addImgTextBtns(ImgTextBtnInfo[] itInfos) {
			LinearLayout.LayoutParams l=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Row i holds the button, content container and child container, so list index i
			// matches button position i.
			for(int i=0;i<itInfos.length;i++){
				ImgTextBtnInfo itInfo=itInfos[i];
				LinearLayout rowLayout=generateRowLayout();
				addView(rowLayout);
				ImgTextBtn imgTextBtn=generateImgTextBtn(i,itInfo);
				rowLayout.addView(imgTextBtn, l);
				ContentContainer contentLayout =new ContentContainer(customActivity);
				rowLayout.addView(contentLayout, l);
				contentContainerList.add(contentLayout);
				
				// The child container reports picks through handler, which routes them back into
				// open.
				ChildContainer child=new ChildContainer(customActivity, handler);
				rowLayout.addView(child, l);
				childList.add(child);
			}
		}

		public void refresh() {
			refreshContent();
			refreshChild();
		
		}

		private void refreshChild() {
			if(!ListUtil.isEmpty(childList)){
				for(ChildContainer container:childList){
					container.refresh();
				}
			}
		}

		private void refreshContent() {
			if(!ListUtil.isEmpty(contentContainerList)){
				for(ContentContainer container:contentContainerList){
					container.refresh();
				}
			}
		}

		public void setContentList(int position, List<IMessage> messageList) {
			contentContainerList.get(position).showContent(messageList);
		}

		public void setChildList(int position, List<ImgTextBtnInfo> messageList){
			childList.get(position).showContent(messageList);
		}
		
		private LinearLayout generateRowLayout() {
			LinearLayout rowLayout=new LinearLayout(customActivity);
			rowLayout.setOrientation(LinearLayout.VERTICAL);
			rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			return rowLayout;
		}

		/**
		 * Unlike the grid variant, list buttons also get a toggle for their content and child
		 * containers.
		 */
		private ImgTextBtn generateImgTextBtn(int position,ImgTextBtnInfo itInfo) {
			ImgTextBtn imgTextBtn=new ImgTextBtn(customActivity, itInfo);
			if(itInfo!=null){
				imgTextBtn.setOnClickListener(ImgTextBtnContainer.this);
				boolean available=isAvailable(itInfo);
				imgTextBtn.setAvailable(available);
				showMoreBtn(position,imgTextBtn);				
			}
			return imgTextBtn;
		}

		/**
		 * set moreBtnListener for more btn
		 * @param position position of imgtextbtn
		 */
		private void showMoreBtn(final int position, ImgTextBtn imgTextBtn) {
			// Each press flips both containers between VISIBLE and GONE independently.
			imgTextBtn.setBtnOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					changeContent(position);
					ChangeChild(position);
				}
				private void changeContent(int position) {
					ContentContainer container=ImgTextBtnsCanvas.this.contentContainerList.get(position);
					if(container.getVisibility()==View.VISIBLE){
						container.setVisibility(View.GONE);
					}else{
						container.setVisibility(View.VISIBLE);
					}
				}
				private void ChangeChild(int position) {
					ChildContainer container=ImgTextBtnsCanvas.this.childList.get(position);
					if(container.getVisibility()==View.VISIBLE){
						container.setVisibility(View.GONE);
					}else{
						container.setVisibility(View.VISIBLE);
					}
				}
			});
		}
		private Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// msg.obj must be an ImgTextBtnInfo or the cast throws.
				ImgTextBtnInfo item=(ImgTextBtnInfo) msg.obj;
				open(item);
			}
		};
		
		
		
		
		
		/**
		 * whether itInfo's children's clickable should be true
		 */
		private boolean isAvailable(ImgTextBtnInfo itInfo) {
			boolean available=true;
			// A typed item with page id 109 depends on a resource of that category in the current
			// course, and a found resource takes the button text as its title.
			if(itInfo.Type!=null&&itInfo.PageId==109){
				Resource resource=App.getCurrentCourse().getResourceByCategory(itInfo.Type);
					if(resource==null){
						available=false;
					}else{
						resource.title=itInfo.Text;
					}
			}else{
				if(itInfo.Childs!=null){
					// An empty child array means availability depends on whether the course has
					// any courseware.
					if(itInfo.Childs.length==0){
						available=Course.hasCourseware(App.getCurrentCourse().resources);
					}else{
						// The loop walks children in order, applying the same title updates, until
						// one reports available.
						for(int i=0;i<itInfo.Childs.length;i++){
							if(isAvailable(itInfo.Childs[i])){
								break;
							}
						}
					}
				}
			}
			return available;
		}
	}


	@Override
	public void onClick(View v) {
		// Only ImgTextBtn views are registered with this listener, so the cast holds.
		ImgTextBtn itBtn=(ImgTextBtn) v;
		ImgTextBtnInfo itInfo=itBtn.imgTextBtnInfo;
		// A placeholder or unavailable button shows a toast and does nothing else.
		if(itInfo==null||itBtn.isAvailable==false){
			ToastUtil.toast(customActivity, "暂无课件");
			return;
		}
		// A non-clickable item delegates to the button's own secondary click instead of opening.
		if(!itInfo.isClickable()){
			itBtn.performBtnClick();
			return;
		}
		this.openInfo(itInfo);
	}


	private void openInfo(ImgTextBtnInfo itInfo) {
		// With no listener registered, nothing opens.
		if(onImgTextBtnClickListener==null){
			return;
		}
		boolean open=onImgTextBtnClickListener.onClick(itInfo);
		if(!open) return;
		// currentITB changes only once the listener accepts the item.
		currentITB=itInfo;
		open(itInfo);
	}

	public void open(ImgTextBtnInfo itInfo){
		// The typed 109 case publishes the matching resource before opening the page; a missing
		// course skips the publish.
		if(itInfo.Type!=null&&itInfo.PageId==109){
			if(App.getCurrentCourse()!=null){
				App.setCurrentAnalysis(App.getCurrentCourse().getResourceByCategory(itInfo.Type));	
			}
			customActivity.openNewPage(itInfo.PageId);
		}else if(itInfo.Childs!=null&&itInfo.Childs.length>0){
			if(currentCanvas!=null){
				// The current key is pushed before the switch so showBack can return to it.
				historyByKey.add(currentCanvas.name);
			}
			showCanvas(itInfo.Text,itInfo.Childs);
		}else{
			customActivity.openNewPage(itInfo.PageId);
		}
	}






	private void controlTab() {
		// Tab state is managed only while the activity has no page history; root level shows the
		// tab and marks the page first, and deeper levels hide it.
		if(ListUtil.isEmpty(customActivity.pageHistory)){
			if(ListUtil.isEmpty(historyByKey)){
				if(customActivity.currentPage!=null){
					customActivity.currentPage.setFirstPage(true);
				}
				customActivity.showTab();
			}else{
				if(customActivity.currentPage!=null){
					customActivity.currentPage.setFirstPage(false);
				}
				customActivity.hideTab();
			}
		}
	}

	public void setOnContentChangedListener(OnContentChanged onContentChangedListener) {
		this.onContentChangedListener = onContentChangedListener;
	}

	public void setOnImgTextBtnClickListener(OnImgTextBtnClick onImgTextBtnClickListener) {
		this.onImgTextBtnClickListener = onImgTextBtnClickListener;
	}

	public interface OnContentChanged{
		public void onChanged(String key,int historyCount);
	}

	public interface OnImgTextBtnClick{
		public boolean onClick(ImgTextBtnInfo itInfo);
	}
}
