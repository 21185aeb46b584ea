/*
 * Fetches a page of customer inquiries from a remote SOAP service and turns the JSON reply into
 * Inquriy objects for an AsyncResponse callback. The constructor's range bounds and today flag are
 * packed into a JSON request and sent on a background thread, and the raw reply is stored in
 * resultString. On the UI thread, onPostExecute parses that reply. Each parsed inquiry is appended
 * both to the list handed to the callback and to the shared static WG_cslices.inquriyArrayList.
 * Product inquiries carry product lines with their images, while every other type carries banners;
 * a progress dialog covers the whole run.
 */
package norlania.wgcslices.AsyncTask;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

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

import norlania.wgcslices.Bean.Inq_Banner;
import norlania.wgcslices.Bean.Inq_ImageList;
import norlania.wgcslices.Bean.Inq_ProductLIst;
import norlania.wgcslices.Bean.Inquriy;
import norlania.wgcslices.Common.Config;
import norlania.wgcslices.Interfaces.AsyncResponse;
import norlania.wgcslices.WG_cslices;

public class GetAllCustomerInquiryAsyncTask extends AsyncTask<String, Void, String> {

    private Context context;
    /**
     * startlimit and endlimit are sent as decimal strings; TodayorNot is sent unchanged as the
     * numeric "today" value.
     */
    private int startlimit,endlimit,TodayorNot;
    private boolean showLoading;
    private final String TAG = GetAllCustomerInquiryAsyncTask.class.getSimpleName();
    /**
     * Holds the inquiry being built; each loop pass replaces it with a new object before filling
     * it.
     */
    private Inquriy inquriy;
    /**
     * Null until a call succeeds; both onPostExecute and the parser check its nullness to detect a
     * failed request.
     */
    private SoapPrimitive resultString;
    private AsyncResponse asyncResponse = null;
    private Dialog dialog = null;

    public GetAllCustomerInquiryAsyncTask(AsyncResponse asyncobj, Context context,int startlimit,int endlimit,int TodayorNot) {
        this.asyncResponse = asyncobj;
        this.context = context;
        this.startlimit = startlimit;
        this.endlimit = endlimit;
        this.TodayorNot = TodayorNot;
    }

    @Override
    protected String doInBackground(String... strings) {
        GetAllCustomerInquiryRequest("GetAllCustomerInquiry", sendDataIntoJSON(), Config.SOAP_ACTION_GET_ALLCUSTOMER_INQUIRY);
        return "";
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        dialog = ProgressDialog.show(context, "", "Processing...", true);
    }


    @Override
    protected void onPostExecute(String result) {
        // A failed call (no reply, or a fault) is told apart from an empty list.
        if (resultString == null)
            Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();
        try {
            // Called even on failure, in which case the callback receives an empty list rather
            // than null.
            asyncResponse.processFinish(GetAllCustomerInquiryAsyncTAsk());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        dialog.cancel();
        super.onPostExecute(result);
    }

    //get Inquiries
    private ArrayList<Inquriy> GetAllCustomerInquiryAsyncTAsk() {
        // Records whose parse completes are collected here; an empty list comes back when there is
        // no reply, no data or an early parse error.
        ArrayList<Inquriy> productArrayList = new ArrayList<>();

        JSONObject object;
        JSONObject jsontemp2;

        JSONObject jsonobj_item;
        Inq_ImageList inq_imageList;
        JSONObject jsonobj_image;
        Inq_ProductLIst inq_productLIst;
        JSONObject subProductDetailsInfo;



        if (resultString != null) {
            try {
                object = new JSONObject(resultString.toString());
                int record = object.getInt("no_of_record");

                // The "data" value is first read as text: an empty string means no records, while
                // an object reads as its non-empty JSON text and is then fetched again as an
                // object.
                String jsonresp = object.getString("data");
                if (jsonresp.isEmpty()) {
                    // no records
                } else {
                    jsontemp2 = object.getJSONObject("data");

                    // a record that fails to parse ends the loop; the records read so far are returned
                    for (int i = 0; i < record; i++) {
                        // Records are keyed by index strings, so no_of_record 2 reads keys "0" and
                        // "1"; a count larger than the keys present throws on the first missing
                        // key.
                        jsonobj_item = jsontemp2.getJSONObject(i + "");
                        inquriy = new Inquriy();

                        inquriy.setId(jsonobj_item.getString("id"));

                        // Only the name is URL-decoded; email, phone, type and date are stored as
                        // received.
                        inquriy.setPname(URLDecoder.decode(jsonobj_item.getString("full_name"), "UTF-8"));
                        inquriy.setEmail(jsonobj_item.getString("email"));
                        inquriy.setPhone_no(jsonobj_item.getString("phone_no"));
                        inquriy.setType(jsonobj_item.getString("inquiry_type"));
                        inquriy.setDate(jsonobj_item.getString("inquiry_on"));
                        // The type match is exact and case-sensitive, so "product" in lower case
                        // takes the banner branch.
                        if (jsonobj_item.getString("inquiry_type").equals("Product")) {
                            ArrayList<Inq_ProductLIst> inq_productLIstArrayList = new ArrayList<>();

                            // Inquiry Info
                            JSONObject JsonObj_inquiry_info = jsonobj_item.getJSONObject("inquiry_info");

                            int enquiry_Product_count = JsonObj_inquiry_info.getInt("enquiry_Product_count");// Count of product
                            // With a count of 0, setInqProductLIsts is never called for this
                            // inquiry.
                            if (enquiry_Product_count != 0) {

                                JSONObject JsonObj_Details = JsonObj_inquiry_info.getJSONObject("details");

                                for (int j = 0; j < enquiry_Product_count; j++) {
                                    JSONObject jsonobj_details_product_Details = JsonObj_Details.getJSONObject(j + "");

                                    // Get Product_Details
                                    JSONObject JsonObj_ProductDetails = jsonobj_details_product_Details.getJSONObject("product_details");
                                    // Each product_details object is expected to hold the product
                                    // under key "0"; any further entries are not read.
                                    JsonObj_ProductDetails = JsonObj_ProductDetails.getJSONObject(0 + "");

                                    inq_productLIst = new Inq_ProductLIst();
                                    inq_productLIst.setProduct_id(JsonObj_ProductDetails.getString("product_id"));
                                    inq_productLIst.setProduct_name(URLDecoder.decode(JsonObj_ProductDetails.getString("product_name"), "UTF-8"));
                                    inq_productLIst.setProduct_desc(URLDecoder.decode(JsonObj_ProductDetails.getString("product_desc"), "UTF-8"));
                                    inq_productLIst.setProduct_price(JsonObj_ProductDetails.getString("product_price"));

                                    // Get sub_Product_Info
                                    ArrayList<Inq_ImageList> imageLists = new ArrayList<>();
                                    subProductDetailsInfo = JsonObj_ProductDetails.getJSONObject("subproduct_info");
                                    // The image count comes from the product object, while the
                                    // images sit under subproduct_info keyed "0", "1" and so on; a
                                    // count of 3 reads keys "0" to "2".
                                    int image_details_count = JsonObj_ProductDetails.getInt("image_details_count");
                                    for (int k = 0; k < image_details_count; k++) {
                                        jsonobj_image = subProductDetailsInfo.getJSONObject(k + "");
                                        inq_imageList = new Inq_ImageList();
                                        inq_imageList.setSrno(jsonobj_image.getString("sort_order"));
                                        inq_imageList.setImage(jsonobj_image.getString("image_path"));
                                        imageLists.add(inq_imageList);
                                    }
                                    inq_productLIst.setInqImageLists(imageLists);
                                    // Price, quantity and total are taken from the details entry
                                    // rather than from the nested product object that supplied
                                    // product_price.
                                    inq_productLIst.setPrice(jsonobj_details_product_Details.getString("price"));
                                    inq_productLIst.setQty(jsonobj_details_product_Details.getString("qty"));
                                    inq_productLIst.setTotal(jsonobj_details_product_Details.getString("total"));
                                    inq_productLIstArrayList.add(inq_productLIst);
                                }
                                inquriy.setInqProductLIsts(inq_productLIstArrayList);
                            }
                        } else {
                            // This branch has its own catch, so a malformed banner section is
                            // logged and the inquiry is still added with the fields already set.
                            try {
                                ArrayList<Inq_ProductLIst> inq_productLIstArrayList = new ArrayList<>();
                                inq_productLIst = new Inq_ProductLIst();
                                ArrayList<Inq_Banner> inq_bannerArrayList = new ArrayList<>();
                                Inq_Banner inq_banner;

                                // Inquiry Info
                                JSONObject JsonObj_inquiry_info = jsonobj_item.getJSONObject("inquiry_info");
                                int  enquiry_Banner_count = JsonObj_inquiry_info.getInt("enquiry_Banner_count");
                                if (enquiry_Banner_count != 0) {
                                    JSONObject JsonObj_Details = JsonObj_inquiry_info.getJSONObject("details");
                                    for (int j = 0; j < enquiry_Banner_count; j++) {

                                        JSONObject jsonobj_details_product_Details = JsonObj_Details.getJSONObject(j + "");
                                        inq_banner = new Inq_Banner();
                                        inq_banner.setBanner_id(jsonobj_details_product_Details.getString("banner_id"));
                                        inq_banner.setImage_path(jsonobj_details_product_Details.getString("image_path"));
                                        inq_bannerArrayList.add(inq_banner);
                                    }
                                    // All banners of one inquiry go into a single Inq_ProductLIst,
                                    // which becomes the only element of the inquiry's product
                                    // list.
                                    inq_productLIst.setInqBannerArrayList(inq_bannerArrayList);
                                    inq_productLIstArrayList.add(inq_productLIst);
                                    inquriy.setInqProductLIsts(inq_productLIstArrayList);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The shared static list is only appended to here, so repeated runs add to
                        // what earlier runs left in it.
                        WG_cslices.inquriyArrayList.add(inquriy);
                        // Because adding happens after parsing, a record whose product section
                        // throws is added to neither list.
                        productArrayList.add(inquriy);
                        Log.i("===>", "get All Customer Inquiry" + productArrayList.toString());
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return productArrayList;
    }

    private String sendDataIntoJSON() {

        JSONObject object = new JSONObject();
        try {
            // For startlimit 0 and endlimit 10, this puts "0" and "10" as strings, beside a
            // numeric today such as 1.
            object.put("start_limit", URLEncoder.encode(String.valueOf(startlimit), "UTF-8"));
            object.put("end_limit", URLEncoder.encode(String.valueOf(endlimit), "UTF-8"));
            object.put("today", TodayorNot);

        } catch (Exception e) {

            e.printStackTrace();

        }
        return object.toString();

    }

    @SuppressLint("LongLogTag")
    private void GetAllCustomerInquiryRequest(String methodName, String key, String SOAP_ACTION) {

        try {
            SoapObject soapRequest = new SoapObject(Config.NAMESPACE, methodName);
            SoapObject rpc = new SoapObject(Config.NAMESPACE, "");

            // The JSON request string travels as the "wgc" property of an unnamed child element of
            // the operation element.
            rpc.addProperty("wgc", key);
            soapRequest.addSoapObject(rpc);
            Log.i("GetAllCustomerInquiry Request =========>", soapRequest + "");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Uses ksoap2's .NET-style encoding for this SOAP 1.1 envelope.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapRequest);

            // Setup the HttpTransportSE parameters

            HttpTransportSE androidHttpTransport = new HttpTransportSE("https://soap-api.example/service/soap.php?wsdl");
            androidHttpTransport.call(SOAP_ACTION, envelope, Config.headerPropertyArrayList);

            // A non-primitive reply makes the cast throw and leaves resultString null, which later
            // triggers the "Try Again" toast.
            resultString = (SoapPrimitive) envelope.getResponse();
            Log.i(TAG, "GetAllCustomerInquiry Response ========>  " + resultString.toString());
            androidHttpTransport.getServiceConnection().disconnect();

        } catch (Exception e) {

            Log.e(TAG, "Error: " + e.getMessage());
        }

    }

}
