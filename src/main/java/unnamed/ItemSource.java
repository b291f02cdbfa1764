package unnamed;

/**
 * A source that can refresh itself and supply a CardImage summary.
 */
public abstract interface ItemSource {
    public abstract void refresh();

    public abstract CardImage getSummary();
}
