package norlania.wgcslices.Bean;

/**
 * A banner named in a banner inquiry. The id is stored but never read.
 */
public class Inq_Banner {

    public String banner_id;
    public String image_path;

    public void setBanner_id(String banner_id) {
        this.banner_id = banner_id;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }
}
