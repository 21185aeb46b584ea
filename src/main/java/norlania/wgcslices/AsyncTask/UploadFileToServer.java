/*
 * Uploads a local file as a multipart HTTP POST in the background and passes the server's text
 * reply to the caller. onPreExecute shows a progress dialog. doInBackground sends a "type" text
 * part and the file as "post_image". onPostExecute hands the resulting string to the delegate,
 * logs it and dismisses the dialog. The delegate receives the response body on HTTP 200; any other
 * outcome arrives as a descriptive error string.
 */
package norlania.wgcslices.AsyncTask;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import norlania.wgcslices.Interfaces.AsyncResponse;
import norlania.wgcslices.imageUpload.AndroidMultiPartEntity;

public class UploadFileToServer extends AsyncTask<Void, Integer, String> {
    private AsyncResponse delegate = null;
    private String picPath;
    private Context context;
    private String fileType;
    private Dialog dialog = null;

    public UploadFileToServer(AsyncResponse delegate, Context context, String picPath, String fileType) {
        this.delegate = delegate;
        this.picPath = picPath;
        this.context = context;
        this.fileType = fileType;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (null != dialog && dialog.isShowing())
            dialog.cancel();

        dialog = ProgressDialog.show(context, "", "Processing...", true);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
    }

    @Override
    protected String doInBackground(Void... params) {
        // The string returned here becomes the result argument of onPostExecute.
        return uploadFile();
    }

    @SuppressWarnings("deprecation")
    private String uploadFile() {
        String responseString = null;

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("http://shop-api.example/api/fileUpload.php");

        try {
            AndroidMultiPartEntity entity = new AndroidMultiPartEntity(new AndroidMultiPartEntity
                    .ProgressListener() {
                @Override
                public void transferred(long num) {
                }
            });

            // fileType is sent as a plain text part next to the file so the server can tell what
            // kind of upload it received.
            entity.addPart("type", new StringBody(fileType));

            // Adding file data to http body

            entity.addPart("post_image", new FileBody(new File(picPath)));

            httppost.setEntity(entity);

            // Making server call
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity r_entity = response.getEntity();

            int statusCode = response.getStatusLine().getStatusCode();
            // Only status 200 returns the body. Any other status yields, for example, "Error
            // occurred! Http Status Code: 500" for a 500 reply.
            if (statusCode == 200) {
                // Server response
                responseString = EntityUtils.toString(r_entity);
            } else {
                responseString = "Error occurred! Http Status Code: "
                        + statusCode;
            }

        } catch (ClientProtocolException e) {
            responseString = e.toString();
        } catch (IOException e) {
            responseString = e.toString();
        }
        // Runs after success and after both caught exceptions, releasing the client's connections
        // before the result is returned.
        httpclient.getConnectionManager().shutdown();

        return responseString;

    }

    @Override
    protected void onPostExecute(String result) {
        try {
            // processFinish declares UnsupportedEncodingException, hence the catch. The result is
            // logged and the dialog closed even if it is thrown.
            delegate.processFinish(result);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.i("=====>", "Media Response from server.....==> " + result);


        dialog.cancel();
        super.onPostExecute(result);
    }

}
