package com.prilevo.seapair;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import strings.StringDecoder;
import app.util.Logger;
import app.util.NetworkUtil;

public class NetworkChangedReceiver extends BroadcastReceiver {
	
	public NetworkChangedReceiver(Context context){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(StringDecoder.decode(new byte[]{},""));
	    context.registerReceiver(this, intentFilter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		try {
			boolean connected = NetworkUtil.isNetworkAvailable(context);
			System.out.println(StringDecoder.decode(new byte[]{},"") + connected);
			Logger.verbose(StringDecoder.decode(new byte[]{},"") + connected);
			UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{},""), String.valueOf(connected));
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
	}



}
