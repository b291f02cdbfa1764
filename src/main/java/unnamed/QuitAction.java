/*
 * Shuts the application down: destroyApp(false) runs its cleanup, then notifyDestroyed tells the
 * platform the MIDlet has finished.
 */
package unnamed;

public final class QuitAction extends Action
{
    private BaseMidlet midlet;

    public QuitAction(final BaseMidlet midlet)
    {
        super("Quit");
        this.midlet = midlet;
    }

    public final void perform(final Object screen)
    {
        this.midlet.destroyApp(false);
        this.midlet.notifyDestroyed();
    }
}
