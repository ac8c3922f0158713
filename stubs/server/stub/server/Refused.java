// Stand-in for the app's back end (the real server can't be had): a refused request.
package stub.server;

/** Thrown by a handler (or the token check) to answer {status, err_msg} instead of its reply. */
public class Refused extends RuntimeException {
	public final String status;

	public Refused(String errMsg) {
		this("0", errMsg);
	}

	public Refused(String status, String errMsg) {
		super(errMsg);
		this.status = status;
	}
}
