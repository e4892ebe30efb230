// Stand-in for the full-screen content callback of an app-open ad: subclasses override what they
// need; each method does nothing by default.
package g5;

public abstract class l_2 {

    /** The ad was shown. */
    public void e() {
    }

    /** The ad was dismissed. */
    public void b() {
    }

    /** The ad failed to show. */
    public void c(b_2 error) {
    }
}
