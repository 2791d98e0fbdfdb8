package com.dalvonor.agrisolutionsapp.holder;

/**
 * Reply of the clear-all-notifications call.
 */
public class ClearAllNotificationsResponse {
    private int code;

    public int getCode() {
        return code;
    }
}
