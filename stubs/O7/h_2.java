// Stand-in for the Kotlin runtime's DefaultConstructorMarker: a type no one can instantiate.
package O7;

public final class h_2 {

    private h_2() {
    }
}
