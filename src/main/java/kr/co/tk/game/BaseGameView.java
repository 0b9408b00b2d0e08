/*
 * Connects an Android surface view to a native game engine. The on* hooks other than the empty
 * onResume, and onTouchEvent, do one of two things: they hand a runnable to queueEvent, or they
 * write a long into InputEventQueue's 768-slot ring buffer, which FrameLoop drains once per
 * Choreographer frame. Touches are packed as pointer ID, action, x and y in one long. Other events
 * are marker codes whose data waits in fields until the drain reads it back through the getters.
 * In the other direction, the static Run*, Show*, Play*, Buy* and similar methods turn requests
 * into Message objects for the Handler given to init, so init must run before any of them.
 */
package kr.co.tk.game;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Choreographer;
import android.view.MotionEvent;

import framework.base.opengl.java.android.opengl.GameSurfaceView;

import input.InputEventQueue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

public abstract class BaseGameView extends GameSurfaceView
{
    /**
     * Log tag, assigned in the static initializer and used by the log line in onNativeInit.
     */
    final public static String TAG;
    /**
     * Largest gap in milliseconds between the event times of two ACTION_DOWN events for the second
     * to be reported as type 100; both constructors set it to 300.
     */
    final public int nDbClick;
    /**
     * Created once in the static initializer; the buffer and both indices are static members of
     * InputEventQueue, so every view writes into, and FrameLoop reads from, the same ring.
     */
    private static InputEventQueue m_Queue;
    /**
     * Set only by the two-argument constructor; sensor registration, RunApp and asset-backed
     * PlaySound all read it, so they depend on that constructor having run.
     */
    private static Context m_Context;
    /**
     * Handler passed to init; every makeMessage overload posts to it.
     */
    private static Handler m_Handler;
    /**
     * Base directory from init; CreateDir and DeleteDir resolve names relative to it, and
     * nativeGameOpen receives it.
     */
    private static String m_szPath;
    /**
     * Each of these text fields is a single slot written by an on* hook and read back by FrameLoop
     * when it drains the matching marker, so a second write before that frame replaces the first.
     */
    private static byte[] m_cEditText;
    private static byte[] m_cInputText;
    /**
     * True from class load until endStartup; the renderer's onNativeInit queues the game open only
     * while it holds.
     */
    private static boolean m_bStart;
    /**
     * Gate for touch input and SwapBuffers. It is cleared by onPause and setActivate(0), and set
     * by init, setActivate(1) and the renderer's onChangedResume callback.
     */
    public static boolean m_bActivate;
    private static String m_szInputText;
    /**
     * Facebook friend and invite payloads kept per instance between the onFB* call and the frame
     * that forwards them; the name, sex, picture-URL and app-user fields are shared by both event
     * kinds.
     */
    private long[] m_aUid;
    private byte[] m_aName;
    private int[] m_aSex;
    private String m_szPicUrl;
    private String m_szToken;
    private String m_szGcmId;
    private float m_fVersion;
    private String m_szDeviceModel;
    private int[] m_aAppuser;
    /**
     * Result for both share and invite events; the two kinds write this one field.
     */
    private int m_nSuccess;
    /**
     * Login result fields written by onSnsLogin and read by FrameLoop when it forwards
     * ACTION_LOGINRESULT.
     */
    private static int m_nSnsLogin;
    private static String m_strSnsName;
    private static String m_strSnsId;
    private static String m_strSnsEmail;
    private static int m_nSnsGender;
    /**
     * Five-slot array from the static initializer; onItemResult writes slot 0, which FrameLoop
     * forwards.
     */
    private static String[] m_strKey;
    /**
     * Display size from init, passed as the first two arguments of createScreen in the renderer's
     * onCreate callback.
     */
    private int m_nLcdWidth;
    private int m_nLcdHeight;
    private int m_nTel;
    private int m_nLang;
    private String m_szName;
    private String m_szId;
    private String m_szOldid;
    /**
     * Action, x and y of the last queued touch, read by the single-pointer move filter in
     * onTouchEvent.
     */
    public int m_nBeforeEvent;
    public int m_nBeforeX;
    public int m_nBeforeY;
    /**
     * Caches, per file name, whether a sound is long ("1", 71680 bytes or more, played with
     * PLAYSOUND2) or short ("2", played with PLAYSOUND). PlaySound fills it lazily and StopSound
     * reads it.
     */
    private static final HashMap<String, String> m_mapSoundKey;
    private GameRenderer m_Renderer;
    /**
     * Event time in milliseconds of the last ACTION_DOWN, used for the double-tap test.
     */
    private long prev;
    /**
     * Scratch space for the touch being encoded: [0] is the action code, [1] x and [2] y.
     */
    private int [] nBuf;
    /**
     * Guards startFrameLoop and stopFrameLoop so that at most one frame-callback chain is posted
     * at a time.
     */
    private boolean mIsRunning;

    /**
     * Pointer IDs currently down. Entries are added on ACTION_DOWN and ACTION_POINTER_DOWN and
     * removed on the matching up actions; ACTION_MOVE walks its keys.
     */
    SparseBooleanArray m_spBoolean;
    /**
     * FrameLoop bound to this view; once posted it re-posts itself every frame.
     */
    Choreographer.FrameCallback mFrameCallback;


    /**
     * A sensor listener the game shares; Activate registers it with the device's accelerometer.
     */
    public static class SharedSensorListener implements SensorEventListener
    {
        @Override
        public void onSensorChanged(SensorEvent event)
        {
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy)
        {
        }

        public static void Activate(SharedSensorListener listener)
        {
            // Reads the static context, so a two-argument constructor must have run before this is
            // called.
            SensorManager manager = (SensorManager) m_Context.getSystemService(Context.SENSOR_SERVICE);
            manager.registerListener(listener, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        }
    }

//======================================================================
// constructor
//======================================================================
    public BaseGameView(Context context)
    {
        // Both constructors set the same per-instance defaults; this one leaves the static
        // m_Context and the debug flags unchanged.
        super(context);

        nDbClick = 300;//더블클릭 될 시간 설정
        m_nBeforeEvent = 0;
        m_nBeforeX = 0;
        m_nBeforeY = 0;
        prev = 0;
        this.nBuf = new int[4];
        mIsRunning = false;
        this.m_spBoolean = new SparseBooleanArray();
        mFrameCallback = new FrameLoop(this);

    }

    public BaseGameView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);

        nDbClick = 300;//더블클릭 될 시간 설정
        m_nBeforeEvent = 0;
        m_nBeforeX = 0;
        m_nBeforeY = 0;
        prev = 0;
        this.nBuf = new int[4];
        mIsRunning = false;
        this.m_spBoolean = new SparseBooleanArray();
        mFrameCallback = new FrameLoop(this);

        // Static, so the most recently constructed view's context is the one every static helper
        // uses.
        m_Context = context;
        setDebugFlags(3);
    }

//======================================================================
// abtract
//======================================================================
    public abstract int GetScreenWidth();
    public abstract int GetScreenHeight();


//======================================================================
// function
//======================================================================
    public void onResume()
    {

    }

    public void onPause()
    {
        // Clearing both indices empties the ring buffer, so undrained events are dropped. The
        // ACTION_GAMEHIDE queued right after is then the first thing the next frame reads.
        InputEventQueue.readIndex = 0;
        InputEventQueue.writeIndex = 0;
        activateApp(false);
        // Cleared after the hide is queued, so onTouchEvent and SwapBuffers ignore input until
        // onChangedResume or setActivate(1) sets it again.
        BaseGameView.m_bActivate = false;
    }

    public void onDestroy()
    {
        // The close goes through queueEvent, like the other native calls here, rather than running
        // on the caller's thread.
        queueEvent(new Runnable()
        {
            @Override
            public void run()
            {
                BaseGameView.closeGame();
            }
        });
    }


    public void onScreenChange(final int w, final int h)
    {
        // Width and height are captured as finals, so the runnable passes the values from the time
        // of the call.
        queueEvent(new Runnable()
        {
            @Override
            public void run()
            {
                nativeScreenChange(w, h);
            }
        });
    }

    public void onItemResult(String key, int value)
    {
        // Only the key is kept; FrameLoop forwards it to nativeItemResult with the value 1.
        BaseGameView.m_strKey[0] = key;
        onInputBoxQueue(Define.ACTION_ITEMRESULT);
    }

    public void onItemDialogHide()
    {
        queueEvent(new Runnable()
        {
            @Override
            public void run()
            {
                nativeItemDialogHide();
            }
        });
    }

    public void onInputboxUpdate(byte[] pInputText)
    {
        BaseGameView.m_cEditText = pInputText;
        onInputBoxQueue(Define.ACTION_INPUT_UPDATE);
    }

    public void runShowKeyboard(int nCount, int height)
    {
        // Unlike the on* hooks, this calls native code directly on the caller's thread, not
        // through queueEvent or the ring buffer.
        nativeShowKeyboard(nCount, height);

    }

    public void onInputboxResult(String strText)
    {
        // The String and byte[] overloads use separate fields and codes, so FrameLoop calls
        // nativeGameInput or nativeGameInputByte to match.
        BaseGameView.m_szInputText = strText;
        onInputBoxQueue(Define.ACTION_INPUT);
    }

    public void onInputboxResult(byte[] cText)
    {
        BaseGameView.m_cInputText = cText;
        onInputBoxQueue(Define.ACTION_INPUT_BYTE);
    }

    public void onBackPress()
    {
        onInputBoxQueue(Define.ACTION_BACKPRESS);
    }

    public void onFcmid(final String strFcmId)
    {
        queueEvent(new Runnable()
        {
            @Override
            public void run()
            {
                nativeSetFcmId(strFcmId);
            }
        });
    }

    public void onSetSchemeParam(final String strScheme)
    {
        queueEvent(new Runnable()
        {
            @Override
            public void run()
            {
                nativeSetSchemeParam(strScheme);
            }
        });
    }

    public void onSendMessage(final int respCmd, final int resultCode)
    {
        queueEvent(new Runnable()
        {
            @Override
            public void run()
            {
                // Passes 0 as cmd, respCmd as resp_cd and resultCode as error_cd.
                nativeSendMessage(0, respCmd, resultCode);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Each touch becomes one or more longs in the ring buffer, and the method returns true
        // once they are queued. While inactive it returns false; on ACTION_DOWN that tells Android
        // not to deliver the rest of the gesture to this view.
        if(!m_bActivate)
        {
            return false;
        }
        // nBuf[0] starts as the raw action, including any pointer-index bits; the pointer cases
        // below overwrite it with plain ACTION_DOWN or ACTION_UP.
        nBuf[0] = event.getAction();
        nBuf[3] = 0;

        int nPointerIndex = 0;
        int nPointerID = 0;
        switch ((event.getAction() & MotionEvent.ACTION_MASK))
        {
            case MotionEvent.ACTION_MOVE:
            {
                // Drag 동작은 드래그 중에 주기적으로 여러번발생하기 때문에 다채널을 체크.
                if (event.getPointerCount() == 1)
                {
                    // Example: the last queued move was at (100,100). A move to (103,98) is within
                    // 3 px on both axes, so it is dropped without updating the reference point. A
                    // move to (104,100) is 4 px off on x and is queued.
                    if (this.m_nBeforeEvent == MotionEvent.ACTION_MOVE
                            && Math.abs(this.m_nBeforeX - (int)event.getX()) < 4
                            && Math.abs(this.m_nBeforeY - (int)event.getY()) < 4 )
                    {
                        // Returning false here does not end the gesture, because the earlier down
                        // was consumed; later moves still arrive.
                        return false;
                    }
                }
                // Each tracked ID is taken by keyAt and mapped to its index in this event. An ID
                // not present gives -1 and is skipped. One long is queued per pointer, each
                // carrying its own ID.
                for(int nNum = 0 ; nNum < event.getPointerCount(); nNum++)
                {
                    nPointerIndex = event.findPointerIndex(m_spBoolean.keyAt(nNum));
                    if(nPointerIndex == -1)
                        continue;
                    nPointerID = event.getPointerId(nPointerIndex);
                    this.nBuf[1] = (int)event.getX(nPointerIndex);
                    this.nBuf[2] = (int)event.getY(nPointerIndex);

                    // Example: pointer 1 moving (action 2) to (50,60) is queued as 1*10^12 +
                    // 2*10^8 + 50*10^4 + 60 = 1,000,200,500,060.
                    this.onInputBoxQueue(this.nBuf[0] * 100000000L + this.nBuf[1] * 10000L + this.nBuf[2] + ((long)nPointerID * 1000000000000L));
                }
                // A move queued here is the one the next single-pointer move is measured from.
                this.m_nBeforeEvent = this.nBuf[0];
                this.m_nBeforeX = this.nBuf[1];
                this.m_nBeforeY = this.nBuf[2];
                return true;
            }

            case MotionEvent.ACTION_DOWN:
            {
                // A down within nDbClick (300 ms) of prev, the time of the last down, is sent as
                // type 100 instead of ACTION_DOWN.
                if (event.getEventTime() - prev < nDbClick)
                {
                    // Type 100 times 10^8 is 10^10, still below the pointer-ID term at 10^12.
                    // Example: downs at event times 1000 and 1250 ms differ by 250, which is under
                    // 300, so the second is sent as 100. A third down at 1600 is 350 ms later and
                    // goes out as a normal down.
                    this.nBuf[0] = 100;
                }
                prev = event.getEventTime();
                // For ACTION_DOWN the pointer-index bits are 0, so this resolves the first
                // pointer's ID.
                nPointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                if(nPointerIndex != -1)
                {
                    nPointerID = event.getPointerId(nPointerIndex);
                }
                this.nBuf[1] = (int)event.getX();
                this.nBuf[2] = (int)event.getY();
                // Recording the ID makes later ACTION_MOVE events include this pointer.
                m_spBoolean.put(nPointerID, true);
                break;
            }
            case MotionEvent.ACTION_UP:
            {
                nPointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                if(nPointerIndex != -1)
                {
                    nPointerID = event.getPointerId(nPointerIndex);
                }
                this.nBuf[1] = (int)event.getX();
                this.nBuf[2] = (int)event.getY();
                // Removing the ID stops later moves from including this pointer.
                m_spBoolean.delete(nPointerID);
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
            {
                nPointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                if(nPointerIndex != -1)
                {
                    nPointerID = event.getPointerId(nPointerIndex);
                    // A secondary pointer is reported as plain ACTION_DOWN with its own
                    // coordinates; only the pointer-ID term tells it apart from the first pointer.
                    this.nBuf[0] = MotionEvent.ACTION_DOWN;
                    this.nBuf[1] = (int)event.getX(nPointerIndex);
                    this.nBuf[2] = (int)event.getY(nPointerIndex);
                    m_spBoolean.put(nPointerID, true);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
            {
                nPointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                if(nPointerIndex != -1)
                {
                    nPointerID = event.getPointerId(nPointerIndex);
                    // Likewise, a secondary lift is sent as ACTION_UP at that pointer's own
                    // position.
                    this.nBuf[0] = MotionEvent.ACTION_UP;
                    this.nBuf[1] = (int)event.getX(nPointerIndex);
                    this.nBuf[2] = (int)event.getY(nPointerIndex);
                    m_spBoolean.delete(nPointerID);
                }
                break;
            }
        }

        //******************** 입력 이벤트 ****************************
        // 포인터 ID * 10^12 + 이벤트 타입 * 10^8 + x * 10^4 + y
        this.onInputBoxQueue(nBuf[0] * 100000000L + nBuf[1] * 10000L + nBuf[2] + ((long)nPointerID * 1000000000000L));
        // Example: a first touch, ACTION_DOWN (0) at (120,345) on pointer 0, was queued just above
        // as 120*10^4 + 345 = 1,200,345. Storing it here means the next single-pointer move is not
        // filtered, since the filter needs a previous move.
        this.m_nBeforeEvent = this.nBuf[0];
        this.m_nBeforeX = this.nBuf[1];
        this.m_nBeforeY = this.nBuf[2];

        return true;
    }

    public void onFBFriend(long[] uid, byte[] name, int[] sex,
                           String picurl, int[] Appuser) {
        // The arrays are stored by reference and one marker is queued. FrameLoop reads them
        // through the static getters when it drains that marker, so a second call before that
        // frame replaces what this one set.
        m_aUid = uid;
        m_aName = name;
        m_aSex = sex;
        m_szPicUrl = picurl;
        m_aAppuser = Appuser;

        onInputBoxQueue(Define.ACTION_FBFRIEND);
    }

    public void onFBShare(int success) {
        m_nSuccess = success;
        onInputBoxQueue(Define.ACTION_FBSHARE);
    }

    public void onFBInviteFriend(String token, byte[] name, int[] sex,
                                 String picurl, int[] Appuser) {
        m_szToken = token;
        // Shares the name, sex, picture-URL and app-user fields with onFBFriend, so a friend event
        // and an invite queued in the same frame both see whichever call ran last.
        m_aName = name;
        m_aSex = sex;
        m_szPicUrl = picurl;
        m_aAppuser = Appuser;

        onInputBoxQueue(Define.ACTION_FB_INVITEFRIEND);
    }

    public void onFBInvate(int success) {
        m_nSuccess = success;
        onInputBoxQueue(Define.ACTION_FBINVATE);
    }

    public void onSnsLogin(String id, String name, String email, int sex, int login)
    {
        BaseGameView.m_strSnsId = id;
        BaseGameView.m_strSnsName = name;
        // Names longer than 11 characters are cut to their first 11; a 14-character name keeps
        // characters 0 to 10.
        if (BaseGameView.m_strSnsName.length() > 11)
        {
            BaseGameView.m_strSnsName = BaseGameView.m_strSnsName.substring(0, 11);
        }
        BaseGameView.m_strSnsEmail = email;
        BaseGameView.m_nSnsGender = sex;
        BaseGameView.m_nSnsLogin = login;
        onInputBoxQueue(Define.ACTION_LOGINRESULT);
    }

    public void onLogoutResult()
    {
        queueEvent(new Runnable()
        {
            @Override
            public void run()
            {
                nativeLogoutResult();
            }
        });
    }

    private void onInputBoxQueue(long key)
    {
        // 768칸 원형 버퍼에 넣고 프레임 루프에서 꺼냄
        long[] buffer = InputEventQueue.buffer;
        int writeIndex = InputEventQueue.writeIndex;
        buffer[writeIndex] = key;
        // Index 767 wraps to 0. FrameLoop reads until its index equals this one, so equal indices
        // mean the buffer is empty.
        InputEventQueue.writeIndex = (writeIndex + 1) % 768;
    }

//======================================================================
// static function
//======================================================================
    public static native int nativeGetPurchase();
    private static native void nativeGameOpen(String szPath, String gcmid, String userId, String strName, String oldid);
    private static native void nativeOnTouch(final int eventType, final int x, final int y);
    private static native void nativeScreenCreate(int svWidth, int svHeight, int lcdWidth, int lcdHeight);
    public static native void nativeScreenChange(int width, int height);
    private static native void nativeUpdate();
    private static native void nativeOnBackPress();
    public static native void nativeGameShow();
    private static native void nativeGameHide();
    private static native void nativeGameClose();
    private static native void nativeGameInput(String szText);
    private static native void nativeGameInputByte(byte[] pInputText);
    private static native void nativeGameInputUpdate(byte[] pInputText);
    public static native void nativeKeyboardSize(int keyboardDn, int keyboardUp, int keyboardHeight);
    public static native void nativeSetFcmId(String strFcmId);
    public static native void nativeSetSchemeParam(String strScheme);
    public static native void nativeSendMessage(int cmd, int resp_cd, int error_cd);
    public static native void nativeGameRedraw();
    public static native String nativeGetUserId();
    public static native void nativeShowKeyboard(int nCount, int height);
    public static native void nativeChanged(int uid, int sex, int appuser, int success);
    public static native void nativeLoginResult(String strId, String strName, String strEmail, String strGender, int nGender, int nLogin);
    public static native void nativeItemResult(String Key, int Value);

    public static native void nativeDownloadOnDevice(String url, String path_file);
    public static native void nativeGameFBSession(int success);
    public static native void nativeGameFBFriend(long[] userId, byte[] userName, int[] sex, String pictureUrl, int[] appUser);
    public static native void nativeGameFBShare(int success);
    public static native void nativeGameFBInviteFriend(String invite_token, byte[] userName, int[] sex, String pictureUrl, int[] appUser);
    public static native void nativeGameFBInvite(int success);
    public static native void nativeGameInputClosed(String InputText, int nKey);
    public static native void nativeItemDialogHide();
    public static native void nativeLogoutResult();

    public static int GetOSVersion()
    {
        return Build.VERSION.SDK_INT;
    }
    public static String GetDeviceModel()
    {
        return Build.MODEL;
    }
    /**
     * Makes one directory under m_szPath. Returns 1 if it exists afterwards, 2 if it already
     * existed, 3 if mkdir left it missing and 0 on an exception. mkdir creates no parents, so
     * "a/b" needs "a" to exist first.
     */
    private static int CreateDir(String strFileName)
    {
        File folder = new File(m_szPath + "/" + strFileName);
        try {
            if (!folder.exists()) {
                folder.mkdir();
                if (folder.exists())
                    return 1;
                else
                    return 3;

            } else
                return 2;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Deletes a tree under m_szPath, recursing with paths relative to m_szPath so each level is
     * rebuilt from it, and returns 1 once every entry has been visited. If the folder is absent or
     * is not a directory, listFiles returns null, the loop throws and the result is 0.
     */
    private static int DeleteDir(String strFileName)
    {
        File folder = new File(m_szPath + "/" + strFileName);
        try {

            File[] allFiles = folder.listFiles();
            for (File curFile : allFiles)
            {
                if (curFile.isDirectory())
                    DeleteDir(strFileName + "/" + curFile.getName());
                else
                    curFile.delete();
            }
            folder.delete();
            return 1;
        } catch (Exception e)
        {
            e.getStackTrace();
            return 0;
        }
    }

    private static int RunApp(String packageName)
    {
        // getLaunchIntentForPackage gives null when the package is not installed or has no
        // launcher activity; that case returns 0, otherwise the app is started through the static
        // context and 1 is returned.
        Intent intent = m_Context.getPackageManager()
                .getLaunchIntentForPackage(packageName);
        if (intent == null)
            return 0;
        m_Context.startActivity(intent);

        return 1;
    }

    /**
     * Downloads strUrl to szPath in 4096-byte chunks on the calling thread. It returns 1 only when
     * the response is HTTP 200 and the file ends up non-empty. Any other status, any exception
     * (including an http URL failing the HttpsURLConnection cast) or an empty body gives 0. The
     * finally block closes both streams and disconnects on every path.
     */
    private static int RunDownloadOnDevice(String strUrl, String szPath)
    {
        InputStream in = null;
        FileOutputStream out = null;
        HttpsURLConnection connection = null;
        try {

            URL url = new URL(strUrl);
            connection = (HttpsURLConnection) url.openConnection();
            connection.connect();

            if (connection.getResponseCode() != HttpsURLConnection.HTTP_OK) {
                return 0;
            }

            in = connection.getInputStream();
            File file = new File(szPath);
            out = new FileOutputStream(file);

            byte[] buf = new byte[4096];

            while (true)
            {
                int ln = in.read(buf);
                if (ln == -1) {
                    break;
                }
                out.write(buf, 0, ln);
            }
            out.flush();

            // Example: a 200 response with an empty body writes a 0-byte file and returns 0.
            if (file.length() > 0)
                return 1;

            return 0;
        } catch (Exception e)
        {
            e.printStackTrace();
            return 0;
        } finally
        {
            try
            {
                if (in != null)
                    in.close();
            } catch (IOException e)
            {
            }
            try
            {
                if (out != null)
                    out.close();
            } catch (IOException e)
            {
            }
            if (connection != null)
                connection.disconnect();
        }
    }
    private static void RunUrlInside(String szPackage, String szUrl)
    {
    			makeMessage(Define.EXT, szUrl, 0, 0);
    }
    private static void RunAds(String szTitle,  String szUrl , int nType, int px, int py, int nLandscape)
    {
    			// nType itself becomes the message code; title and URL travel as "title^url", with
    			// px and py in arg1 and arg2.
    			makeMessage(nType,	szTitle, szUrl, px, py);
    }
    private static void RunVibrator()
    {
    			makeMessage(Define.VIBRATOR, null, 0, 0);
    }
    private static void RunDestroy()
    {
    			makeMessage(Define.DESTROY, null, 0, 0);
    }
    private static void RunVolumeEffect(float fSound)
    {
    			// Volume is sent as a whole percentage: 0.755 becomes (int)75.5 = 75.
    			makeMessage(Define.EFFECTVOLUME, "", (int)(fSound * 100), 0);
    }
    private static void RunVolumeMusic(float fSound)
    {
    			makeMessage(Define.MUSICVOLUME, "", (int)(fSound * 100), 0);
    }
    private static void HideInputBox()
    {
    			makeMessage(Define.IME_HIDE, null, 0, 0);
    }
    private static void ShowInputBox(String strType, int nJob, int nKind, int nPress)
    {
    			// arg2 carries two values as nKind + nPress*1024; nKind 3 with nPress 1 gives
    			// 1027.
    			makeMessage(Define.IME_SHOW, strType, nJob, nKind + nPress*1024);
    }
    private static void InitIAP (String strBillPublicKey)
    {
    			makeMessage(Define.INITIAP, strBillPublicKey, 0, 0);
    }

    private static void BuyItem(String strKey, String strToken, int nTable)
    {
        // Key and token travel as one "key^token" string, with nTable in arg1.
        makeMessage(Define.ITEMSHOP, strKey, strToken, nTable, 0);
    }
    private static void SyncItem()
    {
        makeMessage(Define.ITEMSYNC, null, 0, 0);
    }
    private static void LoadADVideo(int nAds)
    {
        makeMessage(Define.LOAD_AD_VIDEO, null, nAds, 0);
    }
    private static void ShowADVideo(int nAds)
    {
        makeMessage(Define.SHOW_AD_VIDEO, null, nAds, 0);
    }
    private static void FirebaseSetUserId(String strUserId, int nArg2)
    {
        makeMessage(Define.SET_FIREBASE_USERID, strUserId, nArg2, 0);
    }


    private static void SMSRequest(String strCmd, String strMsg)
    {
        makeMessage(Define.SMS_REQUEST, strCmd, strMsg, 0, 0);
    }
    private static void SnsLogin(int temp)
    {
        // 0 means logout; any other value requests a login with that value in arg1.
        if(temp == 0)
        {
            makeMessage(Define.FACEBOOK_LOGOUT, null, 0, 0);
        }
        else
        {
            makeMessage(Define.FACEBOOK_LOGIN, null, temp, 0);
        }
    }

    public static void runLogout(int temp)
    {
      // Posts a logout whatever temp holds.
      makeMessage(Define.FACEBOOK_LOGOUT, null, 0, 0);
    }

    private static void LoadSnd(String strFileName)
    {
    }
    private static void LoadMusic(String strFileName)
    {
    }
    public static void PlaySound(String strFileName, int nLopp, int nChannel, int nMusic)
    {
        // Music (nMusic 1) goes straight to PLAYMUSIC with no size check. Other sounds are classed
        // by byte length on first use, reading absolute paths from the file system and other names
        // from assets. Example: an 80,000-byte file is at least 71680 bytes and plays via
        // PLAYSOUND2; a 20,000-byte file plays via PLAYSOUND.
        if (nMusic == 1)
        {
            makeMessage(Define.PLAYMUSIC, strFileName, nLopp,
                    nChannel);
            return;
        }
        if (!m_mapSoundKey.containsKey(strFileName))
        {
            if (strFileName.startsWith("/"))
            {
                File soundFile = new File(strFileName);
                long nSize = soundFile.length();
                if (nSize >= 71680)
                {
                    m_mapSoundKey.put(strFileName, "1");
                } else
                {
                    // Zero length, which File.length also returns for a missing file, caches
                    // nothing and returns, so the next call checks again.
                    if (nSize == 0) {
                        return;
                    }
                    m_mapSoundKey.put(strFileName, "2");
                }
            } else
            {
                AssetManager assetManager = m_Context.getAssets();
                // try-with-resources closes the descriptor. openFd throws IOException for assets
                // it cannot open as a descriptor, such as compressed ones; nothing is cached then,
                // and the null check below returns.
                try (AssetFileDescriptor fd = assetManager.openFd(strFileName))
                {
                    if (fd.getLength() >= 71680) {
                        m_mapSoundKey.put(strFileName, "1");
                    } else
                    {
                        if (fd.getLength() == 0) {
                            return;
                        }
                        m_mapSoundKey.put(strFileName, "2");
                    }
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        String strKey = m_mapSoundKey.get(strFileName);
        if (strKey == null)
            return;
        if (strKey.isEmpty())
            return;

        if (strKey.equalsIgnoreCase("1")) {
            makeMessage(Define.PLAYSOUND2, strFileName, nLopp,
                    nChannel);
        } else if (strKey.equalsIgnoreCase("2"))
        {
            makeMessage(Define.PLAYSOUND, strFileName, nLopp,
                    nChannel);
        }
    }
    public static void StopSound(String strFileName, int nChannel, int nMusic)
    {
        // Music stops go straight through. Any other name must have been classed by an earlier
        // PlaySound, or the call does nothing.
        if (nMusic == 1) {
            makeMessage(Define.STOPMUSIC, strFileName,
                    nChannel, nMusic);
            return;
        }
        String strKey = m_mapSoundKey.get(strFileName);
        if (strKey == null)
            return;
        if (strKey.isEmpty())
            return;

        if (strKey.equalsIgnoreCase("1"))
        {
            makeMessage(Define.STOPSOUND2, strFileName, nChannel, 0);
        } else if (strKey.equalsIgnoreCase("2")) {
            makeMessage(Define.STOPSOUND, strFileName, nChannel, 0);
        }
    }

    public static boolean isStarted()
    {
        return m_bStart;
    }

    public static void endStartup()
    {
        m_bStart = false;
    }

    //******************** jni 함수 ****************************
    private static void SwapBuffers()
    {
        // Swaps only while the view is active and isStaticVarEnable() reports true; otherwise the
        // call does nothing.
        if (m_bActivate)
        {
            if (isStaticVarEnable())
            {
                staticSwap();
            }
        }
    }

    private static void setActivate(int act)
    {
        // Only 0 and 1 change the flag; any other value leaves it as it was.
        if (act == 0)
        {
            BaseGameView.m_bActivate = false;
        } else if (act == 1)
        {
            BaseGameView.m_bActivate = true;
        }
    }


    private static void makeMessage(int respCmd, String argObj, int arg1, int arg2)
    {
        // Message.obtain takes a message from the pool; what carries the command code, obj the
        // string, and arg1 and arg2 the two integers.
        Message message = Message.obtain();
        message.what = respCmd;
        message.obj = argObj;
        message.arg1 = arg1;
        message.arg2 = arg2;
        m_Handler.sendMessage(message);
    }

    private static void makeMessage(int respCmd, String argObj1, String argobj2, int arg1, int arg2)
    {
        Message message = Message.obtain();
        message.what = respCmd;
        // String concatenation turns a null side into the text "null", so ("gold", null) becomes
        // "gold^null".
        message.obj = argObj1 + "^" + argobj2;
        message.arg1 = arg1;
        message.arg2 = arg2;
        m_Handler.sendMessage(message);
    }


//======================================================================
// public function
//======================================================================
    public static InputEventQueue getInputQueue()
    {
        return BaseGameView.m_Queue;
    }

    public static String getInputText()
    {
        return BaseGameView.m_szInputText;
    }

    public static byte[] getInputBytes()
    {
        return BaseGameView.m_cInputText;
    }

    public static byte[] getEditText()
    {
        return BaseGameView.m_cEditText;
    }

    public static String getPath()
    {
        return BaseGameView.m_szPath;
    }

    public static long[] getUserUids(BaseGameView gameView)
    {
        // Instance data is exposed through static methods that take the view; FrameLoop reads each
        // event's payload this way.
        return gameView.m_aUid;
    }

    public static byte[] getUserNames(BaseGameView gameView)
    {
        return gameView.m_aName;
    }

    public static int[] getUserSexes(BaseGameView gameView)
    {
        return gameView.m_aSex;
    }

    public static String getPicUrl(BaseGameView gameView)
    {
        return gameView.m_szPicUrl;
    }

    public static String getToken(BaseGameView gameView)
    {
        return gameView.m_szToken;
    }

    public static int[] getAppUsers(BaseGameView gameView)
    {
        return gameView.m_aAppuser;
    }

    public static int getSuccess(BaseGameView gameView)
    {
        return gameView.m_nSuccess;
    }


    public static String getSnsId()
    {
        return BaseGameView.m_strSnsId;
    }

    public static String getSnsName()
    {
        return BaseGameView.m_strSnsName;
    }

    public static String getSnsEmail()
    {
        return BaseGameView.m_strSnsEmail;
    }

    public static int getSnsGender()
    {
        return BaseGameView.m_nSnsGender;
    }

    public static int getSnsLogin()
    {
        return BaseGameView.m_nSnsLogin;
    }

    public static String[] getItemKeys()
    {
        return BaseGameView.m_strKey;
    }

    public static int getLcdWidth(BaseGameView gameView)
    {
        return gameView.m_nLcdWidth;
    }

    public static int getLcdHeight(BaseGameView gameView)
    {
        return gameView.m_nLcdHeight;
    }

    public static String getGcmId(BaseGameView gameView)
    {
        return gameView.m_szGcmId;
    }

    public static String getUserId(BaseGameView gameView)
    {
        return gameView.m_szId;
    }

    public static String getUserName(BaseGameView gameView)
    {
        return gameView.m_szName;
    }
    public static String getOldId(BaseGameView gameView)
    {
        return gameView.m_szOldid;
    }

//======================================================================
// private function
//======================================================================
    public void init(Handler handler, int nTel, int nLang, String szPath, String szName, String szPid, String gcmid, int width, int height, float fVersion, boolean isKorea, String szOldid, String szModel)
    {
        // Set before the renderer exists, so touches are accepted and queued from this point on.
        m_bActivate = true;
        m_Handler = handler;
        m_nTel = nTel;
        m_nLang = nLang;
        m_szPath = szPath;
        m_szName = szName;
        m_szId = szPid;
        m_szGcmId = gcmid;
        m_nLcdWidth = width;
        m_nLcdHeight = height;
        m_fVersion = fVersion;
        m_szOldid = szOldid;
        m_szDeviceModel = szModel;

        // Set the Renderer for drawing on the GLSurfaceView
        m_Renderer = new GameRenderer(m_Context, m_Handler);
        // Pairs with the FrameLoop's requestRender call, which follows nativeUpdate once per
        // frame.
        setRenderer(m_Renderer);

        // Render the view only when there is a change in the drawing data
        setRenderMode(0);

        this.m_Renderer.setListener(new GameRenderer.EventListener() {

            @Override
            public void onCreated() {

            }

            @Override
            public void onChanged(int arg0, int arg1) {

            }

            @Override
            public void onChangedResume() {
                // Runs only if onPause or setActivate(0) cleared the flag, so repeated resumes
                // queue a single ACTION_GAMESHOW.
                if ( !m_bActivate ) {

                    activateApp( true );
                    m_bActivate = true;

                }
            }

            @Override
            public void onCreate() {
                // Passes the LCD size from init first and the subclass's screen size second.
                BaseGameView.createScreen(BaseGameView.getLcdWidth(BaseGameView.this),
                        BaseGameView.getLcdHeight(BaseGameView.this),
                        GetScreenWidth(), GetScreenHeight());
            }

            @Override
            public void onNativeInit() {
                // m_bStart is set at class load and cleared by endStartup after the open, so
                // onNativeInit calls made after that point queue nothing.
                if (BaseGameView.isStarted())
                {
                    BaseGameView.this.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            Log.e(TAG, "nativeGameOpen nativeGameOpen " + getPath());
                            BaseGameView.openGame(BaseGameView.getPath(),
                                    BaseGameView.getGcmId(BaseGameView.this),
                                    BaseGameView.getUserId(BaseGameView.this),
                                    BaseGameView.getUserName(BaseGameView.this),
                                    BaseGameView.getOldId(BaseGameView.this));
                            BaseGameView.endStartup();
                        }
                    });
                }
            }

            @Override
            public void onRotate(int count, int rotation) {

            }
        });

    }

    public void activateApp(boolean bActivate)
    {
        // Either branch puts one marker in the ring buffer; FrameLoop turns ACTION_GAMESHOW into
        // nativeGameShow and ACTION_GAMEHIDE into hideGame.
        if ( bActivate == true )
        {

            onInputBoxQueue( Define.ACTION_GAMESHOW );

        }
        else if( bActivate == false )
        {

            onInputBoxQueue( Define.ACTION_GAMEHIDE );

        }
    }


    public static void openGame(final String path, final String gcmId, final String userId, final String strName, String oldid) {
        BaseGameView.nativeGameOpen(path, gcmId, userId, strName, oldid);
    }

    public static void createScreen(int svWidth, int svHeight, int lcdWidth, int lcdHeight) {
        BaseGameView.nativeScreenCreate(svWidth, svHeight, lcdWidth, lcdHeight);
    }
    public static void update()
    {
        BaseGameView.nativeUpdate();
    }

    public static void dispatchBackPress()
    {
        BaseGameView.nativeOnBackPress();
    }

    public static void dispatchTouch(final int eventType, final int x, final int y)
    {
        // FrameLoop decodes each queued touch into these three values before calling this.
        BaseGameView.nativeOnTouch(eventType, x, y);
    }

    public static void sendInput(String itext)
    {
        BaseGameView.nativeGameInput(itext);
    }

    public static void sendInputBytes(byte[] inputText)
    {
        BaseGameView.nativeGameInputByte(inputText);
    }

    public static void sendInputUpdate(byte[] inputText)
    {
        BaseGameView.nativeGameInputUpdate(inputText);
    }

    public static void hideGame()
    {
        BaseGameView.nativeGameHide();
    }


    public static void closeGame()
    {
        BaseGameView.nativeGameClose();
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // The loop starts 2000 ms after attach and is posted to the main looper, since
        // Choreographer.getInstance needs a thread with a Looper.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> startFrameLoop(), 2000);
    }

    // start
    public void startFrameLoop() {
        // Posting only when not already running keeps a single callback chain; FrameLoop re-posts
        // itself every frame.
        if (!mIsRunning) {
            mIsRunning = true;
            Choreographer.getInstance().postFrameCallback(mFrameCallback);
        }
    }

// stop
    public void stopFrameLoop() {
        if (mIsRunning) {
            mIsRunning = false;
            // Removing the pending callback ends the chain, because FrameLoop continues only by
            // re-posting from doFrame.
            Choreographer.getInstance().removeFrameCallback(mFrameCallback);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        stopFrameLoop();
        super.onDetachedFromWindow();
    }

    static
    {
        // Runs once at class load: opens the startup gate, allocates the item-key array and the
        // sound cache, and resets the shared ring-buffer indices to empty.
        TAG="BaseGameView";
        m_bStart = true;
        m_strKey = new String[5];

        m_Queue = new InputEventQueue();
        InputEventQueue.readIndex = 0;
        InputEventQueue.writeIndex = 0;
        m_mapSoundKey = new HashMap<String, String>();
    }
}
