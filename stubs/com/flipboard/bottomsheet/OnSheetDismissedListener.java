// Stand-in for the Flipboard bottomsheet library (com.flipboard:bottomsheet-core, not served here):
// the listener told when a bottom sheet is dismissed.
package com.flipboard.bottomsheet;

public interface OnSheetDismissedListener {
    void onDismissed(BottomSheetLayout bottomSheetLayout);
}
