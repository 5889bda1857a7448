/*
 * Stand-in for gridlayout-v7's android.support.v7.widget.GridLayout, which no registry serves:
 * the framework's android.widget.GridLayout under the support name (its nested Spec, LayoutParams
 * and static spec() are inherited), written from this app's callers; not the real library.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * This reads the framework's android: attributes, unlike the support GridLayout, which reads app:
 * ones.
 */
public class GridLayout extends android.widget.GridLayout {

    public GridLayout(final Context context) {
        super(context);
    }

    public GridLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public GridLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }
}
