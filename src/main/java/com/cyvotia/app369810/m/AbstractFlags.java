package com.cyvotia.app369810.m;

/**
 * A group of flags (just setter and getter)
 */
public abstract class AbstractFlags implements Flags {

    /**
     * Initial flag word of every response until a download or parse result overwrites it.
     */
    protected int flags = 268435456;

    @Override
    public final int getFlags() {
        return flags;
    }

    @Override
    public final void setFlags(final int flags) {
        this.flags = flags;
    }

}
