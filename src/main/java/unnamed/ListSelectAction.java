/*
 * Sets the message form's recipient to the chosen address-book name before showing the form. No
 * list, or the "Enter New..." row, leaves the recipient empty, and setTo also clears the message.
 */
package unnamed;

public final class ListSelectAction extends ShowScreenAction {
    private MessageForm form;

    public ListSelectAction(DisplayManager dm, MessageForm form) {
        super(dm, form);
        this.form = form;
    }

    public final void perform(Object data) {
        AddressBookList list = (AddressBookList) data;
        form.setTo((list == null) || (list.isEnterNewItem()) ? "" : list.getSelectedName());
        super.perform(data);
    }
}
