/*
 * Configures the global image loader by building default display options that cache images in
 * memory and on disk, sizing the memory cache from the JVM heap limit in whole megabytes, and
 * passing the finished configuration to the shared ImageLoader instance.
 */
package com.dalvirex.android

import android.content.Context
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.ImageScaleType
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer
import com.dalvirex.android.tool.Logger

object ImageLoaderConfig {
    /**
     * Limit in megabytes, converted to bytes only where it is passed to memoryCacheSize.
     */
    private const val MAX_MEMORY_CACHE_SIZE = 20
    /**
     * Limits the disk cache by number of files, not by bytes.
     */
    private const val MAX_DISC_CACHE_COUNT = 100
    fun initialize(context: Context?) {
        val options = DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .displayer(SimpleBitmapDisplayer())
                .build()
        // Integer division runs before the Double conversion, so a heap limit of 100.5 MB counts
        // as 100.
        val maxMemory = (Runtime.getRuntime().maxMemory() / 1024 / 1024).toDouble()
        // Heap size in MB divided by eight, capped at MAX_MEMORY_CACHE_SIZE. A 96 MB heap gives 12,
        // and any heap of 160 MB or more gives 20.
        val memoryCacheSize = Math.rint(Math.min(MAX_MEMORY_CACHE_SIZE.toDouble(), maxMemory / 8)).toInt()
        Logger.d("ImageLoaderConfig", "MaxMemory: $maxMemory mb")
        Logger.d("ImageLoaderConfig", "CacheSize: $memoryCacheSize mb")
        val config = ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options)
                .diskCacheFileCount(MAX_DISC_CACHE_COUNT)
                .memoryCacheSize(memoryCacheSize * 1024 * 1024)
                .build()
        ImageLoader.getInstance().init(config)
    }
}
