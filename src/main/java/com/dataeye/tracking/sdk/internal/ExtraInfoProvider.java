/*
 * Supplies a raw, untyped Map of extra key-value attributes to attach.
 */
package com.dataeye.tracking.sdk.internal;

import java.util.Map;

/** 在线事件的附加属性 */
public interface ExtraInfoProvider {
    Map getExtras();
}
