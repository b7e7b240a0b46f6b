/*
 * One tab cell inflated from the tabitem layout: it shows a TabItem's icon and name and switches
 * between the item's normal and pressed icon, text colour and background.
 */
package elearning.base.framework.ui.tabview;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.common.config.features.model.TabItem;

public class TabItemView extends RelativeLayout {

    private TextView textView;
    public Context context;
    private TabItem tabItem;
    private ImageView icon;

    public String getName(){
        // Returns an empty string while the text view is not inflated or holds no text.
        return textView != null && textView.getText() != null? (String)textView.getText():"";
    }

    public TabItemView(Context context) {
        super(context);
        this.context = context;
    }


    public void init(TabItem tabItem) {
        this.tabItem = tabItem;
        // The tag carries the TabItem so TabItemContainer's click handler can read the tab Id.
        this.setTag(tabItem);
        LayoutInflater.from(context).inflate(R.layout.tabitem, this);
        this.icon = (ImageView) findViewById(R.id.tabitem_icon);
        icon.setImageResource(tabItem.resIcon);
        this.textView = (TextView) findViewById(R.id.tabitem_text);
        textView.setText(tabItem.Name);
        textView.setTextColor(getResources().getColor(tabItem.resTextColor));
        if (isPortrait()) {

        }
        // Also sets the normal background, so every tab starts unpressed until it is selected.
        this.unpressed();
    }


    /**
     * pressed and unpressed need init to have run first, since icon, textView and tabItem are set
     * there.
     */
    public void pressed() {
        icon.setImageResource(tabItem.resIconPressed);
        textView.setTextColor(getResources().getColor(tabItem.resTextColorPressed));
        this.setBackgroundColor(getResources().getColor(tabItem.resBgPressed));
    }

    public void unpressed() {
        icon.setImageResource(tabItem.resIcon);
        textView.setTextColor(getResources().getColor(tabItem.resTextColor));
        this.setBackgroundColor(getResources().getColor(tabItem.resBg));
    }


    private boolean isPortrait() {
        Configuration newConfig = this.getResources().getConfiguration();
        return newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

}
