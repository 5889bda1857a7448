/*
 * Builds one activity-stream post from message text, photos (picked or taken with the camera) and
 * linked entities, and shows each photo or entity as a cell in a horizontal gallery. On creation
 * it fetches the upload URL in the background, stores it in postUrl and tells the host activity
 * through postUrlRetrieved. Photos and entities arrive through addToPhotoGallery and
 * addEntityToGallery, which keep photoList, entityList and the gallery views in step. post() runs
 * DoPostAsyncTask, which reads those lists, the gallery cells and the message into a multipart
 * form, sends it to postUrl and finishes the activity with a result. The URL fetch has to succeed
 * before a post can be sent.
 */
package com.allerio.android.fragments.activitystream;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.allerio.android.R;
import com.allerio.android.activities.activitystream.activities.ActivityStreamPostActivity;
import com.allerio.android.activities.base.GenieAbcActivity;
import com.allerio.android.activities.others.EntityPickerActivity;
import com.allerio.android.adapters.newsandsocial.CardAdapterCommonStaticMethods;
import com.allerio.android.container.CursorEntityWrapper;
import com.allerio.android.container.EntityWrapper;
import com.allerio.android.fragments.base.GenieBaseFragment;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.help.BitmapUtils;
import com.allerio.android.utils.help.DeviceInfoUtils;
import com.allerio.android.utils.intents.IntentCheck;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.net.providers.NetworkBase;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityStreamPostFragment extends GenieBaseFragment {
	/**
	 * Request codes for the host activity's startActivityForResult. The calls go through
	 * getActivity(), so results reach the activity's onActivityResult, not this fragment's, and
	 * the activity has to route them back by these values.
	 */
	public static final int TAKE_IMAGE = 101;
    public static final int SELECT_ENTITY = 102;
    public static final int SELECT_IMAGE = 103;
    
    private EditText etPost;
    private LinearLayout llHorizontalGallery;
    /**
     * File the camera is told to write the last capture to. startTakePicture sets it before the
     * camera starts, so the result handler can still read it after the camera returns.
     */
    public File output;
    
    /**
     * Uris of the photos now shown in the gallery. They are used to reject duplicates and to find
     * the cell to remove when a delete button is clicked.
     */
    public ArrayList<Uri> photoList;
    /**
     * Entities attached to the post. Their ids become the association form fields at upload time.
     */
    public ArrayList<CursorEntityWrapper> entityList;
    
	/**
	 * Upload target fetched by GetPostUrlTask. It stays null until that task succeeds, and
	 * DoPostAsyncTask posts to it.
	 */
	private String postUrl;

    /**
     * Form part name for uploaded pictures. Every image part repeats this same name, one part per
     * photo.
     */
    public static final String IMAGES_FIELD = "images";
    public static final String IMAGES_URL_FIELD = "imagesURL";

    public static final String MESSAGE_FIELD = "message";
    public static final String AUTHOR_FIELD = "author";
    public static final String TIMESTAMP_FIELD = "timestamp";
    public static final String COMMENTS_FIELD = "comments";
    public static final String NO_COMMENTS_FIELD = "noComments";
    public static final String VISIBILITY_FIELD = "visibility";
    public static final String ABUSE_STATUS_FIELD = "abuseStatus";

    /**
     * Part names for the comma-joined id lists that DoPostAsyncTask builds, one list per entity
     * type.
     */
    public static final String ASSOCIATED_EXHIBITOR_FIELD = "associatedExhibitors";
    public static final String ASSOCIATED_SESSION_FIELD = "associatedSessions";
    public static final String ASSOCIATED_SUBSESSION_FIELD = "associatedSubSessions";
    public static final String ASSOCIATED_SPEAKER_FIELD = "associatedSpeakers";
    public static final String ASSOCIATED_PRODUCT_FIELD = "associatedProducts";
    public static final String ASSOCIATED_POI_FIELD = "associatedPOIs";
    public static final String ASSOCIATED_DOWNLOADABLE_FIELD = "associatedDownloadables";
    public static final String ASSOCIATED_VISITOR_FIELD = "associatedVisitors";
    public static final String POSTING_VISITOR_FIELD = "postingVisitor";

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.debug("^ ACTIVITYSTREAMDETAILSFRAGMENT onActivityCreated ");
        super.onActivityCreated(savedInstanceState);

    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The lists are created here because onCreate runs before onStart and onCreateView, and
		// both of those can add to them.
		this.photoList = new ArrayList<Uri>();
		this.entityList = new ArrayList<CursorEntityWrapper>();
		
		setHasOptionsMenu(true);
		// The progress bar stays on until GetPostUrlTask delivers a URL or closes the activity.
		getActivity().setProgressBarIndeterminateVisibility(true);
		
		// Runs once per fragment creation. If no URL comes back, its onPostExecute finishes the
		// activity.
		AsyncTaskUtils.execute(new GetPostUrlTask());
	}
	
	@Override
 	public void onStart() {
		super.onStart();
		
		// An entity handed in under ENTITY_EXTRA is attached before the user does anything.
		// onStart can run more than once, but addEntityToGallery skips an id that is already
		// attached, so repeated starts add no second cell.
		Bundle b = getArguments();
		if (b != null) {
	 		if (b.containsKey("ENTITY_EXTRA")) {
	 			CursorEntityWrapper entity = (CursorEntityWrapper) b.get("ENTITY_EXTRA");
	 			this.addEntityToGallery(entity);
			}
	 	} 
	}
	
	
	public void startTakePicture() {
		Log.info("^ ActivityStreamPost on post take picture");
		 Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
	     File dir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
	     // The file name is built from the current time, so each capture gets its own file in the
	     // public DCIM directory.
	     this.output = new File(dir, "ActivityStreamPost"
					+ Calendar.getInstance().getTime().toString() + ".jpg");
	     // Passing EXTRA_OUTPUT makes the camera write the full-size picture to this file instead
	     // of returning a thumbnail.
	     i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(this.output));
		getActivity().startActivityForResult(i, TAKE_IMAGE);
	}
	
	@SuppressLint("InlinedApi")
	public void startGetPicture() {
		Log.info("^ ActivityStreamPost on post picture");
		Intent intent = new Intent();
		// Asks for any image type, openable and on the device only.
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
		
		// Multiple selection is requested only on API 18 and later. Earlier devices return one
		// picture, and later ones may return ClipData, which addToPhotoGallery accepts as
		// ClipData.Item.
		if (DeviceInfoUtils.isAtLeastApiLevel(Build.VERSION_CODES.JELLY_BEAN_MR2)) { // Jelly Bean MR2+ only
			intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		}
		
		getActivity().startActivityForResult(Intent.createChooser(intent, getString(R.string.select)), SELECT_IMAGE);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_stream_post,
				container, false);
		
		this.etPost = (EditText) rootView.findViewById(R.id.etPost);
		llHorizontalGallery = (LinearLayout) rootView.findViewById(R.id.horizontalGallery);
		
		getResources().getColor(R.color.Blue);
		return rootView;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each menu id starts its action, and then the super call's return value is always what
		// gets reported.
		int itemId = item.getItemId();

		if (itemId == R.id.action_stream_post_picture) {
			this.onTakePictureClick();
		} else if (itemId == R.id.action_stream_post_entity) {
			this.onEntityClick();
		} else if (itemId == R.id.action_stream_post) {
			this.post();
		}
		return super.onOptionsItemSelected(item);
	}

	
	public void onEntityClick() {
		Log.info("^ ActivityStreamPost on post entity");
		// The picker offers these seven entity types. VISITOR is absent here, but a visitor entity
		// can still arrive through ENTITY_EXTRA and is uploaded in its own field.
		Set<GenieEntity> entitySet = new TreeSet<GenieEntity>();
		entitySet.add(GenieEntity.EXHIBITOR);
		entitySet.add(GenieEntity.SESSION);
		entitySet.add(GenieEntity.SUBSESSION);
		entitySet.add(GenieEntity.SPEAKER);
		entitySet.add(GenieEntity.PRODUCT);
		entitySet.add(GenieEntity.POI);
		entitySet.add(GenieEntity.DOWNLOADABLE);
		Intent intent = EntityPickerActivity.getIntentForPicking(
				getActivity(), entitySet);
		getActivity().startActivityForResult(intent, SELECT_ENTITY);
	}

	public void onTakePictureClick() {
		// Without an app that handles image capture, the image picker opens straight away.
		// Otherwise a dialog offers picking or taking a picture.
		if (!IntentCheck.isIntentAvailable(getActivity(), MediaStore.ACTION_IMAGE_CAPTURE)) {
			this.startGetPicture();
			
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setPositiveButton(R.string.get_picture, new DialogInterface.OnClickListener() {

				@Override
				 public void onClick(DialogInterface dialog, int which) {
					ActivityStreamPostFragment.this.startGetPicture();
				}
			});

			builder.setNegativeButton(R.string.take_picture, new DialogInterface.OnClickListener() {

			  @Override
			  public void onClick(DialogInterface dialog, int which) {
				  // We need to make sure that permissions are granted before we take the picture
				  if (ActivityStreamPostFragment.this.getActivity() instanceof ActivityStreamPostActivity) {
					  ActivityStreamPostActivity activity = (ActivityStreamPostActivity) ActivityStreamPostFragment.this.getActivity();
					  // The flag and the callback are set before checkPermissionAndDoAction is
					  // called, so the check has an action ready to run once permission is
					  // granted.
					  activity.setCheckPermissionsAgain(true);
					  activity.setPermissionCallBack(new GenieAbcActivity.IActionCallBack() {
						
						@Override
						public void execute() {
							ActivityStreamPostFragment.this.startTakePicture();
						}
					  });
					  activity.checkPermissionAndDoAction();
				  }
			  }
			});

			builder.show();
		}
	}

	/**
	 * Same handling as the gallery delete buttons: the clicked view is passed on to delete.
	 */
	public void onDeleteSession(View v) {
		this.delete(v);
	}
	
	/**
	 * Decides what to remove from the clicked view's tag: a Uri means a photo cell and a
	 * CursorEntityWrapper means an entity cell. A cell is removed only when removing it from its
	 * list succeeds, which keeps the lists and the gallery in step, and any exception is only
	 * logged.
	 */
	private void delete(View v){
		if (v instanceof ImageView) {
			try {

				Object o = v.getTag();
				if (o instanceof Uri) {
					Uri uri = (Uri) o;
					// The tag is the same Uri instance that addBitmapToGallery stored in
					// photoList, so remove finds it.
					if (this.photoList.remove(uri)) {
						// The view taken out of the gallery is the button's grandparent.
						View parent = (View) v.getParent().getParent();
						llHorizontalGallery.removeView(parent);
					}
				} else if (o instanceof CursorEntityWrapper) {
					EntityWrapper entity = (EntityWrapper) o;
					// The tag is the same wrapper instance that addEntityToGallery put in
					// entityList, so equals matches it.
					if (this.entityList.remove(entity)) {
						View parent = (View) v.getParent();
						llHorizontalGallery.removeView((View) parent.getParent()); 
						llHorizontalGallery.removeView((View) parent.getParent().getParent());
					}
				}
			} catch (Exception e) {
				Log.err("^ ActivityStreamPostFragment onClick: "
						+ e.toString());
				e.printStackTrace();
			}
		}
	}
	
	// Post to ActivityStream
	public void post() {
		// The host is cast without a check. doingPost is set before the menu is invalidated, so
		// the rebuilt menu can see that an upload is running.
		ActivityStreamPostActivity activity = (ActivityStreamPostActivity) this.getActivity();
		activity.doingPost = true;
		
		getActivity().setProgressBarIndeterminateVisibility(true); // start progress bar
		getActivity().invalidateOptionsMenu(); // refresh option menu state (hide post button)
		
		// Whatever the outcome, the task finishes the activity.
		AsyncTaskUtils.execute(new DoPostAsyncTask());
	}
	

	public void addToPhotoGallery(Object locationPathOrUri) {
		Uri uri = null;

		if (locationPathOrUri instanceof Uri) {
			uri = (Uri) locationPathOrUri;

		} else if (locationPathOrUri instanceof ClipData.Item) {
			ClipData.Item clip = (ClipData.Item) locationPathOrUri;
			uri = clip.getUri();

		} else if (locationPathOrUri instanceof File) {
			uri = Uri.fromFile((File) locationPathOrUri);
		}
		
		if (uri != null) {
			this.addBitmapToGallery(uri);
		}
	}


	private void addBitmapToGallery(Uri uri) {
		// Duplicates are rejected by Uri equality, so choosing the same picture twice adds only
		// one cell.
		if (!this.photoList.contains(uri)) {
			LayoutInflater inflater = getLayoutInflater(getArguments());

			Bitmap bitmap;
			try {
				
				// getDimension already returns pixels scaled for screen density. The cast
				// truncates, and the same value bounds both sides of the sampled preview.
				float dpDim = getResources().getDimension(R.dimen.post_image_gallery_preview_size);
                int pxDim = (int) dpDim;
                
				// Only a scaled-down preview is decoded here. The full picture is read again from
				// the Uri when the post is uploaded.
				bitmap = BitmapUtils.decodeSampledBitmapFromUri(getActivity(), uri,
						pxDim, pxDim);
				ViewFlipper vfl = (ViewFlipper) inflater.inflate(R.layout.generic_image_view_gallery, null);
				ImageView iv = (ImageView) vfl.findViewById(R.id.image);
				iv.setImageDrawable(new BitmapDrawable(bitmap));
				// A true tag marks a photo cell. The upload loop casts this tag to Boolean on
				// every gallery cell, so each cell needs a Boolean here (entity cells get false).
				iv.setTag(true);
				ImageView deleteBtn = (ImageView) vfl.findViewById(R.id.deleteBtn);
				// The Uri on the delete button serves two purposes: delete uses it to find the
				// entry in photoList, and the upload loop uses it to reopen the original picture.
				deleteBtn.setTag(uri);
				deleteBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityStreamPostFragment.this.delete(v);
					}
				});
				
				// The cell and the list entry are added only after decoding succeeds. A
				// FileNotFoundException leaves both unchanged.
				this.llHorizontalGallery.addView(vfl);
				this.photoList.add(uri);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}


	public void addEntityToGallery(CursorEntityWrapper entity) {
		boolean isInEntityList = false;
		// Matching is by id, so a second wrapper for an entity that is already attached is ignored
		// even if it is a different object.
		for(EntityWrapper e : this.entityList){
			if(e.getId() == entity.getId()){
				isInEntityList = true;
				break;
			}
		}
		if(!isInEntityList){
			LayoutInflater inflater = getLayoutInflater(getArguments());
			
			ViewFlipper vfl = (ViewFlipper) inflater.inflate(R.layout.generic_image_view_gallery, null);
			ImageView iv = (ImageView) vfl.findViewById(R.id.image);
			
			// With an image URL, ImageLoader fills the cell asynchronously. Without one, the cell
			// hides its time view, shows and tags the session delete button, and flips to the
			// entity's content.
			if (StringUtils.has(entity.getImageUrl())){
				// If the entity has an image use it to decorate the post
				ImageLoader.getInstance().displayImage(entity.getImageUrl(), iv);
			}else{
				// entity without photos need a placeholder (time is ugly)
				getActivity().getResources();
				vfl.findViewById(R.id.tvWhen).setVisibility(View.GONE);
				ImageView deleteSessionBtn = (ImageView) vfl.findViewById(R.id.deleteSessionBtn);
				deleteSessionBtn.setVisibility(View.VISIBLE);
				deleteSessionBtn.setTag(entity);
				CardAdapterCommonStaticMethods.flipContent(vfl, entity);
			}
			// A false tag keeps entity cells out of the image upload loop.
			iv.setTag(false);
			
			ImageView deleteBtn = (ImageView) vfl.findViewById(R.id.deleteBtn);
			// The entity tag sends a click to this button down delete's CursorEntityWrapper
			// branch.
			deleteBtn.setTag(entity);
			
			llHorizontalGallery.addView(vfl);
			this.entityList.add(entity);
		}
	}
	

	/**
	 * GETs the create URL from the REST server with the namespace and visitor authorization
	 * headers. It reads the whole body as UTF-8, parses it as JSON and returns its "data" string.
	 * Any failure along the way ends in null; for example, a body that is not JSON throws
	 * JSONException and falls through to the final return.
	 */
	class GetPostUrlTask extends AsyncTask<Void, Void, String> {

		  @Override
		  protected String doInBackground(Void... params) {
		    HttpClient httpclient = new DefaultHttpClient();
		    HttpGet request = new HttpGet();// type of http request
		  
		    String url = NetworkBase.getRestServer(getActivity()) + "/secure/rest/activitystreamposts/rpc/get_create_url";
		    try {
		      request.setURI(new URI(url));

		    } catch (URISyntaxException e1) {
		      e1.printStackTrace();
		    }
		    
		    request.addHeader("EGNAMESPACE", Long.toString(ActivityStreamPostFragment.this.getConfig().getNamespace()));
		    
		    request.addHeader("AUTHORIZATION", NetworkBase.getVisitorAuthString(getActivity()));

		    HttpResponse response = null;

		    try {
		      response = httpclient.execute(request);
		    } catch (ClientProtocolException e) {
		      e.printStackTrace();
		    } catch (IOException e) {
		      e.printStackTrace();
		    }

		    BufferedReader reader = null;

		    if (response != null) {
		      try {
		        reader = new BufferedReader(new InputStreamReader(
		            response.getEntity().getContent(), "UTF-8"));
		      } catch (UnsupportedEncodingException e1) {
		        e1.printStackTrace();
		      } catch (IllegalStateException e1) {
		        e1.printStackTrace();
		      } catch (IOException e1) {
		        e1.printStackTrace();
		      }

		      if (reader != null) {
		        String line = null;
		        StringBuilder builder = new StringBuilder();
		        

		        try {
		          while ((line = reader.readLine()) != null) {
		            // The lines are joined again with newlines, so JSON spread over several lines
		            // still parses.
		            builder.append(line).append("\n");
		          }
		        } catch (IOException e) {
		          e.printStackTrace();
		        }
		        
		        JSONObject finalResult = null;

		        try {
		          finalResult = new JSONObject(builder.toString());
		          Log.info("^ ActivityStreamPost JSON: "
			              + finalResult.toString(2));
		          // optString returns an empty string rather than null when "data" is missing, so
		          // an empty value is returned as null and treated as a failure.
		          String result = finalResult.optString("data");

		          return TextUtils.isEmpty(result) ? null : result;

		        } catch (JSONException e) {
		          e.printStackTrace();
		        }
		      }
		    }

		    return null;
		  }

		  @Override
		  protected void onPostExecute(String result) {
		    super.onPostExecute(result);

		    try {
		      if (result == null) {
		        UserNotificationManager.showToast(getActivity(),
		            getString(R.string.no_data), UserNotificationManager.ToastType.FAILURE);
		        getActivity().finish();

		      } else {
		        Log.info("^ ActivityStreamPost Result: " + result);
		        
		        // postUrl is set before the flag and the menu refresh, so the post action can
		        // never run while the URL is still null.
		        ActivityStreamPostFragment.this.postUrl = result;
	            ((ActivityStreamPostActivity) getActivity()).postUrlRetrieved = true;
	            getActivity().setProgressBarIndeterminateVisibility(false); // stop progress bar
	            getActivity().invalidateOptionsMenu(); // refresh option menu state (show post button)
		        
		      }
		    } catch (Exception e) {
		      
		    }
		  }

		}
	
	/**
	 * Runs the upload on a background thread. It returns the server Response, or null when reading
	 * an image or the network call fails, and onPostExecute turns that into the activity's result.
	 */
	class DoPostAsyncTask extends AsyncTask<Void, Void, Response> {
		
		@Override
		protected Response doInBackground(Void... params) {
			
			// SEND NEW POST
			List<String> associatedExhibitors = new ArrayList<String>();
			List<String> associatedSessions = new ArrayList<String>();
			List<String> associatedSubSessions = new ArrayList<String>();
			List<String> associatedSpeakers = new ArrayList<String>();
			List<String> associatedProducts = new ArrayList<String>();
			List<String> associatedPOIs = new ArrayList<String>();
			List<String> associatedDownloadables = new ArrayList<String>();
			List<String> associatedVisitors = new ArrayList<String>();
			// Ids are sorted by entity type as decimal strings. For example, sessions 12 and 40
			// become the part associatedSessions=12,40. Types not listed in the switch are
			// dropped.
			for(EntityWrapper entity : ActivityStreamPostFragment.this.entityList) {
			    switch(entity.getEntityType()) {
			        case EXHIBITOR:
			        	associatedExhibitors.add(Long.toString(entity.getId()));
			        	break;
			        case SESSION:
			        	associatedSessions.add(Long.toString(entity.getId()));
			        	break;
			        case SUBSESSION:
			        	associatedSubSessions.add(Long.toString(entity.getId()));
			        	break;
			        case SPEAKER:
			        	associatedSpeakers.add(Long.toString(entity.getId()));
			        	break;
			        case PRODUCT:
			        	associatedProducts.add(Long.toString(entity.getId()));
			        	break;
			        case POI:
			        	associatedPOIs.add(Long.toString(entity.getId()));
			        	break;
			        case DOWNLOADABLE:
			        	associatedDownloadables.add(Long.toString(entity.getId()));
			        	break;
			        case VISITOR:
			        	associatedVisitors.add(Long.toString(entity.getId()));
			        	break;
			        default:
			            break;
			    }
			}
			
			MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");  //the upload request must specify the media type for images

			OkHttpClient client = new OkHttpClient();
			
	        MultipartBuilder requestBuilder = new MultipartBuilder().type(MultipartBuilder.FORM);
			
	        // A part is added only for a non-empty list, so the server gets no field at all rather
	        // than an empty one.
	        if(associatedExhibitors.size() > 0){
	        	requestBuilder.addPart(
	                    Headers.of("Content-Disposition", String.format("form-data; name=\"%s\"", ASSOCIATED_EXHIBITOR_FIELD)),
	                    RequestBody.create(null, TextUtils.join(",", associatedExhibitors)));
	        }
	        
	        if(associatedSessions.size() > 0){
	        	requestBuilder.addPart(
	                    Headers.of("Content-Disposition", String.format("form-data; name=\"%s\"", ASSOCIATED_SESSION_FIELD)),
	                    RequestBody.create(null, TextUtils.join(",", associatedSessions)));
	        }
	        
	        if(associatedSubSessions.size() > 0){
	        	requestBuilder.addPart(
	                    Headers.of("Content-Disposition", String.format("form-data; name=\"%s\"", ASSOCIATED_SUBSESSION_FIELD)),
	                    RequestBody.create(null, TextUtils.join(",", associatedSubSessions)));
	        }
	        
	        if(associatedSpeakers.size() > 0){
	        	requestBuilder.addPart(
	                    Headers.of("Content-Disposition", String.format("form-data; name=\"%s\"", ASSOCIATED_SPEAKER_FIELD)),
	                    RequestBody.create(null, TextUtils.join(",", associatedSpeakers)));
	        }
	        
	        if(associatedProducts.size() > 0){
	        	requestBuilder.addPart(
	                    Headers.of("Content-Disposition", String.format("form-data; name=\"%s\"", ASSOCIATED_PRODUCT_FIELD)),
	                    RequestBody.create(null, TextUtils.join(",", associatedProducts)));
	        }
			
	        if(associatedPOIs.size() > 0){
	        	requestBuilder.addPart(
	                    Headers.of("Content-Disposition", String.format("form-data; name=\"%s\"", ASSOCIATED_POI_FIELD)),
	                    RequestBody.create(null, TextUtils.join(",", associatedPOIs)));
	        }
	        
	        if(associatedDownloadables.size() > 0){
	        	requestBuilder.addPart(
	                    Headers.of("Content-Disposition", String.format("form-data; name=\"%s\"", ASSOCIATED_DOWNLOADABLE_FIELD)),
	                    RequestBody.create(null, TextUtils.join(",", associatedDownloadables)));
	        }
			
	        if(associatedVisitors.size() > 0){
	        	requestBuilder.addPart(
	                    Headers.of("Content-Disposition", String.format("form-data; name=\"%s\"", ASSOCIATED_VISITOR_FIELD)),
	                    RequestBody.create(null, TextUtils.join(",", associatedVisitors)));
	        }
	        
	        // Add each image as a part of the request
			for (int imgIndex = 0; imgIndex < ActivityStreamPostFragment.this.llHorizontalGallery.getChildCount(); imgIndex += 1) {
				ImageView iv = (ImageView) ActivityStreamPostFragment.this.llHorizontalGallery
						.getChildAt(imgIndex).findViewById(R.id.image);
				// Only photo cells carry true.
				if ((Boolean) iv.getTag()) {
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					// The cell shows a sampled-down preview, so the original picture is read again
					// from the Uri that the cell's delete button carries; if it can no longer be
					// read, the post fails.
					Bitmap bmp;
					try (InputStream in = getActivity().getContentResolver().openInputStream((Uri) ActivityStreamPostFragment.this.llHorizontalGallery
							.getChildAt(imgIndex).findViewById(R.id.deleteBtn).getTag())) {
						bmp = BitmapFactory.decodeStream(in);
					} catch (IOException e) {
						e.printStackTrace();
						return null;
					}
					// Every picture is re-encoded as lossless PNG whatever its source format,
					// which matches the image/png media type of the part.
					bmp.compress(Bitmap.CompressFormat.PNG, 100, /* ignored for PNG */
					stream);
					requestBuilder.addPart(
		                    Headers.of("Content-Disposition", String.format("form-data; name=\"%s\"; filename=\"image.png\"", IMAGES_FIELD)),
		                    RequestBody.create(MEDIA_TYPE_PNG, stream.toByteArray()));
				}
			}
			
			Log.info("^ ActivityStreamPost MESSAGE_FIELD: " + ActivityStreamPostFragment.this.etPost.getText().toString());
	        // The message part is always added last, even when the text is empty.
	        requestBuilder.addPart(
	                Headers.of("Content-Disposition", String.format("form-data; name=\"%s\"", MESSAGE_FIELD)),
	                RequestBody.create(MediaType.parse("text/plain"), ActivityStreamPostFragment.this.etPost.getText().toString()));      
			
			
			RequestBody requestBody = requestBuilder.build();
			Log.info("^ ActivityStreamPost requestBody: " + requestBody.toString());
			Log.info("^ ActivityStreamPost requestBody: " + requestBody.contentType());
			
			// Build the request
			Request request = new Request.Builder()
			    .url(ActivityStreamPostFragment.this.postUrl)
			    .post(requestBody)
			    .build();
			
			// Execute the request
			Response response;
			try{
				
				// The call runs synchronously because it is already on a background thread. An
				// IOException becomes null, which onPostExecute reports as a failure.
				response = client.newCall(request).execute();
				
			}catch (IOException e){
				Log.err("^ ActivityStreamPost response exception: ");
				e.printStackTrace();
				response = null;
			}

			return response;
		}
		

		@Override
		protected void onPostExecute(Response response) {
			if(response == null){
				this.cancelDoingPostUI(false);
				return;
			}
			if(response.isSuccessful()){
				this.cancelDoingPostUI(true);
				
				Log.info("^ ActivityStreamPost response: " + response.toString() + "..." + response.networkResponse().toString());

				ActivityStreamPostFragment.this.etPost.requestFocus();
			}else{
				try{
				    Log.err("^ ActivityStreamPost response error code: " + response.code());
				    Log.err("^ ActivityStreamPost response error headers: ");
					for(String headerName : response.headers().names()){
						Log.err("^ ActivityStreamPost response error header: " + headerName + " : " + response.header(headerName));
					}
					Log.err("^ ActivityStreamPost response error: " + response.body().string());
					
					this.cancelDoingPostUI(false);
				}catch(IOException e){
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * A cancelled upload ends the same way as a failed one: failure toast, RESULT_CANCELED and
		 * finish.
		 */
		@Override
		protected void onCancelled() {
		    cancelDoingPostUI(false);
		    super.onCancelled();
		}

		@Override
		protected void onCancelled(Response result) {
		    cancelDoingPostUI(false);
		    super.onCancelled(result);
		}

		/**
		 * Closes the screen on every path: success sets RESULT_OK with an empty Intent, and
		 * failure sets RESULT_CANCELED. Exceptions, such as a detached fragment whose
		 * getActivity() returns null, are only printed.
		 */
		private void cancelDoingPostUI(boolean success) {
			try {
				if(success){
					UserNotificationManager.showToast(ActivityStreamPostFragment.this.getActivity(), ActivityStreamPostFragment.this.getString(R.string.alert_dialog_ok), UserNotificationManager.ToastType.SUCCESS);
				
	        		// Add result to intent
					Intent data = new Intent();
					// Set result
					((ActivityStreamPostActivity) ActivityStreamPostFragment.this.getActivity()).setResult(Activity.RESULT_OK, data);
				}else{
					UserNotificationManager.showToast(ActivityStreamPostFragment.this.getActivity(), ActivityStreamPostFragment.this.getString(R.string.failed_to_post), UserNotificationManager.ToastType.FAILURE);
					
					((ActivityStreamPostActivity) ActivityStreamPostFragment.this.getActivity()).setResult(Activity.RESULT_CANCELED);
				}
				((ActivityStreamPostActivity) ActivityStreamPostFragment.this.getActivity()).finish();
				
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
	}
}
