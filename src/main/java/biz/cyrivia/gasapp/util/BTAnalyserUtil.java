/*
 * Holds the Bluetooth service and characteristic UUID strings, plus the manufacturer, pump-status
 * and command constants that callers match against, and stateless parsers for the readings the
 * devices send. Service UUIDs found on a device go through uuidMatch or getManufacturerForService
 * to pick a MANUFACTURER_* code. The matching parser then turns the payload into a value: XML text
 * into AntonReadingData, with buildAntonResponse producing the acknowledgement; indexed JSON
 * chunks into TestoReadingData through Gson; and a TPI date string into epoch milliseconds. The
 * top-level helpers are static and keep no state, and each parser catches its own failures,
 * returning null, -1, 0 or false instead of throwing.
 */
package biz.cyrivia.gasapp.util;

import android.util.ArrayMap;
import android.util.Log;
import android.util.Xml;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

public class BTAnalyserUtil {

    /**
     * Stored in lower case; getManufacturerForService compares against these exact strings.
     */
    public static final String SERVICE_TESTO1 = "00002000-0000-1000-8000-00805f9b34fb";
    public static final String SERVICE_TESTO2 = "00002001-0000-1000-8000-00805f9b34fb";
    public static final String SERVICE_ANTON1 = "49535343-fe7d-4ae5-8fa9-9fafd205e455";
    public static final String SERVICE_ANTON2 = "49535343-1e4d-4bd9-ba61-23c647249616";
    public static final String SERVICE_KANE = "569a1101-b87f-490c-92cb-11ba5ea5167c";
    public static final String SERVICE_TPI1 = "fa4935cf-3b82-44b6-bd4f-575ea5294300";
    public static final String SERVICE_TPI2 = "ec3bcf6b-0a4d-4aa3-b2b6-fb803a8f5b10";
    public static final String SERVICE_TPI3 = "1d14d6ee-fd63-4fa1-bfa4-8f47b42119f0";
    public static final String SERVICE_DEVICE_INFO = "0000180a-0000-1000-8000-00805f9b34fb";

    public static final String CHARACTERISTIC_DEVICE_MAKE = "00002a29-0000-1000-8000-00805f9b34fb";
    public static final String CHARACTERISTIC_DEVICE_MODEL = "00002a24-0000-1000-8000-00805f9b34fb";
    public static final String CHARACTERISTIC_DEVICE_SERIAL = "00002a25-0000-1000-8000-00805f9b34fb";
    /**
     * Identical to SERVICE_ANTON2, so one UUID string serves both as a service and as a
     * characteristic identifier.
     */
    public static final String CHARACTERISTIC_ANTON_1 = "49535343-1e4d-4bd9-ba61-23c647249616";
    public static final String CHARACTERISTIC_KANE_TX = "569a2000-b87f-490c-92cb-11ba5ea5167c";
    public static final String CHARACTERISTIC_KANE_RX = "569a2001-b87f-490c-92cb-11ba5ea5167c";
    public static final String CHARACTERISTIC_TPI_CO2_SENSOR = "cb8fed4c-1c37-4245-81b4-ddf6953034ff";
    public static final String CHARACTERISTIC_TPI_CO_SENSOR = "4a61b9c4-cf0d-4910-90f4-58727949c64a";
    public static final String CHARACTERISTIC_TPI_PUMP = "89b5f6f6-35b8-43d9-8c75-a45f3a28cab2";
    public static final String CHARACTERISTIC_TPI_PUMP_STATUS = "63e3783f-1bdb-42a7-834d-319f0a33ac90";
    public static final String CHARACTERISTIC_TPI_NEXT_CALIBRATION_DATE = "5558181f-c281-4c0a-8dec-9f18e3a597fd";
    public static final String CHARACTERISTIC_TPI_PUMP_STATE = "53427144-ba66-4307-ba31-616ba296d26f";

    public static final String KANE_COMMAND_CO2 = "MM2";
    public static final String KANE_COMMAND_CO = "MM1";

    /**
     * Codes returned by getManufacturerForService; 0 means no listed service matched.
     */
    public static final int MANUFACTURER_UNKNOWN = 0;
    public static final int MANUFACTURER_TESTO = 1;
    public static final int MANUFACTURER_KANE = 2;
    public static final int MANUFACTURER_ANTON = 3;
    public static final int MANUFACTURER_TPI = 4;

    public static final int TPI_PUMP_STATUS_OK = 0;
    public static final int TPI_PUMP_STATUS_NG = 1;
    public static final int TPI_PUMP_STATUS_NO_PUMP = 2;
    public static final int TPI_PUMP_STATUS_PUMP_STOP = 3;

    public static final int TPI_ALERT_CO_LEVEL = 2000;

    public static boolean uuidMatch(String uuid1, String uuid2)
    {
        // Returns false when either side is null, including when both are.
        if(uuid1 == null || uuid2 == null)
            return false;

        // Letter case is ignored, so an upper-case UUID matches the lower-case constants.
        return uuid1.toLowerCase(Locale.getDefault()).equals(uuid2.toLowerCase(Locale.getDefault()));
    }

    /**
     * Builds a new array on each call, so changing the returned array does not affect later calls;
     * SERVICE_DEVICE_INFO is not among its eight entries.
     */
    public static String[] getServiceUUIDs()
    {
        return new String[] {SERVICE_KANE, SERVICE_TESTO1, SERVICE_TESTO2, SERVICE_ANTON1, SERVICE_ANTON2, SERVICE_TPI1, SERVICE_TPI2, SERVICE_TPI3};
    }

    public static int getManufacturerForService(String serviceUUID)
    {
        // Matching is exact and case-sensitive, unlike uuidMatch, so an upper-case UUID yields
        // MANUFACTURER_UNKNOWN; a null argument throws NullPointerException from the String
        // switch.
        switch (serviceUUID) {
            case BTAnalyserUtil.SERVICE_TESTO1:
            case BTAnalyserUtil.SERVICE_TESTO2:
                return BTAnalyserUtil.MANUFACTURER_TESTO;
            case BTAnalyserUtil.SERVICE_ANTON1:
            case BTAnalyserUtil.SERVICE_ANTON2:
                return BTAnalyserUtil.MANUFACTURER_ANTON;
            case BTAnalyserUtil.SERVICE_KANE:
                return BTAnalyserUtil.MANUFACTURER_KANE;
            case BTAnalyserUtil.SERVICE_TPI1:
            case BTAnalyserUtil.SERVICE_TPI2:
            case BTAnalyserUtil.SERVICE_TPI3:
                return BTAnalyserUtil.MANUFACTURER_TPI;
        }
        return BTAnalyserUtil.MANUFACTURER_UNKNOWN;
    }

    public static long parseTPICalibrationDate(String calibrationDate)
    {
        // Expects year, month and day separated by slashes, and the parsed instant is midnight in
        // the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        try {
            Date date = formatter.parse(calibrationDate);
            if(date != null)
                return date.getTime();
        } catch (Exception e) {e.printStackTrace();}

        // -1 marks any input that failed to parse, so callers have to check for it before treating
        // the result as a time.
        return -1;
    }

    @SuppressWarnings("WeakerAccess")
    public static class AntonReadingData
    {
        private String serialNumber;
        private Double co2;
        private Double co;
        private Double ratio;

        public AntonReadingData(String serialNumber, Double co2, Double co, Double ratio) {
            this.serialNumber = serialNumber;
            this.co2 = co2;
            this.co = co;
            this.ratio = ratio;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public Double getCo2() {
            return co2;
        }

        public Double getCo() {
            return co;
        }

        public Double getRatio() {
            return ratio;
        }
    }

    @SuppressWarnings("unused")
    public static AntonReadingData parseAntonXMLData(String data)
    {
        // Null or empty input returns null without creating a parser.
        if(data == null || data.length() <= 0)
            return null;

        String ns = null;

        try {

            XmlPullParser parser = Xml.newPullParser();
            // With namespaces off, the attributes below are looked up by plain name with a null
            // namespace.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(new StringReader(data));
            // Moves to the first element; require then throws unless that element is FGA_Message,
            // and the catch below turns this into a null result.
            parser.nextTag();

            parser.require(XmlPullParser.START_TAG, ns, "FGA_Message");

            Double co2 = null, ratio = null, co = null;
            String rawValue;
            String serialNumber = null;

            // Every START_TAG in the document is visited, not only direct children of the root, so
            // a later V3_Readings element overwrites earlier values, but only for the attributes
            // it carries with a usable value.
            while (parser.next() != XmlPullParser.END_DOCUMENT)
            {
                Log.d("BTAnalyserUtil", "Event: " + parser.getEventType());
                if (parser.getEventType() != XmlPullParser.START_TAG)
                    continue;

                String name = parser.getName();
                Log.d("BTAnalyserUtil", "Tag: " + name);

                if (name.equals("V3_Readings"))
                {
                    Log.d("BTAnalyserUtil", "Found V3_Readings!");
                    Log.d("BTAnalyserUtil", "Attr Count: " + parser.getAttributeCount());

                    rawValue = parser.getAttributeValue(null, "CO2");

                    // A missing attribute or the literal "####.#" is skipped, leaving co2 at its
                    // previous value, or null if none was set yet.
                    if (rawValue != null && !rawValue.equals("####.#"))
                    {
                        Log.d("BTAnalyserUtil", "Has CO2 attribute!");
                        try {
                            // A malformed number is logged and skipped without stopping the scan
                            // of the rest of the document.
                            co2 = Double.parseDouble(rawValue);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    rawValue = parser.getAttributeValue(null, "CO");

                    if(rawValue != null && !rawValue.equals("####.#"))
                    {
                        Log.d("BTAnalyserUtil", "Has CO attribute!");
                        try {
                            co = Double.parseDouble(rawValue);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    rawValue = parser.getAttributeValue(null, "CO_CO2_ratio");

                    if (rawValue != null && !rawValue.equals("####.#"))
                    {
                        Log.d("BTAnalyserUtil", "Has ratio attribute!");
                        try {
                            ratio = Double.parseDouble(rawValue);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                else if(name.equals("Device_descriptor"))
                {
                    // A later Device_descriptor with serial_number replaces an earlier serial; one
                    // without that attribute keeps the earlier value.
                    rawValue = parser.getAttributeValue(null, "serial_number");
                    if(rawValue != null)
                        serialNumber = rawValue;
                }
            }

            // Returned even when no reading element was found, so any field may be null and
            // callers need to check each one.
            return new AntonReadingData(serialNumber, co2, co, ratio);
        }
        catch (Exception e)
        {
            // Any parse error, including a root element other than FGA_Message, ends in a null
            // result.
            e.printStackTrace();
        }
        return null;
    }

    public static String buildAntonResponse(String serial)
    {
        // A null or empty serial throws IllegalArgumentException rather than building a reply.
        if(serial == null || serial.isEmpty())
            throw new IllegalArgumentException();

        // The serial goes into the serial_number attribute of an ACK Response element inside
        // FT_Message.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                "<!DOCTYPE FT_Message SYSTEM \"FT_Message.dtd\"><FT_Message>" +
                "<Response result=\"ACK\" instrument=\"FGA\" serial_number=\"" + serial + "\"/>" +
                "</FT_Message>";
    }

    public static TestoReadingData assembleTestoJsonAndParse(ArrayMap<Integer, String> parts)
    {
        // A null map returns null.
        if(parts != null)
        {
            List<Integer> indices = new ArrayList<>(parts.keySet());
            // Keys are sorted so the chunks join in index order whatever order they arrived in:
            // {2:"c", 0:"a", 1:"b"} gives "abc".
            Collections.sort(indices);

            StringBuilder sb = new StringBuilder();
            for(int i = 0; i < indices.size(); i++)
                sb.append(parts.get(indices.get(i)));

            Log.d("BTAnalyserUtil", "JSON: " + sb);

            Gson parser = new Gson();
            try {
                // Gson maps the JSON onto TestoReadingData by field name, with @SerializedName
                // supplying xmlid and timeStamp; malformed JSON is logged and yields null.
                return parser.fromJson(sb.toString(), TestoReadingData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static class TestoReadingData
    {
        /**
         * Set by Gson; stays null when the JSON has no channels array.
         */
        private Channel[] channels;

        public Channel[] getChannels() {
            return channels;
        }

        @SuppressWarnings("unused")
        public static class Channel
        {
            private ChannelType type;
            private ChannelValue[] values;

            public ChannelType getType() {
                return type;
            }

            public ChannelValue[] getValues() {
                return values;
            }

            public static class ChannelType
            {
                @SerializedName(value = "xmlid")
                private String xmlId;

                public String getXmlId() {
                    return xmlId;
                }
            }

            public static class ChannelValue
            {
                private String description;
                /**
                 * Handed out on its own; getValueAsLong and getValueAsDouble return the raw value
                 * without applying it.
                 */
                private int exponent;
                @SerializedName(value = "timeStamp")
                private String timestamp;
                private String value;

                public String getDescription() {
                    return description;
                }

                public int getExponent() {
                    return exponent;
                }

                public String getTimestamp() {
                    return timestamp;
                }

                public String getValue() {
                    return value;
                }

                public long getValueAsLong()
                {
                    // Returns 0 both for a null value and for text that is not a whole number, so
                    // a result of 0 does not show that a reading was present.
                    long lng = 0;
                    if(value != null)
                        try {
                            lng = Long.parseLong(value);
                        } catch (Exception e) {e.printStackTrace();}

                    return lng;
                }

                public double getValueAsDouble()
                {
                    // Falls back to 0 in the same way as getValueAsLong, but also accepts decimals
                    // such as "12.5".
                    double number = 0;
                    if(value != null)
                        try {
                            number = Double.parseDouble(value);
                        } catch (Exception e) {e.printStackTrace();}

                    return number;
                }
            }
        }
    }


    public static boolean isTestoValueZero(String rawValue)
    {
        try{
            // A null or non-numeric string throws here and ends in false.
            long value = Long.parseLong(rawValue);
            // 0xFFFFFFFF is also reported as a zero reading
            return (value == 0) || (value == 4294967295L);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

}
