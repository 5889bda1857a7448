/*
 * Adapts a cursor of activity stream posts into card views, one card per row, each with zero to
 * four media slots. For each row, pictures plus associated entities, capped at four, are counted
 * from the database. That count is both the list view type and the choice of card layout that
 * newView inflates. newView wires the click listeners and stores a CardViewHolder as the view's
 * tag, and setContentIntoViewHolder fills that holder from the current row. Clicks reach the
 * callback as the post's id.
 */
package com.allerio.android.adapters.newsandsocial;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.ixnelio.android.db.access.DbActivitystreampost;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.ActivityStreamPost;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;

import uk.co.alt236.easycursor.EasyCursor;
import uk.co.alt236.easycursor.sqlcursor.EasySqlCursor;

public class CardCursorAdapter extends CursorAdapter implements OnClickListener {

	/**
	 * Resolved once from resources; white, black and gray are passed to setViewHolderIcons on
	 * every bind.
	 */
	final int whiteColor;
	final int blackColor;
	final int[] colors;
	final int twitterColor;
	final int facebookColor;
	final int grayColor;

	private LayoutInflater mInflater;
	/**
	 * Receives post ids from card, author, comment and share clicks; the handlers call it without
	 * a null check, so it has to be set whenever cards can be clicked.
	 */
	private ActivityStreamAdapterCallback mCallback;

	public CardCursorAdapter(final Context pContext, final Cursor pCursor, final int flags,
			final ActivityStreamAdapterCallback pCallback) {
		super(pContext, pCursor, flags);

		final Resources res = pContext.getResources();
		this.whiteColor = res.getColor(R.color.White);
		this.blackColor = res.getColor(R.color.Black);

		this.colors = new int[4];
		this.colors[0] = res.getColor(R.color.LightSalmon);
		this.colors[1] = res.getColor(R.color.LightBlue);
		this.colors[2] = res.getColor(R.color.Olive);
		this.colors[3] = res.getColor(R.color.LightCyan);
		this.twitterColor = res.getColor(R.color.Blue);
		this.facebookColor = res.getColor(R.color.DarkBlue);
		this.grayColor = res.getColor(R.color.LightGrey);

		mContext = pContext;

		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mCallback = pCallback;
	}

	/**
	 * Counts the media items of the post in the cursor's current row: pictures first, then
	 * associated entity ids for each supported entity type, stopping once the total reaches four
	 * so that later queries are skipped. Example: 2 pictures, then entity types with 1 and 3 ids,
	 * give 3 and then 6, so 4 is returned; 2 pictures and 1 entity return 3. The result lies
	 * between 0 and 4.
	 */
	private int getItemViewTypeFromCursor(Cursor cursor) {
		final int columnIndex = cursor.getColumnIndex("id");
		final long postid = cursor.getLong(columnIndex);
		final GenieConnectDatabase mDb = GenieActivityStaticMethods.getDataStore(mContext).getDB();
		
		int itemCount = 0;
		final String[] jsArray = mDb.getActivityStreamPosts().getActivityStreamPictures(postid);
		// A null picture array counts as zero pictures.
		if (jsArray != null) itemCount += jsArray.length;

		// Four or more pictures already fill every slot, so no entity query is made.
		if (itemCount < 4) {
			for (GenieEntity entity : DbActivitystreampost.supportedEntities) {
				itemCount += mDb.getActivityStreamPosts().getAssociatedEntityIdsForPost(entity, postid).size();
				if (itemCount >= 4) {
					Log.info(" CARDCURSORADAPTER: viewType getItemViewType: 4 with entities for actstrpost id: " + postid);
					return 4;
				}
			}
		} else {
			Log.info(" CARDCURSORADAPTER: viewType getItemViewType: 4 just photos for actstrpost id: " + postid);
			return 4;
		}
		Log.info(" CARDCURSORADAPTER: viewType getItemViewType: " + itemCount + "  for actstrpost id: " + postid);
		return itemCount;
	}

	@Override
	public int getItemViewType(final int position) {
		// CursorAdapter.getItem moves the shared cursor to this position before returning it, so
		// the helper reads the right row.
		final Cursor cursor = (Cursor) getItem(position);
		final int viewType = getItemViewTypeFromCursor(cursor);
		return viewType;  
	}

	@Override
	public int getViewTypeCount() {
		// One type per slot count from 0 to 4, matching the range of getItemViewTypeFromCursor;
		// the list keeps recycled views in a separate pool for each type.
		return 5;
	}

	@Override
	public void bindView(final View view, final Context context, final Cursor pCursor) {
		// The tag is the holder stored by newView, and the recycled view comes from a row of the
		// same type, so its slots fit this row.
		final CardViewHolder viewHolder = (CardViewHolder) view.getTag();
		EasyCursor cursor = new EasySqlCursor(pCursor);
		setContentIntoViewHolder(viewHolder, cursor, context);
	}

	@Override
	public View newView(final Context pContext, final Cursor pCursor, final ViewGroup pParent) {
		final EasyCursor cursor = new EasySqlCursor(pCursor);
		View retView = null;
		CardViewHolder holder = new CardViewHolder();

		/*
		 * Let's prepare the layout
		 */
		
		final Long postId = cursor.getLong("id");
		final GenieConnectDatabase mDb = GenieActivityStaticMethods.getDataStore(mContext).getDB();
		final String[] photo = mDb.getActivityStreamPosts().getActivityStreamPictures(postId);
		final ArrayList<CursorEntityWrapper> entityList = mDb.getActivityStreamPosts().getAllAssociatedEntitiesForPost(pContext,
				postId);
		final EasyCursor ec = mDb.getActivityStreamPosts().getAssociatedSessions(postId);
		if (ec != null) {
			ec.close();
		}
		
		// This count comes from getItemViewTypeFromCursor, so a recycled view always has the
		// number of slots that this method would inflate.
		int numberOfItemsToShow = getItemViewTypeFromCursor(pCursor);

		if (numberOfItemsToShow > 4)
			numberOfItemsToShow = 4;
		
		Log.info("^ CARDCURSORADAPTER: viewType: " + numberOfItemsToShow + "  for actstrpost id: " + postId);
		CardAdapterCommonStaticMethods.getNumberOfPhotos(photo, entityList);

		if (numberOfItemsToShow == 0) {
			retView = mInflater.inflate(R.layout.card_inner_layout_no_content, pParent, false);
		} else if (numberOfItemsToShow == 1) {
			retView = mInflater.inflate(R.layout.card_inner_layout_one, pParent, false);
		} else if (numberOfItemsToShow == 2) {
			retView = mInflater.inflate(R.layout.card_inner_layout_two, pParent, false);
		} else if (numberOfItemsToShow == 3) {
			retView = mInflater.inflate(R.layout.card_inner_layout_three, pParent, false);
		} else if (numberOfItemsToShow == 4){
			retView = mInflater.inflate(R.layout.card_inner_layout_four, pParent, false);
		}

		holder.tvAuthor = (TextView) retView.findViewById(R.id.author_header_text);
		holder.tvDate = (TextView) retView.findViewById(R.id.date_header_text);
		holder.ivDate = (ImageView) retView.findViewById(R.id.date_clock);
		holder.tvContentTitle = (TextView) retView.findViewById(R.id.content_title);
		holder.tvContentDetails = (TextView) retView.findViewById(R.id.content_details);
		holder.ibPostTypeThumbnail = (ImageButton) retView.findViewById(R.id.postTypeThumbnail);
		holder.ibAuthorMugshot = (ImageButton) retView.findViewById(R.id.authorThumbnail);
		holder.ivFav = (ImageView) retView.findViewById(R.id.ibFavButton);
		holder.ivComment = (ImageView) retView.findViewById(R.id.ibCommentsButton);
		holder.ivShare = (ImageView) retView.findViewById(R.id.ibShareButton);
		holder.bottomSeparatorLeft = retView.findViewById(R.id.viewSeparatorLeft);
		holder.bottomSeparatorRight = retView.findViewById(R.id.viewSeparatorRight);
		// findViewById returns null for any of these ids that the inflated layout lacks;
		// setContentIntoViewHolder skips null slots.
		holder.vfContent[0] = (ViewFlipper) retView.findViewById(R.id.content1);
		holder.vfContent[1] = (ViewFlipper) retView.findViewById(R.id.content2);
		holder.vfContent[2] = (ViewFlipper) retView.findViewById(R.id.content3);
		holder.vfContent[3] = (ViewFlipper) retView.findViewById(R.id.content4);
		holder.llBackground = (LinearLayout) retView.findViewById(R.id.card_inner_layout);
		// The card background and the author picture both go to this adapter's onClick, which
		// opens the card.
		holder.llBackground.setOnClickListener(this);
		holder.ibAuthorMugshot.setOnClickListener(this);

		/*
		 * Setting the onClick methods for the fav/share/comment buttons
		 */
		holder.ivFav.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				final ImageView iv = (ImageView) v;
				final boolean bIsFav = ((Boolean) v.getTag(R.id.favId)).booleanValue();
				v.setTag(R.id.favId, (Boolean) !bIsFav);
				final long id = ((Long) v.getTag(R.id.cursorId)).longValue();

				/*
				 * TODO SEND STUFF OVER
				 */
			}
		});

		// Share and comment read the post id from the view tag at click time, because these
		// listeners are created once here while the tag is rewritten on every bind.
		holder.ivShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				mCallback.onShare(((Long) v.getTag(R.id.cursorId)));
			}
		});

		holder.ivComment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				mCallback.onClickCard(((Long) v.getTag(R.id.cursorId)));
			}
		});

		holder.bvCommentCount = new BadgeView(mContext, holder.ivComment);
		holder.bvCommentCount.setBadgePosition(4);

		holder.bvCommentCount.setTextSize(12);

		retView.setTag(holder);

		setContentIntoViewHolder(holder, cursor, pContext);

		return retView;
	}

	/**
	 * Fills a holder from the cursor's current row: header texts, author picture, comment badge
	 * and id tags, then the media slots, which need further database lookups by post id. It runs
	 * for new and recycled views alike, so each view it touches has to be set or reset here, or a
	 * card would keep the previous row's state.
	 */
	public void setContentIntoViewHolder(final CardViewHolder holder, final EasyCursor cursor, Context context) {
		/*
		 * Here we populate the view holder fields
		 * 
		 * 
		 * First things first, we need to get the data
		 */

		final String authorName = cursor.optString("author_name");
		if (StringUtils.has(authorName)) {
			holder.tvAuthor.setText(authorName);
		} else {
			
			final String authorFirstName = cursor.optString("author_firstNames");
			if (StringUtils.has(authorFirstName)) {
				holder.tvAuthor.setText(authorFirstName);
			} else {
				
				final String authorLastName = cursor.optString("author_lastNames");
				if (StringUtils.has(authorLastName)) {
					holder.tvAuthor.setText(authorLastName);
				} else {
					holder.tvAuthor.setText("");
				}
			}

		}

		holder.tvDate.setText(ActivityStreamPost.getDateDifference(cursor.getString("timestamp")));

		final String contentTitle = cursor.getString("title");
		// A missing title hides the view, so a present title has to make it visible again for a
		// card recycled from an untitled row.
		if (StringUtils.has(contentTitle)) {
			holder.tvContentTitle.setText(contentTitle);
			holder.tvContentTitle.setVisibility(View.VISIBLE);
		} else {
			holder.tvContentTitle.setVisibility(View.GONE);
		}
		// The message is rendered as HTML, so markup in it becomes styled text rather than showing
		// literally.
		holder.tvContentDetails.setText(Html.fromHtml(cursor.getString("message")));

		final String authorImageUrl = cursor.getString("author_imageUrl");

		// Only a null URL gets the placeholder drawable; any other value, empty included, goes to
		// ImageLoader.
		if (authorImageUrl == null) {
			holder.ibAuthorMugshot.setImageDrawable(context.getResources().getDrawable(R.drawable.profile_placeholder));
		} else {
			ImageLoader.getInstance().displayImage(authorImageUrl, holder.ibAuthorMugshot);
		}
		holder.postType = (cursor.getString("type"));

		holder.isFav = cursor.getBoolean("isFavourite");
		Log.debug("^ CARDCURSORADAPTER onFav createView isFav: " + holder.isFav);

		CardAdapterCommonStaticMethods.setViewHolderIcons(context, holder, whiteColor, blackColor, grayColor);

		final long postId = cursor.getLong("id");
		Log.debug("^ CARDCURSORADAPTER id: " + postId);
		// Each clickable view carries the post id under R.id.cursorId for the click handlers; the
		// favourite button also carries the favourite flag under R.id.favId.
		holder.ibAuthorMugshot.setTag(R.id.cursorId, postId);
		holder.ivComment.setTag(R.id.cursorId, postId);
		holder.ivFav.setTag(R.id.cursorId, postId);
		holder.ivFav.setTag(R.id.favId, holder.isFav);
		holder.ivShare.setTag(R.id.cursorId, postId);
		holder.llBackground.setTag(R.id.cursorId, postId);

		holder.id = postId;

		// The badge shows only for a positive count; a null, zero or negative count hides it, so a
		// recycled badge does not keep an old number.
		if (cursor.isNull("noComments")) {
			holder.bvCommentCount.hide();
		} else {
			final Integer noComments = cursor.optInt("noComments");

			if (noComments > 0) {
				holder.bvCommentCount.show();
				holder.bvCommentCount.setText(noComments.toString());
			} else {
				holder.bvCommentCount.hide();
			}
		}

		/*
		 * Let's get some pictures
		 */

		final GenieConnectDatabase mDb = GenieActivityStaticMethods.getDataStore(mContext).getDB();
		final long activityStreamPostID = cursor.getLong("id");
		final String[] photos = mDb.getActivityStreamPosts().getActivityStreamPictures(activityStreamPostID);
		final ArrayList<CursorEntityWrapper> entities = mDb.getActivityStreamPosts().getAllAssociatedEntitiesForPost(context, activityStreamPostID);
		final EasyCursor sessions = mDb.getActivityStreamPosts().getAssociatedSessions(activityStreamPostID);
		if (sessions != null) {
			sessions.close();
		}

		// if there are images, them put those in:
		if ((photos != null && photos.length > 0) || (entities != null && entities.size() > 0)) {
			int start = 0;
			if (photos != null) {
				for (int i = 0; i < photos.length && i < 4; i++) {
					if (holder.vfContent[i] != null) {
						Log.info("^ CARDCURSORADAPTER clearAndReloadImage PHOTO " + i);
						CardAdapterCommonStaticMethods.clearAndReloadImage(photos[i], holder.vfContent[i], i, context);
					}
					// After the loop, start equals the number of pictures capped at four, the
					// first slot left for entities.
					start = i+1;
				}
			}
			if (entities != null){
				// entity slots follow the photo slots
				for (int i = start; i < entities.size()+start && i < 4; i++) {
					if (holder.vfContent[i] != null) {
						// An entity with an image URL is shown as that image; otherwise the entity
						// itself is handed to clearAndReloadEntity.
						if (StringUtils.has(entities.get(i-start).getImageUrl())){
							Log.info("^ CARDCURSORADAPTER clearAndReloadImage ENTITY " + i);
							CardAdapterCommonStaticMethods.clearAndReloadImage(entities.get(i-start).getImageUrl(), holder.vfContent[i], i, context);
						} else {
							CardAdapterCommonStaticMethods.clearAndReloadEntity(entities.get(i-start), holder.vfContent[i], i, context);
						}
					}
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Only the card background and the author picture register this listener; both hold the
		// post id tag, which is passed to onClickCard.
		if (v instanceof LinearLayout || v instanceof ImageButton) {
			final long id = ((Long) v.getTag(R.id.cursorId)).longValue();
			Log.debug("^CARDCURSORADAPTER onclick id: " + id);
			mCallback.onClickCard(id);
		}
	}

}
