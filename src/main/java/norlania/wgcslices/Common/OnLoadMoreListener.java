/*
 * Declares one callback with no arguments and no result, so implementers supply their own state.
 */
package norlania.wgcslices.Common;

public interface OnLoadMoreListener {

    void onLoadMore();

}
