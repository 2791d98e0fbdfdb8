package com.dalvonor.agrisolutionsapp.holder;

/**
 * Reply of the profile edit call, with the updated user.
 */
public class ProfileEditResponseHolder {
    private String status;
    private int code;
    private UserObject user;

    public String getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public UserObject getUser() {
        return user;
    }
}
