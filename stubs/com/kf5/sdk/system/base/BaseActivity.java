// Stand-in for the KF5 help-desk SDK, which no registry serves: the help-desk screens' base. It
// shows the subclass's layout, gets the presenter from the subclass's loader when the screen
// starts, shows a progress dialog while a request asked for one (showDialog) runs, and picks
// images from the gallery for request code 2, handing their paths on as "select_result".
package com.kf5.sdk.system.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.widget.Toast;

import com.kf5.sdk.system.mvp.presenter.BasePresenter;
import com.kf5.sdk.system.mvp.view.IBaseView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public abstract class BaseActivity<P extends BasePresenter<V>, V extends IBaseView> extends FragmentActivity
        implements LoaderManager.LoaderCallbacks<P>, IBaseView {

    private static final int REQUEST_GALLERY = 2;

    protected Activity mActivity;
    protected P presenter;
    protected boolean showDialog;
    private ProgressDialog progressDialog;
    private int maxPictures;

    protected abstract int getLayoutID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        if (getLayoutID() != 0) {
            setContentView(getLayoutID());
        }
        getSupportLoaderManager().initLoader(0, null, this);
        initWidgets();
    }

    protected void initWidgets() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onLoadFinished(Loader<P> loader, P data) {
        presenter = data;
        presenter.attachView((V) this);
    }

    @Override
    public void onLoaderReset(Loader<P> loader) {
        presenter = null;
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading(String title) {
        if (showDialog && progressDialog == null) {
            progressDialog = ProgressDialog.show(this, null, title);
        }
    }

    @Override
    public void hideLoading() {
        showDialog = false;
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void showError(int errorCode, String error) {
        hideLoading();
    }

    protected void getPictureFromGallery(int max) {
        maxPictures = max;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK && data != null) {
            ArrayList<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
            if (clip == null && data.getData() != null) {
                uris.add(data.getData());
            }
            ArrayList<String> paths = new ArrayList<>();
            for (int i = 0; i < uris.size() && paths.size() < maxPictures; i++) {
                String path = copyToCache(uris.get(i), i);
                if (path != null) {
                    paths.add(path);
                }
            }
            data.putStringArrayListExtra("select_result", paths);
        }
    }

    /** The picked image as a file of its own, since a content address has no path. */
    private String copyToCache(Uri uri, int index) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(getCacheDir(), "kf5_pick_" + System.currentTimeMillis() + "_" + index);
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
