/*
 * Full-screen overlay that starts hidden and holds three text buttons, each tagged with a
 * MENU_TYPE. Clicking a button passes its tag to the listener and then hides the menu. Clicking
 * the overlay outside the buttons also hides it. show and hide animate the inner container and
 * switch visibility, and isShowing reads that visibility.
 */
package elearning.qsxt.train.ui.course.materail.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.www.qsxt.train.R;

/**
 * 该类为教材界面的菜单
 */
public class MaterialMenuView extends RelativeLayout implements View.OnClickListener {
    private LinearLayout container;
    private TextView deleteTxt, downloadTxt, pauseTxts;

    private OnMenuClickListener listener;

    public enum MENU_TYPE {
        DELETE, DOWNLOAD, PAUSE
    }

    public interface OnMenuClickListener {
        void onMenuClickListener(MENU_TYPE menutype);
    }

    public MaterialMenuView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.material_menu, this);
        // Starts as GONE, so isShowing is false until show is called.
        setVisibility(View.GONE);
        container = (LinearLayout) findViewById(R.id.material_menu_container);
        deleteTxt = (TextView) findViewById(R.id.material_menu_delete);
        downloadTxt = (TextView) findViewById(R.id.material_menu_download);
        pauseTxts = (TextView) findViewById(R.id.material_menu_pause);
        deleteTxt.setOnClickListener(this);
        downloadTxt.setOnClickListener(this);
        pauseTxts.setOnClickListener(this);

        // onClick reads these tags back, so each button reports its own menu type without separate
        // handlers.
        deleteTxt.setTag(MENU_TYPE.DELETE);
        downloadTxt.setTag(MENU_TYPE.DOWNLOAD);
        pauseTxts.setTag(MENU_TYPE.PAUSE);

        // Clicks that land on the overlay itself, not on a button, close the menu.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        container.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.drop_down));
        setVisibility(VISIBLE);
    }

    public void hide() {
        container.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.drop_up));
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void onClick(View v) {
        // A missing listener only skips the callback; the menu still hides after any button click.
        if (listener != null) listener.onMenuClickListener((MENU_TYPE) v.getTag());
        hide();
    }

}
