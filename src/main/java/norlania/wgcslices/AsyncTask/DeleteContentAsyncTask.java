/*
 * Deletes one content item through the SOAP service. onPreExecute shows a modal progress dialog.
 * doInBackground URL-encodes the id into a JSON payload, sends it as the "wgc" property, and keeps
 * the text reply in resultString. onPostExecute maps the reply to "Done" or "Try Again", passes it
 * to the AsyncResponse callback, then closes the dialog.
 */
package norlania.wgcslices.AsyncTask;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import norlania.wgcslices.Common.Config;
import norlania.wgcslices.Interfaces.AsyncResponse;

public class DeleteContentAsyncTask extends AsyncTask<String, Void, String> {

        private final String TAG = DeleteContentAsyncTask.class.getSimpleName();
        public AsyncResponse asyncResponse;
        /**
         * Written on the worker thread by DeleteContentAsyncRequest and read on the UI thread by
         * GetDeleteContentAsyncTask; null when the call throws.
         */
        private SoapPrimitive resultString;
        private Dialog dialog = null;
        private Context context;
        private String id;

    public DeleteContentAsyncTask(AsyncResponse asyncResponse, Context context, String id) {
            this.asyncResponse = asyncResponse;
            this.context = context;
            this.id = id;
        }
        @Override
        protected String doInBackground(String... params) {
            // The returned empty string is not used further; the outcome lives in resultString.
            DeleteContentAsyncRequest("DeleteContent", sendDataIntoJSON(), Config.SOAP_ACTION_DELETE_CONTENT);
        return "";
    }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cancels a dialog still held and showing before the field is replaced.
            if (dialog != null) {
                if (dialog.isShowing())
                    dialog.cancel();
            }
            // Indeterminate, untitled spinner that blocks input until onPostExecute cancels it.
            dialog = ProgressDialog.show(context, "", "Processing...", true);

        }       @Override
    protected void onPostExecute( String result) {
        try {
            // The callback sees the result before the dialog closes; an
            // UnsupportedEncodingException is printed and the dialog is still cancelled.
            asyncResponse.processFinish(GetDeleteContentAsyncTask());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        dialog.cancel();
        super.onPostExecute(result);
    }

        /**
         * Only a JSON reply with status 1 gives "Done". For example {"status":0}, a missing status
         * key, non-JSON text or a null resultString all give "Try Again".
         */
        private String GetDeleteContentAsyncTask() {
            JSONObject object = null;
            try {
                object = new JSONObject(resultString.toString());
                Log.i("===>", "jsonObje" + resultString.toString());
                if (object.getInt("status") == 1) {
                    return "Done";
                }
            } catch (Exception e) {
            }
            return "Try Again";
        }

        private String sendDataIntoJSON() {
            JSONObject object = new JSONObject();
            try {
                // The id is URL-encoded first, so "15" is sent as "15" and "a b" as "a+b". A null
                // id makes encode throw, the trace is printed, and the payload is "{}".
                object.put("content_id", URLEncoder.encode(id, "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return object.toString();
        }

        @SuppressLint("LongLogTag")
        private void DeleteContentAsyncRequest(String methodName, String jsonObject, String SOAP_ACTION) {
            try {
                // Builds the request element named after methodName, holding one unnamed child
                // with the "wgc" JSON string.
                SoapObject request = new SoapObject(Config.NAMESPACE, methodName);
                SoapObject innerRequest = new SoapObject(Config.NAMESPACE, "");
                innerRequest.addProperty("wgc", jsonObject);
                request.addSoapObject(innerRequest);
                Log.i("Delete ContentRequest =========>", String.valueOf(request));
                // dotNet switches on .NET-style serialization.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE("https://soap.example/service/soap.php?wsdl");
                // Blocks the worker thread for the round trip and attaches the headers in
                // Config.headerPropertyArrayList.
                androidHttpTransport.call(SOAP_ACTION, envelope, Config.headerPropertyArrayList);
                // The cast needs a simple text reply; otherwise ClassCastException reaches the
                // catch and resultString stays null.
                resultString = (SoapPrimitive) envelope.getResponse();
                Log.i(TAG, "Delete ContentResponse ========>  " + resultString.toString());
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (Exception e) {
                // Failures are logged only and later surface to the callback as "Try Again".
                Log.e(TAG,  "Error: " + e.getMessage());
            }
        }
    }
