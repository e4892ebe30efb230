// Stand-in for the media-router cast button: a button showing "Cast" whose click opens the chooser
// dialog of its dialog factory.
package androidx.mediarouter.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class MediaRouteButton extends Button {

    private MediaRouteDialogFactory dialogFactory = new MediaRouteDialogFactory();

    public MediaRouteButton(Context context) {
        this(context, null);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Cast");
    }

    public void setDialogFactory(MediaRouteDialogFactory factory) {
        dialogFactory = factory;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        dialogFactory.onCreateChooserDialog(getContext()).show();
        return true;
    }
}
