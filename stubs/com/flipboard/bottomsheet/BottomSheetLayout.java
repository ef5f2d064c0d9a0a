// Stand-in for the Flipboard bottomsheet library (com.flipboard:bottomsheet-core, not served here):
// the layout that shows a bottom sheet.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.widget.FrameLayout;

public class BottomSheetLayout extends FrameLayout {
    public BottomSheetLayout(Context context) {
        super(context);
    }
}
