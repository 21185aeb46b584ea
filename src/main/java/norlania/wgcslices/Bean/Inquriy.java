package norlania.wgcslices.Bean;

import java.util.ArrayList;

/**
 * One customer inquiry. The product list stays null when the inquiry has no lines; qty and total
 * have no setter and are always null. The type is stored but never read.
 */
public class Inquriy {

    public String id;
    public String pname;
    public String email;
    public String phone_no;
    public String type;
    public String date;
    public String qty;
    public String total;
    public ArrayList<Inq_ProductLIst> inqProductLIsts;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getQty() {
        return qty;
    }

    public String getTotal() {
        return total;
    }

    public ArrayList<Inq_ProductLIst> getInqProductLIsts() {
        return inqProductLIsts;
    }

    public void setInqProductLIsts(ArrayList<Inq_ProductLIst> inqProductLIsts) {
        this.inqProductLIsts = inqProductLIsts;
    }
}
