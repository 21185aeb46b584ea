package norlania.wgcslices;

/**
 * The app's two builds, as the Application the tests run: the admin build has WG_cslices.isAdmin true
 * from the process start, before WG_cslices.onCreate reads it; the customer build has it false.
 */
public class Builds {

    public static class Customer extends WG_cslices {
        @Override
        public void onCreate() {
            isAdmin = false;
            super.onCreate();
        }
    }

    public static class Admin extends WG_cslices {
        @Override
        public void onCreate() {
            isAdmin = true;
            super.onCreate();
        }
    }

    /** The build that -Dadmin=true chooses, for the README's start. */
    public static class Chosen extends WG_cslices {
        @Override
        public void onCreate() {
            isAdmin = Boolean.getBoolean("admin");
            super.onCreate();
        }
    }
}
