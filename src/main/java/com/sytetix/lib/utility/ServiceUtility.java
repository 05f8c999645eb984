package com.sytetix.lib.utility;

public class ServiceUtility {

    /** The value itself, or "" for null, so that toString() can be called on the result. */
    public static Object chkNull(Object value) {
        return value == null ? "" : value;
    }
}
