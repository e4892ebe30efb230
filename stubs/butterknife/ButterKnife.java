// Stand-in for butterknife.ButterKnife: runs the generated <Class>_ViewBinding for an activity.
package butterknife;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class ButterKnife {

    private ButterKnife() {
    }

    /**
     * Finds the binding class of the target's class (or of the nearest superclass that has one)
     * and constructs it with the target and the window's decor view.
     */
    public static Unbinder bind(Activity target) {
        View source = target.getWindow().getDecorView();
        ClassLoader loader = target.getClass().getClassLoader();
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            Class<?> bindingClass;
            try {
                bindingClass = Class.forName(cls.getName() + "_ViewBinding", true, loader);
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                Constructor<?> constructor = bindingClass.getConstructor(cls, View.class);
                return (Unbinder) constructor.newInstance(target, source);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException("Unable to create binding instance.", cause);
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new RuntimeException("Unable to invoke the constructor of " + bindingClass.getName(), e);
            }
        }
        throw new RuntimeException("No view binding found for " + target.getClass().getName());
    }
}
