/*
 * Shows one activity stream post and its comments, and lets the visitor favourite, share, report
 * or delete the post and add or delete comments. onCreateView builds the views first, with the
 * post content as the header of the comments list. onActivityCreated then reads the post id from
 * the arguments, starts a cursor loader for the post row and starts LoadCommentsAsyncTask for the
 * comments. When the loader finishes, refreshUI fills the header and the gallery pager. The
 * background tasks report back through toasts, by reloading the comments, or through setResult and
 * finish on the hosting activity.
 */
package com.allerio.android.fragments.activitystream;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.activitystream.activities.FullScreenCarouselActivity;
import com.allerio.android.activities.activitystream.activities.ReportActivityStreamActivity;
import com.allerio.android.activities.base.GenieAbcActivity;
import com.allerio.android.activities.base.GenieActivityStaticMethods;
import com.allerio.android.activities.others.LoginActivity;
import com.allerio.android.adapters.entity.EntityWrapperAdapter;
import com.allerio.android.adapters.entity.genericviewholders.DeletableViewHolder;
import com.allerio.android.adapters.newsandsocial.GalleryPagerAdapter;
import com.allerio.android.container.CursorEntityWrapper;
import com.allerio.android.container.EntityWrapper;
import com.allerio.android.container.typed.ActivityStreamCommentWrapper;
import com.allerio.android.fragments.base.GenieBaseFragment;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.intents.GenieIntentFactory;
import com.allerio.android.utils.intents.Navigation;
import com.allerio.android.utils.intents.NavigationIntent;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.allerio.android.utils.managers.UserNotificationManager.ToastType;
import com.ixnelio.android.bl.favourites.FavouriteManager;
import com.ixnelio.android.bl.favourites.FavouriteUpdatedListener;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.loaders.ActivityStreamLoader;
import com.ixnelio.android.net.analytics.geniemobile.Analytics;
import com.ixnelio.android.net.container.gson.NetworkResultEntityContent;
import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.ixnelio.android.net.providers.NetworkBase;
import com.ixnelio.android.repository.ActivityStreamCommentRepository;
import com.ixnelio.android.repository.FavouriteActivityStreamPostRepository;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.services.lss.LiveSyncServiceStaticMethods;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.ActivityStreamComment;
import com.ixnelio.common.db.model.ActivityStreamPost;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.LinePageIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import uk.co.alt236.easycursor.sqlcursor.EasySqlCursor;

/**
 * Loader callbacks let the cursor loader started in onActivityCreated report back through
 * onLoadFinished and onLoaderReset. DeleteRequestedListener lets the comment adapter, which is
 * given this fragment when it is built, pass delete taps on to deleteRequested.
 */
public class ActivityStreamDetailsFragment extends GenieBaseFragment
		implements LoaderManager.LoaderCallbacks<Cursor>, DeletableViewHolder.DeleteRequestedListener {

	/**
	 * Request code used by onReportPost; onActivityResult matches it and, on RESULT_OK, returns
	 * RESULT_CODE_REFRESH_ON_CLOSE to the host and closes.
	 */
	public static final int REQUEST_CODE_REPORT_POST = 895;

	/*
	 * Result code for returning to the activity stream list, indicating that
	 * there have been changes made that necessitate refreshing the list.
	 */
	public static final int RESULT_CODE_REFRESH_ON_CLOSE = 9034;

    /**
     * Starts true and is only cleared in refreshUI, when the post has neither photos nor
     * associated entities for the pager.
     */
    public boolean hasDetails = true;
	/**
	 * Picture strings for the post, loaded from the database. Pager positions below this array's
	 * length are photos, so startDetails uses its length as the offset for the later pages.
	 */
	private String[] photos;
	/**
	 * Entities linked to the post; they take the pager positions right after the photos.
	 */
	private ArrayList<CursorEntityWrapper> entities;
	private ImageView ivShare, ivFav;
	private ImageButton ibEnlargeDetail, ibAuthorThumbnail;
    private ViewPager pager;
	private View rootView, spacer, topContent, innerView;
	private LinearLayout llAddComment;
	private LinePageIndicator pagerIndicator;
	private GalleryPagerAdapter galleryAdapter;
	private TextView tvDate, tvContentTitle, tvContentDetails, tvAuthor, tvDeletePost, tvViewPostOnline;
	/**
	 * Boxed id of the post. It stays null until onActivityCreated reads it from the arguments, and
	 * the loader, the tasks and the share text all use it.
	 */
	private Long postId;
	
	/**
	 * Wraps the loader's cursor, moved to its first row. refreshUI, onViewPostOnline and
	 * startCarousel read from it, and onLoaderReset sets it back to null.
	 */
	private EasySqlCursor mCursor;

	private ListView commentsListView;
    private EntityWrapperAdapter mAdapter;
    private ProgressBar mProgress;
    private TextView mCommentsErrorText;
    
    private EditText tvAddComment;
    private ImageButton ibAddComment;

	/**
	 * Stays -1 when there is no visitor record. refreshUI compares it with the post author to
	 * decide whether the delete option appears.
	 */
	private long loggedInVisitorId = -1;
	
	/**
	 * Asks FavouriteManager to set or clear the favourite. The listener then swaps the icon and
	 * stores the new state in the view tag, which the click listener reads to toggle next time.
	 */
	private void setFavourite(Long postId, boolean shouldFav) {

		FavouriteManager favManager = getProvider(FavouriteManager.class);
		favManager.setEntityFavourited(getActivity(), new FavouriteUpdatedListener() {

			@Override
			public void favouritingFinished(boolean isFavourited) {
				try {
					if (isFavourited) {
						ivFav.setImageDrawable(getResources().getDrawable(
								R.drawable.ic_action_fav_on));
					} else {
						ivFav.setImageDrawable(getResources().getDrawable(
								R.drawable.ic_action_fav_off));
					}
					ivFav.setTag(R.id.favId, isFavourited);

					// Marks the favourite change in the host's result, so the screen that opened
					// this one can see that a post was favourited or unfavourited.
					Intent data = new Intent();
					data.putExtra("ACTIVITYSTREAM_POST_FAVOURITED", true);
					getActivity().setResult(Activity.RESULT_OK, data);
				} catch (Exception e) {
					// Ignore failures updating the UI
				}
			}

			@Override
			public void favouritingFailed() {
				// A failed favourite is reported with the offline message.
				UserNotificationManager.showToast(getActivity(),
					getString(R.string.webview_error_title_you_are_currently_offline), ToastType.FAILURE);
			}

		}, GenieEntity.ACTIVITYSTREAMPOST, postId, shouldFav);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result from the report screen is handled; other request codes, such as
		// 5001 from the login screen, fall through with no effect.
		if (resultCode == Activity.RESULT_OK) {
			if(requestCode == REQUEST_CODE_REPORT_POST) {
				getActivity().setResult(RESULT_CODE_REFRESH_ON_CLOSE);
				getActivity().finish();
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.debug("^ ACTIVITYSTREAMDETAILSFRAGMENT onActivityCreated ");
		super.onActivityCreated(savedInstanceState);
        // Without arguments there is no post id, so no loader, comment load or analytics event is
        // started.
        if (getArguments() != null) {
			postId = (Long) getArguments().get("DETAIL_ID_EXTRA");
			Log.debug("^ ACTIVITYSTREAMDETAILSFRAGMENT id: " + postId);
		    // Loader id 0 receives the arguments; onCreateLoader reads the post id from them
		    // again.
		    getLoaderManager().initLoader(0, getArguments(), this);
            // Comments come from the comment repository, separately from the post cursor, so the
            // two can finish in either order.
            AsyncTaskUtils.execute(new LoadCommentsAsyncTask(), postId);

            Analytics.notifyEntityDetailsOpen(getActivity(), GenieEntity.ACTIVITYSTREAMPOST.getEntityName(), postId);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Options menu callbacks are needed so onOptionsItemSelected receives the home button.
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The outer layout holds the comments list and the add-comment bar. The post content
        // becomes the list header, so it scrolls together with the comments.
        rootView = inflater.inflate(R.layout.fragment_stream_details_outer, container, false);

        commentsListView = (ListView)rootView.findViewById(R.id.comments_listview);
        // Inflated with no parent because the ListView takes it as a header view, which is why the
        // lint warning is suppressed.
        innerView = inflater.inflate(R.layout.fragment_stream_details_inner, null, false);
        commentsListView.addHeaderView(innerView);
        // Starts empty; LoadCommentsAsyncTask fills it. Passing this fragment as the listener
        // sends comment delete taps to deleteRequested.
        mAdapter = new EntityWrapperAdapter(getActivity(), new ArrayList<EntityWrapper>(),getConfig(), getConfig().getNamespace(),this);
        commentsListView.setAdapter(mAdapter);

	    tvAuthor = (TextView) innerView.findViewById(R.id.author_header_text);
        tvDeletePost = (TextView) innerView.findViewById(R.id.delete_post_button);
        tvViewPostOnline = (TextView) innerView.findViewById(R.id.view_post_online_button);
	    tvDate = (TextView) innerView.findViewById(R.id.date_header_text);
	    tvContentTitle = (TextView) innerView.findViewById(R.id.content_title);
	    tvContentDetails = (TextView) innerView.findViewById(R.id.content_details);
        ibAuthorThumbnail = (ImageButton) innerView.findViewById(R.id.authorThumbnail);
        ibEnlargeDetail = (ImageButton) innerView.findViewById(R.id.ib_enlarge_details);
        llAddComment = (LinearLayout) innerView.findViewById(R.id.panel_add_comment);
        mCommentsErrorText = (TextView) innerView.findViewById(R.id.comments_error);
        mProgress = (ProgressBar) innerView.findViewById(R.id.progress);

        tvAddComment = (EditText)rootView.findViewById(R.id.text_add_comment);
        ibAddComment = (ImageButton)rootView.findViewById(R.id.button_add_comment);

        // The keyboard's search action sends the comment. Other actions return false so the
        // system's default handling still applies.
        tvAddComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    addComment();
                    handled = true;
                }
                return handled;
            }
        });

		ivFav = (ImageView) rootView.findViewById(R.id.ibFavButton);
		ivFav.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				final ImageView favIV = (ImageView) v;
				// The tag is unset until refreshUI runs, and Boolean.TRUE.equals counts that null
				// as not favourited.
				final boolean wasFav = Boolean.TRUE.equals(favIV.getTag(R.id.favId));
				
				// A visitor who is not signed in is sent to the login screen instead; otherwise
				// the current favourite state is flipped.
				if(!VisitorLoginManager.instance().isVisitorAuthenticated()) {
					final Intent intent = new Intent(getActivity(), LoginActivity.class);
					intent.putExtra("is_home", false);
					startActivityForResult(intent, 5001);
				} else {
					setFavourite(postId, !wasFav);
				}
			}
		});

		ivShare = (ImageView) rootView.findViewById(R.id.ibShareButton);
		ivShare.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The namespace comes from the hosting activity's config, so the host must be a
				// GenieAbcActivity or this cast fails.
				long namespace = ((GenieAbcActivity) getActivity()).getConfig().getNamespace();
				Log.debug("^ ACTIVITYSTREAMLISTFRAGMENT onShare: "+ String.valueOf(postId));
				// With namespace 12 and post 34, the text is the REST server followed by
				// /genieintents;appid=12;action=view;entitynamespace=activitystreamposts;entityId=34.
				final String shareString = String.format(
						"%s/genieintents;appid=%s;" + "action=view;" + "entitynamespace=activitystreamposts;"
								+ "entityId=%s", NetworkBase.getRestServer(getActivity()), Long.toString(namespace),
						Long.toString(postId));
				final Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareString);

				// A chooser lets the user pick the app that receives the plain-text share.
				startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share)));

				Analytics.notifyShare(getActivity(), GenieEntity.ACTIVITYSTREAMPOST.getEntityName(), postId);
			}
		});
		// Comments appear inline below the post, so the separate comments button and its separator
		// are hidden.
		FrameLayout mCommentsButton = (FrameLayout) rootView.findViewById(R.id.flCommentsButton);
		mCommentsButton.setVisibility(View.GONE);
		
		View mSeparatorLeft = rootView.findViewById(R.id.viewSeparatorLeft);
		mSeparatorLeft.setVisibility(View.GONE);
		
		pager = (ViewPager) innerView.findViewById(R.id.pager);
	    // On down, move and up, the pager asks its parents, including the comments ListView, not
	    // to intercept the touch, so horizontal swipes page the gallery. Returning false lets the
	    // pager still handle the event itself.
	    pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                PointF downP = new PointF();
                PointF curP = new PointF();

				int act = event.getAction();
				if(act == MotionEvent.ACTION_DOWN ||act ==  MotionEvent.ACTION_MOVE || act == MotionEvent.ACTION_UP )
                {
                    ((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
                    if(downP.x==curP.x && downP.y==curP.y){
                    }
                }
                return false;
            }
        });
		
		// An empty adapter lets the indicator attach now; refreshUI later sets a new adapter that
		// holds the post's data.
		galleryAdapter = new GalleryPagerAdapter(getActivity(), null, null, "");
		pager.setAdapter(galleryAdapter);
		
		pagerIndicator = (LinePageIndicator) innerView.findViewById(R.id.titles);
		pagerIndicator.setViewPager(pager);
		
		// Density converts the dp sizes to pixels. At density 2, the stroke is 8 px and each line
		// is 60 px wide.
		float density = getResources().getDisplayMetrics().density;

		pagerIndicator.setSelectedColor(0x88ff0000);
		pagerIndicator.setUnselectedColor(0xff888888);
		pagerIndicator.setStrokeWidth(4 * density);
		pagerIndicator.setLineWidth(30 * density);
		
		topContent = innerView.findViewById(R.id.topContent);
		spacer = innerView.findViewById(R.id.spacer);
		
		final VisitorLoginManager vlm = VisitorLoginManager.instance();
		final VisitorGsonModel visitorRecord = vlm.getVisitorRecord();
		
		// Without a visitor record the add-comment panel is hidden and loggedInVisitorId stays -1.
		// Otherwise the panel is shown and the visitor's id is kept for the author check in
		// refreshUI.
		if(visitorRecord == null) {
			llAddComment.setVisibility(View.GONE);
		} else {
			loggedInVisitorId = visitorRecord.getId();
			llAddComment.setVisibility(View.VISIBLE);
			
		}
		
		return rootView;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Re-reads the post id from the arguments whenever they are present, so the loader always
		// targets the id passed in.
		if (getArguments() != null || postId == -1) {
			postId = (Long) getArguments().get("DETAIL_ID_EXTRA");
		}
		// The loader queries the app database for this single post.
		return new ActivityStreamLoader(getActivity(),
				(getDataStore(getActivity())).getDB(), postId);
	}

    public void onDeletePost() {
        // Asks for confirmation first; only the positive button starts DeletePostAsyncTask, and no
        // listener is passed for the other button.
        AlertDialog confirmDialog = UserNotificationManager.createDialogueYesNo(getActivity(),
                getString(R.string.dialog_title_activity_stream_post_delete_confirm),
                getString(R.string.dialog_text_activity_stream_post_delete_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick (DialogInterface dialog,int which){
                        AsyncTaskUtils.execute(new DeletePostAsyncTask());
                    }
                },
                null);
        confirmDialog.show();
    }

	public void onExpand(View v) {
		startDetails(v);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// The cursor reference is cleared first. refreshUI ignores null, so the views keep their
		// last content.
		mCursor = null;
		refreshUI(null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		refreshUI(cursor);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button behaves exactly like the back button.
                getActivity().onBackPressed();
                retValue = true;
                break;
            default:
                retValue =  super.onOptionsItemSelected(item);
        }

        return retValue;
    }

    public void onReportPost() {
        // The report screen receives the post id; its result is handled in onActivityResult.
        Intent i = new Intent(getActivity(), ReportActivityStreamActivity.class);
        i.putExtra("ACTIVITYSTREAM_POST_ID", postId);
        this.startActivityForResult(i, REQUEST_CODE_REPORT_POST);
    }

    public void onViewPostOnline() {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // Any exception, such as a null cursor before loading finishes or no app able to open
            // the URL, is swallowed, so the tap then does nothing.
            i.setData(Uri.parse(mCursor.optString("url")));
            startActivity(i);
        } catch(Exception ex) {

        }
    }
	
	/**
	 * Only acts on a cursor with at least one row, and reads the post fields from the first row
	 * only.
	 */
	public void refreshUI(Cursor cursor) {
		if (cursor != null) {
			if (cursor.getCount() > 0) {
                /* ------------------------------------------------------------------ */
                /* Wrap the cursor so we can easily read from it.                     */
                /* ------------------------------------------------------------------ */
				mCursor = new EasySqlCursor(cursor);
				mCursor.moveToFirst();
                /* ------------------------------------------------------------------ */
                /* Check if the current logged in visitor is the author of the post   */
                /* in which case allow them to delete.                                */
                /* ------------------------------------------------------------------ */
                final long visitorId = mCursor.optLong("author_visitor");
                // The delete option is shown only when the signed-in visitor is the author; the -1
                // check keeps a missing visitor from ever matching.
                if(loggedInVisitorId == visitorId && loggedInVisitorId != -1) {
                    tvDeletePost.setVisibility(View.VISIBLE);
                }
                /* ------------------------------------------------------------------ */
                /* If this post contains a URL then allow it to be viewed online      */
                /* ------------------------------------------------------------------ */
                if(StringUtils.has(mCursor.optString("url"))) {
                    tvViewPostOnline.setVisibility(View.VISIBLE);
                }
                /* ------------------------------------------------------------------ */
                /* Author name. If not available, try first and last name             */
                /* ------------------------------------------------------------------ */
                final String authorName = mCursor.optString("author_name");
                if(StringUtils.has(authorName)) {
                    tvAuthor.setText(authorName);
                } else {
                    final String authorFirstName = mCursor.optString("author_firstNames");
                    if(StringUtils.has(authorFirstName)) {
                        tvAuthor.setText(authorFirstName);
                    } else {
                        final String authorLastName = mCursor.optString("author_lastNames");
                        if(StringUtils.has(authorLastName)) {
                            tvAuthor.setText(authorLastName);
                        } else {
                            tvAuthor.setText("");
                        }
                    }
                }
				// The raw timestamp is turned into relative date text by ActivityStreamPost.
				tvDate.setText(ActivityStreamPost.getDateDifference(mCursor
						.getString("timestamp")));
				
				String title = mCursor.getString("title");
				// A non-empty title is shown in the header and also used as the activity title; an
				// empty one hides the title view.
				if(StringUtils.has(title))
				{
					tvContentTitle.setText(title);
					getActivity().setTitle(title);
				} else {
					tvContentTitle.setVisibility(View.GONE);
				}
				
				// The message is rendered as HTML, so its markup shows as styled text.
				tvContentDetails.setText(Html.fromHtml(mCursor
						.getString("message")));
				ImageLoader.getInstance().displayImage(mCursor.getString("author_imageUrl"), ibAuthorThumbnail);
                GenieConnectDatabase mDb = GenieActivityStaticMethods.getDataStore(getActivity()).getDB();

	            // Photos and entities are read by post id, and they decide which pages the gallery
	            // pager gets.
	            photos = mDb.getActivityStreamPosts().getActivityStreamPictures(postId);
	            entities = mDb.getActivityStreamPosts().getAllAssociatedEntitiesForPost(getActivity(),postId);
				
				//Show the pager unless there is TOTALLY nothing to display in it.
				if (((photos != null && photos.length > 0) ||
						(entities != null && entities.size() > 0))) {
                    pager.setAdapter(new GalleryPagerAdapter(getActivity(), photos, entities, "TITLE"));
				} else {
					// With nothing for the pager, the whole top gallery area and the enlarge
					// button are hidden, and hasDetails is cleared.
					hasDetails = false;
					ibEnlargeDetail.setVisibility(View.GONE);
					spacer.setVisibility(View.GONE);
					pager.setVisibility(View.GONE);
					pagerIndicator.setVisibility(View.GONE);
					topContent.setVisibility(View.GONE);
				}

                // The options menu is rebuilt now that the post data has loaded.
                getActivity().invalidateOptionsMenu();
				
				// Favourite state comes from the local repository. Both the icon and the favId tag
				// are set, so the click listener toggles from the correct state.
				final FavouriteActivityStreamPostRepository favRepo = getProvider(FavouriteActivityStreamPostRepository.class); 
				if (favRepo.isFavourited(postId)) {
					ivFav.setImageDrawable(getResources().getDrawable(
							R.drawable.ic_action_fav_on));
					ivFav.setTag(R.id.favId, true);
				} else {
					ivFav.setImageDrawable(getResources().getDrawable(
							R.drawable.ic_action_fav_off));
					ivFav.setTag(R.id.favId, false);
				} 
					
				// Twitter posts also get a blue background on the share and favourite buttons;
				// both branches apply the same Black multiply filter to the icons.
				final String type = mCursor.getString("type");
				if(type.equals(ActivityStreamPost.TYPE.TWITTER)) {
					final PorterDuffColorFilter whiteColorFilter = new PorterDuffColorFilter(getResources().getColor(R.color.Black),PorterDuff.Mode.MULTIPLY);
					final int blueColor = getResources().getColor(R.color.Blue);
					
					ivShare.setBackgroundColor(blueColor);
					ivShare.setColorFilter(whiteColorFilter);
					ivFav.setBackgroundColor(blueColor);
					ivFav.setColorFilter(whiteColorFilter);					
				} else {
					final PorterDuffColorFilter blackColorFilter = new PorterDuffColorFilter(getResources().getColor(R.color.Black),PorterDuff.Mode.MULTIPLY);
					ivShare.setColorFilter(blackColorFilter);
					ivFav.setColorFilter(blackColorFilter);					
				}
				
				// The share icon's drawable is filtered as well, so the Black multiply applies to
				// the drawable itself as well as to the view.
				Drawable mDrawable = ivShare.getDrawable();
				PorterDuffColorFilter blackColorFilter = new PorterDuffColorFilter(getResources().getColor(R.color.Black),PorterDuff.Mode.MULTIPLY);
				mDrawable.setColorFilter(blackColorFilter);				
			}
		}
	}

    /**
     * Public entry point with a View parameter; it runs the same path as the keyboard action.
     */
    public void onAddCommentClick(View v) {
        addComment();
    }

    private void addComment() { //Called from the editor action and the add comment button.
        final String comment = tvAddComment.getText().toString();
        // Empty text is not sent; an info toast asks for text instead.
        if (StringUtils.has(comment)) {
            AsyncTaskUtils.execute(new CreateCommentAsyncTask(),comment);
        } else {
            UserNotificationManager.showToast(getActivity(),getString(R.string.message_activity_stream_comment_add_no_text), UserNotificationManager.ToastType.INFO);
        }
    }

    @Override
    public void deleteRequested(final EntityWrapper item) {
        AlertDialog confirmDialog = UserNotificationManager.createDialogueYesNo(getActivity(),
                getString(R.string.dialog_title_activity_stream_comment_delete_confirm),
                getString(R.string.dialog_text_activity_stream_comment_delete_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick (DialogInterface dialog,int which){
                        ActivityStreamCommentWrapper wrapper = (ActivityStreamCommentWrapper) item;
                        AsyncTaskUtils.execute(new DeleteCommentAsyncTask(),wrapper.getId());
                    }
                },
                null);
        confirmDialog.show();
    }

	/*------------------------------------------------------------------
	 * Open the carousel or the details of the item shown in the pager
	 *------------------------------------------------------------------*/
	private void startDetails(View v) {
		int position = pager.getCurrentItem();
        int offset = 0;
        if(photos != null) {
            offset = photos.length;
        }
		if (photos != null && position < photos.length)//Start carousel by default if clicking on a photo
        {
		    startCarousel();
        } else if (entities != null && position <(entities.size() + offset))//Start new activity for entities
        {
        	startActivity(entities.get(position-offset).generateDetailsIntent(getActivity()));
        } else if (getArguments() != null)  //Default to sessions
		{
            GenieConnectDatabase mDb = GenieActivityStaticMethods.getDataStore(getActivity()).getDB();
            ArrayList<Long> sessionIds = mDb.getActivityStreamPosts().getAssociatedSessionIds(postId);
            // Subtracts the photo count here and the entity count below to get the session index.
            int sessionsPos = position-offset;
            //Subtract off the entities count, if entities exist
            if(entities != null)
            {
            	sessionsPos -=entities.size(); 
            }
            long sessionId = -1;
            // If there are too few session ids for the index, sessionId stays -1 and the details
            // intent is still requested with it.
            if(sessionIds != null && sessionIds.size() > sessionsPos)
            {
            	sessionId = sessionIds.get(sessionsPos);
            }
            Log.debug("^ ACTIVITYSTREAMDETAILSFRAGMENT pager position: "+  position);
            Log.debug("^ ACTIVITYSTREAMDETAILSFRAGMENT sessionsPos: "+  sessionsPos);
            Log.debug("^ ACTIVITYSTREAMDETAILSFRAGMENT sessionId: "+  sessionId);
			NavigationIntent navResult = GenieIntentFactory
					.getEntityDetailsIntent(
							getActivity(),
							GenieEntity.SESSION,
							sessionId,
							new Bundle());
			// The factory can return null; navigation happens only when it gives an intent.
			if (navResult != null) {
				Navigation.navigateTo(getActivity(), navResult);
			}
		}

	}
	
	private void startCarousel()
	{
		Intent i = new Intent(getActivity(), FullScreenCarouselActivity.class);
		// Uses the new-task flag when starting the full-screen carousel.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GenieConnectDatabase mDb = GenieActivityStaticMethods.getDataStore(getActivity()).getDB();
        // Photos are reloaded using the cursor's id column. The current pager item is a valid
        // start index because startDetails only opens the carousel for photo positions.
        photos = mDb.getActivityStreamPosts().getActivityStreamPictures(mCursor.getLong("id"));
        i.putStringArrayListExtra("photo", new ArrayList<String>(Arrays.asList(photos))); 
        i.putExtra("extra_hide_view_original", true);
        i.putExtra("photo_number", pager.getCurrentItem());
        i.putExtra("photoset_desc_1", tvContentTitle.getText());
        getActivity().startActivity(i);
	}

    /**
     * Submits a comment. onPreExecute hides the keyboard and disables the input and button while
     * the request runs, and onPostExecute enables them again whatever the outcome.
     */
    class CreateCommentAsyncTask extends AsyncTask<String,Void,Boolean> {

        @Override
        protected void onPreExecute()
        {
            /* ------------------------------------------------------------------ */
            /* Hide soft keyboard and disable comment UI                          */
            /* ------------------------------------------------------------------ */
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(tvAddComment.getWindowToken(), 0);
            tvAddComment.setEnabled(false);
            ibAddComment.setEnabled(false);

            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            final ActivityStreamCommentRepository repo = getProvider(ActivityStreamCommentRepository.class);
            // params[0] is the comment text from addComment; the Boolean result is unboxed in
            // onPostExecute.
            return repo.addComment(postId, params[0]);
        }
        @Override
        protected void onPostExecute(Boolean result)
        {
           if(result) {
               UserNotificationManager.showToast(getActivity(),getString(R.string.message_activity_stream_comment_added), UserNotificationManager.ToastType.SUCCESS);
               // On success the text box is cleared and the comments are fetched again, so the new
               // comment appears in the sorted list.
               tvAddComment.setText("");
                //Refresh the comment section
                AsyncTaskUtils.execute(new LoadCommentsAsyncTask(),postId);
           } else {
               UserNotificationManager.showToast(getActivity(),getString(R.string.message_activity_stream_comment_add_failed), UserNotificationManager.ToastType.FAILURE);
           }

            tvAddComment.setEnabled(true);
            ibAddComment.setEnabled(true);
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches the post's comments. onPreExecute empties the adapter and shows the progress bar, so
     * old comments disappear during a reload.
     */
    class LoadCommentsAsyncTask extends AsyncTask<Long,Void,NetworkResultEntityContent<List<ActivityStreamComment>>> {

        @Override
        protected void onPreExecute()
        {
            mAdapter.clear();
            mProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected NetworkResultEntityContent<List<ActivityStreamComment>> doInBackground(final Long... params) {
            final Long postId = params[0];
            final ActivityStreamCommentRepository repo = getProvider(ActivityStreamCommentRepository.class);
            return repo.getCommentsForPost(postId);
        }
        @Override
        protected void onPostExecute(NetworkResultEntityContent<List<ActivityStreamComment>> result) {
            // Skips all UI work when the fragment is no longer attached to an activity.
            if (getActivity() != null) {
                mProgress.setVisibility(View.GONE);
                // Three outcomes: success with comments fills the list, success with none shows
                // the no-comments message, and failure shows the error message.
                if (result.isSuccesful()) {
                    if (result.getContent().size() > 0) {
                        mCommentsErrorText.setVisibility(View.GONE);

                        final List<ActivityStreamComment> comments = result.getContent();
                        //Sort the comments by timestamp
                        Collections.sort(comments, new Comparator<ActivityStreamComment>() {

                            @Override
                            public int compare(ActivityStreamComment lhs, ActivityStreamComment rhs) {
                                return rhs.timestamp.compareTo(lhs.timestamp); //Most recent first
                            }
                        });

                        // The sorted comments are wrapped and appended to the adapter, which was
                        // emptied in onPreExecute.
                        List<EntityWrapper> wrappers = EntityWrapperAdapter.wrapEntities(comments, getActivity());
                        mAdapter.append(wrappers);
                    } else {
                        mCommentsErrorText.setVisibility(View.VISIBLE);
                        mCommentsErrorText.setText(getString(R.string.message_activity_stream_no_comments));
                    }
                } else {
                    mCommentsErrorText.setVisibility(View.VISIBLE);
                    mCommentsErrorText.setText(getString(R.string.message_activity_stream_comments_error));
                }
            }
        }
    }

    /**
     * Deletes a comment by id through the repository; on success the comment list is fetched
     * again, and on failure a toast is shown.
     */
    class DeleteCommentAsyncTask extends AsyncTask<Long,Void,Boolean> {

        @Override
        protected Boolean doInBackground(final Long... params) {
            final ActivityStreamCommentRepository repo = getProvider(ActivityStreamCommentRepository.class);
            return repo.deleteComment(params[0]);
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            if(result) {
                UserNotificationManager.showToast(getActivity(),getString(R.string.message_activity_stream_comment_deleted), UserNotificationManager.ToastType.SUCCESS);
                //Refresh the comment section
                AsyncTaskUtils.execute(new LoadCommentsAsyncTask(), postId);
            } else {
                UserNotificationManager.showToast(getActivity(),getString(R.string.message_activity_stream_comment_delete_failed), UserNotificationManager.ToastType.FAILURE);
            }
        }
    }

    /**
     * Deletes the whole post through the live sync service, using the post id and the host
     * config's namespace.
     */
    class DeletePostAsyncTask extends AsyncTask<Void,Void,Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean result = false;
            try {
                // An IOException leaves the result false, which onPostExecute reports with the
                // offline message.
                result = LiveSyncServiceStaticMethods.deletePost(postId,(((GenieAbcActivity) getActivity()).getConfig()).getNamespace());
            } catch(IOException ioEx) {
                ioEx.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onCancelled() {
            // Runs instead of onPostExecute if the task is cancelled, and shows the same offline
            // message.
            UserNotificationManager.showToast(getActivity(),
                getString(R.string.webview_error_title_you_are_currently_offline),
                    ToastType.FAILURE);
        }

        @Override
        protected void onPostExecute(Boolean result) {

            if(result) {
                // Returns the deleted post's id and a deleted flag with RESULT_OK, then closes, so
                // the opening screen can act on the removal.
                Intent data = new Intent();
                data.putExtra("ACTIVITYSTREAM_POST_ID",postId);
                data.putExtra("ACTIVITYSTREAM_POST_DELETED",true);
                getActivity().setResult(Activity.RESULT_OK,data);
                getActivity().finish();
            } else {
                UserNotificationManager.showToast(getActivity(),
                        getString(R.string.webview_error_title_you_are_currently_offline),
                        ToastType.FAILURE);
            }

        }
    }
}
