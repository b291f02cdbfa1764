package unnamed;

import javax.microedition.lcdui.Command;

public final class ResetDownloadingAction extends Action {

    private Downloader downloader;
    private CommandRouter display;
    private Command command;

    public ResetDownloadingAction(Downloader downloader, CommandRouter display,
                                  Command command) {

        super("SetDownloadingFalse");
        this.downloader = downloader;
        this.display = display;
        this.command = command;
    }

    public final void perform(Object arg) {
        downloader.downloading = false;
        display.handleCommand(command);
    }
}
