package unnamed;

import com.zalvomex.base.http.api.UserInfoApi;

/**
 * Another name for {@link SessionManager}: with nobody logged in, a user with no uid.
 */
public class UserCenter {

    private static final UserCenter INSTANCE = new UserCenter();

    public static UserCenter getInstance() {
        return INSTANCE;
    }

    public UserInfoApi.UserInfo getCurrentUser() {
        UserInfoApi.UserInfo user = SessionManager.getInstance().getUserInfo();
        return user == null ? new UserInfoApi.UserInfo() : user;
    }
}
