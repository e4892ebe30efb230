// Stand-in for the MVVM library's view-model base: a view model that is bound to its view.
package mvvm.base.viewmodel;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class AbstractViewModel<V> {

    private V view;

    /**
     * Called once after construction with the extras of the activity's intent. The base keeps
     * nothing; subclasses override it to read their arguments.
     */
    public void onCreate(@Nullable Bundle arguments) {
    }

    /** Stores the view. Subclasses override it and call super first. */
    public void onBindView(@NonNull V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    /** Called when the activity is destroyed; subclasses override it to stop pending work. */
    public void onDestroy() {
    }
}
