/*
 * Reports device details to a server. It reads a link from a feed element and appends brand,
 * model, OS release, library version, package name and id type as query parameters. It then queues
 * a background request whose post body is the encrypted device identifier. getUniqueId tries four
 * identifier sources in a fixed order and records the winner in the static type field, which the
 * constructor writes into the query.
 */
package com.pellebex.appx;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.net.URLEncoder;

import org.w3c.dom.Element;

class AppXDeviceInfo
{
	private static int	type;

	public AppXDeviceInfo(final Context context, Element feedElement, AppXPageActivity pageActivity)
	{
		try
		{
		    
			Element ahref = AppXXMLUtils.getChild(feedElement, "a");
			String url = null;
			if (ahref != null)
				url = ahref.getAttribute("href");

			if (url != null)
			{
				        // getUniqueId runs here, before deviceDet is built, so type already holds
				        // the chosen source when it is concatenated.
				        String encodedPostParams = "postParams=" + URLEncoder.encode( AppXAESEncription.encrypt(getUniqueId(context)));
				        
				        String deviceDet = "db=" + Build.BRAND + 
				        					    "&dm=" + Build.MODEL +
				        					    "&ov=" + Build.VERSION.RELEASE +
				        					    "&ev=" + AppXConstants.appXVersionString +
				        					    "&ap=" + AppXConstants.drawablePackageName +
				        					    "&type="  + type;
				        
						if (url.indexOf("?") == -1){
							url = url + "?";
						}
						else{
							url = url + "&"; 
						}
						url += deviceDet;						
						url = AppXUtils.getCorrectedUrl(url);						
						AppXURLRequestTask.addRequest(new AppXBackgroundRequest(url, encodedPostParams, 0, pageActivity));
				}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first valid id among telephony device id (type 1), system serial (2), Android ID
	 * (3) and MAC address (4); the serial case returns a prefixed query fragment instead of the
	 * bare value. When none is valid it returns "&ud=NA" and type keeps its previous value, which
	 * is 0 at first.
	 */
	private static String getUniqueId(Context context) {
		String ud = "&ud=NA";
		try
		{
			if(isValidUniqueId(getDeviceId(context))){
				type = 1;
				ud = getDeviceId(context);
			}else if(isValidUniqueId(getSerialNo(context))){
				type = 2;
				ud = "&type=2&uuid=" + getSerialNo(context);
			}else if(isValidUniqueId(getAndroidId(context))){
				type = 3;
				ud = getAndroidId(context);
			}else if(isValidUniqueId(getMACAddress(context))){
				type = 4;
				ud = getMACAddress(context);
			}else{
				ud = "&ud=NA";
			}
		}
		catch (Exception e)
		{}
		return ud;
	}
	
	/**
	 * Null, empty and the all-zero 15-digit id count as invalid.
	 */
	private static boolean isValidUniqueId(String uniqueId){
		return (uniqueId == null || "".equalsIgnoreCase(uniqueId) || uniqueId.equals("000000000000000")) ? false: true;
	}

	private static String getDeviceId(Context context)
	{
		String ud = null;
		try
		{
			TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			ud = mTelephonyMgr.getDeviceId();
		}
		catch (Exception e)
		{}
		return ud;
	}

	private static String getSerialNo(Context context)
	{
		String ud = null;
        // Reads the ro.serialno system property through reflection on android.os.SystemProperties;
        // any failure yields null.
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            ud = (String) (get.invoke(c, "ro.serialno"));
        } catch (Exception e) {
        }
		return ud;
	}

	private static String getAndroidId(Context context)
	{
		String ud = null;
		try
		{
			ud = Settings.Secure.getString(context.getContentResolver(),
										   Settings.Secure.ANDROID_ID);
		}
		catch (Exception e)
		{}
		return ud;
	}

	private static String getMACAddress(Context context)
	{
		String ud = null;
		try
		{
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			ud = wm.getConnectionInfo().getMacAddress();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ud;
	}
}
