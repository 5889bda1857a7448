/*
 * Holds the file names of two SQL asset scripts and four database files, a primary and a secondary
 * for master and slave.
 */
package com.ixnelio.common.db;

public interface DatabaseConstants {
	
	String ASSET_DB_MASTER_SQL   = "allerio_u.sql";
	String ASSET_DB_SLAVE_SQL    = "allerio_v.sql";
	
	String DATABASE_NAME_MASTER_PRIMARY = "allerio.db";
	String DATABASE_NAME_MASTER_SECONDARY = "allerio_secondary.db";

	String DATABASE_NAME_SLAVE_PRIMARY = "allerio_s.db";
	String DATABASE_NAME_SLAVE_SECONDARY = "allerio_secondary_s.db";
	
}
