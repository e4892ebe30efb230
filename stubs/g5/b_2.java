// Stand-in for the ads error: a code and a message.
package g5;

public class b_2 {

    public final int code;
    public final String message;

    public b_2(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
