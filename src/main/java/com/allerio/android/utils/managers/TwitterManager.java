/*
 * Builds and caches a twitter4j client authorized with an app-only bearer token, and builds web
 * URLs for tweet, retweet, reply, like and profile actions. getTwitterObject reads the key and
 * secret from AppConfig. It then looks for a stored user token, and failing that gets a bearer
 * token through getTokenBearer. getTokenBearer serves it from default SharedPreferences or POSTs
 * to the OAuth2 endpoint via getPageContent. The client lives in mTwitter until reset() raises
 * mReset, and both are read and written only inside synchronized methods.
 */
package com.allerio.android.utils.managers;

import static com.allerio.android.utils.Log.debug;
import static com.allerio.android.utils.Log.info;
import static com.allerio.android.utils.Log.warn;
import static com.ixnelio.android.net.providers.NetworkUtils.isRequestSuccessful;
import static com.ixnelio.android.utils.string.StringUtils.has;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.net.providers.NetworkBase;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.utils.crypt.HashHelper;
import com.github.ignition.support.http.IgnitedHttp;
import com.github.ignition.support.http.IgnitedHttpRequest;
import com.github.ignition.support.http.IgnitedHttpResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.Authorization;
import twitter4j.conf.ConfigurationBuilder;
import twitter4j.internal.http.HttpRequest;

public class TwitterManager {

  /**
   * Form-encoded POST target that exchanges the Basic-encoded key and secret for a bearer token.
   */
  private static final String TWITTER_URL_OAUTH_TOKEN = "https://api.twitter.com/oauth2/token";
  /**
   * Preference keys are this prefix plus md5(key + secret), so each key/secret pair gets its own
   * cached token and changing credentials misses the old entry.
   */
  private static final String TWITTER_BEARER_PREFIX = "twitter_bearer_";
  private static final String TWITTER_USER_TOKEN_PREFIX = "twitter_user_token_";
  public static final String BASE_TWITTER_URL = "http://www.twitter.com/";
  public static final String BASE_TWITTER_INTENT_SCHEMA = "twitter://";

  /** 5 secs */
  private static final int HTTP_TIMEOUT = 5000;

  private final Context mContext;
  private Twitter mTwitter;
  /**
   * Set by reset() and cleared by getTwitterObject() at the start of a rebuild.
   */
  private final AtomicBoolean mReset;

  public TwitterManager(Context context) {
    mContext = context;
    mReset = new AtomicBoolean(false);
  }

  private AppConfig getConfig() {
    return DataStoreSingleton.getInstance(this.getContext()).getConfig(this.getContext(), false);
  }

  private Context getContext() {
    return this.mContext;
  }

  /**
   * @return a string representing a RateLimitStatus object
   */
  public String getRateLimit() {
    final Twitter twitter = this.getTwitterObject();
    return getRateLimit(twitter);
  }

  /**
   * Returns null when twitter is null or the call throws TwitterException, so callers must handle
   * a missing result.
   */
  public String getRateLimit(Twitter twitter) {
    String res = null;
    if( twitter != null ) {
      try {

        res = twitter.getRateLimitStatus().toString();
        info("^ TWITTERMANAGER: Current rate limit - " + res);


      } catch( TwitterException e ) {
        warn("^ TWITTERMANAGER: Error while fetching the rate limit: " + e.getErrorMessage());
      }
    }
    return res;
  }

  private String getTokenBearer(String key, String secret) {

    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getContext());
    // Any change to the prefix or the hash input makes every stored token unreachable, forcing a
    // new network request.
    final String bearerTokenKey = TWITTER_BEARER_PREFIX + HashHelper.md5(key + secret);

    String tmp = prefs.getString(bearerTokenKey, "");
    String token;
    // A cached token is returned without contacting the network; only an absent or empty entry
    // triggers the POST below.
    if( has(tmp) ) {
      token = tmp;
    } else {
      final String urlEncodedKey = StringUtils.urlEncode(key);
      final String urlEncodedSecret = StringUtils.urlEncode(secret);
      // For key "k" and secret "s" the header is "Basic " followed by base64 of "k:s"; each part
      // is URL-encoded before joining.
      final String authHeader = "Basic " + HashHelper.base64Encode(urlEncodedKey + ":" + urlEncodedSecret);
      final List<NameValuePair> body = new ArrayList<>();
      final List<NameValuePair> headers = new ArrayList<>();
      body.add(new BasicNameValuePair("grant_type", "client_credentials"));
      headers.add(new BasicNameValuePair("Authorization", authHeader));
      headers.add(new BasicNameValuePair("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8"));

      // Runs synchronously on the calling thread, and is reached only through getTwitterObject.
      final String bodyText = getPageContent(TWITTER_URL_OAUTH_TOKEN, headers, body, "POST");
      if( has(bodyText) ) {
        try {
          final JSONObject json = new JSONObject(bodyText);
          // optString yields "" when access_token is absent, so a failed or error body is logged
          // below and nothing is stored.
          tmp = json.optString("access_token");

          if( has(tmp) ) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(bearerTokenKey, tmp);
            editor.apply();
          } else {
            warn("^ TWITTERMANAGER: BEARER Error: '" + bodyText + "'");
          }

        } catch( JSONException e ) {
          warn("^ TWITTERMANAGER: Error while parsing bearer object response: " + e.getMessage());
        }
      }
      // Holds the new token, or the empty cached value if the request, parse or lookup failed, so
      // callers test it with has().
      token = tmp;
    }

    return token;
  }

  private String getTokenUser(String key, String secret) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getContext());
    // Only read here; a null default means no user token is stored for this key/secret pair.
    return prefs.getString(TWITTER_USER_TOKEN_PREFIX + HashHelper.md5(key + secret), null);
  }

  public synchronized Twitter getTwitterObject() {

    // Rebuilds when reset() was called or no client exists yet; otherwise the cached instance is
    // returned unchanged.
    if( this.mReset.get() || this.mTwitter == null ) {
      final String key = getConfig().getTwitterKey();
      final String secret = getConfig().getTwitterSecret();
      this.mReset.set(false);
      // Clearing first means any failed path below (missing credentials, user token, no bearer)
      // leaves the method returning null.
      this.mTwitter = null;

      if( has(key) && has(secret) ) {
        final ConfigurationBuilder cb = new ConfigurationBuilder();
        final String user_auth_token = getTokenUser(key, secret);

        if( has(user_auth_token) ) {

          // User authentication creates no instance
          debug("^ TWITTERMANAGER: Using User Authentication");

        } else {
          // NOTE: tokens should be locally stored, so only make an EXTRA call if
          // they are NOT stored.
          final String bearer_token = getTokenBearer(key, secret);

          if( has(bearer_token) ) {
            cb.setDebugEnabled(false).setUseSSL(true);

            debug("^ TWITTERMANAGER: Using Bearer Auth.");
            // twitter4j sends the header from BearerAuthorization.getAuthorizationHeader on each
            // request made through this instance.
            this.mTwitter = new TwitterFactory(cb.build()).getInstance(new BearerAuthorization(bearer_token));

          } else {
            warn("^ TWITTERMANAGER: No Authentication methods available.");
          }
        }

      }
    }

    return this.mTwitter;
  }

  /**
   * Makes the next call to getTwitterObject() build a new instance.
   */
  public synchronized void reset() {
    // Deferred: the current instance stays valid for callers already holding it, and rebuilding
    // happens lazily under the same lock.
    this.mReset.set(true);
  }

  /*** Intent Factory methods ***/

  public static String getWebIntentToTweet(String text) {

    final StringBuilder sb = new StringBuilder();
    sb.append(BASE_TWITTER_URL);
    sb.append("intent/tweet");
    // With text "  hi " the result is the base URL plus "intent/tweet?text=hi"; empty or null text
    // gives the bare intent URL.
    if( has(text) ) {
      sb.append("?text=");
      sb.append(StringUtils.urlEncode(text.trim()));
    }
    return sb.toString();
  }

  public static String getWebIntentForRetweet(long tweetId) {
    return BASE_TWITTER_URL + "intent/retweet?tweet_id=" + tweetId;
  }

  public static String getWebIntentForReply(long tweetId) {
    return BASE_TWITTER_URL + "intent/tweet?in_reply_to=" + tweetId;
  }

  /**
   * username and user are concatenated without encoding, unlike the tweet text.
   */
  public static String getWebIntentForTweetView(String username, long tweetId) {
    return BASE_TWITTER_URL + username + "/status/" + tweetId;
  }

  public static String getWebIntentForUserView(String user) {
    return BASE_TWITTER_URL + "intent/user?screen_name=" + user;
  }

  public static String getWebIntentForFavourite(long tweetId) {
    return BASE_TWITTER_URL + "intent/like?tweet_id=" + tweetId;
  }

  /*** Helper methods ***/
  private static String getPageContent(String targetURL, List<NameValuePair> headers, List<NameValuePair> bodyParams, String method) {

    String result = null;

    try {

      final IgnitedHttp http = new IgnitedHttp();
      http.setConnectionTimeout(HTTP_TIMEOUT);

      IgnitedHttpRequest req;
      // Comparison ignores case, and every method other than POST falls back to GET.
      if( "post".equalsIgnoreCase(method) ) {

        if( bodyParams != null ) {
          req = http.post(targetURL, new UrlEncodedFormEntity(bodyParams, "UTF-8"));
        } else {
          req = http.post(targetURL);
        }

      } else {
        req = http.get(targetURL);
      }

      // Headers are added on the wrapped request after it is built and before send(), so they
      // apply to GET and POST alike.
      if( headers != null && headers.size() > 0 ) {
        for( NameValuePair pair : headers ) {
          req.unwrap().addHeader(pair.getName(), pair.getValue());
        }
      }

      final IgnitedHttpResponse res = req.send();
      final int responseCode = res.getStatusCode();

      // Both branches return the body; only the warning differs, leaving callers to interpret
      // error payloads themselves.
      if( isRequestSuccessful(req, responseCode) ) {
        result = NetworkBase.getResponseBodyAsString(res);
      } else {
        warn("^ TWITTERMANAGER: Error when connecting to '" + targetURL + "': " + responseCode);
        result = NetworkBase.getResponseBodyAsString(res);
      }

    } catch( Exception e ) {
      // Any exception, including timeouts and encoding errors, is logged and turns into a null
      // result.
      warn("^ TWITTERMANAGER: Error when connecting to '" + targetURL + "': " + e.getMessage());
      warn("^ TWITTERMANAGER:", e);
    }

    return result;
  }

  /*** Bearer Inner-Class ***/
  public static class BearerAuthorization implements Authorization {
    private String bearer;

    private static final long serialVersionUID = 7727243630715913341L;

    BearerAuthorization(String bearer) {
      this.bearer = bearer;
    }

    @Override
    public boolean isEnabled() {
      // A null token disables this authorization even though the header method would still format
      // one.
      return this.bearer != null;
    }

    @Override
    public String getAuthorizationHeader(HttpRequest req) {
      // With token "abc" the header value is "Bearer abc".
      return "Bearer " + this.bearer;
    }
  }
}
