/*
 * Forwards GL surface events to an EventListener, which must be set with setListener before the
 * surface is created. Each new surface resets m_bActivate, so the first size change after it runs
 * native init once and records the original size, while later size changes on that surface report
 * a resume. onChanged runs on every size change, and drawing does nothing here.
 */
package kr.co.tk.game;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import framework.base.opengl.java.android.opengl.Renderer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer implements Renderer {
    public static final String TAG = "GameRenderer";
    private Handler m_Handler;
    private Context m_Context;
    private EventListener m_EventListener;

    /**
     * False after construction and after each new surface; true once onSurfaceChanged has run
     * onNativeInit.
     */
    private boolean m_bActivate;

    private String m_szPath;
    private String m_szName;
    private String m_szId;
    private int m_nLang;
    private int m_nTel;

    int m_nOriginalWidth;
    int m_nOriginalHeight;

    public GameRenderer(Context context, Handler handler){
        m_Context = context;
        m_Handler = handler;

        m_bActivate = false;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.d( TAG, "onSurface Changed "+width+" "+height);
        m_EventListener.onChanged( width, height);
        if (!m_bActivate) {

            m_bActivate = true;

            m_nOriginalWidth = width;
            m_nOriginalHeight = height;

            m_EventListener.onNativeInit();

        }
        else {

            m_EventListener.onChangedResume();
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        m_EventListener.onCreate();

        m_bActivate = false;

    }

    public void onSurfaceLost() {
    }



    public void handleOnPause() {

    }

    public void setListener(EventListener listener) {
        m_EventListener = listener;
    }



    public interface EventListener {
        void onNativeInit();
        void onChanged( int width, int height);
        void onChangedResume();
        void onCreate();
        void onCreated();
        void onRotate( int width, int height);
    }


    private static native void nativeCreated();
}
