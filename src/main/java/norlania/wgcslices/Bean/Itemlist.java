package norlania.wgcslices.Bean;

/**
 * Item with name, price and discount, as listed by ItemListAdapter. Nothing sets the fields, so
 * they stay null unless assigned directly.
 */
public class Itemlist {

    public String name;
    public String price;
    public String discount;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getDiscount() {
        return discount;
    }
}
