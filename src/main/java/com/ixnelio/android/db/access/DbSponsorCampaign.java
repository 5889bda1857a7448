/*
 * Reads sponsorship data from the local database. For a category tag, it returns the
 * sponsorCampaign value stored on its tagsv2 row; for a campaign id, it returns a cursor over the
 * ad banners linked to that campaign through adbanners_campaigns.
 */
package com.ixnelio.android.db.access;

import android.content.Context;

import com.ixnelio.android.db.DbHelper;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import uk.co.alt236.easycursor.EasyCursor;
import uk.co.alt236.easycursor.sqlcursor.EasySqlQueryModel;
import uk.co.alt236.easycursor.sqlcursor.querybuilders.EasyCompatSqlModelBuilder;

public final class DbSponsorCampaign extends BaseDb {

	public DbSponsorCampaign(final Context context, final GenieConnectDatabase db) {
		super(context, db);
	}
	
	@Override
	public GenieEntity getPrimaryEntity() {
		// This class reports no primary entity.
		return null;
	}
	
	/**
	 * A null categoryId or one below 1 returns null without querying; for example, 0 yields null.
	 */
	public Long getCategorySponsorhipOverride(final Long categoryId) {
		final String TABLE = "tagsv2";
		Long res = null;
		if (categoryId != null && categoryId >= 1) {
			final String[] subSelect = new String [] {
		    		        							"sponsorCampaign",
		    										};
			final String[] subWhereArgs = new String[] {String.valueOf(categoryId)};
			
			final EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
			builder.setDistinct(true);
			builder.setTables(TABLE);
			builder.setQueryParams(subSelect, 
									"id=?", 
									subWhereArgs, 
									null, 
									null, 
									null);
			
			final EasySqlQueryModel qmodel = builder.build();
			final EasyCursor c = qmodel.execute(getReadableDatabase());
			
			// With no matching tag row the result stays null; otherwise sponsorCampaign is read
			// through optLong.
			if (c.getCount() > 0) {
				res = c.optLong("sponsorCampaign");
			} else {
				res = null;
			}
			
			// The cursor is closed before returning, so only the extracted Long leaves this
			// method.
			DbHelper.close(c);
		}
		
		return res;
	}
	
	public EasyCursor getSponsorCampaignBanners(final long sponsorCampaignId) {
		// The WHERE on adbanners_campaigns.campaigns drops the rows the left join would add for
		// unlinked banners, so only banners tied to the given campaign are returned.
		final String TABLE = "adbanners LEFT OUTER JOIN adbanners_campaigns ON adbanners.id=adbanners_campaigns.adbanners_id";
		final String[] subSelect = new String [] {
		        							"id",
		        							"adbanners_campaigns.campaigns",
		        							"name",
		        							"bannerUrl",
		        							"linkType",
		        							"infoPage",
		        							"exhibitor",
		        		};
		final String[] subWhereArgs = new String[] {String.valueOf(sponsorCampaignId)};
		
		final EasyCompatSqlModelBuilder builder = new EasyCompatSqlModelBuilder();
		// DISTINCT removes repeated identical rows from the join.
		builder.setDistinct(true);
		builder.setTables(TABLE);
		builder.setQueryParams(subSelect, 
		        				"adbanners_campaigns.campaigns=?", 
		        				subWhereArgs, 
		        				null, 
		        				null, 
		        				null);
		
		final EasySqlQueryModel qmodel = builder.build();
		// The caller owns the returned cursor and must close it.
		return qmodel.execute(getReadableDatabase());
	}
}
