package com.galdavo.okcityb;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;

import stub.server.Backend;

/**
 * The runner of every test class. It starts the back-end stand-in once, on a free port of 127.0.0.1,
 * and points the JVM's http proxy at it, so every request of the app (any host name, the IP too)
 * reaches the stand-in. The stand-in, Gson and httpclient are loaded outside Robolectric's sandbox:
 * tests share the one running stand-in (Backend.current()), and the sandbox doesn't prefer
 * android-all's old org.apache.http classes over httpclient 4.5.
 */
public class AppTestRunner extends RobolectricTestRunner {
	private static Backend backend;

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		startBackend();
	}

	private static synchronized void startBackend() throws InitializationError {
		if (backend != null) {
			return;
		}
		try {
			backend = Backend.start(0);
		} catch (IOException e) {
			throw new InitializationError(e);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
		System.setProperty("http.nonProxyHosts", "");
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				.doNotAcquirePackage("stub.server.")
				.doNotAcquirePackage("com.google.gson.")
				.build();
	}
}
