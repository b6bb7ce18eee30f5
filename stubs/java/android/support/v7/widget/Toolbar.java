// Stand-in for appcompat's Toolbar: appcompat is served only as AARs that need their own merged
// resources, so this is the platform Toolbar under the support name the layouts and code use.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
