/*
 * Fetches one page of products from the SOAP service in the background and hands the parsed list
 * to the AsyncResponse callback on the UI thread. doInBackground builds a JSON payload from the
 * paging limits and, when a category id is set, the category filters, then sends it through
 * Get_ProductListRequest, which stores the raw reply in resultString. onPostExecute parses that
 * reply into ProductItemList beans with their image lists and passes them to processFinish.
 * Products that carry images are also appended to the shared WG_cslices.productItemLists
 * collection, so repeated runs keep adding to it.
 */
package norlania.wgcslices.AsyncTask;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import norlania.wgcslices.Bean.ProductImageBean;
import norlania.wgcslices.Bean.ProductItemList;
import norlania.wgcslices.Common.Config;
import norlania.wgcslices.Interfaces.AsyncResponse;
import norlania.wgcslices.WG_cslices;

public class Get_ProductListAsyncTAsk extends AsyncTask<String, Void, String> {
    private final String TAG = Get_ProductListAsyncTAsk.class.getSimpleName();
    private Dialog dialog = null;
    private AsyncResponse asyncResponse;
    private Context context;
    /**
     * Paging bounds, sent to the service as start_limit and end_limit.
     */
    private int startlimit;
    private int endlimit;
    /**
     * When c_id is null or empty, the payload carries only the limits and no category filters.
     */
    private String c_id;
    private String sub_id;
    /**
     * Reused as the product currently being filled while the reply is parsed.
     */
    private ProductItemList productItemList;
    /**
     * Written by the request on the background thread and read in onPostExecute on the UI thread;
     * stays null when the call fails, which yields an empty list.
     */
    private SoapPrimitive resultString;
    private boolean showLoading;

    /**
     * Category-filtered constructor; showLoading stays false.
     */
    public Get_ProductListAsyncTAsk(AsyncResponse asyncResponse, Context context, int startlimit,
                                    int endlimit, String id, String subid) {
        this.asyncResponse = asyncResponse;
        this.context = context;
        this.startlimit = startlimit;
        this.endlimit = endlimit;
        this.c_id = id;
        this.sub_id = subid;
    }

    /**
     * Unfiltered constructor: c_id and sub_id stay null, so sendDataIntoJSON takes its limits-only
     * branch.
     */
    public Get_ProductListAsyncTAsk(AsyncResponse asyncResponse, Context context, boolean showLoading,
                                    int startlimit, int endlimit) {
        this.showLoading = showLoading;
        this.asyncResponse = asyncResponse;
        this.context = context;
        this.startlimit = startlimit;
        this.endlimit = endlimit;
    }

    @Override
    protected String doInBackground(String... strings) {
        // sendDataIntoJSON only reads fields, so the logged payload is the same string that is
        // sent on the next line.
        Log.i("===>", "sendDataIntoJSON=>" + sendDataIntoJSON());
        Get_ProductListRequest("GetProductlist", sendDataIntoJSON(), Config.SOAP_ACTION_GET_PRODUCT_LIST);
        // The return value carries nothing; the outcome reaches onPostExecute through
        // resultString.
        return "";
    }

    @Override
    protected void onPostExecute(String s) {
        try {
            // Parsing runs here on the UI thread; the catch exists because processFinish is
            // declared to throw UnsupportedEncodingException.
            asyncResponse.processFinish(Get_ProductListAsyncTAsk());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        super.onPostExecute(s);
    }

    private ArrayList<ProductItemList> Get_ProductListAsyncTAsk() {
        ArrayList<ProductItemList> productItemListArrayList = new ArrayList<>();

        int No_of_Record;
        if (resultString != null) {
            try {
                String jsonStr = resultString.toString();
                JSONObject jsonObj = new JSONObject(jsonStr);
                // The record count drives the loop, and "data" is an object keyed by index strings
                // rather than an array, e.g. no_of_record 2 reads keys "0" and "1".
                No_of_Record = jsonObj.getInt("no_of_record");
                JSONObject productArray = jsonObj.getJSONObject("data");
                if (productArray != null) {
                    for (int i = 0; i < No_of_Record; i++) {
                        JSONObject m = productArray.getJSONObject("" + String.valueOf(i));
                        productItemList = new ProductItemList();
                        productItemList.setProduct_id(m.getString("product_id"));
                        productItemList.setCategory_id(m.getString("category_id"));
                        productItemList.setSubcategory_id(m.getString("subcategory_id"));
                        productItemList.setCategory_name(m.getString("category_name"));
                        // Name, description and brand arrive URL-encoded, so "Red+Slice%2C"
                        // decodes to "Red Slice,"; the ids and prices are taken as sent.
                        productItemList.setProduct_name(URLDecoder.decode(m.getString("product_name"), "UTF-8"));
                        productItemList.setProduct_desc(URLDecoder.decode(m.getString("product_desc"), "UTF-8"));
                        productItemList.setBrand_name(URLDecoder.decode(m.getString("brand_name"), "UTF-8"));
                        productItemList.setProduct_price(m.getString("product_price"));
                        productItemList.setDiscounted_price(m.getString("discounted_price"));
                        productItemList.setRandom_no(m.getString("random_no"));

                        // Images are read only when the count is nonzero, and only those products
                        // go into WG_cslices.productItemLists; every product still goes into the
                        // returned list.
                        if (m.getInt("image_details_count") != 0) {
                            ArrayList<ProductImageBean> productImageBeanArrayList = new ArrayList<>();
                            JSONObject productImageDetailsArray = m.getJSONObject("image_details");
                            for (int j = 0; j < m.getInt("image_details_count"); j++) {
                                JSONObject imageOBject = productImageDetailsArray.getJSONObject("" + String.valueOf(j));
                                ProductImageBean productImageBean = new ProductImageBean();
                                productImageBean.setSrno(imageOBject.getString("sort_order"));
                                productImageBean.setImage(imageOBject.getString("image_path"));
                                productImageBeanArrayList.add(productImageBean);
                                // The same list instance is set on each pass, so the bean ends up
                                // holding every image read.
                                productItemList.setProductImageBeanArrayList(productImageBeanArrayList);
                            }
                            WG_cslices.productItemLists.add(productItemList);
                        }
                        productItemListArrayList.add(productItemList);
                    }
                }
                Log.i("===>", "jsonObje" + resultString.toString());
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        return productItemListArrayList;
    }

    private String sendDataIntoJSON() {
        JSONObject jsonObject_myProfile = new JSONObject();

        if (c_id != null && !c_id.isEmpty()) {
            try {
                jsonObject_myProfile.put("start_limit", URLEncoder.encode(String.valueOf(startlimit), "UTF-8"));
                jsonObject_myProfile.put("end_limit", URLEncoder.encode(String.valueOf(endlimit), "UTF-8"));
                jsonObject_myProfile.put("category_id", URLEncoder.encode(String.valueOf(c_id), "UTF-8"));
                // String.valueOf on a null sub_id yields the text "null", which is what gets sent.
                jsonObject_myProfile.put("subcategory_id", URLEncoder.encode(String.valueOf(sub_id), "UTF-8"));
            } catch (final Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                jsonObject_myProfile.put("start_limit", URLEncoder.encode(String.valueOf(startlimit), "UTF-8"));
                jsonObject_myProfile.put("end_limit", URLEncoder.encode(String.valueOf(endlimit), "UTF-8"));
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        return jsonObject_myProfile.toString();
    }

    @SuppressLint("LongLogTag")
    private void Get_ProductListRequest(String method_Name, String data, String SOAP_ACTION) {
        try {
            // The JSON string travels as the "wgc" property of an unnamed child object inside the
            // method request.
            SoapObject request = new SoapObject(Config.NAMESPACE, method_Name);
            SoapObject header = new SoapObject(Config.NAMESPACE, "");
            header.addProperty("wgc", data); //  Pass the parameter name and value
            request.addSoapObject(header);
            Log.i("Get_ProductListRequest =========>", String.valueOf(request));
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 serialise the envelope in the .NET-style encoding the service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE ht = new HttpTransportSE("https://soap-api.example/service/soap.php?wsdl");  //The WSDL URL
            ht.call(SOAP_ACTION, envelope, Config.headerPropertyArrayList);
            // Any transport error, SOAP fault or non-primitive reply lands in the catch and leaves
            // resultString null.
            resultString = (SoapPrimitive) envelope.getResponse();
            Log.i(TAG, "Get_ProductListResponse ========>  " + resultString.toString());
            ht.getServiceConnection().disconnect();
        } catch (final Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }
    }
}
