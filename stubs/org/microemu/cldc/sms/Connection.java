// Stand-in for the phone's SMS connection: MicroEmulator opens this class for "sms://" URLs.
// It prints each message it is asked to send, with its address, on standard output and delivers
// nothing; no operator bills or grants anything for it. Like a network, it refuses an address that
// is no phone number.
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {
	private String address;

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
		Connection connection = new Connection();
		connection.address = name.substring("sms://".length());
		return connection;
	}

	public Message newMessage(String type) {
		return new Text();
	}

	public void send(Message message) throws IOException {
		if (!address.matches("\\+?[0-9]+")) {
			throw new IOException("No phone number: " + address);
		}
		System.out.println("SMS to " + address + ": " + ((Text) message).payload);
	}

	public void close() {
	}

	private static class Text implements TextMessage {
		private String payload;

		public void setPayloadText(String text) {
			payload = text;
		}
	}
}
