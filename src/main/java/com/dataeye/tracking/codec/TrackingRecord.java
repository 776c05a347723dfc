package com.dataeye.tracking.codec;

/** common.TrackingRecord 的另一个名字（上报时用 toBytes）。 */
public abstract class TrackingRecord extends com.dataeye.tracking.common.TrackingRecord {
}
