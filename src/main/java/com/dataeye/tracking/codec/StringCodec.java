package com.dataeye.tracking.codec;

/** common.StringCodec 的另一个名字（上报日志用 toHexString）。 */
public class StringCodec extends com.dataeye.tracking.common.StringCodec {
}
