package norlania.wgcslices.Interfaces;

// This interface handles the enabling and disabling of RecyclerView items.
public interface RecyclerViewItemEnabler {

    // If there are any items that should be disabled, this should be false.
    boolean isAllItemsEnabled();

    // This should confirm the enabled/disable state of an item, and return it as a boolean.
    boolean getItemEnabled(int position);
}
