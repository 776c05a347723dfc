/*
 * Shows a dialog that cannot be dismissed, with a message and a five-second countdown, then kills
 * the app's own process. A shared instance comes from a holder class. showExitTimerDialgo builds
 * the dialog, keeps its TextView in a field and calls setTimer. The timer's callbacks rewrite that
 * TextView about once a second and, when it finishes, call destroyTimer to stop the timer and end
 * the process.
 */
package com.rallabex.sdk.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.os.Process;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallabex.sdk.base.utils.ScreenUtils;

public class ExitTimerDialog {

    private final long TOTAL_TIME = 5 * 1000;
    private final long CHANGE_TIME = 1 * 1000;
    private CountDownTimer countDownTimer;
    /**
     * Shared between the dialog builder and the timer callbacks, so it must be set before the
     * timer starts, as showExitTimerDialgo does.
     */
    private TextView textView;

    public ExitTimerDialog() {

    }

    /**
     * The holder class creates the instance the first time this is called.
     */
    public static ExitTimerDialog getInstance() {
        return ExitTimerDialgoInner.instance;
    }

    public void showExitTimerDialgo(final Activity context, final String tips) {
        Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        LinearLayout myLayout = new LinearLayout(context);
        myLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams maskParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // Back presses and outside touches cannot close the dialog, so the countdown always runs
        // to the process kill.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(android.R.color.white);
        textView.setTextColor(context.getResources().getColor(android.R.color.black));
        textView.setText(tips);
        // For example, a 1080x1920 screen gives a 540x384 message box.
        int width = ScreenUtils.getScreenWidth() * 1 / 2;
        int height = ScreenUtils.getScreenHeight() * 1 / 5;

        ViewGroup.LayoutParams textViewParams = new ViewGroup.LayoutParams(width, height);
        myLayout.addView(textView, textViewParams);

        dialog.setContentView(myLayout, maskParams);
        setTimer(tips);
    }

    private void setTimer(final String tips) {
        // The timer is built only when none exists, so its callbacks keep the tips text from the
        // call that created it.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(TOTAL_TIME, CHANGE_TIME) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // For example, 4990 ms left gives round(4.99) = 5, minus 1, so the dialog
                    // shows 4s.
                    long second = Math.round( Double.valueOf(millisUntilFinished) / 1000) - 1;
                    textView.setText(tips + "(" + second + "s)");
                }

                @Override
                public void onFinish() {
                    textView.setText(tips + "(0s)");
                    destroyTimer();
                }
            };
        }
        // Cancelling first makes a repeated call restart the countdown from the full five seconds.
        countDownTimer.cancel();
        countDownTimer.start();
    }


    private void destroyTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Ends the whole app process, so no code after this runs.
        Process.killProcess(Process.myPid());
    }

    private static class ExitTimerDialgoInner {
        private static ExitTimerDialog instance = new ExitTimerDialog();
    }

}
