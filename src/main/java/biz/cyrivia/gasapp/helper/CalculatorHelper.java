/*
 * Builds two hard-coded two-level lookup tables as nested ArrayMaps, each the mirror of the other.
 * getLengthLookupMap keys its tables by one set of integers and maps figures to a second set.
 * getDiameterLookupMap turns that round: its outer keys are the integers found as length inner
 * values, and its inner values are the length map's outer keys. Neither method performs a lookup.
 * Both rebuild their maps on every call, so a caller may change its copy without affecting later
 * calls.
 */
package biz.cyrivia.gasapp.helper;

import androidx.collection.ArrayMap;

public class CalculatorHelper {

    /**
     * The outer key is the integer passed to lookup.put. Each inner map goes from a Double figure
     * to an Integer. For example, under outer key 6, 1.0 maps to 12, and getDiameterLookupMap
     * has 1.0 mapping to 6 under key 12. Changing a figure here usually means changing its mirror
     * there. Inner values rise with inner keys in every table.
     */
    public static ArrayMap<Integer, ArrayMap<Double, Integer>> getLengthLookupMap() {
        // Nothing is cached between calls, so each caller gets its own mutable set of tables.
        ArrayMap<Integer, ArrayMap<Double, Integer>> lookup = new ArrayMap<>();

        // A get needs exactly the double written here. A computed figure that lands near 1.5 but
        // not on it returns null, so callers comparing against thresholds must iterate the keys
        // instead.
        ArrayMap<Double, Integer> threeLookup = new ArrayMap<>();
        threeLookup.put(1.5, 12);
        threeLookup.put(2.9, 15);
        threeLookup.put(8.7, 22);
        threeLookup.put(18.0, 28);
        threeLookup.put(28.8, 32);
        threeLookup.put(48.6, 40);
        threeLookup.put(110.0, 50);
        // ArrayMap iterates in its own hash-based order, not in the order of these put calls, so a
        // caller that needs the figures in ascending order must sort the keys.
        lookup.put(3, threeLookup);

        ArrayMap<Double, Integer> sixLookup = new ArrayMap<>();
        sixLookup.put(1.0, 12);
        sixLookup.put(1.9, 15);
        sixLookup.put(5.8, 22);
        sixLookup.put(12.0, 28);
        sixLookup.put(19.8, 32);
        sixLookup.put(33.3, 40);
        sixLookup.put(75.0, 50);
        lookup.put(6, sixLookup);

        ArrayMap<Double, Integer> nineLookup = new ArrayMap<>();
        nineLookup.put(0.85, 12);
        nineLookup.put(1.5, 15);
        nineLookup.put(4.6, 22);
        nineLookup.put(9.4, 28);
        nineLookup.put(15.3, 32);
        nineLookup.put(26.1, 40);
        nineLookup.put(60.0, 50);
        lookup.put(9, nineLookup);

        ArrayMap<Double, Integer> twelveLookup = new ArrayMap<>();
        twelveLookup.put(0.82, 12);
        twelveLookup.put(1.3, 15);
        twelveLookup.put(3.9, 22);
        twelveLookup.put(8.0, 28);
        twelveLookup.put(13.5, 32);
        twelveLookup.put(22.5, 40);
        twelveLookup.put(50.0, 50);
        lookup.put(12, twelveLookup);

        ArrayMap<Double, Integer> fifteenLookup = new ArrayMap<>();
        fifteenLookup.put(0.69, 12);
        fifteenLookup.put(1.1, 15);
        fifteenLookup.put(3.4, 22);
        fifteenLookup.put(7.0, 28);
        fifteenLookup.put(11.7, 32);
        fifteenLookup.put(19.8, 40);
        fifteenLookup.put(42.0, 50);
        lookup.put(15, fifteenLookup);

        ArrayMap<Double, Integer> twentyLookup = new ArrayMap<>();
        twentyLookup.put(0.52, 12);
        twentyLookup.put(0.95, 15);
        twentyLookup.put(2.9, 22);
        twentyLookup.put(5.9, 28);
        twentyLookup.put(9.9, 32);
        twentyLookup.put(17.1, 40);
        twentyLookup.put(35.0, 50);
        lookup.put(20, twentyLookup);

        ArrayMap<Double, Integer> twentyFiveLookup = new ArrayMap<>();
        twentyFiveLookup.put(0.41, 12);
        twentyFiveLookup.put(0.92, 15);
        twentyFiveLookup.put(2.5, 22);
        twentyFiveLookup.put(5.2, 28);
        twentyFiveLookup.put(8.5, 32);
        twentyFiveLookup.put(15.3, 40);
        twentyFiveLookup.put(32.0, 50);
        lookup.put(25, twentyFiveLookup);

        ArrayMap<Double, Integer> thirtyLookup = new ArrayMap<>();
        thirtyLookup.put(0.34, 12);
        thirtyLookup.put(0.88, 15);
        thirtyLookup.put(2.3, 22);
        thirtyLookup.put(4.7, 28);
        thirtyLookup.put(7.6, 32);
        thirtyLookup.put(13.5, 40);
        thirtyLookup.put(28.0, 50);
        lookup.put(30, thirtyLookup);

        // This table and the outer-50 table start at inner value 15 with no 12 entry. That is why
        // getDiameterLookupMap's outer-12 table has no 40 or 50 value.
        ArrayMap<Double, Integer> fortyLookup = new ArrayMap<>();
        fortyLookup.put(0.66, 15);
        fortyLookup.put(2.0, 22);
        fortyLookup.put(4.0, 28);
        fortyLookup.put(6.5, 32);
        fortyLookup.put(11.7, 40);
        fortyLookup.put(25.0, 50);
        lookup.put(40, fortyLookup);

        ArrayMap<Double, Integer> fiftyLookup = new ArrayMap<>();
        fiftyLookup.put(0.52, 15);
        fiftyLookup.put(1.78, 22);
        fiftyLookup.put(3.6, 28);
        fiftyLookup.put(5.7, 32);
        fiftyLookup.put(10.8, 40);
        fiftyLookup.put(22.0, 50);
        lookup.put(50, fiftyLookup);

        return lookup;
    }

    /**
     * Inner values fall as inner keys rise, the reverse of the length tables. For example, length
     * outer key 20 holds 0.95 → 15, and here outer key 15 holds 0.95 → 20.
     */
    public static ArrayMap<Integer, ArrayMap<Double, Integer>> getDiameterLookupMap() {
        ArrayMap<Integer, ArrayMap<Double, Integer>> lookup = new ArrayMap<>();

        // Only eight entries, from 30 down to 3, because the length tables under 40 and 50 have no
        // 12 entry.
        ArrayMap<Double, Integer> twelveLookup = new ArrayMap<>();
        twelveLookup.put(0.34, 30);
        twelveLookup.put(0.41, 25);
        twelveLookup.put(0.52, 20);
        twelveLookup.put(0.69, 15);
        twelveLookup.put(0.82, 12);
        twelveLookup.put(0.85, 9);
        twelveLookup.put(1.0, 6);
        twelveLookup.put(1.5, 3);
        lookup.put(12, twelveLookup);

        // Ten entries, one per length table, and the tables below also have ten each.
        ArrayMap<Double, Integer> fifteenLookup = new ArrayMap<>();
        fifteenLookup.put(0.52, 50);
        fifteenLookup.put(0.66, 40);
        fifteenLookup.put(0.88, 30);
        fifteenLookup.put(0.92, 25);
        fifteenLookup.put(0.95, 20);
        fifteenLookup.put(1.1, 15);
        fifteenLookup.put(1.32, 12);
        fifteenLookup.put(1.5, 9);
        fifteenLookup.put(1.9, 6);
        fifteenLookup.put(2.9, 3);
        lookup.put(15, fifteenLookup);

        ArrayMap<Double, Integer> twentyTwoLookup = new ArrayMap<>();
        twentyTwoLookup.put(1.78, 50);
        twentyTwoLookup.put(2.0, 40);
        twentyTwoLookup.put(2.3, 30);
        twentyTwoLookup.put(2.5, 25);
        twentyTwoLookup.put(2.9, 20);
        twentyTwoLookup.put(3.4, 15);
        twentyTwoLookup.put(3.9, 12);
        twentyTwoLookup.put(4.6, 9);
        twentyTwoLookup.put(5.8, 6);
        twentyTwoLookup.put(8.7, 3);
        lookup.put(22, twentyTwoLookup);

        ArrayMap<Double, Integer> twentyEightLookup = new ArrayMap<>();
        twentyEightLookup.put(3.6, 50);
        twentyEightLookup.put(4.0, 40);
        twentyEightLookup.put(4.7, 30);
        twentyEightLookup.put(5.2, 25);
        twentyEightLookup.put(5.9, 20);
        twentyEightLookup.put(7.0, 15);
        twentyEightLookup.put(8.0, 12);
        twentyEightLookup.put(9.4, 9);
        twentyEightLookup.put(12.0, 6);
        twentyEightLookup.put(18.0, 3);
        lookup.put(28, twentyEightLookup);

        ArrayMap<Double, Integer> thirtyTwoLookup = new ArrayMap<>();
        thirtyTwoLookup.put(5.7, 50);
        thirtyTwoLookup.put(6.5, 40);
        thirtyTwoLookup.put(7.6, 30);
        thirtyTwoLookup.put(8.5, 25);
        thirtyTwoLookup.put(9.9, 20);
        thirtyTwoLookup.put(11.7, 15);
        thirtyTwoLookup.put(13.5, 12);
        thirtyTwoLookup.put(15.3, 9);
        thirtyTwoLookup.put(19.8, 6);
        thirtyTwoLookup.put(28.8, 3);
        lookup.put(32, thirtyTwoLookup);

        ArrayMap<Double, Integer> fortyLookup = new ArrayMap<>();
        fortyLookup.put(10.8, 50);
        fortyLookup.put(11.7, 40);
        fortyLookup.put(13.5, 30);
        fortyLookup.put(15.3, 25);
        fortyLookup.put(17.1, 20);
        fortyLookup.put(19.8, 15);
        fortyLookup.put(22.5, 12);
        fortyLookup.put(26.1, 9);
        fortyLookup.put(33.3, 6);
        fortyLookup.put(48.6, 3);
        lookup.put(40, fortyLookup);

        ArrayMap<Double, Integer> fiftyLookup = new ArrayMap<>();
        fiftyLookup.put(22.0, 50);
        fiftyLookup.put(25.0, 40);
        fiftyLookup.put(28.0, 30);
        fiftyLookup.put(32.0, 25);
        fiftyLookup.put(35.0, 20);
        fiftyLookup.put(42.0, 15);
        fiftyLookup.put(50.0, 12);
        fiftyLookup.put(60.0, 9);
        fiftyLookup.put(75.0, 6);
        fiftyLookup.put(110.0, 3);
        // Collects the inner-value-50 entry of each length table. For example, 110.0 → 3 here
        // mirrors 110.0 → 50 under length outer key 3.
        lookup.put(50, fiftyLookup);

        return lookup;
    }
}
