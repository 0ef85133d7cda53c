/*
 * Holds one shared int array with a single styleable resource identifier.
 */
package com.cyvotia.app369810;

public final class ResourceIds {
    public final static int[] styleableIds = { 0x7F010000 };
}
