/*
 * Keeps the texts and the two actions, and builds a new platform AlertDialog from them on every
 * show() call, so one instance can be shown again and again.
 */
package com.galratix.games.android.util.view;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A dialog with a title, a message and two buttons, each running its action.
 */
public class SimpleAlertDialog {
    private final String title;
    private final String message;
    private final String negativeLabel;
    private final Runnable negativeAction;
    private final String positiveLabel;
    private final Runnable positiveAction;

    public SimpleAlertDialog(String title, String message, String negativeLabel, Runnable negativeAction,
                             String positiveLabel, Runnable positiveAction) {
        this.title = title;
        this.message = message;
        this.negativeLabel = negativeLabel;
        this.negativeAction = negativeAction;
        this.positiveLabel = positiveLabel;
        this.positiveAction = positiveAction;
    }

    /**
     * Must be called on the UI thread, as Android dialogs require. A button press runs its action
     * on the main thread and the dialog closes, as AlertDialog buttons do by default. Dismissing
     * it any other way, such as with back, runs neither action, since no cancel listener is set.
     */
    public void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negativeLabel, (dialog, which) -> negativeAction.run())
                .setPositiveButton(positiveLabel, (dialog, which) -> positiveAction.run())
                .show();
    }
}
