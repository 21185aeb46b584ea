/*
 * Holds one product's product, category and subcategory ids, its names, description, brand, prices
 * and a random number, all as strings, plus a list of its images. Every field starts null and is
 * filled through setters or by direct assignment. No value is parsed or checked, so prices stay
 * text and callers must convert them. The image list is kept by reference: the setter stores the
 * caller's list and the getter hands back that same list, so a change made through either is seen
 * by both.
 */
package norlania.wgcslices.Bean;

import java.util.ArrayList;

/**
 * One product of a product list page. The image list stays null when the product has no images.
 * The category name is stored but never read.
 */
public class ProductItemList {

    public String product_id;
    public String category_id;
    public String subcategory_id;
    public String category_name;
    public String product_name;
    public String product_desc;
    public String brand_name;
    public String product_price;
    /**
     * Kept apart from product_price; the two are never compared here, so a discounted price above
     * the full price is not rejected.
     */
    public String discounted_price;
    /**
     * Only stored and returned as given; nothing here generates or interprets it.
     */
    public String random_no;
    /**
     * Null until setProductImageBeanArrayList is called, so callers must check for null before
     * iterating.
     */
    public ArrayList<ProductImageBean> productImageBeanArrayList;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getSubcategory_id() {
        return subcategory_id;
    }

    public void setSubcategory_id(String subcategory_id) {
        this.subcategory_id = subcategory_id;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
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

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getProduct_price() {
        return product_price;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public String getDiscounted_price() {
        return discounted_price;
    }

    public void setDiscounted_price(String discounted_price) {
        this.discounted_price = discounted_price;
    }

    public String getRandom_no() {
        return random_no;
    }

    public void setRandom_no(String random_no) {
        this.random_no = random_no;
    }

    public ArrayList<ProductImageBean> getProductImageBeanArrayList() {
        return productImageBeanArrayList;
    }

    public void setProductImageBeanArrayList(ArrayList<ProductImageBean> productImageBeanArrayList) {
        this.productImageBeanArrayList = productImageBeanArrayList;
    }
}
