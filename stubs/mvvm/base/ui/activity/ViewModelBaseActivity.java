// Stand-in for the MVVM library's activity base: creates the activity's view model and binds its
// view; also carries the few AppCompat calls the activities make, over the framework Activity.
package mvvm.base.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import mvvm.base.viewmodel.AbstractViewModel;

public abstract class ViewModelBaseActivity<V, VM> extends Activity {

    private AbstractViewModel<V> viewModel;

    /**
     * Creates the view model named by the second type argument when it is an AbstractViewModel
     * and hands it the intent's extras. Any other type (such as Object) means no view model.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> modelClass = findViewModelClass();
        if (modelClass != null && AbstractViewModel.class.isAssignableFrom(modelClass)) {
            try {
                viewModel = (AbstractViewModel<V>) modelClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create view model " + modelClass.getName(), e);
            }
            viewModel.onCreate(getIntent().getExtras());
        }
    }

    /** The first concrete second type argument given to this base along the class chain. */
    private Class<?> findViewModelClass() {
        for (Class<?> type = getClass(); type != null; type = type.getSuperclass()) {
            Type parent = type.getGenericSuperclass();
            if (parent instanceof ParameterizedType parameterized
                    && parameterized.getRawType() instanceof Class<?> raw
                    && ViewModelBaseActivity.class.isAssignableFrom(raw)
                    && parameterized.getActualTypeArguments()[1] instanceof Class<?> modelClass) {
                return modelClass;
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        if (viewModel != null) {
            viewModel.clearView();
        }
        super.onDestroy();
    }

    public void setModelView(@NonNull V view) {
        if (viewModel != null) {
            viewModel.onBindView(view);
        }
    }

    @SuppressWarnings("unchecked")
    public VM getViewModel() {
        return (VM) viewModel;
    }

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The action bar, or null when the window has none. */
    public ActionBar e() {
        android.app.ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new ActionBar(actionBar);
    }

    @SuppressWarnings("deprecation")
    public FragmentManager l() {
        return new FragmentManager(getFragmentManager());
    }
}
