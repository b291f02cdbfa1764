/*
 * Defines the router's commands and its dispatch table. Each static Command names one step of a
 * flow. registerActions maps each step to an Action, which usually names the command that comes
 * next, forming chains such as message, request, fetch, result handler, message. The screen and
 * state fields are filled by the application before registration, and each action receives the
 * field's value at that moment. Several commands share a label such as "Continue" or "Back" yet
 * are separate objects mapped to separate actions, so the table tells them apart by object, not by
 * label.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Command;

public final class MainState extends CommandRouter
{
	/**
	 * Labels in capitals serve only as internal step names in the table below.
	 */
	public static final Command enterDetailsMessage = new Command("ENTER_USER_DETAILS_MESSAGE", Command.OK, 1);
	public static final Command enterDetails = new Command("ENTER_USER_DETAILS", Command.OK, 1);
	public static final Command registerContinue = new Command("Continue", Command.OK, 1);
	public static final Command addUser = new Command("ADD_USER", Command.OK, 0);
	public static final Command invalidUserMessage = new Command("INVALID_USER_MESSAGE", Command.OK, 0);
	public static final Command validUserMessage = new Command("VALID_USER_MESSAGE", Command.OK, 0);
	public static final Command httpErrorMessage = new Command("HTTP_ERROR_MESSAGE", Command.OK, 0);
	public static final Command addUserConnection = new Command("ADD_USER_HTTP_CONNECTION", Command.OK, 0);
	public static final Command fireAddUserConnection = new Command("FIRE_ADD_USER_HTTP_CONNECTION", Command.OK, 0);
	public static final Command syncCardsMessage = new Command("SYNCRONISE_CARDS_MESSAGE", Command.OK, 0);
	public static final Command fireSyncCardsConnection = new Command("FIRE_SYNCRONISE_CARDS_HTTP_CONNECTION", Command.OK, 0);
	public static final Command syncCardsConnection = new Command("SYNCRONISE_CARDS_CONNECTION", Command.OK, 0);
	public static final Command syncCards = new Command("SYNCRONISE_CARDS", Command.OK, 0);
	public static final Command finishedSyncCardsMessage = new Command("FINISHED_SYNCRONISE_CARDS_MESSAGE", Command.OK, 0);

	/**
	 * Most flows end on backCommand, which shows mainMenu again.
	 */
	public static final Command backCommand = new Command("Back", Command.CANCEL, 1);
	
	public static final Command collect = new Command("Collect", Command.OK, 0);
	public static final Command browse = new Command("Browse", Command.OK, 1);
	public static final Command swap = new Command("Swap", Command.OK, 1);
	public static final Command referMessage = new Command("REFER_MESSAGE", Command.OK, 1);

	public static final Command pickUpMessage = new Command("PICK_UP_MESSAGE", Command.OK, 0);
	public static final Command createPickUpConnection = new Command("CREATE_PICK_UP_HTTP_CONNECTION", Command.OK, 0);
	public static final Command pickUpConnection = new Command("PICK_UP_HTTP_CONNECTION", Command.OK, 0);
	public static final Command addPickedUp = new Command("ADD_PICKED_UP", Command.OK, 0);
	public static final Command addImage = new Command("ADD_IMAGE", Command.OK, 0);
	public static final Command pickedUpMessage = new Command("PICKED_UP_MESSAGE", Command.OK, 0);
	public static final Command pickedUpContinue = new Command("Continue", Command.OK, 0);
	public static final Command nonePickedUp = new Command("NONE_PICKED_UP", Command.OK, 0);
	public static final Command rmsFullWarningMessage = new Command("RECIEVE_RMS_FULL_WARNING_MESSAGE", Command.OK, 0);
	
	public static final Command buyOnePackMessage = new Command("BUY_ONE_PACK_MESSAGE", Command.OK, 1);
	public static final Command buyOnePack = new Command("BUY_ONE_PACK", Command.OK, 1);
	public static final Command buyCompletedMessage = new Command("BUY_COMPLETED_MESSAGE", Command.OK, 1);
	
	/**
	 * swapBack returns to the swap tray list. shareBack, with the same label, builds the recipient
	 * list from the collection.
	 */
	public static final Command swapBack = new Command("Back", Command.CANCEL, 1);
	public static final Command shareBack = new Command("Back", Command.CANCEL, 0);
	public static final Command shareContinue = new Command("Continue", Command.OK, 0);
	public static final Command swapContinue = new Command("Continue", Command.OK, 0);
	public static final Command swapConnection = new Command("SWAP_HTTP_CONNECTION", Command.OK, 0);
	public static final Command swapSent = new Command("SWAP_SENT", Command.OK, 0);
	public static final Command swapSentMessage = new Command("SWAP_SENT_MESSAGE", Command.OK, 0);
	public static final Command swapStart = new Command("Continue", Command.OK, 0);
	
	public static final Command browsePlayers = new Command("BROWSE_PLAYERS", Command.OK, 1);
	public static final Command browseRmsFullWarning = new Command("BROWSE_RMS_FULL_WARNING_MESSAGE", Command.OK, 1);
	public static final Command fullScreenBrowse = new Command("FULL_SCREEN_BROWSE", Command.OK, 1);
	public static final Command fireBrowseImageConnection = new Command("FIRE_BROWSE_IMAGE_HTTP_CONNECTION", Command.OK, 1);
	public static final Command browseConnection = new Command("BROWSE_HTTP_CONNECTION", Command.OK, 1);
	public static final Command browseConnectionError = new Command("BROWSE_HTTP_CONNECTION_ERROR", Command.OK, 1);
	public static final Command addImageToBrowse = new Command("ADD_IMAGE_TO_BROWSE", Command.OK, 1);
	public static final Command statsSlideshow = new Command("STATS_SLIDESHOW", Command.OK, 1);
	
	public static final Command referScreenCommand = new Command("REFER_SCREEN", Command.OK, 0);
	public static final Command sendReferSms = new Command("SEND_REFER_SMS", Command.OK, 0);
	public static final Command tellFriendsContinue = new Command("Continue", Command.OK, 0);
	
	public static final Command securityErrorMessage = new Command("SECURITY_ERROR_MESSAGE", Command.OK, 0);
	public static final Command errorMessage = new Command("ERROR_MESSAGE", Command.OK, 0);
	public static final Command fireReceiveCardsImageConnection = new Command("FIRE_RECIEVE_CARDS_IMAGE_HTTP_CONNECTION", Command.OK, 0);
	public static final Command receiveCardsConnection = new Command("RECIEVE_CARDS_HTTP_CONNECTION", Command.OK, 0);

	public static final Command exit = new Command("EXIT", Command.OK, 0);
	
	
	/**
	 * Declared as BaseScreen, so ShowScreenAction shows the main menu through showGameScreen.
	 */
	public BaseScreen mainMenu;
	public PhoneNumberForm referScreen;
	public CardBrowseScreen browseMenu;
	public Downloader browseAllMenu;
	public CardTray swapTray;
	public CardCollection state;
	public DisplayManager displayManager;
	public FootballMenuScreen collectMenu;
	public LoginForm loginForm;
	public MessageForm swapScreen;
	public MessageBox browseScreen;
	public AddressBookList shareScreen;
	public SplashScreen aboutScreen;
	public BrowseCanvas statsScreen;
	/**
	 * Must be set before registerActions, because both PickUpCardAction instances receive this
	 * string then.
	 */
	public String cardDimensions;
	
	

	/**
	 * Builds a new ConfirmAction on each call from the about screen, the collection, backCommand
	 * and enterDetailsMessage.
	 */
	public final Action getHomeAction()
	{
		return new ConfirmAction(displayManager, this.aboutScreen, this.state, backCommand, MainState.enterDetailsMessage);
	}
	
	public final void registerActions(Hashtable dispatchTo)
	{
		// Registration flow: this text leads to enterDetails, which shows the login form.
		// registerContinue leads through fireAddUserConnection and addUserConnection to addUser or
		// httpErrorMessage. AddUserAction then picks validUserMessage, syncCardsMessage,
		// invalidUserMessage or httpErrorMessage.
		dispatchTo.put(MainState.enterDetailsMessage, new TextDisplayAction(displayManager, this, "Register", "mSwaps will ask for an mSwaps Tag and password - choose carefully! T&C at http://www.tradingcards.example/terms", enterDetails));
		dispatchTo.put(MainState.enterDetails, new ShowScreenAction(displayManager, loginForm));
		dispatchTo.put(MainState.registerContinue, new TextDisplayAction(displayManager, this, "Register", "mSwaps will now connect to the network to register you.", fireAddUserConnection));
		dispatchTo.put(MainState.fireAddUserConnection, new LoginRequestAction("http://www.tradingcards.example/cards/servlet/AddNewUser?", loginForm, this, addUserConnection));
		dispatchTo.put(MainState.addUserConnection, new HttpFetchAction(this, addUser, httpErrorMessage));
		dispatchTo.put(MainState.httpErrorMessage, new TextDisplayAction(displayManager, this, "Error", "Your Java WAP connection settings may be incorrect. Please try again, or visit www.tradingcards.example/trouble for help. mSwaps will start in offline mode.", backCommand));
		dispatchTo.put(MainState.addUser, new AddUserAction(state, this, loginForm, validUserMessage, syncCardsMessage, invalidUserMessage, httpErrorMessage));
		// Sync flow: this text leads to a login request, a fetch, and an AddSwapsAction into the
		// collection. It ends on finishedSyncCardsMessage, with errorMessage on failure.
		dispatchTo.put(MainState.syncCardsMessage, new TextDisplayAction(displayManager, this, "User Found", "mSwaps will now connect to the network to recieve your card collection. You may need to wait around 5 minutes for this to complete.", fireSyncCardsConnection));
		dispatchTo.put(MainState.fireSyncCardsConnection, new LoginRequestAction("http://www.tradingcards.example/cards/servlet/GetAllCardsForUser?", loginForm, this, syncCardsConnection));
		dispatchTo.put(MainState.syncCardsConnection, new HttpFetchAction(this, syncCards, errorMessage));
		dispatchTo.put(MainState.syncCards, new AddSwapsAction(this, null, finishedSyncCardsMessage, null, errorMessage, state, null, displayManager));
		dispatchTo.put(MainState.finishedSyncCardsMessage, new TextDisplayAction(displayManager, this, "User Found", "Your cards have been recieved.", backCommand));
		dispatchTo.put(MainState.validUserMessage, new TextDisplayAction(displayManager, this, "User Registered", null, backCommand));
		// An invalid tag shows its message, then returns to the login form through enterDetails.
		dispatchTo.put(MainState.invalidUserMessage, new TextDisplayAction(displayManager, this, "Invalid Tag", null, enterDetails));
		dispatchTo.put(MainState.backCommand, new ShowScreenAction(displayManager, mainMenu));
		// The main menu's four entries other than exit: collect shows the collect menu, browse
		// builds a BrowseMenu, swap runs SwapMenuAction, and referMessage starts the tell-friends
		// flow.
		dispatchTo.put(MainState.collect, new ShowScreenAction(displayManager, collectMenu));
		dispatchTo.put(MainState.browse, new BrowseMenu(state, displayManager, this));
		dispatchTo.put(MainState.swap, new SwapMenuAction(state, displayManager, this));
		dispatchTo.put(MainState.referMessage, new TextDisplayAction(displayManager, this, "Tell friends", "Enter a friend's phone number to tell them about mSwaps. You will recieve a FREE pack of mSwaps when each friend buys their first pack.", referScreenCommand));
		// Pick-up flow: this text leads to createPickUpConnection, pickUpConnection and
		// addPickedUp. Its result then goes to pickedUpMessage, nonePickedUp or errorMessage.
		dispatchTo.put(MainState.pickUpMessage, new TextDisplayAction(displayManager, this, "Pick Up","mSwaps will now connect to the network to pick up your messages.", createPickUpConnection));
		dispatchTo.put(MainState.createPickUpConnection, new LoginHttpAction(state, "http://www.tradingcards.example/cards/servlet/GetTradesNotPickedUpForUser?", this, pickUpConnection));
		dispatchTo.put(MainState.pickUpConnection, new HttpFetchAction(this, addPickedUp, errorMessage));
		// This single AddSwapsAction is shared by addPickedUp and both SaveImageAction entries, so
		// any state it keeps is shared by pick-up and browse image saving.
		AddSwapsAction addSwapsAction = new AddSwapsAction(this, pickedUpMessage, collect, nonePickedUp, errorMessage, state, browseScreen, displayManager);
		dispatchTo.put(MainState.addPickedUp, addSwapsAction);
		// Image download for picked-up cards; the fetched bytes go to addImage, which saves them
		// into browseScreen, or warns when memory is full.
		dispatchTo.put(MainState.fireReceiveCardsImageConnection, new PickUpCardAction("http://www.tradingcards.example/cards/servlet/DownloadImage?", cardDimensions, state, this, receiveCardsConnection));
		dispatchTo.put(MainState.receiveCardsConnection, new HttpFetchAction(this, addImage, errorMessage));
		dispatchTo.put(MainState.addImage, new SaveImageAction(browseScreen, addSwapsAction, rmsFullWarningMessage));
		dispatchTo.put(MainState.nonePickedUp, new TextDisplayAction(displayManager, this, "No Messages", "No mSwaps were picked up.", collect));
		dispatchTo.put(MainState.pickedUpMessage, new TextDisplayAction(displayManager, this, "Message", null, pickedUpContinue));
		dispatchTo.put(MainState.pickedUpContinue, new ShowScreenAction(displayManager, browseScreen));
		dispatchTo.put(MainState.rmsFullWarningMessage, new TextDisplayAction(displayManager, this, "Download", "Your phone memory is full. Use the download option on the browse screen to view images.", collect));
		// Purchase flow: this warning text leads to buyOnePack. It sends a text SMS built from the
		// prefix and the user's name, then goes to buyCompletedMessage, or to securityErrorMessage
		// when permission is refused.
		dispatchTo.put(MainState.buyOnePackMessage, new TextDisplayAction(displayManager, this, "Collect", "Buy 1 pack of 3 mSwaps. mSwaps will send a premium sms, which will cost 1 pound. Please ensure you have the permission of the person who pays your phone bill.", buyOnePack));
		dispatchTo.put(MainState.buyOnePack, new SmsPurchase(this, buyCompletedMessage, securityErrorMessage, state, "00000", "MSWAPS "));
		dispatchTo.put(MainState.buyCompletedMessage, new TextDisplayAction(displayManager, this, "Collect", "Purchase complete. Use <Pick Up> under the <Collect> menu to recieve your mSwaps.", collect));
		// Swap flow: the tray's right key sends shareBack, which fills shareScreen. shareContinue
		// opens swapScreen, swapStart shows text, and swapContinue builds the trade request.
		// swapConnection fetches it, and swapSent handles the reply before swapSentMessage returns
		// home.
		dispatchTo.put(MainState.swapBack, new ListUpdateAction(displayManager, swapTray));
		dispatchTo.put(MainState.shareBack, new ListAction(displayManager, state, shareScreen, this, shareContinue, swapBack));
		dispatchTo.put(MainState.shareContinue, new ListSelectAction(displayManager, swapScreen));
		dispatchTo.put(MainState.swapStart, new TextDisplayAction(displayManager, this, "Swap", "mSwaps will connect to the network to send your swap.", swapContinue));
		dispatchTo.put(MainState.swapContinue, new SwapUpAction(state, swapScreen, swapTray, "http://www.tradingcards.example/cards/servlet/Trade?", this, swapConnection));
		dispatchTo.put(MainState.swapConnection, new HttpFetchAction(this, swapSent, errorMessage));
		dispatchTo.put(MainState.swapSent, new SwapSentAction(this, swapSentMessage, errorMessage, swapTray, state, swapScreen));
		dispatchTo.put(MainState.swapSentMessage, new TextDisplayAction(displayManager, this, "Swap", "Swap sent successfully.", backCommand));
		// Browse flow: browsePlayers and fullScreenBrowse refresh their lists. Image downloads go
		// through browseConnection to addImageToBrowse, and a failed fetch resets the downloader
		// before showing errorMessage.
		dispatchTo.put(MainState.browsePlayers, new ListUpdateAction(displayManager, browseMenu));
		dispatchTo.put(MainState.fullScreenBrowse, new ListUpdateAction(displayManager, browseAllMenu));
		dispatchTo.put(MainState.fireBrowseImageConnection, new PickUpCardAction("http://www.tradingcards.example/cards/servlet/DownloadImage?", cardDimensions, state, this, browseConnection));
		dispatchTo.put(MainState.browseConnection, new HttpFetchAction(this, addImageToBrowse, browseConnectionError));
		dispatchTo.put(MainState.browseConnectionError, new ResetDownloadingAction(browseAllMenu, this, errorMessage));
		dispatchTo.put(MainState.addImageToBrowse, new SaveImageAction(browseAllMenu, addSwapsAction, browseRmsFullWarning));
		dispatchTo.put(MainState.browseRmsFullWarning, new TextDisplayAction(displayManager, this, "Download", "Your phone memory is full. Use the download option on the browse screen to view images", fullScreenBrowse));
		dispatchTo.put(MainState.statsSlideshow, new ListUpdateAction(displayManager, statsScreen));
		// Tell-friends flow: referMessage text, then the phone number form. tellFriendsContinue
		// shows text, then sendReferSms sends the link and returns home.
		dispatchTo.put(MainState.referScreenCommand, new ShowScreenAction(displayManager, referScreen));
		dispatchTo.put(MainState.sendReferSms, new SmsTellAFriendAction(this, backCommand, "has sent you a link to England World Cup '06 mSwaps at ", "http://www.tradingcards.example/cards/servlet/Refer?", state, referScreen));
		dispatchTo.put(MainState.tellFriendsContinue, new TextDisplayAction(displayManager, this, "Tell Friends", "mSwaps will now send an sms to the phone number you entered.", sendReferSms));
		// midlet is not declared in this class, so it comes from CommandRouter.
		dispatchTo.put(MainState.exit, new QuitAction(midlet));
		dispatchTo.put(MainState.securityErrorMessage, new TextDisplayAction(displayManager, this, "Error", "Permission was refused. You may need to restart mSwaps, ensuring permissions are granted, to allow the application to function.", backCommand));
		// The shared failure screen for most fetches and for SmsSender, ending back at the main
		// menu.
		dispatchTo.put(MainState.errorMessage, new TextDisplayAction(displayManager, this, "Error", "The mSwaps server is not responding, or you have no network coverage. Please try again.", backCommand));
	}

}
