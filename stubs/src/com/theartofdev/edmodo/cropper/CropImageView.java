// Stand-in for Android-Image-Cropper's com.theartofdev.edmodo.cropper.CropImageView (the library is
// not served). Only the guideline modes are needed; there is no crop view.
package com.theartofdev.edmodo.cropper;

/**
 * Holds the guideline modes of the crop window.
 */
public class CropImageView {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}
