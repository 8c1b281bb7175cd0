package cn.jpush.android.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jpush.android.advert.PushUtils;
import cn.jpush.android.helper.JCoreHelper;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.local.JPushConstants;

public class LocationHelper {
	
	private static long lastLocationTime;
	
	/**
	 * Returns the most recent of the last known locations of three providers.
	 */
	@SuppressLint("MissingPermission")
	public static Location getLastLocation(Context context,LocationManager manager,boolean needInterval){
		
		boolean intervalOk = true;
		if(needInterval && System.currentTimeMillis() - lastLocationTime < 30000L){
			intervalOk = false;
		}
		
		if (manager != null && isLocationAllowed(context, manager) && intervalOk) {
			lastLocationTime = System.currentTimeMillis();
			Location lastLocationByGps = manager .getLastKnownLocation("gps");
			Location lastKnownLocationByNetwork = manager .getLastKnownLocation("");
			Location lastLocationByX = manager .getLastKnownLocation(H54dd08ac._se_v1("").intern());
			
			String log = H54dd08ac._se_v1("").intern() + lastLocationByGps;
			String TAG= H54dd08ac._se_v1("").intern();
			Logger.v(TAG, log);
			Logger.v(TAG, H54dd08ac._se_v1("").intern() + lastKnownLocationByNetwork);
			Logger.v(TAG, H54dd08ac._se_v1("").intern() + lastLocationByX);
			

			long gpsTime = lastLocationByGps == null ? 0: lastLocationByGps.getTime();
			long networkTime = lastKnownLocationByNetwork == null ? 0: lastKnownLocationByNetwork.getTime();
			long xTime = lastLocationByX == null ? 0: lastLocationByX.getTime();
	
			if (gpsTime > networkTime) {
				if (gpsTime > xTime) {
					return lastLocationByGps;
				}
			} else {
				if (networkTime > xTime) {
					return lastKnownLocationByNetwork;
				}
			}
			
			return lastLocationByX;
		}

		return null;
	}
	
	/**
	 * 判断是否允许查询
	 */
	public static boolean isLocationAllowed(Context context, LocationManager manager) {
		String TAG = H54dd08ac._se_v1("").intern();
		if(!PushUtils.hasPermission(context, H54dd08ac._se_v1("").intern())){
			Logger.w(TAG, H54dd08ac._se_v1("").intern());
			Logger.dd(TAG, H54dd08ac._se_v1("").intern());
			return false;
		}
		if(!JPushConstants.canGetLbsInBackGround(context)){
			Logger.ww(TAG, H54dd08ac._se_v1("").intern());
			return false;
		}
		if(!JCoreHelper.geoEnable(context)){
			Logger.ww(TAG, H54dd08ac._se_v1("").intern());
			return false;
		}

		
		//位置服务是否开启
		if(manager != null){
			try{
				if (!manager.isProviderEnabled(H54dd08ac._se_v1("").intern())
						&& !manager.isProviderEnabled(H54dd08ac._se_v1("").intern())
						&& !manager.isProviderEnabled(H54dd08ac._se_v1("").intern())) {
					return false;
				}else{
					return true;
				}
			}catch(SecurityException ee){
				Logger.ww(TAG, H54dd08ac._se_v1("").intern());
				return false;
			}catch(IllegalArgumentException ee){
				Logger.ww(TAG, H54dd08ac._se_v1("").intern());
				return false;
			}catch(Throwable ee){
				Logger.ww(TAG, H54dd08ac._se_v1("").intern() + ee);
				return false;
			}	
		}
		return false;

	}
}
