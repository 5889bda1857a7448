package com.allerio.android.adapters.newsandsocial;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieActivityStaticMethods;
import com.allerio.android.container.CursorEntityWrapper;
import com.allerio.android.container.EntityWrapper;
import com.allerio.android.utils.Log;
import com.ixnelio.android.db.access.DbActivitystreampost;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.ActivityStreamPost;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import uk.co.alt236.easycursor.EasyCursor;

/**
 * These are stateless helpers shared by the news and social card adapters. Every method writes
 * into views that are passed in, so each must be called on the UI thread.
 */
public class CardAdapterCommonStaticMethods {

	/**
	 *  Does the following:
	 *  
	 *  1. change viewflippers child to 0 ( i.e. show progress bar )
	 *  2. cancel any outstanding display tasks for the image view
	 *  3. set the image back to the default border image
	 *  4. start the reloading of the image
	 */
	public static void clearAndReloadImage(final String url, final ViewFlipper viewFlipper, int childToSet, Context ctx) {
		Log.debug("^ CARDADAPTER clearAndReloadImage: " + childToSet);
		// Child 0 is the progress view. The ImageView stays hidden until something else flips the
		// flipper to show it.
		viewFlipper.setDisplayedChild( 0 ); // change progress bar
		
		ImageView imageView = null;
		if ( childToSet == 0 )		  imageView = (ImageView) viewFlipper.findViewById( R.id.content_image1 );
		else if ( childToSet == 1 ) imageView = (ImageView) viewFlipper.findViewById( R.id.content_image2 );
		else if ( childToSet == 2 ) imageView = (ImageView) viewFlipper.findViewById( R.id.content_image3 );
		else if ( childToSet == 3 ) imageView = (ImageView) viewFlipper.findViewById( R.id.content_image4 );
		// Any display task still pending on a recycled ImageView is cancelled first. Otherwise an
		// older load could finish after the new one and overwrite it.
		if ( imageView != null )    ImageLoader.getInstance().cancelDisplayTask( imageView );
		
		// childToSet must be 0..3. Any other value leaves imageView null, so this line throws
		// NullPointerException even though the cancel call above was guarded.
		imageView.setImageDrawable( ctx.getResources().getDrawable(R.drawable.container_shadow_white) );
		ImageLoader.getInstance().displayImage(url, imageView); // start the loading process
	}
	
	/**
	 * Flips the entity into the viewflipper ready for reuse/recycle.
	 * 
	 * viewFlipper- The ViewFlipper that needs to be reset to show the entity correctly.
	 * entity- The EntityWrapper containing entity information to display on the view.
	 * childToSet- The child of the ViewFlipper that will be reset so that the entity can be displayed.
	 * ctx- Context, currently unused.
	 * 
	 * Note: It basically does the following:
	 *  1. change viewflippers child to 1 ( i.e. show content )
	 *  2. Set the entity values onto the content relative to the entity type.
	 */
	public static void clearAndReloadEntity(EntityWrapper entity, ViewFlipper viewFlipper, int childToSet, Context ctx) {
		// Every branch does the same thing. childToSet only acts as a filter: values outside 0..3
		// leave the view untouched.
		if ( childToSet == 0 ) {
				flipContent(viewFlipper, entity);
		} else if ( childToSet == 1 ) {
				flipContent(viewFlipper, entity);
		} else if ( childToSet == 2 ) {
				flipContent(viewFlipper, entity);
		} else if ( childToSet == 3 ) {
				flipContent(viewFlipper, entity);
		}
	}

	/**
	 * Shows the content child of the viewflipper and sets the entity values onto it.
	 * 
	 * viewFlipper- The ViewFlipper that is being reset.
	 * entity- The EntityWrapper containing information about the entity to show on this view.
	 * 
	 * Note: It basically does the following:
	 *  1. change viewflippers child to 1 ( i.e. show content )
	 *  2. Set the values to be displayed depending on the Type of entity.
	 */
	public static void flipContent(ViewFlipper viewFlipper, EntityWrapper entity) {
		// Child 1 is the content view. It must be shown before the values are set, so a recycled
		// flipper never shows stale content.
		viewFlipper.setDisplayedChild( 1 );
		setContent(viewFlipper, entity);
	}
	
	
	 /**
     * Sets the background of the given view to the colour of the session and picks a
     * readable text colour for it. Falls back to 'LightBlue' when the session is not found.
     * 
     * view- The view that will be used to set the colour value on. 
     * resource- Resources from the particular context to set the colour on the view.
     * sessionId- The id of the session whose colour is used.
	 */
    public static void setColorForSession(View view, Resources resource, long sessionId) {
    	ImageView ivlogo = (ImageView) view.findViewById(R.id.ivLogo);
		TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
		TextView tvWhen = (TextView) view.findViewById(R.id.tvWhen);
		
		// get colour for session
		Drawable logo = resource.getDrawable(R.drawable.ic_gm_tab_agenda);
		EasyCursor session = GenieActivityStaticMethods.getDataStore(view.getContext()).getDB().getSessionsDb().getSession(sessionId);
		if (session != null && session.getCount() != 0) {
			// Color.parseColor throws IllegalArgumentException for a missing or unparseable colour
			// string. The catch then forces white text but leaves the background and text colours
			// the view already had.
			try {
				// set color to the color of the session
				int color = Color.parseColor(session.getString("colour"));
				
				// Perceived brightness as a weighted sum of the channels, each 0-255, so the
				// result is 0-255. Example: pure red (255,0,0) gives 299*255/1000 = 76, below 128,
				// so the text is white.
				long luminance = (299l * Color.red(color) +
						587l * Color.green(color) +
						114l * Color.blue(color))/1000l;
				Log.info("^ CardAdapterCommonStaticMethods setColorForSession: " + Long.toString(luminance));
				// The 128 threshold is half the 0-255 range. Pure yellow (255,255,0) gives
				// (76245+149685)/1000 = 225, so its text is black.
				if (luminance >= 128) { // we have a light colour so change text to Black
					int textColor = resource.getColor(R.color.Black);
					tvContent.setTextColor( textColor );
					tvWhen.setTextColor(textColor);
				} else {
					int textColor = resource.getColor(R.color.White);
					tvContent.setTextColor( textColor );
					tvWhen.setTextColor(textColor);
					tvContent.setTextColor( textColor );
				}
				// The background is only set once the colour has parsed, so a bad colour leaves
				// the old background from a recycled view.
				view.setBackgroundColor(color);
			} catch (Exception e) {
				int textColor = resource.getColor(R.color.White);
				tvContent.setTextColor( textColor );
				tvWhen.setTextColor(textColor);
				tvContent.setTextColor( textColor );
			}
		} else {
			// Set a default color for the view
			view.setBackgroundColor( resource.getColor(R.color.LightBlue) );
		}
		if (session != null) session.close();
		// The agenda logo is set on every path, including the parse-failure path and the
		// session-not-found path.
		ivlogo.setImageDrawable(logo); // set the logo
    }
    
    /**
     * Sets the image and text that will be shown to the user on the view.
     * 
     * view- The view that the values will be set on.
     * entity- The EntityWrapper that holds information about the entity that will be set on the view.
     */
	public static void setContent(View view, EntityWrapper entity) {
		Resources rs = view.getResources();
		
		ImageView ivlogo = (ImageView) view.findViewById(R.id.ivLogo);
		TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
		TextView tvWhen = (TextView) view.findViewById(R.id.tvWhen);
		Drawable logo = null;
		switch (entity.getEntityType()) {
		case EXHIBITOR:
			view.setBackgroundColor( rs.getColor(R.color.DarkRed) );
			logo = rs.getDrawable(R.drawable.ic_gm_tab_exhibitor);
			break;
		case SPEAKER:
			view.setBackgroundColor( rs.getColor(R.color.DarkGray) );
			logo = rs.getDrawable(R.drawable.ic_gm_tab_speakers);
			break;
		case SESSION:
			// A session gets its background and logo from setColorForSession, so logo stays null
			// here and is not set a second time below.
			setColorForSession(view, rs, entity.getId());
			break;
		case SUBSESSION:	
			EasyCursor subsession = GenieActivityStaticMethods.getDataStore(view.getContext()).getDB().getSubSessions().getById(entity.getId());
			if (subsession != null && subsession.getCount() > 0) {
				// A subsession is coloured after its parent session, and that parent's id comes
				// from the "session" column.
				long sessionId = subsession.getLong("session");
				setColorForSession(view, rs, sessionId);
			} else {
				// The subsession row was not found. This is the same LightBlue fallback
				// setColorForSession uses for a session it cannot find.
				view.setBackgroundColor( rs.getColor(R.color.LightBlue) );
			}
			if (subsession != null) subsession.close();
			logo = rs.getDrawable(R.drawable.ic_gm_tab_agenda);
			break;
		case PRODUCT:
			view.setBackgroundColor( rs.getColor(R.color.DarkSeaGreen) );
			logo = rs.getDrawable(R.drawable.ic_gm_tab_product);
			break;
		case DOWNLOADABLE:
			view.setBackgroundColor( rs.getColor(R.color.Purple) );
			logo = rs.getDrawable(R.drawable.ic_gm_tab_download);
			break;
		case POI:
			view.setBackgroundColor( rs.getColor(R.color.DarkGreen) );
			logo = rs.getDrawable(R.drawable.ic_gm_tab_checkin);
			break;
		case VISITOR:
			view.setBackgroundColor( rs.getColor(R.color.SpringGreen) );
			logo = rs.getDrawable(R.drawable.ic_gm_tab_attendee);
			break;
			default: break;
		}
		// sessions set their own logo; unknown types keep the current one
		if (logo != null) {
			ivlogo.setImageDrawable(logo);
		}
		
		// The label is the configured singular noun for the entity type. It is read through the
		// application context, not the view's context.
		tvWhen.setText( GenieActivityStaticMethods.getDataStore(AlleRioApplication.getAppContext())
				.getConfig(AlleRioApplication.getAppContext(), false)
				.getNoun(entity.getEntityType(), Noun.NounType.SINGULAR));
		tvContent.setText( entity.getName() );
	}

	public static int getNumberOfPhotos( final String[] photos, final ArrayList<CursorEntityWrapper> entityList) {
		int ret = 0;
		// A null photo array or a null entity list counts as zero. The result is the plain sum,
		// with no cap.
		if ( photos != null ) 		{ ret += photos.length; }
		if ( entityList != null ) { ret += entityList.size(); }
		return ret;
	}
	
	/**
	 * Gets the type of view to inflate depending on the content of the ActivityStreamPost.
	 * 
	 * post- The ActivityStreamPost holding the content.
	 * 
	 * Returns the number of photos plus associated entities of the post, capped at 4.
	 */
	public static int getItemViewTypeFromObject(final ActivityStreamPost post) {
		int position = 0;
		// This dereferences post.id, so a post with a null id throws NullPointerException here,
		// before any counting.
		post.id.longValue();
		
		if ( post.getPhotos() != null ) { position += post.getPhotos().size(); }
		// Four photos already fill the largest layout, so associated entities are not counted. The
		// result is always in the range 0..4 and is used as the view type.
		if ( position >= 4 ) { 
			position = 4;
		} else {
			for (final GenieEntity entity : DbActivitystreampost.supportedEntities) {
				final ArrayList<Long> associatedIds = post.getAssociatedEntity(entity);
				if ( associatedIds != null ) { position += associatedIds.size(); }
				// The count is capped as soon as it reaches 4, so later entity types are never
				// looked up. Example: 2 photos and 3 ids of the first supported type gives 5,
				// which is capped to 4.
				if ( position >= 4 ) {
					position = 4; 
					break; 
				}
			}
		}
		return position;
	}
	
	/**
	 * Sets the values of the icons on the view for the particular view.
	 * 
	 * holder: holds the values for the icons that need to be changed for the view.
	 * whiteColorResource: Value that represents the white colour value from the resources.
	 * blackColorResource: Value that represents the black colour value from the resources.
	 * grayColorResource: Value that represents the gray colour value from the resources.
	 */
	public static void setViewHolderIcons( Context context, CardViewHolder holder, int whiteColorResource, int blackColorResource, int grayColorResource ) {
		// Twitter and Facebook posts use coloured card backgrounds, so they get white text and
		// white icons. Every other type gets a white card with dark text.
		if ( holder.postType.equals( ActivityStreamPost.TYPE.TWITTER.getType() ) 
				|| holder.postType.equals( ActivityStreamPost.TYPE.FACEBOOK.getType() ) ) {	
			holder.tvAuthor.setTextColor( whiteColorResource );
			holder.tvDate.setTextColor( whiteColorResource );
			holder.ivDate.setImageDrawable( context.getResources().getDrawable(R.drawable.ic_clock_white));
			holder.tvContentTitle.setTextColor( whiteColorResource );
			holder.tvContentDetails.setTextColor( whiteColorResource );
			holder.bottomSeparatorLeft.setBackgroundColor(whiteColorResource);
			holder.bottomSeparatorRight.setBackgroundColor(whiteColorResource);
			
			if (holder.postType.equals( ActivityStreamPost.TYPE.TWITTER.getType() )) {
				holder.llBackground.setBackgroundResource(R.drawable.container_shadow_twitter);
				holder.ibPostTypeThumbnail.setImageResource( R.drawable.post_icon_twitter_white );
			} else {
				holder.llBackground.setBackgroundResource(R.drawable.container_shadow_facebook);
				holder.ibPostTypeThumbnail.setImageResource( R.drawable.post_icon_facebook_white );
			}
			
			if (holder.isFav) {
				holder.ivFav.setImageResource(R.drawable.ic_action_fav_on_white);
			} else {
				holder.ivFav.setImageResource(R.drawable.ic_action_fav_off_white);
			}
			holder.ivShare.setImageResource(R.drawable.ic_action_share_white);
			holder.ivComment.setImageResource(R.drawable.ic_action_dark_chat);
						
		} else {
			if ( holder.postType.equals( ActivityStreamPost.TYPE.RSS.getType() ) ) {
				holder.ibPostTypeThumbnail.setImageResource( R.drawable.post_icon_rss );
			} else if ( holder.postType.equals( ActivityStreamPost.TYPE.FLICKR.getType() ) ) {
				holder.ibPostTypeThumbnail.setImageResource( R.drawable.post_icon_flickr );
			} else if ( holder.postType.equals( ActivityStreamPost.TYPE.FACEBOOK.getType() ) ) {
				holder.ibPostTypeThumbnail.setImageResource( R.drawable.post_icon_facebook);
			} else if ( holder.postType.equals( ActivityStreamPost.TYPE.INSTAGRAM.getType() ) ) {
				holder.ibPostTypeThumbnail.setImageResource( R.drawable.post_icon_instagram );
			} else if ( holder.postType.equals( ActivityStreamPost.TYPE.YOUTUBE.getType() ) ) {
				holder.ibPostTypeThumbnail.setImageResource( R.drawable.post_icon_youtube );
			} else if ( holder.postType.equals( ActivityStreamPost.TYPE.GOOGLEPLUS.getType() ) ) {
				holder.ibPostTypeThumbnail.setImageResource( R.drawable.post_icon_google );
			} else { // is user posted
				holder.ibPostTypeThumbnail.setImageResource( R.drawable.post_icon_user );
			}
			
			// The backgroundResource set a few lines below replaces this colour. It is the
			// drawable that ends up showing.
			holder.llBackground.setBackgroundColor(whiteColorResource);
			holder.tvAuthor.setTextColor(blackColorResource);
			holder.tvDate.setTextColor(blackColorResource);
			holder.tvContentTitle.setTextColor(blackColorResource);
			holder.tvContentDetails.setTextColor(blackColorResource);
			holder.llBackground.setBackgroundResource(R.drawable.container_shadow_white);
			holder.bottomSeparatorLeft.setBackgroundColor(grayColorResource);
			holder.bottomSeparatorRight.setBackgroundColor(grayColorResource);
			
			if (holder.isFav) {
				holder.ivFav.setImageResource(R.drawable.ic_action_fav_on);
			} else {
				holder.ivFav.setImageResource(R.drawable.ic_action_fav_off);
			}
			holder.ivShare.setImageResource(R.drawable.ic_action_share);
			holder.ivComment.setImageResource(R.drawable.ic_action_light_chat);
			
		}
	}

	
	
}
