/*
 * Splash entry screen that, on Android 13 and later, first settles the notification permission,
 * then waits, unpacks a zipped raw resource on a worker thread and launches the game activity.
 * onCreate or the permission callback calls startTask, which posts MSG_ASSETINIT to InitHandler.
 * The handler starts the unpack thread, which posts MSG_GAMEACTIVITY back to start the subclass's
 * game activity and finish this one. Subclasses supply the game activity class, the output path
 * and the archive resource id. bFcm and the URI query read in onResume travel to the game activity
 * as intent extras.
 */
package kr.co.tk.game;

import W.n0;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.j_2;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class BaseEntryActivity extends AppCompatActivity {
    /**
     * Message codes for InitHandler: MSG_GAMEACTIVITY starts the game screen and MSG_ASSETINIT
     * starts unpacking.
     */
    private static final int MSG_GAMEACTIVITY = 1000;
    private static final int MSG_ASSETINIT = 2000;
    private boolean isReadyToDismissSplash = false;

    public static final String TAG = "BaseEntryActivity";
    private static final int REQUEST_POST_NOTIFICATIONS = 1;
    private static final int MY_PERMISSION_READPHONE_STATE = 0;
    /**
     * Set true when the notification permission is held or not needed before Android 13, and false
     * on denial; passed on as the fcm extra.
     */
    private boolean bFcm = false;

    public static boolean m_bDebug = false;

    /**
     * Kept so the visibility listener can re-apply the immersive flags through getDecorView.
     */
    private View decorView;
    private int uiOption;
    /**
     * Query part of the launch URI, reset on every onResume; it is empty when the intent has no
     * data URI.
     */
    private String m_strScheme;

    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    private boolean isNotificationPermissionGranted(){
        if (ContextCompat.checkSelfPermission((this), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED){
            return true;
        }else{
            return false;
        }
    }

    private void dispError(String str)
    {
        // Called from the unpack thread, so the toast is shown on the UI thread.
        runOnUiThread(() -> Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show());
    }

    /**
     * Created during field initialisation with this activity; the handler holds only a weak
     * reference, so a pending message does not keep a finished activity alive.
     */
    private final Handler mHandler = new InitHandler(this);
    public static class InitHandler extends Handler {

        // WeakReference 선언
        private final WeakReference<BaseEntryActivity> mActivityRef;

        public InitHandler (BaseEntryActivity baseEntryActivity){
            // WeakReference로 액티비티 참조 선언
            mActivityRef = new WeakReference<>(baseEntryActivity);

        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            BaseEntryActivity activity = mActivityRef.get(); // 액티비티 얻어오기
            // A launch that the unpack thread sends after the screen is destroyed is dropped too.
            if(activity == null || activity.isDestroyed()) {
                return;
            }
            switch (msg.what) {

                case MSG_GAMEACTIVITY:
                    Intent intent = new Intent(activity.getApplicationContext(), activity.getGameActivityClass());
                    intent.putExtra("SchemeParam", getSchemeString(activity));
                    intent.putExtra("fcm", isFcmReady(activity));
                    // SINGLE_TOP with CLEAR_TOP reuses a game activity that is already running
                    // instead of stacking another copy above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    // Finishing the splash means Back from the game does not return to it.
                    activity.finish();

                    break;
                case MSG_ASSETINIT:
                    // The archive is unpacked on a worker thread, so the splash stays responsive,
                    // and the launch is sent back to this handler when it is done.
                    new Thread(() -> {
                        try {
                            // An IOException can only come from getAssetPath here; it is rethrown
                            // unchecked, which ends the thread before the launch message is
                            // posted.
                            activity.unpackAsset(activity.getResources(), activity.getAssetPath(), activity.getArchiveResId());
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                        // The launch is posted through the handler so it runs on the handler's
                        // thread rather than on this worker; the 1 ms delay only queues it.
                        getHandler(activity).sendEmptyMessageDelayed(MSG_GAMEACTIVITY, 1);
                    }).start();

                    break;
            }
        }


    }

    private void startTask() {
        // The 1500 ms delay keeps the splash on screen at least that long before unpacking begins.
        mHandler.sendEmptyMessageDelayed(MSG_ASSETINIT, 1500);
    }

    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    private void requestNotificationPermission(){
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS},
                    REQUEST_POST_NOTIFICATIONS);
        }
    }

    /**
     * These static accessors let the static InitHandler and the anonymous listener read the
     * private state of a given activity.
     */
    public static boolean isFcmReady(BaseEntryActivity activity){
        return activity.bFcm;
    }
    
    public static View getDecorView(BaseEntryActivity activity){
        return activity.decorView;
    }
    
    public static Handler getHandler(BaseEntryActivity activity){
        return activity.mHandler;
    }
    
    public static String getSchemeString(BaseEntryActivity activity){
        return activity.m_strScheme;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.entry);

        decorView = getWindow().getDecorView();
        uiOption = getWindow().getDecorView().getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            j_2.w(getWindow().getAttributes());
        }

        // The immersive flags are OR-ed onto the current visibility so that bits already set are
        // kept.
        uiOption |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        uiOption |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        uiOption |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        decorView.setSystemUiVisibility(uiOption);
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // A cleared FULLSCREEN bit means the system bars came back, for example after a
                // swipe, so the full set of flags is applied again to hide them.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    getDecorView(BaseEntryActivity.this).setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            }
        });
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            /* Notification Permission 요청 시작 */
            if (isNotificationPermissionGranted()) {
                bFcm = true;
                startTask();
            } else {
                SharedPreferences pref_s = getSharedPreferences("notification", MODE_PRIVATE);
                // Without the permission, the first launch always asks. Later launches increment
                // nvalue and ask again only when it reaches a multiple of 20; for example, counts
                // 1 to 19 start the task directly and 20 asks.
                boolean bFirstPostRequest = pref_s.getBoolean("first_post_request", true);

                int nValue = pref_s.getInt("nvalue", 0);

                if (bFirstPostRequest) {
                    SharedPreferences.Editor editor = pref_s.edit();
                    editor.putBoolean("first_post_request", false);
                    editor.apply();
                    // startTask is not called on this path; onRequestPermissionsResult starts it
                    // once the user answers.
                    requestNotificationPermission();
                } else {
                    SharedPreferences.Editor editor = pref_s.edit();
                    int nextValue = nValue + 1;
                    editor.putInt("nvalue", nextValue);
                    editor.apply();
                    if (nextValue % 20 == 0) {
                        requestNotificationPermission();
                    } else {
                        startTask();
                    }
                }
            }
            /* Notification Permission 요청 끝 */
        }else{
            // Before Android 13 there is no runtime notification permission, so notifications
            // count as allowed and the task starts at once.
            bFcm = true;
            startTask();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Queued start and launch messages are dropped. A message the unpack thread posts later is
        // still ignored by the isDestroyed check in handleMessage.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case REQUEST_POST_NOTIFICATIONS:
                // Both outcomes go on to unpacking, and only bFcm differs. An empty grantResults,
                // as from a cancelled request, counts as a denial.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    bFcm = true;
                    startTask();
                }else{
                    bFcm = false;
                    startTask();
                }
                break;
        }
    }

    @Override
    public void onResume(){
        // Reset on every resume so that an intent without data does not keep an earlier query;
        // getQuery returns null when the URI has no query part.
        m_strScheme = "";
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if(uri != null){
            m_strScheme = uri.getQuery();
        }
        super.onResume();
    }

    public abstract Class<?> getGameActivityClass();
    public abstract String getAssetPath() throws IOException;
    public abstract int getArchiveResId();

    public void unpackAsset(Resources resources, String outputPath, int assetResId) {
        String signature = n0.h(assetResId, "Version_", ".Nuri");
        // destinationDir is a marker file rather than a directory: after a successful unpack it
        // holds the app's versionName.
        File destinationDir = new File(outputPath, signature);
        byte[] buffer = new byte[8192];

        PackageInfo pi = null;
        String version = "";
        try {
            pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Without package info the method returns at once with no unpack, but the calling
            // thread still posts the launch.
            return;
        }

        String sVersionInfo = "";
        // The whole marker file is read as the stored version; a read failure leaves it empty,
        // which forces a fresh unpack.
        if( destinationDir.exists() ){
            try(FileInputStream verFileIn = new FileInputStream(destinationDir)){
                byte[] reader = new byte[(int)destinationDir.length()];
                verFileIn.read(reader);
                sVersionInfo = new String(reader);
            } catch (IOException fe) {
                fe.printStackTrace();
            }
        }

        // Extraction runs only when the stored version differs from the installed versionName,
        // ignoring case. For example, a stored 1.2 with 1.3 installed re-extracts everything,
        // while equal versions skip the work.
        if(!version.equalsIgnoreCase(sVersionInfo))
        {
            try {
                try (InputStream inputStream = resources.openRawResource(assetResId);
                     ZipInputStream zis = new ZipInputStream(new BufferedInputStream(inputStream, 8192))) {
                    ZipEntry zipEntry;
                    File dstDir = new File(outputPath);
                    String dstDirCaonicalPath = dstDir.getCanonicalPath();
                    while ((zipEntry = zis.getNextEntry()) != null) {
                        File newFile = new File(dstDir, zipEntry.getName());
                        String newFileCaonicalPath = newFile.getCanonicalPath();
                        Log.e("AssetUnpack", "Unpacking: " + zipEntry.getName() + " → " + newFileCaonicalPath);
                        // Canonical paths resolve ".." and links, so an entry such as ../x that
                        // lands outside outputPath is skipped silently. The trailing "/" stops a
                        // sibling directory like out2 from matching out.
                        if (newFileCaonicalPath.startsWith(dstDirCaonicalPath + "/")) {
                            if (zipEntry.isDirectory()) {
                                newFile.mkdirs();
                            } else {
                                // It's a file. Create any necessary parent directories.
                                newFile.getParentFile().mkdirs();
                                try (FileOutputStream fos = new FileOutputStream(newFile);
                                     BufferedOutputStream bos = new BufferedOutputStream(fos, 8192)) {
                                    int len;
                                    // zis.read returns -1 at the end of the current entry, so each
                                    // output file gets exactly one entry's bytes.
                                    while ((len = zis.read(buffer)) != -1) {
                                        bos.write(buffer, 0, len);
                                    }
                                }
                            }
                        }
                    }
                }

                // The marker is written only after every entry has been processed; if extraction
                // throws, no marker is written and the next start extracts again.
                destinationDir.getParentFile().mkdirs();

                try(FileOutputStream fos = new FileOutputStream(destinationDir);){
                    fos.write(version.getBytes());
                    fos.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // unpackAsset still returns normally after this toast, so the worker thread goes
                // on to launch the game.
                dispError("File I/O ERROR");
            }
        }
    }

}
