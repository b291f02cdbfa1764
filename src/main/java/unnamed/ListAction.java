/*
 * Fills the address-book list from the session's saved tags and shows it, or, when there are no
 * tags, skips the list and routes to another command instead.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;

public final class ListAction extends ShowScreenAction
{
    private CommandRouter navigator;
    private Command defaultCommand;
    private CardCollection session;
    private AddressBookList list;
    private Command          itemCommand;

    public ListAction(
            DisplayManager          manager,
            CardCollection session,
            AddressBookList         list,
            CommandRouter navigator,
            Command           itemCommand,
            Command           defaultCommand)
    {
        super(manager, list);
        this.session = session;
        this.list = list;
        this.navigator = navigator;
        this.itemCommand = itemCommand;
        this.defaultCommand = defaultCommand;
    }

    public final void perform(final Object screen) {
        // The list is cleared first so repeated calls do not append the tags twice.
        this.list.deleteAll();
        TagList addressBook = this.session.addressBook;
        if (addressBook == null || addressBook.tags.isEmpty())
        {
            // With no tags, a caller that is a CardBrowseScreen goes to the item command and any
            // other caller to the default command; the list is not shown.
            if (screen instanceof CardBrowseScreen)
            {
                this.navigator.handleCommand(this.itemCommand);
            }
            else
            {
                this.navigator.handleCommand(defaultCommand);
            }

        } else {
            Vector tags = addressBook.tags;
            for (int i = 0; i < tags.size(); i++)
            {
                String tag = (String)tags.elementAt(i);
                this.list.append(tag, null);
            }
            // The extra entry is added after all tags, so it is always last in the list.
            this.list.addEnterNewItem();
            super.perform(screen);
        }
    }
}
