/*
 * Shows a text page saying Google Play Services is missing, with a button that opens the market
 * listing for the package "com.google.android.gms". The layout supplies the text and button views,
 * which are filled from string resources.
 */
package com.allerio.android.fragments.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.utils.intents.IntentFactory;
import com.allerio.android.utils.intents.Navigation;

public class GoogleServicesNeededFragment extends GenieBaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View page = inflater.inflate(R.layout.page_generic_text_and_button,
                container, false);
        TextView text = (TextView) page.findViewById(R.id.text);
        text.setText(getString(R.string.google_play_services_missing));

        Button downloadButton = (Button) page.findViewById(R.id.button);
        downloadButton.setText(getString(R.string.get_google_play_services));
        
        // The market intent is built from getActivity() at click time, not when the view is
        // created, so it uses whatever activity the fragment is attached to when the button is
        // pressed.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.navigateTo(
                        getActivity(),
                        new IntentFactory(getActivity())
                                .getMarketIntent("com.google.android.gms"));
            }
        });

        return page;
    }
}
