// Stand-in for butterknife.internal.DebouncingOnClickListener: one click per frame.
package butterknife.internal;

import android.view.View;

/**
 * Runs doClick for a click and drops further clicks until the view's next frame, so a fast
 * double tap acts once. The flag belongs to this listener.
 */
public abstract class DebouncingOnClickListener implements View.OnClickListener {

    private boolean enabled = true;
    private final Runnable enableAgain = () -> enabled = true;

    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            v.post(enableAgain);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
