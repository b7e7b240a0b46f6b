/*
 * Keeps one shared manager and a list of loading overlays, each tied to a parent ViewGroup. make
 * and makeLandscape return the overlay already shown in that group with its text updated, or build
 * a new one. A new overlay is a full-size background layer with a progress bar and a caption
 * beneath it. show attaches the overlay once, and hide detaches it and forgets it.
 */
package elearning.common.view.loadingview;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.common.App;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * LoadingView管理类
 */
public class LoadingViewManager 
{
	private static LoadingViewManager loadingViewManager = null;
	
	//保存可用的LoadingView
	private List<LoadingView> loadingViews;
	
	public LoadingViewManager()
	{
		loadingViews = new ArrayList<LoadingView>();
	}
	
	/**
	 * Lazily creates the shared instance on the first call.
	 */
	public static LoadingViewManager getIntance()
	{
		if(loadingViewManager == null)
		{
			loadingViewManager = new LoadingViewManager();
		}
		
		return loadingViewManager;
	}

	public LoadingView make(ViewGroup viewGroup, String text) 
	{
		return getLoadingView(viewGroup, text, true);
	}
	
	public LoadingView makeLandscape(ViewGroup viewGroup, String text) 
	{
		return getLoadingView(viewGroup, text, false);
	}

	private LoadingView getLoadingView(ViewGroup viewGroup, String text, boolean isPortraitMode)
	{
		for (final Iterator<LoadingView> iterator = loadingViews.iterator(); iterator.hasNext(); )
		{
			final LoadingView loadingView = iterator.next();
			// getParent is the overlay's current parent, which is null until show() runs. So only
			// overlays already shown in viewGroup are reused, and they keep their original
			// orientation layout.
			ViewGroup viewParent = loadingView.getParent();
			if(viewParent == viewGroup){
				loadingView.setText(text);				
				return loadingView;
			}						
		}		
		LoadingView loadingView = new LoadingView(viewGroup, isPortraitMode);
		loadingView.setText(text);
		loadingViews.add(loadingView);

		return loadingView;
	}
	
	public class LoadingView implements OnClickListener
	{
		private RelativeLayout layout;
		private RelativeLayout contentLayout;
		private TextView textView;		
		private ViewGroup viewGroup;
		private LoadingBar progressBar;
		
		private LoadingView(ViewGroup viewGroup, boolean isPortraitMode)
		{
			this.viewGroup = viewGroup;
			
			layout = new RelativeLayout(viewGroup.getContext());
			// The empty onClick still makes the layer clickable, so touches on it are taken by the
			// overlay instead of the views underneath.
			layout.setOnClickListener(this);
			layout.setBackgroundResource(R.color.bg);

			RelativeLayout.LayoutParams params;

			if(isPortraitMode)
			{
				// Portrait mode sizes the layer to the screen dimensions from App; landscape fills
				// the parent.
				params = new RelativeLayout.LayoutParams(App.getScreenParams().getWidth(),
						App.getScreenParams().getHeight());
			}
			else
			{
				params = new RelativeLayout.LayoutParams(	
						RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			}
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			layout.setLayoutParams(params);
			
			contentLayout = new RelativeLayout(viewGroup.getContext());				
			RelativeLayout.LayoutParams l1 = new RelativeLayout.LayoutParams(
					 				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			l1.addRule(RelativeLayout.CENTER_HORIZONTAL);			
			// Places the content a quarter of the screen height down, for example 480 px on a 1920
			// px tall screen.
			l1.setMargins(0, (int)App.getScreenParams().getHeight()/4, 0, 0);
			contentLayout.setLayoutParams(l1);
			layout.addView(contentLayout);
			
			RelativeLayout.LayoutParams l3 = new RelativeLayout.LayoutParams(
	 				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			l3.addRule(RelativeLayout.CENTER_HORIZONTAL);			
			
			progressBar = new LoadingBar(viewGroup.getContext());
			// A fixed id lets the caption's BELOW rule refer to the bar.
			progressBar.setId(1);
			contentLayout.addView(progressBar,l3);
			
			RelativeLayout.LayoutParams l2 = new RelativeLayout.LayoutParams(
					 				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			l2.addRule(RelativeLayout.CENTER_HORIZONTAL);
			l2.setMargins(0, 15, 0, 0);
			l2.addRule(RelativeLayout.BELOW, progressBar.getId());
			
			textView = new TextView(viewGroup.getContext());
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
					viewGroup.getResources().getDimensionPixelSize(R.dimen.tabItem_textSize));			
			textView.setTextColor(viewGroup.getResources().getColor(R.color.loading_text_green));
			textView.setGravity(Gravity.CENTER);	
			
			contentLayout.addView(textView, l2);			
		}
	
		
		public void setText(String text) 
		{
			// null falls back to the built-in loading caption.
			if (text == null)
			{
				textView.setText("正在加载...");
			}
			else
			{
				textView.setText(text);
			}
		}
		
		public void onClick(View v) {
		}
		
		
		public void show()
		{
			// Adding only when unattached keeps repeated show() calls from adding the same layout
			// twice, which addView rejects.
			if(layout.getParent() == null)
			{
				viewGroup.addView(layout);
			}						
		}
		
		public void hide()
		{
			if(layout.getParent() != null)
			{
				final ViewGroup tempViewGroup = (ViewGroup) layout.getParent();
				if(tempViewGroup != null)
				{
					tempViewGroup.removeView(layout);
				}
								
			}
			// Dropping it from the list means the next make for this group builds a new overlay
			// rather than reusing this one.
			loadingViews.remove(this);
		}
		
		public ViewGroup getParent()
		{
			return (ViewGroup)layout.getParent();
		}
	}
	
}
