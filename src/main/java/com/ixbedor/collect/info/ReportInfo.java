/*
 * Gathers device identifiers, network details and a timestamp into one record when it is
 * constructed, then joins them into a single "||"-separated string. The constructor fills the
 * values and toReportString only reads them, so any field changed in between appears in the
 * output.
 */
package com.ixbedor.collect.info;

import android.content.Context;

import lib.tools.common.NetworkUtils;
import lib.tools.device.DeviceUtils;

/**
 * ||分割的数据
 */
public class ReportInfo extends DeviceInfoBase {
    public String productCode = "GN-01";

    public String macAddress;

    public String extraInfo1 = "";

    public String productName = "E19";

    public String appKey = "";

    public String extraInfo2 = "";

    public String extraInfo3 = "";

    public String extraInfo4 = "";

    public String extraInfo5 = "";

    public ReportInfo(Context context, String uploadAddress) {
        // The upload address argument is stored as appKey and lands in the eighth position of the
        // report string.
        this.appKey = uploadAddress;
        deviceId = DeviceUtils.getDeviceId(context);
        imsi = DeviceUtils.getImsi(context);
        macAddress = NetworkUtils.getMacAddress(context);
        networkType = String.valueOf(NetworkUtils.getNetworkType(context));
        operatorName = NetworkUtils.getOperatorName(context);
        reportTime = getTimestamp("%Y-%m-%d %H:%M:%S");
    }

    public String toReportString() {
        // The order is fixed: a leading 41, then 16 fields, so there are 16 separators. Any null
        // field, for example macAddress, is written as the text null by string concatenation.
        return 41 + "||" + sdkVersion + "||" + deviceId + "||" + reportTime + "||" + productCode + "||"
                + extraInfo1 + "||" + productName + "||" + appKey + "||" + imsi + "||" + macAddress + "||" + networkType
                + "||" + operatorName + "||" + extraInfo2 + "||" + extraInfo3 + "||" + extraInfo4 + "||" + channel + "||"
                + extraInfo5;
    }

}
