/*
 * Sorts lists in place, alphabetically and ignoring case: intent items by the label each one
 * resolves through a Context, and string pairs by their first element only. Both use
 * Collections.sort, which is stable, so items that compare equal keep their original relative
 * order.
 */
package com.allerio.android.utils;

import android.content.Context;
import android.util.Pair;

import com.allerio.android.container.IntentListItem;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Sorters {


    /**
     * The context is copied into a final local so the anonymous comparator can reach it, and every
     * comparison resolves the labels of both items again.
     */
    public static void sort(Context context, List<IntentListItem> collection) {
        //build the comparator to sort by.
        final Context finalContext = context;
        Comparator<IntentListItem> comp = new Comparator<IntentListItem>(){
            public int compare(IntentListItem lhs, IntentListItem rhs) {
                return lhs.getLabel(finalContext).compareToIgnoreCase(rhs.getLabel(finalContext));
            }
        };

        Collections.sort(collection, comp);
    }

    public static void sortPairs(List<Pair<String, String>> collection) {

        //build the comparator
        Comparator<Pair<String, ?>> comp = new Comparator<Pair<String, ?>>() {
            @Override
            public int compare(Pair<String, ?> lhs, Pair<String, ?> rhs) {
                //compare lhs with rhs
                int comparisonValue = lhs.first.compareToIgnoreCase(rhs.first);
                return comparisonValue;
            }
        };

        Collections.sort(collection, comp);

    }

}
