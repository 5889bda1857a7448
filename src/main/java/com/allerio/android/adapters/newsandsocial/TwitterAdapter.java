/*
 * Renders a list of Tweet objects, reusing convertView when the list supplies one and otherwise
 * inflating ROW_LAYOUT. For each row, getView builds a TimelineEntryWrapper, which finds the row's
 * child views lazily, fills in date, author, handle, status and avatar, and registers itself as
 * the click listener for the reply, retweet and favourite buttons, the avatar and the tweet info
 * area. A click is dispatched by view id to a TwitterManager web-intent URL, which IntentFactory
 * turns into a NavigationIntent for Navigation to open.
 */
package com.allerio.android.adapters.newsandsocial;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.intents.IntentFactory;
import com.allerio.android.utils.intents.Navigation;
import com.allerio.android.utils.intents.NavigationIntent;
import com.allerio.android.utils.managers.TwitterManager;
import com.allerio.android.utils.social.twitter.Tweet;
import com.ixnelio.android.utils.string.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * ArrayAdapter for Twitter list items
 */
public class TwitterAdapter extends ArrayAdapter<Tweet>
{

    /**
     * The same layout is handed to the ArrayAdapter constructor and inflated directly in getView.
     */
    public static final int ROW_LAYOUT = R.layout.list_item_twitter_v1_1;


    /**
     * Constructor
     * @param context
     * @param tweets
     * @param namespace
     */
    public TwitterAdapter(Activity context,
                          List<Tweet> tweets,
                          long namespace)
    {
        // The tweets list becomes the adapter's backing data, which getItem reads by position.
        super(context, ROW_LAYOUT, tweets);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;

        // A new row is inflated only when the list has no recycled view to offer.
        if(row == null)
        {
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(ROW_LAYOUT, null);
        }

        // A new wrapper is built on every call, even for a recycled row, so its cached views and
        // its tweet always belong to the current position.
        TimelineEntryWrapper wrapper = new TimelineEntryWrapper(row, getItem(position));
        wrapper.populateFrom(getItem(position));

        row.setTag(wrapper);

        return(row);
    }

    /**
     * Inner class used to wrap the data in the list item
     *
     */
    public class TimelineEntryWrapper implements View.OnClickListener
    {
        /**
         * These view references start null and are filled on first access by the matching getter.
         */
        private TextView createdAt = null;
        private TextView status = null;
        private ImageView avatar = null;
        private TextView authorName = null;
        private TextView authorTwitterName = null;
        private ImageButton btnTwitterFavourite = null;
        private ImageButton btnTwitterReply = null;
        private ImageButton btnTwitterRetweet = null;

        private View row = null;
        private View mTweetInfo = null;

        private Tweet tweet = null;

        /**
         * Constructor
         * Sets the views that need to be retrieved
         * @param row
         * @param tweet
         */
        TimelineEntryWrapper(View row, Tweet tweet)
        {
            this.row = row;
            this.tweet = tweet;
        }

        /**
         * Each getter looks its view up once with findViewById and then returns the cached
         * reference.
         */
        private TextView getAuthorName()
        {
            if(authorName == null)
            {
                authorName = (TextView)row.findViewById(R.id.authorName);
            }

            return(authorName);
        }

        private TextView getAuthorTweeterName()
        {
            if(authorTwitterName == null)
            {
                authorTwitterName = (TextView)row.findViewById(R.id.authorTwitterName);
            }

            return(authorTwitterName);
        }

        private ImageView getAvatar()
        {
            if(avatar == null)
            {
                avatar = (ImageView)row.findViewById(R.id.avatar);
            }

            return(avatar);
        }

        private ImageButton getButtonFavourite()
        {
            if(btnTwitterFavourite == null)
            {
                btnTwitterFavourite = (ImageButton)row.findViewById(R.id.btn_twitter_favourite);
            }

            return(btnTwitterFavourite);
        }

        private ImageButton getButtonReply()
        {
            if(btnTwitterReply == null)
            {
                btnTwitterReply = (ImageButton)row.findViewById(R.id.btn_twitter_reply);
            }

            return(btnTwitterReply);
        }

        private ImageButton getButtonRetweet()
        {
            if(btnTwitterRetweet == null)
            {
                btnTwitterRetweet = (ImageButton)row.findViewById(R.id.btn_twitter_retweet);
            }

            return(btnTwitterRetweet);
        }

        private View getTweetInfo()
        {
            if(mTweetInfo == null)
            {
                mTweetInfo = row.findViewById(R.id.tweetInfo);
            }

            return(mTweetInfo);
        }

        private TextView getCreatedAt()
        {
            if(createdAt == null)
            {
                createdAt = (TextView)row.findViewById(R.id.created_at);
            }

            return(createdAt);
        }

        private TextView getStatus()
        {
            if(status == null)
            {
                status = (TextView)row.findViewById(R.id.status);
            }

            return(status);
        }

        /**
         * The URL builders use the tweet stored by the constructor, which getView sets to the same
         * item it later passes to populateFrom.
         */
        public String getUrlForFavourite()
        {
            return(TwitterManager.getWebIntentForFavourite(tweet.getId()));
        }

        public String getUrlForReply()
        {
            return(TwitterManager.getWebIntentForReply(tweet.getId()));
        }

        public String getUrlForRetweet()
        {
            return(TwitterManager.getWebIntentForRetweet(tweet.getId()));
        }

        public String getUrlForTweet()
        {
            // The tweet view URL needs both the user name and the tweet id.
            return(TwitterManager.getWebIntentForTweetView(tweet.getUserName(), tweet.getId()));
        }

        public String getUrlForUser()
        {
            return(TwitterManager.getWebIntentForUserView(tweet.getUser()));
        }

        /**
         * Returns null when StringUtils.has rejects the URL, and that null is passed straight to
         * Navigation.navigateTo by onClick.
         */
        private NavigationIntent getViewIntent(String url)
        {
            NavigationIntent viewIntent = null;

            if(StringUtils.has(url))
            {
                Log.debug("^ TWITTERADAPTER: Opening URL: " + url);

                viewIntent = (new IntentFactory(getContext())).getViewIntent(url);
            }
            return(viewIntent);
        }

        /**
         * Reply, retweet and favourite each open their own web intent, while the avatar and the
         * tweet info area both open the author's profile; clicks on any other id do nothing.
         */
        @Override
        public void onClick(View v)
        {
            int id = v.getId();

            if(R.id.btn_twitter_retweet == id)
            {
                Navigation.navigateTo(v.getContext(), getViewIntent(getUrlForRetweet()));
            }
            else if(R.id.btn_twitter_reply == id)
            {
                Navigation.navigateTo(v.getContext(), getViewIntent(getUrlForReply()));
            }
            else if(R.id.btn_twitter_favourite == id)
            {
                Navigation.navigateTo(v.getContext(), getViewIntent(getUrlForFavourite()));
            }
            else if((R.id.avatar == id) || (R.id.tweetInfo == id))
            {
                Navigation.navigateTo(v.getContext(), getViewIntent(getUrlForUser()));
            }

        }

        /**
         * Populates the fields with details from the Tweet
         * @param tweet
         */
        void populateFrom(Tweet tweet)
        {
            getCreatedAt().setText(tweet.getCreatedAt());
            getAuthorName().setText(tweet.getUserName());
            // The handle is shown with exactly one leading at sign: "alice" becomes "@alice" and
            // "@alice" is kept as is, while an absent handle clears the text so a recycled row
            // does not keep the old one.
            if(StringUtils.has(tweet.getUser()))
            {
                if(tweet.getUser().startsWith("@"))
                {
                    getAuthorTweeterName().setText(tweet.getUser());
                }
                else
                {
                    getAuthorTweeterName().setText("@" + tweet.getUser());
                }
            }
            else
            {
                getAuthorTweeterName().setText("");
            }
            // Status text may contain HTML, so it is parsed into styled text before display.
            getStatus().setText(Html.fromHtml(tweet.getStatus()));

            // All five clickable views share this wrapper as listener, replacing whatever wrapper
            // served the row before it was recycled.
            getButtonReply().setOnClickListener(this);
            getButtonRetweet().setOnClickListener(this);
            getButtonFavourite().setOnClickListener(this);
            getAvatar().setOnClickListener(this);
            getTweetInfo().setOnClickListener(this);

            // The placeholder is shown first and any pending load is cancelled when there is no
            // URL, so a recycled row never shows another user's avatar.
            getAvatar().setImageResource(R.drawable.image_placeholder);
            if(tweet.getProfileImageUrl() != null)
            {
                ImageLoader.getInstance().displayImage(tweet.getProfileImageUrl().toString(), getAvatar());
            }
            else
            {
                ImageLoader.getInstance().cancelDisplayTask(getAvatar());
            }

        }
    }
}
