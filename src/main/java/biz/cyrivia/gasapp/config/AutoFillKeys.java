package biz.cyrivia.gasapp.config;

import java.util.HashMap;
import java.util.Map;

/**
 * The autofill ("form details") keys. The app keeps each value in SharedPreferences under its
 * Android key, the tag of its field in AutoFillFragment; the server, shared with the iOS app,
 * names the same values by the iOS key. The five business address keys are the ones
 * ConnectionHelper.setAutofillDetails sends as address fields, and the other business_details_
 * keys follow the form's own business_details_ fields. The signature keeps one name on both
 * sides; its stored file path is kept under the Android key.
 */
public class AutoFillKeys {

    public static final Map<String, String> androidToIOSKeys = new HashMap<>();
    public static final Map<String, String> iOSToAndroidKeys = new HashMap<>();

    static {
        add("autofill_your_name", "engineer_name");
        add("autofill_business_name", "business_details_name");
        add("autofill_business_address_1", "business_details_address1");
        add("autofill_business_address_2", "business_details_address2");
        add("autofill_business_address_city", "business_details_city");
        add("autofill_business_address_county", "business_details_county");
        add("autofill_business_address_postcode", "business_details_postcode");
        add("autofill_phone_primary", "business_details_telephone");
        add("autofill_phone_gas_safe_no", "engineer_gas_safe_no");
        add("autofill_gas_safe_licence_no", "engineer_gas_safe_licence_no");
        add("autofill_company_no", "business_details_company_no");
        add("autofill_VAT_no", "business_details_vat_no");
        add("autofill_oftec_license", "engineer_oftec_license");
        add("autofill_technician_license", "engineer_technician_license");
        add("autofill_signature", "autofill_signature");
    }

    private static void add(String androidKey, String iOSKey) {
        androidToIOSKeys.put(androidKey, iOSKey);
        iOSToAndroidKeys.put(iOSKey, androidKey);
    }
}
