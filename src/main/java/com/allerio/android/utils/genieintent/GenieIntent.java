/*
 * Carries a request to act on an entity: the entity type, its numeric id, its namespace, an action
 * and the request's origin, plus an optional domain and event name. Instances come either from the
 * nested Builder or from a URL whose text after the first ';' holds the key=value pairs appid,
 * action, entitynamespace and entityid. getExternalForm writes those same keys in that same
 * ';'-separated layout. fromUrl wraps the URL constructor and returns null on any exception. All
 * fields are final, and isValid is the check the resolver applies before acting.
 */
package com.allerio.android.utils.genieintent;

import android.content.Context;

import com.allerio.android.utils.Log;
import com.ixnelio.android.net.ReachabilityManager;
import com.ixnelio.android.net.providers.NetworkUtils;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class GenieIntent {
    
    private static final String ACTION = "action";
    private static final String APP_ID = "appid";
    private static final String ENTITY_ID = "entityid";
    private static final String ENTITY_NAMESPACE = "entitynamespace";
    
    /**
     * Collects values through chained setters; build passes the builder to the GenieIntent
     * constructor, which copies each field, so later setter calls don't alter an intent already
     * built. If a setter is never called, the action stays UNKNOWN, the id and namespace stay 0,
     * and the origin, entity, domain and event name stay null.
     */
    public static class Builder {
    
        private GenieIntentOrigin mOrigin;
        private String mDomain;
        private GenieEntity mEntity;
        private GenieIntentAction mAction;
        private String mEventName;
        private long mNamespace;
        private long mEntityId;
    
        public Builder() {
            super();
            
            mEntity = null;
            mAction = GenieIntentAction.UNKNOWN;
            mEventName = null;
            mNamespace = 0;
            mEntityId = 0;
            mDomain = null;
        }
        
        public GenieIntent build() {
            return new GenieIntent(this);
        }
        
        public Builder setAction(final GenieIntentAction action) {
            mAction = action;
            return this;
        }
        
        public Builder setDomain(final String domain) {
            mDomain = domain;
            return this;
        }
        
        public Builder setEntity(final GenieEntity entity) {
            mEntity = entity;
            return this;
        }
        
        public Builder setEntityId(final long entityId) {
            mEntityId = entityId;
            return this;
        }
        
        public Builder setEventName(final String eventName) {
            mEventName = eventName;
            return this;
        }
        
        public Builder setNamespace(final long namespace) {
            mNamespace = namespace;
            return this;
        }
        
        public Builder setOrigin(final GenieIntentOrigin origin) {
            mOrigin = origin;
            return this;
        }
    }
    
    private final String mDomain;
    private final GenieEntity mEntity;
    private final GenieIntentAction mAction;
    private final String mEventName;
    private final long mNamespace;
    private final long mEntityId;
    private final GenieIntentOrigin mOrigin;

    public GenieIntent(final Builder builder) {
        
        super();
        
        mDomain = builder.mDomain;
        mEntity = builder.mEntity;
        // A null action from the builder becomes UNKNOWN, so getExternalForm's mAction.toString()
        // never sees null.
        mAction = (builder.mAction == null ? GenieIntentAction.UNKNOWN : builder.mAction);
        mEventName = builder.mEventName;
        mNamespace = builder.mNamespace;
        mEntityId = builder.mEntityId;
        mOrigin = builder.mOrigin;
    }
    
    /**
     * Example: host/genieintents;appid=42;action=view;entitynamespace=session;entityid=7 gives
     * namespace 42, action VIEW, the entity GenieEntity.fromString returns for session, id 7 and
     * the URL host as domain. If a key is absent its lookup is null, and tryLong turns a null
     * namespace or id into 0. The event name is always null here.
     */
    public GenieIntent(final URL url, final GenieIntentOrigin origin) {
        
        final String extForm = url.toExternalForm();
        // everything after the first ';' is a list of key=value pairs separated by ';'
        final String[] items = extForm.substring(extForm.indexOf(";") + 1, extForm.length()).split(";");
        final Map<String, String> params = new HashMap<String, String>();
        
        for (final String item : items) {                                                                // a=b
            final String[] pair = item.split("=");                                                        // a
            // A repeated key overwrites the earlier value. An item with nothing after '=' (for
            // example "a=" or "a") splits to one element, so pair[1] throws
            // ArrayIndexOutOfBoundsException out of the constructor; fromUrl catches it.
            params.put(pair[0], pair[1]);                                                                // a, b
        }
        
        // Here we use the request-location as the domain since the namespace should be in the params
        mEventName = null;
        mNamespace = tryLong(params.get(APP_ID));
        mAction = GenieIntentAction.fromString(params.get(ACTION));
        mEntity = GenieEntity.fromString(params.get(ENTITY_NAMESPACE));
        mEntityId = tryLong(params.get(ENTITY_ID));
        mDomain = url.getHost();
        mOrigin = origin;
    }
    
    public GenieIntentAction getAction() {
        return mAction;
    }
    
    public GenieEntity getEntity() {
        return mEntity;
    }
    
    /**
     * @return The ID of the target entity
     */
    public long getEntityId() {
        return mEntityId;
    }

    /**
     * @return The representation of this class as a valid URL.
     */
    public String getExternalForm(final Context context) {
        
        // Example: with no domain, the reachability server S, namespace 42, action VIEW, no entity
        // and id 7, the result is S/genieintents;appid=42;action=view;entityid=7.
        final StringBuilder intent = new StringBuilder();
        
        if (StringUtils.has(mDomain)) {
            intent.append("http://");
            intent.append(mDomain);
        } else {
            final ReachabilityManager reachability = ReachabilityManager.getInstance();
            final String domain = reachability.getServer(context);
            intent.append(domain);
        }
        
        intent.append("/genieintents");
        intent.append(';');
        intent.append(APP_ID);
        intent.append("=");
        intent.append(mNamespace);
        intent.append(';');
        intent.append(ACTION);
        intent.append("=");
        intent.append(mAction.toString());
        
        // Without an entity the entitynamespace pair is left out entirely rather than written
        // empty.
        if (mEntity != null) {
            intent.append(';');
            intent.append(ENTITY_NAMESPACE);
            intent.append("=");
            intent.append(mEntity.getEntityName());
        }
        
        intent.append(';');
        intent.append(ENTITY_ID);
        intent.append("=");
        intent.append(mEntityId);
        
        return intent.toString();
    }

    public long getNamespace() {
        return mNamespace;
    }

    public GenieIntentOrigin getOrigin() {
        return mOrigin;
    }

    /**
     * All five conditions must hold. A URL missing appid or entityid fails on the zero values that
     * tryLong returns, and an unmatched action fails as UNKNOWN.
     */
    public boolean isValid() {
        return (mEntity != null)
                    && (mAction != null) 
                    && (mAction != GenieIntentAction.UNKNOWN)
                    && (mEntityId > 0)
                    && (mNamespace > 0);
    }

    @Override
    public String toString() {
        return "GenieIntent ["
                    + "mDomain=" + mDomain 
                    + ", mEntityName=" + mEntity
                    + ", mAction=" + mAction
                    + ", mEventName=" + mEventName 
                    + ", mNamespace=" + mNamespace 
                    + ", mEntityId=" + mEntityId + "]";
    }

    /**
     * The origin is always LINK. Any exception from NetworkUtils.getUrl or from parsing is logged
     * and becomes a null return, so callers must check for null.
     */
    public static GenieIntent fromUrl(final String url) {
        
        GenieIntent intent = null;
        
        try {
            // Here we use the request-location as the domain since the namespace should be in the params
            intent = new GenieIntent(NetworkUtils.getUrl(url), GenieIntentOrigin.LINK);
        } catch (final Exception exception) {
            Log.warn("^ GENIEINTENT: Error creating Intent from url '" + url +"'" + exception.getMessage());
        }
        
        return intent;
        
    }
    
    /**
     * Long.valueOf throws NumberFormatException for null, non-numeric text such as "abc" and
     * values past the long range, such as a 20-digit number; each of these returns 0.
     */
    private static long tryLong(final String longString) {
        long result = 0;            
        try {
            result = Long.valueOf(longString);
        } catch (final Exception exception) {
            // Failed to parse - don't care just return 0
        }
        return result;
    }
   
}
