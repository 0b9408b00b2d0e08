/*
 * Tests check that the application starts with Firebase and Facebook set up and that Firebase push
 * messages become notifications. The push helper hands a hand-built message straight to the
 * messaging service and reads back whatever notification id 333 holds, so each test sees the
 * outcome of its own pushes.
 */
package kr.co.tk.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import kr.co.tk.game.bingo75.google.AppResources;
import kr.co.tk.game.bingo75.google.MyApp;
import kr.co.tk.game.bingo75.google.MyFirebaseMessagingService;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MyAppTest extends AppTest {
    @Test
    public void appStartsWithTheRealSdks() {
        assertTrue(app instanceof MyApp);
        // At least one FirebaseApp must exist, so the SDK was initialized at startup.
        assertFalse(FirebaseApp.getApps(app).isEmpty());
        assertTrue(FacebookSdk.isInitialized() && FacebookSdk.isFullyInitialized());
    }

    /**
     * Builds the bundle with the gcm.n.* keys Firebase Messaging uses for a notification payload;
     * the room key adds a data payload.
     */
    private Notification push(boolean withData, String imageUrl) {
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Bingo night");
        message.putString("gcm.n.body", "Cards are on us");
        if (imageUrl != null) message.putString("gcm.n.image", imageUrl);
        if (withData) message.putString("room", "7");
        // The service is created and called directly, without any messaging connection.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(message));
        // Null when nothing was posted under id 333.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(333);
    }

    @Test
    public void pushWithDataIsPostedInItsChannel() {
        // A notification-only push posts nothing with id 333.
        assertNull(push(false, null));
        Notification notification = push(true, null);
        assertEquals("333", notification.getChannelId());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(app.getString(AppResources.string.app_name), manager.getNotificationChannel("333").getName());
        assertEquals("Bingo night", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Cards are on us", notification.extras.getString(Notification.EXTRA_TEXT));
        // Without an image no style template is set.
        assertNull(notification.extras.getString(Notification.EXTRA_TEMPLATE));
    }

    @Test
    public void pushImageIsShownAsABigPicture() throws Exception {
        byte[] png;
        // The app's own icon supplies real PNG bytes for the served image.
        try (InputStream icon = app.getResources().openRawResource(AppResources.drawable.icon_72)) {
            png = icon.readAllBytes();
        }
        // Port 0 lets the system pick a free port on the loopback address.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/push.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            // The query string does not affect matching, since the context is chosen by the
            // /push.png path.
            Notification notification = push(true, "http://localhost:" + server.getAddress().getPort() + "/push.png?v=1");
            assertEquals(Notification.BigPictureStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));
            assertNotNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));
        } finally {
            // Stopping in finally frees the server even when an assertion fails.
            server.stop(0);
        }
    }
}
