/*
 * Holds the device fields shared by report records, each defaulting to "0" except an empty
 * channel, and supplies a current GMT+8 timestamp string; subclasses fill the fields, and the
 * static SDK version is shared by every instance.
 */
package com.ixbedor.collect.info;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfoBase {
    /**
     * SDK版本
     */
    public static String sdkVersion = "61";

    /**
     * 设备DeviceID
     */
    public String deviceId = "0";

    /**
     * 上报时间
     */
    public String reportTime = "0";

    /**
     * 设备IMSI
     */
    public String imsi = "0";

    /**
     * 网络类型
     */
    public String networkType = "0";

    public String operatorName = "0";

    public String channel = "";

    public DeviceInfoBase() {
    }

    /**
     * Delegates to currentTimestamp, so subclasses get its pattern and GMT+8 zone.
     */
    protected String getTimestamp(String format) {
        return currentTimestamp();
    }

    /**
     * 获取GMT+8的当前时间，格式 yyyy-MM-dd HH:mm:ss.SSS Z
     */
    public static String currentTimestamp() {
        // A new formatter on each call, because SimpleDateFormat keeps mutable state and is not
        // thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date());
    }
}
