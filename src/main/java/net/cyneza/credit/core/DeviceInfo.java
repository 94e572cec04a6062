/*
 * Gathers device attributes into a singleton for building requests. collect reads the model,
 * screen metrics, SIM operator, device id, subscriber id, line number, SDK level and last known
 * location. Any value it cannot get keeps its preset default. An exception stops collection at
 * that point and is only logged, so the fields after it keep their earlier values. getNetworkType
 * is a static helper that classifies the active connection.
 */
package net.cyneza.credit.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Arrays;
import java.util.List;

public final class DeviceInfo {
	private static final String logTag = "------------->";
	private static DeviceInfo instance;
	/**
	 * These defaults stay in place when collect finds no value.
	 */
	public String imsi = "123456789";
	public String imei = "123456789";
	public String phoneNumber = "10000000000";
	public String simOperator = null;
	public int sdkVersion = 4;
	public float density = 1.0f;
	public int screenWidth;
	public int screenHeight;
	public String model;
	public Location location = null;

	private DeviceInfo() {
	}

	public static final synchronized DeviceInfo getInstance() {
		if (instance == null) {
			instance = new DeviceInfo();
		}
		return instance;
	}

	public static int getNetworkType(Context context) {
		// Returns 0 for Wi-Fi, 1 for mobile, and 2 for everything else, including no connection or
		// any other connected type.
		int networkType = 2;
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			switch (networkInfo.getType()) {
			case ConnectivityManager.TYPE_MOBILE:
				networkType = 1;
				break;
			case ConnectivityManager.TYPE_WIFI:
				networkType = 0;
				break;
			}
		}
		return networkType;
	}

	private static Location getLastKnownLocation(Context context) {
		Location location = null;
		try {
			PackageManager pckManager = context.getPackageManager();
			PackageInfo packageInfo = pckManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
			List permissions = Arrays.asList(packageInfo.requestedPermissions);
			// Queries a location only if the app's manifest requests fine location; otherwise the
			// method returns null.
			if (permissions.contains("android.permission.ACCESS_FINE_LOCATION")) {
				LocationManager locMgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
				Criteria criteria = new Criteria();
				criteria.setAccuracy(Criteria.ACCURACY_FINE);
				criteria.setAltitudeRequired(false);
				criteria.setBearingRequired(false);
				criteria.setCostAllowed(true);
				criteria.setPowerRequirement(Criteria.POWER_LOW);
				// Passing true limits the choice to enabled providers that best match the
				// fine-accuracy, low-power criteria.
				String provider = locMgr.getBestProvider(criteria, true);
				location = locMgr.getLastKnownLocation(provider);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return location;
	}

	public final void collect(Context context) {
		try {
			this.model = Build.MODEL;
			// A missing or empty model is stored as "unknown".
			if (this.model == null || this.model.length() == 0) {
				this.model = "unknown";
			}
			DisplayMetrics displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
			this.screenWidth = displayMetrics.widthPixels;
			this.screenHeight = displayMetrics.heightPixels;
			this.density = displayMetrics.density;
			TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			this.simOperator = telMgr.getSimOperator();
			String deviceId = telMgr.getDeviceId();
			if (deviceId == null || deviceId.length() <= 0) {
				// No device id: fall back to the Wi-Fi MAC address
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				String macAddress = wifiInfo.getMacAddress();
				if (macAddress != null && macAddress.length() > 0) {
					// The MAC is lower-cased and any "_" is replaced with "1" before it becomes
					// imei. If the MAC is also empty, imei keeps its previous value.
					deviceId = macAddress.toLowerCase();
					if (deviceId.indexOf("_") >= 0) {
						deviceId = deviceId.replace("_", "1");
					}
					this.imei = deviceId;
				}
			} else {
				// Stored in lower case, the same as the MAC fallback.
				this.imei = deviceId.toLowerCase();
			}
			String imsi = telMgr.getSubscriberId();
			if (imsi != null && imsi.length() > 0) {
				this.imsi = imsi.toLowerCase();
			}
			// Stored exactly as returned, so it may be null or empty and replaces the default.
			this.phoneNumber = telMgr.getLine1Number();
			this.sdkVersion = Build.VERSION.SDK_INT;
			this.location = getLastKnownLocation(context);
		} catch (Exception x) {
			x.printStackTrace();
		}
	}

	public final int getScreenWidth() {
		return this.screenWidth;
	}

	public final int getScreenHeight() {
		return this.screenHeight;
	}
}
