/*
 * Builds every screen and the shared card collection once, at startup, and hands them to the
 * MainState router that createRouter supplies. initCommands runs a fixed sequence of init steps.
 * Each step creates one screen or helper, points its navigator at the router (or passes the router
 * to its constructor), and stores it in a public MainState field. MainState.registerActions later
 * passes those field values into its actions, so the fields must be filled first. The last step
 * copies the card dimensions from the application properties into MainState.
 */
package com.zenderia.mobile.collect.worldcup.application;

import javax.microedition.lcdui.Command;

import unnamed.AddressBookList;
import unnamed.BaseMidlet;
import unnamed.BrowseCanvas;
import unnamed.CardBrowseScreen;
import unnamed.CardCollection;
import unnamed.CardTray;
import unnamed.CommandRouter;
import unnamed.DisplayManager;
import unnamed.Downloader;
import unnamed.FootballMenuScreen;
import unnamed.LoginForm;
import unnamed.MainState;
import unnamed.MessageBox;
import unnamed.MessageForm;
import unnamed.PhoneNumberForm;
import unnamed.SplashScreen;

public class WorldCupApplication extends BaseMidlet
{
	/**
	 * The cast only succeeds while the inherited router field holds a MainState, such as the one
	 * createRouter returns; any other router would throw ClassCastException here.
	 */
	private MainState mainState()
	{
		return (MainState)this.router;
	}    
    
    /**
     * Returns a new MainState on each call, so the instance stored as router is the one every init
     * step writes into.
     */
    public final CommandRouter createRouter()
    {
    	return new MainState();
    }

    /**
     * Each step writes a separate MainState field, so their order among themselves does not change
     * what gets built. All of them must finish before registerActions runs, because it reads these
     * fields once, and a field still null then stays null inside the actions.
     */
    public final void initCommands()
    {
		this.initDisplay();
		this.initMainMenu();
		this.initReferScreen();
		this.initBrowseMenu();
		this.initBrowseAllMenu();
		this.initSwapTray();
		this.initCardCollection();
		this.initPickUpMenu();
		this.initLoginForm();
		this.initShareScreen();
		this.initSwapScreen();
		this.initBrowseScreen();
		this.initAboutScreen();
		this.initStatsScreen();
		this.setCardDimensions();
    }
    
    private void setCardDimensions()
    {
        // The application properties must define Card-Dimensions: getAppProperty returns null for
        // a missing key and trim would then throw NullPointerException. Trimming drops surrounding
        // whitespace before the value reaches the two image download actions.
        String dimensions = this.getAppProperty("Card-Dimensions").trim();
        this.mainState().cardDimensions = dimensions;
    }

    
    private void initStatsScreen()
    {
    	// Built with browsePlayers and fullScreenBrowse as its commands; MainState maps
    	// statsSlideshow to a ListUpdateAction on this screen.
    	BrowseCanvas statsScreen = new BrowseCanvas(MainState.browsePlayers, MainState.fullScreenBrowse);
    	statsScreen.navigator = this.router;
    	this.mainState().statsScreen = statsScreen;
    }


	private void initAboutScreen()
	{
	    SplashScreen aboutScreen = new SplashScreen();
	    aboutScreen.navigator = this.router;
	    this.mainState().aboutScreen = aboutScreen;
	}

    
	private void initBrowseScreen()
	{
	    // Pick-up results are shown here. pickedUpContinue shows it, addImage saves into it, and
	    // addPickedUp is its default command.
	    MessageBox browseScreen = new MessageBox(MainState.fireReceiveCardsImageConnection);
	    browseScreen.navigator = this.router;
	    browseScreen.defaultCommand = MainState.addPickedUp;
	    this.mainState().browseScreen = browseScreen;
	}


	private void initShareScreen()
	{
	    // shareContinue and swapBack are this list's two commands; MainState fills the list when
	    // shareBack is dispatched.
	    AddressBookList shareScreen = new AddressBookList(this.router, MainState.shareContinue, MainState.swapBack);
	    this.mainState().shareScreen = shareScreen;
	}


	private void initLoginForm()
	{
	    LoginForm loginForm = new LoginForm(this.router, MainState.registerContinue);
	    this.mainState().loginForm = loginForm;
	}


	private void initPickUpMenu()
	{
	    // commands, labels and items are matched by index, so "Pick up" sends pickUpMessage and
	    // "Buy 1 pack" sends buyOnePackMessage. backCommand leads back to the main menu.
	    Command[] commands =
	    {
	        MainState.pickUpMessage,
	        MainState.buyOnePackMessage,
	    };
	    String[] labels =
	    {
	        "Pick up",
	        "Buy 1 pack"
	    };
	    Object[] items =
	    {
	        null,
	        null,
	    };
	    FootballMenuScreen collectMenu = new FootballMenuScreen(commands, labels, null, items, MainState.backCommand);
	    collectMenu.navigator = this.router;
	    this.mainState().collectMenu = collectMenu;
	}


	private void initSwapScreen()
	{
	    MessageForm swapScreen = new MessageForm(this.router, MainState.swapStart, MainState.shareBack);
	    this.mainState().swapScreen = swapScreen;
	}


	private void initReferScreen()
	{
	    PhoneNumberForm referScreen = new PhoneNumberForm(this.router, MainState.tellFriendsContinue, MainState.backCommand);
	    this.mainState().referScreen = referScreen;
	}


	private void initMainMenu()
	{
	    // The five arrays are matched by index. For example, index 3 shows "Tell friends" with its
	    // subtitle and sends referMessage, and the last entry sends exit.
	    Command[] mainCommands =
	    {
	        MainState.collect,
	        MainState.browse,
	        MainState.swap,
	        MainState.referMessage,
	        MainState.exit,
	    };
	    String[] mainMenuEntries =
	    {
	        "Collect",
	        "Browse",
	        "Swap",
	        "Tell friends",
	        "Exit"
	    };
	    String[] mainMenuSubtitles =
	    {
	        "Get new mSwaps",
	        "View your mSwaps",
	        "Trade mSwaps",
	        "Tell your friends",
	        "Leave mSwaps",
	    };
	    // All items stay null. The null back command passed next leaves the top-level menu with no
	    // back action.
	    Object[] items = new Object[mainCommands.length];
	    FootballMenuScreen mainMenu = new FootballMenuScreen(mainCommands, mainMenuEntries, mainMenuSubtitles, items, null);
	    mainMenu.navigator = this.router;
	    
	    this.mainState().mainMenu = mainMenu;
	}


	private void initBrowseMenu()
	{
	    CardBrowseScreen browseMenu = new CardBrowseScreen();
	    browseMenu.navigator = this.router;
	    this.mainState().browseMenu = browseMenu;
	}


	private void initBrowseAllMenu()
	{
	    // MainState shows this screen on fullScreenBrowse and routes browse image results, errors
	    // and memory warnings back to it.
	    Downloader browseAllMenu = new Downloader(MainState.fireBrowseImageConnection, MainState.statsSlideshow, MainState.browsePlayers);
	    browseAllMenu.navigator = this.router;
	    this.mainState().browseAllMenu = browseAllMenu;
	}


	private void initSwapTray()
	{
	    // The swap tray drives the swap flow; MainState uses this same instance for swapBack,
	    // swapContinue and swapSent.
	    CardTray swapTray = new CardTray();
	    swapTray.navigator = this.router;
	    this.mainState().swapTray = swapTray;
	}
	

	public final void initDisplay()
	{
	    // Wraps the MIDlet's display, and every action that changes screens goes through it.
	    DisplayManager displayManager = new DisplayManager(this.display);
	    this.mainState().displayManager = displayManager;
	}
	
	public final void initCardCollection()
	{
	    // The one CardCollection instance is shared by every MainState action that reads or
	    // changes cards or the user.
	    CardCollection state = new CardCollection();
	    this.mainState().state = state;
	}
}
