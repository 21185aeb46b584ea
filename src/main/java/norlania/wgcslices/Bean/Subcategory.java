/*
 * Holds a subcategory's id and name as public strings with plain getters and setters; both start
 * null, and nothing here checks or converts them.
 */
package norlania.wgcslices.Bean;

/**
 * Subcategory of a category: id and name.
 */
public class Subcategory {

    public String subcategory_id;
    public String subcategory_name;

    public String getSubcategory_id() {
        return subcategory_id;
    }

    public void setSubcategory_id(String subcategory_id) {
        this.subcategory_id = subcategory_id;
    }

    public String getSubcategory_name() {
        return subcategory_name;
    }

    public void setSubcategory_name(String subcategory_name) {
        this.subcategory_name = subcategory_name;
    }
}
