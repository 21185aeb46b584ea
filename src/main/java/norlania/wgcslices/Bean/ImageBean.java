/*
 * Wraps one int image value; since there is no no-argument constructor, each instance starts with
 * a value.
 */
package norlania.wgcslices.Bean;

public class ImageBean {

    private int Image;

    public ImageBean(int image) {
        Image = image;
    }

    public int getImage() {
        return Image;
    }

    public void setImage(int image) {
        Image = image;
    }
}
