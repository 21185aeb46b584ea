/*
 * Wraps a multipart request body so that the bytes written out are counted and the running total
 * is reported to a listener, letting a caller show upload progress. writeTo passes the parent a
 * CountingOutputStream around the real stream, and each write through it adds to one cumulative
 * count and hands that total to ProgressListener.transferred.
 */
package norlania.wgcslices.imageUpload;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class AndroidMultiPartEntity extends MultipartEntity {

    private final ProgressListener listener;

    public AndroidMultiPartEntity(ProgressListener listener) {
        super();
        this.listener = listener;
    }

    public AndroidMultiPartEntity(final HttpMultipartMode mode, final ProgressListener listener) {
        super(mode);
        this.listener = listener;
    }

    public AndroidMultiPartEntity(HttpMultipartMode mode, final String boundary, final Charset charset, ProgressListener listener) {
        super(mode, boundary, charset);
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        // A new counter is made on each call, so the count restarts at zero if the entity is
        // written twice.
        super.writeTo(new CountingOutputStream(outstream, this.listener));
    }

    @SuppressWarnings("WeakerAccess")
    public static class CountingOutputStream extends FilterOutputStream {

        private final ProgressListener listener;
        private long transferred;

        public CountingOutputStream(final OutputStream out, final ProgressListener listener) {
            super(out);
            this.listener = listener;
            this.transferred = 0;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            // Writing to out directly skips FilterOutputStream's default, which would split the
            // array into single-byte write(int) calls and count each byte twice here.
            out.write(b, off, len);
            this.transferred += len;
            // Reports the running total rather than the chunk size: writes of 100 then 50 bytes
            // report 100 then 150.
            this.listener.transferred(this.transferred);
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            this.transferred++;
            this.listener.transferred(this.transferred);
        }
    }

    public interface ProgressListener {
        void transferred(long num);
    }
}
