// Stand-in for the phone's JSR 120 messaging API (no registry serves it): what the MIDlet calls.
package javax.wireless.messaging;

public interface TextMessage extends Message {
	void setPayloadText(String text);
}
