package com.allerio.android.utils.help.activmetrics;

import android.os.AsyncTask;

import com.allerio.android.utils.Log;
import com.ixnelio.android.utils.string.StringUtils;

import java.io.IOException;

/**
 * Class in charge of sending user identifiers to a local ActivMetrics server.
 */
public class ActivMetricsTask extends AsyncTask<Void, Void, Void> {

    /**
     * Pause after each send, in milliseconds.
     */
    private static final long DELAY_BETWEEN_CALLS = 5000;

    private final int mNumberOfCalls;
    private final String mUserUUID;

    public ActivMetricsTask(final String userUUID, final int numberOfCalls) {
        super();
        mUserUUID = userUUID;
        mNumberOfCalls = numberOfCalls;
    }

    @Override
    protected Void doInBackground(final Void... params) {
        // A blank UUID sends nothing.
        if (StringUtils.has(mUserUUID)) {
            // Calculate the CRC16 value of the current user
            final int hash = CRC16.getCrc16(mUserUUID);

            // Create an instance of the ActivMetrics sniffing class
            final ActivMetricsSniffing amf = new ActivMetricsSniffing();

            // The first IOException stops all remaining sends.
            try {
                // For the number of times that we have set
                for (int i = 0; i < mNumberOfCalls; i++) {
                    // The loop sleeps after every send, including the last, so the task takes
                    // about numberOfCalls × 5 s. For example, 3 calls take about 15 s.
                    Log.debug("^ ACTIVMETRICSTASK: Sending (" + (i + 1) + "/" + mNumberOfCalls + ")...");
                    // Send the signal
                    amf.sniffingDataForActivMetrics(hash);
                    // Sleep for 5 seconds
                    sleep(DELAY_BETWEEN_CALLS);
                }
            } catch (IOException e) {
                Log.warn("^ ACTIVMETRICSTASK: Error: " + e.getMessage(), e);
                e.printStackTrace();
            }
        }
        return null;
    }

    private static void sleep(final long miliseconds) {
        try {
            // This sleeps for DELAY_BETWEEN_CALLS, not for the argument passed in. An interrupt
            // cuts only this one sleep short and the loop carries on.
            Thread.sleep(DELAY_BETWEEN_CALLS);
        } catch (InterruptedException e) {
            // interruption is ignored
        }
    }

}
