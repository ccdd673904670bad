/*
 * Builds a new DeviceReportRequest per call, passing one of two constructor arguments depending on
 * whether the app runs in debug mode.
 */
package app.ad.load;

import app.util.AppGlobals;

import common.strings.StringDecoder2;
import common.strings.StringTable;

public class AdRequestFactory {
    public static DeviceReportRequest createRequest() {
        if (AppGlobals.isDebug()) {
            return new DeviceReportRequest(StringDecoder2.get(new byte[0], 244));
        } else {
            return new DeviceReportRequest(StringTable.get(new byte[0], 167));
        }
    }
}
