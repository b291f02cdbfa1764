/*
 * Handles the server reply to a sent swap. A body of "0" means success: the selected swap cards
 * are removed from their players and deleted, the tray is reset, the recipient is added to the
 * address book and successCmd runs. Any other body goes to failureCmd as text.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public final class SwapSentAction extends Action {
    private CommandRouter router;
    private Command successCmd;
    private Command failureCmd;
    private CardTray selectList;
    private CardCollection squad;
    private MessageForm messageForm;

    public SwapSentAction(CommandRouter router, Command successCmd, Command failureCmd, CardTray selectList, CardCollection squad, MessageForm messageForm) {
        super("SwapSent");
        this.router = router;
        this.successCmd = successCmd;
        this.failureCmd = failureCmd;
        this.selectList = selectList;
        this.squad = squad;
        this.messageForm = messageForm;
    }

    public final void perform(Object data) {
        // The bytes are decoded with the platform default encoding, and the comparison is exact,
        // so "0\n" counts as failure.
        String response = new String((byte[]) data);
        if (response.equals("0")) {
            SwapCard[] swaps = selectList.getSelected();
            selectList.reset();
            for (int i = 0; i < swaps.length; i++) {
                SwapCard swap = swaps[i];
                swap.player.swaps.removeElement(swap);
                swap.delete();
            }
            squad.addressBook.addTag(messageForm.getTo());
            router.handleCommand(successCmd);
        } else {
            router.dispatch(failureCmd, response);
        }
    }
}
