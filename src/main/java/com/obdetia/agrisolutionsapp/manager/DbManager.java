/*
 * Lazily created singleton facade over the user, currently-logged-user and notification DAOs. Each
 * method delegates one call to a DAO's shared getInstance object and returns its result unchanged,
 * so the DAOs do all the database work.
 */
package com.obdetia.agrisolutionsapp.manager;

import com.dalvonor.agrisolutionsapp.dao.CurrentlyLoggedUserDAO;
import com.dalvonor.agrisolutionsapp.dao.NotificationDAO;
import com.dalvonor.agrisolutionsapp.dao.UserDAO;
import com.dalvonor.agrisolutionsapp.holder.UserObject;

import java.util.HashMap;

public class DbManager {

    private static final String TAG = DbManager.class.getSimpleName();

    private static DbManager instance = null;



    public static DbManager getInstance() {
        if (instance == null) {
            instance = new DbManager();
        }
        return instance;
    }

    /**
     * Uses isAnyUserInCurrentTable, a different DAO query from the one
     * CurrentlyLoggedUserManager.isUserExistingInCurrentlyUsed calls.
     */
    public boolean isUserExisting() {
        return CurrentlyLoggedUserDAO.getInstance().isAnyUserInCurrentTable();
    }

    public void insertIntoCurrentUser(int user_id, String session_id) {
        CurrentlyLoggedUserDAO.getInstance().insertCurrentlyLoggedUserDetails(user_id, session_id);
    }
    public void insertIntoUserTable(UserObject userObject) {
        UserDAO.getInstance().insertUserDetails(userObject);
    }

    public  String getUserSessionId(){
        return CurrentlyLoggedUserDAO.getInstance().getSessionId();
    }

    /**
     * The three user lookups differ by source and shape: this one reads the user table by id into
     * a map, the next reads the currently-logged table into a map, and getCurrentUserDetails
     * returns a UserObject without being given an id.
     */
    public HashMap<String, String> getUserDetails(int userid){
        return UserDAO.getInstance().getUserDetails(userid);
    }

    public HashMap<String, String> getCurrentUserDetailsfromCurrentlyLoggedUser(){
        return CurrentlyLoggedUserDAO.getInstance().getCurrentUserDetails();
    }

    public UserObject getCurrentUserDetails(){
        return UserDAO.getInstance().getUserDetails();
    }
    /**
     * Returns the boolean from the DAO's UpdateUserTable unchanged.
     */
    public boolean updateUserDetails(UserObject user_object) {
        return UserDAO.getInstance().UpdateUserTable(user_object);
    }

    /**
     * Pending count and list count are separate values; insert and update below write both
     * together with the user id.
     */
    public int getPendingNotificationCount() { return NotificationDAO.getInstance().getPendingNotificationCount();
    }

    public int getOpenNotificationListCount() {
        return NotificationDAO.getInstance().getNotificationListCount();

    }
    public void insertNotificationDetails(int user_id,int notificationCount,int notificationListCount){
        NotificationDAO.getInstance().insertNotificationDetails(user_id, notificationCount, notificationListCount);
    }
    public void updateNotificationDetails(int user_id, int notificationCount, int notificationListCount) {
        NotificationDAO.getInstance().updateNotificationDetails(user_id, notificationCount, notificationListCount);
    }

    public void deleteNotification() {
        NotificationDAO.getInstance().deleteRow();
    }
    /**
     * Returns a long, unlike the int notification counts above.
     */
    public long fetchNotificationTableCount() {
        return NotificationDAO.getInstance().fetchNotificationTableCount();
    }
}
