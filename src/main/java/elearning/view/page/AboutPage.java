/*
 * Builds the about screen: the constructor sets the title, inflates the layout, loads
 * label/content pairs from two string-array resources into mItemList, then fills each row view
 * from that list by index. Each row container holds a label and a content TextView. The int
 * constants are positions into both arrays, so the arrays' order must match them. The version row
 * shows the installed package's version name. The website, messaging and telephone rows also get
 * click handlers that fire view or call intents; the other rows only display text.
 */
package elearning.view.page;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.common.App;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.Page;
import elearning.base.framework.ui.titlebar.TitleBarStyle;
import utils.main.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AboutPage extends Page
{
    private static final String TAG = "AboutPage";
    /**
     * Indexes into mItemList and into the about_label/about_content arrays, covering positions 0
     * to 6, so both arrays need at least seven entries or initItem's get(key) throws
     * IndexOutOfBoundsException.
     */
    private static final int OFFICIAL_WEB = 0;
    private static final int WECHAT = 1;
    private static final int QQ = 2;
    private static final int VERSION = 3;
    private static final int TECHNOLOGY = 4;
    private static final int TELEPHONE = 5;
    private static final int TIME = 6;
    private List<Item> mItemList = new ArrayList<>();

    public AboutPage(CustomActivity customActivity)
    {
        super(customActivity);
        // The order matters: initView looks up views that exist only after inflate, and reads
        // mItemList, which initData fills.
        initTitle();
        inflate(customActivity);
        initData();
        initView();
    }

    private void initView()
    {
        initClickableItems();
        initReadItems();
    }

    private void initReadItems()
    {
        initItem(R.id.version_container, VERSION);
        initItem(R.id.tech_container, TECHNOLOGY);
        initItem(R.id.time, TIME);
    }

    private void initClickableItems()
    {
        initItem(R.id.official_website_container, OFFICIAL_WEB);
        // Any failure to open the page, including no app able to view it, is only logged.
        findViewById(R.id.official_website_container).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Log.i(TAG, "点击官网");
                try
                {
                    Uri uri = Uri.parse("http://www.learning-site.example/");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    customActivity.startActivity(it);
                }
                catch (Exception e)
                {
                    Log.e(TAG, "查看官网失败", e);
                }
            }
        });

        // This row is filled in but gets no click listener.
        initItem(R.id.wechat_container, WECHAT);

        initItem(R.id.qq_container, QQ);
        findViewById(R.id.qq_container).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The URI uses an app-specific scheme; if no installed app handles it,
                // startActivity throws ActivityNotFoundException and a toast says the app was not
                // found.
                Uri uri = Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=10000000");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                try
                {
                    customActivity.startActivity(it);
                }
                catch (ActivityNotFoundException e)
                {
                    ToastUtil.toast(customActivity, "您的手机上未发现腾讯QQ.");
                }
            }
        });

        initItem(R.id.telephone_container, TELEPHONE);
        findViewById(R.id.telephone_container).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // ACTION_CALL dials at once and needs the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000-000-000"));
                try
                {
                    customActivity.startActivity(intent);
                }
                catch (Exception e)
                {
                    // The broad catch also takes the SecurityException thrown when the call
                    // permission is missing, so the tap only logs.
                    Log.e(TAG, "拨打电话失败", e);
                }
            }
        });
    }

    /**
     * Binds one row: finds the container resId, then its label and content children, and copies
     * entry key of mItemList into them; e.g. initItem(R.id.qq_container, QQ) shows entry 2.
     */
    private void initItem(int resId, int key)
    {
        View view = findViewById(resId);
        TextView label = (TextView) view.findViewById(R.id.label);
        TextView content = (TextView) view.findViewById(R.id.content);
        Item item = mItemList.get(key);
        label.setText(item.label);
        content.setText(item.content);
    }

    private void initData()
    {
        String[] labels = getResources().getStringArray(R.array.about_label);
        String[] contents = getResources().getStringArray(R.array.about_content);
        try
        {
            // Overwrites the resource text at index 3 with the running package's versionName; if
            // the lookup fails, the array's own text stays.
            contents[VERSION] = customActivity.getPackageManager().getPackageInfo(customActivity
                    .getPackageName(), 0).versionName;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The loop length comes from labels, so contents must be at least as long.
        int size = labels.length;
        for (int i = 0; i < size; i++)
        {
            Item item = new Item(labels[i], contents[i]);
            mItemList.add(item);
        }
    }

    class Item
    {
        String label;
        String content;

        public Item(String label, String content)
        {
            this.label = label;
            this.content = content;
        }
    }

    private void inflate(CustomActivity customActivity)
    {
        LayoutInflater.from(customActivity).inflate(R.layout.about, this);
    }

    /* 初始化标题栏 */
    private void initTitle()
    {
        // The ZGNY school type gets the "technical support" title; every other type gets "about
        // us".
        if (App.schoolType == App.SchoolType.ZGNY)
        {
            title = "技术支持";
        }else {
            title = "关于我们";
        }
        titleBarStyle = new TitleBarStyle(title);
    }

    @Override
    public void receiveFocus()
    {

    }
}
