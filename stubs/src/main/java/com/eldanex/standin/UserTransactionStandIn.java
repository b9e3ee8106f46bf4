package com.eldanex.standin;

import com.eldanex.common.ejb.JNDIConstants;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.transaction.NotSupportedException;
import javax.transaction.Status;
import javax.transaction.UserTransaction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Stand-in for the application server's UserTransaction: this listener binds it in the
 * container's JNDI under the name the web admin looks up. A transaction belongs to the thread
 * that began it; it keeps a copy of the store's asset maps at begin, which rollback puts back.
 */
public class UserTransactionStandIn implements UserTransaction, ServletContextListener {

	static final String NAME = JNDIConstants.USERTRANSACTION_JNDI_LOCAL_PREFIX + "/UserTransaction";

	/** The store maps the asset services change. */
	private static final String[] MAPS = { "assets", "deletedAssets", "assetLocks" };

	private static final Log log = LogFactory.getLog(UserTransactionStandIn.class);

	private final ThreadLocal<Map<String, Map<Object, Object>>> began = new ThreadLocal<Map<String, Map<Object, Object>>>();

	public void begin() throws NotSupportedException {
		if (began.get() != null) throw new NotSupportedException("A transaction is already active on this thread");
		Map<String, Map<Object, Object>> copies = new HashMap<String, Map<Object, Object>>();
		for (String name : MAPS) {
			Map<Object, Object> map = Store.map(name);
			synchronized (map) {
				copies.put(name, new LinkedHashMap<Object, Object>(map));
			}
		}
		began.set(copies);
	}

	public void commit() {
		end();
	}

	public void rollback() {
		for (Map.Entry<String, Map<Object, Object>> copy : end().entrySet()) {
			Map<Object, Object> map = Store.map(copy.getKey());
			synchronized (map) {
				map.clear();
				map.putAll(copy.getValue());
			}
		}
	}

	private Map<String, Map<Object, Object>> end() {
		Map<String, Map<Object, Object>> copies = began.get();
		if (copies == null) throw new IllegalStateException("No transaction is active on this thread");
		began.remove();
		return copies;
	}

	public void setRollbackOnly() {
		throw new UnsupportedOperationException("The web admin never marks a transaction rollback-only");
	}

	public int getStatus() {
		return began.get() == null ? Status.STATUS_NO_TRANSACTION : Status.STATUS_ACTIVE;
	}

	/**
	 * Under JTA this sets the timeout of later transactions; here the argument is ignored, so no
	 * transaction times out.
	 */
	public void setTransactionTimeout(int seconds) {
	}

	public void contextInitialized(ServletContextEvent event) {
		try {
			Context context = new InitialContext();
			context.rebind(NAME, new UserTransactionStandIn());
		} catch (NamingException e) {
			log.error("Can't bind the user transaction stand-in", e);
		}
	}

	public void contextDestroyed(ServletContextEvent event) {
	}
}
