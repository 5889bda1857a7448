package com.allerio.android.activities.multievent;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieBaseActivity;

/**
 * Error screen shown when switching to or loading an event's data failed. It shows the message
 * passed in "message_extra" and closes on its button.
 */
public class MultiEventTransformErrorActivity extends GenieBaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multievent_transform_error);

        final Bundle extras = getIntent().getExtras();
        // Without extras the layout's own text stays; a missing "message_extra" sets null, which
        // shows as empty text.
        if (extras != null) {
            ((TextView) findViewById(R.id.text)).setText(extras.getString("message_extra"));
        }

        // The button only closes this screen, returning to whichever screen started it.
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });
    }

    /*
     * The data may be missing here, so no secure check or lockout check is made
     */
    @Override
    protected void doSecureCheck() {
    }

    @Override
    protected boolean shouldMakeLockoutCheck() {
        return false;
    }
}
