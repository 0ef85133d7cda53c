package com.cyvotia.app369810.m;

/**
 * A group of flags (used for status, errors, etc).
 */
public interface Flags {

    /**
     * Replaces the whole flag word. It does not OR into it.
     */
    void setFlags(int flags);

    int getFlags();

}
