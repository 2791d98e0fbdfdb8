package com.dalvonor.agrisolutionsapp.holder;

/**
 * Reply of the reset-password call.
 */
public class ForgotPasswordHolder {
    private String status;

    public String getStatus() {
        return status;
    }
}
