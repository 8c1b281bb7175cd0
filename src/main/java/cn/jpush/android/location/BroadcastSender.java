/*
 * Builds an explicit Intent aimed at the app's configured message receiver class and hands it to
 * IntentHelper, carrying a data string plus latitude and longitude extras. Both sendAction
 * overloads log and then delegate to sendLocationAction with a fixed action.
 */
package cn.jpush.android.location;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jpush.android.helper.IntentHelper;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.local.JPushConstants;

public class BroadcastSender {

	public static void sendAction(Context context,String data){
		String log = H54dd08ac._se_v1("").intern() + data;
		Logger.dd(H54dd08ac._se_v1("").intern(), log);
		// With no position known, the receiver gets 0.0 for both latitude and longitude.
		sendLocationAction(context, H54dd08ac._se_v1("").intern(), data, 0, 0);
	}
	public static void sendAction(Context context,String data,double lat,double lon){
		String log = H54dd08ac._se_v1("").intern() + data + H54dd08ac._se_v1("").intern() + lat + H54dd08ac._se_v1("").intern() + lon;
		Logger.dd(H54dd08ac._se_v1("").intern(), log);
		sendLocationAction(context, H54dd08ac._se_v1("").intern(), data, lat, lon);
	}
	
	public static void sendLocationAction(Context context, String action, String data, double lat, double lon){
		String TAG = H54dd08ac._se_v1("").intern();
		
		if(context == null){
			return;
		}
		try{
			// An empty class name ends the call here, so no Intent is built.
			String className = JPushConstants.getMessageReceiverClass(context);
			if(TextUtils.isEmpty(className)){
				Logger.d(TAG, "");
				return;
			}
			// Class.forName fails for a name that cannot be loaded; the Throwable handler below
			// only logs it, so callers get no signal that nothing was sent.
			Intent intent = new Intent(context, Class.forName(className));
			intent.setAction(action);
			intent.putExtra("", data);
			intent.putExtra("", lat);
			intent.putExtra("", lon);
			IntentHelper.sendIntent(context, intent);
		}catch(Throwable e){
			Logger.ww(TAG, "" +e);
		}
		
	}
	
}
