/*
 * Fills a sliding drawer with one clickable row per SlideNode of the controller's slide,
 * optionally headed by a scaled cover image. It keeps the title bar and the highlighted row in
 * step with playback. Clicking a row hands its node to controler.play, and playNewSlideNode
 * highlights the row at the node's index and scrolls it into view. The drawer's open and close
 * listeners write into titleBarStyle, which only startUsing creates, so startUsing must run before
 * the drawer is first opened or closed.
 */
package utils.main.player.component;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.SlidePlayer;
import elearning.common.App;
import elearning.common.titlebar.TitleBar;
import elearning.common.titlebar.TitleBarStyle;

import java.util.ArrayList;
import java.util.List;

import utils.main.util.DateUtil;

public class SlideNodeDrawer {
	/**
	 * Row currently highlighted; null until the first playNewSlideNode.
	 */
	private RelativeLayout currentSlideView;
	private SlidePlayer slidePlayer;
	private SlidingDrawer drawer;
	private LinearLayout handle, container;
	/**
	 * Rows in slideNodes order, so a node's index is its position here; separator lines live only
	 * in container.
	 */
	private List<RelativeLayout> slideViews = new ArrayList<RelativeLayout>();
	private Controler controler;
	private ScrollView scrollview;
	private ImageView coverImage;
	private TitleBarStyle titleBarStyle;

	/**
	 * Looks views up in the SlidePlayer activity and builds every row at once, so controler.slide
	 * must already hold its slideNodes.
	 */
	public SlideNodeDrawer(Controler controler) {
		slidePlayer = controler.context;
		this.controler = controler;
		drawer = (SlidingDrawer) slidePlayer.findViewById(R.id.slidingdrawer);
		// On open and close only rightElementStyle changes, to 18 when open and 14 when closed,
		// before the title bar is refreshed.
		drawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				titleBarStyle.rightElementStyle =18;
				updateTitlebar(titleBarStyle);
			}
		});
		drawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				titleBarStyle.rightElementStyle =14;
				updateTitlebar(titleBarStyle);
			}
		});
		handle = (LinearLayout) slidePlayer.findViewById(R.id.handle);
		scrollview = (ScrollView) slidePlayer.findViewById(R.id.player_right_controler);
		container = (LinearLayout) slidePlayer.findViewById(R.id.player_right_controler_container);
		
		if(controler.slide.cover!=null){
			coverImage = (ImageView) slidePlayer.findViewById(R.id.player_right_cover_img);
			Bitmap bitmap=null;
			try{
				BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
				bitmapFactoryOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(controler.slide.cover, bitmapFactoryOptions);
				// Bounds are decoded first, then a sample size is picked so the bitmap comes out
				// near the target width: a 1200×900 cover with a 300-pixel target gives height
				// 225, area ratio 1080000 / 67500 = 16 and inSampleSize 4. The ratio uses integer
				// division, so it is truncated before the square root.
				int width = App.getPxSize(300);
			    int height = bitmapFactoryOptions.outHeight * width / bitmapFactoryOptions.outWidth;
				int inSampleSize = (int) Math.ceil(Math.sqrt(bitmapFactoryOptions.outWidth * bitmapFactoryOptions.outHeight / (width * height)));
				bitmapFactoryOptions.inJustDecodeBounds = false;
				bitmapFactoryOptions.inSampleSize = inSampleSize;

				bitmap=BitmapFactory.decodeFile(controler.slide.cover, bitmapFactoryOptions);
			}catch (Exception e) {
				e.printStackTrace();
			}
			// Any decode exception leaves bitmap null, so the view is cleared but still shown.
			coverImage.setImageBitmap(bitmap);
			coverImage.setVisibility(View.VISIBLE);
		}
		
		// One separator pair goes above the first row and one after each row, so rows and lines
		// alternate in container.
		addLine();
		for (SlideNode slideNode : controler.slide.slideNodes) {
			RelativeLayout slideView = generateSlideView(slideNode);
			slideViews.add(slideView);
			this.container.addView(slideView);
			addLine();
		}
	}

	/**
	 * Re-registers the element listener each time the style is pushed: right calls
	 * controler.showDraw, left finishes the activity, and the other elements do nothing.
	 */
	private void updateTitlebar(TitleBarStyle titleBarStyle) {
		slidePlayer.titleBar.updateTitleBar(titleBarStyle);
		slidePlayer.titleBar.setElementPressedListener(new TitleBar.ElementPressedListener() {
			
			@Override
			public void rightPressed() {
				controler.showDraw();
			}
			
			@Override
			public void leftPressed() {
				slidePlayer.finish();
			}
			@Override
			public void editChanged(CharSequence s) {
				
			}

			@Override
			public void dropPressed() {
				
			}

			@Override
			public void centerPressed() {
				
			}
		});
	}

	private void addLine(){
		// Width -1 is MATCH_PARENT; each separator is two full-width 1-pixel lines, black then
		// #404040.
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(-1, 1);
		TextView line1 = new TextView(slidePlayer);
		line1.setLayoutParams(l);
		line1.setBackgroundColor(Color.parseColor("#000000"));
		this.container.addView(line1);
		
		TextView line2 = new TextView(slidePlayer);
		line2.setLayoutParams(l);
		line2.setBackgroundColor(Color.parseColor("#404040"));
		this.container.addView(line2);
	}
	/**
	 * 设置内容<br>
	 * 左：图标<br>
	 * 右：时间<br>
	 * 中：内容<br>
	 * 
	 * @param slideNode
	 * @return
	 */
	private RelativeLayout generateSlideView(SlideNode slideNode) {
		RelativeLayout layout = new RelativeLayout(slidePlayer);
		layout.setPadding(20, 0, 20, 0);
		layout.setMinimumHeight(86);
		
		//left
		TextView image = new TextView(slidePlayer);
		image.setBackgroundResource(R.drawable.icon_slide_player);
		RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		l.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		l.addRule(RelativeLayout.CENTER_VERTICAL);
		// Ids 1 and 2 only need to be unique inside this row, because the title's RIGHT_OF and
		// LEFT_OF rules resolve against siblings; every row reuses them.
		image.setId(1);
		layout.addView(image, l);

		//right
		TextView point = new TextView(slidePlayer);
		// Shows the node's whole-course time point as formatted by DateUtil.
		point.setText(DateUtil.transSecond2Minute(slideNode.timePointInAllAudio));
		point.setTextSize(18);
		point.setId(2);
		point.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams pointRule = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		pointRule.addRule(RelativeLayout.CENTER_VERTICAL);
		pointRule.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layout.addView(point, pointRule);

		//center
		TextView title = new TextView(slidePlayer);
		title.setText(slideNode.contentTitle+"");
		title.setTextSize(16);
		title.setSingleLine();
		title.setTextColor(Color.WHITE);
		title.setEllipsize(TextUtils.TruncateAt.END);
		RelativeLayout.LayoutParams l1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		l1.addRule(RelativeLayout.CENTER_VERTICAL);
		l1.addRule(RelativeLayout.RIGHT_OF, image.getId());
		l1.addRule(RelativeLayout.LEFT_OF, point.getId());
		l1.setMargins(10, 0, 1, 0);
		layout.addView(title, l1);

		// set layout click listener
		layout.setTag(slideNode);
		// The node travels as the row's tag, so the click reads it back from the view.
		layout.setClickable(true);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SlideNode slideNode = (SlideNode) v.getTag();
				controler.play(slideNode);
			}
		});
		return layout;
	}

	public void startUsing() {
		
		// Repeats the constructor's setup only when no drawer was found; rows are not rebuilt when
		// one exists.
		if (drawer == null) {
			drawer = (SlidingDrawer) slidePlayer.findViewById(R.id.slidingdrawer);
			drawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
				@Override
				public void onDrawerOpened() {
					titleBarStyle.rightElementStyle =18;
					updateTitlebar(titleBarStyle);
				}
			});
			drawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
				@Override
				public void onDrawerClosed() {
					titleBarStyle.rightElementStyle =14;
					updateTitlebar(titleBarStyle);
				}
			});
			handle = (LinearLayout) slidePlayer.findViewById(R.id.handle);
			scrollview = (ScrollView) slidePlayer.findViewById(R.id.player_right_controler);
			container = (LinearLayout) slidePlayer.findViewById(R.id.player_right_controler_container);
			
			if(controler.slide.cover!=null){
				coverImage = (ImageView) slidePlayer.findViewById(R.id.player_right_cover_img);
				Bitmap bitmap=null;
				try{
					BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
					bitmapFactoryOptions.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(controler.slide.cover, bitmapFactoryOptions);
					int width = App.getPxSize(300);
				    int height = bitmapFactoryOptions.outHeight * width / bitmapFactoryOptions.outWidth;
					int inSampleSize = (int) Math.ceil(Math.sqrt(bitmapFactoryOptions.outWidth * bitmapFactoryOptions.outHeight / (width * height)));
					bitmapFactoryOptions.inJustDecodeBounds = false;
					bitmapFactoryOptions.inSampleSize = inSampleSize;

					bitmap=BitmapFactory.decodeFile(controler.slide.cover, bitmapFactoryOptions);
				}catch (Exception e) {
					e.printStackTrace();
				}
				coverImage.setImageBitmap(bitmap);
				coverImage.setVisibility(View.VISIBLE);
			}
			
			addLine();
			for (SlideNode slideNode : controler.slide.slideNodes) {
				RelativeLayout slideView = generateSlideView(slideNode);
				slideViews.add(slideView);
				this.container.addView(slideView);
				addLine();
			}
		}
		// A new style from the activity's sourceTitle, with the same right element value the close
		// listener sets.
		titleBarStyle=new TitleBarStyle(slidePlayer.sourceTitle);
		titleBarStyle.rightElementStyle =14;
		updateTitlebar(titleBarStyle);
		show();
	}
	
	public void hide(){
		if(drawer!=null)
			drawer.setVisibility(View.GONE);
	}
	
	public void show(){
		if(drawer!=null){

			// With exactly one node, visibility is left unchanged; any other count, zero included,
			// makes the drawer visible.
			if(controler.slide.slideNodes.length!=1)
				drawer.setVisibility(View.VISIBLE);
		}
	}
	
	public boolean isOpened(){
		return drawer==null?false:drawer.isOpened();
	}
	
	public void open(){
		if(drawer!=null)drawer.open();
	}
	
	public void close(){
		if(drawer!=null)drawer.close();
	}

	public void playNewSlideNode(SlideNode slideNode) {

		// Relies on index matching the node's position in slideNodes, as SlideManager assigns it;
		// an index outside slideViews throws.
		int index=slideNode.index;
		RelativeLayout slideView = slideViews.get(index);

		// Replaying the row already highlighted does nothing, so the scroll position is kept.
		if (currentSlideView != slideView) {
			changeClickState(currentSlideView, false);
			currentSlideView = slideView;
			changeClickState(currentSlideView, true);

			// Assumes 88 pixels per row, the 86 minimum height plus the two 1-pixel lines after
			// it, so y is the bottom of the row. With a 400-pixel ScrollView, index 9 gives y 880
			// and a scroll to 680, index 1 gives y 176, under half, so the top, and index 3 gives
			// y 352 and a scroll to 152.
			int y = (index + 1) * 88;
			// if the ScrollView's height is smaller than the Y
			if (this.scrollview.getHeight() < y) {
				this.scrollview.scrollTo(0, Math.abs(y - this.scrollview.getHeight() / 2));
				// if the item is within the top half
			} else if (y < this.scrollview.getHeight() / 2) {
				this.scrollview.scrollTo(0, 0);
			} else {
				this.scrollview.scrollTo(0, y - this.scrollview.getHeight() / 2);
			}
		}
	}

	/**
	 * 设置列表中title点击后颜色变化
	 * @param slideView
	 * @param isClicked
	 */
	private void changeClickState(RelativeLayout slideView, boolean isClicked) {
		// All three children of a row are TextViews, the icon included, so the cast holds for rows
		// from generateSlideView; a null view, as on the first call, is skipped.
		if (slideView != null)
			for (int i = 0; i < slideView.getChildCount(); i++) {
				TextView textView = (TextView) slideView.getChildAt(i);
				if (isClicked)
					textView.setTextColor(slidePlayer.getResources().getColor(R.color.treeview_last_clicked_title));
				else
					textView.setTextColor(Color.WHITE);

			}
	}
}
