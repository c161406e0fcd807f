package com.melsano.sdk.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melsano.sdk.PrivateSDK;
import com.melsano.sdk.R;

import java.util.Map;

import unnamed.ApiUtils;

public class PSMessagingService extends FirebaseMessagingService {

	public static final String CHANNEL_ID = "ps_notification_channel";
	public static final String CHANNEL_NAME = "GamePass";

	// Title and body come from the notification payload first, then from the data payload
	@Override
	public void onMessageReceived(@NonNull RemoteMessage message) {
		super.onMessageReceived(message);

		String title = null;
		String body = null;

		Map<String, String> data = message.getData();
		if (null != message.getNotification()) {
			title = message.getNotification().getTitle();
			body = message.getNotification().getBody();
		}

		// Data keys only fill what the notification left empty; the body falls back through
		// "body", then "message", then "content".
		if (data != null && !data.isEmpty()) {
			if (TextUtils.isEmpty(title) && data.containsKey("title")) {
				title = data.get("title");
			}
			
			if (TextUtils.isEmpty(body)) {
				if (data.containsKey("body")) {
					body = data.get("body");
				} else if (data.containsKey("message")) {
					body = data.get("message");
				} else if (data.containsKey("content")) {
					body = data.get("content");
				}
			}
		}

		// A missing or whitespace-only body means no notification is shown.
		if (body != null && !body.trim().isEmpty()) {
			sendNotification(title, body, data);
		}
	}


	@Override
	public void handleIntent(@NonNull Intent intent) {
		super.handleIntent(intent);
	}

	@Override
	public void onNewToken(@NonNull String token) {
		super.onNewToken(token);
		// PrivateSDK.vRegisterPushToken posts the stored token; while the SDK runs it is posted now,
		// off the calling thread.
		ApiUtils.putPref(this, "ps_push_token", token);
		if (PrivateSDK.mActivity != null) {
			new Thread(PrivateSDK::vRegisterPushToken).start();
		}
	}

	@Override
	public void onMessageSent(@NonNull String msgId) {
		super.onMessageSent(msgId);
	}

	@Override
	public void onSendError(@NonNull String msgId, @NonNull Exception exception) {
		super.onSendError(msgId, exception);
	}

	@Override
	public void onDeletedMessages() {
		super.onDeletedMessages();
	}

	@Override
	public Intent getStartCommandIntent(Intent intent) {
		return super.getStartCommandIntent(intent);
	}

	private void sendNotification(String body) {
		sendNotification(null, body, null);
	}

	private void sendNotification(String title, String body, Map<String, String> payloadData) {
		Intent intent = null;
		try {
			Class<?> main = PrivateSDK.getMainClass();
			if (main != null) {
				intent = new Intent(this, main);
			}
		} catch (Exception e) {
			// Fall back to the default launcher intent below
			intent = null;
		}

		try {
			// Without the SDK main class, the app's launcher intent is used; if that is also null,
			// tapping the notification opens nothing.
			if (intent == null) {
				PackageManager pm = getPackageManager();
				intent = pm.getLaunchIntentForPackage(getPackageName());
			}

			if (intent != null) {
				// CLEAR_TOP with SINGLE_TOP reuses a running instance of the target activity
				// instead of stacking a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

				if (payloadData != null && !payloadData.isEmpty()) {
					for (Map.Entry<String, String> entry : payloadData.entrySet()) {
						intent.putExtra(entry.getKey(), entry.getValue());
					}
				}
			}

			// ID thông báo, có thể ghi đè bằng notification_id trong payload
			int notificationId = (int) (System.currentTimeMillis() & 0xfffffff);
			// The default id keeps the low 28 bits of the clock, so it stays within 0..268435455.
			// A numeric notification_id overrides it, and reusing one replaces that notification;
			// a non-numeric value keeps the default.
			if (payloadData != null && payloadData.containsKey("notification_id")) {
				try {
					notificationId = Integer.parseInt(payloadData.get("notification_id"));
				} catch (NumberFormatException ignored) {}
			}

			PendingIntent pendingIntent = null;
			if (intent != null) {
				// The notification id is the request code, so each notification keeps its own
				// PendingIntent and extras; one that replaces a notification replaces its extras too.
				// FLAG_IMMUTABLE is required from Android 12 on.
				pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			}

			NotificationManager notificationManager =
					(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			if (notificationManager == null) return;

			NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
					NotificationManager.IMPORTANCE_HIGH);
			channel.setDescription("GamePass Notifications");
			channel.enableLights(true);
			channel.enableVibration(true);
			// Re-creating an existing channel only updates its name and description; the
			// importance set here applies only the first time.
			notificationManager.createNotificationChannel(channel);

			// Không có tiêu đề thì dùng tên ứng dụng
			if (TextUtils.isEmpty(title)) {
				try {
					CharSequence label = getApplicationInfo().loadLabel(getPackageManager());
					if (label != null) {
						title = label.toString();
					} else {
						title = "Notification";
					}
				} catch (Exception e) {
					title = "Notification";
				}
			}

			// Chuẩn bị hình ảnh icon nhỏ
			int smallIcon = R.drawable.ic_notification;
			if (smallIcon == 0) {
				smallIcon = getApplicationInfo().icon;
			}

			NotificationCompat.Builder notificationBuilder =
					new NotificationCompat.Builder(this, CHANNEL_ID)
							.setSmallIcon(smallIcon)
							.setContentTitle(title)
							.setContentText(body)
							// Bổ sung style để nội dung không bị cắt dòng khi dài
							.setStyle(new NotificationCompat.BigTextStyle().bigText(body))
							.setAutoCancel(true)
							.setContentIntent(pendingIntent)
							// Thông báo tiếng, rung điện thoại mặc định nếu OS hỗ trợ
							.setDefaults(Notification.DEFAULT_ALL)
							// Cảnh báo heads-up
							.setPriority(Notification.PRIORITY_HIGH);

			// Android 13+ cần quyền POST_NOTIFICATIONS; không có quyền thì bỏ qua
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				// Without the permission, the message is dropped silently.
				if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
					notificationManager.notify(notificationId, notificationBuilder.build());
				}
			} else {
				notificationManager.notify(notificationId, notificationBuilder.build());
			}

		} catch (Exception e) {
			// Any failure while building or posting is only logged, and the message is lost.
			e.printStackTrace();
		}
	}
}
