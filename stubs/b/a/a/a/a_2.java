// Stand-in for the shortened-name view-model activity base: the same base under short names.
package b.a.a.a;

import androidx.annotation.NonNull;

import mvvm.base.ui.activity.ViewModelBaseActivity;

public abstract class a_2<V, VM> extends ViewModelBaseActivity<V, VM> {

    /** Binds the view to the view model. */
    public void a(@NonNull V view) {
        setModelView(view);
    }

    /** The view model. */
    public VM G() {
        return getViewModel();
    }
}
