/*
 * Groups one customer's name, email and phone number with that customer's list of Inquriy entries.
 */
package norlania.wgcslices.Bean;

import java.util.ArrayList;

public class Inquriy_list {

    /**
     * Fields are public, so they can be set directly as well as through the setters.
     */
    public String Cname;
    public String CEmail;
    public String Cphono;
    public ArrayList<Inquriy> inquriyArrayList;

    /**
     * Stores the list reference as given rather than a copy, so later changes to the caller's list
     * show through getInquriyArrayList, and a null list stays null.
     */
    public Inquriy_list(String cname, String CEmail, String cphono,
                        ArrayList<Inquriy> inquriyArrayList)
    {
        Cname = cname;
        this.CEmail = CEmail;
        Cphono = cphono;
        this.inquriyArrayList = inquriyArrayList;
    }

    public String getCname() {
        return Cname;
    }

    public void setCname(String cname) {
        Cname = cname;
    }

    public String getCEmail() {
        return CEmail;
    }

    public void setCEmail(String CEmail) {
        this.CEmail = CEmail;
    }

    public String getCphono() {
        return Cphono;
    }

    public void setCphono(String cphono) {
        Cphono = cphono;
    }

    public ArrayList<Inquriy> getInquriyArrayList() {
        return inquriyArrayList;
    }

    public void setInquriyArrayList(ArrayList<Inquriy> inquriyArrayList) {
        this.inquriyArrayList = inquriyArrayList;
    }
}
