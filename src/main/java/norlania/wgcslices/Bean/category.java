/*
 * Models one category: id, name, a subcategory count, a raw subcategory_info string and a list of
 * Subcategory objects. The four-argument constructor fills everything but the list, which stays
 * null until setSubcategoryArrayList runs.
 */
package norlania.wgcslices.Bean;

import java.util.ArrayList;

public class category {

    public String category_id;
    public String category_name;
    /**
     * An int set by the caller, not derived from subcategoryArrayList, so the count and the list
     * size can differ.
     */
    public int Subcategory_count;
    /**
     * Kept as one string alongside the list; neither field is filled from the other here.
     */
    public String subcategory_info;
    public ArrayList<Subcategory> subcategoryArrayList;

    public category(String category_id, String category_name, int subcategory_count
            , String subcategory_info
    ) {
        this.category_id = category_id;
        this.category_name = category_name;
        this.Subcategory_count = subcategory_count;
        this.subcategory_info = subcategory_info;
    }

    public category() {

    }
    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public int getSubcategory_count() {
        return Subcategory_count;
    }

    public void setSubcategory_count(int subcategory_count) {
        this.Subcategory_count = subcategory_count;
    }

    public String getSubcategory_info() {
        return subcategory_info;
    }

    public void setSubcategory_info(String subcategory_info) {
        this.subcategory_info = subcategory_info;
    }

    public ArrayList<Subcategory> getSubcategoryArrayList() {
        return subcategoryArrayList;
    }

    public void setSubcategoryArrayList(ArrayList<Subcategory> subcategoryArrayList) {
        this.subcategoryArrayList = subcategoryArrayList;
    }

    /**
     * Concatenates all five fields for logging; a null list prints as null, and a filled list
     * prints through each Subcategory's own toString.
     */
    @Override
    public String toString() {
        return "model{" +
                "Name='" + category_id + '\'' +
                ", category_name='" + category_name + '\'' +
                ", Subcategory_count=" + Subcategory_count +
                "',subcategory_info=" + subcategory_info +
                "'subcategoryArrayList=" + subcategoryArrayList +
                '}';
    }
}
