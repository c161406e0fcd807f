/*
 * Draggable floating button shown in a window through a WindowManager. Touching it restores full
 * opacity and width, dragging moves the window, and a tap with little movement opens a single
 * warning dialog. Three seconds after release it fades to 0.2 alpha and clips the image to
 * buttonHeight pixels wide. The position lives in static savedX/savedY, so a new instance
 * reappears where the last one was left. clipWidth and buttonHeight start at -1, and while they
 * are not positive the clip animations are skipped and dragging uses a 60 px half-size.
 */
package com.melsano.sdk.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melsano.sdk.R;

import unnamed.WarningButtonLayoutListener;

public class PSWarningButton extends RelativeLayout {

    /**
     * Refers to this instance; onTouch passes it to updateViewLayout.
     */
    public final PSWarningButton self;

    /**
     * Full image width in pixels, or -1 while unknown; animateClip removes the clip once an
     * animated width reaches it.
     */
    public int clipWidth = -1;
    /**
     * Height in pixels, or -1 while unknown; fadeOut narrows the image to this width, and onTouch
     * uses half of it to centre the button under the finger.
     */
    public int buttonHeight = -1;

    public Activity activity;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public final ImageView buttonImage;
    /**
     * Keeps showWarning to one dialog at a time; the OK button and any dismissal reset it.
     */
    public boolean dialogShowing = false;
    public ValueAnimator fadeAnimator;
    public ValueAnimator moveAnimator;
    /**
     * Set while the faded state is applied or animating; it makes fadeOut a no-op when repeated
     * and tells fadeIn to widen from the current clip.
     */
    public boolean faded = false;

    /**
     * Bound to the main looper, so hideRunnable always runs on the thread that owns the view and
     * its animators.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable hideRunnable = this::fadeOut;

    /**
     * Raw screen coordinates of the last ACTION_DOWN; ACTION_UP measures tap versus drag against
     * them.
     */
    public float downRawX;
    public float downRawY;
    /**
     * Static, so the last dragged position outlives this instance; (0, 0) counts as no saved
     * position.
     */
    public static int savedX = 0;
    public static int savedY = 0;
    /**
     * Reused as the clip bounds on every animation frame.
     */
    public final Rect clipRect = new Rect();


    public PSWarningButton(Activity activity, WindowManager windowManager, WindowManager.LayoutParams layoutParams) {
        super(activity);
        this.activity = activity;
        this.windowManager = windowManager;
        this.layoutParams = layoutParams;
        this.self = this;

        // Restores the last saved position, or on first use records the caller's position as the
        // saved one. Example: after a drag to (300, 500), a new button ignores the incoming x/y
        // and starts at (300, 500).
        if (savedX != 0 || savedY != 0) {
            layoutParams.x = savedX;
            layoutParams.y = savedY;
        } else {
            savedX = layoutParams.x;
            savedY = layoutParams.y;
        }

        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);

        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflates with this as root and attaches the result, which is why comp_button_img can be
        // found right after.
        inflater.inflate(R.layout.ps_warning_button, this, true);

        buttonImage = findViewById(R.id.comp_button_img);
        buttonImage.setAlpha(1f);
        addOnLayoutChangeListener(new WarningButtonLayoutListener(this));

        setupTouch();
    }


    public final void fadeOut() {
        // Repeated hide callbacks do nothing once faded.
        if (faded) {
            return;
        }
        faded = true;
        // Running alpha and clip animations are cancelled so they cannot overwrite the new target
        // partway through.
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
            fadeAnimator = null;
        }
        if (moveAnimator != null) {
            moveAnimator.cancel();
            moveAnimator = null;
        }
        // Starts from the current alpha rather than 1, so a fade that interrupts a fade-in does
        // not jump.
        fadeAnimator = ValueAnimator.ofFloat(buttonImage.getAlpha(), 0.2f);
        fadeAnimator.setDuration(300L);
        fadeAnimator.addUpdateListener(animation -> buttonImage.setAlpha((Float) animation.getAnimatedValue()));
        fadeAnimator.start();
        // Example: with clipWidth 240 and buttonHeight 80, the visible image narrows from 240 to
        // 80 px over 300 ms.
        if (clipWidth > 0 && buttonHeight > 0) {
            animateClip(clipWidth, buttonHeight, 300L);
        }
    }

    public final void fadeIn() {
        // Cancels a pending auto-hide while the button is touched; ACTION_UP or ACTION_CANCEL
        // posts it again.
        handler.removeCallbacks(hideRunnable);
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
            fadeAnimator = null;
        }
        if (moveAnimator != null) {
            moveAnimator.cancel();
            moveAnimator = null;
        }
        // Chooses the width to grow from. When faded, it uses the current clip width, or
        // buttonHeight if no clip is set. Otherwise it uses clipWidth, which animateClip treats as
        // unclipped. Example: faded at 80 of 240 px widens from 80 to 240 over 200 ms.
        int start = clipWidth;
        if (faded && clipWidth > 0) {
            Rect clip = buttonImage.getClipBounds();
            if (clip != null) {
                start = clip.width();
            } else {
                start = buttonHeight;
            }
        }
        faded = false;
        fadeAnimator = ValueAnimator.ofFloat(buttonImage.getAlpha(), 1f);
        fadeAnimator.setDuration(200L);
        fadeAnimator.addUpdateListener(animation -> buttonImage.setAlpha((Float) animation.getAnimatedValue()));
        fadeAnimator.start();
        if (clipWidth > 0) {
            animateClip(start, clipWidth, 200L);
        }
    }

    // Clips the image to the animated width; reaching the full width removes the clip
    public final void animateClip(int from, int to, long duration) {
        // Only one clip animation runs at a time; the newest replaces the old one.
        if (moveAnimator != null) {
            moveAnimator.cancel();
        }
        moveAnimator = ValueAnimator.ofInt(from, to);
        moveAnimator.setDuration(duration);
        moveAnimator.addUpdateListener(animation -> {
            int w = (Integer) animation.getAnimatedValue();
            // Any width at or beyond clipWidth clears the clip, so the end of a fade-in leaves the
            // image unclipped.
            if (w >= clipWidth) {
                buttonImage.setClipBounds(null);
            } else {
                // Keeps the left edge fixed and hides only the right part of the image.
                clipRect.set(0, 0, w, buttonImage.getHeight());
                buttonImage.setClipBounds(clipRect);
            }
        });
        moveAnimator.start();
    }

    public final void setupTouch() {
        buttonImage.setOnTouchListener(this::onTouch);
    }

    public void setHidden(boolean isHidden) {
        // Hides only the image; this layout stays attached to the window.
        buttonImage.setVisibility(isHidden ? GONE : VISIBLE);
    }

    /**
     * Shows an AlertDialog with the qua_180p_ngay string. Both OK and any dismissal clear
     * dialogShowing, so a later tap can open it again.
     */
    public final void showWarning() {
        if (dialogShowing) return;
        dialogShowing = true;
        Context context = activity;
        String msg = context.getString(R.string.qua_180p_ngay);

        DialogInterface.OnClickListener ok = (dialog, which) -> dialogShowing = false;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setPositiveButton(android.R.string.ok, ok);
        builder.setOnDismissListener(dialog -> dialogShowing = false);
        builder.create().show();
    }

    public final boolean onTouch(View view, MotionEvent event) {
        // Distance from the down point, computed for every action but read only on ACTION_UP.
        float x = Math.abs(downRawX - event.getRawX());
        float y = Math.abs(downRawY - event.getRawY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Centres the button on the finger and saves the spot. Example: raw (500, 900)
                // with buttonHeight 120 places the window at (440, 840).
                int hs = buttonHeight > 0 ? buttonHeight / 2 : 60;
                layoutParams.x = savedX = (int) ( event.getRawX() - hs);
                layoutParams.y = savedY = (int) (event.getRawY() - hs);
                // updateViewLayout throws if the view is no longer attached to the window manager;
                // that move is then dropped.
                try {
                    windowManager.updateViewLayout(self, layoutParams);
                } catch (Exception e) {
                }
                return true;
            case MotionEvent.ACTION_DOWN:
                fadeIn();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                // A release within 4 px of the down point on both axes counts as a tap.
                if (x <= 4 && y <= 4) {
                    showWarning();
                }
                // Re-arms the three-second auto-hide and replaces any pending one.
                handler.removeCallbacks(hideRunnable);
                handler.postDelayed(hideRunnable, 3000);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture re-arms the hide without the tap check.
                handler.removeCallbacks(hideRunnable);
                handler.postDelayed(hideRunnable, 3000);
                return true;
        }
        // Other actions are not consumed.
        return false;
    }
}
