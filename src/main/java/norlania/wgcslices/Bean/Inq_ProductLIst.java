package norlania.wgcslices.Bean;

import java.util.ArrayList;

/**
 * One line of an inquiry. A product line has a name and images; a banner line has only the banner
 * list, so a null product name marks a banner line. Price and product price are stored but never
 * read.
 */
public class Inq_ProductLIst {

    public String product_id;
    public String product_name;
    public String product_desc;
    public String product_price;
    public String price;
    public String qty;
    public String total;
    public ArrayList<Inq_ImageList> inqImageLists;
    public ArrayList<Inq_Banner> inqBannerArrayList;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_desc() {
        return product_desc;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public ArrayList<Inq_ImageList> getInqImageLists() {
        return inqImageLists;
    }

    public void setInqImageLists(ArrayList<Inq_ImageList> inqImageLists) {
        this.inqImageLists = inqImageLists;
    }

    public ArrayList<Inq_Banner> getInqBannerArrayList() {
        return inqBannerArrayList;
    }

    public void setInqBannerArrayList(ArrayList<Inq_Banner> inqBannerArrayList) {
        this.inqBannerArrayList = inqBannerArrayList;
    }
}
