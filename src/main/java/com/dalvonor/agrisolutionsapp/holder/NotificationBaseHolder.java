package com.dalvonor.agrisolutionsapp.holder;

/**
 * Reply of the notifications call; the list is under data.
 */
public class NotificationBaseHolder {
    private int code;
    private NotificationData data;

    public int getCode() {
        return code;
    }

    public NotificationData getData() {
        return data;
    }
}
