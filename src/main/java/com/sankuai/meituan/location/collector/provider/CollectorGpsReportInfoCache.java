/*
 * Keeps one reusable GPS record that fix, satellite-count and NMEA callbacks fill in piece by
 * piece. recordLocationInfo copies position, motion and timing data from an MtLocation into the
 * shared collectorGpsInfo. dealGpsSatellites sets satellite counts, and dealGpsNmea sets
 * dilution-of-precision values and fix quality. Each update writes only the fields it has a usable
 * value for, so the other fields keep what earlier calls stored. The methods need no call order,
 * but they share one CollectorGpsInfo instance created in the constructor.
 */
package com.sankuai.meituan.location.collector.provider;

import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.collector.CollectorContext;
import com.sankuai.meituan.location.collector.utils.CollectorUtils;

public class CollectorGpsReportInfoCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String tag;

    public MtLocation location;
    /**
     * Written by all three update methods; each of them only logs and returns when this is null,
     * so it must stay assigned for any data to be kept.
     */
    public CollectorGpsInfo collectorGpsInfo;

    public CollectorGpsReportInfoCache() {
        // When a PatchProxy redirect is installed, the call is forwarded to it and the body below
        // is skipped; every method here starts with the same check.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4379be89857c080b7218573b22bbcd4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4379be89857c080b7218573b22bbcd4d");
            return;
        }
        this.tag = "CollectorGpsReportInfoCache ";
        this.collectorGpsInfo = new CollectorGpsInfo();
    }

    /**
     * Bounds a parsed dilution value so that, for example, 0 becomes 0.5 and 150 becomes 99.9; no
     * positive parsed value leaves this method below 0.5.
     */
    private double clamp(double value) {
        if (PatchProxy.isSupport(new Object[]{new Double(value)}, this, changeQuickRedirect, false, "ccb83d7b9d83f16fc53d818784626b61", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(new Object[]{new Double(value)}, this, changeQuickRedirect, false, "ccb83d7b9d83f16fc53d818784626b61")).doubleValue();
        } else if (value > 99.9d) {
            return 99.9d;
        } else {
            if (value < 0.5d) {
                return 0.5d;
            }
            return value;
        }
    }

    // Accepts a plain number or a "value*checksum" form; the result is clamped to [0.5, 99.9].
    private double parseValue(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "93154b868159135dc677bca98c560891", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "93154b868159135dc677bca98c560891")).doubleValue();
        } else if (TextUtils.isEmpty(str)) {
            // Absent input returns 0 without clamping, which callers read as "no value" because
            // they store only results above zero.
            return 0.0d;
        } else {
            String trim = str.trim();
            if (TextUtils.isEmpty(trim)) {
                LogUtils.log("str after trim is empty");
                return 0.0d;
            }
            String[] split = trim.split("\\*");
            // With no '*' the whole string is parsed. A non-numeric string throws
            // NumberFormatException to the caller, which dealGpsNmea swallows.
            if (split.length <= 1) {
                return clamp(Double.parseDouble(trim));
            }
            // An empty value before the checksum, as in a GSA sentence without a fix, is absent.
            if (split[0].length() == 0) {
                return 0.0d;
            }
            // If parsing the part before '*' fails, this 1.0 is what gets clamped and returned, so
            // "x*A" yields 1.0 rather than 0.
            double result = 1.0d;
            try {
                result = 1.0d * Double.parseDouble(split[0]);
                // Example: "2*A" gives 2.0; the checksum suffix after '*' is ignored. "*A" gives
                // 0, like absent input.
                return clamp(result);
            } catch (Throwable unused) {
                return clamp(result);
            }
        }
    }

    public void recordLocationInfo(MtLocation mtLocation) {
        if (PatchProxy.isSupport(new Object[]{mtLocation}, this, changeQuickRedirect, false, "72ca728dac2fd793c03a32c886c4ce26", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mtLocation}, this, changeQuickRedirect, false, "72ca728dac2fd793c03a32c886c4ce26");
        } else if (mtLocation == null) {
            LogUtils.log("CollectorGpsReportInfoCache recordLocationInfo location null");
        } else {
            // The location is kept even when collectorGpsInfo is null and nothing else gets
            // copied.
            this.location = mtLocation;
            if (this.collectorGpsInfo == null) {
                LogUtils.log("CollectorGpsReportInfoCache recordLocationInfo collectorGpsInfo null");
                return;
            }
            this.collectorGpsInfo.accuracy = this.location.getAccuracy();
            this.collectorGpsInfo.altitude = this.location.getAltitude();
            this.collectorGpsInfo.bearing = mtLocation.getBearing();
            this.collectorGpsInfo.speed = mtLocation.getSpeed();
            CollectorGpsInfo collectorGpsInfo = this.collectorGpsInfo;
            collectorGpsInfo.time = this.location.getTime();
            this.collectorGpsInfo.latitude = this.location.getLatitude();
            this.collectorGpsInfo.longitude = this.location.getLongitude();
            this.collectorGpsInfo.locationExtra = CollectorUtils.getLocationExtra(CollectorContext.getContext(), this.location);
            // This is the device uptime when the fix was recorded here, not the fix's own
            // timestamp, which is stored in time.
            this.collectorGpsInfo.elapsedRealtime = SystemClock.elapsedRealtime();
            // Defaults to 0 when the location's extras carry no gpsGotTime entry.
            this.collectorGpsInfo.gpsGotTime = this.location.getExtras().getLong("gpsGotTime", 0);
        }
    }

    public void dealGpsSatellites(GpsSatellites gpsSatellites) {
        if (PatchProxy.isSupport(new Object[]{gpsSatellites}, this, changeQuickRedirect, false, "a69341b11fdedee3b120dfdc0776fa14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{gpsSatellites}, this, changeQuickRedirect, false, "a69341b11fdedee3b120dfdc0776fa14");
        } else if (gpsSatellites == null) {
            LogUtils.log("CollectorGpsReportInfoCache dealGpsSatellites gpsSatellites null");
        } else if (this.collectorGpsInfo == null) {
            LogUtils.log("CollectorGpsReportInfoCache dealGpsSatellites collectorGpsInfo null");
        } else {
            // A zero count does not overwrite an earlier non-zero one, so a momentary empty report
            // leaves the last known counts in place.
            if (gpsSatellites.view > 0) {
                this.collectorGpsInfo.satelliteNum = gpsSatellites.view;
            }
            if (gpsSatellites.available > 0) {
                this.collectorGpsInfo.usedInFixNum = gpsSatellites.available;
            }
            LogUtils.log("CollectorGpsReportInfoCache collectorGpsInfo.satenum " + this.collectorGpsInfo.satelliteNum + " collectorGpsInfo.usedinfixnum " + this.collectorGpsInfo.usedInFixNum + " gpsSatellites.view " + gpsSatellites.view + " gpsSatellites.available " + gpsSatellites.available);
        }
    }

    public void dealGpsNmea(GpsSatellites gpsSatellites) {
        if (PatchProxy.isSupport(new Object[]{gpsSatellites}, this, changeQuickRedirect, false, "80280dcd8b8307d19c8256a932727020", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{gpsSatellites}, this, changeQuickRedirect, false, "80280dcd8b8307d19c8256a932727020");
        } else if (this.collectorGpsInfo == null) {
            LogUtils.log("CollectorGpsReportInfoCache dealGpsSatellites dealGpsNmea null");
        } else if (gpsSatellites == null) {
            LogUtils.log("CollectorGpsReportInfoCache dealGpsNmea nema null");
        } else if (TextUtils.isEmpty(gpsSatellites.nmea)) {
            LogUtils.log("CollectorGpsReportInfoCache dealGpsNmea nema.nmea null");
        } else {
            // The -1 sentinels mark "not parsed". Only values above zero are copied into
            // collectorGpsInfo later, so the stored values from earlier sentences survive.
            int gpsStatus = -1;
            double hdop = -1.0d;
            double pdop = -1.0d;
            double vdop = -1.0d;
            // GGA carries HDOP (field 8) and fix quality (field 6); GSA carries PDOP, HDOP and VDOP (fields 15-17).
            try {
                // The sentence is split on commas, so index 0 is the "$..GGA" tag. A sentence of 8
                // or fewer fields returns early, which skips both the update and the summary log.
                if (gpsSatellites.nmea.contains("GGA")) {
                    String[] split = gpsSatellites.nmea.split(",");
                    if (split.length < 9) {
                        LogUtils.log("CollectorGpsReportInfoCache dealGpsNmea $GPGGA have not HDOP");
                        return;
                    }
                    LogUtils.log("CollectorGpsReportInfoCache tmp[8] " + split[8] + " tmp[6] " + split[6]);
                    hdop = parseValue(split[8]);
                    // Assignments made before an exception still apply. For example, if hdop
                    // parses but field 6 is not an integer, the new hdop is stored and gpsStatus
                    // keeps its old value.
                    gpsStatus = Integer.parseInt(split[6]);
                }
                // This is checked independently of GGA, so a sentence matching both would have its
                // GGA hdop replaced by the GSA one.
                if (gpsSatellites.nmea.contains("GSA")) {
                    String[] split2 = gpsSatellites.nmea.split(",");
                    // A sentence of exactly 17 fields passes this check, but reading index 17 then
                    // throws. The catch below ends parsing with whatever was assigned before that
                    // point.
                    if (split2.length < 17) {
                        LogUtils.log("CollectorGpsReportInfoCache dealGpsNmea $GPGGA have not HDOP");
                        return;
                    }
                    LogUtils.log("CollectorGpsReportInfoCache tmp[15] " + split2[15] + " tmp[16] " + split2[16] + " tmp[17] " + split2[17]);
                    hdop = parseValue(split2[16]);
                    vdop = parseValue(split2[17]);
                    pdop = parseValue(split2[15]);
                }
            } catch (Throwable unused) {
            }
            // Parsed dilution values are at least 0.5 after clamping, so this check mainly filters
            // the -1 sentinel and the 0 returned for empty fields.
            if (hdop > 0.0d) {
                this.collectorGpsInfo.hdop = hdop;
            }
            if (pdop > 0.0d) {
                this.collectorGpsInfo.pdop = pdop;
            }
            if (vdop > 0.0d) {
                this.collectorGpsInfo.vdop = vdop;
            }
            // A fix quality of 0 is never stored, so the previous positive status remains.
            if (gpsStatus > 0) {
                this.collectorGpsInfo.gpsStatus = gpsStatus;
            }
            // The summary logs the stored fields after the merge, not the values parsed from this
            // sentence.
            StringBuilder sb = new StringBuilder();
            sb.append("CollectorGpsReportInfoCache dealGpsNmea collectorGpsInfo.hdop ");
            sb.append(this.collectorGpsInfo.hdop);
            sb.append(" collectorGpsInfo.pdop ");
            sb.append(this.collectorGpsInfo.pdop);
            sb.append(" collectorGpsInfo.vdop ");
            sb.append(this.collectorGpsInfo.vdop);
            sb.append(" collectorGpsInfo.gpsstatus ");
            sb.append(this.collectorGpsInfo.gpsStatus);
            LogUtils.log(sb.toString());
        }
    }
}
