/*
 * Shows a side-by-side comparison of two players, one PlayerComparisonRow per line, with a title,
 * an image, a description and a progress bar for each side. getView finds the child views on every
 * call and hands them to doRowImage, doProgressBars and setFeatured. The row's entity decides both
 * the image source and whether progress bars appear. APP rows load a remote image and hide the
 * bars. Other rows use a tinted trophy icon and show bars whose colours come from the shared
 * GameStore.
 */
package com.allerio.android.adapters.gamification;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.ui.help.GamificationHelper;
import com.allerio.android.ui.other.TextProgressBar;
import com.allerio.android.utils.Log;
import com.ixnelio.android.db.access.GameStore;
import com.ixnelio.android.db.access.Udm;
import com.ixnelio.android.db.config.IconManager;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.db.loaders.gamification.PlayerComparisonRow;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

class PlayerComparisonAdapter extends ArrayAdapter<PlayerComparisonRow> {
    private final int mLayoutId;
    private final Udm mUdm;
    private final GameStore mGameStore;

    public PlayerComparisonAdapter(final Context context, final List<PlayerComparisonRow> data, final long categoryId, final int layout, final String alphaIndexColumn) {
        super(context, layout, data);
        mLayoutId = layout;
        mUdm = DataStoreSingleton.getInstance(context).getDB().getUdm();
        mGameStore = mUdm.getGameStore();
        // Logs -1 when the list is null, to tell it apart from an empty list.
        Log.debug("^ PLAYERCOMPAREADAPTER: Data size: " + (data == null ? -1 : data.size()));
    }
    
    private void doProgressBars(final TextProgressBar pb1, final TextProgressBar pb2, final PlayerComparisonRow item){
        // The switch acts only for APP and GAME. The if/else after it then runs for every entity,
        // so for non-APP rows the progress/max setup there is what the bars end with.
        switch(item.getEntity()){
        case APP: 
            pb1.setVisibility(View.GONE);
            pb2.setVisibility(View.GONE);
            break;
            
        case GAME: 
            pb1.setVisibility(View.VISIBLE);
            pb2.setVisibility(View.VISIBLE);
            GamificationHelper.setupProgressbar(pb1, item.getLeftNormalisedValue(), mGameStore.getColourForGame(0, item.getLeftProgressValue()));
            GamificationHelper.setupProgressbar(pb2, item.getRightNormalisedValue(), mGameStore.getColourForGame(0, item.getRightProgressValue()));
            break;
        }
        //Handle the progress bars, if set
        if(item.getEntity() == GenieEntity.APP){
            pb1.setVisibility(View.GONE);
            pb2.setVisibility(View.GONE);
        }else{
            pb1.setVisibility(View.VISIBLE);
            pb2.setVisibility(View.VISIBLE);
            GamificationHelper.setupProgressbar(pb1, item.getLeftProgressValue(), item.getLeftMaxValue(), mGameStore.getColourForGame(0, item.getLeftProgressValue()));
            GamificationHelper.setupProgressbar(pb2, item.getRightProgressValue(), item.getRightMaxValue(), mGameStore.getColourForGame(0, item.getRightProgressValue()));
        }
    }

    /**
     * APP rows treat getRowImage as a URL. Other rows treat it as a trophy icon name resolved by
     * IconManager, tinted with the row colour or black.
     */
    private static void doRowImage(final ImageView rowImage, PlayerComparisonRow item) {
        if(item.getEntity() == GenieEntity.APP){
            //Do the row image
            final String value = item.getRowImage();
            // Placeholder first, so a recycled row does not show the old image while the new one
            // loads.
            rowImage.setImageResource(R.drawable.image_placeholder);
            if(StringUtils.has(value)){
                ImageLoader.getInstance().displayImage(value, rowImage);
            }else{
                ImageLoader.getInstance().cancelDisplayTask(rowImage);
            }
        }else{
            // Cancels any pending URL load, so a remote image for a previous APP row cannot
            // overwrite the icon.
            ImageLoader.getInstance().cancelDisplayTask(rowImage);
            final Integer drawable = IconManager.getTrophyIconResource(safeText(item.getRowImage()));
            if(drawable != null){
                rowImage.setImageResource(drawable);
    
                String colour = item.getRowImageColour();
                if(colour != null){
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, such as a malformed hex value.
                    rowImage.setColorFilter(Color.parseColor(colour), PorterDuff.Mode.MULTIPLY);
                }else{
                    rowImage.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
                }
            }else{
                rowImage.setImageResource(R.drawable.image_placeholder);
                // Clears the tint a recycled row may carry from an earlier trophy icon.
                rowImage.setColorFilter(null);
            }
        }
    }

    /**
     * Sets either background in both cases, so recycled rows are always reset.
     */
    public static void setFeatured(final View view, final boolean isFeatured) {
        if(isFeatured){
            view.setBackgroundResource(R.drawable.list_item_background_selector_featured);
        }else{
            view.setBackgroundResource(R.drawable.list_item_background_selector);
        }
    }

    @Override
    public View getView (final int position, final View convertView, final ViewGroup parent){
        final PlayerComparisonRow item = getItem(position);

        View row;
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent only when there is no view to recycle.
            row = inflater.inflate(mLayoutId, null);
        }else{
            row = convertView;
        }

        final TextView rowTtile = (TextView)row.findViewById(R.id.title);
        final ImageView rowImage = (ImageView) row.findViewById(R.id.photo);
        final TextProgressBar pbLeft = (TextProgressBar)row.findViewById(R.id.progressbar1);
        final TextProgressBar pbRight = (TextProgressBar)row.findViewById(R.id.progressbar2);
        final TextView descLeft = (TextView)row.findViewById(R.id.actions1);
        final TextView descRight = (TextView)row.findViewById(R.id.actions2);

        // Only the title goes through safeText. The descriptions are passed straight to setText.
        rowTtile.setText(safeText(item.getRowTitle()));
        descLeft.setText(item.getLeftDescription());
        descRight.setText(item.getRightDescription());

        doRowImage(rowImage, item);
        doProgressBars(pbLeft, pbRight, item);
        setFeatured(row, item.isFeatured());

        return row;
    }
    
    /**
     * Only null is replaced. An empty string passes through unchanged.
     */
    private static String safeText(final String text){
        return text == null ? "" : text;
    }

    /**
     * Drawable id for a favourite-person icon.
     */
    public int getDefaultDrawableForFav(){
        return R.drawable.ic_action_blue_person;
    }
}
