/*
 * Sends a fire-and-forget HTTP GET to a fixed notification endpoint. makeServiceCall wraps the
 * parameters in an inner AsyncTask and starts it; doInBackground appends them as a query string,
 * sends the request with one-second timeouts, ignores the response and shuts the client down.
 * Nothing is returned to the caller, and failures are only printed.
 */
package norlania.wgcslices.Common;

import android.os.AsyncTask;
import android.os.StrictMode;
import android.util.Log;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class NotificationType {

    private String url = "http://api.example/app/onesignalv1/test-notification.php";

    public void makeServiceCall(List<NameValuePair> paramsss) {
        // AsyncTask.execute must be called on the main thread.
        new NotificationType.SendNotificationAysnTask(paramsss).execute();
    }

    public class SendNotificationAysnTask extends AsyncTask<Void, Void, Void> {
        List<NameValuePair> paramss;

        SendNotificationAysnTask(List<NameValuePair> paramsss) {
            paramss = paramsss;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // The policy applies to the pooled worker thread and stays set there for later tasks.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            // Build the request URL per call so query strings do not pile up on the base URL
            String requestUrl = url;
            // URLEncodedUtils uses form encoding: params a=1 and b=x y give ?a=1&b=x+y; null
            // params send the bare URL.
            if(paramss != null) {
               String paramString = URLEncodedUtils.format(paramss, "utf-8");
                requestUrl += "?" + paramString;
            }

            Log.i("====>", "=notificationURl====> "+ requestUrl);

            HttpGet httpGet = new HttpGet(requestUrl);

            HttpParams httpParameters = new BasicHttpParams();

            HttpConnectionParams.setConnectionTimeout(httpParameters, 1000);

            HttpConnectionParams.setSoTimeout(httpParameters, 1000);

            HttpClient httpclient = new DefaultHttpClient(httpParameters);

            // Only IOException is caught, and the response, including its status code, is never
            // read.
            try {
                httpclient.execute(httpGet);

            } catch (IOException e) {
                e.printStackTrace();
            }
            httpclient.getConnectionManager().shutdown();

            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }

}
