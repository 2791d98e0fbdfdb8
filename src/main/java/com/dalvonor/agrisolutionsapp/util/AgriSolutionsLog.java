package com.dalvonor.agrisolutionsapp.util;

/**
 * Switches for the app's log output, checked before each Log call.
 */
public class AgriSolutionsLog {

    public static final boolean IS_INFO_ENABLED = true;

    public static final boolean IS_ERROR_ENABLED = true;

    public static final boolean IS_DEBUG_ENABLED = true;

}
