/*
 * Stores one shopping-cart line in Realm: an Integer primary key plus product, category and
 * subcategory ids, name, image, price, description, quantity and total, all held as strings.
 * Because price, qty and total are strings, any arithmetic on them needs parsing first, and
 * nothing here keeps total consistent with price times qty.
 */
package norlania.wgcslices.Bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class CartBean extends RealmObject {

    @PrimaryKey
    @Required
    private Integer id;
    public String product_id;

    public String getCategory_id() {
        return Category_id;
    }

    public void setCategory_id(String category_id) {
        Category_id = category_id;
    }

    public String Category_id;

    public String getSubCategory_id() {
        return SubCategory_id;
    }

    public void setSubCategory_id(String subCategory_id) {
        SubCategory_id = subCategory_id;
    }

    public String SubCategory_id;

    public String total;
    public String name;
    public String image;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String price;
    public String desc;
    public String qty;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Realm needs a public no-argument constructor to create managed instances.
     */
    public CartBean() {
    }
    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    /**
     * Unboxes id, so this throws NullPointerException while id is still null.
     */
    public int getId() {
        return id;
    }

    /**
     * Both setId overloads write the same field; this one autoboxes the int.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
