/*
 * Holds one string resource id constant, ijkplayer_dummy.
 */
package com.ralredor.player;

public final class R$string {
    public static final int ijkplayer_dummy = 0x7f0f0029;
}
