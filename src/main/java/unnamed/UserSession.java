package unnamed;

/**
 * Another name for {@link SessionManager}: the logged-in user's uid.
 */
public class UserSession {

    public static String getUserId() {
        return UserCenter.getInstance().getCurrentUser().getUserUid();
    }
}
