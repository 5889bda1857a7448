/*
 * Holds the current widget for analytics payloads, starting at APP; synchronized accessors let any
 * thread read or replace it.
 */
package com.ixnelio.android.net.analytics.geniemobile;

import com.ixnelio.android.db.config.GenieWidget;

class BreadCrumbGm {
    private volatile GenieWidget mCurrentWidget = GenieWidget.APP;

    public synchronized GenieWidget getCurrentWidget() {
        return this.mCurrentWidget;
    }

    public synchronized void setCurrentWidget(GenieWidget newWidget) {
        this.mCurrentWidget = newWidget;
    }
}
