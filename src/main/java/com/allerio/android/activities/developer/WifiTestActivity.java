/*
 * Developer screen for adding or removing a wifi network configuration by hand. The form holds an
 * SSID, a password and a security type chosen from the sorted WiFiSecurity names. Each button
 * builds a new WifiController from the system WifiManager and the config namespace, reads the form
 * through collectSettings and then upserts or removes that network.
 */
package com.allerio.android.activities.developer;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieAbcActivity;
import com.ixnelio.android.utils.helper.WifiController;
import com.ixnelio.android.utils.helper.WifiNetworkSettings;
import com.ixnelio.android.utils.helper.WifiNetworkSettings.WiFiSecurity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WifiTestActivity extends GenieAbcActivity {

	private EditText mEditPassword;
	private EditText mEditSsid;
	private Spinner mSpinnerSecurity;
	private WifiManager mWifiManager;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_test);

		mEditPassword = (EditText) findViewById(R.id.password);
		mEditSsid = (EditText) findViewById(R.id.ssid);
		mSpinnerSecurity = (Spinner) findViewById(R.id.security); 

		// Fetched once here and reused by both the add and the remove handler.
		mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		
		final List<String> securityList = new ArrayList<>();

		for(final WiFiSecurity sec : WiFiSecurity.values()){
			securityList.add(sec.name());
		}
		
		// Sorted names only change the display order; collectSettings maps the chosen name back
		// with WiFiSecurity.fromString.
		Collections.sort(securityList);
		
		final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, securityList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerSecurity.setAdapter(adapter);
	}


	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return false;
	}

	/**
	 * Reads the fields at call time, so each click uses whatever is currently typed; empty fields
	 * become empty strings.
	 */
	public WifiNetworkSettings collectSettings(){
		final WifiNetworkSettings settings = new WifiNetworkSettings(
				mEditSsid.getText().toString(), 
				mEditPassword.getText().toString(), 
				WiFiSecurity.fromString(mSpinnerSecurity.getSelectedItem().toString()));

		return settings;
	}

	/**
	 * Add and remove both go through the same settings, so a network is removed by the values that
	 * would have added it.
	 */
	public void onAddClick(final View view){
		final WifiController controller = new WifiController(this, mWifiManager, getConfig().getNamespace());
		controller.upsertNetwork(collectSettings());
	}

	public void onRemoveClick(final View view){
		final WifiController controller = new WifiController(this, mWifiManager, getConfig().getNamespace());
		controller.removeNetwork(collectSettings());
	}
}
