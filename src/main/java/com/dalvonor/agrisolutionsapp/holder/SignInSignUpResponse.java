package com.dalvonor.agrisolutionsapp.holder;

/**
 * Reply of email login, sign up and Facebook login: the session under data and the user.
 */
public class SignInSignUpResponse {
    private String status;
    private int code;
    private String message;
    private SessionData data;
    private UserObject user;

    public String getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public SessionData getData() {
        return data;
    }

    public UserObject getUser() {
        return user;
    }

    public static class SessionData {
        private String session_id;

        public String getSession_id() {
            return session_id;
        }
    }
}
