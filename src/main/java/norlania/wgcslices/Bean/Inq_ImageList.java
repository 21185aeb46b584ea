/*
 * Pairs a serial number with an image string.
 */
package norlania.wgcslices.Bean;

public class Inq_ImageList {

    /**
     * Package-private, so same-package code can read these without the getters; the no-argument
     * constructor leaves both null.
     */
    String  srno;
    String  image;

    public Inq_ImageList(String srno, String image) {
        this.srno = srno;
        this.image = image;
    }

    public Inq_ImageList() {

    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSrno() {
        return srno;
    }

    public void setSrno(String srno) {
        this.srno = srno;
    }
}
