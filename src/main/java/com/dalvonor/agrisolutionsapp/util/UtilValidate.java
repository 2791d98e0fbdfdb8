/*
 * Null-aware predicates: null is never non-empty, and isValidemail rejects null before matching
 * the whole string against one precompiled pattern.
 */
package com.dalvonor.agrisolutionsapp.util;

import java.util.Collection;
import java.util.regex.Pattern;

/**
 * Null, emptiness and e-mail checks used by the screens and managers.
 */
public class UtilValidate {

    private static final Pattern EMAIL_PATTERN = Pattern
            .compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }

    public static boolean isNotEmpty(String string) {
        return string != null && string.length() > 0;
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static boolean isValidemail(String email) {
        return email != null && EMAIL_PATTERN.matcher(email).matches();
    }
}
