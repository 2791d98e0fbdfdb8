/*
 * Lazily created singleton that forwards logged-in-user checks, session lookups and deletions to
 * CurrentlyLoggedUserDAO.
 */
package com.obdetia.agrisolutionsapp.manager;

import com.dalvonor.agrisolutionsapp.dao.CurrentlyLoggedUserDAO;
import com.dalvonor.agrisolutionsapp.helper.DBHelper;

public class CurrentlyLoggedUserManager {

    DBHelper dbHelper;

    private static CurrentlyLoggedUserManager instance = null;

    public static CurrentlyLoggedUserManager getInstance() {
        if (instance == null) {
            instance = new CurrentlyLoggedUserManager();
        }
        return instance;
    }

    /**
     * Constructs a fresh DAO for each call, whereas deleteCurrentlyLoggedUser goes through the
     * DAO's shared getInstance object.
     */
    public boolean isUserExistingInCurrentlyUsed(){
        CurrentlyLoggedUserDAO currentlyLoggedUserDao = new CurrentlyLoggedUserDAO();
        return  currentlyLoggedUserDao.isUserExistingInCurrentlyUsed();
    }

    public void deleteCurrentlyLoggedUser() {
        CurrentlyLoggedUserDAO.getInstance().deleteRow();
    }

    public String getCurrentUserSession() {
        CurrentlyLoggedUserDAO currentlyLoggedUserDAO = new CurrentlyLoggedUserDAO();
        return currentlyLoggedUserDAO.getSessionId();
    }

    /**
     * Runs the same deleteRow as deleteCurrentlyLoggedUser, but on a newly constructed DAO instead
     * of the shared one.
     */
    public void deleteRegRows() {
        CurrentlyLoggedUserDAO currentlyLoggedUserDAO = new CurrentlyLoggedUserDAO();
        currentlyLoggedUserDAO.deleteRow();
    }

}
