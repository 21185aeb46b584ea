/*
 * Stand-in for the app's web service (the SOAP API at .../soap.php, the image upload at .../fileUpload.php,
 * the notification GET and the image hosts), written from the app's task classes.
 * JDK only; run with: java StubServer.java <data file> [<keystore> <storepass>].
 * Ports: -Dhttp.port (80), -Dhttps.port (443; the SOAP operations are served there only); uploads: -Dupload.dir (a temp dir otherwise).
 * Test hooks: GET /_stub/state, GET /_stub/notifications, POST /_stub/reset, POST /_stub/state.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.zip.*;

import javax.net.ssl.*;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.*;

/**
 * Serves the SOAP operations, the upload, the notification GET and the images from an in-memory state.
 */
@SuppressWarnings("unchecked")
public class StubServer {

    static final String[] TABLES = {"categories:category_id", "subcategories:subcategory_id", "products:product_id",
            "banners:banner_id", "gallery:gallery_id", "contents:content_id", "inquiries:id"};

    static Path dataFile;
    static Path uploadDir;
    static Map<String, Object> state;
    static final Map<String, Long> seq = new HashMap<>();
    static final List<Object> notifications = new ArrayList<>();
    static final Random random = new Random();
    static int uploadNo;

    public static void main(String[] args) throws Exception {
        dataFile = Paths.get(args[0]);
        load();
        String dir = System.getProperty("upload.dir");
        uploadDir = dir != null ? Paths.get(dir) : Files.createTempDirectory("stub-uploads");
        Files.createDirectories(uploadDir.resolve("uploads"));

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1",
                Integer.getInteger("http.port", 80)), 0);
        http.createContext("/", StubServer::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        if (args.length >= 3) {
            char[] pass = args[2].toCharArray();
            KeyStore ks = KeyStore.getInstance(new File(args[1]), pass);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1",
                    Integer.getInteger("https.port", 443)), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", StubServer::handle);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
        }
        System.out.println("READY");
        System.out.flush();
    }

    /** (Re)loads the state from the data file and the id counters from it. */
    static synchronized void load() throws IOException {
        state = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        seq.clear();
        for (String t : TABLES) {
            String[] p = t.split(":");
            long max = 0;
            for (Object row : table(p[0])) {
                max = Math.max(max, toLong(((Map<String, Object>) row).get(p[1]), 0));
            }
            seq.put(p[0], max);
        }
        notifications.clear();
    }

    // ---------------------------------------------------------------- HTTP dispatch

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (method.equals("POST") && path.endsWith("soap.php") && !(ex instanceof HttpsExchange)) {
                send(ex, 403, "text/plain", "SOAP is served over https only");
            } else if (method.equals("POST") && path.endsWith("soap.php")) {
                soap(ex, body);
            } else if (method.equals("POST") && path.endsWith("fileUpload.php")) {
                upload(ex, body);
            } else if (path.endsWith("test-notification.php")) {
                notification(ex);
            } else if (path.equals("/_stub/state") && method.equals("POST")) {
                synchronized (StubServer.class) {
                    state = (Map<String, Object>) Json.parse(new String(body, StandardCharsets.UTF_8));
                }
                send(ex, 200, "text/plain", "OK");
            } else if (path.equals("/_stub/state") || path.equals("/_stub/notifications")) {
                String json;
                synchronized (StubServer.class) {
                    json = Json.write(path.endsWith("state") ? state : notifications);
                }
                send(ex, 200, "application/json", json);
            } else if (path.equals("/_stub/reset") && method.equals("POST")) {
                load();
                send(ex, 200, "text/plain", "OK");
            } else if (method.equals("GET") && path.matches("/(files|media|app)/.+")) {
                image(ex, path.substring(path.indexOf('/', 1) + 1));
            } else {
                send(ex, 404, "text/plain", "Not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            ex.getResponseBody().write(bytes);
        }
    }

    // ---------------------------------------------------------------- SOAP

    static void soap(HttpExchange ex, byte[] body) throws IOException {
        String name = null;
        Object reply;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
            NodeList all = doc.getElementsByTagName("*");
            String wgc = "";
            for (int i = 0; i < all.getLength(); i++) {
                Element e = (Element) all.item(i);
                String local = local(e);
                if (local.equals("Body") && name == null) {
                    for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
                        if (c.getNodeType() == Node.ELEMENT_NODE) {
                            name = local(c);
                            break;
                        }
                    }
                } else if (local.equals("wgc")) {
                    wgc = e.getTextContent().trim();
                }
            }
            Map<String, Object> req = wgc.isEmpty() ? new LinkedHashMap<>() : (Map<String, Object>) Json.parse(wgc);
            synchronized (StubServer.class) {
                reply = operation(name, req);
            }
        } catch (Exception e) {
            reply = null;
            name = "error: " + e;
        }
        if (reply == null) {
            send(ex, 500, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                    + "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP-ENV:Body>"
                    + "<SOAP-ENV:Fault><faultcode>SOAP-ENV:Client</faultcode><faultstring>"
                    + xml("Unknown operation: " + name) + "</faultstring></SOAP-ENV:Fault>"
                    + "</SOAP-ENV:Body></SOAP-ENV:Envelope>");
            return;
        }
        send(ex, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP-ENV:Body>"
                + "<ns1:" + name + "Response xmlns:ns1=\"urn:wgcapi\"><return>" + xml(Json.write(reply))
                + "</return></ns1:" + name + "Response></SOAP-ENV:Body></SOAP-ENV:Envelope>");
    }

    static String local(Node n) {
        String s = n.getNodeName();
        return s.substring(s.indexOf(':') + 1);
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Runs one operation on the state; null for an unknown name. */
    static Object operation(String name, Map<String, Object> r) throws IOException {
        switch (String.valueOf(name)) {
            // categories and subcategories
            case "GetCategorySubCategory": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> c : rows("categories")) {
                    List<Object> subs = new ArrayList<>();
                    for (Map<String, Object> s : rows("subcategories")) {
                        if (s.get("category_id").equals(c.get("category_id"))) subs.add(s);
                    }
                    out.add(obj("category_id", c.get("category_id"), "category_name", c.get("category_name"),
                            "Subcategory_count", subs.size(), "subcategory_info", keyed(subs)));
                }
                return list(out);
            }
            case "AddCategory":
                if (!r.containsKey("category_name")) return status(0, "category_name missing");
                table("categories").add(obj("category_id", next("categories"), "category_name", s(r, "category_name")));
                return status(1, "Category added");
            case "UpdateCategory": {
                Map<String, Object> c = find("categories", "category_id", s(r, "category_id"));
                if (c == null || !r.containsKey("category_name")) return status(0, "Category not found");
                c.put("category_name", s(r, "category_name"));
                return status(1, "Category updated");
            }
            case "DeleteCategory": {
                Map<String, Object> c = find("categories", "category_id", s(r, "category_id"));
                if (c == null) return status(0, "Category not found");
                if (find("subcategories", "category_id", s(r, "category_id")) != null) {
                    return status(-1, "Remove subcategories first");
                }
                table("categories").remove(c);
                return status(1, "Category deleted");
            }
            case "AddSubCategory":
                if (find("categories", "category_id", s(r, "category_id")) == null || !r.containsKey("subcategory_name")) {
                    return status(0, "Category not found");
                }
                table("subcategories").add(obj("subcategory_id", next("subcategories"), "category_id", s(r, "category_id"),
                        "subcategory_name", URLEncoder.encode(s(r, "subcategory_name"), "UTF-8")));
                return status(1, "Subcategory added");
            case "UpdateSubCategory": {
                Map<String, Object> s = find("subcategories", "subcategory_id", s(r, "subcategory_id"));
                if (s == null || !r.containsKey("subcategory_name")) return status(0, "Subcategory not found");
                s.put("subcategory_name", s(r, "subcategory_name"));
                return status(1, "Subcategory updated");
            }
            case "DeleteSubCategory": {
                Map<String, Object> s = find("subcategories", "subcategory_id", s(r, "subcategory_id"));
                if (s == null) return status(0, "Subcategory not found");
                if (find("products", "subcategory_id", s(r, "subcategory_id")) != null) {
                    return status(0, "Remove products first");
                }
                table("subcategories").remove(s);
                return status(1, "Subcategory deleted");
            }
            // products
            case "AddProduct": {
                if (!r.containsKey("product_name")) return status(0, "product_name missing");
                Map<String, Object> p = obj("product_id", next("products"));
                putProduct(p, r);
                p.put("random_no", String.valueOf(10000 + random.nextInt(90000)));
                table("products").add(p);
                return status(1, "Product added");
            }
            case "UpdateProduct": {
                Map<String, Object> p = find("products", "product_id", s(r, "product_id"));
                if (p == null) return status(0, "Product not found");
                putProduct(p, r);
                return status(1, "Product updated");
            }
            case "DeleteProduct":
                return delete("products", "product_id", s(r, "product_id"), "Product");
            case "GetProductlist": {
                List<Object> out = new ArrayList<>();
                String cat = s(r, "category_id");
                String sub = s(r, "subcategory_id");
                for (Map<String, Object> p : rows("products")) {
                    if ((cat == null || cat.isEmpty() || cat.equals(p.get("category_id")))
                            && (sub == null || sub.isEmpty() || sub.equals(p.get("subcategory_id")))) {
                        out.add(p);
                    }
                }
                List<Object> page = new ArrayList<>();
                for (Object o : page(out, r)) {
                    Map<String, Object> p = new LinkedHashMap<>((Map<String, Object>) o);
                    Map<String, Object> c = find("categories", "category_id", str(p.get("category_id")));
                    List<Object> images = (List<Object>) p.get("image_details");
                    p.put("category_name", c == null ? "" : c.get("category_name"));
                    p.put("image_details_count", images.size());
                    p.put("image_details", keyed(images));
                    page.add(p);
                }
                return list(page);
            }
            // gallery
            case "GetGallery":
                return list(table("gallery"));
            case "AddGallery":
                if (!r.containsKey("img_path")) return status(0, "img_path missing");
                table("gallery").add(obj("gallery_id", next("gallery"), "image_path", s(r, "img_path")));
                return status(1, "Image added");
            case "UpdateGallery": {
                Map<String, Object> g = find("gallery", "gallery_id", s(r, "gallery_id"));
                if (g == null || !r.containsKey("img_path")) return status(0, "Image not found");
                g.put("image_path", s(r, "img_path"));
                return status(1, "Image updated");
            }
            case "DeleteGallery":
                return delete("gallery", "gallery_id", s(r, "gallery_id"), "Image");
            // banners
            case "GetBannerList": {
                String today = LocalDate.now().toString();
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> b : rows("banners")) {
                    boolean active = str(b.get("start_date")).substring(0, 10).compareTo(today) <= 0
                            && str(b.get("end_date")).substring(0, 10).compareTo(today) >= 0;
                    if (String.valueOf(b.get("banner_type")).equals(s(r, "banner_type"))
                            && ("1".equals(s(r, "is_admin")) || active)) {
                        out.add(b);
                    }
                }
                return list(out);
            }
            case "AddBannerList": {
                if (!r.containsKey("start_date") || !r.containsKey("end_date")) return status(0, "dates missing");
                Map<String, Object> b = obj("banner_id", next("banners"), "banner_image_path", "", "text", "");
                putBanner(b, r);
                table("banners").add(b);
                return status(1, "Banner added");
            }
            case "UpdateBannerList": {
                Map<String, Object> b = find("banners", "banner_id", s(r, "banner_id"));
                if (b == null) return status(0, "Banner not found");
                putBanner(b, r);
                return status(1, "Banner updated");
            }
            case "DeleteBannerList":
                return delete("banners", "banner_id", s(r, "banner_id"), "Banner");
            // inquiries
            case "PostBulkInquiry": {
                if (!r.containsKey("fullname")) return status(0, "fullname missing");
                table("inquiries").add(obj("id", next("inquiries"),
                        "full_name", URLEncoder.encode(s(r, "fullname"), "UTF-8"), "email", str(r.get("email")),
                        "phone_no", str(r.get("phone_no")), "message", str(r.get("message")),
                        "banner_id", str(r.get("banner_id")), "inquiry_type", str(r.get("inquiry_type")),
                        "inquiry_on", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                        "product_info", r.containsKey("product_info") ? r.get("product_info") : new ArrayList<>()));
                return status(1, "Inquiry posted");
            }
            case "GetAllCustomerInquiry": {
                String today = LocalDate.now().toString();
                boolean wantToday = "1".equals(s(r, "today"));
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> q : rows("inquiries")) {
                    String day = str(q.get("inquiry_on")).substring(0, 10);
                    if (wantToday ? day.equals(today) : day.compareTo(today) < 0) {
                        out.add(q);
                    }
                }
                List<Object> page = new ArrayList<>();
                for (Object o : page(out, r)) {
                    page.add(inquiry((Map<String, Object>) o));
                }
                return page.isEmpty() ? obj("no_of_record", 0, "data", "") : list(page);
            }
            case "DeleteCustomerInquiryById":
                return delete("inquiries", "id", s(r, "customerinq_id"), "Inquiry");
            case "DeleteAllCustomerInquiry":
                table("inquiries").clear();
                return status(1, "All inquiries deleted");
            // contents
            case "GetContents": {
                Map<String, Object> c = find("contents", "content_type", s(r, "content_type"));
                if (c == null) return obj("no_of_record", 0);
                return obj("no_of_record", 1, "data", c);
            }
            case "AddContent":
                if (!r.containsKey("content_type") || !r.containsKey("content")) return status(0, "content missing");
                table("contents").add(obj("content_id", next("contents"), "content_type", s(r, "content_type"),
                        "content", s(r, "content")));
                return status(1, "Content added");
            case "UpdateContent": {
                Map<String, Object> c = find("contents", "content_id", s(r, "content_id"));
                if (c == null || !r.containsKey("content")) return status(0, "Content not found");
                if (r.containsKey("content_type")) c.put("content_type", s(r, "content_type"));
                c.put("content", s(r, "content"));
                return status(1, "Content updated");
            }
            case "DeleteContent":
                return delete("contents", "content_id", s(r, "content_id"), "Content");
            // contact
            case "GetContact":
                return obj("no_of_record", 1, "data", contact());
            case "AddContact": {
                if (!r.containsKey("email")) return status(0, "email missing");
                Map<String, Object> c = contact();
                putContact(c, r);
                return status(1, "Contact added");
            }
            case "UpdateContact": {
                Map<String, Object> c = contact();
                if (!c.get("id").equals(s(r, "contact_id"))) return status(0, "Contact not found");
                putContact(c, r);
                return status(1, "Contact updated");
            }
            default:
                return null;
        }
    }

    /** Removes the row whose key has the value; status 0 when there is none. */
    static Map<String, Object> delete(String name, String key, String value, String label) {
        Map<String, Object> row = find(name, key, value);
        if (row == null) return status(0, label + " not found");
        table(name).remove(row);
        return status(1, label + " deleted");
    }

    static void putProduct(Map<String, Object> p, Map<String, Object> r) {
        String[][] keys = {{"category_id", "category_id"}, {"subcategory_id", "subcategory_id"},
                {"product_name", "product_name"}, {"product_des", "product_desc"}, {"brand_name", "brand_name"},
                {"product_price", "product_price"}, {"discounted_price", "discounted_price"}};
        for (String[] k : keys) {
            if (r.containsKey(k[0]) || !p.containsKey(k[1])) p.put(k[1], str(r.get(k[0])));
        }
        if (r.containsKey("image_details") || !p.containsKey("image_details")) {
            List<Object> images = new ArrayList<>();
            if (r.get("image_details") instanceof List) {
                for (Object o : (List<Object>) r.get("image_details")) {
                    Map<String, Object> i = (Map<String, Object>) o;
                    images.add(obj("sort_order", str(i.get("sort_order")), "image_path", str(i.get("image_path"))));
                }
            }
            p.put("image_details", images);
        }
    }

    static void putBanner(Map<String, Object> b, Map<String, Object> r) {
        for (String k : new String[] {"banner_type", "start_date", "end_date", "banner_image_path", "text"}) {
            if (r.containsKey(k)) {
                String v = s(r, k);
                b.put(k, k.endsWith("_date") && v.length() == 10 ? v + " 00:00:00" : v);
            }
        }
    }

    static void putContact(Map<String, Object> c, Map<String, Object> r) {
        for (String k : new String[] {"store_name", "address", "email", "contact_no", "bank_details"}) {
            if (r.containsKey(k)) c.put(k, s(r, k));
        }
    }

    /** The one contact record, created empty (id 1) when the data file has none. */
    static Map<String, Object> contact() {
        return (Map<String, Object>) state.computeIfAbsent("contact", k -> obj("id", "1", "store_name", "",
                "address", "", "email", "", "contact_no", "", "bank_details", ""));
    }

    /** One GetAllCustomerInquiry entry with its product or banner details. */
    static Map<String, Object> inquiry(Map<String, Object> q) {
        Map<String, Object> info;
        List<Object> details = new ArrayList<>();
        if ("Product".equals(q.get("inquiry_type"))) {
            for (Object o : (List<Object>) q.get("product_info")) {
                Map<String, Object> line = (Map<String, Object>) o;
                Map<String, Object> p = find("products", "product_id", s(line, "product_id"));
                List<Object> images = p == null ? new ArrayList<>() : (List<Object>) p.get("image_details");
                Map<String, Object> pd = obj("product_id", s(line, "product_id"),
                        "product_name", p == null ? "" : p.get("product_name"),
                        "product_desc", p == null ? "" : p.get("product_desc"),
                        "product_price", p == null ? "" : p.get("product_price"),
                        "image_details_count", images.size(), "subproduct_info", keyed(images));
                details.add(obj("price", str(line.get("price")), "qty", str(line.get("qty")),
                        "total", str(line.get("total")), "product_details", obj("0", pd)));
            }
            info = obj("enquiry_Product_count", details.size(), "details", keyed(details));
        } else {
            Map<String, Object> b = find("banners", "banner_id", str(q.get("banner_id")));
            if (!str(q.get("banner_id")).isEmpty()) {
                details.add(obj("banner_id", q.get("banner_id"),
                        "image_path", b == null ? "" : str(b.get("banner_image_path"))));
            }
            info = obj("enquiry_Banner_count", details.size(), "details", keyed(details));
        }
        Map<String, Object> out = new LinkedHashMap<>(q);
        out.put("inquiry_info", info);
        return out;
    }

    // ---------------------------------------------------------------- state helpers

    static List<Object> table(String name) {
        return (List<Object>) state.computeIfAbsent(name, k -> new ArrayList<>());
    }

    static List<Map<String, Object>> rows(String name) {
        return (List<Map<String, Object>>) (List<?>) table(name);
    }

    static Map<String, Object> find(String name, String key, String value) {
        for (Map<String, Object> row : rows(name)) {
            if (value != null && value.equals(str(row.get(key)))) return row;
        }
        return null;
    }

    static String next(String name) {
        return String.valueOf(seq.merge(name, 1L, Long::sum));
    }

    /** The request value as a string (numbers as their text), or null when absent. */
    static String s(Map<String, Object> r, String key) {
        Object v = r.get(key);
        return v == null ? null : str(v);
    }

    static String str(Object v) {
        return v == null ? "" : String.valueOf(v);
    }

    static long toLong(Object v, long dflt) {
        try {
            return Long.parseLong(str(v).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static List<Object> page(List<Object> all, Map<String, Object> r) {
        int from = (int) Math.min(all.size(), Math.max(0, toLong(r.get("start_limit"), 0)));
        int size = (int) Math.max(0, Math.min(Integer.MAX_VALUE, toLong(r.get("end_limit"), Integer.MAX_VALUE)));
        return all.subList(from, (int) Math.min(all.size(), (long) from + size));
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> keyed(List<?> items) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < items.size(); i++) m.put(String.valueOf(i), items.get(i));
        return m;
    }

    static Map<String, Object> list(List<Object> items) {
        return obj("no_of_record", items.size(), "data", keyed(items));
    }

    static Map<String, Object> status(int status, String message) {
        return obj("status", status, "message", message);
    }

    // ---------------------------------------------------------------- upload, images, notification

    static void upload(HttpExchange ex, byte[] body) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) {
            send(ex, 400, "text/plain", "no boundary");
            return;
        }
        String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte: binary-safe
        String delim = "--" + boundary;
        int pos = all.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (all.startsWith("--", start)) break;
            int headEnd = all.indexOf("\r\n\r\n", start);
            int end = all.indexOf("\r\n" + delim, headEnd);
            if (headEnd < 0 || end < 0) break;
            String head = all.substring(start, headEnd);
            if (head.contains("name=\"post_image\"") && head.contains("filename=\"")) {
                String file = head.substring(head.indexOf("filename=\"") + 10);
                file = file.substring(0, file.indexOf('"'));
                file = file.substring(Math.max(file.lastIndexOf('/'), file.lastIndexOf('\\')) + 1)
                        .replaceAll("[^A-Za-z0-9._-]", "_");
                String name;
                synchronized (StubServer.class) {
                    do {
                        name = "uploads/" + (++uploadNo) + "_" + (file.isEmpty() ? "file" : file);
                    } while (Files.exists(uploadDir.resolve(name)));
                    Files.write(uploadDir.resolve(name),
                            all.substring(headEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1));
                }
                send(ex, 200, "text/plain; charset=utf-8", name);
                return;
            }
            pos = end + 2;
        }
        send(ex, 400, "text/plain", "no post_image part");
    }

    static void image(HttpExchange ex, String name) throws IOException {
        Path file = uploadDir.resolve(name).normalize();
        if (file.startsWith(uploadDir) && Files.isRegularFile(file)) {
            String n = name.toLowerCase();
            String type = n.endsWith(".png") ? "image/png"
                    : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
            send(ex, 200, type, Files.readAllBytes(file));
        } else {
            send(ex, 200, "image/png", png(name.hashCode()));
        }
    }

    /** An 8x8 PNG of one colour (RGB from the given number). */
    static byte[] png(int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 8; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < 8; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        byte[] buf = new byte[512];
        int len = d.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[] {0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", Arrays.copyOf(buf, len));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int32(out, data.length);
        out.write(t);
        out.write(data);
        int32(out, crc.getValue());
    }

    static void int32(ByteArrayOutputStream out, long v) {
        out.write((int) (v >> 24));
        out.write((int) (v >> 16));
        out.write((int) (v >> 8));
        out.write((int) v);
    }

    static void notification(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        Object view = null;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("view=")) {
                String v = URLDecoder.decode(pair.substring(5), "UTF-8");
                try {
                    view = Json.parse(v);
                } catch (RuntimeException e) {
                    view = v;
                }
            }
        }
        synchronized (StubServer.class) {
            notifications.add(view);
        }
        send(ex, 200, "text/plain", "OK");
    }

    // ---------------------------------------------------------------- JSON

    /** A small JSON reader/writer: objects as LinkedHashMap, arrays as ArrayList, numbers as Long or Double. */
    static class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json j = new Json(text);
            Object v = j.value();
            if (j.skip() != text.length()) throw new IllegalArgumentException("trailing text at " + j.i);
            return v;
        }

        /**
         * Character.isWhitespace counts more characters as white space than the four that JSON
         * allows (space, tab, line feed, carriage return), among them form feed and vertical tab,
         * so such input parses here though a strict JSON reader rejects it.
         */
        int skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
            return i;
        }

        /** Skips white space and, if the next char is c, consumes it. */
        boolean next(char c) {
            if (skip() < s.length() && s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }

        void expect(char c) {
            if (!next(c)) throw new IllegalArgumentException("expected " + c + " at " + i);
        }

        Object value() {
            if (next('{')) {
                Map<String, Object> m = new LinkedHashMap<>();
                if (next('}')) return m;
                do {
                    skip();
                    String k = string();
                    expect(':');
                    m.put(k, value());
                } while (next(','));
                expect('}');
                return m;
            }
            if (next('[')) {
                List<Object> l = new ArrayList<>();
                if (next(']')) return l;
                do {
                    l.add(value());
                } while (next(','));
                expect(']');
                return l;
            }
            if (skip() < s.length() && s.charAt(i) == '"') return string();
            for (String w : new String[] {"true", "false", "null"}) {
                if (s.startsWith(w, i)) {
                    i += w.length();
                    return w.equals("null") ? null : Boolean.valueOf(w);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.isEmpty()) throw new IllegalArgumentException("bad value at " + i);
            // Numbers are read more loosely than the JSON grammar allows: "01" matches the integer
            // pattern and gives Long 1, "+5" falls through to Double.valueOf and gives 5.0, and
            // "1." gives 1.0, while JSON permits none of a leading zero, a plus sign or a bare
            // trailing point.
            return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
        }

        String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
                // Characters below U+0020 are copied as they stand, whereas JSON requires them to
                // be escaped inside a string, so text that a strict JSON reader rejects is
                // accepted here.
                if (c != '\\') {
                    b.append(c);
                    continue;
                }
                c = s.charAt(i++);
                int k = "bfnrt".indexOf(c);
                if (k >= 0) {
                    b.append("\b\f\n\r\t".charAt(k));
                } else if (c == 'u') {
                    b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                    i += 4;
                } else {
                    b.append(c); // \" \\ \/
                }
            }
            return b.toString();
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(b, v);
            return b.toString();
        }

        static void write(StringBuilder b, Object v) {
            if (v instanceof Map) {
                b.append('{');
                for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                    if (b.charAt(b.length() - 1) != '{') b.append(',');
                    write(b, e.getKey());
                    b.append(':');
                    write(b, e.getValue());
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                for (Object o : (List<Object>) v) {
                    if (b.charAt(b.length() - 1) != '[') b.append(',');
                    write(b, o);
                }
                b.append(']');
            } else if (v instanceof String) {
                b.append('"');
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            } else {
                b.append(v); // numbers, booleans, null
            }
        }
    }
}
