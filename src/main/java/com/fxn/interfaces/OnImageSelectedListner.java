/*
 * Callback that receives the chosen images as a list of URI strings.
 */
package com.fxn.interfaces;

import java.util.ArrayList;

public interface OnImageSelectedListner {
    public void selectedImages(ArrayList<String> uris);
}
