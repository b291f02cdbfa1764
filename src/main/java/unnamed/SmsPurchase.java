/*
 * An SmsSender that sends the purchase message to a fixed address. The text is the prefix followed
 * by the user's name from the shared collection. A SecurityException while sending leads to
 * cancelCommand instead of the success command; MainState passes securityErrorMessage for it.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public final class SmsPurchase extends SmsSender
{
	private Command cancelCommand;
	private CardCollection state;
	private String address;
	private String prefix;

	public SmsPurchase(
			CommandRouter router,
			Command successCommand,
			Command cancelCommand,
			CardCollection state,
			String address,
			String prefix)
	{
		super(router, successCommand, "Send collect Sms");
		this.cancelCommand = cancelCommand;
		this.state = state;
		this.address = address;
		this.prefix = prefix;
	}

	public final String getAddress()
	{
		return this.address;
	}

	public final String getMessageText()
	{
		// state.user must be set before sending. For example, prefix "MSWAPS " and name "abc" give
		// "MSWAPS abc".
		String tag = this.state.user.name;
		return this.prefix + tag;
	}

	/**
	 * Runs on the thread that perform starts. Without the catch, the exception would leave run and
	 * no follow-up command would be dispatched.
	 */
	public final void sendSms(Object arg)
	{
		try
		{
			super.sendSms(arg);
		} catch (SecurityException e) {
			this.router.handleCommand(this.cancelCommand);
		}
	}
}
