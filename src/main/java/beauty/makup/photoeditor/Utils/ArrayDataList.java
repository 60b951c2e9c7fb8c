/*
 * Builds a static list of 39 ShapeBeen entries, Theme1 through Theme39, each given the same two
 * file names, "frame.png" and "m1.png". Constructing an instance fills the list, and the public
 * static field exposes it. The field is shared by all instances. Each construction replaces the
 * list rather than adding to it, so a reference held to an older list does not see later rebuilds.
 */
package beauty.makup.photoeditor.Utils;

import android.content.Context;

import beauty.makup.photoeditor.bean.ShapeBeen;

import java.util.ArrayList;

public class ArrayDataList {
    /**
     * Stays null until the first ArrayDataList is constructed, then holds whichever list the
     * latest shapeData call created.
     */
    public static ArrayList<ShapeBeen> arrayListShapeBeens;
    Context context;

    /**
     * Calls shapeData at once, so each new instance leaves the static list freshly filled.
     */
    public ArrayDataList(Context context) {
        this.context = context;
        shapeData();

    }


    /**
     * Assigns a new ArrayList before adding, so two calls still give 39 entries, not 78. Only the
     * first constructor argument differs between entries.
     */
    public void shapeData() {
        arrayListShapeBeens = new ArrayList<>();
        // Insertion order sets the index: Theme1 sits at index 0 and ThemeN at index N-1, so index
        // 38 holds Theme39.
        arrayListShapeBeens.add(new ShapeBeen("Theme1", "frame.png", "m1.png"));
        arrayListShapeBeens.add(new ShapeBeen("Theme2", "frame.png", "m1.png"));
        arrayListShapeBeens.add(new ShapeBeen("Theme3", "frame.png", "m1.png"));
        arrayListShapeBeens.add(new ShapeBeen("Theme4", "frame.png", "m1.png"));
        arrayListShapeBeens.add(new ShapeBeen("Theme5", "frame.png", "m1.png"));
        arrayListShapeBeens.add(new ShapeBeen("Theme6", "frame.png", "m1.png"));
        arrayListShapeBeens.add(new ShapeBeen("Theme7", "frame.png", "m1.png"));
        arrayListShapeBeens.add(new ShapeBeen("Theme8", "frame.png", "m1.png"));
        arrayListShapeBeens.add(new ShapeBeen("Theme9", "frame.png", "m1.png"));
        arrayListShapeBeens.add(new ShapeBeen("Theme10", "frame.png", "m1.png"));
        arrayListShapeBeens.add(new ShapeBeen("Theme11", "frame.png", "m1.png"));
        arrayListShapeBeens.add(new ShapeBeen("Theme12", "frame.png", "m1.png"));
        arrayListShapeBeens.add(new ShapeBeen("Theme13", "frame.png", "m1.png"));
        arrayListShapeBeens.add(new ShapeBeen("Theme14", "frame.png", "m1.png"));
        arrayListShapeBeens.add(new ShapeBeen("Theme15", "frame.png", "m1.png"));
        arrayListShapeBeens.add(new ShapeBeen("Theme16", "frame.png", "m1.png"));
        arrayListShapeBeens.add(new ShapeBeen("Theme17", "frame.png", "m1.png"));
        arrayListShapeBeens.add(new ShapeBeen("Theme18", "frame.png", "m1.png"));
        arrayListShapeBeens.add(new ShapeBeen("Theme19", "frame.png", "m1.png"));
        arrayListShapeBeens.add(new ShapeBeen("Theme20", "frame.png", "m1.png"));
        arrayListShapeBeens.add(new ShapeBeen("Theme21", "frame.png", "m1.png"));
        arrayListShapeBeens.add(new ShapeBeen("Theme22", "frame.png", "m1.png"));
        arrayListShapeBeens.add(new ShapeBeen("Theme23", "frame.png", "m1.png"));
        arrayListShapeBeens.add(new ShapeBeen("Theme24", "frame.png", "m1.png"));
        arrayListShapeBeens.add(new ShapeBeen("Theme25", "frame.png", "m1.png"));
        arrayListShapeBeens.add(new ShapeBeen("Theme26", "frame.png", "m1.png"));
        arrayListShapeBeens.add(new ShapeBeen("Theme27", "frame.png", "m1.png"));
        arrayListShapeBeens.add(new ShapeBeen("Theme28", "frame.png", "m1.png"));
        arrayListShapeBeens.add(new ShapeBeen("Theme29", "frame.png", "m1.png"));
        arrayListShapeBeens.add(new ShapeBeen("Theme30", "frame.png", "m1.png"));
        arrayListShapeBeens.add(new ShapeBeen("Theme31", "frame.png", "m1.png"));
        arrayListShapeBeens.add(new ShapeBeen("Theme32", "frame.png", "m1.png"));
        arrayListShapeBeens.add(new ShapeBeen("Theme33", "frame.png", "m1.png"));
        arrayListShapeBeens.add(new ShapeBeen("Theme34", "frame.png", "m1.png"));
        arrayListShapeBeens.add(new ShapeBeen("Theme35", "frame.png", "m1.png"));
        arrayListShapeBeens.add(new ShapeBeen("Theme36", "frame.png", "m1.png"));
        arrayListShapeBeens.add(new ShapeBeen("Theme37", "frame.png", "m1.png"));
        arrayListShapeBeens.add(new ShapeBeen("Theme38", "frame.png", "m1.png"));
        // Last entry. One more line here adds a theme and raises the list size past 39.
        arrayListShapeBeens.add(new ShapeBeen("Theme39", "frame.png", "m1.png"));
    }


}
