package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Command;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public abstract class SmsSender extends Action
{
	private static final Logger log = AppContext.getLogHub();
	public CommandRouter router;
	public Command successCommand;
	
	public SmsSender(CommandRouter router, Command successCommand, String actionName)
	{
		super(actionName);
		this.router = router;
		this.successCommand = successCommand;
	}


	/**
	 * Each call starts its own thread, so the blocking connection and send calls stay off the
	 * caller's thread; value keeps the argument for run.
	 */
	public final void perform(final Object arg)
	{
		new Thread() {
			private final Object value = arg;

			public final void run()
			{
				sendSms(this.value);
			}
		}.start();
	}

	public void sendSms(Object arg)
	{
		String url = "sms://" + this.getAddress();
		String text = this.getMessageText();

		MessageConnection connection = SmsSender.openConnection(url);
		// openConnection returns null after logging an IOException from Connector.open, and this
		// check turns that into the error screen.
		if (connection == null)
		{
			this.router.handleCommand(MainState.errorMessage);
			return;
		}
		TextMessage message = SmsSender.createMessage(connection, text);
		// Success passes a null displayable to commandAction, while both failure paths go through
		// handleCommand.
		if (SmsSender.send(connection, message))
			this.router.commandAction(this.successCommand, null);
		else
			this.router.handleCommand(MainState.errorMessage);
	}

	public static boolean send(MessageConnection connection, TextMessage message)
	{
		// close is attempted whether or not send succeeded. A failed close is only logged, so a
		// message that went out still counts as sent.
		boolean sent = true;
		try
		{
			connection.send(message);
		} catch (IOException e) {
			SmsSender.log.error("Sending message", e);
			sent = false;
		} 
		try
		{
			connection.close();
		} catch (IOException e) {
			SmsSender.log.error("Closing connection", e);
		} 
		return sent;
	}

	private static TextMessage createMessage(MessageConnection connection, String text)
	{
		// Asking for TEXT_MESSAGE yields a TextMessage, which the cast relies on.
		TextMessage message = (TextMessage)connection.newMessage(MessageConnection.TEXT_MESSAGE);
		message.setPayloadText(text);
		return message;
	}

	public static MessageConnection openConnection(String url)
	{
		SmsSender.log.info("Attempt to open connection to: " + url);
		try
		{
			return (MessageConnection)Connector.open(url);
		} 
		catch (IOException e)
		{
			SmsSender.log.error("Creating connection", e);
		}
		
		return null;
	}

	public abstract String getAddress();
	public abstract String getMessageText();
}
