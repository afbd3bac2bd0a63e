/*
 * Single shared factory that builds a new NetworkDisconnectedDialog each time it is invoked.
 * LiveActivity calls it only when no dialog exists under that tag.
 */
package com.bridafen.iptv.main;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.databinding.NetworkDisconnectedDialog;

/**
 * NetworkDisconnect回话窗口的工厂类
 */
public final class NetworkDisconnectDialogFactory extends Lambda<NetworkDisconnectedDialog> implements Function0<NetworkDisconnectedDialog> {
    public static final NetworkDisconnectDialogFactory instance = new NetworkDisconnectDialogFactory();

    @Override
    public final NetworkDisconnectedDialog invoke() {
        return new NetworkDisconnectedDialog();
    }

    public NetworkDisconnectDialogFactory() {
        super(0);
    }
}
