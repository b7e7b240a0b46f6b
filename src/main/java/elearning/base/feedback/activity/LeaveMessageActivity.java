/*
 * Collects a feedback message with up to four optional images, a phone number and an email, checks
 * them, and asks a ticket presenter to create a ticket. initWidgets binds the views, prefills the
 * contact fields and attaches listeners. The add-image button starts picking. onActivityResult
 * passes each returned path to showImg, which decodes a downscaled preview and records the file in
 * mFiles. On submit, submitLeaveMsg validates the input and then either starts an attachment
 * upload or creates the ticket directly. The presenter reads its input through getDataMap and
 * getUploadFileList, and success shows a dialog that finishes the activity.
 */
package elearning.base.feedback.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.feifanuniv.elearningmain.R;
import com.kf5.sdk.system.base.BaseActivity;
import com.kf5.sdk.system.mvp.presenter.PresenterFactory;
import com.kf5.sdk.system.mvp.presenter.PresenterLoader;
import com.kf5.sdk.system.utils.SPUtils;
import com.kf5.sdk.system.utils.Utils;
import com.kf5.sdk.ticket.mvp.presenter.TicketFeedBackPresenter;
import com.kf5.sdk.ticket.mvp.usecase.TicketUseCaseManager;
import com.kf5.sdk.ticket.mvp.view.ITicketFeedBackView;

import elearning.base.feedback.model.HelpCenterData;
import elearning.common.App;
import elearning.common.titlebar.DefaultTitlebarLPressedListener;
import elearning.common.titlebar.TitleBar;
import elearning.common.titlebar.TitleBarStyle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import utils.base.util.dialog.AlertDialog;
import utils.main.util.Utiles;
import utils.main.util.io.IoUtil;

public class LeaveMessageActivity extends BaseActivity<TicketFeedBackPresenter, ITicketFeedBackView> implements ITicketFeedBackView, View.OnTouchListener, View.OnClickListener {

    private TitleBar titleBar;
    private EditText  mContent;
    private ImageView mImgChoice;
    private LinearLayout mImgContainer;
    private TextView mImgSize;
    /**
     * Files chosen for upload, in selection order. showImg adds to this list, OnItemListener
     * removes from it, and getUploadFileList hands out this same list.
     */
    private List<File> mFiles = new ArrayList<>();
    private LinearLayout.LayoutParams mParams = null;
    private TextView mContentSize;
    private EditText mPhone;
    private EditText mEmail;
    private TextView mSubmit;
    /**
     * Maximum number of images. The add button hides when mFiles reaches this count, and the
     * counter shows mFiles.size() over it, e.g. 2/4.
     */
    private int totalImgSize = 4;
    /**
     * Maximum counted characters in the content field, enforced by ETTextWatcher.
     */
    private int totalContentSize = 200;
    private String schoolName;

    @Override
    protected int getLayoutID() {
        return R.layout.feedback_view;
    }


    /**
     * Supplies the presenter through a loader whose factory builds it with the feedback use case.
     */
    @Override
    public Loader<TicketFeedBackPresenter> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<>(this, new PresenterFactory<TicketFeedBackPresenter>() {
            public TicketFeedBackPresenter create() {
                return new TicketFeedBackPresenter(TicketUseCaseManager.provideTicketFeedBackCase());
            }
        });
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        // initView must run first because initData and initEvent dereference the fields it
        // assigns.
        initView();
        initData();
        initEvent();
    }

    protected void initView() {
        titleBar = (TitleBar) findViewById(R.id.titlebar) ;
        mContent = (EditText) findViewById(R.id.feedback_edit_content) ;
        mImgChoice = (ImageView) findViewById(R.id.add_pic) ;
        mImgContainer = (LinearLayout) findViewById(R.id.pic_container) ;
        mImgSize = (TextView) findViewById(R.id.img_number) ;
        mContentSize = (TextView) findViewById(R.id.content_number) ;
        mPhone = (EditText) findViewById(R.id.phone) ;
        mEmail = (EditText) findViewById(R.id.email) ;
        mSubmit = (TextView) findViewById(R.id.submit) ;
    }

    private void initData(){
        titleBar.updateTitleBar(new TitleBarStyle("留言"));
        // Prefills the contact fields from stored preferences. The user can still edit them, and
        // finish returns the edited values.
        mEmail.setText(SPUtils.getUserEmail());
        mPhone.setText(SPUtils.getUserPhone());
        // Every preview row shares these layout params. Margins are in pixels, so the 20 px left
        // gap is not density-scaled.
        mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mParams.leftMargin = 20;
        // The application name becomes schoolName, which getDataMap passes into the custom fields.
        schoolName =  getString(R.string.app_name);
    }


    private void initEvent(){
        titleBar.setElementPressedListener(new DefaultTitlebarLPressedListener(){
            public void leftPressed() {
                finish();
            }
        });
        mSubmit.setOnClickListener(this);
        mImgChoice.setOnClickListener(this);
        mContent.setOnTouchListener(this);
        mPhone.setOnTouchListener(this);
        mEmail.setOnTouchListener(this);
        mContent.addTextChangedListener(new ETTextWatcher());
    }


    @Override
    public void createTicketSuccess() {
        // TimerTask is used here only as a Runnable. runOnUiThread ensures the dialog is built on
        // the UI thread, whichever thread reports success.
        runOnUiThread(new TimerTask() {
            @Override
            public void run() {
                showTicketSuccessDialog();
            }
        });
    }


    private void showTicketSuccessDialog(){
        AlertDialog dialog = new AlertDialog(this,getString(R.string.leave_msg_success_tips));
        dialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog ends the activity through the overridden finish, so the
                // contact fields are still returned.
                finish();
            }
        });
        dialog.show();
    }


    @Override
    public Map<String, String> getDataMap() {
        Map<String,String> map = new ArrayMap<>();
        // The title is the leave_msg_title format with the current user's name substituted. The
        // content is sent exactly as typed, without trimming.
        map.put("title",String.format(getResources().getString(R.string.leave_msg_title),App.getUser().getName()));
        map.put("content",mContent.getText().toString()) ;
        // custom_fields carries the string form of the user info built from this activity and
        // schoolName.
        map.put("custom_fields",HelpCenterData.getInstance().getLeaveMessageUserInfo(this,schoolName).toString());
        return map;
    }






    @Override
    public void showError(int errorCode, String error) {
        super.showError(errorCode,error);
        // The base handling runs on the calling thread, while the toast is posted to the UI
        // thread.
        runOnUiThread(new TimerTask() {
            @Override
            public void run() {
                showToast(error);
            }
        });
    }



    @Override
    public List<File> getUploadFileList() {
        // Returns the field itself, not a copy, so later additions or removals change what the
        // caller sees.
        return mFiles;
    }

    @Override
    public void loadUploadData(final Map<String, String> map) {
        runOnUiThread(new TimerTask() {
            @Override
            public void run() {
                // Forwards the given map unchanged to createTicket. The no-attachment path in
                // submitLeaveMsg calls createTicket with null instead.
                presenter.createTicket(map);
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // An unfocused EditText is made focusable in touch mode on first touch. Returning false
        // lets the view still handle the event, so focus and cursor placement proceed normally.
        if (v instanceof EditText && !v.hasFocus()) {
            v.setFocusableInTouchMode(true);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if(v == mImgChoice){
            // Hides the keyboard for the content field before image picking starts.
            Utils.hideSoftInput(mActivity,mContent);
            dealSelectImage();
        }else if(v == mSubmit){
            // Connectivity is checked before any validation, so an offline user sees only the
            // network toast.
            if (!Utils.isNetworkUable(mActivity)) {
                showToast(getString(R.string.kf5_no_internet));
                return;
            }
            submitLeaveMsg();

        }
    }




    private void submitLeaveMsg(){
        // Checks run in order and stop at the first failure: empty content, fewer than 10
        // characters, invalid phone, then invalid email. The length check uses untrimmed text, so
        // ten spaces pass it.
        if (TextUtils.isEmpty(mContent.getText())) {
            showToast("请输入问题和意见");
        } else if (mContent.getText().toString().length() < 10) {
            showToast(getString(R.string.leave_content_size_tips));
        } else if (TextUtils.isEmpty(mPhone.getText()) || !Utiles.isValidPhoneNumber(mPhone.getText().toString())) {
            showToast("请输入正确的手机号码");
        } else if (TextUtils.isEmpty(mEmail.getText()) || !Utiles.isValidEmailAddress(mEmail.getText().toString())) {
            showToast("请输入正确的邮箱地址");
        } else {
            // With images, the attachment upload starts first; without them, the ticket is created
            // at once with a null map. Both branches set the inherited showDialog flag before the
            // request.
            if (mFiles.size() > 0) {
                showDialog = true;
                presenter.uploadAttachment();
            } else {
                showDialog = true;
                presenter.createTicket(null);
            }
        }
    }

    private void dealSelectImage(){
        // Requests only the remaining slots. For example, with 1 file already chosen it asks for
        // 3, so a request never exceeds what fits.
        if(mFiles.size() < totalImgSize){
            getPictureFromGallery(totalImgSize - mFiles.size());
        }else{
            showToast(getString(R.string.leave_msg_img_size_tips));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Only request code 2 with a select_result string list is
        // handled, so a cancelled pick changes nothing.
        if (resultCode == -1) {
            switch (requestCode) {
                case 2:
                    if (data != null) {
                        List<String> returnList = data.getStringArrayListExtra("select_result");
                        if (returnList != null) {
                            for(int i = 0; i< returnList.size();i++){
                                showImg(returnList.get(i));
                            }
                            // The counter is updated once, after all paths are processed. For
                            // example, 1 existing file plus 2 picked shows 3/4.
                            mImgSize.setText(mFiles.size() + "/" + totalImgSize);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }



    private void showImg(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                // The bitmap is only a preview, capped at 512000 pixels. mFiles keeps the original
                // file, not the bitmap.
                Bitmap bitmap = revitionImageSize(path, 512000);
                // An image that cannot be decoded is reported and skipped, so mFiles holds only
                // files that produced a preview.
                if(bitmap == null){
                    Toast.makeText(this,"该图无法显示",Toast.LENGTH_SHORT).show();
                }else{
                    mFiles.add(file);
                    final View root = LayoutInflater.from(this).inflate(R.layout.add_pic_item2, null);
                    ImageView img = (ImageView) root.findViewById(R.id.image_view);
                    ImageView del = (ImageView) root.findViewById(R.id.del_btn);
                    img.setImageBitmap(bitmap);
                    // Each row's delete button keeps its own file and row view, so removal targets
                    // exactly that pair.
                    del.setOnClickListener(new OnItemListener(file, root));
                    if(mImgContainer.getVisibility() == View.GONE)
                        mImgContainer.setVisibility(View.VISIBLE);
                    // Reaching the limit hides the add button, and OnItemListener shows it again
                    // after a removal.
                    if(mFiles.size() == totalImgSize)
                        mImgChoice.setVisibility(View.GONE);
                    mImgContainer.addView(root, mParams);
                }

            }
        }
    }

    // Decodes the image with the smallest power-of-two sample size that keeps width * height within size
    private Bitmap revitionImageSize(String path, int size) {
        InputStream temp = null;
        Bitmap bitmap = null;
        try {
            temp = new FileInputStream(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, so no pixel memory is allocated. That
            // stream has been consumed, so it is closed and a fresh one is opened for the real
            // decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(temp, null, options);
            temp.close();
            int i = 0;
            while (true) {
                // Each step halves both sides. Example with 4000x3000 and size 512000: 12,000,000,
                // then 3,000,000, then 750,000, then 187,500 at i = 3, which gives inSampleSize 8
                // and a 500x375 bitmap.
                if ((options.outWidth >> i) * (options.outHeight >> i) <= size) {
                    temp = new FileInputStream(path);
                    options.inSampleSize = (int) Math.pow(2.0, i);
                    options.inJustDecodeBounds = false;
                    // Yields null if the data cannot be decoded, and showImg treats that as an
                    // image it cannot display.
                    bitmap = BitmapFactory.decodeStream(temp, null, options);
                    break;
                }
                i++;
            }
        } catch (IOException e) {
            // unreadable file: return whatever was decoded so far
        } finally {
            // Closes whichever stream temp still references, including after an exception.
            IoUtil.close(temp);
        }
        return bitmap;
    }

    private class OnItemListener implements View.OnClickListener {
        private File file;
        private View view;

        public OnItemListener(File file, View view) {
            this.file = file;
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            mImgContainer.removeView(view);
            // File.equals compares paths. If the same path was picked twice, this removes one
            // matching entry and the count stays right.
            mFiles.remove(file);
            mImgSize.setText(mFiles.size() + "/" + totalImgSize);
            // A removal that drops below the limit brings back the add button, and emptying the
            // list hides the preview container.
            if(mFiles.size() < totalImgSize && mImgChoice.getVisibility() == View.GONE)
                mImgChoice.setVisibility(View.VISIBLE);
            if(mFiles.size() == 0)
                mImgContainer.setVisibility(View.GONE);

        }
    }

    private class ETTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable content) {
            // Counts trimmed text, so leading and trailing spaces do not count toward the limit.
            int tempSize = content.toString().trim().length();//中英文都为1
            // The displayed count is capped at the limit. For example, 250 characters show 200/200
            // before truncation.
            mContentSize.setText((tempSize > totalContentSize ? totalContentSize : tempSize) + "/" + totalContentSize);
            if (tempSize > totalContentSize) {
                // setText re-enters this method with 200 characters, so no second cut happens. The
                // stored text is also trimmed, and the cursor then moves to the end.
                mContent.setText(content.toString().trim().substring(0, totalContentSize));
                mContent.setSelection(mContent.getText().length());
                showToast("输入的字数已超过"+totalContentSize);
            }
        }
    }

    @Override
    public void finish() {
        // Every finish, whether from the title bar or the success dialog, returns the current
        // email and phone with RESULT_OK, even when no ticket was sent.
        Intent data = new Intent();
        data.putExtra("kf5Email",mEmail.getText().toString());
        data.putExtra("kf5Phone",mPhone.getText().toString());
        setResult(Activity.RESULT_OK,data);
        super.finish();
    }
}
