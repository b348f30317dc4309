package asd.makemyplan.common.app;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide's annotation processor generates GlideApp (the generated request API used across the app)
 * in this class's package. The default Glide set-up is kept.
 */
@GlideModule
public final class ImageLoaderModule extends AppGlideModule {
}
