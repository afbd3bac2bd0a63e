package com.bridafen.iptv;

import androidx.annotation.Keep;

/**
 * The data of DomainInfoResponse; nothing in the app reads it.
 */
@Keep
public final class DomainInfo {
}
