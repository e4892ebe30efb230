/*
 * Exposes a static helper giving a primitive float's boxed Float hash code.
 */
package app.util;

public abstract class FloatHash extends HashBase{

    public static int hashFloat(float value){
        return Float.valueOf(value).hashCode();
    }
}
