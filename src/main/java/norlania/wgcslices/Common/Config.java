/*
 * Holds the process-wide settings for the SOAP client: the endpoint, namespace, base URLs, a
 * timeout, a shared header list and one SOAPAction string per server operation. NAMESPACE,
 * TimeOut, the header list and every action are public and not final, so any code can change them
 * and all later callers see the change.
 */
package norlania.wgcslices.Common;

import java.util.ArrayList;

import org.ksoap2.HeaderProperty;

public class Config {

    public static final String URL = "http://api.example/app/soap.php?wsdl";

    /**
     * Main_URL and Image_URL hold equal values but are separate constants, so changing one leaves
     * the other as is.
     */
    public static final String Main_URL = "http://api.example/app/";

    public static final String Norlania_URL = "http://www.vendor.example/";
    public static String NAMESPACE = "urn:wgcapi";
    public static final String Image_URL = "http://api.example/app/";

    /**
     * Plain HTTP upload endpoint, separate from the SOAP URL above.
     */
    public static final String FILE_UPLOAD_URL="http://api.example/app/fileUpload.php";

    public static int TimeOut = 50000;
    /**
     * One list shared by every caller for the life of the process; headers added here stay for all
     * later requests that use it.
     */
    public static ArrayList<HeaderProperty> headerPropertyArrayList = new ArrayList<>();



    /**
     * Each action is written out as a literal rather than built from NAMESPACE, so reassigning
     * NAMESPACE does not change them.
     */
    public static String SOAP_ACTION_ADD_Category = "urn:wgcapi#addcategory";

    public static String SOAP_ACTION_GET_CATEGORY_DETAILS = "urn:wgcapi#getcategorysubcategory";

    public static String SOAP_ACTION_ADD_Subcategory = "urn:wgcapi#addsubcategory";

    public static String SOAP_ACTION_UPDATE_CATEGORY = "urn:wgcapi#updatecategory";

    public static String SOAP_ACTION_DELETE_CATEGORY = "urn:wgcapi#deletecategory";

    public static String SOAP_ACTION_DELETE_SUBCATEGORY = "urn:wgcapi#deletesubcategory";

    public static String SOAP_ACTION_UPDATE_SUBCATEGORY = "urn:wgcapi#updatesubcategory";

    public static String SOAP_ACTION_ADD_PRODUCT = " urn:wgcapi#addproduct";

    public static String SOAP_ACTION_GET_PRODUCT_DETAIL_ID = "urn:wgcapi#getproductdetailbyid";

    public static String SOAP_ACTION_UPDATE_PRODUCT = "urn:wgcapi#updateproduct";

    public static String SOAP_ACTION_GET_PRODUCT_LIST = "urn:wgcapi#getproductlist";

    public static String SOAP_ACTION_ADD_GALLERY = "urn:wgcapi#addgallery";

    public static String SOAP_ACTION_GET_GALLERY = "urn:wgcapi#getgallery";

    public static String SOAP_ACTION_UPDATE_GALLERY = "urn:wgcapi#updategallery";

    public static String SOAP_ACTION_DELETE_GALLERY = "urn:wgcapi#deletegallery";
    /**
     * The operation part after the # is lowercase except in the banner list actions, which keep a
     * capital L.
     */
    public static String SOAP_ACTION_ADD_BANNERLIST = "urn:wgcapi#addbannerList";

    public static String SOAP_ACTION_GET_BANNERLIST = "urn:wgcapi#getbannerList";


    public static String SOAP_ACTION_POST_INQUIRY = "urn:wgcapi#postbulkinquiry";

    public static String SOAP_ACTION_GET_ALLCUSTOMER_INQUIRY = "urn:wgcapi#getallcustomerinquiry";

    public static String SOAP_ACTION_GET_CONTENS = "urn:wgcapi#getcontents";

    public static String SOAP_ACTION_DELETE_PRODUCT = "urn:wgcapi#deleteproduct";

    public static String SOAP_ACTION_DELETE_CUSTOMER_INQUIRYID = "urn:wgcapi#deletecustomerinquirybyid";

    public static String SOAP_ACTION_DELETE_ALL_CUSTOMER_INQUIRY = "urn:wgcapi#deleteallcustomerinquiry";

    public static String SOAP_ACTION_UPDATE_BANNER_LIST = "urn:wgcapi#updatebannerList";

    public static String SOAP_ACTION_DELETE_BANNER_LIST = "urn:wgcapi#deletebannerList";

    public static String SOAP_ACTION_ADD_CONTENT = "urn:wgcapi#addcontent";

    public static String SOAP_ACTION_UPDATE_CONTENT = "urn:wgcapi#updatecontent";

    public static String SOAP_ACTION_DELETE_CONTENT = "urn:wgcapi#deletecontent";

    public static String SOAP_ACTION_ADD_CONTACT = "urn:wgcapi#addcontact";

    public static String SOAP_ACTION_GET_CONTACT = "urn:wgcapi#getcontact";

    public static String SOAP_ACTION_UPDATE_CONTACT = "urn:wgcapi#updatecontact";


}
