/*
 * Pairs a content text with its id as two public strings; both start null, and each getter returns
 * exactly what its setter stored.
 */
package norlania.wgcslices.Bean;

/**
 * One content text (About or Term_Condition) with its id.
 */
public class ContentBean {

    public String content;
    public String content_id;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }
}
