/*
 * Common row plus a delete button: populateFrom remembers the bound item and shows the button only
 * if that item allows deletion. A click then passes the remembered item to each registered
 * listener in registration order.
 */
package com.allerio.android.adapters.entity.genericviewholders;

import android.view.View;
import android.widget.ImageButton;

import com.allerio.android.R;
import com.allerio.android.container.EntityWrapper;

import java.util.ArrayList;
import java.util.List;

public class DeletableViewHolder extends CommonViewHolder {

    /**
     * Listeners are only ever added; one registered twice is called twice per click.
     */
    private List<DeleteRequestedListener> mListeners = new ArrayList<DeletableViewHolder.DeleteRequestedListener>();

    private ImageButton mDeleteButton;

    private EntityWrapper mItem;

    public DeletableViewHolder(View row) {
        super(row);
    }

    private ImageButton getDeleteButton() {
        if (mDeleteButton == null) {
            mDeleteButton = (ImageButton) row.findViewById(R.id.button_delete);
            // The click listener is attached only on first lookup, so it reads mItem at click time
            // and reports whichever item was bound last.
            mDeleteButton.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    for (DeleteRequestedListener l : mListeners) {
                        l.deleteRequested(mItem);
                    }
                }
            });
        }
        return mDeleteButton;
    }

    @Override
    public void populateFrom(EntityWrapper item) {
        super.populateFrom(item);
        // Stored so the single shared click handler reports the item this row currently shows.
        mItem = item;
        getDeleteButton().setVisibility(item.allowDelete() ? View.VISIBLE : View.GONE);
    }

    public static interface DeleteRequestedListener {

        public void deleteRequested(EntityWrapper item);

    }

    public void addDeleteRequestedListener(DeleteRequestedListener listener) {
        mListeners.add(listener);
    }

}
