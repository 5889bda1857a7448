/*
 * On a finger lift, finds the character under the touch and, if a URLSpan covers it, sends that
 * span's URL through IntentFactory and Navigation instead of letting LinkMovementMethod open it.
 * Any other touch, and any lift away from a link, gets the standard handling. getInstance builds a
 * new instance on each call, tied to the given context.
 */
package com.allerio.android.utils.help;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.allerio.android.utils.intents.IntentFactory;
import com.allerio.android.utils.intents.Navigation;

/**
 * Link movement method that opens tapped links through the app's own navigation, so genie intent
 * links act inside the app and other links open the way the app opens any link.
 */
public class GCLinkMovementMethod extends LinkMovementMethod {
    private final Context mContext;

    private GCLinkMovementMethod(final Context context) {
        mContext = context;
    }

    public static GCLinkMovementMethod getInstance(final Context context) {
        return new GCLinkMovementMethod(context);
    }

    @Override
    public boolean onTouchEvent(final TextView widget, final Spannable buffer, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Removing padding and adding scroll turns view coordinates into layout coordinates,
            // so a tap on scrolled text still maps to the right character.
            final int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            final int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            final Layout layout = widget.getLayout();
            final int line = layout.getLineForVertical(y);
            final int offset = layout.getOffsetForHorizontal(line, x);

            final URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
            // When several spans cover the offset, only the first one's URL is followed. Returning
            // true consumes the lift.
            if (links.length != 0) {
                Navigation.navigateTo(mContext, new IntentFactory(mContext).getViewIntent(links[0].getURL()));
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
