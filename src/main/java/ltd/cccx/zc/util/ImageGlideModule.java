/*
 * Glide module that replaces the default URL fetcher with OkHttp, so every GlideUrl load runs
 * through the client from OkHttp3Utils.imageClient, with its timeouts and host rewrite.
 */
package ltd.cccx.zc.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

/**
 * Glide 按 URL 加载的图片经 app 的 OkHttp 客户端取回（OkHttp3Utils.imageClient）；在 AndroidManifest 中注册
 */
public class ImageGlideModule implements GlideModule {

    /**
     * No builder options are set, so Glide keeps its default caches and formats.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(OkHttp3Utils.getInstance().imageClient()));
    }
}
