package unnamed;

/**
 * A source that can refresh itself and supply its CardImage.
 */
public abstract interface ItemSource {
    public abstract void refresh();

    public abstract CardImage getCardImage();
}
