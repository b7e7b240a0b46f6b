/*
 * Keeps loading overlays keyed by the parent ViewGroup they are attached to, through a lazily
 * created shared instance. make() reuses an overlay currently attached to the given parent or
 * builds a new one and records it. Each overlay is a screen-sized layer that takes taps, holding a
 * LoadingBar with a caption below it a quarter of the screen down. show() attaches it once; hide()
 * detaches it and drops it from the list, so the next make() builds a fresh one.
 */
package elearning.base.common.view.loadingview;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.common.App;

import java.util.ArrayList;
import java.util.List;

public class LoadingViewManager
{
    private static LoadingViewManager loadingViewManager = null;
    private List<LoadingView> loadingViews = new ArrayList<LoadingView>();

    private LoadingView getLoadingView(ViewGroup viewGroup, String text)
    {
        for (LoadingView loadingView : loadingViews)
        {
            ViewGroup viewParent = loadingView.getParent();
            // Matches on where the overlay is attached now, not on the group it was built for, so
            // an overlay made but not yet shown is not found and a second make() adds another.
            if (viewParent == viewGroup)
            {
                loadingView.setText(text);
                return loadingView;
            }
        }
        LoadingView loadingView = new LoadingView(viewGroup);
        loadingView.setText(text);
        loadingViews.add(loadingView);
        return loadingView;
    }

    /**
     * Creates the shared instance on the first call; the check and assignment are not
     * synchronized.
     */
    public static LoadingViewManager getIntance()
    {
        if (loadingViewManager == null)
        {
            loadingViewManager = new LoadingViewManager();
        }

        return loadingViewManager;
    }

    public LoadingView make(ViewGroup viewGroup, String text)
    {
        return this.getLoadingView(viewGroup, text);
    }

    /**
     * Inner, non-static class so hide() can remove this overlay from the manager's list.
     */
    public class LoadingView implements View.OnClickListener
    {
        private RelativeLayout layout;

        private RelativeLayout contentLayout;

        private LoadingBar progressBar;

        private TextView textView;

        private ViewGroup viewGroup;

        public LoadingView(ViewGroup viewGroup)
        {
            this.viewGroup = viewGroup;

            layout = new RelativeLayout(viewGroup.getContext());
            // A registered listener makes the overlay consume taps, so views beneath it receive
            // none while it is shown.
            layout.setOnClickListener(this);
            layout.setBackgroundResource(R.color.bg);

            // Sized to the whole screen from App's stored dimensions rather than to the parent's
            // size.
            RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(App.screenWidth, App.screenHeight);
            
            l.addRule(RelativeLayout.CENTER_IN_PARENT);

            layout.setLayoutParams(l);

            contentLayout = new RelativeLayout(viewGroup.getContext());

            RelativeLayout.LayoutParams l1 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            l1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            
            // Example: on a 1920 px tall screen the content starts 480 px from the top.
            l1.setMargins(0, App.screenHeight / 4, 0, 0);
            contentLayout.setLayoutParams(l1);
            layout.addView(contentLayout);

            RelativeLayout.LayoutParams l3 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            l3.addRule(RelativeLayout.CENTER_HORIZONTAL);
            progressBar = new LoadingBar(viewGroup.getContext());

            // The id lets the caption be placed BELOW the bar within contentLayout.
            progressBar.setId(1);

            contentLayout.addView(progressBar, l3);

            RelativeLayout.LayoutParams l2 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            l2.addRule(RelativeLayout.CENTER_HORIZONTAL);

            l2.setMargins(0, 15, 0, 0);
            l2.addRule(RelativeLayout.BELOW, progressBar.getId());
            textView = new TextView(viewGroup.getContext());
            // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled
            // again.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    viewGroup.getResources().getDimensionPixelSize(R.dimen.tabItem_textSize));
            textView.setTextColor(viewGroup.getResources().getColor(R.color.loading_text_green));

            textView.setGravity(Gravity.CENTER);

            contentLayout.addView(textView, l2);
        }

        @Override
        public void onClick(View v)
        {
        }

        public void setText(String text)
        {
            if (text == null)
            {
                // Null text falls back to a built-in loading caption.
                textView.setText("正在加载...");
            } else
            {
                textView.setText(text);
            }
        }

        public void show()
        {
            // Attaching only when detached lets show() be called repeatedly without adding the
            // layout twice.
            if (layout.getParent() == null)
            {
                viewGroup.addView(layout);
            }
        }

        public void hide()
        {
            if (layout.getParent() != null)
            {
                ViewGroup tempViewGroup = (ViewGroup) layout.getParent();
                if (tempViewGroup != null)
                {
                    tempViewGroup.removeView(layout);
                }

            }

            // Removed from the manager even if never shown, so a later make() for the same parent
            // builds a new overlay.
            loadingViews.remove(this);
        }

        public ViewGroup getParent()
        {
            // Null while the overlay is not attached.
            return (ViewGroup) layout.getParent();
        }
    }
}
