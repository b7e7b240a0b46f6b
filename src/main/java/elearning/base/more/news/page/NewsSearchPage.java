/*
 * Runs a news search form: a keyword box, a type picker and two date fields, whose results fill a
 * list that opens a chosen item on another page. Clicks on the type field, the date fields and the
 * search button all go through one onClick. The type picker is a popup grid built on first use.
 * Dates are picked in a dialog that writes into whichever date field was tapped last. A search
 * runs on a worker thread, and the handler takes its result back and updates the list and the
 * loading view.
 */
package elearning.base.more.news.page;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.feifanuniv.elearningmain.R;

import elearning.base.more.news.manager.NewsSearchManager;
import elearning.base.more.news.model.News;
import elearning.base.more.news.view.NewsItemView;
import elearning.common.App;
import elearning.common.framework.common.network.NetworkReceiver;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;
import elearning.common.view.loadingview.LoadingViewManager;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import utils.main.util.LogUtil;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

public class NewsSearchPage extends Page implements View.OnClickListener{

    public static final String TITLE_TEXT = "新闻搜索";

    /**
     * Parallel to typeIds: the title at an index is shown on a picker button, and the id at the
     * same index is sent as TypeId, so both arrays must keep the same length and order.
     */
    public static final String[] typeTitles = new String[] {

            "全部", "教务", "新闻", "学籍", "教学", "选课","教材", "考试", "成绩", "补考", "毕设", "作业", "其他", "统考", "学位","答疑", "学费"
    };

    /**
     * Index 0 pairs with the first title and sends an empty id, which is the initial value of the
     * type field.
     */
    public static final String[] typeIds = new String[]{
            "", "1","2","4","5","6","7","11","12","13","14","16","18","20","21","22","23"
    };



    private Button searchBtn;
    private EditText keyworkdsText;
    private TextView typeText, subDateAText, subDateBText;

    private TypeView typeView;

    private BaseAdapter adapter;

    /**
     * Read by the adapter on every call, so swapping this reference in the handler is enough for
     * the list to show new results.
     */
    private List<News> currentNewsList = new ArrayList<News>();

    private ListView listView;

    public NewsSearchPage(CustomActivity customActivity) {
        super(customActivity);

        titleBarStyle = new TitleBarStyle(4,
                "", 2, NewsSearchPage.TITLE_TEXT, 5,null);

        // The layout is inflated into this page before any findViewById call, so the lookups below
        // find its views.
        LayoutInflater.from(customActivity).inflate(R.layout.news_search, this);
        listView = (ListView) findViewById(R.id.news_search_listview);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return currentNewsList.size();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // Builds a new row view on every call instead of reusing the recycled view, and
                // passes a 1-based position, so the first row gets 1.
                return new NewsItemView(NewsSearchPage.this.customActivity, i+1, currentNewsList.get(i));
            }
        };

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The chosen news item is stored in a static field before the next page opens, so
                // that page can read it when it starts.
                NewsListPage.currentNews = currentNewsList.get(i);
                customActivity.openNewPage(402);
            }
        });
        listView.setAdapter(adapter);

        keyworkdsText = (EditText) findViewById(R.id.news_search_keyworkds);
        typeText = (TextView) findViewById(R.id.news_search_type);

        subDateAText = (TextView) findViewById(R.id.news_search_date1);
        subDateBText = (TextView) findViewById(R.id.news_search_date2);
        searchBtn = (Button) findViewById(R.id.news_search_search);

        typeText.setOnClickListener(this);
        typeText.setText(typeTitles[0]);
        // The tag holds the id sent to the server, and the text holds the visible title; a picker
        // button updates both together.
        typeText.setTag(typeIds[0]);

        subDateAText.setOnClickListener(this);
        subDateBText.setOnClickListener(this);
        searchBtn.setOnClickListener(this);

        keyworkdsText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(typeView != null)
                {
                    typeView.hide();
                }
                // Returning false lets the EditText still handle the touch, so the popup closes
                // and the keyboard opens.
                return false;
            }
        });
    }

    // what: -1 = no server response, 0 = no results, 1 = results in obj
    private Handler handler = new Handler() {

        // Created during construction of the page, so messages from the worker thread are handled
        // on the thread that built the page. The loading view is hidden after every message,
        // whichever case ran.
        public void dispatchMessage(Message msg) {

            super.dispatchMessage(msg);
            switch(msg.what)
            {
                case 1:
                    currentNewsList = (List<News>) msg.obj;
                    adapter.notifyDataSetChanged();
                    break;
                case -1:
                    customActivity.showTipsDialog("服务器无响应，请稍后尝试");
                    break;
                case 0:
                    customActivity.showTipsDialogWithoutGoBack("找不到相关结果，请重新填写搜索条件");
                    break;
            }
            LoadingViewManager.getIntance().make(NewsSearchPage.this, null).hide();
        }
    };

    @Override
    public void receiveFocus() {

    }

    @Override
    public void missFocus() {

        // Closes the type popup when the page loses focus, so it does not stay over another page.
        if(typeView != null)
        {
            typeView.hide();
        }
    }

    @Override
    public void onClick(View v) {

        // Any click other than on the type field closes the popup first, then the click is
        // handled.
        if(typeView != null && v != typeText)
        {
            typeView.hide();
        }
        if(v == typeText)
        {
            // The popup grid is built lazily on the first tap and then reused, so later taps only
            // toggle its visibility.
            if(typeView == null)
            {
                typeView = new TypeView();
            }

            if(typeView.isShowing())
            {
                typeView.hide();
            }
            else {

                typeView.show();
            }
        }
        else if(v == subDateAText)
        {
            // The target field must be set before the dialog opens, because the date listener
            // writes into this shared field.
            currentDatePickerTextView = subDateAText;
            showDatePicker();
        }
        else if(v == subDateBText)
        {
            currentDatePickerTextView = subDateBText;
            showDatePicker();
        }
        else if(v == searchBtn)
        {
            if(!NetworkReceiver.isNetworkAvailable())
            {
                customActivity.showTipsDialogWithoutGoBack("网络状态异常，请稍后尝试！");
            }
            else{
                String keywords = keyworkdsText.getText().toString();
                // Trimmed keywords shorter than two characters are rejected, but the untrimmed
                // text is what gets sent.
                if(keywords.trim().length()<2)
                {
                    Toast.makeText(customActivity, "关键字数量太少！", 0).show();
                }
                else{
                    String type = (String) typeText.getTag();
                    LogUtil.e("type",type);
                    String subDateA = subDateAText.getText().toString();
                    String subDateB = subDateBText.getText().toString();

                    String submitDateA;
                    String submitDateB;
                    // Swaps the dates so that SubmitDateA is the earlier one. If either date can't
                    // be parsed, isBigger returns false and the order is kept.
                    if(isBigger(subDateA, subDateB))
                    {
                        submitDateA = subDateB;
                        submitDateB = subDateA;
                    }
                    else{
                        submitDateA = subDateA;
                        submitDateB = subDateB;
                    }
                    search(keywords, type, submitDateA, submitDateB);
                }
            }
        }
    }

    private void search(final String keyWords, final String typeId, final String subDateA,final String subDateB)
    {
        // Clears the old results and shows the loading view before the request starts; the handler
        // hides it when the reply comes.
        currentNewsList.clear();
        adapter.notifyDataSetChanged();
        LoadingViewManager.getIntance().make(this,null).show();
        ThreadProvider.getInstance().scheduleTask(new WorkerTask() {
            @Override
            public void run() {

                Bundle bundle = new Bundle();
                try{
                    // Keywords are URL-encoded as GBK. If encoding throws, the stack trace is
                    // printed and the request still goes out with only the keys added before the
                    // failure.
                    String keyword = URLEncoder.encode(keyWords, "GBK");
                    bundle.putString("Keywords", keyword);
                    bundle.putString("TypeId", typeId);
                    bundle.putString("SubmitDateA", subDateA);
                    bundle.putString("SubmitDateB", subDateB);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Blocks this worker thread. A null result is reported as no response, and an
                // empty list as no matches.
                List<News> notices = (List<News>) new NewsSearchManager(NewsSearchPage.this.customActivity).getDataFromServer(bundle);

                Message message = new Message();
                if(notices == null)
                {
                    message.what = -1;

                }
                else if(notices.size() == 0)
                {
                    message.what = 0;
                }
                else {
                    message.what = 1;
                    message.obj = notices;
                }
                handler.sendMessage(message);
            }
        });
    }

    private boolean isBigger(String DateALocal, String DateBLocal)
    {
        // Uses the default locale's date format, so a string is compared only if that format can
        // parse it; otherwise false is returned.
        DateFormat format = DateFormat.getDateInstance();
        try {
            Date dateA = format.parse(DateALocal);
            Date dateB = format.parse(DateBLocal);

            return dateA.after(dateB);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    class TypeView
    {
        /**
         * Holds a 1 dp-high divider line followed by one row per three types, stacked vertically.
         */
        private LinearLayout popupWindowLayout = new LinearLayout(customActivity);

        private PopupWindow popupWindow;

        void show()
        {
            popupWindow.showAsDropDown(typeText, 0, 0);
        }

        void hide()
        {
            popupWindow.dismiss();
        }

        boolean isShowing()
        {
            return popupWindow.isShowing();
        }

        /**
         * Makes a plain grey bar of the given pixel size, used as the top and left dividers of the
         * grid.
         */
        private ImageView getLineView(int width,int height)
        {
            ImageView imageView = new ImageView(customActivity);
            imageView.setBackgroundColor(Color.parseColor("#cccccc"));

            imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                    width, height
            ));

            return imageView;
        }

        public TypeView() {

            popupWindowLayout.setOrientation(LinearLayout.VERTICAL);

            // 283 dp matches one row: a 1 dp left divider plus three 94 dp buttons.
            popupWindowLayout.addView(getLineView((int)(283*App.getScreenParams().getDensity()),(int)(1*App.getScreenParams().getDensity())));

            // Rounds up so a partial last row is still shown: 17 titles give 17/3 = 5 plus 1 for
            // the remainder of 2, so 6 rows.
            int rowCount = typeTitles.length/3 + (typeTitles.length%3 == 0 ? 0 : 1);
            for(int i = 0;i < rowCount;i++)
            {
                popupWindowLayout.addView(initRowView(i*3));
            }

            ScrollView scrollView = new ScrollView(customActivity);
            scrollView.addView(popupWindowLayout);

            // Wraps the grid in a ScrollView so it can scroll, and sizes the popup to wrap its
            // content (-2). It is not focusable, so the keyword box keeps input.
            popupWindow = new PopupWindow(scrollView, -2, -2, false);
        }

        /**
         * i is the index of the first type in this row, for example 15 for the sixth row.
         */
        private LinearLayout initRowView(int i)
        {
            LinearLayout layout = new LinearLayout(customActivity);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.addView(getLineView((int)(1*App.getScreenParams().getDensity()),(int) (46*App.getScreenParams().getDensity())));

            for(int j = 0;j < 3;j++)
            {
                Button button = new Button(customActivity);
                button.setLayoutParams(new RelativeLayout.LayoutParams(
                        (int)(94*App.getScreenParams().getDensity()), (int) (46*App.getScreenParams().getDensity())
                ));
                button.setBackgroundResource(R.drawable.search_typeview_bg);
                button.setTextSize(18);

                // In the last row, index 15+2 = 17 is past the arrays, so that button is added
                // blank, with no tag and no listener, keeping the row width.
                if(i+j < typeTitles.length)
                {
                    button.setTag(typeIds[i+j]);
                    button.setText(typeTitles[i+j]);
                    button.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Copies the chosen title and its id onto the type field, then closes
                            // the popup.
                            typeText.setText(((Button)v).getText());
                            typeText.setTag(v.getTag());
                            hide();
                        }
                    });
                }

                layout.addView(button);
            }
            return layout;
        }
    }


    // Dates later than today are replaced by today's date
    DatePickerDialog.OnDateSetListener subDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker datePicker, int i, int i2, int i3) {

            if(currentDatePickerTextView != null)
            {
                // The picker month i2 and Calendar.MONTH are both 0-based, so they are compared as
                // they are, and one is added only when the text is shown.
                Calendar c = Calendar.getInstance();
                int cYear = c.get(Calendar.YEAR);
                int cMouth = c.get(Calendar.MONTH);
                int cDay = c.get(Calendar.DAY_OF_MONTH);
                // A date after today is replaced by today's date, and a short toast is shown;
                // otherwise the chosen date is written as year-month-day.
                if(isBigger(i+"-"+i2+"-"+i3,cYear+"-"+cMouth+"-"+cDay))
                {
                    currentDatePickerTextView.setText(cYear+"-"+(cMouth+1)+"-"+cDay);
                    Toast.makeText(customActivity,"请选择有效的日期",0).show();
                }
                else{

                    currentDatePickerTextView.setText(i+"-"+(i2+1)+"-"+i3);
                }
            }
        }
    };

    private TextView currentDatePickerTextView;

    private void showDatePicker()
    {
        // Does nothing unless a date field was tapped first.
        if(currentDatePickerTextView != null)
        {
            // If the field is empty, the dialog opens on today; otherwise it opens on the date in
            // the field.
            String hasSetDateString = currentDatePickerTextView.getText().toString();
            int year, mouth, day;
            if(hasSetDateString.equals(""))
            {
                Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                mouth = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
            }
            else{
                Calendar c = Calendar.getInstance();
                DateFormat format = DateFormat.getDateInstance();
                try {
                    // A parse failure is ignored, and the calendar stays at the current date.
                    c.setTime(format.parse(hasSetDateString));
                } catch (ParseException e) {
                }
                year = c.get(Calendar.YEAR);
                mouth = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
            }
            DatePickerDialog pickerDialog = new DatePickerDialog(customActivity,
                    subDateSetListener,
                    year,mouth,day
            );

            pickerDialog.show();
        }
    }
}
