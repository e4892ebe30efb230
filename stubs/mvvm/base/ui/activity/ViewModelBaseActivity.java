// Stand-in for the MVVM activity base, over the framework Activity, with the few AppCompat calls used.
package mvvm.base.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.ParameterizedType;

import mvvm.base.viewmodel.AbstractViewModel;

/**
 * Extends the framework Activity rather than AppCompatActivity, so each support call wraps the
 * framework action bar or fragment manager in a new object, and a view model exists only when the
 * direct superclass names one.
 */
public abstract class ViewModelBaseActivity<V, VM> extends Activity {

    private AbstractViewModel<V> viewModel;

    /** Creates the view model named by the subclass's second type argument when it is an AbstractViewModel. */
    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getClass().getGenericSuperclass() instanceof ParameterizedType type
                && type.getActualTypeArguments()[1] instanceof Class<?> model
                && AbstractViewModel.class.isAssignableFrom(model)) {
            try {
                viewModel = (AbstractViewModel<V>) model.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            viewModel.onCreate(getIntent().getExtras());
        }
    }

    @Override
    protected void onDestroy() {
        if (viewModel != null) {
            viewModel.onDestroy();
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

    public ActionBar getSupportActionBar() {
        return new ActionBar(getActionBar());
    }

    @SuppressWarnings("deprecation")
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
