/*
 * Shows the splash image while a background thread loads the card collection, then waits for a
 * key. Once ready is set, the footer asks for a key press, and a key press calls goBack. The
 * default command becomes okCommand when a stored user exists and loadingCommand otherwise.
 * setCommands and cards must therefore be set before onShow.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends BaseScreen {

    private String splashPath = "/splash.png";
    private String welcomeName;
	private boolean ready = false;
    public CardCollection cards;
    private Command okCommand;
    private Command loadingCommand;

    public SplashScreen() {
        super(0xffffff);
    }

    public final void onShow() {
        new Thread(new Runnable() {
			private int delay = 100;

			public final void run() {
                try {
                    System.gc();
                    // loadCollection sets ready when it returns, so the loop body runs once; the
                    // wait stretches that pass to at least 100 ms.
                    while(!isLoaded()) {
                        long timeBefore = System.currentTimeMillis();
                        loadCollection();
                        repaintIfShown();
                        serviceRepaintsIfShown();
                        long timeTaken = System.currentTimeMillis() - timeBefore;
                        if(timeTaken < delay) {
                            synchronized(this) {
                                try {
                                    this.wait(delay - timeTaken);
                                } catch(InterruptedException ex) {
                                    //do nothing.
                                }
                            }
                        } else {
                            Thread.yield();
                        }
                    }
                    repaintIfShown();
                    serviceRepaintsIfShown();
                } catch(Throwable e) {
                    e.printStackTrace();
                }
			}
		}).start();
    }

    public final void loadCollection() {
        cards.load();
        UserRecord user = cards.user;
        if(user != null) {
            welcomeName = user.name;
            this.defaultCommand = okCommand;
        } else {
            this.defaultCommand = loadingCommand;
        }
	    ready = true;
    }

    public final boolean isLoaded() {
        return ready;
    }

    public final void paintContent(Graphics g) {
        // The splash image is loaded again on every paint.
        Image image = loadImage(splashPath);
        drawImageCentered(g, image);
        this.paintFooterText(g);
    }

    private void paintFooterText(Graphics g) {
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setColor(0xffffff);
        g.setFont(font);
        if(welcomeName != null) {
            // The welcome line sits two font heights plus 10 pixels above the bottom, clear of the
            // status line below it.
            g.drawString("Welcome " + welcomeName, getWidth() / 2, getHeight() - 2 * font.getHeight() - 10, Graphics.BOTTOM | Graphics.HCENTER);
        }
        String pressAnyKey = "Loading";
        if(ready) {
            pressAnyKey = "Press Any Key";
        }
        g.drawString(pressAnyKey, getWidth() / 2, getHeight() - font.getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
    }

    public final void handleKey(int keyCode, int gameAction) {
	    if(ready) {
			goBack();
		}
    }

    public final void setCommands(Command okCommand, Command loadingCommand) {
        this.okCommand = okCommand;
        this.loadingCommand = loadingCommand;
    }
}
