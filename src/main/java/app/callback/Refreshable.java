/*
 * Declares one no-argument callback, onRefresh, for implementers to run.
 */
package app.callback;

public interface Refreshable {
    void onRefresh();
}
