/*
 * Holds the notification list from a reply. Because it and its elements are Serializable, the
 * whole list can be written and read in one object stream.
 */
package com.dalvonor.agrisolutionsapp.holder;

import java.io.Serializable;
import java.util.List;

/**
 * The notification list; serialized as a whole to notifications.ser.
 */
public class NotificationData implements Serializable {
    /**
     * A fixed id keeps a stored list readable after the class is recompiled with compatible
     * changes.
     */
    private static final long serialVersionUID = 1L;
    private List<NotificationObject> notifications;

    public List<NotificationObject> getNotifications() {
        return notifications;
    }

    public void setNotifications(List<NotificationObject> notifications) {
        this.notifications = notifications;
    }
}
