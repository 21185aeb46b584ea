package norlania.wgcslices.Bean;

/**
 * The store's contact record. Every field stays null until its setter is called; the store name
 * is stored but never read.
 */
public class ContactBean {

    public String id;
    public String name;
    public String address;
    public String email;
    public String contact_no;
    public String bank_info;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContact_no() {
        return contact_no;
    }

    public void setContact_no(String contact_no) {
        this.contact_no = contact_no;
    }

    public String getBank_info() {
        return bank_info;
    }

    public void setBank_info(String bank_info) {
        this.bank_info = bank_info;
    }
}
