package unnamed;

/** Told when the data-collection switch of DataCollectionState changes. */
public interface DataCollectionListener {
}
