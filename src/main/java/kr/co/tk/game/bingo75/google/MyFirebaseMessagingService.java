/*
 * Receives Firebase Cloud Messaging messages and, when one carries both a data payload and a
 * notification payload, posts a local notification from the notification's title, body and
 * optional image URL. Tapping the notification opens the entry activity. With an image URL, the
 * picture is downloaded synchronously and shown in big-picture style. If the download fails, the
 * error is printed and the notification is still posted without the picture. Every notification
 * uses the same ID, so a newer one replaces the one before it.
 */
package kr.co.tk.game.bingo75.google;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.facebook.internal.g;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import kr.co.tk.game.EntryActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

  private static final String TAG = "MyFirebaseMsgService";

  private void handleNow() {
    Log.d(TAG, "Short lived task is done.");
  }

  private void scheduleJob() {
  }

  private void sendNotification(String title ,String messageBody,String urlStr) {
    Intent intent = new Intent(this, EntryActivity.class);
    // CLEAR_TOP brings an existing entry activity forward and finishes the activities above it,
    // instead of stacking a new copy.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent and update
    // it, rather than create a new one.
    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT);

    String channelId = getString(R.string.default_notification_channel_id);
    Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    NotificationCompat.Builder notificationBuilder =
            new NotificationCompat.Builder(getApplicationContext(), "333")
                    .setSmallIcon(AppResources.drawable.ic_lock_open_black_36dp)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),AppResources.drawable.icon_72))
                    .setContentTitle(title)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

    NotificationManager notificationManager =
            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

    // Since android Oreo notification channel is needed.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      g.t();
      NotificationChannel channel = g.f(channelId,
              getString(AppResources.string.app_name));
      // Creating a channel whose id already exists keeps the user's settings for it, so repeating
      // this on each notification is allowed.
      notificationManager.createNotificationChannel(channel);
    }
    // A null or empty URL skips the download, and a text-only notification is posted.
    if (!TextUtils.isEmpty(urlStr)) {
      try {
        URL url = new URL(urlStr);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoInput(true);
        // The connection blocks the calling thread; onMessageReceived is run by the messaging
        // service on a background thread, so network access is permitted here.
        connection.connect();
        InputStream input = connection.getInputStream();
        Bitmap myBitmap = BitmapFactory.decodeStream(input);
        input.close();
        connection.disconnect();
        NotificationCompat.BigPictureStyle bigPicture = new NotificationCompat.BigPictureStyle().bigPicture(myBitmap);
        bigPicture.setSummaryText(messageBody);
        notificationBuilder.setStyle(bigPicture);
      } catch (MalformedURLException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    notificationManager.notify(333 /* ID of notification */, notificationBuilder.build());
  }

  @Override
  public void onCreate() {
    super.onCreate();



  }

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    Log.d(TAG, "From: " + remoteMessage.getFrom());

    // Check if message contains a data payload.
    if (remoteMessage.getData().size() > 0) {
      Log.d(TAG, "Message data payload: " + remoteMessage.getData());

      scheduleJob();
      if (remoteMessage.getNotification() != null) {
        Uri imageUrl = remoteMessage.getNotification().getImageUrl();
        // The image URL is passed on whole.
        sendNotification(remoteMessage.getNotification().getTitle(),remoteMessage.getNotification().getBody(),imageUrl != null ? imageUrl.toString() : null);
      }

    }



    // Check if message contains a notification payload.
    if (remoteMessage.getNotification() != null) {
      Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());

    }
  }

  @Override
  public void onNewToken(String s) {
    super.onNewToken(s);
    Log.e("MyFirebaseMsgService", "newtoken");
  }
}
