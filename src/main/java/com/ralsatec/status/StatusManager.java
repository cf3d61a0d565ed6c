/*
 * Process-wide singleton holding LoginStatus flags. The list is created inside getInstance, so
 * add, contains and remove do nothing, and contains returns false, until getInstance has run once.
 */
package com.ralsatec.status;

import java.util.ArrayList;
import java.util.List;

public class StatusManager {

	private static StatusManager instance;
	private static List<LoginStatus> statusList;

	public static StatusManager getInstance() {
		if (instance == null) {
			synchronized (StatusManager.class) {
				if (instance == null) {
					instance = new StatusManager();
					statusList = new ArrayList<>();
				}
			}
		}

		return instance;
	}

	public void add(LoginStatus status) {

		if (statusList == null) {
			return;
		}
		statusList.add(status);
	}

	public boolean contains(LoginStatus status) {

		if (statusList == null) {
			return false;
		}
		for (LoginStatus loginStatus : statusList) {
			if (loginStatus.equals(status)) {
				return true;
			}
		}

		return false;
	}


	public void remove(LoginStatus status) {

		if (statusList == null) {
			return;
		}

		// Only the first matching entry is removed. A status added twice still shows up in
		// contains after one remove.
		statusList.remove(status);
	}

}
