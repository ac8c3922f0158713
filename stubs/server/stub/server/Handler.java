// Stand-in for the app's back end (the real server can't be had): one endpoint's work.
package stub.server;

/**
 * One endpoint of the stand-in. It gets the parsed request and returns the reply, computed from the
 * request and the stored data. Throwing {@link Refused} answers {status, err_msg} with its message.
 */
public interface Handler {
	Reply handle(Request request) throws Exception;
}
