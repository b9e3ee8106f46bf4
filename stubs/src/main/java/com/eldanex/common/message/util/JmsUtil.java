package com.eldanex.common.message.util;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.standin.Store;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend server's JMS helper. There is no broker: each message sent is a map
 * (with its JMSType under "JMSType") appended to the destination's list in the store
 * ("jmsMessages"), where the backend's listeners would take it.
 */
public class JmsUtil {

	public static final String CONNECTION_FACTORY_JNDI_NAME = "java:/ConnectionFactory";

	public static List<Map<String, Object>> buildMessageListForOneMessageMap(Map<String, Object> messageMap) {
		List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>(1);
		messages.add(messageMap);
		return messages;
	}

	public static void sendMessages(String connectionFactory, String destination, String jmsType, List<Map<String, Object>> messages,
			boolean topic) throws BaseTeamsException {
		sendMessages(connectionFactory, destination, jmsType, messages, topic, true);
	}

	public static void sendMessages(String connectionFactory, String destination, String jmsType, List<Map<String, Object>> messages,
			boolean topic, boolean persistent) throws BaseTeamsException {
		Map<String, List<Map<String, Object>>> sent = Store.map("jmsMessages");
		synchronized (sent) {
			if (!sent.containsKey(destination)) sent.put(destination, new ArrayList<Map<String, Object>>());
			for (Map<String, Object> message : messages) {
				message.put("JMSType", jmsType);
				sent.get(destination).add(message);
			}
		}
	}
}
