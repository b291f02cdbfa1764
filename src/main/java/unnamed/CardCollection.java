/*
 * Builds the card catalogue and the user's holdings at start-up. load reads player rows from the
 * bundled players resource into the cards array and picks star-card image paths. On first run it
 * fills the "Cards" record store; otherwise it reads each player's swaps back from it. Last, it
 * opens the user record and address book. Record n of the store belongs to cards[n-1], so the
 * catalogue must be loaded before the store is read.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;

public final class CardCollection {

	private Logger log = AppContext.getLogHub();
    public Player[] cards;
    public UserRecord user;
    public TagList addressBook;

    /**
     * The order matters: loadCards indexes cards by record number, and createAddressBook needs the
     * user that createUser sets just before it.
     */
    public final void load() {
        loadPlayerCards();
        assignCardImages();
        loadCards();
        createUser();
        createAddressBook();
    }

    /**
     * Without a user, the address book stays unset.
     */
    private void createAddressBook() {
        if(user != null) {
            try {
                addressBook = new TagList();
            } catch (InvalidRecordIDException e) {
                log.info("InvalidRecordIDException when creating AddressBook");
                addressBook = null;
            }
        }
    }

    private void createUser() {
        try {
            user = new UserRecord();
        } catch (InvalidRecordIDException e) {
            user = null;
            log.info("User has not been created");
        }
    }

    /**
     * Cards whose star count is outside 3 to 6 keep whatever starCardImagePath they had.
     */
    private void assignCardImages() {
        Player card;
        for (int i = 0; i < cards.length; i++) {
            String starImagePath = null;
            card = cards[i];
            if (card.stars == 3) {
                starImagePath = "/three_star_card.png";
            } else if (card.stars == 4) {
                starImagePath = "/four_star_card.png";
            } else if (card.stars == 5) {
                starImagePath = "/five_star_card.png";
            } else if (card.stars == 6) {
                starImagePath = "/six_star_card.png";
            } else {
                continue;
            }
            card.starCardImagePath = starImagePath;
        }
    }

    /**
     * An empty store is seeded with one empty record per player, so later runs read records 1 to
     * cards.length.
     */
    private void loadCards() {
        RecordStoreHelper store = openCardStore();
        if (store.getRecordCount() == 0) {
            try {
                writeInitialCards(store);
            } catch (IOException e) {
                log.error("Initialising cards", e);
            }
        } else {
            try {
                readCardRecords(store);
            } catch (IOException e) {
                log.error("Reading cards", e);
            }
        }
        store.close();
    }

    // Each record holds the card count, the image record id and then the card ids.
    private void readCardRecords(RecordStoreHelper store) throws IOException {
        for (int recordNumber = 1; recordNumber <= cards.length; recordNumber++) {
            try {
                byte[] cardRecord = store.getRecord(recordNumber);
                ByteArrayInputStream cardStream = new ByteArrayInputStream(cardRecord);
                DataInputStream cardDataStream = new DataInputStream(cardStream);
                int numberOfCards = cardDataStream.readInt();
                // A zero count skips reading the image id, which matches the seeded records.
                if (numberOfCards != 0) {
                    int imageRecordId = cardDataStream.readInt();
                    setCardImageRecord(imageRecordId, recordNumber);
                    Player card = cards[recordNumber - 1];
                    for (int j = 0; j < numberOfCards; j++) {
                        String uniqueId = cardDataStream.readUTF();
                        log.info("creating card: " +
                                uniqueId + " for " +
                                card.displayName);
                        addCard(uniqueId, card);
                    }
                }
                cardDataStream.close();
                cardStream.close();
            } catch (InvalidRecordIDException e) {
                log.error("When creating card at record " + recordNumber, e);
            }
        }
    }

    /**
     * Records are appended in player order with a count of 0 and an image id of 0. readCardRecords
     * reads them back by id 1 to cards.length, each id being the card's index plus one.
     */
    private void writeInitialCards(RecordStoreHelper store) throws IOException {
        for (int i = 0; i < cards.length; i++) {
            ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(byteOutputStream);
            int numberOfCardsInCollection = 0;
            dataOutputStream.writeInt(numberOfCardsInCollection);

            int imageRecordId = 0;
            dataOutputStream.writeInt(imageRecordId);
            dataOutputStream.close();
            byte[] cardBytes = byteOutputStream.toByteArray();
            byteOutputStream.close();
            store.add(cardBytes);
        }
    }

    /**
     * Players without a CardImage ignore the stored id.
     */
    private void setCardImageRecord(int imageRecordId, int recordNumber) {
        CardImage image = cards[recordNumber - 1].cardImage;
        if (image != null) {
            image.recordId = imageRecordId;
        }
    }

    private static void addCard(String uniqueId, Player card) {
        SwapCard swapCard = new SwapCard(uniqueId);
        swapCard.player = card;
        card.addSwap(swapCard);
    }

    private static RecordStoreHelper openCardStore() {
        RecordStoreHelper store = new RecordStoreHelper();
        store.open("Cards");
        return store;
    }

    /**
     * Each player's id is its zero-based row position, which AddSwapsAction's position field and
     * drawTitle's numbering rely on. Rows need at least nine fields, and a non-numeric stars, caps
     * or goals field throws out of load.
     */
    private void loadPlayerCards() {
	    Vector cardCollection = new Vector(47);
		LineReader lineReader = openPlayersStream();
		String[] fields;
		while((fields = lineReader.readFields()) != null) {
			Player card = createCard(cardCollection, fields);
			cardCollection.addElement(card);
		}
		cards = new Player[cardCollection.size()];
		cardCollection.copyInto(cards);
	}

	private static Player createCard(Vector cardCollection, String[] fields) {
		Player card = new Player();
		card.id = cardCollection.size();
		card.displayName = fields[0];
		card.team = fields[1];
		card.nationality = fields[2];
		card.stars = Integer.parseInt(fields[3]);
		card.caps = Integer.parseInt(fields[4]);
		card.goals = Integer.parseInt(fields[5]);
		card.quote = fields[6];
		card.setImage(fields[7]);
		card.bio = fields[8];
		return card;
	}

	private LineReader openPlayersStream() {
        InputStream stream = getClass().getResourceAsStream("/players.dat");
        LineReader lineReader = new LineReader(stream);
        return lineReader;
    }

    /**
     * getPosition must be a valid index into cards; the swap is attached to that player and then
     * saved.
     */
    public final void placeCard(SwapCard swapCard) {
        Player card = cards[swapCard.getPosition()];
        swapCard.player = card;
        swapCard.player.addSwap(swapCard);
        swapCard.save();
    }

    /**
     * Replacing the user also rebuilds the address book for that user.
     */
    public final void setUser(String name, String password) {
        user = new UserRecord(name, password);
        createAddressBook();
    }

    /**
     * Returns owned cards in catalogue order.
     */
    public final Vector getOwnedCards() {
        Vector ownedCards = new Vector();
        for(int i = 0; i < cards.length; i++) {
            Player card = cards[i];
            if(card.hasSwaps()) {
                ownedCards.addElement(card);
            }
        }
        return ownedCards;
    }
}
