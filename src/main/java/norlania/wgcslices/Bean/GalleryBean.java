/*
 * Holds one gallery entry as strings: an id, an image value and a record count.
 */
package norlania.wgcslices.Bean;

public class GalleryBean {

    /**
     * Neither constructor sets this; it stays null until setG_no_of_record is called, so a
     * two-argument instance carries only id and image.
     */
    public String G_no_of_record;

    public GalleryBean(String g_id, String g_image) {
        G_id = g_id;
        G_image = g_image;
    }

    public GalleryBean() {
    }

    public String getG_no_of_record() {
        return G_no_of_record;
    }

    public void setG_no_of_record(String g_no_of_record) {
        G_no_of_record = g_no_of_record;
    }

    public String G_id;



    public String G_image;

    public String getG_id() {
        return G_id;
    }

    public void setG_id(String g_id) {
        G_id = g_id;
    }

    public String getG_image() {
        return G_image;
    }

    public void setG_image(String g_image) {
        G_image = g_image;
    }


}
