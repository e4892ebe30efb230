// Stand-in for the ads load error.
package g5;

public class m_2 extends b_2 {

    public m_2(int code, String message) {
        super(code, message);
    }
}
