/*
 * Stand-in for android.net.http.AndroidHttpClient, Android's legacy HTTP client, which no registry
 * serves. Only the members that utils/HttpUtils calls. The work is handed on to Apache httpclient
 * 4.5.14. Requests follow the JVM's proxy setting (http.proxyHost/http.proxyPort). Bodies come back
 * raw, with no decompression, and redirects are returned to the caller. Cookies come from the cookie
 * store in the HttpContext, as with Android's class.
 */
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.protocol.HttpContext;

@SuppressWarnings("deprecation")
public final class AndroidHttpClient {

	// Android's class waits at most a minute to connect and a minute for data
	private static final int TIMEOUT = 60 * 1000;

	private final CloseableHttpClient delegate;

	private AndroidHttpClient(CloseableHttpClient delegate) {
		this.delegate = delegate;
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		RequestConfig config = RequestConfig.custom()
				.setConnectTimeout(TIMEOUT)
				.setSocketTimeout(TIMEOUT)
				.build();
		return new AndroidHttpClient(HttpClients.custom()
				.useSystemProperties()
				.setUserAgent(userAgent)
				.disableContentCompression()
				.disableRedirectHandling()
				.setDefaultRequestConfig(config)
				.build());
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException, ClientProtocolException {
		return delegate.execute(request);
	}

	public HttpResponse execute(HttpUriRequest request, HttpContext context)
			throws IOException, ClientProtocolException {
		return delegate.execute(request, context);
	}

	public ClientConnectionManager getConnectionManager() {
		return delegate.getConnectionManager();
	}

	public void close() {
		try {
			delegate.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
