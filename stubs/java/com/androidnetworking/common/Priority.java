package com.androidnetworking.common;

/**
 * Stand-in (see AndroidNetworking): a request's priority, which the stand-in keeps but does not
 * use, as it runs each download at once.
 */
public enum Priority {
    /**
     * Only MEDIUM here; the library also has LOW, HIGH and IMMEDIATE.
     */
    MEDIUM
}
