package com.allerio.android.activities.activitystream;

/**
 * Actions on an activity stream card, handed from the card adapters to the list that shows them.
 */
public interface ActivityStreamAdapterCallback {

    void onClickCard(long cursorPosition);

    /**
     * Takes an int position, unlike onClickCard, which takes a long.
     */
    void onClickAuthor(int cursorPosition);

    void onClickFavourite(boolean currentState, long id);

    void onShare(long id);
}
