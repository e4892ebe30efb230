// Stand-in for butterknife.ButterKnife: runs the generated <Class>_ViewBinding for an activity.
package butterknife;

import android.app.Activity;
import android.view.View;

public final class ButterKnife {

    private ButterKnife() {
    }

    /** Constructs the target class's _ViewBinding with the target and its window's decor view. */
    public static Unbinder bind(Activity target) {
        Class<?> cls = target.getClass();
        try {
            return (Unbinder) Class.forName(cls.getName() + "_ViewBinding").getConstructor(cls, View.class)
                    .newInstance(target, target.getWindow().getDecorView());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to bind " + cls.getName(), e);
        }
    }
}
