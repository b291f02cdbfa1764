/*
 * Passes messages to the ConsoleLogger listeners that have been added, filtered by a numeric
 * level. Level 0, the default int value, passes info and errors, level 1 passes only errors, and
 * higher levels pass nothing. The public constructor gives the name as an empty string, and each
 * listener call receives that name.
 */
package unnamed;

import java.util.Vector;

/**
 * Simple logging class.
 * 
 */
public final class Logger
{
	private String name;
	private int level;
	private Vector listeners;
	
	public Logger()
	{
		this("");
	}

	private Logger(String name)
	{
		this.name = name;
		this.listeners = new Vector(3);
	}

	public final void error(String message, Throwable e)
	{
		// Listeners are cast to ConsoleLogger, the only type addListener accepts.
		if (this.isErrorEnabled())
		for (int i = 0; i < this.listeners.size(); i++)
		((ConsoleLogger)this.listeners.elementAt(i)).logException(this.name, message, e);
	}

	public final void error(String message)
	{
		if (this.isErrorEnabled())
		for (int i = 0; i < this.listeners.size(); i++)
		((ConsoleLogger)this.listeners.elementAt(i)).logError(this.name, message);
	}

	public final void info(String message)
	{
		if (this.isInfoEnabled())
		for (int i = 0; i < this.listeners.size(); i++)
		((ConsoleLogger)this.listeners.elementAt(i)).logDebug(this.name, message);
	}
	
	private boolean isInfoEnabled()
	{
		return this.level == 0;
	}
	
	private boolean isErrorEnabled()
	{
		return this.level <= 1;
	}
	
	public final void addListener(ConsoleLogger listener)
	{
		this.listeners.addElement(listener);
	}

	public final void setLevel(int level)
	{
		this.level = level;
	}
}
