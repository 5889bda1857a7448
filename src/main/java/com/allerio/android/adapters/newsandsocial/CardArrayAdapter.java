/*
 * Turns a list of activity stream posts into card rows for a list view. getView picks one of five
 * card layouts from each post's view type and caches the child views in a CardViewHolder stored as
 * the row's tag. setContentIntoViewHolder then fills the row from the post's JSON and from
 * database lookups of photos and linked entities. Each clickable view carries the post id as a tag
 * under R.id.cursorId, and click handlers read it back and pass it to the
 * ActivityStreamAdapterCallback. getCount, getItemViewType and getView all read the same list
 * field, which updateData replaces.
 */
package com.allerio.android.adapters.newsandsocial;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.allerio.android.R;
import com.allerio.android.activities.activitystream.ActivityStreamAdapterCallback;
import com.allerio.android.activities.base.GenieActivityStaticMethods;
import com.allerio.android.container.CursorEntityWrapper;
import com.allerio.android.utils.Log;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.model.ActivityStreamPost;
import com.ixnelio.common.platform.json.IJsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.List;

import uk.co.alt236.easycursor.EasyCursor;

public class CardArrayAdapter extends ArrayAdapter<ActivityStreamPost> implements View.OnClickListener{

    /**
     * Backing list read by getCount, getItemViewType and getView; updateData replaces this
     * reference rather than changing its contents.
     */
    private List<ActivityStreamPost> activityStreamPosts;
    private final Context mContext;
    private LayoutInflater mInflater;
    private ActivityStreamAdapterCallback mCallback;

    /**
     * Swaps in the new list reference and then notifies the list view, which re-queries getCount
     * and rebinds the visible rows from the new data.
     */
    public void updateData(List<ActivityStreamPost> newData) {
        activityStreamPosts = newData;
        notifyDataSetChanged();
    }

    /**
     * Resolved once in the constructor so binding a row does not hit Resources; white, black and
     * gray are passed to setViewHolderIcons on every bind.
     */
    final int whiteColor, blackColor, twitterColor, facebookColor, grayColor;
    final int[] colors;

    public CardArrayAdapter(Context context, int resource, int textViewResourceId, List<ActivityStreamPost> activityStreamObjects, ActivityStreamAdapterCallback callback) {
        super(context, resource, textViewResourceId, activityStreamObjects);
        Resources res = context.getResources();
        mContext = context;
        activityStreamPosts = activityStreamObjects;
        whiteColor = res.getColor(R.color.White);
        blackColor = res.getColor(R.color.Black);
        twitterColor = res.getColor(R.color.Blue);
        facebookColor = res.getColor(R.color.DarkBlue);
        grayColor = res.getColor(R.color.LightGrey);
        colors = new int[4];
        colors[0] = res.getColor(R.color.LightSalmon);
        colors[1] = res.getColor(R.color.LightBlue);
        colors[2] = res.getColor(R.color.Olive);
        colors[3] = res.getColor(R.color.LightCyan);
        // The inflater is obtained once here and reused by every getView call that builds a new
        // row.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mCallback = callback;
    }

    @Override
    public int getItemViewType(int position) {
    	// The list view uses this value to hand back only recycled rows of the same type, so it
    	// must stay within 0..4 to match getViewTypeCount.
    	return CardAdapterCommonStaticMethods.getItemViewTypeFromObject(activityStreamPosts.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ActivityStreamPost activityStreamItem = activityStreamPosts.get(position);
        CardViewHolder activityStreamCard;

        // A new holder is built only when there is no recycled row or the recycled row carries no
        // holder tag; otherwise the cached views are rebound below.
        if (convertView == null || convertView.getTag() == null) {

            activityStreamCard = new CardViewHolder();
            View v = null;

            long id1 = activityStreamItem.id;
            GenieConnectDatabase mDb = GenieActivityStaticMethods.getDataStore(this.mContext).getDB();

            activityStreamItem.getSessionIds();

            //check for associated sessions

            final EasyCursor sessions = mDb.getActivityStreamPosts().getAssociatedSessions(activityStreamItem.getSessionIds());
            // The associated-sessions cursor is closed straight away when non-null, so no cursor
            // from this query stays open past this call.
            if (sessions != null) {
                sessions.close();
            }

            // View types 0 to 4 select the no-content, one, two, three or four slot card layout.
            // Any other value leaves v null, and the findViewById calls below then throw a
            // NullPointerException.
            int viewType = activityStreamItem.getViewType();
            Log.info("^ CARDARRAYADAPTER: viewType: " + viewType +"  for actstrpost id: " +id1);
            activityStreamItem.getAllPhotosSize();

            if(viewType == 0){
                v = mInflater.inflate(R.layout.card_inner_layout_no_content, parent, false);
            }else if (viewType == 1) {
                v = mInflater.inflate(R.layout.card_inner_layout_one, parent, false);
            }else if(viewType == 2){
                v = mInflater.inflate(R.layout.card_inner_layout_two, parent, false);
            }else if(viewType == 3){
                v = mInflater.inflate(R.layout.card_inner_layout_three, parent, false);
            }else if(viewType == 4){
                v = mInflater.inflate(R.layout.card_inner_layout_four, parent, false);
            }
            // Views are looked up once per new row and kept in the holder. Layouts with fewer
            // content slots yield null for the missing content ids, which the slot loops check
            // before use.
            activityStreamCard.tvAuthor = (TextView) v.findViewById(R.id.author_header_text);
            activityStreamCard.tvDate = (TextView) v.findViewById(R.id.date_header_text);
            activityStreamCard.ivDate = (ImageView)v.findViewById((R.id.date_clock));
            activityStreamCard.tvContentTitle = (TextView) v.findViewById(R.id.content_title);
            activityStreamCard.tvContentDetails = (TextView) v.findViewById(R.id.content_details);
            activityStreamCard.ibPostTypeThumbnail = (ImageButton) v.findViewById(R.id.postTypeThumbnail);
            activityStreamCard.ibAuthorMugshot = (ImageButton) v.findViewById(R.id.authorThumbnail);
            activityStreamCard.ivFav = (ImageView) v.findViewById(R.id.ibFavButton);
            activityStreamCard.ivComment = (ImageView) v.findViewById(R.id.ibCommentsButton);
            activityStreamCard.ivShare = (ImageView) v.findViewById(R.id.ibShareButton);
            activityStreamCard.bottomSeparatorLeft = v.findViewById(R.id.viewSeparatorLeft);
            activityStreamCard.bottomSeparatorRight = v.findViewById(R.id.viewSeparatorRight);
            activityStreamCard.vfContent[0] = (ViewFlipper) v.findViewById(R.id.content1);
            activityStreamCard.vfContent[1] = (ViewFlipper) v.findViewById(R.id.content2);
            activityStreamCard.vfContent[2] = (ViewFlipper) v.findViewById(R.id.content3);
            activityStreamCard.vfContent[3] = (ViewFlipper) v.findViewById(R.id.content4);
            activityStreamCard.llBackground = (LinearLayout) v.findViewById(R.id.card_inner_layout);
            // The card background and the author image share this adapter's onClick, which opens
            // the card by its id tag.
            activityStreamCard.llBackground.setOnClickListener(this);
            activityStreamCard.ibAuthorMugshot.setOnClickListener(this);

            //Need to be able to listen for clicks on ImageView.

            activityStreamCard.ivFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageView view = (ImageView)v;
                    // Both tags are written by setContentIntoViewHolder before the row is
                    // returned, so they are present by the time a click arrives. The callback
                    // receives the favourite state as it was at bind time.
                    boolean wasFav = (Boolean)v.getTag(R.id.favId);
                    long id1 = (Long)v.getTag(R.id.cursorId);
                    mCallback.onClickFavourite(wasFav, id1);
                }
            });
            activityStreamCard.ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Share forwards only the post id that was tagged during the last bind.
                    long id1 = (Long)v.getTag(R.id.cursorId);
                    mCallback.onShare(id1);
                }
            });
            activityStreamCard.ivComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the comment icon opens the card exactly like tapping the card
                    // itself.
                    long id1 = (Long)v.getTag(R.id.cursorId);
                    mCallback.onClickCard(id1);
                }
            });

            //Add the comment count badge.
            activityStreamCard.bvCommentCount = new BadgeView(mContext, activityStreamCard.ivComment);
            activityStreamCard.bvCommentCount.setBadgePosition(4);
            activityStreamCard.bvCommentCount.setTextSize(12f);

            // Storing the holder as the tag lets a later call for a recycled row skip inflation
            // and the view lookups.
            v.setTag(activityStreamCard);
            convertView = v;
        }else activityStreamCard = (CardViewHolder) convertView.getTag();

        // Binding runs for new and recycled rows alike. Each field below is therefore set or
        // hidden for every post, so no value from the row's previous post survives.
        setContentIntoViewHolder(activityStreamCard, activityStreamItem, convertView.getContext());

        return convertView;
    }

    @Override
    public int getCount() {
        return activityStreamPosts.size();
    }

    @Override
    public int getViewTypeCount() {
        // One type for each of the five card layouts, view types 0 through 4.
        return 5;
    }

    /**
     * Fills a holder from one post. Text comes from the JSON keys timestamp, title, message,
     * author, type, id and noComments. Images come from the database by the JSON id.
     */
    public void setContentIntoViewHolder(CardViewHolder activityStreamCard, ActivityStreamPost activityStreamItem, Context context) {
        IJsonObject activityStreamItemJsonData = activityStreamItem.getJson();
        Log.info("^ AS Get Author Initial: "+activityStreamItemJsonData.toString());
        activityStreamCard.isFav = activityStreamItem.getIsFavourite();
        String serverTime = activityStreamItemJsonData.optString("timestamp");
        activityStreamCard.tvDate.setText(ActivityStreamPost.getDateDifference(serverTime));
        String contentTitle = activityStreamItemJsonData.optString("title");
        // An empty title hides the view (GONE) so the card takes no space for it and a recycled
        // row keeps no old title.
        if (StringUtils.has(contentTitle)){
            activityStreamCard.tvContentTitle.setText(contentTitle);
            activityStreamCard.tvContentTitle.setVisibility(View.VISIBLE);
        }else activityStreamCard.tvContentTitle.setVisibility(View.GONE);

        activityStreamCard.tvContentDetails.setText(Html.fromHtml(activityStreamItemJsonData.optString("message")));
        String authorImageUrl = "";

        IJsonObject authorJSON = activityStreamItemJsonData.optJSONObject("author");
        if(authorJSON != null){
            authorImageUrl = authorJSON.optString("imageUrl");
        }
        // Without an author image URL the placeholder is set explicitly; otherwise a recycled
        // button would still show the previous author's picture.
        if(StringUtils.has(authorImageUrl)){
            ImageLoader.getInstance().displayImage(authorImageUrl,activityStreamCard.ibAuthorMugshot);
        }else {

            activityStreamCard.ibAuthorMugshot.setImageDrawable(context.getResources().getDrawable(R.drawable.profile_placeholder));
        }


        activityStreamCard.postType = activityStreamItemJsonData.optString("type");
        Log.info("^ AS Get Author2: "+activityStreamItemJsonData.toString());
        IJsonObject author = activityStreamItemJsonData.optJSONObject("author");
        // The author name falls back from name, to visitor firstNames, to visitor lastNames, and
        // finally to an empty string. For example, an empty name with a visitor whose firstNames
        // is empty and lastNames is "Doe" shows "Doe".
        if(author != null) {
            String authorName = author.optString("name");
            if(StringUtils.has(authorName)){
                activityStreamCard.tvAuthor.setText(authorName);
            }else {  //try visitor
                IJsonObject visitor = author.optJSONObject("visitor");
                if(visitor != null){
                    String authorFirstName = visitor.optString("firstNames");
                    if(StringUtils.has(authorFirstName)){
                        activityStreamCard.tvAuthor.setText(authorFirstName);
                    }else {
                        String authorLastName = visitor.optString("lastNames");
                        if(StringUtils.has(authorLastName)){
                            activityStreamCard.tvAuthor.setText(authorLastName);
                        }else activityStreamCard.tvAuthor.setText("");
                    }
                }else {
                    activityStreamCard.tvAuthor.setText("");
                }
            }
        }else activityStreamCard.tvAuthor.setText("");

        CardAdapterCommonStaticMethods.setViewHolderIcons(context, activityStreamCard, whiteColor, blackColor, grayColor);
        // The same id is tagged onto every clickable view on each bind, so handlers attached when
        // the row was first built always read the current post.
        long id = activityStreamItemJsonData.optLong("id");
        activityStreamCard.ibAuthorMugshot.setTag(R.id.cursorId,id);
        activityStreamCard.ivComment.setTag(R.id.cursorId,id);
        activityStreamCard.ivFav.setTag(R.id.cursorId,id);
        // The favourite state is stored beside the id so the favourite click handler can report it
        // without looking the post up.
        activityStreamCard.ivFav.setTag(R.id.favId,activityStreamCard.isFav);
        activityStreamCard.ivShare.setTag(R.id.cursorId,id);
        activityStreamCard.llBackground.setTag(R.id.cursorId,id);
        activityStreamCard.id = id;

        // The badge shows only for a positive noComments. A value of 3 shows "3", while 0 or a
        // missing key hides it.
        if(activityStreamItemJsonData.has("noComments") && true){
            Integer commentCount = activityStreamItemJsonData.optInt("noComments");
            if (commentCount > 0) {
                activityStreamCard.bvCommentCount.show();
                activityStreamCard.bvCommentCount.setText(commentCount.toString());
            } else{
                activityStreamCard.bvCommentCount.hide();
            }
        } else {
            //no comments count returned.
            activityStreamCard.bvCommentCount.hide();
        }

        GenieConnectDatabase mDb = GenieActivityStaticMethods.getDataStore(this.mContext).getDB();
        long activityStreamPostID= activityStreamItemJsonData.optLong("id");
        // Photos and linked entities are queried from the database on every bind, keyed by the
        // JSON id rather than the post's own id field.
        String[] photos = mDb.getActivityStreamPosts().getActivityStreamPictures(activityStreamPostID);
        ArrayList<CursorEntityWrapper> entities = mDb.getActivityStreamPosts().getAllAssociatedEntitiesForPost(context,activityStreamPostID);

        //load up images and entities, starting with images.
        if((photos != null && photos.length >0)|| (entities !=null && entities.size() >0)){
            int imageCount = 0;
            if(photos != null) {
                for (int i = 0; i < photos.length && i < 4; i++) {
                    // Skips slots the inflated layout lacks, for example slots 1 to 3 in the
                    // one-slot layout.
                    if (activityStreamCard.vfContent[i] != null) {
                        CardAdapterCommonStaticMethods.clearAndReloadImage(photos[i], activityStreamCard.vfContent[i], i, context);
                    }
                }
                // imageCount is the full photo count, not just the four shown. With 4 or more
                // photos the entity loop below starts at slot 4 or later and does not run.
                imageCount = photos.length;
            }
            if(entities != null && entities.size() > 0){
                // i is the slot index and i - imageCount is the entity index. The loop stops at
                // the last entity or at slot 3, whichever comes first.
                for(int i = imageCount; i < entities.size() + imageCount && i < 4; i++){
                    if(activityStreamCard.vfContent[i] != null){
                        Log.info("^ CARDARRAYADAPTER clearAndReloadImage ENTITY "+entities.get(i - imageCount).getEntityType()
                        +entities.get(i - imageCount).getImageUrl() +
                        entities.get(i - imageCount).getFullDescription());
                        // An entity with an image URL is shown as an image; otherwise
                        // clearAndReloadEntity renders the entity itself in that slot.
                        if(StringUtils.has(entities.get(i - imageCount).getImageUrl())){
                            CardAdapterCommonStaticMethods.clearAndReloadImage(entities.get(i - imageCount).getImageUrl(),activityStreamCard.vfContent[i],i,context);
                        }else
                            CardAdapterCommonStaticMethods.clearAndReloadEntity(entities.get(i - imageCount),activityStreamCard.vfContent[i],i,context);
                    }
                }
            }
        }




    }


    @Override
    public void onClick(View v) {

        // This listener is registered on only two views: the card background, which is a
        // LinearLayout, and the author image, which is an ImageButton. Both open the card using
        // their cursorId tag.
        if (v instanceof LinearLayout || v instanceof ImageButton) {
            long id = (Long)v.getTag(R.id.cursorId);
            Log.debug("^CARDARRAYADAPTER onclick id: "+id);
            mCallback.onClickCard(id);
        }

    }
}
