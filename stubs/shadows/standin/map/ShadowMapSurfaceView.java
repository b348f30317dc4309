// Stand-in for the display surface of a SurfaceView, which the JVM host doesn't have (Robolectric shadow).
package standin.map;

import android.graphics.PixelFormat;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * A SurfaceView that gets a surface once it is attached to a window and laid out, as on a device:
 * its holder's callbacks then hear surfaceCreated and surfaceChanged (with the view's size). The
 * surface is an empty Surface object; nothing is drawn.
 */
@Implements(SurfaceView.class)
public class ShadowMapSurfaceView extends ShadowSurfaceView {

    @RealObject
    private SurfaceView realView;
    private final Holder holder = new Holder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** Like a device, the surface is made at the first draw pass after the view is attached and laid out. */
    @Implementation
    @Override
    protected void onAttachedToWindow() {
        ViewTreeObserver observer = realView.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                realView.getViewTreeObserver().removeOnPreDrawListener(this);
                createSurface();
                return true;
            }
        });
    }

    private void createSurface() {
        for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, realView.getWidth(), realView.getHeight());
        }
    }

    static class Holder extends FakeSurfaceHolder {
        private final Surface surface = ReflectionHelpers.callConstructor(Surface.class);

        @Override
        public Surface getSurface() {
            return surface;
        }
    }
}
