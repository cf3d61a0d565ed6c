/*
 * Keeps a process-wide list of PageStep flags that screens add, check and remove. The list is
 * created together with the instance in getInstance, so add, contains and remove do nothing
 * (contains returns false) until getInstance has run once. Duplicates are kept: adding a step
 * twice stores two entries, and remove deletes all of them.
 */
package com.ralsatec.global.status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StatusManager {

    public static List<PageStep> statuses;

    public static StatusManager instance;

    public static StatusManager getInstance() {
        if (instance == null) {
            synchronized (StatusManager.class) {
                if (instance == null) {
                    instance = new StatusManager();
                    statuses = new ArrayList<>();
                }
            }
        }
        return instance;
    }

    public synchronized void add(PageStep status) {

        if (statuses == null) return;
        statuses.add(status);
    }

    public synchronized boolean contains(PageStep status) {
        if (statuses == null) return false;
        boolean contains = false;
        for (PageStep p : statuses) {
            if (p.equals(status)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    public synchronized void remove(PageStep status) {
        if (statuses == null) return;
        Iterator<PageStep> it = statuses.iterator();
        while(it.hasNext()){
            PageStep p = it.next();
            if(p.equals(status)){
                it.remove();
            }
        }
    }
}
