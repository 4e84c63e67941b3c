/*
 * Answers count and visibility queries from ItemHost by reading them straight from each
 * ListItems.Item.
 */
package unnamed;

class ItemCallbacks implements ItemHost.Callback<ListItems.Item> {
    final ItemHost owner;

    ItemCallbacks(ItemHost owner) {
        this.owner = owner;
    }

    @Override
    public int getCount(ListItems.Item item) {
        return item.getCount();
    }

    @Override
    public boolean isVisible(ListItems.Item item) {
        return item.isVisible();
    }
}
