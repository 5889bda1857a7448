/*
 * Binds cursor rows to list views and also acts as a SectionIndexer for fast scrolling, handing
 * section work to an AtoZIndexer keyed on one column. The indexes are rebuilt at construction and
 * whenever the cursor changes through changeCursor or swapCursor, so sections always describe the
 * current cursor. For each row, getView clears a leftover colour indicator, lets the parent bind
 * the columns, then sets the featured background and the favourite, note or agenda icon from that
 * row. Text columns go through a view binder that renders fullDescription HTML as plain text and
 * through setViewText, which blanks "..." placeholders.
 */
package com.allerio.android.adapters.base;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.fragments.entity.handlers.ListTagHandler;
import com.allerio.android.ui.help.ExhibitorHelper;
import com.allerio.android.ui.help.UIUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import uk.co.alt236.easycursor.EasyCursor;

/**
 * An adapter to work with cursors and indexed lists
 *
 */
public abstract class AtoZIndexedCursorAdapter extends SimpleCursorAdapter implements SectionIndexer {
    /**
     * Holds the section arrays for the current cursor; every cursor change below regenerates them.
     */
    private final AtoZIndexer mIndexer;
    private final String mAlphaIndexColumn;
    private final int mColorTransparent;
    private final int mDefaultFavDrawable;

    // Renders the HTML of the full description column as plain text
    private final SimpleCursorAdapter.ViewBinder mViewBinderProcessFullDescription = new SimpleCursorAdapter.ViewBinder() {
        @Override
        public boolean setViewValue(final View aView, final Cursor aCursor, final int aColumnIndex) {
            boolean wasApplied = false;

            // Returning false for other columns, or for a null or "..." description, lets
            // SimpleCursorAdapter do its default binding, which ends in setViewText.
            if (aColumnIndex == aCursor.getColumnIndex("fullDescription")) {
                final String productDescription = aCursor.getString(aCursor.getColumnIndex("fullDescription"));

                if ((productDescription != null) && (!"...".equals(productDescription))) {
                    final TextView tv = (TextView) aView;
                    // Newlines become <br> so line breaks survive HTML parsing; toString then
                    // drops the styling spans, leaving plain text.
                    final CharSequence text = Html.fromHtml(productDescription.replace("\n", "<br>"), null, new ListTagHandler());
                    tv.setText(text.toString());
                    wasApplied = true;
                }
            }

            return wasApplied;
        }
    };

    /*
     * (non-Javadoc)
     * @see android.widget.CursorAdapter#changeCursor(android.database.Cursor)
     */
    @Override
    public void changeCursor(final Cursor cursor) {
        super.changeCursor(cursor);
        // A null cursor makes the indexer drop its sections and positions.
        mIndexer.generateIndexes(cursor);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.CursorAdapter#swapCursor(android.database.Cursor)
     */
    @Override
    public Cursor swapCursor(final Cursor c) {
        final Cursor swapCursor = super.swapCursor(c);
        // Indexes are built from the new cursor c, not from the returned old one.
        mIndexer.generateIndexes(c);
        return swapCursor;
    }

    /**
     * Instantiates the Adapter.
     *
     * @param context
     * the context
     * @param layout
     * the layout
     * @param cursor
     * the cursor
     * @param from
     * the from
     * @param to
     * the to
     * @param alphaIndexColumn
     * the name of the column to use as an index
     */
    public AtoZIndexedCursorAdapter(final Context context, final int layout, final EasyCursor cursor, final String[] from,
            final int[] to, final String alphaIndexColumn) {
        super(context, layout, cursor, from, to);
        mColorTransparent = context.getResources().getColor(android.R.color.transparent);
        mAlphaIndexColumn = alphaIndexColumn;
        mIndexer = new AtoZIndexer(mAlphaIndexColumn);
        // generateIndexes leaves the cursor on its first row.
        mIndexer.generateIndexes(cursor);
        // This calls an overridable method from the constructor, so a subclass override runs
        // before the subclass's own fields are initialised and must not rely on them.
        mDefaultFavDrawable = getDefaultDrawableForFav();
        setViewBinder(mViewBinderProcessFullDescription);
    }
    
    @Override
    public EasyCursor getCursor() {
        // Every cursor given to this adapter, including through changeCursor or swapCursor, must
        // be an EasyCursor or this cast throws.
        return (EasyCursor) super.getCursor();
    }

    /**
     * Override this to implement additional functionality to the view.
     * <p/>
     * If you override this, you must call super.getView()
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {


        // A recycled view may still show the indicator colour of the row it held before.
        if (convertView != null) {
            final View c = convertView.findViewById(R.id.color_indicator);
            if (c != null) {
                c.setBackgroundColor(mColorTransparent);
            }
        }

        final View view = super.getView(position, convertView, parent);
        // The helpers below read the current row, so the cursor is placed on this position
        // explicitly.
        getCursor().moveToPosition(position);

        EntityAdaptorUtils.setFeatured(view, EntityAdaptorUtils.isFeatured(getCursor()));
        final View favStar = view.findViewById(R.id.favourite_star);
        setFavourite(favStar, getCursor());

        return view;
    }

    private void setFavourite(View star, EasyCursor c) {
        // Rows whose entity column names a session or subsession get agenda and note icons; all
        // other rows use the favourite and note flags.
        String entityName = c.optString("entity");
        if (entityName != null &&
                (entityName.equals(GenieEntity.SESSION.getEntityName()) ||
                        entityName.equals(GenieEntity.SUBSESSION.getEntityName()))) {
            // Sessions and subsessions show the agenda and note icons
            UIUtils.setAgendaAndNoteIcon(c, (ImageView) star, true);
        } else {
            EntityAdaptorUtils.setFavourite(star, EntityAdaptorUtils.isFavoute(c), EntityAdaptorUtils.hasNote(c), mDefaultFavDrawable);
        }
    }

    /**
     * Returns the android resource - your class should override
     *
     * @return R.drawable.ic_action_blue_important
     */
    public int getDefaultDrawableForFav() {
        return R.drawable.ic_action_blue_important;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return mIndexer.getPositionForSection(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return mIndexer.getSectionForPosition(position);
    }

    @Override
    public Object[] getSections() {
        return mIndexer.getSections();
    }

    @Override
    public void setViewText(TextView view, String text) {
        // The "..." placeholder is shown as empty text.
        if ("...".equals(text)){
            text = "";
        }

        // ExhibitorHelper may fill the view itself
        if (!ExhibitorHelper.mapListTextView(view, text)) {
            super.setViewText(view, text);
        }
    }

}
