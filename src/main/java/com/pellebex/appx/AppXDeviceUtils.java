/*
 * Gathers device and telephony details into shared static fields and derives one device
 * identifier, falling back through several sources until a usable value is found. The identifier
 * is cached in uniqueId, and the raw and MD5-hashed forms are saved once in private
 * SharedPreferences so later calls reuse them. Callers fetch the identifier through getUUID or
 * getmd5HashUUID, which call init lazily. Separately, the active connection is classified into a
 * generation label cached after the first success, and the first non-loopback IPv4 address can be
 * looked up.
 */
package com.pellebex.appx;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.Enumeration;

class AppXDeviceUtils 
{
	public static String phoneNumber;
	public static String countryCode;
	public static String networkOperator;
	public static CellLocation cellLocation = null;
	public static String networkOperatorName;
	public static int phoneType=0;
	public static boolean wifiEnabled = false;
	public static String brand;
	public static String model;
	public static double lat=0;
	public static double lng=0;
	/**
	 * Shared identifier that init fills, isValidUniqueId checks and getMD5 hashes; it stays null
	 * until init finds a source.
	 */
	private static String uniqueId = null;
	/**
	 * Cached label; while it is null, getNetworkType queries the connectivity service again.
	 */
	private static String networkType = null;

	/**
	 * Any exception in the telephony block, such as a missing phone-state permission, is
	 * swallowed, so the fallbacks below still run.
	 */
	public static void init(Context ctx){
		try{

			TelephonyManager telephonyManager =

					(TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);

			if(telephonyManager!=null){
				uniqueId = telephonyManager.getDeviceId();
				if(isValidUniqueId())
					uniqueId = telephonyManager.getDeviceId();
				
				phoneNumber = telephonyManager.getLine1Number();
				countryCode = telephonyManager.getNetworkCountryIso();
				networkOperator= telephonyManager.getNetworkOperator();
				phoneType= telephonyManager.getPhoneType();
				brand = Build.BRAND;
				model = Build.MODEL;
			}
		}

		catch(Exception e){					
		}
		// Each fallback runs only if every earlier source gave an invalid id, in this order:
		// system serial, Android ID, Wi-Fi MAC.
		if(!isValidUniqueId())
			uniqueId = getSerialNo(ctx);
		if(!isValidUniqueId())
			uniqueId = getAndroidId(ctx);
		if(!isValidUniqueId())
			uniqueId = getMACAddress(ctx);
	}

	private static boolean isValidUniqueId(){
		// Rejects null, an empty string and the fifteen-zero value, so any of these makes init try
		// the next source.
		return  (uniqueId != null && !"".equalsIgnoreCase(uniqueId) && !uniqueId.equals( "000000000000000" ));

	}

	/**
	 * Re-runs the full init only while the cached id is invalid; otherwise the cached value is
	 * returned without new lookups.
	 */
	private static String getDeviceId(Context context){
		if(!isValidUniqueId())
			init(context);
		return uniqueId;
	}

	/**
	 * Reads the ro.serialno property through reflection on the hidden SystemProperties class,
	 * returning null on any failure.
	 */
	private static String getSerialNo(Context context){
		String ret = null;
		try {
			Class<?> c = Class.forName("android.os.SystemProperties"); 
			Method get = c.getMethod("get", String.class); 
			ret = (String)get.invoke(c, "ro.serialno");

		}  catch (Exception ignored) {
		}
		return ret;
	}
	private static String getAndroidId(Context context){
		String androidID = null;
		try{
			androidID = Settings.Secure

					.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); 
		} catch(Exception ignored){

		}
		return androidID;
	}

	/**
	 * A missing Wi-Fi service or connection info ends in a caught exception, which is printed, and
	 * the result is null.
	 */
	public static String getMACAddress(Context context) {
		String macAddress = null;
		try {
			WifiManager wm = null;
			wm=(WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			macAddress= wm.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}


		return macAddress;
	}

	private static String getMD5(Context context) {
		String StringUUID = "";
		// Create MD5 Hash
		try{

			// This test is stricter than isValidUniqueId, because any id beginning with three
			// zeros also triggers a fresh init.
			if(uniqueId==null || uniqueId.equals("000000000000000") || uniqueId.startsWith("000"))
				init(context);

			if(uniqueId!=null){
				MessageDigest digest = MessageDigest.getInstance("MD5");
				digest.update(uniqueId.getBytes());
				// Returns null when uniqueId is still null after init, and an empty string if
				// hashing throws.
				byte messageDigest[] = digest.digest();

				// Create Hex String
				StringBuffer UUIDHEXString = new StringBuffer();
				for (int i = 0; i < messageDigest.length; i++)
				{
					// Masking with 0xFF turns a signed byte into 0 to 255, and short results are
					// padded: byte -1 gives "ff", byte 10 gives "a", padded to "0a". The 16 digest
					// bytes give 32 hex characters.
					String h = Integer.toHexString(0xFF & messageDigest[i]);
					while (h.length() < 2)
						h = "0" + h;
					UUIDHEXString.append(h);
				}
				StringUUID = UUIDHEXString.toString();
				if( AppXUtils.debug)
					AppXLog.e("MD5 value of UID ::::", StringUUID);
			}else
				StringUUID=null;


		}catch(Exception e){

		}
		return StringUUID;
	}

	public static String getNetworkType(){
		// Needs AppXUtils.applicationContext to be set beforehand; if it is not, the exception is
		// caught and logged and null is returned.
		if(networkType == null){
			try {
				ConnectivityManager mConnectivity = (ConnectivityManager) AppXUtils.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = mConnectivity.getActiveNetworkInfo();
				if (info != null){
					int netType = info.getType();
					int netSubtype = info.getSubtype();
					if (netType == ConnectivityManager.TYPE_WIFI)
						networkType = "wifi";
					else
						if (netType == ConnectivityManager.TYPE_MOBILE) {
							// These constants are missing on older API levels, so they are looked up by reflection
							int evdob = getFieldValue("NETWORK_TYPE_EVDO_B");
							// A constant that cannot be read becomes -100, so its branch below can
							// only match a subtype equal to -100.
							int lte =  getFieldValue("NETWORK_TYPE_LTE");
							int hspa =  getFieldValue("NETWORK_TYPE_HSPA");
							int ehrpd =  getFieldValue("NETWORK_TYPE_EHRPD");

							// The first matching branch wins, for example an LTE subtype falls
							// through to "4G". A subtype matching no branch leaves networkType
							// null, so it is classified again on the next call.
							if (netSubtype == TelephonyManager.NETWORK_TYPE_UMTS
									|| netSubtype == TelephonyManager.NETWORK_TYPE_EVDO_0)

								networkType = "3G";

							else if (netSubtype == TelephonyManager.NETWORK_TYPE_HSDPA || netSubtype == TelephonyManager.NETWORK_TYPE_HSUPA || netSubtype == hspa|| netSubtype == ehrpd) 

								networkType = "3.5G";

							else if (netSubtype == TelephonyManager.NETWORK_TYPE_EVDO_A || netSubtype == evdob) 

								networkType = "3.75G";				

							else if (netSubtype == TelephonyManager.NETWORK_TYPE_IDEN) 

								networkType = "2G";

							else if (netSubtype == TelephonyManager.NETWORK_TYPE_EDGE) 

								networkType = "2.75G";

							else if (netSubtype == TelephonyManager.NETWORK_TYPE_GPRS  || netSubtype == TelephonyManager.NETWORK_TYPE_1xRTT || netSubtype == TelephonyManager.NETWORK_TYPE_CDMA)

								networkType = "2.5G";

							else if (netSubtype ==  lte) 
								networkType = "4G";
							else if (netSubtype == TelephonyManager.NETWORK_TYPE_UNKNOWN) 
								networkType = "unknown";
						}

				}}catch(Exception ex){AppXLog.e("DeviceUtils - getNetworkType", "Exception occured " + ex.getMessage());}
		}
		return networkType;
	}

	/**
	 * Reads a static int constant of TelephonyManager by name and returns -100 if the field is
	 * absent or cannot be read.
	 */
	private static int getFieldValue(String fieldName){
		int ret = -100;
		try{
			java.lang.reflect.Field field=TelephonyManager.class.getDeclaredField(fieldName);
			ret = (Integer)field.get(null);
		}catch(Exception ex){

		}

		return ret;
	}

	private static void storeUUID(Context context, String uuIdKey, String uuiD){
		SharedPreferences uuIdPref = context.getSharedPreferences("com.device.UUID", Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = uuIdPref.edit();
		editor.putString(uuIdKey, uuiD);
		// commit writes synchronously, so the value is on disk before getUUID or getmd5HashUUID
		// returns.
		editor.commit();
	}

	public static String getUUID(Context context){
		SharedPreferences uuIdPref = context.getSharedPreferences("com.device.UUID", Context.MODE_PRIVATE);
		// An empty default marks a missing entry, so the id is computed and stored only on the
		// first call and reused across launches.
		String uuID = uuIdPref.getString("dm_UUID", "");
		if(uuID==null||"".equalsIgnoreCase(uuID)){
			uuID = getDeviceId(context);
			storeUUID(context, "dm_UUID", uuID);
		}
		return uuID;
	}

	public static String getmd5HashUUID(Context context){
		String md5UUID = null;
		if(context!=null){
			SharedPreferences uuIdPref = context.getSharedPreferences("com.device.UUID", Context.MODE_PRIVATE);
			md5UUID = uuIdPref.getString("dm_md5UUID", "");
			// The hash is stored separately from the raw id. If getMD5 returns an empty string,
			// that is saved and the hash is computed again next time.
			if(md5UUID==null||"".equalsIgnoreCase(md5UUID)){
				md5UUID = getMD5(context);
				storeUUID(context, "dm_md5UUID", md5UUID);
			}
		}
		return md5UUID;  
	}
	
	public static String getLocalIpAddress() {
    try {
        // Interfaces and addresses are scanned in enumeration order, and the first non-loopback
        // IPv4 address is returned. The result is null if none is found or a SocketException
        // occurs.
        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
            NetworkInterface intf = en.nextElement();
            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                InetAddress inetAddress = enumIpAddr.nextElement();
                if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                    return ((Inet4Address)inetAddress).getHostAddress().toString();
                }
            }
        }
    } catch (SocketException ex) {
        AppXLog.e("DeviceUtils - getLocalIpAddress", ex.toString());
    }
    return null;
}

}
