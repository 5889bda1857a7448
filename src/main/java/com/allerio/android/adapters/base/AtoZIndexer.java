/*
 * Builds fast-scroll sections from the first character of one cursor column. generateIndexes
 * records the first row position of each section key, sorts the keys with a locale collator, and
 * fills a per-row array giving each row's section. The query methods read those results and clamp
 * indexes that are too high; when no index exists, because the cursor was null or had more than
 * 8000 rows, they return 0 and getSections returns null. generateIndexes must be run again
 * whenever the cursor changes, and it leaves the cursor on its first row.
 */
package com.allerio.android.adapters.base;

import android.annotation.SuppressLint;
import android.database.Cursor;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.managers.LocaleManager;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Encapsulates the logic to generate the AtoZ indexes for a list
 */
class AtoZIndexer {
    /**
     * Maps each section key to the position of the first row that produced it; later rows with the
     * same key are ignored.
     */
    private final Map<String, Integer> mAlphaIndexer;
    private String[] mSections;

    private static final String ZERO = "0";
    /**
     * Initial capacity of the key map only, not a limit.
     */
    private static final int PREALLOCATED_POSITIONS = 1000;
    /**
     * Above this row count, sections are switched off and the query methods fall back to 0.
     */
    private static final int MAX_ITEMS_BEFORE_SECTIONS_ARE_DISABLED = 8000;
    private int[] mPositions;
    private final String mAlphaIndexColumn;

    public AtoZIndexer(final String alphaIndexColumn) {
        mAlphaIndexColumn = alphaIndexColumn;
        mAlphaIndexer = new HashMap<String, Integer>(PREALLOCATED_POSITIONS);
    }

    /**
     * Regenerates the indexes and sections
     *
     * @param cursor
     */
    public void generateIndexes(final Cursor cursor) {
        // Clearing happens even for a null cursor, and mSections and mPositions are reset in that
        // case.
        mAlphaIndexer.clear();

        if (cursor != null) {
            final long time1 = System.currentTimeMillis();
            final int cursorCount = cursor.getCount();
            if (cursorCount <= MAX_ITEMS_BEFORE_SECTIONS_ARE_DISABLED) {
                // allocate an array to hold the positions
                final int alphaColumnIndex = cursor.getColumnIndex(mAlphaIndexColumn);
                // One entry per row, holding the index of that row's section.
                mPositions = new int[cursorCount];

                if (alphaColumnIndex != -1) {
                    final List<String> keyList = new ArrayList<String>(100);
                    // Placing the cursor before the first row makes moveToNext start at row 0.
                    cursor.moveToPosition(-1);

                    while (cursor.moveToNext()) {
                        final int currentIndex = cursor.getPosition();
                        final String element = cursor.getString(alphaColumnIndex);

                        String c;
                        if (element != null) {
                            c = getFirstCharacter(element);
                        } else {
                            // Null values share the "0" section with empty and digit-led values.
                            c = ZERO;
                        }


                        if (!mAlphaIndexer.containsKey(c)) {
                            mAlphaIndexer.put(c, currentIndex);
                        }
                    }
                    cursor.moveToFirst();

                    final Set<String> keys = mAlphaIndexer.keySet();
                    final Iterator<String> it = keys.iterator();

                    while (it.hasNext()) {
                        keyList.add(it.next());
                    }

                    // Sorting with the collator decides the section order that getSections and the
                    // section indexes use.
                    sortKeyList(keyList);
                    mSections = new String[keyList.size()];
                    keyList.toArray(mSections);

                    // populate the array of positions
                    int startingSectionIndex;
                    int endindSectionIndex;
                    int count = 0;
                    // Each section's rows are taken to run from its first row up to the next
                    // section's first row, so the cursor must be sorted by this column in the same
                    // order as the keys. For example, rows "3D","apple","Avocado","banana" give
                    // 0→0, A→1, B→3, and with keys sorted as 0, A, B, mPositions becomes
                    // [0,1,1,2].
                    for (String s : mSections) {
                        startingSectionIndex = mAlphaIndexer.get(s);
                        if (count == mSections.length - 1) {
                            // The last section runs to the end of the rows.
                            endindSectionIndex = mPositions.length;
                        } else {
                            endindSectionIndex = mAlphaIndexer.get(mSections[count + 1]);
                        }
                        for (int j = startingSectionIndex; j < endindSectionIndex; ++j) {
                            mPositions[j] = count;
                        }
                        ++count;
                    }
                    final long time2 = System.currentTimeMillis();
                    Log.debug("^ AtoZ: generateIndexes() - Time taken: " + (time2 - time1) + " ms");
                }
            } else {
                // We have too many items to show the items in alpha
                mSections = null;
                mPositions = null;
                Log.warn("^ AtoZ: Disabling List Sections as we have " + cursor.getCount() + "/" + MAX_ITEMS_BEFORE_SECTIONS_ARE_DISABLED);
            }
        } else {
            mSections = null;
            mPositions = null;
        }
    }

    public int getPositionForSection(int sectionIndex) {
        int result;

        if (mSections == null) {
            result = 0;
        } else {
            final int maxIndex = mSections.length - 1;
            if (sectionIndex > maxIndex) {
                // An index past the end returns the start of the last section; with 3 sections,
                // index 5 gives the first row of section 2.
                result = mAlphaIndexer.get(mSections[maxIndex]);
            } else {
                result = mAlphaIndexer.get(mSections[sectionIndex]);
            }
        }

        return result;
    }

    public int getSectionForPosition(int position) {
        int result;

        if (mPositions == null) {
            result = 0;
        } else {
            final int maxIndex = mPositions.length - 1;
            // A position past the end is treated as the last row.
            position = (position > maxIndex)
                    ? maxIndex
                    : position;
            result = mPositions[position];
        }

        return result;
    }

    public Object[] getSections() {
        return mSections;
    }

    @SuppressLint("DefaultLocale")
    private static String getFirstCharacter(final String string) {
        String result;
        if ((string == null) || (string.length() < 1)) {
            result = ZERO;
        } else {
            final char c = string.charAt(0);
            // All digits fall into a single "0" section.
            if ((c >= '0') && (c <= '9')) {
                result = ZERO;
            } else {
                // Uses the default locale for upper-casing, so "apple" and "Avocado" both go to
                // "A".
                result = String.valueOf(c).toUpperCase();
            }
        }

        return result;
    }

    private static LocaleManager getLocaleManager() {
        return AlleRioApplication.getLocaleManager();
    }

    private static void sortKeyList(final List<String> keyList) {
        Log.debug("^ AtoZ: Number of Keys: " + keyList.size());

        try {
            // Any failure to build the locale or collator falls back to natural String ordering.
            final Locale loc = new Locale(getLocaleManager().getLocaleLanguage(), getLocaleManager().getLocaleCountry());
            final Collator col = Collator.getInstance(loc);
            Collections.sort(keyList, col);
        } catch (final Exception e) {
            Collections.sort(keyList);
        }
    }
}
