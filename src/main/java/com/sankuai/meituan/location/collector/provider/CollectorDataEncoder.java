/*
 * Serializes collected location samples, one JSONObject each in a JSONArray, into a single compact
 * binary upload whose multi-byte numbers are little-endian. encodeReport walks up to 400 records.
 * For each it allocates a new bufferSize-byte array in the buffer field, resets position, and
 * appends fields in a fixed order: header, identifiers, cell data, Wi-Fi, GPS, device details, an
 * optional sensor block, then Bluetooth, GPS mode and charging state taken from the
 * CollectorDataBuilder. The private write helpers append at position and advance it, so the order
 * of calls here is the byte layout. Each record is followed by an 8-byte CRC32 of its own bytes,
 * and the records are packed into one trimmed result array, while a stored preference picks both
 * the version byte and one of two cell-section layouts.
 */
package com.sankuai.meituan.location.collector.provider;

import android.text.TextUtils;

import com.meituan.android.common.locate.reporter.PreferenceHelper;
import com.meituan.android.common.locate.util.LogUtils;

import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds a single encoding cursor, the buffer array plus position, that encodeReport resets for
 * every record; every write helper appends to that cursor, so they only work while encodeReport
 * has a record under construction.
 */
public class CollectorDataEncoder {
    /**
     * Record-level cell types that pass the cgitype check; any other value replaces the 5-byte
     * cell header with a single 0 byte. In the legacy layout only types 1 and 2 go on to write
     * per-cell data.
     */
    private static final int[] cgiTypes = {1, 2, 3, 4, 5};
    /**
     * Prefix for debug log lines only; it never reaches the encoded bytes.
     */
    private static String logTag = "CollectorDataTran ";
    /**
     * Capacity of the per-record scratch buffer and of each record's slot in encodeReport's
     * staging array. It is public, so changing it before encodeReport alters both, and a record
     * whose fields need more room ends in an array-index exception from the array writes.
     */
    public int bufferSize;
    /**
     * Scratch array for the record being encoded; allocated at the start of each record and set to
     * null once that record has been copied out.
     */
    private byte[] buffer;
    /**
     * Next free index in buffer; each helper writes there and advances it by the bytes written, so
     * after a record it equals that record's length without the CRC.
     */
    private int position;

    public CollectorDataEncoder() {
        // 5 * 1024 = 5120 bytes per record; with the 400-record cap, encodeReport's staging array
        // can reach 400 * 5120 = 2,048,000 bytes before it is trimmed.
        bufferSize = 5 * 1024;
    }

    /////////////////////////////////////////写入一串buffer的api/////////////////////////
    private void writeByte(byte dd) {
        // Stores one raw byte with no range check; callers cast beforehand, so only the low 8 bits
        // survive, for example (byte) 300 is 44.
        buffer[position] = dd;
        position++;
    }

    /**
     * Writes the Bluetooth section: one count byte, then one entry per device in list order. The
     * count is the full list size, including devices whose bletype, subtype or class matches no
     * branch below; those add no bytes. A null list writes just a 0.
     */
    private void appendBluetooths(CollectorDataBuilder dataBuilder) {
        LogUtils.log("appendBluetooths");
        int bleCount = 0;
        if (dataBuilder.bles != null) {
            bleCount = dataBuilder.bles.size();
        }
        // The cast keeps the low 8 bits, so a list of 256 devices is counted as 0.
        writeByte((byte) bleCount);
        if (bleCount == 0) {
            return;
        }

        for (BluetoothInfo bluetoothInfo : dataBuilder.bles) {
            // bletype 0 is written as a beacon only when the object really is a BeaconInfo; any
            // other object carrying that type is passed over.
            if (bluetoothInfo.bletype == 0) {
                if (bluetoothInfo instanceof BluetoothInfo.BeaconInfo) {
                    appendBeacon((BluetoothInfo.BeaconInfo) bluetoothInfo);
                }
            } else if (bluetoothInfo.bletype == 1) {
                if (bluetoothInfo instanceof BluetoothInfo.ClassicBluetoothInfo) {
                    BluetoothInfo.ClassicBluetoothInfo classicBluetoothInfo =
                            (BluetoothInfo.ClassicBluetoothInfo) bluetoothInfo;
                    // Subtype 1 takes the classic path and subtypes 2 and 3 the BLE/dual path;
                    // both write the bletype byte (here 1) and the 6-byte MAC, 7 bytes in all, and
                    // neither writes the subtype.
                    if (classicBluetoothInfo.blesubtype == 1) {
                        appendClassicBluetooth(classicBluetoothInfo);
                    } else if (classicBluetoothInfo.blesubtype == 2 || classicBluetoothInfo.blesubtype == 3) {
                        writeBleOrDual((BluetoothInfo.BleInfo) bluetoothInfo);
                    }
                }
            }
        }
    }

    /**
     * 写ble和dual设备
     *
     * @param bleInfo
     */
    private void writeBleOrDual(BluetoothInfo.BleInfo bleInfo) {
        // Writes the bletype byte followed by the 6 MAC bytes; the subtype that chose this path is
        // not part of the output.
        LogUtils.log("parseBLE OR DUAL");
        writeByte((byte) bleInfo.bletype);
        writeMacBytes(bleInfo.mac);
    }

    /**
     * 写beacon协议
     *
     * @param beacon
     */
    private void appendBeacon(BluetoothInfo.BeaconInfo beacon) {
        // Beacon entry: type byte, UUID of at most 127 characters with a length prefix, major and
        // minor as 4-byte ints, rssi and txpower as single bytes, age as a 4-byte int, then the
        // 6-byte MAC. A 36-character ASCII UUID gives 1 + 37 + 4 + 4 + 1 + 1 + 4 + 6 = 58 bytes.
        LogUtils.log("parseBeacon");
        writeByte((byte) beacon.bletype);
        writeTruncatedString(beacon.uuid, 127);
        writeInt(beacon.major);
        writeInt(beacon.minor);
        // rssi and txpower are cast, keeping their low 8 bits; a negative rssi such as -70 is
        // stored as its two's-complement byte.
        writeByte((byte) beacon.rssi);
        writeByte((byte) beacon.txpower);
        writeInt(beacon.age);
        writeMacBytes(beacon.mac);
    }

    /**
     * Same 7-byte layout as writeBleOrDual: the bletype byte followed by the MAC.
     */
    private void appendClassicBluetooth(BluetoothInfo.ClassicBluetoothInfo classicBluetoothInfo) {
        LogUtils.log("parseClassicBluetooth");
        writeByte((byte) classicBluetoothInfo.bletype);
        writeMacBytes(classicBluetoothInfo.mac);
    }

    /**
     * Truncates by characters, not bytes, then hands off to writeString; a null or empty value
     * encodes as the single byte 0. The 127 limit keeps the length prefix valid only for one-byte
     * UTF-8 characters; longer encodings fall to writeString's error path.
     */
    private void writeTruncatedString(String value, int limit) {
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        if (value.length() > limit) {
            value = value.substring(0, limit);
        }
        writeString(value);
    }

    /**
     * A null MAC is written as six zero bytes. Any other length is logged and still written in
     * full, so the entry's size follows the array's actual length.
     */
    private void writeMacBytes(byte[] byteMac) {
        if (byteMac == null) {
            byteMac = new byte[6];
        }
        if (byteMac.length != 6) {
            LogUtils.log("exception,the length of bytes not 6");
        }
        writeBytes(byteMac);
    }


    ///////////////////////////////////将一些字段转换带buffer的api///////////////////////////////////////////////
    private static byte[] intToBytes(int value) {
        // Little-endian: byte i holds bits 8*i to 8*i+7, so 0x12345678 becomes 78 56 34 12.
        // longToBytes and shortToBytes use the same loop for 8 and 2 bytes.
        byte[] src = new byte[4];
        for (int i = 0; i < src.length; i++) {
            src[i] = (byte) ((value >> 8 * i) & 0xFF);
        }
        return src;
    }

    /**
     * Eight bytes, least significant first; also used for the CRC32, whose value fits in 32 bits,
     * so for it the top four bytes are always 0.
     */
    private static byte[] longToBytes(long value) {
        byte[] src = new byte[8];
        for (int i = 0; i < src.length; i++) {
            src[i] = (byte) ((value >> 8 * i) & 0xFF);
        }
        return src;
    }

    /**
     * Parses a colon-separated MAC such as "aa:bb:cc:dd:ee:ff" into 6 bytes. A string that does
     * not split into exactly 6 parts becomes all zeros, so "aa:bb" gives 00 00 00 00 00 00. Each
     * part keeps only its first two characters and is parsed as hex, so "abc" reads as 0xab; an
     * empty or non-hex part makes Integer.parseInt throw NumberFormatException, which is not
     * caught here.
     */
    private static byte[] macToBytes(String mac) {

        String[] macStrings = mac.split(":");
        if (macStrings == null || macStrings.length != 6) {
            macStrings = new String[6];
            for (int i = 0; i < macStrings.length; i++) {
                macStrings[i] = "0";
            }
        }
        byte[] src = new byte[6];
        for (int i = 0; i < macStrings.length; i++) {
            if (macStrings[i].length() > 2) {
                macStrings[i] = macStrings[i].substring(0, 2);
            }
            // The cast keeps the low 8 bits, so 0xff is stored as byte -1 with the same bit
            // pattern.
            src[i] = (byte) Integer.parseInt(macStrings[i], 16);
        }
        return src;
    }

    /**
     * Two bytes, low byte first; the shift promotes the short to int, and masking with 0xFF keeps
     * the right bits even for negative values, so -2 gives FE FF.
     */
    private static byte[] shortToBytes(short value) {
        byte[] src = new byte[2];
        for (int i = 0; i < src.length; i++) {
            src[i] = (byte) ((value >> 8 * i) & 0xFF);
        }
        return src;
    }

    /////////////////////////////////////////写入一串buffer的api/////////////////////////
    private void writeInt(int dd) {
        // Appends 4 little-endian bytes at position; any int fits, so no range handling is needed.
        byte[] temp = intToBytes(dd);
        System.arraycopy(temp, 0, buffer, position, temp.length);
        position += temp.length;
    }

    // 不能超过 127
    private void writeString(String value) {
        // Length-prefixed UTF-8: one byte holding the encoded byte count, then the bytes.
        // Byte.parseByte throws NumberFormatException for a count above 127 before position moves,
        // so the catch writes 0 into that same slot and the string is dropped. For example, 50
        // three-byte characters encode to 150 bytes and the field becomes a lone 0.
        try {
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
            byte[] temp = value.getBytes("UTF-8");
            buffer[position] = Byte.parseByte(String.valueOf(temp.length));
            position++;
            System.arraycopy(temp, 0, buffer, position, temp.length);
            position += temp.length;
        } catch (Exception e) {
            buffer[position] = 0;
            position++;
            LogUtils.logException(this.getClass(), e);
        }
    }

    /**
     * Appends 2 little-endian bytes, following the same pattern as writeInt.
     */
    private void writeShort(short dd) {
        byte[] temp = shortToBytes(dd);
        System.arraycopy(temp, 0, buffer, position, temp.length);
        position += temp.length;
    }

    /**
     * Copies the whole array at position and advances by its length; writeMacBytes replaces a null
     * with zeros before calling this.
     */
    private void writeBytes(byte[] dd) {
        if (dd == null) {
            LogUtils.log("writeBytes null obj");
        }
        System.arraycopy(dd, 0, buffer, position, dd.length);
        position += dd.length;
    }


    /**
     * 把json数组中的每条采集数据编码成二进制，每条末尾附带crc32
     *
     * @param jsonArray   被编码的json数组，主要用来读取里面的信息做编码
     * @param dataBuilder 蓝牙、gps模式和充电状态的来源
     * @return 编码后得到的二进制数组
     */

    public byte[] encodeReport(final JSONArray jsonArray, final CollectorDataBuilder dataBuilder) {
        // Null or empty input returns null rather than an empty array, so callers see two
        // different results for "nothing to send".
        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }
        LogUtils.log("collect report jsonarry:" + jsonArray.toString());
        // At most 400 records are encoded and later entries are ignored. Each gets a bufferSize
        // slot in the staging array, which is trimmed to the bytes actually used at the end.
        final int len = jsonArray.length() > 400 ? 400 : jsonArray.length();
        final byte[] baUploadReal = new byte[len * bufferSize];
        //描述 一个位置(从0开始),此处用来记录baUploadReal的末尾数据
        int nPosition = 0;

        // Each pass builds one record in buffer from offset 0, then appends it with its CRC to
        // baUploadReal at nPosition.
        for (int index = 0; index < len; index++) {
            final JSONObject jsonObject = jsonArray.optJSONObject(index);
            // The new buffer and the reset position together keep a record from inheriting bytes
            // or offsets from the previous one; every helper depends on both being set here.
            buffer = new byte[bufferSize];
            position = 0;

            //version//1字节
            int version = jsonObject.optInt("ver");

            // With the collect_nr_info preference on, which is the default when it is unset, the
            // version byte is always 6 and the per-cell-type CGI layout follows. With it off, the
            // record's own "ver" (0 if missing) is written and the legacy CGI layout follows. The
            // preference is read again at the CGI section, so both choices track the same setting.
            if (PreferenceHelper.getPreferences().getBoolean("collect_nr_info", true)) {
                version = 6;
            }

            // The version goes through Byte.parseByte of its decimal text, so a "ver" outside -128
            // to 127 throws NumberFormatException out of encodeReport.
            buffer[position] = Byte.parseByte(String.valueOf(version));
            position++;

            //collecttime//时间 8个字节
            byte[] temp = longToBytes(jsonObject.optLong("gpstime"));
            // gpstime and systime each take 8 little-endian bytes; a missing key encodes as 0
            // because optLong defaults to 0.
            System.arraycopy(temp, 0, buffer, position, temp.length);
            position += temp.length;

            //sendtime 8个字节
            temp = longToBytes(jsonObject.optLong("systime"));
            System.arraycopy(temp, 0, buffer, position, temp.length);
            position += temp.length;

            //imeimeid  30个字节
            String value = jsonObject.optString("imeimeid");
            // The identifier strings in this method are cut to a character limit and written
            // inline with writeString's length-prefix pattern: a UTF-8 size over 127 throws before
            // position moves, and the catch writes a single 0 instead. A missing key gives
            // optString's empty string, which is also a single 0.
            if (value.length() > 30) {
                value = value.substring(0, 30);
            }
            try {
                temp = value.getBytes("UTF-8");
                buffer[position] = Byte.parseByte(String.valueOf(temp.length));
                position++;
                System.arraycopy(temp, 0, buffer, position, temp.length);
                position += temp.length;
            } catch (Exception e) {
                buffer[position] = 0;
                position++;
                LogUtils.logException(this.getClass(), e);
            }

            //imsi  //30个字节
            value = jsonObject.optString("imsi");
            if (value.length() > 30) {
                value = value.substring(0, 30);
            }
            try {
                temp = value.getBytes("UTF-8");
                buffer[position] = Byte.parseByte(String.valueOf(temp.length));
                position++;
                System.arraycopy(temp, 0, buffer, position, temp.length);
                position += temp.length;
            } catch (Exception e) {
                buffer[position] = 0;
                position++;
                LogUtils.logException(this.getClass(), e);
            }

            //smacbssid  //6个字节
            value = jsonObject.optString("smacbssid");
            // Presence flag: a lone 0 when empty, or 1 followed by the 6 bytes from macToBytes, so
            // this field is either 1 or 7 bytes.
            if (TextUtils.isEmpty(value)) {
                buffer[position] = 0;
                position++;
            } else {
                buffer[position] = 1;
                position++;
                temp = macToBytes(value);
                System.arraycopy(temp, 0, buffer, position, temp.length);
                position += temp.length;
            }

            //uuid  //100个字节
            value = jsonObject.optString("uuid");
            // 100 ASCII characters fit the 127-byte prefix, but 43 three-byte characters already
            // make 129 bytes, and the field then collapses to a lone 0.
            if (value.length() > 100) {
                value = value.substring(0, 100);
            }
            try {
                temp = value.getBytes("UTF-8");
                buffer[position] = Byte.parseByte(String.valueOf(temp.length));
                position++;
                System.arraycopy(temp, 0, buffer, position, temp.length);
                position += temp.length;
            } catch (Exception e) {
                buffer[position] = 0;
                position++;
                LogUtils.logException(this.getClass(), e);
            }

            //apilevel //转换为 2个字节
            int iApiLevel = jsonObject.optInt("apilevel");
            // The API level is narrowed to a short and written as 2 bytes; values up to 32767 pass
            // unchanged.
            short shortApiLevel = (short) iApiLevel;
            temp = shortToBytes(shortApiLevel);
            System.arraycopy(temp, 0, buffer, position, temp.length);
            position += temp.length;

            //model  //最大30个字节
            value = jsonObject.optString("model");
            if (value.length() > 30) {
                value = value.substring(0, 30);
            }
            try {
                temp = value.getBytes("UTF-8");
                buffer[position] = Byte.parseByte(String.valueOf(temp.length));
                position++;
                System.arraycopy(temp, 0, buffer, position, temp.length);
                position += temp.length;
            } catch (Exception e) {
                buffer[position] = 0;
                position++;
                LogUtils.logException(this.getClass(), e);
            }

            //appname //最大100个字节,客户端自己的包名
            value = jsonObject.optString("appname");
            if (value.length() > 100) {
                value = value.substring(0, 100);
            }
            try {
                temp = value.getBytes("UTF-8");
                buffer[position] = Byte.parseByte(String.valueOf(temp.length));
                position++;
                System.arraycopy(temp, 0, buffer, position, temp.length);
                position += temp.length;
            } catch (Exception e) {
                buffer[position] = 0;
                position++;
                LogUtils.logException(this.getClass(), e);
            }

            //appuid  最大100个字节
            value = jsonObject.optString("appuid");
            if (value.length() > 100) {
                value = value.substring(0, 100);
            }
            try {
                temp = value.getBytes("UTF-8");
                buffer[position] = Byte.parseByte(String.valueOf(temp.length));
                position++;
                System.arraycopy(temp, 0, buffer, position, temp.length);
                position += temp.length;
            } catch (Exception e) {
                buffer[position] = 0;
                position++;
                LogUtils.logException(this.getClass(), e);
            }
            //开关关闭走老代码
            if (!(PreferenceHelper.getPreferences().getBoolean("collect_nr_info", true))) {
                //cgi  //可变长度
                JSONArray cgiArray = jsonObject.optJSONArray("cgi");
                // The record must carry a "cgi" array, because length() is called on the result
                // directly.
                int iLengthCgi = cgiArray.length();
                // Arrays whose JSON text is shorter than 10 characters count as empty: "[]" (2)
                // and "[{}]" (4) both give a count of 0, so only the single 0 byte from the else
                // branch is written.
                if (cgiArray.toString().length() < 10) {
                    iLengthCgi = 0;
                }

                // Legacy header: count, roaming, age, type and net type, one byte each, all
                // through Byte.parseByte, so count, roaming and net type must lie within -128 to
                // 127 or a NumberFormatException escapes.
                if (iLengthCgi > 0) {
                    //cgi的roaming
                    int iCgiRoaming = jsonObject.optInt("cgiroaming");
                    //cgi的age
                    int iCgiAge = jsonObject.optInt("cgiage");
                    //cgi的类型
                    int iCgiType = jsonObject.optInt("cgitype");
                    //cgi的network类型
                    int iCgiNetType = jsonObject.optInt("cginettype");
                    //判断cgi类型是否合法
                    boolean bLegalType = false;
                    for (int i = 0; i < cgiTypes.length; i++) {
                        if (cgiTypes[i] == iCgiType) {
                            bLegalType = true;
                            break;
                        }
                    }
                    if (bLegalType) {
                        buffer[position] = Byte.parseByte(String.valueOf(iLengthCgi));
                        position++;
                        buffer[position] = Byte.parseByte(String.valueOf(iCgiRoaming));
                        position++;
                        // An age of -1 or 300 is written as 127, so this byte always parses.
                        if (iCgiAge < 0 || iCgiAge > 127) {
                            iCgiAge = 127;
                        }
                        buffer[position] = Byte.parseByte(String.valueOf(iCgiAge));
                        position++;
                        buffer[position] = Byte.parseByte(String.valueOf((iCgiType)));
                        position++;
                        buffer[position] = Byte.parseByte(String.valueOf(iCgiNetType));
                        position++;
                    } else {
                        //不是正常的cgi类型
                        buffer[position] = 0;
                        position++;
                        LogUtils.log("cgitype error");
                        // 9 falls to the switch default, so nothing follows the lone 0 byte.
                        iCgiType = 9;
                    }

                    //判断cgi类型
                    switch (iCgiType) {
                        // Legacy GSM cell, 11 bytes: mcc, mnc and lac as 2-byte shorts, cid as a
                        // 4-byte int, and the signal as one byte. A null element encodes every
                        // field as 0. Types 3 to 5 pass the type check but reach the default
                        // branch, so their header is followed by no cells.
                        case 1: //gsm
                            for (int i = 0; i < iLengthCgi; i++) {
                                final JSONObject cgiObject = cgiArray.optJSONObject(i);
                                LogUtils.log(logTag + " joCgi : " + (cgiObject == null ? null : cgiObject.toString()));

                                //gsm的mcc
                                int iMcc = 0;
                                if (cgiObject != null) {
                                    iMcc = cgiObject.optInt("mcc");
                                }
                                // (short) keeps the low 16 bits: an mcc of 460 stays 460, while a
                                // lac of 40000 wraps to -25536 with the same bit pattern.
                                short shortMcc = (short) (iMcc);
                                temp = shortToBytes(shortMcc);
                                System.arraycopy(temp, 0, buffer, position, temp.length);
                                position += temp.length;

                                //gsm的Mnc
                                int iMnc = 0;
                                if (cgiObject != null) {
                                    iMnc = cgiObject.optInt("mnc");
                                }
                                short shortMnc = (short) (iMnc);
                                temp = shortToBytes(shortMnc);
                                System.arraycopy(temp, 0, buffer, position, temp.length);
                                position += temp.length;

                                //gsm的Lac
                                int iLac = 0;
                                if (cgiObject != null) {
                                    iLac = cgiObject.optInt("lac");
                                }
                                short shortLac = (short) (iLac);
                                temp = shortToBytes(shortLac);
                                System.arraycopy(temp, 0, buffer, position, temp.length);
                                position += temp.length;

                                //gsm的cellid
                                int iCellid = 0;
                                if (cgiObject != null) {
                                    iCellid = cgiObject.optInt("cid");
                                }
                                temp = intToBytes(iCellid);
                                System.arraycopy(temp, 0, buffer, position, temp.length);
                                position += temp.length;

                                //gsm的cgisig
                                int iCgiSig = 0;
                                if (cgiObject != null) {
                                    iCgiSig = cgiObject.optInt("cgisig");
                                }
                                // Integer.MAX_VALUE marks a signal with no reading and becomes
                                // -99; any other value must already fit a signed byte for
                                // Byte.parseByte.
                                if (iCgiSig == Integer.MAX_VALUE) {
                                    LogUtils.log(logTag + " iCgiSig = Int.MAX_VALUE ");
                                    iCgiSig = -99;
                                }
                                LogUtils.log(logTag + " iCgiSig = " + iCgiSig);
                                buffer[position] = Byte.parseByte(String.valueOf(iCgiSig));
                                position++;
                            }
                            break;
                        // Legacy CDMA cell, 19 bytes: mcc, mnc, sid, nid and bid as shorts (10),
                        // longitude and latitude as ints (8), then a 1-byte signal with the same
                        // -99 substitution.
                        case 2: //cdma
                            for (int i = 0; i < iLengthCgi; i++) {
                                final JSONObject jb = cgiArray.optJSONObject(i);

                                //CDMA的mcc
                                short shortMcc = (short) jb.optInt("mcc");
                                temp = shortToBytes(shortMcc);
                                System.arraycopy(temp, 0, buffer, position, temp.length);
                                position += temp.length;

                                //CDMA的mnc
                                short shortMnc = (short) jb.optInt("mnc");
                                temp = shortToBytes(shortMnc);
                                System.arraycopy(temp, 0, buffer, position, temp.length);
                                position += temp.length;

                                //CDMA的SID
                                short shortSID = (short) jb.optInt("sid");
                                temp = shortToBytes(shortSID);
                                System.arraycopy(temp, 0, buffer, position, temp.length);
                                position += temp.length;

                                //CDMA的NID
                                short shortNID = (short) jb.optInt("nid");
                                temp = shortToBytes(shortNID);
                                System.arraycopy(temp, 0, buffer, position, temp.length);
                                position += temp.length;

                                //CDMA的BID
                                short shortBID = (short) jb.optInt("bid");
                                temp = shortToBytes(shortBID);
                                System.arraycopy(temp, 0, buffer, position, temp.length);
                                position += temp.length;

                                //CDMA的经度
                                int iLon = jb.optInt("cdmalon");
                                temp = intToBytes(iLon);
                                System.arraycopy(temp, 0, buffer, position, temp.length);
                                position += temp.length;

                                //CDMA的纬度
                                int iLat = jb.optInt("cdmalat");
                                temp = intToBytes(iLat);
                                System.arraycopy(temp, 0, buffer, position, temp.length);
                                position += temp.length;

                                //CDMA的cgisig
                                int iCgiSig = jb.optInt("cgisig");
                                if (iCgiSig == Integer.MAX_VALUE) {
                                    LogUtils.log(logTag + " iCgiSig = Int.MAX_VALUE ");
                                    iCgiSig = -99;
                                }
                                LogUtils.log(logTag + " iCgiSig = " + iCgiSig);
                                buffer[position] = Byte.parseByte(String.valueOf(iCgiSig));
                                position++;
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    //如果cgi长度为0
                    buffer[position] = 0;
                    position++;
                }
            } else {
                //cgi  //可变长度
                JSONArray cgiArray = jsonObject.optJSONArray("cgi");
                // Same emptiness rule and 5-byte header as the legacy branch; the difference lies
                // in the cells, each of which carries its own type byte and a 4-byte signal.
                int iLengthCgi = cgiArray.length();
                if (cgiArray.toString().length() < 10) {
                    iLengthCgi = 0;
                }

                if (iLengthCgi > 0) {
                    //cgi的roaming
                    int iCgiRoaming = jsonObject.optInt("cgiroaming");
                    //cgi的age
                    int iCgiAge = jsonObject.optInt("cgiage");
                    //cgi的类型
                    int iCgiType = jsonObject.optInt("cgitype");
                    //cgi的network类型
                    int iCgiNetType = jsonObject.optInt("cginettype");
                    //判断cgi类型是否合法
                    boolean bLegalType = false;
                    for (int i = 0; i < cgiTypes.length; i++) {
                        if (cgiTypes[i] == iCgiType) {
                            bLegalType = true;
                            break;
                        }
                    }
                    // A legal record-level cgitype writes the header; from here on the record type
                    // does not pick the cell layout, and each cell's own type does.
                    if (bLegalType) {
                        buffer[position] = Byte.parseByte(String.valueOf(iLengthCgi));
                        position++;
                        buffer[position] = Byte.parseByte(String.valueOf(iCgiRoaming));
                        position++;
                        if (iCgiAge < 0 || iCgiAge > 127) {
                            iCgiAge = 127;
                        }
                        buffer[position] = Byte.parseByte(String.valueOf(iCgiAge));
                        position++;
                        buffer[position] = Byte.parseByte(String.valueOf((iCgiType)));
                        position++;
                        buffer[position] = Byte.parseByte(String.valueOf(iCgiNetType));
                        position++;
                    } else {
                        //不是正常的cgi类型
                        buffer[position] = 0;
                        // An unknown record-level type writes a single 0 in place of the header
                        // and, as in the legacy branch, no cell data follows it.
                        position++;
                        LogUtils.log("cgitype error");
                        iLengthCgi = 0;
                    }


                    //判断cgi类型
                    //gsm的mcc
                    short shortMcc;
                    //gsm的Mnc
                    short shortMnc;
                    //gsm的Lac
                    short shortLac;
                    //gsm的CID
                    int iCellid;
                    //gsm的cgisig
                    int iCgiSig;
                    //cdma的sid
                    short shortSID;
                    //cdma的nid
                    short shortNID;
                    //cdma的bid
                    short shortBID;
                    //cdma的经度
                    int iLon;
                    //cdma的纬度
                    int iLat;


                    // One entry per array element: a type byte read from the element's "cgiType"
                    // key, with a capital T and separate from the record's "cgitype", followed by
                    // a layout chosen by that value. A type other than 1 to 4 writes only that
                    // byte.
                    for (int i = 0; i < iLengthCgi; i++) {
                        final JSONObject cgiObject = cgiArray.optJSONObject(i);
                        LogUtils.log(logTag + " joCgi : " + (cgiObject == null ? null : cgiObject.toString()));
                        int iCgiTypeNeed = cgiObject.optInt("cgiType");
                        buffer[position] = Byte.parseByte(String.valueOf(iCgiTypeNeed));
                        position++;
                        switch (iCgiTypeNeed) {
                            // Type 1 adds 14 bytes after the type byte: mcc, mnc and lac as
                            // shorts, cid as an int, and the signal as a 4-byte int rather than
                            // the single byte of the legacy layout.
                            case 1:
                                shortMcc = (short) (cgiObject != null ? cgiObject.optInt("mcc") : 0);
                                temp = shortToBytes(shortMcc);
                                System.arraycopy(temp, 0, buffer, position, temp.length);
                                position += temp.length;
                                shortMnc = (short) (cgiObject != null ? cgiObject.optInt("mnc") : 0);
                                temp = shortToBytes(shortMnc);
                                System.arraycopy(temp, 0, buffer, position, temp.length);
                                position += temp.length;
                                shortLac = (short) (cgiObject != null ? cgiObject.optInt("lac") : 0);
                                temp = shortToBytes(shortLac);
                                System.arraycopy(temp, 0, buffer, position, temp.length);
                                position += temp.length;
                                iCellid = cgiObject != null ? cgiObject.optInt("cid") : 0;
                                temp = intToBytes(iCellid);
                                System.arraycopy(temp, 0, buffer, position, temp.length);
                                position += temp.length;
                                iCgiSig = cgiObject != null ? cgiObject.optInt("cgisig") : 0;
                                if (iCgiSig == Integer.MAX_VALUE) {
                                    LogUtils.log(logTag + " iCgiSig = Int.MAX_VALUE ");
                                    iCgiSig = -99;
                                }
                                // Integer.MAX_VALUE still becomes -99, but the value is written as
                                // a full 4-byte int, so no byte-range limit applies here.
                                temp = intToBytes(iCgiSig);
                                System.arraycopy(temp, 0, buffer, position, temp.length);
                                position += temp.length;
                                break;
                            // Type 2 adds 22 bytes after the type byte: five shorts (mcc, mnc,
                            // sid, nid, bid), longitude and latitude ints, then the 4-byte signal.
                            case 2:
                                shortMcc = (short) cgiObject.optInt("mcc");
                                temp = shortToBytes(shortMcc);
                                System.arraycopy(temp, 0, buffer, position, temp.length);
                                position += temp.length;
                                shortMnc = (short) cgiObject.optInt("mnc");
                                temp = shortToBytes(shortMnc);
                                System.arraycopy(temp, 0, buffer, position, temp.length);
                                position += temp.length;
                                shortSID = (short) cgiObject.optInt("sid");
                                temp = shortToBytes(shortSID);
                                System.arraycopy(temp, 0, buffer, position, temp.length);
                                position += temp.length;
                                shortNID = (short) cgiObject.optInt("nid");
                                temp = shortToBytes(shortNID);
                                System.arraycopy(temp, 0, buffer, position, temp.length);
                                position += temp.length;
                                shortBID = (short) cgiObject.optInt("bid");
                                temp = shortToBytes(shortBID);
                                System.arraycopy(temp, 0, buffer, position, temp.length);
                                position += temp.length;
                                iLon = cgiObject.optInt("cdmalon");
                                temp = intToBytes(iLon);
                                System.arraycopy(temp, 0, buffer, position, temp.length);
                                position += temp.length;
                                iLat = cgiObject.optInt("cdmalat");
                                temp = intToBytes(iLat);
                                System.arraycopy(temp, 0, buffer, position, temp.length);
                                position += temp.length;
                                iCgiSig = cgiObject.optInt("cgisig");
                                if (iCgiSig == Integer.MAX_VALUE) {
                                    LogUtils.log(logTag + " iCgiSig = Int.MAX_VALUE ");
                                    iCgiSig = -99;
                                }
                                temp = intToBytes(iCgiSig);
                                System.arraycopy(temp, 0, buffer, position, temp.length);
                                position += temp.length;
                                break;
                            // Type 3 adds 20 bytes after the type byte: mcc and mnc shorts, then
                            // tac, ci, pci and the signal as 4-byte ints.
                            case 3:
                                shortMcc = (short) (cgiObject != null ? cgiObject.optInt("mcc") : 0);
                                temp = shortToBytes(shortMcc);
                                System.arraycopy(temp, 0, buffer, position, temp.length);
                                position += temp.length;
                                shortMnc = (short) (cgiObject != null ? cgiObject.optInt("mnc") : 0);
                                temp = shortToBytes(shortMnc);
                                System.arraycopy(temp, 0, buffer, position, temp.length);
                                position += temp.length;
                                int tac = cgiObject != null ? cgiObject.optInt("tac") : 0;
                                temp = intToBytes(tac);
                                System.arraycopy(temp, 0, buffer, position, temp.length);
                                position += temp.length;
                                int ci = cgiObject != null ? cgiObject.optInt("ci") : 0;
                                temp = intToBytes(ci);
                                System.arraycopy(temp, 0, buffer, position, temp.length);
                                position += temp.length;
                                int pci = cgiObject != null ? cgiObject.optInt("pci") : 0;
                                temp = intToBytes(pci);
                                System.arraycopy(temp, 0, buffer, position, temp.length);
                                position += temp.length;
                                int cgisigttype3 = cgiObject != null ? cgiObject.optInt("cgisig") : 0;
                                if (cgisigttype3 == Integer.MAX_VALUE) {
                                    LogUtils.log(logTag + " iCgiSig = Int.MAX_VALUE ");
                                    cgisigttype3 = -99;
                                }
                                temp = intToBytes(cgisigttype3);
                                System.arraycopy(temp, 0, buffer, position, temp.length);
                                position += temp.length;
                                break;
                            // Type 4 adds 24 bytes after the type byte: mcc and mnc shorts, tac
                            // and pci ints, nci as an 8-byte long, then the 4-byte signal. nci is
                            // the only cell field read with optLong, so a value such as
                            // 123456789012, above 2^31-1, survives intact.
                            case 4:
                                shortMcc = (short) (cgiObject != null ? cgiObject.optInt("mcc") : 0);
                                temp = shortToBytes(shortMcc);
                                System.arraycopy(temp, 0, buffer, position, temp.length);
                                position += temp.length;
                                shortMnc = (short) (cgiObject != null ? cgiObject.optInt("mnc") : 0);
                                temp = shortToBytes(shortMnc);
                                System.arraycopy(temp, 0, buffer, position, temp.length);
                                position += temp.length;
                                int tac4 = cgiObject != null ? cgiObject.optInt("tac") : 0;
                                temp = intToBytes(tac4);
                                System.arraycopy(temp, 0, buffer, position, temp.length);
                                position += temp.length;
                                int pci4 = cgiObject != null ? cgiObject.optInt("pci") : 0;
                                temp = intToBytes(pci4);
                                System.arraycopy(temp, 0, buffer, position, temp.length);
                                position += temp.length;
                                long nci4 = cgiObject != null ? cgiObject.optLong("nci") : 0;
                                temp = longToBytes(nci4);
                                System.arraycopy(temp, 0, buffer, position, temp.length);
                                position += temp.length;
                                int cgisigttype4 = cgiObject != null ? cgiObject.optInt("cgisig") : 0;
                                if (cgisigttype4 == Integer.MAX_VALUE) {
                                    LogUtils.log(logTag + " iCgiSig = Int.MAX_VALUE ");
                                    cgisigttype4 = -99;
                                }
                                temp = intToBytes(cgisigttype4);
                                System.arraycopy(temp, 0, buffer, position, temp.length);
                                position += temp.length;
                                break;

                        }

                    }
                } else {
                    //如果cgi长度为0
                    buffer[position] = 0;
                    position++;
                }
            }

            //mmacbssid    6个字节
            value = jsonObject.optString("mmacbssid");
            // The mmacbssid block is a lone 0 when empty; otherwise it is 1, the 6 MAC bytes, and
            // an SSID of at most 30 characters with a length prefix. An empty SSID writes the
            // single byte 0, the same bytes the catch path produces.
            if (TextUtils.isEmpty(value)) {
                buffer[position] = 0;
                position++;
            } else {
                buffer[position] = 1;//先存一个字节1
                position++;

                temp = macToBytes(value);
                System.arraycopy(temp, 0, buffer, position, temp.length);
                position += temp.length;

                //mmacssid  30个字节
                value = jsonObject.optString("mmacssid");
                if (value.length() > 30) {
                    value = value.substring(0, 30);
                }
                try {
                    if (TextUtils.isEmpty(value)) {
                        buffer[position] = 0;
                        position++;
                    } else {
                        temp = value.getBytes("UTF-8");
                        buffer[position] = Byte.parseByte(String.valueOf(temp.length));
                        position++;
                        System.arraycopy(temp, 0, buffer, position, temp.length);
                        position += temp.length;
                    }
                } catch (Exception e) {
                    buffer[position] = 0;
                    position++;
                    LogUtils.logException(this.getClass(), e);
                }
            }

            //wifi
            JSONArray wifiArray = jsonObject.optJSONArray("wifi");
            // The record must carry a "wifi" array. The same under-10-characters rule as for the
            // cell array applies, so "[]" yields a count of 0 and nothing beyond that byte, and a
            // count above 127 makes Byte.parseByte throw.
            int iLengthWifi = wifiArray.length();
            if (wifiArray.toString().length() < 10) {
                iLengthWifi = 0;
            }
            buffer[position] = Byte.parseByte(String.valueOf(iLengthWifi));
            position++;

            // wifinum is only compared with the counted entries and logged on a mismatch; the
            // encoded count is always the one derived from the array.
            int wifiPckiDataLength = jsonObject.optInt("wifinum");
            if (iLengthWifi != wifiPckiDataLength) {
                LogUtils.log("wifinum error");
            }

            if (iLengthWifi > 0) {
                // One shared age byte comes before the entries; a missing wifiage defaults to 127,
                // while a present value outside -128 to 127 throws in Byte.parseByte.
                String wifiAge = String.valueOf(jsonObject.optInt("wifiage", 127));
                LogUtils.log(logTag + "wifiage: " + wifiAge);
                //wifi的时间
                buffer[position] = Byte.parseByte(wifiAge);
                position++;

                // Per access point: 6 MAC bytes, an SSID of up to 30 characters with a length
                // prefix, 1 signal byte, a 4-byte frequency, 1 encryption flag, 1 sub-age byte,
                // and an encryption type of up to 100 characters with a length prefix. An
                // 8-character ASCII SSID and a 10-character type give 6 + 9 + 1 + 4 + 1 + 1 + 11 =
                // 33 bytes.
                for (int i = 0; i < iLengthWifi; i++) {
                    final JSONObject jb = wifiArray.optJSONObject(i);

                    //wifi的bssid
                    temp = macToBytes(jb.optString("bssid"));
                    System.arraycopy(temp, 0, buffer, position, temp.length);
                    position += temp.length;

                    //wifi的ssid 30个字节
                    value = jb.optString("ssid");
                    if (value.length() > 30) {
                        value = value.substring(0, 30);
                    }
                    try {
                        temp = value.getBytes("UTF-8");
                        buffer[position] = Byte.parseByte(String.valueOf(temp.length));
                        position++;
                        System.arraycopy(temp, 0, buffer, position, temp.length);
                        position += temp.length;
                    } catch (Exception e) {
                        buffer[position] = 0;
                        position++;
                        LogUtils.logException(this.getClass(), e);
                    }

                    //wifi的信号
                    int iWifiSig = jb.optInt("wifisig");
                    // A signal outside the signed byte range is written as 0 instead of throwing:
                    // -200 becomes 0, while -65 is kept.
                    if (iWifiSig > 127 || iWifiSig < -128) {
                        iWifiSig = 0;
                    }
                    buffer[position] = Byte.parseByte(String.valueOf(iWifiSig));
                    position++;


                    //wifi的频率
                    int iFrequency = jb.optInt("wififrequency");
                    iFrequency = iFrequency > Integer.MAX_VALUE ? Integer.MAX_VALUE : iFrequency;
                    iFrequency = iFrequency < Integer.MIN_VALUE ? Integer.MIN_VALUE : iFrequency;
                    // The frequency goes out as a full 4-byte int, so 2437 is written as 85 09 00
                    // 00.
                    temp = intToBytes(iFrequency);
                    System.arraycopy(temp, 0, buffer, position, temp.length);
                    position += temp.length;

                    //wifi是否加密
                    boolean bWifiEncrypt = jb.optBoolean("wifiencrypt");
                    buffer[position] = Byte.parseByte(String.valueOf(bWifiEncrypt ? 1 : 0));
                    position++;

                    // The sub-age is cast rather than parsed, so it never throws; 300 is stored as
                    // 44 and 200 as -56.
                    byte bWifiAge = (byte) jb.optInt("wifisubage");
                    LogUtils.log(logTag + "wifisubage" + bWifiAge);
                    buffer[position] = bWifiAge;
                    position++;

                    //wifi的加密方式  //最大100个字节
                    value = jb.optString("wifiencrypttype");
                    if (value.length() > 100) {
                        value = value.substring(0, 100);
                    }

                    try {
                        temp = value.getBytes("UTF-8");
                        buffer[position] = Byte.parseByte(String.valueOf(temp.length));
                        position++;
                        System.arraycopy(temp, 0, buffer, position, temp.length);
                        position += temp.length;
                    } catch (Exception e) {
                        buffer[position] = 0;
                        position++;
                        LogUtils.logException(this.getClass(), e);
                    }
                }
            }

            //gps
            //是否有gps信号
            if (jsonObject.optBoolean("hasgps", false)) {
                // GPS block: flag 1, then 32 bytes covering mock, age, longitude, latitude,
                // altitude, accuracy, speed, bearing, three DOP ints, status, satellite count and
                // used-in-fix count. Without hasgps only a 0 is written.
                buffer[position] = 1;
                position++;

                ////是否是虚假GPS
                boolean isMockGps = jsonObject.optBoolean("ismock", true);
                // A missing ismock key defaults to true, so this byte is 1 unless the record says
                // otherwise.
                buffer[position] = Byte.parseByte(String.valueOf(isMockGps ? 1 : 0));
                position++;

                //gps的时间
                int iTime = jsonObject.optInt("gpsage", 127);
                // gpsage defaults to 127 when missing but is not clamped, so a value above 127
                // throws in Byte.parseByte, unlike speed below.
                buffer[position] = Byte.parseByte(String.valueOf(iTime));
                position++;

                //gps的经度
                int iGpslon = jsonObject.optInt("gpslon");
                // Longitude and latitude are written as they are stored in the record, 4
                // little-endian bytes each.
                temp = intToBytes(iGpslon);
                System.arraycopy(temp, 0, buffer, position, temp.length);
                position += temp.length;

                //gps的纬度
                int iGpslat = jsonObject.optInt("gpslat");
                temp = intToBytes(iGpslat);
                System.arraycopy(temp, 0, buffer, position, temp.length);
                position += temp.length;

                //gps的高度
                short shortAltitude = (short) jsonObject.optInt("altitude");
                temp = shortToBytes(shortAltitude);
                System.arraycopy(temp, 0, buffer, position, temp.length);
                position += temp.length;

                //gps的精度
                short shortGpsAccu = (short) jsonObject.optInt("accu");
                // Accuracy is narrowed to a short, and any negative result is replaced by 127,
                // including a wrap such as 40000 becoming -25536.
                if (shortGpsAccu < 0) {
                    shortGpsAccu = 127;
                }
                temp = shortToBytes(shortGpsAccu);
                System.arraycopy(temp, 0, buffer, position, temp.length);
                position += temp.length;

                //gps的速度
                int iSpeed = jsonObject.optInt("speed");
                // Speed outside 0 to 127 becomes 127, so the single byte always parses.
                if (iSpeed < 0 || iSpeed > 127) {
                    iSpeed = 127;
                }
                buffer[position] = Byte.parseByte(String.valueOf(iSpeed));
                position++;


                //gps的方向
                short shortBearing = (short) jsonObject.optInt("bearing");
                // The bearing is narrowed to a short and written as 2 bytes.
                temp = shortToBytes(shortBearing);
                System.arraycopy(temp, 0, buffer, position, temp.length);
                position += temp.length;

                //gps的HDOP
                int iHdop = jsonObject.optInt("hdop");
                temp = intToBytes(iHdop);
                System.arraycopy(temp, 0, buffer, position, temp.length);
                position += temp.length;

                //gps的PDOP
                int iPDOP = jsonObject.optInt("pdop");
                temp = intToBytes(iPDOP);
                System.arraycopy(temp, 0, buffer, position, temp.length);
                position += temp.length;

                //gps的VDOP
                int iVDOP = jsonObject.optInt("vdop");
                temp = intToBytes(iVDOP);
                System.arraycopy(temp, 0, buffer, position, temp.length);
                position += temp.length;

                //gps的状态
                int iGpsStatus = jsonObject.optInt("gpsstatus");
                // Status, satellite count and used-in-fix count each fall back to 0 when outside
                // the signed byte range instead of throwing.
                if (iGpsStatus > 127 || iGpsStatus < -128) {
                    iGpsStatus = 0;
                }
                buffer[position] = Byte.parseByte(String.valueOf(iGpsStatus));
                position++;

                //gps的satenum
                int iSateNum = jsonObject.optInt("satenum");
                if (iSateNum > 127 || iSateNum < -128) {
                    iSateNum = 0;
                }
                buffer[position] = Byte.parseByte(String.valueOf(iSateNum));
                position++;

                //gps的usedinfixnum
                int iUsedInFixNum = jsonObject.optInt("usedinfixnum");
                if (iUsedInFixNum > 127 || iUsedInFixNum < -128) {
                    iUsedInFixNum = 0;
                }
                buffer[position] = Byte.parseByte(String.valueOf(iUsedInFixNum));
                position++;
            } else {
                buffer[position] = 0;
                position++;
            }

            //每条结尾
            //是否是VPN
            boolean isVPN = jsonObject.optBoolean("isvpn", false);
            // The trailer begins with the VPN flag, which defaults to false when missing.
            buffer[position] = Byte.parseByte(String.valueOf(isVPN ? 1 : 0));
            position++;

            //getNetWorkType
            int iNerWorkTpye = jsonObject.optInt("nettype");
            // nettype is not range-checked, so it must fit a signed byte or Byte.parseByte throws.
            buffer[position] = Byte.parseByte(String.valueOf(iNerWorkTpye));
            position++;

            //手机品牌
            value = jsonObject.optString("brand");
            // Brand, screen parameters, OS language and device name each keep at most 30
            // characters with the same length-prefix and fallback-to-0 handling as the identifiers
            // above.
            if (value.length() > 30) {
                value = value.substring(0, 30);
            }
            try {
                temp = value.getBytes("UTF-8");
                buffer[position] = Byte.parseByte(String.valueOf(temp.length));
                position++;
                System.arraycopy(temp, 0, buffer, position, temp.length);
                position += temp.length;
            } catch (Exception e) {
                buffer[position] = 0;
                position++;
                LogUtils.logException(this.getClass(), e);
            }

            //手机是否root
            boolean ifRooted = jsonObject.optBoolean("isrooted", false);
            // The root flag is one byte, 1 or 0, defaulting to 0 when missing.
            buffer[position] = Byte.parseByte(String.valueOf(ifRooted ? 1 : 0));
            position++;


            //屏幕信息  30
            value = jsonObject.optString("screenparam");
            if (value.length() > 30) {
                value = value.substring(0, 30);
            }
            try {
                temp = value.getBytes("UTF-8");
                buffer[position] = Byte.parseByte(String.valueOf(temp.length));
                position++;
                System.arraycopy(temp, 0, buffer, position, temp.length);
                position += temp.length;
            } catch (Exception e) {
                buffer[position] = 0;
                position++;
                LogUtils.logException(this.getClass(), e);
            }

            //os 语言 //30
            value = jsonObject.optString("os_language");
            if (value.length() > 30) {
                value = value.substring(0, 30);
            }
            try {
                temp = value.getBytes("UTF-8");
                buffer[position] = Byte.parseByte(String.valueOf(temp.length));
                position++;
                System.arraycopy(temp, 0, buffer, position, temp.length);
                position += temp.length;
            } catch (Exception e) {
                buffer[position] = 0;
                position++;
                LogUtils.logException(this.getClass(), e);
            }

            //devicename //30
            value = jsonObject.optString("devicename");
            if (value.length() > 30) {
                value = value.substring(0, 30);
            }
            try {
                temp = value.getBytes("UTF-8");
                buffer[position] = Byte.parseByte(String.valueOf(temp.length));
                position++;
                System.arraycopy(temp, 0, buffer, position, temp.length);
                position += temp.length;
            } catch (Exception e) {
                buffer[position] = 0;
                position++;
                LogUtils.logException(this.getClass(), e);
            }

            //devicestartedtime 8个字节
            long lDeviceStartedTime = jsonObject.optLong("devicestartedtime");
            // The device start time is written as 8 little-endian bytes, 0 when missing.
            temp = longToBytes(lDeviceStartedTime);
            System.arraycopy(temp, 0, buffer, position, temp.length);
            position += temp.length;

            //是否有传感器数据
            final int iHasSensorData = jsonObject.optInt("hassensordata");
            // hassensordata is written as it is, but only exactly 1 adds the sensor block; any
            // other value, such as 2, writes just this byte.
            buffer[position] = Byte.parseByte(String.valueOf(iHasSensorData));
            position++;

            //有传感器，用这部分
            if (iHasSensorData == 1) {

                //传感器里的gps x
                int iSensorGpsX = jsonObject.optInt("sensor_gpsx");
                // Sensor block, 37 bytes: gps x and y ints, gpstime long, altitude short, magnetic
                // accuracy byte, magnetic x, y and z ints, screen-on byte, pose byte, step count
                // int, that is 4+4+8+2+1+12+1+1+4.
                temp = intToBytes(iSensorGpsX);
                System.arraycopy(temp, 0, buffer, position, temp.length);
                position += temp.length;

                //传感器里的gps y
                int iSensorGpsY = jsonObject.optInt("sensor_gpsy");
                temp = intToBytes(iSensorGpsY);
                System.arraycopy(temp, 0, buffer, position, temp.length);
                position += temp.length;

                //传感器里的gpstime
                long lSensorGpsTime = jsonObject.optLong("sensor_gpstime");
                temp = longToBytes(lSensorGpsTime);
                System.arraycopy(temp, 0, buffer, position, temp.length);
                position += temp.length;

                //传感器里的gps海拔
                short shortSensorGpsAltitude = (short) jsonObject.optInt("sensor_gpsaltitude");
                temp = shortToBytes(shortSensorGpsAltitude);
                System.arraycopy(temp, 0, buffer, position, temp.length);
                position += temp.length;

                //传感器里的地磁精度
                int iSensorMagneticAccu = jsonObject.optInt("sensor_magnetic_accu");
                // Magnetic accuracy, screen-on and pose go through Byte.parseByte with no clamp,
                // so each must lie within -128 to 127.
                buffer[position] = Byte.parseByte(String.valueOf(iSensorMagneticAccu));
                position++;

                //传感器里的地磁x
                int iSensorMagneticX = jsonObject.optInt("sensor_magnetic_x");
                temp = intToBytes(iSensorMagneticX);
                System.arraycopy(temp, 0, buffer, position, temp.length);
                position += temp.length;

                //传感器里的地磁y
                int iSensorMagneticY = jsonObject.optInt("sensor_magnetic_y");
                temp = intToBytes(iSensorMagneticY);
                System.arraycopy(temp, 0, buffer, position, temp.length);
                position += temp.length;


                //传感器里的地磁z
                int iSensorMagneticZ = jsonObject.optInt("sensor_magnetic_z");
                temp = intToBytes(iSensorMagneticZ);
                System.arraycopy(temp, 0, buffer, position, temp.length);
                position += temp.length;

                //传感器里的是否亮屏
                int iSensorScreenOn = jsonObject.optInt("sensor_screen_on");
                buffer[position] = Byte.parseByte(String.valueOf(iSensorScreenOn));
                position++;


                //传感器里的姿态
                int iSensorPosition = jsonObject.optInt("sensor_pos");
                buffer[position] = Byte.parseByte(String.valueOf(iSensorPosition));
                position++;

                //传感器里的计步
                int iSensorStepCount = jsonObject.optInt("sensor_step_count");
                temp = intToBytes(iSensorStepCount);
                System.arraycopy(temp, 0, buffer, position, temp.length);
                position += temp.length;
            }


            //bluetooth
            LogUtils.log("before appendBluetooths" + position);
            // Bluetooth, GPS mode and charging state are read from dataBuilder rather than the
            // JSON record, so every record encoded in one call carries the values dataBuilder
            // holds at that moment.
            appendBluetooths(dataBuilder);
            LogUtils.log("after appendBluetooths" + position);
            // The GPS mode string goes through writeString, so more than 127 UTF-8 bytes collapses
            // to a single 0; charging follows as one byte, 1 or 0.
            writeString(dataBuilder.gpsModelValue);
            writeByte((byte) (dataBuilder.isCharge ? 1 : 0));

            //对这条内容做crc32校验，并把crc32追加在末尾
            final byte[] baContentWithoutCrc32 = new byte[position];
            // Only the first position bytes belong to the record, so they are copied out before
            // checksumming; the CRC covers exactly those bytes and none of the unused tail of
            // buffer.
            System.arraycopy(buffer, 0, baContentWithoutCrc32, 0, position);
            // After this the only valid buffer is the one the next iteration allocates; the write
            // helpers cannot be used until then.
            buffer = null;
            //进行crc32 校验
            final CRC32 crc32 = new CRC32();
            crc32.update(baContentWithoutCrc32);
            // getValue is 32 bits wide, so the 8 little-endian bytes always end in four zeros; a
            // CRC of 0x01020304 is written as 04 03 02 01 00 00 00 00.
            byte[] baCrc32 = longToBytes(crc32.getValue());
            final int iCrc32 = baCrc32.length;
            byte[] baContentWithoutCrc32WithCrc = new byte[baContentWithoutCrc32.length + iCrc32];

            System.arraycopy(baContentWithoutCrc32, 0, baContentWithoutCrc32WithCrc, 0, baContentWithoutCrc32.length);
            // The CRC goes at offset position, which equals the content length, so it sits
            // directly after the record bytes.
            System.arraycopy(baCrc32, 0, baContentWithoutCrc32WithCrc, position, iCrc32);

            LogUtils.log(logTag + "after baContentWithoutCrc32" + baContentWithoutCrc32.length);
            LogUtils.log(logTag + "after baCrc32" + baCrc32.length);


            // position now counts the record plus its 8 CRC bytes, and that is how far nPosition
            // advances; a 300-byte record takes 308 bytes in the output.
            position += iCrc32;
            // Records are packed back to back at nPosition rather than spaced bufferSize apart,
            // because nPosition grows only by each record's real length.
            System.arraycopy(baContentWithoutCrc32WithCrc, 0, baUploadReal, nPosition, baContentWithoutCrc32WithCrc.length);
            nPosition += position;
        }
        // Trims the staging array to the nPosition bytes written; the result length is the sum of
        // the record lengths plus 8 per record.
        final byte[] baUploadRealOne = new byte[nPosition];
        LogUtils.log("after baUploadReal" + baUploadRealOne.length);
        //copy到另一个数组中
        System.arraycopy(baUploadReal, 0, baUploadRealOne, 0, nPosition);
        return baUploadRealOne;
    }
}
