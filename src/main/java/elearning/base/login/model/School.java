/*
 * Turns a spinner position into a preset login. It builds a UserLoginInfo holding a user name and
 * password read from string resources plus a domain string, and as a side effect sets App's school
 * type. getLoginInfo follows the fifteen positions of SchoolAll and getZjjyLoginInfo the six of
 * SchoolZjjy. Both rebuild the shared userLoginInfo field and fill it through setLoginInfo. The
 * remaining fields are plain display data with getters and setters.
 */
package elearning.base.login.model;

import android.content.Context;

import com.feifanuniv.elearningmain.R;

import elearning.common.App;

public class School {

    private String sortLetters;//显示数据拼音的首字母
    private String allLetter;//显示整个的拼音
    private String schoolName;//学校名称
    private int schoolLogo;//图片

    private int imgResId;

    /**
     * A new object replaces this on every lookup, so an object returned earlier is never rewritten
     * by a later lookup.
     */
    private UserLoginInfo userLoginInfo;
    /**
     * Needed only to resolve the credential string resources in setLoginInfo.
     */
    private Context context;

    public School(Context context) {
        this.context = context;
    }

    /**
     * Its fields are package-private and written only by setLoginInfo; outside code reads them
     * through the getters.
     */
    public static class UserLoginInfo {

        String userName;
        String passWord;
        String schoolUrl;

        public String getUserName() {
            return userName;
        }

        public String getPassWord() {
            return passWord;
        }

        /**
         * Returns the schoolUrl field, which holds the domain string given to setLoginInfo.
         */
        public String getUrl() {
            return schoolUrl;
        }
    }

    /**
     * Positions for the full list, 0 to 14, in the order getLoginInfo's switch expects. They are
     * compile-time int constants so they can serve as case labels.
     */
    interface SchoolAll {
        int SPINNER_DLLG = 0;
        int SPINNER_DZKD = 1;
        int SPINNER_JSKF = 2;
        int SPINNER_JLDX = 3;
        int SPINNER_QSXT = 4;
        int SPINNER_SXSF = 5;
        int SPINNER_SCDX = 6;
        int SPINNER_TJDX = 7;
        int SPINNER_WHDX = 8;
        int SPINNER_XBGY = 9;
        int SPINNER_XNCJ = 10;
        int SPINNER_XNJD = 11;
        int SPINNER_ZGDZ = 12;
        int SPINNER_ZGNY = 13;
        int SPINNER_ZSDX = 14;
    }

    /**
     * Positions for the shorter list used by getZjjyLoginInfo. The same schools are renumbered
     * from 0, so one position means different schools in each list: 3 is JLDX in SchoolAll but
     * XBGY here.
     */
    interface SchoolZjjy {
        int SPINNER_DZKD = 0;
        int SPINNER_SXSF = 1;
        int SPINNER_WHDX = 2;
        int SPINNER_XBGY = 3;
        int SPINNER_XNJD = 4;
        int SPINNER_ZGDZ = 5;
    }


    /**
     * Maps a SchoolAll position to its credentials. A position outside 0 to 14 matches no case, so
     * the returned object has null fields and App's school type stays as it was.
     */
    public UserLoginInfo getLoginInfo(int position) {
        // This must be created before the switch. setLoginInfo writes into this field and would
        // otherwise refill the previously returned object, or hit null on the first call.
        userLoginInfo = new UserLoginInfo();
        switch (position) {
            case SchoolAll.SPINNER_DLLG:
                setLoginInfo(R.string.login_id_dllg, R.string.login_pwd_dllg, "edu.www.dllg",
                        App.SchoolType.DLLG);
                break;
            case SchoolAll.SPINNER_DZKD:
                setLoginInfo(R.string.login_id_dzkd, R.string.login_pwd_dzkd, "edu.www.dzkd",
                        App.SchoolType.DZKD);
                break;
            case SchoolAll.SPINNER_JSKF:
                setLoginInfo(R.string.login_id_jskf, R.string.login_pwd_jskf, "edu.www.jskf",
                        App.SchoolType.JSKF);
                break;
            case SchoolAll.SPINNER_JLDX:
                setLoginInfo(R.string.login_id_jldx, R.string.login_pwd_jldx, "edu.www.jldx",
                        App.SchoolType.JLDX);
                break;
            case SchoolAll.SPINNER_QSXT:
                setLoginInfo(R.string.login_id_qsxt, R.string.login_pwd_qsxt, "edu.www.qsxt",
                        App.SchoolType.QSXT);
                break;
            case SchoolAll.SPINNER_SXSF:
                setLoginInfo(R.string.login_id_sxsf, R.string.login_pwd_sxsf, "edu.www.sxsf",
                        App.SchoolType.SXSF);
                break;
            case SchoolAll.SPINNER_SCDX:
                setLoginInfo(R.string.login_id_scdx, R.string.login_pwd_scdx, "edu.www.scdx",
                        App.SchoolType.SCDX);
                break;
            case SchoolAll.SPINNER_TJDX:
                setLoginInfo(R.string.login_id_tjdx, R.string.login_pwd_tjdx, "edu.www.tjdx",
                        App.SchoolType.TJDX);
                break;
            case SchoolAll.SPINNER_WHDX:
                setLoginInfo(R.string.login_id_whdx, R.string.login_pwd_whdx, "edu.www.whdx",
                        App.SchoolType.WHDX);
                break;
            case SchoolAll.SPINNER_XBGY:
                setLoginInfo(R.string.login_id_xbgy, R.string.login_pwd_xbgy, "edu.www.xbgy",
                        App.SchoolType.XBGY);
                break;
            case SchoolAll.SPINNER_XNCJ:
                setLoginInfo(R.string.login_id_xncj, R.string.login_pwd_xncj, "edu.www.xncj",
                        App.SchoolType.XNCJ);
                break;
            case SchoolAll.SPINNER_XNJD:
                // XNJD is the one entry that uses the unsuffixed login_id and login_pwd resources
                // and a domain not built like the others.
                setLoginInfo(R.string.login_id, R.string.login_pwd, "edu.www.nec.remote",
                        App.SchoolType.XNJD);
                break;
            case SchoolAll.SPINNER_ZGDZ:
                setLoginInfo(R.string.login_id_zgdz, R.string.login_pwd_zgdz, "edu.www.zgdz",
                        App.SchoolType.ZGDZ);
                break;
            case SchoolAll.SPINNER_ZGNY:
                setLoginInfo(R.string.login_id_zgny, R.string.login_pwd_zgny, "edu.www.zgny",
                        App.SchoolType.ZGNY);
                break;
            case SchoolAll.SPINNER_ZSDX:
                setLoginInfo(R.string.login_id_zsdx, R.string.login_pwd_zsdx, "edu.www.zsdx",
                        App.SchoolType.ZSDX);
                break;
        }
        return userLoginInfo;
    }

    /**
     * Resolves both resource ids to strings at call time and calls App.setSchoolType, so looking
     * up credentials also switches the app's school type.
     */
    private void setLoginInfo(int userNameResId, int pwdResId, String domain, App.SchoolType schoolType) {
        userLoginInfo.userName = context.getResources().getString(userNameResId);
        userLoginInfo.passWord = context.getResources().getString(pwdResId);
        userLoginInfo.schoolUrl = domain;
        App.setSchoolType(schoolType);
    }

    /**
     * Same lookup as getLoginInfo for SchoolZjjy positions 0 to 5, with the same credentials and
     * domain for each school. Any other position again returns null fields without touching the
     * school type.
     */
    public UserLoginInfo getZjjyLoginInfo(int position) {

        userLoginInfo = new UserLoginInfo();
        switch (position) {
            case SchoolZjjy.SPINNER_DZKD:
                setLoginInfo(R.string.login_id_dzkd, R.string.login_pwd_dzkd, "edu.www.dzkd",
                        App.SchoolType.DZKD);
                break;
            case SchoolZjjy.SPINNER_SXSF:
                setLoginInfo(R.string.login_id_sxsf, R.string.login_pwd_sxsf, "edu.www.sxsf",
                        App.SchoolType.SXSF);
                break;
            case SchoolZjjy.SPINNER_WHDX:
                setLoginInfo(R.string.login_id_whdx, R.string.login_pwd_whdx, "edu.www.whdx",
                        App.SchoolType.WHDX);
                break;
            case SchoolZjjy.SPINNER_XBGY:
                setLoginInfo(R.string.login_id_xbgy, R.string.login_pwd_xbgy, "edu.www.xbgy",
                        App.SchoolType.XBGY);
                break;
            case SchoolZjjy.SPINNER_XNJD:
                setLoginInfo(R.string.login_id, R.string.login_pwd, "edu.www.nec.remote",
                        App.SchoolType.XNJD);
                break;
            case SchoolZjjy.SPINNER_ZGDZ:
                setLoginInfo(R.string.login_id_zgdz, R.string.login_pwd_zgdz, "edu.www.zgdz",
                        App.SchoolType.ZGDZ);
                break;
        }


        return userLoginInfo;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getAllLetter() {
        return allLetter;
    }

    public void setAllLetter(String allLetter) {
        this.allLetter = allLetter;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public int getSchoolLogo() {
        return schoolLogo;
    }

    public void setSchoolLogo(int schoolLogo) {
        this.schoolLogo = schoolLogo;
    }

    public int getImgResId() {
        return imgResId;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

}
