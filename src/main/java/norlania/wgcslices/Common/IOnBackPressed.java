/*
 * Declares one boolean back-press callback; callers decide what each result means.
 */
package norlania.wgcslices.Common;

public interface IOnBackPressed {
    boolean onBackPressed();
}
