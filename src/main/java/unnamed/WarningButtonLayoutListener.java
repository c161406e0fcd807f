/*
 * One-shot layout listener for the button. At the first layout with a positive width, while
 * clipWidth is still negative, it records the button's width and height, removes itself and
 * restarts the button's hide timer at three seconds. Zero-width layouts are skipped, so the
 * measurement waits for a real size.
 */
package unnamed;

import android.view.View;

import com.melsano.sdk.ui.PSWarningButton;

public final class WarningButtonLayoutListener implements View.OnLayoutChangeListener {
    public final PSWarningButton button;

    public WarningButtonLayoutListener(PSWarningButton button) {
        this.button = button;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int width = right - left;
        if (width > 0) {
            PSWarningButton btn = this.button;
            if (btn.clipWidth < 0) {
                btn.clipWidth = width;
                btn.buttonHeight = bottom - top;
                btn.removeOnLayoutChangeListener(this);
                // Removing the pending callback before posting again keeps only one hide scheduled
                // at a time.
                btn.handler.removeCallbacks(btn.hideRunnable);
                btn.handler.postDelayed(btn.hideRunnable, 3000L);
            }
        }
    }
}
