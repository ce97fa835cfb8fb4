/*
 * Shared base for the app's screens. On each create and resume it records itself in a static
 * field, tracks whether the app is in the foreground, keeps the GPS helper running and sends an
 * analytics screen view. Static methods route incoming push messages through that current
 * activity: setMessage acts on the data's type, clears status bar notifications and shows a
 * notification dialog. The static fields hold whichever instance ran onCreate or onResume last, so
 * all subclasses share them and each screen change overwrites them.
 */
package com.ak.app.lpq.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.ak.app.lpq.interfaces.PushNotificationListener;
import com.velsalor.zoes.kitchen.util.ActivatePushNotificationFileAsyn;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.GetLatLongFromGPS;
import com.velsalor.zoes.kitchen.util.pushnotification.PushNotificationType;
import com.velsalor.zoes.kitchen.util.pushnotification.SPNotificationFactory;
import com.com.le6end4.ordering.libs.AppVolleyController;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class BaseActivity extends AppCompatActivity {
	/**
	 * Set in both onCreate and onResume, so it holds the most recently created or resumed screen.
	 * The static push methods use it as their context and listener.
	 */
	public static BaseActivity activity;

	/**
	 * Starts true and becomes false only in onResume. onPause, onStop and onUserLeaveHint set it
	 * back, so it reads false only while a BaseActivity is in the foreground.
	 */
	public static boolean isInBackGround = true;
	/**
	 * Null until the first BaseActivity runs onCreate. Until then clearNotificationStatus depends
	 * on its catch block.
	 */
	private static NotificationManager notificationManager;
	private String mFromClassName;
	private String messageContent;
	private Tracker mTracker;

	public static void setIsInBackGround(boolean isInBackGround) {
		BaseActivity.isInBackGround = isInBackGround;
	}

	public static boolean isInBackGround() {
		return isInBackGround;
	}

	/**
	 * Fetched again in onCreate and onResume from GetLatLongFromGPS.getinstance. Every use checks
	 * it for null, in case that factory returns null.
	 */
	private static GetLatLongFromGPS getLatLongObj;

	public static GetLatLongFromGPS getGetLatLongObj() {
		return getLatLongObj;
	}

	/**
	 * Static, so it can be called without an activity reference. It does nothing until some
	 * onCreate has fetched the helper.
	 */
	public static void startGPS() {
		if (getLatLongObj != null)
			getLatLongObj.startGPS();
	}

	public void stopGPS() {
		if (getLatLongObj != null)
			getLatLongObj.stopLocationListening();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// The Application object must be an AppVolleyController or this cast throws. The tracker
		// is used on every resume.
		mTracker = ((AppVolleyController) getApplication())
				.getDefaultTracker();

		getLatLongObj = GetLatLongFromGPS.getinstance(this);
		if (getLatLongObj != null)
			getLatLongObj.startGPS();
		

	}

	@Override
	protected void onResume() {
		super.onResume();
		activity = this;
		isInBackGround = false;
		Engine.getInstance().setContext(activity);

		// A new push-activation task is started on every resume, not only the first.
		new ActivatePushNotificationFileAsyn(activity).execute();

		Log.e("NAME", this.getClass().getSimpleName());
		// The screen name is the concrete subclass's simple name, so each subclass is reported as
		// its own screen.
		mTracker.setScreenName(this.getClass().getSimpleName());
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		getLatLongObj = GetLatLongFromGPS.getinstance(this);
		// Unlike onCreate, this restarts updates only when the helper's mbUpdatesStopped flag is
		// set.
		if (getLatLongObj != null && getLatLongObj.mbUpdatesStopped)
			getLatLongObj.startGPS();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isInBackGround = true;
		if (getLatLongObj != null) {
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		isInBackGround = true;
		// Location listening stops whenever the screen leaves view. onResume may restart it.
		if (getLatLongObj != null)
			getLatLongObj.stopLocationListening();
	}

	@Override
	public void onUserLeaveHint() {
		// Android calls this before onPause when the user navigates away, for example with the
		// Home key, so the flag is set early.
		isInBackGround = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Handles one incoming push, and each part can run alone. Null or empty data skips the type
	 * handling. A null notification skips clearing the status bar and showing the dialog built by
	 * SPNotificationFactory for the current activity.
	 */
	public static void setMessage(Context mContext,
			RemoteMessage.Notification notification, int notificationType,
			Map<String, String> data) {



		if (data != null && !data.isEmpty()) {

			String type = data.get("type");

			// A plain message type, or none, skips handleType and only shows the dialog below.
			if(type != null && !type.equals(PushNotificationType.PUSH_NOTIFICATION_MSG.getCode())){
				handleType(type);
			}
		}

		if (notification != null && !notification.equals("")) {

			// Clear status bar notifications when the dialog is open
			clearNotificationStatus(notificationType);

			new SPNotificationFactory().getNotification(activity, notification, data).showDialog(notification);
		}
	}

	/**
	 * Points and rewards codes set Engine's open page to earnDoughView. URL and message codes do
	 * nothing here. Any other code, including an unknown one, is treated as an expired session, so
	 * the current activity must implement PushNotificationListener or the cast throws
	 * ClassCastException.
	 */
	public static void handleType(String type) {
		if(type.equals(PushNotificationType.PUSH_NOTIFICATION_POINTS.getCode()) || type.equals(PushNotificationType.PUSH_NOTIFICATION_REWARDS.getCode())){
			Engine.getInstance().setOpenPage(AppConstants.earnDoughView);
		}else if(type.equals(PushNotificationType.PUSH_NOTIFICATION_URL.getCode()) || type.equals(PushNotificationType.PUSH_NOTIFICATION_MSG.getCode())){

		}else {
			((PushNotificationListener)activity).onSessionExpired();
		}
	}

	public static void clearNotificationStatus(int notificationType) {
		try {
			// Cancels the tagged notification, then every notification this app has shown. Any
			// exception is swallowed, including the one from a null manager before the first
			// onCreate.
			notificationManager.cancel("LPQ Message", notificationType);
			notificationManager.cancelAll();
		} catch (Exception e) {

		}
	}

	/**
	 * The old fragment tagged "dialog" is removed in the same transaction that adds the new one,
	 * so only one dialog with that tag remains. The add and commit are posted to this thread's
	 * Handler, so they run after the current message is handled. commitAllowingStateLoss avoids
	 * the exception a plain commit throws after state is saved, and any other failure is only
	 * logged.
	 */
	public void showDialog(final DialogFragment newFragment) {

		final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		// Create and show the dialog.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					ft.add(newFragment, "dialog");
					ft.commitAllowingStateLoss();
				} catch (Exception e) {
					Log.e("ShowDialog", "Activity is in background", e);
				}
			}
		});


	}

}
