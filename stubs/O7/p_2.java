// Stand-in for the Kotlin runtime's parameter null-check (Intrinsics).
package O7;

public final class p_2 {

    private p_2() {
    }

    /** Throws a NullPointerException naming the calling method and the parameter when value is null. */
    public static void f(Object value, String paramName) {
        if (value == null) {
            StackTraceElement caller = new Throwable().getStackTrace()[1];
            throw new NullPointerException("Parameter specified as non-null is null: method "
                    + caller.getClassName() + "." + caller.getMethodName() + ", parameter " + paramName);
        }
    }
}
