package app.core.user;

/**
 * Stand-in for the sign-in service: nobody signs in, so the user is always the signed-out local
 * user.
 */
public class UserInfo {

    public static final String LOCAL_USER_ID = "local";

    public static String getUserId() {
        return LOCAL_USER_ID;
    }
}
