/*
 * Holds one saved pipe-sizing calculation: its intersection and pipe-point lists, plus a key, a
 * name, a units code and the save time as text. All of these are fixed in the constructor and read
 * back through getters; there are no setters. The lists are kept by reference, so a caller that
 * changes a returned list also changes this object.
 */
package biz.cyrivia.gasapp.data.calcs;

import biz.cyrivia.gasapp.fragment.toolbox.calculators.PipeSizingCalculatorFragment;
import biz.cyrivia.gasapp.fragment.toolbox.calculators.PipeSizingIntersectionFragment;

import java.util.ArrayList;

public class SavedCalc {

    private ArrayList<PipeSizingIntersectionFragment.PipeIntersection> intersections;
    private ArrayList<PipeSizingCalculatorFragment.PipePoint> pipePoints;
    private String savedKey;
    private int units;
    private String lastSave;
    private String name;

    /**
     * The dateAdded argument becomes lastSave, and the argument order (name, then dateAdded, then
     * units) differs from the field order.
     */
    public SavedCalc(ArrayList<PipeSizingIntersectionFragment.PipeIntersection> intersections, ArrayList<PipeSizingCalculatorFragment.PipePoint> pipePoints, String savedKey, String name, String dateAdded, int units) {
        this.name = name;
        this.intersections = intersections;
        this.pipePoints = pipePoints;
        this.savedKey = savedKey;
        this.units = units;
        this.lastSave = dateAdded;

    }

    public int getUnits() {
        return units;
    }

    public String getName() {
        return name;
    }

    public String getLastSave() {
        return lastSave;
    }

    public String getSavedKey() {
        return savedKey;
    }

    public ArrayList<PipeSizingIntersectionFragment.PipeIntersection> getIntersections() {
        return intersections;
    }

    public ArrayList<PipeSizingCalculatorFragment.PipePoint> getPoints() {
        return pipePoints;
    }
}
