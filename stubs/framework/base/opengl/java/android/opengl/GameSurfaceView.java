// Stand-in for the app's GL surface framework (not rebuilt): a view with no EGL or GL. One render
// thread runs the queued events and the renderer's callbacks in order, as GLSurfaceView's GL thread
// does: onSurfaceCreated and onSurfaceChanged when the view first has a size in a visible window,
// onSurfaceChanged again on a new size or when the window is shown after being hidden, onDrawFrame
// on requestRender. It draws nothing.
package framework.base.opengl.java.android.opengl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class GameSurfaceView extends View {
    private static GameSurfaceView current;
    private final ExecutorService renderThread = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "GLThread");
        thread.setDaemon(true);
        return thread;
    });
    private Renderer renderer;
    private boolean hasSurface;
    private boolean hidden;

    public GameSurfaceView(Context context) {
        super(context);
        current = this;
    }

    public GameSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        current = this;
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    /** Frames are drawn on requestRender only, whatever the mode. */
    public void setRenderMode(int renderMode) {
    }

    /** There is no GL to debug. */
    public void setDebugFlags(int debugFlags) {
    }

    public void requestRender() {
        queueEvent(() -> renderer.onDrawFrame(null));
    }

    /** Events queued after the view has left its window are dropped, as the GL thread has ended. */
    public void queueEvent(Runnable event) {
        try {
            renderThread.execute(event);
        } catch (RejectedExecutionException e) {
            // the render thread has ended
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateSurface(true);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        updateSurface(false);
    }

    private void updateSurface(boolean resized) {
        int width = getWidth();
        int height = getHeight();
        if (getWindowVisibility() != VISIBLE || width == 0 || height == 0) {
            hidden = hasSurface;
            return;
        }
        if (!hasSurface) {
            hasSurface = true;
            queueEvent(() -> {
                renderer.onSurfaceCreated(null, null);
                renderer.onSurfaceChanged(null, width, height);
            });
        } else if (resized || hidden) {
            queueEvent(() -> renderer.onSurfaceChanged(null, width, height));
        }
        hidden = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        renderThread.shutdown();
    }

    /** Whether there is a surface view whose buffers the engine can swap. */
    public static boolean isStaticVarEnable() {
        return current != null;
    }

    /** Nothing to swap: there is no EGL surface. */
    public static void staticSwap() {
    }
}
