package norlania.wgcslices.Bean;

/**
 * Product image: sort order and image path. Same members as Inq_ImageList.
 */
public class ProductImageBean extends Inq_ImageList {
}
