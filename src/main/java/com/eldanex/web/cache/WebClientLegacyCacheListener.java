package com.eldanex.web.cache;

import com.eldanex.cache.TeamsClientLegacyCacheListener;

import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This is the listener on the cache topic for the user interface client. Its
 * main purpose is to listen for a message from the server saying "Clear
 * your user interface caches".
 */
public class WebClientLegacyCacheListener extends TeamsClientLegacyCacheListener {

	private static final Log log = LogFactory.getLog(WebClientLegacyCacheListener.class);

    /* (non-Javadoc)
     * @see com.eldanex.cache.TeamsClientLegacyCacheListener#onMessage(javax.jms.Message)
     */
    @Override
    public void onMessage(Message msg) {
        // The superclass handles every message first; local caches are cleared only after it
        // returns.
        super.onMessage(msg);
        try {
            if (log.isDebugEnabled()) {
                log.debug("WebClientLegacyCacheListener: received message "
                        + msg.getJMSType());
            }
            // A message that is not a MapMessage raises ClassCastException, which is caught below.
            // The JMS type must match exactly, including case.
            MapMessage mapMsg = (MapMessage) msg;
            if ("Clear web client legacy cache"
                    .equals(mapMsg.getJMSType())) {
                WebClientLegacyCacheCleaner.clearLocalLegacyCaches();
            }
        } catch (JMSException e) {
            // Both exceptions are logged as warnings and swallowed, so neither leaves onMessage.
            log.warn("WebClientLegacyCacheListener: caught JMSException while processing message.");
            log.warn("WebClientLegacyCacheListener: "
                    + " caught JMSException while processing message."
                    + e.getMessage());
        } catch (ClassCastException e) {
            log
                    .warn("WebClientLegacyCacheListener: message is not a MapMessage.  Cannot process.");
        }
    }

}
