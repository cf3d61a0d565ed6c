/*
 * Keeps one stack of ManagedDialog per host Activity and sends the host's lifecycle, intent,
 * result and configuration callbacks to the topmost dialog that is not finished. Showing a dialog
 * builds it by reflection, pauses or later destroys the dialog it covers, then pushes it. Popping
 * or closing destroys dialogs, resumes the next live one, and can send the host a back press once
 * nothing is left. All of this state is static: the map of stacks and one resumed flag shared by
 * every host.
 */
package com.ralsatec.global.helper.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.ralsatec.global.ui.dialog.manger.BaseDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

public final class DialogManager {

    /**
     * Keyed by Activity instance. An entry is created on the first push and is removed only by
     * closeDialogs, so an activity stays referenced here until its dialogs are closed through that
     * path.
     */
    public static Map<Activity, Stack<ManagedDialog>> dialogStacks = new HashMap<>();

    /**
     * Starts a chainable argument map, e.g. newParams().with("id", 5).with("name", "x") yields a
     * map with two entries.
     */
    public static ParamMap<String, Object> newParams() {
        return new ParamMap<>();
    }

    /**
     * Walks down from the top, removing finished dialogs, and gives the intent to the first live
     * one only. An empty stack or a null top ends the walk with nothing delivered. The result,
     * permission, pause, resume and configuration methods below use the same walk.
     */
    public static void dispatchNewIntent(Activity activity, Intent intent) {
        try {
            Stack<ManagedDialog> stack = getStack(activity);
            if (stack == null) {
                return;
            }

            while (!stack.empty()) {
                ManagedDialog top = stack.peek();
                if (top == null) {
                    return;
                }

                if (!top.isFinished()) {
                    top.onNewIntent(intent);
                    return;
                } else {
                    // remove(Object) drops the first equal element counted from the bottom.
                    // pushDialog never adds a duplicate, so that is the top entry just peeked.
                    stack.remove(top);
                }
            }

        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    /**
     * Clears the shared flag first, so a dialog shown while the host is paused does not get
     * onResume from showDialogWithDelay.
     */
    public static void onHostPaused(Activity activity) {
        resumed = false;
        pauseTopDialog(activity);
    }

    /**
     * Only the top live dialog sees the result; dialogs below it never get it.
     */
    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            Stack<ManagedDialog> stack = getStack(activity);
            if (stack == null) {
                return;
            }

            while (!stack.empty()) {
                ManagedDialog managedDialog = stack.peek();
                if (managedDialog == null) {
                    return;
                }

                if (!managedDialog.isFinished()) {
                    managedDialog.onActivityResult(requestCode, resultCode, data);
                    return;
                } else {
                    stack.remove(managedDialog);
                }
            }
        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    public static void dispatchPermissionResult(Activity activity, int requestCode, String[] perms, int[] grantResults) {
        try {
            Stack<ManagedDialog> stack = getStack(activity);
            if (stack == null) {
                return;
            }

            while (!stack.empty()) {
                ManagedDialog top = stack.peek();
                if (top == null) {
                    return;
                }

                if (!top.isFinished()) {
                    top.onRequestPermissionsResult(requestCode, perms, grantResults);
                    return;
                } else {
                    stack.remove(top);
                }
            }

        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    /**
     * Destroys the top live dialog, then resumes and re-shows the next live one. If none remains,
     * a BackPressAware host gets a back press through resumeTopDialog.
     */
    public static void dismissTopDialog(Activity activity) {
        try {
            popDialog(activity);
            resumeTopDialog(activity);
        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    /**
     * Pops rather than peeks, so finished entries above the first live one are discarded on the
     * way, and only that live one is destroyed. Example: with A live at the bottom and B finished
     * on top, it pops B, then pops and destroys A.
     */
    public static void popDialog(Activity activity) {
        try {
            Stack<ManagedDialog> stack = getStack(activity);
            if (stack == null) {
                return;
            }

            while (!stack.empty()) {
                ManagedDialog top = stack.pop();
                if (top == null) {
                    return;
                }

                if (!top.isFinished()) {
                    destroyDialog(top);
                    return;
                }
            }

        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    /**
     * Calls finish, onPause and onDestroy in that order. It touches no stack, so callers remove
     * the entry themselves.
     */
    public static void destroyDialog(ManagedDialog dialog) {
        try {
            dialog.finish();
            dialog.onPause();
            dialog.onDestroy();
        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    /**
     * Sets the flag before resuming, so dialogs shown afterwards start resumed. Only the top live
     * dialog gets onResume, and it is not re-shown here.
     */
    public static void onHostResumed(Activity activity) {
        try {
            resumed = true;
            Stack<ManagedDialog> stack = getStack(activity);
            if (stack == null) {
                return;
            }

            while (!stack.empty()) {
                ManagedDialog top = stack.peek();
                if (top == null) {
                    return;
                }

                if (!top.isFinished()) {
                    top.onResume();
                    return;
                } else {
                    stack.remove(top);
                }
            }

        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    public static void pauseTopDialog(Activity activity) {
        try {
            Stack<ManagedDialog> stack = getStack(activity);
            if (stack == null) {
                return;
            }

            while (!stack.empty()) {
                ManagedDialog top = stack.peek();
                if (top == null) {
                    return;
                }

                if (!top.isFinished()) {
                    top.onPause();
                    return;
                } else {
                    stack.remove(top);
                }
            }

        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    public static void dispatchConfigurationChanged(Activity activity, Configuration configuration) {
        try {
            Stack<ManagedDialog> stack = getStack(activity);
            if (stack == null) {
                return;
            }

            while (!stack.empty()) {
                ManagedDialog top = stack.peek();
                if (top == null) {
                    return;
                }

                if (!top.isFinished()) {
                    top.onConfigurationChanged(configuration);
                    return;
                } else {
                    stack.remove(top);
                }
            }

        } catch (Exception err) {
            // Unlike the other dispatch methods, a failure here is only printed, so the host's
            // configuration change goes on.
            err.printStackTrace();
        }
    }

    /**
     * Destroys every live dialog from bottom to top, empties the stack and drops the activity's
     * map entry. isFinish then decides whether a BackPressAware host gets a back press, which is
     * checked even when the activity has no stack.
     */
    public static synchronized void closeDialogs(Activity activity, boolean isFinish) {
        try {
            Stack<ManagedDialog> stack = getStack(activity);
            if (stack == null) {
                handleBackPress(activity, isFinish);
                return;
            }

            Iterator<ManagedDialog> it = stack.iterator();
            while (it.hasNext()) {
                ManagedDialog dialog = it.next();
                if (dialog != null && !dialog.isFinished()) {
                    destroyDialog(dialog);
                }

                // Null and finished entries are removed along with destroyed ones, so the loop
                // leaves the stack empty.
                it.remove();
            }

            dialogStacks.remove(activity);
            handleBackPress(activity, isFinish);

        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    /**
     * Class names must match exactly, so instances of a subclass of type are kept. Afterwards the
     * top live dialog is resumed and shown; if none is left, a BackPressAware host gets a back
     * press.
     */
    public static synchronized void closeDialogsOfType(Activity activity, Class<? extends ManagedDialog> type) {
        try {
            Stack<ManagedDialog> stack = getStack(activity);
            if (stack == null) {
                return;
            }

            Iterator<ManagedDialog> it = stack.iterator();
            while (it.hasNext()) {
                closeDialogIfMatches(it, it.next(), type);
            }

            resumeTopDialog(activity);

        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    /**
     * Acts only when a stack exists, whereas closeAllDialogs can still send a back press without
     * one.
     */
    public static void destroyDialogs(Activity activity) {
        try {
            if (getStack(activity) == null) {
                return;
            }

            closeAllDialogs(activity);

        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    public static synchronized void closeDialogIfMatches(Iterator<ManagedDialog> it, ManagedDialog dialog, Class<? extends ManagedDialog> type) {
        try {
            if (dialog != null && !dialog.isFinished()) {
                // Returning here skips it.remove(), which leaves a live dialog of another type in
                // place. Null and finished entries fall through and are removed.
                if (!dialog.getClass().getName().equals(type.getName())) {
                    return;
                }

                destroyDialog(dialog);
            }

            it.remove();

        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    public static synchronized void closeAllDialogs(Activity activity) {
        // Always passes true, so a BackPressAware host that is not finishing gets a back press
        // after its dialogs close.
        closeDialogs(activity, true);
    }

    /**
     * One flag for every host. onHostResumed sets it and onHostPaused clears it, and
     * showDialogWithDelay reads it to decide whether a new dialog starts resumed.
     */
    public static boolean resumed = false;

    public static void showDialog(Activity activity, Class<? extends BaseDialog> dialogType, Map<String, Object> param) {
        showDialogWithDelay(activity, dialogType, param, false);
    }

    /**
     * dialogType needs a public constructor taking an Activity, and reflection failures come out
     * wrapped in RuntimeException. Steps run in this order: drop finished entries, build the
     * dialog, handle the old top, show, push, notify.
     */
    public static void showDialogWithDelay(Activity activity, Class<? extends BaseDialog> dialogType, Map<String, Object> param, boolean delaySwapping) {
        try {
            // Clears finished entries first, so getTopDialog below does not return one of them as
            // the dialog to cover.
            removeDismissed(activity);
            final BaseDialog dialog = dialogType.getConstructor(Activity.class).newInstance(activity);
            dialog.bindArguments(param);
            dialog.buildContent();

            if (resumed) {
                dialog.onResume();
            }

            {
                ManagedDialog top = getTopDialog(activity);

                if (top != null) {
                    // With delaySwapping the old top stays visible under the new dialog for 500 ms
                    // before destroyDialog runs on it, and it is not removed from the stack there.
                    // Otherwise it is only paused and stays below the new dialog.
                    if (delaySwapping) {
                        dialog.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                destroyDialog(top);
                            }
                        }, 500L);
                    } else {
                        top.onPause();
                    }
                }
            }
            dialog.show();
            pushDialog(activity, dialog);

            // Runs once the new dialog is on the stack top, so getTopDialog returns it from here
            // on.
            dialog.notifyShown();
        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    public static void showSingleDialog(Activity activity, Class<? extends BaseDialog> dialogType) {
        // Shows dialogType with null arguments and an immediate swap, without checking for an open
        // dialog of that type.
        showDialogFlagged(activity, dialogType, false);
    }

    /**
     * If a dialog of dialogType is already in the stack, nothing new is built and param is
     * ignored. Example: with A, B, C and C on top, asking for B pops and destroys C, then resumes
     * and shows B. Asking for C returns at once, and asking for D shows a new D over C.
     */
    public static void showSingleTaskDialog(Activity activity, Class<? extends BaseDialog> dialogType, Map<String, Object> param, boolean delaySwapping) {

        // Shows a new dialog when no dialog of this type is open.
        if (DialogManager.getDialogCount(activity) <= 0) {
            showDialogWithDelay(activity, dialogType, param, delaySwapping);
            return;
        }

        boolean isHave = false;
        // This local shadows the static map. It is non-null here because the count above was
        // positive.
        Stack<ManagedDialog> dialogStacks = getStack(activity);
        if (dialogStacks.peek().getClass().getName().equals(dialogType.getName())) {
            return;
        }

        for (ManagedDialog managedDialog : dialogStacks) {
            if (dialogType.getName().equals(managedDialog.getClass().getName())) {
                isHave = true;
                break;
            }
        }

        if (isHave) {
            while (dialogStacks.size() != 0) {
                // Each pass compares the current top's class name. popDialog removes at least one
                // entry per pass, so the loop ends at a match or when the stack is empty.
                if (dialogStacks.peek().getClass().getName().equals(dialogType.getName())) {
                    Log.d("startDialogBySingleTask", "remove over");
                    Log.d("startDialogBySingleTask", "stack size:" + dialogStacks.size());
                    resumeTopDialog(activity);
                    return;
                }
                Log.d("startDialogBySingleTask", "remove dialog:" + dialogStacks.peek().getClass().getName());
                popDialog(activity);
                Log.d("startDialogBySingleTask", "stack size:" + dialogStacks.size());
            }
        } else {
            showDialogWithDelay(activity, dialogType, param, delaySwapping);
        }
    }

    public static void showDialogFlagged(Activity activity, Class<? extends BaseDialog> dialogType, boolean delaySwapping) {
        showDialogWithDelay(activity, dialogType, null, delaySwapping);
    }

    /**
     * Removes finished dialogs at any position but keeps null entries.
     */
    public static void removeDismissed(Activity activity) {
        try {
            Stack<ManagedDialog> stack = getStack(activity);
            if (stack == null) {
                return;
            }

            if (stack.empty()) {
                return;
            }

            Iterator<ManagedDialog> it = stack.iterator();
            while (it.hasNext()) {
                ManagedDialog dialog = it.next();
                if (dialog != null && dialog.isFinished()) {
                    it.remove();
                }
            }

        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    /**
     * Creates the activity's stack on first use. A null dialog, or one already in the stack, is
     * ignored, so each dialog appears at most once per stack.
     */
    public static synchronized void pushDialog(Activity activity, ManagedDialog dialog) {
        try {
            Stack<ManagedDialog> stack = getOrCreateStack(activity, true);
            if (stack == null) {
                return;
            }

            if (dialog != null && !stack.contains(dialog)) {
                stack.push(dialog);
            }

        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    /**
     * All three conditions are needed: a finish was requested, the host is not already finishing,
     * and the host is BackPressAware. overridePendingTransition(0, 0) turns off the transition
     * animation.
     */
    public static synchronized void handleBackPress(Activity activity, boolean finish) {
        try {
            if (finish &&
                !activity.isFinishing() &&
                activity instanceof BackPressAware) {
                activity.onBackPressed();
                activity.overridePendingTransition(0, 0);
            }
        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    /**
     * Returns the raw top entry, which may be finished or null. Methods that need a live dialog
     * walk the stack instead.
     */
    public static ManagedDialog getTopDialog(Activity activity) {
        ManagedDialog top = null;

        try {
            Stack<ManagedDialog> stack = getStack(activity);
            if (stack == null) {
                return null;
            }

            if (stack.empty()) {
                return null;
            }

            top = stack.peek();

        } catch (Exception err) {
            throw new RuntimeException(err);
        }

        return top;
    }

    public static Stack<ManagedDialog> getStack(Activity activity) {
        return getOrCreateStack(activity, false);
    }

    /**
     * With create false nothing is added, so read-only paths never create empty stacks.
     */
    public static Stack<ManagedDialog> getOrCreateStack(Activity activity, boolean create) {
        Stack<ManagedDialog> stack;

        try {
            stack = dialogStacks.get(activity);
            if (stack == null && create) {
                dialogStacks.put(activity, stack = new Stack<>());
            }
        } catch (Exception err) {
            throw new RuntimeException(err);
        }

        return stack;
    }

    /**
     * Counts every entry, including finished ones not yet removed.
     */
    public static int getDialogCount(Activity activity) {
        try {
            Stack<ManagedDialog> stack = getStack(activity);
            if (stack == null) {
                return 0;
            }

            return stack.size();

        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    /**
     * Unlike onHostResumed, this also calls show() on the dialog it resumes. An empty stack or a
     * null top sends a back press to a BackPressAware host, with no isFinishing check.
     */
    public static void resumeTopDialog(Activity activity) {
        try {
            Stack<ManagedDialog> stack = getStack(activity);
            if (stack == null) {
                return;
            }

            while (!stack.empty()) {
                ManagedDialog top = stack.peek();
                if (top == null) {
                    break;
                }

                if (!top.isFinished()) {
                    top.onResume();
                    top.show();
                    return;
                }
                stack.remove(top);
            }

            if (activity instanceof BackPressAware) {
                activity.onBackPressed();
                activity.overridePendingTransition(0, 0);
            }
        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    /**
     * Overrides with() only so it returns ParamMap, which keeps chains started by newParams at
     * that type.
     */
    public static class ParamMap<K, V> extends Params<K, V> {
        @Override
        public ParamMap<K, V> with(K key, V value) {
            super.put(key, value);
            return this;
        }
    }

    public static class Params<K, V> extends java.util.HashMap<K, V> {
        public Params<K, V> with(K key, V value) {
            super.put(key, value);
            return this;
        }
    }

    public static void switchDialog(Activity activity, Class<? extends BaseDialog> dialogType, Map<String, Object> param, boolean delaySwapping) {
        showDialogWithDelay(activity, dialogType, param, delaySwapping);
    }

    public static void closeAll(Activity activity) {
        closeAllDialogs(activity);
    }

    /**
     * Closes the dialogs opened over a pay layout and leaves the host open on that layout.
     */
    public static void backToPay(Activity activity) {
        closeDialogs(activity, false);
    }
}
