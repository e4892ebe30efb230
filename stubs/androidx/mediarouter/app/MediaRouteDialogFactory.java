// Stand-in for the media-router dialog factory: the chooser lists the cast devices found, and no
// device is ever found here.
package androidx.mediarouter.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class MediaRouteDialogFactory {

    public Dialog onCreateChooserDialog(Context context) {
        return new AlertDialog.Builder(context)
                .setTitle("Cast to")
                .setMessage("No devices found")
                .setNegativeButton("Close", null)
                .create();
    }
}
