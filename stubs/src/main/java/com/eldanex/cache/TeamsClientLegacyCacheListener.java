package com.eldanex.cache;

import com.eldanex.common.exception.BaseTeamsException;

import java.util.Map;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Stand-in for the backend server: a client's listener on a cache topic of the server's message
 * broker, here an in-process ActiveMQ broker (vm://teams) that starts with the first connection.
 */
public class TeamsClientLegacyCacheListener implements MessageListener {

	private static final Log log = LogFactory.getLog(TeamsClientLegacyCacheListener.class);

	private static final ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory(
			"vm://teams?broker.persistent=false&broker.useJmx=false");

	private Connection connection;

	public void connect(String topic) throws BaseTeamsException {
		try {
			connection = factory.createConnection();
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			session.createConsumer(session.createTopic(topic)).setMessageListener(this);
			connection.start();
		} catch (JMSException e) {
			throw new BaseTeamsException("message.error.jms.connect", "Can't listen on topic " + topic, e);
		}
	}

	public void disconnect() {
		try {
			if (connection != null) connection.close();
		} catch (JMSException e) {
			log.warn("Can't close the cache topic connection: " + e.getMessage());
		}
		connection = null;
	}

	public void onMessage(Message message) {
		try {
			log.debug("Cache message " + message.getJMSType() + " received");
		} catch (JMSException e) {
			log.warn(e.getMessage());
		}
	}

	/** Publishes a map message of the given type on a topic. */
	public static void publish(String topic, String type, Map<String, String> values) throws BaseTeamsException {
		try (Connection publisher = factory.createConnection()) {
			Session session = publisher.createSession(false, Session.AUTO_ACKNOWLEDGE);
			MessageProducer producer = session.createProducer(session.createTopic(topic));
			MapMessage message = session.createMapMessage();
			message.setJMSType(type);
			for (Map.Entry<String, String> value : values.entrySet()) message.setString(value.getKey(), value.getValue());
			producer.send(message);
		} catch (JMSException e) {
			throw new BaseTeamsException("message.error.jms.publish", "Can't publish on topic " + topic, e);
		}
	}
}
