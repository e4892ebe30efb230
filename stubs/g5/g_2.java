// Stand-in for the app-open ad request: a plain value; it gathers no targeting data.
package g5;

public class g_2 {

    private g_2() {
    }

    /** Builder of the request. */
    public static final class a_2 {

        /** Builds the request. */
        public g_2 g() {
            return new g_2();
        }
    }
}
