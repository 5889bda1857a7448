package com.allerio.android.container;

/**
 * A value with the text to show for it; toString() gives the text, so array adapters display it.
 */
public class TextItemPair<T> {
    private final String mText;
    private final T mItem;

    public TextItemPair(final String text, final T item) {
        mText = text;
        mItem = item;
    }

    /**
     * The item is what a selection yields; the text is only for display.
     */
    public T getItem() {
        return mItem;
    }

    @Override
    public String toString() {
        return mText;
    }
}
