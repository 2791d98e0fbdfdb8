/*
 * Static helpers that ask ConnectivityManager for the active network and report whether it is
 * connected, whether it is Wi-Fi or mobile, and a readable speed estimate. Each isConnected
 * variant goes through getNetworkInfo, which also stores the WifiManager that getConnectionSpeed
 * reads for Wi-Fi. getConnectionSpeed takes the type and subtype values that NetworkInfo reports.
 */
package com.dalvonor.agrisolutionsapp.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class Connectivity {

	/**
	 * This is set only as a side effect of getNetworkInfo. So getNetworkInfo, or any isConnected
	 * method, must run before getConnectionSpeed is called with TYPE_WIFI.
	 */
	private static  WifiManager  wifiManager;
	/**
	 * Returns the active network's info, which is null when there is no active network, and
	 * refreshes wifiManager on every call.
	 */
	public static NetworkInfo getNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		wifiManager = (WifiManager) 
				context.getSystemService(Context.WIFI_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	public static boolean isConnected(Context context) {
		NetworkInfo info = Connectivity.getNetworkInfo(context);
		// A null info counts as not connected, so the method returns false when there is no
		// network.
		return (info != null && info.isConnected());
	}
	public static boolean isConnectedWifi(Context context) {
		NetworkInfo info = Connectivity.getNetworkInfo(context);
		// True only for a connected network whose type is TYPE_WIFI; the mobile check below does
		// the same with TYPE_MOBILE.
		return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI);
	}
	public static boolean isConnectedMobile(Context context) {
		NetworkInfo info = Connectivity.getNetworkInfo(context);
		return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE);
	}

	/**
	 * Returns a readable speed estimate. type is a ConnectivityManager type and
	 * subType a TelephonyManager network type.
	 */
	public static String getConnectionSpeed(int type, int subType) {
		String speed = "";
		// Wi-Fi gives the measured link speed, mobile gives a fixed range picked by subtype, and
		// any other type gives "Cant access speed".
		if (type == ConnectivityManager.TYPE_WIFI){
            //Wifi link speed
			WifiInfo wifiinfo = wifiManager.getConnectionInfo();
            if(wifiinfo != null){                
                // Link speed is an integer in Mbps turned into bare digits, so 72 becomes "72"
                // with no unit.
                speed = ""+wifiinfo.getLinkSpeed();
            }else speed = "cant access speed"; 
        }else if (type == ConnectivityManager.TYPE_MOBILE) {
			// Each subtype maps to a fixed approximate range written as text, not to a measured
			// value.
			switch (subType) {
			case TelephonyManager.NETWORK_TYPE_1xRTT: 
				speed =  "~ 50-100 kbps"; 
			break;
			case TelephonyManager.NETWORK_TYPE_CDMA: 
				speed =  "~ 14-64 kbps";
			break;
			case TelephonyManager.NETWORK_TYPE_EDGE: 
				speed =  "~ 50-100 kbps"; 
			break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				speed =  "~ 400-1000 kbps";
			break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A: 
				speed =  "~ 600-1400 kbps";
			break;
			case TelephonyManager.NETWORK_TYPE_GPRS: 
				speed =  "~ 100 kbps";
			break;
			case TelephonyManager.NETWORK_TYPE_HSDPA: 
				speed =   "~ 2-14 Mbps"; 
			break;
			case TelephonyManager.NETWORK_TYPE_HSPA: 
				speed =   "~ 700-1700 kbps";
			break;
			case TelephonyManager.NETWORK_TYPE_HSUPA: 
				speed =   " ~ 1-23 Mbps"; 
			break;
			case TelephonyManager.NETWORK_TYPE_UMTS: 
				speed =   "~ 400-7000 kbps";
			break;
			case TelephonyManager.NETWORK_TYPE_LTE: 
				speed =   "~ 10+ Mbps"; 
			break;           
			case TelephonyManager.NETWORK_TYPE_IDEN: 
				speed =  "~25 kbps";
			break;
			case TelephonyManager.NETWORK_TYPE_EHRPD: 
				speed =  "~ 1-2 Mbps";
			break;
			case TelephonyManager.NETWORK_TYPE_HSPAP: 
				speed =  "~ 10-20 Mbps"; 
			break;
			
			  case TelephonyManager.NETWORK_TYPE_EVDO_B:
			  speed = "~ 5 Mbps"; break;
			 
			// Subtypes with no case here, including unknown ones, give "Cant access speed",
			// capitalised unlike the Wi-Fi fallback above.
			default:
				speed = "Cant access speed";
			}
		} else {
			speed = "Cant access speed";
		}
		return speed;
	}    
	             
}
