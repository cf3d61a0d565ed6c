/*
 * Keeps one stack of layouts per activity in a static map and sets the activity's content view to
 * the layout on top. showLayoutWithOptions builds a layout by reflection, pauses or destroys the
 * old top, and pushes the new one; closeTopLayout pops the top and shows the next. New intents,
 * activity results, permission results, resume and pause go only to the topmost layout that is not
 * closed, and closed layouts met on the way are removed. When no open layout remains, an activity
 * implementing BackPressAware receives a back press.
 */
package com.ralsatec.global.h.c.stack;

import android.app.Activity;
import android.content.Intent;

import com.ralsatec.global.helper.dialog.BackPressAware;
import com.ralsatec.global.ui.layout.manager.BaseLayout;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

/**
 * 布局堆栈管理
 */
public final class LayoutStackManager
{
    /**
     * Keyed by activity instance, and the top of each stack is the visible layout. An activity's
     * entry is removed only by clearLayoutStack, so until then the map keeps the activity
     * reachable.
     */
    public static Map<Activity, Stack<LayoutLifecycle>> stacks = new HashMap<>();

    /**
     * One flag shared by all activities. It is set by onHostResume and cleared by onHostPause, and
     * showLayoutWithOptions reads it to decide whether a new layout gets onResume before it is
     * shown.
     */
    public static boolean resumed = false;

    public static ParamMap<String, Object> createParamMap()
    {
        return new ParamMap<>();
    }

    /**
     * 顶部布局出栈
     *
     * @param activity *
     */
    public static void popTopLayout(Activity activity)
    {
        Stack<LayoutLifecycle> stack = getLayoutStack(activity);
        if (stack == null)
            return;
        for (; ; )
        {
            if (stack.empty())
                break;
            LayoutLifecycle currentLayout = stack.pop();
            if (currentLayout == null)
                break;
            if (currentLayout.isClosed())
                continue;
            destroyLayout(currentLayout);
            break;
        }
    }

    public static void closeTopLayout(Activity activity)
    {
        popTopLayout(activity);
        showTopLayout(activity);
    }

    /**
     * 显示当前布局栈顶的布局
     *
     * @param activity *
     */
    public static void showTopLayout(Activity activity)
    {

        Stack<LayoutLifecycle> stack = getLayoutStack(activity);
        if (stack == null)
            return;
        for (; ; )
        {
            if (stack.empty())
                break;
            LayoutLifecycle nextLayout = stack.peek();
            if (nextLayout == null)
                break;
            if (!nextLayout.isClosed())
            {
                nextLayout.onResume();
                nextLayout.show();
                // The cast requires every pushed entry to be a BaseLayout; any other
                // LayoutLifecycle would throw ClassCastException here.
                activity.setContentView((BaseLayout) nextLayout);

                return;
            } else
            {
                stack.remove(nextLayout);
            }
        }
        // Reached only when the stack emptied or a null entry stopped the loop, so the activity is
        // backed out with no transition animation.
        if (activity instanceof BackPressAware)
        {
            activity.onBackPressed();
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Creates the stack on first use. A null layout is ignored, and a layout already in the stack,
     * found by contains, is not pushed a second time.
     */
    public static synchronized void pushLayout(Activity activity, LayoutLifecycle layoutLifecycle)
    {

        Stack<LayoutLifecycle> stack = getOrCreateStack(activity, true);
        if (stack == null)
            return;
        if (layoutLifecycle == null)
            return;
        if (!stack.contains(layoutLifecycle))
            stack.push(layoutLifecycle);
    }

    /**
     * Unlike the dispatch methods, this can return a layout that is already closed, because it
     * does not prune.
     */
    public static LayoutLifecycle peekTopLayout(Activity activity)
    {
        Stack<LayoutLifecycle> stack = getLayoutStack(activity);
        if (stack == null)
            return null;
        if (stack.empty())
            return null;
        return stack.peek();
    }

    /**
     * Returns the top layout's own answer from handleBack; it is false only when there is no top
     * layout or that layout declines.
     */
    public static boolean hasBackHandler(Activity activity)
    {
        LayoutLifecycle backHandler = peekTopLayout(activity);
        if (backHandler != null)
            return backHandler.handleBack();
        return false;
    }

    /**
     * With create set to false this is a plain lookup and returns null for an activity that has
     * never pushed a layout.
     */
    public static Stack<LayoutLifecycle> getOrCreateStack(Activity activity, boolean create)
    {
        Stack<LayoutLifecycle> stack = stacks.get(activity);
        if (stack == null && create)
        {
            stack = new Stack<LayoutLifecycle>();
            stacks.put(activity, stack);
        }
        return stack;
    }

    /**
     * 批量销毁当前Activity布局
     */
    public static synchronized void finishAllLayouts(Activity activity)
    {
        clearLayoutStack(activity, true);
    }

    /**
     * Clears and backs out only when the activity already has a stack. clearLayoutStack called
     * directly would still send the back press when there is no stack.
     */
    public static void finishIfPresent(Activity activity)
    {
        Stack<LayoutLifecycle> stack = getLayoutStack(activity);
        if (stack == null)
            return;
        finishAllLayouts(activity);
    }

    /**
     * Calls finish, then onPause, then onDestroy, so a layout is finished before it is paused and
     * torn down.
     */
    public static void destroyLayout(LayoutLifecycle lifecycle)
    {
        lifecycle.finish();
        lifecycle.onPause();
        lifecycle.onDestroy();
    }

    /**
     * Stack's iterator runs from bottom to top. Each open layout is destroyed, every entry is
     * removed through the iterator, and the map entry is then dropped before the optional back
     * press.
     */
    public static synchronized void clearLayoutStack(Activity activity, boolean doBackPress)
    {
        Stack<LayoutLifecycle> stack = getLayoutStack(activity);
        if (stack == null)
        {
            backPressIfNeeded(activity, doBackPress);
            return;
        }
        Iterator<LayoutLifecycle> iterator = stack.iterator();
        for (; iterator.hasNext(); )
        {
            LayoutLifecycle layoutLifecycle = iterator.next();
            if (layoutLifecycle != null && !layoutLifecycle.isClosed())
            {
                destroyLayout(layoutLifecycle);
            }
            iterator.remove();
        }
        stacks.remove(activity);
        backPressIfNeeded(activity, doBackPress);
    }

    public static synchronized void backPressIfNeeded(Activity activity, boolean doBackPress)
    {
        // Skipped for an activity that is already finishing, and for activities not implementing
        // BackPressAware.
        if (doBackPress && !activity.isFinishing() && activity instanceof BackPressAware)
        {
            activity.onBackPressed();
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Same loop as the other dispatchers: closed layouts on top are removed one by one, the first
     * open one receives the intent, and an empty stack or a null top ends without delivery.
     */
    public static void dispatchNewIntent(Activity activity, Intent intent)
    {
        Stack<LayoutLifecycle> stack = getLayoutStack(activity);
        if (stack == null)
            return;
        for (; ; )
        {
            if (stack.empty())
                return;
            LayoutLifecycle layoutLifecycle = stack.peek();
            if (layoutLifecycle == null)
                break;
            if (layoutLifecycle.isClosed())
            {
                stack.remove(layoutLifecycle);
                continue;
            }
            layoutLifecycle.onNewIntent(intent);
            return;
        }
    }

    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        Stack<LayoutLifecycle> stack = getLayoutStack(activity);
        if (stack == null)
            return;
        for (; ; )
        {
            if (stack.empty())
                return;
            LayoutLifecycle layoutLifecycle = stack.peek();
            if (layoutLifecycle == null)
                break;
            if (layoutLifecycle.isClosed())
            {
                stack.remove(layoutLifecycle);
                continue;
            }
            layoutLifecycle.onActivityResult(requestCode, resultCode, data);
            return;
        }

    }

    public static void dispatchPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults)
    {
        Stack<LayoutLifecycle> stack = getLayoutStack(activity);
        if (stack == null)
            return;
        for (; ; )
        {
            if (stack.empty())
                return;
            LayoutLifecycle lifecycle = stack.peek();
            if (lifecycle == null)
                break;
            if (lifecycle.isClosed())
            {
                stack.remove(lifecycle);
                continue;
            }
            lifecycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
    }

    /**
     * 分发一些activity 状态
     */
    public static void onHostResume(Activity activity)
    {
        // The flag is set before the stack lookup, so it becomes true even for an activity with no
        // layouts.
        resumed = true;
        Stack<LayoutLifecycle> stack = getLayoutStack(activity);
        if (stack == null)
            return;
        for (; ; )
        {
            if (stack.empty())
                return;
            LayoutLifecycle lifecycle = stack.peek();
            if (lifecycle == null)
                break;
            if (lifecycle.isClosed())
            {
                stack.remove(lifecycle);
                continue;
            }
            lifecycle.onResume();
            return;
        }

    }

    public static void onHostPause(Activity activity)
    {
        // The flag is cleared before dispatching, so a layout shown from within onPause is not
        // given onResume.
        resumed = false;
        dispatchPause(activity);
    }

    public static void dispatchPause(Activity activity)
    {
        Stack<LayoutLifecycle> stack = getLayoutStack(activity);
        if (stack == null)
            return;
        for (; ; )
        {
            if (stack.empty())
                return;

            LayoutLifecycle layoutLifecycle = stack.peek();
            if (layoutLifecycle == null)
                break;

            if (layoutLifecycle.isClosed())
            {
                stack.remove(layoutLifecycle);
                continue;
            }

            layoutLifecycle.onPause();
            return;
        }
    }

    /**
     * 显示下一个布局
     *
     * @param currentActivity *
     * @param layoutClass     *
     */
    public static void showLayout(Activity currentActivity, Class<? extends BaseLayout> layoutClass, Map<String, Object> params)
    {
        showLayoutWithOptions(currentActivity, layoutClass, params, false);
    }

    /**
     * 显示下一个布局
     *
     * @param currentActivity *
     * @param layoutClass     *
     * @param destroyCurrent  *
     */
    public static void showLayoutWithOptions(Activity currentActivity, Class<? extends BaseLayout> layoutClass, Map<String, Object> params, boolean destroyCurrent)
    {
        try
        {

            //先清理已关闭的布局
            removeClosedLayouts(currentActivity);
            // getConstructor finds only a public constructor taking exactly an Activity; a layout
            // class without one fails with NoSuchMethodException, rethrown wrapped.
            Constructor<? extends BaseLayout> constructor = layoutClass.getConstructor(Activity.class);
            BaseLayout nextLayout = constructor.newInstance(currentActivity);

            //分配参数
            nextLayout.setParams(params);

            //初始化布局
            nextLayout.initLayout();

            if (resumed)
                nextLayout.onResume();

            LayoutLifecycle currentLayout = peekTopLayout(currentActivity);
            if (currentLayout != null)
            {
                if (destroyCurrent)
                    destroyLayout(currentLayout);
                else
                    currentLayout.onPause();
            }
            nextLayout.show();
            currentActivity.setContentView(nextLayout);

            pushLayout(currentActivity, nextLayout);

            nextLayout.startPay();

        } catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Removes closed layouts from any depth of the stack, not only the top; null entries are left
     * in place.
     */
    public static void removeClosedLayouts(Activity activity)
    {

        Stack<LayoutLifecycle> stack = getLayoutStack(activity);
        if (stack == null)
            return;
        if (stack.empty())
            return;
        Iterator<LayoutLifecycle> iterator = stack.iterator();
        while (iterator.hasNext())
        {
            LayoutLifecycle item = iterator.next();
            if (item != null && item.isClosed())
            {
                iterator.remove();
            }
        }
    }

    public static Stack<LayoutLifecycle> getLayoutStack(Activity activity)
    {
        return getOrCreateStack(activity, false);
    }

    /**
     * add, append and with all call put and return the map itself. For example,
     * createParamMap().add("a", 1).with("a", 2) holds a single entry, a=2.
     */
    public static class ParamMap<K, V> extends HashMap<K, V>
    {
        public ParamMap<K, V> add(K key, V value)
        {
            super.put(key, value);
            return this;
        }

        public ParamMap<K, V> append(K key, V value)
        {
            return add(key, value);
        }

        public ParamMap<K, V> with(K key, V value)
        {
            return add(key, value);
        }
    }
}
