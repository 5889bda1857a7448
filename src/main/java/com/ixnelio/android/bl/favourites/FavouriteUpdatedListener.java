/*
 * Callback receiving the outcome of a favourite or bookmark change.
 */
package com.ixnelio.android.bl.favourites;

public interface FavouriteUpdatedListener {

    public void favouritingFinished(boolean isFavourited);

    public void favouritingFailed();

}
