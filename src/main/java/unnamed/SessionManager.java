package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.zalvomex.base.http.api.UserInfoApi;

/**
 * Holds the logged-in user in SharedPreferences. {@link #login} is what the full app's login screen
 * does: it stores the user and starts the sync of the local store.
 */
public class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();
    private static final String KEY_USER = "user";

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return Utils.getApp().getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public void login(UserInfoApi.UserInfo user) {
        preferences().edit().putString(KEY_USER, new Gson().toJson(user)).commit();
        ChatMessageManager.getInstance().sync();
    }

    /** Replaces the stored user with the server's copy, as the sync brings it. */
    void update(UserInfoApi.UserInfo user) {
        preferences().edit().putString(KEY_USER, new Gson().toJson(user)).commit();
    }

    public UserInfoApi.UserInfo getUserInfo() {
        String json = preferences().getString(KEY_USER, null);
        return json == null ? null : new Gson().fromJson(json, UserInfoApi.UserInfo.class);
    }

    public String getFileSendEnabled() {
        UserInfoApi.UserInfo user = getUserInfo();
        return user == null ? null : user.getFileSendEnabled();
    }

    public String getImageSendEnabled() {
        UserInfoApi.UserInfo user = getUserInfo();
        return user == null ? null : user.getImageSendEnabled();
    }
}
