/*
 * Form for posting a question with a title, text and a grid of attached images. imageItem holds
 * one map per grid cell, with the bitmap stored under ITEM_IMAGE and bound by the SimpleAdapter.
 * The add-photo placeholder bmp is kept as the last cell. Tapping that cell opens the picker via
 * UploadImgManager, and onActivityResult decodes the chosen file and inserts it before the
 * placeholder. submit validates the input and hands the real images to ICourseLogic.postTopic. The
 * result message closes the screen, and finish reports RESULT_OK only after a successful post.
 */
package elearning.qsxt.train.ui.course.qanda.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import edu.www.qsxt.train.R;

import utils.main.util.ListUtil;
import utils.main.util.ToastUtil;
import elearning.qsxt.train.ui.basic.BasicActivity;
import utils.base.util.dialog.ProgressDialog;
import elearning.common.titlebar.DefaultTitlebarLPressedListener;
import elearning.qsxt.train.ui.course.logic.ICourseLogic;
import elearning.qsxt.train.ui.course.qanda.util.UploadImgManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发帖
 */
public class PostActivity extends BasicActivity {

    /**
     * Map key for each cell's bitmap and the single "from" column of the SimpleAdapter.
     */
    private static final String ITEM_IMAGE = "itemImage";
    private static final String TITLE = "提问";
    /**
     * File path prepared in showPicDialog and read back when a result with request code 3 arrives.
     */
    private String filePathNameString;
    private EditText mTitleEdit;
    private EditText mContentEdit;
    private GridView mGridView;

    /**
     * Placeholder bitmap, decoded once and re-appended after every added image.
     */
    private Bitmap bmp;
    private ArrayList<HashMap<String, Object>> imageItem;
    private SimpleAdapter simpleAdapter;
    /**
     * Set only on a successful post; finish turns it into the activity result and resets it.
     */
    protected boolean isSuc = false;
    protected ProgressDialog mLoadingDlg;
    protected String mClassId;
    protected ICourseLogic mCourseLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bmp.recycle();
        releaseBitmaps();
    }

    /**
     * Recycles each bitmap held in the grid and skips entries that are not bitmaps.
     */
    protected void releaseBitmaps() {
        if (!ListUtil.isEmpty(imageItem)) {
            for (HashMap<String, Object> map : imageItem) {
                Object obj = map.get(ITEM_IMAGE);
                if (obj != null && obj instanceof Bitmap) {
                    ((Bitmap) obj).recycle();
                }
            }
        }
    }

    private void initView() {
        mTitleEdit = (EditText) findViewById(R.id.title);
        mContentEdit = (EditText) findViewById(R.id.content);
        mGridView = (GridView) findViewById(R.id.grid_view);
        // The title bar's right element triggers submit, and the left one closes the screen.
        style_2.rightElementStyle = 8;
        titleBar.updateTitleBar(style_2);
        titleBar.setElementPressedListener(new DefaultTitlebarLPressedListener() {
            @Override
            public void leftPressed() {
                finish();
            }

            @Override
            public void rightPressed() {
                submit();
            }
        });
    }

    /**
     * A trimmed title is required, and then either text or at least one real image. For example,
     * title "Q" with empty text and only the placeholder leaves an empty list and shows
     * post_error_msg.
     */
    private void submit() {
        String title = mTitleEdit.getText().toString().trim();
        String content = mContentEdit.getText().toString().trim();

        if (TextUtils.isEmpty(title)) {
            ToastUtil.toast(this, R.string.bbs_error_msg5);
        } else {
            List<Bitmap> list = new ArrayList<Bitmap>();
            if (!ListUtil.isEmpty(imageItem)) {
                for (HashMap<String, Object> map : imageItem) {
                    Object obj = map.get(ITEM_IMAGE);
                    if (obj != null && obj instanceof Bitmap) {
                        list.add((Bitmap) obj);
                    }
                }
            }
            // The last entry is the "add photo" placeholder
            list.remove(list.size() - 1);
            if (TextUtils.isEmpty(content) && ListUtil.isEmpty(list)) {
                ToastUtil.toast(this, R.string.post_error_msg);
            } else {
                mLoadingDlg = showProgressDialog("提交问题.");
                postTopic(title, content, list);
            }
        }
    }

    /**
     * Protected, so a subclass can send the topic elsewhere while reusing the validation in
     * submit.
     */
    protected void postTopic(String title, String content, List<Bitmap> list) {
        mCourseLogic.postTopic(mClassId, title, content, list);
    }

    private void initData() {
        mClassId = getIntent().getStringExtra("classId");

        imageItem = new ArrayList<HashMap<String, Object>>();
        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.add_photos);
        addImage(bmp);
        simpleAdapter = new SimpleAdapter(this, imageItem, R.layout.add_pic_item, new String[]{ITEM_IMAGE},
                new int[]{R.id.imageView});

        simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {

            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                boolean isOver = false;
                if (view instanceof ImageView && data instanceof Bitmap) {
                    ImageView i = (ImageView) view;
                    i.setImageBitmap((Bitmap) data);
                    isOver = true;
                }
                return isOver;
            }
        });
        mGridView.setAdapter(simpleAdapter);
    }

    private void initEvent() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position,
                    long id) {
                // The last cell is the placeholder and opens the picker; any other cell asks to
                // confirm removal. position is final so the removal callback can use it.
                if (position == imageItem.size() - 1) {
                    showPicDialog();
                } else {
                    showConfirmDialog("确定要移除已添加图片?", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            imageItem.remove(position);
                            simpleAdapter.notifyDataSetChanged();
                        }
                    }, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            }
        });
    }

    /**
     * A fresh target path is made for each pick and stored in filePathNameString for
     * onActivityResult; its Uri is passed to the picker dialog.
     */
    private void showPicDialog() {
        filePathNameString = UploadImgManager.initFilePath();
        File mFile = new File(filePathNameString);
        Uri fileUri = Uri.fromFile(mFile);
        UploadImgManager.showPicDialog(this, fileUri);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; any other result code is handled.
        if (resultCode != RESULT_CANCELED) {
            String fileName = "";
            switch (requestCode) {
                case 3:
                    fileName = filePathNameString;
                    break;
                case 4:
                    // For request code 4 the file path is read from the "_data" column of the
                    // returned Uri. If the Uri has no authority, fileName stays "".
                    Uri uri_select = data.getData();
                    if (!TextUtils.isEmpty(uri_select.getAuthority())) {
                        Cursor cursor = managedQuery(uri_select,
                                new String[]{"_data"},
                                null, null, null);
                        if (cursor == null) {
                            return;
                        } else {
                            int column_index = cursor
                                    .getColumnIndexOrThrow("_data");
                            cursor.moveToFirst();
                            fileName = cursor.getString(column_index);
                        }
                    }
                    break;
            }
            // The image is downsized by UploadImgManager; a null result adds nothing and leaves
            // the grid unchanged.
            Bitmap bitmap = UploadImgManager.revitionImageSize(fileName, 512000);
            if (bitmap != null) {

                // The new image is appended, the old placeholder now at size-2 is removed, and the
                // placeholder is appended again: [P] becomes [P, I], then [I], then [I, P].
                addImage(bitmap);
                // Drop the old placeholder and re-append it after the new image
                if (imageItem.size() >= 2) {
                    imageItem.remove(imageItem.size() - 2);
                }
                addImage(bmp);
                simpleAdapter.notifyDataSetChanged();
            }
        }
    }

    private void addImage(Bitmap bitmap) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(ITEM_IMAGE, bitmap);
        imageItem.add(map);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            // Acts only while the progress dialog is still showing. On success it sets isSuc
            // before finishing so that finish returns RESULT_OK.
            case 12302:
                boolean isSuccess = (Boolean) msg.obj;
                if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
                    if (isSuccess) {
                        mLoadingDlg.dismissWithSuccess("成功！");
                        isSuc = true;
                        finish();
                    } else {
                        mLoadingDlg.dismissWithFailure("失败.");
                    }
                }
                break;
        }
    }

    @Override
    public void finish() {
        // Returns the original intent as the result data, and RESULT_OK only after a successful
        // post.
        setResult(isSuc ? RESULT_OK : RESULT_CANCELED, getIntent());
        isSuc = false;
        super.finish();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_post;
    }

    @Override
    protected String getTitleName() {
        return TITLE;
    }

    @Override
    protected void initLogics() {
        mCourseLogic = (ICourseLogic) getLogicByInterfaceClass(ICourseLogic.class);
    }

}
