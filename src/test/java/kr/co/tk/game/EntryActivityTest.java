package kr.co.tk.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import kr.co.tk.game.bingo75.google.AppResources;
import org.junit.Test;
import org.robolectric.Robolectric;

public class EntryActivityTest extends AppTest {
    private final String[] notifications = {Manifest.permission.POST_NOTIFICATIONS};

    @Test
    public void unpacksTheArchiveOnceThenStartsTheGame() throws Exception {
        EntryActivity entry = launchEntry(new Intent(Intent.ACTION_VIEW, Uri.parse("bingo://start?room=7")));
        idle(1600);
        File readme = new File(app.getFilesDir(), "readme.txt");
        assertTrue(readme.exists() && new File(app.getFilesDir(), "sound/beep.wav").exists());
        File marker = new File(app.getFilesDir(), "Version_" + AppResources.raw.archive_zip + ".Nuri");
        assertEquals("1.0", new String(Files.readAllBytes(marker.toPath())));
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("fcm", false));
        assertEquals("room=7", next.getStringExtra("SchemeParam"));
        assertTrue(entry.isFinishing());

        assertTrue(readme.delete());
        EntryActivity again = launchEntry(new Intent(Intent.ACTION_MAIN));
        idle(1600);
        assertFalse(readme.exists());
        assertEquals("", shadowOf(again).getNextStartedActivity().getStringExtra("SchemeParam"));
    }

    @Test
    public void asksForNotificationsFirstThenOnEvery20thLaunch() {
        for (int launch = 1; launch <= 21; launch++) {
            EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
            idle(1600);
            boolean asked = launch == 1 || launch == 21;
            assertEquals("launch " + launch, asked, shadowOf(entry).getLastRequestedPermission() != null);
            // the permission dialog, else the game
            assertEquals("launch " + launch, asked, shadowOf(entry).getNextStartedActivity().getComponent() == null);
        }
    }

    @Test
    public void deniedNotificationsStillStartTheGameWithoutFcm() {
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        entry.onRequestPermissionsResult(1, notifications, new int[] {PackageManager.PERMISSION_DENIED});
        idle(1600);
        assertFalse(shadowOf(entry).getNextStartedActivity().getBooleanExtra("fcm", true));
    }

    @Test
    public void entryLeavingTheOutputFolderIsNotWritten() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (String name : new String[] {"../escaped.txt", "kept.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(1);
            }
        }
        Resources resources = app.getResources();
        Resources archive = new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
            @Override
            public InputStream openRawResource(int id) {
                return new ByteArrayInputStream(zip.toByteArray());
            }
        };
        File out = new File(app.getFilesDir(), "out");
        EntryActivity entry = launchEntry(new Intent(Intent.ACTION_MAIN));
        entry.unpackAsset(archive, out.getPath(), 1);
        assertTrue(new File(out, "kept.txt").exists());
        assertFalse(new File(app.getFilesDir(), "escaped.txt").exists());
    }
}
