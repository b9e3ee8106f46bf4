package com.weldero.mediamanager.ha.singleton;

/** Stand-in for the backend server: the local interface of its cluster-wide singleton service manager. */
public interface ServiceManagerLocal {

	void stop();
}
