/*
 * Declares only an entity name for failure notifications, without table or fields.
 */
package com.ixnelio.common.db.model;

public class FailureNotification
{
// Fields:

    public static final String ENTITY_NAME = "failurenotifications";
}
