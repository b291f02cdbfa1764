/*
 * An Action that shows one fixed target. A BaseScreen goes to showGameScreen, another Displayable
 * goes to showScreen, and any other target, null included, shows nothing. A LoginForm target has
 * its tag cleared first on each showing.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;

public class ShowScreenAction extends Action
{
    public DisplayManager display;
    private Object target;
    
    public ShowScreenAction(DisplayManager display, Object target)
    {
        super("Display");
        this.display = display;
        this.target = target;
    }

    public void perform(Object arg)
    {
        if (this.target instanceof LoginForm)
        {
            ((LoginForm)this.target).clearTag();
        }
        
        // BaseScreen is tested first, so a target that is both goes to showGameScreen.
        if (this.target instanceof BaseScreen)
            display.showGameScreen((BaseScreen)this.target);
        else if (this.target instanceof Displayable)
            display.showScreen((Displayable)this.target);
    }
    
}
