package biz.cyrivia.gasapp.util;

import android.content.Context;

import biz.cyrivia.gasapp.R;

import java.text.DecimalFormat;

public class NumberUtil {

    /**
     * Provides a string representation of a number. The 'fancyness' comes from generic thousands/millions suffixes to save space in constrained UI, like 4,000,000 will show up as '4M'
     *
     * @param context Activity Context
     * @param number The number to convert into a string
     * @return A string representative of that number
     */
    public static String fancyFormatNumber(Context context, float number) {

        String labelSuffix = "";
        // 4,500,000 gives "4.5" plus the million suffix. 1,234 gives "1.2" plus the thousands
        // suffix. Negative numbers never get a suffix.
        if (number >= 1000000) {
            number /= 1000000;
            labelSuffix = context.getString(R.string.unit_suffix_million);
        } else if (number >= 1000) {
            number /= 1000;
            labelSuffix = context.getString(R.string.unit_suffix_thousands);
        }

        // Drop the decimal part for values of 100 and above
        if (number >= 100) {
            // Truncates instead of rounding, e.g. 150,700 becomes 150.7 and then 150 with the
            // thousands suffix.
            number = (int)number;
        }

        // "0.#" keeps at most one decimal and drops a trailing ".0".
        return new DecimalFormat("0.#").format(number) + labelSuffix;

    }

}
