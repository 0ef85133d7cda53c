package com.cyvotia.app369810.ads.adupon;

/**
 * Used only by the Adupon ad provider.
 */
public final class AduponState {
}
