/*
 * Clears the downloader's downloading flag and then raises the configured command, so whatever
 * runs next sees the downloader as idle.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public final class ResetDownloadingAction extends Action {

    private Downloader downloader;
    private CommandRouter router;
    private Command command;

    public ResetDownloadingAction(Downloader downloader, CommandRouter router,
                                  Command command) {

        super("SetDownloadingFalse");
        this.downloader = downloader;
        this.router = router;
        this.command = command;
    }

    public final void perform(Object arg) {
        downloader.downloading = false;
        router.handleCommand(command);
    }
}
