/*
 * Holds one advertisement banner's id, start and end dates, image and text as strings. The
 * constructor sets all five and the getters only return them, though the public fields can still
 * be reassigned directly.
 */
package norlania.wgcslices.Bean;

/**
 * Advertisement banner as read from GetBannerList. All values are set once by the constructor.
 */
public class AdvertisBean {

    public String banner_id;
    public String start_date;
    public String end_date;
    public String image;
    public String text;

    /**
     * No argument is checked, so null or empty values are kept exactly as given.
     */
    public AdvertisBean(String banner_id, String start_date, String end_date, String image, String text) {
        this.banner_id = banner_id;
        this.start_date = start_date;
        this.end_date = end_date;
        this.image = image;
        this.text = text;
    }

    public String getBanner_id() {
        return banner_id;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getImage() {
        return image;
    }

    public String getText() {
        return text;
    }
}
