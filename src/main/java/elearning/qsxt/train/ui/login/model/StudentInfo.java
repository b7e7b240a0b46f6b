/*
 * Extends the User model with a list of ThirdAuth entries, each holding an auth type, an id, two
 * names and a photo URL.
 */
package elearning.qsxt.train.ui.login.model;

import elearning.base.login.model.User;

import java.util.ArrayList;

public class StudentInfo extends User {

    public class ThirdAuth {
        public int    authType;
        public String authId;
        public String name;
        public String displayName;
        public String photoUrl;
    }

    public ArrayList<ThirdAuth> authList = new ArrayList<>();
}
