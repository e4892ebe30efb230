// Stand-in for the Kotlin runtime's Lazy: a value computed on first use.
package A7;

public interface h_2<T> {

    T getValue();
}
