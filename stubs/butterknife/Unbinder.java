// Stand-in for butterknife.Unbinder: releases the views a binding assigned.
package butterknife;

public interface Unbinder {

    void unbind();
}
