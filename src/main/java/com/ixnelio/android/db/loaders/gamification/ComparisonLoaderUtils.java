/*
 * Static helpers for the gamification comparison screens: picking a trophy's highest threshold
 * from the database, filtering and sorting player rows, and finding the comparison entry for one
 * game. Several of them change the list or item passed in and return that same object rather than
 * a copy, so callers see the change either way.
 */
package com.ixnelio.android.db.loaders.gamification;

import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.net.container.gson.entities.PlayerGameGsonModel;
import com.ixnelio.android.net.container.gson.objects.AppPlayerComparisonGsonModel;
import com.ixnelio.android.net.container.gson.objects.TrophyThresholdGsonModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import uk.co.alt236.easycursor.EasyCursor;

class ComparisonLoaderUtils {

    /**
     * Scans every threshold row for the trophy and keeps the one with the strictly largest value,
     * so ties keep the first row met; for values 10, 30, 30 the first 30 row wins. With no rows it
     * returns a default-built model, never null.
     */
    public static TrophyThresholdGsonModel calcHighestThreshold(final GenieConnectDatabase db, final long trophyId) {
        final EasyCursor cursor = db.getTrophies().getThresholdsForTrophy(trophyId);

        TrophyThresholdGsonModel result = null;

        while(!cursor.isAfterLast()) {
            if(result == null) {
                result = new TrophyThresholdGsonModel(cursor);
            } else {
                final TrophyThresholdGsonModel tmp = new TrophyThresholdGsonModel(cursor);
                if(tmp.getThresholdValue() > result.getThresholdValue()) {
                    result = tmp;
                }
            }
            cursor.moveToNext();
        }

        DbHelper.close(cursor);

        if(result == null) {
            result = new TrophyThresholdGsonModel();
        }

        return result;
    }

    /**
     * Removes in place every entry whose wasIncludedVisitorInitiallyNull() is true; the list
     * passed in must support removal through its iterator.
     */
    public static List<PlayerGameGsonModel> sanitiseList(final List<PlayerGameGsonModel> list) {
        final Iterator<PlayerGameGsonModel> it = list.iterator();
        while(it.hasNext()) {
            final PlayerGameGsonModel pg = it.next();
            if(pg.wasIncludedVisitorInitiallyNull()) {
                it.remove();
            }
        }

        return list;
    }

    /**
     * Returns the first item whose first comparison entry belongs to gameId, skipping items with
     * empty comparison lists, or null if none match.
     */
    public static AppPlayerComparisonGsonModel getAppPlayerCompareItemForGame(final List<AppPlayerComparisonGsonModel> data, final long gameId) {
        for (final AppPlayerComparisonGsonModel singleItem : data) {
            if(singleItem.getComparison().size()>0){
                if(singleItem.getComparison().get(0).getGame().getId() == gameId) {
                    // A lone entry gets an empty PlayerGameGsonModel appended, so a returned item
                    // holds at least two entries; this changes the caller's data.
                    if(singleItem.getComparison().size() == 1) {
                        singleItem.getComparison().add(new PlayerGameGsonModel());
                    }
                    return singleItem;
                }
            }
        }
        return null;
    }

    public static List<PlayerComparisonRow> sortList(final List<PlayerComparisonRow> list) {
        Collections.sort(list, new PlayerTrophyComparator());
        return list;
    }

    /**
     * Orders rows by ascending left progress value; Collections.sort is stable, so rows with equal
     * values keep their input order.
     */
    private static class PlayerTrophyComparator implements Comparator<PlayerComparisonRow> {
        @Override
        public int compare(final PlayerComparisonRow o1, final PlayerComparisonRow o2) {
            if(o1.getLeftProgressValue()<o2.getLeftProgressValue()){
                return -1;
            }else if(o1.getLeftProgressValue()>o2.getLeftProgressValue()){
                return 1;
            }else{
                return 0;
            }
        }
    }

}
