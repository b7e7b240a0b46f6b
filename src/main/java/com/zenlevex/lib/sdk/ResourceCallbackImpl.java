/*
 * Answers the scholarship module's callbacks: user name, school id and email come from
 * CertificationManager, each book download is saved as a BookDownloadAssistInfo through the assist
 * DAO, and an email passed to completeEmail is stored through CertificationManager. The favorite
 * hooks do nothing, and isInFavorite and completeUserInfo always return false.
 */
package com.zenlevex.lib.sdk;

import android.content.Context;

import com.gartetor.certification.CertificationManager;
import com.gartetor.document.RssFavoriteInfo;
import com.gartetor.scholarship.ScholarshipActionCallback;
import com.gartetor.scholarship.document.AccountResult;

public class ResourceCallbackImpl implements ScholarshipActionCallback {

    private Context mContext;

    public ResourceCallbackImpl(Context context) {
        mContext = context;
    }

    @Override
    public String getUsername() {
        return CertificationManager.getUserName(mContext);
    }

    @Override
    public int getSchoolId() {
        return CertificationManager.getSchoolId();
    }

    @Override
    public String getEmail() {
        return CertificationManager.getUserEmail(mContext);
    }

    @Override
    public void onAdd2Favorite(RssFavoriteInfo info) {
    }

    @Override
    public void onDeleteFromFavorite(RssFavoriteInfo info) {
    }

    @Override
    public boolean isInFavorite(String dxid) {
        return false;
    }

    @Override
    public void onBookDownload(int unitId, String dxNumber, String ssid, String d) {
        SqliteBookDownloadAssistDao bookDownloadAssistDao = SqliteBookDownloadAssistDao
                .getInstance(mContext.getApplicationContext());
        BookDownloadAssistInfo bookDownloadAssistInfo = new BookDownloadAssistInfo();
        bookDownloadAssistInfo.setDxNumber(dxNumber);
        bookDownloadAssistInfo.setSsid(ssid);
        // The int unit id is stored as its decimal string.
        bookDownloadAssistInfo.setUnitid(String.valueOf(unitId));
        bookDownloadAssistInfo.setD(d);
        bookDownloadAssistDao.insertOrUpdate(bookDownloadAssistInfo);
    }

    @Override
    public boolean completeUserInfo(Object... params) {
        return false;
    }

    /**
     * Reads only params[0], through toString; the status becomes 1 only when it is non-null and
     * setUserEmail reports success, otherwise the AccountResult keeps its default status.
     */
    @Override
    public AccountResult completeEmail(Object... params) {
        AccountResult accountResult = new AccountResult();
        if (params.length > 0 && params[0] != null) {
            if (CertificationManager.setUserEmail(mContext, params[0].toString())) {
                accountResult.setStatus(1);
            }
        }
        return accountResult;
    }
}
