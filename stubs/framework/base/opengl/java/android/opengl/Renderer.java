// Stand-in for the app's GL surface framework (not rebuilt): its renderer, as GLSurfaceView's.
package framework.base.opengl.java.android.opengl;

import android.opengl.GLSurfaceView;

public interface Renderer extends GLSurfaceView.Renderer {
}
