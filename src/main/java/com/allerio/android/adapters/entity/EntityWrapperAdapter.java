/*
 * ArrayAdapter over EntityWrapper items kept in its own list rather than the ArrayAdapter's
 * storage, so getCount, getItem and clear are overridden to use it. wrapEntities turns database
 * entities into wrappers. AdapterManager and ViewHolderFactory pick each row's layout and view
 * holder by entity type. When a delete listener is given, it is attached to each deletable view
 * holder as its view is first inflated.
 */
package com.allerio.android.adapters.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.allerio.android.R;
import com.allerio.android.adapters.entity.genericviewholders.DeletableViewHolder;
import com.allerio.android.adapters.entity.genericviewholders.GenericViewHolder;
import com.allerio.android.adapters.entity.genericviewholders.ViewHolderFactory;
import com.allerio.android.container.EntityWrapper;
import com.allerio.android.container.typed.ActivityStreamCommentWrapper;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.model.ActivityStreamComment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EntityWrapperAdapter extends ArrayAdapter<EntityWrapper> {
	/**
	 * Backing list for all rows; append adds to it, and clear empties it along with the base
	 * storage.
	 */
	private final List<EntityWrapper> mList = new ArrayList<EntityWrapper>();
	private DeletableViewHolder.DeleteRequestedListener mDeleteListener;

	public EntityWrapperAdapter(final Context context, final List<EntityWrapper> list, final AppConfig config,
			final long currentNamespace) {
		// Passes no delete listener, so rows get no delete handler.
		this(context, list, config, currentNamespace, null);
	}

	public EntityWrapperAdapter(final Context context, final List<EntityWrapper> list, final AppConfig config,
			final long currentNamespace,
			final DeletableViewHolder.DeleteRequestedListener deleteListener) {
		// The base gets only a default layout and no items; rows come from mList.
		super(context, R.layout.list_item_icon_text);

		mDeleteListener = deleteListener;
		append(list);
	}

	public static List<EntityWrapper> wrapEntities(final List<? extends EGEntity> list, final Context
			context) {
		final List<EntityWrapper> wrapped = new ArrayList<EntityWrapper>();

		// The visitor record is fetched once and shared by every wrapper built in the loop.
		final VisitorGsonModel vgm = VisitorLoginManager.instance().getVisitorRecord();

		for (final EGEntity entity : list) {
			final EntityWrapper wrapper = getWrapperForEntity(entity, vgm, context);
			if (wrapper != null) {
				wrapped.add(wrapper);
			}
		}

		return wrapped;
	}

	private static EntityWrapper getWrapperForEntity(final EGEntity entity, final VisitorGsonModel
			visitorGsonModel, final Context context) {
		final EntityWrapper wrapper;

		switch (entity.getEntityType()) {
			case ACTIVITYSTREAMCOMMENT:
				wrapper = new ActivityStreamCommentWrapper((ActivityStreamComment) entity, visitorGsonModel, context);
				break;

			default:
				// Entity types other than activity stream comments get a null wrapper, which
				// wrapEntities leaves out of the wrapped list.
				wrapper = null;
				break;
		}

		return wrapper;
	}

	public void append(final Collection<EntityWrapper> items) {
		if (items != null) {
			mList.addAll(items);
			// A null collection is ignored and triggers no refresh.
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public EntityWrapper getItem(final int position) {
		return mList.get(position);
	}

	@Override
	public void clear() {
		mList.clear();
		super.clear();
	}

	@Override
	public long getItemId(final int position) {
		// Row ids come from the wrapper, not from the position.
		return getItem(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		GenericViewHolder viewHolder;

		if (convertView == null) {
			final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context
					.LAYOUT_INFLATER_SERVICE);

			// Layout and holder follow the entity type of the item at this position; a recycled
			// view reuses the holder stored in its tag.
			convertView = inflater.inflate(AdapterManager.getLayoutForEntity(getItem(position).getEntityType()),
					null);

			viewHolder = ViewHolderFactory.getInstance(getItem(position).getEntityType(), convertView);

			if (viewHolder instanceof DeletableViewHolder) {
				addDeleteClickHandler((DeletableViewHolder) viewHolder);
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GenericViewHolder) convertView.getTag();
		}

		viewHolder.populateFrom(getItem(position));
		return convertView;
	}

	/**
	 * Called only when a view is inflated, so each holder gets the listener once.
	 */
	private void addDeleteClickHandler(final DeletableViewHolder viewHolder) {
		if (mDeleteListener != null) {
			viewHolder.addDeleteRequestedListener(mDeleteListener);
		}
	}

}
