/*
 * Sets up process-wide objects when the app starts: the application context, one Volley request
 * queue and Fresco's image pipeline, all reached through static getters.
 */
package com.galdavo.okcityb;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilderSupplier;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * 应用：全局Context、Volley请求队列、Fresco初始化。
 * Bugly只用到CrashReport.setUserId，这里不初始化它的上报，所以不会发出任何崩溃报告。
 */
public class OKCityApplication extends Application {

	/**
	 * Both static fields are null until onCreate runs, so the getters return null if called before
	 * the application is created.
	 */
	private static Context context;
	private static RequestQueue requestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		requestQueue = Volley.newRequestQueue(context);
		initFresco();
	}

	/**
	 * Fresco不用本地库（Java内存块、关掉native code），所以不经过Fresco.initialize里的SoLoader.init：
	 * 只初始化图片管道和SimpleDraweeView的控制器。
	 */
	private void initFresco() {
		ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context)
				.setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
				.experiment().setNativeCodeDisabled(true)
				.build();
		// The pipeline factory must be initialized before SimpleDraweeView, because its controller
		// builder supplier obtains the pipeline from that factory.
		ImagePipelineFactory.initialize(config);
		SimpleDraweeView.initialize(new PipelineDraweeControllerBuilderSupplier(context));
	}

	public static Context getContext() {
		return context;
	}

	public static RequestQueue getRequestQueue() {
		return requestQueue;
	}
}
