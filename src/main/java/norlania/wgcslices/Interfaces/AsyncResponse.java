/*
 * Callback that receives the result of a background task as a plain Object.
 */
package norlania.wgcslices.Interfaces;

import java.io.UnsupportedEncodingException;

public interface  AsyncResponse {
    void processFinish(Object output) throws UnsupportedEncodingException;
}
