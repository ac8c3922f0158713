/*
 * Configures Glide as a GlideModule. applyOptions sets a 250 MiB disk cache in
 * AppConfig.IMAGE_CACHE_PATH, an 8 MiB memory cache, an 8 MiB bitmap pool and ARGB_8888 decoding.
 * registerComponents registers no components. Instead it pre-fills the bitmap pool, clears the
 * memory cache, resets the memory category and then trims memory at the TRIM_MEMORY_COMPLETE
 * level, in that order.
 */
package com.galdavo.okcityb.utils;

import android.content.ComponentCallbacks2;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;

import java.io.File;

public class GlideConfiguration implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Glide calls this factory when it needs the disk cache. The directory is created if it is
        // missing, and the result of mkdirs is not checked.
        builder.setDiskCache(new DiskCache.Factory() {
			@Override
			public DiskCache build() {
		    	File cacheLocation = new File(AppConfig.IMAGE_CACHE_PATH);
		    	if (!cacheLocation.exists()) {
					cacheLocation.mkdirs();
				}
				// 1024 * 1024 * 250 = 262,144,000 bytes, which is 250 MiB.
				return DiskLruCacheWrapper.get(cacheLocation, 1024 * 1024 * 250);
			}
		});
        
        // 1024 * 1024 * 8 = 8,388,608 bytes each, for both the memory cache and the bitmap pool.
        builder.setMemoryCache(new LruResourceCache(1024 * 1024 * 8));
        builder.setBitmapPool(new LruBitmapPool(1024 * 1024 * 8));
        // ARGB_8888 uses 4 bytes per pixel, so a 1000 × 1000 image takes about 4 MB of the 8 MiB
        // caches.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);

    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    	// ComponentCallbacks2.TRIM_MEMORY_COMPLETE, used below, is the strongest trim level.
    	Glide.get(context).preFillBitmapPool();
    	//清除内存缓存（必须在主线程调用）
    	Glide.get(context).clearMemory();
    	//动态调整内存缓存大小
    	Glide.get(context).setMemoryCategory(MemoryCategory.NORMAL); 
		//动态调整内存缓存大小，可以设置 TRIM_MEMORY_BACKGROUND、TRIM_MEMORY_RUNNING_CRITICAL等
    	Glide.get(context).trimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE); 
    	//这个是清除 BitmapPool
    	Glide.get(context).getBitmapPool().trimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
   	 //获取吃内存事件的Activity/Fragment...相关的Glide请求，（简便实用在Activity/Fragment的onTrimMemory被调用时使用）
    	Glide.with(context).onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
    }
}
