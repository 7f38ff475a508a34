// Stand-in for the Cocos2d-x engine (not its code): the engine's GL view, which renders nothing
// here. The host switches its surface between opaque and translucent around camera and movie.
package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    private static Cocos2dxGLSurfaceView instance;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        instance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return instance;
    }

    public static void setFormatOpaque() {
        if (instance != null) {
            instance.getHolder().setFormat(PixelFormat.OPAQUE);
        }
        NativeCalls.received("Cocos2dxGLSurfaceView.setFormatOpaque");
    }

    public static void setFormatTranslucent() {
        if (instance != null) {
            instance.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
        NativeCalls.received("Cocos2dxGLSurfaceView.setFormatTranslucent");
    }
}
